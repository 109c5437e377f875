/*
 * A native ad that must also carry video data.
 */
package com.sydalor.core

import kotlinx.serialization.Serializable

@Serializable
abstract class CoreNativeVideoAdAbstract : CoreNativeAdAbstract() {
    abstract val video: CoreVideoData
}
