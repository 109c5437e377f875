/*
 * Holds subscription promo data as one-shot events for the subscribe screen. loadSinglePromo
 * builds a fixed promo inside viewModelScope and posts it to singlePromo for the UI to observe.
 * The coroutine is cancelled when the ViewModel is cleared.
 */
package com.bravevan.myapplication.ui.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import analytics.AnalyticsService
import com.bravevan.myapplication.utils.SingleLiveEvent
import kotlinx.coroutines.launch
import promo.PromoConfig
import promo.PromoOffers
import repository.PromoRepository

class SubscribeViewModel(
        private val promoRepository: PromoRepository,
        private val analytics: AnalyticsService
) : ViewModel() {

    val singlePromo = SingleLiveEvent<PromoConfig>()
    val offers = SingleLiveEvent<PromoOffers>()

    /**
     * Each call starts a new coroutine and posts a fresh promo object, so repeated calls emit
     * repeated events.
     */
    fun loadSinglePromo() {
        viewModelScope.launch {
            // The single promo content is fixed.
            val promo = PromoConfig(
                    "No thanks, maybe late",
                    "See offers",
                    "Your state. Your exclusive story.",
                    "Please sign in if you are an  subscriber or have digital access with newspaper delivery.",
                    "Around-the-clock local news coverage Important regional investigative reporting Exclusive text messages from news and sports reporters Podcasts and email newsletters"
            )
            singlePromo.postValue(promo)
        }
    }
}
