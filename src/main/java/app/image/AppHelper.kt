/*
 * Loads images and keeps a list of ImagePaths for the app. A Glide call decodes a Uri into a
 * Bitmap, and saveImageFromUri copies a Uri into a new temporary JPEG file on the IO dispatcher.
 * loadSignatures and saveSignatures use the same "signature_pref" file and "signature" key, so a
 * change to one must be matched in the other. Both turn the list to and from JSON with the shared
 * Gson instance and the SignatureListType token.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import model.ImagePaths
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList

class AppHelper {

    val gson = Gson()

    /**
     * get() blocks the calling thread until decoding ends, so call this off the main thread. The
     * image is scaled down to fit within 4608x4608 and keeps its aspect ratio, so a 6000x3000
     * photo comes back no larger than 4608x2304. Neither the memory cache nor the disk cache is
     * used.
     */
    fun loadBitmap(context: Context, imageUri: Uri): Bitmap {
        return Glide.with(context)
            .asBitmap()
            .load(imageUri)
            .override(4608, 4608)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit()
            .get()
    }

    fun loadSignatures(context: Context): MutableList<ImagePaths> {
        val sharedPreferences = context.getSharedPreferences("signature_pref", Context.MODE_PRIVATE)
        val signatureJson = sharedPreferences.getString("signature", "")

        // A missing or empty stored value returns a new empty list, not null.
        return if (signatureJson.isNullOrEmpty()) {
            mutableListOf()
        } else {
            // The TypeToken subclass keeps the generic element type, so Gson builds ImagePaths
            // objects rather than plain maps.
            val type = SignatureListType().type
            gson.fromJson(signatureJson, type)
        }
    }

    suspend fun saveImageFromUri(context: Context, imageUri: Uri, shouldSave: Boolean): File = withContext(Dispatchers.IO) {
        // shouldSave picks the "/processed" folder; otherwise the file goes to "/original".
        val folder = if (shouldSave) "/processed" else "/original"
        val file = FileUtils.createTempImageFile(context, folder, ".jpg")
        FileUtils.copyUriToFile(context, imageUri, file.absolutePath)
        file
    }

    fun saveSignatures(context: Context, signatures: List<ImagePaths>) {
        val sharedPreferences = context.getSharedPreferences("signature_pref", Context.MODE_PRIVATE)
        val json = gson.toJson(signatures)
        // Each save replaces the whole stored list, and apply() writes it in the background.
        sharedPreferences.edit().putString("signature", json).apply()
    }

    companion object {

        @Volatile
        @JvmField
        var instance: AppHelper? = null
    }

    class SignatureListType : TypeToken<ArrayList<ImagePaths>>()
}
