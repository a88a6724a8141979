/*
 * Activity shell that returns 0 as its layout resource ID and does nothing in myInit.
 */
package com.prinetra.kindergarten.parents.childHomework;

import com.prinetra.kindergarten.parents.MyActivity;

public class CommintActivity extends MyActivity {
    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void myInit() {

    }
}
