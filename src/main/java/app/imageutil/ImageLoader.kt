/*
 * Extension functions that load a URL, a local file path or a drawable resource into an ImageView
 * through Glide, optionally cropping to a circle or center-cropping with rounded corners, plus two
 * View helpers that switch visibility. Each loader starts a new Glide request bound to the view's
 * context and aimed at the view itself, so Glide cancels any earlier request into the same view.
 * Every loader shows the placeholder drawable on failure.
 */
package app.imageutil

import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import java.io.File

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * When animate is true the placeholder is shown while loading. When it is false nothing is set
 * until the image arrives, and the placeholder appears only if the load fails.
 */
public fun ImageView.loadUrl(url: String, @DrawableRes placeholder: Int, animate: Boolean) {
    if (animate) {
        Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .into(this)
    } else {
        Glide.with(context)
            .load(url)
            .error(placeholder)
            .into(this)
    }
}

/**
 * The CircleCrop transform goes through bitmapTransform, so the loaded bitmap itself is cut to a
 * circle.
 */
public fun ImageView.loadUrlCircle(url: String, @DrawableRes placeholder: Int) {
    Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .into(this)
}

/**
 * The path is wrapped as a file Uri. The corner is given in dp and converted to pixels, so 8 on a
 * density-2.0 screen gives about 16 px. CenterCrop runs first, so the corners are cut on the
 * already cropped frame. A margin of 0 and CornerType.ALL round all four corners.
 */
public fun ImageView.loadFileRounded(filePath: String, corner: Int, @DrawableRes placeholder: Int) {
    Glide.with(context)
        .load(Uri.fromFile(File(filePath)))
        .placeholder(placeholder)
        .error(placeholder)
        .transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(SizeUtils.dp2px(corner.toFloat()), 0, RoundedCornersTransformation.CornerType.ALL)
            )
        )
        .into(this)
}

/**
 * Applies the same center-crop and rounded-corner chain as loadFileRounded, but loads from a URL
 * string.
 */
public fun ImageView.loadUrlRounded(url: String, corner: Int, @DrawableRes placeholder: Int) {
    Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(SizeUtils.dp2px(corner.toFloat()), 0, RoundedCornersTransformation.CornerType.ALL)
            )
        )
        .into(this)
}

/**
 * Handles a drawable resource id the same way loadUrl handles a URL. The animate flag decides
 * whether the placeholder shows during loading.
 */
public fun ImageView.loadResource(@DrawableRes src: Int, @DrawableRes placeholder: Int, animate: Boolean) {
    if (animate) {
        Glide.with(context)
            .load(src)
            .placeholder(placeholder)
            .error(placeholder)
            .into(this)
    } else {
        Glide.with(context)
            .load(src)
            .error(placeholder)
            .into(this)
    }
}

/**
 * GONE also takes the view out of layout, so it leaves no empty space behind.
 */
public fun View.hide() {
    visibility = View.GONE
}

public fun View.show() {
    visibility = View.VISIBLE
}
