// Plain stand-in replacing the MobTech ShareSDK (cn.sharesdk.framework): only what this project calls.
package cn.sharesdk.framework;

/** Hands out the platform of a name; there is no share client on this machine. */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
