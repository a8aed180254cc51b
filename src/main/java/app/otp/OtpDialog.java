/*
 * Verifies a phone number by one-time code inside a dialog. The code arrives through newInstance
 * arguments, and each code gets a five-minute countdown, during which only submit is enabled; once
 * the countdown expires or certain errors occur, only resend is enabled. Submitting sends the
 * typed code through DataHelper.updateCustomerContact to verifyCallback, while resending or asking
 * for a voice code goes through sendOtp to resendCallback. A voice-code result opens
 * OtpDialogFragment2, whose onOtpVerified reports back here, and both paths end in
 * OtpCallback.onComplete. The countdown timer is a static field, so every instance shares one
 * timer.
 */
package app.otp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.valvovia.tsal.activityclubvistara.OtpDialogFragment2;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;

import errors.ApiError;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;

import com.valvovia.tsal.activityclubvistara.OtpDialogFragment.OtpCallback;

/**
 * Dialog that checks a phone OTP. It counts down five minutes per code and allows a resend only
 * after expiry or certain errors. It can hand off to OtpDialogFragment2 for an IVR code, and
 * reports success through OtpCallback.onComplete.
 */
public class OtpDialog extends SafeDialogFragment implements OtpDialogFragment2.OtpVerifiedListener {
    private static final long DEDUCTION_INTERVAL = 1000; // OTP Expiry timer Interval duration
    private static final long OTP_EXPIRY_INTERVAL = 300000; //  OTP Expiry timer total duration
    /**
     * Holds the most recent success dialog built by showSuccessDialog.
     */
    private AlertDialogFragment alertDialog;
    private String mobileNumber;
    private String mobileCode;
    private String email;
    /**
     * Code identifier sent as the OTP id on submit; it comes from the arguments and is replaced
     * after each SMS resend.
     */
    private String uniqueId;
    private String cvId;
    /**
     * Receives onComplete after success; setListener must be called before any success dialog's OK
     * or onOtpVerified runs, since both call it without a null check.
     */
    private OtpCallback listener;
    private EditText otpInput;
    private TextView statusText;
    private Button resendButton;
    private TextView timerText;
    private Button verifyButton;
    private TextView phoneText;
    private TextView emailHeadingText;
    /**
     * Static, so one running countdown is shared across all instances; startCountdown,
     * resetOtpFields, onDestroy and the callbacks cancel it and set it to null.
     */
    private static CountDownTimer otpTimer;
    /**
     * Progress dialog shown while a new code is requested, dismissed by resendCallback.
     */
    private CircularProgressDialog requestDialog;
    /**
     * Progress dialog shown while a code is submitted, dismissed by verifyCallback.
     */
    private CircularProgressDialog submitDialog;
    private DataHelper dataHelper;
    private TextView ivrText;
    private ImageView cancelButton;
    /**
     * Tells resendCallback which kind of request produced the result: the IVR link sets it to true
     * and the resend button sets it to false before each request.
     */
    private boolean isIvrRequested = false;
    /**
     * Application id copied into every OTP request, both submit and resend.
     */
    private String appId;
    private View rootView;
    LinearLayout otpLayout;

    /**
     * Get the end point response in
     * this <tt>ResultListener<CustomerResponseDTO></tt>.
     */
    ResultListener<CustomerResponseDTO> verifyCallback = new ResultListener<CustomerResponseDTO>() {
        // Handles a successful submit: it closes the progress dialog, then shows the success
        // message only when the response has a customer whose status code equals "200", ignoring
        // case. Any other response closes the progress dialog and shows nothing.
        @Override
        public void onResult(CustomerResponseDTO response) {
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
            if (response != null) {
                if (response.getCustomer() != null) {
                    if (response.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                        User user = new User();
                        user.setCvProgramSub(response.getCustomer().isCvProgramSub());
                        user.setPromotionsMarketingSub(response.getCustomer().isPromotionsMarketingSub());
                        user.setPartnerPromotionsSub(response.getCustomer().isPartnerPromotionsSub());
                        user.setReferralRegistered(response.getCustomer().isReferralRegistered());
                        user.setLoggedIn(response.getCustomer().isLoggedIn());
                        user.setAccountStatus(response.getCustomer().getAccountStatus());
                        user.setSqmiPartner(response.getCustomer().isSqmiPartner());
                        user.setActivationLink(response.getCustomer().isActivationLink());
                        user.setAtoStatus(response.getCustomer().isAtoStatus());
                        user.setInactiveLogin(response.getCustomer().isInactiveLogin());
                        user.setPhoneNumDupFlag(response.getCustomer().isPhoneNumDupFlag());
                        user.setLoyalty(response.getCustomer().isLoyalty());
                        user.setEmailSeqNum(response.getCustomer().getEmailSeqNum());
                        user.setPhoneSeqNum(response.getCustomer().getPhoneSeqNum());
                        user.setSeatSeqNum(response.getCustomer().getSeatSeqNum());
                        user.setAltPhoneSeqNum(response.getCustomer().getAltPhoneSeqNum());
                        user.setMigratedPassword(response.getCustomer().isMigratedPassword());
                        user.setDupPhoneNum(response.getCustomer().isDupPhoneNum());
                        user.setSubscriptionStatus(response.getCustomer().isSubscriptionStatus());
                        user.setExpiryTime(response.getCustomer().getExpiryTime());
                        user.setAddressSeqNum(response.getCustomer().getAddressSeqNum());
                        user.setOtpFlag(response.getCustomer().isOtpFlag());
                        user.setRestPin(response.getCustomer().isRestPin());
                        user.setEuCitizen(response.getCustomer().isEuCitizen());
                        user.setCcFlag(response.getCustomer().isCcFlag());

                        // The success dialog's OK button calls listener.onComplete and dismisses
                        // this dialog, which finishes verification.
                        showSuccessDialog(getString(R.string.lms_phone_success_message));
                    }
                }
            }
        }

        // Handles a failed submit. It first clears the typed code and closes the progress dialog,
        // then picks a message by error code, ignoring case. Nothing is shown when the error or
        // its code is null or empty.
        @Override
        public void onError(ApiError errors) {
            otpInput.setText("");
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
            if (errors != null) {
                if (!TextUtils.isEmpty(errors.getErrorCode())) {
                    if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.EVENT_CODE_N4035)) {
                        // These two codes go through showSuccessDialog, so pressing OK still calls
                        // listener.onComplete and closes this dialog.
                        showSuccessDialog(getString(R.string.phone_number_4035));
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.EVENT_CODE_N4034)) {
                        showSuccessDialog(getString(R.string.member_message_4034));
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.EVENT_CODE_N2091)) {
                        // For this code, the current user decides the message: a missing mobile
                        // number shows one text, otherwise a missing country code shows another.
                        // If the user is null, or both values are present, nothing is shown.
                        User user = VistaraApplication.getCurrentUser();
                        if (user == null)
                            return;
                        if (user.getMobileNo() == null) {
                            showSuccessDialog(getString(R.string.phone_details));
                        } else if (user.getCountryCode() == null) {
                            showSuccessDialog(getString(R.string.phone_country_code));
                        }
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_N0666)) {
                        // These codes show the message and also expire the current code through
                        // resetOtpFields, which leaves only resend enabled.
                        showAlertAndReset(getString(R.string.customer_password_0666), true);
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.EVENT_CODE_N2225)) {
                        showAlertAndReset(getString(R.string.reset_password_2225), true);
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.ENV_CODE_S0001)) {
                        showAlertAndReset(getString(R.string.system_exception_0001), true);
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
                        ((MainActivity) getActivity()).showSuccessDialog(errors.getErrorMessage());
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_505)) {
                        // This code shows the session message and resets the fields like the cases
                        // above.
                        showAlertAndReset(getString(R.string.system_exception_session), true);
                    } else if (errors.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_203)) {
                        // Only this exact message, ignoring case, locks out submit and stops the
                        // countdown; any other message under this code is just shown, while the
                        // timer and buttons stay as they were.
                        if (errors.getErrorMessage().equalsIgnoreCase("Number of attempts exceeded")) {
                            otpInput.setText("");
                            resendButton.setEnabled(true);
                            resendButton.setClickable(true);
                            resendButton.setAlpha(1);
                            verifyButton.setEnabled(false);
                            verifyButton.setClickable(false);
                            verifyButton.setAlpha(0.5f);
                            if (otpTimer != null) {
                                otpTimer.cancel();
                                otpTimer = null;
                            }
                        }
                        otpInput.setText("");
                        showAlert(errors.getErrorMessage());
                    } else {
                        // Any unmatched code shows the server's own message without resetting the
                        // fields, so the countdown keeps running.
                        showAlertAndReset(errors.getErrorMessage(), false);
                    }
                }
            }
        }
    };

    /**
     * Receives the result of a new-code request. SMS and IVR requests share it, and isIvrRequested
     * tells them apart.
     */
    private ResultListener<GenerateOtpRes> resendCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onResult(GenerateOtpRes response) {
            if (requestDialog != null) {
                requestDialog.dismiss();
            }
            otpInput.setText("");
            // The IVR link sets this flag and the SMS resend clears it, so only an IVR result
            // opens OtpDialogFragment2.
            if (isIvrRequested) {
                // A static flag on MainActivity is set before the IVR dialog opens; it is not
                // cleared anywhere in this class.
                MainActivity.isProgressShown = true;
                OtpDialogFragment2 dialog = OtpDialogFragment2.newInstance(response.getUniqueId(), response.getPhoneNumber(),
                        VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), response.getUniqueId());
                // The child dialog reports success back through onOtpVerified, which forwards to
                // this dialog's listener.
                dialog.setListener(OtpDialog.this);
                dialog.show(getChildFragmentManager(), OtpDialog.class.getSimpleName());
            } else {
                // An SMS resend replaces the code id used on the next submit and stores the masked
                // phone, masked email and id on the current user, when there is one.
                uniqueId = response.getUniqueId();
                email = response.getEmailId();
                User user = VistaraApplication.getCurrentUser();
                if (user != null) {
                    user.setMaskedMobileNo(response.getPhoneNumber());
                    user.setMaskedEmailId(response.getEmailId());
                    user.setUniqueId(response.getUniqueId());
                }
                // The old timer is cleared before showOtpSent so the countdown restarts from five
                // minutes for the new code.
                if (otpTimer != null) {
                    otpTimer.cancel();
                    otpTimer = null;
                }
                showOtpSent(response.getPhoneNumber());
            }
        }

        // Handles a failed new-code request. After the progress dialog closes, a message is shown
        // only when the error message is not empty, and the error code then picks the message.
        @Override
        public void onError(ApiError error) {
            requestDialog.dismiss();
            if (!TextUtils.isEmpty(error.getErrorMessage())) {
                if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
                    ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());
                } else if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_505)) {
                    showAlert(getString(R.string.system_exception_session));
                } else if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_203)) {
                    // As in verifyCallback, this exact message enables resend, disables submit and
                    // stops the countdown before the message is shown.
                    if (error.getErrorMessage().equalsIgnoreCase("Number of attempts exceeded")) {
                        resendButton.setEnabled(true);
                        resendButton.setClickable(true);
                        resendButton.setAlpha(1);
                        verifyButton.setEnabled(false);
                        verifyButton.setClickable(false);
                        verifyButton.setAlpha(0.5f);
                        if (otpTimer != null) {
                            otpTimer.cancel();
                            otpTimer = null;
                        }
                    }
                    otpInput.setText("");
                    showAlert(error.getErrorMessage());
                } else {
                    // Other codes show the server message; the buttons and timer stay as they
                    // were.
                    showAlert(error.getErrorMessage());
                }
            }
        }
    };

    /**
     * Initialize views
     */
    private void initViews() {
        // Looks up every view from rootView, so onCreateView must inflate rootView before calling
        // this.
        otpLayout = rootView.findViewById(R.id.OTPdialogLayout);
        timerText = rootView.findViewById(R.id.tv_lms_otp_timer);
        resendButton = rootView.findViewById(R.id.btn_lms_resend_otp);
        phoneText = rootView.findViewById(R.id.tv_lms_phone);
        phoneText.setVisibility(View.VISIBLE);
        emailHeadingText = rootView.findViewById(R.id.tv_emailverify_heading);
        emailHeadingText.setVisibility(View.GONE);
        verifyButton = rootView.findViewById(R.id.btn_lms_verify);
        // The same layout is shared with an email screen, so this hides the email heading, shows
        // the phone text and the IVR link, and relabels the verify button.
        verifyButton.setText("SUBMIT");
        otpInput = rootView.findViewById(R.id.txt_lms_otp_number);
        statusText = rootView.findViewById(R.id.tv_lms_otp_option_content);
        ivrText = rootView.findViewById(R.id.generateIvrOtp);
        ivrText.setVisibility(View.VISIBLE);
        cancelButton = rootView.findViewById(R.id.otp_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Makes part of the IVR string clickable: the span covers character offset 24 up to the
        // end of the string, so the string must be at least 24 characters long or setSpan throws.
        String ivrStr = getResources().getString(R.string.otp_ivr);

        SpannableString ss = new SpannableString(ivrStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The IVR request is sent only when a network is available; otherwise a
                // no-connection alert is shown and isIvrRequested stays unchanged.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    isIvrRequested = true;
                    requestOtp(true);
                } else {
                    showAlert(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colours the clickable part purple; because the paint is not changed otherwise,
                // the link gets no underline from this method.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };

        ss.setSpan(clickableSpan, 24, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ivrText.setText(ss);
        // LinkMovementMethod is what lets taps on the span reach onClick; without it the text
        // would show but not respond.
        ivrText.setMovementMethod(LinkMovementMethod.getInstance());

        // The DataHelper kept here is the one sendOtp uses for new-code requests.
        dataHelper = DataHelper.getInstance(getContext());
    }

    /**
     * Creates a new instance with the given arguments.
     */
    public static OtpDialog newInstance(String uniqueId, String maskMobileNo, String email, String appId) {
        // Stores the four values as arguments so onCreateView can read them back under the same
        // keys.
        OtpDialog fd = new OtpDialog();
        Bundle b = new Bundle();
        b.putString("uniqueId", uniqueId);
        b.putString("mobileNumber", maskMobileNo);
        b.putString("email", email);
        b.putString("appId", appId);
        fd.setArguments(b);
        return fd;
    }

    /**
     * Shows a message; pressing OK notifies the listener and closes this dialog.
     */
    private void showSuccessDialog(final String msg) {
        // Built as non-cancellable with an empty title, so the only way out is OK, and the
        // positive handler then finishes the flow.
        alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", msg, "OK");
        alertDialog.setCancelable(false);
        alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                listener.onComplete();
                dismiss();
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
        // The tag passed to show is the resolved success-message string, not a fixed tag.
        alertDialog.show(getChildFragmentManager(), getResources().getString(R.string.lms_phone_success_message));
    }

    /**
     * Called by OtpDialogFragment2 after the voice code is verified; it completes the flow the
     * same way as the success dialog's OK button.
     */
    @Override
    public void onOtpVerified() {
        this.listener.onComplete();
        dismiss();
    }

    /**
     * Set the callback notified after a successful verification.
     */
    public void setListener(OtpCallback listener) {
        this.listener = listener;
    }

    /**
     * A method that uses alert dialog to display some messages.
     *
     * @param message the string which will display in alert dialog
     */

    public void showAlert(String message) {
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
    }

    /**
     * This is really the same as showAlert, but with different behaviour
     * so it has a new name.
     *
     * @param message The string to be displayed in the alert dialog.
     * @param resetErrorFields Whether or not to reset customer entered data.
     */
    public void showAlertAndReset(String message, boolean resetErrorFields) {
        // Shows the same single-button alert as showAlert; the only difference is the optional
        // call to resetOtpFields.
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
        if (resetErrorFields) {
            resetOtpFields();
        }
    }

    /**
     * Puts the dialog in the expired state without waiting for the countdown: it stops and clears
     * the timer, shows 00:00 in the error colour, enables resend, disables submit, clears the code
     * and shows the expiry message. Unlike onFinish, it also changes whether each button can take
     * focus.
     */
    private void resetOtpFields(){
        if (otpTimer != null) {
            otpTimer.cancel();
            otpTimer = null;
        }

        // timer counter invalidation
        timerText.setText("00:00");
        timerText.setTextColor(getResources().getColor(R.color.error_color));

        // resend button enabled
        resendButton.setEnabled(true);
        resendButton.setClickable(true);
        resendButton.setFocusable(true);
        resendButton.setAlpha(1);

        // verify button invalidation
        verifyButton.setEnabled(false);
        verifyButton.setClickable(false);
        verifyButton.setFocusable(false);
        verifyButton.setAlpha(0.5f);
        otpInput.setText("");
        statusText.setText("OTP expired, please click on resend button to generate the OTP again");
        statusText.setTextColor(getResources().getColor(R.color.error_color));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_lms_modify_password_otp, container, false);
        // Empty or missing argument values leave the matching fields null. The keys cvId and
        // mobileCode are read here, but newInstance does not set them.
        if (getArguments() != null) {

            if (!TextUtils.isEmpty(getArguments().getString("email"))) {
                email = getArguments().getString("email");
            }
            if (!TextUtils.isEmpty(getArguments().getString("cvId"))) {
                cvId = getArguments().getString("cvId");
            }
            if (!TextUtils.isEmpty(getArguments().getString("mobileNumber"))) {
                mobileNumber = getArguments().getString("mobileNumber");
            }
            if (!TextUtils.isEmpty(getArguments().getString("mobileCode"))) {
                mobileCode = getArguments().getString("mobileCode");
            }
            if (!TextUtils.isEmpty(getArguments().getString("appId"))) {
                appId = getArguments().getString("appId");
            }
        }

        initViews();
        // These reads run whether or not the check above passed, and they overwrite the fields
        // even with null, because the first code is treated as already sent.
        uniqueId = getArguments().getString("uniqueId");
        mobileNumber = getArguments().getString("mobileNumber");
        mobileCode = getArguments().getString("mobileCode");
        // Starts the first countdown right away, using the masked number given to newInstance.
        showOtpSent(getArguments().getString("mobileNumber"));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateOtp returns true when the input is rejected, so the request is built
                // only when it returns false. After a rejection the input is cleared.
                if (!validateOtp()) {
                    DataHelper dataHelper = DataHelper.getInstance(getActivity());
                    CustomerResponseDTO customerResponse = new CustomerResponseDTO();
                    CustomerDTO customer = new CustomerDTO();
                    User user = new User();
                    OtpReq otp = new OtpReq();

                    otp.setAppId(appId);
                    otp.setId(uniqueId);
                    otp.setValue(otpInput.getText().toString());

                    // The request is sent only when there is a current user; otherwise the click
                    // does nothing. The phone number and its international code come from static
                    // fields on MainActivity, not from this dialog's arguments.
                    if (VistaraApplication.getCurrentUser() != null) {
                        customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
                        customer.setPhoneNumber(MainActivity.savedPhone);
                        customer.setPhoneIntCode(MainActivity.savedCardType);
                        otp.setSms(true);
                        otp.setEmail(false);
                        customer.setChannel("MOB");
                        customer.setOtp(otp);
                        customerResponse.setCustomer(customer);

                        submitDialog = CircularProgressDialog.newInstance("Requesting OTP...");
                        submitDialog.setCancelable(false);
                        submitDialog.show(getChildFragmentManager(), OtpDialog.class.getSimpleName());
                        // The submit goes through updateCustomerContact with the code nested
                        // inside the customer, and verifyCallback handles the reply.
                        dataHelper.updateCustomerContact(customerResponse, verifyCallback, OtpDialog.class.getSimpleName());
                    }
                } else
                    otpInput.setText("");
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isIvrRequested makes resendCallback take the SMS branch, which restarts
                // the countdown with the new code.
                otpInput.setText("");
                isIvrRequested = false;
                requestOtp(false);
            }
        });

        return rootView;
    }

    /**
     * Display OTP Message.
     *
     * @param maskPhone Masked phone number
     */
    private void showOtpSent(String maskPhone) {
        // Puts the dialog in the waiting state: resend disabled, submit enabled, timer and status
        // in normal colours. It then starts a fresh five-minute countdown.
        resendButton.setEnabled(false);
        resendButton.setClickable(false);
        resendButton.setAlpha(0.5f);
        verifyButton.setEnabled(true);
        verifyButton.setClickable(true);
        verifyButton.setAlpha(1);
        timerText.setTextColor(getResources().getColor(R.color.vistara_black));
        statusText.setTextColor(getResources().getColor((R.color.vistara_text_grey)));
        statusText.setText("OTP has been sent to your mobile number " + maskPhone);
        startCountdown();
    }

    /**
     * Request an OTP to the appropriate service.
     * @param ivr If true, fetch with IVR, else send through default method (SMS)
     */
    private void requestOtp(boolean ivr) {
        // Passes this class's simple name as the request tag; the IVR path in sendOtp does not use
        // it.
        sendOtp(ivr, appId, OtpDialog.class.getSimpleName());
    }

    /**
     * Request OTP to server
     */
    private void sendOtp(boolean ivr, String appId, String tag) {

        // When there is no current user, the request still goes out with only the channel and app
        // id, and with no user id, phone, SMS or email flag set.
        GenerateOtpReq generateOtpReq = new GenerateOtpReq();
        Customer customer = new Customer();
        OtpReq otp = new OtpReq();
        otp.setAppId(appId);
        if (VistaraApplication.getCurrentUser() != null) {
            customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            customer.setPhoneNumber(MainActivity.savedPhone);
            customer.setPhoneIntCode(MainActivity.savedCardType);
            otp.setSms(true);
            otp.setEmail(false);
        }
        customer.setChannel("MOB");
        customer.setOtp(otp);
        generateOtpReq.setCustomer(customer);

        // Replaces requestDialog with a new non-cancellable progress dialog; resendCallback
        // dismisses whichever one is current.
        requestDialog = CircularProgressDialog.newInstance("Requesting OTP...");
        requestDialog.setCancelable(false);
        requestDialog.show(getChildFragmentManager(), OtpDialog.class.getSimpleName());

        // IVR requests go through DataHelper.sendOtp with an empty tag and a true flag, while SMS
        // requests go through generateOtp with the given tag. Both report to resendCallback.
        if (ivr)
            dataHelper.sendOtp(resendCallback, generateOtpReq, "", true);
        else
            dataHelper.generateOtp(resendCallback, generateOtpReq, tag);
    }

    @Override
    public void onDestroy() {
        // Cancels the shared timer so its tick and finish callbacks stop after this dialog is
        // destroyed.
        if (otpTimer != null) {
            otpTimer.cancel();
            otpTimer = null;
        }
        super.onDestroy();
    }

    /**
     * OTP Count down Timer
     */
    public void startCountdown() {
        // Cancels any running timer first, so at most one countdown updates the views; the static
        // field then points to the new one.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        otpTimer = new CountDownTimer(OTP_EXPIRY_INTERVAL, DEDUCTION_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                // Turns the remaining milliseconds into mm:ss. For example, 125400 ms gives 125
                // seconds, which is 2 minutes and 5 seconds, shown as "02:05".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                timerText.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // At expiry the typed code is cleared, resend is enabled and submit is disabled,
                // so a new code must be requested before submitting again.
                otpInput.setText("");
                timerText.setText("00:00");
                timerText.setTextColor(getResources().getColor(R.color.error_color));
                resendButton.setEnabled(true);
                resendButton.setClickable(true);
                resendButton.setAlpha(1);
                verifyButton.setEnabled(false);
                verifyButton.setClickable(false);
                verifyButton.setAlpha(0.5f);
                statusText.setText("OTP expired, please click on resend button to generate the OTP again");
                statusText.setTextColor((getResources().getColor((R.color.error_color))));
            }
        }.start();
    }

    /**
     * Returns true when the input is rejected and shows a message: empty input gets one message
     * and lengths 1 to 5 get another. Six or more characters pass with no message and return
     * false.
     */
    public boolean validateOtp() {
        String message = "";
        boolean checkOTP = false;
        if (otpInput.getText().length() == 0) {
            message = "Please enter otp";
            checkOTP = true;
        } else if (otpInput.getText().length() > 0 & otpInput.getText().length() < 6) {
            message = "Please enter a valid otp";
            checkOTP = true;
        }
        if (checkOTP) {
            showInfoDialog(message);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A method that uses alert dialog to display some messages.
     *
     * @param message the information that you want to display in alert dialog
     */

    private void showInfoDialog(String message) {
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
    }

}
