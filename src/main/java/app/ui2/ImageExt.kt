/*
 * Extension functions that load images into an ImageView through Glide. One loads with full disk
 * caching and keeps the current drawable as placeholder, and one uses Glide defaults. The third
 * shows a badge image looked up by grade name in VipGradeRepository.cache, used only while that
 * cache's identity matches identityKey().
 */
package app.ui2

import android.widget.ImageView
import app.oss.VipGradeRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lormevio.qygf.bean.res.PhoneInstance

fun ImageView.loadImage(url: Any?) {
    val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
    val requestBuilder = Glide.with(context).load(url)
        .apply(requestOptions)
    
    // Keeps the image already shown visible until the new one arrives.
    if (drawable != null) {
	    requestBuilder.placeholder(drawable)
    }
    requestBuilder.into(this)
}

fun ImageView.loadImageDirect(url: Any?) {
	Glide.with(context)
		.load(url)
		.into(this)
}

fun ImageView.showVipBadge(phoneInstance: PhoneInstance?) {
	val grade = phoneInstance?.gradeName.orEmpty()
	val cache = VipGradeRepository.cache
	// A cache built for another identity is ignored, so the badge is cleared instead.
	val url = if (cache.identity == VipGradeRepository.identityKey()) {
		cache.images[grade].nullToEmpty()
	} else {
		""
	}
	if (url.isEmpty()) {
		// Clearing the request stops a pending load from filling the view after it is blanked.
		Glide.with(this).clear(this)
		setImageDrawable(null)
	} else {
		loadImage(url)
	}
}
