package repository

/**
 * The subscribe screen's promotions.
 */
class PromoRepository
