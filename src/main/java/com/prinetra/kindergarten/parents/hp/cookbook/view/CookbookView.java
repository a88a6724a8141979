/*
 * Defines the callbacks a cookbook screen implements so the code that loads its data can report
 * each outcome: a general HTTP failure, image-list success, empty or failure, and food-list
 * success or empty.
 */
package com.prinetra.kindergarten.parents.hp.cookbook.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.hp.bean.CookbookNew;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;

import java.util.ArrayList;

public interface CookbookView extends BaseView {
    void getDataHttpFail(BaseException e);

    void getImgSuccess(ArrayList<ImageBean> data);

    void getImgFail(BaseException e);

    void getImgEmpty();

    void getFoodEmpty();

    void getFoodSuccess(ArrayList<CookbookNew> data);
}
