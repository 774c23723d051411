/*
 * Application subclass that adds nothing of its own to the S6Application base it extends.
 */
package com.example.a602.autowebview.application;

import com.ma.s602.sdk.app.S6Application;

public class BaseApplication extends S6Application {

}
