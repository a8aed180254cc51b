/*
 * Builds a collapsible form section that collects one infant's booking details: name, date of
 * birth, gender and, on international trips, optional passport data. The constructor fills the
 * country lists, inflates the layout, wires the listeners and binds the spinner adapters, in that
 * order. User input changes the heading and a few state fields: the selected nationality, issuing
 * country and gender codes, and the picked birth date. The host then calls validateFields and
 * validateTravelDate and finally buildPassenger, which reads that state back. The context must be
 * an MBEMainActivity, which supplies the departure date and fragment manager the date pickers use.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.activitymbe.BookingFragment;
import com.valvovia.tsal.dto.mbe.Passenger;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;
import com.valvovia.tsal.dto.staticData.PartnerInfo;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.CountryDetails;
import com.valvovia.tsal.utils.ToastUtils;

import app.ui.adapters.StringSpinnerAdapter;

import app.menu.callbacks.CalendarListener;
import app.menu.callbacks.ChildSectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.schema.VistaraDbHelper;

import crypto.RsaKeyHelper;

import app.dialog2.DatePickerFragment;

public class MBEInfantDetails extends LinearLayout{
	private MBEMainActivity mainActivity;
	private Context context;
	private ChildSectionListener headingToggleListener;
	private LinearLayout detailsContainer;
    private LinearLayout passportDetailsContainer;
    private LinearLayout headingLayout;
	private Spinner airlineSpinner, nationalitySpinner, issuingCountrySpinner;
	private EditText ffpField;
	private EditText firstNameField,lastNameField, dobField, middleNameField;
	private EditText passportNumberField, passportExpiryField;
	/**
	 * Holds airline codes indexed in the same order as the airline spinner's items.
	 * setAirlineSpinnerFilter looks a code up by the spinner position.
	 */
	private String[] airlineCodes;
	private PartnerInfo partnerInfo;
    private ImageView arrowImage;
	private CheckBox passportCheckBox, nameCheckBox;
    private LinearLayout addPassportLayout;
	private VistaraDbHelper appConfig;
	private boolean isInternational;
	private TextView headingText;
    private boolean infantFlag = false;
	private RadioGroup genderGroup;
	/**
	 * Holds the display names for the nationality spinner, with a placeholder at index 0.
	 * nationalityCodes has no placeholder, so the code for spinner position p sits at index p - 1.
	 */
	private ArrayList<String> nationalityNames= new ArrayList<>();
	private ArrayList<String> issuingCountryNames= new ArrayList<>();
	private ArrayList<String> issuingCountryCodes= new ArrayList<>();
	private ArrayList<String> nationalityCodes= new ArrayList<>();
    /**
     * Until a spinner selection callback runs, these hold their placeholder text. After a
     * callback, they hold a country code, or an empty string when position 0 is chosen.
     * selectedGender holds the radio button's label, not a code.
     */
    private String selectedNationality ="Nationality", selectedIssuingCountry ="Issuing Country", selectedGender="";
	private StringSpinnerAdapter nationalityAdapter, issuingCountryAdapter;
	/**
	 * Set only by dobPickerListener. It stays null if the birth date field gets its text any other
	 * way, and validateTravelDate relies on that.
	 */
	private Date dobDate;
	/**
	 * Locale.US keeps the digits and separators fixed whatever the device locale is, so text
	 * written by the pickers always parses back with the same pattern.
	 */
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Used in the default heading text "Infant N" whenever no name has been entered.
	 */
	private int infantNumber = 0;


	/**
	 * Each adapter is built from an array copy of its list, so names added to the lists later do
	 * not show up in the spinners. This needs the spinners bound by setupLayout and the lists
	 * filled beforehand.
	 */
	private void setupSpinnerAdapters() {
		if (nationalityNames != null) {
			nationalityAdapter = new StringSpinnerAdapter(context, nationalityNames.toArray(new String[nationalityNames.size()]));
			nationalitySpinner.setAdapter(nationalityAdapter);
		}
		if (issuingCountryNames != null) {
			issuingCountryAdapter = new StringSpinnerAdapter(context, issuingCountryNames.toArray(new String[issuingCountryNames.size()]));
			issuingCountrySpinner.setAdapter(issuingCountryAdapter);
		}
	}
	
	/**
	 * This inflation path does not call getCountryCodes, so the spinners get adapters over
	 * whatever the lists hold at that point.
	 */
	public MBEInfantDetails(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
		setupLayout(context);
        setupSpinnerAdapters();

    }
	
	/**
	 * Order matters here. isInternational must be set before setupLayout reads it to show the
	 * passport and single-name controls. getCountryCodes must fill the lists before
	 * setupSpinnerAdapters copies them.
	 */
	public MBEInfantDetails(Context context, ChildSectionListener headingToggleListener, int infantNumber, boolean isInternational) {
		super(context);
		this.context = context;
		this.headingToggleListener = headingToggleListener;
		this.infantNumber = infantNumber;
		infantFlag = this.infantFlag;
		this.isInternational = isInternational;
		getCountryCodes();
		setupLayout(context);
        setupSpinnerAdapters();

    }
	
	private void initAttributes(Context context, AttributeSet attrs){

	}

	/**
	 * Fills two pairs of parallel lists, names and codes, from two application-level sources:
	 * issuing countries from getCountries and nationalities from getCountryDirectory. The
	 * placeholders are inserted at index 0 of the name lists only, after the loops. This creates
	 * the off-by-one mapping the spinner listeners undo with position - 1.
	 */
	private void getCountryCodes() {
		for (CountryDetails cd : VistaraApplication.getCountries()) {
			issuingCountryNames.add(cd.getCountryName());
			issuingCountryCodes.add(cd.getCountryCode());
		}
		for (CountryDetails countryDetails : VistaraApplication.getCountryDirectory()) {
			nationalityNames.add(countryDetails.getNationality());
			nationalityCodes.add(countryDetails.getCountryCode());
		}
		issuingCountryNames.add(0, "Issuing Country");
		nationalityNames.add(0, "Nationality");

	}

	/**
	 * The airline code "UK" (any case) limits the frequent flyer field to 9 numeric characters.
	 * Every other code allows 10 characters of text. Replacing the filter array drops any filters
	 * set earlier.
	 */
	private void setAirlineSpinnerFilter(String[] airlineCodes){
		String airlineCode = airlineCodes[airlineSpinner.getSelectedItemPosition()];
		if(airlineCode.equalsIgnoreCase("UK")){
			ffpField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
			ffpField.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else{
			ffpField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
			ffpField.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

    /**
     * Shared by all three name fields, so an edit in any of them recomputes the heading from all
     * three.
     */
    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirror the entered name in the heading
            if (firstNameField.getText().toString().length() > 0 || lastNameField.getText().toString().length() > 0 || middleNameField.getText().toString().length() > 0 ){
                headingText.setTextColor(getResources().getColor(R.color.vistara_purple));
                // Parts are joined with single spaces even when empty. First "ana", no middle name
                // and last "roy" gives "ANA  ROY", with two spaces.
                setTitle(firstNameField.getText().toString().toUpperCase()+" "+middleNameField.getText().toString().toUpperCase()+" "+lastNameField.getText().toString().toUpperCase());
            } else {
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                // When all three fields are empty, the heading falls back to "Infant N" in the
                // hint colour, flagging the section as unfilled.
                setTitle("Infant "+infantNumber);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
	
	/**
	 * Inflates the section into this view, looks up every child view, then attaches the listeners.
	 * The cast to MBEMainActivity throws if the context is any other kind of Context.
	 */
	private void setupLayout(final Context context){
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_mbe_infant_details, this);
		
		detailsContainer = (LinearLayout)findViewById(R.id.mbe_infant_hidden);

		firstNameField = (EditText)findViewById(R.id.mbe_infant_firstname);
		lastNameField = (EditText)findViewById(R.id.mbe_infant_lastname);
		middleNameField = (EditText)findViewById(R.id.mbe_infant_middlename);
		headingLayout = (LinearLayout)findViewById(R.id.mbe_infant_heading);
		headingText = (TextView)findViewById(R.id.mbe_3b_infant_heading);
		arrowImage = (ImageView)findViewById(R.id.mbe_3b_details_infant_arrow);

		appConfig = VistaraDbHelper.getInstance(context);
		lastNameField.addTextChangedListener(nameWatcher);
		firstNameField.addTextChangedListener(nameWatcher);
		middleNameField.addTextChangedListener(nameWatcher);
        passportDetailsContainer = (LinearLayout)findViewById(R.id.ll_mbe_infant_passport_details_container);


        addPassportLayout = (LinearLayout)findViewById(R.id.ll_mbe_infant_add_passport_details);
		nationalitySpinner = (Spinner) findViewById(R.id.mbe_infant_passport_nationality);
		issuingCountrySpinner = (Spinner) findViewById(R.id.mbe_infant_passport_issuing_country);
		passportNumberField =(EditText)findViewById(R.id.mbe_infant_passport_number);
		passportExpiryField =(EditText)findViewById(R.id.mbe_infant_passport_expiry);
		dobField = (EditText)findViewById(R.id.mbe_infant_dob);
		passportCheckBox = (CheckBox)findViewById(R.id.cb_mbe_infant);
		nameCheckBox = (CheckBox)findViewById(R.id.mbe_Infant_First_Name_Checkbox);
		genderGroup = (RadioGroup) findViewById(R.id.rg_infant_gender);
		// Starts with no gender chosen, so selectedGender stays empty until the user taps a
		// button.
		genderGroup.clearCheck();
		// The passport toggle and single-name checkbox are shown only for international trips.
		// Otherwise they keep their layout visibility.
		if(isInternational){
            addPassportLayout.setVisibility(View.VISIBLE);
            nameCheckBox.setVisibility(View.VISIBLE);
		}
		this.context = context;
		partnerInfo = appConfig.getPartnerInfo();
		mainActivity = (MBEMainActivity)context;
        // A heading tap first asks the listener, if there is one, to collapse sections, then flips
        // this section's expanded state.
        headingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headingToggleListener != null)
                    headingToggleListener.collapseAll();
                animateToggle();
            }
        });
		// The airline listener is attached only when an airline spinner is bound. It sets the
		// frequent flyer length rule and hint for the chosen position.
		if (airlineSpinner != null) {
			airlineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					setAirlineSpinnerFilter(airlineCodes);
					if (partnerInfo != null) {
						ffpField.setHint(partnerInfo.getFfpName().get(position)+" (Optional)");
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}

		nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Child 0 of the spinner is the view showing the current selection. It is resized
				// to 14 when it exists.
				TextView selectedText = (TextView) parent.getChildAt(0);
				if (selectedText != null) {
					selectedText.setTextSize(14);
				}
				// Position 0 is the placeholder and maps to an empty code. Position 3 maps to
				// nationalityCodes.get(2).
				selectedNationality = position > 0 ? nationalityCodes.get(position - 1) : "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		issuingCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TextView selectedText = (TextView) parent.getChildAt(0);
				if (selectedText != null) {
					selectedText.setTextSize(14);
				}
				// Uses the same mapping as nationality: position p gives issuingCountryCodes.get(p
				// - 1), and position 0 gives "".
				selectedIssuingCountry = position > 0 ? issuingCountryCodes.get(position - 1) : "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        passportExpiryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryPicker();
            }
        });
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDobPicker();
                // Turns the heading purple as soon as the picker opens, before any date is chosen.
                headingText.setTextColor(getResources().getColor(R.color.vistara_purple));
            }
        });
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId can name no button, for example after clearCheck, so the lookup is
                // null-checked. In that case the previous gender is kept.
                RadioButton rb = (RadioButton) genderGroup.findViewById(checkedId);
                if (null != rb) {
                    selectedGender = rb.getText().toString();
                }
            }
        });
        passportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only shows or hides the passport fields. Their contents are kept, and
                // buildPassenger reads them only while this box is checked.
                if (isChecked) {
                    passportDetailsContainer.setVisibility(View.VISIBLE);

                } else {
                    passportDetailsContainer.setVisibility(View.GONE);

                }
            }
        });
        // Infant First Checkbox
        nameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Single-name mode: only the first-name field is used. Last and middle names are
                // disabled, greyed and cleared.
                if (isChecked) {
                    firstNameField.setVisibility(View.VISIBLE);
                    firstNameField.setHint("Passenger Name");
                    lastNameField.setEnabled(false);
                    middleNameField.setEnabled(false);
                    String firstName = firstNameField.getText().toString();
                    String middleName = middleNameField.getText().toString();
                    String lastName = lastNameField.getText().toString();

                    if (firstName.isEmpty() && middleName.isEmpty() && lastName.isEmpty()) {
                        headingText.setText("Infant " + infantNumber);
                    } else {
                        headingText.setText(firstNameField.getText().toString().toUpperCase() + " " + middleNameField.getText().toString().toUpperCase() + " " + lastNameField.getText().toString().toUpperCase());
                    }
                    lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_text_grey));
                    lastNameField.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
                    middleNameField.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));


                    // Clearing these fields fires nameWatcher, which rebuilds the heading from the
                    // first name alone. The heading set a few lines above is therefore
                    // overwritten.
                    lastNameField.setText("");
                    middleNameField.setText("");
                } else {
                    headingText.setText(firstNameField.getText().toString().toUpperCase() + " " + middleNameField.getText().toString().toUpperCase() + " " + lastNameField.getText().toString().toUpperCase());
                    firstNameField.setVisibility(View.VISIBLE);
                    if (isInternational) {
                        firstNameField.setHint("First Name(as in passport)");
                    } else {
                        firstNameField.setHint("First Name");
                    }
                    lastNameField.setVisibility(View.VISIBLE);
                    middleNameField.setVisibility(View.VISIBLE);
                    lastNameField.setEnabled(true);
                    middleNameField.setEnabled(true);

                    // Leaving single-name mode also clears the last and middle names, so the user
                    // retypes them. Each setText fires nameWatcher.
                    if (!lastNameField.getText().toString().isEmpty())
                        lastNameField.setText("");

                    if (!middleNameField.getText().toString().isEmpty())
                        middleNameField.setText("");

                    lastNameField.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                    middleNameField.setBackgroundColor(getResources().getColor(R.color.vistara_white));
                    // The border drawable replaces the white background colour set just above,
                    // since both calls set the view's background.
                    lastNameField.setBackgroundResource(R.drawable.mbe_grey_border);
                    middleNameField.setBackgroundResource(R.drawable.mbe_grey_border);

                    String firstName = firstNameField.getText().toString();
                    String middleName = middleNameField.getText().toString();
                    String lastName = lastNameField.getText().toString();

                    if (firstName.isEmpty() && middleName.isEmpty() && lastName.isEmpty()) {
                        headingText.setText("Infant " + infantNumber);
                    } else {
                        headingText.setText(firstNameField.getText().toString().toUpperCase() + " " + middleNameField.getText().toString().toUpperCase() + " " + lastNameField.getText().toString().toUpperCase());
                    }
                }
                // Runs after the nameWatcher callbacks triggered by the setText calls, so the grey
                // colour wins over the purple or red the watcher set.
                headingText.setTextColor(getResources().getColor(R.color.vistara_text_grey));
            }
        });
	}
	
	/**
	 * Decides the direction from the details container's current visibility: GONE expands it, and
	 * anything else collapses it. The arrow turns 0 to 180 degrees on expand and 180 to 360 on
	 * collapse. setFillAfter keeps the final angle, so the next rotation starts where the last one
	 * ended.
	 */
	private void animateToggle() {
		if (detailsContainer.getVisibility() == View.GONE) {
			MainActivity.expand(detailsContainer);
			RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(500);
			anim.setFillAfter(true);
			arrowImage.startAnimation(anim);
		}else{					
			MainActivity.collapse(detailsContainer);
			RotateAnimation anim = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(500);
			anim.setFillAfter(true);
			arrowImage.startAnimation(anim);
		}
	}
	
	public boolean isPassportChecked(){
		return passportCheckBox.isChecked();
	}
    /**
     * Allows birth dates from one day after the point two years before departure, up to yesterday,
     * and opens on yesterday. For a departure on the 10th of a month, the earliest date is the
     * 11th of that month two years earlier. The dialog cannot be cancelled, so the user must pick
     * a date.
     */
    public void showDobPicker() {
        Calendar cdMin = Calendar.getInstance();
        cdMin.setTime(mainActivity.departureDate);
        cdMin.add(Calendar.DATE, 1);
        cdMin.add(Calendar.YEAR, -2);
        Calendar cdMax = Calendar.getInstance();
        cdMax.add(Calendar.DATE,-1);

        DatePickerFragment datePicker = DatePickerFragment.newInstanceWithListener(cdMin.getTimeInMillis(), cdMax.getTimeInMillis(), cdMax.getTimeInMillis(), dobPickerListener);
        datePicker.show(mainActivity.getSupportFragmentManager(), "DatePicker");
        datePicker.setCancelable(false);
    }
    /**
     * Allows passport expiry dates from the departure date up to 80 years after it, and opens on
     * the departure date itself.
     */
    public void showExpiryPicker() {
        Calendar cdMin = Calendar.getInstance();
        cdMin.setTime(mainActivity.departureDate);
        Calendar cdMax = Calendar.getInstance();
        cdMax.setTime(mainActivity.departureDate);
        cdMax.add(Calendar.YEAR, 80);
        DatePickerFragment datePicker = DatePickerFragment.newInstanceWithListener(cdMin.getTimeInMillis(), cdMax.getTimeInMillis(), cdMin.getTimeInMillis(), expiryPickerListener);
        datePicker.show(mainActivity.getSupportFragmentManager(), "DatePicker");
        datePicker.setCancelable(false);
    }

    CalendarListener expiryPickerListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar cd) {
            String expiry = displayDateFormat.format(cd.getTime());
            passportExpiryField.setText(expiry);
        }
    };
    /**
     * Stores both the display text and the Date. validateTravelDate compares against the Date, and
     * buildPassenger re-parses the text.
     */
    CalendarListener dobPickerListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar cd) {
            String dob = displayDateFormat.format(cd.getTime());
            dobField.setText(dob);
            dobDate = cd.getTime();
        }
    };

    /**
     * Reads the current field values into a new Passenger and returns it, even when some values
     * fail to parse. Pax type and traveller code come from static fields on BookingFragment. In
     * single-name mode only the first name is set. Otherwise each name part is set only when it is
     * not empty.
     */
    public Passenger buildPassenger() {
        Passenger passenger = new Passenger();
        passenger.setPaxType(BookingFragment.accountType);
        passenger.setTravellerCode(BookingFragment.adultCode);
        passenger.setNameCheckBox(isNameChecked());

        if(isNameChecked()){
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

        try {
            // Converts dd/MM/yyyy display text to yyyy-MM-dd. Empty or malformed text shows a
            // toast and leaves the date of birth unset.
            Date dob = displayDateFormat.parse(dobField.getText().toString());
            passenger.setDOB(isoDateFormat.format(dob));
        } catch (ParseException e) {
            Toast.makeText(mainActivity, "Could not parse DOB", Toast.LENGTH_SHORT).show();
        }
        // Passport details are attached only on international trips with the passport box checked.
        // Otherwise the passenger gets none.
        if (isInternational && passportCheckBox.isChecked()) {
            PassportDetails passport = new PassportDetails();
            try {
                Date dob = displayDateFormat.parse(dobField.getText().toString());
                passport.setDateOfBirth(isoDateFormat.format(dob));
            } catch (ParseException e) {
                Toast.makeText(mainActivity, "Could not parse DOB", Toast.LENGTH_SHORT).show();
            }
            try {
                // An empty expiry field is skipped silently. Only text that is present but fails
                // to parse shows a toast.
                if (!TextUtils.isEmpty(passportExpiryField.getText().toString())) {
                    Date dt = displayDateFormat.parse(passportExpiryField.getText().toString());
                    passport.setExpiryDate(isoDateFormat.format(dt));
                }
            } catch (ParseException e) {
                Toast.makeText(mainActivity, "Could not parse expiry date", Toast.LENGTH_SHORT).show();
            }
            if (!TextUtils.isEmpty(selectedNationality)) {
                passport.setNationality(selectedNationality);
            }
            if (!TextUtils.isEmpty(selectedIssuingCountry)) {
                passport.setIssuingCountry(selectedIssuingCountry);
            }
            // The gender is sent as "M" or "F", or as an empty string when none is chosen; see
            // getSelectedGender.
            passport.setGender(getSelectedGender());
            if (!TextUtils.isEmpty(passportNumberField.getText().toString())) {
                // The passport number is encrypted with the stored RSA key before it goes into the
                // request object, so the plain number is never set on it.
                passport.setPassportNumber(RsaKeyHelper.Companion.encryptWithStoredKey(passportNumberField.getText().toString()));
            }
            passenger.setPassportDetails(passport);
        }
        return passenger;
    }
	
	/**
	 * Returns false and turns the heading red when the birth date text is empty. It returns true
	 * when there is text but no picker-set Date. Otherwise it clears the time of day on both dates
	 * and fails when c falls on the same day as the birth date or later. The caller's Calendar is
	 * changed in place: its time fields are set to zero.
	 */
	public boolean validateTravelDate(Calendar c) { 
        String dobTravellerDate = null; 
		dobTravellerDate= getDob();
		if(dobTravellerDate == null || dobTravellerDate.equals("")) {
			headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
			return false;
		}
		if (dobDate == null || dobDate.equals("")) {
			return true;
		}
		Calendar cTravelDate =Calendar.getInstance();
		cTravelDate.setTime(dobDate);
		cTravelDate.set(Calendar.HOUR_OF_DAY, 0);
		cTravelDate.set(Calendar.MINUTE, 0);
		cTravelDate.set(Calendar.SECOND, 0);
		cTravelDate.set(Calendar.MILLISECOND, 0);
		
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		// Calendar.compareTo returns only -1, 0 or 1. So this test is true exactly when c is not
		// before the birth date.
		if(c.compareTo(cTravelDate)==1 || c.compareTo(cTravelDate)==0 ){
			headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
		    return false;
		}
		
		return true;
	}
	
	/**
	 * Every check runs, with no early return, so each failing field gets its hint marked. Any
	 * failure turns the heading red after it was reset to purple at the start. Single-name mode
	 * checks the first name. The normal mode checks the last name, and both modes check the birth
	 * date. On international trips with passport details, a gender is also required.
	 */
	public boolean validateFields(){
        boolean flag=true;
        ToastUtils.logWarning("Pranav","Validate Fields");
        headingText.setTextColor(getResources().getColor(R.color.vistara_purple));
        String firstName= firstNameField.getText().toString();
        String lastName=lastNameField.getText().toString();

        if(nameCheckBox.isChecked()){

                // In single-name mode the last name was cleared when the box was checked, so in
                // practice this reduces to an empty-first-name check. A one-letter first name
                // fails the else branch.
                if(firstName.length()==0 && lastName.length() == 0)
                {
                    firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }else if (firstName.length()<2){
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }


            if (!isFirstNameValid()) {
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }
                // Enter validation for Date of Birth
                if (TextUtils.isEmpty(dobField.getText().toString())) {
                    dobField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));

                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }

            }
        else{

                if (firstName.length() == 0) {
                    firstNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }
            // The last name must be present and at least 2 characters long. Either failure turns
            // the heading red, but only the empty case marks the field's hint.
            if (lastName.length() == 0) {
                lastNameField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                flag = false;
            }
                else if (lastName.length() < 2) {
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }

                if (!isLastNameValid()) {
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }
                // Enter validation for Date of Birth
                if (TextUtils.isEmpty(dobField.getText().toString())) {
                    dobField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                    headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                    flag = false;
                }

            }
            // Gender is required only when passport details will be sent, matching the condition
            // buildPassenger uses to attach them.
            if (isInternational) {
                if (passportCheckBox.isChecked()) {
                    if (TextUtils.isEmpty(selectedGender)) {
                        headingText.setTextColor(getResources().getColor(R.color.vistara_hint_red));
                        flag = false;
                    }
                }
            }


        return flag;
    }

    /**
     * Checks only the first two characters, which must be ASCII letters, and rejects names shorter
     * than 2. "Li" passes, "O'Brien" fails on "O'", and "Al-Saud" passes because only "Al" is
     * checked.
     */
    public boolean isLastNameValid(){
        boolean flag;
        String lastName =lastNameField.getText().toString();

        if(lastName.length()>=2){
                Pattern specialNames = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*");
                Matcher checkSpecialNames = specialNames.matcher(lastName.substring(0,2));
                flag = checkSpecialNames.matches();
        } else{
            flag = false;
        }

        return flag;
    }

    /**
     * Works like isLastNameValid but also allows a space in the first two characters. "J D" passes
     * on "J ", while "5ara" fails.
     */
    public boolean isFirstNameValid(){
        boolean flag;
        String firstName = firstNameField.getText().toString();

        if(firstName.length()>=2){
                Pattern alphabets = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ]*");
                Matcher secondChar2 = alphabets.matcher(firstName.substring(0,2));
                flag = secondChar2.matches();
        }else{
            flag = false;
        }
        return flag;
    }

	public String getDob() {
		return dobField.getText().toString();
	}
	/**
	 * Returns an empty string when no frequent flyer field is bound.
	 */
	public String getFfpID() {
		return ffpField == null ? "" : ffpField.getText().toString();
	}
	
	public String getFirstName(){
		return firstNameField.getText().toString();
	}
	public String getLastName(){
		return lastNameField.getText().toString();
	}
	public String getPassportExpiry() {
		return passportExpiryField.getText().toString();
	}
	public String getPassportNumber() {
		return passportNumberField.getText().toString();
	}
	public String getSelectedGender(){
		// An empty selection gives "". "male" in any case gives "M", and any other label gives
		// "F".
		return  TextUtils.isEmpty(selectedGender) ? "" : selectedGender.equalsIgnoreCase("male") ? "M" :"F";
	}

	public String getSelectedIssuingCountry() {
		return selectedIssuingCountry;
	}
	public String getSelectedNationality() {
		return selectedNationality;
	}


	/**
	 * Sets the name hints for the trip type and mode. Single-name mode on international trips
	 * changes only the first-name hint. The flag argument is not read.
	 */
	public void setHintMessage(boolean flag) {
		if (isInternational) {
			if (nameCheckBox.isChecked()) {
				firstNameField.setHint("Passenger Name");
			} else {
				firstNameField.setHint("First Name(as in passport)");
				lastNameField.setHint("Last Name(as in passport)");
			}
		} else {
			firstNameField.setHint("First Name");
			lastNameField.setHint("Last Name");
		}
	}
	public void setTitle(String title){
		headingText.setText(title);
	}
	/**
	 * Only collapses. When the details are already hidden nothing happens, so calling this cannot
	 * expand the section.
	 */
	public void collapseDetails(){
		if(detailsContainer.getVisibility()==View.VISIBLE){
			animateToggle();
		}
	}
    public boolean isNameChecked(){
        return nameCheckBox.isChecked();
    }
}
