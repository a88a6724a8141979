/*
 * Lets a caller get the Indexable item at a position.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import com.prinetra.kindergarten.parents.weekCourse.Indexable;

public interface IndexAdapter {

    Indexable getItem(int position);
}
