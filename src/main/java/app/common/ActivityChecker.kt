/*
 * Decides whether a callback may still touch an activity, resolving a plain Context to its
 * activity when one is wrapped inside it.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Checks made before touching an activity from a callback. Every check but isActivityAlive answers true when
 * there is nothing to act on: no activity or context, or an activity that is finishing or destroyed. Callers go on
 * only when the answer is false.
 */
object ActivityChecker {

    fun isInvalid(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed

    /**
     * isActivityInvalid, isFinishingOrDestroyed and isFinishing all return the same result as
     * isInvalid, including true for a destroyed activity that is not finishing.
     */
    fun isActivityInvalid(activity: Activity?): Boolean = isInvalid(activity)

    fun isFinishingOrDestroyed(activity: Activity?): Boolean = isInvalid(activity)

    fun isFinishing(activity: Activity?): Boolean = isInvalid(activity)

    /** A context that belongs to no activity (the application) is never dead. */
    fun isDestroyed(context: Context?): Boolean {
        if (context == null) return true
        val activity = findActivity(context) ?: return false
        return isInvalid(activity)
    }

    /** The opposite of isDestroyed: true while the context's activity, if any, is alive. */
    fun isActivityAlive(context: Context?): Boolean = !isDestroyed(context)

    /**
     * Unwraps baseContext links until it reaches an Activity; it stops with null at the first
     * context that is not a ContextWrapper, such as a null one.
     */
    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
