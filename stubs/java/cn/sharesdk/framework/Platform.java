// Plain stand-in replacing the MobTech ShareSDK (cn.sharesdk.framework): only what this project calls.
package cn.sharesdk.framework;

/**
 * A share platform. No platform client is installed here, so every share answers onError at once
 * through the listener.
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * params is ignored and onError comes at once; ShareSDK sends params to the platform and
     * answers the listener later.
     */
    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, new IllegalStateException(mName + " is not installed"));
        }
    }

    public static class ShareParams {
        private int mShareType;
        private String mImagePath;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }
    }
}
