/*
 * Makes a downloaded media file visible in the shared Downloads collection. On Android 10 and
 * later, saveToDownloads uses queryMediaUri to resolve the file's path to a MediaStore content
 * URI, copies the bytes into a newly inserted Downloads entry, deletes the source and points the
 * matching TikSaverDataBase record at the new path. On older versions it sends a broadcast intent
 * carrying the file URI instead. Exceptions are caught and printed, so callers get no failure
 * signal.
 */
package app.common

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import app.config.StringHelper
import com.jeffmony.downloader.model.VideoTaskItem
import download.VideoDownloadTask
import java.io.File
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.db.TikSaverDataBase

object MediaSaver {

    /**
     * Returns filePath unchanged unless a MediaStore row matches it. The Downloads collection is
     * searched first, then Images, and the first matching row's id is appended to that
     * collection's URI. Below Android 10 no query is made.
     */
    fun queryMediaUri(context: Context, filePath: String): String {
        var mediaUri = filePath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            var cursor: Cursor? = null
            try {
                val uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                val selection = StringHelper.decode("", "")
                val selectionArgs = arrayOf("$filePath")
                val projection = arrayOf<String>(StringHelper.decode("", ""))


                cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                if( cursor != null && cursor.moveToFirst()){
                    // Column 0 is the only projected column and is read as the row id.
                    val id = cursor.getLong(0)
                    val contentUri = ContentUris.withAppendedId(uri, id)
                    mediaUri = contentUri.toString()
                }else{
                    // The first cursor is closed here because the variable is about to be
                    // reassigned, and the finally block closes only the last one.
                    cursor?.close()

                    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val selection = StringHelper.decode("", "")
                    val selectionArgs = arrayOf("$filePath")
                    val projection = arrayOf<String>(StringHelper.decode("", ""))

                    cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                    if( cursor != null && cursor.moveToFirst()){
                        val id = cursor.getLong(0)
                        val contentUri = ContentUris.withAppendedId(uri, id)
                        mediaUri = contentUri.toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        return mediaUri
    }

    fun saveToDownloads(videoTaskItem: VideoTaskItem) {
        try {
            // destPath is the expected location of the copy under the public Downloads directory
            // and is the value stored in the database record.
            val destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + StringHelper.decode("", "") + videoTaskItem.fileName
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // An existing file at the destination is removed first so the new entry does not
                // collide with it.
                if (File(destPath).exists()) {
                    VideoDownloadTask.deleteExistingFile(TikSaver.appContext, destPath)
                }

                val contentResolver = TikSaver.appContext.contentResolver
                if (contentResolver != null) {

                    // The source is read through a content URI when MediaStore knows the file,
                    // otherwise through the raw path parsed as a URI.
                    val uri = Uri.parse(queryMediaUri(TikSaver.appContext, videoTaskItem.filePath))

                    val inputStream = contentResolver.openInputStream(uri)

                    val contentValues = ContentValues()
                    contentValues.put(StringHelper.decode("", ""), StringHelper.decode("", "") + videoTaskItem.fileName)
                    // Uses the task's own MIME type when it is set; otherwise one of two fixed
                    // types, chosen by whether filePath ends with a given suffix.
                    contentValues.put(StringHelper.decode("", ""), if (TextUtils.isEmpty(videoTaskItem.mimeType)) if (videoTaskItem.filePath.endsWith(StringHelper.decode("", ""))) StringHelper.decode("", "") else StringHelper.decode("", "") else videoTaskItem.mimeType)
                    contentValues.put(StringHelper.decode("", ""), Environment.DIRECTORY_DOWNLOADS + StringHelper.decode("", ""))
                    val mUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    // insert may return null, in which case no output stream is opened and the
                    // else branch closes the input stream.
                    var outputStream = if (mUri != null) contentResolver.openOutputStream(mUri) else null
                    if (outputStream != null && inputStream != null) {
                        // Bytes are copied in 1024-byte chunks until read returns -1, with a flush
                        // after each chunk. The finally block closes both streams even if a write
                        // throws.
                        val buffer = ByteArray(1024)
                        var byteCount: Int

                        try {
                            do {
                                byteCount = inputStream.read(buffer)
                                if (byteCount != -1) {
                                    outputStream.write(buffer, 0, byteCount)
                                    outputStream.flush()
                                }
                            } while (byteCount != -1)
                        } finally {
                            inputStream.close()
                            outputStream.close()
                        }

                        // the source goes only once its copy is complete
                        VideoDownloadTask.deleteExistingFile(TikSaver.appContext, videoTaskItem.filePath)

                        if (!TextUtils.isEmpty(videoTaskItem.videoUrl)) {
                            // 更新数据库中该任务记录的文件路径
                            val db = TikSaverDataBase.getDatabase()
                            // With no matching record the function returns here, after the copy
                            // and deletion have already happened.
                            var tikItem = db.getTikItemDao().findByItemUrl(videoTaskItem.videoUrl) ?: return
                            tikItem.filePath = destPath
                            db.getTikItemDao().update(tikItem)
                        }
                    } else {
                        inputStream?.close()
                        outputStream?.close()
                    }


                }
            } else {
                // Before Android 10 nothing is copied; the broadcast only announces the file at
                // its current path.
                var intent = Intent(StringHelper.decode("", ""))
                intent.data = Uri.fromFile(File(videoTaskItem.filePath))
                TikSaver.appContext.sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
