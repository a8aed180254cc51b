/*
 * Builds one collapsible card for editing a booked passenger or infant: a bold name heading, a
 * frequent-flyer airline spinner and number field and, in passport mode, fields for passport
 * number, expiry, date of birth, nationality, issuing country and gender. Construction runs
 * setupLayout, which loads the country lists, binds the views and partner airline data, fills the
 * spinners, and copies the existing passenger or infant values into the inputs before any change
 * listeners are attached. The date fields open a DatePickerFragment whose range comes from the
 * booking activity's selected date. Gender and date-of-birth changes write a both-or-neither flag
 * into ModifyPaxFragment.paxSeatFlags. The owner later calls buildPaxUpdate or buildInfant to turn
 * the inputs into request objects, converting dates from dd/MM/yyyy to yyyy-MM-dd.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.activitymanagebooking.ModifyPaxFragment;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.PaxUpdateList;
import com.valvovia.tsal.dto.managebooking.utils.FfpNo;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.database.schema.VistaraDbHelper;

import crypto.RsaKeyHelper;

import app.dialog2.DatePickerFragment;

/**
 * Holds either a ListPax (adult or child) or, when pax is null, an Infant. Which one is set
 * decides the heading format, whether the frequent-flyer block shows, and which build method the
 * owner should call.
 */
public class MBEditPax extends LinearLayout {

    private LinearLayout headingLayout;

    private LinearLayout hiddenLayout;

    private TextView headingText;

    private ImageView headingArrow;

    private Spinner airlineSpinner;

    private LinearLayout ffpContainer;

    private EditText ffpEditText;

    private TextView noContentHolder;

    private LinearLayout passportContainer;

    private EditText passportNumberEdit;

    private EditText expiryEdit;

    private EditText dobEdit;

    private Spinner nationalitySpinner;

    private Spinner issuingCountrySpinner;

    private RadioGroup genderGroup;

    private LinearLayout clearButton;

    private StringSpinnerAdapter airlineAdapter;

    private Context context;

    private VistaraDbHelper partnerInfoRepository;

    /**
     * Starts as an empty instance and is replaced in bindViews by the value read from
     * VistaraDbHelper. A null result there makes populateSpinners fall back to a single "UK"
     * airline.
     */
    private PartnerInfo partnerInfo = new PartnerInfo();

    /**
     * airlineCodes and airlineNames are parallel arrays indexed by airline spinner position, so
     * position p shows airlineNames[p] and stands for airlineCodes[p].
     */
    private String[] airlineCodes;

    private String[] airlineNames;

    private ListPax pax;

    private ChildSectionListener resetListener;

    /**
     * When false, the passport views are never looked up and stay null. The bind, build, hint and
     * check methods test this flag before touching them.
     */
    private boolean passportMode;

    private Infant infant;

    /**
     * The two display lists get a placeholder at index 0 but their code lists do not, so spinner
     * position p maps to code index p - 1 and position 0 means nothing chosen.
     */
    private ArrayList<String> nationalityList = new ArrayList<>();

    private ArrayList<String> issuingCountryList = new ArrayList<>();

    private ArrayList<String> issuingCountryCodes = new ArrayList<>();

    private ArrayList<String> nationalityCodes = new ArrayList<>();

    private StringSpinnerAdapter nationalityAdapter, issuingCountryAdapter;

    /**
     * nationalityCode and issuingCountryCode are kept by the spinner listeners, with an empty
     * string meaning the placeholder is selected.
     */
    private String nationalityCode = "";

    private String issuingCountryCode = "";

    /**
     * Holds "M" or "F" when loaded from existing passport data, or the checked radio button's
     * label text after a user pick; an empty string means no gender.
     */
    private String genderCode = "";

    private ManageBookingActivity bookingActivity;

    /**
     * Locale.US keeps the patterns' digits and symbols fixed whatever the device locale. Example:
     * an API value "1990-05-17T00:00:00" parsed with isoDateTimeFormat is shown as "17/05/1990"
     * and sent back as "1990-05-17".
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private SimpleDateFormat isoDateTimeFormatAlt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Static, so one flag is shared by every MBEditPax. Only the clear button here sets it, and
     * nothing in this class sets it back to false.
     */
    public static boolean resetRequested = false;

    /**
     * One-based: every write to ModifyPaxFragment.paxSeatFlags uses paxIndex - 1.
     */
    private int paxIndex = 0;

    public MBEditPax(Context context, ListPax listPax, ChildSectionListener
            listener, boolean passportMode, Infant paxInfant, int infantIndex) {
        // All fields are assigned before setupLayout because building the layout reads
        // passportMode, pax and infant.
        super(context);
        this.context = context;
        this.pax = listPax;
        this.resetListener = listener;
        this.passportMode = passportMode;
        this.infant = paxInfant;
        this.paxIndex = infantIndex;
        setupLayout(context);

    }

    public MBEditPax(Context context, AttributeSet attrs, int defStyleAttr) {
        // Leaves pax and infant null and passportMode false, so setupLayout builds the view with
        // the passport block hidden.
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupLayout(context);

    }

    /**
     * Maps a booking title code to the prefix shown in the heading. Any unlisted code gives an
     * empty prefix, so the heading then starts with a space.
     */
    private String titlePrefixFor(String str) {
        switch (str) {
            case "MR":
                return "Mr.";
            case "MS":
                return "Ms.";
            case "MRS":
                return "Mrs.";
            case "MSTR":
                return "Master.";
            case "MISS":
                return "Miss.";
            case "DR":
                return "Doctor.";
            case "PROF":
                return "Professor.";
            default:
                return "";
        }
    }


    /**
     * Fills the airline spinner from partner data and, in passport mode only, the nationality and
     * issuing-country spinners from the lists built in getCountryCodes.
     */
    private void populateSpinners() {
        if (pax != null) {
            if (partnerInfo != null) {
                airlineCodes = new String[partnerInfo.getAirlineCodes().size()];
                partnerInfo.getAirlineCodes().toArray(airlineCodes);
                airlineNames = new String[partnerInfo.getAirlineNames().size()];
                partnerInfo.getAirlineNames().toArray(airlineNames);
                // An adapter is attached only when partner data has at least one airline code.
                if (airlineCodes.length > 0) {
                    airlineAdapter = new StringSpinnerAdapter(context,
                            airlineNames);
                    airlineSpinner.setAdapter(airlineAdapter);
                }
            } else {
                airlineCodes = new String[]{"UK"};
                airlineNames = new String[]{"Skyway Airlines"};
                airlineAdapter = new StringSpinnerAdapter(context,
                        airlineNames);
                airlineSpinner.setAdapter(airlineAdapter);
            }

            // Applies the input rules for the spinner's current position, which is 0 right after
            // the adapter is set.
            setAirlineSpinnerFilter(airlineCodes);
        }

        // The adapters receive the display lists with their placeholder first, so the spinner
        // positions keep the one-off mapping to the code lists.
        if (nationalityList != null && passportMode) {
            nationalityAdapter = new StringSpinnerAdapter(context,
                    nationalityList.toArray(new String[nationalityList.size()]));
            nationalitySpinner.setAdapter(nationalityAdapter);
        }

        if (issuingCountryList != null && passportMode) {
            issuingCountryAdapter = new StringSpinnerAdapter(context,
                    issuingCountryList.toArray(new String[issuingCountryList.size()]));
            issuingCountrySpinner.setAdapter(issuingCountryAdapter);
        }


    }

    /**
     * Copies the model's current values into the views. The pax branch handles adults and children
     * and the else branch handles an infant. Both branches return early once there is nothing left
     * to fill.
     */
    private void bindPaxData() {
        if (pax != null) {
            if (pax.getFfpNo() != null && pax.getFfpNo().getFfNo() != null && !pax.getFfpNo()
                    .getFfNo().equals("")) {
                ffpEditText.setText(pax.getFfpNo().getFfNo());
                // Maps the stored company name to a code and selects that code's position.
                // Example: "Singapore Airlines" gives "SQ", and with airlineCodes ["UK","SQ","MI"]
                // position 1 is selected. A name with no mapping gives "", so the selection stays
                // where it was.
                if (Arrays.asList(airlineCodes).contains(airlineCodeFor(pax.getFfpNo().getFfCompany()))) {
                    airlineSpinner.setSelection(Arrays.asList(airlineCodes).indexOf(airlineCodeFor(pax.getFfpNo()
                            .getFfCompany())));
                }
            }
            if (airlineSpinner != null) {
                // On each airline change this reapplies the length and input-type rule for the new
                // code. It also sets the hint from the frequent-flyer programme name at the same
                // index in partnerInfo.getFfpName(), which relies on that list lining up with the
                // airline names.
                airlineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                               long arg3) {
                        setAirlineSpinnerFilter(airlineCodes);
                        if (partnerInfo != null) {
                            ffpEditText.setHint(partnerInfo.getFfpName().get(arg2) +
                                    " (Optional)");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

            }
            if (pax.getFirstName() != null && pax.getLastName() != null) {
                SpannableString str = null;
                if (TextUtils.isEmpty(pax.getMiddleName())) {
                    str = new SpannableString(titlePrefixFor(pax.getTitle()) + " " + pax.getFirstName().toUpperCase() + " " + pax.getLastName()
                            .toUpperCase() + " (" + getRelevantPaxTitle() + ")");
                    // bold span over the passenger's name
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    // The bold span covers only the name, from just after the prefix and its space
                    // to the end of the last name. Example: "Mr." with "Ann" and "Lee" gives "Mr.
                    // ANN LEE (Adult)", with start 3 + 1 = 4 and end 4 + 3 + 1 + 3 = 11, which
                    // spans "ANN LEE".
                    str.setSpan(bss, titlePrefixFor(pax.getTitle()).length() + 1,
                            titlePrefixFor(pax.getTitle()).length() + 1 + pax.getFirstName()
                                    .length() + 1 + pax.getLastName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    str = new SpannableString(titlePrefixFor(pax.getTitle()) + " " + pax.getFirstName().toUpperCase() + " " + pax
                            .getMiddleName().toUpperCase() + " " +
                            pax.getLastName().toUpperCase() + " (" + getRelevantPaxTitle()
                            + ")");
                    // bold span over the passenger's name
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    // Adds the middle name and its separating space to the end offset. Example:
                    // "Mr. ANN MAY LEE (Adult)" gives start 4 and end 4 + 3 + 1 + 3 + 1 + 3 = 15.
                    str.setSpan(bss, titlePrefixFor(pax.getTitle()).length() + 1,
                            titlePrefixFor(pax.getTitle()).length() + 1 + pax.getFirstName().length() + 1 + pax
                                    .getMiddleName().length() + 1 + pax.getLastName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                headingText.setText(str);
            }

            if (!pax.isWasPassportDetailsAvailable()) {
                // The clear button is offered only when the booking had no passport details
                // before. INVISIBLE hides it but still reserves its space in the row.
                clearButton.setVisibility(VISIBLE);

            } else {
                clearButton.setVisibility(INVISIBLE);

            }

            if (!passportMode || pax.getPassportDetails() == null) {
                return;
            }

            if (!(TextUtils.isEmpty(pax.getPassportDetails().getPassportNumber()))) {
                passportNumberEdit.setText(pax.getPassportDetails().getPassportNumber());
            }


            if (!(TextUtils.isEmpty(pax.getPassportDetails().getExpiryDate()))) {
                try {
                    // The stored expiry is in ISO date-time form and is shown as dd/MM/yyyy. A
                    // value that fails to parse leaves the field empty and shows a toast.
                    expiryEdit.setText(displayDateFormat.format(isoDateTimeFormat.parse(pax.getPassportDetails().getExpiryDate())));
                } catch (ParseException exp) {
                    Toast.makeText(bookingActivity, "Could not parse DOB", Toast
                            .LENGTH_SHORT).show();
                }
            }

            if (!(TextUtils.isEmpty(pax.getPassportDetails().getDateOfBirth()))) {
                try {
                    dobEdit.setText(displayDateFormat.format(isoDateTimeFormat.parse(pax.getPassportDetails().getDateOfBirth())));
                } catch (ParseException exp) {
                    Toast.makeText(bookingActivity, "Could not parse DOB", Toast
                            .LENGTH_SHORT).show();
                }
            }

            if (!(TextUtils.isEmpty(pax.getPassportDetails().getNationality()))) {
                // Shifts the code index by one past the placeholder. Example: codes ["IN","SG"]
                // and nationality "SG" give indexOf 1, so position 2 is selected. An unknown code
                // gives -1 + 1 = 0, the placeholder.
                nationalitySpinner.setSelection(nationalityCodes.indexOf(pax.getPassportDetails().getNationality()) + 1);
            }

            if (!(TextUtils.isEmpty(pax.getPassportDetails().getIssuingCountry()))) {
                issuingCountrySpinner.setSelection(issuingCountryCodes.indexOf(pax.getPassportDetails().getIssuingCountry()) + 1);
            }

            if ((TextUtils.isEmpty(pax.getPassportDetails().getGender()))) {
                return;
            }

            // Only "M" selects male. Any other non-empty value selects female and stores "F".
            if (pax.getPassportDetails().getGender().equals("M")) {

                genderGroup.check(R.id.rb_edit_pax_gender_male);
                this.genderCode = "M";

            } else {

                genderGroup.check(R.id.rb_edit_pax_gender_female);
                this.genderCode = "F";
            }

        } else {

            // Infants have no title, so the heading has no prefix and the bold span starts at 0.
            // Example: "Baby" and "Lee" give "BABY LEE (Infant)" with the span ending at 4 + 1 + 3
            // = 8.
            if (infant.getFirstName() != null && infant.getLastName() != null) {
                SpannableString str = null;
                if (TextUtils.isEmpty(infant.getMiddleName())) {
                    str = new SpannableString(infant.getFirstName().toUpperCase() + " " + infant.getLastName()
                            .toUpperCase() + " (" + getRelevantPaxTitle() + ")");
                    // bold span over the infant's name
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    str.setSpan(bss, 0,
                            infant.getFirstName()
                                    .length() + 1 + infant.getLastName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    str = new SpannableString(infant.getFirstName().toUpperCase() + " " + infant
                            .getMiddleName().toUpperCase() + " " +
                            infant.getLastName().toUpperCase() + " (" + getRelevantPaxTitle()
                            + ")");
                    // bold span over the infant's name
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    str.setSpan(bss, 0, infant.getFirstName().length() + 1 + infant
                                    .getMiddleName().length() + 1 + infant.getLastName().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                headingText.setText(str);
            }

            // From here the infant branch repeats the pax branch's clear-button, date, country and
            // gender handling against the Infant's passport details.
            if (!infant.isWasPassportDetailsAvailable()) {
                clearButton.setVisibility(VISIBLE);

            } else {
                clearButton.setVisibility(INVISIBLE);

            }

            if (!passportMode || infant.getPassportDetails() == null) {
                return;
            }

            if (!(TextUtils.isEmpty(infant.getPassportDetails().getPassportNumber()))) {
                passportNumberEdit.setText(infant.getPassportDetails().getPassportNumber());
            }

            if (!(TextUtils.isEmpty(infant.getPassportDetails().getExpiryDate()))) {
                try {
                    expiryEdit.setText(displayDateFormat.format(isoDateTimeFormat.parse(infant.getPassportDetails().getExpiryDate())));
                } catch (ParseException exp) {
                    Toast.makeText(bookingActivity, "Could not parse expiry date", Toast
                            .LENGTH_SHORT).show();
                }
            }

            if (!(TextUtils.isEmpty(infant.getPassportDetails().getDateOfBirth()))) {
                try {
                    dobEdit.setText(displayDateFormat.format(isoDateTimeFormat.parse(infant.getPassportDetails().getDateOfBirth())));
                } catch (ParseException exp) {
                    Toast.makeText(bookingActivity, "Could not parse DOB", Toast
                            .LENGTH_SHORT).show();

                }
            }

            if (!(TextUtils.isEmpty(infant.getPassportDetails().getNationality()))) {
                nationalitySpinner.setSelection(nationalityCodes.indexOf(infant.getPassportDetails().getNationality()) + 1);
            }

            if (!(TextUtils.isEmpty(infant.getPassportDetails().getIssuingCountry()))) {
                issuingCountrySpinner.setSelection(issuingCountryCodes.indexOf(infant.getPassportDetails().getIssuingCountry()) + 1);
            }

            if ((TextUtils.isEmpty(infant.getPassportDetails().getGender()))) {
                return;
            }

            if (infant.getPassportDetails().getGender().equals("M")) {

                genderGroup.check(R.id.rb_edit_pax_gender_male);
                this.genderCode = "M";

            } else {

                genderGroup.check(R.id.rb_edit_pax_gender_female);
                this.genderCode = "F";
            }
        }
    }

    /**
     * Builds the issuing-country list from VistaraApplication.getCountries() and the nationality
     * list from getCountryDirectory(). An entry missing either its name or its code is skipped
     * entirely, which keeps each display list in step with its code list.
     */
    private void getCountryCodes() {
        ArrayList<CountryDetails> countries = VistaraApplication.getCountries();
        ArrayList<CountryDetails> natioanlities = VistaraApplication.getCountryDirectory();

        for (CountryDetails temp : countries) {
            if (temp.getCountryName() != null && temp.getCountryCode() != null) {
                issuingCountryList.add(temp.getCountryName());
                issuingCountryCodes.add(temp.getCountryCode());

            }
        }

        for (CountryDetails temp : natioanlities) {
            if (temp.getNationality() != null && temp.getCountryCode() != null) {
                nationalityList.add(temp.getNationality());
                nationalityCodes.add(temp.getCountryCode());
            }
        }

        // The placeholders are inserted at index 0 after the loops, and only into the display
        // lists, which creates the position-minus-one mapping used by the spinner listeners.
        issuingCountryList.add(0, "Select Issuing Country");
        nationalityList.add(0, "Select Nationality");
    }

    /**
     * Returns the label shown in brackets after the name: ADT gives Adult, CHD gives Child, and
     * any other pax code falls through to the infant check, giving Infant if an infant is set and
     * an empty string otherwise.
     */
    private String getRelevantPaxTitle() {
        if (pax != null && pax.getTravellerCode().equals("ADT")) {
            return "Adult";
        } else if (pax != null && pax.getTravellerCode().equals("CHD")) {
            return "Child";
        } else if (infant != null) {
            return "Infant";
        } else {
            return "";
        }
    }


    /**
     * Reads the code at the airline spinner's current position. "UK", in any case, limits the
     * frequent-flyer number to 9 digits with a numeric keyboard; every other code allows 10
     * characters of text.
     */
    private void setAirlineSpinnerFilter(String[] airlineCodes) {
        if (airlineCodes[airlineSpinner.getSelectedItemPosition()].equalsIgnoreCase
                ("UK")) {
            // setFilters replaces the whole filter array, so switching airlines swaps the length
            // limit instead of stacking both limits.
            ffpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter
                    (9)});
            ffpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            ffpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter
                    (10)});
            ffpEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    /**
     * The order matters: inflate, load country lists, bind views and fill spinners, copy model
     * data, then attach listeners.
     */
    private void setupLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_edit_pax_details, this);

        // The country lists must exist before bindViews, because populateSpinners builds the
        // adapters from them.
        if (passportMode) {
            getCountryCodes();
        }

        bindViews();


        headingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the owner to collapse all sections first, then toggles this one based on
                // hiddenLayout's visibility after that call returns.
                if (resetListener != null) {
                    resetListener.collapseAll();
                }
                toggleHiddenLayout();
            }
        });


        // Runs before the listeners below are attached, so the initial genderGroup.check does not
        // reach the gender listener or write to paxSeatFlags.
        bindPaxData();

        if (passportMode) {
            nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {


                    // Position 0 is the placeholder and gives an empty code. Example: position 2
                    // gives nationalityCodes.get(1).
                    nationalityCode = arg2 > 0 ? nationalityCodes.get(arg2 - 1) : "";

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });


            issuingCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {


                    issuingCountryCode = arg2 > 0 ? issuingCountryCodes.get(arg2 - 1) : "";

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            expiryEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the shown date so the picker opens on it; an empty field lets
                    // showExpiryPicker choose its default.
                    showExpiryPicker(TextUtils.isEmpty(expiryEdit.getText().toString()) ? "" : expiryEdit.getText().toString());
                }
            });

            dobEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDobPicker(TextUtils.isEmpty(dobEdit.getText().toString()) ? "" : dobEdit.getText().toString());
                    // This sets the flag from the DOB text as the dialog opens; the picker's
                    // listener recomputes it once a date is chosen.
                    ModifyPaxFragment.paxSeatFlags.set(paxIndex - 1, hasMatchingGenderAndDob());
                }
            });

            genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // findViewById can return null when checkedId is -1, which is what clearCheck
                    // reports, so genderCode keeps its value in that case. The clear button sets
                    // it to "" itself.
                    RadioButton rb = (RadioButton) genderGroup.findViewById(checkedId);
                    if (rb != null) {
                        genderCode = rb.getText().toString();
                    }
                    ModifyPaxFragment.paxSeatFlags.set(paxIndex - 1, hasMatchingGenderAndDob());
                }
            });

            clearButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    passportNumberEdit.setText("");
                    dobEdit.setText("");
                    expiryEdit.setText("");
                    genderGroup.clearCheck();
                    genderCode = "";
                    // Position 0 is the placeholder in both spinners, which their listeners map
                    // back to an empty code.
                    nationalitySpinner.setSelection(0);
                    issuingCountrySpinner.setSelection(0);
                    MBEditPax.resetRequested = true;
                    ModifyPaxFragment.paxSeatFlags.set(paxIndex - 1, hasMatchingGenderAndDob());
                }
            });

        }
    }

    /**
     * Returns true when gender and date of birth are both set or both empty, and false when
     * exactly one is set or when not in passport mode.
     */
    public boolean hasMatchingGenderAndDob() {
        if (passportMode) {
            if (!TextUtils.isEmpty(genderCode) && !TextUtils.isEmpty(dobEdit.getText().toString())) {
                return true;
            } else if (TextUtils.isEmpty(genderCode) && TextUtils.isEmpty(dobEdit.getText()
                    .toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses expand or collapse from whether hiddenLayout is GONE and spins the arrow half a turn
     * around its centre over 500 ms: 0 to 180 degrees on expand, 180 to 360 degrees on collapse.
     */
    private void toggleHiddenLayout() {
        RotateAnimation rotate0;
        if (hiddenLayout.getVisibility() == View.GONE) {
            MainActivity.expand(hiddenLayout);
            rotate0 = new RotateAnimation(0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            MainActivity.collapse(hiddenLayout);
            rotate0 = new RotateAnimation(180, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotate0.setDuration(500);
        // Keeps the arrow at its end angle after the animation, so it stays flipped while the
        // section is open.
        rotate0.setFillAfter(true);
        headingArrow.startAnimation(rotate0);
    }

    /**
     * Maps a stored frequent-flyer company name, ignoring case, to an airline code. Any other name
     * gives "".
     */
    private String airlineCodeFor(String airlineName) {
        if (airlineName.equalsIgnoreCase("Vistara")) {
            return "UK";
        } else if (airlineName.equalsIgnoreCase("Singapore Airlines")) {
            return "SQ";
        } else if (airlineName.equalsIgnoreCase("Silk Air")) {
            return "MI";
        } else {
            return "";
        }
    }

    private void bindViews() {
        headingLayout = (LinearLayout) findViewById(R.id.mb_edit_pax_heading_layout);
        headingText = (TextView) findViewById(R.id.mb_edit_pax_heading);
        hiddenLayout = (LinearLayout) findViewById(R.id.mb_edit_pax_hidden_layout);
        headingArrow = (ImageView) findViewById(R.id.mb_edit_pax_heading_arrow);
        airlineSpinner = (Spinner) findViewById(R.id.spinner_edit_pax_airline_code);
        ffpEditText = (EditText) findViewById(R.id.et_edit_pax_ffp);
        ffpContainer = (LinearLayout) findViewById(R.id.ll_edit_pax_ffp_container);
        noContentHolder = (TextView) findViewById(R.id.tv_edit_pax_no_content_holder);
        passportContainer = (LinearLayout) findViewById(R.id.ll_edit_pax_passport_details_container);
        clearButton = (LinearLayout) findViewById(R.id.clear_button);

        // The context must be a ManageBookingActivity; any other context makes this cast throw a
        // ClassCastException.
        bookingActivity = (ManageBookingActivity) context;

        // An infant shown with no pax gets no frequent-flyer block. The no-content text appears
        // only when there is also no passport block to show.
        if ((pax == null && infant != null)) {
            ffpContainer.setVisibility(View.GONE);
            if (!passportMode) {
                noContentHolder.setVisibility(View.VISIBLE);
            } else {
                noContentHolder.setVisibility(View.GONE);
            }
        } else {
            ffpContainer.setVisibility(View.VISIBLE);
            noContentHolder.setVisibility(View.GONE);
        }

        partnerInfoRepository = VistaraDbHelper
                .getInstance(context);
        if (context != null) {
            partnerInfo = partnerInfoRepository.getPartnerInfo();
        }

        // Passport views are looked up only here, so outside passport mode they remain null.
        if (passportMode) {
            passportContainer.setVisibility(View.VISIBLE);
            nationalitySpinner = (Spinner) findViewById(R.id.spinner_edit_pax_nationality);
            issuingCountrySpinner = (Spinner) findViewById(R.id.spinner_edit_pax_issuing_country);
            passportNumberEdit = (EditText) findViewById(R.id.et_edit_pax_passport_number);
            // Passport numbers are forced to upper case and capped at 15 characters.
            passportNumberEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new
                    InputFilter.LengthFilter(15)});
            expiryEdit = (EditText) findViewById(R.id.et_edit_pax_expiry);
            dobEdit = (EditText) findViewById(R.id.et_edit_pax_dob);
            genderGroup = (RadioGroup) findViewById(R.id.rg_edit_pax_gender);
            genderGroup.clearCheck();
        } else {
            passportContainer.setVisibility(View.GONE);
        }
        // Runs last because it needs the spinners found above and partnerInfo loaded.
        populateSpinners();
    }


    /**
     * Limits the date-of-birth picker by passenger type, relative to the booking activity's
     * selected date D. Adults get D minus 100 years to D minus 12 years. Children get D minus 12
     * years plus 1 day to D minus 2 years. Infants get D minus 2 years plus 1 day to the day
     * before today. Any other type leaves both ends at the current time.
     */
    public void showDobPicker(String dateStr) {
        // Takes the type from the pax's traveller code, uses "INF" when only an infant is set, and
        // an empty string otherwise.
        String passengerType = pax != null ? pax.getTravellerCode() : infant != null ? "INF" : "";
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Calendar preSetCalendar;

        switch (passengerType) {
            case "ADT":
                startCalendar.setTime(bookingActivity.getSelectedDate());
                startCalendar.add(Calendar.YEAR, -100);

                endCalendar.setTime(bookingActivity.getSelectedDate());
                endCalendar.add(Calendar.YEAR, -12);

                break;

            case "CHD":
                startCalendar.setTime(bookingActivity.getSelectedDate());
                startCalendar.add(Calendar.DATE, 1);
                startCalendar.add(Calendar.YEAR, -12);

                endCalendar.setTime(bookingActivity.getSelectedDate());
                endCalendar.add(Calendar.YEAR, -2);
                break;

            case "INF":
                startCalendar.setTime(bookingActivity.getSelectedDate());
                startCalendar.add(Calendar.DATE, 1);
                startCalendar.add(Calendar.YEAR, -2);

                // The infant end date is not set from D: it stays at the current time, minus one
                // day.
                endCalendar.add(Calendar.DATE, -1);

                break;
        }

        long startTimeInMillis, endTimeInMillis, preSetTimeInMillis;
        // With no shown date the picker opens on the range end, the youngest allowed date of
        // birth. Otherwise it opens on the shown dd/MM/yyyy date.
        if (TextUtils.isEmpty(dateStr)) {
            startTimeInMillis = startCalendar.getTimeInMillis();
            endTimeInMillis = endCalendar.getTimeInMillis();
            preSetTimeInMillis = endCalendar.getTimeInMillis();

        } else {
            preSetCalendar = Calendar.getInstance();
            Date preSetDate;
            try {
                preSetDate = displayDateFormat.parse(dateStr);
            } catch (ParseException e) {
                preSetDate = null;
            }
            preSetCalendar.setTime(preSetDate);
            startTimeInMillis = startCalendar.getTimeInMillis();
            endTimeInMillis = endCalendar.getTimeInMillis();
            preSetTimeInMillis = preSetCalendar.getTimeInMillis();
        }
        // Hands over expirySelectListener, which writes the chosen date into dobEdit and refreshes
        // the seat flag.
        DatePickerFragment.newInstanceWithListener(startTimeInMillis, endTimeInMillis, preSetTimeInMillis, expirySelectListener)
                .show(bookingActivity.getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Passed by showExpiryPicker; it writes the chosen date into expiryEdit in display format.
     */
    CalendarListener dobSelectListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            expiryEdit.setText(displayDateFormat.format(calendar.getTime()));
        }
    };

    /**
     * Passed by showDobPicker; it writes the chosen date into dobEdit and then recomputes this
     * passenger's flag in ModifyPaxFragment.paxSeatFlags.
     */
    CalendarListener expirySelectListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            dobEdit.setText(displayDateFormat.format(calendar.getTime()));
            ModifyPaxFragment.paxSeatFlags.set(paxIndex - 1, hasMatchingGenderAndDob());
        }
    };

    /**
     * Allows expiry dates from the booking's selected date up to 80 years after it, opening on
     * that selected date when the field is empty.
     */
    public void showExpiryPicker(String dateStr) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(bookingActivity.getSelectedDate());

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(bookingActivity.getSelectedDate());
        maxCal.add(Calendar.YEAR, 80);

        Calendar preSetCalendar;
        long startTimeInMillis, endTimeInMillis, preSetTimeInMillis;

        if (TextUtils.isEmpty(dateStr)) {
            startTimeInMillis = currentCal.getTimeInMillis();
            endTimeInMillis = maxCal.getTimeInMillis();
            preSetTimeInMillis = currentCal.getTimeInMillis();
        } else {
            preSetCalendar = Calendar.getInstance();
            Date preSetDate;
            try {
                preSetDate = displayDateFormat.parse(dateStr);
            } catch (ParseException e) {
                preSetDate = null;
            }
            preSetCalendar.setTime(preSetDate);
            startTimeInMillis = currentCal.getTimeInMillis();
            endTimeInMillis = maxCal.getTimeInMillis();
            preSetTimeInMillis = preSetCalendar.getTimeInMillis();
        }
        DatePickerFragment.newInstanceWithListener(startTimeInMillis, endTimeInMillis, preSetTimeInMillis, dobSelectListener)
                .show(bookingActivity.getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Only expands; a section that is already open is left unchanged.
     */
    public void expandHiddenLayoutIfCollapsed() {
        if (hiddenLayout.getVisibility() == View.GONE) {
            toggleHiddenLayout();
        }

    }

    /**
     * Returns the infant's name with a leading space when the passport block is partly filled: at
     * least one field is set but gender or date of birth is missing. Example: only a passport
     * number entered gives " Baby Lee". All empty or gender and date of birth both set gives "".
     */
    public String getInfantNameHint() {
        if (passportMode && (!TextUtils.isEmpty(passportNumberEdit.getText().toString()) ||
                !TextUtils.isEmpty(genderCode) || !TextUtils.isEmpty(nationalityCode) ||
                !TextUtils.isEmpty(issuingCountryCode) || !TextUtils.isEmpty(dobEdit.getText()
                .toString()) || !TextUtils.isEmpty(expiryEdit.getText().toString())) && (TextUtils
                .isEmpty(genderCode) || TextUtils.isEmpty(dobEdit.getText().toString()))) {
            return " " + infant.getFirstName() + " " + infant.getLastName();
        }
        return "";
    }

    /**
     * Same rule as getInfantNameHint, using the pax name.
     */
    public String getPaxNameHint() {
        if (passportMode && (!TextUtils.isEmpty(passportNumberEdit.getText().toString()) ||
                !TextUtils.isEmpty(genderCode) || !TextUtils.isEmpty(nationalityCode) ||
                !TextUtils.isEmpty(issuingCountryCode) || !TextUtils.isEmpty(dobEdit.getText()
                .toString()) || !TextUtils.isEmpty(expiryEdit.getText().toString())) && (TextUtils
                .isEmpty(genderCode) || TextUtils.isEmpty(dobEdit.getText().toString()))) {
            return " " + pax.getFirstName() + " " + pax.getLastName();
        }
        return "";
    }

    public Spinner getAirline() {
        return airlineSpinner;
    }

    public String getFFCompany() {
        // Takes the code from partnerInfo at the spinner position, which matches the names list
        // the spinner adapter was built from.
        return (String) partnerInfo.getAirlineCodes().get(airlineSpinner.getSelectedItemPosition());
    }

    public String getFfpNo() {
        return ffpEditText.getText().toString();
    }

    public String getPassengerName() {
        // Returns the whole heading, including the title prefix and the bracketed passenger type.
        return headingText.getText().toString();
    }

    /**
     * Accepts "male" or "m" in any case, which covers both the loaded "M" and a radio label of
     * "Male". Anything else, including an empty string, gives "F".
     */
    public String getSelectedGender() {
        if (genderCode.equalsIgnoreCase("male") || genderCode.equalsIgnoreCase("m")) {
            return "M";
        }
        return "F";
    }

    /**
     * Copies the infant's names. The date of birth comes from dobEdit in passport mode when it is
     * filled, otherwise it is converted from the infant's stored ISO value, and a parse failure
     * leaves it unset and shows a toast. Passport details are attached only when isPassportFilled
     * holds.
     */
    public Infant buildInfant(int passportFlag) {
        Infant updatedInfnat = new Infant();
        updatedInfnat.setFirstName(infant.getFirstName());
        updatedInfnat.setLastName(infant.getLastName());
        if (!TextUtils.isEmpty(infant.getMiddleName())) {
            updatedInfnat.setMiddleName(infant.getMiddleName());
        }
        try {
            if (passportMode && !TextUtils.isEmpty(dobEdit.getText().toString())) {
                updatedInfnat.setDOB(apiDateFormat.format(displayDateFormat.parse(dobEdit.getText().toString())));
            } else if (infant.getDOB() != null) {
                updatedInfnat.setDOB(apiDateFormat.format(isoDateTimeFormatAlt.parse(infant.getDOB())));
            }
        } catch (ParseException e) {
            Toast.makeText(bookingActivity, "Could not parse DOB", Toast
                    .LENGTH_SHORT).show();
        }
        if (passportMode && isPassportFilled()) {
            PassportDetails updatedPassport = new PassportDetails();
            try {
                updatedPassport.setDateOfBirth(apiDateFormat.format(displayDateFormat.parse(dobEdit.getText().toString())));
            } catch (ParseException e) {
                Toast.makeText(bookingActivity, "Could not parse DOB", Toast
                        .LENGTH_SHORT).show();
            }
            try {
                if (!TextUtils.isEmpty(expiryEdit.getText().toString())) {
                    updatedPassport.setExpiryDate(apiDateFormat.format(displayDateFormat.parse
                            (expiryEdit.getText().toString())));
                }
            } catch (ParseException e) {
                Toast.makeText(bookingActivity, "Could not parse expiry date", Toast
                        .LENGTH_SHORT).show();
            }
            // Nationality, issuing country and expiry are optional and are left unset when empty.
            if (!TextUtils.isEmpty(nationalityCode)) {
                updatedPassport.setNationality(nationalityCode);
            }
            if (!TextUtils.isEmpty(issuingCountryCode)) {
                updatedPassport.setIssuingCountry(issuingCountryCode);
            }
            updatedPassport.setGender(getSelectedGender());
            if (!TextUtils.isEmpty(passportNumberEdit.getText().toString())) {
                // The passport number is passed through RsaKeyHelper.encryptWithStoredKey
                // before it is stored in the request.
                updatedPassport.setPassportNumber(RsaKeyHelper.Companion.encryptWithStoredKey(passportNumberEdit.getText()
                        .toString()));
            }
            updatedInfnat.setPassportDetails(updatedPassport);


        }
        return updatedInfnat;
    }

    /**
     * Copies identity fields from the pax. It adds frequent-flyer details only when a number is
     * entered, and passport details only when gender and date of birth are both set.
     */
    public PaxUpdateList buildPaxUpdate(int passportFlag) {
        PaxUpdateList updatedPax = new PaxUpdateList();
        updatedPax.setPaxType(pax.getPaxType());
        updatedPax.setTravellerCode(pax.getTravellerCode());
        updatedPax.setTravellerId(pax.getTravellerId());
        updatedPax.setFirstName(pax.getFirstName());
        updatedPax.setLastName(pax.getLastName());
        if (!TextUtils.isEmpty(pax.getMiddleName())) {
            updatedPax.setMiddleName(pax.getMiddleName());
        }
        // The seat and meal preference list is always sent empty.
        updatedPax.setSeatAndMealPrefList(new ArrayList<>());

        if (ffpEditText != null && !ffpEditText.getText().toString().equals("")) {
            FfpNo ffpNo = new FfpNo();
            ffpNo.setFfNo(getFfpNo());
            // The company code comes from the airline spinner position, not from the pax's stored
            // company.
            ffpNo.setFfCompany(getFFCompany());
            ffpNo.setCompanyAccountId(1);
            updatedPax.setFfpNo(ffpNo);
        }
        if (passportMode && isPassportFilled()) {
            PassportDetails updatedPassport = new PassportDetails();
            try {
                updatedPassport.setDateOfBirth(apiDateFormat.format(displayDateFormat.parse(dobEdit.getText().toString())));
            } catch (ParseException e) {
                Toast.makeText(bookingActivity, "Could not parse DOB", Toast
                        .LENGTH_SHORT).show();
            }
            try {
                if (!TextUtils.isEmpty(expiryEdit.getText().toString())) {
                    updatedPassport.setExpiryDate(apiDateFormat.format(displayDateFormat.parse
                            (expiryEdit.getText().toString())));
                }
            } catch (ParseException e) {
                Toast.makeText(bookingActivity, "Could not parse expiry date", Toast
                        .LENGTH_SHORT).show();
            }
            if (!TextUtils.isEmpty(nationalityCode)) {
                updatedPassport.setNationality(nationalityCode);
            }
            if (!TextUtils.isEmpty(issuingCountryCode)) {
                updatedPassport.setIssuingCountry(issuingCountryCode);
            }
            updatedPassport.setGender(getSelectedGender());
            if (!TextUtils.isEmpty(passportNumberEdit.getText().toString())) {
                updatedPassport.setPassportNumber(RsaKeyHelper.Companion.encryptWithStoredKey
                (passportNumberEdit.getText().toString()));
            }
            updatedPax.setPassportDetails(updatedPassport);


        }
        return updatedPax;
    }

    /**
     * Only collapses; a section that is already closed is left unchanged.
     */
    public void collapseHiddenLayoutIfExpanded() {
        if (hiddenLayout.getVisibility() == View.VISIBLE) {
            toggleHiddenLayout();
        }
    }

    /**
     * Gender and date of birth are the only required passport fields; the number, expiry and
     * countries can be empty.
     */
    public boolean isPassportFilled() {
        return passportMode && !TextUtils.isEmpty(genderCode)
                && !TextUtils.isEmpty(dobEdit.getText().toString());
    }

}
