/*
 * Hosts a WebView inside one of several host screens and loads the URL passed in the fragment
 * arguments. Each link the page follows goes through PageWebViewClient, which sends it to an
 * external app, to a native screen chosen by its pageId, to a browser, or back into the same view.
 * When the heading is "redeem Flight", the view first refreshes the access token; onResult then
 * calls onComplete, which encrypts the user's details into the page URL and loads it. isReady
 * decides whether loadPage runs, and filePathCallback carries the page's file request from
 * onShowFileChooser to onFileChooserResult.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activity.VistaraWorldActivity;
import com.valvovia.tsal.activitycheckin.CheckInActivity;
import com.valvovia.tsal.activityflightschedule.FlightScheduleActivity;
import com.valvovia.tsal.activityflightstatus.FlightStatusActivity;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymanagebookingrwd.ManageBookingActivityRwd;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.activitysignup.SignupActivity;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryReq;
import com.valvovia.tsal.dto.extendSession.response.RefreshTokenRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AppPrefs;

import crypto.Crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import errors.ApiError;
import app.intent.IntentHandler;

public class WebViewFragment2 extends Fragment implements AuthenticationDialog.CompletionCallback, ResultListener<RefreshTokenRes> {

    /**
     * Registered in the constructor because AndroidX only accepts result registrations made before
     * the fragment is created; each launch is answered in onFileChooserResult.
     */
    ActivityResultLauncher<Intent> fileChooserLauncher;
    private static final String TAG = WebViewFragment2.class.getSimpleName();

    private TextView headingView;
    private MainActivity mainActivity;
    public WebView webView;
    private boolean loadOnCreate = true;
    /**
     * Set at the end of onCreateView and cleared in onDestroyView, so loadPage drops any URL
     * requested while no view exists.
     */
    private boolean isReady;
    /**
     * Starts as the "url" argument; onComplete overwrites it with the redemption page address
     * before loading.
     */
    private String url = null;
    private String heading;
    private boolean isFullScreen;

    private CircularProgressDialog loadingDialog;
    private View rootView;
    /**
     * Lets one PDF link open in an external app; the next overridden URL resets it, so a second
     * PDF link in a row is loaded in the WebView instead.
     */
    private Boolean pdfOpened = false;
    private boolean isRetry = false;

    private boolean isClosing = false;

    private int originalSoftInputMode;

    /**
     * Pending answer for the page's file input; it is set by onShowFileChooser and cleared once a
     * value has been delivered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadCallback;

    // --- file chooser launcher ---
    public WebViewFragment2() {
        fileChooserLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onFileChooserResult
        );
    }

    /**
     * Each chooser request must get exactly one reply. A picked file is passed on as a Uri array,
     * and a cancel is passed on as null so the page can open the chooser again.
     */
    private void onFileChooserResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();

        if (result.getResultCode() == Activity.RESULT_OK) {
            // Handle both Android <5.0 and >=5.0
            if (filePathCallback == null) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] results = null;
                // parseResult turns the chooser's result Intent into the Uri array the WebView
                // expects, or null when nothing usable came back.
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(results);
            } else {
                // Old API
                Uri result1 = data == null ? null : data.getData();
                uploadCallback.onReceiveValue(result1);
                uploadCallback = null;
            }
        } else {
            // User cancelled -> must send null back
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(null);
            } else {
                uploadCallback.onReceiveValue(null);
            }
        }

        // Reset callbacks
        filePathCallback = null;
        uploadCallback = null;
    }

    /**
     * Ignored before onCreateView has configured the WebView and after onDestroyView, so callers
     * need not check the lifecycle themselves.
     */
    private void loadPage(String url) {
        if (isReady) {
            webView.loadUrl(url);
        }
    }

    /**
     * Closes the host first, then opens login in a new task with the old task cleared, so Back
     * cannot return to the expired page.
     */
    private void navigateToAuthentication() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * onCreateView reads these arguments back under the same keys; the full-screen flag is stored
     * under CHATBOT_KEY, not under its own name.
     */
    public static WebViewFragment2 newInstance(String url, String heading, boolean isFullScreen) {
        WebViewFragment2 fragment2 = new WebViewFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("heading", heading);
        bundle.putBoolean(AnalyticsConstants.CHATBOT_KEY, isFullScreen);
        fragment2.setArguments(bundle);
        return fragment2;
    }

    /**
     * Each call creates a fresh non-cancelable dialog and replaces the field, so any earlier
     * dialog must be dismissed before this call or it can no longer be reached.
     */
    private void showLoadingDialog() {
        loadingDialog = CircularProgressDialog.newInstance("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show(getChildFragmentManager(), "Loading...");
    }

    /**
     * Failure path of the token refresh started in onCreateView: the spinner is closed, and a
     * dialog appears only when the code matches CODE_352 and a message is present.
     */
    @Override
    public void onError(@NonNull ApiError error) {
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
        if (!TextUtils.isEmpty(error.getMessage()) && (error.getCode()).equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
            ((MainActivity) getActivity()).showSuccessDialog(error.getMessage());
        }
    }

    /**
     * Decides how every navigation, HTTP login challenge and load error of the hosted page is
     * handled.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showLoadingDialog();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    mainActivity.hideToolbarProgress();

                }
            }, 3000);
            mainActivity.showToolbarProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.loadUrl("file:///android_asset/error.html");
            showErrorMessage(getResources().getString(R.string.no_internet_connection));
        }

        @Override
        public void onReceivedHttpAuthRequest(
                WebView view,
                final HttpAuthHandler handler,
                final String host,
                final String realm) {
            final String userName;
            if ("www.uat-aem.airline.example".equalsIgnoreCase(host)) {
                userName = AnalyticsConstants.ENV_QA;
            } else if ("www.aemlmsuat.airline.example".equalsIgnoreCase(host) || "www.standin-aem.airline.example".equalsIgnoreCase(host)) {
                userName = AnalyticsConstants.ENV_STAGE;
            } else if ("www.aem-dev.airline.example".equalsIgnoreCase(host)) {
                userName = AnalyticsConstants.ENV_DEV;
            } else {
                handler.cancel();
                return;
            }
            String password = AnalyticsConstants.SECRET_PASSWORD;
            handler.proceed(userName, password);
        }

        void showErrorMessage(String message) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("intent://")) {
                    IntentHandler.openLink(requireContext(), url);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(url);
                    i.setData(data);
                    startActivity(i);
                    return true;
                } else if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // ACTION_VIEW with the PDF MIME type lets an installed viewer open the file.
                    // If no viewer exists, an online viewer is loaded instead, and the code then
                    // falls through to the target checks below.
                    if (!pdfOpened && url.contains(".pdf")) {
                        pdfOpened = true;
                        Uri path = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(path, "application/pdf");
                        try {
                            startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
                            Toast.makeText(mainActivity, "No PDF application found", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(mainActivity, "Unknown error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pdfOpened = false;
                    }
                }
            } catch (Exception e) {
            }
            // Tests are made in order and the first match wins: a URL holding both
            // "pageId=checkin" and "pageId=login_main" opens check-in. The tile, flight status and
            // login branches also finish the current host, and an unknown pageId is swallowed
            // without navigating.
            if (url.contains("target=native")) {
                try {
                    Intent intent = null;
                    if (url.contains("pageId=tile_page")) {
                        getActivity().finish();
                        intent = new Intent(getContext(), MasterActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings back an existing home screen instead of
                        // stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else if (url.contains("pageId=flightstatus")) {
                        getActivity().finish();
                        intent = new Intent(getActivity(), FlightStatusActivity.class);
                    } else if (url.contains("pageId=checkin")) {
                        intent = new Intent(getActivity(), CheckInActivity.class);
                    } else if (url.contains("pageId=retrieve_pnr")) {
                        intent = new Intent(getActivity(), ManageBookingActivityRwd.class);
                    } else if (url.contains("pageId=flight_search")) {
                        intent = new Intent(getActivity(), MBEMainActivity.class);
                    } else if (url.contains("pageId=login_main")) {
                        getActivity().finish();
                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else if (url.contains("pageId=redeem_login_main")) {
                        // Shows the session-expired message and returns at once; login opens only
                        // when the user confirms with OK.
                        final AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "Session Expired",
                                getResources().getString(R.string.reedeem_flight_timed_out), "OK");
                        dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                            @Override
                            public void onNegativeClick() {
                            }

                            @Override
                            public void onPositiveClick() {
                                navigateToAuthentication();
                            }

                            @Override
                            public void onNeutralClick() {

                            }


                        });
                        dialog.show(getChildFragmentManager(), WebViewFragment2.class.getSimpleName());
                        return true;
                    } else if (url.contains("pageId=register_main")) {
                        // Sets the application-wide debugEnabled flag before the sign-up screen
                        // opens.
                        VistaraApplication.debugEnabled = true;
                        intent = new Intent(getActivity(), SignupActivity.class);
                    } else {
                        return true;
                    }
                    // A Resources.NotFoundException from the dialog strings is caught here; other
                    // exceptions escape to the WebView.
                    startActivity(intent);
                } catch (Resources.NotFoundException e) {
                }
            } else {
                try {
                    // Links marked target=browser leave the app; every other http link stays in
                    // this WebView.
                    if (url.contains("target=browser")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } else {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                }
            }
            return true;
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof WebviewActivity) {
            this.mainActivity = (WebviewActivity) context;
            try {
                ((WebviewActivity) requireActivity()).setWebFragment(this);
            } catch (Exception e) {
            }
        } else if (context instanceof FlightScheduleActivity) {
            this.mainActivity = (FlightScheduleActivity) context;
            try {
                ((FlightScheduleActivity) requireActivity()).setScheduleFragment(this);
            } catch (Exception e) {
            }

        } else if (context instanceof CheckInActivity) {
            this.mainActivity = (CheckInActivity) context;
            try {
                ((WebviewActivity) requireActivity()).setWebFragment(this);
            } catch (Exception e) {
            }
        } else if (context instanceof MBEMainActivity) {
            this.mainActivity = (MBEMainActivity) context;
            try {
                ((WebviewActivity) requireActivity()).setWebFragment(this);
            } catch (Exception e) {
            }
        } else {
            throw new RuntimeException("Fragment can be used in" + getActivity());
        }
    }

    @SuppressLint("JavascriptInterface")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.webView != null) {
            webView.destroy();
        }
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        this.webView = rootView.findViewById(R.id.webview);
        this.headingView = rootView.findViewById(R.id.heading);
        originalSoftInputMode = requireActivity().getWindow().getAttributes().softInputMode;

        url = getArguments().getString("url");
        heading = getArguments().getString("heading");
        isFullScreen = getArguments().getBoolean(AnalyticsConstants.CHATBOT_KEY);
        // For redemption with a signed-in loyalty user whose session is valid, a token refresh is
        // started here; its reply in onResult or onError later loads the page.
        if (heading != null && heading.equalsIgnoreCase("redeem Flight")) {
            if (VistaraApplication.getCurrentUser() != null) {
                try {
                    webView.setVisibility(View.VISIBLE);

                    DataHelper webService = DataHelper.getInstance(getActivity());
                    User user = VistaraApplication.getCurrentUser();
                    if (user != null && user.isLoyalty() && user.isValid()) {
                        String accessToken = user.getAccessToken();
                        AccountSummaryReq accountSummaryReq = new AccountSummaryReq();
                        Customer customer = new Customer();
                        customer.setUserId(user.getCvID());
                        customer.setChannel("MOB");
                        customer.setLoggedIn(true);
                        customer.setAccessToken(user.getAccessToken());
                        accountSummaryReq.setCustomer(customer);
                        webService.refreshAccessToken(accessToken, accountSummaryReq, this, "refresh_token");
                    }
                } catch (Exception exception) {

                }

            }
        }
        if (!TextUtils.isEmpty(heading)) {
            headingView.setText(heading);
            // The departure notice is shown only for the check-in heading, compared without regard
            // to case.
            if (heading.equalsIgnoreCase("CHECK-IN")) {
                rootView.findViewById(R.id.tv_check_in_departure_info).setVisibility(View.VISIBLE);
            }
        } else {
            headingView.setVisibility(View.GONE);
        }
        this.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // Back key events are always consumed by the WebView. History moves back only
                    // on key-up, so a single press goes back one page and not two; with no history
                    // the key still does nothing here.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP && webView != null && webView.canGoBack()) {
                            webView.goBack();
                        }
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> callback,
                    FileChooserParams fileChooserParams) {

                // Prevent dangling callback if one already exists
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }

                filePathCallback = callback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*"); // allow all file types

                fileChooserLauncher.launch(Intent.createChooser(intent, "Select File"));
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // No cache, so each load fetches fresh content; JavaScript and DOM storage are on for the
        // hosted pages; overview mode with a wide viewport fits the page width to the screen.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Hardware layers from KitKat on; older versions fall back to software drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Must be set before loadPage, which does nothing while isReady is false.
        isReady = true;
        // "redeemFlight" is a placeholder: the real address is built and loaded later by
        // onComplete, once the token refresh succeeds.
        if (!url.equalsIgnoreCase("redeemFlight")) {
            loadPage(url);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (WebViewFragment2.this.webView != null) {
            WebViewFragment2.this.webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        isReady = false;
        super.onDestroyView();
    }

    /**
     * Walks back through the page history first; with none left it clears webViewOpened and
     * finishes the host screen.
     */
    public void goBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            if (this.getActivity() != null) {
                try {
                    VistaraWorldActivity.webViewOpened = false;
                    this.getActivity().finish();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onComplete() {
        String info = "";
        String email = "";
        String domain = "";
        String token;
        String tierLevel = "";
        String refreshToken = "";
        String country = "", totalString;
        if (mainActivity != null) {
            country = AppPrefs.getCountryBasedUrl(mainActivity);
        }
        // Redemption payload: user fields joined by '|', encrypted into the page URL
        if (country != null) {
            // A "trip" preference maps to "in", which is then upper-cased to "IN" in the payload.
            if (country.equalsIgnoreCase("trip")) {
                country = "in";
            }
            if (VistaraApplication.getCurrentUser() == null) {
                totalString = "";
            } else {
                email = VistaraApplication.getCurrentUser().getEmailId();
                info = VistaraApplication.getCurrentUser().getCvID();
                token = VistaraApplication.getCurrentUser().getAccessToken();
                domain = country.toUpperCase();
                tierLevel = VistaraApplication.getCurrentUser().getTierType();
                refreshToken = VistaraApplication.getCurrentUser().getRefreshToken();
                totalString = email + "|" + info + "|" + token + "|" + domain + "|" + tierLevel + "|" + refreshToken;
            }
        } else {
            if (VistaraApplication.getCurrentUser() == null) {
                totalString = "";
            } else {
                email = VistaraApplication.getCurrentUser().getEmailId();
                info = VistaraApplication.getCurrentUser().getCvID();
                token = VistaraApplication.getCurrentUser().getAccessToken();
                // country is null on this branch, so string concatenation writes the text "null"
                // into the domain field of the payload.
                domain = country;
                tierLevel = VistaraApplication.getCurrentUser().getTierType();
                refreshToken = VistaraApplication.getCurrentUser().getRefreshToken();
                totalString = email + "|" + info + "|" + token + "|" + domain + "|" + tierLevel + "|" + refreshToken;
            }
        }
        try {
            url = "https://www.airline.example/content/airline-mobile/in/en/mobileRedemptionPage?CHANNEL=MOBILE&flow=REDEEM" + "&data=" + Crypto.encrypt(totalString);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException |
                 IllegalBlockSizeException e) {

        }

        // Records the redemption page view before loading it.
        CheckInActivity.trackPage("Redeem Flight", "Web Pages", "");
        if (!url.isEmpty()) {
            webView.setVisibility(View.VISIBLE);
        }
        loadPage(url);
    }

    @Override
    public void onResult(RefreshTokenRes refreshTokenRes) {
        try {
            if (refreshTokenRes.getAccessToken() != null) {
                VistaraApplication.getCurrentUser().setAccessToken(refreshTokenRes.getAccessToken());
                onComplete();
            }
        } catch (Exception exception) {
        }
    }
}
