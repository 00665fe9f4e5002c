package app.imageutil

import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import app.imagebitmap.CenterCropTransformation
import app.imagebitmap.CircleCropTransformation
import app.imageoptions.ImageRequestOptions
import app.imagerequest.ImageRequests
import app.imagetransform.CombinedTransformation

import com.blankj.utilcode.util.oo0o0Oo_2

import java.io.File

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

public fun ImageView.loadUrl(url: String, @DrawableRes placeholder: Int, animate: Boolean) {
    if (animate) {
        ImageRequests.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .into(this)
    } else {
        ImageRequests.with(context)
            .load(url)
            .error(placeholder)
            .into(this)
    }
}

public fun ImageView.loadUrlCircle(url: String, @DrawableRes placeholder: Int) {
    ImageRequests.with(context)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .apply(ImageRequestOptions.fromTransformation(CircleCropTransformation()))
        .into(this)
}

public fun ImageView.loadFileRounded(filePath: String, corner: Int, @DrawableRes placeholder: Int) {
    ImageRequests.with(context)
        .load(Uri.fromFile(File(filePath)))
        .placeholder(placeholder)
        .error(placeholder)
        .transform(
            CombinedTransformation(
                CenterCropTransformation(),
                RoundedCornersTransformation(oo0o0Oo_2.OooO00o(corner), 0, RoundedCornersTransformation.CornerType.ALL)
            )
        )
        .into(this)
}

public fun ImageView.loadUrlRounded(url: String, corner: Int, @DrawableRes placeholder: Int) {
    ImageRequests.with(context)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .transform(
            CombinedTransformation(
                CenterCropTransformation(),
                RoundedCornersTransformation(oo0o0Oo_2.OooO00o(corner), 0, RoundedCornersTransformation.CornerType.ALL)
            )
        )
        .into(this)
}

public fun ImageView.loadResource(@DrawableRes src: Int, @DrawableRes placeholder: Int, animate: Boolean) {
    if (animate) {
        ImageRequests.with(context)
            .load(src)
            .placeholder(placeholder)
            .error(placeholder)
            .into(this)
    } else {
        ImageRequests.with(context)
            .load(src)
            .error(placeholder)
            .into(this)
    }
}

public fun View.hide() {
    visibility = View.GONE
}

public fun View.show() {
    visibility = View.VISIBLE
}
