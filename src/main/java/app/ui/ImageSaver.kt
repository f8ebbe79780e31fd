/*
 * Saves a Drawable as an image file under the app's upload_record/app_icon directory. A
 * BitmapDrawable's bitmap is written directly, and any other drawable is first drawn into a new
 * bitmap. The encoding is chosen from the file name, and the method returns the written File or
 * null on an I/O error.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.lormevio.qygf.basic.BasicApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageSaver {

    /**
     * 将图片保存到自定义目录
     * @param drawable Drawable图像数据
     * @param fileName 保存的文件名
     * @return 保存成功返回文件对象，失败返回null
     */
    fun saveDrawable(drawable: Drawable, fileName: String): File? {
        val context = BasicApp.context
        val bitmap = when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            else -> {
                // Drawables without an intrinsic size report a value of 0 or less, so they fall
                // back to 1 and render into a 1x1 bitmap.
                val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
                val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(Canvas(this))
                }
            }
        }
        // The directory is created on demand, and an existing file with the same name is
        // overwritten when the stream opens.
        val dirPath = StorageDirs.appDir(context) + "/upload_record/" + "app_icon"
        val directory = File(dirPath)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val file = File(dirPath, fileName)

        return try {
            FileOutputStream(file).use { outputStream ->
                val format = if (fileName.endsWith(".png", ignoreCase = true)) {
                    Bitmap.CompressFormat.PNG
                } else {
                    Bitmap.CompressFormat.JPEG
                }
                // Quality 100 matters only for JPEG, because Android ignores the quality value for
                // PNG.
                bitmap.compress(format, 100, outputStream)
                outputStream.flush()
            }
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
