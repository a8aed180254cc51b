package com.valvovia.tsal.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;
import com.valvovia.tsal.dto.staticData.PartnerInfo;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.CountryDetails;

import app.ui.adapters.StringSpinnerAdapter;

import app.menu.callbacks.CalendarListener;
import app.menu.callbacks.ChildSectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import app.database.schema.VistaraDbHelper;

import crypto.RsaKeyHelper;

import app.dialog2.DatePickerFragment;

/**
 * Collapsible form for one child passenger: a heading showing the name, plus title, gender, an
 * optional frequent-flyer number and, when passports are enabled, passport details. buildPassenger
 * turns the fields into a Passenger, and validate marks the heading red when something is missing.
 */
public class MBEChildDetails extends LinearLayout {

    private Context context;
    private LinearLayout detailsLayout;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText middleNameField;
    private LinearLayout headingLayout;
    private Spinner titleSpinner;
    private TextView headingText;
    private ImageView arrowImage;
    private LinearLayout ffpDetailsLayout;
    private EditText ffpNumberField;
    private CheckBox passportCheckBox;
    private CheckBox nameCheckBox;
    private Spinner countrySpinner;
    private VistaraDbHelper staticDataStore;
    private PartnerInfo partnerInfo;
    private StringSpinnerAdapter countryAdapter;
    private MBEMainActivity activity;
    private String[] airlineCodes;
    private String[] airlineNames;
    private StringSpinnerAdapter titleAdapter;
    private boolean isDirty = false;
    private boolean passportEnabled;

    private LinearLayout addPassportLayout;
    private LinearLayout passportDetailsContainer;
    private EditText passportExpiryField;
    private EditText passportNumberField;
    private EditText dobField;
    private Spinner passportNationalitySpinner;
    private Spinner passportIssuingSpinner;
    private RadioGroup genderGroup;
    private RadioGroup transGenderGroup;
    private RadioButton unspecifiedRadio;
    private RadioButton undisclosedRadio;
    private String selectedGender = "";
    private StringSpinnerAdapter nationalityAdapter;
    private StringSpinnerAdapter issuingAdapter;
    private ChildSectionListener childListener;

    private String[] titleOptions = {
            "Mr",
            "Ms"
    };

    private ArrayList<String> nationalityNames = new ArrayList();

    private ArrayList<String> issuingCountryNames = new ArrayList<>();
    private ArrayList<String> issuingCountryCodes = new ArrayList<>();
    private ArrayList<String> nationalityCountryCodes = new ArrayList<>();
    /**
     * Holds the placeholder text until the nationality spinner first reports a selection; after
     * that it holds a country code or "".
     */
    private String selectedNationality = "Nationality";
    private String selectedIssuingCountry = "Issuing Country";
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Used in the fallback heading "Child n".
     */
    private int childNumber = 0;

    /**
     * This constructor does not call getCountryCodes, so the nationality and issuing spinners get
     * adapters with no entries, and passportEnabled stays false.
     */
    public MBEChildDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        setupLayout(context);
        setupAdapters();
    }

    /**
     * Order matters here. passportEnabled must be set before setupLayout reads it to show the
     * passport section. getCountryCodes must fill the lists before setupAdapters wraps them.
     * context must be an MBEMainActivity, because setupLayout casts it.
     */
    public MBEChildDetails(Context context, ChildSectionListener childSectionListener, int number, boolean isPassport) {
        super(context);
        this.context = context;
        this.childListener = childSectionListener;
        childNumber = number;
        this.isDirty = false;
        this.passportEnabled = isPassport;
        getCountryCodes();
        setupLayout(context);
        setupAdapters();
    }

    private void setupAdapters() {
        if (this.titleOptions != null) {
            this.titleAdapter = new StringSpinnerAdapter(this.context, this.titleOptions);
            this.titleSpinner.setAdapter(this.titleAdapter);
        }
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((TextView) parent.getChildAt(0)) != null) {
                    ((TextView) parent.getChildAt(0)).setTextSize(14);
                }

                // Positions follow the order of R.array.salutations_child, which replaces
                // titleOptions in setupLayout, so reordering that array changes which gender is
                // forced. Positions 1 and 2 lock the gender to male or female. Position 3
                // preselects undisclosed but leaves both groups editable. Position 0 and anything
                // past 3 clear the choice and unlock both groups.
                switch (position) {
                    case 1: {
                        // Both groups are cleared first so only one gender stays checked across
                        // them. The check() call then fires genderListener, which fills
                        // selectedGender from the button label.
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.rb_child_gender_male);
                        // Disabled after check() so the forced gender stays set and cannot be
                        // changed while this title is selected.
                        disableGenderGroup();
                        disableTransGenderGroup();
                        break;
                    }
                    case 2: {
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        genderGroup.check(R.id.rb_child_gender_female);
                        disableGenderGroup();
                        disableTransGenderGroup();
                        break;
                    }
                    case 3: {
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        transGenderGroup.check(R.id.rb_child_gender_undisclosed);
                        enableGenderGroup();
                        enableTransGenderGroup();
                        break;
                    }
                    default: {
                        genderGroup.clearCheck();
                        transGenderGroup.clearCheck();
                        enableGenderGroup();
                        enableTransGenderGroup();
                    }
                }
                headingText.setTextColor(getResources().getColor(R.color.vistara_purple));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            private void enableGenderGroup() {
                for (int i = 0; i < genderGroup.getChildCount(); i++) {
                    genderGroup.getChildAt(i).setEnabled(true);
                }
            }

            private void disableGenderGroup() {
                for (int i = 0; i < genderGroup.getChildCount(); i++) {
                    genderGroup.getChildAt(i).setEnabled(false);
                }
            }

            private void enableTransGenderGroup() {
                for (int i = 0; i < transGenderGroup.getChildCount(); i++) {
                    transGenderGroup.getChildAt(i).setEnabled(true);
                }
            }

            private void disableTransGenderGroup() {
                for (int i = 0; i < transGenderGroup.getChildCount(); i++) {
                    transGenderGroup.getChildAt(i).setEnabled(false);
                }
            }
        });

        // airlineCodes and airlineNames must keep the same length and order, because
        // buildPassenger reads airlineCodes at the spinner position of a name. partnerInfo is
        // loaded in setupLayout, so this must run after it.
        if (this.partnerInfo != null) {
            this.airlineCodes = new String[this.partnerInfo.getAirlineCodes().size()];
            this.partnerInfo.getAirlineCodes().toArray(this.airlineCodes);
            this.airlineNames = new String[this.partnerInfo.getAirlineNames().size()];
            this.partnerInfo.getAirlineNames().toArray(this.airlineNames);
            this.countryAdapter = new StringSpinnerAdapter(this.context, this.airlineNames);
        } else {
            this.airlineCodes = new String[]{"UK"};
            this.airlineNames = new String[]{"Example Air"};
            this.countryAdapter = new StringSpinnerAdapter(this.context, this.airlineNames);
        }

        countrySpinner.setAdapter(countryAdapter);

        if (nationalityNames != null) {
            nationalityAdapter = new StringSpinnerAdapter(context, nationalityNames.toArray(new String[nationalityNames.size()]));
            passportNationalitySpinner.setAdapter(nationalityAdapter);
        }

        if (issuingCountryNames != null) {
            issuingAdapter = new StringSpinnerAdapter(context, issuingCountryNames.toArray(new String[issuingCountryNames.size()]));
            passportIssuingSpinner.setAdapter(issuingAdapter);
        }

    }

    /**
     * "master" is matched here without case, so "MASTER" also gives "MSTR", while toTitleCode
     * matches its labels exactly. A label matched by neither gives "".
     */
    private String getTitleCode(){
        String title = "";
        if(titleSpinner.getSelectedItem().toString().equalsIgnoreCase("master"))
             title = "MSTR";
        else
            title = toTitleCode(titleSpinner.getSelectedItem().toString());

        return title;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }


    /**
     * Fills parallel name and code lists, then puts a placeholder at index 0 of the name lists
     * only. Spinner position n therefore maps to code n - 1; for example, position 3 reads
     * codes.get(2). Running this twice would append every country again.
     */
    private void getCountryCodes() {
        for (CountryDetails detail : VistaraApplication.getCountries()) {
            issuingCountryNames.add(detail.getCountryName());
            issuingCountryCodes.add(detail.getCountryCode());
        }

        for (CountryDetails detail : VistaraApplication.getCountryDirectory()) {
            nationalityNames.add(detail.getNationality());
            nationalityCountryCodes.add(detail.getCountryCode());
        }

        issuingCountryNames.add(0, "Issuing Country");
        nationalityNames.add(0, "Nationality");
    }

    private void setupLayout(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.widget_mbe_child_details, this);

        detailsLayout = (LinearLayout) findViewById(R.id.mbe_child_hidden);
        firstNameField = (EditText) findViewById(R.id.mbe_child_firstname);
        lastNameField = (EditText) findViewById(R.id.mbe_child_lastname);
        middleNameField = (EditText) findViewById(R.id.mbe_child_middlename);
        headingLayout = (LinearLayout) findViewById(R.id.mbe_child_heading);
        titleSpinner = (Spinner) findViewById(R.id.mbe_child_title);
        headingText = (TextView) findViewById(R.id.mbe_3b_child_heading);
        arrowImage = (ImageView) findViewById(R.id.mbe_3b_details_child_arrow);
        ffpDetailsLayout = (LinearLayout) findViewById(R.id.child_ffp_details);
        ffpNumberField = (EditText) findViewById(R.id.mbe_ffp_num);
        countrySpinner = (Spinner) findViewById(R.id.mbe_child_countryspinner);
        staticDataStore = VistaraDbHelper.getInstance(context);
        lastNameField.addTextChangedListener(nameWatcher);
        firstNameField.addTextChangedListener(nameWatcher);
        middleNameField.addTextChangedListener(nameWatcher);

        passportDetailsContainer = (LinearLayout) findViewById(R.id.ll_mbe_child_passport_details_container);
        addPassportLayout = (LinearLayout) findViewById(R.id.ll_mbe_child_add_passport_details);

        passportNationalitySpinner = (Spinner) findViewById(R.id.mbe_child_passport_nationality);
        passportIssuingSpinner = (Spinner) findViewById(R.id.mbe_child_passport_issuing_country);
        // Replaces the "Mr"/"Ms" defaults before setupAdapters builds the title adapter from this
        // array.
        titleOptions = getResources().getStringArray(R.array.salutations_child);
        passportNumberField = (EditText) findViewById(R.id.mbe_child_passport_number);
        passportExpiryField = (EditText) findViewById(R.id.mbe_child_passport_expiry);
        dobField = (EditText) findViewById(R.id.mbe_child_dob);
        passportCheckBox = (CheckBox) findViewById(R.id.cb_mbe_child);
        nameCheckBox = (CheckBox) findViewById(R.id.mbe_Child_First_Name_Checkbox);

        genderGroup = (RadioGroup) findViewById(R.id.rg_child_gender);
        transGenderGroup = (RadioGroup) findViewById(R.id.rg_trans_gender_child);
        // Cleared before the listeners are attached further down, so no listener runs and
        // selectedGender stays "".
        genderGroup.clearCheck();
        transGenderGroup.clearCheck();
        unspecifiedRadio = (RadioButton) findViewById(R.id.rb_child_gender_unspecified);
        undisclosedRadio = (RadioButton) findViewById(R.id.rb_child_gender_undisclosed);

        // The passport and name-checkbox views are made visible only here and never hidden by this
        // class, so passportEnabled is fixed once the view is built.
        if (this.passportEnabled) {
            addPassportLayout.setVisibility(VISIBLE);
            nameCheckBox.setVisibility(VISIBLE);
        }

        this.context = context;
        partnerInfo = staticDataStore.getPartnerInfo();
        // The host must be an MBEMainActivity, because the date pickers read its departureDate and
        // fragment manager.
        activity = (MBEMainActivity) context;

        headingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before the section toggles.
                if(childListener != null)
                    childListener.collapseAll();
                toggleDetails();
            }
        });

        if (this.countrySpinner != null) {
            this.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                    if (((TextView) paramAnonymousAdapterView.getChildAt(0)) != null) {
                        ((TextView) paramAnonymousAdapterView.getChildAt(0)).setTextSize(14.0F);
                    }
                    // getFfpName is indexed by the same position as airlineNames, so it needs at
                    // least as many entries.
                    if (partnerInfo != null) {
                        MBEChildDetails.this.ffpNumberField.setHint((String) partnerInfo.getFfpName().get(paramAnonymousInt) + " (Optional)");
                    }
                }

                public void onNothingSelected(AdapterView<?> paramAnonymousAdapterView) {
                }
            });

        }

        passportNationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((TextView) parent.getChildAt(0)) != null) {
                    ((TextView) parent.getChildAt(0)).setTextSize(14);
                }

                // Position 0 is the "Nationality" placeholder and yields "", which buildPassenger
                // treats as no nationality. Other positions are shifted by one because the code
                // list has no placeholder.
                selectedNationality = position > 0 ? nationalityCountryCodes.get(position - 1) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        passportIssuingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (((TextView) parent.getChildAt(0)) != null) {
                    ((TextView) parent.getChildAt(0)).setTextSize(14);
                }

                // Same offset as nationality: position 0 is the placeholder and gives "", and
                // position n reads issuingCountryCodes.get(n - 1).
                selectedIssuingCountry = position > 0 ? issuingCountryCodes.get(position - 1) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        passportExpiryField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryPicker();
            }
        });

        dobField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDobPicker();
            }
        });

        genderGroup.setOnCheckedChangeListener(genderListener);
        transGenderGroup.setOnCheckedChangeListener(transGenderListener);

        passportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                passportDetailsContainer.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });

        // In single-name mode only firstNameField is used, and the last and middle name fields are
        // disabled and emptied.
        nameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    firstNameField.setVisibility(View.VISIBLE);
                    firstNameField.setHint("Passenger Name");
                    lastNameField.setEnabled(false);
                    middleNameField.setEnabled(false);
                    String firstName = firstNameField.getText().toString();
                    String middleName = middleNameField.getText().toString();
                    String lastName = lastNameField.getText().toString();

                    if (firstName.isEmpty() && middleName.isEmpty() && lastName.isEmpty()) {
                        headingText.setText("Child " + childNumber);
                    }else {
                        headingText.setText(firstNameField.getText().toString().toUpperCase() + " " + middleNameField.getText().toString().toUpperCase() + " " + lastNameField.getText().toString().toUpperCase());
                    }
                    lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_text_grey));
                    lastNameField.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
                    middleNameField.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
                    // Clearing these fires nameWatcher, which rebuilds the heading from the
                    // remaining first name and overrides the text set just above. For example, a
                    // first name "Ab" ends as "AB  " with two trailing spaces.
                    lastNameField.setText("");
                    middleNameField.setText("");

                } else {
                    firstNameField.setVisibility(View.VISIBLE);
                    firstNameField.setHint(passportEnabled ? "First Name(as in passport)" : "First Name");
                    lastNameField.setEnabled(true);
                    middleNameField.setEnabled(true);

                    // Only cleared when non-empty, since setText("") would still run nameWatcher.
                    if (!lastNameField.getText().toString().isEmpty()) {
                        lastNameField.setText("");
                    }

                    if (!middleNameField.getText().toString().isEmpty()) {
                        middleNameField.setText("");
                    }
                    lastNameField.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                    middleNameField.setBackgroundColor(getResources().getColor(R.color.vistara_white));

                    lastNameField.setBackgroundResource(R.drawable.mbe_grey_border);
                    middleNameField.setBackgroundResource(R.drawable.mbe_grey_border);

                    String firstName = firstNameField.getText().toString();
                    String middleName = middleNameField.getText().toString();
                    String lastName = lastNameField.getText().toString();
                    if (firstName.isEmpty() && middleName.isEmpty() && lastName.isEmpty()) {
                        headingText.setText("Child " + childNumber);
                    }else {
                        headingText.setText(firstNameField.getText().toString().toUpperCase() + " " + middleNameField.getText().toString().toUpperCase() + " " + lastNameField.getText().toString().toUpperCase());
                    }
                }
                // Runs after the setText calls, so grey overrides the colour nameWatcher has just
                // set.
                headingText.setTextColor(getResources().getColor(R.color.vistara_text_grey));

            }


        });
    }

    /**
     * Field initialisers run after super() and before the constructor body, so this listener,
     * genderListener and nameWatcher already exist when setupLayout attaches them.
     */
    RadioGroup.OnCheckedChangeListener transGenderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck reports checkedId -1, which finds no button, so selectedGender keeps its
            // last value when a group is cleared.
            RadioButton radioButton = ((RadioButton) transGenderGroup.findViewById(checkedId));
            if (radioButton != null) {
                selectedGender = radioButton.getText().toString();
            }
            // Unchecks any male/female option so only one gender is selected across both groups
            genderGroup.setOnCheckedChangeListener(null);
            // genderListener was detached just above so this clear cannot run it. Run here, it
            // would clear transGenderGroup and wipe the option just picked.
            genderGroup.clearCheck();
            genderGroup.setOnCheckedChangeListener(genderListener);
        }


    };

    RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = ((RadioButton) genderGroup.findViewById(checkedId));
            if (radioButton != null) {
                selectedGender = radioButton.getText().toString();
            }
            // Unchecks any trans gender option so only one gender is selected across both groups
            transGenderGroup.setOnCheckedChangeListener(null);
            // transGenderListener was detached just above for the same reason: run here, it would
            // clear genderGroup and undo the pick.
            transGenderGroup.clearCheck();
            transGenderGroup.setOnCheckedChangeListener(transGenderListener);
        }


    };


    /**
     * Expands only when detailsLayout is GONE; any other visibility takes the collapse branch. The
     * arrow turns from 0 to 180 on expand and from 180 to 360 on collapse. fillAfter holds the end
     * angle, and 360 looks the same as 0, so the next expand starts without a jump.
     */
    private void toggleDetails() {
        RotateAnimation rotate;
        if (detailsLayout.getVisibility() == View.GONE) {
            MainActivity.expand(detailsLayout);
            rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        } else {
            MainActivity.collapse(detailsLayout);
            rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        arrowImage.startAnimation(rotate);

    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The heading is the three names upper-cased and joined by single spaces, so an empty
            // middle name leaves two spaces, as in "AB  CD". It turns red and falls back to "Child
            // n" only when all three fields are empty.
            if (firstNameField.getText().toString().length() > 0 || lastNameField.getText().toString().length() > 0 || middleNameField.getText().toString().length() > 0) {
                headingText.setTextColor(getResources().getColor(R.color.vistara_purple));
                setTitle(firstNameField.getText().toString().toUpperCase() + " " + middleNameField.getText().toString().toUpperCase()+ " " +lastNameField.getText().toString().toUpperCase());
            } else {
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                setTitle("Child " + childNumber);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Exact, case-sensitive match: "Miss." gives "MISS" and "Mx." gives "MX". Any other label,
     * including "Miss" without the dot, gives "".
     */
    private String toTitleCode(String str) {
        switch (str) {
            case "master":
                return "MSTR";
            case "Miss.":
                return "MISS";
            case "Mx.":
                return "MX";
        }
        return "";
    }

    /**
     * Written in dd/MM/yyyy. buildPassenger parses it back with displayDateFormat, so both must
     * use the same pattern.
     */
    CalendarListener dobDateListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            String pickedDate = displayDateFormat.format(calendar.getTime());
            dobField.setText(pickedDate);
        }
    };

    /**
     * Allowed birth dates run from departure minus 12 years plus one day up to departure minus 2
     * years. The child is therefore at least 2 and under 12 on the departure day. The picker opens
     * on the latest allowed date, and activity.departureDate must be set.
     */
    public void showDobPicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(activity.departureDate);
        startDate.add(Calendar.DATE, 1);
        startDate.add(Calendar.YEAR, -12);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(activity.departureDate);
        endDate.add(Calendar.YEAR, -2);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(endDate.getTime());
        DatePickerFragment date = DatePickerFragment.newInstanceWithListener(
                startDate.getTimeInMillis(),
                endDate.getTimeInMillis(),
                currentDate.getTimeInMillis(),
                dobDateListener);

        date.show(activity.getSupportFragmentManager(), "DatePicker");
        date.setCancelable(false);
    }

    CalendarListener expiryDateListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            String pickedDate = displayDateFormat.format(calendar.getTime());
            passportExpiryField.setText(pickedDate);
        }
    };

    /**
     * Expiry may range from the departure date up to 80 years after it, and the picker opens on
     * the departure date.
     */
    public void showExpiryPicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(activity.departureDate);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(activity.departureDate);
        endDate.add(Calendar.YEAR, 80);

        DatePickerFragment date = DatePickerFragment.newInstanceWithListener(
                startDate.getTimeInMillis(),
                endDate.getTimeInMillis(),
                startDate.getTimeInMillis(),
                expiryDateListener);

        date.show(activity.getSupportFragmentManager(), "DatePicker");
        date.setCancelable(false);
    }

    public Passenger buildPassenger(){

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Passenger passenger = new Passenger();
        passenger.setTitle(getTitleCode());
        passenger.setPaxType(BookingFragment.accountType);
        passenger.setNameCheckBox(isNameCheckboxChecked());
        passenger.setTravellerCode(BookingFragment.adultCode);

        // With the name checkbox on, only the first name is sent. Empty fields are left unset
        // rather than sent as "".
        if (isNameCheckboxChecked()) {
                if (firstNameField.getText().toString().length() > 0) {
                    passenger.setFirstName(firstNameField.getText().toString());
                }
        }else {
            if (firstNameField.getText().toString().length() > 0) {
                passenger.setFirstName(firstNameField.getText().toString());
            }
            if (lastNameField.getText().toString().length() > 0) {
                passenger.setLastName(lastNameField.getText().toString());
            }
            if (middleNameField.getText().toString().length() > 0) {
                passenger.setMiddleName(middleNameField.getText().toString());
            }
        }

        // Converts the display date to the request format, so "05/11/2019" becomes "2019-11-05". A
        // parse failure only shows a toast, and the passenger is returned without a DOB.
        if (!TextUtils.isEmpty(dobField.getText().toString())) {
            try {
                passenger.setDOB(apiDateFormat.format(displayDateFormat.parse(dobField.getText().toString())));
            } catch (ParseException e) {
                Toast.makeText(activity, "Could not parse DOB", Toast.LENGTH_SHORT).show();
            }
        }
        // The airline code is sent only together with a non-empty FFP number, and is taken at the
        // selected spinner position.
        if (ffpNumberField.getText().toString().length() > 0) {
            passenger.setAirlinesCode(airlineCodes[countrySpinner.getSelectedItemPosition()]);
            passenger.setFfpNo(ffpNumberField.getText().toString());
        }

        if ((passportEnabled && passportCheckBox.isChecked())) {
            PassportDetails paxPassport = new PassportDetails();

            try {
                // There is no empty check here. validate() rejects an empty DOB when passports are
                // enabled and checked, and an empty field ends in the parse-failure toast.
                paxPassport.setDateOfBirth(apiDateFormat.format(displayDateFormat.parse(dobField.getText().toString())));
            } catch (ParseException e) {
                Toast.makeText(activity, "Could not parse DOB", Toast.LENGTH_SHORT).show();
            }
            try {
                if (!TextUtils.isEmpty(passportExpiryField.getText().toString())) {
                    paxPassport.setExpiryDate(apiDateFormat.format(displayDateFormat.parse(passportExpiryField.getText().toString())));
                }
            } catch (ParseException e) {
                Toast.makeText(activity, "Could not parse expiry date", Toast.LENGTH_SHORT).show();
            }
            if(!TextUtils.isEmpty(selectedNationality)) {
                paxPassport.setNationality(selectedNationality);
            }
            if(!TextUtils.isEmpty(selectedIssuingCountry)) {
                paxPassport.setIssuingCountry(selectedIssuingCountry);
            }
            paxPassport.setGender(getSelectedGender());
            if(!TextUtils.isEmpty(passportNumberField.getText().toString())){
                // Only the output of RsaKeyHelper.encrypt is put on the passport details, never
                // the typed number.
                paxPassport.setPassportNumber(RsaKeyHelper.INSTANCE.encrypt(passportNumberField.getText().toString()));
            }

            passenger.setPassportDetails(paxPassport);
        }

        return passenger;
    }


    /**
     * Every name check runs, so each failing field is marked red before returning; the passport
     * checks return early instead. Title position 0 is the placeholder and fails. In single-name
     * mode the first name needs at least 2 characters, and its first two must be letters or
     * spaces. Otherwise a non-empty first name and a last name of at least 2 letters are required.
     * Expiry, passport number, nationality and issuing country are not checked here.
     */
    public boolean validate() {
        headingText.setTextColor(getResources().getColor(R.color.vistara_purple));
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        boolean isValid = true;
        if (titleSpinner.getSelectedItemPosition() == 0) {
            isValid = false;
            headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
        }
        if(nameCheckBox.isChecked()){
            if(firstName.length() == 0 && lastName.length() == 0){
                isValid = false;
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            }else if(firstName.length() < 2){
                isValid = false;
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            }
            if(!isFirstNameValid()){
                isValid = false;
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            }
        } else {
            if (firstName.length() == 0) {
                firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                isValid = false;
            }
            if (lastName.length() == 0) {
                isValid = false;
                lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            }

            if (lastName.length() < 2) {
                isValid = false;
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            }


            if (!isLastNameValid()) {
                isValid = false;
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
            }
        }

        if(passportEnabled && passportCheckBox.isChecked()) {
            if(TextUtils.isEmpty(dobField.getText().toString())) {
                dobField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                return false;
            }
            if(TextUtils.isEmpty(selectedGender)) {
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                return false;
            }
        }

        return isValid;
    }

    /**
     * Checks only the first two characters, which must be ASCII letters. "De la Cruz" passes,
     * "O'Brien" fails at the apostrophe, and a name under 2 characters always fails.
     */
    public boolean isLastNameValid(){
        boolean isLastNameValid = false;
        String lastName = lastNameField.getText().toString();
        if(lastName.length() >= 2){
            String FirstTwoChar = lastName.substring(0,2);
            if(Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*").matcher(FirstTwoChar).matches()) {
                isLastNameValid = true;
            }

        }
        return isLastNameValid;
    }

    /**
     * Works like isLastNameValid, but a space is also accepted among the first two characters, so
     * "J Doe" passes.
     */
    public boolean isFirstNameValid(){
        boolean isLastNameValid = false;
        String lastName = firstNameField.getText().toString();
        if(lastName.length() >= 2){
            String FirstTwoChar = lastName.substring(0,2);
            if(Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ]*").matcher(FirstTwoChar).matches())
            {
                isLastNameValid = true;
            }
        }
        return isLastNameValid;
    }

    public String getDob(){
        return dobField.getText().toString();
    }

    public String getFfpID(){
        return ffpNumberField.getText().toString();
    }

    public String getFirstName() {
        return firstNameField.getText().toString();
    }

    public String getLastName() {
        return lastNameField.getText().toString();
    }

    public String getPassportExpiry(){
        return passportExpiryField.getText().toString();
    }

    public String getPassportNumber() {
        return passportNumberField.getText().toString();
    }

    /**
     * Maps the radio button label, matched without case, to a one-letter code: Male gives M,
     * Female F, Unspecified X and Undisclosed U. Any other label is returned unchanged, and no
     * selection gives "".
     */
    public String getSelectedGender() {
        if(TextUtils.isEmpty(selectedGender)){
            return "";
        }
        else if(selectedGender.equalsIgnoreCase("male")) {
            return "M";
        }
        else if(selectedGender.equalsIgnoreCase("female")){
            return "F";
        }
        else if(selectedGender.equalsIgnoreCase("unspecified")){
            return "X";
        }
        else if(selectedGender.equalsIgnoreCase("undisclosed")){
            return "U";
        }

        return selectedGender;
    }

    public String getSelectedIssuingCountry() {
        return selectedIssuingCountry;
    }

    public String getSelectedNationality() {
        return selectedNationality;
    }

    /**
     * Returns the selected position, not the label; position 0 is the placeholder.
     */
    public int getTitle(){
        return titleSpinner.getSelectedItemPosition();
    }

    public void setHintMessage(boolean isAdult){
        if(passportEnabled) {
            if (nameCheckBox.isChecked()) {
                firstNameField.setHint("Passenger Name");
            } else {
                firstNameField.setHint("First Name(as in passport)");
                lastNameField.setHint("Last Name(as in passport)");
                ffpNumberField.setHint("FFP No.(Optional)");
            }
        } else {
            firstNameField.setHint("First Name");
            lastNameField.setHint("Last Name");
            ffpNumberField.setHint("FFP No.(Optional)");
        }
    }

    public void setTitle(String string){
        headingText.setText(string);
    }

    /**
     * Acts only on a visible section, so calling it on a closed one does nothing.
     */
    public void collapseDetails() {
        if(detailsLayout.getVisibility() == View.VISIBLE){
            toggleDetails();
        }
    }

    public boolean isNameCheckboxChecked(){
        return nameCheckBox.isChecked();
    }

    public boolean isPassportChecked(){
        return passportCheckBox.isChecked();
    }

}
