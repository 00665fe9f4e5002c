/*
 * Each invocation returns a new, empty LinkedBlockingQueue of strings with capacity
 * Integer.MAX_VALUE.
 */
package tiktok.download.watermark.ui.home

import java.util.concurrent.LinkedBlockingQueue

/**
 * Factory for download queue
 */
class HomeFragmentQueueFactory : () -> LinkedBlockingQueue<String> {
    override fun invoke(): LinkedBlockingQueue<String> = LinkedBlockingQueue()
}
