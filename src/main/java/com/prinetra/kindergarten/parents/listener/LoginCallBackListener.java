/*
 * Login result callback: a success flag, or an error message string on failure.
 */
package com.prinetra.kindergarten.parents.listener;

public interface LoginCallBackListener {
	public void onSuccess(boolean isLoginSuccess);

	public void onFail(String errMsg);
}
