package app.scheduler

/**
 * A task with the time it was scheduled for and the queue that is told when it has run.
 */
abstract class ScheduledTask(
    @JvmField var scheduledTime: Long,
    @JvmField var sequence: TaskQueue
) : Runnable
