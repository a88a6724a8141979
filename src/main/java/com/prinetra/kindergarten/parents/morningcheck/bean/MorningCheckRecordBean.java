/*
 * Declares a serializable type with no fields or methods.
 */
package com.prinetra.kindergarten.parents.morningcheck.bean;

import java.io.Serializable;

public class MorningCheckRecordBean implements Serializable {
}
