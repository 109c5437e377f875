/*
 * Checks through Robolectric that loadSinglePromo fills singlePromo with the promo texts. It uses
 * the application's own promo repository and analytics tracker.
 */
package com.bravevan.myapplication.ui.payment

import android.os.Looper
import com.bravevan.myapplication.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscribeViewModelTest {
    @Test
    fun loadSinglePromoPostsItsTexts() {
        val app = RuntimeEnvironment.getApplication() as App
        val viewModel = SubscribeViewModel(app.promoRepository, app.analyticsTracker)
        viewModel.loadSinglePromo()
        // Idling the main looper delivers the value posted to singlePromo; without this, the !!
        // below throws on null.
        shadowOf(Looper.getMainLooper()).idle()
        val promo = viewModel.singlePromo.value!!
        assertEquals(listOf("No thanks, maybe late", "See offers", "Your state. Your exclusive story."),
            listOf(promo.dismissText, promo.offersText, promo.title))
        assertEquals(true, promo.signInText.startsWith("Please sign in") && promo.benefits.startsWith("Around-the-clock"))
    }
}
