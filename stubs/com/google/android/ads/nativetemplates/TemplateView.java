/*
 * Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates), an ad view
 * that no registry here serves: an empty frame where a native ad would be drawn.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stays empty; the library's inflates a template layout.
 */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
