package app.util

import android.Manifest

/** The permissions the app asks for at the start and the request codes of the permission requests. */
object PermissionCodes {
    fun locationRequestCode() = 1
    fun backgroundRequestCode() = 2

    fun permissions() = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
    )

    fun secondaryPermissions() = arrayOf(
        Manifest.permission.FOREGROUND_SERVICE,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    fun tag() = "PermissionCodes"
}
