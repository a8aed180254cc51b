/*
 * Shows a dialog where a signed-in user sets a new password and sends it to the server. Contact
 * details come from the fragment arguments, and both password fields are checked as the user
 * types. On submit the code checks the network, runs validateForm and then updatePassword, which
 * encrypts the password and sends it through DataHelper.updateCustomerProfile; customerCallback
 * handles the reply. A success reply opens an alert whose OK button, like the close icon, clears
 * the current user and calls the DialogCloseListener, so setCallback has to be called before
 * either path runs. generateOtpCallback copies masked contact details into the current user and
 * cancels the static resend timer, which onDestroy also cancels.
 */
package app.otp;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.models.CountryDetails;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.CountryCodeSearchFragment;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AnalyticsConstants;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import errors.ApiError;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;

import crypto.RsaKeyHelper;

import app.listener.DialogCloseListener;

public class ModifyPasswordDialog extends SafeDialogFragment implements CountryCodeSearchFragment.CountryCodeSelectionListener {

    private View rootView;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button submitButton;
    private DataHelper dataHelper;
    private AlertDialogFragment messageDialog;
    private CircularProgressDialog loadingDialog;
    /**
     * passwordsMatch is set by the confirm-field watcher and passwordValid by isValidPassword;
     * validateForm checks the field text again on its own.
     */
    private boolean passwordsMatch=false, passwordValid =false;
    private DialogCloseListener callback;
    private ImageView passwordCriteriaIcon;

    /**
     * email, cvId, mobileNumber, mobileCode and appId are filled from the arguments in
     * onCreateView; generateOtpCallback overwrites uniqueId and email.
     */
    private String uniqueId, cvId, email, mobileNumber, mobileCode, appId;
    /**
     * Static, so every instance of this dialog shares one timer; it is cancelled and set to null
     * both when an OTP is generated and in onDestroy.
     */
    private static CountDownTimer resendTimer;
    private String message="";
    private boolean resendError = false;
    private ArrayList<String> errMsgParams = new ArrayList<>();
    private String message_KEY = "message";



    /**
     * Receives the reply to the password update sent by updatePassword and closes the loading
     * dialog that updatePassword opened.
     */
    ResultListener<CustomerResponseDTO> customerCallback = new ResultListener<CustomerResponseDTO>() {
        @Override
        public void onResult(CustomerResponseDTO customerResponseDTO) {
            // A null context means the fragment is no longer attached, so no dialog work is
            // attempted.
            if (getContext() == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Only a customer status code of "200" (any case) leads to the success alert; any
            // other reply just closes the spinner and shows no message.
            if (customerResponseDTO != null && customerResponseDTO.getCustomer() != null && customerResponseDTO.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                User user = new User();
                user.setCvProgramSub(customerResponseDTO.getCustomer().isCvProgramSub());
                user.setPromotionsMarketingSub(customerResponseDTO.getCustomer().isPromotionsMarketingSub());
                user.setPartnerPromotionsSub(customerResponseDTO.getCustomer().isPartnerPromotionsSub());
                user.setReferralRegistered(customerResponseDTO.getCustomer().isReferralRegistered());
                user.setLoggedIn(customerResponseDTO.getCustomer().isLoggedIn());
                user.setAccountStatus(customerResponseDTO.getCustomer().getAccountStatus());
                user.setSqmiPartner(customerResponseDTO.getCustomer().isSqmiPartner());
                user.setActivationLink(customerResponseDTO.getCustomer().isActivationLink());
                user.setAtoStatus(customerResponseDTO.getCustomer().isAtoStatus());
                user.setInactiveLogin(customerResponseDTO.getCustomer().isInactiveLogin());
                user.setPhoneNumDupFlag(customerResponseDTO.getCustomer().isPhoneNumDupFlag());
                user.setLoyalty(customerResponseDTO.getCustomer().isLoyalty());
                user.setEmailSeqNum(customerResponseDTO.getCustomer().getEmailSeqNum());
                user.setPhoneSeqNum(customerResponseDTO.getCustomer().getPhoneSeqNum());
                user.setSeatSeqNum(customerResponseDTO.getCustomer().getSeatSeqNum());
                user.setAltPhoneSeqNum(customerResponseDTO.getCustomer().getAltPhoneSeqNum());
                user.setMigratedPassword(customerResponseDTO.getCustomer().isMigratedPassword());
                user.setSubscriptionStatus(customerResponseDTO.getCustomer().isSubscriptionStatus());
                user.setExpiryTime(customerResponseDTO.getCustomer().getExpiryTime());
                user.setAddressSeqNum(customerResponseDTO.getCustomer().getAddressSeqNum());
                user.setOtpFlag(customerResponseDTO.getCustomer().isOtpFlag());
                user.setRestPin(customerResponseDTO.getCustomer().isRestPin());
                user.setEuCitizen(customerResponseDTO.getCustomer().isEuCitizen());
                user.setCcFlag(customerResponseDTO.getCustomer().isCcFlag());

                // The alert cannot be cancelled, so the user has to press OK, and OK is what
                // clears the session and tells the listener.
                messageDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "Success!", getResources().getString(R.string.lms_password_text_change),"OK");
                messageDialog.setCancelable(false);
                messageDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The current user is cleared before the listener runs, so the listener
                        // already sees no signed-in user.
                        VistaraApplication.setCurrentUser(null);
                        callback.onDialogClosed();
                        messageDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onNeutralClick() {

                    }
                });
                messageDialog.show(getChildFragmentManager(),getResources().getString(R.string.lms_password_text_change));
            }
        }
        @Override
        public void onError(ApiError error) {
            if (getContext() == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // An error is shown only when it has a non-empty error code; otherwise the spinner
            // closes without a message.
            if(error != null){
                if (TextUtils.isEmpty(error.getErrorCode()) == false) {
                    showMessage(error.getErrorMessage(), false);
                }
            }
        }
    };


    /**
     * Handles an OTP generation reply. Unlike customerCallback it has no context check, and it
     * dismisses loadingDialog without a null check, so a loading dialog has to be showing when it
     * runs.
     */
    private ResultListener<GenerateOtpRes> generateOtpCallback =  new ResultListener<GenerateOtpRes>() {
        @Override
        public void onResult(GenerateOtpRes generateOtpResponse) {
            loadingDialog.dismiss();
            uniqueId = generateOtpResponse.getUniqueId();
            email = generateOtpResponse.getEmailId();
            User user = VistaraApplication.getCurrentUser();
            // The masked phone and email and the new unique id are written back to the shared
            // current user only when someone is signed in.
            if(user != null){
                user.setMaskedMobileNo(generateOtpResponse.getPhoneNumber());
                user.setMaskedEmailId(generateOtpResponse.getEmailId());
                user.setUniqueId(generateOtpResponse.getUniqueId());
                VistaraApplication.setCurrentUser(user);
            }

            if (resendTimer != null) {
                resendTimer.cancel();
                resendTimer = null;
            }
        }

        @Override
        public void onError(ApiError error) {
            loadingDialog.dismiss();
            // Nothing is shown when the message is empty. Otherwise the alert code goes to
            // MainActivity's success dialog, the session code shows a fixed session-expired
            // string, and any other code shows the server's text.
            if (!TextUtils.isEmpty(error.getErrorMessage())) {
                if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.ALERT_ERROR_CODE)) {
                    ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());
                } else if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.SESSION_ERROR_CODE)) {
                    showMessage(getString(R.string.system_exception_session), true);
                } else {
                    showMessage(error.getErrorMessage(), true);
                }
            }
        }
    };


    /**
     * Has to be set before the dialog is closed, because both close paths call this listener
     * without checking for null.
     */
    public void setCallback(DialogCloseListener callback){
        this.callback =callback;
    }

    /**
     * The alert is attached to the parent fragment's child manager, not this dialog's, so a parent
     * fragment is needed. The error flag does not change how the message looks.
     */
    public void showMessage(String msg, boolean error){
        if(getContext() == null){
            return;
        }
        AlertDialogFragment msgDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "",msg, "OK");
        msgDialog.show(getParentFragment().getChildFragmentManager(),"dialog");
    }

    /**
     * Needed by CountryCodeSearchFragment.CountryCodeSelectionListener; a selection has no effect
     * in this dialog.
     */
    @Override
    public void onItemSelected(View v, CountryDetails item, int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_lms_modify_password, container, false);
        // Only non-empty argument values are copied, so missing or empty keys leave the fields
        // null. newInstance never puts cvId, so cvId is set only when a caller adds that key.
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

        // initViews looks up views in rootView, so the layout has to be inflated first.
        initViews();
        ImageView closeBut = (ImageView) rootView.findViewById(R.id.lms_otp_dialog_cancel);
        closeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing clears the signed-in user and notifies the listener, just like
                // confirming a successful change.
                VistaraApplication.setCurrentUser(null);
                callback.onDialogClosed();
                dismiss();
            }
        });
        submitButton = (Button) rootView.findViewById(R.id.btn_lms_modify_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network only a toast is shown; the form is not checked and nothing is
                // sent.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }else{
                    if(validateForm()){
                        updatePassword();
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * Init views
     */
    private void initViews() {
        passwordCriteriaIcon = (ImageView)rootView.findViewById(R.id.iv_lms_password_criteria_info);
        newPasswordField = (EditText)rootView.findViewById(R.id.et_lms_dialog_new_password);
        confirmPasswordField = (EditText)rootView.findViewById(R.id.et_lms_dialog_confirm_new_password);
        // This helper is kept in a field, but updatePassword fetches its own instance from the
        // activity.
        dataHelper = DataHelper.getInstance(getContext());

        passwordCriteriaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessage(getResources().getString(R.string.change_password_criteria),false);
            }
        });


        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the new password empties the confirm field so an earlier match
                // cannot stand. Emptying it fires the confirm watcher, and while the new password
                // is non-empty that watcher marks the empty confirm field as an error with
                // passwordsMatch false.
                if (!TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
                    confirmPasswordField.setText("");
                }

                String userEnteredPassword = s.toString();

                // Test the password...
                if(!TextUtils.isEmpty(userEnteredPassword) && !isValidPassword(userEnteredPassword)){
                    newPasswordField.setBackgroundResource(R.drawable.edit_text_error);
                }
                else{
                    newPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                }
            }
        });

        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String userEnteredPasswordOne = newPasswordField.getText().toString();
                String userEnteredPasswordTwo = s.toString();

                // Test the password...
                if(!TextUtils.isEmpty(userEnteredPasswordOne) ){
                    // Exact, case-sensitive comparison: "Abcdef1!" against "abcdef1!" sets the
                    // error background and passwordsMatch false.
                    if(!userEnteredPasswordTwo.equals(userEnteredPasswordOne)){
                        confirmPasswordField.setBackgroundResource(R.drawable.edit_text_error);
                        passwordsMatch = false;
                    }
                    else{
                        confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                        passwordsMatch = true;
                    }
                }
                else{
                    // With no new password there is nothing to match, so the confirm field is
                    // never marked as an error here.
                    passwordsMatch = false;
                    confirmPasswordField.setBackgroundResource(R.drawable.mbe_grey_border);
                }
            }
        });
    }

    /**
     * Packs the four values under the same keys that onCreateView reads back.
     */
    public static ModifyPasswordDialog newInstance(String email, String mobileNumber, String mobileCode, String appId){

        ModifyPasswordDialog modifyPasswordDialog = new ModifyPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("mobileNumber", mobileNumber);
        bundle.putString("mobileCode", mobileCode);
        bundle.putString("appId", appId);
        modifyPasswordDialog.setArguments(bundle);
        return modifyPasswordDialog;
    }


    /**
     * Builds a CustomerDTO wrapped in a CustomerResponseDTO, using the current user's cvID rather
     * than the cvId field. With no current user nothing happens: no spinner is shown and no
     * request is sent.
     */
    private void updatePassword(){
        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        CustomerResponseDTO customerResponseDTO = new CustomerResponseDTO();
        CustomerDTO customer = new CustomerDTO();
        if (VistaraApplication.getCurrentUser() != null) {
            customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            Authenticate authenticate = new Authenticate();
            // Only the RSA-encrypted text goes into the request; the plain password stays in the
            // EditText.
            String encryptedPass = RsaKeyHelper.Companion.encryptWithStoredKey(newPasswordField.getText().toString());
            authenticate.setPassword(encryptedPass);
            customer.setAuthenticate(authenticate);
            customer.setChannel("MOB");
            customerResponseDTO.setCustomer(customer);
            // The spinner cannot be cancelled and is dismissed only by customerCallback's onResult
            // or onError.
            loadingDialog = CircularProgressDialog.newInstance("Updating Password...");
            loadingDialog.setCancelable(false);
            loadingDialog.show(getChildFragmentManager(), "loading");
            // The class name is passed along with the request and the callback.
            dataHelper.updateCustomerProfile(customerResponseDTO, customerCallback, ModifyPasswordDialog.class.getName());
        }
    }

    /**
     * Runs every check and joins all failing messages into one alert, one per line. For example,
     * "abc" with an empty confirm field gives the too-short and confirm-required messages, because
     * the pattern check runs only for 8 or more characters.
     */
    private boolean validateForm() {
        boolean formValid = true;
        StringBuilder sb = new StringBuilder();
        String newPassword = newPasswordField.getText().toString();
        String confirmNewPassword = confirmPasswordField.getText().toString();

        if (TextUtils.isEmpty(newPassword) && newPassword.equalsIgnoreCase("")) {
            sb.append(getResources().getString(R.string.login_empty_new_password) + "\n");
            formValid = false;
        }
        if (!newPassword.equalsIgnoreCase("") && newPassword.length() < 8) {
            sb.append(getResources().getString(R.string.login_password_length_missmatch) + "\n");
            formValid = false;
        }
        if (!newPassword.equalsIgnoreCase("") && newPassword.length() >= 8) {
            String password = newPassword;
            // The lookaheads need at least one lowercase letter, one uppercase letter, one digit
            // and one of !@#$%^&+=. The body allows only letters, digits and those symbols, 8 to
            // 12 long. "Abcdef1!" passes, while "Abcdef1!xyz12" (13 characters) and "Password1"
            // (no symbol) fail.
            String PATTERN = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[0-9])(?=.*[!@#$%^&+=])[A-Za-z\\d!@#$%^&+=]{8,12}";
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(password);
            if (!(matcher.matches() && !newPassword.contains(" "))) {
                sb.append(getResources().getString(R.string.login_valid_password) + "\n");
                formValid = false;
            }
        }

        if (TextUtils.isEmpty(confirmNewPassword) && confirmNewPassword.equalsIgnoreCase("")) {
            sb.append(getResources().getString(R.string.login_confirm_password) + "\n");
            formValid = false;
        }
        // A mismatch is reported only when the confirm field is non-empty, so an empty one gives
        // only the confirm-required message.
        if (!confirmNewPassword.equals("") && !newPassword.equals(confirmNewPassword)) {
            sb.append(getResources().getString(R.string.login_password_missmatch) + "\n");
            formValid = false;
        }
        // The alert appears only when at least one check failed, so a valid form goes straight to
        // updatePassword with no dialog.
        if (!TextUtils.isEmpty(sb.toString())) {
            showMessage(sb.toString(), false);
        }

        return formValid;
    }

    /**
     * Uses the same pattern as validateForm, and also stores the result in passwordValid as a side
     * effect. The new-password watcher calls it on every edit of a non-empty value.
     */
    public boolean isValidPassword(String password) {
        String PATTERN = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[0-9])(?=.*[!@#$%^&+=])[A-Za-z\\d!@#$%^&+=]{8,12}";
        Pattern pattern = Pattern.compile(PATTERN);
        Matcher matcher = pattern.matcher(password);
        if (matcher.matches()) {
            if (!password.contains(" ")) {
                passwordValid = true;
            } else {
                passwordValid = false;
                return false;
            }
            return true;
        }
        passwordValid = false;
        return false;
    }

    @Override
    public void onDestroy() {
        // The timer is static and would keep running after this instance is gone, so it is stopped
        // and released before the fragment is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
