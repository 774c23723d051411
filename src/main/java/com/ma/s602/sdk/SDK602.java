/*
 * Lazily creates one GameSDK on the first call and returns that same instance afterward.
 */
package com.ma.s602.sdk;

public class SDK602 {

    private static GameSDK instance = null;

    public static GameSDK getInstance() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

}
