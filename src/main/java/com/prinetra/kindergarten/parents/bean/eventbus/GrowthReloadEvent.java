/*
 * Empty event type with no fields, so subscribers can match only on its class.
 */
package com.prinetra.kindergarten.parents.bean.eventbus;

public class GrowthReloadEvent {
}
