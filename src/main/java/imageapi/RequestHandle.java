/*
 * Decoders.DEFAULT sizes its bitmap from the width, height and scale type read through this
 * handle.
 */
package imageapi;

import android.widget.ImageView;

/**
 * A started image request, as its caller and its listeners see it.
 */
public interface RequestHandle {

    String getKey();

    String getTag();

    int getWidth();

    int getHeight();

    ImageView.ScaleType getScaleType();
}
