/*
 * Stand-in for Taboola's sponsored-content widget (the ad SDK is not rebuilt here): an empty view
 * for the article it was created for.
 */
package taboola

import android.content.Context
import android.widget.FrameLayout

class TaboolaWidget(context: Context, val pageUrl: String) : FrameLayout(context)
