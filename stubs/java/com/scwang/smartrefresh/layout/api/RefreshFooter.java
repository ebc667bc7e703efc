// Small stand-in replacing the com.scwang.smartrefresh.layout library: only what this project calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown below the content while pulling up and loading more. */
public interface RefreshFooter {

    int STATE_PULL = 0;
    int STATE_RELEASE = 1;
    int STATE_LOADING = 2;

    View getView();

    /**
     * Gets one int here; the library passes the layout with the old and new RefreshState.
     */
    void onStateChanged(int state);
}
