/*
 * Runs a dialog in which the user types a one-time password sent to their phone, with a
 * five-minute countdown and a resend button. newInstance stores the ids in arguments, and
 * onCreateView reads them back and starts the countdown through showOtpSentMessage. Submit checks
 * the input length, then sends it either as a contact update (customerCallback) or as a plain OTP
 * check (validateOtpCallback); resend goes through generateOtp and generateOtpCallback, which
 * stores the new OTP id and restarts the countdown. Expiry, attempt exhaustion and some server
 * errors switch the buttons to resend-only. On success the OtpVerifiedListener is notified and the
 * dialog closes.
 */
package com.valvovia.tsal.activityclubvistara;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import errors.ApiError;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;
import app.otp.OtpDialog;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.request.ValidateOtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.dto.otp.response.ValidateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.Constants;
import com.valvovia.tsal.utils.NetworkUtils;

public class OtpDialogFragment2 extends SafeDialogFragment {

    /**
     * View references are filled in by bindViews and onCreateView, and callbacks use them only
     * after checking that getContext() is non-null.
     */
    private EditText otpInput;
    private TextView timerText, messageText;
    private Button resendButton, submitButton;
    private ImageView cancelButton;
    LinearLayout otpDialogLayout;
    private View rootView;
    /**
     * uniqueId identifies the OTP sent by the server; it comes from the arguments and is replaced
     * by every successful resend. emailId is set only by a resend response.
     */
    private String uniqueId, maskedMobile, phoneCode, appId, emailId;
    /**
     * progressDialog covers the resend request and waitDialog covers both submit requests; each
     * callback dismisses its own dialog before any other step.
     */
    private CircularProgressDialog progressDialog, waitDialog;
    private AlertDialogFragment alertDialog;
    /**
     * Static, so one countdown is shared by every instance of this dialog: starting a new one
     * cancels the old one, and destroying any instance stops it.
     */
    private static CountDownTimer otpTimer;
    /**
     * Set through setListener; both success paths call it directly, so it must be set before the
     * user can submit.
     */
    private OtpVerifiedListener listener;
    private DataHelper dataHelper;

    public interface OtpVerifiedListener {
        void onOtpVerified();
    }

    /**
     * The argument keys written here must match the keys read in onCreateView, or the fields stay
     * null and the countdown never starts.
     */
    public static OtpDialogFragment2 newInstance(String uniqueId, String maskMobileNumber, String phoneCode, String appId) {
        OtpDialogFragment2 fragment = new OtpDialogFragment2();
        Bundle args = new Bundle();
        args.putString("uniqueId", uniqueId);
        args.putString("maskMobileNumber", maskMobileNumber);
        args.putString("phoneCode", phoneCode);
        args.putString("appId", appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the arguments are read because showOtpSentMessage changes the
        // buttons, timer and message text.
        rootView = inflater.inflate(R.layout.dialog_ivr_verification, container, false);
        bindViews();
        if (getArguments() != null) {
            uniqueId = getArguments().getString("uniqueId");
            maskedMobile = getArguments().getString("maskMobileNumber");
            phoneCode = getArguments().getString("phoneCode");
            appId = getArguments().getString("appId");
            // Runs only when arguments exist; without them the buttons keep their layout state and
            // no countdown starts.
            showOtpSentMessage(maskedMobile);
        }
        cancelButton = rootView.findViewById(R.id.otp_dialog_cancel);
        cancelButton.setOnClickListener(this::onCloseClick);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput returns true when it rejects the input, so the server is called
                // only when it returns false.
                if (!validateInput()) {
                    // The MainActivity flag picks the request: when set, the OTP goes with the
                    // saved phone as a contact update; otherwise it is checked for the logged-in
                    // user's FFP number. With no current user, the second branch does nothing.
                    if (MainActivity.isProgressShown)
                        verifyCustomerOtp();
                    else if (VistaraApplication.getCurrentUser() != null)
                        validateOtpOnServer(VistaraApplication.getCurrentUser().getFfpNumber(), OtpDialogFragment2.class.getSimpleName());
                }
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old entry is cleared so a code typed for the replaced OTP is not
                // resubmitted.
                otpInput.setText("");
                generateOtp(true, OtpDialogFragment2.class.getSimpleName());
            }
        });
        return rootView;
    }

    private void bindViews() {
        otpDialogLayout = rootView.findViewById(R.id.OTPdialogLayout);
        timerText = rootView.findViewById(R.id.tv_lms_ivr_otp_timer);
        resendButton = rootView.findViewById(R.id.btn_lms_ivr_resend_otp);
        submitButton = rootView.findViewById(R.id.btn_lms_ivr_submit);
        otpInput = rootView.findViewById(R.id.txt_lms_ivr_otp_number);
        messageText = rootView.findViewById(R.id.tv_ivr_otp_option_content);
        // The shared DataHelper is fetched here, so it is ready before the resend button can be
        // pressed.
        dataHelper = DataHelper.getInstance(getContext());
        SpannableString spanLink = new SpannableString(getResources().getString(R.string.agree_terms));
        // Opens the loyalty terms page in an external browser when a network is available;
        // otherwise it shows the no-connection error in this dialog.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    Uri uri = Uri.parse("https://www.airline.example/content/airline-mobile/in/en/terms-and-conditions/loyalty-club");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    if (getChildFragmentManager().getBackStackEntryCount() > 0)
                        getActivity().getSupportFragmentManager().popBackStack();
                } else
                    showError(getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the linked text in the brand purple instead of the default link colour.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // The span starts at character 12 of the agree_terms string and runs to its end, so the
        // first twelve characters are not clickable.
        spanLink.setSpan(clickableSpan, 12, spanLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void onCloseClick(View view) {
        // Allows state loss so closing still works if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Runs the five-minute countdown, cancelling any earlier one first so that two timers never
     * write to the same views.
     */
    public void startOtpTimer() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        // 300000 ms total with ticks every 1000 ms gives 300 seconds of countdown.
        otpTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds are split into minutes and seconds; for example 125000 ms left
                // gives 125 s, then 2 min and 5 s, shown as "02:05".
                int time = (int) (l / 1000);
                int time_m = time / 60;
                int time_s = time % 60;
                timerText.setText(String.format("%02d", time_m) + ":" + String.format("%02d", time_s));
            }

            @Override
            public void onFinish() {
                timerText.setText("00:00");
                timerText.setTextColor(getResources().getColor(R.color.error_color));
                resendButton.setEnabled(true);
                resendButton.setClickable(true);
                resendButton.setAlpha(1);
                submitButton.setEnabled(false);
                submitButton.setClickable(false);
                submitButton.setAlpha(.5f);
                messageText.setText("OTP expired, please click on resend button to generate the OTP again");
                messageText.setTextColor(getResources().getColor(R.color.error_color));
            }
        };
        otpTimer.start();
    }

    private ResultListener<GenerateOtpRes> generateOtpCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onError(ApiError apiError) {
            // The progress dialog is dismissed before the context check, so it is closed even when
            // the fragment has already detached.
            if (progressDialog != null)
                progressDialog.dismiss();
            // If the fragment is no longer attached, the views and resources below cannot be used,
            // so the method stops here.
            if (getContext() == null)
                return;
            otpInput.setText("");
            // An empty message falls back to the generic service-unavailable text.
            if (!TextUtils.isEmpty(apiError.getErrorMessage())) {
                // Code 352 is sent to the host activity's success dialog instead of an error here;
                // the host is cast to MainActivity, so it must be that activity.
                if (apiError.getErrorCode().equalsIgnoreCase(Constants.CODE_352)) {
                    ((MainActivity) getActivity()).showSuccessDialog(apiError.getErrorMessage());
                } else {
                    // The exact server text is matched case-insensitively. When attempts run out,
                    // the dialog is set to resend-only and the countdown is stopped before the
                    // error is shown.
                    if (apiError.getErrorMessage().equalsIgnoreCase("Number of attempts exceeded")) {
                        resendButton.setEnabled(true);
                        resendButton.setClickable(true);
                        resendButton.setAlpha(1);
                        submitButton.setEnabled(false);
                        submitButton.setClickable(false);
                        submitButton.setAlpha(.5f);
                        if (otpTimer != null) {
                            otpTimer.cancel();
                            otpTimer = null;
                        }
                    }
                    showError(apiError.getErrorMessage());
                }

            } else
                showError(getString(R.string.booking_service_unavailable));

        }

        @Override
        public void onResult(GenerateOtpRes response) {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (getContext() == null)
                return;

            // Later submits must use the new OTP id, so it replaces the old one before the
            // countdown restarts.
            uniqueId = response.getUniqueId();
            emailId = response.getEmailId();
            if (otpTimer != null) {
                otpTimer.cancel();
                otpTimer = null;
            }
            // Re-enables submit, shows the masked number returned by the server and starts a fresh
            // five-minute countdown.
            showOtpSentMessage(response.getPhoneNumber());
        }
    };

    /**
     * Builds an SMS-only OTP request for the mobile channel. When a user is logged in, it adds
     * their id and the phone number and international code saved on MainActivity. flag and tag are
     * passed through to DataHelper.sendOtp unchanged.
     */
    private void generateOtp(boolean flag, String tag) {
        GenerateOtpReq generateOtpReq = new GenerateOtpReq();
        Customer customer = new Customer();
        OtpReq otpReq = new OtpReq();
        // The app id here is fixed and does not use the appId argument that submit requests send.
        otpReq.setAppId("24");
        otpReq.setEmail(false);
        otpReq.setSms(true);
        customer.setChannel("MOB");
        customer.setOtp(otpReq);

        User user = VistaraApplication.getCurrentUser();
        if (user != null) {
            customer.setUserId(user.getCvID());
            customer.setPhoneNumber(MainActivity.savedPhone);
            customer.setPhoneIntCode(MainActivity.savedCardType);

        }
        generateOtpReq.setCustomer(customer);
        progressDialog = CircularProgressDialog.newInstance("Requesting OTP...");
        progressDialog.setCancelable(false);
        // Shown on the parent fragment manager, unlike the submit wait dialog, which uses this
        // fragment's child manager.
        progressDialog.show(getParentFragmentManager(), OtpDialogFragment2.class.getSimpleName());
        dataHelper.sendOtp(generateOtpCallback, generateOtpReq, tag, flag);
    }

    public void setListener(OtpVerifiedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Because the timer is static, it must be cancelled here or it would keep ticking into the
        // views of a destroyed dialog.
        if (otpTimer != null) {
            otpTimer.cancel();
            otpTimer = null;
        }
        super.onDestroy();
    }

    ResultListener<CustomerResponseDTO> customerCallback = new ResultListener<CustomerResponseDTO>() {
        @Override
        public void onError(ApiError apiError) {
            if (waitDialog != null)
                waitDialog.dismiss();
            if (getContext() == null)
                return;
            otpInput.setText("");
            // A null error or empty code shows nothing beyond clearing the input.
            if (apiError != null && !TextUtils.isEmpty(apiError.getErrorCode())) {
                if (apiError.getErrorCode().equalsIgnoreCase(Constants.PHONE_NUMBER_ERROR_CODE)) {
                    showError(getString(R.string.phone_number_4035));
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.MEMBER_ERROR_CODE)) {
                    showError(getString(R.string.member_message_4034));
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.PHONE_DETAILS_ERROR_CODE)) {
                    // For missing phone details, the message names whichever part the current user
                    // lacks: mobile number first, then country code. If both are present, or there
                    // is no user, nothing is shown.
                    User user = VistaraApplication.getCurrentUser();
                    if (user == null)
                        return;
                    if (user.getMobileNo() == null)
                        showError(getString(R.string.phone_details));
                    else if (user.getCountryCode() == null)
                        showError(getString(R.string.phone_country_code));
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.CUSTOMER_PASSWORD_ERROR_CODE)) {
                    // Password, reset-password, system and session errors pass true, which also
                    // puts the dialog in the expired, resend-only state.
                    showMessage(getString(R.string.customer_password_0666), true);
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.RESET_PASSWORD_ERROR_CODE)) {
                    showMessage(getString(R.string.reset_password_2225), true);
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.SYSTEM_EXCEPTION_CODE)) {
                    showMessage(getString(R.string.system_exception_0001), true);
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.CODE_352)) {
                    ((MainActivity) getActivity()).showSuccessDialog(apiError.getErrorMessage());
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.SESSION_EXPIRED_CODE)) {
                    showMessage(getString(R.string.system_exception_session), true);
                } else if (apiError.getErrorCode().equalsIgnoreCase(Constants.OTP_ERROR_CODE)) {
                    // As in the other callbacks, running out of attempts stops the countdown and
                    // leaves only resend enabled.
                    if (apiError.getErrorMessage().equalsIgnoreCase("Number of attempts exceeded")) {
                        resendButton.setEnabled(true);
                        resendButton.setClickable(true);
                        resendButton.setAlpha(1);
                        submitButton.setEnabled(false);
                        submitButton.setClickable(false);
                        submitButton.setAlpha(.5f);
                        if (otpTimer != null) {
                            otpTimer.cancel();
                            otpTimer = null;
                        }
                    }
                    otpInput.setText("");
                    showError(apiError.getErrorMessage());
                } else
                    showMessage(apiError.getErrorMessage(), false);
            }
        }


        @Override
        public void onResult(CustomerResponseDTO response) {
            if (waitDialog != null)
                waitDialog.dismiss();
            if (getContext() == null)
                return;
            // Only a customer status code of "200" counts as success; any other response just
            // closes the wait dialog.
            if (response != null && response.getCustomer() != null && response.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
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
                // The success dialog's OK button calls the listener and dismisses this dialog,
                // through onNegativeButtonClickListener.
                showSuccessDialog(getString(R.string.lms_phone_success_message));
            }
        }
    };

    /**
     * Sends the typed OTP, the current OTP id and the appId argument inside a customer-contact
     * update, together with the saved phone number and international code. Nothing is sent and no
     * dialog appears if no user is logged in.
     */
    private void verifyCustomerOtp() {
        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        CustomerResponseDTO customerInfoDTO = new CustomerResponseDTO();
        CustomerDTO customerdata = new CustomerDTO();
        User user = new User();
        OtpReq otpReq = new OtpReq();
        otpReq.setAppId(appId);
        otpReq.setId(uniqueId);
        otpReq.setValue(otpInput.getText().toString());
        if (VistaraApplication.getCurrentUser() != null) {
            customerdata.setUserId(VistaraApplication.getCurrentUser().getCvID());
            customerdata.setPhoneNumber(MainActivity.savedPhone);
            customerdata.setPhoneIntCode(MainActivity.savedCardType);
            otpReq.setSms(true);
            otpReq.setEmail(false);
            customerdata.setChannel("MOB");
            customerdata.setOtp(otpReq);
            customerInfoDTO.setCustomer(customerdata);

            waitDialog = CircularProgressDialog.newInstance("Please wait...");
            waitDialog.setCancelable(false);
            waitDialog.show(getChildFragmentManager(), OtpDialog.class.getSimpleName());
            // The tag is taken from the OtpDialog class name, not from this class, and is used for
            // both the dialog and the request.
            dataHelper.updateCustomerContact(customerInfoDTO, customerCallback, OtpDialog.class.getSimpleName());
        }
    }

    /**
     * Shows a single-button alert; flag true also resets the dialog to the expired state so the
     * user must request a new OTP.
     */
    public void showMessage(String message, boolean flag) {
        if (getContext() == null)
            return;
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
        if (flag)
            resetOtpState();
    }

    public void showError(String message) {
        if (getContext() == null)
            return;
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
    }

    /**
     * Gives the same look as timer expiry, and also clears the input and removes focusability from
     * submit so it cannot be reached by keyboard.
     */
    private void resetOtpState() {
        if (otpTimer != null) {
            otpTimer.cancel();
            otpTimer = null;
        }
        timerText.setText("00:00");
        timerText.setTextColor(getResources().getColor(R.color.error_color));
        resendButton.setEnabled(true);
        resendButton.setClickable(true);
        resendButton.setFocusable(true);
        resendButton.setAlpha(1);
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        submitButton.setFocusable(false);
        submitButton.setAlpha(.5f);
        otpInput.setText("");
        messageText.setText("OTP expired, please click on resend button to generate the OTP again");
        messageText.setTextColor(getResources().getColor(R.color.error_color));
    }

    /**
     * Despite its name, only the positive (OK) button acts: it reports success and closes this
     * dialog. The other two buttons do nothing.
     */
    private AlertDialogFragment.OnButtonClickListener onNegativeButtonClickListener = new AlertDialogFragment.OnButtonClickListener() {
        @Override
        public void onPositiveClick() {
            listener.onOtpVerified();
            dismiss();
        }

        @Override
        public void onNegativeClick() {

        }

        @Override
        public void onNeutralClick() {

        }
    };

    /**
     * The alert is not cancelable, so the user can leave it only through OK, which is what
     * triggers the listener.
     */
    private void showSuccessDialog(String message) {
        if (getContext() == null)
            return;
        alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK");
        alertDialog.setCancelable(false);
        alertDialog.setButtonListener(onNegativeButtonClickListener);
        alertDialog.show(getChildFragmentManager(), getResources().getString(R.string.lms_phone_success_message));
    }

    private ResultListener<ValidateOtpRes> validateOtpCallback = new ResultListener<ValidateOtpRes>() {
        @Override
        public void onError(ApiError apiErrorRes) {
            if (waitDialog != null)
                waitDialog.dismiss();
            if (getContext() == null)
                return;
            otpInput.setText("");
            if (!TextUtils.isEmpty(apiErrorRes.getErrorMessage())) {
                if (apiErrorRes.getErrorMessage().equalsIgnoreCase("Number of attempts exceeded")) {
                    resendButton.setEnabled(true);
                    resendButton.setClickable(true);
                    resendButton.setAlpha(1);
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                    submitButton.setAlpha(.5f);
                    if (otpTimer != null) {
                        otpTimer.cancel();
                        otpTimer = null;
                    }
                }
                showError(apiErrorRes.getErrorMessage());
            } else
                showError(getString(R.string.booking_service_unavailable));

        }

        @Override
        public void onResult(ValidateOtpRes response) {
            if (waitDialog != null)
                waitDialog.dismiss();
            if (getContext() == null)
                return;
            // On a "200" customer status, the listener is notified and the countdown is stopped
            // before the dialog closes. Any other status leaves the dialog open with no message.
            if (response.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                listener.onOtpVerified();
                if (otpTimer != null) {
                    otpTimer.cancel();
                    otpTimer = null;
                }
                dismiss();
            }
        }
    };

    /**
     * Sends the typed OTP with the current OTP id and appId for the given membership id, which the
     * caller supplies as the logged-in user's FFP number. The result goes to validateOtpCallback.
     */
    private void validateOtpOnServer(String membershipId, String tag) {

        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        Customer customer = new Customer();
        ValidateOtpReq validateOtpReq = new ValidateOtpReq();
        OtpReq otpReq = new OtpReq();
        otpReq.setId(uniqueId);
        otpReq.setAppId(appId);
        otpReq.setValue(otpInput.getText().toString());
        otpReq.setEmail(false);
        otpReq.setSms(true);
        customer.setOtp(otpReq);

        customer.setUserId(VistaraApplication.getCurrentUser().getFfpNumber());
        // The user id sent in the request is the membershipId parameter, set last.
        customer.setUserId(membershipId);
        validateOtpReq.setCustomer(customer);
        waitDialog = CircularProgressDialog.newInstance("Please wait...");
        waitDialog.setCancelable(false);
        waitDialog.show(getChildFragmentManager(), OtpDialog.class.getSimpleName());
        dataHelper.validateOtp(validateOtpCallback, validateOtpReq, tag);

    }

    /**
     * Puts the dialog in its waiting-for-code state, with resend dimmed and submit active, and
     * restarts the five-minute countdown.
     */
    private void showOtpSentMessage(String mobileNumber) {
        resendButton.setEnabled(false);
        resendButton.setClickable(false);
        resendButton.setAlpha(.5f);
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        submitButton.setAlpha(1);
        timerText.setTextColor(getResources().getColor(R.color.vistara_black));
        messageText.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        // mobileNumber is shown as given: the masked argument at first, then the phone number from
        // each resend response.
        messageText.setText("Please enter the One Time Password (OTP) that has been sent to your Mobile Number " + mobileNumber + " via Phone Call");
        startOtpTimer();

    }

    /**
     * Returns true when the input is rejected, after showing why. An empty field gives "Please
     * enter otp"; 1 to 5 characters give "Please enter a valid otp" and clear the field; 6 or more
     * characters pass.
     */
    public boolean validateInput() {
        if (otpInput.getText().length() == 0) {
            showErrorDialog("Please enter otp");
            return true;
        }
        if ((otpInput.getText().length() > 0) & (otpInput.getText().length() < 6)) {
            showErrorDialog("Please enter a valid otp");
            otpInput.setText("");
            return true;
        }
        return false;
    }

    /**
     * Same single-button alert as showError, kept apart for input-validation messages.
     */
    private void showErrorDialog(String message) {
        if (getContext() == null)
            return;
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
    }
}
