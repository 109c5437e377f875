/*
 * Creates NavActivity through Robolectric, with a "url" extra when that system property is set,
 * runs the queued main-looper work and prints the text of every visible TextView in the window's
 * view tree.
 */
package com.bravevan.myapplication

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravevan.myapplication.ui.navigation.NavActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start, not a test: `mvn -q test -Dtest=StartApp [-Durl=...]` creates App and NavActivity as
 * Android does and prints what the screen shows.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavActivity::class.java)
        System.getProperty("url")?.let { intent.putExtra("url", it) }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tree is walked.
        val activity = Robolectric.buildActivity(NavActivity::class.java, intent).setup().get()
        // Runs work posted during setup, so text filled in later appears in the output.
        shadowOf(Looper.getMainLooper()).idle()
        println("NavActivity shows:")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so hidden text is skipped.
        if (view is TextView && view.isShown) println("  ${view.text}")
        // Depth-first, children in index order, so texts print in the order of the view tree.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
