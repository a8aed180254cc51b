/*
 * Shows a password-reset form that takes an email and an ffp value, validates them, and sends a
 * forgot-password request through DataHelper behind a non-cancelable progress dialog. bindViews,
 * called once the layout is inflated, lets the fragment tag choose the header and body wording.
 * responseCallback handles the answer: a status code of "200" swaps the form for a confirmation
 * with only a done button, and anything else opens a plain alert. Every error and validation
 * message goes through showAlert, which builds a separate non-cancelable AlertDialog on the host
 * activity.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.ForgotPasswordRequestDTO;
import com.valvovia.tsal.dto.ForgotPasswordResponseDTO;
import com.valvovia.tsal.models.Profile;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;

import errors.ApiError;

public class ForgotPasswordDialog extends SafeDialogFragment {

    /**
     * Copies of the field text taken by validateFields. The request is built from the fields
     * again, not from these copies.
     */
    private String email;
    private String ffp;
    private EditText emailField;
    private EditText ffpField;
    private TextView cancelButton;
    private TextView submitButton;
    private TextView doneButton;
    private TextView headerText;
    private TextView contentText;
    private LinearLayout buttonHolder;
    private LinearLayout goneButtonHolder;
    /**
     * A new progress dialog is created for each submit and dismissed by responseCallback when the
     * answer or error arrives.
     */
    private CircularProgressDialog progressDialog;
    private View rootView;

    /**
     * Held as a field so one instance serves every submit. Both methods return early once the
     * fragment is detached, before touching any view or the progress dialog.
     */
    private ResultListener<ForgotPasswordResponseDTO> responseCallback =
            new ResultListener<ForgotPasswordResponseDTO>() {
                @Override
                public void onResult(ForgotPasswordResponseDTO responseStatus) {

                    // A dialog no longer attached, as after a rotation, drops the answer.
                    if (!isAdded()) return;
                    progressDialog.dismiss();
                    // A null response, or any status text other than "200" ignoring case, counts
                    // as failure and shows the generic unavailable message.
                    if(responseStatus != null && responseStatus.getStatusCode().equalsIgnoreCase
                            ("200")) {
                        // Hides the inputs and the submit/cancel row and shows the done row, so
                        // after success the only way out is dismiss.
                        buttonHolder.setVisibility(View.GONE);
                        emailField.setVisibility(View.GONE);
                        ffpField.setVisibility(View.GONE);
                        goneButtonHolder.setVisibility(View.VISIBLE);

                        headerText.setText("Password Sent");
                        contentText.setText("Your new password has been sent to your registered " +
                                "email ID.");
                    } else {
                        showAlert(getString(R.string
                                .booking_service_unavailable_forget_password));
                    }
                }

                @Override
                public void onError(ApiError errorResponse) {
                    if (!isAdded()) return;
                    progressDialog.dismiss();

                    // errorCode stays null for a null error or a missing code, which sends the
                    // flow to the message branch below.
                    String errorCode = null;
                    if(errorResponse != null)
                        errorCode = errorResponse.getErrorCode();

                    // This event code shows the forgot_password string and closes the form. The
                    // alert stays up because it is built on the activity, not inside this
                    // fragment.
                    if(errorCode != null && errorCode.equalsIgnoreCase(AnalyticsConstants
                            .EVENT_CODE_N4101)) {
                        showAlert(getString(R.string.forgot_password));
                        dismiss();
                    } else {
                        // Server-supplied text is shown when present; otherwise the generic
                        // unavailable string is used.
                        if(errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                            String errorMessage = errorResponse.getErrorMessage();
                            showAlert(errorMessage);
                        } else {
                            showAlert(getString(R.string
                                    .booking_service_unavailable_forget_password));
                        }
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forgot_password_dialog, container, false);
        bindViews();
        // A request's answer goes to the dialog that sent it, which a rotation replaces, so a
        // progress dialog restored with this one would never close.
        Fragment restoredProgress = getChildFragmentManager().findFragmentByTag(Screen1BookingSearch.class.getSimpleName());
        // savedInstanceState is null on first creation, so a progress dialog is only looked for
        // after recreation.
        if (savedInstanceState != null && restoredProgress instanceof CircularProgressDialog)
            ((CircularProgressDialog) restoredProgress).dismiss();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the tap ends here with a toast, and the form and fields stay as
                // they were.
                if(!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string
                            .no_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The email goes into a Profile, the ffp text becomes the customer's user ID, and
                // the channel is fixed to MOB.
                if(validateFields()) {
                    ForgotPasswordRequestDTO request = new ForgotPasswordRequestDTO();
                    Customer customer = new Customer();
                    Profile profile = new Profile();
                    profile.setEmailId(emailField.getText().toString());
                    customer.setProfile(profile);
                    customer.setUserId(ffpField.getText().toString());
                    customer.setChannel("MOB");
                    request.setCustomer(customer);
                    DataHelper dataHelper = DataHelper.getInstance(getActivity());

                    // The progress dialog is shown under the same tag that onCreateView searches
                    // for, which is how a restored copy is found. It is non-cancelable, so only
                    // the callbacks close it.
                    progressDialog = CircularProgressDialog.newInstance("Requesting...");
                    progressDialog.setCancelable(false);
                    progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class
                                            .getSimpleName());
                    dataHelper.forgotPassword(responseCallback, request,
                                            AuthenticationActivity.class.getSimpleName());
                }
            }
        });
        return rootView;
    }

    /**
     * rootView must already be inflated, so this only works after the inflate call in
     * onCreateView.
     */
    public void bindViews() {
        emailField = rootView.findViewById(R.id
                .et_forgot_password_dialog_id);
        ffpField = rootView.findViewById(R.id.forgot_password_ffp);
        cancelButton = rootView.findViewById(R.id
                .btn_forgot_password_dialog_cancel);
        submitButton = rootView.findViewById(R.id.btn_forgot_password_dialog_submit);
        doneButton = rootView.findViewById(R.id
                .btn_forgot_password_dialog_done);
        headerText = rootView.findViewById(R.id.tv_forgot_password_header);
        contentText = rootView.findViewById(R.id.tv_forgot_password_header_content);
        buttonHolder = rootView.findViewById(R.id.ll_forgot_password_btn_holder);
        goneButtonHolder = rootView.findViewById(R.id.ll_forgot_password_gone_btn_holder);

        // The email field starts empty each time the view is built.
        emailField.setText("");

        // The tag passed to show doubles as a mode. Two exact phrases, compared ignoring case,
        // switch to unlock wording, and any other or empty tag gives the default reset text.
        String response = getTag();

        if (!TextUtils.isEmpty(response) && response.equalsIgnoreCase("Exceeded Attempts")) {
            headerText.setText("Unlock and Reset account");
            contentText.setText("Share your FR ID and registered email address to unlock your FR " +
                    "account and receive a temporary password in your email");
        } else if (!TextUtils.isEmpty(response) && response.equalsIgnoreCase("Exceeded Attempts Old")) {
            headerText.setText("Unlock and Reset account");
            contentText.setText("Please enter your Flyer Rewards ID and registered email address.");
        } else {
            headerText.setText("Forgot Password");
            contentText.setText("Share your FR ID and registered email address to receive a " +
                    "temporary password in your email");
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one alert: empty email, email
     * not matching Patterns.EMAIL_ADDRESS, empty ffp, then ffp shorter than 9 characters. For
     * example, a valid email with an 8-character ffp fails only the last check. Input is not
     * trimmed, so spaces count toward the length.
     */
    private boolean validateFields() {
        email = emailField.getText().toString();
        ffp = ffpField.getText().toString();
        String errorMessage;

        if (email.isEmpty()) {
            errorMessage = getResources().getString(R.string.forgot_password_empty_email);
            showAlert(errorMessage);
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Only the format check turns the hint red, and nothing in this class sets it back.
            emailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage = getResources().getString(R.string.orgot_password_valid_email);
            showAlert(errorMessage);
            return false;
        }

        if (ffp.isEmpty()) {
            errorMessage = getResources().getString(R.string.forgot_password_empty_ffp);
            showAlert(errorMessage);
            return false;
        }

        if (ffp.length() < 9) {
            errorMessage = "Please enter valid Flyer Rewards ID";
            showAlert(errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Builds a new alert on each call, attached to the host activity. It is non-cancelable, so
     * only its ok button closes it. The callbacks reach here only after their isAdded check, so
     * getActivity is non-null on that path.
     */
    void showAlert(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
