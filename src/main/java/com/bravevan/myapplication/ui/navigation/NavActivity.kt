package com.bravevan.myapplication.ui.navigation

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.nj.eagles.android.R

/**
 * The launcher; a push notification opens it with the story's "url".
 */
class NavActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nav)
        val message = requireViewById<TextView>(R.id.message)
        intent.getStringExtra("url")?.let { message.text = it }
    }
}
