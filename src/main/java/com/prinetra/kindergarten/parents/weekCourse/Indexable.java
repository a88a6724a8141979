package com.prinetra.kindergarten.parents.weekCourse;

/**
 * A row of an indexed list: getIndex() is the letter the side index jumps to.
 */
public interface Indexable {
    String getIndex();
}
