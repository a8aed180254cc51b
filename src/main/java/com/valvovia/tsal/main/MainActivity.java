/*
 * Acts as the screen that holds the side drawer, the toolbar, a fragment container and shared
 * dialogs, and sends drawer taps to other activities or in-app web pages. onCreate picks a first
 * menu list and sets up the local database and the analytics handles; onResume rebuilds the menu
 * from the signed-in user's tier and pushes it to the drawer. Drawer group and child taps go
 * through the listeners set in setupDrawerListeners, which record analytics and call one of the
 * open or navigate methods. Loyalty-card and sign-out requests go out through DataHelper and come
 * back to onResult, onError or logoutCallback. Those update the stored user, show dialogs, or
 * clear the session and restart at the sign-in screen.
 */
package com.valvovia.tsal.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.mobile.Config;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activity.VistaraWorldActivity;
import com.valvovia.tsal.activitycheckin.CheckInActivity;
import com.valvovia.tsal.activityclubvistara.ClubVistaraActivity;
import com.valvovia.tsal.activityflightschedule.FlightScheduleActivity;
import com.valvovia.tsal.activityflightstatus.FlightStatusActivity;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymanagebookingrwd.ManageBookingActivityRwd;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.activitysignup.SignupActivity;
import com.valvovia.tsal.activitysplash.PreferenceActivity;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.activitycontactus.ContactusActivity;
import com.valvovia.tsal.activityvistaraexp.VistaraExperienceActivity;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryReq;
import com.valvovia.tsal.dto.accountSummary.TierECardResponse;
import com.valvovia.tsal.dto.staticData.TravelGuideLines;
import com.valvovia.tsal.models.NavMenuParent;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.AnalyticsConstants;

import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.WebViewFragment2;
import app.menu.callbacks.MenuConfig;
import app.dalnozo.CardDateListener;
import crypto.Crypto;
import errors.ApiError;
import ui.home.HomeFragment;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implements the menu callbacks, the drawer item listener, the card-date label callback, the
 * loyalty-card result listener and the dialog action listener, so one instance receives all of
 * them. State shared between those callbacks sits in instance fields, and in static fields that
 * every instance of this class reads and overwrites.
 */
public class MainActivity extends AppCompatActivity implements MenuConfig,
        AdapterView.OnItemClickListener,
        CardDateListener,
        ResultListener<TierECardResponse>,
        AlertDialogFragment.OnCustomActionListener
{

    // ── Constants ─────────────────────────────────────────────────────
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // ── UI Components ─────────────────────────────────────────────────
    public Toolbar toolbar;
    /**
     * Rebuilt in onCreate and setNavMenuItems. The group click listener looks items up by group
     * position, so this list must hold the same entries in the same order as the list the drawer
     * shows.
     */
    public List<NavMenuParent> navMenuItems;
    /**
     * Only read in this class. When it is null, menu and user updates still change local state but
     * reach no drawer.
     */
    protected NavigationDrawer navigationDrawer;
    /**
     * Looked up again on every show or hide call, so it holds the last view found.
     */
    ProgressBar toolbarProgressBar;

    // ── State Variables ───────────────────────────────────────────────
    String pendingAction;
    /**
     * One progress dialog reused for every request. It is created on the first showProgress, and
     * dismissDialog closes it when a result or error arrives.
     */
    private CircularProgressDialog progressDialog;
    // ── Utilities & Services ──────────────────────────────────────────
    private VistaraApplication application;
    /**
     * Static, so one list is shared by every instance of this class for the life of the process.
     */
    public static List<TravelGuideLines> travelGuideLines = new ArrayList<>();
    /**
     * Reassigned by each onCreate from the helper's getInstance and kept in a static field.
     */
    public static VistaraDbHelper sessionManager;
    /**
     * App-events logger created in onCreate. logEvent sends every event name here as well as to
     * firebaseAnalytics.
     */
    public static AppEventsLogger pushManager;
    /**
     * Null until the first onCreate assigns it. The static logEvent dereferences it, so an
     * instance must have been created before logEvent is called.
     */
    public static FirebaseAnalytics firebaseAnalytics;


    public static boolean isProgressShown = false;

    /**
     * Set to false by forceLogout and by the logout callback. The group click listener declares a
     * local of the same name, which hides this field inside that listener.
     */
    public static boolean isLoggedIn = false;
    public static String lastNotice;
    public static String pendingPushEvent = "";
    public static boolean isAppVisible = false;
    public static boolean isFirstLaunch = true;
    public static boolean isTierLoaded = false;
    public static boolean isDataRefreshing = false;
    public static boolean isNetworkError = false;
    public static boolean isDrawerReady = false;
    public static String savedEmail = "";
    public static String savedPhone = "";
    public static String savedCardType = "";
    public static boolean isGuestMode = false;
    public static boolean isLogoutPending = false;

    /**
     * Logout callback
     */
    ResultListener<CustomerResponseDTO> logoutCallback = new ResultListener<CustomerResponseDTO>() {
        // Runs only when the response has a logout part whose status code text equals 200,
        // ignoring case. Any other answer just closes the progress dialog and leaves the user
        // signed in.
        @Override
        public void onResult(CustomerResponseDTO result) {
            dismissDialog();
            if (result != null && result.getLogout() != null) {
                if (result.getLogout().getStatusCode().equalsIgnoreCase("200")) {
                    VistaraApplication.setCurrentUser(null);
                    AppPrefs.setIsLogout(MainActivity.this, true);
                    Intent i = new Intent(MainActivity.this, AuthenticationActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                    // the sign-in screen starts, so back cannot return to signed-in screens.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    isLoggedIn = false;
                    // The stored error code is reset to 0 and this activity finishes after the new
                    // task starts; these steps are the same ones forceLogout runs.
                    AppPrefs.setErrorCode(MainActivity.this, 0);
                    finish();
                }
            }
        }

        @Override
        public void onError(ApiError apiError) {
            dismissDialog();
            if (apiError != null)
                if (!TextUtils.isEmpty(apiError.getErrorCode())) {
                    if (apiError.getErrorCode().equalsIgnoreCase("401"))
                        showSuccessDialog(apiError.getErrorMessage());
                    else
                        showErrorDialog(apiError.getErrorMessage());
                }
        }
    };

    // ── Lifecycle Methods ─────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A guest gets the main menu and any signed-in user gets the basic club menu here.
        // onResume then calls setNavMenuItems, which can switch a signed-in user to the extended
        // menu by tier.
        navMenuItems = VistaraApplication.getCurrentUser() == null
                ? new ArrayList<NavMenuParent>(Arrays.asList(MenuConfig.mainMenuParents))
                : new ArrayList<NavMenuParent>(Arrays.asList(MenuConfig.mainMenuClubBasic));


        sessionManager = VistaraDbHelper.getInstance(this);
        try {
            // Opens a writable database once. Any exception is swallowed, so the activity still
            // starts when the database cannot be opened.
            sessionManager.getWritableDb();
        } catch (Exception ex) {
        }

        application = (VistaraApplication) this.getApplicationContext();
        // The Facebook SDK gets its application id from resources before activateApp is called.
        FacebookSdk.setApplicationId(getResources().getString(R.string.app_id));
        AppEventsLogger.activateApp(application);
        // Both analytics handles are stored in static fields so the static logEvent can use them
        // without an instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        pushManager = AppEventsLogger.newLogger(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle collection is paused here and resumed in onResume, so the two calls stay
        // paired across every pause and resume.
        Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData();
        // Rebuilds the menu each time the screen comes back, so a sign-in, sign-out or tier change
        // made on another screen shows up in the drawer.
        setNavMenuItems(navigationDrawer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // ── Navigation Drawer Methods ─────────────────────────────────────

    public boolean refreshNavigationDrawer() {
        // Pushes the current user, which may be null, to the drawer. It returns true only for a
        // non-null user whose isValid is true, and the group click listener uses that result as
        // its signed-in test.
        User user = VistaraApplication.getCurrentUser();
        if (navigationDrawer != null) {
            navigationDrawer.updateUser(user);
        }
        return (user != null && user.isValid());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // ── Analytics & Tracking ──────────────────────────────────────────

    private void trackPage(String page, String category, String cvId) {
        // Builds the context data for one page view: page name, category and id under fixed keys,
        // plus a screen type that is always 'Web Container'. Every caller in this class passes an
        // empty id. The page name is also the state name given to MobileCore.trackState.
        HashMap<String, String> data = new HashMap<>();
        data.put("my.newapp.page.pageName", page);
        data.put("my.newapp.page.category", category);
        data.put("my.newapp.page.cvID", cvId);
        data.put("my.newapp.page.screentype", "Web Container");
        MobileCore.trackState(page, data);
    }

    // ── Helper Methods ────────────────────────────────────────────────

    private void dismissDialog() {
        // Closes the dialog only while it is showing, so result and error handlers can call this
        // even when no progress was shown for their request.
        if (progressDialog != null && progressDialog.isVisible()) {

            progressDialog.dismiss();
        }
    }

    /**
     * A url containing 'pdf' anywhere (case-sensitive) is shown inside an embedded online document
     * viewer, in the content frame and on the back stack. Any other url goes to whichever app
     * handles ACTION_VIEW for it. If either branch throws, the url is handed to ACTION_VIEW as a
     * fallback.
     */
    private void openLink(String url) {
        Uri uri = Uri.parse(url);
        Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
        customTabsIntent.setAction(Intent.ACTION_VIEW);
        customTabsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            if (url.contains("pdf")) {
                // Uri.encode escapes the target url, so its own ? and & characters stay inside the
                // viewer's url parameter.
                WebViewFragment2 fragment = WebViewFragment2.newInstance("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(url), "", false);
                showFragment(fragment, fragment.getClass().getSimpleName(), true);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // ── Animation Utilities ───────────────────────────────────────────

    public static void collapse(final View v) {
        // The start height is read once. Each frame sets the height to height × (1 − progress), so
        // a 200 px view at progress 0.25 is 150 px. On the final frame the view is set GONE
        // instead of to height 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation system that this animation changes the view's
                // size.
                return true;
            }
        };

        // The duration is the height in dp, doubled, in milliseconds. For example, 300 px at
        // density 2.0 gives 150, so the collapse lasts 300 ms. A view of zero height gets a zero
        // duration.
        int duration = (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density);

        a.setDuration(duration * 2);
        v.startAnimation(a);
    }

    public static void expand(final View v) {

        // Measures the view at its parent's exact width with no height limit, to get its natural
        // height before it is shown. The parent must be a View, and the parent's current width
        // decides how the content wraps.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // The height is set to 0 before the view becomes VISIBLE, so the first frame does not show
        // it at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height goes back to WRAP_CONTENT, so content that changes
                // later can still resize the view. Before that the height is target × progress, so
                // a 240 px target at 0.5 gives 120 px.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);

                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Uses the same rule as collapse: 240 px at density 3.0 gives 80, so the expand lasts 160
        // ms.
        int duration = (int) ((targetHeight / v.getContext().getResources().getDisplayMetrics().density));

        a.setDuration(duration * 2);
        v.startAnimation(a);
    }

    // ── Logout & Session Management ───────────────────────────────────

    private void forceLogout() {
        // Ends the session locally without a server call. It clears the user, records the sign-out
        // flag, restarts the task at the sign-in screen, resets the static signed-in flag and the
        // stored error code, then finishes. onCustomAction calls it after the session-expired
        // dialog.
        VistaraApplication.setCurrentUser(null);
        AppPrefs.setIsLogout(MainActivity.this, true);
        Intent i = new Intent(MainActivity.this, AuthenticationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        isLoggedIn = false;
        AppPrefs.setErrorCode(MainActivity.this, 0);
        finish();
    }

    private void showProgress() {
        // The dialog is created once and kept, and later calls show the same instance under the
        // tag 'progress'. It is not cancelable, so only dismissDialog closes it.
        if (progressDialog == null) {
            progressDialog = CircularProgressDialog.newInstance("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show(getSupportFragmentManager(), "progress");
    }

    /**
     * Opens the loyalty club page for the pending action
     */
    private void openClubVistaraPage() {
        // Reads the action saved by requestAccountSummary. 'tier_benefits' and 'e_card' open the
        // loyalty-club screen at the matching section, and any other value opens nothing.
        // pendingAction must be set before this runs.
        if (pendingAction.equals("tier_benefits")) {
            Intent i = new Intent(this, ClubVistaraActivity.class);
            i.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.TIER_BENEFITS);
            startActivity(i);
        } else if (pendingAction.equals("e_card")) {
            Intent i = new Intent(this, ClubVistaraActivity.class);
            i.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.E_CARD);
            startActivity(i);
        }
    }

    // ── Navigation Methods ────────────────────────────────────────────

    @Override
    public void navigateHome() {
        // Starts the check-in activity. The drawer's Check In entry (menu id 4) calls this.
        startActivity(new Intent(this, CheckInActivity.class));
    }

    @Override
    public void navigateCheckIn() {
        // Starts the MBE main activity. The drawer's Book Flight entry (menu id 1) calls this
        // after sending its booking analytics.
        startActivity(new Intent(this, MBEMainActivity.class));
    }

    // ── API Request Handlers ──────────────────────────────────────────

    @Override
    public void onError(ApiError error) {
        // Handles failures of the loyalty-card request. An empty message shows nothing beyond
        // closing the progress dialog. A code equal to the session-expired constant gets the
        // dialog that leads to forceLogout, and any other code gets a plain error dialog.
        dismissDialog();
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            if (!TextUtils.isEmpty(error.getErrorMessage())) {
                if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.SESSION_EXPIRED_CODE)) {
                    showSuccessDialog(error.getErrorMessage());
                } else {
                    showErrorDialog(error.getErrorMessage());
                }
            }
        }
    }

    /**
     * Opens the request-a-callback page with the current user's details
     */
    public void openRequestCallBack() {
        // Any exception while building or starting the intent is caught and dropped, so the tap
        // then does nothing visible.
        try {
            Intent intent = new Intent(this, WebviewActivity.class);
            User currentUser = VistaraApplication.getCurrentUser();
            String postData = "";

            if (currentUser != null) {
                // Fields are encoded and joined as query parameters after "channel=MOB&". With no
                // user the URL ends at that "&".
                postData = "emailid=" + Uri.encode(currentUser.getEmailId()) + "&"
                        + "userid=" + Uri.encode(currentUser.getCvID()) + "&"
                        + "phonecode=" + Uri.encode(currentUser.getCountryCode()) + "&"
                        + "mobile=" + Uri.encode(currentUser.getMobileNo()) + "&"
                        + "title=" + Uri.encode(currentUser.getTitle()) + "&"
                        + "firstname=" + Uri.encode(currentUser.getFirstName()) + "&"
                        + "lastname=" + Uri.encode(currentUser.getLastName());
            }

            // The two string parts join into 'channel=MOB&', and the user fields follow directly
            // after it. The page heading is fixed text.
            intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/club-skyline/request-a-callback?cha" +
                    "nnel=MOB&" + postData);
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "REQUEST A CALL BACK");
            trackPage("call request", "Web Pages", "");
            startActivity(intent);
            return;
        } catch (Exception ex) {
        }
    }

    /**
     * Calls the logout API endpoint using the data helper class
     */
    @Override
    public void navigateBooking() {
        // Sends the signed-in user's id, channel MOB and refresh token (when present) to
        // DataHelper.getCustomerProfile with logoutCallback as the listener, so an answer with
        // logout status 200 signs the user out. The drawer's Logout entry (menu id 11) calls this.
        // With no user nothing is sent and no progress appears.
        DataHelper mDataHelper = DataHelper.getInstance(this);
        CustomerResponseDTO dto = new CustomerResponseDTO();
        CustomerDTO customer = new CustomerDTO();

        if (VistaraApplication.getCurrentUser() != null) {
            customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            customer.setChannel("MOB");
            // The refresh token is set only when it is non-null; otherwise the field is left
            // unset.
            if (VistaraApplication.getCurrentUser().getRefreshToken() != null)
                customer.setRefreshToken(VistaraApplication.getCurrentUser().getRefreshToken());

            dto.setCustomer(customer);
            // Progress is shown before the request, so the dismissDialog call in logoutCallback
            // has something to close.
            showProgress();
            mDataHelper.getCustomerProfile(dto, this.logoutCallback, MainActivity.class.getSimpleName());
        }
    }

    public void requestAccountSummary(String action) {
        // The action is stored before any check, so it is replaced even when no request goes out.
        pendingAction = action;
        DataHelper mDataHelper = DataHelper.getInstance(this);
        User user = VistaraApplication.getCurrentUser();
        // A request is sent only for a valid loyalty user with a membership number, access token
        // and start date. In every other case the tap does nothing and no message is shown.
        if (user != null && user.isValid() && user.isLoyalty() && user.getFfpNumber() != null && user.getAccessToken() != null && user.getStartDate() != null) {
            String cvID = user.getFfpNumber();

            String accessToken = user.getAccessToken();

            AccountSummaryReq request = new AccountSummaryReq();
            Customer customer = new Customer();
            customer.setUserId(user.getCvID());
            customer.setStartDate(user.getStartDate());

            Calendar c = Calendar.getInstance();
            // Locale.US keeps the end date in ASCII digits, as a four-digit year, month and day
            // joined by hyphens, whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String toDate = sdf.format(c.getTime());

            customer.setEndDate(toDate);
            customer.setChannel("MOB");
            request.setCustomer(customer);

            // getTierECard receives the access token and request with this activity as listener,
            // so onResult or onError here gets the answer. 'account_summry' is passed as it
            // stands.
            mDataHelper.getTierECard(accessToken, request, this, "account_summry");
            showProgress();
        }
    }

    // ── UI Setup Methods ─────────────────────────────────────────────

    public void hideToolbarProgress() {
        // The bar is looked up again on each call, so the current layout must contain
        // toolbar_progressbar. LightingColorFilter multiplies each pixel's RGB by the first
        // colour's RGB, all zero here, then adds the second colour, so the spinner takes the added
        // colour's RGB in full.
        toolbarProgressBar = findViewById(R.id.toolbar_progressbar);

        toolbarProgressBar.getIndeterminateDrawable().setColorFilter(
                new LightingColorFilter(0xFF000000, 0x582C4F));

        // Only a VISIBLE bar is changed; an INVISIBLE bar stays as it is.
        if (toolbarProgressBar.getVisibility() == View.VISIBLE)
            toolbarProgressBar.setVisibility(View.GONE);
    }

    public void showToolbarProgress() {
        toolbarProgressBar = findViewById(R.id.toolbar_progressbar);

        toolbarProgressBar.getIndeterminateDrawable().setColorFilter(
                new LightingColorFilter(0xFF000000, 0x582C4F));

        // Only a GONE bar is made visible; an INVISIBLE bar stays hidden.
        if (toolbarProgressBar.getVisibility() == View.GONE)
            toolbarProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(TierECardResponse result) {
        dismissDialog();
        if (result != null && result.getStatus().equalsIgnoreCase("200")) {


            User user = VistaraApplication.getCurrentUser();
            user.setTotalPoints(result.getTotalPoints());
            // An empty expiry date from the server keeps the date the user already has.
            if (!TextUtils.isEmpty(result.getCardExpireDate()))
                user.setCardExpireDate(result.getCardExpireDate());

            // Card-type codes map to tier names, ignoring case: 'gld' becomes GOLD and 'Slv'
            // becomes SILVER, while tslv, tgold, spcl1 and spcl become their upper-case forms. Any
            // other value, including null or empty, is stored unchanged, so 'plat' stays 'plat'.
            String userType = !TextUtils.isEmpty(result.getCardType()) && result.getCardType().equalsIgnoreCase("gld") ? "GOLD" :
                    !TextUtils.isEmpty(result.getCardType()) && result.getCardType().equalsIgnoreCase("slv") ? "SILVER" :
                            !TextUtils.isEmpty(result.getCardType()) && result.getCardType().equalsIgnoreCase("tslv") ? "TSLV" :
                                    !TextUtils.isEmpty(result.getCardType()) && result.getCardType().equalsIgnoreCase("tgold") ? "TGOLD" :
                                            !TextUtils.isEmpty(result.getCardType()) && result.getCardType().equalsIgnoreCase("spcl1") ? "SPCL1" :
                                                    !TextUtils.isEmpty(result.getCardType()) && result.getCardType().equalsIgnoreCase("spcl") ? "SPCL" : result.getCardType();
            user.setCurrentTier(userType);
            VistaraApplication.setCurrentUser(user);

            openClubVistaraPage();
        }
    }

    /**
     * Setup Navigation drawer items from config
     */
    public void setNavMenuItems(NavigationDrawer navigationDrawer) {

        // Chooses the menu by user. No user gives the main menu. A tier type of GLD or PLAT,
        // ignoring case, gives the extended club menu, and any other or empty tier gives the basic
        // club menu; for example, tier 'gld' selects the extended menu. A fresh list is built each
        // time and passed to the drawer when one is given.
        User user = VistaraApplication.getCurrentUser();
        navMenuItems = (user == null)
                ? new ArrayList<NavMenuParent>(Arrays.asList(MenuConfig.mainMenuParents))
                : !TextUtils.isEmpty(user.getTierType()) && (user.getTierType().equalsIgnoreCase("GLD") || user.getTierType().equalsIgnoreCase("PLAT"))
                ? new ArrayList<NavMenuParent>(Arrays.asList(MenuConfig.mainMenuClubExtended))
                : new ArrayList<NavMenuParent>(Arrays.asList(MenuConfig.mainMenuClubBasic));

        if (navigationDrawer != null) {
            navigationDrawer.updateMenuItems(navMenuItems);
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        // Replaces whatever is in content_frame without a back-stack entry, so back does not
        // return to the earlier fragment. commit schedules the change, which then runs on the main
        // thread.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment, tag);
        ft.commit();
    }

    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // The back-stack entry is named with the tag, so pressing back restores the fragment that
        // was replaced.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.replace(R.id.content_frame, fragment, tag);
        ft.commit();
    }

    /**
     * Init navigation drawer listeners
     */
    public void setupDrawerListeners(ExpandableListView expandableListView, final DrawerLayout drawerLayout) {

        // Top-level rows are routed by each row item's menu id, not by its position, so the guest,
        // basic and extended menus can share ids.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView l, View v, int groupPosition, long id) {
                // When this stays true the drawer is closed after the tap. The Club, Experience
                // and Travel Info rows (ids 6, 9 and 7) set it to false, so the drawer stays open
                // after those taps.
                boolean isAnalytics = true;
                NavMenuParent parent = (NavMenuParent) navMenuItems.get(groupPosition);
                // This local hides the static isLoggedIn field. It is true only for a valid
                // signed-in user, and computing it also refreshes the drawer's user.
                boolean isLoggedIn = refreshNavigationDrawer();

                switch (parent.getmMenu())
                {
                    // For a guest, the first row goes through clearSessionAndRestart, which resets
                    // the task at the sign-in screen. For a signed-in user it opens the
                    // loyalty-club profile through navigateFeedback.
                    case 0:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Login", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        if (!isLoggedIn) {
                            clearSessionAndRestart();
                        } else if (isLoggedIn) {
                            navigateFeedback();
                        }
                        break;
                    case 12:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Home", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        showHomeFragment();
                        break;
                    case 1:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Book Flight", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        // Book Flight also sends a second event whose map marks the side menu as
                        // the entry point and the booking-funnel start as the step.
                        HashMap<String, String> bookingData = new HashMap<>();
                        bookingData.put(AnalyticsConstants.BOOK_FLIGHT_CTA_KEY, AnalyticsConstants.SIDE_MENU_LABEL);
                        bookingData.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.BOOKING_FLOW_START_LABEL);
                        AnalyticsTracker.trackActionWithData(bookingData, AnalyticsConstants.BOOK_FLIGHT_CTA_CLICKED_LABEL);
                        navigateCheckIn();
                        break;
                    case 2:
                        // Redeem needs a signed-in user. A guest is sent to the sign-in screen
                        // with CLEAR_TOP, and a signed-in user goes to openRedeemFlight.
                        if (VistaraApplication.getCurrentUser() == null) {
                            Intent intent = new Intent(MainActivity.this, AuthenticationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            openRedeemFlight();
                        }
                        break;
                    case 3:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Manage Booking", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openManageBooking();
                        break;
                    case 4:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Check In", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        navigateHome();
                        break;
                    case 6:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        isAnalytics = false;
                        break;
                    case 13:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Offers", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openDealsAndOffers();
                        break;
                    case 9:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Skyline Experience", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        isAnalytics = false;
                        break;
                    case 7:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        isAnalytics = false;

                        break;
                    case 8:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Flight Schedule", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openFlightSchedule();
                        break;
                    case 5:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Flight Status", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        // The Flight Status entry calls navigateLogout, which starts the flight
                        // status activity.
                        navigateLogout();
                        break;
                    case 11:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Logout", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        // The Logout entry calls navigateBooking, which sends the sign-out
                        // request.
                        navigateBooking();
                        break;
                    case 10:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Contact Us", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openContactUs();
                        break;
                    case 16:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Skyline World", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openVistaraWorld();
                        break;
                    case 15:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Feedback", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openFeedback();
                        break;
                    case 17:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Country Selection", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openPreferences();
                        break;
                    case 14:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Terms and Conditions", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openTermsAndConditions();
                        break;
                    case 19:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Eu Claim", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openEuClaim();
                        break;
                    case 18:
                        AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Offers", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                        openOffers();
                        break;
                    default:
                        break;
                }

                if (isAnalytics){
                    drawerLayout.closeDrawers();
                }
                // Returning false leaves the click unconsumed, so the list still runs its default
                // expand or collapse for the group.
                return false;
            }
        });

        // Child rows are routed by the group's position in the list, not by menu id, so reordering
        // the menu arrays changes which handler runs.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // For position 6, signed-in users have eleven children, 0 to 10, and guests have
                // three, 0 to 2. The same child position therefore opens different pages for the
                // two kinds of user.
                if (groupPosition == 6) {
                    if (VistaraApplication.getCurrentUser() != null) {

                        switch (childPosition) {
                            case 0:
                                AnalyticsTracker.trackAction("Earn_CV_Points_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Earn CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                Intent intent1 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent1.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.EARN_CV_POINTS);
                                startActivity(intent1);
                                break;
                            case 1:
                                AnalyticsTracker.trackAction("Redeem_CV_Points_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Redeem CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                Intent intent2 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent2.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.REDEEM_CV_POINTS);
                                startActivity(intent2);
                                break;
                            case 2:
                                AnalyticsTracker.trackAction("Change_Password_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Change Password", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                Intent intent3 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent3.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.CHANGE_PASSWORD);
                                startActivity(intent3);
                                break;
                            case 3:
                                AnalyticsTracker.trackAction("Retro_Claim_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Retro Claim", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                Intent intent4 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent4.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.RETRO_CLAIM);
                                startActivity(intent4);
                                break;
                            case 4:
                                AnalyticsTracker.trackAction("Tier_Benefits_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Tier Benefits", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                // Tier Benefits and E-Card fetch fresh account data first. The
                                // page opens from onResult only after a 200 answer.
                                requestAccountSummary("tier_benefits");
                                break;
                            case 5:
                                AnalyticsTracker.trackAction("E_Card_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : E-Card", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                requestAccountSummary("e_card");
                                break;
                            case 6:
                                AnalyticsTracker.trackAction("My_Vouchers_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : My Vouchers", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                Intent intent5 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent5.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.MY_VOUCHERS);
                                startActivity(intent5);
                                break;
                            case 7:
                                AnalyticsTracker.trackAction("My_Nominees_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : My Nominees", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                Intent intent6 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent6.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.MY_NOMINEE);
                                startActivity(intent6);
                                break;
                            case 8:
                                // Entries 8 and 9 open their sections without sending any
                                // analytics.
                                Intent intent7 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent7.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.MY_DELETEACCOUNT);
                                startActivity(intent7);
                                break;
                            case 9:
                                Intent intent8 = new Intent(MainActivity.this, ClubVistaraActivity.class);
                                intent8.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.TRANSFER_CV_POINTS);
                                startActivity(intent8);
                                break;
                            case 10:
                                AnalyticsTracker.trackAction("Request_Call_Back_Link_Clicked");
                                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Request Call Back", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                                openRequestCallBack();
                                break;
                        }
                    } else {

                        // A guest's first entry is the why-join page, so Earn and Redeem sit one
                        // position later than they do for a signed-in user.
                        if (childPosition == 0) {
                            AnalyticsTracker.trackAction("Why_Join_Club_Skyline_Link_Clicked");
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Why Join Club Skyline", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);

                            Intent intent = new Intent(MainActivity.this, ClubVistaraActivity.class);
                            intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.WHY_JOIN_VISTARA);
                            startActivity(intent);
                        } else if (childPosition == 1) {
                            AnalyticsTracker.trackAction("Earn_CV_Points_Link_Clicked");
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Earn CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);

                            Intent intent = new Intent(MainActivity.this, ClubVistaraActivity.class);
                            intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.EARN_CV_POINTS);
                            startActivity(intent);
                        } else if (childPosition == 2) {
                            AnalyticsTracker.trackAction("Redeem_CV_Points_Link_Clicked");
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Skyline : Redeem CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                            Intent intent = new Intent(MainActivity.this, ClubVistaraActivity.class);
                            intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.REDEEM_CV_POINTS);
                            startActivity(intent);
                        }
                    }
                } else if (groupPosition == 7) {
                    // Position 7 maps children 0 to 4 to travel-info screens. Higher positions do
                    // nothing.
                    switch (childPosition) {
                        case 0:
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Check-in Info", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                            Intent intent = new Intent(MainActivity.this, TravelInfoActivity.class);
                            intent.putExtra(TravelInfoActivity.EXTRA_SCREEN, TravelInfoActivity.Screen.CHECK_IN);
                            startActivity(intent);
                            break;
                        case 1:
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Baggage Info", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                            Intent intent1 = new Intent(MainActivity.this, TravelInfoActivity.class);
                            intent1.putExtra(TravelInfoActivity.EXTRA_SCREEN, TravelInfoActivity.Screen.BAGGAGE_INFO);
                            startActivity(intent1);
                            break;
                        case 2:
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Skyline Experience", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                            Intent intent2 = new Intent(MainActivity.this, TravelInfoActivity.class);
                            intent2.putExtra(TravelInfoActivity.EXTRA_SCREEN, TravelInfoActivity.Screen.VISTARA_EXPERIENCE);
                            startActivity(intent2);
                            break;
                        case 3:
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Special Assistance", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                            Intent intent3 = new Intent(MainActivity.this, TravelInfoActivity.class);
                            intent3.putExtra(TravelInfoActivity.EXTRA_SCREEN, TravelInfoActivity.Screen.SPECIAL_ASSISTANCE);
                            startActivity(intent3);
                            break;
                        case 4:
                            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Visa Requirements", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
                            Intent intent4 = new Intent(MainActivity.this, TravelInfoActivity.class);
                            intent4.putExtra(TravelInfoActivity.EXTRA_SCREEN, TravelInfoActivity.Screen.VISA_REQUIREMENTS);
                            startActivity(intent4);
                            break;
                    }
                } else {
                    // Every other group position uses this switch: children 0 to 2 open the
                    // experience screen with the onboard, dining or check-in type.
                    switch (childPosition) {
                        case 0:
                            Intent i = new Intent(MainActivity.this, VistaraExperienceActivity.class);
                            i.putExtra(VistaraExperienceActivity.EXPERIENCE_KEY, VistaraExperienceActivity.ExperienceType.ON_BOARD_EXPERIENCE);
                            startActivity(i);
                            break;
                        case 1:
                            Intent i1 = new Intent(MainActivity.this, VistaraExperienceActivity.class);
                            i1.putExtra(VistaraExperienceActivity.EXPERIENCE_KEY, VistaraExperienceActivity.ExperienceType.IN_FLIGHT_DINING);
                            startActivity(i1);
                            break;
                        case 2:

                            Intent i2 = new Intent(MainActivity.this, VistaraExperienceActivity.class);
                            i2.putExtra(VistaraExperienceActivity.EXPERIENCE_KEY, VistaraExperienceActivity.ExperienceType.CHECK_IN_EXPERIENCE);
                            startActivity(i2);
                            break;
                    }
                }

                // The drawer closes after every child tap, even when no case matched.
                drawerLayout.closeDrawers();

                return false;
            }

        });

    }

    /**
     * Needs a layout containing tool_bar and toolbar_logo. The toolbar becomes the action bar with
     * an empty title and the up arrow shown. Tapping the logo opens the master activity with
     * CLEAR_TOP, which ends activities above an existing one in the task, and finishes this one;
     * any exception there is swallowed.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        ImageView toolbar_img_logo_left = findViewById(R.id.toolbar_logo);
        toolbar_img_logo_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(MainActivity.this, MasterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Works like setupToolbar but sets a custom back indicator. Its logo handler has no exception
     * catch.
     */
    public void setupToolbarWithBack() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_home);

        ImageView toolbar_img_logo_left = findViewById(R.id.toolbar_logo);
        toolbar_img_logo_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, MasterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the event name to both analytics services only when it is non-null, and the bundle
     * goes only to Firebase. Both static handles are set in onCreate, so a call made before any
     * instance exists would find them null.
     */
    public static void logEvent(final Context context, final String eventName, final Bundle bundle, final Map<String, Object> map){
        if(eventName != null){
            firebaseAnalytics.logEvent(eventName, bundle);
            pushManager.logEvent(eventName);
        }
    }


    // ── Content Navigation Methods ────────────────────────────────────

    public void openContactUs() {
        // Exceptions from starting the activity are caught and dropped.
        try {
            Intent intent = new Intent(MainActivity.this, ContactusActivity.class);
            startActivity(intent);
            return;
        } catch (Exception ex) {
        }
    }

    public void openDealsAndOffers() {
        // Only shows a toast with the entry's title; no screen opens.
        ToastUtils.showToast(this, "DEALS AND OFFERS");
    }

    // ── Dialog Methods ────────────────────────────────────────────────


    void showErrorDialog(String msg) {

        // Returns when the activity is already destroyed, so a late network callback does not try
        // to show a dialog on it.
        if (isDestroyed())
            return;

        // A single-button dialog with no action listener, so OK only closes it. It is made
        // non-cancelable right after show.
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", msg, "ok");
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCancelable(false);
    }

    public void openEuClaim() {
        try {
            // Opens a fixed page with channel MOB in the in-app web view activity. Failures are
            // swallowed.
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);

            intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/eu-claim-form?channel=MOB");
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "EU CLAIM");
            startActivity(intent);
            return;
        } catch (Exception ex) {
        }
    }

    // ── External Link Methods ────────────────────────────────────────
    public void openFeedback() {
        try {
            User user = VistaraApplication.getCurrentUser();
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            // A signed-in user's id is appended unencoded after 'userid='. A guest gets the
            // parameter with no value.
            if (user != null) {
                intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/feedback?channel=MobileApp&userid=" + user.getCvID());
            } else {
                intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/feedback?channel=MobileApp&userid=");
            }
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "SKYLINE HELP");
            trackPage("Feedback", "Web Pages", "");
            startActivity(intent);
            return;
        } catch (Exception ex) {
        }
    }

    public void animateInternetCheck(final View view) {
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the main thread. The later collapse starts from whatever height the view
        // has when it runs.
        expand(view);

        final Handler handler = new Handler();
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                collapse(view);
            }
        };

        // Collapse the view again after two seconds
        handler.postDelayed(mPendingRunnable, 2000);
    }

    // ── UI Component Methods ──────────────────────────────────────────

    public void openFlightSchedule() {
        // Records a page view, then starts the flight schedule activity. The drawer's menu id 8
        // calls this.
        trackPage("Flight Schedule", "Web Pages", "");
        startActivity(new Intent(this, FlightScheduleActivity.class));
    }

    public void showHomeFragment() {
        // Looks up the home fragment by its class-name tag and adds one only when none is present,
        // so repeated Home taps keep the existing instance. The launching intent's START_SCREEN
        // extra, default 0, goes to the new fragment.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (frag == null)
            addFragment(HomeFragment.newInstance(getIntent().getIntExtra("START_SCREEN", 0)), HomeFragment.class.getName());
    }

    public void openVistaraWorld() {
        startActivity(new Intent(this, VistaraWorldActivity.class));
    }

    @Override
    public void onCardDateSelected(String label, final String url, int start, int end, TextView view) {
        // Turns the characters from start to end of the label into a link, with a clickable span
        // and an underline span over the same range. start and end must lie within the label,
        // because setSpan rejects ranges outside the text.
        SpannableString ss = new SpannableString(label);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
                // The url is a format string whose placeholder takes the country-based path
                // segment from AppPrefs. A url with no placeholder is used as it is.
                MainActivity.this.openLink(String.format(url, AppPrefs.getCountryBasedUrl(MainActivity.this.getApplicationContext())));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set and super is not called, so the underline comes from the
                // separate UnderlineSpan.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ss.setSpan(underlineSpan, start, end, 0);

        view.setText(ss);
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCustomAction() {
        // Runs when the session-expired dialog's action fires, because only showSuccessDialog
        // registers this listener.
        forceLogout();
    }

    public void clearSessionAndRestart() {
        // Clears only the in-memory user and restarts the task at the sign-in screen. Unlike
        // forceLogout, it does not record the sign-out flag or reset the error code and the static
        // signed-in flag.
        VistaraApplication.setCurrentUser(null);
        Intent i = new Intent(MainActivity.this, AuthenticationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    public void showSuccessDialog(String msg) {

        // Used for session-expired answers and returns early on a destroyed activity. This
        // activity is registered as the action listener, so the dialog's action leads to
        // onCustomAction and forceLogout. A static action code of 900 is set on the dialog class
        // before showing.
        if (isDestroyed())
            return;

        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", msg, "ok");
        dialog.setCustomActionListener(this);
        AlertDialogFragment.setActionCode(900);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCancelable(false);
    }

    public void openManageBooking() {
        // Starts the manage booking activity with no sign-in check.
        startActivity(new Intent(this, ManageBookingActivityRwd.class));
    }

    public void openOffers() {
        try {
            // Tracks a page view and opens the fixed offers page in the web view activity.
            // Failures are swallowed.
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/plantravel/deals-offers");
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "OFFERS");
            trackPage("Offers", "Web Pages", "");
            startActivity(intent);
            return;
        } catch (Exception ex) {
        }
    }

    // ── Navigation Actions ────────────────────────────────────────────

    /**
     * Preferences/Country selection
     */
    public void openPreferences() {
        // Request code 1000 must match the check in onActivityResult, or the drawer will not
        // refresh after a country change.
        startActivityForResult(new Intent(this, PreferenceActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Refreshes the drawer adapter only when the preference screen returns RESULT_OK; leaving
        // it with back keeps the drawer as it was.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (navigationDrawer != null) {
                navigationDrawer.refreshAdapter();
            }
        }

        // super runs last and for every request code, so fragments still receive their own
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void navigateFeedback() {
        User user = VistaraApplication.getCurrentUser();
        Intent i = new Intent(this, ClubVistaraActivity.class);
        // A valid loyalty user gets the member section. Anyone else, including a valid user
        // without loyalty, gets the guest section and a why-join analytics action.
        if (user != null && user.isValid() && user.isLoyalty()) {
            i.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.VISTARA_USER);
        } else {
            AnalyticsTracker.trackAction("Why_Join_Club_Skyline_Link_Clicked");
            i.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.GUEST_USER);
        }
        startActivity(i);
    }

    @Override
    public void navigateLanguage() {
        // Opens the travel info activity at its home screen.
        Intent intent = new Intent(this, TravelInfoActivity.class);
        intent.putExtra(TravelInfoActivity.EXTRA_SCREEN, TravelInfoActivity.Screen.HOME);
        startActivity(intent);
    }

    @Override
    public void navigateSettings() {
        // Opens the manage booking activity, the same target as openManageBooking.
        startActivity(new Intent(this, ManageBookingActivityRwd.class));
    }

    // ── Additional Navigation Methods ────────────────────────────────

    @Override
    public void navigateLogout() {
        // Starts the flight status activity. The drawer's Flight Status entry calls this.
        startActivity(new Intent(this, FlightStatusActivity.class));
    }

    public void openRedeemFlight() {
        Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
        String countryStr = AppPrefs.getCountryBasedUrl(this);
        // A stored country value of 'trip', ignoring case, is sent as 'in'; any other value is
        // sent as it is. The payload joins email, access token and the upper-cased country with
        // '|', so 'trip' ends the payload with '|IN'. Guests give an empty payload.
        String countryCode = countryStr.equalsIgnoreCase("trip") ? "in" : countryStr;
        String postData = VistaraApplication.getCurrentUser() != null ? VistaraApplication.getCurrentUser().getEmailId() + "|" + VistaraApplication.getCurrentUser().getAccessToken() + "|" + countryCode.toUpperCase() : "";

        try {
            // The payload goes through Crypto.encrypt before it is added to the url. If encrypt
            // throws one of the caught exceptions, neither the url nor the heading is set, yet the
            // page view is still tracked and the activity still starts.
            intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/mobileRedemptionPage?CHANNEL=MOBILE&flow=REDEEM&data=" + Crypto.encrypt(postData));
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "REDEEM FLIGHT");
        } catch (NoSuchPaddingException e) {

        } catch (NoSuchAlgorithmException e) {

        } catch (InvalidKeyException e) {

        } catch (BadPaddingException e) {

        } catch (IllegalBlockSizeException e) {

        }
        trackPage("Redeem Flight", "Web Pages", "");
        startActivity(intent);
    }

    public void openSignup() {
        startActivity(new Intent(this, SignupActivity.class));
    }

    public void openTermsAndConditions() {
        try {
            // Opens the fixed terms page in the web view activity and records a page view.
            // Failures are swallowed.
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra(AnalyticsConstants.URL_KEY, "https://www.airskyline.example/content/airskyline-mobile/in/en/terms-and-conditions");
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "TERMS AND CONDITIONS");
            trackPage("Terms and Conditions", "Web Pages", "");
            startActivity(intent);
            return;
        } catch (Exception ex) {
        }
    }

}
