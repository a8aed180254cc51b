/*
 * A WebView that posts a form carrying MD, TermUrl and PaReq fields and then watches for a page
 * whose URL begins with termUrl. postForm stores errorParams, resets the per-attempt flags and
 * posts the URL-encoded fields. When a page under termUrl finishes loading, the WebViewClient
 * injects JavaScript that passes the page's HTML to JsHtmlBridge. The bridge extracts the MD and
 * PaRes input values with regexes and hands them to the WebviewCallback through onUrlLoaded. Load
 * and SSL errors switch to a local error page and may be reported to the callback, and load
 * progress is forwarded as it changes.
 */
package com.valvovia.tsal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvovia.tsal.net.ApiUrls;

import app.menu.callbacks.WebviewCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class TdsWebview extends WebView {
	 private boolean debugMode = false;
     /**
      * Appended as the query string of the local error page; if postForm has not run yet it is
      * null, and string concatenation appends "null".
      */
     private String errorParams;
     /**
      * The injected script calls window.<name>.processHTML, so this name must stay identical to
      * the one passed to addJavascriptInterface.
      */
     private static String jsInterfaceName = "TDSJS";
     /**
      * Replaced only when postForm receives a non-empty termUrl; postFormDefaultTerm passes null
      * and therefore keeps whatever value was set last.
      */
     private String termUrl = ApiUrls.paymentAuthorizationUrl();
     /**
      * Together with formSubmitted, this makes onPageFinished act on the term page once; both stay
      * true until the next postForm.
      */
     private boolean htmlRequested = false;
     private WebviewCallback authorizationListener = null;
     private boolean formSubmitted = false;
     /**
      * Volatile because processHTML runs on the WebView's JavaScript thread while the flag is set
      * on the UI thread; it limits parsing to one call per injected request.
      */
     private volatile boolean htmlPending = false;
     /**
      * Finds the first input tag carrying name="MD" preceded by a space; DOTALL lets the match
      * span line breaks in the page HTML.
      */
     private static Pattern mdPattern = Pattern.compile(
             ".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?", Pattern.DOTALL);
     private static Pattern paResPattern = Pattern.compile(
             ".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?", Pattern.DOTALL);
     /**
      * Captures the text between value=" and the next double quote, for example abc from <input
      * name="MD" value="abc">.
      */
     private static Pattern valuePattern = Pattern.compile(
             ".*? value=\\\"(.*?)\\\"", Pattern.DOTALL);

     public TdsWebview(Context context, AttributeSet attrs) {
         super(context, attrs);
         initWebView();
     }

    @SuppressWarnings("unused")
	public TdsWebview(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
         initWebView();
     }

     /**
      * If a tag is not found, an empty string is passed on; if a tag is found but has no value
      * attribute, the whole tag text is passed on instead of a value.
      */
     private void parseForm(String httpResponse) {
         Matcher mdMatcher = mdPattern.matcher(httpResponse);
         Matcher paResMatcher = paResPattern.matcher(httpResponse);
         String mdTag = mdMatcher.find() ? mdMatcher.group(1) : "";
         String paResTag = paResMatcher.find() ? paResMatcher.group(1) : "";
         if (!TextUtils.isEmpty(mdTag)) {
             Matcher valueMatcher = valuePattern.matcher(mdTag);
             if (valueMatcher.find()) {
                 mdTag = valueMatcher.group(1);
             }
         }
         if (!TextUtils.isEmpty(paResTag)) {
             Matcher valueMatcher = valuePattern.matcher(paResTag);
             if (valueMatcher.find()) {
                 paResTag = valueMatcher.group(1);
             }
         }
         if (authorizationListener != null) {
             authorizationListener.onUrlLoaded(mdTag, paResTag);
         }
     }

     @SuppressLint("SetJavaScriptEnabled")
     private void initWebView() {
         // JavaScript must be enabled for both the injected javascript: URL and the bridge call to
         // run.
         getSettings().setJavaScriptEnabled(true);
         getSettings().setBuiltInZoomControls(true);
         addJavascriptInterface(new JsHtmlBridge(), jsInterfaceName);
         setWebViewClient(new WebViewClient() {
             @Override
             public void onPageFinished(WebView view, String url) {
                 // Once the term page has been handled, later page finishes, such as redirects,
                 // are ignored.
                 if (htmlRequested || formSubmitted) {
                     return;
                 } else {
                     // The prefix check ignores case, unlike the check in onReceivedError.
                     if (url.toLowerCase().startsWith(termUrl.toLowerCase())) {
                         formSubmitted = true;
                         htmlPending = true;
                         // Loading a javascript: URL runs the script in the current page, sending
                         // the inner HTML of its html element to processHTML.
                         view.loadUrl(String.format(
                                 "javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);",
                                 jsInterfaceName)
                         );
                         htmlRequested = true;
                     } else {
                         super.onPageFinished(view, url);
                     }
                 }

             }

             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 super.onPageStarted(view, url, favicon);
             }

             @Override
             public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                 // Every load error replaces the page with the local error page, but the callback
                 // hears only about failures whose URL does not start with termUrl; this prefix
                 // check is case-sensitive.
                 TdsWebview.this.loadUrl("file:///android_asset/payment_error.html?" + errorParams);
                 if (!failingUrl.startsWith(termUrl) && authorizationListener != null) {
                     authorizationListener.onPageError(errorCode, description, failingUrl);
                 }
             }

             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 return super.shouldOverrideUrlLoading(view, url);
             }

             @Override
             public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                 // Cancelling stops the load, and the failure then takes the same error path,
                 // using the SSL handshake error code.
                 handler.cancel();
                 onReceivedError(view, WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, error.toString(), error.getUrl());
             }
         });
         setWebChromeClient(new WebChromeClient() {
             @Override
             public void onProgressChanged(WebView view, int newProgress) {
                 if (authorizationListener != null) {
                     // newProgress is the WebView's 0–100 load percentage.
                     authorizationListener.onProgress(newProgress);
                 }
             }
         });
     }

     public void postFormDefaultTerm(String postUrl, String md, String paReq, String errorParams) {
         postForm(postUrl, md, paReq, null, errorParams);
     }

     public void postForm(String postUrl, String md, String paReq, String termUrl, String errorParams) {
         this.errorParams = errorParams;
         if (authorizationListener != null) {
             // The callback receives this view before any loading begins.
             authorizationListener.onWebviewReady(this);
         }
         if (!TextUtils.isEmpty(termUrl)) {
             this.termUrl = termUrl;
         }
         // Clearing these flags lets onPageFinished react to the term page again for this new
         // attempt.
         htmlRequested = false;
         formSubmitted = false;
         List<NameValuePair> params = new LinkedList<NameValuePair>();
         params.add(new BasicNameValuePair("MD", md));
         // Uses the field rather than the parameter, so a null or empty argument sends the
         // previously stored termUrl.
         params.add(new BasicNameValuePair("TermUrl", this.termUrl));
         params.add(new BasicNameValuePair("PaReq", paReq));

         ByteArrayOutputStream outstream = new ByteArrayOutputStream();

         try {
             // Encodes the fields as application/x-www-form-urlencoded UTF-8, so an MD of "a b" is
             // sent as MD=a+b.
             new UrlEncodedFormEntity(params, "UTF-8").writeTo(outstream);
         } catch (IOException ignore) {
         }

         // The encoded bytes become the POST body sent to postUrl.
         postUrl(postUrl, outstream.toByteArray());
     }

     public void setDebugMode(boolean debugMode) {
         this.debugMode = debugMode;
     }

     public void setAuthorizationListener(WebviewCallback authorizationListener) {
         this.authorizationListener = authorizationListener;
     }

     class JsHtmlBridge {

         @SuppressWarnings("unused")
         @JavascriptInterface
         public synchronized void processHTML(String html) {
             if (!htmlPending) {
                 return;
             }
             htmlPending = false;
             parseForm(html);
         }
     }
}
