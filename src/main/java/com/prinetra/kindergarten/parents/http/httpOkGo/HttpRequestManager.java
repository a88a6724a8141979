/*
 * Lazily creates one shared HttpRequestManager, repeating the null check inside a class lock so
 * that concurrent first calls build only one instance, and exposes the app's top Activity through
 * MyApplication.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo;

import android.app.Activity;

import com.prinetra.kindergarten.parents.MyApplication;

public class HttpRequestManager {
	private static HttpRequestManager model;
	private static final String TAG = "OkGo_MY_HttpRequestManager";

	private HttpModelCallback callback;

	private HttpRequestManager() {

	}

	public static HttpRequestManager getInstance() {
		if (model == null) {
			synchronized (HttpRequestManager.class) {
				if (model == null) {
					model = new HttpRequestManager();
				}
			}
		}
		return model;
	}

	public void destach() {
		callback = null;
	}

	public Activity getTopActivity() {
		return MyApplication.getApplication().getTopActivity();
	}
}
