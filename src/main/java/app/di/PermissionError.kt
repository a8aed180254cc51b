/*
 * A status that prints as a denial naming the given permission.
 */
package app.di

class PermissionError(val permission: String) : Status {
    override fun toString(): String {
        return "Permission denied: $permission"
    }
}
