/*
 * Declares four webview event hooks: readiness with the TdsWebview instance, page errors with
 * code, description and URL, URL loads, and integer progress.
 */
package app.menu.callbacks;

import com.valvovia.tsal.widget.TdsWebview;

public interface WebviewCallback {
    void onWebviewReady(TdsWebview webView);
    void onPageError(int errorCode, String description, String failingUrl);
    void onUrlLoaded(String view, String url);
    void onProgress(int newProgress);
}
