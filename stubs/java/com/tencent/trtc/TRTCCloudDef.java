// Small stand-in replacing the com.tencent.trtc voice SDK: no audio is sent or received.
package com.tencent.trtc;

public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        /** 0 to 100. */
        public int volume;
    }
}
