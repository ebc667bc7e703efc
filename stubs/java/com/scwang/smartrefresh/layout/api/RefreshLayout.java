// Small stand-in replacing the com.scwang.smartrefresh.layout library: only what this project calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends a load-more and slides the content back. */
    RefreshLayout finishLoadMore(boolean success);

    /** Shows the header and starts a refresh; false if one cannot start now. */
    boolean autoRefresh();
}
