/*
 * Two kinds of account access: DIGITAL and EXTERNAL.
 */
package com.bravevan.networkcore.remote.response.cale

enum class Access {
    DIGITAL, EXTERNAL
}
