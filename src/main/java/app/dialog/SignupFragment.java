/*
 * Drives the member sign-up form: it loads the country list when the view is created, fills the
 * nationality, country and phone-code pickers from it, chains state and city lookups off the
 * picked country and state, and on submit validates every field before sending an enrollment or
 * upgrade request. The country response is split into parallel lists that must stay index-aligned,
 * because a picked name is turned back into a code by looking up its index. validateForm must run
 * before buildEnrollRequest, since it copies the field text into the members the request builders
 * read; the submit handler keeps that order. The customer and profile objects are reused across
 * submits, and in upgrade mode the enroll builder's changes to them carry into the upgrade
 * request. Title, EU-citizen and consent controls are wired so that one choice presets, clears or
 * locks the others.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.activitysignup.SignupActivity;
import com.valvovia.tsal.dto.AddressDTO;
import com.valvovia.tsal.dto.ContactDTO;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.EmailDTO;
import com.valvovia.tsal.dto.EnrollMemberDTO;
import com.valvovia.tsal.dto.PhoneDTO;
import com.valvovia.tsal.dto.ProfileDTO;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.models.ResponseCityItem;
import com.valvovia.tsal.models.ResponseItem;
import com.valvovia.tsal.models.ResponseStateItem;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AirportSearchFragment;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.DateUtils;
import com.valvovia.tsal.utils.LoginHelper;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AppPrefs;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.DatePickerFragment;
import app.menu.callbacks.CalendarListener;
import app.ui.adapters.StringSpinnerAdapter;
import app.ui.adapters.StringSpinnerAdapter2;

import errors.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class SignupFragment extends Fragment implements CalendarListener, AirportSearchFragment.AirportSelectionListener {
    /**
     * Static, so it outlives any one fragment instance; when set, onCreateView prefills the form
     * from the current user, switches to upgrade mode and then resets it to false once a user was
     * found.
     */
    private static boolean prefillFromUser;

    private LinearLayout loyaltyLayout;
    private VistaraApplication app;
    private String[] salutations;
    private String altPhoneCode;
    private String[] euCitizens;
    private String nationalityName;
    private Spinner titleSpinner;
    private ResponseItem phoneCodeItem;
    private Button phoneCodeButton;
    private ResponseItem altPhoneCodeItem;
    private Button altPhoneCodeButton;
    private String countryName;
    private Spinner euCitizenSpinner;
    private String dobText;
    private EditText dobField;
    private TextView cobrandContent;
    private Button submitButton;
    private EditText firstNameField;
    private ResponseItem countryItem;
    private EditText lastNameField;
    private EditText emailField;
    private EditText confirmEmailField;
    /**
     * These four flags are kept in step by the checkbox and switch listeners, but
     * buildEnrollRequest reads the checkboxes and the switch directly rather than these flags.
     */
    private boolean accountStatementFlag;
    private EditText passwordField;
    private boolean promotionsFlag;
    private EditText confirmPasswordField;
    private boolean partnerFlag;
    private EditText phoneField;
    private boolean whatsappFlag;
    private EditText addressField;
    private EditText pinCodeField;
    private EditText altPhoneField;
    private String phoneNumber;
    private TextView internetCheckView;
    private TextView newsletterContent;
    private StringSpinnerAdapter titleAdapter;
    private CheckBox newsletterCheck;
    private StringSpinnerAdapter euAdapter;
    private CheckBox cobrandCheck;
    private ArrayAdapter phoneCodeAdapter;
    private CheckBox accountStatementCheck;
    private CircularProgressDialog progressDialog;
    private ScrollView scrollView;
    private CheckBox promotionsCheck;
    private CheckBox partnerPromotionCheck;
    private RadioGroup genderGroup;
    private LoginHelper authHelper;
    private RadioGroup transGenderGroup;
    private String userId;
    private RadioButton maleRadio;
    private AuthSuccessListener successCallback;
    private RadioButton femaleRadio;
    private AlertDialogFragment dialog;
    private RadioButton unspecifiedRadio;
    private DataHelper dataHelper;
    private RadioButton undisclosedRadio;
    private CircularProgressDialog loadingDialog;
    private Switch whatsappSwitch;
    private EditText referralField;
    private View rootView;
    /**
     * Starts false and is changed only by the EU spinner: position 1 sets it true, position 2 sets
     * it false, and position 0 leaves the last value in place.
     */
    private boolean euCitizen;
    private ImageView passwordInfoIcon;
    private ImageView firstNameInfoIcon;
    private ImageView lastNameInfoIcon;
    private String titleCode;
    private String gender;
    private AutoCompleteTextView countryField;
    private String transGender;
    private AutoCompleteTextView stateField;
    private String firstName;
    private AutoCompleteTextView cityField;
    private String lastName;
    private AutoCompleteTextView nationalityField;
    private String email;
    private String confirmEmail;
    private String password;
    private String confirmPassword;
    private String address;
    private AirportSearchFragment.AirportSelectionListener codeSelectListener;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Holds the label of the last checked gender radio and is mapped to a one-letter code by
     * resolveGender; clearing a group leaves it unchanged, because findViewById with the id -1
     * finds no view.
     */
    private String genderText = "";
    /**
     * Defaults to the current time until a date is picked; validateForm only compares it against
     * the age cutoff once dobText holds a picked date rather than the placeholder.
     */
    private Calendar birthDate = Calendar.getInstance();
    private String city = "";
    private String state = "";
    private String otherState = "";
    private String otherCity = "";
    /**
     * The string "null", not a null reference, marks that no city was picked from the list;
     * buildEnrollRequest then sends "OTH" with the typed text. The city watcher and the state
     * field's delete key reset it to this value.
     */
    private String cityCode = "null";
    /**
     * Same sentinel as cityCode, for the state; a state pick replaces it with the listed code and
     * the delete key on the state field restores it.
     */
    private String stateCode = "null";
    private String pinCode = "";
    /**
     * Only its country code is read; it is set either by a nationality pick or by validateForm
     * matching the typed name against nationalityNames.
     */
    private ResponseItem nationalityItem = new ResponseItem();
    /**
     * Gates the date-of-birth, nationality, gender, address, country, state, city, pin-code and
     * title checks in validateForm, and is sent as the loyalty value; it starts true.
     */
    private boolean loyaltyFlag = true;
    private boolean subscribed = true;
    private boolean cobrandChecked = false;
    /**
     * Decides in registerCustomer whether the request goes to updateMemberProfile or to
     * enrollMemberRegistration.
     */
    private boolean upgradeMode = false;
    private String altPhoneNumber = "";
    private boolean formValid = true;
    /**
     * The full country response, kept so the country pick and the phone-code picks can search it
     * by description or by phone code.
     */
    ArrayList<ResponseItem> responseItems = new ArrayList<>();
    /**
     * countryNames, countryCodes, nationalityNames and phoneCodes are appended together in
     * countryListener, so one index names the same country in all four lists.
     */
    private List<String> countryNames = new ArrayList<>();
    private List<String> countryCodes = new ArrayList<>();
    private List<String> nationalityNames = new ArrayList<>();
    private List<String> phoneCodes = new ArrayList<>();
    /**
     * stateNames with stateCodes, and cityNames with cityCodes, are parallel pairs in the same
     * way: a picked name's index in the names list gives its code.
     */
    private List<String> stateNames = new ArrayList<>();
    private List<String> stateCodes = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityCodes = new ArrayList<>();
    private List<String> pendingList = new ArrayList<>();
    /**
     * Accepts a local part of word characters, dots, hyphens or plus signs that does not end in a
     * plus, then an @, then one or more word runs each followed by a dot, then a final run of at
     * least two word characters; a domain whose last part after the dot is a single letter fails.
     */
    String emailPattern = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

    /**
     * The two radio groups act as one choice: checking a radio in either group clears the other
     * group, and the label of the checked radio becomes genderText.
     */
    RadioGroup.OnCheckedChangeListener transGenderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup param1RadioGroup, int param1Int) {
            RadioButton radioButton = (RadioButton) SignupFragment.this.transGenderGroup.findViewById(param1Int);
            if (radioButton != null) {
                SignupFragment.this.genderText = radioButton.getText().toString();
            }
            // The gender group's listener is removed while that group is cleared; otherwise its
            // callback would run genderListener, which clears this group and would wipe the pick
            // just made here.
            SignupFragment.this.genderGroup.setOnCheckedChangeListener(null);
            SignupFragment.this.genderGroup.clearCheck();
            SignupFragment.this.genderGroup.setOnCheckedChangeListener(SignupFragment.this.genderListener);
        }
    };

    /**
     * Mirror of transGenderListener: a pick here records its label and clears the other group with
     * that group's listener detached, so the two listeners never trigger each other.
     */
    RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup param1RadioGroup, int param1Int) {
            RadioButton radioButton = (RadioButton) SignupFragment.this.genderGroup.findViewById(param1Int);
            if (radioButton != null) {
                SignupFragment.this.genderText = radioButton.getText().toString();
            }
            SignupFragment.this.transGenderGroup.setOnCheckedChangeListener(null);
            SignupFragment.this.transGenderGroup.clearCheck();
            SignupFragment.this.transGenderGroup.setOnCheckedChangeListener(SignupFragment.this.transGenderListener);
        }
    };

    /**
     * Handles the country list request started in onCreateView; both paths dismiss the progress
     * dialog first if it is showing.
     */
    private ResultListener<List<ResponseItem>> countryListener = new ResultListener<List<ResponseItem>>() {
        @Override
        public void onError(ApiError param1ApiError) {
            if (SignupFragment.this.progressDialog != null && SignupFragment.this.progressDialog.isVisible())
                SignupFragment.this.progressDialog.dismiss();
            // An empty error message falls back to a fixed text; in both cases the dialog's close
            // button finishes the activity, as the form cannot be filled without the country list.
            if (TextUtils.isEmpty(param1ApiError.getMessage())) {
                SignupFragment.this.showInternetDialog("Please try again after sometime");
                return;
            }
            SignupFragment.this.showInternetDialog(param1ApiError.getMessage());
        }

        @Override
        public void onResult(List<ResponseItem> param1List) {
            if (SignupFragment.this.progressDialog != null && SignupFragment.this.progressDialog.isVisible())
                SignupFragment.this.progressDialog.dismiss();
            // The name and code lists are cleared only for a non-empty response, so an empty one
            // leaves earlier entries in place.
            if (param1List != null && param1List.size() > 0) {
                SignupFragment.this.countryNames.clear();
                SignupFragment.this.countryCodes.clear();
            }

            // The cast needs the delivered list to be an ArrayList; any other List type throws a
            // ClassCastException here.
            SignupFragment.this.responseItems = (ArrayList<ResponseItem>) param1List;
            VistaraApplication.setResponseItems(SignupFragment.this.responseItems);
            for (ResponseItem responseItem : SignupFragment.this.responseItems) {
                // An item missing any one of the four values is skipped as a whole, which keeps
                // the four lists aligned index for index.
                if (responseItem.getCtryDes() == null || responseItem.getCtryCd() == null || responseItem.getPhoneCtryCd() == null || responseItem.getNationalityDesc() == null)
                    continue;
                SignupFragment.this.countryNames.add(responseItem.getCtryDes());
                SignupFragment.this.countryCodes.add(responseItem.getCtryCd());
                SignupFragment.this.phoneCodes.add(responseItem.getPhoneCtryCd());
                SignupFragment.this.nationalityNames.add(responseItem.getNationalityDesc());
            }

            // Adapters are rebuilt so the pickers see the filled lists, and focusFirstName
            // reapplies the phone length limits because the code buttons may only now have been
            // set to +91.
            SignupFragment.this.setupSpinnerAdapters();
            SignupFragment.this.focusFirstName();
        }
    };

    ResultListener<List<ResponseStateItem>> stateListener = new ResultListener<List<ResponseStateItem>>() {
        @Override
        public void onError(ApiError param1ApiError) {
            if (SignupFragment.this.progressDialog != null && SignupFragment.this.progressDialog.isVisible())
                SignupFragment.this.progressDialog.dismiss();
            if (TextUtils.isEmpty(param1ApiError.getMessage())) {
                SignupFragment.this.showMessage("Please try again after sometime");
                return;
            }
            SignupFragment.this.showMessage(param1ApiError.getMessage());
        }

        @Override
        public void onResult(List<ResponseStateItem> param1List) {
            if (SignupFragment.this.progressDialog != null && SignupFragment.this.progressDialog.isVisible())
                SignupFragment.this.progressDialog.dismiss();
            // Any non-null result replaces the state lists, even an empty one; the cast on the
            // next line expects an ArrayList.
            if (param1List != null) {
                SignupFragment.this.stateNames.clear();
                SignupFragment.this.stateCodes.clear();
            }

            for (ResponseStateItem responseStateItem : (ArrayList<ResponseStateItem>) param1List) {
                SignupFragment.this.stateNames.add(responseStateItem.getStateDes());
                SignupFragment.this.stateCodes.add(responseStateItem.getStateCd());
            }

            // setupStateAdapter installs a new adapter over the refreshed names and also resets
            // state to an empty string.
            SignupFragment.this.setupStateAdapter();
        }
    };

    ResultListener<List<ResponseCityItem>> cityListener = new ResultListener<List<ResponseCityItem>>() {
        @Override
        public void onError(ApiError param1ApiError) {
            if (SignupFragment.this.progressDialog != null && SignupFragment.this.progressDialog.isVisible())
                SignupFragment.this.progressDialog.dismiss();
            if (TextUtils.isEmpty(param1ApiError.getMessage())) {
                SignupFragment.this.showMessage("Please try again after sometime");
                return;
            }
            SignupFragment.this.showMessage(param1ApiError.getMessage());
        }

        @Override
        public void onResult(List<ResponseCityItem> param1List) {
            if (SignupFragment.this.progressDialog != null && SignupFragment.this.progressDialog.isVisible())
                SignupFragment.this.progressDialog.dismiss();
            // Unlike the state handler, an empty city result leaves the previous city names and
            // codes in place.
            if (param1List != null && param1List.size() > 0) {
                SignupFragment.this.cityNames.clear();
                SignupFragment.this.cityCodes.clear();
            }

            for (ResponseCityItem responseCityItem : (ArrayList<ResponseCityItem>) param1List) {
                SignupFragment.this.cityNames.add(responseCityItem.getCityDes());
                SignupFragment.this.cityCodes.add(responseCityItem.getCityCd());
            }

            SignupFragment.this.setupCityAdapter();
        }
    };

    private ResultListener<CustomerResponseDTO> signupListener = new ResultListener<CustomerResponseDTO>() {
        @Override
        public void onError(ApiError param1ApiError) {
            if (SignupFragment.this.progressDialog != null)
                SignupFragment.this.progressDialog.dismiss();
            SignupFragment.this.loadingDialog.dismiss();
            String str = SignupFragment.this.authHelper.getErrorMessage(param1ApiError);
            if (str != null)
                SignupFragment.this.showMessage(str);
        }

        @Override
        public void onResult(CustomerResponseDTO param1CustomerResponseDTO) {
            if (SignupFragment.this.progressDialog != null)
                SignupFragment.this.progressDialog.dismiss();
            SignupFragment.this.loadingDialog.dismiss();
            if (param1CustomerResponseDTO != null && param1CustomerResponseDTO.getCustomer() != null && param1CustomerResponseDTO.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                SignupFragment.this.authHelper.handleLoginResponse(param1CustomerResponseDTO);
                SignupFragment.this.successCallback.onAuthSuccess();
                return;
            }
            SignupFragment signupFragment = SignupFragment.this;
            signupFragment.showMessage(signupFragment.getResources().getString(R.string.login_authentication_fail));
        }
    };

    /**
     * Shared by both request builders and kept across submits; each build sets fields on this same
     * object instead of creating a fresh one, and profile below is reused the same way.
     */
    CustomerDTO customer = new CustomerDTO();

    ProfileDTO profile = new ProfileDTO();

    public interface AuthSuccessListener {
        void onAuthSuccess();
    }

    /**
     * Each call installs a new adapter over the given list, so the dropdown shows whatever that
     * list holds when the adapter filters.
     */
    private void populateAutoComplete(AutoCompleteTextView autoCompleteTextView, List<String> list) {
        autoCompleteTextView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.stub_spinner_side_align, list));
    }

    // True when WhatsApp is the only communication channel left opted in.
    private boolean checkOnlyWhatsappOptedIn() {
        return !promotionsCheck.isChecked() && !partnerPromotionCheck.isChecked() && !accountStatementCheck.isChecked() && whatsappSwitch.isChecked();
    }

    /**
     * Matching ignores case, so a label of "Female" gives "F" and "u" gives "U"; an empty label
     * gives an empty string and any label not listed is sent exactly as written.
     */
    private String resolveGender() {
        if (TextUtils.isEmpty(this.genderText)) {
            return "";
        }
        if (this.genderText.equalsIgnoreCase("male") || this.genderText.equalsIgnoreCase("m")) {
            return "M";
        }
        if (this.genderText.equalsIgnoreCase("female") || this.genderText.equalsIgnoreCase("f")) {
            return "F";
        }
        if (this.genderText.equalsIgnoreCase("unspecified") || this.genderText.equalsIgnoreCase("x")) {
            return "X";
        }
        if (this.genderText.equalsIgnoreCase("undisclosed") || this.genderText.equalsIgnoreCase("u")) {
            return "U";
        }
        return this.genderText;
    }

    /**
     * Runs after the country list arrives; it is where the phone length limits and the pin-code
     * keyboard are first applied for the default +91 code.
     */
    private void focusFirstName() {
        this.firstNameField.requestFocus();
        updatePhoneLengthFilters();
    }

    /**
     * Must run before setupSpinnerAdapters and the listener wiring in onCreateView, which all
     * dereference the views found here.
     */
    private void bindViews() {
        this.loyaltyLayout = rootView.findViewById(R.id.activity_signup_layout_loyalty);
        this.loyaltyLayout.setVisibility(View.GONE);
        this.submitButton = rootView.findViewById(R.id.activity_signup_button_submit);
        this.dobField = rootView.findViewById(R.id.activity_signup_dateButton2);
        this.titleSpinner = rootView.findViewById(R.id.activity_signup_spinner_title);
        this.euCitizenSpinner = rootView.findViewById(R.id.activity_signup_eu_citizen_value);
        this.phoneCodeButton = rootView.findViewById(R.id.btn_signup_phone_code);
        this.altPhoneCodeButton = rootView.findViewById(R.id.btn_signup_alt_phone_code);
        this.passwordInfoIcon = rootView.findViewById(R.id.iv_password_criteria_info);
        this.firstNameInfoIcon = rootView.findViewById(R.id.iv_firstname_criteria_info);
        this.lastNameInfoIcon = rootView.findViewById(R.id.iv_lastname_criteria_info);
        this.nationalityField = rootView.findViewById(R.id.activity_signup_et_nationality);
        this.countryField = rootView.findViewById(R.id.activity_signup_et_country);
        this.firstNameField = rootView.findViewById(R.id.activity_signup_et_firstname);
        this.lastNameField = rootView.findViewById(R.id.activity_signup_et_lastname);
        this.emailField = rootView.findViewById(R.id.activity_signup_et_emailid);
        this.confirmEmailField = rootView.findViewById(R.id.activity_signup_et_confirm_emailid);
        this.passwordField = rootView.findViewById(R.id.activity_signup_et_password);
        this.confirmPasswordField = rootView.findViewById(R.id.activity_signup_et_confirm_password);
        this.phoneField = rootView.findViewById(R.id.activity_signup_et_phone);
        this.altPhoneField = rootView.findViewById(R.id.activity_signup_et_alt_phone);
        this.addressField = rootView.findViewById(R.id.activity_signup_et_streetaddress);
        this.pinCodeField = rootView.findViewById(R.id.activity_signup_et_pincode);
        this.internetCheckView = rootView.findViewById(R.id.activity_signup_tv_internetcheck);
        this.newsletterCheck = rootView.findViewById(R.id.activity_signup_cb_subscribe_newsletter);
        this.newsletterContent = rootView.findViewById(R.id.activity_signup_cb_subscribe_newsletter_content);
        this.genderGroup = rootView.findViewById(R.id.activity_signup_rg_gender);
        this.transGenderGroup = rootView.findViewById(R.id.activity_signup_rg_trans_gender);
        // Every gender radio starts disabled and unchecked; the title spinner's selection later
        // checks one and decides which group stays enabled.
        disableGenderRadios();
        disableTransGenderRadios();
        this.genderGroup.clearCheck();
        this.transGenderGroup.clearCheck();
        this.maleRadio = rootView.findViewById(R.id.radio_male);
        this.femaleRadio = rootView.findViewById(R.id.radio_female);
        this.unspecifiedRadio = rootView.findViewById(R.id.radio_unspecify);
        this.undisclosedRadio = rootView.findViewById(R.id.radio_undisclose);
        this.scrollView = rootView.findViewById(R.id.scrollView1);
        this.salutations = getResources().getStringArray(R.array.salutations_adult_registration);
        this.euCitizens = getResources().getStringArray(R.array.euCitizens);
        this.stateField = rootView.findViewById(R.id.activity_signup_spinner_state);
        this.cityField = rootView.findViewById(R.id.activity_signup_spinner_city);
        this.referralField = rootView.findViewById(R.id.activity_signup_et_referral_id);
        this.cobrandContent = rootView.findViewById(R.id.activity_signup_Cobrand_checkbox_content);
        this.accountStatementCheck = rootView.findViewById(R.id.checkbox_account_stmt_news);
        this.promotionsCheck = rootView.findViewById(R.id.checkbox_promotions_marketing);
        this.partnerPromotionCheck = rootView.findViewById(R.id.checkbox_partner_promotion);
        this.cobrandCheck = rootView.findViewById(R.id.activity_signup_Cobrand_checkbox);
        this.whatsappSwitch = rootView.findViewById(R.id.wa_switch);
        // Checks run only when the field loses focus and only while
        // SignupActivity.isRegistrationActive is set; the first failing rule shows its dialog and
        // returns, so a name with a leading space reports only the spacing error.
        this.firstNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View param1View, boolean param1Boolean) {
                if (!param1Boolean) {
                    String str = SignupFragment.this.firstNameField.getText().toString();
                    if (str.startsWith(" ") || str.endsWith(" ")) {
                        if (!SignupActivity.isRegistrationActive)
                            return;
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.error_message));
                        return;
                    }
                    if (str.contains("  ")) {
                        if (!SignupActivity.isRegistrationActive)
                            return;
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.error_message));
                        return;
                    }
                    // Inverted test: it returns early unless the field is empty and registration
                    // is active, in which case the empty-name dialog is shown.
                    if (!SignupFragment.this.firstNameField.getText().toString().equalsIgnoreCase("") || !SignupActivity.isRegistrationActive) {
                        return;
                    }
                    SignupFragment signupFragment = SignupFragment.this;
                    signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.sign_up_valid_first_name));
                }
            }
        });
        // Same order of checks as the first name, each guarded by
        // SignupActivity.isRegistrationActive, with one extra rule that the trimmed name has at
        // least two characters.
        this.lastNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View param1View, boolean param1Boolean) {
                if (!param1Boolean) {
                    String str = SignupFragment.this.lastNameField.getText().toString();
                    if (str.startsWith(" ") || str.endsWith(" ")) {
                        if (!SignupActivity.isRegistrationActive)
                            return;
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.error_message_last));
                        return;
                    }
                    if (str.contains("  ")) {
                        if (!SignupActivity.isRegistrationActive)
                            return;
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.error_message_last));
                        return;
                    }
                    if (SignupFragment.this.lastNameField.getText().toString().equalsIgnoreCase("")) {
                        if (!SignupActivity.isRegistrationActive)
                            return;
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.sign_up_valid_last_name));
                        return;
                    }
                    // After trimming, a one-letter name such as "A" fails with the length message
                    // while "Al" passes.
                    if (SignupFragment.this.lastNameField.getText().toString().trim().length() < 2) {
                        if (!SignupActivity.isRegistrationActive)
                            return;
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showCloseDialog(signupFragment.getResources().getString(R.string.sign_up_last_name_length));
                        return;
                    }
                }
            }
        });
        // A click listener rather than a change listener, so programmatic setChecked calls do not
        // update cobrandChecked; the EU spinner handler sets that field itself for this reason.
        this.cobrandCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                SignupFragment signupFragment = SignupFragment.this;
                signupFragment.cobrandChecked = signupFragment.cobrandCheck.isChecked();
            }
        });
        // Checked by default; validateForm rejects the form whenever this box is unchecked, and
        // its change listener keeps subscribed in step.
        this.newsletterCheck.setChecked(true);

        // The three consent boxes and whatsappSwitch keep one rule: the switch cannot be the only
        // channel left on. Unchecking the last checked box while the switch is on turns the switch
        // off.
        accountStatementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton param1CompoundButton, boolean param1Boolean) {
                accountStatementFlag = param1Boolean;

                if (checkOnlyWhatsappOptedIn()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        promotionsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton param1CompoundButton, boolean param1Boolean) {
                promotionsFlag = param1Boolean;

                if (checkOnlyWhatsappOptedIn()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        partnerPromotionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton param1CompoundButton, boolean param1Boolean) {
                partnerFlag = param1Boolean;

                if (checkOnlyWhatsappOptedIn()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        // Turning the switch on while all three boxes are clear checks all three; the first box
        // listener then sees a box checked, so it leaves the switch on.
        whatsappSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                whatsappFlag = isChecked;

                if (checkOnlyWhatsappOptedIn()) {
                    accountStatementCheck.setChecked(true);
                    promotionsCheck.setChecked(true);
                    partnerPromotionCheck.setChecked(true);
                }
            }
        });

    }

    /**
     * A +91 code caps the number at 10 characters and any other code at 20; each field gets its
     * own filter array because setFilters replaces every filter already on the field. The main
     * code button also picks the pin-code keyboard, adding the all-caps flag for +91.
     */
    private void updatePhoneLengthFilters() {
        int phoneLength = this.phoneCodeButton.getText().equals("+91") ? 10 : 20;
        int altPhoneLength = this.altPhoneCodeButton.getText().equals("+91") ? 10 : 20;
        InputFilter[] inputFilterArray = new InputFilter[1];
        if (phoneCodeButton.getText().equals("+91")) {
            pinCodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            pinCodeField.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        inputFilterArray[0] = new InputFilter.LengthFilter(phoneLength);
        this.phoneField.setFilters(inputFilterArray);
        inputFilterArray = new InputFilter[1];
        inputFilterArray[0] = new InputFilter.LengthFilter(altPhoneLength);
        this.altPhoneField.setFilters(inputFilterArray);
    }

    /**
     * Sends either the upgrade or the enroll request with one shared result listener; in upgrade
     * mode the paramEnrollMember argument is not used and the request comes from
     * buildUpgradeRequest instead.
     */
    private void registerCustomer(EnrollMemberDTO paramEnrollMember) {
        this.progressDialog = CircularProgressDialog.newInstance("Registration in progress...");
        this.progressDialog.setCancelable(false);
        this.dataHelper = DataHelper.getInstance(getActivity());
        ResultListener<CustomerResponseDTO> resultListener = new ResultListener<CustomerResponseDTO>() {
            @Override
            public void onError(ApiError param1ApiError) {
                SignupFragment.this.progressDialog.dismiss();
                if (param1ApiError.getMessage() != null) {
                    SignupFragment.this.showMessage(param1ApiError.getMessage());
                    return;
                }
                Toast.makeText(SignupFragment.this.getActivity(), "Registration not successful, Please try again later", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResult(CustomerResponseDTO param1CustomerResponseDTO) {
                CustomerDTO customerDTO = param1CustomerResponseDTO.getCustomer();
                // Only a customer with status code "200" counts as success; the success message
                // gains the returned user id and a closing dot when one is present.
                if (customerDTO != null && "200".equalsIgnoreCase(customerDTO.getStatusCode())) {
                    String str = SignupFragment.this.getResources().getString(R.string.sign_up_successful_registration);
                    if (customerDTO.getUserId() != null) {
                        SignupFragment.this.userId = customerDTO.getUserId();
                        str = SignupFragment.this.getResources().getString(R.string.sign_up_successful_registration) + " " + SignupFragment.this.userId + ".";
                    }
                    // The user id goes to analytics and to the logged event under the key "CV_Id",
                    // in both the bundle and the map passed to logEvent.
                    Bundle bundle = new Bundle();
                    bundle.putString("CV_Id", SignupFragment.this.userId);
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("CV_Id", SignupFragment.this.userId);
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.USER_ID_CATEGORY, SignupFragment.this.userId, AnalyticsConstants.REGISTRATION_COMPLETED_LABEL);
                    MainActivity.logEvent(SignupFragment.this.getContext(), "Registration_Successful", bundle, hashMap);
                    SignupFragment.this.dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", str, "Continue");
                    SignupFragment.this.dialog.setCancelable(false);
                    SignupFragment.this.dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onNegativeClick() {}

                        @Override
                        public void onPositiveClick() {
                            SignupFragment.this.dialog.dismiss();
                            SignupFragment.this.progressDialog.dismiss();
                            // With no club activity on the application object the activity just
                            // finishes; otherwise AuthenticationActivity starts in a new task with
                            // the old task cleared, so the back stack is gone.
                            if (SignupFragment.this.app.getClubActivity() == null) {
                                SignupFragment.this.getActivity().finish();
                                return;
                            }
                            Intent intent = new Intent(SignupFragment.this.getActivity(), AuthenticationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SignupFragment.this.startActivity(intent);
                        }

                        @Override
                        public void onNeutralClick() {}
                    });
                    SignupFragment.this.dialog.show(SignupFragment.this.getChildFragmentManager(), "" + str);
                } else {
                    Toast.makeText(SignupFragment.this.getActivity(), "Registration not successful", Toast.LENGTH_LONG).show();
                }
                // Runs on both the success and failure paths of onResult; the success dialog's
                // button dismisses it again.
                SignupFragment.this.progressDialog.dismiss();
            }
        };
        // The request is sent before the progress dialog is shown, and the dialog is not
        // cancelable, so it stays until the listener dismisses it.
        if (this.upgradeMode) {
            this.dataHelper.updateMemberProfile(buildUpgradeRequest(), resultListener, "upgrade");
        } else {
            this.dataHelper.enrollMemberRegistration(paramEnrollMember, resultListener, "registration");
        }
        this.progressDialog.show(getChildFragmentManager(), "progress");
    }

    /**
     * Strips the trailing dot from the five known titles, so "Mrs." gives "Mrs"; any other text,
     * including the spinner's placeholder, maps to an empty string.
     */
    private String titleToCode(String title) {
        switch (title) {
            case "Dr.":
                return "Dr";
            case "Mr.":
                return "Mr";
            case "Ms.":
                return "Ms";
            case "Mx.":
                return "Mx";
            case "Mrs.":
                return "Mrs";
            default:
                return "";
        }
    }

    /**
     * Resets these hints to grey at the start of each validation pass, so only fields failing the
     * current pass turn red; a hint colour is only seen while its field is empty.
     */
    private void setHintColors() {
        this.firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.emailField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.confirmEmailField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.passwordField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.phoneField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.altPhoneField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.addressField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        this.dobField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
    }

    private void setupCityAdapter() {
        populateAutoComplete(this.cityField, this.cityNames);
        if (this.progressDialog != null && this.progressDialog.isVisible())
            this.progressDialog.dismiss();
        // A city pick clears the pin code, records the city name, and looks up its code by name.
        this.cityField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                // Each pick adds a watcher; any edit that inserts no characters, such as deleting
                // one, sets cityCode back to "null", so an edited city is sent as typed text with
                // code "OTH".
                SignupFragment.this.cityField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable param2Editable) {}

                    @Override
                    public void beforeTextChanged(CharSequence param2CharSequence, int param2Int1, int param2Int2, int param2Int3) {}

                    @Override
                    public void onTextChanged(CharSequence param2CharSequence, int param2Int1, int param2Int2, int param2Int3) {
                        if (param2Int3 == 0)
                            SignupFragment.this.cityCode = "null";
                    }
                });
                SignupFragment.this.pinCodeField.setText("");
                SignupFragment.this.pinCodeField.setHintTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_hint_grey));
                SignupFragment.this.city = param1AdapterView.getItemAtPosition(param1Int).toString();
                SignupFragment signupFragment = SignupFragment.this;
                // The code is looked up by name because the click position counts within the
                // filtered dropdown, not within cityNames.
                signupFragment.cityCode = signupFragment.cityCodes.get(SignupFragment.this.cityNames.indexOf(param1AdapterView.getItemAtPosition(param1Int).toString()));
            }
        });
    }

    /**
     * These four helpers toggle every direct child of a group; disabling only blocks taps, while
     * check() from the title spinner still selects a disabled radio.
     */
    private void disableGenderRadios() {
        for (int i = 0; i < this.genderGroup.getChildCount(); i++) {
            this.genderGroup.getChildAt(i).setEnabled(false);
        }
    }

    private void disableTransGenderRadios() {
        for (int i = 0; i < this.transGenderGroup.getChildCount(); i++) {
            this.transGenderGroup.getChildAt(i).setEnabled(false);
        }
    }

    private void enableGenderRadios() {
        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            this.genderGroup.getChildAt(i).setEnabled(true);
        }
    }

    private void enableTransGenderRadios() {
        for (int i = 0; i < this.transGenderGroup.getChildCount(); i++) {
            this.transGenderGroup.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Called from onCreateView while the lists are still empty and again from countryListener once
     * countries arrive; the guard skips the work when the fragment has no activity or context.
     */
    private void setupSpinnerAdapters() {
        if (getActivity() == null || getContext() == null)
            return;
        this.titleAdapter = new StringSpinnerAdapter(getActivity(), this.salutations);

        this.titleSpinner.setAdapter(this.titleAdapter);
        this.euAdapter = new StringSpinnerAdapter(getActivity(), this.euCitizens);
        this.euCitizenSpinner.setAdapter(this.euAdapter);
        // getCount is overridden so that a filter with no match clears the field, empties
        // nationalityName and shows a dialog; it runs whenever the dropdown asks for its size,
        // which can happen while the user is typing.
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.stub_spinner_drop_down_side_align, this.nationalityNames) {
            @Override
            public int getCount() {
                if (super.getCount() == 0) {
                    SignupFragment.this.nationalityName = "";
                    SignupFragment.this.nationalityField.setText("");
                    SignupFragment.this.showCloseDialog("Sorry, no matching options.");
                }
                return super.getCount();
            }
        };

        this.nationalityField.setAdapter(arrayAdapter1);
        this.nationalityField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                // The code is looked up by name, since the position counts within the filtered
                // dropdown. This relies on nationalityNames and countryCodes sharing the same order.
                SignupFragment.this.nationalityItem.setCtryCd(SignupFragment.this.countryCodes.get(SignupFragment.this.nationalityNames.indexOf(param1AdapterView.getItemAtPosition(param1Int).toString())));
            }
        });
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.stub_spinner_drop_down_side_align, this.countryNames) {
            @Override
            public int getCount() {
                if (super.getCount() == 0) {
                    SignupFragment.this.countryName = "";
                    SignupFragment.this.countryField.setText("");
                    SignupFragment.this.showCloseDialog("Sorry, no matching options.");
                }
                return super.getCount();
            }
        };

        this.countryField.setAdapter(arrayAdapter2);
        // Every responseItems entry whose description matches the picked text, ignoring case,
        // resets state, city and pin code and requests that country's states; the loop keeps going
        // after a match.
        this.countryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                for (ResponseItem responseItem : SignupFragment.this.responseItems) {
                    String str = param1AdapterView.getItemAtPosition(param1Int).toString();
                    if (str.equalsIgnoreCase(responseItem.getCtryDes())) {
                        SignupFragment.this.countryItem = responseItem;
                        SignupFragment.this.stateField.setBackgroundColor(SignupFragment.this.getResources().getColor(R.color.vistara_white));
                        SignupFragment.this.cityField.setBackgroundColor(SignupFragment.this.getResources().getColor(R.color.vistara_white));
                        SignupFragment.this.stateField.setText("");
                        SignupFragment.this.stateField.setHintTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_hint_grey));
                        SignupFragment.this.cityField.setText("");
                        SignupFragment.this.cityField.setHintTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_hint_grey));
                        SignupFragment.this.pinCodeField.setText("");
                        SignupFragment.this.pinCodeField.setHintTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_hint_grey));
                        // Offline, the state, city and pin fields are still cleared but no state
                        // list is fetched, and a no-connection message is shown instead.
                        if (NetworkUtils.isNetworkAvailable(SignupFragment.this.getActivity())) {
                            SignupFragment.this.progressDialog = CircularProgressDialog.newInstance("Retrieving state list...");
                            SignupFragment.this.progressDialog.setCancelable(false);
                            SignupFragment.this.progressDialog.show(SignupFragment.this.getChildFragmentManager(), "Retrieving state list...");
                            DataHelper dataHelper = SignupFragment.this.dataHelper;
                            ResultListener<List<ResponseStateItem>> resultListener = SignupFragment.this.stateListener;
                            String str1 = SignupFragment.this.countryCodes.get(SignupFragment.this.countryNames.indexOf(param1AdapterView.getItemAtPosition(param1Int).toString()));
                            dataHelper.getStatesByCountry(resultListener, str1, "getState");
                            continue;
                        }
                        SignupFragment signupFragment = SignupFragment.this;
                        signupFragment.showMessage(signupFragment.getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        });
        // On focus loss, non-empty text that equals none of the adapter's current items, ignoring
        // case, is cleared with a dialog; empty text passes here and is caught by validateForm.
        this.countryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View param1View, boolean param1Boolean) {
                if (!param1Boolean) {
                    String str = SignupFragment.this.countryField.getText().toString();
                    if (SignupFragment.this.countryField.getText().length() != 0) {
                        ListAdapter listAdapter = SignupFragment.this.countryField.getAdapter();
                        for (int i = 0; i < listAdapter.getCount(); ) {
                            if (!str.equalsIgnoreCase(listAdapter.getItem(i).toString())) {
                                i++;
                                continue;
                            }

                            return;
                        }
                        SignupFragment.this.countryName = "";
                        SignupFragment.this.countryField.setText("");
                        SignupFragment.this.showCloseDialog("Sorry, no matching options.");
                    }
                }
            }
        });
        // Fresh items on every call; when +91 is among the phone codes, both buttons default to it
        // with phone country "IN", otherwise the buttons keep their current text and the items
        // carry no code.
        this.phoneCodeItem = new ResponseItem();
        this.altPhoneCodeItem = new ResponseItem();
        this.phoneCodeAdapter = new StringSpinnerAdapter2(getActivity(), this.phoneCodes);
        if (this.phoneCodes.contains("+91")) {
            this.phoneCodeButton.setText("+91");
            this.phoneCodeItem.setPhoneCtryCd("IN");
        }
        if (this.phoneCodes.contains("+91")) {
            this.altPhoneCodeButton.setText("+91");
            this.altPhoneCodeItem.setPhoneCtryCd("IN");
        }
        // Both code buttons open AirportSearchFragment tagged with the button's own id; the choice
        // comes back through onItemSelected2 with that id.
        this.codeSelectListener = this;
        this.phoneCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                AirportSearchFragment airportSearchFragment = new AirportSearchFragment();
                AirportSearchFragment airportSearchFragment1 = airportSearchFragment.newInstance(R.id.btn_signup_phone_code);
                airportSearchFragment1.setListener(SignupFragment.this.codeSelectListener);
                airportSearchFragment1.show(SignupFragment.this.getChildFragmentManager(), "");
            }
        });
        this.altPhoneCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                AirportSearchFragment airportSearchFragment = new AirportSearchFragment();
                AirportSearchFragment airportSearchFragment1 = airportSearchFragment.newInstance(R.id.btn_signup_alt_phone_code);
                airportSearchFragment1.setListener(SignupFragment.this.codeSelectListener);
                airportSearchFragment1.show(SignupFragment.this.getChildFragmentManager(), "");
            }
        });
        // The state and city adapters are reinstalled over their current lists, which also resets
        // state to an empty string.
        setupStateAdapter();
        setupCityAdapter();
    }

    private void setupStateAdapter() {
        populateAutoComplete(this.stateField, this.stateNames);
        this.state = "";
        if (this.progressDialog != null && progressDialog.isVisible())
            progressDialog.dismiss();
        this.stateField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                // A state pick stores the name and its code, clears city and pin code, then
                // requests that state's cities if the device is online.
                SignupFragment.this.state = param1AdapterView.getItemAtPosition(param1Int).toString();
                SignupFragment signupFragment = SignupFragment.this;
                signupFragment.stateCode = signupFragment.stateCodes.get(SignupFragment.this.stateNames.indexOf(param1AdapterView.getItemAtPosition(param1Int).toString()));
                SignupFragment.this.cityField.setSelection(0);
                SignupFragment.this.cityField.setText("");
                SignupFragment.this.cityField.setHintTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_hint_grey));
                SignupFragment.this.pinCodeField.setText("");
                SignupFragment.this.pinCodeField.setHintTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_hint_grey));
                if (NetworkUtils.isNetworkAvailable(SignupFragment.this.getActivity())) {
                    SignupFragment.this.progressDialog = CircularProgressDialog.newInstance("Retrieving city list...");
                    SignupFragment.this.progressDialog.setCancelable(false);
                    SignupFragment.this.progressDialog.show(SignupFragment.this.getChildFragmentManager(), "Retrieving city list...");
                    DataHelper dataHelper = SignupFragment.this.dataHelper;
                    ResultListener<List<ResponseCityItem>> resultListener = SignupFragment.this.cityListener;
                    String str = SignupFragment.this.stateCodes.get(SignupFragment.this.stateNames.indexOf(param1AdapterView.getItemAtPosition(param1Int).toString()));
                    dataHelper.getCitiesByState(resultListener, str, "getCity");
                    return;
                }
                SignupFragment signupFragment1 = SignupFragment.this;
                signupFragment1.showMessage(signupFragment1.getResources().getString(R.string.no_internet_connection));
            }
        });
        this.stateField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View param1View, int param1Int, KeyEvent param1KeyEvent) {
                // Deleting from the state field resets the selected state and city.
                if (param1Int == KeyEvent.KEYCODE_DEL) {
                    SignupFragment.this.stateCode = "null";
                    SignupFragment.this.cityCode = "null";
                    SignupFragment.this.cityNames.clear();
                    SignupFragment.this.cityCodes.clear();
                    SignupFragment.this.cityField.clearListSelection();
                    SignupFragment.this.cityField.setAdapter(null);
                }
                // Returns false so the key event still reaches the field and the character is
                // actually deleted.
                return false;
            }
        });
    }

    /**
     * Closing this dialog leaves the fields as they are. The country and nationality checks clear
     * their own field before they open it.
     */
    private void showCloseDialog(String str) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", str, "close");
        // Not cancelable, so back presses and outside taps do not close it; only its button does.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {}

            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNeutralClick() {}
        });
        alertDialogFragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Unlike showCloseDialog, the close button here finishes the host activity; it is used when
     * the country list cannot be loaded.
     */
    private void showInternetDialog(String str) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", str, "close");
        alertDialogFragment.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {}

            @Override
            public void onPositiveClick() {
                SignupFragment.this.getActivity().finish();
            }

            @Override
            public void onNeutralClick() {}
        });
        alertDialogFragment.show(getChildFragmentManager(), "Check Internet");
    }

    /**
     * Reads every field into the members the request builders use and runs all checks without
     * stopping at the first failure, adding one line per failure under a fixed heading. Any
     * failure shows the combined list through the host, which must be a SignupActivity for the
     * cast to succeed.
     */
    private boolean validateForm() {
        this.formValid = true;
        setHintColors();
        this.titleCode = titleToCode(this.titleSpinner.getSelectedItem().toString());
        this.firstName = this.firstNameField.getText().toString();
        this.lastName = this.lastNameField.getText().toString();
        this.email = this.emailField.getText().toString().trim();
        this.confirmEmail = this.confirmEmailField.getText().toString().trim();
        this.password = this.passwordField.getText().toString();
        this.confirmPassword = this.confirmPasswordField.getText().toString();
        // Spaces are removed before the length checks, so "12345 67890" counts as a 10-digit
        // number.
        this.phoneNumber = this.phoneField.getText().toString().replace(" ", "").trim();
        this.address = this.addressField.getText().toString();
        this.nationalityName = this.nationalityField.getText().toString();
        this.countryName = this.countryField.getText().toString();
        this.state = this.stateField.getText().toString();
        this.city = this.cityField.getText().toString();
        this.pinCode = this.pinCodeField.getText().toString();
        this.dobText = this.dobField.getText().toString();
        // Both codes are taken from the checked ids, but the request builders take the gender from
        // resolveGender and genderText instead.
        this.gender = (this.genderGroup.getCheckedRadioButtonId() == R.id.radio_male) ? "M" : "F";
        this.transGender = (this.transGenderGroup.getCheckedRadioButtonId() == R.id.radio_undisclose) ? "U" : "X";
        this.altPhoneNumber = this.altPhoneField.getText().toString().replace(" ", "").trim();
        Pattern.compile("(?!.*(.)\\1{2})^[a-zA-Z.,()-]*", 2);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Sorry, we could not complete your registration. Please find the reasons below:\n");
        if (this.titleCode == "MASTER") {
            this.titleCode = "MSTR";
        }
        // The spinner's placeholder text "TITLE *" counts as no title chosen.
        if (this.titleSpinner.getSelectedItem().toString().equals("TITLE *")) {
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_title_required) + "\n");
            this.formValid = false;
        }
        if (this.firstName.equals("")) {
            this.firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_first_name) + "\n");
            this.formValid = false;
        }
        if (this.firstName.startsWith(" ") || this.firstName.endsWith(" ") || this.firstName.contains("  ")) {
            this.firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.error_message) + "\n");
            this.formValid = false;
        }
        if (this.lastName.equals("")) {
            this.lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_last_name) + "\n");
            this.formValid = false;
        }
        if (this.lastName.startsWith(" ") || this.lastName.endsWith(" ") || this.lastName.contains("  ")) {
            this.lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.error_message_last) + "\n");
            this.formValid = false;
        }
        if (this.lastNameField.getText().toString().trim().length() < 2) {
            this.lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_last_name_length) + "\n");
            this.formValid = false;
        }
        // Only the first email problem is reported: empty, then bad format, then bad confirmation
        // format, then a mismatch between the two that ignores case.
        if (this.email.equals("")) {
            this.emailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_empty_email) + "\n");
            this.formValid = false;
        } else if (!this.email.matches(this.emailPattern)) {
            this.emailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_email) + "\n");
            this.formValid = false;
        } else if (!this.confirmEmail.matches(this.emailPattern)) {
            this.confirmEmailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_empty_confirm_email) + "\n");
            this.formValid = false;
        } else if (!this.email.equalsIgnoreCase(this.confirmEmail) && Patterns.EMAIL_ADDRESS.matcher(this.email).matches()) {
            this.confirmEmailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_email_confirm_notmatch) + "\n");
            this.formValid = false;
        }
        // The password must be 8 to 12 characters drawn from letters, digits and !@#$%^&+=, with
        // at least one lower case letter, upper case letter, digit and listed symbol; an
        // 8-character value with a capital, a small letter, a digit and ! passes, and the same
        // without the capital fails.
        if (this.password.equals("")) {
            this.passwordField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_empty_pin) + "\n");
            this.formValid = false;
        } else if (!Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[0-9])(?=.*[!@#$%^&+=])[A-Za-z\\d!@#$%^&+=]{8,12}").matcher(this.password).matches() || this.password.contains(" ")) {
            this.passwordField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.login_valid_password) + "\n");
            this.formValid = false;
        }

        // A missing confirmation is reported only when a password was typed, and a mismatch only
        // when the confirmation is non-empty, so both blank gives just the empty-password message.
        if (!TextUtils.isEmpty(this.password) && this.confirmPassword.equals("")) {
            this.confirmPasswordField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_empty_confirm_pin) + "\n");
            this.formValid = false;
        }

        if (!this.confirmPassword.equals("") && !this.password.equals(this.confirmPassword)) {
            this.confirmPasswordField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.change_password_cnf_pwd_does_not_match_error) + "\n");
            this.formValid = false;
        }
        // The referral id is optional, but when typed it must be exactly 9 characters; otherwise
        // its hint is set back to grey here, since setHintColors does not reset this field.
        if (referralField.getText().length() > 0 && referralField.getText().length() != 9) {
            referralField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.error_referral_id_digits) + "\n");
            this.formValid = false;
        } else {
            referralField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        }
        // Only +91 numbers have a fixed length of 10; other codes accept any non-empty number
        // within the 20-character input cap.
        if (this.phoneNumber.equals("")) {
            this.phoneField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_empty_mobile) + "\n");
            this.formValid = false;
        } else if (this.phoneCodeButton.getText().equals("+91") && this.phoneNumber.length() != 10) {
            this.phoneField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_mobile) + "\n");
            this.formValid = false;
        }
        // The alternate number is optional; only a non-empty one under +91 is length-checked.
        if (!this.altPhoneNumber.equals("") && this.altPhoneCodeButton.getText().equals("+91") && this.altPhoneNumber.length() != 10) {
            this.altPhoneField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_alternate_mobile) + "\n");
            this.formValid = false;
        }
        if (this.loyaltyFlag) {
            Calendar calendar = Calendar.getInstance();
            // The cutoff is today minus 18 years. A birth date after
            // the cutoff, such as someone aged 17, fails as under age.
            calendar.add(Calendar.YEAR, -18);
            // The field's placeholder "DATE OF BIRTH", in any case, counts as no date chosen.
            if (this.dobText.equals("") || this.dobText.equalsIgnoreCase("DATE OF BIRTH")) {
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_dob) + "\n");
                this.formValid = false;
            }
            if (!this.dobText.equals("") && !this.dobText.equalsIgnoreCase("DATE OF BIRTH") && calendar.before(this.birthDate)) {
                this.dobField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_dob) + "\n");
                this.formValid = false;
            }
            if (this.nationalityName.equals("")) {
                this.nationalityField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_nationality) + "\n");
                this.formValid = false;
            } else if (this.nationalityItem.getCtryCd() == null) {
                for (int i = 0; i < this.nationalityNames.size(); i++) {
                    if (this.nationalityName.equalsIgnoreCase(this.nationalityNames.get(i))) {
                        this.nationalityItem.setCtryCd(this.countryCodes.get(i));
                        break;
                    }
                }
                if (this.nationalityItem.getCtryCd() == null) {
                    this.nationalityField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                    stringBuilder.append("* Please select your Nationality from the list.\n");
                    this.formValid = false;
                }
            }
            // A checked radio in either group satisfies the gender rule.
            if (this.genderGroup.getCheckedRadioButtonId() == -1 && this.transGenderGroup.getCheckedRadioButtonId() == -1) {
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_gender_selection) + "\n");
                this.formValid = false;
            }
            if (TextUtils.isEmpty(this.address)) {
                this.addressField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_address) + "\n");
                this.formValid = false;
            }
            if (this.countryName.equals("") || this.countryName.equalsIgnoreCase("COUNTRY")) {
                this.countryField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_country) + "\n");
                this.formValid = false;
            }
            if (this.state.equals("")) {
                this.stateField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.error_state) + "\n");
                this.formValid = false;
            }
            if (this.city.equals("")) {
                this.cityField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_city) + "\n");
                this.formValid = false;
            }
            // Empty pin code is reported as missing; 6 to 9 characters must be letters or digits;
            // any other length fails. "123456" passes, "12345" fails on length and "123-456" on
            // its characters.
            if (this.pinCode.length() == 0) {
                this.pinCodeField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_pin_code) + "\n");
                this.formValid = false;
            } else if (this.pinCode.length() >= 6 && this.pinCode.length() <= 9) {
                if (!this.pinCode.matches("[a-zA-Z0-9]*")) {
                    this.pinCodeField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                    stringBuilder.append("* " + getResources().getString(R.string.sign_up_other_country_valid_pin_code) + "\n");
                    this.formValid = false;
                }
            } else {
                this.pinCodeField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_valid_pin_code) + "\n");
                this.formValid = false;
            }
            // The typed country is upper-cased and must then equal an entry of countryNames
            // exactly, and a miss clears the field. When it does match but nothing was picked,
            // countryItem is found by description so buildEnrollRequest has a country code.
            if (this.countryName.length() != 0 && !this.countryNames.contains(this.countryName.toUpperCase())) {
                this.countryField.setText("");
                stringBuilder.append("* Please select your Country from the list.\n");
                this.formValid = false;
            } else if (this.countryItem == null && this.countryName.length() != 0) {
                for (ResponseItem responseItem : this.responseItems) {
                    if (this.countryName.equalsIgnoreCase(responseItem.getCtryDes())) {
                        this.countryItem = responseItem;
                        break;
                    }
                }
            }
            // Title and gender must agree: a title code of Mr with the female radio, or Mrs or Ms
            // with the male radio, fails the form; the comparison ignores case.
            String str = titleToCode(this.titleSpinner.getSelectedItem().toString());
            if ((str.equalsIgnoreCase("MR") || str.equalsIgnoreCase("MASTER")) && this.genderGroup.getCheckedRadioButtonId() == R.id.radio_female) {
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_same_title_and_gender) + "\n");
                this.formValid = false;
            } else if ((str.equalsIgnoreCase("MRS") || str.equalsIgnoreCase("MISS") || str.equalsIgnoreCase("MS")) && this.genderGroup.getCheckedRadioButtonId() == R.id.radio_male) {
                stringBuilder.append("* " + getResources().getString(R.string.sign_up_same_title_and_gender) + "\n");
                this.formValid = false;
            }
        }
        // This check sits outside the loyaltyFlag block, so it applies in every case; the
        // placeholder "SELECT" counts as no answer.
        if (this.euCitizenSpinner.getSelectedItem().toString().equals("SELECT")) {
            stringBuilder.append("* " + getResources().getString(R.string.sign_up_eu_citizen_required) + "\n");
            this.formValid = false;
        }
        // newsletterCheck doubles as the terms acceptance here; its failure line comes from the
        // terms-and-conditions string.
        if (!this.newsletterCheck.isChecked()) {
            stringBuilder.append("* " + getResources().getString(R.string.booking_pax_terms_and_conditions) + "\n");
            this.formValid = false;
        }
        // The heading is always present, so the dialog is decided by formValid alone.
        if (!TextUtils.isEmpty(stringBuilder.toString()) && !this.formValid)
            ((SignupActivity) getActivity()).showErrorDialog(stringBuilder.toString());
        return this.formValid;
    }

    @Override
    public void onCalendarChanged(Calendar paramCalendar) {
        // Formats as a two-digit day, short month name and four-digit year in US English, and
        // keeps the Calendar itself for the age check and for the request's birth date.
        String str = dateFormat.format(paramCalendar.getTime());
        this.dobField.setText(str);
        this.birthDate = paramCalendar;
    }

    /**
     * Returns null when detached; otherwise fills the shared customer and profile from the values
     * validateForm captured plus the live state of the checkboxes and switch, and wraps them in a
     * new EnrollMemberDTO.
     */
    public EnrollMemberDTO buildEnrollRequest() {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        altPhoneCode = altPhoneCodeButton.getText().toString();
        this.customer.setNationality((this.nationalityItem != null) ? this.nationalityItem.getCtryCd() : null);
        this.customer.setCommunicationLanguage("EN");
        // A stored country URL of "trip" maps to site "in/en", any other stored value to that
        // value plus "/en", and with nothing stored the shared customer keeps whatever site it
        // already held.
        if (AppPrefs.getCountryBasedUrl(this.getContext()) != null && AppPrefs.getCountryBasedUrl(this.getContext()).equalsIgnoreCase("trip")) {
            this.customer.setSite("in/en");
        } else if (AppPrefs.getCountryBasedUrl(this.getContext()) != null) {
            String urlName = AppPrefs.getCountryBasedUrl(this.getContext());
            String lang = "en";
            this.customer.setSite(urlName + "/" + lang);
        }

        customer.setLoyalty(loyaltyFlag);
        customer.setWhatsappSubscribeFlag(whatsappSwitch.isChecked());
        customer.setEuCitizen(euCitizen);
        customer.setCcFlag(cobrandChecked);
        customer.setSubscriptionStatus(subscribed);
        customer.setCvProgramSub(accountStatementCheck.isChecked());
        customer.setPromotionsMarketingSub(promotionsCheck.isChecked());
        customer.setPartnerPromotionsSub(partnerPromotionCheck.isChecked());
        customer.setChannel("MOB");
        customer.setAuthenticate(new Authenticate(password));

        profile.setBirthDate(DateUtils.formatDate(birthDate));
        profile.setGender(resolveGender());
        profile.setTitle(titleCode);
        profile.setFirstName(firstName);
        profile.setLastName(lastName);

        EnrollMemberDTO enrollMember = new EnrollMemberDTO();
        AddressDTO addressDto = new AddressDTO();

        addressDto.setAddressLine1(address);

        // A typed state or city without a picked code is sent as "OTH" with its text.
        if ("null" == stateCode && stateField.length() >= 1) {
            otherState = stateField.getText().toString();
            addressDto.setOthStateDesc(otherState);
            addressDto.setState("OTH");
        } else {
            addressDto.setState(stateCode);
            addressDto.setOthStateDesc("");
        }

        if ("null" == cityCode && cityField.length() >= 1) {
            otherCity = cityField.getText().toString();
            addressDto.setOthCtyDesc(otherCity);
            addressDto.setCity("OTH");
        } else {
            addressDto.setCity(cityCode);
            addressDto.setOthCtyDesc("");
        }

        // A code of "OTH" picked from the list gets a fixed description instead of typed text,
        // replacing the empty one set by the branch above.
        if ("OTH".equalsIgnoreCase(cityCode)) {
            String othCity = "OtherCity";
            addressDto.setOthCtyDesc(othCity);
        }

        if ("OTH".equalsIgnoreCase(stateCode)) {
            String othState = "OtherState";
            addressDto.setOthStateDesc(othState);
        }

        // countryItem must be set by now, either by a country pick or by validateForm's lookup by
        // description; a null one throws here.
        addressDto.setCountry(countryItem.getCtryCd());
        addressDto.setPinCode(pinCodeField.getText().toString());
        PhoneDTO phoneDto = new PhoneDTO();
        phoneDto.setPhoneIntCode(phoneCodeButton.getText().toString());
        phoneDto.setPhoneNumber(phoneNumber);
        // The phone country comes from the item chosen for the main code button; with the default
        // +91 it is "IN".
        phoneDto.setPhoneCountryCode(phoneCodeItem.getPhoneCtryCd());

        // Alternate phone values are filled only when a number was typed; altPhoneCode is the alt
        // button's text read at the start of this method.
        if (!altPhoneNumber.isEmpty()) {
            phoneDto.setAlternatePhoneIntCode(altPhoneCode);
            phoneDto.setAlternatePhoneNumber(altPhoneNumber);
            phoneDto.setAlternatePhoneCountryCode(altPhoneCodeItem.getPhoneCtryCd());
        }

        EmailDTO emailDto = new EmailDTO();
        emailDto.setEmailId(email);
        ContactDTO contactDto = new ContactDTO();
        contactDto.setPhone(phoneDto);
        contactDto.setEmail(emailDto);

        // A blank referral is sent as an empty string rather than left unset on the shared
        // customer.
        if (!TextUtils.isEmpty(referralField.getText().toString())) {
            customer.setReferralFFID(referralField.getText().toString());
        } else {
            customer.setReferralFFID("");
        }
        customer.setProfile(profile);
        customer.setContact(contactDto);
        customer.setAddress(addressDto);

        enrollMember.setCustomer(customer);
        return enrollMember;
    }

    /**
     * Reuses the customer that buildEnrollRequest has just filled, as the submit handler builds
     * that first, and replaces its contact and address. Unlike the enroll request it sends state
     * and city as their display names and fills only the alternate phone.
     */
    public EnrollMemberDTO buildUpgradeRequest() {
        this.customer.setNationality(this.nationalityItem.getCtryCd());
        this.customer.setCommunicationLanguage("EN");
        this.customer.setLoyalty(this.loyaltyFlag);
        this.customer.setChannel("MOB");

        Authenticate authenticate1 = new Authenticate(this.password);
        this.customer.setAuthenticate(authenticate1);
        this.profile.setBirthDate(DateUtils.formatDate(this.birthDate));
        this.profile.setGender(resolveGender());

        EnrollMemberDTO enrollMember = new EnrollMemberDTO();
        AddressDTO addressDto = new AddressDTO();
        addressDto.setAddressLine1(this.address);
        addressDto.setCity(this.city);
        addressDto.setState(this.state);
        addressDto.setCountry(this.countryItem.getCtryCd());
        addressDto.setPinCode(this.pinCodeField.getText().toString());
        ContactDTO contactDto = new ContactDTO();
        PhoneDTO phoneDto = new PhoneDTO();
        // altPhoneCode is the value buildEnrollRequest read from the alt button; before any enroll
        // build it is null.
        phoneDto.setAlternatePhoneIntCode(this.altPhoneCode);
        phoneDto.setAlternatePhoneNumber(this.altPhoneNumber);

        EmailDTO emailDto = new EmailDTO();
        emailDto.setEmailId(this.email);
        contactDto.setEmail(emailDto);
        contactDto.setPhone(phoneDto);
        enrollMember.setCustomer(this.customer);
        enrollMember.getCustomer().setContact(contactDto);
        enrollMember.getCustomer().setAddress(addressDto);
        return enrollMember;
    }

    /**
     * Shows the offline notice when there is no network and hides it otherwise; onCreateView calls
     * it once while building the view.
     */
    public void updateInternetCheckVisibility() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.internetCheckView.setVisibility(View.GONE);
        } else {
            this.internetCheckView.setVisibility(View.VISIBLE);
        }
    }

    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker's earliest date is 1900 years back, and both its
        // latest and initial dates are exactly 18 years back, the same cutoff validateForm checks.
        calendar.add(Calendar.YEAR, -1900);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.YEAR, -18);
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(calendar.getTimeInMillis(), calendar1.getTimeInMillis(), calendar1.getTimeInMillis());
        datePickerFragment.show(getChildFragmentManager(), "DatePicker");
        datePickerFragment.setCancelable(false);
    }

    /**
     * paramInt is the button id passed to AirportSearchFragment. The button shows the chosen phone
     * code, and the item kept is the last responseItems entry with that code, since the loop does
     * not stop at the first match. Other ids return before the length filters are reapplied.
     */
    @Override
    public void onItemSelected2(View paramView, ResponseItem paramResponseItem, int paramInt) {
        switch (paramInt) {
            case R.id.btn_signup_alt_phone_code:
                this.altPhoneCodeButton.setText(paramResponseItem.getPhoneCtryCd());
                for (ResponseItem responseItem : responseItems) {
                    String str = paramResponseItem.getPhoneCtryCd();
                    if (responseItem.getPhoneCtryCd().equalsIgnoreCase(str))
                        this.altPhoneCodeItem = responseItem;
                }
                break;
            case R.id.btn_signup_phone_code:
                this.phoneCodeButton.setText(paramResponseItem.getPhoneCtryCd());
                for (ResponseItem responseItem : this.responseItems) {
                    String str = paramResponseItem.getPhoneCtryCd();
                    if (responseItem.getPhoneCtryCd().equalsIgnoreCase(str))
                        this.phoneCodeItem = responseItem;
                }
                break;
            default:
                return;
        }

        updatePhoneLengthFilters();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phoneCodes = new ArrayList<>(new HashSet<>(this.phoneCodes));
        Collections.sort(this.phoneCodes);
        MainActivity.logEvent(getActivity(), "Register", null, null);
    }

    /**
     * Order matters here: views are bound, pickers are set up over still-empty lists, and the
     * country request starts; the rest of the method attaches listeners and prefills, while
     * country data arrives later through countryListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_signup, container, false);
        bindViews();
        setupSpinnerAdapters();
        updateInternetCheckVisibility();
        // app must be set before a registration succeeds, because the success dialog's button
        // reads getClubActivity from it.
        this.app = (VistaraApplication) getActivity().getApplicationContext();
        this.dataHelper = DataHelper.getInstance(getActivity());
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.progressDialog = CircularProgressDialog.newInstance("Retrieving Countries list...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show(getChildFragmentManager(), "Retrieving Countries list...");
            this.dataHelper.getCountries(this.countryListener, "CountryList");
        } else {
            // Offline at start, no request is made and the dialog's close button ends the
            // activity.
            showInternetDialog(getResources().getString(R.string.no_internet_connection));
        }
        this.loyaltyLayout.setVisibility(View.VISIBLE);

        this.passwordInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(getString(R.string.change_password_criteria));
            }
        });

        this.firstNameInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("If Passport not available, please enter name as per Government issued photo identification");
            }
        });

        this.lastNameInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("If Passport not available, please enter name as per Government issued photo identification");
            }
        });

        // validateForm runs first because it fills the members the builders read; a detached
        // fragment stops after validation without building any request.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFormValid = validateForm();
                if (getContext() == null) {
                    return;
                }

                if (isFormValid) {
                    EnrollMemberDTO enrollMemberDTO = buildEnrollRequest();
                    if (enrollMemberDTO != null) {
                        registerCustomer(enrollMemberDTO);
                    }
                }
            }
        });

        this.dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        this.newsletterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                subscribed = isChecked;
            }
        });

        // Prefill for an existing user: names, email and mobile come from the current user, the
        // main phone code is applied only if phoneCodes already contains it, and the newsletter
        // box changes only when the user is unsubscribed.
        if (prefillFromUser) {
            this.upgradeMode = true;
            User currentUser = VistaraApplication.getCurrentUser();
            if (currentUser != null) {
                this.titleSpinner.setSelection(this.titleAdapter.getPosition(currentUser.getTitle()));
                if (currentUser.getFirstName() != null)
                    this.firstNameField.setText(currentUser.getFirstName());
                this.lastNameField.setText(currentUser.getLastName());
                this.emailField.setText(currentUser.getEmailId());
                this.phoneField.setText(currentUser.getMobileNo());

                this.loyaltyLayout.setVisibility(View.VISIBLE);
                if (this.phoneCodes.contains(currentUser.getContact().getPhone().getPhoneIntCode())) {
                    this.phoneCodes.indexOf(currentUser.getContact().getPhone().getPhoneIntCode());
                    this.phoneCodeButton.setText(currentUser.getContact().getPhone().getPhoneIntCode());
                }
                if (!currentUser.isSubscriptionStatus()) {
                    this.newsletterCheck.setChecked(currentUser.isSubscriptionStatus());
                    this.subscribed = currentUser.isSubscriptionStatus();
                }
                this.loyaltyFlag = true;
                // Reset once used, so the next fragment opens as a fresh sign-up; with no current
                // user the flag stays set while upgradeMode is still turned on.
                prefillFromUser = false;
            }
        }

        // Attached only now, after bindViews cleared both groups, so those earlier clears did not
        // run the listeners.
        this.genderGroup.setOnCheckedChangeListener(this.genderListener);
        this.transGenderGroup.setOnCheckedChangeListener(this.transGenderListener);

        // The chosen title presets and locks the matching gender option.
        this.titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                // Position 1 and any position not listed check male and lock the gender radios; 2
                // and 3 check female and lock them; 4 checks male but leaves them enabled; 5
                // checks the undisclosed option and enables both groups. Only position 5 returns
                // before the second group is locked again.
                if (param1Int != 1) {
                    if (param1Int == 2 || param1Int == 3) {
                        // Clearing and checking programmatically still run genderListener and
                        // transGenderListener, so genderText ends up as the label of the radio
                        // checked here and the other group stays clear.
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.radio_female);
                        disableGenderRadios();
                    } else if (param1Int == 4) {
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.radio_male);
                        enableGenderRadios();
                    } else if (param1Int == 5) {
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        transGenderGroup.check(R.id.radio_undisclose);
                        enableTransGenderRadios();
                        enableGenderRadios();
                        return;
                    } else {
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.radio_male);
                        disableGenderRadios();
                    }
                } else {
                    genderGroup.clearCheck();
                    transGenderGroup.clearCheck();
                    genderGroup.check(R.id.radio_male);
                    disableGenderRadios();
                }
                disableTransGenderRadios();
            }

            @Override
            public void onNothingSelected(AdapterView<?> param1AdapterView) {}
        });
        // Position 1 marks an EU citizen: cobrand is cleared and disabled, and all consents and
        // whatsappSwitch are turned off. Position 2 marks a non-EU citizen: cobrand is enabled,
        // and all consents and the switch are turned on. Position 0 only re-enables cobrand,
        // leaving euCitizen and the consents as they were.
        this.euCitizenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                if (param1Int != 0) {
                    if (param1Int != 1) {
                        if (param1Int == 2) {
                            SignupFragment.this.euCitizen = false;
                            SignupFragment.this.cobrandContent.setTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_grey));
                            SignupFragment.this.cobrandCheck.setEnabled(true);
                            SignupFragment.this.accountStatementCheck.setChecked(true);
                            SignupFragment.this.promotionsCheck.setChecked(true);
                            SignupFragment.this.partnerPromotionCheck.setChecked(true);
                            SignupFragment.this.whatsappSwitch.setChecked(true);
                        }
                    } else {
                        SignupFragment.this.euCitizen = true;
                        SignupFragment.this.cobrandContent.setTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_grey_disabled));
                        SignupFragment.this.cobrandCheck.setChecked(false);
                        SignupFragment.this.cobrandCheck.setEnabled(false);
                        // Set directly because setChecked does not fire cobrandCheck's click
                        // listener, which is what normally updates this field.
                        SignupFragment.this.cobrandChecked = false;
                        SignupFragment.this.accountStatementCheck.setChecked(false);
                        SignupFragment.this.promotionsCheck.setChecked(false);
                        SignupFragment.this.partnerPromotionCheck.setChecked(false);
                        SignupFragment.this.whatsappSwitch.setChecked(false);
                    }
                } else {
                    SignupFragment.this.cobrandContent.setTextColor(SignupFragment.this.getResources().getColor(R.color.vistara_text_grey));
                    SignupFragment.this.cobrandCheck.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> param1AdapterView) {}
        });

        String str = getString(R.string.activity_signup_subscribe_newsletter);
        SpannableString spannableString = new SpannableString(str);

        ClickableSpan clickableSpan1 = (new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Online, the tap is tracked and the terms page opens in a dialog; offline, only
                // the no-connection message is shown. The privacy span below works the same way.
                if (NetworkUtils.isNetworkAvailable(SignupFragment.this.getActivity())) {
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.REGISTRATION_PAGE_CATEGORY, AnalyticsConstants.TERMS_AND_CONDITIONS_ACTION, AnalyticsConstants.REGISTRATION_LINK_LABEL);
                    TermsAndConditionsDialog termsAndConditionsDialog = TermsAndConditionsDialog.newInstance(SignupFragment.this.getResources().getString(R.string.terms_and_conditions_dialog_title), String.format("https://www.airline.example/content/app-mobile/in/en/terms-and-conditions", new Object[] { "" }), null, AnalyticsConstants.TERMS_OF_USE_SCREEN);
                    termsAndConditionsDialog.show(SignupFragment.this.getChildFragmentManager(), SignupFragment.class.getSimpleName());
                    return;
                }
                SignupFragment signupFragment = SignupFragment.this;
                signupFragment.showMessage(signupFragment.getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link colour without calling the parent, so the span draws no underline
                // of its own; the UnderlineSpan added over the same range supplies it.
                ds.setColor(SignupFragment.this.getResources().getColor(R.color.vistara_purple));
            }
        });
        ClickableSpan clickableSpan2 = (new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (NetworkUtils.isNetworkAvailable(SignupFragment.this.getActivity())) {
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.REGISTRATION_PAGE_CATEGORY, AnalyticsConstants.PRIVACY_POLICY_ACTION, AnalyticsConstants.REGISTRATION_LINK_LABEL);
                    TermsAndConditionsDialog termsAndConditionsDialog = TermsAndConditionsDialog.newInstance(SignupFragment.this.getResources().getString(R.string.privacy_policy_dialog_title), String.format("https://www.airline.example/content/app-mobile/in/en/privacy-policy", new Object[] { "" }), null, AnalyticsConstants.PRIVACY_POLICY_SCREEN);
                    termsAndConditionsDialog.show(SignupFragment.this.getChildFragmentManager(), SignupFragment.class.getSimpleName());
                    return;
                }
                SignupFragment signupFragment = SignupFragment.this;
                signupFragment.showMessage(signupFragment.getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SignupFragment.this.getResources().getColor(R.color.vistara_purple));
            }
        });
        // These are character ranges in the activity_signup_subscribe_newsletter text, 46–64 for
        // terms and 69–83 for privacy, and they must move if that text changes.
        spannableString.setSpan(clickableSpan1, 46, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 46, 64, 0);
        spannableString.setSpan(clickableSpan2, 69, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 69, 83, 0);
        this.newsletterContent.setText(spannableString);
        // LinkMovementMethod is what routes taps on this text to the clickable spans; without it
        // the links would not respond.
        this.newsletterContent.setMovementMethod(LinkMovementMethod.getInstance());
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // The name focus listeners check this static flag, so clearing it stops them from opening
        // dialogs while the view is torn down.
        SignupActivity.isRegistrationActive = false;
        super.onDestroyView();
    }

    /**
     * Returns without showing anything when the fragment has no context, so callbacks that arrive
     * after detach do not reach getChildFragmentManager.
     */
    void showMessage(String str) {
        if (getContext() == null)
            return;
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", str, "close");
        alertDialogFragment.show(getChildFragmentManager(), "dialog");
    }
}
