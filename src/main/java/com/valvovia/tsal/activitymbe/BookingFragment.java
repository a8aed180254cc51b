/*
 * Collects passenger and contact details for a flight booking, checks them, sends them through
 * DataHelper.submitPassengerDetails and then hands off to the payment step. onCreateView reads the
 * fare selection and the profile data from the fragment arguments, builds one detail panel per
 * adult, child and infant from the activity's counts, and wires up the consent texts and buttons.
 * The proceed button runs validatePassengers and then buildPaxRequest, which calls
 * buildFlightSearchReq; it stores the request in paxRequest and sends it, and addPaxListener
 * receives the outcome. Errors and dialog dismissals that arrive while the activity is not resumed
 * are held in pendingMessage and dismissPending, and onResume replays them. A successful result
 * opens PaymentFragment through openBookingConfirmation, which needs paxRequest to be set already.
 */
package com.valvovia.tsal.activitymbe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.adapters.StringSpinnerAdapter;
import app.menu.callbacks.ChildSectionListener;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Passenger;
import com.valvovia.tsal.dto.mbe.fbModel.FaceBookUserData;
import com.valvovia.tsal.dto.mbe.screen1request.FlightSearchReq;
import com.valvovia.tsal.dto.mbe.screen1request.Itineraries;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.Screen2ResDTO;
import com.valvovia.tsal.dto.mbe.screen3paxReq.AddPaxReq;
import com.valvovia.tsal.dto.mbe.screen3paxReq.ContactDetails;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PhoneDetail;
import com.valvovia.tsal.dto.mbe.screen3paxReq.Screen3ReqDTO;
import com.valvovia.tsal.dto.mbe.screen3paxReq.response.Screen3ResDTO;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.CountryDetails;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.CountryCodeSearchFragment;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.widget.MBEAdultDetails;
import com.valvovia.tsal.widget.MBEChildDetails;
import com.valvovia.tsal.widget.MBEInfantDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements three callbacks: View clicks, the country code picks from CountryCodeSearchFragment,
 * and the terms dialog result, which alone decides whether the terms box ends up checked. The
 * panels register the class as their click listener, but its onClick body is empty.
 */
public class BookingFragment extends Fragment implements View.OnClickListener, CountryCodeSearchFragment.CountryCodeSelectionListener, TermsAndConditionsDialog.TermsResultListener {
    /**
     * Pax type given to the first adult in buildPaxRequest; that passenger also carries the
     * contact details.
     */
    public static String primaryPaxType = "PR";
    public static String accountType = "AC";
    public static String adultCode = "ADT";
    /**
     * These codes are set as the traveller code on each child and each infant Passenger in
     * buildPaxRequest; adult codes are left to the panel's own buildPassenger.
     */
    public static String childCode = "CHD";
    public static String infantCode = "INF";
    /**
     * Phone type put on the single phone entry attached to the primary passenger.
     */
    public static String mobilePhoneType = "M1";
    /**
     * Bundle keys written by newInstance and read back in onCreateView; the two must stay in step.
     */
    private static String fbUserDataKey = "data";
    private static String screen2DataKey = "data1";
    /**
     * Static, so every instance shares it and it holds the value from the most recent
     * onCreateView, read from AppPrefs.getIsInternational. When true, it adds date of birth and
     * gender checks for passport holders in validatePassengers, is passed to each panel, and
     * switches the terms text to the version with a visa link.
     */
    private static boolean visaRequired;
    /**
     * Copies of the activity's passenger counts, taken in onCreateView. collapseAll loops up to
     * these counts, so the three detail lists must hold at least this many panels.
     */
    private int adultCount;
    private int childCount;
    private int infantCount;
    private Button proceedButton;
    private LinearLayout passengerLayout;
    private ScrollView scrollView;
    private DataHelper dataHelper;
    /**
     * Created in bindViews and shown while the submission is in flight. addPaxListener dismisses
     * it, or onResume does when the result arrived while the activity was not resumed.
     */
    private CircularProgressDialog loadingDialog;
    private CheckBox termsCheckBox;
    private CheckBox gdprCheckBox;
    private CheckBox whatsappCheckBox;
    private TextView termsText;
    private TextView gdprText;
    private CheckBox adultCheckBox;
    private FaceBookUserData faceBookUserData;
    /**
     * Request last sent by the proceed button. openBookingConfirmation passes it on to
     * PaymentFragment, so it must be set before the network call returns.
     */
    private Screen3ReqDTO paxRequest;
    private MBEMainActivity mainActivity;
    /**
     * Fare selection from the arguments. Its first itinerary fills the outbound rows and its
     * second, when present, the return rows.
     */
    private Screen2ResDTO flightSelection;
    private Button countryCodeButton;
    private EditText emailField;
    private EditText phoneField;
    private StringSpinnerAdapter countryCodeAdapter;
    /**
     * Points at this fragment (set in bindViews), so the picker's choice comes back to
     * onItemSelected.
     */
    private CountryCodeSearchFragment.CountryCodeSelectionListener countryCodeListener;
    private LinearLayout contactHeading;
    private LinearLayout contactContent;
    private LinearLayout paxDetailsHeader;
    private LinearLayout flightDetailsContent;
    private ImageView contactArrow;
    private ImageView flightDetailsArrow;
    private View rootView;
    /**
     * Filled in onCreateView in display order. The index of each panel plus one is its passenger
     * number in error messages and the base of its traveller id.
     */
    private List<MBEAdultDetails> adultDetailsList = new ArrayList<>();
    private List<MBEChildDetails> childDetailsList = new ArrayList<>();
    private List<MBEInfantDetails> infantDetailsList = new ArrayList<>();
    /**
     * Set by addPaxListener.onError and sent as the retry flag of every later request from this
     * instance; nothing shown here sets it back to false.
     */
    private boolean retry = false;
    /**
     * Marks that a result arrived while the activity was not resumed, so that onResume dismisses
     * the loading dialog then.
     */
    private boolean dismissPending = false;
    /**
     * Error text held until it can be shown. onError shows and clears it at once when the activity
     * is resumed; otherwise onResume does.
     */
    private String pendingMessage = null;
    private boolean paxSubmitted = false;
    /**
     * These formats are pinned to Locale.US, so month names, weekday names and digits do not
     * follow the device locale. HH:mm always gives 5 characters and dd MMM, EEE always gives 11.
     */
    private SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
    ResultListener<Screen3ResDTO> addPaxListener;
    /**
     * Distinct, sorted phone codes from loadCountryCodes, used for the picker adapter and to
     * choose +91 as the default.
     */
    private ArrayList<String> phoneCodes;
    /**
     * Passed to every panel; collapseAll collapses every adult, child and infant panel.
     */
    private ChildSectionListener sectionListener;

    /**
     * Only builds the listeners and the empty code list; views and arguments are handled in
     * onCreateView. The result listener checks getContext before touching the activity, because a
     * response can arrive after the view is gone.
     */
    public BookingFragment() {
        this.addPaxListener = new ResultListener<Screen3ResDTO>() {
            @Override
            public void onError(ApiError apiError) {
                // Set before anything else, so the next submission from the proceed button goes
                // out with retry true.
                BookingFragment.this.retry = true;
                // The dialog is dismissed only when it is showing. dismissPending, set below, lets
                // onResume dismiss it again once the activity is resumed.
                if (BookingFragment.this.loadingDialog != null && BookingFragment.this.loadingDialog.isVisible()) {
                    BookingFragment.this.loadingDialog.dismiss();
                }
                // Nothing below runs once the fragment is detached, so a late response after
                // leaving the screen has no effect beyond the retry flag and the dialog.
                if (BookingFragment.this.getContext() != null) {
                    ((MBEMainActivity) BookingFragment.this.getActivity()).startInactivityTimer();
                    if (!((MBEMainActivity) BookingFragment.this.getActivity()).isResumed) {
                        BookingFragment.this.dismissPending = true;
                    }
                    // Decision table, traced through the nested checks. A full error whose code is
                    // neither A0001 nor A0003 shows its own message. A missing error, or one with
                    // neither code nor message, gets the toast below. No code but a message gives
                    // that message. A code with a missing message, or code A0001 or A0003, goes
                    // first to handleTimeoutError; if that returns false, the unavailable text is
                    // used with the code in brackets, so A0003 gives the text followed by (A0003).
                    if (apiError == null || apiError.getErrorMessage() == null || apiError.getErrorCode() == null || apiError.getErrorCode().equalsIgnoreCase("A0001") || apiError.getErrorCode().equalsIgnoreCase("A0003")) {
                        // handleTimeoutError is reached only with a non-null code. When it returns
                        // true, the activity has taken over and no message is queued here.
                        if (apiError == null || apiError.getErrorCode() == null || !((MBEMainActivity) BookingFragment.this.getActivity()).handleTimeoutError(apiError.getErrorCode())) {
                            if (apiError == null || apiError.getErrorCode() == null) {
                                if (apiError == null || apiError.getErrorMessage() == null) {
                                    // A null error gives an immediate short toast. This happens
                                    // even when the activity is not resumed.
                                    Toast.makeText(BookingFragment.this.getActivity(), BookingFragment.this.getResources().getString(R.string.booking_service_unavailable), Toast.LENGTH_SHORT).show();
                                } else {
                                    BookingFragment.this.pendingMessage = apiError.getErrorMessage();
                                }
                            } else {
                                BookingFragment.this.pendingMessage = BookingFragment.this.getResources().getString(R.string.booking_service_unavailable) + "(" + apiError.getErrorCode() + ")";
                            }
                        }
                    } else {
                        BookingFragment.this.pendingMessage = apiError.getErrorMessage();
                    }
                    // The message is shown at once only when the activity is resumed; otherwise it
                    // stays queued for onResume. Clearing it after showing stops onResume from
                    // showing it a second time.
                    if (BookingFragment.this.pendingMessage != null && ((MBEMainActivity) BookingFragment.this.getActivity()).isResumed) {
                        BookingFragment.this.showAlert(BookingFragment.this.pendingMessage);
                        BookingFragment.this.pendingMessage = null;
                    }
                }
            }

            @Override
            public void onResult(Screen3ResDTO screen3ResDTO) {
                if (BookingFragment.this.loadingDialog != null && BookingFragment.this.loadingDialog.isVisible()) {
                    BookingFragment.this.loadingDialog.dismiss();
                }
                if (BookingFragment.this.getContext() != null) {
                    ((MBEMainActivity) BookingFragment.this.getActivity()).startInactivityTimer();
                    StringBuilder sb = new StringBuilder();
                    if (!((MBEMainActivity) BookingFragment.this.getActivity()).isResumed) {
                        BookingFragment.this.dismissPending = true;
                    }
                    // Any server message stops the direct hand-off. All the messages are shown in
                    // one dialog, each on its own line, and the user's OK decides between payment
                    // and restarting the search.
                    if (screen3ResDTO.getAddPaxRes().getMessages().size() > 0) {
                        boolean z = true;
                        // Booking may continue only when the last message is a warning ("w")
                        for (int i = 0; i < screen3ResDTO.getAddPaxRes().getMessages().size(); i++) {
                            sb.append(screen3ResDTO.getAddPaxRes().getMessages().get(i).getMessage() + "\n");
                            // The flag is overwritten on each pass. Messages of types w then e
                            // leave it false, so OK returns to the search; e then w leave it true,
                            // so OK continues. A blank type always gives false.
                            z = !TextUtils.isEmpty(screen3ResDTO.getAddPaxRes().getMessages().get(i).getType()) && (TextUtils.isEmpty(screen3ResDTO.getAddPaxRes().getMessages().get(i).getType()) || screen3ResDTO.getAddPaxRes().getMessages().get(i).getType().equalsIgnoreCase("w"));
                        }
                        BookingFragment.this.showMessageDialog(sb.toString(), z, screen3ResDTO);
                    } else {
                        // The traveller list from the response replaces the activity's passengers
                        // only when it is not empty; an empty list keeps whatever the activity
                        // already held.
                        if (!screen3ResDTO.getAddPaxRes().getTravellerInfoList().isEmpty()) {
                            BookingFragment.this.mainActivity.setPassengers(screen3ResDTO.getAddPaxRes().getTravellerInfoList());
                        }
                        BookingFragment.this.openBookingConfirmation(screen3ResDTO);
                    }
                }
            }
        };
        this.phoneCodes = new ArrayList<>();
        this.sectionListener = new ChildSectionListener() {
            @Override
            public void collapseAll() {
                // The loops use the stored counts rather than the list sizes. onCreateView fills
                // each list with exactly that many panels, so the indices are in range once the
                // view exists.
                for (int i = 0; i < BookingFragment.this.adultCount; i++) {
                    ((MBEAdultDetails) BookingFragment.this.adultDetailsList.get(i)).collapseDetails();
                }
                for (int i2 = 0; i2 < BookingFragment.this.childCount; i2++) {
                    ((MBEChildDetails) BookingFragment.this.childDetailsList.get(i2)).collapseDetails();
                }
                for (int i3 = 0; i3 < BookingFragment.this.infantCount; i3++) {
                    ((MBEInfantDetails) BookingFragment.this.infantDetailsList.get(i3)).collapseDetails();
                }
            }
        };
    }

    /**
     * Turns the panels and contact fields into the add-passenger request. Traveller ids run in one
     * sequence across adults, children and infants: 2 adults, 1 child and 1 infant get ids 1, 2, 3
     * and 4. The method also writes the primary passenger's contact values into static
     * MBEMainActivity fields, as a side effect that other screens can read.
     */
    private Screen3ReqDTO buildPaxRequest() {
        Screen3ReqDTO screen3ReqDTO = new Screen3ReqDTO();
        AddPaxReq addPaxReq = new AddPaxReq();
        Headers headers = new Headers();
        ArrayList<Passenger> arrayList = new ArrayList<>();
        for (int i = 0; i < this.adultDetailsList.size(); i++) {
            new Passenger();
            Passenger buildPassenger = (this.adultDetailsList.get(i)).buildPassenger();
            // Only the first adult becomes the primary passenger and carries the email and phone
            // typed in the contact section.
            if (i == 0) {
                buildPassenger.setPaxType(primaryPaxType);
                ContactDetails contactDetails = new ContactDetails();
                contactDetails.setEmailId(this.emailField.getText().toString());
                PhoneDetail phoneDetail = new PhoneDetail();
                ArrayList arrayList2 = new ArrayList();
                // A phone entry is sent only when more than one digit was typed; otherwise the
                // phone list stays empty. The country code is sent without its plus sign, so +91
                // goes as 91.
                if (this.phoneField.getText().length() > 1) {
                    phoneDetail.setOverSeasCode(this.countryCodeButton.getText().toString().replaceAll("[+]", ""));
                    phoneDetail.setPhoneNo(this.phoneField.getText().toString());
                    phoneDetail.setType(mobilePhoneType);
                    arrayList2.add(phoneDetail);
                }
                contactDetails.setPhoneDetails(arrayList2);
                buildPassenger.setContactDetails(contactDetails);
                // Where the static values come from depends on whether the signed-in user's email
                // equals the contact email, ignoring case. On a match they come from the profile;
                // otherwise they come from the first adult's entries, and only then is
                // savedTripType set to the phone number. With the first-name checkbox checked,
                // only pendingOrigin is set. Otherwise pendingDestination and pendingTravelDate
                // also get the middle name and the last name.
                if (VistaraApplication.getCurrentUser() != null) {
                    if (VistaraApplication.getCurrentUser().getEmailId().equalsIgnoreCase(buildPassenger.getContactDetails().getEmailId())) {
                        MBEMainActivity.flowId = VistaraApplication.getCurrentUser().getEmailId();
                        MBEMainActivity.lastSearchQuery = VistaraApplication.getCurrentUser().getTitle();
                        if (this.adultDetailsList.get(i).isFirstNameChecked()) {
                            MBEMainActivity.pendingOrigin = VistaraApplication.getCurrentUser().getFirstName();
                        } else {
                            MBEMainActivity.pendingOrigin = VistaraApplication.getCurrentUser().getFirstName();
                            MBEMainActivity.pendingDestination = VistaraApplication.getCurrentUser().getMiddleName();
                            MBEMainActivity.pendingTravelDate = VistaraApplication.getCurrentUser().getLastName();
                        }
                    } else {
                        MBEMainActivity.flowId = buildPassenger.getContactDetails().getEmailId();
                        MBEMainActivity.savedTripType = phoneDetail.getPhoneNo();
                        MBEMainActivity.lastSearchQuery = buildPassenger.getTitle();
                        if (this.adultDetailsList.get(i).isFirstNameChecked()) {
                            MBEMainActivity.pendingOrigin = buildPassenger.getFirstName();
                        } else {
                            MBEMainActivity.pendingOrigin = buildPassenger.getFirstName();
                            MBEMainActivity.pendingDestination = buildPassenger.getMiddleName();
                            MBEMainActivity.pendingTravelDate = buildPassenger.getLastName();
                        }
                    }
                } else {
                    MBEMainActivity.flowId = buildPassenger.getContactDetails().getEmailId();
                    MBEMainActivity.savedTripType = phoneDetail.getPhoneNo();
                    MBEMainActivity.lastSearchQuery = buildPassenger.getTitle();
                    if (this.adultDetailsList.get(i).isFirstNameChecked()) {
                        MBEMainActivity.pendingOrigin = buildPassenger.getFirstName();
                    } else {
                        MBEMainActivity.pendingOrigin = buildPassenger.getFirstName();
                        MBEMainActivity.pendingDestination = buildPassenger.getMiddleName();
                        MBEMainActivity.pendingTravelDate = buildPassenger.getLastName();
                    }
                }
            }
            // Adult ids start at 1 and follow display order.
            buildPassenger.setTravellerId(i + 1);
            buildPassenger.setNameCheckBox(this.adultDetailsList.get(i).isFirstNameChecked());
            arrayList.add(buildPassenger);
        }
        for (int i2 = 0; i2 < this.childDetailsList.size(); i2++) {
            new Passenger().setNameCheckBox(this.childDetailsList.get(i2).isNameCheckboxChecked());
            // Children take ids after the last adult, so with 2 adults the first child gets id 3.
            Passenger nameCheckBox = this.childDetailsList.get(i2).buildPassenger();
            nameCheckBox.setTravellerCode(childCode);
            nameCheckBox.setTravellerId(i2 + 1 + this.adultDetailsList.size());
            arrayList.add(nameCheckBox);
        }
        for (int i3 = 0; i3 < this.infantDetailsList.size(); i3++) {
            new Passenger().setNameCheckBox(this.infantDetailsList.get(i3).isNameChecked());
            Passenger nameCheckBox2 = this.infantDetailsList.get(i3).buildPassenger();
            // Infants follow all adults and children, so 2 adults and 1 child give the first
            // infant id 4.
            nameCheckBox2.setTravellerId(i3 + 1 + this.adultDetailsList.size() + this.childDetailsList.size());
            // Infant k is tied to adult k in list order, independent of the traveller ids above.
            nameCheckBox2.setAssociateAdultId(i3 + 1);
            nameCheckBox2.setTravellerCode(infantCode);
            arrayList.add(nameCheckBox2);
        }
        // The headers carry the session values kept on the activity, plus a rebuilt search request
        // that describes the trip.
        headers.setPageTicket(((MBEMainActivity) getActivity()).getRecordLocator());
        headers.setJsessionId(((MBEMainActivity) getActivity()).getJsessionId());
        headers.setFlightSearchReq(buildFlightSearchReq());
        addPaxReq.setHeaders(headers);
        addPaxReq.setPassengers(arrayList);
        // Mirrors the retry flag set after a failed attempt.
        addPaxReq.setRetry(this.retry);
        // Both consent flags come straight from their checkboxes; either may be unchecked without
        // blocking the submission.
        addPaxReq.setNotificationRequired(this.gdprCheckBox.isChecked());
        addPaxReq.setWhatsappSubscription(this.whatsappCheckBox.isChecked());
        screen3ReqDTO.setAddPaxReq(addPaxReq);
        return screen3ReqDTO;
    }

    /**
     * Parses str as a server timestamp and shows it as a block of lines: the name in str2, the
     * time, the day, the location in str3, and the terminal line when str4 is not empty. The text
     * sizes are set per line by offset. With a six-letter name, 0 to 6 is the name, at 0.8x and
     * bold purple. 6 to 12 covers the newline and the five-character time, at 1.2x. 12 to 24
     * covers the newline and the eleven-character day, at 0.7x. The rest is at 0.6x, and
     * everything after the name is grey.
     */
    private void formatFlightSegment(TextView textView, String str, String str2, String str3, String str4) {
        try {
            // If parsing throws, the catch leaves the view with its previous text.
            Date parse = this.serverDateFormat.parse(str);
            String format = this.timeFormat.format(parse);
            String format2 = this.dayFormat.format(parse);
            SpannableString spannableString = TextUtils.isEmpty(str4) ? new SpannableString(str2 + "\n" + format + "\n" + format2 + "\n" + str3) : new SpannableString(str2 + "\n" + format + "\n" + format2 + "\n" + str3 + "\n" + str4);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_purple)), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_text_grey)), str2.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), str2.length(), str2.length() + format.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), str2.length() + format.length() + 1, str2.length() + format.length() + format2.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.6f), str2.length() + format.length() + format2.length() + 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (ParseException e) {
        }
    }

    /**
     * Writes three lines: the flight number, the stops with the duration, and the passenger total
     * with the fare family. Zero stops reads Non-Stop, and any other count reads like 1 stop. The
     * total is the sum of the activity's adult, child and infant counts, so 2, 1 and 1 show 4
     * Passenger(s). Any exception is swallowed, leaving whatever lines were already written.
     */
    private void setItineraryText(TextView textView, ListItinerary listItinerary) {
        try {
            textView.setText(listItinerary.getFlightNo() + "\n");
            if (listItinerary.getNoOfStops().intValue() == 0) {
                textView.append("Non-Stop " + listItinerary.getTravelDuration() + "\n");
            } else {
                textView.append(listItinerary.getNoOfStops() + " stop " + listItinerary.getTravelDuration() + "\n");
            }
            MBEMainActivity mBEMainActivity = (MBEMainActivity) getActivity();
            textView.append((mBEMainActivity.adultCount + mBEMainActivity.childCount + mBEMainActivity.infantCount) + " Passenger(s)\n" + listItinerary.getFareFamily());
        } catch (Exception e) {
        }
    }

    /**
     * Shows the server messages with a single OK button. z, the continue flag from onResult, is
     * captured: true goes on to payment with the same response, and false sends the activity back
     * to the search screen. The dialog is not cancelable, so OK is the only way out.
     */
    private void showMessageDialog(String str, boolean z, final Screen3ResDTO screen3ResDTO) {
        AlertDialogFragment newSingleInstance = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", str, "OK");
        newSingleInstance.setCancelable(false);
        newSingleInstance.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                if (!z) {
                    ((MBEMainActivity) BookingFragment.this.getActivity()).resetToSearchScreen();
                } else {
                    BookingFragment.this.openBookingConfirmation(screen3ResDTO);
                }
            }

            @Override
            public void onNeutralClick() {
            }
        });
        newSingleInstance.show(getChildFragmentManager(), BookingFragment.class.getSimpleName());
    }

    /**
     * When offline, only an alert is shown and the terms box stays unchecked. When online, the
     * dialog is shown and this fragment is set as its result listener, so onResult later decides
     * the state of the box.
     */
    private void showTermsDialog() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showAlert(getResources().getString(R.string.no_internet_connection));
        } else {
            TermsAndConditionsDialog newInstance = TermsAndConditionsDialog.newInstance(getResources().getString(R.string.terms_and_conditions_dialog_title), String.format("https://www.airline.example/content/airline-mobile/in/en/mobile-app-tnc-popup?pageid=paxpage", ""), null, AnalyticsConstants.DIALOG_TERMS_KEY);
            newInstance.show(getChildFragmentManager(), BookingFragment.class.getSimpleName());
            newInstance.setResultListener(this);
        }
    }

    /**
     * Checks every panel and the contact section, gathering all the problems into one text that
     * goes to the activity's error dialog, so the user sees every issue at once. Messages number
     * the passengers from 1 within each type. Returns true only when the terms box is checked and
     * no check failed; an unchecked box on its own makes the result false.
     */
    private boolean validatePassengers() {
        StringBuilder sb = new StringBuilder();
        HashSet hashSet = new HashSet();
        // isValid stays false unless the terms box is checked, and then it takes the value of
        // allValid.
        boolean isValid = false;
        boolean allValid = true;
        boolean checkDuplicateFfp = true;
        for (int i = 0; i < this.adultDetailsList.size(); i++) {
            // The detailed messages are built only when the panel's own check fails; the field
            // checks below say why it failed.
            if (!this.adultDetailsList.get(i).isFormValid()) {
                if (this.adultDetailsList.get(i).getTitle() == 0) {
                    sb.append(getResources().getString(R.string.booking_pax_valid_title) + (i + 1) + "\n");
                }
                // With the first-name checkbox checked, one name may be empty. Both names empty is
                // an error, and a non-empty name needs at least two characters. Only the first
                // rule that matches adds a message.
                if (this.adultDetailsList.get(i).isFirstNameChecked()) {
                    if (this.adultDetailsList.get(i).getFirstName().equalsIgnoreCase("") && this.adultDetailsList.get(i).getLastName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_valid_first_name_checkbox) + (i + 1) + "\n");
                    } else if (!this.adultDetailsList.get(i).getFirstName().equalsIgnoreCase("") && this.adultDetailsList.get(i).getFirstName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_first_name_checkbox) + (i + 1) + "\n");
                    } else if (!this.adultDetailsList.get(i).getLastName().equalsIgnoreCase("") && this.adultDetailsList.get(i).getLastName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_valid_last_name) + (i + 1) + "\n");
                    }
                } else {
                    // Otherwise both names are required, and the last name needs at least two
                    // characters.
                    if (this.adultDetailsList.get(i).getFirstName() == null || this.adultDetailsList.get(i).getFirstName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_enter_first_name) + (i + 1) + "\n");
                    } else if (this.adultDetailsList.get(i).getFirstName().length() < 1) {
                        sb.append(getResources().getString(R.string.booking_pax_valid_first_name) + (i + 1) + "\n");
                    }
                    if (this.adultDetailsList.get(i).getLastName() == null || this.adultDetailsList.get(i).getLastName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_enter_last_name) + (i + 1) + "\n");
                    } else if (this.adultDetailsList.get(i).getLastName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_valid_last_name) + (i + 1) + "\n");
                    }
                }
                // The passport-related fields are required only when visaRequired is set and the
                // panel's passport box is checked.
                if (visaRequired && this.adultDetailsList.get(i).isPassportChecked()) {
                    if (TextUtils.isEmpty(this.adultDetailsList.get(i).getDob())) {
                        sb.append("Please enter Date of Birth for ADULT " + (i + 1) + "\n");
                    }
                    if (TextUtils.isEmpty(this.adultDetailsList.get(i).getSelectedGender())) {
                        sb.append("Please select the gender of ADULT " + (i + 1) + "\n");
                    }
                }
                // A failed panel fails the whole form even when none of the messages above
                // matched.
                allValid = false;
            }
            ToastUtils.logWarning("Tovin", "FFp Number--->" + this.adultDetailsList.get(i).getFfpID());
            // Frequent-flyer ids must be unique across all adults and children, and both loops
            // share the same set. Non-empty ids are checked even on panels that passed. The adult
            // duplicate message is added only once because checkDuplicateFfp is then cleared, so
            // three adults with the same id produce one message.
            if (this.adultDetailsList.get(i).getFfpID() != null && !this.adultDetailsList.get(i).getFfpID().equals("")) {
                if (!hashSet.add(this.adultDetailsList.get(i).getFfpID()) && checkDuplicateFfp) {
                    sb.append(getResources().getString(R.string.booking_pax_ffp_multiple_entry));
                    allValid = false;
                    checkDuplicateFfp = false;
                }
            }
        }
        for (int i2 = 0; i2 < this.childDetailsList.size(); i2++) {
            if (!this.childDetailsList.get(i2).validate()) {
                if (this.childDetailsList.get(i2).getTitle() == 0) {
                    sb.append(getResources().getString(R.string.booking_pax_child_valid_title) + (i2 + 1) + "\n");
                }
                if (this.childDetailsList.get(i2).isNameCheckboxChecked()) {
                    if (this.childDetailsList.get(i2).getFirstName().equalsIgnoreCase("") && this.childDetailsList.get(i2).getLastName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_valid_first_name_checkbox_child) + (i2 + 1) + "\n");
                    } else if (!this.childDetailsList.get(i2).getFirstName().equalsIgnoreCase("") && this.childDetailsList.get(i2).getFirstName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_first_name_checkbox_child) + (i2 + 1) + "\n");
                    } else if (!this.childDetailsList.get(i2).getLastName().equalsIgnoreCase("") && this.childDetailsList.get(i2).getLastName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_child_valid_last_name) + (i2 + 1) + "\n");
                    }
                } else {
                    if (this.childDetailsList.get(i2).getFirstName() == null || this.childDetailsList.get(i2).getFirstName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_child_first_name) + (i2 + 1) + "\n");
                    } else if (this.childDetailsList.get(i2).getFirstName().length() < 1) {
                        sb.append(getResources().getString(R.string.booking_pax_child_valid_first_name) + (i2 + 1) + "\n");
                    }

                    if (this.childDetailsList.get(i2).getLastName() == null || this.childDetailsList.get(i2).getLastName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_child_enter_last_name) + (i2 + 1) + "\n");
                    } else if (this.childDetailsList.get(i2).getLastName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_child_valid_last_name) + (i2 + 1) + "\n");
                    }
                }
                if (visaRequired && this.childDetailsList.get(i2).isPassportChecked()) {
                    if (TextUtils.isEmpty(this.childDetailsList.get(i2).getDob())) {
                        sb.append("Please enter Date of Birth for CHILD " + (i2 + 1) + "\n");
                    }
                    if (TextUtils.isEmpty(this.childDetailsList.get(i2).getSelectedGender())) {
                        sb.append("Please select the gender of CHILD " + (i2 + 1) + "\n");
                    }
                }
                allValid = false;
            }
            ToastUtils.logWarning("Tovin", "FFp Number--->" + this.childDetailsList.get(i2).getFfpID());
            if (this.childDetailsList.get(i2).getFfpID() != null && !this.childDetailsList.get(i2).getFfpID().equals("")) {
                // A child id that repeats any earlier adult or child id adds the child message. If
                // an adult duplicate was already reported, nothing is added here, and allValid is
                // already false.
                if (!hashSet.add(this.childDetailsList.get(i2).getFfpID()) && checkDuplicateFfp) {
                    sb.append(getResources().getString(R.string.booking_pax_child_ffp_multiple_entry));
                    allValid = false;
                }
            }
        }
        for (int i3 = 0; i3 < this.infantDetailsList.size(); i3++) {
            if (!this.infantDetailsList.get(i3).validateFields()) {
                // Infants with the name checkbox follow the same name rules as adults and
                // children. Both branches also require a date of birth.
                if (this.infantDetailsList.get(i3).isNameChecked()) {
                    if (this.infantDetailsList.get(i3).getFirstName().equalsIgnoreCase("") && this.infantDetailsList.get(i3).getLastName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_valid_first_name_checkbox_infant) + (i3 + 1) + "\n");
                    } else if (!this.infantDetailsList.get(i3).getFirstName().equalsIgnoreCase("") && this.infantDetailsList.get(i3).getFirstName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_first_name_checkbox_infant) + (i3 + 1) + "\n");
                    } else if (!this.infantDetailsList.get(i3).getLastName().equalsIgnoreCase("") && this.infantDetailsList.get(i3).getLastName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_infant_valid_last_name) + (i3 + 1) + "\n");
                    }
                    if (TextUtils.isEmpty(this.infantDetailsList.get(i3).getDob())) {
                        sb.append("Please enter Date of Birth for INFANT " + (i3 + 1) + "\n");
                    }
                } else {
                    if (this.infantDetailsList.get(i3).getFirstName() == null || this.infantDetailsList.get(i3).getFirstName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_infant_enter_first_name) + (i3 + 1) + "\n");
                    } else if (this.infantDetailsList.get(i3).getFirstName().length() < 1) {
                        sb.append(getResources().getString(R.string.booking_pax_infant_valid_first_name) + (i3 + 1) + "\n");
                    }

                    if (this.infantDetailsList.get(i3).getLastName() == null || this.infantDetailsList.get(i3).getLastName().equalsIgnoreCase("")) {
                        sb.append(getResources().getString(R.string.booking_pax_infant_enter_last_name) + (i3 + 1) + "\n");
                    } else if (this.infantDetailsList.get(i3).getLastName().length() < 2) {
                        sb.append(getResources().getString(R.string.booking_pax_infant_valid_last_name) + (i3 + 1) + "\n");
                    }

                    if (TextUtils.isEmpty(this.infantDetailsList.get(i3).getDob())) {
                        sb.append("Please enter Date of Birth for INFANT " + (i3 + 1) + "\n");
                    }
                }

                // For infants, gender is the only passport field checked here, because the date of
                // birth is required in both branches above.
                if (visaRequired && this.infantDetailsList.get(i3).isPassportChecked() && TextUtils.isEmpty(this.infantDetailsList.get(i3).getSelectedGender())) {
                    sb.append("Please select the gender of INFANT " + (i3 + 1) + "\n");
                }
                allValid = false;
            }

            // Infants must be under two years old on the last travel date
            Calendar instance = Calendar.getInstance();
            instance.setTime(this.mainActivity.isRoundTrip ? this.mainActivity.returnDate : this.mainActivity.departureDate);
            // The cutoff is the return date (or the departure date
            // for one-way) moved back two years. A return on day D of year Y gives day D of year
            // Y-2.
            instance.add(Calendar.YEAR, -2);

            // This check runs for every infant, whether or not its panel passed. A failure always
            // fails the form, but the message is added only when a date of birth was entered, so
            // an empty date fails here without a message.
            if (!this.infantDetailsList.get(i3).validateTravelDate(instance)) {
                if (this.infantDetailsList.get(i3).getDob() != null && !this.infantDetailsList.get(i3).getDob().equals("")) {
                    sb.append(getResources().getString(R.string.booking_pax_infant_valid_dob_error) + "\n");
                }
                allValid = false;
            }
        }
        // An invalid email always adds the message; an empty field also turns its hint red.
        if (!Patterns.EMAIL_ADDRESS.matcher(this.emailField.getText().toString()).matches()) {
            if (this.emailField.getText().toString().length() < 1) {
                this.emailField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
            }
            sb.append(getResources().getString(R.string.booking_pax_valid_email) + "\n");
            allValid = false;
        }
        // The phone rules apply only with +91. An empty field turns its hint red, and any length
        // other than exactly 10 is rejected, so 9 and 11 digits both fail. Other codes get no
        // phone check here.
        if (this.countryCodeButton.getText().toString().equalsIgnoreCase("+91")) {
            if (this.phoneField.getText().toString().length() < 1) {
                this.phoneField.setHintTextColor(getResources().getColor(R.color.vistara_hint_red));
                sb.append(getResources().getString(R.string.booking_pax_valid_phone_number) + "\n");
                allValid = false;
            } else if (this.phoneField.getText().toString().length() < 10 || this.phoneField.getText().toString().length() > 10) {
                sb.append(getResources().getString(R.string.booking_pax_valid_phone_number) + "\n");
                allValid = false;
            }
        }
        // An unchecked terms box adds its message but leaves allValid alone; isValid stays false
        // instead.
        if (!this.termsCheckBox.isChecked()) {
            sb.append(getResources().getString(R.string.booking_pax_terms_and_conditions) + "\n");
        } else {
            isValid = allValid;
        }
        // The dialog appears whenever any message was collected, even when the only failure is the
        // terms box.
        if (!TextUtils.isEmpty(sb)) {
            ((MBEMainActivity) getActivity()).showErrorDialog(sb.toString());
        }
        return isValid;
    }

    /**
     * Expands or collapses the contact section depending on whether it is currently GONE, then
     * turns the arrow. Expanding spins it from 180 to 360 and collapsing from 0 to 180. Since 360
     * and 0 look the same, the arrow alternates between two orientations.
     */
    private void toggleContactSection() {
        RotateAnimation rotateAnimation;
        if (this.contactContent.getVisibility() == View.GONE) {
            MainActivity.expand(this.contactContent);
            // The pivot is at half the arrow's own size, so it spins on its centre. fillAfter
            // keeps the final angle after the 500 ms turn.
            rotateAnimation = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            MainActivity.collapse(this.contactContent);
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        this.contactArrow.startAnimation(rotateAnimation);
    }

    /**
     * Works like the contact toggle, but with the angle pairs swapped: expanding spins from 0 to
     * 180 and collapsing from 180 to 360. Exceptions are swallowed, so a failure leaves the
     * section as it was.
     */
    private void toggleFlightSection() {
        try {
            RotateAnimation rotateAnimation;
            if (this.flightDetailsContent.getVisibility() == View.GONE) {
                MainActivity.expand(this.flightDetailsContent);
                rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
            } else {
                MainActivity.collapse(this.flightDetailsContent);
                rotateAnimation = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
            }
            this.flightDetailsArrow.startAnimation(rotateAnimation);
        } catch (Exception e) {
        }
    }

    /**
     * Appends every country's phone code, then rebuilds the list through a HashSet to drop repeats
     * and sorts it as strings. Because of the de-duplication, codes left over from an earlier
     * onCreateView do not pile up. String order compares character by character, so +1 comes
     * before +44, and +91 before +971.
     */
    private void loadCountryCodes() {
        Iterator it = VistaraApplication.getCountries().iterator();
        while (it.hasNext()) {
            this.phoneCodes.add(((CountryDetails) it.next()).getPhoneCode());
        }
        this.phoneCodes = new ArrayList(new HashSet(this.phoneCodes));
        Collections.sort(this.phoneCodes);
    }

    /**
     * Returns Terminal: followed by the value, or an empty string for null or empty input; the
     * empty string makes formatFlightSegment drop the terminal line.
     */
    private String formatTerminal(String str) {
        if (!TextUtils.isEmpty(str)) {
            return "Terminal: " + str;
        }
        return "";
    }

    /**
     * Must run after flightSelection and phoneCodes are set, as onCreateView arranges, because it
     * reads both. It finds the views, fills the flight rows, sets the default country code and the
     * phone length filter, and attaches the checkbox, picker and header listeners.
     */
    private void bindViews(View view) {
        this.passengerLayout = (LinearLayout) view.findViewById(R.id.mbe_passenger_details_layout);
        this.proceedButton = (Button) view.findViewById(R.id.procced_pay_button);
        this.scrollView = (ScrollView) view.findViewById(R.id.mbe_3b_scrollView);
        this.loadingDialog = CircularProgressDialog.newInstance("Saving passenger details...");
        this.termsCheckBox = (CheckBox) view.findViewById(R.id.mbe_3b_tandc);
        this.termsText = (TextView) view.findViewById(R.id.mbe_3b_tandc_text);
        this.gdprCheckBox = (CheckBox) view.findViewById(R.id.cb_3b_gdpr);
        this.gdprText = (TextView) view.findViewById(R.id.cb_3b_gdpr_text);
        this.whatsappCheckBox = (CheckBox) view.findViewById(R.id.cb_3b_whatsapp);
        this.contactHeading = (LinearLayout) view.findViewById(R.id.mbe_contact_heading);
        this.contactContent = (LinearLayout) view.findViewById(R.id.mbe_contact_hidden);
        this.contactArrow = (ImageView) view.findViewById(R.id.mbe_contact_arrow);
        this.emailField = (EditText) view.findViewById(R.id.et_mbe_pax_email);
        this.phoneField = (EditText) view.findViewById(R.id.et_mbe_pax_primary_phone);
        this.countryCodeButton = (Button) view.findViewById(R.id.btn_mbe_pax_country_code);
        this.adultCheckBox = (CheckBox) view.findViewById(R.id.mbe_adult_checkbox);
        this.paxDetailsHeader = (LinearLayout) view.findViewById(R.id.mbe_3b_paxDetails);
        this.flightDetailsContent = (LinearLayout) view.findViewById(R.id.paxFlightDetails_content_layout);
        this.flightDetailsArrow = (ImageView) view.findViewById(R.id.mbe_3b_paxDetails_image);
        TextView textView1 = (TextView) view.findViewById(R.id.paxFlightDetails_from1);
        TextView textView2 = (TextView) view.findViewById(R.id.paxFlightDetails_from2);
        TextView textView3 = (TextView) view.findViewById(R.id.paxFlightDetails_to1);
        TextView textView4 = (TextView) view.findViewById(R.id.paxFlightDetails_to2);
        TextView textView5 = (TextView) view.findViewById(R.id.paxFlightDetails_from_stop_details);
        TextView textView6 = (TextView) view.findViewById(R.id.paxFlightDetails_to_stop_details);
        // Any failure while filling the flight rows is swallowed, so the rest of the setup in this
        // method still runs.
        try {
            formatFlightSegment(textView1, this.flightSelection.getFareRes().getListItinerary().get(0).getDepartureDateTime(), this.flightSelection.getFareRes().getListItinerary().get(0).getOriginName(), this.flightSelection.getFareRes().getListItinerary().get(0).getOrgLocation(), formatTerminal(this.flightSelection.getFareRes().getListItinerary().get(0).getOrgTermianl()));
            formatFlightSegment(textView3, this.flightSelection.getFareRes().getListItinerary().get(0).getArrivalDateTime(), this.flightSelection.getFareRes().getListItinerary().get(0).getDestinationName(), this.flightSelection.getFareRes().getListItinerary().get(0).getDesLocation(), formatTerminal(this.flightSelection.getFareRes().getListItinerary().get(0).getDesTerminal()));
            setItineraryText(textView5, this.flightSelection.getFareRes().getListItinerary().get(0));
            // A single itinerary hides the three views of the return leg; otherwise the second
            // entry fills them.
            if (this.flightSelection.getFareRes().getListItinerary().size() == 1) {
                textView2.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView6.setVisibility(View.GONE);
            } else {
                formatFlightSegment(textView2, this.flightSelection.getFareRes().getListItinerary().get(1).getDepartureDateTime(), this.flightSelection.getFareRes().getListItinerary().get(1).getOriginName(), this.flightSelection.getFareRes().getListItinerary().get(1).getOrgLocation(), formatTerminal(this.flightSelection.getFareRes().getListItinerary().get(1).getOrgTermianl()));
                formatFlightSegment(textView4, this.flightSelection.getFareRes().getListItinerary().get(1).getArrivalDateTime(), this.flightSelection.getFareRes().getListItinerary().get(1).getDestinationName(), this.flightSelection.getFareRes().getListItinerary().get(1).getDesLocation(), formatTerminal(this.flightSelection.getFareRes().getListItinerary().get(1).getDesTerminal()));
                setItineraryText(textView6, this.flightSelection.getFareRes().getListItinerary().get(1));
            }
        } catch (Exception e) {
        }
        // The button defaults to +91 only when some country has that code; otherwise it keeps its
        // layout text.
        if (this.phoneCodes != null) {
            this.countryCodeAdapter = new StringSpinnerAdapter(getContext(), (String[]) this.phoneCodes.toArray(new String[this.phoneCodes.size()]));
            if (this.phoneCodes.contains("+91")) {
                this.countryCodeButton.setText("+91");
            }
        }
        // Toggling the box prefills or clears the first adult panel and the contact fields.
        // Checked with a signed-in user, it fills the profile email, country code and mobile
        // number. Checked with no user but with profile data from the arguments, it fills only
        // that email. Unchecked, it clears email and phone and resets the code to +91.
        // onCreateView also checks the box for signed-in users, which fires this listener.
        this.adultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (BookingFragment.this.adultDetailsList != null && BookingFragment.this.adultDetailsList.size() > 0) {
                    ((MBEAdultDetails) BookingFragment.this.adultDetailsList.get(0)).prefillFromProfile(z);
                    // MainActivity.isGuestMode mirrors the state of the box.
                    MainActivity.isGuestMode = z;
                    if (VistaraApplication.getCurrentUser() != null && z) {
                        User currentUser = VistaraApplication.getCurrentUser();
                        BookingFragment.this.emailField.setText(currentUser.getEmailId());
                        if (currentUser.getCountryCode() != null) {
                            Button codeButton;
                            String str;
                            // A stored code without a plus sign gets one, so 91 is shown as +91.
                            if (currentUser.getCountryCode().charAt(0) == '+') {
                                codeButton = BookingFragment.this.countryCodeButton;
                                str = currentUser.getCountryCode();
                            } else {
                                codeButton = BookingFragment.this.countryCodeButton;
                                str = "+" + currentUser.getCountryCode();
                            }
                            codeButton.setText(str);
                            // The mobile number is filled only when the profile has a country
                            // code.
                            BookingFragment.this.phoneField.setText(currentUser.getMobileNo());
                        }
                    } else if (BookingFragment.this.faceBookUserData == null || !z) {
                        if (!z) {
                            BookingFragment.this.emailField.setText("");
                            BookingFragment.this.phoneField.setText("");
                            BookingFragment.this.countryCodeButton.setText("+91");
                            return;
                        }
                        return;
                    } else {
                        BookingFragment.this.emailField.setText(BookingFragment.this.faceBookUserData.getEmailId());
                    }
                }
            }
        });
        this.countryCodeListener = this;
        // Applies the length cap for the default code chosen above; onItemSelected applies it
        // again after each pick.
        updatePhoneLengthFilter();
        this.countryCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountryCodeSearchFragment();
                // The button id goes with the picker and comes back in onItemSelected, which
                // ignores picks made for any other id.
                CountryCodeSearchFragment newInstance = CountryCodeSearchFragment.newInstance(R.id.btn_mbe_pax_country_code);
                newInstance.setListener(BookingFragment.this.countryCodeListener);
                newInstance.show(((MBEMainActivity) BookingFragment.this.getContext()).getSupportFragmentManager(), "");
            }
        });
        this.contactHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookingFragment.this.toggleContactSection();
            }
        });
        this.paxDetailsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BookingFragment.this.toggleFlightSection();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Puts both objects in the arguments bundle under the keys that onCreateView reads. The
     * profile data may be null; with no signed-in user either, the prefill box then stays hidden.
     */
    public static BookingFragment newInstance(FaceBookUserData faceBookUserData, Screen2ResDTO screen2ResDTO) {
        BookingFragment bookingFragment = new BookingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(fbUserDataKey, faceBookUserData);
        bundle.putSerializable(screen2DataKey, screen2ResDTO);
        bookingFragment.setArguments(bundle);
        return bookingFragment;
    }

    /**
     * Caps the phone field at 10 characters for +91 and at 20 for any other code. setFilters
     * replaces any filters already on the field.
     */
    private void updatePhoneLengthFilter() {
        InputFilter[] inputFilterArr = new InputFilter[1];
        inputFilterArr[0] = new InputFilter.LengthFilter(this.countryCodeButton.getText().toString().equals("+91") ? 10 : 20);
        this.phoneField.setFilters(inputFilterArr);
    }

    /**
     * Hands off to payment with the stored request and the response. Before that, it saves the
     * response's page ticket as the activity's record locator and passes its pre-book PNR to
     * setPromoCode. Both success paths end here: a direct success from addPaxListener and OK on a
     * warning-only dialog.
     */
    private void openBookingConfirmation(Screen3ResDTO screen3ResDTO) {
        PaymentFragment newInstance = PaymentFragment.newInstance(this.paxRequest, screen3ResDTO);
        ((MBEMainActivity) getActivity()).setRecordLocator(screen3ResDTO.getAddPaxRes().getHeaders().getPageTicket());
        ((MBEMainActivity) getActivity()).setPromoCode(screen3ResDTO.getAddPaxRes().getPreBookPNR());
        ((MBEMainActivity) getActivity()).addFragment(newInstance, PaymentFragment.class.getSimpleName());
    }

    /**
     * Rebuilds the search request for the booking headers from the activity's state. The outbound
     * leg always goes from the departure airport to the arrival airport on the departure date. A
     * round trip adds the reverse leg on the return date and switches the trip type from O to R.
     * The source country is the text before the first semicolon of the stored country details, so
     * X;Y gives X.
     */
    private FlightSearchReq buildFlightSearchReq() {
        MBEMainActivity mBEMainActivity = (MBEMainActivity) getActivity();
        ArrayList<Itineraries> arrayList = new ArrayList<>();
        FlightSearchReq flightSearchReq = new FlightSearchReq();
        String[] split = AppPrefs.getSelectedCountryDetails(getContext()).split(";");
        Itineraries itineraries = new Itineraries();
        itineraries.setOriginCode(mBEMainActivity.departureAirport.getAirportCode());
        itineraries.setDestinationCode(mBEMainActivity.arrivalAirport.getAirportCode());
        itineraries.setBoardDate(Screen1BookingSearch.apiDateFormat.format(mBEMainActivity.departureDate));
        itineraries.setOriginCountryCode(mBEMainActivity.departureAirport.getCountryCode());
        itineraries.setDestinationCountryCode(mBEMainActivity.arrivalAirport.getCountryCode());
        arrayList.add(itineraries);
        try {
            if (getActivity() != null) {
                // Sends the app's versionName; a NameNotFoundException sends an empty version
                // instead.
                flightSearchReq.setVersion(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            flightSearchReq.setVersion("");
        }
        flightSearchReq.setTripType("O");
        if (mBEMainActivity.isRoundTrip) {
            Itineraries itineraries2 = new Itineraries();
            itineraries2.setDestinationCode(mBEMainActivity.departureAirport.getAirportCode());
            itineraries2.setOriginCode(mBEMainActivity.arrivalAirport.getAirportCode());
            itineraries2.setOriginCountryCode(mBEMainActivity.arrivalAirport.getCountryCode());
            itineraries2.setDestinationCountryCode(mBEMainActivity.departureAirport.getCountryCode());
            itineraries2.setBoardDate(Screen1BookingSearch.apiDateFormat.format(mBEMainActivity.returnDate));
            arrayList.add(itineraries2);
            flightSearchReq.setTripType("R");
        }
        // The remaining fields are copied from the activity's fields exactly as they are paired
        // here.
        flightSearchReq.setFlexibleDate(mBEMainActivity.isDomesticTrip);
        flightSearchReq.setAdults(mBEMainActivity.adultCount);
        flightSearchReq.setChildren(mBEMainActivity.childCount);
        flightSearchReq.setInfants(mBEMainActivity.infantCount);
        flightSearchReq.setCabinClass(mBEMainActivity.travelClass);
        flightSearchReq.setCouponCode(mBEMainActivity.currencyCode);
        flightSearchReq.setArmedForces(mBEMainActivity.isArmedForces);
        flightSearchReq.setFriendsAndFamily(mBEMainActivity.isGroupBooking);
        flightSearchReq.setSeniorCitizen(mBEMainActivity.isPromoApplied);
        flightSearchReq.setStudent(mBEMainActivity.isSessionExpired);
        flightSearchReq.setSourceCountry(split[0]);
        flightSearchReq.setListItinerary(arrayList);
        return flightSearchReq;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Order matters here. The arguments and country codes are loaded before bindViews, which
        // reads them. The detail lists are cleared before panels are added, so a recreated view
        // keeps no old panels.
        this.rootView = layoutInflater.inflate(R.layout.fragment_mbe_3b_passenger_details, viewGroup, false);
        this.mainActivity = (MBEMainActivity) getActivity();
        this.faceBookUserData = (FaceBookUserData) getArguments().getSerializable(fbUserDataKey);
        this.flightSelection = (Screen2ResDTO) getArguments().getSerializable(screen2DataKey);
        visaRequired = AppPrefs.getIsInternational(getActivity());
        loadCountryCodes();
        bindViews(this.rootView);
        AnalyticsTracker.trackStateWithCategory("Pax details", "Booking", VistaraApplication.getCurrentUser() != null ? VistaraApplication.getCurrentUser().getCvID() : "");
        MBEMainActivity mBEMainActivity = (MBEMainActivity) getActivity();
        this.adultCount = mBEMainActivity.adultCount;
        this.childCount = mBEMainActivity.childCount;
        this.infantCount = mBEMainActivity.infantCount;
        this.adultDetailsList.clear();
        this.childDetailsList.clear();
        this.infantDetailsList.clear();
        int i = 0;
        while (i < this.adultCount) {
            int i2 = i + 1;
            MBEAdultDetails mBEAdultDetails = new MBEAdultDetails(getActivity(), this.faceBookUserData, this.sectionListener, i2, visaRequired);
            mBEAdultDetails.setTitle("Adult " + i2);
            // Full width and content height; the first adult panel starts expanded.
            mBEAdultDetails.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            if (i == 0) {
                mBEAdultDetails.expandDetails();
            }
            mBEAdultDetails.setHintMessage(true);
            this.passengerLayout.addView(mBEAdultDetails);
            this.adultDetailsList.add(mBEAdultDetails);
            mBEAdultDetails.setOnClickListener(this);
            i = i2;
        }
        for (int i3 = 0; i3 < this.childCount; i3++) {
            MBEChildDetails mBEChildDetails = new MBEChildDetails(getActivity(), this.sectionListener, i3 + 1, visaRequired);
            mBEChildDetails.setTitle("Child " + (i3 + 1));
            mBEChildDetails.setHintMessage(true);
            this.passengerLayout.addView(mBEChildDetails);
            this.childDetailsList.add(mBEChildDetails);
            mBEChildDetails.setOnClickListener(this);
        }
        for (int i4 = 0; i4 < this.infantCount; i4++) {
            MBEInfantDetails mBEInfantDetails = new MBEInfantDetails(getActivity(), this.sectionListener, i4 + 1, visaRequired);
            mBEInfantDetails.setTitle("Infant " + (i4 + 1));
            mBEInfantDetails.setHintMessage(true);
            this.passengerLayout.addView(mBEInfantDetails);
            this.infantDetailsList.add(mBEInfantDetails);
            mBEInfantDetails.setOnClickListener(this);
        }
        // Checking the box for a signed-in user fires the listener set in bindViews, which
        // prefills the first adult and the contact fields right away.
        if (VistaraApplication.getCurrentUser() != null) {
            this.adultCheckBox.setVisibility(View.VISIBLE);
            this.adultCheckBox.setChecked(true);
        }
        // Profile data from the arguments only reveals the box; the user must tick it to prefill.
        if (this.faceBookUserData != null) {
            this.adultCheckBox.setVisibility(View.VISIBLE);
        }
        this.proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen code without its plus sign goes into MBEMainActivity.bookingToken
                // before any check, so it is set even when validation fails.
                MBEMainActivity.bookingToken = BookingFragment.this.countryCodeButton.getText().toString().replace("+", "");
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.PASSENGER_DETAILS_LABEL, AnalyticsConstants.PASSENGER_DETAILS_SUBMITTED_LABEL);
                // When offline, a snackbar is shown and nothing is sent. When online, nothing is
                // sent unless validatePassengers passes.
                if (!NetworkUtils.isNetworkAvailable(BookingFragment.this.getActivity())) {
                    ((MBEMainActivity) BookingFragment.this.getActivity()).showSnackbar(BookingFragment.this.getResources().getString(R.string.no_internet_connection), BookingFragment.this.rootView);
                } else if (BookingFragment.this.validatePassengers()) {
                    // paxRequest is kept so that openBookingConfirmation can pass it on to
                    // payment.
                    BookingFragment.this.paxRequest = BookingFragment.this.buildPaxRequest();
                    BookingFragment.this.loadingDialog.show(BookingFragment.this.getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
                    // The dialog cannot be cancelled while the request is in flight;
                    // addPaxListener or onResume dismisses it.
                    BookingFragment.this.loadingDialog.setCancelable(false);
                    BookingFragment.this.dataHelper = DataHelper.getInstance(BookingFragment.this.getActivity());
                    // The class name tags the request, and the loading dialog's cancel handler
                    // cancels requests by this same tag.
                    BookingFragment.this.dataHelper.submitPassengerDetails(BookingFragment.this.addPaxListener, BookingFragment.this.paxRequest, BookingFragment.class.getSimpleName());
                }
            }
        });
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the background hides the keyboard for the focused field. Returning true
                // consumes the touch.
                View focusedView = BookingFragment.this.getActivity().getCurrentFocus();
                if (focusedView != null) {
                    ((InputMethodManager) BookingFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                return true;
            }
        });
        this.loadingDialog.onCancel(new DialogInterface() {
            @Override
            public void cancel() {
                // A cancel of the loading dialog cancels the requests tagged with this class's
                // name, which is the tag the proceed button uses.
                BookingFragment.this.dataHelper.cancelPendingRequests(BookingFragment.class.getSimpleName());
            }

            @Override
            public void dismiss() {
                BookingFragment.this.dataHelper.cancelPendingRequests(Screen1BookingSearch.class.getSimpleName());
            }
        });
        // Consent text with or without the visa link; the span offsets further down are counted on
        // these exact strings.
        String str = "I agree to all the Terms and Conditions and Privacy Policy";
        if (visaRequired) {
            str = "I agree to all the Terms and Conditions, Visa Requirements and Privacy Policy";
        }
        final SpannableString spannableString = new SpannableString(str);
        SpannableString spannableString2 = new SpannableString("Yes, I would like to receive the latest offers from Aerolux and Partners");
        final SpannableString spannableString3 = spannableString2;
        final SpannableString spannableString4 = spannableString;
        // Each link span's updateDrawState only sets the colour and does not call super, so the
        // default link underline is dropped; the separate UnderlineSpan added with each link
        // restores it.
        ClickableSpan gdprSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(BookingFragment.this.getResources().getColor(R.color.vistara_purple));
            }

            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(BookingFragment.this.getActivity())) {
                    BookingFragment.this.showAlert(BookingFragment.this.getResources().getString(R.string.no_internet_connection));
                    return;
                }
                TermsAndConditionsDialog.newInstance(BookingFragment.this.getResources().getString(R.string.gdpr_dialog_title), String.format("https://www.airline.example/content/airline-mobile/in/en/plantravel/deals-offers/partnership-exclusives", ""), null, AnalyticsConstants.DIALOG_TERMS_KEY).show(BookingFragment.this.getChildFragmentManager(), BookingFragment.class.getSimpleName());
            }
        };
        // The terms link opens the same dialog as ticking the box, including the offline alert and
        // the result listener.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(BookingFragment.this.getResources().getColor(R.color.vistara_purple));
            }

            @Override
            public void onClick(View view) {
                BookingFragment.this.showTermsDialog();
            }
        };
        // Ticking the box does not leave it checked: the dialog opens and the box is cleared at
        // once, so onResult later sets it to the dialog's result. Unticking just leaves it
        // unchecked.
        this.termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CompoundButton) view).isChecked()) {
                    BookingFragment.this.showTermsDialog();
                    BookingFragment.this.termsCheckBox.setChecked(false);
                }
            }
        });
        // Attached only in the visa version of the terms text.
        ClickableSpan visaSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(BookingFragment.this.getResources().getColor(R.color.vistara_purple));
            }

            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(BookingFragment.this.getActivity())) {
                    BookingFragment.this.showAlert(BookingFragment.this.getResources().getString(R.string.no_internet_connection));
                    return;
                }
                TermsAndConditionsDialog.newInstance(BookingFragment.this.getResources().getString(R.string.visa_requirements_dialog_title), String.format("https://www.airline.example/content/airline-mobile/in/en/travel-information/airline-experience/on-ground/visa-requirements", ""), null, AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY).show(BookingFragment.this.getChildFragmentManager(), BookingFragment.class.getSimpleName());
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(BookingFragment.this.getResources().getColor(R.color.vistara_purple));
            }

            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(BookingFragment.this.getActivity())) {
                    BookingFragment.this.showAlert(BookingFragment.this.getResources().getString(R.string.no_internet_connection));
                    return;
                }
                TermsAndConditionsDialog.newInstance(BookingFragment.this.getResources().getString(R.string.privacy_policy_dialog_title), String.format("https://www.airline.example/content/airline-mobile/in/en/privacy-policy", ""), null, AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY).show(BookingFragment.this.getChildFragmentManager(), BookingFragment.class.getSimpleName());
            }
        };
        // Span offsets match the fixed consent texts above
        if (!visaRequired) {
            // In the shorter text, 19 to 39 is Terms and Conditions, and 44 to the end is Privacy
            // Policy.
            spannableString4.setSpan(termsSpan, 19, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString4.setSpan(new UnderlineSpan(), 19, 39, 0);
            spannableString4.setSpan(privacySpan, 44, spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString4.setSpan(new UnderlineSpan(), 44, spannableString4.length(), 0);
        } else {
            // In the visa text, 19 to 39 is again Terms and Conditions, 41 to 58 is Visa
            // Requirements after the comma, and 63 to the end is Privacy Policy.
            spannableString4.setSpan(termsSpan, 19, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString4.setSpan(new UnderlineSpan(), 19, 39, 0);
            spannableString4.setSpan(visaSpan, 41, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString4.setSpan(new UnderlineSpan(), 41, 58, 0);
            spannableString4.setSpan(privacySpan, 63, spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString4.setSpan(new UnderlineSpan(), 63, spannableString4.length(), 0);
        }

        // 64 to 72 covers Partners, the last word of the 72-character offers text.
        spannableString3.setSpan(gdprSpan, 64, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new UnderlineSpan(), 64, 72, 0);
        this.gdprText.setText(spannableString3);
        // LinkMovementMethod is needed for the clickable spans in both texts to receive taps.
        this.gdprText.setMovementMethod(LinkMovementMethod.getInstance());
        this.termsText.setText(spannableString4);
        this.termsText.setMovementMethod(LinkMovementMethod.getInstance());
        return this.rootView;
    }

    @Override
    public void onItemSelected(View view, CountryDetails countryDetails, int i) {
        // Only picks made for the country code button change it. The phone length cap is then
        // applied again for the new code, so switching away from +91 raises the cap from 10 to 20.
        if (i == R.id.btn_mbe_pax_country_code) {
            this.countryCodeButton.setText(countryDetails.getPhoneCode());
            updatePhoneLengthFilter();
        }
    }

    void showAlert(String str) {
        // Skipped when the fragment is detached. The dialog is not cancelable, so only its close
        // button dismisses it.
        if (getContext() != null) {
            AlertDialogFragment newSingleInstance = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", str, "close");
            newSingleInstance.setCancelable(false);
            newSingleInstance.show(getChildFragmentManager(), "dialog");
        }
    }

    @Override
    public void onResult(boolean z) {
        // The terms dialog's result becomes the state of the box. In the shown code, this is the
        // only path that leaves the box checked after a tap.
        this.termsCheckBox.setChecked(z);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any message dialog held by the activity when this view is torn down.
        resetBookingState();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MBEMainActivity) getActivity()).hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a dismissal that arrived while the activity was not resumed.
        if (this.dismissPending && this.loadingDialog != null && ((MBEMainActivity) getActivity()).isResumed) {
            this.loadingDialog.dismiss();
            this.dismissPending = false;
        }
        // Shows an error queued while the activity was not resumed, then clears it so it appears
        // only once.
        if (this.pendingMessage != null) {
            showAlert(this.pendingMessage);
            this.pendingMessage = null;
        }
    }

    public void resetBookingState() {
        // requireActivity throws IllegalStateException when the fragment has no activity;
        // onDestroyView calls this method while the fragment is still attached.
        MBEMainActivity mBEMainActivity = (MBEMainActivity) requireActivity();

        mBEMainActivity.dismissMessageDialog();
    }
}
