package com.bravevan.myapplication.ui.navigation

/**
 * The app screen's listener in the event registry.
 */
class AppEventListener(val viewModel: AppViewModel)
