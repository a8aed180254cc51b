/*
 * The screen opens empty, with a last name and PNR taken from the extras. When it is given a
 * booking retrieved elsewhere, it opens instead at that booking's summary with the session timer
 * already running. A two-stage timer first asks whether to extend the server session; after a
 * further lead time it dismisses the prompt, leaves the booking flow and reports the timeout.
 * Dialogs and navigation that come due while the activity is paused are kept in pending flags, and
 * onResume replays them in a fixed order: home, then timeout message, then extend prompt. A yes to
 * the prompt sends an extend request with the current session id and restarts the timer on
 * success; a failed extend, an error reply or a session-expiry code sends the user back instead.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.managebooking.seats.BookingSummaryFragment;
import app.menu.callbacks.ActionTask;

import com.google.android.material.snackbar.Snackbar;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReq;
import com.valvovia.tsal.dto.extendSession.request.ExtendSessionReqDTO;
import com.valvovia.tsal.dto.extendSession.response.ExtendSessionResDTO;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;
import com.valvovia.tsal.dto.managebooking.models.SelectedSeats;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.seatMap.response.SeatMapResponse;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.staticData.MealList;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import errors.ApiError;

/**
 * Host of the native manage-booking screens: the PNR form, My Trips, the booking summary, trip
 * details, seat selection and passenger edits. Holds the retrieved booking and the session timers
 * the fragments share.
 */
public class ManageBookingActivity extends MainActivity {

    /**
     * True after a direct PNR retrieve, false after My Trips; returnToBookingHome goes back to
     * the matching screen.
     */
    public static boolean flag = false;
    /**
     * processStatus of the meal service: "false" leaves the meal spinners editable.
     */
    public static String enabledFlag = "true";
    public static List<String> messages = new ArrayList<>();

    /**
     * True only between onResume and onPause; dialogs and back-stack pops happen only while it
     * holds, and otherwise the pending flags below defer them.
     */
    public boolean resumed = false;
    /**
     * Drawer fragment looked up in onCreate; findFragmentById can return null, so onResume checks
     * it before refreshing the user and the list.
     */
    public NavigationDrawer navigationDrawer2;

    /**
     * Filled from the LAST_NAME and PNR extras; both stay null when the intent carries no extras.
     */
    private String lastName, pnr;
    /**
     * Session id sent with extend requests; copied from a passed-in booking's headers, and cleared
     * by handleSessionError on an expiry code.
     */
    private String jsessionId = null;
    /**
     * A booking passed in the intent sets both to the same object; each can then be replaced
     * separately through its setter.
     */
    private PNRRes pnrResponse, pnrSummary;
    private MyTripsRes myTrips;
    private SeatMapResponse seatMap;
    /**
     * Created once and exposed only through a getter, so callers change its contents rather than
     * replace it.
     */
    private SelectedSeats selectedSeats = new SelectedSeats();
    /**
     * For a passed-in booking, the departure of the first flight segment of the first itinerary;
     * stays null when that text does not parse.
     */
    private Date selectedDate;
    private int step;
    /**
     * Boxed, so it stays null until setTripIndex is called.
     */
    private Integer tripIndex;
    private boolean sessionExtended;
    private boolean editMode;
    private ActionTask actionTask;
    /**
     * Built once in onCreate, so later changes to the stored meal list do not reach it.
     */
    private ArrayList<MealOption> mealOptions;

    /**
     * sessionHandler runs the warning stage and countdownHandler runs the final timeout. Each is
     * bound to the looper of the thread that creates it inside scheduleSessionTimeout, and
     * cancelTimers clears both.
     */
    private Handler sessionHandler;
    private Handler countdownHandler;
    /**
     * Each flag records work that came due while paused; onResume runs that work once and clears
     * the flag.
     */
    private boolean pendingHome = false;
    private boolean pendingTimeoutMessage = false;
    private boolean pendingExtendPrompt = false;
    /**
     * Latest warning or timeout dialog, kept so that timeoutRunnable can dismiss an unanswered
     * warning.
     */
    private AlertDialogFragment activeDialog;

    /**
     * Both durations are in milliseconds: the warning after 8 minutes, the timeout 2 minutes
     * later.
     */
    private int sessionTimeoutMs = 8 * 60 * 1000;
    private int warningLeadMs = 2 * 60 * 1000;

    /**
     * Name and code of one meal choice; only code in this package can construct one.
     */
    public static class MealOption {
        MealOption(String mealName, String mealCode) {
            this.mealName = mealName;
            this.mealCode = mealCode;
        }

        String mealName;
        String mealCode;

        public String getName() {
            return mealName;
        }

        public String getCode() {
            return mealCode;
        }
    }

    /**
     * Final stage of the session timer, run warningLeadMs after the warning appears or is
     * deferred. Clearing pendingExtendPrompt first means a later resume no longer offers to extend
     * a session that has already timed out.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            pendingExtendPrompt = false;
            if (activeDialog != null && activeDialog.getDialog() != null && activeDialog.getDialog().isShowing() && resumed)
                activeDialog.dismiss();

            // While paused this only sets pendingHome, and onResume pops the back stack later.
            returnToBookingHome();

            if (resumed) {
                // Not cancelable, so only OK closes it; it uses the same tag as the warning
                // dialog.
                activeDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", getResources().getString(R.string.booking_time_out), "OK");
                activeDialog.setCancelable(false);
                activeDialog.show(getSupportFragmentManager(), ManageBookingActivity.class.getSimpleName());
            } else {
                // onResume later shows this message through showErrorDialog, a dialog with a close
                // button.
                pendingTimeoutMessage = true;
            }
        }
    };

    /**
     * Meal options are built before any fragment is added. The form fragment is added only on a
     * fresh start, because after recreation the fragment manager restores fragments itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_pnr);
        if (getIntent().getExtras() != null) {
            lastName = getIntent().getExtras().getString("LAST_NAME");
            pnr = getIntent().getExtras().getString("PNR");
        }
        setupToolbar();

        mealOptions = buildMealOptions();
        navigationDrawer2 = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        setupDrawerListeners((ExpandableListView) this.findViewById(R.id.list_drawer), (DrawerLayout) this.findViewById(R.id.drawer_layout));

        PnrSearchFragment searchFragment = PnrSearchFragment.newInstance();
        if (savedInstanceState == null)
            addFragment(searchFragment, PnrSearchFragment.class.getSimpleName());
        // A booking ManageBookingActivityRwd retrieved opens at its summary, over My Trips when
        // it was chosen there, as if retrieved on this screen.
        PNRRes booking = (PNRRes) getIntent().getSerializableExtra("PNR_RESPONSE");
        // Only a booking handed over in the intent takes this path. flag is true when no My Trips
        // list came with the booking, so returnToBookingHome later goes back to the PNR form.
        if (booking != null) {
            myTrips = (MyTripsRes) getIntent().getSerializableExtra("MY_TRIPS");
            flag = myTrips == null;
            // The handed-over booking's session id carries the same server session on to this
            // screen.
            jsessionId = booking.getRetrievePNRRes().getHeaders().getJsessionId();
            pnrResponse = pnrSummary = booking;
            // Pattern yyyy-MM-dd HH:mm:ss in the US locale; a ParseException is swallowed and
            // leaves selectedDate null.
            try {
                selectedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(booking.getRetrievePNRRes().getListItinerary().get(0).getListFlightSegment().get(0).getDepartureDateTime());
            } catch (ParseException e) {
            }
            // Starts the eight-minute countdown to the extend prompt at once for the handed-over
            // booking.
            scheduleSessionTimeout();
            // The back stack becomes the form, then My Trips if present, then the summary, each
            // hiding the one below. Back therefore pops the summary, then My Trips, and reveals
            // the form.
            if (savedInstanceState == null) {
                Fragment under = searchFragment;
                if (myTrips != null)
                    hideAndAddFragment(searchFragment, under = new MyTripsFragment(), MyTripsFragment.class.getSimpleName());
                hideAndAddFragment(under, new BookingSummaryFragment(), BookingSummaryFragment.class.getSimpleName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer shows the current user afresh on each resume.
        if (navigationDrawer2 != null) {
            navigationDrawer2.updateUser(VistaraApplication.getCurrentUser());
            navigationDrawer2.refreshAdapter();
        }
        // Set before the replays below, because returnToBookingHome defers again while resumed is
        // false.
        resumed = true;
        if (pendingHome) {
            pendingHome = false;
            returnToBookingHome();
        }
        if (pendingTimeoutMessage) {
            pendingTimeoutMessage = false;
            showErrorDialog(getResources().getString(R.string.booking_time_out));
        }
        // True only when the warning stage fired while paused and the timeout stage has not yet
        // run, since timeoutRunnable clears it.
        if (pendingExtendPrompt) {
            pendingExtendPrompt = false;
            showTimeoutWarning();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, dialogs and navigation are deferred through the pending flags.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued timer callbacks so that neither stage runs after the activity is
        // destroyed.
        cancelTimers();
    }

    /**
     * The first entry "--" stands for no meal; the others come from the stored meal list.
     */
    private ArrayList<MealOption> buildMealOptions() {
        ArrayList<MealOption> options = new ArrayList<>();
        options.add(new MealOption("--", "--"));

        // Reads the meal list held by the shared session manager; if it or either inner list is
        // null, only the placeholder remains.
        MealList meals = MainActivity.sessionManager.getMealList();
        // Names and codes are parallel lists paired by index, and the loop runs over the codes, so
        // each code needs a name at the same index. With two codes and two names, the result holds
        // three entries, with the placeholder first.
        if (meals != null && meals.getMealCode() != null && meals.getMealName() != null) {
            for (int j = 0; j < meals.getMealCode().size(); j++)
                options.add(new MealOption(meals.getMealName().get(j), meals.getMealCode().get(j)));
        }
        return options;
    }

    /**
     * Returns the same list on every call, so all callers share it.
     */
    public List<MealOption> getMealOptions() {
        return mealOptions;
    }

    /**
     * Adds newFragment over oldFragment without removing it, so the hidden one keeps its views and
     * state. The back-stack entry named tag lets Back, or popBackStack with that name, show the
     * hidden fragment again.
     */
    public void hideAndAddFragment(Fragment oldFragment, Fragment newFragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_frame, newFragment, tag);
        ft.hide(oldFragment);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Removes whatever fills the content frame and puts fragment there; Back restores the previous
     * content through the entry named tag.
     */
    public void replaceWithBackStack(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Back to My Trips when the booking came from there, otherwise back to the PNR form. Deferred
     * to onResume while paused.
     */
    public void returnToBookingHome() {
        if (!resumed) {
            pendingHome = true;
            return;
        }
        // popBackStack with flag 0 pops every entry above the My Trips entry and keeps that entry.
        // The else branch runs after a direct retrieve or when no My Trips fragment exists, and it
        // pops every back-stack entry.
        if (!flag && getSupportFragmentManager().findFragmentByTag(MyTripsFragment.class.getSimpleName()) != null)
            getSupportFragmentManager().popBackStack(MyTripsFragment.class.getSimpleName(), 0);
        else
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Either handler can be null before the first schedule or before the warning stage runs, hence
     * the checks.
     */
    public void cancelTimers() {
        if (sessionHandler != null)
            sessionHandler.removeCallbacksAndMessages(null);
        if (countdownHandler != null)
            countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Restarts the two-stage timer: the extend prompt after sessionTimeoutMs, the timeout
     * warningLeadMs later.
     */
    public void scheduleSessionTimeout() {
        // Cancelling first makes each call restart the count from zero instead of adding a second
        // timer.
        cancelTimers();
        sessionHandler = new Handler();
        sessionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The countdown starts at the warning whether the prompt shows now or is deferred,
                // so an unanswered prompt still times out. With the defaults, the prompt comes
                // after 8 minutes and the timeout at 10.
                countdownHandler = new Handler();
                countdownHandler.postDelayed(timeoutRunnable, warningLeadMs);
                if (resumed)
                    showTimeoutWarning();
                else
                    pendingExtendPrompt = true;
            }
        }, sessionTimeoutMs);
    }

    /**
     * YES triggers extendSession; NO does nothing here, so the countdown already posted keeps
     * running to the timeout.
     */
    private void showTimeoutWarning() {
        activeDialog = AlertDialogFragment.newDoubleInstance(AlertDialogFragment.DialogType.DOUBLE, "",
                getResources().getString(R.string.manage_booking_time_out_warning), "YES", "NO");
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
        activeDialog.show(getSupportFragmentManager(), ManageBookingActivity.class.getSimpleName());
    }

    /**
     * Builds an extend request carrying the current session id, sends it, and shows a progress
     * dialog until a callback closes it.
     */
    private void extendSession() {
        CircularProgressDialog progressDialog = CircularProgressDialog.newInstance("Extending your session...");

        ExtendSessionReqDTO requestDTO = new ExtendSessionReqDTO();
        ExtendSessionReq request = new ExtendSessionReq();
        Headers reqHeaders = new Headers();
        reqHeaders.setJsessionId(getJsessionId());
        request.setHeaders(reqHeaders);
        request.setExtendSession(true);
        requestDTO.setExtendSessionReq(request);

        DataHelper.getInstance(this).extendSession(new ResultListener<ExtendSessionResDTO>() {
            @Override
            public void onResult(ExtendSessionResDTO extendSessionResDTO) {
                // dismissAllowingStateLoss closes the dialog even if the activity has already
                // saved its state.
                if (progressDialog.isVisible())
                    progressDialog.dismissAllowingStateLoss();
                // Clearing both stages on any reply keeps the pending timeout from firing after
                // the outcome is known.
                cancelTimers();
                // A null reply or a false status counts as a failed extend: a toast asks for a
                // restart and the user goes home. Otherwise a fresh eight-plus-two-minute cycle
                // starts.
                if (extendSessionResDTO == null || !extendSessionResDTO.getStatus()) {
                    Toast.makeText(ManageBookingActivity.this, getResources().getString(R.string.manage_booking_restart_session), Toast.LENGTH_SHORT).show();
                    returnToBookingHome();
                } else
                    scheduleSessionTimeout();
            }

            @Override
            public void onError(ApiError error) {
                if (progressDialog.isVisible())
                    progressDialog.dismissAllowingStateLoss();
                // A server message, when present, is shown in a dialog; otherwise a short toast
                // announces a new session.
                if (error != null && !TextUtils.isEmpty(error.getErrorMessage()))
                    showErrorDialog(error.getErrorMessage());
                else
                    Toast.makeText(ManageBookingActivity.this, getResources().getString(R.string.manage_booking_creating_new_session), Toast.LENGTH_SHORT).show();
                // Unlike a reply, an error always ends the booking flow.
                cancelTimers();
                returnToBookingHome();
            }
        }, requestDTO, ManageBookingActivity.class.getSimpleName());

        progressDialog.show(getSupportFragmentManager(), ManageBookingActivity.class.getSimpleName());
    }

    /**
     * Codes A0001 and A0003 mean the session has expired: the id is dropped and the user goes
     * back to the start. Returns true when handled.
     */
    public boolean handleSessionError(String code) {
        // Case is ignored, so a0001 also matches; a null code throws NullPointerException.
        if (code.equalsIgnoreCase("A0001") || code.equalsIgnoreCase("A0003")) {
            // The id and both timers are dropped first, so no extend or timeout follows;
            // navigation waits until the user presses OK.
            setJsessionId(null);
            cancelTimers();
            AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", getResources().getString(R.string.manage_booking_timed_out), "OK");
            dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    returnToBookingHome();
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onNeutralClick() {
                }
            });
            dialog.show(getSupportFragmentManager(), ManageBookingActivity.class.getSimpleName());
            return true;
        }
        return false;
    }

    /**
     * Single-button dialog with a close label, tagged dialog rather than with the class name that
     * the timer dialogs use.
     */
    public void showErrorDialog(String errorMessage) {
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorMessage, "close");
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Long snackbar on the given view, with the gold color resource as its background.
     */
    public void showSnackbar(String message, View view) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.vistara_gold));
        snackbar.show();
    }

    /**
     * Hides the soft keyboard only when it accepts text and a view has focus, since the call needs
     * that view's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getJsessionId() {
        return jsessionId;
    }

    public void setJsessionId(String jsessionId) {
        this.jsessionId = jsessionId;
    }

    public PNRRes getPnrResponse() {
        return pnrResponse;
    }

    public void setPnrResponse(PNRRes pnrResponse) {
        this.pnrResponse = pnrResponse;
    }

    public PNRRes getPnrSummary() {
        return pnrSummary;
    }

    public void setPnrSummary(PNRRes pnrSummary) {
        this.pnrSummary = pnrSummary;
    }

    public MyTripsRes getMyTrips() {
        return myTrips;
    }

    public void setMyTrips(MyTripsRes myTrips) {
        this.myTrips = myTrips;
    }

    public SeatMapResponse getSeatMap() {
        return seatMap;
    }

    public void setSeatMap(SeatMapResponse seatMap) {
        this.seatMap = seatMap;
    }

    public SelectedSeats getSelectedSeats() {
        return selectedSeats;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public Integer getTripIndex() {
        return tripIndex;
    }

    public void setTripIndex(Integer tripIndex) {
        this.tripIndex = tripIndex;
    }

    public boolean isSessionExtended() {
        return sessionExtended;
    }

    public void setSessionExtended(boolean sessionExtended) {
        this.sessionExtended = sessionExtended;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setActionTask(ActionTask actionTask) {
        this.actionTask = actionTask;
    }

    /**
     * Returns the ActionTask stored by setActionTask.
     */
    public ActionTask getSessionInfo() {
        return actionTask;
    }
}
