/*
 * Holds a static instance slot and a log tag for request-manager subclasses.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo.base;

public class BaseRequestManager {
	protected static BaseRequestManager model;
	protected static String TAG = "OkGoRequestManager";
}
