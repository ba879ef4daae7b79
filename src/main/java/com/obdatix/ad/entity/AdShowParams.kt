package com.obdatix.ad.entity

import android.view.ViewGroup

/**
 * Where a loaded ad is shown; each ad type takes its own subtype.
 */
sealed class AdShowParams {
    /** A splash ad is put into [container]. */
    class Splash(val container: ViewGroup) : AdShowParams()

    /** A banner is put into [container] with [layoutParams]. */
    class Banner(val container: ViewGroup, val layoutParams: ViewGroup.LayoutParams) : AdShowParams()
}
