/*
 * Reloads child data through ProgressExecutor.getChildInfo and reports the outcome to the attached
 * view: success calls view.onSuccess and failure passes the message to view.onError.
 */
package com.prinetra.kindergarten.parents.changebaby.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.changebaby.view.ChangeBabyListView;
import com.prinetra.kindergarten.parents.listener.LoginCallBackListener;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

public class ChangeBabyListPresenter extends BasePresent<ChangeBabyListView>{
    public void getChildInfo(final Context context){
        ProgressExecutor.getChildInfo(context, new LoginCallBackListener() {
            @Override
            public void onSuccess(boolean isSaveChildInfoSuccess) {
                // The save flag is dropped; the view rereads LoginBean's child list itself in
                // onSuccess.
                view.onSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.onError(msg);
            }
        });
    }
}
