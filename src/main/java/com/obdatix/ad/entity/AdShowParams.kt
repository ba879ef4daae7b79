package com.obdatix.ad.entity

import android.view.ViewGroup

/**
 * Where a loaded ad is shown; each ad type takes its own subtype.
 */
sealed class AdShowParams {
    /** A splash ad is put into [container]. */
    class Splash(val container: ViewGroup) : AdShowParams()
}
