package com.prinetra.library.picselector.adapter;

/**
 * Picture grid of the cookbook editor; only its add-picture callback is used by the app.
 */
public class CourseImageAdapter {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
