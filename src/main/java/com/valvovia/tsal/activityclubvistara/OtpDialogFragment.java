/*
 * Runs a one-time-password dialog: the user picks SMS or e-mail, or a voice call through the
 * clickable text, and the fragment sends a generate request through DataHelper. On success it
 * shows the entry box and starts a five-minute countdown. Submit sends a validate request carrying
 * the unique id from generation, and a "200" status calls OtpCallback and closes the dialog. A
 * voice-call request instead closes the host's dialog and opens OtpDialogFragment2, which reports
 * success through onOtpVerified. The timer and the caller tag are static, so every instance shares
 * them.
 */
package com.valvovia.tsal.activityclubvistara;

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
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;
import errors.ApiError;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.ChangePasswordFragDTO;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.request.ValidateOtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.dto.otp.response.ValidateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.ConstantsUtils;
import com.valvovia.tsal.utils.NetworkUtils;

/**
 * Implements OtpVerifiedListener so the second dialog opened on the voice-call path can pass a
 * successful verification back to this dialog's callback.
 */
public class OtpDialogFragment extends SafeDialogFragment implements  OtpDialogFragment2.OtpVerifiedListener {
    private View rootView;
    private TextView timerText;
    private ImageView cancelImage;
    private Button resendButton;
    private Button submitButton;
    private LinearLayout otpDialogLayout;
    private LinearLayout otpContainer;
    private EditText otpInput;
    private TextView optionContentText;
    private Button emailOptionButton;
    private Button mobileOptionButton;
    private View divider;
    private DataHelper dataHelper;
    private String email;
    private String mobileNumber;
    private String mobileCode;
    /**
     * Static, so one timer serves all instances; onDestroy, validation success, attempts exceeded
     * and each new non-voice OTP cancel it and set it to null.
     */
    private static CountDownTimer countdownTimer;
    /**
     * Set by newInstance and read by dismissOtherDialogs, which matches host class names as
     * substrings of it; a later newInstance call replaces it for every instance.
     */
    private static String currentFragmentTag;
    private String cvId;
    /**
     * Must be set through setCallback before a validation succeeds or the second dialog reports
     * back, because both paths call it without a null check.
     */
    private OtpCallback callback;
    private CircularProgressDialog progressDialog;
    /**
     * Comes from the generate response on the SMS/e-mail path and is sent as the OTP id when
     * validating; it stays null until a generate request succeeds.
     */
    private String uniqueId;
    private String appId;
    private String messageType = "message";
    private TextView ivrText;
    /**
     * Only the clickable span sets this to true, and no shown code resets it, so every later
     * request, including resend and e-mail, goes out as a voice-call request.
     */
    private boolean isIvrRequested;
    /**
     * Records the channel of the last request; it sets the opposite email/sms flags on both
     * requests, chooses the confirmation text, and resend reuses it.
     */
    private boolean isSms;

    public void setCallback(OtpCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_otp, container, false);
        // Only non-empty strings are copied, so missing or blank arguments leave the fields null;
        // newInstance puts no cvId key, so cvId stays null for dialogs built there.
        if (getArguments() != null) {
            if(!TextUtils.isEmpty(getArguments().getString("email"))) {
                email = getArguments().getString("email");
            }
            if(!TextUtils.isEmpty(getArguments().getString("cvId"))) {
                cvId = getArguments().getString("cvId");
            }
            if(!TextUtils.isEmpty(getArguments().getString("mobileNumber"))) {
                mobileNumber = getArguments().getString("mobileNumber");
            }
            if(!TextUtils.isEmpty(getArguments().getString("mobileCode"))) {
                mobileCode = getArguments().getString("mobileCode");
            }
            if(!TextUtils.isEmpty(getArguments().getString("appId"))) {
            appId = getArguments().getString("appId");
        }
        }
        // Has to run before the listeners below, because it assigns the buttons they attach to and
        // the dataHelper that requestOtp uses.
        bindViews();

        cancelImage = rootView.findViewById(R.id.otp_dialog_cancel);
        cancelImage.setOnClickListener(this::onCancelClicked);
        mobileOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the OTP by SMS and then shows the voice-call text as another way to
                // receive it.
                requestOtpByChannel(true);
                ivrText.setVisibility(View.VISIBLE);
            }
        });
        emailOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOtpByChannel(false);
                // Disables the mobile button while the e-mail request is in flight; the generate
                // error handler enables it again.
                mobileOptionButton.setEnabled(false);
                mobileOptionButton.setClickable(false);
                ivrText.setVisibility(View.GONE);

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits only when the input passes validateInput and a current user with an FFP
                // number exists; that number becomes the userId, with CvPointsTransferFragment's
                // simple name as the purpose.
                if (validateInput() && VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null)
                    validateOtp(VistaraApplication.getCurrentUser().getFfpNumber(), CvPointsTransferFragment.class.getSimpleName());
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any half-typed code and repeats the request on the channel used last.
                otpInput.setText("");
                requestOtpByChannel(isSms);
            }
        });

        return rootView;
    }

    /**
     * Closes the static otpDialog of whichever host class names appear in the tag; if several
     * names match, each dialog is dismissed.
     */
    private void dismissOtherDialogs(){
        if (currentFragmentTag.contains("ChangePasswordFragment"))
            ChangePasswordFragment.otpDialog.dismiss();
        if(currentFragmentTag.contains("AddNomineeFragment"))
            AddNomineeFragment.otpDialog.dismiss();
        if(currentFragmentTag.contains("EditProfileFragment"))
            EditProfileFragment.otpDialog.dismiss();
    }

    private void requestOtpByChannel(boolean isSms){
        this.isSms = isSms;
        // Passes ChangePasswordFragDTO's simple name as the purpose for every generate request,
        // whatever the caller.
        requestOtp(isIvrRequested ,ChangePasswordFragDTO.class.getSimpleName());
    }
    
    /**
     * Builds the generate request with channel "MOB" and the app id, adding the user id only when
     * someone is logged in; the progress dialog shown here is closed by either generateOtpCallback
     * branch.
     */
    private void requestOtp(boolean isIvr,String purpose){
        GenerateOtpReq generateOtpReq = new GenerateOtpReq();
        Customer customer = new Customer();
        OtpReq otpReq = new OtpReq();
        otpReq.setAppId(appId);
        otpReq.setEmail(!isSms);
        otpReq.setSms(isSms);
        customer.setChannel("MOB");
        customer.setOtp(otpReq);
        User user = VistaraApplication.getCurrentUser();
        if (user != null) {
            customer.setUserId(user.getCvID());
        }
        generateOtpReq.setCustomer(customer);
        progressDialog = CircularProgressDialog.newInstance("Requesting OTP...");
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), OtpDialogFragment.class.getSimpleName());
        dataHelper.sendOtp(generateOtpCallback, generateOtpReq,purpose,isIvr);
    }

    private void bindViews(){
        otpDialogLayout = rootView.findViewById(R.id.OTPdialogLayout);
        timerText = rootView.findViewById(R.id.tv_otp_timer);
        resendButton = rootView.findViewById(R.id.btn_resend_otp);
        submitButton = rootView.findViewById(R.id.btn_submit_otp);
        otpInput = rootView.findViewById(R.id.txt_otp_number);
        optionContentText = rootView.findViewById(R.id.tv_otp_option_content);
        emailOptionButton = rootView.findViewById(R.id.btn_otp_option_email);
        mobileOptionButton = rootView.findViewById(R.id.btn_otp_option_mobile);
        divider = rootView.findViewById(R.id.view_otp_divider);
        dataHelper = DataHelper.getInstance(getContext());
        otpContainer = rootView.findViewById(R.id.ll_otp_container);
        ivrText = rootView.findViewById(R.id.generateIvrOtp);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.otp_ivr));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Checks the network first and sets the voice-call flag before the request, so
                // that the generate result takes the second-dialog path.
                if(NetworkUtils.isNetworkAvailable(getActivity())) {
                    isIvrRequested = true;
                    requestOtpByChannel(true);
                }
                else {
                    showError(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Gives the clickable part a link colour from resources.
                textPaint.setColor(getResources().getColor(R.color.vistara_purple));

            }
        };
        // Clickable from character 24 to the end of the text
        spannableString.setSpan(clickableSpan,24,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ivrText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the voice-call link would do nothing.
        ivrText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    private void onCancelClicked(View view) {
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The timer is static, so destroying any instance stops the shared countdown.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Returns both channel buttons to the enabled grey state; it runs only when the
     * attempts-exceeded message is closed.
     */
    private void enableChannelButtons(){
       emailOptionButton.setEnabled(true);
       emailOptionButton.setClickable(true);
       mobileOptionButton.setEnabled(true);
       mobileOptionButton.setClickable(true);
        mobileOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
        emailOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
    }

    /**
     * Puts the contact details and app id into the arguments bundle; the fragment tag goes into a
     * static field instead, so the most recent call sets it for every instance.
     */
    public static OtpDialogFragment newInstance(String email,String mobileNumber,String mobileCode,String appId,String fragmnetTag) {
        OtpDialogFragment fragment = new OtpDialogFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("mobileNumber", mobileNumber);
        args.putString("mobileCode", mobileCode);
        args.putString("appId", appId);
        fragment.setArguments(args);
        currentFragmentTag = fragmnetTag;
        return fragment;
    }

    public void showError(String errorMessage) {
        showErrorDialog(errorMessage, false);
    }

    public void showErrorDialog(String errorMessage, boolean enableFields) {
        // Returns without a dialog when the fragment is detached, because there is no context to
        // build one from.
        if (getContext() == null) return;
        AlertDialogFragment messageDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorMessage, "close");
        messageDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                // Closing the message re-enables the channel buttons only for the attempts-exceeded
                // error; a failed OTP request re-enables the mobile button at once.
                if(enableFields)
                enableChannelButtons();
            }

            @Override
            public void onNeutralClick() {

            }
        });
        messageDialog.show(getChildFragmentManager(), "dialog");
        // Made non-cancelable, so only the single button closes the message and triggers
        // onPositiveClick.
        messageDialog.setCancelable(false);
    }

    /**
     * Sends the stored unique id and the typed code with the same channel flags as the generate
     * request; the userID argument replaces the cvID set just before it.
     */
    private void validateOtp(String userID,String purpose) {
        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        final Customer customer = new Customer();
        ValidateOtpReq validateOtpReq = new ValidateOtpReq();
        OtpReq otpRequest = new OtpReq();
        otpRequest.setId(uniqueId);
        otpRequest.setValue(otpInput.getText().toString());
        otpRequest.setEmail(!isSms);
        otpRequest.setSms(isSms);
        customer.setOtp(otpRequest);
        customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
        customer.setUserId(userID);
        validateOtpReq.setCustomer(customer);
        progressDialog = CircularProgressDialog.newInstance("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), OtpDialogFragment.class.getSimpleName());
        dataHelper.validateOtp(validateOtpCallback, validateOtpReq,purpose);
    }

    public void startCountdown() {
        // Counts down 300000 ms (five minutes) in 1000 ms ticks; for example, 125400 ms left gives
        // 125 s, shown as "02:05".
        countdownTimer = new CountDownTimer(300000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int totalSeconds = (int) (millisUntilFinished / 1000);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                String timeLeft = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                timerText.setText(timeLeft);
            }

            @Override
            public void onFinish() {
                otpInput.setText("");
                timerText.setText("00:00");
                timerText.setTextColor(getResources().getColor(R.color.error_color));
                resendButton.setEnabled(true);
                resendButton.setClickable(true);
                resendButton.setAlpha(1.0f);
                submitButton.setEnabled(false);
                submitButton.setClickable(false);
                submitButton.setAlpha(0.5f);
                emailOptionButton.setEnabled(true);
                emailOptionButton.setClickable(true);
                mobileOptionButton.setEnabled(true);
                mobileOptionButton.setClickable(true);
                mobileOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
                emailOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
                optionContentText.setText("Time out. If required, you can change the OTP communication channel.");
                optionContentText.setTextColor(getResources().getColor(R.color.error_color));
            }
        }.start();
    }

    /**
     * An empty field and one shorter than six characters get different messages; for example,
     * "12345" gets "Please enter a valid OTP", and longer inputs pass.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(otpInput.getText().toString())) {
            showError("Please enter OTP");
            return false;
        } else if ((otpInput.getText().length()) < 6) {
            showError("Please enter a valid OTP");
            return false;
        }
        return true;
    }
    /**
     * Handles validation results; both branches dismiss the progress dialog before doing anything
     * else.
     */
    private ResultListener<ValidateOtpRes> validateOtpCallback = new ResultListener<ValidateOtpRes>() {
        @Override
        public void onError(ApiError error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Stops after closing the progress dialog if the fragment is detached, since the views
            // and resources below need a context.
            if (getContext() == null) return;
            otpInput.setText("");

            if (TextUtils.isEmpty(error.getMessage()))
                showError(getString(R.string.booking_service_unavailable));
            else {
                // Compares the exact server message, ignoring case; on a match submit is locked,
                // the timer stops and the flag tells the error dialog to reopen the channels.
                boolean flag = error.getMessage().equalsIgnoreCase("Number of attempts exceeded");
                if(flag){
                    otpInput.setText("");
                    resendButton.setEnabled(true);
                    resendButton.setClickable(true);
                    resendButton.setAlpha(1.0f);
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                    submitButton.setAlpha(0.5f);
                    if(countdownTimer != null){
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    optionContentText.setText(R.string.error_my_profile_no_of_attempts_exceeded);
                    optionContentText.setTextColor(getResources().getColor(R.color.error_color));
                }
                    showErrorDialog(error.getMessage() , flag);
            }
        }

        @Override
        public void onResult(ValidateOtpRes res) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Only a status code of "200" completes; any other code just closes the progress
            // dialog and leaves the entry open with no message.
            if (res.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                callback.onComplete();
                if(countdownTimer != null){
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                OtpDialogFragment.this.dismiss();
            }
        }
    };

    /**
     * Handles the generate request; errors undo the mobile lock, and success either opens the
     * voice-call dialog or shows the entry state.
     */
    private ResultListener<GenerateOtpRes> generateOtpCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onError(ApiError error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (getContext() == null) return;
            otpInput.setText("");
            // Enables the mobile button again in case the e-mail button disabled it for this
            // request.
            mobileOptionButton.setEnabled(true);
            mobileOptionButton.setClickable(true);
            if (!TextUtils.isEmpty(error.getMessage())){
                // Sends messages with code ERROR_CODE_352 to the host's success dialog, which
                // needs the activity to be a MainActivity; other messages go to the normal error
                // dialog.
                if(error.getCode().equalsIgnoreCase(ConstantsUtils.ERROR_CODE_352)){
                    ((MainActivity) getActivity()).showSuccessDialog(error.getMessage());
                }
                else
                    showError(error.getMessage());
            }
            else
                showError(getString(R.string.booking_service_unavailable));
        }

        @Override
        public void onResult(GenerateOtpRes res) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (getContext() == null) return;
            if(isIvrRequested){
                // Closes the host's OTP dialog, then opens OtpDialogFragment2 on the parent
                // fragment manager with the response's unique id and phone number, the user's
                // international code and the app id.
                dismissOtherDialogs();
              OtpDialogFragment2 otpDialogFragment2 = OtpDialogFragment2.newInstance(res.getUniqueId(),res.getPhoneNumber(), VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(),appId);
              otpDialogFragment2.setListener(OtpDialogFragment.this);
              otpDialogFragment2.setCancelable(false);
              otpDialogFragment2.show(getParentFragmentManager(), OtpDialogFragment.class.getSimpleName());
            }
            else {
                // Stores the unique id needed for validation and cancels any running timer, so
                // that only the countdown started by showOtpSent ticks.
                uniqueId = res.getUniqueId();
                email = res.getEmailId();
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                showOtpSent(res);
            }
        }
    };

    /**
     * Shows the entry box, locks resend until timeout or attempts exceeded, turns the chosen
     * channel white, disables both channels and shows where the code went.
     */
    private void showOtpSent(GenerateOtpRes generateOtpRes){
        otpContainer.setVisibility(View.VISIBLE);
        resendButton.setEnabled(false);
        resendButton.setClickable(false);
        resendButton.setAlpha(0.5f);
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        submitButton.setAlpha(1.0f);
        timerText.setTextColor(getResources().getColor(R.color.vistara_black));
        if(isSms) {
            mobileOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_white));
            mobileOptionButton.setEnabled(false);
            mobileOptionButton.setClickable(false);
            emailOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
            emailOptionButton.setEnabled(false);
            emailOptionButton.setClickable(false);
            optionContentText.setTextColor(getResources().getColor(R.color.vistara_text_grey));
            optionContentText.setText("OTP has been sent to your mobile number " + generateOtpRes.getPhoneNumber());
        }
        else{
            emailOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_white));
            emailOptionButton.setEnabled(false);
            emailOptionButton.setClickable(false);
            mobileOptionButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
            mobileOptionButton.setEnabled(false);
            mobileOptionButton.setClickable(false);
            optionContentText.setTextColor(getResources().getColor(R.color.vistara_text_grey));
            optionContentText.setText("OTP has been sent to your E-mail " + generateOtpRes.getEmailId());
        }
        startCountdown();
    }
    @Override
    public void onOtpVerified() {
        callback.onComplete();
        OtpDialogFragment.this.dismiss();
    }

    /**
     * Called once an OTP has been verified, either here or through the voice-call dialog.
     */
    public interface OtpCallback {
        void onComplete();
    }

}
