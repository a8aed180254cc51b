/*
 * Reads a phone number and country code, validates them, and sends an SMS OTP request through
 * DataHelper.generateOtp with otpCallback while a progress dialog shows. The country code comes
 * from a picker fragment that reports back through onItemSelected, which also sets the phone
 * length limit. On success the callback writes the server's masked number, code, expiry and unique
 * ID to the current user and opens the OTP dialog. When the OTP step completes, this dialog
 * closes. Some of these values are also written to static fields on MainActivity and
 * MBEMainActivity.
 */
package app.otp;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.CountryDetails;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.CountryCodeSearchFragment;
import com.valvovia.tsal.utils.NetworkUtils;

import app.ui.adapters.StringSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import errors.ApiError;
import com.valvovia.tsal.activityclubvistara.OtpDialogFragment.OtpCallback;
import app.dialog2.AlertDialogFragment;
import app.dialog2.AlertDialogFragment.DialogType;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;

/**
 * Takes a new phone number with a country code, requests an SMS-only OTP for the signed-in user,
 * and hosts OtpDialog until the OTP step completes.
 */
public class ModifyPhoneDialog extends SafeDialogFragment implements OtpCallback, CountryCodeSearchFragment.CountryCodeSelectionListener {

    private Button getOtpButton;
    private Button countryCodeButton;
    private EditText phoneEdit;
    private String email;
    private String cvId;
    private String mobileNumber;
    private String mobileCode;
    private DataHelper dataHelper;
    private String uniqueId;
    private CircularProgressDialog loadingDialog;
    private String statusMessage = "";
    private String appId;
    private CountryCodeSearchFragment.CountryCodeSelectionListener countryPickListener;
    /**
     * loadPhoneCodes fills this from the application's country list as unique, sorted codes, and
     * initViews then picks "+91" as the default when it is present.
     */
    private ArrayList<String> phoneCodes = new ArrayList<>();
    private StringSpinnerAdapter countryAdapter;

    private View rootView;

    public ModifyPhoneDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_lms_modify_password_phoneno, container, false);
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
        // loadPhoneCodes must run before initViews, which reads phoneCodes to set the default
        // code.
        loadPhoneCodes();
        initViews();

        getOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored with the plus sign removed, so "+91" becomes "91"; this happens before
                // the network check, so the value is updated even when offline.
                MBEMainActivity.phoneCountryCode = countryCodeButton.getText().toString().replace("+", "");
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (validateFields()) {
                    requestOtp();
                }
            }
        });
        return rootView;
    }

    private void loadPhoneCodes() {
        for (CountryDetails countryDetails : VistaraApplication.getCountries()) {
            phoneCodes.add(countryDetails.getPhoneCode());
        }
        // remove duplicate codes before sorting
        phoneCodes = new ArrayList<>(new HashSet<>(phoneCodes));
        // The sort is by string, not by number: "+100" comes before "+44" because '1' sorts before
        // '4'.
        Collections.sort(phoneCodes);
    }

    private void requestOtp() {
        sendOtp(this.email, ModifyPhoneDialog.class.getSimpleName());
    }

    private void sendOtp(String emailId, String tag) {

        GenerateOtpReq request = new GenerateOtpReq();
        Customer customer = new Customer();

        OtpReq otpReq = new OtpReq();
        otpReq.setAppId(appId);
        if (VistaraApplication.getCurrentUser() != null) {
            customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            // Only with a current user does the request carry the user ID, phone, code and
            // SMS-only delivery; the number and the code text are also kept in
            // MainActivity.savedPhone and MainActivity.savedCardType.
            customer.setPhoneNumber(phoneEdit.getText().toString());
            MainActivity.savedPhone = phoneEdit.getText().toString();
            // The code is sent with its plus sign, unlike the value stored in MBEMainActivity on
            // the click.
            customer.setPhoneIntCode(countryCodeButton.getText().toString());
            MainActivity.savedCardType = countryCodeButton.getText().toString();
            otpReq.setSms(true);
            otpReq.setEmail(false);
        }

        customer.setChannel("MOB");
        customer.setOtp(otpReq);
        request.setCustomer(customer);
        loadingDialog = CircularProgressDialog.newInstance("Requesting OTP...");
        loadingDialog.setCancelable(false);
        loadingDialog.show(getChildFragmentManager(), ModifyPhoneDialog.class.getSimpleName());
        dataHelper.generateOtp(otpCallback, request, tag);
    }

    private void initViews() {
        countryCodeButton = rootView.findViewById(R.id.btn_lms_pax_country_code);
        phoneEdit = rootView.findViewById(R.id.et_lms_pax_primary_phone);
        getOtpButton = rootView.findViewById(R.id.btn_lms_getOtp);
        dataHelper = DataHelper.getInstance(getContext());
        if (phoneCodes != null) {
            countryAdapter = new StringSpinnerAdapter(getContext(), phoneCodes.toArray(new String[phoneCodes.size()]));
            // The default "+91" is set only when that code is in the list; otherwise the button
            // keeps its layout text.
            if (phoneCodes.contains("+91")) {
                countryCodeButton.setText("+91");
            }
        }
        // Kept as a field so the anonymous click listener can hand this dialog to the picker as
        // its selection listener.
        countryPickListener = this;
        countryCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountryCodeSearchFragment();
                CountryCodeSearchFragment countryCodeSearchFragment = CountryCodeSearchFragment.newInstance(R.id.btn_lms_pax_country_code);
                countryCodeSearchFragment.setListener(countryPickListener);
                countryCodeSearchFragment.show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * onCreateView copies these arguments into fields only when they are non-empty.
     */
    public static ModifyPhoneDialog newInstance(String email, String mobileNumber, String mobileCode, String appId) {
        ModifyPhoneDialog modifyPhoneDialog = new ModifyPhoneDialog();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("mobileNumber", mobileNumber);
        args.putString("mobileCode", mobileCode);
        args.putString("appId", appId);
        modifyPhoneDialog.setArguments(args);
        return modifyPhoneDialog;
    }

    private void updatePhoneLengthFilter() {
        InputFilter[] filters = new InputFilter[1];
        // +91 numbers are limited to 10 digits, others to 20
        int maxLength = countryCodeButton.getText().toString().equals("+91") ? 10 : 20;
        filters[0] = new InputFilter.LengthFilter(maxLength);
        // setFilters replaces any earlier filter, so each new pick resets the limit rather than
        // adding to it.
        phoneEdit.setFilters(filters);
    }

    private ResultListener<GenerateOtpRes> otpCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onResult(GenerateOtpRes result) {
            // The progress dialog is dismissed first; with no context the result is then dropped,
            // and uniqueId and the current user stay unchanged.
            loadingDialog.dismiss();
            if (getContext() == null) {
                return;
            }
            uniqueId = result.getUniqueId();
            email = result.getEmailId();
            User user = VistaraApplication.getCurrentUser();
            // The user gets status false along with the new expiry, code, masked number and unique
            // ID, and is stored back; MainActivity.savedEmail receives the returned phone number.
            // The OTP dialog opens only in this branch, so with no current user the flow ends
            // here.
            if (user != null) {
                user.setMaskedMobileNo(result.getPhoneNumber());
                MainActivity.savedEmail = result.getPhoneNumber();
                user.setPhoneIntCode(result.getPhoneIntCode());
                user.setExpiryTime(result.getExpiryTime());
                user.setStatus(false);
                user.setUniqueId(result.getUniqueId());
                VistaraApplication.setCurrentUser(user);
                showOtpDialog(result.getUniqueId(), result.getPhoneNumber(), result.getEmailId(), AnalyticsConstants.PHONE_OTP_FLOW);
            }
        }

        @Override
        public void onError(ApiError error) {
            loadingDialog.dismiss();
            if (getContext() == null) {
                return;
            }
            if (TextUtils.isEmpty(error.getErrorMessage())) {
                showError(getString(R.string.booking_service_unavailable));
            } else {
                // CODE_352 goes to the host activity, which must be a MainActivity, as a success
                // dialog; other messages go to showError.
                if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352))
                    ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());
                else
                    showError(error.getErrorMessage());
            }
        }
    };

    @Override
    public void onComplete() {
        // Runs when the OTP dialog reports completion; unlike the forgot-password flow, there is
        // no listener to notify.
        dismiss();
    }

    public void showOtpDialog(String uniqueId, String phoneNumber, String email, String otpFlow) {
        OtpDialog phoneOtpDialogFragment = OtpDialog.newInstance(uniqueId, phoneNumber, email, otpFlow);
        phoneOtpDialogFragment.setListener(this);
        phoneOtpDialogFragment.show(getChildFragmentManager(), ForgotPasswordDialog.class.getSimpleName());
        // Cancelable, unlike the forgot-password OTP dialog, so the user can close it and edit the
        // number.
        phoneOtpDialogFragment.setCancelable(true);

    }

    /**
     * Skipped when detached, because the alert needs a context; it is shown in the child fragment
     * manager under the tag "dialog".
     */
    public void showError(String message) {
        if (getContext() == null) {
            return;
        }
        AlertDialogFragment.newSingleInstance(DialogType.SINGLE, "", message, "OK").show(getChildFragmentManager(), "dialog");
    }

    private boolean validateFields() {
        StringBuilder stringBuilder = new StringBuilder();
        String phone = phoneEdit.getText().toString();
        // valid starts false and takes lengthValid only when the field is not empty. An empty
        // field gives the empty-number message and false, and "+91" with 9 digits gives the
        // invalid-number message and false. "+91" with 10 digits, or any non-empty number under
        // another code, gives true.
        boolean valid = false;
        boolean lengthValid;
        if (phone != null && !phone.equalsIgnoreCase("") && countryCodeButton.getText().toString().equalsIgnoreCase("+91")
                && (phone.length() < 10 || phone.length() > 10)) {
            stringBuilder.append("Please enter a valid Mobile Number.\n");
            lengthValid = false;
        } else {
            lengthValid = true;
        }
        if (phone.equalsIgnoreCase("")) {
            stringBuilder.append("Please enter a Mobile Number.\n");
        } else {
            valid = lengthValid;
        }

        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            showError(stringBuilder.toString());
        }
        return valid;
    }

    @Override
    public void onItemSelected(View view, CountryDetails countryDetails, int viewId) {
        // Only picks for the country-code button are applied; this is the id passed to
        // CountryCodeSearchFragment.newInstance.
        if (viewId == R.id.btn_lms_pax_country_code) {
            countryCodeButton.setText(countryDetails.getPhoneCode());
            updatePhoneLengthFilter();
        }
    }
}
