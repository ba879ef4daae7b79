/*
 * Declares the mapping from an old permission section number to the new one.
 */
package app.permission

interface PermissionSectionTransformer {
    fun transformOldToQPermissionSection(permission: String, section: Long): Long
}
