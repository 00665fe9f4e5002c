/*
 * Runs a wrapped Runnable as a ScheduledTask due at a given time. It always reports completion to
 * its sequence, even when the runnable throws.
 */
package app.scheduler

import app.util.identityHash
import app.util.simpleName
import kotlin.jvm.JvmField

/**
 * 包装Runnable的任务类
 * 继承ScheduledTask
 */
class DelayedTask(
    @JvmField val runnable: Runnable,
    time: Long,
    queue: TaskQueue
) : ScheduledTask(time, queue) {

    override fun run() {
        try {
            runnable.run()
        } finally {
            // 无论任务执行结果如何，都会触发onTaskFinished
            sequence.onTaskFinished()
        }
    }

    override fun toString(): String {
        return "Task[${runnable.simpleName}@${runnable.identityHash}, ${scheduledTime}, ${this@DelayedTask.sequence}]"
    }
}
