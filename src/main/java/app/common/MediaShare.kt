/*
 * Turns saved file paths into content URIs and hands them to other apps through intents. On
 * Android Q and later, queryMediaUri looks each path up in MediaStore, first in Downloads and then
 * in Images. On older versions a FileProvider URI is built from the package name plus a suffix
 * string. Each share method then fills an intent with an action, a type and extras from
 * StringHelper.transformPair and starts it, mostly through a chooser. Failures are caught and end
 * in a toast or a printed stack trace instead of being thrown.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.FileProvider

import tiktok.download.watermark.R

import app.config.StringHelper

import java.io.File

import tiktok.download.watermark.db.entity.TikItem

object MediaShare {
    
    // Query media URI
    fun queryMediaUri(context: Context, path: String): String {
        // The raw path is returned unchanged when the SDK is below Q, when neither query finds a
        // row, or when a query throws, and callers still pass it to Uri.parse.
        var result = path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var cursor: Cursor? = null
            try {
                val contentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                val selection = StringHelper.transformPair("", "")
                val selectionArgs = arrayOf(path)
                val projection = arrayOf(StringHelper.transformPair("", ""))

                cursor = context.contentResolver.query(contentUri, projection, selection, selectionArgs, null)
                // Only the first matching row is used, and its column 0 is read as the media ID.
                if (cursor != null && cursor.moveToFirst()) {
                    val mediaId = cursor.getLong(0)
                    // The ID is appended to the collection URI, so ID 42 found in Downloads gives
                    // that collection's URI ending in /42.
                    val queryUri = ContentUris.withAppendedId(contentUri, mediaId)
                    result = queryUri.toString()
                } else {
                    val contentUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val selection2 = StringHelper.transformPair("", "")
                    val selectionArgs2 = arrayOf(path)
                    val projection2 = arrayOf(StringHelper.transformPair("", ""))
                    // The first cursor is closed before the variable is reused, because the
                    // finally block closes only the cursor the variable holds last.
                    cursor?.close()
                    cursor = context.contentResolver.query(contentUri2, projection2, selection2, selectionArgs2, null)

                    if (cursor != null && cursor.moveToFirst()) {
                        val mediaId2 = cursor.getLong(0)
                        val queryUri2 = ContentUris.withAppendedId(contentUri2, mediaId2)
                        result = queryUri2.toString()
                    }
                }
            } catch (e: Exception) {
                // Any query failure is swallowed here, so the method still returns a string.
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        return result
    }

    // Open link
    fun openLink(context: Context) {
        try {
            // If no activity can handle the parsed URI and action, the exception is caught and a
            // toast about a missing app store app is shown.
            val url = Uri.parse(StringHelper.transformPair("", ""))
            val intent = Intent()
            intent.action = StringHelper.transformPair("", "")
            intent.data = url
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val s = context.getString(R.string.toast_error_no_appstore_app)
            ToastHelper.show(s)
        }
    }
    
    /**
     * Shares one TikItem with a single package set on the intent, using a MediaStore URI on Q and
     * later and a FileProvider URI otherwise.
     */
    fun shareFile(context: Context, item: TikItem) {
        try {
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val filePath = item.filePath
                val mediaUri = queryMediaUri(context, filePath)
                uri = Uri.parse(mediaUri)
            } else {
                // The authority is the package name plus a fixed suffix, and it must match a
                // declared FileProvider authority, or getUriForFile throws and the error toast is
                // shown.
                val authority = context.packageName + StringHelper.transformPair("", "")
                uri = FileProvider.getUriForFile(context, authority, File(item.filePath))
            }
            val intent = Intent()
            intent.action = StringHelper.transformPair("", "")
            intent.setPackage(StringHelper.transformPair("", ""))
            intent.putExtra(StringHelper.transformPair("", ""), "")
            // The item's isVideo flag chooses between two type strings.
            if (item.isVideo) {
                intent.type = StringHelper.transformPair("", "")
            } else {
                intent.type = StringHelper.transformPair("", "")
            }
            intent.putExtra(StringHelper.transformPair("", ""), uri)
            // This grants the receiving app read access to the URI, which it needs to open a
            // FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, including no activity in the set package, shows the share error toast.
            val s = context.getString(R.string.share_to_messenger_error)
            ToastHelper.show(s)
        }
    }

    /**
     * Shares text through a chooser: the app name goes in one extra, and the trimmed input joined
     * to the package name by a separator string goes in another. Failures are only printed.
     */
    fun shareText(activity: Activity, str: String) {
        try {
            val intent = Intent(StringHelper.transformPair("", ""))
            intent.type = StringHelper.transformPair("", "")
            intent.putExtra(StringHelper.transformPair("", ""), activity.getString(R.string.app_name))
            // trimIndent removes common leading indentation and blank first and last lines, so a
            // multi-line literal passed in arrives flush-left.
            val message = str.trimIndent() + StringHelper.transformPair("", "") + activity.getApplication().getPackageName()
            intent.putExtra(StringHelper.transformPair("", ""), message)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Works like shareFile, but puts the single URI in a list extra and lets the user choose the
     * target through a chooser.
     */
    fun shareMediaItem(context: Context, item: TikItem) {
        val uris = ArrayList<Uri>()
        try {
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val filePath = item.filePath
                val mediaUri = queryMediaUri(context, filePath)
                uri = Uri.parse(mediaUri)
            } else {
                val authority = context.packageName + StringHelper.transformPair("", "")
                uri = FileProvider.getUriForFile(context, authority, File(item.filePath))
            }
            uris.add(uri)
            val intent = Intent(StringHelper.transformPair("", ""))
            intent.putParcelableArrayListExtra(StringHelper.transformPair("", ""), uris)
            intent.type = StringHelper.transformPair("", "")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
        } catch (e: Exception) {
            val s = context.getString(R.string.share_to_messenger_error)
            ToastHelper.show(s)
        }
    }
    
    /**
     * Null or empty input returns at once. Each path is converted on its own, and a path that
     * throws is logged and left out, so the chooser may get fewer URIs than paths, or none.
     */
    fun shareImages(context: Context, paths: List<String>?) {
        if (paths == null || paths.isEmpty()) {
            return
        }
        
        val uris = ArrayList<Uri>()
        for (i in paths.indices) {
            try {
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val filePath = paths[i]
                    val mediaUri = queryMediaUri(context, filePath)
                    uri = Uri.parse(mediaUri)
                } else {
                    val authority = context.packageName + StringHelper.transformPair("", "")
                    uri = FileProvider.getUriForFile(context, authority, File(paths[i]))
                }
                uris.add(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val intent = Intent(StringHelper.transformPair("", ""))
        intent.putParcelableArrayListExtra(StringHelper.transformPair("", ""), uris)
        intent.type = StringHelper.transformPair("", "")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Only ActivityNotFoundException is caught here, while the single-item methods catch every
        // Exception.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
        } catch (e: ActivityNotFoundException) {
            val s = context.getString(R.string.share_to_messenger_error)
            ToastHelper.show(s)
        }
    }
    
    /**
     * Converts paths the same way as shareImages. The type comes from the flags, and mp3 overrides
     * vid: with vid=true and mp3=true, the mp3 branch's type is the one kept.
     */
    fun shareFiles(context: Context, paths: List<String>?, vid: Boolean, mp3: Boolean) {
        if (paths == null || paths.isEmpty()) {
            return
        }
        
        val uris = ArrayList<Uri>()
        for (i in paths.indices) {
            try {
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val filePath = paths[i]
                    val mediaUri = queryMediaUri(context, filePath)
                    uri = Uri.parse(mediaUri)
                } else {
                    val authority = context.packageName + StringHelper.transformPair("", "")
                    uri = FileProvider.getUriForFile(context, authority, File(paths[i]))
                }
                uris.add(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val intent = Intent(StringHelper.transformPair("", ""))
        intent.putParcelableArrayListExtra(StringHelper.transformPair("", ""), uris)
        if (vid) {
            intent.type = StringHelper.transformPair("", "")
        } else {
            intent.type = StringHelper.transformPair("", "")
        }
        if (mp3) {
            intent.type = StringHelper.transformPair("", "")
        }
        // A package is set on the inner intent, so the chooser offers only matching activities
        // from that package.
        intent.setPackage(StringHelper.transformPair("", ""))
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
        } catch (e: ActivityNotFoundException) {
            val s = context.getString(R.string.share_to_messenger_error)
            ToastHelper.show(s)
        }
    }
}
