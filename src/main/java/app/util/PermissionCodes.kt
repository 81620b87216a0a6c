package app.util

/** The request codes of the permission requests. */
object PermissionCodes {
    fun locationRequestCode() = 1
    fun backgroundRequestCode() = 2
}
