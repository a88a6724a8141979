/*
 * Declares the callbacks for saving a baby change: success, or failure carrying the BaseException
 * from the HTTP layer.
 */
package com.prinetra.kindergarten.parents.changebaby.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;

public interface ChangeBabyView extends BaseView {
    void saveSuccess();
    void saveError(BaseException e);
}
