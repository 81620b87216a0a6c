package app.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/** Turns a picked file's Uri (file or content) into a path on the device's file system. */
object FileUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val id = DocumentsContract.getDocumentId(uri)
            val parts = id.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" -> if (parts[0] == "primary") {
                    return File(Environment.getExternalStorageDirectory(), parts[1]).path
                }
                "com.android.providers.media.documents" -> {
                    val table = when (parts[0]) {
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    dataColumn(context, ContentUris.withAppendedId(table, parts[1].toLong()))?.let { return it }
                }
            }
        }
        return dataColumn(context, uri) ?: copyToCache(context, uri)
    }

    /** The file path a media provider keeps in its _data column, if it keeps one. */
    private fun dataColumn(context: Context, uri: Uri): String? {
        val column = MediaStore.MediaColumns.DATA
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index)
            }
        }
        return null
    }

    /** A copy in the app's cache, under the name the provider gives, for providers that keep no path. */
    private fun copyToCache(context: Context, uri: Uri): String? {
        var name = uri.lastPathSegment ?: "picked"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                name = cursor.getString(0)
            }
        }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, File(name).name)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.path
    }
}
