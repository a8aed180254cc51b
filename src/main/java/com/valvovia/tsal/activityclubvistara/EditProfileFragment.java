/*
 * Shows the signed-in member's profile in an editable form and sends the changes once an OTP check
 * succeeds. onCreateView binds the views and asks for the country list. On first load,
 * countryCallback then asks for the saved country's states, stateCallback asks for the saved
 * state's cities, and whichever callback ends the chain calls populateForm once, guarded by the
 * initialized flag. populateForm copies the cached user into the fields and wires the save path:
 * validateForm, then OtpDialogFragment, whose onComplete builds an EnrollMemberDTO and hands it to
 * updateProfile. Picking a country or state clears the fields below it and fetches the next list,
 * and the selected code fields hold what gets sent.
 */
package com.valvovia.tsal.activityclubvistara;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.AddressDTO;
import com.valvovia.tsal.dto.ContactDTO;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.EmailDTO;
import com.valvovia.tsal.dto.EnrollMemberDTO;
import com.valvovia.tsal.dto.PhoneDTO;
import com.valvovia.tsal.dto.ProfileDTO;
import com.valvovia.tsal.dto.staticData.PassportDetailsDTO;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.ResponseCityItem;
import com.valvovia.tsal.models.ResponseItem;
import com.valvovia.tsal.models.ResponseStateItem;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AirportSearchFragment;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.activitymbe.SavedCardManager;

import app.ui.adapters.StringSpinnerAdapter;
import app.ui.adapters.StringSpinnerAdapter2;
import app.menu.callbacks.CalendarListener;
import app.menu.callbacks.MenuConfig;
import app.dalnozo.AddCardDialogFragment;
import crypto.RsaKeyHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.DatePickerFragment;
import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as the OTP dialog's callback through onComplete and as the phone-code picker's listener
 * through onItemSelected2.
 */
public class EditProfileFragment extends Fragment implements OtpDialogFragment.OtpCallback, AirportSearchFragment.AirportSelectionListener {

    private boolean whatsappChecked;
    /**
     * Static, so every instance of this fragment shares one reference. Both save paths replace it,
     * and onDestroy sets it back to null.
     */
    public static OtpDialogFragment otpDialog;
    private EditText firstNameInput, lastNameInput, emailInput, dobInput, phoneInput, secondaryPhoneInput, streetAddressInput, referralInput, pincodeInput,
            passportNumberInput, passportExpiryInput, passportIssuePlaceInput;
    private TextView addMoreText, lastUpdatedText, clearPassportText, minorAccountText, termsText;
    private AutoCompleteTextView nationalityInput, countryInput;
    private Spinner titleSpinner;
    private Button phoneCodeButton, saveButton, cancelButton, altPhoneCodeButton, minorSubmitButton;
    private AutoCompleteTextView cityInput;
    private ListView cartListView;
    private Switch whatsappSwitch;
    private LinearLayout airIndiaLayout;
    private AutoCompleteTextView stateInput;
    private CheckBox minorAccountCheckbox;
    private CheckBox accountNewsCheckbox;
    private CheckBox promotionsCheckbox;
    private CheckBox partnerCheckbox;
    private DataHelper dataHelper;
    private RadioGroup genderRadio, transGenderRadio;
    private final List<String> nationalityList = new ArrayList<>();
    private StringSpinnerAdapter titleAdapter;
    private StringSpinnerAdapter2 phoneCodeAdapter;
    /**
     * Final and never replaced: a nationality pick, populateForm and selectNationalityByName all
     * change fields on this one object, and buildEnrollMemberDTO reads its nationality code.
     */
    private final ResponseItem selectedNationality = new ResponseItem();
    private TextView airIndiaText;
    private User user;
    private final boolean minorFlag = false;
    private String[] salutations;
    private CircularProgressDialog stateProgress;
    private CircularProgressDialog pincodeProgress;
    private SavedCardManager ffpInfoHelper;
    /**
     * Parallel with stateCodeList: the code for a picked state name sits at that name's index in
     * stateCodeList. stateCallback clears both lists and refills them in step.
     */
    private final List<String> stateNameList = new ArrayList<>();
    /**
     * Parallel with cityCodeList in the same way. A city pick takes the code at the picked name's
     * index, and a delete in the state field empties both lists.
     */
    private final List<String> cityNameList = new ArrayList<>();
    private final List<String> extraList = new ArrayList<>();
    private final boolean unusedFlagF = false;
    private final boolean unusedFlagG = false;
    /**
     * Gets the description of every non-null country item. countryCodeList, phoneCodes and
     * nationalityNameList get entries only for items that also carry a code, a phone code and a
     * nationality description, so these lists need not line up by index with this one.
     */
    private final List<String> countryNameList = new ArrayList<>();
    private final List<String> countryCodeList = new ArrayList<>();
    private final List<String> nationalityNameList = new ArrayList<>();
    private final List<String> stateCodeList = new ArrayList<>();
    private final List<String> cityCodeList = new ArrayList<>();
    /**
     * Format of the passport expiry field. For example, 5 March 2030 is shown as "05/03/2030", and
     * convertDobToIso reads it back in the same pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * populateForm sets this from the saved address. validateForm overwrites it from the field
     * only while the pin field is enabled, and buildEnrollMemberDTO sends whatever it holds at
     * that point.
     */
    private String pinCode;
    /**
     * The full country list from countryCallback, also handed to the application class. The
     * country, nationality and phone-code lookups in this class scan it.
     */
    ArrayList<ResponseItem> countryItems = new ArrayList<>();
    private String otherStateDesc = "";
    private String otherCityDesc = "";
    /**
     * The country whose code is sent. A pick in the country field replaces it, and so does a
     * successful selectCountryByName; populateForm only sets its code.
     */
    private ResponseItem selectedCountryItem = new ResponseItem();
    private CircularProgressDialog cityProgress;
    /**
     * Set to true in onCreateView and cleared once populateForm has run from a callback. While it
     * is true, the country, state and city callbacks keep chaining the saved address lookups;
     * after that, they only refresh lists.
     */
    private boolean initialized;
    private CircularProgressDialog countryProgress;
    /**
     * populateForm resets this to an empty item. buildEnrollMemberDTO then replaces it with the
     * country item whose phone code equals the button text.
     */
    private ResponseItem selectedPhoneItem;
    private Date lastUpdatedDate = null;
    /**
     * When non-null at onResume, it is shown once in a message dialog and then cleared.
     */
    private String pendingMessage = null;
    /**
     * When non-empty, pendingCityName replaces the name that selectCityInList looks for.
     * pendingPinCode is filled there on a match and written to the pin field on a miss.
     */
    private String pendingCityName;
    private String pendingPinCode;
    private String selectedCityName;
    private String selectedStateName;
    /**
     * Filled by countryCallback. populateForm swaps in a sorted copy without duplicates; for
     * example, [+91, +1, +91] becomes [+1, +91].
     */
    private List<String> phoneCodes = new ArrayList<>();
    // "null" until a city is picked from the list; a typed-in city is then sent as "OTH"
    private String selectedCityCode = "null";
    // "null" until a state is picked from the list; a typed-in state is then sent as "OTH"
    private String selectedStateCode = "null";
    /**
     * Holds this fragment so that the anonymous click handler in populateForm can pass it to the
     * phone-code picker.
     */
    private AirportSearchFragment.AirportSelectionListener phoneCodeListener;
    private boolean accountNewsChecked;
    private boolean promotionsChecked;
    private boolean partnerChecked;

    /**
     * Attaches a dropdown over the given list to an autocomplete field. The state and city setups
     * use it.
     */
    private void setAutoCompleteAdapter(AutoCompleteTextView autoCompleteTextView, List<String> itemSourceList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.stub_spinner_drop_down_side_align, itemSourceList);
        autoCompleteTextView.setAdapter(adapter);
    }

    /**
     * The dialog is not cancelable and closes only from the update callbacks. Any response closes
     * both the dialog and its progress; only status "200" clears the MainActivity flags.
     * Submitting needs a network connection and the ticked box.
     */
    private void showMinorAccountDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_minor_account_popup);
        // These fields are reassigned to the views of the dialog just built, so after each call
        // they point at the newest dialog.
        minorAccountText = dialog.findViewById(R.id.tv_minor_account);
        minorAccountCheckbox = dialog.findViewById(R.id.checkbox_minor_account);
        termsText = dialog.findViewById(R.id.tv_terms_conditions);
        minorSubmitButton = dialog.findViewById(R.id.minor_account_submit);
        dialog.setCancelable(false);
        dialog.show();
        // Stretches the dialog to the full screen width, with its height wrapping the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The progress shown on submit is stored in stateProgress, the same field the state
        // lookups and updateProfile use. Whichever callback runs next dismisses whatever that
        // field then holds.
        ResultListener<CustomerResponseDTO> callback = new ResultListener<CustomerResponseDTO>() {
            @Override
            public void onResult(CustomerResponseDTO customerResponseDTO) {
                if (stateProgress != null && stateProgress.isVisible()) {
                    stateProgress.dismiss();
                }
                if (customerResponseDTO != null && customerResponseDTO.getCustomer() != null && customerResponseDTO.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                    MainActivity.isTierLoaded = false;
                    MainActivity.isDataRefreshing = false;
                }
                dialog.dismiss();
            }

            @Override
            public void onError(ApiError error) {
                if (stateProgress != null && stateProgress.isVisible()) {
                    stateProgress.dismiss();
                }
                if (!TextUtils.isEmpty(error.getErrorMessage())) {
                    // An error with code CODE_352 goes to the host's showSuccessDialog. The cast
                    // requires the host activity to be MainActivity. Other errors that carry a
                    // message show it in a dialog, and an error without a message shows nothing.
                    if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showSuccessDialog(error.getErrorMessage());
                    } else {
                        String errorMessage = error.getErrorMessage();
                        showMessage(errorMessage);
                    }
                }
                dialog.dismiss();
            }
        };
        // The span starts at index 12 of the agree_terms text and runs to its end, so only that
        // tail is clickable and coloured. The string must be at least 12 characters long, or
        // setSpan throws.
        SpannableString ss = new SpannableString(getResources().getString(R.string.agree_terms));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // When online, it opens the terms page in an external viewer. If this fragment's
                // child back stack has entries, it also pops the activity's back stack.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String terms_conditions_link = "https://www.airline.example/content/airline-mobile/in/en/terms-and-conditions/club-membership";
                    Uri uri = Uri.parse(terms_conditions_link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    int backCount = getChildFragmentManager().getBackStackEntryCount();
                    if (backCount > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                } else {
                    showMessage(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, the default link underline is not applied. The link
                // shows only in the purple colour.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        ss.setSpan(clickableSpan1, 12, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(ss);
        // Without LinkMovementMethod, touches on the TextView would not reach the ClickableSpan.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        minorSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    if (minorAccountCheckbox.isChecked()) {
                        stateProgress = CircularProgressDialog.newInstance("Please Wait...");
                        stateProgress.show(getChildFragmentManager(), "Please Wait...");
                        stateProgress.setCancelable(false);
                        com.valvovia.tsal.models.User user = VistaraApplication.getCurrentUser();
                        CustomerResponseDTO customerResponseDTO = new CustomerResponseDTO();
                        CustomerDTO customer = new CustomerDTO();
                        // The request carries only the minor flag, the cached user's email as user
                        // id, and the channel. The flag is MainActivity.isTierLoaded, which was
                        // true when populateForm opened this dialog.
                        customer.setMinorToADT(MainActivity.isTierLoaded);
                        customer.setUserId(user.getEmailId());
                        customer.setChannel("MOB");
                        customerResponseDTO.setCustomer(customer);
                        DataHelper.getInstance(getActivity()).updateCustomerWithEmail(customerResponseDTO, callback, EditProfileFragment.class.getName());
                    } else {
                        String errorTermsMessage = getResources().getString(R.string.error_terms_popup);
                        showMessage(errorTermsMessage);
                    }
                }
            }
        });
    }

    // True when WhatsApp is the only subscription still switched on.
    private boolean isOnlyWhatsappChecked() {
        return !promotionsCheckbox.isChecked() && !partnerCheckbox.isChecked() && !accountNewsCheckbox.isChecked() && whatsappSwitch.isChecked();
    }

    /**
     * Builds the update request from the form, using the cached user's CV id as user id. A state
     * or city counts as typed in when its code still holds the "null" placeholder and the field
     * has text. It is then sent as OTH with the typed text as its description; otherwise the
     * picked code is sent with an empty description. A code that is already OTH gets the fixed
     * descriptions OtherState or OtherCity. For example, typing Lakeside without picking from the
     * list sends city OTH with description Lakeside.
     */
    private EnrollMemberDTO buildEnrollMemberDTO() { EnrollMemberDTO enrollMemberDTO = new EnrollMemberDTO(); CustomerDTO customer = new CustomerDTO(); customer.setChannel("MOB"); customer.setLoyalty(true); user = VistaraApplication.getCurrentUser(); customer.setUserId(user.getCvID()); customer.setCvProgramSub(accountNewsCheckbox.isChecked()); customer.setPromotionsMarketingSub(promotionsCheckbox.isChecked()); customer.setPartnerPromotionsSub(partnerCheckbox.isChecked()); customer.setWhatsappSubscribeFlag(whatsappSwitch.isChecked()); if (selectedNationality != null) { customer.setNationality(selectedNationality.getNationality()); } AddressDTO address = new AddressDTO(); address.setAddressLine1(streetAddressInput.getText().toString()); if("null"==selectedStateCode && stateInput.length()>=1){ otherStateDesc = stateInput.getText().toString(); address.setOthStateDesc(otherStateDesc); address.setState("OTH"); } else { address.setState(selectedStateCode); address.setOthStateDesc(""); } if("null"==selectedCityCode && cityInput.length()>=1){ otherCityDesc = cityInput.getText().toString(); address.setOthCtyDesc(otherCityDesc); address.setCity("OTH"); } else { address.setCity(selectedCityCode); address.setOthCtyDesc(""); } if("OTH".equalsIgnoreCase(selectedCityCode)){ address.setOthCtyDesc("OtherCity"); } if("OTH".equalsIgnoreCase(selectedStateCode)){ address.setOthStateDesc("OtherState"); } address.setPinCode(pinCode); if (selectedCountryItem.getCtryCd() != null) {
            // The country code is set only when the selected item has one. The phone code sent is
            // the button text. The loop keeps the last country item whose phone code equals that
            // text, so when several countries share a code, the later item's country code is sent.
            // If none matches, the empty item from populateForm is used.
            address.setCountry(selectedCountryItem.getCtryCd()); } customer.setAddress(address); ContactDTO contact = new ContactDTO(); PhoneDTO phone = new PhoneDTO(); phone.setPhoneIntCode(phoneCodeButton.getText().toString()); phone.setPhoneNumber(phoneInput.getText().toString()); for (ResponseItem item : countryItems) {
            String selectedPhoneCode = phoneCodeButton.getText().toString(); if (selectedPhoneCode.equalsIgnoreCase(item.getPhoneCtryCd())) {
                selectedPhoneItem = item; } } phone.setPhoneCountryCode(selectedPhoneItem.getPhoneCtryCd()); contact.setPhone(phone);
        EmailDTO email = new EmailDTO();
        email.setEmailId(emailInput.getText().toString());

        contact.setEmail(email);
        customer.setContact(contact);

        ProfileDTO profile = new ProfileDTO();
        // The birth date comes from the cached user, not from dobInput, so the request repeats the
        // saved value.
        if(user != null)
            profile.setBirthDate(user.getProfile().getBirthDate());
        customer.setProfile(profile);

        enrollMemberDTO.setCustomer(customer);
        // These preferences are always sent as empty strings from this form.
        customer.setSeatPreference("");
        customer.setMealPreference("");
        customer.setLifeStylePreference("");
        customer.setFavoriteDestinations("");
        customer.setCorrespondencePreference("");
        PassportDetailsDTO passportDetails = new PassportDetailsDTO();
        // convertDobToIso turns "05/03/2030" into "2030-03-05". An empty or unparsable field
        // yields null.
        String passExpiryDate = convertDobToIso(passportExpiryInput.getText().toString());
        if (!passportNumberInput.getText().toString().trim().isEmpty()) {
            // The passport number goes through RsaKeyHelper.encryptWithStoredKey before it is
            // placed in the request. The expiry and place are sent as entered.
            passportDetails.setPassportNumber(RsaKeyHelper.Companion.encryptWithStoredKey(passportNumberInput.getText().toString()));
        }
        if (!passportExpiryInput.getText().toString().trim().isEmpty()) {
            passportDetails.setPassportExpiryDate(passExpiryDate);
        }
        if (!passportIssuePlaceInput.getText().toString().trim().isEmpty()) {
            passportDetails.setPlaceOfIssue(passportIssuePlaceInput.getText().toString());
        }
        // Passport details are attached only when at least one of the number, the parsed expiry or
        // the place is non-empty. An expiry that fails to parse counts as empty here.
        if (isNullOrEmpty(passportNumberInput.getText().toString().trim()) && isNullOrEmpty(passExpiryDate) && isNullOrEmpty(passportIssuePlaceInput.getText().toString().trim())) {
        } else {
            enrollMemberDTO.getCustomer().setPassportDetails(passportDetails);
        }
        return enrollMemberDTO;
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Runs from onCreateView and again from the list callbacks. Each run builds the title and
     * phone-code adapters and the nationality dropdown over the lists as filled at that moment.
     * The set...Listener calls replace the earlier listeners rather than adding to them.
     */
    private void setupSpinnersAndListeners() {
        salutations = getResources().getStringArray(R.array.salutations_adult_registration);
        titleAdapter = new StringSpinnerAdapter(getActivity(), salutations);
        titleSpinner.setAdapter(titleAdapter);
        phoneCodeAdapter = new StringSpinnerAdapter2(getActivity(), this.phoneCodes);
        // +91 becomes the default code only when the loaded list contains it. populateForm later
        // shows the saved code instead when that code is in the list.
        if (phoneCodes.contains("+91")) {
            phoneCodeButton.setText("+91");
        }
        passportExpiryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.stub_spinner_drop_down_side_align, this.nationalityNameList);
        nationalityInput.setAdapter(adapter);
        nationalityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Compares the picked nationality description with every country item. A match
                // whose item has a code stores that code. With duplicate descriptions, the last
                // matching item wins.
                for (ResponseItem item : countryItems) {
                    if (item != null) {
                        String selectedNationalityName = parent.getItemAtPosition(position).toString();
                        if (item.getNationalityDesc().equalsIgnoreCase(selectedNationalityName)) {
                            if (item.getCtryCd() != null) {
                                selectedNationality.setNationality(item.getCtryCd());
                            }
                        }
                    }
                }
            }
        });
        // A country pick clears and greys the state, city and pin fields, then requests states for
        // the picked code. stateCallback then refills the state list. A state request is sent for
        // each item whose description matches the pick.
        countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ResponseItem item : countryItems) {
                    String selectedCountryString = parent.getItemAtPosition(position).toString();
                    if (item.getCtryDes().equalsIgnoreCase(selectedCountryString)) {
                        selectedCountryItem = item;
                        stateInput.setText("");
                        stateInput.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                        cityInput.setText("");
                        cityInput.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                        pincodeInput.setText("");
                        pincodeInput.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                        if (!stateProgress.isVisible()) {
                            stateProgress.show(getChildFragmentManager(), "Retrieving state list...");
                        }
                        dataHelper.getStatesByCountry(stateCallback, item.getCtryCd(), "getState");
                    }
                }
            }
        });
        // When the field loses focus, non-empty text must equal one of the adapter's entries,
        // ignoring case. For example, "india" is kept when "India" is listed, while "Indi" is
        // cleared and the reselect dialog is shown.
        countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String countrySelected = countryInput.getText().toString();
                    if (countryInput.getText().length() != 0) {
                        ListAdapter la = countryInput.getAdapter();
                        for (int i = 0; i < la.getCount(); i++) {
                            String itemValue = la.getItem(i).toString();
                            if (countrySelected.equalsIgnoreCase(itemValue)) {
                                return;
                            }
                        }
                        countryInput.setText("");
                        String errorMessage = "Please reselect your Country from the list";
                        showMessageDialog(errorMessage);
                    }
                }
            }
        });
        // The state and city dropdowns are rebound at the end, so every run of this method also
        // refreshes them.
        setupStateInput();
        setupCityInput();
    }

    /**
     * Binds every view of the inflated layout and sets its fixed state. This covers the title
     * spinner, which is read-only, the input filters on the passport fields, and the grey city and
     * pin backgrounds that populateForm turns white. It also loads the optional banner content
     * from AppPrefs and links the three subscription boxes to the WhatsApp switch.
     */
    private void bindViews(View v) {
        clearPassportText = v.findViewById(R.id.txtPassportClear);
        firstNameInput = v.findViewById(R.id.fragemnt_edit_profile_et_firstname);
        lastNameInput = v.findViewById(R.id.fragemnt_edit_profile_et_lastname);
        emailInput = v.findViewById(R.id.fragemnt_edit_profile_et_email);
        dobInput = v.findViewById(R.id.fragemnt_edit_profile_et_dob);
        phoneInput = v.findViewById(R.id.fragemnt_edit_profile_et_primarynumber);
        secondaryPhoneInput = v.findViewById(R.id.fragemnt_edit_profile_et_secondary_number);
        nationalityInput = v.findViewById(R.id.fragemnt_edit_profile_et_nationality);
        streetAddressInput = v.findViewById(R.id.fragemnt_edit_profile_et_street_address);
        countryInput = v.findViewById(R.id.fragemnt_edit_profile_et_country);
        pincodeInput = v.findViewById(R.id.fragemnt_edit_profile_et_pincode);
        titleSpinner = v.findViewById(R.id.fragemnt_edit_profile_spinner_title);
        phoneCodeButton = v.findViewById(R.id.btn_edit_profile_phone_code);
        altPhoneCodeButton = v.findViewById(R.id.btn_edit_profile_alt_phone_code);
        saveButton = v.findViewById(R.id.fragment_edit_profile_button_save);
        cancelButton = v.findViewById(R.id.fragment_edit_profile_button_cancel);
        genderRadio = v.findViewById(R.id.fragment_edit_profile_gender);
        transGenderRadio = v.findViewById(R.id.fragment_edit_profile_trans_gender);
        addMoreText = v.findViewById(R.id.tvAddMore);
        titleSpinner.setEnabled(false);
        pincodeInput.setBackgroundColor(getResources().getColor(R.color.vistara_light_gray_background));
        cartListView = (ListView) v.findViewById(R.id.lvCartList);
        stateInput = v.findViewById(R.id.fragemnt_edit_profile_et_state);
        cityInput = v.findViewById(R.id.fragemnt_edit_profile_spinner_city);
        cityInput.setBackgroundColor(getResources().getColor(R.color.vistara_light_gray_background));
        referralInput = v.findViewById(R.id.fragemnt_edit_profile_et_referral_id);
        passportNumberInput = v.findViewById(R.id.fragemnt_edit_profile_et_passportnumber);
        // The passport number is upper-cased as typed and capped at 12 characters; validateForm
        // also asks for at least 8.
        passportNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(12)});
        passportExpiryInput = v.findViewById(R.id.fragemnt_edit_profile_passport_expiry);
        passportIssuePlaceInput = v.findViewById(R.id.fragemnt_edit_profile_passport_issuing_country);
        passportIssuePlaceInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(50)});
        accountNewsCheckbox = v.findViewById(R.id.checkbox_account_stmt_news);
        promotionsCheckbox = v.findViewById(R.id.checkbox_promotions_marketing);
        partnerCheckbox = v.findViewById(R.id.checkbox_partner_promotion);
        lastUpdatedText = v.findViewById(R.id.txt_last_updated);
        whatsappSwitch = v.findViewById(R.id.wa_switch);
        airIndiaText = v.findViewById(R.id.tv_airIndiaText_ep);
        airIndiaLayout = v.findViewById(R.id.ll_airIndiaText_ep);
        WebView webView = (WebView) v.findViewById(R.id.webview_ep);
        WebSettings webSettings = webView.getSettings();
        // The marquee banner comes from a stored string. The string is inserted into the HTML
        // unchanged and shown only when it is non-empty. Any exception is dropped, and the WebView
        // keeps its layout visibility.
        webSettings.setJavaScriptEnabled(true);
        try {
            if (AppPrefs.getEditProfilePageMarqueeContentDesc(requireActivity()) != null && !TextUtils.isEmpty(AppPrefs.getEditProfilePageMarqueeContentDesc(requireActivity()))) {
                webView.setVisibility(View.VISIBLE);
                webView.loadData("<html><body><MARQUEE style=\"font-size: 14px; font-family:sans-serif;\" scrollamount=\"10\">" + AppPrefs.getEditProfilePageMarqueeContentDesc(requireActivity()) + "</MARQUEE></body></html>", "text/html", "utf-8");
            }
        } catch (Exception e) {
        }
        try {
            if (AppPrefs.getEditProfilePageContentDesc(requireActivity()) != null && !TextUtils.isEmpty(AppPrefs.getEditProfilePageContentDesc(requireActivity()))) {
                // The HTML notice uses the two-argument fromHtml, which exists from API 24, so
                // older devices skip the notice.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    airIndiaText.setText(Html.fromHtml(AppPrefs.getEditProfilePageContentDesc(requireActivity()), Html.FROM_HTML_MODE_LEGACY));
                    airIndiaLayout.setVisibility(View.VISIBLE);
                    airIndiaText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
        // Each of the three boxes records its state. When unticking the last of them leaves
        // WhatsApp as the only subscription, the switch is turned off too.
        accountNewsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                accountNewsChecked = isChecked;
                if (isOnlyWhatsappChecked()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });
        promotionsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                promotionsChecked = isChecked;
                if (isOnlyWhatsappChecked()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });
        partnerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                partnerChecked = isChecked;
                if (isOnlyWhatsappChecked()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });
        // Turning WhatsApp on while all three boxes are off ticks all three. populateForm also
        // triggers this: a saved profile with only WhatsApp on is shown with all four on.
        whatsappSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                whatsappChecked = isChecked;
                if (isOnlyWhatsappChecked()) {
                    accountNewsCheckbox.setChecked(true);
                    promotionsCheckbox.setChecked(true);
                    partnerCheckbox.setChecked(true);
                }
            }
        });
    }

    /**
     * Null and the empty string count as empty. Whitespace does not, so callers trim first.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.isEmpty())
            return true;
        return false;
    }
    /**
     * Replaces the phone field's filters with a single length cap: 10 characters for +91 and 20
     * for any other code.
     */
    private void updatePhoneMaxLength() {
        InputFilter[] FilterArray = new InputFilter[1];
        int maxChars = phoneCodeButton.getText().equals("+91") ? 10 : 20;
        FilterArray[0] = new InputFilter.LengthFilter(maxChars);
        phoneInput.setFilters(FilterArray);
    }

    /**
     * Maps an upper-case title code to the label used in the salutations array; for example, "MRS"
     * gives "Mrs.". Any other code gives "TITLE".
     */
    private String toSalutationLabel(String title) {
        switch (title) {
            case "MR":
                return "Mr.";
            case "MS":
                return "Ms.";
            case "MRS":
                return "Mrs.";
            case "MX":
                return "Mx.";
            case "DR":
                return "Dr.";
            default:
                return "TITLE";
        }
    }

    /**
     * Sends the request under a non-cancelable progress dialog. On status 200, it copies the
     * returned contact, token, email, phone number and code into the cached user and shows a
     * success dialog whose button pops the back stack.
     */
    private void updateProfile(EnrollMemberDTO enrollMemberDTO) {

        stateProgress = CircularProgressDialog.newInstance("Updating details...");
        stateProgress.setCancelable(false);
        ResultListener<CustomerResponseDTO> callback = new ResultListener<CustomerResponseDTO>() {
            @Override
            public void onResult(CustomerResponseDTO enrollMemberDTO) {
                // A response whose customer is missing, or whose status is not 200, ends in the
                // failure toast. Either way, the progress is dismissed afterwards.
                CustomerDTO customer = enrollMemberDTO.getCustomer();
                if (customer != null && "200".equalsIgnoreCase(customer.getStatusCode())) {
                    com.valvovia.tsal.models.User user = VistaraApplication.getCurrentUser();
                    user.setCvID(user.getCvID());
                    ContactDTO contactDTO = customer.getContact();
                    user.setContact(contactDTO);
                    if (!TextUtils.isEmpty(customer.getAccessToken())) {
                        user.setAccessToken(customer.getAccessToken());
                    }
                    if (!TextUtils.isEmpty(customer.getContact().getEmail().getEmailId())) {
                        user.setEmailId(customer.getContact().getEmail().getEmailId());
                    }
                    if (!TextUtils.isEmpty(customer.getContact().getPhone().getPhoneNumber())) {
                        user.setMobileNo(customer.getContact().getPhone().getPhoneNumber());
                    }
                    if (!TextUtils.isEmpty(customer.getContact().getPhone().getPhoneCountryCode())) {
                        user.setCountryCode(customer.getContact().getPhone().getPhoneCountryCode());
                    }
                    // The phone country code and the international code both go to setCountryCode.
                    // When both are present, the international code is written last and kept.
                    if (!TextUtils.isEmpty(customer.getContact().getPhone().getPhoneIntCode())) {
                        user.setCountryCode(customer.getContact().getPhone().getPhoneIntCode());
                    }
                    VistaraApplication.setCurrentUser(user);
                    AlertDialogFragment alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "",
                            "Your profile has been updated successfully", "close");
                    alertDialog.setCancelable(false);
                    alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onNegativeClick() {
                        }
                        @Override
                        public void onPositiveClick() {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        @Override
                        public void onNeutralClick() {
                        }
                    });
                    alertDialog.show(getChildFragmentManager(), "dialog");
                } else {
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(getActivity(), "Registration not successful", duration);
                    toast.show();
                }
                if (stateProgress != null && stateProgress.isVisible()) {
                    stateProgress.dismiss();
                }
            }

            @Override
            public void onError(ApiError error) {
                if (stateProgress != null && stateProgress.isVisible()) {
                    stateProgress.dismiss();
                }
                // A null message gives the generic failure toast, and an empty message shows
                // nothing. CODE_352 goes to the host's success dialog, which requires MainActivity
                // as host; any other message is shown in a dialog.
                if (error.getErrorMessage() != null) {
                    if (!TextUtils.isEmpty(error.getErrorMessage())) {
                        if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
                            MainActivity activity = (MainActivity) getActivity();
                            activity.showSuccessDialog(error.getErrorMessage());
                        } else {
                                showMessage(error.getErrorMessage());
                        }
                    }
                } else {
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(getActivity(), "Your request to update profile has failed, Please try again later", duration);
                    toast.show();
                }
            }

        };
        dataHelper.submitMemberDetails(enrollMemberDTO, callback, "updation");
        stateProgress.show(getChildFragmentManager(), "progress");
    }
    /**
     * The expiry picker allows dates from today up to ten years ahead and opens on today. It
     * cannot be dismissed by tapping outside.
     */
    private void showDatePicker() {
        java.util.Calendar minDate;
        java.util.Calendar maxDate;
        minDate = java.util.Calendar.getInstance();
        minDate.setTime(minDate.getTime());
        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 10);
        DatePickerFragment newFragment = DatePickerFragment.newInstanceWithListener(
                minDate.getTimeInMillis(), maxDate.getTimeInMillis(), minDate.getTimeInMillis(), dateSetListener);
        newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
        newFragment.setCancelable(false);
    }

    /**
     * Writes the picked date to the expiry field as dd/MM/yyyy; for example, 5 March 2030 becomes
     * "05/03/2030".
     */
    CalendarListener dateSetListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(java.util.Calendar calendar) {
            Date selectedDate = calendar.getTime();
            String formattedDate = dateFormat.format(selectedDate);
            passportExpiryInput.setText(formattedDate);
        }

    };

    /**
     * Binds the city dropdown over cityNameList, tries to restore a pending city, and dismisses
     * the state progress.
     */
    private void setupCityInput() {
        setAutoCompleteAdapter(cityInput, cityNameList);
        selectCityInList(selectedCityName);
        if (stateProgress != null && stateProgress.isVisible()) {
            stateProgress.dismiss();
        }
        // A city pick clears the pin field and stores the name and its code. For example, a name
        // at index 3 of cityNameList takes cityCodeList.get(3).
        cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                pincodeInput.setText("");
                pincodeInput.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                selectedCityName = parent.getItemAtPosition(position).toString();
                selectedCityCode = cityCodeList.get(cityNameList.indexOf(parent.getItemAtPosition(position).toString()));
            }
        });
        // A delete key press resets the code to the "null" placeholder, so an edited city is sent
        // as typed text with code OTH. Returning false lets the field still process the key.
        cityInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    selectedCityCode = "null";
                }
                return false;
            }
        });
    }

    /**
     * Non-cancelable. Its OK button clears the country field, which forces the country to be
     * reselected from the list.
     */
    private void showMessageDialog(String message) {
        AlertDialogFragment alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "",
                message, "OK");
        alertDialog.setCancelable(false);
        alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                countryInput.setText("");
            }

            @Override
            public void onNeutralClick() {
            }
        });
        alertDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Does something beyond dismissing the progress only when pendingCityName is non-empty and the
     * city list holds more than one entry. On a match, it records the saved pin code as pending
     * and passes the match index to setSelection. On a miss, it writes the name and the pending
     * pin code into the fields and clears both pending values.
     */
    private void selectCityInList(String selectedCity) {
        if (stateProgress != null && stateProgress.isVisible()) {
            stateProgress.dismiss();
        }
        if(!TextUtils.isEmpty(pendingCityName)){
            selectedCity = pendingCityName;
        }
        if (!TextUtils.isEmpty(pendingCityName)) {
            if (cityNameList != null && cityNameList.size() > 1) {
                int selectedPosition = -1;
                for (int i = 0; i <= cityNameList.size() - 1; i++) {
                    if (cityNameList.get(i).equalsIgnoreCase(selectedCity)) {
                        pendingPinCode = user.getAddress().getPinCode();
                        selectedPosition = i;
                    }
                }
                if (selectedPosition > -1) {
                    cityInput.setSelection(selectedPosition);
                }else {
                    cityInput.setSelection(cityNameList.size()-1);
                    cityInput.setText(selectedCity);
                    pincodeInput.setText(pendingPinCode);
                    pendingPinCode = "";
                    pendingCityName = "";
                }
            }
        }
    }

    /**
     * A state pick stores the name and the code at the same index in stateCodeList. It then clears
     * the pin and city fields and requests that state's cities, which cityCallback loads. A delete
     * key press resets both the state and city codes to the placeholder, empties the city lists
     * and detaches the city adapter, so a city has to be chosen again after a new state is picked.
     */
    private void setupStateInput() { setAutoCompleteAdapter(stateInput, stateNameList); if (stateProgress != null && stateProgress.isVisible()) { stateProgress.dismiss(); } stateInput.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) { selectedStateName = parent.getItemAtPosition(position).toString(); selectedStateCode = stateCodeList.get(stateNameList.indexOf(parent.getItemAtPosition(position).toString())); pincodeInput.setText(""); pincodeInput.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey)); cityInput.setText(""); cityInput.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey)); if (!cityProgress.isVisible()) { cityProgress.show(getChildFragmentManager(), "Retrieving city list..."); } dataHelper.getCitiesByState(cityCallback, stateCodeList.get(stateNameList.indexOf(parent.getItemAtPosition(position).toString())), "getCity"); } }); stateInput.setOnKeyListener(new View.OnKeyListener() { @Override public boolean onKey(View view, int i, KeyEvent keyEvent) { if (i == KeyEvent.KEYCODE_DEL) { selectedStateCode = "null"; selectedCityCode = "null"; cityNameList.clear(); cityCodeList.clear(); cityInput.clearListSelection(); cityInput.setAdapter(null); } return false; } }); }
    /**
     * Does nothing once the fragment has no context. Unlike showMessageDialog, it does not call
     * setCancelable(false).
     */
    void showMessage(String msg) {
        if(this.getContext() == null){
            return;
        }
        AlertDialogFragment alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "",
                msg, "close");
        alertDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * A non-empty result replaces both city lists. When the saved city code matches a returned
     * item, that code becomes selectedCityCode, and the cached user's city is replaced by the
     * item's description so the field shows the name.
     */
    ResultListener<List<ResponseCityItem>> cityCallback = new ResultListener<List<ResponseCityItem>>() {
        @Override
        public void onResult(List<ResponseCityItem> results) {
            if(cityProgress != null && cityProgress.isVisible()) {
                cityProgress.dismiss();
            }
            if (results != null && results.size() > 0) {
                cityNameList.clear();
                cityCodeList.clear();
            }
            for (ResponseCityItem item : results) {
                cityNameList.add(item.getCityDes());
                cityCodeList.add(item.getCityCd());
            }
            if (user.getAddress() != null) {
                for (ResponseCityItem item : results) {
                    if(item.getCityCd().equalsIgnoreCase(user.getAddress().getCity())){
                        selectedCityCode = item.getCityCd();
                        user.getAddress().setCity(item.getCityDes());
                    }
                }
            }
            // Rebinding here places the new list and any pending city before populateForm fills
            // the fields on first load.
            setupCityInput();
            setupSpinnersAndListeners();
            updatePhoneMaxLength();
            if (initialized) {
                populateForm(getArguments());
                initialized = false;
            }
        }
        @Override
        public void onError(ApiError errors) {
            if(cityProgress != null && cityProgress.isVisible()) {
                cityProgress.dismiss();
            }
            if (TextUtils.isEmpty(errors.getErrorMessage())) {
                showMessage("Please try again after sometime");
            } else {
                showMessage(errors.getErrorMessage());
            }
        }
    };

    /**
     * Fills the state lists, but only a non-empty result replaces them. A saved state code that
     * matches a returned item is replaced in the cached user by its description, so later lookups
     * and the form use the name. A saved state of "OTH" skips the city request and fills the form
     * at once. Otherwise, on first load only, the cities of the saved state are requested, when
     * its description is in the state list.
     */
    ResultListener<List<ResponseStateItem>> stateCallback = new ResultListener<List<ResponseStateItem>>() {
        @Override
        public void onResult(List<ResponseStateItem> result) {
            if(stateProgress != null && stateProgress.isVisible()) {
                stateProgress.dismiss();
            }
            if (result != null && result.size() > 0) {
                stateNameList.clear();
                stateCodeList.clear();
            }
            for (ResponseStateItem item : result) {
                stateNameList.add(item.getStateDes());
                stateCodeList.add(item.getStateCd());
            }
            if (user.getAddress() != null) {
                for (ResponseStateItem item : result) {
                    if(item.getStateCd().equalsIgnoreCase(user.getAddress().getState())){
                        selectedStateCode = item.getStateCd();
                        user.getAddress().setState(item.getStateDes());
                    }

                }
            }
            // Rebinds the state dropdown over the refilled lists, replacing the pick and delete
            // listeners.
            setupStateInput();
            if(user.getAddress().getState().equalsIgnoreCase("OTH")){
                setupCityInput();
                setupSpinnersAndListeners();
                updatePhoneMaxLength();
                if (initialized) {
                    populateForm(getArguments());
                    initialized = false;
                }
            } else if(!TextUtils.isEmpty(user.getAddress().getState()) && (stateNameList.contains(user.getAddress().getState()))) {
                if (initialized) {
                    if (!cityProgress.isVisible()) {
                        cityProgress.show(getChildFragmentManager(), "Retrieving city list...");
                    }
                    // The saved state's code is found from its description's index. This works
                    // because the match above swapped the saved code for the description. For
                    // example, saved code S1 whose item reads Stateville becomes "Stateville", and
                    // indexOf("Stateville") leads back to S1.
                    dataHelper.getCitiesByState(cityCallback, stateCodeList.get(stateNameList.indexOf(user.getAddress().getState())), "getCity");
                }
            }
        }
        @Override
        public void onError(ApiError errors) {
            if(stateProgress != null && stateProgress.isVisible()) {
                stateProgress.dismiss();
            }
            if (TextUtils.isEmpty(errors.getErrorMessage())) {
                showMessage("Please try again after sometime");
            } else {
                showMessage(errors.getErrorMessage());
            }
        }
    };

    /**
     * Checks the fields in a fixed order and stops at the first failure with a single message.
     * Before checking, it reads the state and city text, trimmed, and the pin code when the pin
     * field is enabled. It returns true only when every check passes.
     */
    private boolean validateForm() {
        String email = emailInput.getText().toString().trim();
        selectedStateName = stateInput.getText().toString().trim();
        if (pincodeInput.isEnabled()) {
            pinCode = pincodeInput.getText().toString();
        }
        selectedCityName =  cityInput.getText().toString().trim();
        if (email.equals("")) {
            emailInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            showMessage(getResources().getString(R.string.sign_up_empty_email) + "\n");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            showMessage(getResources().getString(R.string.sign_up_valid_email) + "\n");
            return false;
        } else if (TextUtils.isEmpty(phoneInput.getText())) {
            showMessage(getResources().getString(R.string.sign_up_empty_mobile));
            phoneInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            return false;
        } else if ((phoneCodeButton.getText().equals("+91")) && phoneInput.getText().toString().length() != 10) {
            showMessage(getResources().getString(R.string.sign_up_valid_mobile));
            phoneInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            return false;
        } else if (nationalityInput.getText().toString().isEmpty()) {
            showMessage(getResources().getString(R.string.sign_up_nationality));
            nationalityInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            return false;
        } else if (!selectNationalityByName(selectedNationality.getNationality())) {
            String errorMessage = "Please reselect your nationality from the list";
            showMessage(errorMessage);
            return false;
        } else if (streetAddressInput.getText().toString().isEmpty()) {
            showMessage(getResources().getString(R.string.sign_up_address));
            streetAddressInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            return false;
        } else if (countryInput.getText().toString().equals("")) {
            showMessage(getResources().getString(R.string.sign_up_country));
            countryInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            return false;
        } else if (stateInput.getText().toString().isEmpty()) {
            showMessage(getResources().getString(R.string.error_state));
            return false;
        } else if (selectedCityName.equals("")) {
            showMessage(getResources().getString(R.string.sign_up_city));
            cityInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            return false;
        } else if (pinCode.equals("")) {
            showMessage(getResources().getString(R.string.sign_up_pin_code));
            if (pincodeInput.isEnabled()) {
                pincodeInput.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            }
            return false;
        } else if (pinCode.length() < 6 || pinCode.length() > 9) {
            pincodeInput.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            showMessage(getResources().getString(R.string.sign_up_valid_pin_code));
            return false;
        } else if (!pinCode.matches("[a-zA-Z0-9]*")) {
            pincodeInput.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            showMessage(getResources().getString(R.string.sign_up_other_country_valid_pin_code));
            return false;
        } else if (!selectCountryByName(countryInput.getText().toString())) {
            countryInput.setText("");
            String errorMessage = "Please reselect your country from the list";
            showMessage(errorMessage);
            return false;
        } else if (selectedStateName.equals("") && countryInput.getText().toString().equalsIgnoreCase("india")){
            showMessage("Please select state from list");
            return false;
        } else if (!(passportNumberInput.getText().toString().isEmpty()) && passportNumberInput.getText().toString().length()<8) {
            showMessage("Please enter valid Passport Number");
            return false;
        } else if ( !(passportNumberInput.getText().toString().trim().equals("")) && (passportExpiryInput.getText().toString().trim().equals(""))) {
            showMessage("Please select Expiry Date");
            return false;
        } else if ( (passportNumberInput.getText().toString().trim().equals("")) && (!(passportExpiryInput.getText().toString().trim().equals("")) ) ) {
            showMessage("Please enter Passport Number");
            return false;
        } else if ((passportNumberInput.getText().toString().trim().equals(""))
                && (!(passportIssuePlaceInput.getText().toString().trim().equals(""))) ){

            showMessage("Please enter Passport Number");
            return false;
        } else if (!(passportNumberInput.getText().toString().trim().equals("")) &&
                (!(passportExpiryInput.getText().toString().trim().equals(""))) && (passportIssuePlaceInput.getText().toString().trim().equals(""))) {
            showMessage("Please enter Issued Place");
            return false;
        }
        return true;
    }

    /**
     * Compares the typed country with each description, ignoring case. The first match becomes
     * selectedCountryItem.
     */
    boolean selectCountryByName(String countryNameSelected) {
        for (ResponseItem item : countryItems) {
            if (item.getCtryDes().equalsIgnoreCase(countryNameSelected)) {
                selectedCountryItem = item;
                return true;
            }
        }
        return false;
    }

    /**
     * Despite the parameter name, the argument is a country code. It is compared with
     * countryCodeList, and a match is copied into selectedNationality's country code.
     */
    boolean selectNationalityByName(String countryNameSelected) {
        for (String item : countryCodeList) {
            if (item.equalsIgnoreCase(countryNameSelected)) {
                selectedNationality.setCtryCd(item);
                return true;
            }
        }
        return false;
    }
    /**
     * Handles only a non-null, non-empty result. The result must be an ArrayList, because it is
     * cast before it is stored and handed to the application class.
     */
    private final ResultListener<List<ResponseItem>> countryCallback = new ResultListener<List<ResponseItem>>() {
        @Override
        public void onResult(List<ResponseItem> result) {
            if(countryProgress != null && countryProgress.isVisible()) {
                countryProgress.dismiss();
            }
            if (result != null && result.size() > 0) {
                countryNameList.clear();
                countryCodeList.clear();
                countryItems = (ArrayList<ResponseItem>) result;
                VistaraApplication.setResponseItems(countryItems);
                for (ResponseItem item : countryItems) {
                    if(item != null) {
                        countryNameList.add(item.getCtryDes());
                        // Items missing a code, phone code or nationality description still appear
                        // as country names, but add nothing to the code, phone-code and
                        // nationality lists.
                        if(item.getCtryCd() != null && item.getPhoneCtryCd() != null && item.getNationalityDesc() != null) {
                            countryCodeList.add(item.getCtryCd());
                            phoneCodes.add(item.getPhoneCtryCd());
                            nationalityNameList.add(item.getNationalityDesc());
                        }
                    }
                }
                String countryStr = "";
                String nationalityStr = "";
                // Turns the saved codes into display text. For example, an address country code
                // that matches an item shows that item's description, and the user's nationality
                // code shows that item's nationality description. When nothing matches, the field
                // is left empty.
                if (user != null) {
                    for (ResponseItem item : countryItems) {
                        if(item.getCtryCd() != null)
                        {
                            if (user.getAddress() != null && item.getCtryCd().equalsIgnoreCase(user.getAddress().getCountry())) {
                                countryStr = item.getCtryDes();
                            }
                            if (item.getCtryCd().equalsIgnoreCase(user.getNationality())) {
                                nationalityStr = item.getNationalityDesc();
                            }
                        }
                    }
                }
                countryInput.setText(countryStr);
                nationalityInput.setText(nationalityStr);
                // getCount runs whenever the dropdown asks for its size, so a filter that leaves
                // no match clears non-empty text and raises the dialog once.
                ArrayAdapter<String> countryNames = new ArrayAdapter<String>(getActivity(), R.layout.stub_spinner_drop_down_side_align, countryNameList) {
                    @Override
                    public int getCount() {
                        if (super.getCount() == 0 && countryInput.getText().length() != 0) {
                            countryInput.setText("");
                            String errorMessage = "Sorry, no matching options.";
                            showMessageDialog(errorMessage);
                        }
                        return super.getCount();
                    }
                };
                countryInput.setAdapter(countryNames);
                // States are fetched only on first load and only when the saved country code
                // matched an item. For a saved country of "OTH", no saved address or a code not in
                // the list, no state request is made here and the form is filled at once.
                if (initialized) {
                    if (!countryStr.equals("") && !user.getAddress().getCountry().equalsIgnoreCase("OTH")) {
                        if (!stateProgress.isVisible()) {
                            stateProgress.show(getChildFragmentManager(), "Retrieving state list...");
                        }
                        dataHelper.getStatesByCountry(stateCallback, user.getAddress().getCountry(), "getState");
                    } else {
                        setupSpinnersAndListeners();
                        updatePhoneMaxLength();
                        populateForm(getArguments());
                        initialized = false;
                    }
                }
            }
        }
        @Override
        public void onError(ApiError errors) {
            if(countryProgress != null && countryProgress.isVisible()) {
                countryProgress.dismiss();
            }

            if (TextUtils.isEmpty(errors.getErrorMessage())) {
                showMessage("Please try again after sometime");
            } else {
                showMessage(errors.getErrorMessage());
            }
        }
    };
    /**
     * Reloads the cached user and the DataHelper, then fills every field from the user and wires
     * the save, cancel, phone-code, IME, add-card and clear-passport actions. It ends by opening
     * the minor-account dialog when both MainActivity flags are set. The Bundle argument is not
     * read.
     */
    public void populateForm(Bundle arg) {
        user = VistaraApplication.getCurrentUser();
        dataHelper = DataHelper.getInstance(getActivity());
        // Removes duplicate phone codes and sorts them, so the picker sees each code once.
        Set<String> set = new HashSet<>(phoneCodes);
        phoneCodes = new ArrayList<>(set);
        Collections.sort(phoneCodes);

        selectedPhoneItem = new ResponseItem();
        user = VistaraApplication.getCurrentUser();

        if (user != null) {
            firstNameInput.setText(user.getProfile().getFirstName());
            lastNameInput.setText(user.getProfile().getLastName());
            emailInput.setText(user.getContact().getEmail().getEmailId());
            accountNewsCheckbox.setChecked(user.isCvProgramSub());
            promotionsCheckbox.setChecked(user.isPromotionsMarketingSub());
            partnerCheckbox.setChecked(user.isPartnerPromotionsSub());
            whatsappSwitch.setChecked(user.isWhatsappSubscribeFlag());
            // The input is read with English month names and AM/PM; the output uses the default
            // locale. A time like "02:30:15 PM" is shown as
            // "02:30PM", and lower-case am/pm are upper-cased. A parse failure leaves the text as
            // it was; an empty value shows " - ".
            SimpleDateFormat inSDF = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.ENGLISH);
            SimpleDateFormat outSDF = new SimpleDateFormat("MMM dd,yyyy hh:mma");
            try {
                if (user.getLastUpdated() != null && !"".equalsIgnoreCase(user.getLastUpdated())) {
                    lastUpdatedDate = inSDF.parse(String.valueOf(user.getLastUpdated()));
                    lastUpdatedText.setText(outSDF.format(lastUpdatedDate));
                    if (lastUpdatedText.getText().toString().contains("am") || lastUpdatedText.getText().toString().contains("pm")) {
                        lastUpdatedText.setText(lastUpdatedText.getText().toString().replace("am", "AM"));
                        lastUpdatedText.setText(lastUpdatedText.getText().toString().replace("pm", "PM"));
                    }
                } else {
                    lastUpdatedText.setText(" - ");
                }
            } catch (Exception exc) {
            }
            // formatDate turns "1990-07-15" into "15-Jul-1990". A value it cannot parse gives
            // null, which leaves the field empty.
            dobInput.setText(formatDate(user.getProfile().getBirthDate(), true));
            phoneInput.setText(user.getContact().getPhone().getPhoneNumber());
            // The saved nationality code is preloaded so that validateForm can pass without a new
            // pick.
            selectedNationality.setNationality(user.getNationality());
            if (user.getAddress() != null) {
                streetAddressInput.setText(user.getAddress().getAddressLine1());
                selectedCountryItem.setCtryCd(user.getAddress().getCountry());
            }
            // The title code is upper-cased and mapped. For example, "mrs" becomes "Mrs.", which
            // is selected only when the salutations array contains it.
            if (Arrays.asList(salutations).contains(toSalutationLabel(user.getProfile().getTitle().toUpperCase()))) {
                int position = titleAdapter.getPosition(toSalutationLabel(user.getProfile().getTitle().toUpperCase()));
                titleSpinner.setSelection(position);
            }
            // The saved international code is shown only when the loaded list contains it;
            // otherwise the default set earlier stays.
            if (phoneCodes.contains(user.getContact().getPhone().getPhoneIntCode())) {
                phoneCodeButton.setText(user.getContact().getPhone().getPhoneIntCode());
            }

            // The letters m and f select an option in the first gender group, and u and x select
            // one in the second group.
            if (user.getProfile().getGender().equalsIgnoreCase("m")) {
                genderRadio.check(R.id.fragment_edit_profile_radio_male);
            }
            if (user.getProfile().getGender().equalsIgnoreCase("f")) {
                genderRadio.check(R.id.fragment_edit_profile_radio_female);
            }
            if (user.getProfile().getGender().equalsIgnoreCase("u")) {
                transGenderRadio.check(R.id.fragment_edit_profile_radio_undisclose);
            }
            if (user.getProfile().getGender().equalsIgnoreCase("x")) {
                transGenderRadio.check(R.id.fragment_edit_profile_radio_unspecify);
            }
            if (user.getReferralFFID() != null) {
                referralInput.setText(user.getReferralFFID());
            }
            if (user.getAddress() != null) {
                selectedStateName = user.getAddress().getState();
                selectedCityName = user.getAddress().getCity();
                pinCode = user.getAddress().getPinCode();
                cityInput.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                // Shows the city name, which cityCallback may have swapped in for the code. For a
                // saved OTH city, it shows the stored free-text description instead. The state
                // line below works the same way.
                cityInput.setText(!user.getAddress().getCity().equalsIgnoreCase("OTH") && user.getAddress().getCity() != "OTH"  ? user.getAddress().getCity() : user.getAddress().getOthCtyDesc());
                stateInput.setText(!user.getAddress().getState().equalsIgnoreCase("OTH") && user.getAddress().getState() != "OTH"  ? user.getAddress().getState() : user.getAddress().getOthStateDesc());
                pincodeInput.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                pincodeInput.setText(user.getAddress().getPinCode());
            }
            if (user.getPassportDetails() != null) {
                if (user.getPassportDetails().getPassportNumber() != null) {
                    passportNumberInput.setText(user.getPassportDetails().getPassportNumber());
                }
                if (user.getPassportDetails().getPassportExpiryDate() != null) {
                    // The expiry is converted from yyyy-MM-dd to the picker's format; for example,
                    // "2030-03-05" becomes "05/03/2030".
                    String passExpiryDate = formatDate(user.getPassportDetails().getPassportExpiryDate(), false);
                    passportExpiryInput.setText(passExpiryDate);
                }
                if (user.getPassportDetails().getPlaceOfIssue() != null) {
                    passportIssuePlaceInput.setText(user.getPassportDetails().getPlaceOfIssue());
                }
            }
        }

        phoneCodeListener =this;
        phoneCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                        new AirportSearchFragment();
                        AirportSearchFragment searchFragment = AirportSearchFragment.newInstance(R.id.btn_edit_profile_phone_code);
                        searchFragment.setListener(phoneCodeListener);
                        searchFragment.show(getChildFragmentManager(), "");
                    }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After validation passes, the OTP dialog is built from the cached user's email,
                // phone number and international code, not from the edited fields. On success it
                // calls onComplete, which sends the form.
                if (validateForm()) {
                    AnalyticsTracker.trackAction("Submit_account_details_CTA_Clicked");
                    if (VistaraApplication.getCurrentUser() != null) {
                        otpDialog = OtpDialogFragment.newInstance(VistaraApplication.getCurrentUser().getEmailId(), VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
                                VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), "24", EditProfileFragment.class.getSimpleName());
                        if (otpDialog.getArguments() != null) {
                            otpDialog.getArguments().putString(AnalyticsConstants.PAGE_TYPE_KEY, AnalyticsConstants.EDIT_PROFILE_KEY);
                        }
                        otpDialog.setCallback(EditProfileFragment.this);
                        otpDialog.setCancelable(false);
                        otpDialog.show(getChildFragmentManager(), CvPointsTransferFragment.class.getSimpleName());
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackAction("Cancel_account_details_CTA_Clicked");
                getActivity().onBackPressed();
            }
        });
        countryInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
               @Override
               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                   boolean handled = false;
                   // The GO action on the country field hides the keyboard and runs the same path
                   // as save. It reports the action handled whether or not validation passed.
                   if (actionId == EditorInfo.IME_ACTION_GO) {
                       hideKeyboard();
                       if (validateForm()) {
                           if (VistaraApplication.getCurrentUser() != null) {
                               otpDialog = OtpDialogFragment.newInstance(VistaraApplication.getCurrentUser().getEmailId(), VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
                                       VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), "24", EditProfileFragment.class.getSimpleName());
                               if (otpDialog.getArguments() != null) {
                                   otpDialog.getArguments().putString(AnalyticsConstants.PAGE_TYPE_KEY, AnalyticsConstants.EDIT_PROFILE_KEY);
                               }
                               otpDialog.setCallback(EditProfileFragment.this);
                               otpDialog.setCancelable(false);
                               otpDialog.show(getChildFragmentManager(), CvPointsTransferFragment.class.getSimpleName());
                           }
                       }
                       handled = true;
                   }
                   return handled;
               }
           });

        addMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-card dialog on the activity's fragment manager, not on this
                // fragment's child manager.
                AddCardDialogFragment dialog = new AddCardDialogFragment();
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                dialog.show(activity.getSupportFragmentManager(), EditProfileFragment.class.getSimpleName());

            }
        });
        clearPassportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties all three passport fields. buildEnrollMemberDTO then leaves passport
                // details out of the request.
                passportNumberInput.setText("");
                passportExpiryInput.setText("");
                passportIssuePlaceInput.setText("");
            }
        });
        if (MainActivity.isTierLoaded && MainActivity.isDataRefreshing) {
            showMinorAccountDialog();
        }
    }

    /**
     * Converts "05/03/2030" to "2030-03-05". Empty or unparsable text returns null. Parsing is
     * lenient, so "31/02/2030" rolls over to "2030-03-03".
     */
    public String convertDobToIso(String input) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String outputDate = null;
        try {
            Date date = inputFormat.parse(input);
            outputDate = outputFormat.format(date);
        } catch (ParseException ex) {
        }
        return outputDate;
    }

    /**
     * Parses yyyy-MM-dd and formats it as dd-MMM-yyyy for a date of birth, for example
     * "15-Jul-1990", or as dd/MM/yyyy otherwise. A ParseException returns null.
     */
    public String formatDate(String input, boolean isDOB) {
        String format;
        if (isDOB) {
            format = "dd-MMM-yyyy";
        } else {
            format = "dd/MM/yyyy";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat(format);
        String outputDate = null;
        try {
            Date date = inputFormat.parse(input);
            outputDate = outputFormat.format(date);
        } catch (ParseException ex) {
        }
        return outputDate;
    }

    /**
     * Runs after the OTP check succeeds. It builds the request from the form as it stands now and
     * sends it.
     */
    @Override
    public void onComplete() {
        EnrollMemberDTO enrollMemberDTO = buildEnrollMemberDTO();
        updateProfile(enrollMemberDTO);
    }

    @Override
    public void onItemSelected2(View view, ResponseItem item, int requestCode) {
        if (requestCode == R.id.btn_edit_profile_phone_code) {
            phoneCodeButton.setText(item.getPhoneCtryCd());
            updatePhoneMaxLength();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 20){
            ((MenuConfig)getActivity()).navigateBooking();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialized = true;
        countryProgress = CircularProgressDialog.newInstance("Retrieving Countries list...");
        countryProgress.setCancelable(false);
        stateProgress = CircularProgressDialog.newInstance("Retrieving state list...");
        stateProgress.setCancelable(false);
        cityProgress = CircularProgressDialog.newInstance("Retrieving city list...");
        cityProgress.setCancelable(false);
        pincodeProgress = CircularProgressDialog.newInstance("Retrieving pincode list...");
        pincodeProgress.setCancelable(false);
        user = VistaraApplication.getCurrentUser();
        dataHelper = DataHelper.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        bindViews(view);

        String cvNumber = "";
        if (user != null && user.getCvID() != null) {
            cvNumber = user.getCvID();
        }
        String ffpUserId = "";
        if (user != null && user.getFfpNumber() != null) {
            ffpUserId = user.getFfpNumber();
        }
        String pinNo = "";
        if (user != null && user.getPinNo() != null) {
            pinNo = user.getPinNo();
        }
        AnalyticsTracker.trackStateWithCategory("Edit Profile", "Loyalty Program", cvNumber);
        // This first setup runs before any list has loaded, so the dropdowns stay empty until the
        // callbacks run it again.
        setupSpinnersAndListeners();
        if (ffpUserId != null && pinNo != null) {
            ffpInfoHelper = new SavedCardManager(getActivity(), ffpUserId, pinNo);
        }

        countryProgress.show(getChildFragmentManager(), "Retrieving Countries list...");
        dataHelper.getCountries(countryCallback, "CountryList");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingMessage != null) {
            showMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference, so a finished fragment's dialog is not kept past its
        // lifetime.
        otpDialog = null;
    }
}
