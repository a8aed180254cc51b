/*
 * Hosts booking pages in a WebView inside MainActivity. onCreateView turns on cookies, JavaScript
 * and DOM storage, fetches an identity id asynchronously, and installs a chrome client and a
 * WebViewClientImpl; it loads the given HTML only when the activity argument names the
 * manage-booking screen. The chrome client waits one second after a page title, then sets a cookie
 * from the identity id and reports an analytics page chosen by substrings of the current URL.
 * WebViewClientImpl shows and hides the toolbar progress around each load, and sends links to the
 * browser, native screens or modal dialogs based on markers in the URL.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Identity;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymanagebookingrwd.ManageBookingActivityRwd;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;

public class WebViewFragment extends Fragment {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    private WebView webView;
    /**
     * Is true while one delayed tracking run is queued, so more titles in that second don't queue
     * another.
     */
    private boolean titlePending;

    private MainActivity mainActivity;

    String placeholderText = "--";
    private View rootView;
    private String dataArg = "";
    private String activityArg = "";
    private boolean viewCreated;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, which is
     * where the delayed tracking runs.
     */
    private Handler handler = new Handler();
    /**
     * Is filled in by the identity callback; until that callback fires, the cookie is set with
     * this initial value.
     */
    private String identityValue = "";
    private CookieManager cookieManager;

    /**
     * data is HTML markup, and activity picks how it is loaded in onCreateView.
     */
    public static WebViewFragment newInstance(String data, String activity) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("activity", activity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The page client calls MainActivity's toolbar progress methods, so any other host is
        // refused here.
        if (!(context instanceof MainActivity))
            throw new RuntimeException("Fragment can be used in Masteractivity");

        mainActivity = (MainActivity) context;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view rebuilt on the same fragment instance frees the previous WebView before the new
        // layout replaces it.
        if (null != webView) {
            webView.destroy();
        }
        rootView = inflater.inflate(R.layout.fragment_rwd_webview, container, false);
        webView = rootView.findViewById(R.id.webview);
        dataArg = getArguments().getString("data");
        activityArg = getArguments().getString("activity");
        cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // The callback may come later and on another thread; the tracking runnable reads
        // identityValue only when it runs.
        Identity.getExperienceCloudId(new AdobeCallback<String>() {
            @Override
            public void call(String adobeId) {
                identityValue = adobeId;
            }

        });

        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            // Titles that come within one second share a single run. For example, titles at 0 ms
            // and 400 ms give one run at 1000 ms, which reads webView.getUrl() at that moment and
            // so reports the page on screen then.
            @Override
            public synchronized void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!titlePending) {
                    titlePending = true;
                    // Track the page shortly after its title arrives, at most once per delay
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                titlePending = false;
                                cookieManager.setCookie("book.carrier.example", identityValue);
                                String currentURL = webView.getUrl();

                                // The first matching substring wins, so order matters: a URL
                                // holding ATCRC is reported under ATCRC and not under ATCR,
                                // because ATCRC is checked first, and RCONF is checked ahead of
                                // the shorter CONF.
                                if (null != currentURL && currentURL.contains("RTPL")) {
                                    AnalyticsTracker.trackWebContainerPage("RTPL", "MMB - Confirm");
                                } else if (null != currentURL && currentURL.contains("MALPI")) {
                                    AnalyticsTracker.trackWebContainerPage("MALPI", "MMB - Passengers");
                                } else if (null != currentURL && currentURL.contains("RADVS")) {
                                    AnalyticsTracker.trackWebContainerPage("RADVS", "MMB - Search");
                                } else if (null != currentURL && currentURL.contains("RFPOW")) {
                                    AnalyticsTracker.trackWebContainerPage("RFPOW", "MMB - Flights");
                                } else if (null != currentURL && currentURL.contains("RAPIS")) {
                                    AnalyticsTracker.trackWebContainerPage("RAPIS", "MMB - Booking Details");
                                } else if (null != currentURL && currentURL.contains("RPURC")) {
                                    AnalyticsTracker.trackWebContainerPage("RPURC", "MMB - Payment");
                                } else if (null != currentURL && currentURL.contains("RVERI")) {
                                    AnalyticsTracker.trackWebContainerPage("RVERI", "MMB - Payment Verification");
                                } else if (null != currentURL && currentURL.contains("RCONF")) {
                                    AnalyticsTracker.trackWebContainerPage("RCONF", "MMB - Confirm");
                                } else if (null != currentURL && currentURL.contains("MDFSR")) {
                                    AnalyticsTracker.trackWebContainerPage("MDFSR", "MMB - Special requests");
                                } else if (null != currentURL && currentURL.contains("MPURC")) {
                                    AnalyticsTracker.trackWebContainerPage("MPURC", "MMB - Payment");
                                } else if (null != currentURL && currentURL.contains("MVERI")) {
                                    AnalyticsTracker.trackWebContainerPage("MVERI", "MMB - Payment Verification");
                                } else if (null != currentURL && currentURL.contains("CONF")) {
                                    AnalyticsTracker.trackWebContainerPage("CONF", "MMB - Confirm");
                                } else if (null != currentURL && currentURL.contains("ATCRC")) {
                                    AnalyticsTracker.trackWebContainerPage("ATCRC", "MMB - Cancellation Completed");
                                } else if (null != currentURL && currentURL.contains("ATCR")) {
                                    AnalyticsTracker.trackWebContainerPage("ATCR", "MMB - Refund review");
                                } else if (null != currentURL && currentURL.contains("TLIST")) {
                                    AnalyticsTracker.trackWebContainerPage("TLIST", "MMB - Retrieve PNR Error");
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }, 1000);

                }
            }
        });
        // Skips the HTTP cache, so every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Renders through a hardware layer from KitKat on and a software layer on earlier
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // This local shadows the field; on versions before Lollipop the else branch turns on
        // cookies in general.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        viewCreated = true;

        // Only the manage-booking value loads content; any other value leaves the WebView empty.
        switch (activityArg) {
            case "ManageBookingActivityRwd":
                // Loads the HTML with no base URL, so relative links in dataArg have nothing to
                // resolve against.
                webView.loadDataWithBaseURL(null, dataArg, "text/html", "utf-8", null);
                break;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Nulling the field lets onCreateView see that there is no live WebView left to destroy.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle so the WebView pauses its work while the fragment isn't visible.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    /**
     * Drives the toolbar progress and sends navigations to the browser, native screens or dialogs.
     */
    private class WebViewClientImpl extends WebViewClient {


        void showError(String errorMessage) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with showToolbarProgress in onPageStarted, so the spinner is shown for the
            // length of each page load.
            mainActivity.hideToolbarProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainActivity.showToolbarProgress();
            // The uppercase markers are checked as written, without folding case. When one is
            // found and the back stack is not empty, the back warning is turned off before the pop
            // so that leaving is not questioned.
            if (url.contains("TARGET=NATIVE") || url.contains("office_id")) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    ((ManageBookingActivityRwd) getActivity()).setWarnOnBack(false);
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Handle the error
            webView.loadUrl("file:///android_asset/error.html");
            String errorMessage = getResources().getString(R.string.no_internet_connection);
            showError(errorMessage);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                              String host, String realm) {

            // Credentials are given only when the challenging host is one of the listed hosts,
            // each mapped to its environment user name. A null host or any other host cancels
            // the request.
            if (host != null) {
                String userName;
                // Host names must match exactly; a subdomain or a different case falls to the
                // cancel branch.
                if (host.equals("www.uat-aem.carrier.example")) {
                    userName = AnalyticsConstants.ENV_QA;
                } else if (host.equals("www.aemlmsuat.carrier.example")
                        || host.equals("www.standin-aem.carrier.example")) {
                    userName = AnalyticsConstants.ENV_STAGE;
                } else if (host.equals("www.aem-dev.carrier.example")) {
                    userName = AnalyticsConstants.ENV_DEV;
                } else {
                    handler.cancel();
                    return;
                }
                handler.proceed(userName, AnalyticsConstants.SECRET_PASSWORD);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Markers are matched as lowercase substrings and the first match wins. True is always
            // returned, so the WebView never loads a URL on its own: plain links go through the
            // final loadUrl.
            if (url.contains("target=browser")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("target=native")) {
                // A native URL whose pageId matches none of the three cases is swallowed and
                // nothing happens.
                if (url.contains("pageId=login_main")) {
                    startActivity(new Intent(getContext(), AuthenticationActivity.class));

                } else if (url.contains("pageId=tile_page")) {
                    getActivity().finish();

                } else if (url.contains("pageId=flight_search") || url.contains("pageId=retrieve_pnr")) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }

            } else if (url.contains("target=modal") && url.contains("fare-rules")) {
                TermsAndConditionsDialog.newInstance("FARE RULES", url, null, AnalyticsConstants.DIALOG_FAQ_KEY).show(getChildFragmentManager(), "");
            } else if (url.contains("target=modal")) {
                TermsAndConditionsDialog.newInstance("", url, null, AnalyticsConstants.DIALOG_FAQ_KEY).show(getChildFragmentManager(), "");
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
    }

}
