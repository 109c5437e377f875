/*
 * A serializable class with no fields; an ad lists these as omSDKTrackers.
 */
package com.sydalor.core

import kotlinx.serialization.Serializable

@Serializable
class OMSDKTrackingData
