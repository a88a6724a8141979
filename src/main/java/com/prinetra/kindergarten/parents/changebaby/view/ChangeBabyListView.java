/*
 * Declares the two callbacks a view gets from a baby-list operation: success with no data, or an
 * error message.
 */
package com.prinetra.kindergarten.parents.changebaby.view;

import com.prinetra.baselibrary.base.BaseView;

public interface ChangeBabyListView extends BaseView {

    void onSuccess();

    void onError(String msg);
}
