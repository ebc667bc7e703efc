// Small stand-in replacing the com.scwang.smartrefresh.layout library: only what this project calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while pulling down and refreshing. */
public interface RefreshHeader {

    int STATE_PULL = 0;
    int STATE_RELEASE = 1;
    int STATE_REFRESHING = 2;

    View getView();

    /**
     * Gets one int here; the library passes the layout with the old and new RefreshState.
     */
    void onStateChanged(int state);
}
