package promotion

sealed class CampaignState {
    /** The trial campaign is on screen. */
    object Shown : CampaignState()

    /** The subscription offer is promoted instead. */
    object Promoted : CampaignState()
}
