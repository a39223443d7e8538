/*
 * Tracks the app's live activities in a static stack that is filled by the lifecycle callbacks
 * installed through registerLifecycleCallbacks, so nothing here is populated until that is called
 * with the Application. Created activities are pushed and destroyed ones removed. The resumed
 * activity is held weakly as the top one and cleared when it stops. A foreground flag flips on
 * resume and pause, which also hides or schedules the floating window. The other helpers search or
 * finish the stacked activities, and one estimates RAM usage from /proc/meminfo and
 * ActivityManager.
 */
package com.braritor.cleanmaster.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.braritor.cleanmaster.CNAct;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStackManager {

    /**
     * Holds strong references in creation order; an entry leaves only through popActivity on
     * destroy or through the clear in finishAllActivities.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    /**
     * Weak so that tracking the top activity does not keep it alive; getTopActivity returns null
     * once it has been collected.
     */
    private static WeakReference<Activity> topActivityRef;
    /**
     * Set true on every resume and false on every pause, so it is true only while some activity of
     * this app is resumed.
     */
    private static boolean foreground;

    public static void pushActivity(Activity activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        // Duplicates are not checked, so pushing the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    public static void finishAllActivities() {
        if (null != activityStack) {
            for (Activity activity : activityStack) {
                // Native ad activities (CNAct) keep running, but the clear below still drops them
                // from the stack.
                if (activity instanceof CNAct) {
                    continue;
                }
                activity.finish();
            }
            activityStack.clear();
        }
    }

    /**
     * Returns the first match, oldest first, whose exact runtime class equals the argument;
     * subclasses do not match, and null comes back when nothing does.
     */
    public static Activity findActivity(Class<?> activityClass) {
        if (null != activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(activityClass)) {
                    return activity;
                }
            }
        }

        return null;
    }

    public static Activity getTopActivity() {
        return topActivityRef != null ? topActivityRef.get() : null;
    }

    // 内存使用率
    public static float getMemoryUsageRatio(Context context) {
        // Reads only the first line of /proc/meminfo, taken as the MemTotal line in kB, and
        // converts availMem from bytes to kB before returning used over total. Example: MemTotal
        // 4000000 kB and availMem 1024000000 bytes give avail 1000000 and (4000000 - 1000000) /
        // 4000000 = 0.75. An IOException yields the fixed 0.3.
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            long total = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            long avail = info.availMem / 1024;
            return (float) (total - avail) / total;
        } catch (IOException e) {
            e.printStackTrace();
            return 0.3f;
        }
    }

    public static boolean isMainActivityOpen() {
        if (null != activityStack) {
            for (Activity activity : activityStack) {
                // Matches when the activity's class name relative to the app package is contained
                // in the string MainActivity, so an activity named exactly MainActivity counts as
                // open.
                if ("MainActivity".contains(activity.getLocalClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void popActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }


    /**
     * Null clears the reference; onActivityStopped uses this to forget the top activity.
     */
    public static void setTopActivity(Activity activity) {
        if (activity == null) {
            topActivityRef = null;
        } else {
            topActivityRef = new WeakReference<>(activity);
        }
    }

    // 程序当前是否在前台
    public static boolean isForeground() {
        return foreground;
    }

    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityStackManager.setTopActivity(activity);
                // A resumed activity means the app is visible, so the floating window is hidden;
                // the next pause schedules it again.
                foreground = true;
                if (FloatWindowManager.getInstance().isShowing()) {
                    FloatWindowManager.getInstance().hideFloatWindow();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Moving between two activities pauses the first before resuming the second, so
                // the flag and the window briefly flip and are then restored by the following
                // resume.
                foreground = false;
                FloatWindowManager.getInstance().scheduleShow();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clears only when the stopped activity is still the top one, because the next
                // activity's resume runs before the previous one's stop and its reference must not
                // be wiped.
                if (activity == ActivityStackManager.getTopActivity()) {
                    ActivityStackManager.setTopActivity(null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the stack from holding finished activities.
                ActivityStackManager.popActivity(activity);
            }
        });
    }
}
