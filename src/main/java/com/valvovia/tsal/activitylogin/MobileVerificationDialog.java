/*
 * Runs a one-time-password check of the user's mobile number inside a dialog. newInstance stores
 * an OTP id and a masked number in the arguments. onCreateView reads them, shows the prompt and
 * starts a five-minute countdown. Submit sends the typed code with the current id, and a success
 * reply notifies the OtpCompletionListener and dismisses the dialog. Resend and the IVR link both
 * go through requestOtp: an SMS reply replaces the id and restarts the prompt, while an IVR reply
 * opens a child OtpDialogFragment2 that reports back through onOtpVerified. setListener must be
 * called before either success path runs, because listener is used without a null check.
 */
package com.valvovia.tsal.activitylogin;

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
import com.valvovia.tsal.activityclubvistara.CvPointsTransferFragment;
import com.valvovia.tsal.activityclubvistara.OtpDialogFragment;
import com.valvovia.tsal.activityclubvistara.OtpDialogFragment2;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.request.ValidateOtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.dto.otp.response.ValidateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;

import errors.ApiError;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;

public class MobileVerificationDialog extends SafeDialogFragment implements OtpDialogFragment2.OtpVerifiedListener {
    private String defaultMessage = "message";
    /**
     * Static, so a single countdown is shared by every instance of this dialog; each path that
     * ends a round cancels it and sets it to null so a stale timer cannot keep writing to old
     * views.
     */
    private static CountDownTimer otpTimer;
    private EditText otpInput;
    private Button resendButton;
    private Button submitButton;
    private TextView optionText;
    private View rootView;
    private ImageView cancelIcon;
    private TextView timerText;
    private TextView ivrText;
    private DataHelper dataHelper;
    LinearLayout otpLayout;
    private CircularProgressDialog loadingDialog;
    private CircularProgressDialog verifyLoadingDialog;
    /**
     * Id of the OTP currently being answered; it comes from the arguments first and is replaced by
     * each SMS regeneration, and submit sends it with the typed code.
     */
    private String uniqueId;
    private OtpCompletionListener listener;
    /**
     * Remembers which kind of request is in flight so generateOtpCallback knows whether to open
     * the IVR dialog or refresh this dialog's own prompt.
     */
    private boolean ivrRequested;
    /**
     * Handles the reply to submit; every branch dismisses the verify spinner so the non-cancelable
     * progress dialog never stays open.
     */
    private ResultListener<ValidateOtpRes> validateOtpCallback = new ResultListener<ValidateOtpRes>() {
        @Override
        public void onError( ApiError error ) {
            if ( verifyLoadingDialog != null ) {
                verifyLoadingDialog.dismiss();
            }
            // The rejected code is cleared so the user types a fresh one.
            otpInput.setText( "" );
            if ( TextUtils.isEmpty( error.getMessage() ) ) {
                showMessage( getString( R.string.booking_service_unavailable ) );
            } else {
                // This exact server text locks the current round: resend becomes usable, submit is
                // greyed out and the countdown stops, leaving a new OTP as the only way on.
                if ( error.getMessage().equalsIgnoreCase( "Number of attempts exceeded" ) ) {
                    resendButton.setEnabled( true );
                    resendButton.setClickable( true );
                    resendButton.setAlpha( 1.0f );
                    submitButton.setEnabled( false );
                    submitButton.setClickable( false );
                    submitButton.setAlpha( 0.5f );
                    if ( otpTimer != null ) {
                        otpTimer.cancel();
                        otpTimer = null;
                    }
                }
                showMessage( error.getMessage() );
            }
        }

        @Override
        public void onResult( ValidateOtpRes response ) {
            // Success is judged by the customer status code string "200", not by which callback
            // fired; any other code is shown as service unavailable.
            if ( response.getCustomer().getStatusCode().equalsIgnoreCase( "200" ) ) {
                if ( otpTimer != null ) {
                    otpTimer.cancel();
                    otpTimer = null;
                }
                //Dismiss verification progress dialog
                if ( verifyLoadingDialog != null && verifyLoadingDialog.isVisible() ) {
                    verifyLoadingDialog.dismiss();
                }

                // Timer and spinner are cleared first so nothing touches this dialog's views after
                // dismiss.
                listener.onVerified();
                dismiss();
            } else {
                if ( verifyLoadingDialog != null ) {
                    verifyLoadingDialog.dismiss();
                }
                showMessage( getString( R.string.booking_service_unavailable ) );
            }
        }
    };
    /**
     * Handles replies to both SMS and IVR generation requests started by requestOtp.
     */
    private ResultListener<GenerateOtpRes> generateOtpCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onError( ApiError error ) {
            if ( loadingDialog != null && loadingDialog.isVisible() ) {
                loadingDialog.dismiss();
            }
            if ( TextUtils.isEmpty( error.getMessage() ) ) {
                showMessage( getString( R.string.booking_service_unavailable ) );
            } else {
                // For this code the message goes to the hosting activity's success dialog instead
                // of an alert, which assumes the host is a MainActivity.
                if(error.getCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                    ((MainActivity)getActivity()).showSuccessDialog(error.getMessage());
                }else{
                    showMessage(error.getMessage());
                }
            }
        }

        @Override
        public void onResult( GenerateOtpRes response ) {
            if ( loadingDialog != null && loadingDialog.isVisible() ) {
                loadingDialog.dismiss();
            }
            if ( ivrRequested ) {
                // The IVR dialog needs the current user's phone country code, so with no logged-in
                // user nothing is shown beyond dismissing the spinner.
                if ( VistaraApplication.getCurrentUser() != null ) {
                    OtpDialogFragment2 dialogFragment = OtpDialogFragment2.newInstance( response.getUniqueId(),
                            response.getPhoneNumber(),
                            VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), response.getUniqueId() );
                    dialogFragment.setListener( MobileVerificationDialog.this );
                    dialogFragment.setCancelable( false );
                    dialogFragment.show( getChildFragmentManager(), OtpDialogFragment.class.getSimpleName() );
                }
            } else {
                // The new id overwrites the one from the arguments, so a later submit validates
                // against the latest OTP only.
                uniqueId = response.getUniqueId();
                if ( otpTimer != null ) {
                    otpTimer.cancel();
                    otpTimer = null;
                }

                if ( response.getUniqueId() != null ) {
                    otpLayout.setVisibility( View.VISIBLE );
                    showOtpPrompt( response.getPhoneNumber() );
                } else {
                    // A reply without an id closes the dialog instead of showing a prompt that
                    // could never be verified.
                    dismissAllowingStateLoss();
                }
            }

        }
    };

    /**
     * Builds a generate request marked for SMS only and with the logged-in user's id when known,
     * shows a blocking spinner, then picks the IVR endpoint or the authenticated SMS endpoint;
     * both report to generateOtpCallback.
     */
    private void requestOtp( boolean needIvrOtp ) {
        GenerateOtpReq generateOtpReq = new GenerateOtpReq();
        Customer customer = new Customer();
        OtpReq otp = new OtpReq();
        otp.setAppId( "28" );
        otp.setEmail( false );
        otp.setSms( true );
        // Without a current user or frequent-flyer number the request is sent with no user id.
        if ( VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null ) {
            customer.setUserId( VistaraApplication.getCurrentUser().getFfpNumber() );
        }
        customer.setChannel( "MOB" );
        customer.setOtp( otp );
        generateOtpReq.setCustomer( customer );

        loadingDialog = CircularProgressDialog.newInstance( "Requesting OTP..." );
        loadingDialog.setCancelable( false );
        loadingDialog.show( getChildFragmentManager(), MobileVerificationDialog.class.getSimpleName() );

        if ( needIvrOtp ) {
            dataHelper.sendOtp( generateOtpCallback, generateOtpReq, "", needIvrOtp );
        } else {
            dataHelper.generateOtpAuthenticated( generateOtpCallback, generateOtpReq, MobileVerificationDialog.class.getSimpleName() );
        }
    }

    /**
     * init views.
     */
    private void initViews() {

        otpLayout = (LinearLayout) rootView.findViewById( R.id.OTPdialogLayout );
        timerText = (TextView) rootView.findViewById( R.id.tv_otp_timer );
        resendButton = (Button) rootView.findViewById( R.id.btn_resend_otp );
        submitButton = (Button) rootView.findViewById( R.id.btn_submit_otp );
        otpInput = (EditText) rootView.findViewById( R.id.txt_otp_number );
        optionText = (TextView) rootView.findViewById( R.id.tv_otp_option_content );
        ivrText = (TextView) rootView.findViewById( R.id.generateIvrOtp );
        // The IVR hint text is made partly clickable so tapping it starts an IVR request instead
        // of SMS.
        SpannableString spannableString = new SpannableString( getResources().getString( R.string.otp_ivr ) );
        ClickableSpan textclickableSpan = new ClickableSpan() {
            @Override
            public void onClick( View widget ) {
                if ( NetworkUtils.isNetworkAvailable( getActivity() ) ) {
                    ivrRequested = true;
                    requestOtp( ivrRequested );
                } else {
                    showMessage( getResources().getString( R.string.no_internet_connection ) );
                }
            }

            @Override
            public void updateDrawState( TextPaint ds ) {
                ds.setColor( getResources().getColor( R.color.vistara_purple ) );
            }
        };
        // The clickable, purple-coloured range runs from character offset 24 to the end of the
        // string, so the string resource must be longer than 24 characters or setSpan will throw.
        spannableString.setSpan( textclickableSpan, 24, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        ivrText.setText( spannableString );
        ivrText.setMovementMethod( LinkMovementMethod.getInstance() );
        // dataHelper is set here, so requestOtp can only be used after initViews has run.
        dataHelper = DataHelper.getInstance( getContext() );
    }

    /**
     * returns a new instance of MobileVerificationDialog dialog.
     *
     * @param uniqueId
     * @param mobileNumber
     * @return {@link MobileVerificationDialog} instance.
     */
    public static MobileVerificationDialog newInstance( String uniqueId,
                                                        String mobileNumber ) {
        // Values travel in the arguments Bundle, which the fragment framework keeps across
        // re-creation, rather than in fields.
        MobileVerificationDialog mobileVerificationDialog = new MobileVerificationDialog();
        Bundle arg = new Bundle();
        arg.putString( "uniqueId", uniqueId );
        arg.putString( "maskMobileNumber", mobileNumber );
        mobileVerificationDialog.setArguments( arg );
        return mobileVerificationDialog;
    }

    /**
     * Puts the buttons in their waiting state (resend disabled, submit enabled), restores normal
     * colours after a timeout and restarts the countdown; it runs on first display and again after
     * each SMS regeneration.
     */
    private void showOtpPrompt( String maskPhoneNumber ) {
        resendButton.setEnabled( false );
        resendButton.setClickable( false );
        resendButton.setAlpha( 0.5f );
        submitButton.setEnabled( true );
        submitButton.setClickable( true );
        submitButton.setAlpha( 1.0f );
        timerText.setTextColor( getResources().getColor( R.color.vistara_black ) );
        optionText.setTextColor( getResources().getColor( R.color.vistara_text_grey ) );
        optionText.setText( "Your registered mobile number is " + maskPhoneNumber + ". Please verify  your mobile number by entering your OTP which is sent to your mobile number. " );
        startOtpTimer();
    }

    /**
     * Called by the child IVR dialog; finishes the same way as a successful SMS validation.
     */
    @Override
    public void onOtpVerified() {
        listener.onVerified();
        dismiss();
    }

    public interface OtpCompletionListener {
        void onVerified();
    }

    /**
     * Set Listener for Otp completion
     *
     * @param listener
     */
    public void setListener( OtpCompletionListener listener ) {
        this.listener = listener;
    }

    /**
     * Alerts are shown only while attached to a context, so late network callbacks after detach
     * are dropped silently.
     */
    public void showMessage( String message ) {
        if ( getContext() == null ) {
            return;
        }
        AlertDialogFragment dialogFragment = AlertDialogFragment.newSingleInstance( AlertDialogFragment.DialogType.SINGLE, "", message, "close" );
        dialogFragment.show( getChildFragmentManager(), "dialog" );
    }

    /**
     * Any running countdown is cancelled before a new one replaces the shared static field.
     */
    public void startOtpTimer() {
        if ( otpTimer != null ) {
            otpTimer.cancel();
        }
        // Counts 300000 ms, or five minutes, ticking once per second.
        otpTimer = new CountDownTimer( 300000, 1000 ) {
            @Override
            public void onTick( long millisUntilFinished ) {
                // Example: 299000 ms left gives time 299, min 4 and sec 59, displayed as "04:59".
                long time = millisUntilFinished / 1000;
                int min = (int) ( time / 60 );
                int sec = (int) ( time % 60 );
                String minCount;
                String secCount;
                minCount = String.format( "%02d", min );
                secCount = String.format( "%02d", sec );
                timerText.setText( minCount + ":" + secCount );
            }

            // At expiry the entered code is cleared, submit is disabled and resend enabled, so
            // only a new OTP can continue.
            @Override
            public void onFinish() {
                otpInput.setText( "" );
                timerText.setText( "00:00" );
                timerText.setTextColor( getResources().getColor( R.color.error_color ) );
                resendButton.setEnabled( true );
                resendButton.setClickable( true );
                resendButton.setAlpha( 1.0f );
                submitButton.setEnabled( false );
                submitButton.setClickable( false );
                submitButton.setAlpha( 0.5f );
                optionText.setText( "Time out" );
                optionText.setTextColor( getResources().getColor( R.color.error_color ) );
            }
        }.start();
    }

    /**
     * validate inputs.
     *
     * @return true if the input is invalid and a message was shown
     */
    public boolean validateInput() {
        // Returns true when input is invalid, the reverse of the usual convention; submit proceeds
        // only on false.
        String message = null;
        if ( otpInput.getText().length() == 0 ) {
            message = "Please enter otp";
        } else if ( otpInput.getText().length() > 0 & otpInput.getText().length() < 6 ) {
            message = "Please enter a valid otp";
        }
        if ( message != null ) {
            showMessage( message );
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState ) {
        // Views must exist before initViews looks them up, and initViews must run before
        // showOtpPrompt uses the buttons and text views.
        rootView = inflater.inflate( R.layout.dialog_mobile_verification, container, false );
        initViews();
        // getArguments is assumed non-null, so the dialog must be built through newInstance.
        uniqueId = getArguments().getString( "uniqueId" );
        showOtpPrompt( getArguments().getString( "maskMobileNumber" ) );
        cancelIcon = (ImageView) rootView.findViewById( R.id.otp_dialog_cancel );
        cancelIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismissAllowingStateLoss();
            }
        } );
        submitButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                // Builds a validate request for a logged-in customer, carrying uniqueId and the
                // typed value, and sends it to validateOtpCallback.
                if ( !validateInput() ) {
                    DataHelper dataHelper = DataHelper.getInstance( getActivity() );
                    ValidateOtpReq validateReq = new ValidateOtpReq();
                    Customer customer = new Customer();
                    if ( VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null ) {
                        customer.setUserId( VistaraApplication.getCurrentUser().getFfpNumber() );
                    }
                    customer.setLoggedIn( true );
                    OtpReq otp = new OtpReq();
                    otp.setId( uniqueId );
                    otp.setValue( otpInput.getText().toString() );

                    customer.setOtp( otp );
                    validateReq.setCustomer( customer );

                    // The spinner is non-cancelable, so only validateOtpCallback dismisses it.
                    verifyLoadingDialog = CircularProgressDialog.newInstance( "Requesting OTP..." );
                    verifyLoadingDialog.setCancelable( false );
                    verifyLoadingDialog.show( getChildFragmentManager(), MobileVerificationDialog.class.getSimpleName() );
                    dataHelper.validateOtp( validateOtpCallback, validateReq, CvPointsTransferFragment.class.getSimpleName() );
                }
            }

        } );
        // A resend always goes by SMS, so the flag is reset before the request in case the last
        // one was IVR.
        resendButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                otpInput.setText( "" );
                ivrRequested = false;
                requestOtp( false );
            }
        } );
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The shared timer is stopped on destroy so its ticks do not reach views of a dialog that
        // is gone.
        if ( otpTimer != null ) {
            otpTimer.cancel();
            otpTimer = null;
        }
        super.onDestroy();
    }

}
