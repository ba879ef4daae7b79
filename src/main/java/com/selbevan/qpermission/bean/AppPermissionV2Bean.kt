package com.selbevan.qpermission.bean

/**
 * One system permission of the permission config, with the page sections that ask for it.
 */
class AppPermissionV2Bean(
    var permission: String = "",
    var title: String = "",
    var sections: List<Section> = emptyList()
) {
    class Section(var sectionId: Long = 0L, var dialogTips: String = "")
}
