/*
 * Carries a payment from 3-D Secure authentication through to the confirmation screen and keeps
 * dialog work in step with the host's lifecycle. newInstance passes the authentication response
 * through the arguments, and onCreateView extracts the ACS URL, merchant data and pareq, which
 * onViewCreated posts. The pares returned through the webview callbacks is sent as a
 * confirm-booking request. Its result drives an upgrade lookup whose success or failure both open
 * the confirmation screen. While the activity is not resumed, bookingInProgress and errorMessage
 * hold the pending dismissal and error display until onResume.
 */
package com.valvovia.tsal.activitymbe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.ConfirmBookingReq;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.Screen4ReqDTO;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Screen4ResDTO;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.PlusGradeReq;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.PlusgradeUpgradeReq;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.PlusGradeRes;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.TdsAuthResDTO;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.widget.TdsWebview;

import app.menu.callbacks.WebviewCallback;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

/**
 * Runs the 3-D Secure step. It posts pareq and merchant data to the ACS URL in a TdsWebview. When
 * the webview returns a pares, it confirms the booking, fetches upgrade status and opens
 * BookingConfirmationFragment. The host activity must be an MBEMainActivity, since it is cast to one
 * throughout.
 */
public class ThreeDsAuthFragment extends Fragment implements WebviewCallback {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static String dataArgKey = "data";
    private TdsAuthResDTO authResponse;
    private String acsUrl;
    private String merchantData;
    private String pareq;
    private TdsWebview webView;
    private Handler handler;
    /**
     * Holds the MBEMainActivity from getActivity() and is cast back to it at each use.
     */
    private Context hostActivity;
    private View rootView;
    private ProgressBar progressBar;
    private DataHelper dataHelper;
    /**
     * Set by screen4Callback before the upgrade lookup starts, so both plusGradeCallback paths can
     * read it.
     */
    private Screen4ResDTO bookingResponse;
    /**
     * Set when a callback finishes while the activity is not resumed. onResume then clears it,
     * dismisses the dialog and shows any pending error.
     */
    private boolean bookingInProgress = false;
    /**
     * Only screen4Callback.onError sets this; it is cleared once the error dialog is shown.
     */
    private String errorMessage = null;
    private CircularProgressDialog loadingDialog;

    public static ThreeDsAuthFragment newInstance(TdsAuthResDTO data) {
        ThreeDsAuthFragment fragment = new ThreeDsAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(dataArgKey, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pairs the pares with the activity's session id so the server can match the confirmation to
     * the booking session.
     */
    private Screen4ReqDTO buildConfirmRequest(String pares) {
        Screen4ReqDTO request = new Screen4ReqDTO();
        Headers header = new Headers();
        ConfirmBookingReq confirmbookingreq = new ConfirmBookingReq();
        header.setJsessionId(((MBEMainActivity) (hostActivity)).getJsessionId());
        confirmbookingreq.setHeaders(header);
        confirmbookingreq.setPares(pares);
        request.setConfirmBookingReq(confirmbookingreq);
        return request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackStateWithCategory("3DS Authentication", "Booking", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes dialog work that arrived while the activity was not resumed.
        if (bookingInProgress) {
            bookingInProgress = false;
            if (loadingDialog != null && loadingDialog.isAdded()) {
                loadingDialog.dismiss();
            }
            // Shows an error deferred from screen4Callback.onError; the upgrade callbacks never
            // leave one here.
            if (errorMessage != null) {
                showErrorDialog(errorMessage);
                errorMessage = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_4b_payment_authentication, container, false);
        webView = (TdsWebview) rootView.findViewById(R.id.webview);
        hostActivity = (MBEMainActivity) getActivity();
        authResponse = (TdsAuthResDTO) getArguments().getSerializable(dataArgKey);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        acsUrl = authResponse.getTdsAuthRes().getSecurity().getAcsUrl();
        merchantData = authResponse.getTdsAuthRes().getSecurity().getMerchantData();
        pareq = authResponse.getTdsAuthRes().getSecurity().getPareq();
        webView.setAuthorizationListener(this);
        // Created on the thread running onCreateView, so work posted through it updates views
        // there whichever thread calls back.
        handler = new Handler();
        dataHelper = DataHelper.getInstance(hostActivity);
        // Shown only in onUrlLoaded after the payment request is sent, and dismissed by the
        // callbacks or by onResume.
        loadingDialog = CircularProgressDialog.newInstance("Payment in progress...");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a network the form is never posted and only a snackbar is shown.
        if (NetworkUtils.isNetworkAvailable(hostActivity)) {

            webView.postFormDefaultTerm(acsUrl, merchantData, pareq, ((MBEMainActivity) hostActivity).getPromoCode());
        } else {
            ((MBEMainActivity) hostActivity).showSnackbar(getResources().getString(R.string.no_internet_connection), view);
        }
    }

    @Override
    public void onWebviewReady(TdsWebview webview) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Without a network it shows an error with the promo code appended and loads the local error
     * page instead of submitting. Otherwise it submits the confirm request and shows a
     * non-cancelable loading dialog.
     */
    @Override
    public void onUrlLoaded(String url, String pares) {
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            ((MBEMainActivity) (hostActivity)).showErrorDialog(getResources().getString(R.string.booking_payment_no_internet_connection) + (((MBEMainActivity) (getActivity())).getPromoCode()));
            webView.loadUrl("file:///android_asset/payment_error.html");
            return;
        }
        Screen4ReqDTO request = buildConfirmRequest(pares);
        dataHelper.submitPayment(screen4Callback, request,
                ThreeDsAuthFragment.class.getSimpleName());
        loadingDialog.setCancelable(false);
        loadingDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
    }

    @Override
    public void onProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Visible only strictly between 0 and 100. For example, 45 shows the bar while 0
                // and 100 hide it.
                progressBar.setVisibility((progress > 0 && progress < 100)
                        ? View.VISIBLE : View.GONE);
                progressBar.setProgress(progress);
            }
        });
    }

    ResultListener<Screen4ResDTO> screen4Callback = new ResultListener<Screen4ResDTO>() {


        // Stops the activity's timers and disables its session once the booking is confirmed. It
        // then requests upgrade status with the PNR and the first passenger's last name. The
        // loading dialog stays up until plusGradeCallback runs.
        @Override
        public void onResult(Screen4ResDTO booking) {

            ((MBEMainActivity) (hostActivity)).stopTimers();
            ((MBEMainActivity) (hostActivity)).setSessionEnabled(false);
            bookingResponse = booking;
            PlusGradeReq req = new PlusGradeReq();
            PlusgradeUpgradeReq plusGradeUpgradeReq = new PlusgradeUpgradeReq();
            plusGradeUpgradeReq.setLastName(booking.getConfirmBookingRes().getPassengers().get(0).getLastName());
            plusGradeUpgradeReq.setPnr(booking.getConfirmBookingRes().getPnrNumber());
            req.setPlusgradeUpgradeReq(plusGradeUpgradeReq);

            dataHelper.getPlusGrade(plusGradeCallback, req,
                    PaymentFragment.class.getSimpleName());

        }

        // Restarts the inactivity timer and records the payment-failed event before choosing a
        // message. The server's text is used unless the code is A0001 or A0003. Otherwise nothing
        // is shown if handleTimeoutError reports the code handled, a service-unavailable text with
        // the code in brackets is used if there is a code, and a toast is shown if there is none.
        @Override
        public void onError(ApiError apiError) {
            ((MBEMainActivity) (hostActivity)).startInactivityTimer();
            AnalyticsTracker.trackStateWithKeyValue(
                    AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY,
                    AnalyticsConstants.PAYMENT_FAILED_LABEL,
                    AnalyticsConstants.PAYMENT_FAILED_SCREENLOAD_EVENT);
            if (loadingDialog != null && loadingDialog.isVisible()) {
                if (((MBEMainActivity) (hostActivity)).isResumed) {
                    loadingDialog.dismiss();
                }
            }
            // When the activity is paused, dismissal and error display are left to onResume.
            if (!((MBEMainActivity) (hostActivity)).isResumed) {
                bookingInProgress = true;
            }
            if (apiError != null && apiError.getErrorMessage() != null && !"A0001".equalsIgnoreCase(apiError.getErrorCode()) && !"A0003".equalsIgnoreCase(apiError.getErrorCode())) {
                errorMessage = apiError.getErrorMessage();
            } else {

                if (apiError != null && apiError.getErrorCode() != null && ((MBEMainActivity) hostActivity).handleTimeoutError(apiError.getErrorCode())) {

                } else {

                    if (apiError != null && apiError.getErrorCode() != null) {
                        errorMessage = getResources().getString(R.string.booking_service_unavailable) + "(" + apiError.getErrorCode() + ")";
                    } else
                        Toast.makeText(hostActivity,
                                getResources().getString(R.string.booking_service_unavailable), Toast.LENGTH_SHORT).show();
                }
            }

            // Shown now if the activity is resumed; otherwise the message stays in errorMessage
            // for onResume.
            if (errorMessage != null) {
                if (((MBEMainActivity) (hostActivity)).isResumed) {
                    showErrorDialog(errorMessage);
                    errorMessage = null;
                }
            }

        }
    };
    /**
     * A failed upgrade lookup still opens the confirmation screen, passing null in place of the
     * upgrade response.
     */
    ResultListener<PlusGradeRes> plusGradeCallback = new ResultListener<PlusGradeRes>() {

        @Override
        public void onResult(PlusGradeRes plusGradeRes) {
            if (loadingDialog != null && loadingDialog.isVisible()) {
                if (((MBEMainActivity)
                        (hostActivity)).isResumed) {
                    loadingDialog
                            .dismiss();
                }
            }
            if (!((MBEMainActivity)
                    (hostActivity)).isResumed) {
                bookingInProgress = true;
            }
            // Sets the activity's record locator from the confirmed booking's page ticket, then
            // adds the confirmation fragment.
            BookingConfirmationFragment
                    successFragment = BookingConfirmationFragment
                    .newInstance(
                            bookingResponse,
                            plusGradeRes);

            ((MBEMainActivity) (hostActivity)).setRecordLocator(bookingResponse.getConfirmBookingRes().getHeaders().getPageTicket());

            ((MBEMainActivity) (hostActivity)).addFragment(
                    successFragment,
                    BookingConfirmationFragment.class
                            .getSimpleName());

        }

        @Override
        public void onError(ApiError apiError) {
            if (loadingDialog != null && loadingDialog.isVisible()) {
                if (((MBEMainActivity)
                        (hostActivity)).isResumed) {
                    loadingDialog
                            .dismiss();
                }
            }
            if (!((MBEMainActivity)
                    (hostActivity)).isResumed) {
                bookingInProgress = true;
            }
            BookingConfirmationFragment
                    successFragment = BookingConfirmationFragment
                    .newInstance(
                            bookingResponse,
                            null);

            ((MBEMainActivity) (hostActivity)).setRecordLocator(bookingResponse.getConfirmBookingRes().getHeaders().getPageTicket());

            ((MBEMainActivity) (hostActivity)).addFragment(
                    successFragment,
                    BookingConfirmationFragment.class
                            .getSimpleName());

        }
    };
    /**
     * The error dialog's only button stops the timers and returns the activity to its search
     * screen.
     */
    AlertDialogFragment.OnButtonClickListener errorDialogListener = new AlertDialogFragment.OnButtonClickListener() {

        @Override
        public void onPositiveClick() {
            ((MBEMainActivity) (hostActivity)).stopTimers();
            ((MBEMainActivity) (hostActivity)).resetToSearchScreen();
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onNeutralClick() {

        }
    };

    /**
     * Only a page error without a network is handled, using the same message and local page as
     * onUrlLoaded; other errors leave the webview as it is.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            ((MBEMainActivity) (hostActivity)).showErrorDialog(getResources().getString(R.string.booking_payment_no_internet_connection) + (((MBEMainActivity) (getActivity())).getPromoCode()));

            webView.loadUrl("file:///android_asset/payment_error.html");
        }
    }

    /**
     * Not cancelable, so the user must press Close, which runs errorDialogListener. It is shown on
     * the activity's fragment manager rather than this fragment's.
     */
    private void showErrorDialog(String errorMessage2) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment
                .newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                        "", "" + errorMessage2,
                        "Close");
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setButtonListener(errorDialogListener);
        alertDialogFragment.show(((MBEMainActivity) (hostActivity)).getSupportFragmentManager(),
                MBEMainActivity.class.getSimpleName());
    }
}
