/*
 * Keeps AppManager's activity list and current activity in step with the activity lifecycle:
 * created activities are added, destroyed ones removed, and a resumed one becomes current.
 */
package com.dradetix.baseproject.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dradetix.baseproject.app.AppManager;

public class AppLifecycleCallbacks  implements Application.ActivityLifecycleCallbacks {

    AppManager appManager = AppManager.getInstance();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appManager.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        appManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When moving between activities the next one resumes before the old one stops, so clear
        // only if no other activity has taken over.
        if (appManager.getCurrentActivity() == activity) {
            appManager.setCurrentActivity(null);

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appManager.removeActivity(activity);
    }
}
