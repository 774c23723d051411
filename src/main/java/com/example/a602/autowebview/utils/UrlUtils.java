/*
 * Builds the game and callback URLs once at class load, from one base address and fixed game
 * paths.
 */
package com.example.a602.autowebview.utils;

public class UrlUtils {

    private static String baseUrl = "http://h5.webgame.example/";

    /**
     * baseUrl must stay declared above these fields, because static initializers run in the order
     * they appear.
     */
    public static String gameUrl = baseUrl + "game/unigame/100208";
    public static String callUrl = baseUrl + "channel/unigame/100208";

}
