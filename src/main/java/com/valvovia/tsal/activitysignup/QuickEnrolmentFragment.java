/*
 * Runs a quick loyalty-enrolment form. When the view is created it loads a country list, then
 * cascades country, state and city lookups through DataHelper callbacks that refill parallel name
 * and code lists and rebind the auto-complete fields. Focus-loss handlers show per-field errors,
 * and on submit validateForm rechecks everything and copies the entered values into fields that
 * buildEnrollMemberDTO later reads, so validation must run before the payload is built. Submitting
 * first runs the view model's login call, and its callback then sends the enrolment request, whose
 * response opens an info, duplicate-email or error dialog. Consent checkboxes, the WhatsApp switch
 * and the EU-citizen radios keep each other in step, and a boarding-pass scan can fill in the
 * name, PNR and ticket number.
 */
package com.valvovia.tsal.activitysignup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import androidx.lifecycle.ViewModelProvider;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activity.BarcodeScanActivity;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.dto.ContactDTO;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.EmailDTO;
import com.valvovia.tsal.dto.EnrollMemberDTO;
import com.valvovia.tsal.dto.PhoneDTO;
import com.valvovia.tsal.dto.ProfileDTO;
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
import com.valvovia.tsal.utils.DateUtils;
import com.valvovia.tsal.utils.LoginHelper;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AppPrefs;

import app.dialog.QuickEnrollmentDialog;
import app.dialog.RetrieveCvIdDialog;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.DatePickerFragment;

import app.menu.callbacks.CalendarListener;

import app.ui.adapters.StringSpinnerAdapter;
import app.ui.adapters.StringSpinnerAdapter2;

import errors.ApiError;

import viewmodel.LoginViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class QuickEnrolmentFragment extends Fragment implements CalendarListener, AirportSearchFragment.AirportSelectionListener {
    /**
     * Static, so every instance of the fragment shares it. When onCreateView finds it true, it
     * fills the form from the current user, marks userPrefilled and sets this back to false, so
     * the prefill happens once per setting.
     */
    private static boolean prefillUser = false;
    private StringSpinnerAdapter euCountryAdapter;
    private StringSpinnerAdapter titleAdapter;
    private ScrollView scrollView;
    private LinearLayout loyaltyLayout;
    private RadioGroup genderGroup;
    private RadioGroup transGenderGroup;
    private RadioButton undiscloseRadio;
    private RadioButton unspecifiedRadio;
    private RadioButton noRadio;
    private RadioButton yesRadio;
    private RadioButton femaleRadio;
    private RadioButton maleRadio;
    private CheckBox newsletterCheck;
    private CheckBox accountStatementCheck;
    private CheckBox marketingCheck;
    private CheckBox partnerCheck;
    private Button submitButton;
    private EditText referralField, confirmEmailField, altPhoneField;
    private ImageView passwordInfoIcon, lastNameInfoIcon;
    private Button phoneCodeButton;
    private Button altPhoneCodeButton;
    private RadioGroup quickRadioGroup;
    private Switch whatsappSwitch;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    private TextView newsletterContent;
    private String euCountries[];
    /**
     * Holds the text of the gender or transgender radio button checked most recently; both group
     * listeners write it.
     */
    private String selectedOption = "";
    /**
     * Starts as the current moment and is replaced by onCalendarChanged. validateForm compares it
     * with the 18-year threshold only when the date field has text, and buildEnrollMemberDTO
     * formats it as the birth date.
     */
    private Calendar dob = Calendar.getInstance();
    private EditText dobField;
    private String pnr, ticketNumber, emailText, countryText, addressText, dobText;
    /**
     * Initialised to empty strings rather than null. validateForm overwrites the city and state
     * values from the field text on every submit.
     */
    private String cityTextValue = "", stateTextValue = "", spareTextValue = "", spareTextValue2 = "";
    /**
     * phoneIntCode holds the code of the selected city, not a dialling code: picking a city writes
     * it, and deleting in the state field or erasing city text sets it back to the literal string
     * "null", just as stateCode is reset.
     */
    private String phoneIntCode = "null", phoneNumber, stateCode = "null";
    private AutoCompleteTextView countryField, nationalityField;
    private AutoCompleteTextView stateField, cityField;
    private EditText firstNameField, lastNameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText mobileField;
    private EditText streetField;
    private EditText pincodeField;
    private TextView offlineMessage;
    private String pincode = "";
    private Spinner titleSpinner;
    private String[] salutations;
    /**
     * Receives only the country code of the nationality the user picked, and buildEnrollMemberDTO
     * sends that code as the nationality. It is separate from selectedCountryItem, which the
     * country field sets.
     */
    private ResponseItem selectedCountry = new ResponseItem();
    /**
     * isLoyalty gates the date-of-birth and referral checks in validateForm. subscriptionStatus
     * follows newsletterCheck. userPrefilled stops submitRegistration from sending the enrolment
     * request. creditCardFlag is sent as the ccFlag.
     */
    private boolean isLoyalty = true, subscriptionStatus = true, creditCardFlag = false, userPrefilled = false;
    private DataHelper dataHelper;
    /**
     * progressDialog is replaced by each network step in turn and dismissed by whichever callback
     * answers that step. customerDialog is dismissed only in customerCallback.
     */
    private CircularProgressDialog progressDialog, customerDialog;
    private ResponseItem selectedCountryItem;
    private String displayName = "", nationalityText;
    /**
     * formValid is reset to true at the start of every validateForm run. euCitizen tracks the
     * Yes/No radio group and is sent in the payload.
     */
    private boolean formValid = true, euCitizen = false;
    private VistaraApplication appInstance;
    /**
     * Replaced wholesale by the country response and also stored on the application object through
     * a static setter. The country-field and phone-code handlers scan it to match a picked
     * description or dialling code back to its full item.
     */
    ArrayList<ResponseItem> countryItems = new ArrayList<>();
    /**
     * countryNames, countryCodes, nationalityNames and phoneCountryCodes are filled from
     * countryItems in one loop, so the same index refers to the same country in each list. Lookups
     * turn a picked name into a code through indexOf on one list and get on another.
     */
    private List<String> countryNames = new ArrayList<>();
    private List<String> countryCodes = new ArrayList<>();
    private List<String> nationalityNames = new ArrayList<>();
    private List<String> phoneCountryCodes = new ArrayList<>();
    /**
     * stateNames and stateCodes, and likewise cityNames and cityCodes, are filled pairwise from
     * one response, so index i in a name list matches index i in its code list.
     */
    private List<String> stateNames = new ArrayList<>();
    private List<String> stateCodes = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityCodes = new ArrayList<>();
    private List<String> spareList = new ArrayList<>();
    /**
     * Set to this fragment so that the phone-code search dialog reports the choice back through
     * onItemSelected2.
     */
    private AirportSearchFragment.AirportSelectionListener phoneCodeListener;
    String emailPattern = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
    /**
     * Matches an optional plus sign with one to three digits and an optional dash or space,
     * followed by exactly ten digits. For example, "9876543210" matches and "98765 4321" does not.
     */
    String phonePattern = "^(\\+\\d{1,3}[- ]?)?\\d{10}$";
    private String gender, transGender;
    private LoginHelper loginHandler;
    /**
     * Static, so it is visible outside any single instance. showDialog sets it to the
     * duplicate-email dialog it opens.
     */
    public static RetrieveCvIdDialog currentDialog;
    private String qcId;
    private LoginViewModel viewModel;
    /**
     * Set only by the one-argument constructor. After the system recreates the fragment through
     * the no-argument constructor, it is null.
     */
    private CompletionListener listener;
    private String userId;

    /**
     * Clears the gender group whenever a transgender option is checked, so that at most one of the
     * two groups shows a choice. The other group's listener is detached around clearCheck;
     * otherwise that listener would run on the clear and wipe this group in turn, undoing the
     * user's pick.
     */
    RadioGroup.OnCheckedChangeListener transGenderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton genderButton = transGenderGroup.findViewById(checkedId);
            if (null != genderButton) {
                selectedOption = genderButton.getText().toString();
            }
            genderGroup.setOnCheckedChangeListener(null);
            genderGroup.clearCheck();
            genderGroup.setOnCheckedChangeListener(genderListener);
        }
    };

    /**
     * Mirror of transGenderListener: a gender pick clears the transgender group with that group's
     * listener detached, so the clear does not come back and uncheck this group.
     */
    RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton genderButton = genderGroup.findViewById(checkedId);

            if (null != genderButton) {

                selectedOption = genderButton.getText().toString();
            }
            transGenderGroup.setOnCheckedChangeListener(null);
            transGenderGroup.clearCheck();
            transGenderGroup.setOnCheckedChangeListener(transGenderListener);

        }
    };

    private View rootView;

    /**
     * Invoked by customerCallback after a customer response with status 200 has been handed to the
     * login helper.
     */
    public interface CompletionListener {
        public void onComplete();
    }

    @SuppressLint("ValidFragment")
    public QuickEnrolmentFragment(CompletionListener listener) {
        this.listener = listener;
    }

    public QuickEnrolmentFragment() {

    }

    /**
     * Loads the list that feeds the country, nationality and phone-code fields. A failure goes
     * through showFinishDialog, which closes the activity when the dialog is acknowledged, whereas
     * state and city failures only show a dialog.
     */
    private ResultListener<List<ResponseItem>> countryCallback = new ResultListener<List<ResponseItem>>() {
        @Override
        public void onError(ApiError error) {
            if (null != progressDialog && progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            String message = error.getErrorMessage();
            if (TextUtils.isEmpty(message)) {
                message = "Please try again after sometime";
            }
            showFinishDialog(message);
        }

        @Override
        public void onResult(List<ResponseItem> result) {

            // Names and codes are cleared only for a non-empty result, so a load that returns
            // nothing keeps the earlier entries in those two lists.
            if (result != null && result.size() > 0) {
                countryNames.clear();
                countryCodes.clear();
            }
            // The cast requires DataHelper to deliver an ArrayList. The same list is also
            // published to the application object.
            countryItems = (ArrayList<ResponseItem>) result;
            VistaraApplication.setResponseItems(countryItems);
            for (ResponseItem country : countryItems) {
                countryNames.add(country.getCtryDes());
                countryCodes.add(country.getCtryCd());
                phoneCountryCodes.add(country.getPhoneCtryCd());
                nationalityNames.add(country.getNationalityDesc());
            }
            // Rebinds every adapter now that the lists are filled, then focuses the first-name
            // field and applies the phone length limit for the current dialling code.
            setupAdapters();
            focusFirstName();

        }
    };

    /**
     * Answers the request made when a country is picked. On error it shows a dialog and leaves the
     * form open, so picking the country again retries.
     */
    ResultListener<List<ResponseStateItem>> stateCallback = new ResultListener<List<ResponseStateItem>>() {
        @Override
        public void onError(ApiError error) {
            if (null != progressDialog && progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            String message = error.getErrorMessage();
            if (TextUtils.isEmpty(message)) {
                message = "Please try again after sometime";
            }
            showErrorDialog(message);
        }

        @Override
        public void onResult(List<ResponseStateItem> result) {
            if (null != progressDialog && progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            // Unlike the city callback, this clears for any non-null result, so an empty state
            // list wipes the earlier states.
            if (result != null) {
                stateNames.clear();
                stateCodes.clear();
            }

            ArrayList<ResponseStateItem> stateItems = (ArrayList<ResponseStateItem>) result;
            for (ResponseStateItem state : stateItems) {
                stateNames.add(state.getStateDes());
                stateCodes.add(state.getStateCd());
            }
            // Rebinding also resets stateTextValue, so a state left over from the previous country
            // is not kept.
            setupStateField();
        }
    };

    ResultListener<List<ResponseCityItem>> cityCallback = new ResultListener<List<ResponseCityItem>>() {
        @Override
        public void onError(ApiError error) {
            if (null != progressDialog && progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            String message = error.getErrorMessage();
            if (TextUtils.isEmpty(message)) {
                message = "Please try again after sometime";
            }
            showErrorDialog(message);
        }

        @Override
        public void onResult(List<ResponseCityItem> result) {

            if (null != progressDialog && progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            // Cleared only when cities came back; an empty result leaves the previous city list
            // bound.
            if (result != null && result.size() > 0) {
                cityNames.clear();
                cityCodes.clear();
            }

            ArrayList<ResponseCityItem> cityItems = (ArrayList<ResponseCityItem>) result;
            for (ResponseCityItem city : cityItems) {
                cityNames.add(city.getCityDes());
                cityCodes.add(city.getCityCd());
            }
            setupCityField();
        }
    };

    /**
     * Called twice: once from onCreateView with empty lists, so every field has a listener from
     * the start, and again from countryCallback once the lists are filled. It returns early when
     * the fragment is no longer attached to an activity.
     */
    private void setupAdapters() {
        try {
            if (getActivity() == null) {
                return;
            }
            //salutation
            titleAdapter = new StringSpinnerAdapter(getActivity(), salutations);
            titleSpinner.setAdapter(titleAdapter);
            //eu
            euCountryAdapter = new StringSpinnerAdapter(getActivity(), euCountries);

            //nationality
            ArrayAdapter<String> adapterNationality = new ArrayAdapter<String>(getActivity(), R.layout.stub_spinner_drop_down_side_align, nationalityNames) {
                // getCount runs whenever the filter updates the drop-down. When the typed text
                // leaves zero suggestions, the nationality text and field are cleared and a "no
                // matching options" dialog appears.
                @Override
                public int getCount() {
                    int numOfSuggestions = super.getCount();
                    if (numOfSuggestions == 0) {
                        nationalityText = "";
                        nationalityField.setText("");
                        showCountryDialog("Sorry, no matching options.");
                    }
                    return super.getCount();
                }
            };
            nationalityField.setAdapter(adapterNationality);
            nationalityField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the picked nationality to the country code at the same index. If two
                    // countries share a nationality description, indexOf returns the first, so the
                    // code sent is the first such country's code.
                    selectedCountry.setCtryCd(countryCodes.get(nationalityNames.indexOf(parent.getItemAtPosition(position).toString())));
                }
            });

            //country
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.stub_spinner_drop_down_side_align, countryNames) {
                // Same zero-suggestion rule as the nationality adapter, applied to the country
                // field and countryText.
                @Override
                public int getCount() {
                    int numOfSuggestions = super.getCount();
                    if (numOfSuggestions == 0) {
                        countryText = "";
                        countryField.setText("");
                        showCountryDialog("Sorry, no matching options.");
                    }
                    return super.getCount();
                }
            };
            countryField.setAdapter(adapter);

            countryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Matches the picked description, ignoring case, against every country item.
                    // For each match it resets state, city and pincode to empty with grey hints,
                    // then requests the states using the code found at the name's index in
                    // countryNames.
                    for (ResponseItem item : countryItems) {
                        String selectedCountry = parent.getItemAtPosition(position).toString();
                        if (item.getCtryDes().equalsIgnoreCase(selectedCountry)) {
                            selectedCountryItem = item;
                            stateField.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                            cityField.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                            stateField.setText("");
                            stateField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                            cityField.setText("");
                            cityField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                            pincodeField.setText("");
                            pincodeField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                progressDialog = CircularProgressDialog.newInstance("Retrieving state list...");
                                progressDialog.setCancelable(false);
                                progressDialog.show(getChildFragmentManager(), "Retrieving state list...");
                                dataHelper.getStatesByCountry(stateCallback, countryCodes.get(countryNames.indexOf(parent.getItemAtPosition(position).toString())), "getState");
                            } else {
                                showErrorDialog(getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    }
                }
            });

            countryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On losing focus, text that equals no current adapter item, ignoring case, is
                    // cleared and a dialog is shown. For example, a half-typed name left in the
                    // field is erased; an empty field is not checked.
                    if (!hasFocus) {
                        String countryTextValue = countryField.getText().toString();
                        if (countryField.getText().length() != 0) {
                            ListAdapter itemList = countryField.getAdapter();

                            boolean containsItem = false;

                            outer:
                            for (int i = 0; i < itemList.getCount(); i++) {
                                if (countryTextValue.equalsIgnoreCase(itemList.getItem(i).toString())) {
                                    containsItem = true;
                                    break outer;
                                }
                            }

                            if (!containsItem) {
                                countryText = "";
                                countryField.setText("");
                                showCountryDialog("Sorry, no matching options.");

                            }
                        }
                    }
                }
            });

            //phone
            phoneCodeAdapter = new StringSpinnerAdapter2(getActivity(), phoneCountryCodes);

            // Defaults to +91 when that code exists. Only the phone-code field of
            // selectedPhoneCountry is set, so its country code stays null and buildEnrollMemberDTO
            // falls back to IN until another code is picked.
            if (phoneCountryCodes.contains("+91")) {
                phoneCodeButton.setText("+91");
                selectedPhoneCountry.setPhoneCtryCd("IN");
            }

            phoneCodeListener = this;

            phoneCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AirportSearchFragment();
                    // The button id is passed into the dialog and comes back as the position
                    // argument of onItemSelected2, which is how that method tells this button
                    // apart.
                    AirportSearchFragment airportSearchFragment = AirportSearchFragment.newInstance(R.id.btn_signup_phone_code);
                    airportSearchFragment.setListener(phoneCodeListener);
                    airportSearchFragment.show(getChildFragmentManager(), "");

                }
            });

            // Binds the state and city fields to their current lists, which are empty on the first
            // call.
            setupStateField();
            setupCityField();
        } catch (Exception e) {

        }
    }

    /**
     * Besides binding the list, this resets stateTextValue and dismisses a visible progress
     * dialog, since it is also the last step of stateCallback.
     */
    private void setupStateField() {
        setListAdapter(stateField, stateNames);
        stateTextValue = "";
        if (null != progressDialog && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }
        stateField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // stateTextValue is overwritten from the field text by validateForm, so this value
                // matters only until the next submit.
                stateTextValue = parent.getItemAtPosition(position).toString();
                stateCode = stateCodes.get(stateNames.indexOf(parent.getItemAtPosition(position).toString()));
                cityField.setSelection(0);
                cityField.setText("");
                cityField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                pincodeField.setText("");
                pincodeField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));

                if (NetworkUtils.isNetworkAvailable(getActivity())) {

                    progressDialog = CircularProgressDialog.newInstance("Retrieving city list...");
                    progressDialog.setCancelable(false);
                    progressDialog.show(getChildFragmentManager(), "Retrieving city list...");
                    // Cities are requested with the state code found at the picked name's index in
                    // stateNames. The city and pincode fields were cleared first, so a city from
                    // another state is not kept.
                    dataHelper.getCitiesByState(cityCallback, stateCodes.get(stateNames.indexOf(parent.getItemAtPosition(position).toString())), "getCity");
                } else {
                    showErrorDialog(getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        stateField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Any delete key press in the state field drops the chosen state and city codes
                // and unbinds the city drop-down, because the state may no longer match the text.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    stateCode = "null";
                    phoneIntCode = "null";
                    cityNames.clear();
                    cityCodes.clear();
                    cityField.clearListSelection();
                    cityField.setAdapter(null);
                }
                // Returning false lets the key event continue, so the character is still deleted.
                return false;
            }
        });
    }

    /**
     * Binds the city list and dismisses the progress dialog, since this is the last step of
     * cityCallback.
     */
    private void setupCityField() {
        setListAdapter(cityField, cityNames);
        if (null != progressDialog && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }
        cityField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // onTextChanged reports count 0 when a change inserts no characters, as a
                        // deletion does; the city code is then reset to "null".
                        if (count == 0) {
                            phoneIntCode = "null";
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                pincodeField.setText("");
                pincodeField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
                cityTextValue = parent.getItemAtPosition(position).toString();

                // Stores the city code from the index of the picked name in cityNames. If two
                // cities share a name, the first one's code is taken.
                phoneIntCode = cityCodes.get(cityNames.indexOf(parent.getItemAtPosition(position).toString()));
            }
        });
    }

    private void setListAdapter(AutoCompleteTextView view, List<String> items) {
        view.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.stub_spinner_side_align, items));
    }

    @Override
    public void onDestroyView() {
        // The focus-loss checks in bindViews show dialogs only while this flag is true, so
        // clearing it keeps them quiet while the view is torn down.
        SignupActivity.isRegistrationActive = false;
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        // Checks the radio that matches euCitizen. On the first resume euCitizen is false, so No
        // is checked and its listener turns on all three consent checkboxes and the WhatsApp
        // switch.
        checkQuickRadio(euCitizen);
        if (null != progressDialog && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }

        super.onResume();
    }

    private ArrayAdapter phoneCodeAdapter;
    private ResponseItem emptyItem;
    private ResponseItem selectedPhoneCountry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it survives configuration changes together
        // with the fragment.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        phoneCountryCodes = new ArrayList<>(new HashSet<String>(phoneCountryCodes));
        Collections.sort(phoneCountryCodes);

        // Both start as empty items. selectedPhoneCountry is replaced when a dialling code is
        // picked in onItemSelected2.
        selectedPhoneCountry = new ResponseItem();
        emptyItem = new ResponseItem();
    }

    private void showInfoDialog(String title, String message, String buttonName) {
        // Called after a successful enrolment with the QC id as the title, the user id as the
        // message and the full name as the button label.
        QuickEnrollmentDialog dialog = QuickEnrollmentDialog.newInstance(title, message, buttonName);
        dialog.show(getChildFragmentManager(), QuickEnrolmentFragment.class.getSimpleName());
        dialog.setCancelable(false);
    }

    /**
     * Finds every view and loads the salutation and EU string arrays. It must run before
     * setupAdapters, which uses those fields, and before any listener or prefill code in
     * onCreateView. It also installs the focus-loss checks, the consent links and the scan button.
     */
    private void bindViews() {
        loyaltyLayout = (LinearLayout) rootView.findViewById(R.id.activity_signup_layout_loyalty);
        loyaltyLayout.setVisibility(View.GONE);

        submitButton = (Button) rootView.findViewById(R.id.activity_quick_button_submit);
        dobField = (EditText) rootView.findViewById(R.id.activity_quickenrolment_date);
        titleSpinner = (Spinner) rootView.findViewById(R.id.quickenrolment_title);
        phoneCodeButton = (Button) rootView.findViewById(R.id.btn_signup_phone_code);
        altPhoneCodeButton = (Button) rootView.findViewById(R.id.btn_signup_alt_phone_code);
        passwordInfoIcon = (ImageView) rootView.findViewById(R.id.iv_password_criteria_info);
        lastNameInfoIcon = rootView.findViewById(R.id.iv_lastname_criteria_info);

        nationalityField = (AutoCompleteTextView) rootView.findViewById(R.id.activity_signup_et_nationality);
        countryField = (AutoCompleteTextView) rootView.findViewById(R.id.activity_signup_et_country);

        firstNameField = (EditText) rootView.findViewById(R.id.quickenrolment_firstname);
        lastNameField = (EditText) rootView.findViewById(R.id.activity_signup_et_lastname);
        emailField = (EditText) rootView.findViewById(R.id.activity_signup_et_emailid);
        confirmEmailField = (EditText) rootView.findViewById(R.id.activity_signup_et_confirm_emailid);

        passwordField = (EditText) rootView.findViewById(R.id.activity_signup_et_password);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.activity_signup_et_confirm_password);
        mobileField = (EditText) rootView.findViewById(R.id.activity_signup_et_phone);
        altPhoneField = (EditText) rootView.findViewById(R.id.activity_signup_et_alt_phone);
        streetField = (EditText) rootView.findViewById(R.id.activity_signup_et_streetaddress);
        pincodeField = (EditText) rootView.findViewById(R.id.activity_signup_et_pincode);
        offlineMessage = (TextView) rootView.findViewById(R.id.activity_signup_tv_internetcheck);
        newsletterCheck = (CheckBox) rootView.findViewById(R.id.activity_quick_cb_subscribe_newsletter);
        newsletterContent = (TextView) rootView.findViewById(R.id.activity_signup_cb_subscribe_newsletter_content);

        genderGroup =  rootView.findViewById(R.id.activity_signup_rg_gender);
        transGenderGroup = rootView.findViewById(R.id.activity_signup_rg_trans_gender);
        // Both radio groups start disabled and unchecked; only the title position handled as case
        // 4 enables them.
        disableGenderRadios();
        disableTransGenderRadios();
        genderGroup.clearCheck();
        transGenderGroup.clearCheck();
        maleRadio = rootView.findViewById(R.id.radio_male);
        femaleRadio = rootView.findViewById(R.id.radio_female);
        unspecifiedRadio = rootView.findViewById(R.id.radio_unspecify);
        undiscloseRadio = rootView.findViewById(R.id.radio_undisclose);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
        salutations = getResources().getStringArray(R.array.salutations_quick_registration);
        euCountries = getResources().getStringArray(R.array.euCitizens);
        stateField = (AutoCompleteTextView) rootView.findViewById(R.id.activity_signup_spinner_state);
        cityField = (AutoCompleteTextView) rootView.findViewById(R.id.activity_signup_spinner_city);
        referralField = (EditText) rootView.findViewById(R.id.activity_quickenrolment_referral_id);
        accountStatementCheck = rootView.findViewById(R.id.checkbox_account_stmt_news);
        marketingCheck = rootView.findViewById(R.id.checkbox_promotions_marketing);
        partnerCheck = rootView.findViewById(R.id.checkbox_partner_promotion);
        whatsappSwitch = rootView.findViewById(R.id.wa_switch);
        quickRadioGroup =  rootView.findViewById(R.id.activity_quick_radiogroup);
        yesRadio =  rootView.findViewById(R.id.radio_yes);
        noRadio =  rootView.findViewById(R.id.radio_no);
        barcodeButton = (ImageView) rootView.findViewById(R.id.imgScan_quickenrolment);

        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent barcodeintent = new Intent(getContext(), BarcodeScanActivity.class);
                // The request code 9001 is matched in onActivityResult to read the scan result.
                startActivityForResult(barcodeintent, 9001);
            }
        });

        quickRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No turns on all three consent checkboxes and the WhatsApp switch, and Yes turns
                // them all off. Users can still change each box afterwards.
                if (checkedId == R.id.radio_no) {
                    euCitizen = false;
                    accountStatementCheck.setChecked(true);
                    marketingCheck.setChecked(true);
                    partnerCheck.setChecked(true);
                    whatsappSwitch.setChecked(true);
                } else if (checkedId == R.id.radio_yes) {
                    euCitizen = true;
                    accountStatementCheck.setChecked(false);
                    marketingCheck.setChecked(false);
                    partnerCheck.setChecked(false);
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        firstNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String firstName = firstNameField.getText().toString();
                    // Checked in order: a leading or trailing space, then a double space, then
                    // emptiness. For example, " X" and "X  Y" get the same message. Dialogs appear
                    // only while registration is active.
                    if (firstName.startsWith(" ") || firstName.endsWith(" ")) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.error_message));
                        }
                    } else if (firstName.contains("  ")) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.error_message));
                        }
                    } else if (firstNameField.getText().toString().equalsIgnoreCase("")) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_valid_first_name));
                        }
                    }
                }

            }
        });

        lastNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String lastName = lastNameField.getText().toString();
                    if (lastName.startsWith(" ") || lastName.endsWith(" ")){
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.error_message_last));
                        }
                    } else if (lastName.contains("  ")){
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.error_message_last));
                        }
                    }else if (lastNameField.getText().toString().equalsIgnoreCase("")) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_valid_last_name));
                        }
                    } else if (lastNameField.getText().toString().trim().length()<2){
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_last_name_length));
                        }
                    }

                }

            }
        });

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String email = emailField.getText().toString();
                    if (email.isEmpty()) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_empty_email));
                        }
                    } else if (!email.matches(emailPattern)) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_valid_email));
                        }
                    }
                }
            }

        });

        mobileField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String mobile = mobileField.getText().toString();
                    if (mobile.isEmpty()) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_empty_mobile));
                        }
                    } else if (phoneCodeButton.getText().equals("+91") && mobile.length() != 10) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.sign_up_valid_mobile));
                        }
                    } else if (phoneCodeButton.getText().equals("+91") && mobileField.getText().toString().startsWith("0")) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getResources().getString(R.string.booking_pax_valid_phone_number));
                        }
                    } else if (phoneCodeButton.getText().equals("+91") && !mobileField.getText().toString().matches(phonePattern)) {
                        if (SignupActivity.isRegistrationActive) {
                            showCountryErrorDialog(getString(R.string.booking_pax_valid_phone_number));
                        }
                    }
                }
            }
        });

        mobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With +91 a leading zero clears the whole field. The setText call triggers this
                // watcher again, but the empty text no longer starts with 0, so it stops there.
                if (phoneCodeButton.getText().equals("+91")) {
                    if (mobileField.getText().toString().startsWith("0")) {
                        mobileField.setText("");
                    }
                }

                // Reapplied on every change, so the length limit follows the current dialling
                // code.
                updatePhoneLengthFilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        referralField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (((event != null) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // On Done or Enter a non-empty referral must be exactly 9 characters; as in
                    // validateForm, an empty one is accepted.
                    if (!referralField.getText().toString().isEmpty() && (referralField.getText().length() != 9)) {
                        showCountryErrorDialog(getResources().getString(R.string.error_referral_id_quick));
                    }

                }
                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }

        });

        accountStatementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each consent box records its state in a field and turns WhatsApp off when it was
                // the last box unticked while WhatsApp was on, so WhatsApp is not left on by
                // itself.
                newsletterSubscribed = isChecked;
                if (isWhatsappOnlyChecked()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        marketingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                marketingSubscribed = isChecked;
                if (isWhatsappOnlyChecked()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        partnerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                partnerSubscribed = isChecked;
                if (isWhatsappOnlyChecked()) {
                    whatsappSwitch.setChecked(false);
                }
            }
        });

        whatsappSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning WhatsApp on while all three consent boxes are off ticks all three, which
                // keeps the pairing rule from the checkbox listeners.
                whatsappSubscribed = isChecked;
                if (isWhatsappOnlyChecked()) {
                    accountStatementCheck.setChecked(true);
                    marketingCheck.setChecked(true);
                    partnerCheck.setChecked(true);
                }
            }
        });

    }

    void showErrorDialog(String message) {
        // Returns without showing anything when the fragment is detached and has no context.
        if (getContext() == null) {
            return;
        }

        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        dialog.show(getChildFragmentManager(), "dialog");
        dialog.setCancelable(false);

    }

    // Shows the message and closes the activity once the dialog is acknowledged
    private void showFinishDialog(String message) {
        try {
            if (getActivity() != null && getContext() != null) {
                AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
                dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {

                    @Override
                    public void onPositiveClick() {
                        requireActivity().finish();
                    }

                    @Override
                    public void onNeutralClick() {
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                dialog.show(getChildFragmentManager(), "Check Internet");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.fragment_quick_enrolment, container, false);
        // bindViews must come first, because setupAdapters uses the views and arrays it loads. The
        // first setupAdapters call binds empty lists until countryCallback fills them.
        bindViews();
        setupAdapters();
        updateOfflineMessage();
        appInstance = (VistaraApplication) getActivity().getApplicationContext();
        dataHelper = DataHelper.getInstance(getActivity());

        // Without a network the fragment cannot get the country list, so it shows a dialog that
        // closes the activity once acknowledged.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog = CircularProgressDialog.newInstance("Retrieving Countries list...");
            progressDialog.setCancelable(false);
            progressDialog.show(getChildFragmentManager(), "Retrieving Countries list...");
            dataHelper.getCountries(countryCallback, "CountryList");
        } else {
            showFinishDialog(getResources().getString(R.string.no_internet_connection));
        }

        loyaltyLayout.setVisibility(View.VISIBLE);

        passwordInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorDialog(getString(R.string.change_password_criteria));
            }
        });
        lastNameInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorDialog("If Passport not available, please enter name as per Government issued photo identification");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            // Receives the view model's login outcome and dismisses any visible progress dialog.
            // Enrolment goes ahead only on success or on the rate-limit message.
            private void handleResult(Object result, Exception error) {
                try {
                    if (null != progressDialog && progressDialog.isVisible()) {
                        progressDialog.dismiss();
                    }
                    if (error != null) {
                        String message = error.getMessage();
                        Objects.requireNonNull(message);
                        // A rate-limit message from login still goes on to enrolment, just as a
                        // successful login does. Any other error only shows a toast. A null
                        // message makes requireNonNull throw, and the catch below shows a
                        // generic toast instead.
                        if (message.contains("Too many requests called. Please try again after some time."))
                        {                  submitRegistration(buildEnrollMemberDTO());
                        } else {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        submitRegistration(buildEnrollMemberDTO());
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please try again after sometime", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Login runs only after validateForm passes. validateForm also stores the values
                // that buildEnrollMemberDTO reads when the login callback arrives.
                if (validateForm()) {
                    progressDialog = CircularProgressDialog.newInstance("Loading...");
                    progressDialog.setCancelable(false);
                    viewModel.login(getActivity(), (result, error) -> handleResult(result, error));
                }
            }
        });
        dobField.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseRequireInsteadOfGet")
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });


        newsletterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                subscriptionStatus = isChecked;
            }
        });

        /*Fill registration*/
        if (prefillUser) {
            userPrefilled = true;
            User user = VistaraApplication.getCurrentUser();

            // Relies on titleAdapter having been created by the earlier setupAdapters call. A
            // title missing from the adapter gives position -1.
            titleSpinner.setSelection(titleAdapter.getPosition(user.getTitle()));
            firstNameField.setText(user.getFirstName());
            lastNameField.setText(user.getLastName());
            emailField.setText(user.getEmailId());
            mobileField.setText(user.getMobileNo());
            loyaltyLayout.setVisibility(View.VISIBLE);

            // The saved dialling code is applied only if the list already contains it. At this
            // point the list is filled only if it was filled before this call.
            if (phoneCountryCodes.contains(user.getContact().getPhone().getPhoneIntCode())) {
                int position = phoneCountryCodes.indexOf(user.getContact().getPhone().getPhoneIntCode());
                phoneCodeButton.setText(user.getContact().getPhone().getPhoneIntCode());
            }
            // Only a user who is not subscribed changes the form, because newsletterCheck keeps
            // its layout default otherwise.
            if (!user.isSubscriptionStatus()) {
                newsletterCheck.setChecked(user.isSubscriptionStatus());
                subscriptionStatus = user.isSubscriptionStatus();
            }
            isLoyalty = true;
            prefillUser = false;
        }


        // The gender listeners are attached only here, after bindViews has cleared both groups, so
        // that clearing did not trigger them.
        genderGroup.setOnCheckedChangeListener(genderListener);
        transGenderGroup.setOnCheckedChangeListener(transGenderListener);


        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint({"ResourceType"})
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Child 0 is the view for the selected item. It is resized on every selection and
                // may be null before layout.
                TextView selectedText = (TextView)parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextSize(12.0F);
                }
                // Position 1 selects male, positions 2 and 3 select female, and position 0 or any
                // other value selects male; in all these cases both groups are locked. Position 4
                // checks the undisclosed option, whose listener clears the gender group, and
                // unlocks both groups.
                switch (position) {
                    case 1:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.radio_male);
                        disableGenderRadios();
                        disableTransGenderRadios();
                        break;
                    case 2:
                    case 3:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.radio_female);
                        disableGenderRadios();
                        disableTransGenderRadios();
                        break;
                    case 4:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        transGenderGroup.check(R.id.radio_undisclose);
                        enableTransGenderRadios();
                        enableGenderRadios();
                        break;
                    default:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.radio_male);
                        disableGenderRadios();
                        disableTransGenderRadios();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpannableString s = new SpannableString(getString(R.string.activity_quick_newsletter));

        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }

            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.REGISTRATION_PAGE_CLICKS_KEY, AnalyticsConstants.TERMS_AND_CONDITIONS_LABEL, AnalyticsConstants.REGISTRATION_LINK_CLICKED_LABEL);
                    String countrySpecificURL = "https://www.airline.example/content/airline-mobile/in/en/terms-and-conditions";
                    TermsAndConditionsDialog termsAndConditionsDialog = TermsAndConditionsDialog.newInstance(getResources().getString(R.string.terms_and_conditions_dialog_title), String.format(countrySpecificURL, ""), null,
                            AnalyticsConstants.DIALOG_TERMS_KEY);
                    termsAndConditionsDialog.show(getChildFragmentManager(), QuickEnrolmentFragment.class.getSimpleName());

                } else {
                    showErrorDialog(getResources().getString(R.string.no_internet_connection));
                }
            }
        };

        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));

            }

            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.REGISTRATION_PAGE_CLICKS_KEY, AnalyticsConstants.PRIVACY_POLICY_LABEL, AnalyticsConstants.REGISTRATION_LINK_CLICKED_LABEL);
                    String countrySpecificURL = "https://www.airline.example/content/airline-mobile/in/en/privacy-policy";
                    TermsAndConditionsDialog termsAndConditionsDialog = TermsAndConditionsDialog.newInstance(getResources().getString(R.string.privacy_policy_dialog_title), String.format(countrySpecificURL, ""), null,
                            AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY);
                    termsAndConditionsDialog.show(getChildFragmentManager(), QuickEnrolmentFragment.class.getSimpleName());

                } else {
                    showErrorDialog(getResources().getString(R.string.no_internet_connection));
                }
            }
        };


        // These are character offsets into the activity_quick_newsletter string. If that text
        // changes, they must be updated, or the links cover the wrong characters or setSpan throws
        // when an offset passes the end.
        s.setSpan(terms, 46, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new UnderlineSpan(), 46, 64, 0);
        s.setSpan(privacyPolicy, 69, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new UnderlineSpan(), 69, 83, 0);

        newsletterContent.setText(s);

        // LinkMovementMethod is what makes taps on the ClickableSpans reach their onClick
        // handlers.
        newsletterContent.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
    /**
     * Mirrored by the consent listeners. buildEnrollMemberDTO reads the checkboxes and switch
     * themselves, not these fields.
     */
    private boolean newsletterSubscribed;
    private boolean marketingSubscribed;
    private boolean partnerSubscribed;
    private boolean whatsappSubscribed;

    public void showDatePicker() {
        Calendar minDate = Calendar.getInstance();
        // The earliest date is 1900 years before today, and the latest and initial date is exactly
        // 18 years before today, so the picker cannot offer an under-18 date. The result comes
        // back through onCalendarChanged.
        minDate.add(Calendar.YEAR, -1900);

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -18);

        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(minDate.getTimeInMillis(), maxDate.getTimeInMillis(), maxDate.getTimeInMillis());
        datePickerFragment.show(getChildFragmentManager(), "DatePicker");
        datePickerFragment.setCancelable(false);

    }

    void checkQuickRadio(boolean euCitizen) {
        if (euCitizen) {
            // Calling check fires quickRadioGroup's listener, which resets the consent boxes to
            // match the choice.
            quickRadioGroup.check(R.id.radio_yes);
        } else {
            quickRadioGroup.check(R.id.radio_no);
        }
    }

    public void updateOfflineMessage() {
        offlineMessage
                .setVisibility(NetworkUtils.isNetworkAvailable(getActivity()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemSelected2(View parent, ResponseItem responseItem, int position) {
        // The id passed to AirportSearchFragment.newInstance comes back as position, so only the
        // main phone-code button is handled here.
        if (position == R.id.btn_signup_phone_code) {
            phoneCodeButton.setText(responseItem.getPhoneCtryCd());
            for (ResponseItem item : countryItems) {
                String selectedCountry = responseItem.getPhoneCtryCd();
                // Every item with the same dialling code is compared and the loop does not stop,
                // so when several countries share a code the last one in countryItems becomes
                // selectedPhoneCountry.
                if (item.getPhoneCtryCd().equalsIgnoreCase(selectedCountry)) {
                    selectedPhoneCountry = item;
                }
            }
            updatePhoneLengthFilter();
        }
    }

    /**
     * On a status code of "200", ignoring case, it hands the response to loginHandler and notifies
     * the completion listener. Any other result shows the authentication-failure message.
     */
    private ResultListener<CustomerResponseDTO> customerCallback = new ResultListener<CustomerResponseDTO>() {
        @Override
        public void onError(ApiError error) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            customerDialog.dismiss();
            String errorMsg = loginHandler.getErrorMessage(error);
            if (errorMsg != null) {
                showErrorDialog(errorMsg);
            }
        }

        @Override
        public void onResult(CustomerResponseDTO result) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            customerDialog.dismiss();
            if (result != null && result.getCustomer() != null && result.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                loginHandler.handleLoginResponse(result);
                listener.onComplete();
            } else {
                showErrorDialog(getResources().getString(R.string.login_authentication_fail));
            }

        }
    };
    /**
     * Created once per fragment and reused, so each buildEnrollMemberDTO call overwrites the same
     * objects.
     */
    CustomerDTO customerDto = new CustomerDTO();
    ProfileDTO profileDto = new ProfileDTO();

    /**
     * Reads title, firstName, lastName, emailText and phoneNumber as stored by the last
     * validateForm run, together with the current consent widgets and the selections from the
     * pickers. It returns a new wrapper around the shared customer and profile objects.
     */
    public EnrollMemberDTO buildEnrollMemberDTO() {
        customerDto.setNationality(selectedCountry.getCtryCd());
        customerDto.setCommunicationLanguage("EN");
        customerDto.setChannel("QE_MOB");
        String target;
        // The stored value "trip" maps to "in/en". Any other value gets "/en" appended; for
        // example "ae" becomes "ae/en".
        if (AppPrefs.getCountryBasedUrl(getContext()).equalsIgnoreCase("trip")) {
            target =  "in/en";
        } else {
            target = AppPrefs.getCountryBasedUrl(getContext())+"/en";
        }
        customerDto.setSite(target);

        customerDto.setIsloyalty(isLoyalty);
        customerDto.setWhatsappSubscribeFlag(whatsappSwitch.isChecked());
        customerDto.setEuCitizen(euCitizen);
        customerDto.setCcFlag(creditCardFlag);
        customerDto.setSubscriptionStatus(subscriptionStatus);
        customerDto.setCvProgramGuideSubscribeFlag(accountStatementCheck.isChecked());
        customerDto.setMarketingPromoSubscribeFlag(marketingCheck.isChecked());
        customerDto.setPartnerPromoSubscribeFlag(partnerCheck.isChecked());

        // PNR and ticket number are sent only when a scan has set both; otherwise both go as empty
        // strings.
        if (pnr != null && ticketNumber != null) {
            customerDto.setPnr(pnr);
            customerDto.setTicketNumber(ticketNumber);
        }else{
            customerDto.setPnr("");
            customerDto.setTicketNumber("");
        }
        profileDto.setBirthDate(DateUtils.formatDate(dob));
        profileDto.setTitle(title);

        profileDto.setFirstName(firstName);
        profileDto.setLastName(lastName);
        EnrollMemberDTO enrollMemberDTO = new EnrollMemberDTO();

        PhoneDTO phoneDTO = new PhoneDTO();
        phoneDTO.setPhoneIntCode(phoneCodeButton.getText().toString());
        phoneDTO.setPhoneNumber(phoneNumber);
        // Falls back to IN when no picked country supplied a code, which includes the +91 default
        // set in setupAdapters.
        phoneDTO.setPhoneCountryCode(selectedPhoneCountry.getCtryCd() != null ? selectedPhoneCountry.getCtryCd() : "IN");

        EmailDTO emailDTO = new EmailDTO();
        emailDTO.setEmailId(emailText);

        ContactDTO contactDTO = new ContactDTO();
        contactDTO.setPhone(phoneDTO);
        contactDTO.setEmail(emailDTO);

        // A blank referral field is sent as an empty string rather than left unset.
        if (!TextUtils.isEmpty(referralField.getText().toString())) {
            customerDto.setReferralFFID(referralField.getText().toString());
        } else {
            customerDto.setReferralFFID("");
        }

        customerDto.setProfile(profileDto);
        customerDto.setContact(contactDTO);

        enrollMemberDTO.setCustomer(customerDto);
        return enrollMemberDTO;

    }

    private void submitRegistration(EnrollMemberDTO enrollMemberDTO) {
        // A fresh progress dialog is created for this request; both callbacks dismiss it.
        progressDialog = CircularProgressDialog.newInstance("Registration in progress...");
        progressDialog.setCancelable(false);

        dataHelper = DataHelper.getInstance(getActivity());
        ResultListener<CustomerResponseDTO> resultListener = new ResultListener<CustomerResponseDTO>() {
            @Override
            public void onResult(CustomerResponseDTO result) {
                CustomerDTO resultCustomer = result.getCustomer();
                // Success needs a customer object with status code "200", ignoring case. The info
                // dialog appears only when a user id came back, while the analytics events are
                // logged either way.
                if (resultCustomer != null && "200".equalsIgnoreCase(resultCustomer.getStatusCode())) {
                    if (resultCustomer.getUserId() != null) {
                        userId = resultCustomer.getUserId();
                        qcId = resultCustomer.getQcId();
                        showInfoDialog(qcId, userId, fullName);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("CV_Id", userId);
                    Map<String, Object> params = new HashMap<>();
                    params.put("CV_Id", userId);
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.USER_ID_KEY, userId, AnalyticsConstants.USER_ENROLLMENT_COMPLETED_LABEL);
                    MainActivity.logEvent(getContext(), "Registration_Successful", bundle, params);

                } else {
                    Toast.makeText(getActivity(), "Registration not successful", Toast.LENGTH_LONG).show();

                }
                progressDialog.dismiss();

            }

            @Override
            public void onError(ApiError error) {
                progressDialog.dismiss();
                // Error code 210 opens the duplicate-email dialog. N4034 with a message shows the
                // "unable to proceed" dialog, and any other code with a message shows it in the
                // error dialog. For example, a null code with a null message reaches the last
                // branch, where the empty check shows nothing.
                if (error.getErrorCode() != null && error.getErrorCode().equalsIgnoreCase("210")) {
                    showDialog(emailText);
                } else if (error.getErrorMessage() != null && !"210".equalsIgnoreCase(error.getErrorCode()) && "N4034".equalsIgnoreCase(error.getErrorCode())) {
                    showUnableDialog(error.getErrorMessage());
                } else if (error.getErrorMessage() != null && !"210".equalsIgnoreCase(error.getErrorCode()) && !"N4034".equalsIgnoreCase(error.getErrorCode())) {
                    showErrorDialog(error.getErrorMessage());
                } else {
                    String message = error.getErrorMessage();
                    if (!TextUtils.isEmpty(message)) {
                        showErrorDialog(error.getErrorMessage());
                    }
                }
            }
        };
        // A prefilled user does not trigger the enrolment request, although the progress dialog
        // below is still shown.
        if (!userPrefilled) {
            dataHelper.enrollMemberRegistration(enrollMemberDTO, resultListener, "quickregistration");

        }
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    // The entered email is already registered
    private void showDialog(String email) {
        (currentDialog = RetrieveCvIdDialog.newInstance(email)).setCancelable(false);
        // Stored in the static currentDialog as well as shown.
        currentDialog.show(getChildFragmentManager(), QuickEnrolmentFragment.class.getSimpleName());
    }

    void showUnableDialog(String title) {
        if (getContext() == null) {
            return;
        }

        AlertDialogFragment dialog = AlertDialogFragment.
                newCustomTitleInstance(AlertDialogFragment.DialogType.SINGLE, "We're unable to proceed", title, "close", false, true);

        dialog.show(getChildFragmentManager(), "dialog");
        dialog.setCancelable(false);

    }

    /**
     * Written by validateForm and read by buildEnrollMemberDTO and the success dialog.
     */
    private String title, firstName, lastName, fullName;

    private void clearNameFields() {
        // Used after a scan fails to parse, so that half-filled names are not left behind.
        firstNameField.setText("");
        lastNameField.setText("");

    }

    private void focusFirstName() {
        firstNameField.requestFocus();

        // Runs after the country list loads so that the +91 default immediately limits the mobile
        // field to ten characters.
        updatePhoneLengthFilter();
    }

    private void updatePhoneLengthFilter() {

        // +91 limits the mobile field to 10 characters and puts the pincode keyboard in capitals;
        // any other code allows 20 characters and plain text. A LengthFilter truncates input
        // beyond the limit, including pasted or set text.
        int maxLen = 20;
        if (phoneCodeButton.getText().equals("+91")) {
            maxLen = 10;
            pincodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            pincodeField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLen);
        mobileField.setFilters(fArray);
    }

    private boolean isWhatsappOnlyChecked() {
        // True only when the WhatsApp switch is on and all three consent boxes are off, which is
        // the state both consent listeners undo.
        return !marketingCheck.isChecked() && !partnerCheck.isChecked() && !accountStatementCheck.isChecked() && whatsappSwitch.isChecked();
    }

    private void disableGenderRadios() {
        // Disables every child of the group, which are taken to be the radio buttons.
        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            genderGroup.getChildAt(i).setEnabled(false);
        }
    }

    private void enableGenderRadios() {
        for (int i = 0; i < genderGroup.getChildCount(); i++) {
            genderGroup.getChildAt(i).setEnabled(true);
        }
    }

    private void disableTransGenderRadios() {
        for (int i = 0; i < transGenderGroup.getChildCount(); i++) {
            transGenderGroup.getChildAt(i).setEnabled(false);
        }
    }

    private void enableTransGenderRadios() {
        for (int i = 0; i < transGenderGroup.getChildCount(); i++) {
            transGenderGroup.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Acknowledging a name, email, phone or referral error hides the keyboard. The country field
     * keeps its value, since none of these errors is about it.
     */
    private void showCountryErrorDialog(String message) {
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        dialog.setCancelable(false);
        dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {

            @Override
            public void onPositiveClick() {
                hideKeyboard();

            }

            @Override
            public void onNeutralClick() {
            }

            @Override
            public void onNegativeClick() {

            }
        });
        dialog.show(getChildFragmentManager(), "dialog");

    }

    private void showCountryDialog(String message) {
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        dialog.setCancelable(false);
        dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {

            @Override
            public void onPositiveClick() {
                // Closing the dialog clears the country text again, in case it was retyped while
                // the dialog was open.
                countryText = "";
                countryField.setText("");

            }

            @Override
            public void onNeutralClick() {
            }

            @Override
            public void onNegativeClick() {

            }
        });
        dialog.show(getChildFragmentManager(), "dialog");

    }

    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since there is no window token to pass.
        if (requireActivity().getCurrentFocus() != null)
        imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void resetHintColors() {
        // Resets the red hints from a previous failed submit before validateForm marks the current
        // failures; the referral hint is handled inside validateForm itself.
        firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        emailField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        mobileField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
        dobField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));
    }

    /**
     * Reads every field into the shared state fields, runs all the checks without stopping at the
     * first failure and collects one bullet line per problem. When anything fails it shows the
     * combined message through the host activity. It returns whether the form passed.
     */
    private boolean validateForm() {

        formValid = true;
        Pattern pattern = Pattern.compile("(?!.*(.)\\1{2})^[a-zA-Z.,()-]*", Pattern.CASE_INSENSITIVE);

        resetHintColors();
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("Sorry, we could not complete your registration. Please find the reasons below:" + "\n");
        // The selected title is turned into its code. Unknown text, including the "Select Title"
        // placeholder, becomes an empty string.
        title = toSalutationCode(titleSpinner.getSelectedItem().toString());
        firstName = firstNameField.getText().toString();
        lastName = lastNameField.getText().toString();
        // For example, title "Mr" with names "X" and "Y" gives "Mr. X Y", which becomes the button
        // label of the success dialog.
        fullName = title + ". " + firstName + " " + lastName;
        emailText = emailField.getText().toString().trim();
        // All spaces are removed before checking, so "98765 4321" becomes "987654321", nine
        // digits, and fails the +91 length check.
        phoneNumber = mobileField.getText().toString().replace(" ", "").trim();
        addressText = streetField.getText().toString();
        nationalityText = nationalityField.getText().toString();
        countryText = countryField.getText().toString();
        stateTextValue = stateField.getText().toString();
        cityTextValue = cityField.getText().toString();
        pincode = pincodeField.getText().toString();
        dobText = dobField.getText().toString();
        // Any state other than male checked, including nothing checked, maps to F; the transgender
        // group gives U for the undisclosed option and X otherwise.
        gender = (genderGroup.getCheckedRadioButtonId() == R.id.radio_male) ? "M" : "F";
        transGender = (transGenderGroup.getCheckedRadioButtonId() == R.id.radio_undisclose) ? "U" : "X";

        if (title == "MASTER") {
            title = "MSTR";
        }

        // Compared with the exact display text, so this placeholder must match the first entry of
        // the salutation array.
        if (titleSpinner.getSelectedItem().toString().equals("Select Title")) {
            errorMessage.append("* " + getResources().getString(R.string.sign_up_title_required) + "\n");
            formValid = false;
        }
        if (firstName.equals("")) {
            firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_valid_first_name) + "\n");
            formValid = false;
        } else if (firstName.startsWith(" ") || firstName.endsWith(" ")) {
            firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.error_message) + "\n");
            formValid = false;
        } else if (firstName.contains("  ")) {
            firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.error_message) + "\n");
            formValid = false;
        }
        if (lastName.equals("")) {
            lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_valid_last_name) + "\n");
            formValid = false;
        } else if (lastName.startsWith(" ") || lastName.endsWith(" ")) {
            lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.error_message_last) + "\n");
            formValid = false;
        } else if (lastName.contains("  ")) {
            lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.error_message_last) + "\n");
            formValid = false;
        }else if (lastNameField.getText().toString().trim().length()<2){
            lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_last_name_length) + "\n");
            formValid = false;
        }
        if (emailText.equals("")) {
            emailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_empty_email) + "\n");
            formValid = false;
        } else if (!emailText.matches(emailPattern)) {
            emailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_valid_email) + "\n");
            formValid = false;
        }

        if (phoneNumber.equals("")) {
            mobileField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_empty_mobile) + "\n");
            formValid = false;
        } else if (phoneCodeButton.getText().equals("+91") && phoneNumber.length() != 10) {
            mobileField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            errorMessage.append("* " + getResources().getString(R.string.sign_up_valid_mobile) + "\n");
            formValid = false;
        }

        // The date-of-birth and referral rules run only for loyalty enrolment.
        if (isLoyalty) {

            Calendar dobThresh = Calendar.getInstance();
            dobThresh.add(Calendar.YEAR, -18);

            if (dobText.equals("") || dobText.equalsIgnoreCase("DATE OF BIRTH")) {

                dobField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                errorMessage.append("* " + getResources().getString(R.string.sign_up_dob) + "\n");
                formValid = false;

            }

            if (!dobText.equals("") && !dobText.equalsIgnoreCase("DATE OF BIRTH")) {

                // The threshold is now minus 18 years, and a birth date after it fails. For
                // example, someone born 17 years ago fails, while someone born 18 years ago on an
                // earlier date passes.
                if (dobThresh.before(dob)) {
                    dobField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                    errorMessage.append("* " + getResources().getString(R.string.sign_up_valid_dob) + "\n");
                    formValid = false;
                }
            }

            // An empty referral passes; otherwise it must be exactly 9 characters, so 8 or 10
            // characters fail.
            if (referralField.getText().length() > 0 && referralField.getText().length() != 9) {
                referralField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                errorMessage.append("* " + getResources().getString(R.string.error_referral_id_quick) + "\n");
                formValid = false;
            } else {
                referralField.setHintTextColor(getResources().getColor(R.color.vistara_text_hint_grey));

            }

        }

        // newsletterCheck must be ticked, and its failure message is the terms-and-conditions
        // text.
        if (!newsletterCheck.isChecked()) {
            errorMessage.append("* " + getResources().getString(R.string.booking_pax_terms_and_conditions) + "\n");
            formValid = false;
        }

        // The header line means errorMessage is never empty, so formValid alone decides. The cast
        // requires the host activity to be a SignupActivity, and any other host throws
        // ClassCastException.
        if (!TextUtils.isEmpty(errorMessage.toString())) {
            if (!formValid) {
                ((SignupActivity) getActivity()).showErrorDialog(errorMessage.toString());
            }
        }

        return formValid;
    }

    @Override
    public void onCalendarChanged(Calendar cal) {
        // Shows the date as day/month/year and keeps the Calendar itself for the age check and the
        // payload.
        String format = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateString = sdf.format(cal.getTime());
        dobField.setText(dateString);
        dob = cal;
    }

    /**
     * Removes the trailing dot from the known titles; for example, "Mrs." becomes "Mrs" and any
     * other text becomes "".
     */
    private String toSalutationCode(String name) {
        switch (name) {
            case "Mr.":
                return "Mr";
            case "Ms.":
                return "Ms";
            case "Mrs.":
                return "Mrs";
            case "Dr.":
                return "Dr";
            case "Mx.":
                return "Mx";
            default:
                return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the scan request started from the barcode button; other request codes fall
        // through untouched.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                boolean parsed = false;
                if (data != null) {
                    try {
                        // Scanned boarding pass: name as LAST/FIRST, then PNR and ticket number
                        String barcodeText = data.getStringExtra("value");
                        // The text is split on whitespace. The first token loses its first two
                        // characters and is split on "/" into last and first name; for example,
                        // "M1LAST/FIRST" gives "LAST" and "FIRST". The second token loses its
                        // first character to become the PNR, and characters 2 to 14 of the eighth
                        // token become the ticket number.
                        String[] bcpStringBr = barcodeText.split("\\s+");
                        String strName = bcpStringBr[0];
                        String bcpName = TextUtils.substring(strName, 2, strName.length());

                        String[] arrayNamesList = bcpName.split("/");

                        firstNameField.setText(arrayNamesList[1]);
                        lastNameField.setText(arrayNamesList[0]);

                        pnr = TextUtils.substring(bcpStringBr[1], 1, bcpStringBr[1].length());
                        ticketNumber = TextUtils.substring(bcpStringBr[7], 2, 15);
                        parsed = true;
                    } catch (Exception ex) {
                    }
                }
                // A missing extra, too few tokens, no slash or a short eighth token all throw
                // inside the try, so parsed stays false and the name fields are cleared.
                if (!parsed) {
                    showErrorDialog(getResources().getString(R.string.retro_claim_form_invalid_barcode));
                    clearNameFields();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private ImageView barcodeButton;

}
