/*
 * Hosts a booking search flow in a single content frame, swapping fragments in and out, and keeps
 * the booking session alive with two Handler timers. startInactivityTimer waits eight minutes. It
 * then either shows a YES/NO warning, where YES calls extendSession, or it posts
 * sessionTimeoutTask two minutes later. That task resets to the search fragment and shows a
 * timeout dialog. Dialogs that come up while the activity is paused are held in
 * pendingDialogMessage or isWarningPending and shown from onResume. Back and the toolbar home
 * button run the same logic to return to the search fragment, ask to clear data, or finish.
 */
package com.valvovia.tsal.activitymbe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import airport.search.AirportSearchFragment;
import errors.ApiError;
import app.flights.EventBus;
import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;
import events.RefreshEvent;

import com.google.android.material.snackbar.Snackbar;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReq;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReqDTO;
import com.valvovia.tsal.dto.extendSession.response.ExtendSessionResDTO;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.screen1request.RecentSearchDTA;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.Passenger;
import com.valvovia.tsal.dto.staticData.FareRule;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives airport picks and recent-search taps from child fragments, puts the search fragment
 * back in the content frame and forwards the pick to it.
 */
public class MBEMainActivity extends MainActivity implements AirportSearchFragment.OnAirportSelectedListener ,RecentSearchFragment.RecentSearchListener {




    public interface AirportSelectionListener {
        void onAirportSelected(Airport airport, int code);
    }


    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    public static String bookingToken;

    public static String savedTripType;

    public static String pendingOrigin = "";
    public static String pendingDestination = "";
    public static String pendingTravelDate = "";

    /**
     * When true, back with no tagged fragment asks whether to clear prefilled data. When false,
     * back goes straight to the search fragment and then sets this back to true.
     */
    private boolean isAtRootScreen = true;
    private List<FareRule> outboundFareRules;
    private List<FareRule> returnFareRules;
    private VistaraDbHelper fareRuleRepository;

    public static boolean isBookingActive = false;

    /**
     * The search is passed on one second later, which lets the asynchronously committed replace
     * attach the search fragment before it receives the search.
     */
    @Override
    public void onRecentSearchClick(View view, final RecentSearchDTA recentSearch) {
        // Whichever branch runs, the static flag ends true, so every instance sees it.
        if (!isOnSearchScreen) {
            isOnSearchScreen = true;
        }
        addFragment(searchFragment, MBEMainActivity.class.getSimpleName());

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                searchFragment.onRecentSearchSelected(recentSearch);
            }
        }, 1000);
    }

    public interface RecentSearchListener {
        void onRecentSearchSelected(RecentSearchDTA recentSearch);
    }


    /**
     * Handles only the two listed codes, compared case-insensitively, and returns true for them.
     * Any other code returns false so the caller can deal with it. A null errorCode throws
     * NullPointerException at the first comparison.
     */
    public boolean handleTimeoutError(String errorCode) {
        if (errorCode.equalsIgnoreCase("A0001") || errorCode.equalsIgnoreCase("A0003")) {
            // The session id is dropped before the dialog appears, so no request made while it is
            // open reuses it. OK then calls resetToSearchScreen, which clears it again.
            setJsessionId(null);
            AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(
                    AlertDialogFragment.DialogType.SINGLE,
                    "",
                    getResources().getString(R.string.booking_time_out),
                    "OK"
            );

            dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                     resetToSearchScreen();
                }

                @Override
                public void onNegativeClick() {
                    }


                @Override
                public void onNeutralClick() {
                }
            });

            dialog.show(getSupportFragmentManager(), MBEMainActivity.class.getSimpleName());
            return true;
        }
        return false;
    }


    /**
     * Holds both the extension warning and the timeout dialog, so showErrorDialog and
     * sessionTimeoutTask can dismiss whichever one is showing.
     */
    private AlertDialogFragment sessionDialog;
    /**
     * Set to the moment of the eight-minute tick plus two minutes, and handed to
     * showSessionWarning.
     */
    private Calendar sessionExpiry;
    private SafeDialogFragment messageDialog;

    public boolean isGroupBooking = false;
    public boolean isInfantOnly = false;

    public String currencyCode ;

    private Handler sessionHandler;
    private Handler inactivityHandler;

    public boolean isResumed = false;
    /**
     * Error text saved by showErrorDialog while paused. null means nothing is waiting for
     * onResume.
     */
    private String pendingDialogMessage = null;

    private List<Passenger> passengers;

    private String recordLocator;

    private String promoCode;

    /**
     * Set in onAttachFragment. It receives every onActivityResult call once set.
     */
    private ActivityResultListener loginFragment;

    private String jsessionId;

    /**
     * Set when the eight-minute tick fires while paused, so onResume shows the warning instead.
     */
    private boolean isWarningPending = false;

    public boolean isSessionExpired = false;

    /**
     * While true, the eight-minute tick offers an extension. Once it turns false, the tick
     * schedules the timeout directly.
     */
    private boolean isSessionEnabled = false;
    /**
     * Counts warnings shown while extensions are on. At 2, the next tick schedules the timeout
     * instead and resets the count to 0.
     */
    private int extendCount = 0;

    /**
     * 8 * 60 * 1000 = 480000 ms of inactivity before the warning.
     */
    private final int inactivityTimeoutMs = 8 * 60 * 1000;

    /**
     * 2 * 60 * 1000 = 120000 ms, the gap between the warning and the forced timeout.
     */
    private final int retryDelayMs = 2 * 60 * 1000;


    private Screen1BookingSearch searchFragment;

    public boolean isPromoApplied = false;


    public boolean isRoundTrip;

    public boolean isArmedForces;

    public Date departureDate;
    public Date returnDate;
    public Airport departureAirport;
    public Airport arrivalAirport;
    public int adultCount;
    public int childCount;
    public int infantCount;

    public String travelClass;


    public boolean isDomesticTrip;

    public static String savedCabinCode;

    public static String savedPromoState;

    public static String savedContactState;
    public static String lastSearchQuery;

    public static boolean isOnSearchScreen = false;
    public static String flowId;

    // Runs when the session has run out: returns to the search screen and tells the user
    private Runnable sessionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ToastUtils.logWarning("-----------inside 10min timer----------", "------------inside 10min timer---------");
            // The warning is dismissed only while resumed, because dismissing a fragment dialog
            // after its state is saved can throw IllegalStateException.
            if (sessionDialog != null && sessionDialog.getDialog() != null && sessionDialog.getDialog().isShowing() && MBEMainActivity.this.isResumed) {
                sessionDialog.dismiss();
            }
            // Runs even while paused, since addFragment commits allowing state loss.
            resetToSearchScreen();
            // While paused, no timeout dialog is shown and nothing is queued for onResume.
            if (MBEMainActivity.this.isResumed) {
                sessionDialog = AlertDialogFragment.newSingleInstance(
                        AlertDialogFragment.DialogType.SINGLE,
                        "",
                        MBEMainActivity.this.getResources().getString(R.string.booking_time_out),
                        "OK"
                );
                sessionDialog.setCancelable(false);
                sessionDialog.show(getSupportFragmentManager(), MBEMainActivity.class.getSimpleName());
                sessionDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        EventBus.post(RefreshEvent.INSTANCE);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                    @Override
                    public void onNeutralClick() {
                    }
                });
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
       }



    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Matched by simple class name: only the late-login step gets activity results.
        if (fragment.getClass().getSimpleName().equals("LateLoginFragment")) {
            // The cast throws ClassCastException if a fragment with that class name does not
            // implement ActivityResultListener.
            loginFragment = (ActivityResultListener) fragment;
        }
    }

    /**
     * Unlike onRecentSearchClick, hands the airport over right after the replace is queued, with
     * no delay.
     */
    @Override
    public void onAirportClick(View view, Airport airport, int selectType) {
        addFragment(searchFragment, MBEMainActivity.class.getSimpleName());
        searchFragment.onAirportSelected(airport, selectType);
    }

    /**
     * Shows a progress dialog and sends an extend request carrying the current session id. Each
     * outcome dismisses the dialog and returns early if the activity is destroyed. A true status
     * restarts the eight-minute timer. A null response or false status resets to search but still
     * restarts it. An error resets without restarting it.
     */
    private void extendSession() {
        final CircularProgressDialog progressDialog = CircularProgressDialog.newInstance("Extending your session...");

        DataHelper.getInstance(this).extendSession(new ResultListener<ExtendSessionResDTO>() {

            @Override
            public void onResult(ExtendSessionResDTO response) {
                // dismissAllowingStateLoss lets the dialog close even when the callback arrives
                // after the activity saved its state.
                if (progressDialog.isVisible()) {
                    progressDialog.dismissAllowingStateLoss();
                }
                if (isDestroyed()) return;
                // Removes a timeout task posted on sessionHandler, such as the one the disabled
                // branch of the tick schedules alongside the warning.
                cancelSessionTimer();

                if (response == null || !response.getStatus()) {
                    Toast.makeText(MBEMainActivity.this, MBEMainActivity.this.getResources().getString(R.string.manage_booking_restart_session), Toast.LENGTH_SHORT).show();

                    resetToSearchScreen();
                }
                startInactivityTimer();
            }

            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onError(ApiError error) {
                if (progressDialog.isVisible()) {
                    progressDialog.dismissAllowingStateLoss();
                }
                if (isDestroyed()) return;


                     // A non-empty server message goes to the error dialog. Otherwise a generic
                     // toast is shown.
                     if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    String message = error.getMessage();
                    showErrorDialog(message);
                } else {
                     Toast.makeText(MBEMainActivity.this, MBEMainActivity.this.getResources().getString(R.string.booking_new_session), Toast.LENGTH_SHORT).show();
                }
                // Only inactivityHandler is cleared here. A timeout task already posted on
                // sessionHandler stays scheduled.
                cancelInactivityTimer();
                resetToSearchScreen();
            }
        }, buildExtendSessionRequest(), MBEMainActivity.class.getSimpleName());

        progressDialog.show(getSupportFragmentManager(), MBEMainActivity.class.getSimpleName());
    }

    /**
     * Puts the current session id into the headers and sets the extend flag. A null id is placed
     * in the request as it is.
     */
    private ExtendSessionReqDTO buildExtendSessionRequest() {
        ExtendSessionReqDTO reqDto = new ExtendSessionReqDTO();
        ExtendSessionReq extendSessionReq = new ExtendSessionReq();

        Headers headers = new Headers();
        headers.setJsessionId(getJsessionId());
        extendSessionReq.setHeaders(headers);

        extendSessionReq.setExtendSession(true);

        reqDto.setExtendSessionReq(extendSessionReq);

        return reqDto;
    }

    // Asks whether to extend the session; YES extends it, NO lets it time out
    private void showSessionWarning(Calendar sessionExpiry) {
        sessionDialog = AlertDialogFragment.newDoubleInstance(
                AlertDialogFragment.DialogType.DOUBLE,
                "",
                getResources().getString(R.string.booking_time_out_warning),
                "YES",
                "NO"
        );

        // Not cancelable, so the user has to pick YES or NO.
        sessionDialog.setCancelable(false);
        sessionDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // With extensions on, YES also posts a restart of the timer eight minutes later.
                // The post is held by inactivityHandler, so the stopTimers call in any later
                // startInactivityTimer removes it.
                if (isSessionEnabled) {

                    inactivityHandler = new Handler();
                    inactivityHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startInactivityTimer();
                        }
                    }, inactivityTimeoutMs);
                }
                extendSession();
            }

            @Override
            public void onNegativeClick() {
                // NO posts a refresh event. With extensions on, it also schedules the timeout two
                // minutes later, resets the count and turns extensions off. With extensions off,
                // the timeout posted by the tick is already pending.
                EventBus.post(RefreshEvent.INSTANCE);
                if (isSessionEnabled) {
                    sessionHandler = new Handler();
                    sessionHandler.postDelayed(sessionTimeoutTask, retryDelayMs);
                    extendCount = 0;
                    setSessionEnabled(false);
                }
            }

            @Override
            public void onNeutralClick() {
            }
        });

        sessionDialog.show(getSupportFragmentManager(), MBEMainActivity.class.getSimpleName());
    }

    /**
     * Yes runs dialogCallback. No only closes the dialog and leaves the current screen as it is.
     */
    private void confirmClearPrefilledData() {
        AlertDialogFragment dialog = AlertDialogFragment.newDoubleInstance(
                AlertDialogFragment.DialogType.DOUBLE,
                "",
                "Your pre-filled data will be cleared. Do you want to continue your booking from the beginning?",
                "Yes",
                "No"
        );

        dialog.setCancelable(false);
        dialog.setButtonListener(dialogCallback);

        dialog.show(getSupportFragmentManager(), MBEMainActivity.class.getSimpleName());
    }

    /**
     * Stops both timers before showing the search fragment, so no warning or timeout fires on the
     * fresh search.
     */
    AlertDialogFragment.OnButtonClickListener dialogCallback = new AlertDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveClick() {
            if (!isOnSearchScreen) {
                isOnSearchScreen = true;
            }
            stopTimers();

            addFragment(searchFragment, MBEMainActivity.class.getSimpleName());
        }

        @Override
        public void onNegativeClick() {

        }

        @Override
        public void onNeutralClick() {

        }
    };




    /**
     * Does nothing unless the keyboard is accepting text and a focused view with a window token
     * exists.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


        /**
         * Closes the last dialog created by showErrorDialog. A deferred one that was never shown
         * has no Dialog, so it is left alone.
         */
        public void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.getDialog() != null) {
            messageDialog.getDialog().dismiss();
        }
    }

    public List<FareRule> getOutboundFareRules() {
        return outboundFareRules;
    }

    public List<FareRule> getReturnFareRules() {
        return returnFareRules;
    }

    /**
     * true only when a current user exists and reports itself valid.
     */
    @Override
    public boolean refreshNavigationDrawer() {
        User currentUser = VistaraApplication.getCurrentUser();
        if (currentUser != null && currentUser.isValid()) {
            return true;
        }
        return false;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public String getPromoCode() {
        return promoCode;
    }

    /**
     * Replaces whatever content_frame holds and adds no back stack entry. Allowing state loss lets
     * the timer tasks call this while the activity is paused.
     */
    @Override
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    public String getJsessionId() {
        return jsessionId;
    }

    /**
     * Clears the session id and shows the search fragment. Both timers keep running.
     */
    public void resetToSearchScreen() {
        setJsessionId(null);
        if (!isOnSearchScreen) {
            isOnSearchScreen = true;
        }
        addFragment(searchFragment, MBEMainActivity.class.getSimpleName());
    }

    /**
     * Clears only the handler last assigned to sessionHandler. Each schedule creates a new
     * Handler, so a task posted on an earlier one stays queued.
     */
    public void cancelSessionTimer() {
        if (sessionHandler != null) {
            sessionHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Both lists stay null until their load method runs. false selects outbound rules and true
     * selects return rules.
     */
    public void loadOutboundFareRules() {
        outboundFareRules = fareRuleRepository.getFareRules(false);
    }

    public void loadReturnFareRules() {
        returnFareRules = fareRuleRepository.getFareRules(true);
    }

    public void setSessionEnabled(boolean sessionEnabled) {
        isSessionEnabled = sessionEnabled;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    /**
     * Any open session dialog is closed first. The message is then shown with a close button, or
     * saved for onResume while paused. messageDialog is set in both cases.
     */
    public void showErrorDialog(String apiError) {
        if (sessionDialog != null && sessionDialog.getDialog() != null && sessionDialog.getDialog().isShowing()) {
            sessionDialog.dismiss();
        }

        // Checked after dismissing so that no new dialog is attached to a destroyed activity.
        if (isDestroyed()) return;

        SafeDialogFragment dialogFragment = AlertDialogFragment.newSingleInstance(
                AlertDialogFragment.DialogType.SINGLE,
                "",
                apiError,
                "close"
        );

        messageDialog = dialogFragment;

        if (isResumed) {
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        } else {
            // Shown later from onResume
            pendingDialogMessage = apiError;
        }
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setJsessionId(String jsessionId) {
        this.jsessionId = jsessionId;
    }

    public void setAtRootScreen(boolean atRootScreen) {
        this.isAtRootScreen = atRootScreen;
    }

    public void showSnackbar(String message, View anchorView) {
        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.vistara_gold));
        snackbar.show();
    }

    // After 8 minutes, either warns the user or schedules the session timeout
    public void startInactivityTimer() {
        // Cancels any earlier timers first, so a second call restarts the eight minutes instead of
        // stacking tasks.
        stopTimers();
        ToastUtils.logWarning("--------------start timer------------", "-------------------start timer-------------");
        inactivityHandler = new Handler();
        inactivityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.logWarning("-----------inside 8min timer----------", "------------inside 8min timer---------");
                // Example with extensions on and successful extensions in between: the first tick
                // sets extendCount to 1 and warns, the second sets it to 2 and warns. The third
                // sees 2, posts the timeout for two minutes later, resets the count and turns
                // extensions off.
                if (isSessionEnabled) {
                   if (extendCount >= 2) {
                        sessionHandler = new Handler();
                        sessionHandler.postDelayed(sessionTimeoutTask, retryDelayMs);
                        extendCount = 0;
                        setSessionEnabled(false);
                        return;
                    }
                    extendCount++;
                    // The expiry is two minutes after the tick, matching retryDelayMs.
                    sessionExpiry = Calendar.getInstance();
                    sessionExpiry.add(Calendar.MINUTE, 2);
                   if (isResumed) {
                        showSessionWarning(sessionExpiry);
                       } else {
                         isWarningPending = true;
                   }
                } else {
                    // With extensions off, the timeout is posted together with the warning. A
                    // successful YES extension cancels it through cancelSessionTimer.
                    sessionHandler = new Handler();
                    sessionHandler.postDelayed(sessionTimeoutTask, retryDelayMs);
                     sessionExpiry = Calendar.getInstance();
                    sessionExpiry.add(Calendar.MINUTE, 2);
                    if (isResumed) {
                        showSessionWarning(sessionExpiry);
                 } else {
                        isWarningPending = true;
                    }
                }
            }
        }, inactivityTimeoutMs);
     }

    public void cancelInactivityTimer() {
        if (inactivityHandler != null) {
            inactivityHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stopTimers() {
        ToastUtils.logWarning("--------------stop timer------------", "-------------------stop timer-------------");
        cancelInactivityTimer();
        cancelSessionTimer();
    }

    /**
     * Passes every result to the late-login fragment once one has attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pops the back stack if it has entries. Otherwise, with no fragment under this activity's
     * tag, it either asks to clear data at the root or returns to search. Because searchFragment
     * is always added under that tag, back from the search screen finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MBEMainActivity.class.getSimpleName());
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (fragment == null) {
                if (isAtRootScreen) {
                    confirmClearPrefilledData();
                } else {
                    if (!isOnSearchScreen) {
                        isOnSearchScreen = true;
                    }
                    isAtRootScreen = true;
                    // Same effect as setJsessionId(null).
                    jsessionId = null;
                    addFragment(searchFragment, MBEMainActivity.class.getSimpleName());
                }
            } else finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbe_main);
        setupToolbar();

        // Static fields outlive the activity, so flowId is reset for each new activity.
        flowId = "";
        fareRuleRepository = VistaraDbHelper.getInstance(MBEMainActivity.this);

        searchFragment = Screen1BookingSearch.newInstance();
        addFragment(searchFragment, MBEMainActivity.class.getSimpleName());


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mbe_main, menu);
        return true;
    }

    /**
     * Home runs the same steps as onBackPressed. Other items are not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MBEMainActivity.class.getSimpleName());
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (fragment == null) {
                    if (isAtRootScreen) {
                        confirmClearPrefilledData();
                    } else {
                        if (!isOnSearchScreen) {
                            isOnSearchScreen = true;
                        }
                        isAtRootScreen = true;
                        jsessionId = null;
                        addFragment(searchFragment, MBEMainActivity.class.getSimpleName());

                    }
                } else {
                    finish();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // A pending error takes precedence: isWarningPending is cleared first, so a deferred
        // warning is dropped.
        if (pendingDialogMessage != null) {
            isWarningPending = false;
            showErrorDialog(pendingDialogMessage);
             pendingDialogMessage = null;
        }

        if (isWarningPending) {
            showSessionWarning(sessionExpiry);

            isWarningPending = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cleared here, so dialogs stay deferred after the activity is no longer visible.
        isResumed = false;
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Country code of the phone number being changed, without its "+", set by ModifyPhoneDialog.
     */
    public static String phoneCountryCode;
}
