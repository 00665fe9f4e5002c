/*
 * Exposes the back image and the WebView of a web page layout as final fields, set once from the
 * constructor arguments in that order.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final WebView webView;

    public WebViewBinding(Object obj, View view, int i, ImageView imageView2, WebView webView2) {
        super(obj, view, i);
        this.imageView = imageView2;
        this.webView = webView2;
    }
}
