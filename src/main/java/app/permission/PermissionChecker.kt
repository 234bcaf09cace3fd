package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The runtime permissions the camera pages need, and whether all of them are granted.
 */
object PermissionChecker {
    val permissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    fun hasPermissions(context: Context): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

fun Context.hasPermission(): Boolean = PermissionChecker.hasPermissions(this)
