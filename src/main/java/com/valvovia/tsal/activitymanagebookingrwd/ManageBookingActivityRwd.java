/*
 * Hosts the manage-booking screens in content_frame, looks up a booking by PNR and last name and
 * opens the result in ManageBookingActivity, and runs a two-stage session timer around the stored
 * jsessionId. startCountdown waits sessionTimeoutMs and then offers to extend the session; if
 * nothing stops it, timeoutRunnable fires warningLeadMs later and returns the user to the booking
 * form. While the activity is paused, UI work is not done directly: resumed gates it, and
 * pendingRefresh, pendingMessage and pendingExtendPrompt record what onResume must replay. Back
 * and Up presses can be intercepted by a confirmation dialog while warnOnBack is set.
 */
package com.valvovia.tsal.activitymanagebookingrwd;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;

import com.google.android.material.snackbar.Snackbar;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReq;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReqDTO;
import com.valvovia.tsal.dto.extendSession.response.ExtendSessionResDTO;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;
import com.valvovia.tsal.dto.managebooking.models.SelectedSeats;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.ManageBookingReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.PNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.RetrievePNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.staticData.MealList;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import errors.ApiError;

public class ManageBookingActivityRwd extends MainActivity  implements ManageBookingFragment.BookingListener {

    private ManageBookingFragment bookingFragment;
    private PNRRes pnrResponse, pnrSnapshot;
    private MyTripsRes myTrips;
    private String lastName, pnr;
    /**
     * These static fields are shared by every instance of this activity and by any other class
     * that reads them; showBookingDetails picks which screen showBookingFragment rebuilds.
     */
    public static ManageBookingReq manageBookingRequest = new ManageBookingReq();
    public static boolean showBookingDetails = false;
    private String jsessionId = null;
    private SelectedSeats selectedSeats = new SelectedSeats();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public NavigationDrawer navigationDrawer3;
    /**
     * Static, so the value outlives a single activity instance even though it is written through
     * an instance setter.
     */
    private static int remainingTime;
    public static ArrayList<String> recentPnrs=new ArrayList<>();
    public static boolean isReloading=false;

    private Handler sessionHandler;
    private Handler countdownHandler;
    private boolean suppressed =false;

    /**
     * True between onResume and onPause. Timer callbacks and showBookingFragment check it before
     * touching fragments or dialogs.
     */
    boolean resumed =false;
    /**
     * Set when showBookingFragment is asked to run while paused, or when the delayed trips commit
     * finds the state already saved. onResume then runs showBookingFragment again.
     */
    boolean pendingRefresh =false;
    private String pendingMessage=null;
    private AlertDialogFragment activeDialog;
    private boolean ignoreTimeout;
    private Calendar sessionExpiry;
    /**
     * Set when the extend-session warning comes due while paused, so onResume shows it then.
     */
    private boolean pendingExtendPrompt=false;

    /**
     * 8 * 60 * 1000 = 480000 ms until the extend prompt, then 2 * 60 * 1000 = 120000 ms until
     * timeout. An untouched session therefore times out 10 minutes after startCountdown.
     */
    private int sessionTimeoutMs = 8 * 60 * 1000;
    private int warningLeadMs = 2 * 60 * 1000;

    private boolean warnOnBack =true;
    /**
     * Listener for the back-press warning. "Yes" stops both timers, drops the session id and
     * rebuilds the booking screen, so a late timeoutRunnable cannot run on the abandoned session.
     */
    AlertDialogFragment.OnButtonClickListener dialogListener = new AlertDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveClick() {
            cancelAllTimers();
            setJsessionId(null);
            showBookingFragment();
            setIgnoreTimeout(false);
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onNeutralClick() {
        }
    };

    /**
     * Fires warningLeadMs after the extend prompt unless cancelCountdown removes it first.
     * Pressing "NO" on the prompt does not cancel it, so the timeout still arrives on schedule.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The warning dialog is dismissed only while it is showing and the activity is
            // resumed. Dismissing it after the state is saved would not be safe.
            if (activeDialog != null && activeDialog.getDialog() != null && activeDialog.getDialog().isShowing() && resumed)
                activeDialog.dismiss();

            // Clears the deferred prompt so that a later onResume does not offer to extend a
            // session that has already expired.
            pendingExtendPrompt = false;

            showBookingFragment();

            if (resumed) {
                activeDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", getResources().getString(R.string.booking_time_out), "OK");
                activeDialog.setCancelable(false);
                activeDialog.show(getSupportFragmentManager(), ManageBookingActivityRwd.class.getSimpleName());
            } else {
                // While paused, the message is kept and onResume shows it through showErrorDialog
                // after the deferred refresh.
                pendingMessage = getResources().getString(R.string.booking_time_out);
            }
        }
    };

    public void cancelCountdown() {
        // removeCallbacksAndMessages(null) drops every runnable still queued on the handler, here
        // the pending timeoutRunnable.
        if (countdownHandler != null)
            countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces the current fragment and records the transaction under tag, so Back restores the
     * previous fragment.
     */
    public void addFragment2(Fragment fragment, String tag) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Adds newFragment over oldFragment and only hides oldFragment, so the old one keeps its view
     * and state. Popping this entry shows it again unchanged.
     */
    public void replaceFragment(Fragment oldFragment, Fragment newFragment, String tag) {
         FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(R.id.content_frame, newFragment, tag);

        ft.hide(oldFragment);

        ft.addToBackStack(tag);

        ft.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops both handlers so that no timer callback runs against a destroyed activity.
        cancelAllTimers();
    }

    public void cancelSessionTimer() {
        if (sessionHandler != null)
            sessionHandler.removeCallbacksAndMessages(null);
    }

    public void cancelAllTimers() {
        cancelSessionTimer();
        cancelCountdown();
    }

    public MyTripsRes getMyTrips() {
        return myTrips;
    }

    public void setMyTrips(MyTripsRes myTrips) {
        this.myTrips = myTrips;
    }

    public void setIgnoreTimeout(boolean ignoreTimeout) {
        this.ignoreTimeout = ignoreTimeout;
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment, tag);
        ft.commit();
    }

    public String getLastName() {
        return lastName;
    }

    public class MealOption {
        MealOption(String mealName, String mealCode) {
            this.mealName = mealName;
            this.mealCode = mealCode;
        }

        String mealName;
        String mealCode;
    }

    private ArrayList<MealOption> mealOptions;

    /**
     * Builds the meal choices with a "--" placeholder first, followed by one entry per code from
     * the session's meal list. With two codes the list holds three entries.
     */
    private ArrayList<MealOption> buildMealOptions() {
        ArrayList<MealOption> mealOptions = new ArrayList<>();
        mealOptions.add(new MealOption("--", "--"));

        MealList meals = new MealList();
        meals = MainActivity.sessionManager.getMealList();

        // Additional Meals
        if (meals != null && meals.getMealCode() != null && meals.getMealName() != null) {
            // The count comes from the code list and names are read at the same index, so the name
            // list must be at least as long as the code list.
            int noMeals = meals.getMealCode().size();
            for (int j = 0; j < noMeals; j++)
                mealOptions.add(new MealOption(meals.getMealName().get(j), meals.getMealCode().get(j)));
        }

        return mealOptions;
    }

    public String getPnr() {
        return pnr;
    }


    public void setPnrSnapshot(PNRRes pnrSnapshot) {
        this.pnrSnapshot = pnrSnapshot;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getJsessionId() {
        return jsessionId;
    }

    public void setPnrResponse(PNRRes pnrResponse) {
        this.pnrResponse = pnrResponse;
    }

    public void setRemainingTime(int remainingTime) {
        ManageBookingActivityRwd.remainingTime = remainingTime;
    }

    /**
     * Rebuilds the landing screen: the trips list when showBookingDetails is set, otherwise a
     * fresh booking form. If paused, it only sets pendingRefresh and leaves the work to onResume.
     */
    public void showBookingFragment() {

        if(!resumed)
        {
            pendingRefresh=true;
            return;
        }
        // Back presses on the rebuilt screen no longer ask for confirmation.
        setWarnOnBack(false);
        if (showBookingDetails) {
            if (getSupportFragmentManager().getBackStackEntryCount()>0) {
                // Only the top entry is popped. The trips fragment is then committed after a 1000
                // ms delay on the main looper.
                getSupportFragmentManager().popBackStack();}
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have been stopped during the delay. Committing then
                            // would fail, so the refresh is deferred to onResume instead.
                            if (getSupportFragmentManager().isStateSaved()) {
                                pendingRefresh = true;
                                return;
                            }

                            ManageBookingTripsFragment tripsFragment = ManageBookingTripsFragment
                                    .newInstance(getMyTrips());

                            AppPrefs.setVisitedMyTrips(ManageBookingActivityRwd.this, true);
                            ManageBookingActivityRwd.isReloading = false;

                            addFragment(
                                    tripsFragment,
                                    ManageBookingActivityRwd.class.getSimpleName()
                            );
                        }
                    }, 1000);
        }
        else {
            // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops the whole back stack before
            // the new booking form replaces the content.
            getSupportFragmentManager().popBackStack(null, 1);

            bookingFragment = ManageBookingFragment.newInstance();
            bookingFragment.setListener(this);

            addFragment(bookingFragment, ManageBookingActivityRwd.class.getSimpleName());
        }
    }

    public void setJsessionId(String jsessionId) {
        this.jsessionId = jsessionId;
    }

    /**
     * Retrieves the booking and opens it in ManageBookingActivity at its summary, handing over the
     * reply and its session; trips given (a row of My Trips) lie under the summary there.
     */
    public void retrieveBooking(final String pnr, final String lastName, final MyTripsRes trips) {
        CircularProgressDialog progressDialog = CircularProgressDialog.newInstance("Retrieving details...");
        PNRReq request = new PNRReq();
        RetrievePNRReq retrievePNRReq = new RetrievePNRReq();
        retrievePNRReq.setPnrNo(pnr);
        retrievePNRReq.setLastName(lastName);
        try {
            // Sends the app's installed versionName. A fixed version string is sent only if the
            // package lookup fails.
            retrievePNRReq.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            retrievePNRReq.setVersion("2.8.2");
        }
        request.setRetrievePNRReq(retrievePNRReq);
        DataHelper.getInstance(this).retrievePnr(new ResultListener<PNRRes>() {
            @Override
            public void onResult(PNRRes response) {
                if (progressDialog.isVisible())
                    progressDialog.dismissAllowingStateLoss();
                setPnr(pnr);
                setLastName(lastName);
                // Reads the session id from the reply headers. extendSession later sends this id.
                setJsessionId(response.getRetrievePNRRes().getHeaders().getJsessionId());
                setPnrResponse(response);
                setPnrSnapshot(response);
                Intent intent = new Intent(ManageBookingActivityRwd.this, ManageBookingActivity.class);
                // "PNR" and "LAST_NAME" are the same extra keys that onCreate reads when this
                // activity is started.
                intent.putExtra("PNR", pnr);
                intent.putExtra("LAST_NAME", lastName);
                intent.putExtra("PNR_RESPONSE", response);
                intent.putExtra("MY_TRIPS", trips);
                startActivity(intent);
            }

            @Override
            public void onError(ApiError error) {
                if (progressDialog.isVisible())
                    progressDialog.dismissAllowingStateLoss();
                // Uses the server's message when it has one, otherwise a generic
                // service-unavailable text.
                showErrorDialog(error != null && !TextUtils.isEmpty(error.getErrorMessage()) ? error.getErrorMessage() : getResources().getString(R.string.manage_booking_service_unavailable));
            }
        }, request, ManageBookingActivityRwd.class.getSimpleName());
        progressDialog.setCancelable(false);
        // The dialog is shown after the request is issued. Both callbacks dismiss it with state
        // loss allowed, and only if it is visible.
        progressDialog.show(getSupportFragmentManager(), ManageBookingActivityRwd.class.getSimpleName());
    }

    /**
     * Returns true, after clearing the session id and showing a timed-out dialog whose OK rebuilds
     * the landing screen, when code is "A0001" or "A0003" in any letter case. Returns false for
     * every other code so the caller handles it. code must be non-null.
     */
    public boolean handleSessionError(String code) {
        if (code.equalsIgnoreCase("A0001") || code.equalsIgnoreCase("A0003")) {
            setJsessionId(null);
            AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", getResources().getString(R.string.manage_booking_timed_out), "OK");
            dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    showBookingFragment();
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onNeutralClick() {
                }
            });
            dialog.show(getSupportFragmentManager(), ManageBookingActivityRwd.class.getSimpleName());
            return true;
        }

        return false;
    }

    void showErrorDialog(String errorMessage) {
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorMessage, "close");
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // Acts only when the input method is taking text and some view has focus, because the
        // window token comes from the focused view.
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSnackbar(String message, View view) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.vistara_gold));
        snackbar.show();
    }

    public void setWarnOnBack(boolean warnOnBack) {
        this.warnOnBack = warnOnBack;
    }

    /**
     * Confirmation dialog for leaving the flow. Its buttons go to dialogListener, and only "Yes"
     * acts.
     */
    private void showBackPressWarning() {
        AlertDialogFragment backDialog = AlertDialogFragment
                .newDoubleWithCodeInstance(
                        AlertDialogFragment.DialogType.DOUBLE,
                        "",
                        getResources().getString(R.string.back_press_warning),
                        "Yes",
                        "No",
                        1004
                );

        backDialog.setCancelable(false);

        backDialog.setButtonListener(dialogListener);

        backDialog.show(getSupportFragmentManager(), ManageBookingActivityRwd.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {

        // While warnOnBack is set, Back only shows the warning and nothing is popped. onCreate and
        // showBookingFragment clear the flag, and setWarnOnBack sets it again.
        if (warnOnBack) {
            showBackPressWarning();
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void startCountdown() {

        // Restarting clears both the old wait and any timeout already scheduled, so only one timer
        // chain is ever pending.
        cancelAllTimers(); // cancel previous timers

        // new Handler() binds to the calling thread's looper, so startCountdown is expected to run
        // on the main thread.
        sessionHandler = new Handler();

        sessionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                countdownHandler = new Handler();

                // Arms the final timeout and records an expiry time 2 minutes ahead, matching
                // warningLeadMs.
                countdownHandler.postDelayed(timeoutRunnable, warningLeadMs);

                sessionExpiry = Calendar.getInstance();
                sessionExpiry.add(Calendar.MINUTE, 2);

                if (resumed)
                    showTimeoutWarning(sessionExpiry);
                else
                    pendingExtendPrompt = true;

            }

        }, sessionTimeoutMs);
    }
    /**
     * "YES" calls extendSession. "NO" does nothing, so timeoutRunnable still fires when the lead
     * time ends.
     */
    private void showTimeoutWarning(final Calendar expiry) {

        activeDialog = AlertDialogFragment.newDoubleInstance(
                AlertDialogFragment.DialogType.DOUBLE,
                "",
                getResources().getString(R.string.manage_booking_time_out_warning),
                "YES",
                "NO"
        );


        activeDialog.setCancelable(false);

        activeDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                extendSession();
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onNeutralClick() {
            }
        });

        activeDialog.show(getSupportFragmentManager(), ManageBookingActivityRwd.class.getSimpleName());
    }
    @Override
    protected void onPause() {
        super.onPause();
        // From here on, timers and showBookingFragment defer their UI work instead of performing
        // it.
        resumed=false;

    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackStateWithCategory("Retrieve PNR", "Manage My Booking", "");
        if (navigationDrawer3 != null) {
            navigationDrawer3.updateUser(VistaraApplication.getCurrentUser());
            navigationDrawer3.refreshAdapter();
        }
        resumed=true;
        // A pending refresh takes priority and returns early, so a pending extend prompt waits for
        // a later resume. timeoutRunnable also clears that prompt once it fires.
        if(pendingRefresh) {
            showBookingFragment();
            pendingRefresh=false;
            if(!(pendingMessage==null))
            {
                showErrorDialog(pendingMessage);
                pendingMessage=null;
            }
            return;
        }
        if(pendingExtendPrompt) {
            showTimeoutWarning(sessionExpiry);
            pendingExtendPrompt=false;
        }
    }
    /**
     * The persistable overload has an empty body, so nothing is written to either bundle through
     * it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_pnr);
        // PNR and last name are optional extras. Without extras both stay null.
        if (getIntent().getExtras() != null) {
            lastName = getIntent().getExtras().getString("LAST_NAME");
            pnr = getIntent().getExtras().getString("PNR");
        }
        setupToolbar();

        mealOptions = buildMealOptions();
        bookingFragment = ManageBookingFragment.newInstance();
        bookingFragment.setListener(this);
        navigationDrawer3 = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        setupDrawerListeners((ExpandableListView) this.findViewById(R.id.list_drawer), (DrawerLayout) this.findViewById(R.id.drawer_layout));

        // The first screen is the booking form, so Back leaves without a confirmation dialog.
        setWarnOnBack(false);
        addFragment(bookingFragment, ManageBookingActivityRwd.class.getSimpleName());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_manage_pnr, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up follows the same rule as Back, except that with an empty back stack it opens
            // MasterActivity with FLAG_ACTIVITY_CLEAR_TOP and then finishes.
            if (warnOnBack) {
                showBackPressWarning();
                // Prevent super behavior
                return true;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                Intent intent = new Intent(this, MasterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshNavMenu() {
        setNavMenuItems(navigationDrawer3);
    }

    /**
     * On a reply, the pending timeout is cancelled and a full 8-minute countdown is restarted. A
     * null reply or a false status also shows a restart toast and rebuilds the landing screen. On
     * an error, the timers are not restarted.
     */
    private void extendSession() {

        CircularProgressDialog progressDialog = CircularProgressDialog.newInstance("Extending your session...");

        DataHelper dataManager = DataHelper.getInstance(this);

        dataManager.extendSession(new ResultListener<ExtendSessionResDTO>() {

            @Override
            public void onResult(ExtendSessionResDTO extendSessionResDTO) {
                if (progressDialog.isVisible())
                    progressDialog.dismissAllowingStateLoss();

                // Removes the timeoutRunnable armed by the prompt, so it cannot fire after the
                // session has been extended.
                cancelCountdown();

                if (extendSessionResDTO == null || !extendSessionResDTO.getStatus()) {
                    Toast.makeText(ManageBookingActivityRwd.this, getResources().getString(R.string.manage_booking_restart_session), Toast.LENGTH_SHORT).show();
                    showBookingFragment();
                }

                startCountdown();

            }

            @Override
            public void onError(ApiError error) {
                if (progressDialog.isVisible())
                    progressDialog.dismissAllowingStateLoss();

                cancelCountdown();

                // Shows the server's message in a dialog when one exists, otherwise a short toast.
                // In both cases the landing screen is rebuilt afterwards.
                if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                    String message = error.getErrorMessage();

                    showErrorDialog(message);
                } else
                    Toast.makeText(ManageBookingActivityRwd.this, getResources().getString(R.string.manage_booking_creating_new_session), Toast.LENGTH_SHORT).show();

                showBookingFragment();
            }
        }, buildExtendSessionRequest(), ManageBookingActivityRwd.class.getSimpleName());

        progressDialog.show(getSupportFragmentManager(), ManageBookingActivityRwd.class.getSimpleName());
    }
    /**
     * Wraps the current jsessionId in request headers with the extend flag set. After
     * setJsessionId(null) the id sent is null.
     */
    private ExtendSessionReqDTO buildExtendSessionRequest() {
        ExtendSessionReqDTO requestDTO = new ExtendSessionReqDTO();

        ExtendSessionReq request = new ExtendSessionReq();

        Headers reqHeaders = new Headers();
        reqHeaders.setJsessionId(getJsessionId());
        request.setHeaders(reqHeaders);

        request.setExtendSession(true);
        requestDTO.setExtendSessionReq(request);

        return requestDTO;
    }

}
