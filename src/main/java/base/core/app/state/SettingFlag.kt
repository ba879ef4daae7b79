package base.core.app.state

/**
 * Set while the user is sent to the system settings page, so returning pages can tell why they resumed.
 */
object SettingFlag {
    @JvmField
    var isOpening = false
}
