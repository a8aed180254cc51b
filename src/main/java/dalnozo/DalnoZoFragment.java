/*
 * Collects the details of one past flight for a retro claim, either typed in or filled from a
 * scanned boarding-pass barcode, and sends them to the server in two steps. The Submit button
 * validates the form, builds a request from the fields and asks DataHelper for sequence numbers.
 * The sequence-number callback then either opens a dialog for the returned claims or builds a
 * list-based request and submits it, and the submit callback reports per-item results. A separate
 * Status button fetches earlier claims and opens RetroStatusFragment with them. Picked airports,
 * names from a scan and the API-format flight date live in static fields shared by every instance;
 * resetForm clears them, and onResume runs it when the static needsReset flag is set.
 */
package dalnozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activity.BarcodeScanActivity;
import com.valvovia.tsal.activityclubvistara.ClubVistaraActivity;
import com.valvovia.tsal.activityclubvistara.NomineesFragment;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.CustomerRetroDTO;
import com.valvovia.tsal.dto.Response;
import com.valvovia.tsal.dto.DalnoZo;
import com.valvovia.tsal.dto.DalnoZoReqDTO;
import com.valvovia.tsal.dto.DalnoZoResDTO;
import com.valvovia.tsal.dto.DalnoZoStatusRes;
import com.valvovia.tsal.dto.RetroCustomerResItem;
import com.valvovia.tsal.dto.RetroSeqNumRes;
import com.valvovia.tsal.dto.RetroStatusList;
import com.valvovia.tsal.dto.TripDetails;
import com.valvovia.tsal.dto.TripDetailsList;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.models.Customer;
import com.valvovia.tsal.models.Profile;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AirportListFragment;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.InfoDialogFragment;

import app.menu.callbacks.CalendarListener;
import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.DatePickerFragment;
import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the airport listener so both pickers report back through one method, routed by button
 * id. The callbacks cast getActivity() to MainActivity for error code 352 and to another activity
 * type for the status screen, so the host activity must fit those casts.
 */
public class DalnoZoFragment extends Fragment implements
        AirportListFragment.OnAirportSelectedListener {
    private ImageView scanImage;
    private DataHelper dataHelper;
    /**
     * airlineCodeEditText only shows the fixed company code and is disabled in initForm; the two
     * name fields are filled from the signed-in user and also disabled.
     */
    private EditText airlineCodeEditText, pnrEditText, ticketNumEditText, firstNameEditText, lastNameEditText, flightNumberEditText, flightDateEditText, seatNumberEditText;
    private Spinner cabinClassSpinner;
    private View rootView;
    private TextView importantInfoTextView;
    /**
     * Set to this fragment in initForm and handed to each airport picker before it is shown.
     */
    private AirportListFragment.OnAirportSelectedListener airportPickerListener;
    /**
     * Static, so a picked airport survives view recreation and is seen by every instance. Each
     * place that sets one also sets its field's text, and resetForm restores the hint when it
     * nulls them, which lets validateForm test the text instead of the object.
     */
    private static Airport originAirport, destinationAirport;
    /**
     * Typed as EditText but used as buttons: their click listeners open airport pickers, and their
     * text holds either a hint or Name(CODE).
     */
    private EditText originBtn, destinationBtn;
    private Button submitBtn, statusBtn;
    private VistaraDbHelper airportCache;


    /**
     * flightDate is kept in yyyy-MM-dd form for the request while the date field shows dd/MM/yyyy.
     * firstName and lastName are the names from a scanned pass, set only in onActivityResult and
     * cleared by resetForm, so they stay empty for hand-typed entries.
     */
    public static String flightDate = "", lastName = "", firstName = "", ticketNumber = "";
    /**
     * Scratch values used only while parsing a scanned barcode.
     */
    private String seatText, flightNumberText;
    /**
     * Airline code shown in the disabled code field and put in front of the flight number in
     * requests.
     */
    private String company = "UK";
    private CircularProgressDialog progressDialog;
    public static boolean needsReset; //If flag set, form should be reset on onResume()
    /**
     * Rebuilt on every submit, and replaced again in the sequence-number callback when it submits
     * a list-based request.
     */
    private DalnoZoReqDTO claimRequest;
    private RetroSeqNumRes seqNumResponse;
    private List<RetroStatusList> retroStatusList;
    private List<RetroCustomerResItem> retroCustomerItems;
    private Integer pendingCount = 0;
    /**
     * Three formats convert between the API form, the analytics form and the on-screen form;
     * SimpleDateFormat is not thread-safe, so these shared instances suit only the main-thread
     * code that uses them.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private SimpleDateFormat dashDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private SimpleDateFormat slashDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Listener to handle user actions after picking dates.
     */
    CalendarListener datePickerListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar cal) {
            // The picked day is stored in API form, then parsed back and shown in slash form; text
            // just produced by the same format parses back, so the empty catch only satisfies the
            // checked exception.
            flightDate = apiDateFormat.format(cal.getTime());
            try {
                flightDateEditText.setText( slashDateFormat.format(
                        apiDateFormat.parse(flightDate)));
            } catch (ParseException ignored) {}
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates through the activity's inflater service rather than the one passed in; the view
        // is not attached to the container, as the fragment manager attaches it.
        LayoutInflater injector = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = injector.inflate(R.layout.fragment_retro_claim_form, container, false);
        AnalyticsTracker.trackStateWithCategory("Retro Claim", "Skyward Club", "");
        dataHelper = DataHelper.getInstance(this.getActivity());
        airportCache = VistaraDbHelper.getInstance(getActivity());
        // bindViews must run before initForm, which fills and disables the views it looks up.
        bindViews();
        initForm();

        // The date field opens a picker instead of taking typed text.
        flightDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateForm shows its own error dialog, so a failed check only skips the
                // request.
                if(validateForm()) {
                    claimRequest = new DalnoZoReqDTO();
                    Customer customer = new Customer();
                    Profile profile = new Profile();
                    TripDetails tripDetails = new TripDetails();
                    Authenticate authenticate = new Authenticate();
                    // The user id goes on both the authenticate block and the customer, each only
                    // when a signed-in user with an id exists.
                    if( VistaraApplication.getCurrentUser() != null &&
                            VistaraApplication.getCurrentUser().getCvID() != null) {
                        authenticate.setUserId(VistaraApplication.getCurrentUser().getCvID());
                    }
                    profile.setFirstName(firstNameEditText.getText().toString());
                    profile.setLastName(lastNameEditText.getText().toString());
                    if( VistaraApplication.getCurrentUser() != null&&
                            VistaraApplication.getCurrentUser().getCvID() != null) {
                        customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
                    }
                    ticketNumber = ticketNumEditText.getText().toString();
                    customer.setTicketNumber(ticketNumber);
                    // Sequence numbers are enabled only for the channels mob, uk_web and uk_webin,
                    // compared without case; any other channel sends false, and with no user
                    // neither the flag nor the channel is set.
                    User user = VistaraApplication.getCurrentUser();
                    if(user != null) {
                        String userChannel = user.getChannel();
                        if(userChannel.equalsIgnoreCase("mob") || userChannel.equalsIgnoreCase("uk_web")
                            || userChannel.equalsIgnoreCase("uk_webin")){
                            customer.setEnableSeqNo(true);
                        } else {
                            customer.setEnableSeqNo(false);
                        }
                        customer.setChannel(user.getChannel());
                    }
                    // Both airport codes are read directly; validateForm has already rejected a
                    // form whose airport fields still show their hints.
                    tripDetails.setDestination(destinationAirport.getAirportCode());
                    tripDetails.setSource(originAirport.getAirportCode());
                    tripDetails.setPnr(pnrEditText.getText().toString());
                    tripDetails.setTicketNumber(ticketNumEditText.getText().toString());
                    tripDetails.setFlightDate(flightDate);
                    // These names come only from a scanned pass, so after typing the form by hand
                    // they are sent as empty strings.
                    tripDetails.setfNameAsTkt(firstName);
                    tripDetails.setlNameAsTkt(lastName);
                    tripDetails.setCompany(company);
                    // A three-digit flight number is padded to four after the airline code: 123
                    // becomes UK0123, while 45 stays UK45 and 1234 becomes UK1234.
                    if(flightNumberEditText.getText().toString().length() == 3) {
                        tripDetails.setFlightNumber(company + "0" + flightNumberEditText.getText().toString());
                    } else {
                        tripDetails.setFlightNumber(company + flightNumberEditText.getText().toString());
                    }
                    if (!TextUtils.isEmpty(seatNumberEditText.getText().toString())) {
                        tripDetails.setSeatNumber(seatNumberEditText.getText().toString());
                    } else {
                        tripDetails.setSeatNumber("");
                    }
                    // Spinner position maps to a cabin code in the order of the cabin_class_array
                    // resource: 0 sends an empty class, 1 Y, 2 S, 3 C. onActivityResult uses the
                    // same mapping in reverse, so both must change together with the array.
                    switch (cabinClassSpinner.getSelectedItemPosition()) {

                        case 0:
                            tripDetails.setFlightClass("");
                            break;
                        case 1:
                            tripDetails.setFlightClass("Y");
                            break;
                        case 2:
                            tripDetails.setFlightClass("S");
                            break;
                        case 3:
                            tripDetails.setFlightClass("C");
                            break;
                        default:
                            tripDetails.setFlightClass("");
                            break;

                    }
                    customer.setProfile(profile);
                    customer.setTripDetails(tripDetails);
                    customer.setAuthenticate(authenticate);
                    claimRequest.setCustomer(customer);
                    // Analytics take the raw typed flight number and the date as dd-MM-yyyy; if
                    // flightDate cannot be parsed the date key is left out and the rest is still
                    // sent.
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put(AnalyticsConstants.FLIGHT_NUMBER_KEY, flightNumberEditText.getText().toString());
                    data.put(AnalyticsConstants.ORIGIN_KEY, originAirport.getAirportCode());
                    data.put(AnalyticsConstants.DESTINATION_KEY, destinationAirport.getAirportCode());
                    try {
                        data.put(AnalyticsConstants.DATE_OF_TRAVEL_KEY, dashDateFormat
                                .format(apiDateFormat.parse(flightDate)));
                    } catch (ParseException ignored) {}
                    data.put(AnalyticsConstants.PNR_KEY, pnrEditText.getText().toString());
                    AnalyticsTracker.trackActionWithData(data,
                            AnalyticsConstants.RETRO_CLAIM_SUBMIT_CTA_LABEL);
                    // Kept in the field so that whichever callback runs can dismiss it.
                    progressDialog = CircularProgressDialog.newInstance("Requesting claim...");
                    progressDialog.setCancelable(false);
                    progressDialog.show(getChildFragmentManager(), DalnoZoFragment.class.getSimpleName());
                    // Submission is two-step: this call only asks for sequence numbers, and
                    // getSeqNumCallback decides how the claim is finally sent.
                    dataHelper.getRetroSeqNum(getSeqNumCallback(), claimRequest, DalnoZoFragment.class.getSimpleName());
                }
            }
        });
        // Status lookup sends only the current user's id inside a CustomerRetroDTO, with the
        // progress dialog shown before the request is built.
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = CircularProgressDialog.newInstance("Retrieving Retro Status...");
                progressDialog.setCancelable(false);
                progressDialog.show(getChildFragmentManager(), DalnoZoFragment.class.getSimpleName());
                User user = VistaraApplication.getCurrentUser();
                DalnoZoStatusRes dalnoZoStatusRes = new DalnoZoStatusRes();
                CustomerRetroDTO customer = new CustomerRetroDTO();
                customer.setUserId(user.getCvID());
                dalnoZoStatusRes.setCustomer(customer);
                dataHelper.getDalnoZoStatus(getStatusCallback(), dalnoZoStatusRes, DalnoZoFragment.class.getSimpleName());
            }
        });

        originBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The origin picker opens only when the cached airport list has entries;
                    // otherwise a route-unavailable message is shown.
                    if (airportCache.getAirportList(true) != null && airportCache.getAirportList(true).size() > 0) {
                        // isLogoutPending is set before either airport picker opens; the
                        // destination listener sets it even when no origin is chosen yet.
                        MainActivity.isLogoutPending = true;
                        AirportListFragment airportList = new AirportListFragment();
                        airportList = AirportListFragment
                                .newInstance(R.id.btn_retro_claim_origin);
                        airportList.setListener(airportPickerListener);
                        airportList.show(getActivity().getSupportFragmentManager(), "");
                    } else {
                        showErrorDialog(getResources().getString(R.string.booking_flight_route_unavailable));
                    }
                } catch (Exception e) {

                }
            }
        });
        // The destination picker is built with the chosen origin, so an origin must be picked
        // first; without one an error dialog asks for it.
        destinationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.isLogoutPending = true;
                if (originAirport != null) {
                    AirportListFragment airportList = new AirportListFragment();
                    airportList = AirportListFragment
                            .newInstanceWithOrigin(R.id.btn_retro_claim_destination, originAirport);
                    airportList.setListener(airportPickerListener);
                    airportList.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    showErrorDialog(getResources().getString(R.string.retro_claim_form_error_select_origin));
                }
            }
        });
        importantInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is upper-cased in code, so the string resource itself can stay in
                // normal case.
                InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(getActivity(),getResources().getString(R.string.retro_claim_form_important_info_title).toUpperCase(), getResources().getString(R.string.retro_claim_form_important_info_content));
                dialogFragment.show(getChildFragmentManager(), DalnoZoFragment.class.getSimpleName());
            }
        });

        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BarcodeScanActivity.class);
                // Request code 9001 is what onActivityResult checks to recognise the scanner's
                // result.
                startActivityForResult(intent, 9001);
            }
        });

        return rootView;
    }

    private void bindViews() {
        // Looks up every view from rootView, so it may run only after inflation.
        airlineCodeEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_flight_code);
        pnrEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_pnr);
        // PNR input is forced to capitals and capped at six characters; validateForm rejects
        // shorter ones, so only exactly six pass.
        InputFilter mfilter [] = new InputFilter[2];
        // first input filter is AllCaps
        mfilter[0] = new InputFilter.AllCaps();
        // second input filter is length to restrict user to enter
        mfilter[1] = new InputFilter.LengthFilter(6);
        pnrEditText.setFilters(mfilter);
        ticketNumEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_ticket_number);
        firstNameEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_first_name);
        lastNameEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_last_name);
        flightNumberEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_flight_number);
        flightDateEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_flight_date);
        seatNumberEditText = (EditText) rootView.findViewById(R.id.et_retro_claim_form_seat_number);
        // Seat input gets the same capitals filter with a three-character cap, matching the at
        // most three characters a scan writes.
        InputFilter mFilter[] = new InputFilter[2];
        mFilter[0] = new InputFilter.AllCaps();
        mFilter[1] = new InputFilter.LengthFilter(3);
        seatNumberEditText.setFilters(mFilter);
        cabinClassSpinner = (Spinner) rootView.findViewById(R.id.spinner_retro_claim_cabin_class);
        originBtn = (EditText) rootView.findViewById(R.id.btn_retro_claim_origin);
        destinationBtn = (EditText) rootView.findViewById(R.id.btn_retro_claim_destination);
        submitBtn = (Button) rootView.findViewById(R.id.btn_retro_claim_submit);
        statusBtn = (Button) rootView.findViewById(R.id.btn_retro_claim_status);
        importantInfoTextView = (TextView) rootView.findViewById(R.id.tv_retro_claim_form_important_info);
        // Adds the underline flag to the existing paint flags so the info text looks like a link.
        importantInfoTextView.setPaintFlags(importantInfoTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        scanImage = (ImageView)rootView.findViewById(R.id.imgScan);
    }

    /**
     * Date picker helper method
     */
    public void showDatePicker() {
        // Selectable range runs from 180 days before today to 8 days before today, with the latest
        // allowed day preselected; datePickerListener receives the pick.
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, - 180);
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DATE, - 8);
        DatePickerFragment datePicker = DatePickerFragment.newInstanceWithListener(
                startCal.getTimeInMillis(),
                endCal.getTimeInMillis(),
                endCal.getTimeInMillis(),
                datePickerListener);
        datePicker.show(getChildFragmentManager(), "DatePicker");
        datePicker.setCancelable(false);
    }

    public void showErrorDialog(String message) {
        // Does nothing when the fragment is detached, since no dialog can be shown without a
        // context; this dialog has only a close button and is not cancelable.
        if (getContext() == null) return;
        AlertDialogFragment dialog = AlertDialogFragment
                .newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * The name fields are left as they are, because initForm fills them from the signed-in user
     * and disables them. The names taken from a scanned boarding pass are cleared.
     */
    private void resetForm() {
        // Position 0 sends an empty cabin class.
        cabinClassSpinner.setSelection(0);
        ticketNumEditText.setText("");
        pnrEditText.setText("");
        flightNumberEditText.setText("");
        flightDateEditText.setText("");
        seatNumberEditText.setText("");
        // Restoring the hint text is what validateForm treats as no airport selected, so text and
        // the nulled airport fields stay in step.
        originBtn.setText(getResources().getString(R.string.retro_claim_form_origin_hint));
        originAirport = null;
        destinationAirport = null;
        firstName = "";
        lastName = "";
        destinationBtn.setText(getResources().getString(R.string.retro_claim_form_destination_hint));
    }

    private void initForm() {
        // With no signed-in user the name fields stay empty yet disabled, so the form cannot pass
        // validation in that state.
        if (VistaraApplication.getCurrentUser() != null) {
            firstNameEditText.setText(VistaraApplication.getCurrentUser().getFirstName());
            lastNameEditText.setText(VistaraApplication.getCurrentUser().getLastName());
        }
        airlineCodeEditText.setText(company);
        firstNameEditText.setEnabled(false);
        lastNameEditText.setEnabled(false);
        airlineCodeEditText.setEnabled(false);



        // Entries come from cabin_class_array; their order must match the position switch in the
        // submit handler and the scan mapping.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( getActivity(),
                R.array.cabin_class_array, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.stub_spinner_drop_down_side_align);
        cabinClassSpinner.setAdapter(adapter);
        // Airport picks from either picker come back to onAirportSelected.
        airportPickerListener = this;
    }

    /**
     * Runs every check instead of stopping at the first failure, appends each message to one
     * string shown in a single dialog, and returns false if any check failed. An empty PNR plus a
     * 10-digit ticket number, for example, shows the empty-PNR and invalid-ticket messages
     * together.
     */
    private boolean validateForm() {
        boolean isValid = true;
        StringBuilder errorMessage = new StringBuilder();
        if(TextUtils.isEmpty(pnrEditText.getText().toString())) {
            errorMessage.append(getString(R.string.retro_claim_error_empty_pnr));
            isValid = false;
        }
        // The empty test before the length test keeps a blank PNR from also getting the
        // invalid-length message.
        if (!TextUtils.isEmpty(pnrEditText.getText().toString()) && pnrEditText.getText().toString().length() > 0 && pnrEditText.getText().toString().length() < 6) {
            errorMessage.append(getString(R.string.retro_claim_error_valid_pnr));
            isValid = false;
        }
        if(TextUtils.isEmpty(ticketNumEditText.getText().toString())) {
            errorMessage.append(getString(R.string.retro_claim_error_empty_ticket_number));
            isValid = false;
        }
        // Ticket numbers need at least 13 characters; no upper limit is checked here.
        if (!TextUtils.isEmpty(ticketNumEditText.getText().toString()) && ticketNumEditText.getText().toString().length() > 0 && ticketNumEditText.getText().toString().length() < 13) {
            errorMessage.append(getString(R.string.retro_claim_error_valid_ticket_number));
            isValid = false;
        }
        // An airport counts as unselected while its field is blank or still shows its hint,
        // compared without case.
        if (TextUtils.isEmpty(originBtn.getText().toString()) || originBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.retro_claim_form_origin_hint))) {
            errorMessage.append(getString(R.string.retro_claim_error_origin_not_selected));
            isValid = false;
        }

        if (TextUtils.isEmpty(destinationBtn.getText().toString()) || destinationBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.retro_claim_form_destination_hint))) {
            errorMessage.append(getString(R.string.retro_claim_error_dest_not_selected));
            isValid = false;
        }
        if(TextUtils.isEmpty(firstNameEditText.getText().toString())) {
            errorMessage.append(getString(R.string.retro_claim_error_empty_first_name));
            isValid = false;
        }
        if(TextUtils.isEmpty(lastNameEditText.getText().toString())) {
            errorMessage.append(getString(R.string.retro_claim_error_empty_last_name));
            isValid = false;
        }
        if(TextUtils.isEmpty(flightNumberEditText.getText().toString())) {
            errorMessage.append(getString(R.string.retro_claim_error_empty_flight_number));
            isValid = false;
        }
        // A flight number needs at least two characters.
        if (!TextUtils.isEmpty(flightNumberEditText.getText().toString()) && flightNumberEditText.getText().toString().length() < 2) {
            errorMessage.append(getString(R.string.retro_claim_error_valid_flight_number));
            isValid = false;
        }
        if(TextUtils.isEmpty(flightDateEditText.getText().toString())) {
            errorMessage.append(getString(R.string.retro_claim_error_flight_date_not_selected));
            isValid = false;
        }
        if(!TextUtils.isEmpty(errorMessage.toString())) {
            showErrorDialog(errorMessage.toString());
        }
        return isValid;
    }

    @Override
    public void onResume() {
        // Other code can set the static needsReset flag to have the form cleared on the next
        // resume; it is cleared at once so the reset runs only once.
        if(needsReset) {
            resetForm();
            needsReset = false;
        }

        // Checked on each resume: the submit button is dimmed and made unclickable while
        // MainActivity.isLoggedIn is true, and restored otherwise.
        if(MainActivity.isLoggedIn){
            submitBtn.setClickable(false);
            submitBtn.setAlpha(0.5F);
        } else {
            submitBtn.setClickable(true);
            submitBtn.setAlpha(1.0F);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAirportSelected(View button, Airport airport, int buttonID) {
        // buttonID tells which field the picker was opened for, since one listener serves both.
        switch (buttonID) {
            case R.id.btn_retro_claim_origin:
                originAirport = airport;
                // Field text takes the form Name(CODE), the same form the scan path writes.
                originBtn.setText(originAirport.getAirportName() + "(" + originAirport.getAirportCode() + ")");
                originBtn.setTextColor(getResources().getColor(R.color.vistara_text_grey));
                // Changing the origin drops any chosen destination, because the destination picker
                // was opened with the earlier origin.
                if (destinationAirport != null) {
                    destinationBtn.setText(getResources().getString(R.string.retro_claim_form_destination_hint));
                    destinationAirport = null;
                }
                break;

            case R.id.btn_retro_claim_destination:
                destinationAirport = airport;
                destinationBtn.setText(destinationAirport.getAirportName() + "(" + destinationAirport.getAirportCode() + ")");
                break;
        }
    }

    public void showMessageDialog(String message) {
        if (getContext() == null)
            return;
        // Unlike showErrorDialog, this one uses an OK button and leaves the dialog cancelable.
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "OK");
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the scanner request is handled; every result still reaches
        // the superclass call at the end.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    // The barcode text is split on runs of whitespace and fields are taken by
                    // token position: 0 the name, 1 the PNR, 2 the airport pair, 3 the flight
                    // number, 4 day, cabin and seat, 7 the ticket number. Too few tokens throws,
                    // which the outer catch turns into an invalid-barcode message and a form
                    // reset.
                    String[] barcodeParsingArray = data.getStringExtra("value").split("\\s+");
                    // The first two characters of token 0 are skipped and the rest split on a
                    // slash: ABC/DEF gives last name ABC and first name DEF. With no slash,
                    // nameField[1] throws and the outer catch handles it.
                    String[] nameField = TextUtils.substring(barcodeParsingArray[0],2,barcodeParsingArray[0].length()).split("/");
                    lastName = nameField[0]; firstName = nameField[1];

                    String originString, destinString;
                    VistaraDbHelper db = airportCache;
                    List<Airport> airportList = db.getAirportList(true);
                    // Token 2's first three characters are the origin code and the next three the
                    // destination code.
                    originString = TextUtils.substring(barcodeParsingArray[2], 0, 3);
                    destinString = TextUtils.substring(barcodeParsingArray[2], 3, 6);
                    // The branches are else-if, so an airport whose code matches the origin is
                    // never also tested as the destination. A code with no matching cached airport
                    // leaves its airport field null and its field on the hint.
                    originAirport = null;
                    destinationAirport = null;
                    // A linear scan over the cached list; if several entries share a code, the
                    // last match wins.
                    for (int i = 0; i < airportList.size(); i++) {
                        if (originString.equalsIgnoreCase(airportList.get(i).getAirportCode())) {
                            originString = airportList.get(i).getAirportName() + "(" + originString + ")";
                            originAirport = airportList.get(i);
                        } else if (destinString.equalsIgnoreCase(airportList.get(i).getAirportCode())){
                            destinString = airportList.get(i).getAirportName() + "(" + destinString + ")";
                            destinationAirport = airportList.get(i);
                        }
                    }
                    originBtn.setText(originAirport != null ? originString : getResources().getString(R.string.retro_claim_form_origin_hint));
                    destinationBtn.setText(destinationAirport != null ? destinString : getResources().getString(R.string.retro_claim_form_destination_hint));
                    // PNR is token 1 without its first character; the six-character filter on the
                    // field also applies to setText.
                    pnrEditText.setText(TextUtils.substring(barcodeParsingArray[1], 1, barcodeParsingArray[1].length()));

                    // Ticket number is characters 2 to 14 of token 7, thirteen characters, the
                    // minimum validateForm accepts.
                    ticketNumEditText.setText(TextUtils.substring(barcodeParsingArray[7], 2, 15));

                    // Takes the whole of token 3.
                    flightNumberText = TextUtils.substring(barcodeParsingArray[3], 0, barcodeParsingArray[3].length());

                    // Strip up to two leading zeros from the flight number
                    if(flightNumberText.charAt(0) == '0') {
                        flightNumberText = flightNumberText.substring(1);
                        if(flightNumberText.charAt(0) == '0') {
                            flightNumberText = flightNumberText.substring(1);
                        }
                    }

                    flightNumberEditText.setText(flightNumberText);
                    // The cabin code is the fourth character of token 4; a code other than Y, S or
                    // C leaves the spinner where it was.
                    String cabinCodeString = TextUtils.substring(barcodeParsingArray[4], 3, 4);

                    if(cabinCodeString.equals("Y")) cabinClassSpinner.setSelection(1);
                    else if(cabinCodeString.equals("S")) cabinClassSpinner.setSelection(2);
                    else if(cabinCodeString.equals("C")) cabinClassSpinner.setSelection(3);

                    Calendar cal = Calendar.getInstance();
                    int currMonth = cal.get(Calendar.MONTH) + 1;
                    int currYear = cal.get(Calendar.YEAR);

                    // The first three characters of token 4 are a day of the year, read with the
                    // DDD pattern below.
                    String julianDayCode = TextUtils.substring(barcodeParsingArray[4], 0, 3);

                    // These formats use the default locale; DDD parses the day within the epoch
                    // year, which is enough to learn its month.
                    SimpleDateFormat formatOfDay = new SimpleDateFormat("DDD");
                    SimpleDateFormat formatOfYear = new SimpleDateFormat("yyyyDDD");


                    try {
                        Date curr = formatOfDay.parse(julianDayCode);
                        SimpleDateFormat d = new SimpleDateFormat("-MM-dd");
                        SimpleDateFormat computeMonth = new SimpleDateFormat("MM");
                        // Month of the parsed day, 1 to 12, compared with the current month; the
                        // +1 above converts Calendar's zero-based month.
                        int monthToCompare = Integer.parseInt(computeMonth.format(curr));
                        Date date;

                        // A day of year later than the current month belongs to last year
                        if (monthToCompare > currMonth) {
                            // Example: in March, day 300 falls in October, later than March, so
                            // the previous year is put in front before parsing as yyyyDDD; day 040
                            // falls in February and keeps the current year.
                            date = formatOfYear.parse((currYear-1) + julianDayCode);
                        } else {
                            date = formatOfYear.parse(currYear + julianDayCode);
                        }

                        SimpleDateFormat dateFormatter = slashDateFormat;
                        String defaultOutput = dateFormatter.format(date);
                        flightDateEditText.setText(defaultOutput);
                        // flightDate is rebuilt from the displayed text so the field and the API
                        // value agree; a parse failure leaves both as they were and the rest of
                        // the scan still applies.
                        flightDate = apiDateFormat.format(slashDateFormat
                                .parse((flightDateEditText.getText().toString())));
                    } catch (ParseException e) {

                    }

                    // Seat is characters 5 to 7 of token 4, with up to two leading zeros then
                    // removed as for the flight number, so 012 becomes 12.
                    seatText = TextUtils.substring(barcodeParsingArray[4], 5, 8);
                    // Strip up to two leading zeros from the seat number
                    if(seatText.charAt(0) == '0') {
                        seatText = seatText.substring(1);
                        if(seatText.charAt(0) == '0') {
                            seatText = seatText.substring(1);
                        }
                    }
                    seatNumberEditText.setText(seatText);
                } else {
                    // A missing intent gets the same invalid-barcode message and reset as a parse
                    // failure.
                    showMessageDialog(getResources().getString(R.string.retro_claim_form_invalid_barcode));
                    resetForm();
                }
            } catch(Exception e) {
                showMessageDialog(getResources().getString(R.string.retro_claim_form_invalid_barcode));
                resetForm();
            }
        }
        // Passes the result on to the superclass whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a single-claim response: error code 200 on the customer counts as success and shows
     * its message with an OK button that resets the form; any other code shows the customer
     * message if there is one.
     */
    private ResultListener<DalnoZoResDTO> getClaimCallback() {
        return new ResultListener<DalnoZoResDTO>() {

            @Override
            public void onError(ApiError e) {
                // Dismissed first, so the progress dialog goes away even when the error carries no
                // message and nothing else is shown.
                progressDialog.dismiss();
                if (e != null && !TextUtils.isEmpty(e.getErrorMessage())) {
                    // Error code 352 is shown through MainActivity's success dialog instead of as
                    // an error; the code is read only after a non-empty message is found.
                    if(e.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                        ((MainActivity)getActivity()).showSuccessDialog(e.getErrorMessage());
                    }else {
                        showErrorDialog(e.getErrorMessage());
                    }
                }
            }

            @Override
            public void onResult(DalnoZoResDTO response) {
                progressDialog.dismiss();
                if(response != null && response.getCustomer() != null) {
                    if (response.getCustomer().getErrorCode().equalsIgnoreCase("200")) {
                        AnalyticsTracker.trackState("Retro_Claim_Success");
                        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                                "", response.getCustomer().getMessage(), "OK");
                        dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                resetForm();
                            }
                            @Override
                            public void onNegativeClick() {}
                            @Override
                            public void onNeutralClick() {}
                        });
                        dialog.show(getChildFragmentManager(), "Check Internet Connection");
                    } else {
                        if(response.getCustomer() != null && !TextUtils.isEmpty(response.getCustomer().getMessage())) {
                            showErrorDialog(response.getCustomer().getMessage());
                        }
                    }
                }
            }
        };
    }

    /**
     * Reads the per-trip results of the list-based submit sent from getSeqNumCallback.
     */
    private ResultListener<Response> getSubmitCallback() {
        return new ResultListener<Response>() {
            @Override
            public void onError(ApiError e) {
                progressDialog.dismiss();
                if (e != null && !TextUtils.isEmpty(e.getErrorMessage())) {
                    if(e.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                        ((MainActivity)getActivity()).showSuccessDialog(e.getErrorMessage());
                    }else {
                        showErrorDialog(e.getErrorMessage());
                    }
                }
            }

            @Override
            public void onResult(Response response) {
                progressDialog.dismiss();
                if(response != null && response.getRetroCustomerRes() != null) {
                    retroCustomerItems = response.getRetroCustomerRes();
                    // counter counts items with code 200 or with both code and message empty; the
                    // first other item shows its own message and stops the loop, so the count
                    // falls short and no success message follows. An empty item list leaves
                    // counter at 0, equal to its size, so the success text is shown.
                    int counter=0;
                    for(RetroCustomerResItem item : retroCustomerItems) {
                        if(item.getErrorCode().equals("200") ||(item.getErrorCode().isEmpty() && item.getErrorMessage().isEmpty())) {
                            counter++;
                        } else {
                            showErrorDialog(item.getErrorMessage());
                            break;
                        }
                    }
                    if (counter == retroCustomerItems.size()) {
                        // The success text goes through showErrorDialog, so it appears in the same
                        // close-button dialog as errors.
                        showErrorDialog("You have successfully submitted your retro claim request. Please check account summary to view this transaction.");
                    }
                }
            }
        };
    }

    /**
     * Decides the second step of a submit from the sequence-number response, replacing
     * claimRequest when it submits directly.
     */
    private ResultListener<RetroSeqNumRes> getSeqNumCallback() {
        return new ResultListener<RetroSeqNumRes>() {

            @Override
            public void onError(ApiError e) {
                progressDialog.dismiss();
                if (e != null && !TextUtils.isEmpty(e.getErrorMessage())) {
                    if(e.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                        ((MainActivity)getActivity()).showSuccessDialog(e.getErrorMessage());
                    }else {
                        showErrorDialog(e.getErrorMessage());
                    }
                }
            }

            @Override
            public void onResult(RetroSeqNumRes response) {
                progressDialog.dismiss();
                if(response != null && response.getRetroClaims() != null) {
                    seqNumResponse = response;
                    User user = VistaraApplication.getCurrentUser();
                    // Three outcomes: with sequence numbers enabled and claims present, the
                    // app.dialog2 dialog takes over with the whole response; with no claims the
                    // ticket details are rejected; otherwise every claim is submitted at once
                    // below.
                    if(response.getEnableSeqNo() && !response.getRetroClaims().isEmpty()) {
                        // newInstance2 is called on a fresh instance, and its return value is the
                        // dialog that gets shown.
                        app.dialog2.DalnoZoFragment retroSeqNumDialog = new app.dialog2.DalnoZoFragment().newInstance2(response);
                        retroSeqNumDialog.show(getChildFragmentManager(), NomineesFragment.class.getSimpleName());
                        retroSeqNumDialog.setCancelable(false);
                    } else if(response.getRetroClaims().isEmpty()){
                        showErrorDialog("Please enter valid ticket details to submit the retro claim.");
                    } else {
                        claimRequest = new DalnoZoReqDTO();
                        Customer customer = new Customer();
                        Profile profile = new Profile();
                        Authenticate authenticate = new Authenticate();
                        if( VistaraApplication.getCurrentUser() != null) {
                            authenticate.setUserId(VistaraApplication.getCurrentUser().getCvID());
                        }
                        profile.setFirstName(firstNameEditText.getText().toString());
                        profile.setLastName(lastNameEditText.getText().toString());
                        if(user != null) {
                            customer.setChannel(user.getChannel());
                        }
                        List<TripDetailsList> tripDetailsList = new ArrayList<>();
                        // One TripDetailsList entry per non-null claim, taking flight, date,
                        // airports, names and index from the server's claim; the ticket number
                        // comes from the form and the boarding sequence number is sent empty.
                        for(DalnoZo claim: response.getRetroClaims()){
                            if(claim != null) {
                                TripDetailsList details = new TripDetailsList();
                                details.setFlightNumber(claim.getFlightNumber());
                                details.setFlightDate(claim.getFlightDate());
                                details.setTicketNumber(ticketNumEditText.getText().toString());
                                details.setSource(claim.getOrigin());
                                details.setDestination(claim.getDestination());
                                details.setCompany("UK");
                                details.setfNameAsTkt(claim.getFirstName());
                                details.setlNameAsTkt(claim.getLastName());
                                details.setIndex(claim.getIndex());
                                String boardingSeqNo = "";
                                details.setBoardingSeqNo(boardingSeqNo);
                                details.setEnableSeqNo(response.getEnableSeqNo());
                                tripDetailsList.add(details);
                            }
                        }
                        customer.setProfile(profile);
                        customer.setAuthenticate(authenticate);
                        customer.setTripDetailsList(tripDetailsList);
                        claimRequest.setCustomer(customer);
                        HashMap<String, String> data = new HashMap<>();
                        data.put(AnalyticsConstants.FLIGHT_NUMBER_KEY, flightNumberEditText.getText().toString());
                        // Analytics here describe the form's single flight, not each returned
                        // claim.
                        data.put(AnalyticsConstants.ORIGIN_KEY, originAirport.getAirportCode());
                        data.put(AnalyticsConstants.DESTINATION_KEY, destinationAirport.getAirportCode());
                        try {
                            data.put(AnalyticsConstants.DATE_OF_TRAVEL_KEY, dashDateFormat
                                    .format(apiDateFormat.parse(flightDate)));
                        } catch (ParseException ignored) {}
                        data.put(AnalyticsConstants.PNR_KEY, pnrEditText.getText().toString());
                        AnalyticsTracker.trackActionWithData(data,
                                AnalyticsConstants.RETRO_CLAIM_SUBMIT_CTA_LABEL);
                        // A fresh progress dialog replaces the one dismissed at the top of this
                        // callback; getSubmitCallback dismisses it.
                        progressDialog = CircularProgressDialog.newInstance("Requesting claim...");
                        progressDialog.setCancelable(false);
                        progressDialog.show(getChildFragmentManager(), DalnoZoFragment.class.getSimpleName());
                        dataHelper.submitDalnoZo(getSubmitCallback(), claimRequest, DalnoZoFragment.class.getSimpleName());
                    }
                }
            }
        };
    }

    private ResultListener<DalnoZoStatusRes> getStatusCallback() {
        return new ResultListener<DalnoZoStatusRes>() {

            @Override
            public void onError(ApiError e) {
                progressDialog.dismiss();
                if (e != null && !TextUtils.isEmpty(e.getErrorMessage())) {
                    if(e.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                        ((MainActivity)getActivity()).showSuccessDialog(e.getErrorMessage());
                    }else {
                        showErrorDialog(e.getErrorMessage());
                    }
                }
            }

            @Override
            public void onResult(DalnoZoStatusRes response) {
                progressDialog.dismiss();
                // A present but empty retro list shows No Records Found; a null list shows nothing
                // beyond dismissing the progress dialog.
                if(response != null && response.getCustomer().getDalnoZoDto().getRetros() != null) {
                    if (response.getCustomer().getDalnoZoDto().getRetros().size() > 0) {
                        AnalyticsTracker.trackState("Retro_Claim_Status_Success");
                        retroStatusList = new ArrayList<>();
                        // The retros are copied into a new list kept in retroStatusList and handed
                        // to RetroStatusFragment, which the host activity shows with a back-stack
                        // entry.
                        retroStatusList.addAll(response.getCustomer().getDalnoZoDto().getRetros());
                        RetroStatusFragment fragment = new RetroStatusFragment(retroStatusList);
                        ((ClubVistaraActivity) getActivity()).showFragmentWithBackStack(fragment, ClubVistaraActivity.class.getSimpleName());
                    } else {
                        showMessageDialog("No Records Found");
                    }
                }
            }
        };
    }
}
