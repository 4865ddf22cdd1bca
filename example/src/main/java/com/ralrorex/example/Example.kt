/*
 * Runs the list screen end to end without a device. main hands ExampleRun to JUnit, which runs it
 * under Robolectric, and turns the result into the exit code, 0 only on success. The run
 * refreshes, then loads more until a load adds nothing. It prints the rows after each step and, at
 * the end, every text in the refresh footer.
 */
package com.ralrorex.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the example under Robolectric, the Android host here: launches the list, refreshes,
 * loads more until the end, and prints what the screen shows.
 */
fun main() {
    val result = JUnitCore.runClasses(ExampleRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun run() {
        Robolectric.buildActivity(ListActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val layout = activity.binding.smartRefreshLayout
            println("title: ${activity.titleBar.titleView.text}")
            layout.autoRefresh()
            idle()
            println("refreshed: ${activity.adapter.data}")
            do {
                val before = activity.adapter.data.size
                layout.autoLoadMore()
                idle()
                println("after load more: ${activity.adapter.data}")
            } while (activity.adapter.data.size > before)
            println("footer: ${texts(layout.refreshFooter!!.view)}")
        }
    }

    /**
     * Thirty rounds of 200 ms advance the main looper by 6 seconds of simulated time before the
     * data is read.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * Collects the text of every TextView under the view, depth first in child order; other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
