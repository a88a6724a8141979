/*
 * Reports a single success-or-failure outcome through one boolean callback.
 */
package com.prinetra.kindergarten.parents.listener;

public interface CallBackListener {
    public void onCallBack(boolean isSuccess);
}
