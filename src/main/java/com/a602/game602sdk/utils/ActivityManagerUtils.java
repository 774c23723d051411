/*
 * Process-wide registry of SDK activities kept in a stack. Callers push with addActivity,
 * currentActivity returns the newest entry, and AppExit finishes every recorded activity that is
 * still alive and then empties the stack.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * SDK 所用 Activity 的管理
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static ActivityManagerUtils getAppManager() {
        // Created lazily on first use, with a class-level lock around creation.
        if (instance == null) {
            synchronized (ActivityManagerUtils.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Activities are never removed one by one; only AppExit clears the stack.
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 最后加入的 Activity，没有时为 null
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 关闭所有记录的 Activity（不结束进程）
     */
    public void AppExit(Context context) {
        // Activities already finishing are skipped so finish is not requested twice.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
