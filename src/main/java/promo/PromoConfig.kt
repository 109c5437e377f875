package promo

/**
 * The texts of the subscribe screen's promo.
 */
data class PromoConfig(
    val dismissText: String,
    val offersText: String,
    val title: String,
    val signInText: String,
    val benefits: String,
)
