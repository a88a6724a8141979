/*
 * Callbacks the growth edit screen receives: the available tags, the picture list and notice that
 * a change was saved.
 */
package com.prinetra.kindergarten.parents.growth.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.ChildFileTag;
import com.prinetra.kindergarten.parents.bean.ImageBean;

import java.util.List;

public interface GrowthEditView extends BaseView {
    void getTags(List<ChildFileTag> tags);

    void pics(List<ImageBean> images);

    void modifySuccess();
}
