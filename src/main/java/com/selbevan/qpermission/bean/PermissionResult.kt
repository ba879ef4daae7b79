package com.selbevan.qpermission.bean

/**
 * The answer to a section permission request: the section and whether it is granted.
 */
class PermissionResult(val sectionId: Long, val isGranted: Boolean)
