/* Stand-in for chrisbanes' PhotoView (JitPack only): an image view; the app only shows pictures in it. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows images without PhotoView's zoom and pan.
 */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
