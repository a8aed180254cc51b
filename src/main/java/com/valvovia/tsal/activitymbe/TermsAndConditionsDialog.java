/*
 * Opens full screen, records an analytics state, and loads the given URL into a WebView after
 * appending each data entry as a query parameter. Listeners live in instance fields, not in the
 * arguments. They must therefore be set before the view is created, and they are not restored when
 * the system recreates the dialog.
 */
package com.valvovia.tsal.activitymbe;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.utils.AnalyticsTracker;

import app.dialog2.SafeDialogFragment;

/**
 * Shows a web page (terms, policies, guidelines, the GST form) under a title. The extra data goes
 * to the page as query parameters. Accept and decline show only when a listener is set.
 */
public class TermsAndConditionsDialog extends SafeDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";
    private static final String ARG_DATA = "data";
    private static final String ARG_ANALYTICS_KEY = "analyticsKey";

    /**
     * Both listeners may be set. Accept notifies both, while decline notifies only resultListener.
     */
    private TermsAcceptListener acceptListener;
    private TermsResultListener resultListener;

    public interface TermsAcceptListener {
        void onAccept();
    }

    public interface TermsResultListener {
        void onResult(boolean accepted);
    }

    /**
     * data may be null, in which case no query parameters are added. Its values are read with
     * getString, so only string entries come through as text.
     */
    public static TermsAndConditionsDialog newInstance(String title, String url, Bundle data, String analyticsKey) {
        TermsAndConditionsDialog dialog = new TermsAndConditionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_URL, url);
        bundle.putBundle(ARG_DATA, data);
        bundle.putString(ARG_ANALYTICS_KEY, analyticsKey);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setAcceptListener(TermsAcceptListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    public void setResultListener(TermsResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set in onCreate, before the dialog window is built, so that it
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms_and_conditions, container, false);
        AnalyticsTracker.trackState(getArguments().getString(ARG_ANALYTICS_KEY));
        ((TextView) view.findViewById(R.id.terms_dialog_title)).setText(getArguments().getString(ARG_TITLE));

        // Each bundle entry is appended as an encoded parameter. For example, a bundle holding
        // lang=en turns "page" into "page?lang=en", and a URL that already has a query gets
        // "&lang=en".
        Uri.Builder uri = Uri.parse(getArguments().getString(ARG_URL)).buildUpon();
        Bundle data = getArguments().getBundle(ARG_DATA);
        if (data != null) {
            for (String key : data.keySet()) {
                uri.appendQueryParameter(key, data.getString(key));
            }
        }
        WebView webView = (WebView) view.findViewById(R.id.terms_dialog_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(uri.build().toString());

        view.findViewById(R.id.terms_dialog_close).setOnClickListener(v -> dismiss());
        Button acceptButton = (Button) view.findViewById(R.id.terms_dialog_accept);
        Button declineButton = (Button) view.findViewById(R.id.terms_dialog_decline);
        // Visibility is decided once, when the view is created. A listener set after that does not
        // make the buttons appear.
        int buttonVisibility = acceptListener != null || resultListener != null ? View.VISIBLE : View.GONE;
        acceptButton.setVisibility(buttonVisibility);
        declineButton.setVisibility(buttonVisibility);
        acceptButton.setOnClickListener(v -> {
            // The dialog is dismissed before the listeners run, so a listener that opens another
            // dialog does so after this one is dismissed.
            dismiss();
            if (acceptListener != null) acceptListener.onAccept();
            if (resultListener != null) resultListener.onResult(true);
        });
        // Decline reports false to resultListener only; acceptListener is not called.
        declineButton.setOnClickListener(v -> {
            dismiss();
            if (resultListener != null) resultListener.onResult(false);
        });
        return view;
    }
}
