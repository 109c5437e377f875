/*
 * Routes the app's screen changes through one Android Navigation controller, found lazily from the
 * activity's nav host. Methods either navigate with a generated direction object or use a global
 * action id. Extra values go into the action's args map before navigating. Several methods first
 * compare the current destination with the target and skip navigation, so repeated taps don't
 * stack copies of a screen. Category selection also tells the campaign repository, then picks the
 * Compose or XML home feed from the graph's start destination.
 */
package com.bravevan.myapplication.ui.navigation

import androidx.navigation.findNavController

import com.bravevan.firebase.campaign.CampaignRepository
import com.nj.eagles.android.R

import analytics.AnalyticsService
import directions.ArticleDetailsAction
import directions.ComposeHomeFeedsAction
import directions.InterestRecommendationAction
import directions.SectionAction
import directions.SubscribeAction
import directions.TrialCampaignScreenAction
import directions.WebViewAction
import directions.XmlHomeFeedsAction

import logging.Logger

class Navigator(
        private val activity: NavActivity,
        private val navViewModel: NavViewModel,
        private val campaignRepository: CampaignRepository,
        private val analytics: AnalyticsService
) {
    /**
     * Lazy, so the lookup runs on first use. That first use must come after the activity's layout
     * holding nav_host_fragment exists; after that the controller is cached for this Navigator.
     */
    val navController by lazy {
        activity.findNavController(R.id.nav_host_fragment)
    }

    /**
     * Read fresh on each access. It is null before any destination is shown, and null never
     * matches an id, so the guards below then allow navigation.
     */
    val currentDestinationId get() = navController.currentDestination?.id

    fun navigateToCampaignScreen(id: String?, name: String?) {
        // Skipped when isEchoUser is true, or when either campaign screen is already on top, so
        // the two campaign screens never open over each other.
        if (
                !navViewModel.userRepository.isEchoUser() &&
                currentDestinationId != R.id.fragment_trial_counter_campaign_screen &&
                currentDestinationId != R.id.fragment_trial_campaign_screen) {
                navController.navigate(TrialCampaignScreenAction(id, name))
        }
    }

    /**
     * Same guard as navigateToCampaignScreen, but this uses a global action id and passes no
     * arguments.
     */
    fun navigateToTrialCounterCampaignScreen() {
        if (
                !navViewModel.userRepository.isEchoUser() &&
                currentDestinationId != R.id.fragment_trial_counter_campaign_screen &&
                currentDestinationId != R.id.fragment_trial_campaign_screen) {
            navController.navigate(R.id.action_global_trial_counter_campaign_screen)
        }
    }

    companion object {

        /**
         * JvmStatic lets Java callers call this without Companion. It passes gifted as false and
         * no push tracking id.
         */
        @JvmStatic
        fun navigateToArticleDetailsDefault(navigator: Navigator, slugNames: Array<String>, position: Int, adUnitId: String?) {
            navigator.navigateToArticleDetails(slugNames, position, adUnitId,false, null)
        }
    }

    /**
     * Only gifted has a default, so Kotlin callers must still pass pushTrackingId.
     */
    fun navigateToArticleDetails(slugNames: Array<String>, position: Int, adUnitId: String?, gifted: Boolean = false, pushTrackingId: String?) {
        logNavigation("go to Article Details Fragment")

        val action = ArticleDetailsAction(slugNames, position, adUnitId, pushTrackingId)
        // The gifted flag is not a constructor argument of the action, so it is added to args
        // before navigate reads them.
        action.args.put("gifted", gifted)
        navController.navigate(action)
    }

    fun navigateToCategory(categoryName: String?, categoryId: String) {
        // Runs before any navigation check, so the repository hears of every selection, even when
        // the feed is already showing.
        this.campaignRepository.onCategorySelected(categoryName)

        val composeEnabled = isComposeHomeStartDestination()
        // If the graph starts at homeComposeFeedsFragment, this branch runs. If that feed is
        // already current, nothing navigates, and the new categoryId is not delivered this way.
        if (composeEnabled) {
            if (navController.currentDestination?.id != R.id.homeComposeFeedsFragment) {
                val action = ComposeHomeFeedsAction()
                action.args.put("categoryId", categoryId)
                navController.navigate(action)
            }
        } else {
            if (navController.currentDestination?.id != R.id.xmlHomeFeedsFragment) {
                val action = XmlHomeFeedsAction()
                action.args.put("categoryId", categoryId)
                navController.navigate(action)
            }
        }
    }

    fun navigateToSection(sectionId: String?) {
        this.navController.navigate(SectionAction(sectionId))
    }

    fun navigateToInterestRecommendation(interestId: String, interestKeyword: String, interestType: String) {
        if (currentDestinationId != R.id.fragment_interest_recommendation) {
            this.navController.navigate(InterestRecommendationAction(interestId, interestKeyword, interestType))
        }
    }

    fun navigateToSettings() {
        navController.navigate(R.id.action_global_settings_fragment)
    }

    fun navigateToWebView(webviewUrl: String) {
        val action = WebViewAction()
        action.args.put("webviewUrl", webviewUrl)
        navController.navigate(action)
    }


    fun isComposeHomeStartDestination(): Boolean {
        return navController.graph.startDestinationId == R.id.homeComposeFeedsFragment
    }

    fun logNavigation(navFrom: String) {
        val currentDestination = navController.currentDestination
        // The label is printed as 'null' when there is no destination or it has no label.
        Logger.log("*** Navigating to '$navFrom' from screen: '${currentDestination?.label}'")
    }

    fun navigateToSubscribe(slugName: String?) {
        // Logs before the guard, so the message also appears when navigation is skipped.
        logNavigation("go to Subscribe BottomSheet dialog")
        if (navController.currentDestination?.id != R.id.fragment_subscribe) {
            navController.navigate(SubscribeAction(null, slugName))
        }
    }
}
