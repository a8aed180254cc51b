/*
 * Builds and runs one collapsible form section for an adult passenger: title, names,
 * frequent-flyer number and optional passport details. Each constructor calls setupLayout, which
 * loads the country lists, binds views, builds spinner adapters and wires listeners, in that
 * order, because the adapters read the lists and the listeners read the bound views. As the user
 * edits, the listeners keep the heading text and colour, the gender choice and the chosen country
 * codes in fields. The host then calls isFormValid to flag errors and buildPassenger to turn the
 * form into a Passenger. Dates show as dd/MM/yyyy on screen and are sent as yyyy-MM-dd.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.BookingFragment;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.mbe.Passenger;
import com.valvovia.tsal.dto.mbe.fbModel.FaceBookUserData;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PhoneDetail;
import com.valvovia.tsal.dto.staticData.PartnerInfo;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.CountryDetails;
import com.valvovia.tsal.models.User;

import app.ui.adapters.StringSpinnerAdapter;

import app.menu.callbacks.CalendarListener;
import app.menu.callbacks.ChildSectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

import app.database.schema.VistaraDbHelper;

import crypto.RsaKeyHelper;

import app.dialog2.DatePickerFragment;

/**
 * A LinearLayout that inflates its own child views. Most of its state is kept in the fields below,
 * which the listeners update, rather than read back from the views when needed.
 */
public class MBEAdultDetails extends LinearLayout {
    /**
     * Labels for the title spinner, loaded from a resource array in bindViews. Position 0 is
     * treated as "nothing chosen" by isFormValid, and the title listener and prefillFromProfile
     * both rely on fixed positions in this array.
     */
    private String[] salutations;
    private Spinner titleSpinner;
    private Spinner countrySpinner;
    private EditText dobInput;
    private EditText firstNameInput;
    private EditText middleNameInput;
    private EditText lastNameInput;
    private EditText ffpInput;

    private TextView headingView;

    private Context context;
    private ChildSectionListener expandListener;
    private LinearLayout detailsLayout;
    private LinearLayout headingLayout;

    private boolean passportEnabled;
    private LinearLayout passportContainer;
    private LinearLayout addPassportLayout;
    private Spinner passportNationalitySpinner;
    private Spinner passportIssuingSpinner;
    private EditText passportNumberInput;
    private EditText passportExpiryInput;
    private RadioGroup genderGroup;
    private RadioButton genderUnspecifiedButton;
    private RadioButton genderUndisclosedButton;
    private RadioGroup transGenderGroup;
    private CheckBox passportCheckBox;

    private CheckBox firstNameCheckBox;

    /**
     * Parallel arrays: the entry at a given spinner position in airlineNames is shown, and the
     * entry at the same position in airlineCodes is sent with the FFP number.
     */
    private String[] airlineCodes;
    private String[] airlineNames;

    private PartnerInfo partnerInfo = new PartnerInfo();
    private ArrayList<String> phoneCodes = new ArrayList<>();

    /**
     * nationalities and countryNames each get a placeholder at index 0, but nationalityCodes and
     * issuingCountryCodes do not. A spinner position p therefore maps to code index p - 1.
     */
    private ArrayList<String> nationalities = new ArrayList<>();
    private ArrayList<String> countryNames = new ArrayList<>();
    private ArrayList<String> issuingCountryCodes = new ArrayList<>();
    private ArrayList<String> nationalityCodes = new ArrayList<>();

    private StringSpinnerAdapter salutationAdapter;
    private StringSpinnerAdapter airlineAdapter;
    private StringSpinnerAdapter nationalityAdapter;
    private StringSpinnerAdapter issuingCountryAdapter;

    /**
     * Shown in the "Adult n" heading whenever no name has been typed.
     */
    private int passengerIndex = 0;
    private VistaraDbHelper staticDataStore;
    private MBEMainActivity mainActivity;
    /**
     * Holds the chosen nationality code, or an empty string when the placeholder row is selected.
     * It starts as the placeholder label, and the spinner listener replaces it.
     */
    private String nationality = "Nationality";
    private String issuingCountry = "Issuing Country";
    private FaceBookUserData facebookData;
    /**
     * Holds the label text of the checked gender radio button, not a code. getSelectedGender turns
     * it into a one-letter code.
     */
    private String selectedGender = "";

    /**
     * Format of the text in the DOB and expiry fields. The picker callbacks write in this format,
     * and buildPassenger parses it back, so the two must stay the same.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    /**
     * Set by the host through setFirstPassenger. When the single-name box is unchecked, this flag
     * decides whether the signed-in user's last name is filled back in.
     */
    private boolean firstPassenger = false;

    private ImageView arrowImage;

    /**
     * Called by the date picker with the chosen day. It writes that day into the expiry field in
     * display format.
     */
    CalendarListener expiryCallback = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            passportExpiryInput.setText(displayDateFormat.format(calendar.getTime()));
        }
    };

    CalendarListener dobCallback = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            dobInput.setText(displayDateFormat.format(calendar.getTime()));
        }
    };

    /**
     * Output format for the dates placed in PassportDetails.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * passportEnabled must be set before setupLayout, because bindViews reads it to decide whether
     * to show the passport section and the single-name checkbox. The other fields set afterwards
     * are only read later, by listeners.
     */
    public MBEAdultDetails(Context context, FaceBookUserData faceBookData, ChildSectionListener listener, int position, boolean passportEnabled) {
        super(context);
        this.passportEnabled = passportEnabled;
        setupLayout(context);
        this.context = context;
        facebookData = faceBookData;
        expandListener = listener;
        passengerIndex = position;
    }

    /**
     * The constructor used when the view comes from XML. passportEnabled stays false here and
     * passengerIndex stays 0, so the passport section is never revealed and the empty heading
     * reads "Adult 0".
     */
    public MBEAdultDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        setupLayout(context);
        this.context = context;

    }

    private void init(Context context, AttributeSet attrs) {
    }

    /**
     * getCountryCodes must run before setupAdapters, because the nationality and issuing-country
     * adapters are built from the lists it fills.
     */
    private void setupLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.widget_mbe_adult_details, this);
        getCountryCodes();
        bindViews();
        setupAdapters();


        // Tapping the heading first asks the listener to collapse every section, then toggles this
        // one. That way only one section stays open at a time.
        headingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandListener != null)
                    expandListener.collapseAll();
                toggleDetailsVisibility();
            }
        });

        if (countrySpinner != null) {
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Each spinner listener shrinks the text of the shown item to 14. The check
                    // guards against the spinner having no child view yet.
                    if ((TextView) adapterView.getChildAt(0) != null)
                        ((TextView) adapterView.getChildAt(0)).setTextSize(14);

                    // The FFP hint becomes the partner programme name at the same position as the
                    // chosen airline, plus " (Optional)". This assumes the partner FFP name list
                    // lines up with the airline list.
                    if (partnerInfo != null) {
                        ffpInput.setHint(partnerInfo.getFfpName().get(pos) + " (Optional)");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        passportNationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if ((TextView) adapterView.getChildAt(0) != null)
                    ((TextView) adapterView.getChildAt(0)).setTextSize(14);

                // Position 0 is the placeholder, so the code is empty. For example, position 3
                // reads nationalityCodes index 2.
                nationality = position > 0 ? nationalityCodes.get(position - 1) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        passportIssuingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if ((TextView) adapterView.getChildAt(0) != null)
                    ((TextView) adapterView.getChildAt(0)).setTextSize(14);

                // The same offset as for nationality: position p reads issuingCountryCodes index p
                // - 1, and position 0 gives an empty code.
                issuingCountry = position > 0 ? issuingCountryCodes.get(position - 1) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        passportExpiryInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPassportExpiryPicker();
            }
        });

        dobInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDobPicker();
            }
        });

        // The two gender groups each hold a listener that clears the other group, so at most one
        // button is checked across both.
        genderGroup.setOnCheckedChangeListener(genderListener);
        transGenderGroup.setOnCheckedChangeListener(transGenderListener);

        passportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                passportContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });

        firstNameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means single-name mode: the whole name goes in the first-name field, and
                // the middle and last fields are emptied, disabled and greyed. Emptying them also
                // fires nameWatcher, which this branch then overrides with its own heading.
                if (isChecked) {
                    firstNameInput.setVisibility(VISIBLE);
                    firstNameInput.setHint("Passenger Name");

                    lastNameInput.setEnabled(false);
                    middleNameInput.setEnabled(false);
                    lastNameInput.setText("");
                    middleNameInput.setText("");

                    lastNameInput.setHintTextColor(getResources().getColor(R.color.vistara_text_grey));
                    lastNameInput.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
                    middleNameInput.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));

                    headingView.setText(firstNameInput.getText().toString().toUpperCase());
                    // replaceAll makes one pass over pairs of spaces. Four spaces become two, not
                    // one, before trim strips only the ends.
                    String name = firstNameInput.getText().toString().replaceAll("  ", " ").trim();
                    name = TextUtils.isEmpty(name) ? "Adult " + passengerIndex : name;
                    headingView.setText(name.toUpperCase());
                } else {
                    lastNameInput.setEnabled(true);
                    middleNameInput.setEnabled(true);

                    String hint = passportEnabled ? "First Name(as in passport)" : "First Name";
                    firstNameInput.setHint(hint);
                    User user = VistaraApplication.getCurrentUser();
                    // The last name is restored only for the first passenger in guest mode, when a
                    // current user exists and has a non-empty last name. Otherwise the field is
                    // left empty.
                    String lastName = (firstPassenger && MainActivity.isGuestMode && user != null && !user.getLastName().isEmpty()) ? user.getLastName() : "";
                    lastNameInput.setText(lastName);
                    if (!middleNameInput.getText().toString().isEmpty())
                        middleNameInput.setText("");

                    String name = (firstNameInput.getText().toString() + " " + middleNameInput.getText().toString() + " " + lastNameInput.getText().toString()).replaceAll("  ", " ").trim();
                    name = TextUtils.isEmpty(name) ? "Adult " + passengerIndex : name;
                    headingView.setText(name.toUpperCase());


                    lastNameInput.setEnabled(true);
                    middleNameInput.setEnabled(true);
                    // The solid white colour is replaced at once by the border drawable, because
                    // setBackgroundResource swaps the whole background.
                    lastNameInput.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                    middleNameInput.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                    lastNameInput.setBackgroundResource(R.drawable.mbe_grey_border);
                    middleNameInput.setBackgroundResource(R.drawable.mbe_grey_border);

                }
                // The heading turns grey after either branch. This replaces the purple or red that
                // nameWatcher set while the fields were being changed.
                headingView.setTextColor(getResources().getColor(R.color.vistara_text_grey));

            }
        });

    }

    private void toggleDetailsVisibility() {
        RotateAnimation anim = null;

        // Only GONE counts as collapsed. An INVISIBLE details layout takes the collapse branch.
        if (detailsLayout.getVisibility() == View.GONE) {
            MainActivity.expand(detailsLayout);
            // The pivot is relative to the arrow's own size, so it turns about its centre.
            // Expanding turns it 0 to 180 and collapsing turns it 180 to 360, which leaves it
            // upright again; setFillAfter keeps the end angle.
            anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            MainActivity.collapse(detailsLayout);
            anim = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        anim.setDuration(500);
        anim.setFillAfter(true);
        arrowImage.startAnimation(anim);
    }

    /**
     * Looks up every child view by id. It must run after inflation in setupLayout and before
     * setupAdapters, which sets adapters on these views.
     */
    private void bindViews() {

        detailsLayout = (LinearLayout) findViewById(R.id.mbe_adult_hidden);
        headingLayout = (LinearLayout) findViewById(R.id.mbe_adult_heading);
        titleSpinner = (Spinner) findViewById(R.id.mbe_adult_title);
        firstNameInput = (EditText) findViewById(R.id.mbe_adult_firstname);
        middleNameInput = (EditText) findViewById(R.id.mbe_adult_middlename);
        lastNameInput = (EditText) findViewById(R.id.mbe_adult_lastname);
        countrySpinner = (Spinner) findViewById(R.id.mbe_adult_countryspinner);
        ffpInput = (EditText) findViewById(R.id.mbe_adult_ffp);

        passportContainer = (LinearLayout) findViewById(R.id.ll_mbe_adult_passport_details_container);
        addPassportLayout = (LinearLayout) findViewById(R.id.ll_mbe_adult_add_passport_details);
        passportNationalitySpinner = (Spinner) findViewById(R.id.mbe_adult_passport_nationality);
        passportIssuingSpinner = (Spinner) findViewById(R.id.mbe_adult_passport_issuing_country);
        genderUnspecifiedButton = (RadioButton) findViewById(R.id.rb_adult_gender_unspecified);
        genderUndisclosedButton = (RadioButton) findViewById(R.id.rb_adult_gender_undisclosed);
        passportNumberInput = (EditText) findViewById(R.id.mbe_adult_passport_number);
        passportExpiryInput = (EditText) findViewById(R.id.mbe_adult_passport_expiry);
        dobInput = (EditText) findViewById(R.id.mbe_adult_dob);
        passportCheckBox = (CheckBox) findViewById(R.id.cb_mbe_adult);
        genderGroup = (RadioGroup) findViewById(R.id.rg_adult_gender);
        transGenderGroup = (RadioGroup) findViewById(R.id.rg_trans_gender);

        // Clearing both groups starts the form with no gender chosen, so isFormValid fails for
        // passport entries until one is picked.
        genderGroup.clearCheck();
        transGenderGroup.clearCheck();

        salutations = getResources().getStringArray(R.array.salutations_adult);
        headingView = (TextView) findViewById(R.id.mbe_3b_heading);
        arrowImage = (ImageView) findViewById(R.id.mbe_3b_details_arrow);


        lastNameInput.addTextChangedListener(nameWatcher);
        firstNameInput.addTextChangedListener(nameWatcher);
        middleNameInput.addTextChangedListener(nameWatcher);

        firstNameCheckBox = (CheckBox) findViewById(R.id.mbe_First_Name_Checkbox);

        // Assigned here from getContext because the constructors set this.context only after
        // setupLayout returns, and setupAdapters, which runs before that, needs it.
        context = getContext();
        staticDataStore = VistaraDbHelper.getInstance(context);
        if (context != null)
            partnerInfo = staticDataStore.getPartnerInfo();

        // The cast fails with ClassCastException unless the host context is an MBEMainActivity.
        // The date pickers depend on it for departureDate and the fragment manager.
        mainActivity = (MBEMainActivity) context;

        // With passports off, these views keep the visibility set in the layout.
        if (passportEnabled) {
            addPassportLayout.setVisibility(View.VISIBLE);
            firstNameCheckBox.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The allowed birth dates run from 100 years to 12 years before departure. For a departure on
     * any given day, the picker opens on that same day 12 years earlier, the youngest allowed age.
     * The dialog cannot be dismissed without choosing.
     */
    public void showDobPicker() {
        Calendar minCal = Calendar.getInstance();
        minCal.setTime(mainActivity.departureDate);

        minCal.add(Calendar.YEAR, -100);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(mainActivity.departureDate);
        maxCal.add(Calendar.YEAR, -12);

        long minDate = minCal.getTimeInMillis();
        long maxDate = maxCal.getTimeInMillis();
        long defaulDate = maxCal.getTimeInMillis();

        DatePickerFragment fragment = DatePickerFragment.newInstanceWithListener(minDate, maxDate, defaulDate, dobCallback);
        fragment.show(mainActivity.getSupportFragmentManager(), "DatePicker");
        fragment.setCancelable(false);

    }

    /**
     * A passport must be valid from the departure date up to 80 years after it. The picker opens
     * on the departure date itself.
     */
    public void showPassportExpiryPicker() {
        Calendar minCal = Calendar.getInstance();
        minCal.setTime(mainActivity.departureDate);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(mainActivity.departureDate);
        maxCal.add(Calendar.YEAR, 80);

        long minDate = minCal.getTimeInMillis();
        long maxDate = maxCal.getTimeInMillis();
        long defaulDate = minCal.getTimeInMillis();

        DatePickerFragment fragment = DatePickerFragment.newInstanceWithListener(minDate, maxDate, defaulDate, expiryCallback);
        fragment.show(mainActivity.getSupportFragmentManager(), "DatePicker");
        fragment.setCancelable(false);

    }

    /**
     * Copies the form into a new Passenger. Empty text fields are skipped rather than set to "",
     * and passport details are attached only when passports are enabled and the passport box is
     * ticked. Parse failures show a toast but still return the passenger, with that date missing.
     */
    public Passenger buildPassenger() {
        Passenger passenger = new Passenger();
        PhoneDetail adultPhoneDetails = new PhoneDetail();
        PhoneDetail infantPhoneDetails = new PhoneDetail();
        ArrayList<Passenger> passengers = new ArrayList<>();

        // The passenger type and traveller code come from static fields of BookingFragment, so
        // they match whatever that class holds when this runs.
        passenger.setPaxType(BookingFragment.accountType);
        passenger.setTravellerCode(BookingFragment.adultCode);
        passenger.setTitle(getSelectedTitleCode());

        passenger.setNameCheckBox(isFirstNameChecked());

        if (firstNameInput.getText().toString().length() > 0)
            passenger.setFirstName(firstNameInput.getText().toString());

        if (lastNameInput.getText().toString().length() > 0)
            passenger.setLastName(lastNameInput.getText().toString());

        if (middleNameInput.getText().toString().length() > 0)
            passenger.setMiddleName(middleNameInput.getText().toString());

        if (ffpInput.getText().toString().length() > 0) {
            passenger.setFfpNo(ffpInput.getText().toString());
            // The airline code is read at the airline spinner's position, which relies on
            // airlineCodes and airlineNames being parallel arrays.
            passenger.setAirlinesCode(airlineCodes[countrySpinner.getSelectedItemPosition()]);
        }

        if (passportEnabled && passportCheckBox.isChecked()) {
            PassportDetails passengerPassportDetails = new PassportDetails();

            try {
                // The DOB is not checked for emptiness first. Empty text makes parse throw
                // ParseException, which shows the DOB toast and leaves the date unset.
                passengerPassportDetails.setDateOfBirth(isoDateFormat.format(displayDateFormat.parse(dobInput.getText().toString())));
            } catch (ParseException e) {
                Toast.makeText(mainActivity, "Could not parse DOB", Toast.LENGTH_SHORT).show();
            }

            try {
                if (!TextUtils.isEmpty(passportExpiryInput.getText().toString()))
                    passengerPassportDetails.setExpiryDate(isoDateFormat.format(displayDateFormat.parse(passportExpiryInput.getText().toString())));
            } catch (ParseException e) {
                Toast.makeText(mainActivity, "Could not parse expiry date", Toast.LENGTH_SHORT).show();
            }

            if (!TextUtils.isEmpty(nationality))
                passengerPassportDetails.setNationality(nationality);
            if (!TextUtils.isEmpty(issuingCountry))
                passengerPassportDetails.setIssuingCountry(issuingCountry);
            passengerPassportDetails.setGender(getSelectedGender());
            if (!TextUtils.isEmpty(passportNumberInput.getText().toString()))
                passengerPassportDetails.setPassportNumber(RsaKeyHelper.Companion.encryptWithStoredKey(passportNumberInput.getText().toString()));

            passenger.setPassportDetails(passengerPassportDetails);
        }

        return passenger;
    }

    /**
     * Does nothing if the details are already showing, so a second call cannot fold them shut
     * again.
     */
    public void expandDetails() {
        if (detailsLayout.getVisibility() == View.GONE)
            toggleDetailsVisibility();
    }

    /**
     * Fills the form from one of three sources, in priority order: the signed-in user, then the
     * Facebook data, and otherwise clears the form. isChecked false always takes the clearing
     * branch.
     */
    public void prefillFromProfile(boolean isChecked) {
        if (VistaraApplication.getCurrentUser() != null && isChecked) {

            User user = VistaraApplication.getCurrentUser();

            firstNameInput.setText(user.getFirstName());
            // In single-name mode the last name stays empty and the heading shows the first name
            // only.
            lastNameInput.setText(firstNameCheckBox.isChecked() ? "" : user.getLastName());
            ffpInput.setText(user.getFfpNumber());

            setTitle(firstNameCheckBox.isChecked() ? user.getFirstName() : (user.getFirstName() + " " + user.getLastName()));

            String userTitle = user.getTitle();

            // These spinner positions must match the order of the salutations array. The switch is
            // on a String, so a null title would throw NullPointerException.
            switch (userTitle) {
                case "DR":
                    titleSpinner.setSelection(4);
                    break;
                case "MR":
                    titleSpinner.setSelection(1);
                    break;
                case "MRS":
                    titleSpinner.setSelection(2);
                    break;
                case "MX":
                    titleSpinner.setSelection(6);
                    break;
                case "MS":
                    titleSpinner.setSelection(3);
                    break;
                case "PROFESSOR":
                    titleSpinner.setSelection(5);
                    break;
                default:
                    titleSpinner.setSelection(0);
                    break;
            }

            // pre-select airline code
            String airlinecode = "UK";
            // positionOf gives a negative value when the fixed code is not in the adapter, and the
            // selection is then left unchanged.
            int airlinePosition = airlineAdapter.positionOf(airlinecode);
            if (airlinePosition >= 0) {
                countrySpinner.setSelection(airlinePosition);
            }

        } else if (facebookData != null && isChecked) {
            // The name is split on single spaces, and only the first two parts are used. For
            // example, "Ann Marie Lee" gives first name "Ann" and last name "Marie".
            String[] names = facebookData.getUserName().split(" ");
            firstNameInput.setText(names[0]);
            if (names.length > 1 && !TextUtils.isEmpty(names[1]))
                lastNameInput.setText(names[1]);
            setTitle(names.length > 1 ? names[0] + " " + names[1] : names[0]);
        } else {
            if (VistaraApplication.getCurrentUser() != null && !isChecked) {
                firstNameCheckBox.isChecked();
            }
            // The fixed heading "Adult 1" is used whatever passengerIndex is. nameWatcher then
            // replaces it with "Adult n" once the name fields are cleared below.
            setTitle("Adult 1");

            firstNameInput.setText(null);
            lastNameInput.setText(null);
            ffpInput.setText(null);
            titleSpinner.setSelection(0);
            countrySpinner.setSelection(0);
        }
    }

    private void setupAdapters() {

        // If the resource array is missing, the title spinner gets no adapter.
        // getSelectedTitleCode would then have no selected item.
        if (salutations != null) {
            salutationAdapter = new StringSpinnerAdapter(context, salutations);
            titleSpinner.setAdapter(salutationAdapter);
        }

        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if ((TextView) adapterView.getChildAt(0) != null) {
                    ((TextView) adapterView.getChildAt(0)).setTextSize(14);
                }

                // preselect and lock the gender groups according to the chosen salutation
                switch (pos) {
                    default:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        enableGenderChildren();
                        enableTransGenderChildren();
                        break;

                    case 1:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        // check fires genderListener, which records the label in selectedGender
                        // and clears the other group. Clearing both groups first means no stale
                        // choice survives in either one.
                        genderGroup.check(R.id.rb_adult_gender_male);
                        disableGenderChildren();
                        disableTransGenderChildren();
                        break;

                    case 2:
                    case 3:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.rb_adult_gender_female);
                        disableGenderChildren();
                        disableTransGenderChildren();
                        break;

                    case 4:
                    case 5:
                        transGenderGroup.clearCheck();
                        genderGroup.clearCheck();
                        genderGroup.check(R.id.rb_adult_gender_male);
                        enableGenderChildren();
                        disableTransGenderChildren();
                        break;

                    case 6:
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        // This checks a button in the second group, so transGenderListener runs
                        // and clears the first group.
                        transGenderGroup.check(R.id.rb_adult_gender_undisclosed);
                        enableGenderChildren();
                        enableTransGenderChildren();
                        break;

                }

                // The heading turns purple after any title choice, undoing the red that
                // isFormValid may have set.
                headingView.setTextColor(getResources().getColor(R.color.vistara_purple));
            }

            // These helpers enable or disable every child of a group. The group itself and its
            // checked state are left alone, so a locked group still reports its preset choice.
            private void disableTransGenderChildren() {
                for (int i = 0; i < transGenderGroup.getChildCount(); i++) {
                    View view = transGenderGroup.getChildAt(i);
                    view.setEnabled(false);
                }
            }

            private void enableTransGenderChildren() {
                for (int i = 0; i < transGenderGroup.getChildCount(); i++) {
                    View view = transGenderGroup.getChildAt(i);
                    view.setEnabled(true);
                }
            }

            private void disableGenderChildren() {
                for (int i = 0; i < genderGroup.getChildCount(); i++) {
                    View view = genderGroup.getChildAt(i);
                    view.setEnabled(false);
                }
            }

            private void enableGenderChildren() {
                for (int i = 0; i < genderGroup.getChildCount(); i++) {
                    View view = genderGroup.getChildAt(i);
                    view.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Without partner data, a single fallback airline is used, so both arrays have length 1
        // and the spinner holds one entry.
        if (partnerInfo != null) {
            airlineCodes = new String[partnerInfo.getAirlineCodes().size()];
            partnerInfo.getAirlineCodes().toArray(airlineCodes);
            airlineNames = new String[partnerInfo.getAirlineNames().size()];
            partnerInfo.getAirlineNames().toArray(airlineNames);

            airlineAdapter = new StringSpinnerAdapter(context, airlineNames);
        } else {
            airlineCodes = new String[]{"UK"};
            airlineNames = new String[]{"Vistara"};

            airlineAdapter = new StringSpinnerAdapter(context, airlineNames);
        }

        countrySpinner.setAdapter(airlineAdapter);
        if (nationalities != null) {
            nationalityAdapter = new StringSpinnerAdapter(context, nationalities.toArray(new String[nationalities.size()]));
            passportNationalitySpinner.setAdapter(nationalityAdapter);
        }
        if (countryNames != null) {
            issuingCountryAdapter = new StringSpinnerAdapter(context, countryNames.toArray(new String[countryNames.size()]));
            passportIssuingSpinner.setAdapter(issuingCountryAdapter);
        }
    }

    /**
     * Checks the title, then the names according to the single-name box, then the passport fields.
     * Name checks keep going so that every bad field gets a red hint, while the passport checks
     * return false at the first gap. The heading is reset to purple first, so it ends red only if
     * some check fails.
     */
    public boolean isFormValid() {

        headingView.setTextColor(getResources().getColor(R.color.vistara_purple));

        String firstName = firstNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        boolean valid = true;

        // check for valid title
        boolean spinnerFilled = (titleSpinner.getSelectedItemPosition() != 0);
        if (!spinnerFilled) {
            headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
        }
        valid = valid && spinnerFilled;
        if (firstNameCheckBox.isChecked()) {
            // In single-name mode, only the first-name field is checked, since the last name has
            // been cleared and disabled.
            if ((firstName.length() == 0) && (lastName.length() == 0)) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                firstNameInput.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            } else if (firstName.length() < 2) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            }
            if (!isFirstNameValid()) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            }
        } else {
            if (firstName.length() == 0) {
                firstNameInput.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            }
            if (lastName.length() == 0) {
                lastNameInput.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            }

            // This also covers the empty case above. A one-letter last name fails here and in
            // isLastNameValid.
            if (lastName.length() < 2) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            }
            if (!isLastNameValid()) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                valid = false;
            }
        }

        // Only the DOB and gender are required for passports. Number, expiry, nationality and
        // issuing country may stay blank.
        if (passportEnabled && passportCheckBox.isChecked()) {
            if (TextUtils.isEmpty(dobInput.getText().toString())) {
                dobInput.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                return false;
            } else if (TextUtils.isEmpty(selectedGender)) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                return false;
            }

        }

        return valid;
    }

    /**
     * Only the first two characters are checked, and they may be ASCII letters or spaces. For
     * example, "Lee" and "Jo3" pass, while "A", "O'Neil" (its second character is an apostrophe)
     * and "Élan" fail.
     */
    public boolean isLastNameValid() {
        String name = lastNameInput.getText().toString();
        // first two characters must be letters or spaces
        boolean valid = name.length() >= 2;

        if (name.length() >= 2) {
            String alphabets = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ]*";

            valid = valid && Pattern.compile(alphabets).matcher(name.substring(0, 2)).matches();
        }
        return valid; // minimum 2 character

    }

    /**
     * The same rule as isLastNameValid, applied to the first-name field.
     */
    public boolean isFirstNameValid() {
        String name = firstNameInput.getText().toString();
        // first two characters must be letters or spaces
        boolean valid = name.length() >= 2;

        if (name.length() >= 2) {
            String alphabets = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ]*";

            valid = valid && Pattern.compile(alphabets).matcher(name.substring(0, 2)).matches();
        }
        return valid; // minimum 2 character

    }

    /**
     * Shared by all three name fields. On each change it rebuilds the heading as first, middle and
     * last in capitals joined by single spaces, or shows "Adult n" in red when all three are
     * empty.
     */
    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if ((firstNameInput.getText().toString().length() > 0) || (lastNameInput.getText().toString().length() > 0) || (middleNameInput.getText().toString().length() > 0)) {
                headingView.setTextColor(getResources().getColor(R.color.vistara_purple));
                setTitle(firstNameInput.getText().toString().toUpperCase() + " " + middleNameInput.getText().toString().toUpperCase() + " " + lastNameInput.getText().toString().toUpperCase());
            } else {
                headingView.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                setTitle("Adult " + passengerIndex);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * These getters return the raw field text. Dates stay in dd/MM/yyyy, and the passport number
     * is not encrypted.
     */
    public String getDob() {
        return dobInput.getText().toString();
    }

    public String getFfpID() {
        return ffpInput.getText().toString();
    }

    public String getFirstName() {
        return firstNameInput.getText().toString();
    }

    public String getLastName() {
        return lastNameInput.getText().toString();
    }

    public String getPassportExpiry() {
        return passportExpiryInput.getText().toString();
    }

    public String getPassportNumber() {
        return passportNumberInput.getText().toString();
    }

    // the two gender groups act as one: checking in one clears the other
    RadioGroup.OnCheckedChangeListener transGenderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // clearCheck fires this with id -1, findViewById then returns null, and selectedGender
            // keeps its last value.
            RadioButton radioButton = (RadioButton) transGenderGroup.findViewById(i);

            if (radioButton != null) {
                selectedGender = radioButton.getText().toString();
            }

            // The other group's listener is removed while it is cleared. Otherwise its callback
            // would clear this group in turn and wipe the choice just made.
            genderGroup.setOnCheckedChangeListener(null);
            genderGroup.clearCheck();
            genderGroup.setOnCheckedChangeListener(genderListener);
        }
    };

    RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            RadioButton radioButton = (RadioButton) genderGroup.findViewById(i);

            if (radioButton != null) {
                selectedGender = radioButton.getText().toString();
            }

            // The same detach, clear and reattach as in transGenderListener, applied in the other
            // direction.
            transGenderGroup.setOnCheckedChangeListener(null);
            transGenderGroup.clearCheck();
            transGenderGroup.setOnCheckedChangeListener(transGenderListener);
        }
    };

    /**
     * Maps the recorded label, ignoring case, to a one-letter code. For example, "Female" gives
     * "F". A label that matches none of the four is returned unchanged, and nothing chosen gives
     * "".
     */
    public String getSelectedGender() {
        if (TextUtils.isEmpty(selectedGender))
            return "";

        if (selectedGender.equalsIgnoreCase("male"))
            return "M";
        if (selectedGender.equalsIgnoreCase("female"))
            return "F";
        if (selectedGender.equalsIgnoreCase("unspecified"))
            return "X";
        if (selectedGender.equalsIgnoreCase("undisclosed"))
            return "U";

        return selectedGender;
    }

    public String getSelectedIssuingCountry() {
        return issuingCountry;
    }

    public String getSelectedNationality() {
        return nationality;
    }

    /**
     * Returns the spinner position, not the label or the code.
     */
    public int getTitle() {
        return titleSpinner.getSelectedItemPosition();
    }

    /**
     * Any touch that reaches this layout hides the soft keyboard. Returning true consumes the
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        return true;
    }

    /**
     * Maps display labels to codes by exact, case-sensitive match. Any other label, such as the
     * placeholder, gives "".
     */
    private String salutationCode(String title) {
        switch (title) {
            case "Mr.":
                return "MR";
            case "Ms.":
                return "MS";
            case "Mrs.":
                return "MRS";
            case "Doctor":
                return "DR";
            case "Mx.":
                return "MX";
            case "Professor":
                return "PROF";
            default:
                return "";
        }
    }

    private String getSelectedTitleCode() {
        // "Master" is matched without regard to case before the exact-match switch.
        if (titleSpinner.getSelectedItem().toString().equalsIgnoreCase("master"))
            return "MSTR";
        return salutationCode(titleSpinner.getSelectedItem().toString());
    }

    /**
     * Fills the issuing-country names and codes from the same country list, so their indexes line
     * up before the placeholder is inserted at 0. Nationalities and their codes come from a second
     * list.
     */
    private void getCountryCodes() {
        ArrayList<CountryDetails> countries = VistaraApplication.getCountries();

        for (CountryDetails country : countries) {
            phoneCodes.add(country.getPhoneCode());
            countryNames.add(country.getCountryName());
            issuingCountryCodes.add(country.getCountryCode());
        }

        for (CountryDetails nationality : VistaraApplication.getCountryDirectory()) {
            nationalities.add(nationality.getNationality());
            nationalityCodes.add(nationality.getCountryCode());
        }

        countryNames.add(0, "Issuing Country");
        nationalities.add(0, "Nationality");

        // Passing the codes through a HashSet removes duplicates, and then they are sorted as
        // strings. For example, ["91", "1", "91"] becomes ["1", "91"], and "100" would sort before
        // "20".
        ArrayList<String> list = new ArrayList<String>(new HashSet<String>(phoneCodes));

        Collections.sort(list);
        phoneCodes = list;
    }

    public void setFirstPassenger(boolean firstPassenger) {
        this.firstPassenger = firstPassenger;
    }

    /**
     * The hints depend on passportEnabled and on the single-name checkbox.
     */
    public void setHintMessage(boolean isChecked) {
        if (passportEnabled) {
            if (firstNameCheckBox.isChecked()) {
                firstNameInput.setHint("Passenger Name");
            } else {
                firstNameInput.setHint("First Name(as in passport)");
                lastNameInput.setHint("Last Name(as in passport)");
                ffpInput.setHint("FFP No.(Optional)");
            }
        } else {
            firstNameInput.setHint("First Name");
            lastNameInput.setHint("Last Name");
            ffpInput.setHint("FFP No.(Optional)");
        }
    }

    public void setTitle(String title) {
        headingView.setText(title);
    }

    /**
     * Acts only when the details are exactly VISIBLE, the counterpart of expandDetails.
     */
    public void collapseDetails() {
        if (detailsLayout.getVisibility() == View.VISIBLE)
            toggleDetailsVisibility();
    }

    public boolean isFirstNameChecked() {
        return firstNameCheckBox.isChecked();
    }

    public boolean isPassportChecked() {
        return passportCheckBox.isChecked();
    }
}
