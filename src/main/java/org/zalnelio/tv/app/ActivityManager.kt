/*
 * A lazily created singleton that, after init, listens to every activity's lifecycle and orders
 * live activities by their last create or resume, so topActivity is the one created or resumed
 * most recently. init must run before application is read, because reading the lateinit property
 * earlier throws UninitializedPropertyAccessException. It must also run before any activity can be
 * tracked.
 */
package org.zalnelio.tv.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *    desc   : Activity 管理类
 *    Holds the application and tracks the activity that was created or resumed last.
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {

        // Callers use both ActivityManager.instance and ActivityManager.getInstance().
        @get:JvmName("instance")
        val instance: ActivityManager by lazy { ActivityManager() }

        @JvmStatic
        fun getInstance(): ActivityManager = instance
    }

    lateinit var application: Application
        private set

    /** Newest first; an activity leaves it when destroyed. */
    private val mActivities = ArrayList<Activity>()

    /**
     * Null before init, and again once every tracked activity is destroyed.
     */
    val topActivity: Activity?
        get() = mActivities.firstOrNull()

    fun init(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        moveToTop(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        moveToTop(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        mActivities.remove(activity)
    }

    private fun moveToTop(activity: Activity) {
        // Removing first keeps each activity in the list only once, even though it moves up on
        // both create and resume.
        mActivities.remove(activity)
        mActivities.add(0, activity)
    }
}
