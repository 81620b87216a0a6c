/*
 * getPath returns file Uris' paths at once and maps document Uris from three system providers to a
 * path or a narrower query. Every other Uri goes straight to dataColumn, which reads the DATA
 * column of the first matching row.
 */
package app.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/** Resolves a picked file's Uri (file, document or media content) to its path on the device. */
object FileUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val id = DocumentsContract.getDocumentId(uri)
            // An id like "image:35" splits into "image" and "35". An external-storage id
            // "primary:Download/a.pdf" gives the external storage directory plus
            // "/Download/a.pdf".
            val split = id.split(":")
            // For downloads, a "raw:" id already holds the path after its four-character prefix. A
            // numeric id is looked up as a public download row, and any other id gives null.
            when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                "com.android.providers.downloads.documents" ->
                    return if (id.startsWith("raw:")) id.substring(4) else id.toLongOrNull()?.let { dataColumn(context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null) }
                "com.android.providers.media.documents" -> {
                    // The id's prefix picks the media table, and an unknown prefix falls back to
                    // the general external files table.
                    val media = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    return dataColumn(context, media, "_id=?", arrayOf(split[1]))
                }
            }
        }
        return dataColumn(context, uri, null, null)
    }

    private fun dataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
        }
}
