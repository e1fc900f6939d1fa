/*
 * Extension functions that start a Glide load into this ImageView from a drawable id, URL, file or
 * bitmap, shown cropped, circular or with rounded corners. Each begins with Glide.with(this), so
 * the request follows the view's lifecycle and replaces an earlier request on the same view.
 */
package org.zalnelio.tv.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.zalnelio.tv.R
import android.graphics.Bitmap
import java.io.File

/**
 * resId is a drawable resource id.
 */
fun ImageView.load(resId: Int) {
   Glide.with(this)
      .load(resId)
      .into(this)
}

/**
 * Only the URL loaders set an error drawable; file, bitmap and resource loads show nothing when
 * they fail.
 */
fun ImageView.load(url: String) {
   Glide.with(this)
      .load(url)
      .centerCrop()
      .error(R.drawable.ic_scan_game_rom) //添加默认图片
      .into(this)
}

fun ImageView.load(file: File) {
   Glide.with(this)
      .load(file)
      .centerCrop()
      .into(this)
}

fun ImageView.load(bitmap: Bitmap) {
   Glide.with(this)
      .load(bitmap)
      .centerCrop()
      .into(this)
}

fun ImageView.loadCircle(url: String) {
   Glide.with(this)
      .load(url)
      .centerCrop()
      .circleCrop()
      .error(R.mipmap.ic_launcher) //添加默认图片
      .into(this)
}

fun ImageView.loadCircle(file: File) {
   Glide.with(this)
      .load(file)
      .centerCrop()
      .circleCrop()
      .into(this)
}

fun ImageView.loadCircle(resId: Int) {
   Glide.with(this)
      .load(resId)
      .centerCrop()
      .circleCrop()
      .into(this)
}

/**
 * radius is the corner radius in pixels. CenterCrop runs first, so the corners are rounded on the
 * cropped image.
 */
fun ImageView.loadRoundRectangle(url: String, radius: Int) {

   // Both transformations go into one transform call so they run in sequence rather than the
   // second replacing the first.
   val option: RequestOptions = RequestOptions().transform(
      CenterCrop(),
      RoundedCorners(radius)
   )

   Glide.with(this)
      .load(url)
      .apply(option)
      .into(this)
}
