package promo

/**
 * The subscription offers of the subscribe screen.
 */
class PromoOffers
