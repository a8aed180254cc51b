/*
 * Holds a web view and a progress bar that a subclass constructor sets once; it declares no
 * variables, and localFieldCount passes straight through to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public final WebView webView;


    protected WebViewBinding(Object component, View root, int localFieldCount,
                             ProgressBar progressBar,
                             WebView webView) {
        super(component, root, localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

}
