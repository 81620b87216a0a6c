package app.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Gives a picked document as a File: a file Uri's own file, or a content Uri copied into the cache under its name. */
class DocumentFileResolver {
    fun getFileFromUri(context: Context, uri: Uri): File {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return File(uri.path!!)
        }
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: "document.pdf"
        val file = File(context.cacheDir, File(name).name.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: "document.pdf")
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}
