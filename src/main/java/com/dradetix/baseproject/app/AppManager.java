/*
 * Keeps a process-wide list of activities in the order they were added, plus a separately set
 * foreground activity, so code without an Activity at hand can launch screens or finish groups of
 * them. getInstance lazily creates the single instance, and init must supply the Application
 * before any launch that falls back to it. Changes to the list take the lock on AppManager.class,
 * and the last element counts as the top of the stack. release drops all state; a later
 * getActivities call builds a fresh empty list.
 */
package com.dradetix.baseproject.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p> activity生命周期的管理
 */
public final class AppManager {
    protected final String tag = this.getClass().getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to an AppManager that is not fully constructed.
     */
    private static volatile AppManager instance;
    private List<Activity> activities;
    private Activity currentActivity;//当前处于前台生命周期的activity
    private Application application;
    private Callback callback;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the singleton so calls can chain; it must run before startActivity(Class) and before
     * any launch made while no activity is tracked, since both use the stored Application.
     */
    public AppManager init(Application application) {
        this.application = application;
        return instance;
    }

    /**
     * 设置当前处于前台的activity，这里不管activity的生命周期
     */
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * 通过Intent启动Activity，没有栈顶Activity时由Application启动
     */
    public void startActivity(Intent intent) {
        // The top is the last activity added to the list, not currentActivity. With none tracked,
        // the launch goes through the Application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags already on the intent.
        if (getTopActivity() == null) {
            // 如果当前的activity是null
            // 说明不是从activity启动，需要给intent加一个flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            return;
        }

        getTopActivity().startActivity(intent);
    }

    /**
     * 不需要传递值的页面，用这个启动，减少一些代码
     *
     * @param cls 页面类
     */
    public void startActivity(Class cls) {
        startActivity(new Intent(application, cls));
    }

    /**
     * 结束除指定类型以外的所有Activity
     *
     * @param cls 需要保留的Activity类型
     */
    public void finishAllExcept(Class<?>... cls) {
        // Matching uses exact class equality, so a subclass of a kept class is still finished.
        // Example: keeping MainActivity from [Splash, Main, Detail] finishes Splash and Detail and
        // leaves [Main].
        List<Class<?>> clses = Arrays.asList(cls);
        synchronized (AppManager.class) {
            // Removing through the iterator, before finish, keeps the list consistent during the
            // walk without a ConcurrentModificationException.
            Iterator<Activity> iterator = getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (clses.contains(activity.getClass())) {
                    continue;
                }

                iterator.remove();//先从集合中删除
                activity.finish();
            }
        }

    }

    /**
     * 应用退出时回收资源
     */
    public void release() {
        // After this, currentActivity and the Application stay null until init runs again.
        activities.clear();
        callback = null;
        activities = null;
        currentActivity = null;
        application = null;
    }

    /**
     * 将Activity添加到列表中
     */
    public void addActivity(Activity activity) {
        synchronized (AppManager.class) {
            List<Activity> activities = getActivities();
            // Duplicates are ignored, so an activity appears at most once and keeps its original
            // position as top or below.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }

    }

    /**
     * 将Activity从列表移除,并结束它
     *
     * @param cls 要结束的Activity类型
     */
    public void finishActivity(Class<?> cls) {
        if (activities == null) {
            return;
        }

        synchronized (AppManager.class) {
            Iterator<Activity> iterator = getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(cls)) {
                    iterator.remove();//先从集合中删除
                    activity.finish();
                }
            }
        }
    }

    /**
     * 获取当前处于前台生命周期的activity<p>不是上一个activity</p>
     */
    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 将Activity从列表移除
     */
    public void removeActivity(Activity activity) {
        if (activities == null) {
            return;
        }

        synchronized (AppManager.class) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    /**
     * 获取位于栈顶的Activity
     */
    @Nullable
    public Activity getTopActivity() {
        if (activities == null) {
            return null;
        }

        Activity activity = null;

        if (activities.size() > 0) {
            activity = activities.get(activities.size() - 1);
        }

        return activity;
    }

    /**
     * 返回当前所有的Activity
     */
    public List<Activity> getActivities() {
        if (activities == null) {
            activities = new LinkedList<>();
        }
        return activities;
    }

    public Application getApplication() {
        return application;
    }

    @Deprecated
    public interface Callback {
    }

}
