/*
 * Runs a change-password screen with current, new and confirm fields, checked live by text
 * watchers and again when submit is pressed. Submitting shows an OTP dialog with this fragment as
 * its callback. When the dialog calls onComplete, the fragment sends the change request through
 * DataHelper, and passwordChangeCallback handles the reply. The watchers and isValidPassword keep
 * three boolean flags that the submit handler reads together with validateInputs. onCreateView
 * must inflate rootView before bindViews runs, and it attaches the watchers only after the fields
 * are cleared.
 */
package com.valvovia.tsal.activityclubvistara;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.ChangePasswordFragDTO;
import com.valvovia.tsal.dto.ChangePasswordReq;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.models.Customer;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

public class ChangePasswordFragment extends Fragment implements OtpDialogFragment.OtpCallback {
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private EditText currentPasswordField;
    private Button submitButton;
    private ImageView cancelButton;
    private ImageView criteriaInfoIcon;
    /**
     * Set by the confirm-field watcher: true once the confirm text equals the new password and
     * passes isValidPassword. Submit requires it.
     */
    private boolean confirmMatches = false;
    /**
     * Written by every isValidPassword call as a side effect, so it reflects the most recently
     * checked string rather than a particular field.
     */
    private boolean criteriaMet = false;
    /**
     * Set by the new-password watcher from isValidPassword. validateInputs reads it instead of
     * re-running the regex at that step.
     */
    private boolean newPasswordValid = false;
    private CircularProgressDialog progressDialog;
    private AlertDialogFragment messageDialog;
    /**
     * Holds the current-password text captured by the last validateInputs call.
     */
    private String currentPassword;
    /**
     * Static, so it is cleared in onDestroy to keep it from outliving the fragment.
     */
    public static OtpDialogFragment otpDialog;
    private String userEmail;
    /**
     * Bundle key shared by newInstance and onCreateView for the user's email.
     */
    private static String ARG_EMAIL = "email";
    private View rootView;
    private String errorText = "";

    public ChangePasswordFragment() {}

    /**
     * Stores the email in the arguments Bundle, so it comes back in onCreateView when the fragment
     * is recreated.
     */
    public static ChangePasswordFragment newInstance(String emailID) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, emailID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks run in order and the first failing one picks the message. For example, a current
     * password of "abc" is non-empty but shorter than 8, so the login_valid_pin message is shown
     * and no later check runs. The method returns true only when every check passes. It shows an
     * alert whenever it returns false.
     */
    private boolean validateInputs() {
        boolean valid = false;
        String message = "";
        currentPassword =  currentPasswordField.getText().toString();
        String password = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
         if (currentPassword.isEmpty()) {
            message = getResources().getString(R.string.login_empty_pin);
        }  else if(currentPassword.length() < 8) {
             message = getResources().getString(R.string.login_valid_pin);
        }else if (TextUtils.isEmpty(newPasswordField.getText().toString())) {
            message = getResources().getString(R.string.login_empty_new_password);
        } else if (newPasswordField.length() < 8) {
            message = getResources().getString(R.string.login_password_length_missmatch);
        } else if (!newPasswordValid) {
            message = getResources().getString(R.string.login_password_criteria);
         } else  if (currentPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
             message = getResources().getString(R.string.login_password_new_mismatch);
          } else if (TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
             message = getResources().getString(R.string.login_confirm_password);
         } else if (!confirmPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
             message = getResources().getString(R.string.login_password_missmatch);
        } else {
             valid = true;
         }
        // Second stage, run only after all field checks pass and errorText is empty. It checks
        // both new and confirm with the regex. Because confirm is checked last, criteriaMet ends
        // up reflecting the confirm text.
        if (valid && TextUtils.isEmpty(errorText)) {
            if(isValidPassword(password) && isValidPassword(confirmPassword)) {
                valid = true;
            } else {
                message = getResources().getString(R.string.login_valid_password);
                valid = false;
            }
        }
         if (!valid) {
           showAlert(message);
        }

        return valid;
    }
    /**
     * Requires rootView to be inflated. The fields are cleared here, before onCreateView attaches
     * the text watchers, so the clearing fires no watcher logic.
     */
    public void bindViews() {
        newPasswordField = (EditText) rootView.findViewById(R.id.et_dialog_password2);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.et_dialog_confirm_password2);
        currentPasswordField = (EditText) rootView.findViewById(R.id.et_dialog_current_password2);
        submitButton = (Button) rootView.findViewById(R.id.btn_change_password_submit2);
        cancelButton = (ImageView) rootView.findViewById(R.id.btn_change_password_cancel2);
        criteriaInfoIcon = (ImageView) rootView.findViewById(R.id.iv_password_criteria_info2);
        newPasswordField.setText("");
        confirmPasswordField.setText("");
        currentPasswordField.setText("");
        criteriaInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(getResources().getString(R.string.change_password_criteria));
            }
        });
    }

    // 8 to 12 characters with a lower case letter, an upper case letter, a digit and a special character, no spaces
    public boolean isValidPassword(String text) {
        // Each lookahead requires one character of its kind somewhere, and the final class limits
        // the allowed characters and the length. For example, "Abcdef1!" passes, "abcdef1!" fails
        // for lack of an upper-case letter, and a 13-character string fails the {8,12} bound.
        Pattern p = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[0-9])(?=.*[!@#$%^&+=])[A-Za-z\\d!@#$%^&+=]{8,12}");
        Matcher check = p.matcher(text);
        // matches() must cover the whole string, not just find a match inside it.
        if (check.matches()) {
            if(text.contains(" ")){
                criteriaMet = false;
                return false;
            } else {
                criteriaMet = true;
                return true;
            }
        } else {
            criteriaMet = false;
           return false;
        }

    }

    /**
     * Builds a plain dialog on the host activity with one "ok" button that cancels it. Needs the
     * fragment to be attached, because getActivity() supplies the context.
     */
    void showAlert(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void onComplete() {
        Customer customer = new Customer();
        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        ChangePasswordReq request = new ChangePasswordReq();
        Authenticate authenticate = new Authenticate();
        authenticate.setPassword(currentPasswordField.getText().toString());
        authenticate.setNewPassword(newPasswordField.getText().toString());
        customer.setAuthenticate(authenticate);
        customer.setChannel("MOB");
        customer.setUserId(userEmail);
        request.setCustomer(customer);
        progressDialog = CircularProgressDialog.newInstance("Updating Password...");
        progressDialog.setCancelable(false);
        // The progress dialog cannot be cancelled by the user. onResult and onError dismiss it.
        progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        // The reply arrives in passwordChangeCallback, which is also where the progress dialog is
        // dismissed.
        dataHelper.getChangePasswordFragment(passwordChangeCallback, request, ChangePasswordFragDTO.class.getSimpleName());
    }

    /**
     * Kept as a field so the same listener instance is passed to DataHelper on each request.
     */
    private ResultListener<ChangePasswordFragDTO> passwordChangeCallback = new ResultListener<ChangePasswordFragDTO>() {
        @Override
        public void onResult(ChangePasswordFragDTO changePasswordFragDTO) {
            // Dismissed before the response is inspected, so it closes even when the response
            // carries no status code.
            progressDialog.dismiss();
            if (changePasswordFragDTO != null && changePasswordFragDTO.getCustomer() != null
                    && changePasswordFragDTO.getCustomer().getStatusCode() != null) {
                // Only status "200" has a case, so any other status or a null customer closes the
                // progress dialog and shows nothing else.
                switch (changePasswordFragDTO.getCustomer().getStatusCode()) {
                    case "200":
                        messageDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                                "",
                                getResources().getString(R.string.password_change_success_message),
                                getResources().getString(R.string.text_ok)
                        );
                        // Not cancelable, so the user must press OK, which then finishes the host
                        // activity.
                        messageDialog.setCancelable(false);
                        messageDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onPositiveClick() {
                                messageDialog.dismiss();
                                getActivity().finish();
                            }

                            @Override
                            public void onNeutralClick() {

                            }
                        });
                        messageDialog.show(getChildFragmentManager(), "" + getResources().getString(R.string.password_change_success_message));
                }

            }
        }

        @Override
        public void onError(ApiError apiError) {
            progressDialog.dismiss();
            String errorMsg = getResources().getString(R.string.error_unable_to_process);
            if (apiError != null && !TextUtils.isEmpty(apiError.getCode())) {
                // Code "201" clears all three fields and puts focus on current password. Confirm
                // is cleared before new, so the new-password watcher finds confirm already empty.
                if (apiError.getCode().equalsIgnoreCase("201")) {
                    errorMsg = apiError.getMessage();
                    confirmPasswordField.setText("");
                    newPasswordField.setText("");
                    currentPasswordField.setText("");
                    currentPasswordField.requestFocus();
                    confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                } else if (apiError.getCode().equalsIgnoreCase("20741")) {
                    errorMsg = apiError.getMessage();
                    confirmPasswordField.setText("");
                    newPasswordField.setText("");
                    newPasswordField.requestFocus();
                    confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                } else if (apiError.getCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
                    MainActivity activity = (MainActivity)getActivity();
                    activity.showSuccessDialog(apiError.getMessage());
                    return;
                } else if (!TextUtils.isEmpty(apiError.getMessage())) {
                    errorMsg = apiError.getMessage();
                }
            }
            // The alert is shown for every error code except 352. It uses the server message when one was
            // taken above, and the generic message otherwise.
            showAlert(errorMsg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        bindViews();
        // The email is only taken when present and non-empty, so userEmail stays null otherwise.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(ARG_EMAIL))) {
            userEmail = getArguments().getString(ARG_EMAIL);
        }
        // Passes an empty string as the id when no user is logged in.
        AnalyticsTracker.trackStateWithCategory("Change Password","Loyalty Program",VistaraApplication.getCurrentUser() != null ? VistaraApplication.getCurrentUser().getCvID() : "");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The network check comes before validation, so an offline submit shows only a
                // toast and no field alerts.
                if(!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The && short-circuits, so validateInputs runs first and may update criteriaMet
                // before that flag is read.
                if(validateInputs() && confirmMatches && criteriaMet){
                    // With no current user, validation can pass and still nothing further happens.
                    if (VistaraApplication.getCurrentUser()!= null) {
                    otpDialog = OtpDialogFragment.newInstance(VistaraApplication.getCurrentUser().getEmailId(),
                            VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
                            VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(),
                            "22",
                            ChangePasswordFragment.class.getSimpleName());
                    // Registering this fragment is what routes OTP completion to onComplete.
                    otpDialog.setCallback(ChangePasswordFragment.this);
                    otpDialog.setCancelable(false);
                    otpDialog.show(getChildFragmentManager(), ChangePasswordFragment.class.getSimpleName());
                    }
                }
            }
        });
        newPasswordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the new password empties a non-empty confirm field, so the
                // confirmation must be typed again to match.
                if (!TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
                    confirmPasswordField.setText("");
                    confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                }
                String strNewPassword = editable.toString();
                if (!TextUtils.isEmpty(strNewPassword)) {
                    // This also sets criteriaMet as a side effect of isValidPassword.
                    if (isValidPassword(strNewPassword)) {
                        newPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                        newPasswordValid = true;
                    } else {
                        newPasswordField.setBackgroundResource(R.drawable.edit_text_error);
                        newPasswordValid = false;
                    }
                } else {
                    // An empty field is shown in the neutral style, not as an error.
                    newPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                }
            }
        });
        confirmPasswordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strNewPassword = newPasswordField.getText().toString();
                String strConfirmPassword = editable.toString();
                // With an empty new password the confirm field can never match, so confirmMatches
                // is forced to false.
                if (!TextUtils.isEmpty(strNewPassword)) {
                    if (strConfirmPassword.equals(strNewPassword) && isValidPassword(strConfirmPassword)) {
                        confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                        confirmMatches = true;
                    } else if (TextUtils.isEmpty(strConfirmPassword)) {
                        confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                    } else {
                        confirmPasswordField.setBackgroundResource(R.drawable.edit_text_error);
                        confirmMatches = false;
                    }
                } else {
                    confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                    confirmMatches = false;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference because a static field is not tied to this fragment's
        // lifetime.
        otpDialog = null;
    }
}
