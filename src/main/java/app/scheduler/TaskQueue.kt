/*
 * Implemented by the object each ScheduledTask holds in its sequence field.
 */
package app.scheduler

/**
 * The queue a ScheduledTask belongs to; told after each of its tasks has run.
 */
interface TaskQueue {
    fun onTaskFinished()
}
