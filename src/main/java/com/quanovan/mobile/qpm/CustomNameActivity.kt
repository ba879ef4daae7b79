package com.quanovan.mobile.qpm

/**
 * An activity that names its page for page timing instead of its class name.
 */
interface CustomNameActivity {
    val customComponentName: String?

    fun getFlutterUrlName(): String?
}
