/*
 * Asks the signed-in user to confirm their email and cvId before it requests a password-reset OTP
 * by email. Proceed checks the network, runs validateFields, and then requires both fields to
 * match the current user. Only then does sendOtp show a progress dialog and call
 * DataHelper.generateOtp with otpCallback. On success the callback stores the masked contact
 * details and the unique ID on the current user and opens an OTP dialog with this as its listener.
 * onComplete then clears the PIN through the PinClearListener and closes; the progress, OTP and
 * error dialogs are all children of this fragment.
 */
package app.otp;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.Customer;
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
import com.valvovia.tsal.activityclubvistara.OtpDialogFragment.OtpCallback;
import app.dialog2.AlertDialogFragment;
import app.dialog2.AlertDialogFragment.DialogType;
import app.dialog2.CircularProgressDialog;
import app.dialog2.PinClearListener;
import app.dialog2.SafeDialogFragment;

public class ForgotPasswordDialog extends SafeDialogFragment implements OtpCallback {

    private Button proceedButton;
    private Button cancelButton;
    private EditText emailEdit;
    private EditText cvIdEdit;
    private TextView titleText;
    /**
     * Supplied by setListener or, failing that, by onAttach from the host; onComplete calls it
     * with no null check, so one of the two must have set it.
     */
    private PinClearListener listener;
    private String email;
    private String cvId;
    private String mobileNumber;
    private String mobileCode;
    private DataHelper dataHelper;
    private String uniqueId;
    /**
     * Static, so every instance shares it; this class never starts it and only cancels and clears
     * it in onResult before the OTP dialog opens.
     */
    private static CountDownTimer countDownTimer;
    private CircularProgressDialog loadingDialog;
    private String statusMessage = "";
    private String appId;
    private View rootView;

    public ForgotPasswordDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lms_fragment_forgot_password_dialog, container, false);
        // A request's answer goes to the dialog that sent it, which a rotation replaces, so a
        // progress dialog restored with this one would never close.
        Fragment restoredLoading = getChildFragmentManager().findFragmentByTag(ForgotPasswordDialog.class.getSimpleName());
        // The instanceof check matters because the OTP dialog is shown under the same tag; only a
        // restored progress dialog is dismissed.
        if (savedInstanceState != null && restoredLoading instanceof CircularProgressDialog)
            ((CircularProgressDialog) restoredLoading).dismiss();
        // Each argument is copied only when it is non-empty, so a missing or empty value leaves
        // the matching field null.
        if (getArguments() != null) {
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
        // initViews must run before the click listeners are set, because it finds the buttons and
        // creates dataHelper, which sendOtp uses.
        initViews();
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }

                // validateFields accepts the input when either field matches the user, but this
                // test needs both: a correct email with a wrong cvId passes validation and then
                // gets the mismatch error here.
                if (validateFields() && VistaraApplication.getCurrentUser() != null) {
                    User user = VistaraApplication.getCurrentUser();
                    if (user.getEmailId().equalsIgnoreCase(emailEdit.getText().toString()) && user.getCvID().equalsIgnoreCase(cvIdEdit.getText().toString())) {
                        requestOtp();
                    } else {
                        showError(getResources().getString(R.string.lms_login_email_cvid_mismatch));
                    }


                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    private void requestOtp() {
        sendOtp(this.email, ForgotPasswordDialog.class.getSimpleName());
    }

    /**
     * The request names the user by cvId and asks for delivery by email only, with SMS off;
     * Proceed reaches this method only when a current user exists.
     */
    private void sendOtp(String emailId, String tag) {

        GenerateOtpReq request = new GenerateOtpReq();
        Customer customer = new Customer();
        OtpReq otpReq = new OtpReq();
        otpReq.setAppId(appId);
        if (VistaraApplication.getCurrentUser() != null) {
            customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            otpReq.setSms(false);
            otpReq.setEmail(true);
        }


        customer.setChannel("MOB");
        customer.setOtp(otpReq);
        request.setCustomer(customer);
        loadingDialog = CircularProgressDialog.newInstance("Please Wait...");
        loadingDialog.setCancelable(false);
        // The progress dialog lives in the child fragment manager under this class's simple name,
        // which is the tag the restore check in onCreateView looks up.
        loadingDialog.show(getChildFragmentManager(), ForgotPasswordDialog.class.getSimpleName());
        dataHelper.generateOtp(otpCallback, request, tag);
    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.tv_lms_login);
        cvIdEdit = rootView.findViewById(R.id.lms_forgot_password_ffp);
        emailEdit = rootView.findViewById(R.id.et_lms_forgot_password_dialog_id);
        proceedButton = rootView.findViewById(R.id.lms_btn_forgot_password_dialog_proceed);
        cancelButton = rootView.findViewById(R.id.lms_btn_forgot_password_dialog_cancel);
        dataHelper = DataHelper.getInstance(getContext());
        titleText.setText(getResources().getString(R.string.reason_for_passwordchange));

    }

    /**
     * onCreateView reads these arguments back and leaves a field unset when its value is null or
     * empty.
     */
    public static ForgotPasswordDialog newInstance(String email, String mobileNumber, String mobileCode, String appId) {
        ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("mobileNumber", mobileNumber);
        args.putString("mobileCode", mobileCode);
        args.putString("appId", appId);
        forgotPasswordDialog.setArguments(args);
        return forgotPasswordDialog;
    }

    private ResultListener<GenerateOtpRes> otpCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onResult(GenerateOtpRes result) {
            // A dialog no longer attached, as after a rotation, has no child fragment manager to
            // show the answer with, so it drops it.
            if (!isAdded()) return;
            // uniqueId and email are replaced by the server's values, and the current user is
            // updated and stored back so later steps see the masked phone, the masked email and
            // the unique ID.
            loadingDialog.dismiss();
            uniqueId = result.getUniqueId();
            email = result.getEmailId();
            User user = VistaraApplication.getCurrentUser();
            if (user != null) {
                user.setMaskedMobileNo(result.getPhoneNumber());
                user.setMaskedEmailId(result.getEmailId());
                user.setUniqueId(result.getUniqueId());
                VistaraApplication.setCurrentUser(user);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            showOtpDialog(result.getUniqueId(), result.getPhoneNumber(), result.getEmailId());

        }

        @Override
        public void onError(ApiError error) {
            if (!isAdded()) return;
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(error.getErrorMessage())) {
                showError(getString(R.string.booking_service_unavailable));
            } else {
                // Error code CODE_352 is shown by the host activity as a success dialog, which
                // requires the host to be a MainActivity; any other code with a message goes to
                // showError.
                if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352))
                    ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());
                else
                    showError(error.getErrorMessage());
            }
        }
    };

    private boolean validateFields() {

        // Each failing check adds one line, and all lines are shown together in one error dialog;
        // for example, an empty email with cvId "12345" gives the empty-email line and the length
        // line and returns false.
        StringBuilder stringBuilder = new StringBuilder();

        boolean valid = true;
        String email = emailEdit.getText().toString();
        String cvId = cvIdEdit.getText().toString();
        if (email.isEmpty()) {
            stringBuilder.append(getResources().getString(R.string.lms_login_empty_email) + "\n");
            valid = false;
        }

        if (!email.isEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                stringBuilder.append(getResources().getString(R.string.lms_login_email) + "\n");
                valid = false;
            }

        }
        if (cvId.isEmpty()) {
            stringBuilder.append(getResources().getString(R.string.lms_login_empty_cvid) + "\n");
            valid = false;
        }
        if (!cvId.isEmpty()) {
            // A cvId shorter than 9 characters is rejected; no upper limit or character check is
            // applied here.
            if (cvId.length() < 9) {
                stringBuilder.append(getResources().getString(R.string.lms_login_empty_cvid_length) + "\n");
                valid = false;
            }
        }
        if (VistaraApplication.getCurrentUser() != null) {
            User user = VistaraApplication.getCurrentUser();
            if (!email.isEmpty() && !cvId.isEmpty()) {
                // a mismatch is reported only when neither the email nor the CV ID belongs to the user
                if (user.getEmailId().equalsIgnoreCase(emailEdit.getText().toString()) || user.getCvID().equalsIgnoreCase(cvIdEdit.getText().toString())) {

                } else {
                    stringBuilder.append(getResources().getString(R.string.lms_login_email_cvid_mismatch) + "\n");
                    valid = false;
                }
            }
        }
        // No dialog is shown when every check passes.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            showError(stringBuilder.toString());
        }
        return valid;
    }


    @Override
    public void onComplete() {
        // Runs when the OTP dialog reports completion; it clears the PIN on the host first and
        // then closes.
        listener.clearPin();
        dismiss();
    }

    public void showOtpDialog(String uniqueId, String phoneNumber, String email) {

        // The OTP dialog is made non-cancelable and reports back through onComplete; appId from
        // the arguments is passed along.
        OtpDialogFragment otpDialogFragment = OtpDialogFragment.newInstance(uniqueId, phoneNumber, email, appId);
        otpDialogFragment.setListener(this);
        otpDialogFragment.show(getChildFragmentManager(), ForgotPasswordDialog.class.getSimpleName());
        otpDialogFragment.setCancelable(false);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Recreated after a rotation, the dialog has lost the listener its host set. The host is
        // the parent fragment when there is one, else the activity.
        Object host = getParentFragment() != null ? getParentFragment() : context;
        if (listener == null && host instanceof PinClearListener)
            listener = (PinClearListener) host;
    }

    public void setListener(PinClearListener listener) {
        this.listener = listener;
    }

    /**
     * Non-cancelable, so the user must press OK; it is shown in the child fragment manager, so it
     * belongs to this dialog.
     */
    public void showError(String message) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newSingleInstance(DialogType.SINGLE, "", message, "OK");
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getChildFragmentManager(), "dialog");
    }
}
