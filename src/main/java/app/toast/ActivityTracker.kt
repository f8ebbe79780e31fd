/*
 * Tracks the foreground activity for toasts by listening to activity lifecycle callbacks from one
 * application at a time. A created or resumed activity becomes the top one, and destroying that
 * activity clears it. The reference is weak, and topActivity returns null for a finishing
 * activity.
 */
package app.toast

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Knows the activity in the foreground, so toasts show on it.
 */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance(): ActivityTracker = instance
    }

    private var registeredTo: Application? = null
    private var top: WeakReference<Activity>? = null

    val topActivity: Activity?
        get() = top?.get()?.takeUnless { it.isFinishing }

    /** Registering again with the same application does nothing. */
    fun register(application: Application?) {
        // A null application is ignored; switching to another application first unregisters from
        // the previous one, so callbacks do not arrive twice.
        if (application == null || registeredTo === application) return
        registeredTo?.unregisterActivityLifecycleCallbacks(this)
        registeredTo = application
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        top = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the tracked one, so destroying a background
        // activity keeps the current top.
        if (top?.get() === activity) top = null
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
