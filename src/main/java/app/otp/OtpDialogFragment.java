/*
 * Shows a dialog that checks an emailed one-time password for the current user and, once the
 * server accepts it, opens ModifyPasswordDialog. onCreateView reads the arguments, binds the views
 * and starts a five-minute countdown at once, treating the code from the arguments as already
 * sent. Verify sends uniqueId with the typed code, while resend asks for a new code whose reply
 * replaces uniqueId and email and restarts the countdown. The two ResultListener fields turn
 * server replies into button states and alerts. When ModifyPasswordDialog closes, onDialogClosed
 * passes completion on to the OtpCallback given to setListener.
 */
package app.otp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.request.ValidateOtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.dto.otp.response.ValidateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;

import errors.ApiError;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;

import app.listener.DialogCloseListener;
import com.valvovia.tsal.activityclubvistara.OtpDialogFragment.OtpCallback;

public class OtpDialogFragment extends SafeDialogFragment implements DialogCloseListener {

    private View rootView;
    private Button resendButton;
    private Button verifyButton;
    private ImageView cancelIcon;
    private String email;
    private String cvId;
    LinearLayout otpLayout;
    private TextView phoneText, headingText, timerText, optionText;
    private EditText otpInput;
    /**
     * Static, so one timer is shared by every instance of this dialog; each path that starts or
     * ends a countdown cancels it and sets it to null first.
     */
    private static CountDownTimer resendTimer;

    private CircularProgressDialog progressDialog;
    private CircularProgressDialog validatingDialog;
    /**
     * Id of the issued OTP, sent with the typed code on verify; it comes from the arguments and is
     * replaced by each successful resend.
     */
    private String uniqueId;

    /**
     * Handles the verify reply: a failure clears the input and picks an alert, and a success stops
     * the countdown and opens the password dialog.
     */
    private ResultListener<ValidateOtpRes> validateCallback = new ResultListener<ValidateOtpRes>() {
        @Override
        public void onError(ApiError error) {
            if (validatingDialog!=null)
                validatingDialog.dismiss();
            otpInput.setText("");
            // An empty message falls back to a generic alert; otherwise the exact lockout text is
            // matched before the error code is looked at.
            if (TextUtils.isEmpty(error.getErrorMessage())) {
                showMessage( getString(R.string.booking_service_unavailable));
            } else {
                // Lockout: the countdown stops and only resend stays usable, so the user must
                // request a fresh code before verifying again.
                if (error.getErrorMessage().equalsIgnoreCase("Number of attempts exceeded")) {
                    resendButton.setEnabled(true);
                    resendButton.setAlpha(1f);
                    verifyButton.setEnabled(false);
                    verifyButton.setAlpha(0.5f);
                    showMessage( error.getErrorMessage());
                    if (resendTimer!=null){
                        resendTimer.cancel();
                        resendTimer = null;
                    }
                }
                else if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_203)) {
                    showMessage( getString(R.string.otp_entered_wrong));
                    otpInput.setText("");
                } else {
                    showMessage(error.getErrorMessage());
                }
            }
        }

        @Override
        public void onResult(ValidateOtpRes validateOtpRes) {
            // Only status "200" counts as success; any other status on a normal reply gets the
            // generic unavailable alert.
            if (validateOtpRes.getCustomer().getStatusCode().equalsIgnoreCase("200")){
                        if (resendTimer != null) {
                            resendTimer.cancel();
                            resendTimer = null;
                        }
                        if (validatingDialog!=null)
                        if (validatingDialog.isVisible())
                            validatingDialog.dismiss();
                // Filled from the current user, whose contact and phone must be present; it is
                // shown as a child with this dialog as its callback, so closing it reaches
                // onDialogClosed.
                ModifyPasswordDialog modifyPasswordDialog = ModifyPasswordDialog.newInstance(VistaraApplication.getCurrentUser().getEmailId(),
                        VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
                        VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(),
                        AnalyticsConstants.SITE_CODE_41);

                modifyPasswordDialog.setCallback(OtpDialogFragment.this);
                modifyPasswordDialog.setCancelable(false);
                modifyPasswordDialog.show(getChildFragmentManager(), OtpDialogFragment.class.getSimpleName());
            } else {
                if (validatingDialog!=null)
                    validatingDialog.dismiss();
                showMessage( getString(R.string.booking_service_unavailable));
            }
        }
    };

    private DataHelper dataHelper;
    private String mobileNumber;
    private String mobileCode;
    private String appId;
    private OtpCallback listener;

    /**
     * Handles the resend reply: it always dismisses the progress dialog, then either shows an
     * error or stores the new code details and restarts the countdown.
     */
    private ResultListener<GenerateOtpRes> generateCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onError(ApiError error) {
            progressDialog.dismiss();
            // With an empty message nothing is shown; only the progress dialog goes away.
            if (!TextUtils.isEmpty(error.getErrorMessage())) {
                 // Code 352 is shown through the host activity, so the host must be a MainActivity
                 // for this cast to hold.
                 if (error.getErrorCode().equalsIgnoreCase( AnalyticsConstants.CODE_352)) {

                        ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());

                } else if(error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_505)){
                    showMessage( getString(R.string.system_exception_session));
                } else if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_203)) {
                    showMessage( getString(R.string.otp_entered_wrong));
                } else {
                    showMessage(error.getErrorMessage());
                }
            }

        }

        @Override
        public void onResult(GenerateOtpRes generateOtpRes) {
            progressDialog.dismiss();
            // The new uniqueId and email replace those from the arguments, so the next verify and
            // resend use them; the current user, if any, also gets the masked phone, email and id.
            uniqueId = generateOtpRes.getUniqueId();
            MainActivity.lastNotice = generateOtpRes.getUniqueId();
            email = generateOtpRes.getEmailId();
            User currentUser = VistaraApplication.getCurrentUser();

            if (currentUser != null){
                currentUser.setMaskedMobileNo(generateOtpRes.getPhoneNumber());
                currentUser.setMaskedEmailId(generateOtpRes.getEmailId());
                currentUser.setUniqueId(generateOtpRes.getUniqueId());
            }

            if (resendTimer!=null) {
                resendTimer.cancel();
                resendTimer = null;
            }

            // Turns verify back on, turns resend off and restarts the countdown for the new code.
            showOtpSent(generateOtpRes.getEmailId());
        }
    };

    /**
     * Resends with the stored email and appId, tagging the request with this class's simple name.
     */
    private void resendOtp() {
        requestOtp(email, appId, OtpDialogFragment.class.getSimpleName());
    }

    /**
     * Builds a generate request whose customer carries the app id, the "MOB" channel and, with a
     * current user, that user's id, then shows a progress dialog and sends it.
     */
    private void requestOtp(String email, String appId, String OtpDialogFragment) {
        GenerateOtpReq generateOtpReq = new GenerateOtpReq();

        Customer customer = new Customer();
        OtpReq otpReq = new OtpReq();

        otpReq.setAppId(appId);

        // With a current user the code is requested by email only; without one, the request has no
        // user id and no delivery flags.
        if (VistaraApplication.getCurrentUser() != null){
            customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            otpReq.setSms(false);
            otpReq.setEmail(true);
        }

        customer.setChannel("MOB");
        customer.setOtp(otpReq);

        generateOtpReq.setCustomer(customer);
        // The dialog cannot be cancelled; generateCallback dismisses it in both onError and
        // onResult.
        progressDialog = CircularProgressDialog.newInstance("Requesting OTP...");
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), OtpDialogFragment.class.getSimpleName());
        dataHelper.generateOtp(generateCallback, generateOtpReq, OtpDialogFragment);
    }

    /**
     * Must run after rootView is inflated. It hides the phone text and shows the email heading,
     * since this flow asks for email delivery, and fetches the DataHelper that requestOtp uses.
     */
    private void bindViews() {
        otpLayout = rootView.findViewById(R.id.OTPdialogLayout);
        phoneText =  rootView.findViewById(R.id.tv_lms_phone);
        phoneText.setVisibility(View.GONE);
        headingText =  rootView.findViewById(R.id.tv_emailverify_heading);
        headingText.setVisibility(View.VISIBLE);
        timerText =  rootView.findViewById(R.id.tv_lms_otp_timer);
        resendButton = rootView.findViewById(R.id.btn_lms_resend_otp);
        verifyButton =  rootView.findViewById(R.id.btn_lms_verify);
        otpInput =  rootView.findViewById(R.id.txt_lms_otp_number);
        optionText =  rootView.findViewById(R.id.tv_lms_otp_option_content);
        dataHelper = DataHelper.getInstance(getContext());
    }

    /**
     * Packs the four values into the arguments bundle; onCreateView reads uniqueId, email and
     * appId from it.
     */
    public static OtpDialogFragment newInstance(String uniqueId, String maskMobileNumber,
                                             String email, String appId) {
        Bundle bundle = new Bundle();
        bundle.putString("uniqueId", uniqueId);
        bundle.putString("maskMobileNumber", maskMobileNumber);
        bundle.putString("email", email);
        bundle.putString("appId", appId);

        OtpDialogFragment fragment = new OtpDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the dialog into the waiting state: resend dimmed at 0.5 alpha and off, verify on,
     * normal colours, the target email shown, and a fresh countdown.
     */
    private void showOtpSent(String email) {
            resendButton.setEnabled(false);
            resendButton.setAlpha(0.5f);
            verifyButton.setEnabled(true);
            verifyButton.setAlpha(1f);
            timerText.setTextColor(getResources().getColor(R.color.vistara_black));
            optionText.setTextColor(getResources().getColor(R.color.vistara_text_grey));
            optionText.setText("OTP has been sent to your registered email ID "+email);
            startCountdown();
    }

    /**
     * Must be set before ModifyPasswordDialog closes, because onDialogClosed calls the listener
     * directly.
     */
    public void setListener(OtpCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows a one-button alert with an empty title through the child fragment manager.
     */
    public void showMessage(String message) {
        AlertDialogFragment instance = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK");
        instance.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Counts down 300000 ms, five minutes, ticking every 1000 ms; any running timer is cancelled
     * first, so only one countdown drives the text.
     */
    public void startCountdown(){
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        resendTimer = new CountDownTimer(300000,1000) {
            @Override
            public void onTick(long l) {
                // Example: 125000 ms left gives 125 seconds, 2 minutes and 5 seconds, shown as
                // "02:05".
                int seconds = (int) (l / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                timerText.setText("" + String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                timerText.setText("00:00");
                timerText.setTextColor(getResources().getColor(R.color.error_color));
                resendButton.setEnabled(true);
                resendButton.setAlpha(1f);
                verifyButton.setEnabled(false);
                verifyButton.setAlpha(0.5f);
                optionText.setText("OTP expired, please click on resend button to generate the OTP again");
                optionText.setTextColor(getResources().getColor(R.color.error_color));
            }
        }.start();
    }

    // Returns true when the entered OTP is missing or too short.
    public boolean validateInput() {
        if (otpInput.getText().length() == 0) {
            showMessage("Please enter otp");
            return true;
        } else if (otpInput.getText().length() > 0 & otpInput.getText().length() < 6) {
            showMessage(  "Please enter a valid otp");
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_lms_modify_password_otp, container, false);

        // Only non-empty argument values overwrite the fields, so an empty value leaves the field
        // as it was.
        if (getArguments()!=null){
            if (!TextUtils.isEmpty(getArguments().getString("email")))
                email = getArguments().getString("email");
            if (!TextUtils.isEmpty(getArguments().getString("cvId")))
                cvId = getArguments().getString("cvId");
            if (!TextUtils.isEmpty(getArguments().getString("mobileNumber")))
                mobileNumber = getArguments().getString("mobileNumber");
            if (!TextUtils.isEmpty(getArguments().getString("mobileCode")))
                mobileCode = getArguments().getString("mobileCode");
            if (!TextUtils.isEmpty(getArguments().getString("appId")))
                appId = getArguments().getString("appId");
        }

        bindViews();

        // Read after bindViews, because showOtpSent uses the bound buttons and text views; the
        // countdown starts as soon as the view is created.
        uniqueId = getArguments().getString("uniqueId");
        showOtpSent(getArguments().getString("email"));

        cancelIcon = (ImageView) rootView.findViewById(R.id.otp_dialog_cancel);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateInput returns true for bad input, so the request is sent only when the
                // code has six or more characters; bad input clears the field instead.
                if (!validateInput()){
                    DataHelper dataHelper = DataHelper.getInstance(getActivity());
                    ValidateOtpReq validateOtpReq = new ValidateOtpReq();
                    Customer customer = new Customer();

                    // getCurrentUser must not return null here; only its cv id may be missing.
                    if (VistaraApplication.getCurrentUser().getCvID() != null)
                        customer.setUserId(VistaraApplication.getCurrentUser().getCvID());

                    customer.setPwdMigrationFlag(true);
                    customer.setLoggedIn(true);

                    OtpReq otpReq = new OtpReq();
                    otpReq.setId(uniqueId);
                    otpReq.setValue(otpInput.getText().toString());

                    customer.setOtp(otpReq);

                    validateOtpReq.setCustomer(customer);

                    // The dialog cannot be cancelled while validation runs. validateCallback
                    // dismisses it in onError and in onResult, whatever the status.
                    validatingDialog = CircularProgressDialog.newInstance("Requesting OTP...");
                    validatingDialog.setCancelable(false);
                    validatingDialog.show(getChildFragmentManager(), OtpDialogFragment.class.getSimpleName());
                    dataHelper.validateOtpWithBearer(validateCallback, validateOtpReq, ModifyPasswordDialog.class.getSimpleName());
                } else {
                    otpInput.setText("");
                }
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is cleared because a resend makes it stale.
                otpInput.setText("");
                resendOtp();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelled here so the shared static timer stops updating this dialog's views once it is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDialogClosed() {
        // Reached when ModifyPasswordDialog closes, through the callback set on it in
        // validateCallback.
        listener.onComplete();
    }
}
