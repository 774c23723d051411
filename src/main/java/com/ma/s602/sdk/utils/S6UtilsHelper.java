/*
 * Holds two process-wide values behind a lazily created singleton. One is the channel name, empty
 * until TrackUtils.initTrack sets it. The other is a flag that, when true, makes authUserToken
 * skip registration tracking.
 */
package com.ma.s602.sdk.utils;

public class S6UtilsHelper {
    /**
     * volatile lets the double-checked creation in getInstence publish a fully built instance to
     * other threads.
     */
    private static volatile S6UtilsHelper s6UtilsHelper = null;
    private String channel;
    private boolean isHaveReges;

    private S6UtilsHelper() {
        channel = "";
        isHaveReges = false;
    }

    public static S6UtilsHelper getInstence() {
        if (s6UtilsHelper == null) {
            synchronized (S6UtilsHelper.class) {
                if (s6UtilsHelper == null) {
                    s6UtilsHelper = new S6UtilsHelper();
                }
            }
        }
        return s6UtilsHelper;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isHaveReges() {
        return isHaveReges;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHaveReges(boolean haveReges) {
        isHaveReges = haveReges;
    }
}
