/*
 * Initializes AppFacade with the application context once per process. It also sets danmu defaults
 * in static fields: red colour, size 32, alpha 255 and type 1. These values reset whenever the
 * process restarts.
 */
package com.sun.danmuplayer;

import android.app.Application;
import android.graphics.Color;

import com.sun.danmuplayer.bean.User;
import com.sun.danmuplayer.bean.VideoBean;
import com.sun.danmuplayer.util.AppFacade;

public class VideoApplication extends Application {

    public static int danColor = 0;
    public static int danSize = 0;
    public static int danAlpha = 0;
    public static int danType = 0;
    public static VideoBean currVideoBean;
    public static boolean isload = false;
    public static User user;

    @Override
    public void onCreate() {
        super.onCreate();

        AppFacade.init(getApplicationContext());
        // 初始化弹幕默认设置
        danColor = Color.RED;
        danSize = 32;
        danAlpha = 255;
        danType = 1;
    }
}
