package com.braritor.cleanmaster.baidu.news;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered on the application for the feed's lifetime; the host feed is accepted but not kept.
 * The feed acts on no other screen's lifecycle event, so every callback is empty.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    LifecycleCallbacks(NewsActivity host) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
