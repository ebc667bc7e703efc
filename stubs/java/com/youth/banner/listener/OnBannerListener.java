// Small stand-in replacing the com.youth.banner library: only what this project calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
