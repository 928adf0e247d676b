package com.calnovex.orderus;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities on a stack: BaseActivity pushes each one in onCreate and takes it off
 * again in onDestroy.
 */
public class AppManager {
    /**
     * Static, so every AppManager instance shares this one stack.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Nothing checks for duplicates, so adding the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // Removes only the first matching entry, and does nothing if the activity is not on the
        // stack.
        activityStack.remove(activity);
        // A recreated activity keeps its window token, so finishing it here would close the new
        // instance too.
        if (!activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
