/*
 * Shows the booking confirmation screen after payment and starts the follow-up work for the new
 * booking. newInstance stores the booking result and the upgrade-offer result as arguments, and
 * onCreateView reads them back, binds the views (flight legs, grouped passenger names, collapsible
 * headings) and then fires guest campaign registration, the promo-code service, guest PNR saving
 * and analytics events. Static fields on MBEMainActivity supply the search and contact values used
 * for registration, button visibility and analytics, and the host activity's passenger counters
 * feed the stop lines. Click listeners on the action buttons open web pages, manage-booking,
 * e-mail, a new search or the GST dialog from the same booking data.
 */
package com.valvovia.tsal.activitymbe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.CampaignClassic;
import com.adobe.marketing.mobile.TargetOrder;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetProduct;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymanagebookingrwd.ManageBookingActivityRwd;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.dto.mbe.Message;
import com.valvovia.tsal.dto.mbe.PnrDetails;
import com.valvovia.tsal.dto.mbe.SaveGuestPnrReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMapping;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingRes;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.ListFarePax;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Passenger;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.PlusGradeRes;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.TdsAuthResDTO;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import crypto.RsaKeyHelper;
import errors.ApiError;
import app.dialog2.AlertDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ThankYouFragment extends Fragment {

    /**
     * Keys shared by newInstance and onCreateView, so the two must use the same strings for the
     * booking and upgrade data to be found again.
     */
    private static String ARG_DATA = "data";
    private static String ARG_PLUS_GRADE = "dataPlusGrade";

    private View rootView;
    private TextView pnrText;
    private MBEMainActivity mainActivity;
    private LinearLayout passengerDetailsLayout;
    /**
     * Booking result read from the arguments in onCreateView; the binding helpers and the click
     * listeners read it afterwards, and most of them dereference it without a null check.
     */
    private TdsAuthResDTO tdsAuthRes;
    /**
     * Upgrade-offer result; null hides the upgrade button, and its status picks which URL the
     * button opens.
     */
    private PlusGradeRes plusGradeRes;
    /**
     * Parses the server's date-time strings; the three formats below only render a parsed Date.
     * These instances are kept per fragment and reused from lifecycle callbacks on the UI thread.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
    /**
     * Used only for the departure day sent with the booking analytics, not for the on-screen
     * segment text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private Button visaButton;
    private Button hotelButton;
    private Button enhanceBookingButton;
    private Button gstButton;
    private Button upgradeButton;
    private int adultCount = 0;
    private int childCount = 0;
    private int infantCount = 0;

    /**
     * Produces the optional last line of a segment, for example "3" gives "Terminal: 3" while null
     * or "" gives "", and setSegmentText leaves out the terminal line when it gets "".
     */
    private String terminalLabel(String terminal) {
        return !TextUtils.isEmpty(terminal) ? "Terminal: " + terminal : "";
    }


    /**
     * Must run after onCreateView has read both argument objects, because the upgrade visibility
     * check and the three setup calls read them.
     */
    private void bindViews() {

        pnrText = (TextView) rootView.findViewById(R.id.mbe_5_pnr_num);
        pnrText.setTextIsSelectable(true);
        passengerDetailsLayout = (LinearLayout) rootView.findViewById(R.id.llpayment_passenger_details);
        visaButton = (Button) rootView.findViewById(R.id.btn_thank_you_visa_requirement);
        enhanceBookingButton = (Button) rootView.findViewById(R.id.btn_enhance_booking_thankyou_page);
        hotelButton = (Button) rootView.findViewById(R.id.btn_book_hotel_thankyou_page);
        gstButton = (Button) rootView.findViewById(R.id.thanku_button_gst);
        upgradeButton = (Button) rootView.findViewById(R.id.thanku_button_upgrade);

        // Status matching is case-insensitive, so "ELIGIBLE" and "Modify" both show the button;
        // any other status or a null response hides it.
        if (plusGradeRes != null && plusGradeRes.getResponseStatus().equalsIgnoreCase("eligible")) {
            upgradeButton.setVisibility(View.VISIBLE);
        } else if (plusGradeRes != null && plusGradeRes.getResponseStatus().equalsIgnoreCase("modify")) {
            upgradeButton.setVisibility(View.VISIBLE);
        } else upgradeButton.setVisibility(View.GONE);

        // Flight details come before the passenger rows and the passenger heading, but each step
        // writes its own views, so the order only matters for reading.
        setupFlightDetails();
        setupPassengerNames();
        setupPassengerHeading();

    }

    /**
     * Both objects are stored as Serializable arguments, so the framework keeps them when it
     * recreates the fragment and onCreateView can read them back.
     */
    public static ThankYouFragment newInstance(TdsAuthResDTO bookingData, PlusGradeRes plusGradeRes) {
        ThankYouFragment thankYouFragment = new ThankYouFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, bookingData);
        args.putSerializable(ARG_PLUS_GRADE, plusGradeRes);
        thankYouFragment.setArguments(args);
        return thankYouFragment;
    }

    /**
     * Builds one styled block: name, time, day, region and an optional terminal, each on its own
     * line. The spans are placed by character offsets, counting one per newline; with a 5-letter
     * name, a 5-character time and an 11-character day, name gets 0..5, "\n"+time 5..11, "\n"+day
     * 11..23 and the rest from 23 to the end.
     */
    private void setSegmentText(TextView segmentText, String dateTime, String originName, String originRegion, String terminal) {
        try {
            Date parsedDate = dateTimeFormat.parse(dateTime);
            String time = timeFormat.format(parsedDate);
            String day = dayFormat.format(parsedDate);
            SpannableString segmentTextValue;

            // An empty terminal label means the block ends with the region line; otherwise the
            // terminal line is added and falls in the last 0.6 size span.
            if (TextUtils.isEmpty(terminal)) {
                segmentTextValue = new SpannableString(originName + "\n" + time +
                        "\n" + day + "\n" + originRegion);
            } else {
                segmentTextValue = new SpannableString(originName + "\n" + time +
                        "\n" + day + "\n" + originRegion + "\n" + terminal);
            }

            // Colour uses two spans: purple for the name and grey from the end of the name to the
            // end of the text, which covers every later line.
            segmentTextValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_purple)),
                    0, originName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTextValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_text_grey)),
                    originName.length(), segmentTextValue.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTextValue.setSpan(new RelativeSizeSpan(.8f), 0, originName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The end offset adds 1 for the newline before the time, so the 1.2 size covers
            // "\n"+time; the next two spans add 2 for the two newlines up to the day.
            segmentTextValue.setSpan(new RelativeSizeSpan(1.2f), originName.length(), originName.length() + time.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTextValue.setSpan(new RelativeSizeSpan(.7f), originName.length() + time.length() + 1,
                    originName.length() + time.length() + day.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTextValue.setSpan(new RelativeSizeSpan(.6f), originName.length() + time.length() + day.length() + 2,
                    segmentTextValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentText.setText(segmentTextValue);

        } catch (ParseException e) {
            // On a parse failure the TextView keeps whatever text the layout gave it; only a
            // warning is logged.
            ToastUtils.logWarning("Screen2FlightSelection", "ParseException Occured-->" + e.getMessage());
        }
    }


    /**
     * Fills at most two legs: leg 0 goes to the first from/to pair and leg 1 to the second. A
     * single leg hides the second pair and its stop line, and entries after the second are not
     * displayed.
     */
    private void setupFlightDetails() {
        // With no booking data or an empty itinerary the whole flight details section is hidden
        // and no click listener is set.
        if (tdsAuthRes != null && tdsAuthRes.getTdsAuthRes().getListItinerary().size() > 0) {
            final ImageView arrowImage;

            final LinearLayout headingLayout = (LinearLayout) rootView.findViewById(R.id.thanku_flightdetails_heading_layout);
            final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.thanku_flightdetails_content_layout);

            arrowImage = (ImageView) rootView.findViewById(R.id.thanku_flightdetails_downarrow);

            TextView from1 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_from1);
            TextView from2 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_from2);
            TextView to1 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_to1);
            TextView to2 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_to2);
            TextView fromStop = (TextView) rootView.findViewById(R.id.thanku_flightdetails_fromstop);
            TextView toStop = (TextView) rootView.findViewById(R.id.thanku_flightdetails_tostop);

            setSegmentText(from1, tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDepartureDateTime(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginName(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOrgLocation(), terminalLabel(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOrgTermianl()));
            setSegmentText(to1, tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getArrivalDateTime(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationName(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDesLocation(), terminalLabel(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDesTerminal()));
            setStopsText(fromStop, tdsAuthRes.getTdsAuthRes().getListItinerary().get(0));
            if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() == 1) {
                from2.setVisibility(View.GONE);
                to2.setVisibility(View.GONE);
                toStop.setVisibility(View.GONE);
            } else {
                setSegmentText(from2, tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDepartureDateTime(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getOriginName(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getOrgLocation(), terminalLabel(tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getOrgTermianl()));
                setSegmentText(to2, tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getArrivalDateTime(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDestinationName(), tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDesLocation(), terminalLabel(tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDesTerminal()));
                setStopsText(toStop, tdsAuthRes.getTdsAuthRes().getListItinerary().get(1));
            }

            // Toggles the content on each tap, deciding from its current visibility; GONE counts
            // as collapsed, so the first tap expands it when the layout starts hidden.
            headingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentLayout.getVisibility() == View.GONE) {
                        MainActivity.expand(contentLayout);
                        // The arrow turns 0 to 180 degrees on expand and 180 to 360 on collapse
                        // over 500 ms, around its centre; fillAfter keeps the final angle, so the
                        // arrow stays flipped while open.
                        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(500);
                        rotate.setFillAfter(true);
                        arrowImage.startAnimation(rotate);
                    } else {
                        MainActivity.collapse(contentLayout);
                        RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(500);
                        rotate.setFillAfter(true);
                        arrowImage.startAnimation(rotate);
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.thanku_flight_details_complete).setVisibility(View.GONE);
        }
    }


    /**
     * Adds one row per passenger to the passenger layout in three passes, so rows are grouped as
     * adults, then children, then infants, whatever order the list has. Each pass numbers its own
     * group from 1, and traveller codes other than the four checked produce no row.
     */
    private void setupPassengerNames() {
        LinearLayout paxNameLayout;

        // Needs an attached activity to get the inflater, which holds while onCreateView is
        // running.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView passengerNameLabel, passengerName;
        paxNameLayout = passengerDetailsLayout;
        int adultNo = 1;
        LinearLayout.LayoutParams lp;

        int noOfPax = tdsAuthRes.getTdsAuthRes().getPassengers().size();

        for (Passenger passenger : tdsAuthRes.getTdsAuthRes().getPassengers()) {
            if (passenger != null) {
                // Each pass inflates a row for every non-null passenger but attaches it only when
                // the code matches. Inflating with a null parent drops the root's XML layout
                // params, so the params below set wrap_content with a top margin of 10 pixels.
                View alprt = inflater.inflate(R.layout.mbe_payment_passenger_name_details, null);
                passengerNameLabel = (TextView) alprt.findViewById(R.id.tvPassengerNameLabel);
                passengerName = (TextView) alprt.findViewById(R.id.tvPassengerName);
                passengerName.setTextIsSelectable(true);
                // ADT and STU share one numbering, so ADT, STU, ADT become Adult 1, Adult 2 and
                // Adult 3. The code is compared case-insensitively.
                if (passenger.getTravellerCode().equalsIgnoreCase("ADT") || passenger.getTravellerCode().equalsIgnoreCase("STU")) {
                    passengerNameLabel.setText("Adult " + adultNo + ":");
                    // The middle name is used only when non-empty and first and last names exist;
                    // otherwise it falls back to first plus last, then first alone, and with no
                    // first name the name view keeps its layout text.
                    if (!TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && passenger.getFirstName() != null && passenger.getLastName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                    } else if (passenger.getLastName() != null && passenger.getFirstName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                    } else if (passenger.getFirstName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase());
                    }
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 10, 0, 0);
                    paxNameLayout.addView(alprt, lp);
                    adultNo++;
                }
            }

        }

        int childNo = 1;
        for (Passenger passenger : tdsAuthRes.getTdsAuthRes().getPassengers()) {
            if (passenger != null) {
                View alprt = inflater.inflate(R.layout.mbe_payment_passenger_name_details, null);
                passengerNameLabel = (TextView) alprt.findViewById(R.id.tvPassengerNameLabel);
                passengerName = (TextView) alprt.findViewById(R.id.tvPassengerName);
                passengerName.setTextIsSelectable(true);
                if (passenger.getTravellerCode().equalsIgnoreCase("CHD")) {
                    passengerNameLabel.setText("Child " + childNo + ":");
                    if (!TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && passenger.getFirstName() != null && passenger.getLastName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                    } else if (passenger.getLastName() != null && passenger.getFirstName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                    } else if (passenger.getFirstName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase());
                    }
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 10, 0, 0);
                    paxNameLayout.addView(alprt, lp);
                    childNo++;
                }
            }

        }

        int infantNo = 1;
        for (Passenger passenger : tdsAuthRes.getTdsAuthRes().getPassengers()) {
            if (passenger != null) {
                View alprt = inflater.inflate(R.layout.mbe_payment_passenger_name_details, null);
                passengerNameLabel = (TextView) alprt.findViewById(R.id.tvPassengerNameLabel);
                passengerName = (TextView) alprt.findViewById(R.id.tvPassengerName);
                passengerName.setTextIsSelectable(true);
                if (passenger.getTravellerCode().equalsIgnoreCase("INF")) {
                    passengerNameLabel.setText("Infant " + infantNo + ":");
                    if (!TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getFirstName() != null && passenger.getLastName() != null && passenger.getMiddleName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                    } else if (passenger.getLastName() != null && passenger.getFirstName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                    } else if (passenger.getFirstName() != null) {
                        passengerName.setText(passenger.getFirstName().toUpperCase());
                    }
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 10, 0, 0);
                    paxNameLayout.addView(alprt, lp);
                    infantNo++;
                }
            }

        }
    }

    /**
     * The count in the heading is the size of the passenger list, so a list of three with one
     * unknown traveller code shows "(3)" above two rows. The click handling matches the flight
     * details heading.
     */
    private void setupPassengerHeading() {
        final LinearLayout headingLayout = (LinearLayout) rootView.findViewById(R.id.thanku_pax_heading_layout);
        final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.thanku_pax_content_layout);

        TextView heading = (TextView) rootView.findViewById(R.id.thanku_pax_heading_tv);
        final ImageView arrowImage = (ImageView) rootView.findViewById(R.id.thanku_pax_down_image);

        heading.setText("PASSENGER DETAILS (" + tdsAuthRes.getTdsAuthRes().getPassengers().size() + ")");

        headingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout.getVisibility() == View.GONE) {
                    MainActivity.expand(contentLayout);
                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(500);
                    rotate.setFillAfter(true);
                    arrowImage.startAnimation(rotate);
                } else {
                    MainActivity.collapse(contentLayout);
                    RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(500);
                    rotate.setFillAfter(true);
                    arrowImage.startAnimation(rotate);
                }
            }
        });
    }

    /**
     * Writes three lines: the flight number, the stop summary with travel duration, and the
     * passenger total with the fare family. Zero stops reads "Non-Stop " before the duration and
     * one stop reads "1 stop ".
     */
    private void setStopsText(TextView tv, ListItinerary value) {
        tv.setText(value.getFlightNo() + "\n");
        tv.append((value.getNoOfStops() == 0 ? "Non-Stop " : value.getNoOfStops() + " stop ") + value.getTravelDuration() + "\n");
        MBEMainActivity mbeMainActivity = (MBEMainActivity) getActivity();
        // The passenger total comes from the host activity's adult, child and infant counters, not
        // from the booking's passenger list, so the two can differ; the host must be an
        // MBEMainActivity or the cast throws.
        int paxs = mbeMainActivity.adultCount + mbeMainActivity.childCount + mbeMainActivity.infantCount;
        tv.append(paxs + " Passenger(s)" + "\n" + value.getFareFamily());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once per fragment creation, while the rest of the booking work happens in
        // onCreateView each time the view is built.
        AnalyticsTracker.trackStateWithCategory("Booking success", "Booking", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read after inflation and before bindViews, which needs both objects.
        rootView = inflater.inflate(R.layout.fragment_mbe_5_thanku, container, false);
        tdsAuthRes = (TdsAuthResDTO) getArguments().getSerializable(ARG_DATA);
        plusGradeRes = (PlusGradeRes) getArguments().getSerializable(ARG_PLUS_GRADE);
        // The host must be an MBEMainActivity; several later steps and listeners cast
        // getActivity() to it again.
        mainActivity = (MBEMainActivity) getActivity();

        mainActivity.setAtRootScreen(false);

        bindViews();

        // Registration for campaigns happens only for guests, when no current user is set at this
        // point; this check runs before the logout flag below can clear the user.
        if (VistaraApplication.getCurrentUser() == null) {
            ToastUtils.logDebug("Adobe", "Adobe Neolane user Phone:" + MBEMainActivity.savedTripType);
            ToastUtils.logDebug("Adobe", "Adobe Neolane user Email :" + MBEMainActivity.flowId);
            Context key = com.facebook.FacebookSdk.getApplicationContext();
            // The stored FCM device token is decrypted with the application context, and the
            // result is the device id passed to registerDevice.
            String newPuid = RsaKeyHelper.Companion.decrypt(key, AppPrefs.getFcmDeviceToken(getContext()));
            Map<String, Object> contextData = new HashMap<String, Object>();
            contextData.put(AnalyticsConstants.CAMPAIGN_EMAIL, MBEMainActivity.flowId);
            // bookingToken and savedTripType are joined with no separator, the same as in the
            // second registerDevice argument after the "|".
            contextData.put(AnalyticsConstants.CAMPAIGN_MOBILE, MBEMainActivity.bookingToken + MBEMainActivity.savedTripType);
            contextData.put(AnalyticsConstants.CAMPAIGN_LAST_SEARCH_QUERY, MBEMainActivity.lastSearchQuery);
            // Each of origin, destination and travel date is sent as "" when the saved value is
            // null or the literal text "null" in any case, so the map never holds null for these
            // keys.
            if (MBEMainActivity.pendingOrigin != null && !"null".equalsIgnoreCase(MBEMainActivity.pendingOrigin)) {
                contextData.put(AnalyticsConstants.CAMPAIGN_ORIGIN, MBEMainActivity.pendingOrigin);
            } else {
                contextData.put(AnalyticsConstants.CAMPAIGN_ORIGIN, "");
            }
            if (MBEMainActivity.pendingDestination != null && !"null".equalsIgnoreCase(MBEMainActivity.pendingDestination)) {
                contextData.put(AnalyticsConstants.CAMPAIGN_DESTINATION, MBEMainActivity.pendingDestination);
            } else {
                contextData.put(AnalyticsConstants.CAMPAIGN_DESTINATION, "");
            }
            if (MBEMainActivity.pendingTravelDate != null && !"null".equalsIgnoreCase(MBEMainActivity.pendingTravelDate)) {
                contextData.put(AnalyticsConstants.CAMPAIGN_TRAVEL_DATE, MBEMainActivity.pendingTravelDate);
            } else {
                contextData.put(AnalyticsConstants.CAMPAIGN_TRAVEL_DATE, "");
            }
            // The callback ignores the Boolean result, so a failed registration leaves no trace on
            // this screen.
            CampaignClassic.registerDevice(newPuid, MBEMainActivity.flowId + "|" + MBEMainActivity.bookingToken + MBEMainActivity.savedTripType, contextData, new AdobeCallback<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                }
            });

        }

        // A pending logout flag of "true" (any case) clears the current user and resets the flag
        // to "false", so it applies once. Because it runs after the guest check, the booking
        // analytics below then report the user as not logged in.
        if (!TextUtils.isEmpty(AppPrefs.getShouldLogoutUser(getActivity())) && AppPrefs.getShouldLogoutUser(getActivity()).equalsIgnoreCase("true")) {
            VistaraApplication.setCurrentUser(null);
            AppPrefs.setShouldLogoutUser(getActivity(), "false");
        }

        // The promo request is sent only when saved promo details exist; sendPromoCodeRequest
        // expects them as comma-separated text.
        if (!TextUtils.isEmpty(AppPrefs.getPromocodeDetails(getActivity()))) {
            sendPromoCodeRequest();
        }

        // The guest PNR is saved only when flowId is non-empty; saveGuestPnr uses it as the e-mail
        // value.
        if (!TextUtils.isEmpty(MBEMainActivity.flowId)) {

            saveGuestPnr();
        }

        logBookingSuccess();

        final String cabinCode = MBEMainActivity.savedCabinCode;
        final String promoState = MBEMainActivity.savedPromoState;

        // Button rules: with cabin code "IN" the GST button shows and the visa button shows unless
        // the promo state is also "IN"; with any other cabin code GST is hidden and visa shows
        // only when the two codes differ. Example: "IN" and "AE" show both buttons, while "AE" and
        // "AE" hide both. The comparisons are case-sensitive and both values must be non-null.
        if (cabinCode.equals("IN")) {

            gstButton.setVisibility(View.VISIBLE);

            if (!promoState.equals("IN")) {
                visaButton.setVisibility(View.VISIBLE);
            } else {
                visaButton.setVisibility(View.GONE);
            }
        } else {
            gstButton.setVisibility(View.GONE);

            if (!promoState.equals(cabinCode)) {
                visaButton.setVisibility(View.VISIBLE);
            } else {
                visaButton.setVisibility(View.GONE);
            }
        }

        // The PNR text and all booking analytics below need a non-null PNR; without one the PNR
        // view keeps its layout text.
        if (tdsAuthRes != null && tdsAuthRes.getTdsAuthRes().getPnrNumber() != null) {
            pnrText.setText(tdsAuthRes.getTdsAuthRes().getPnrNumber());
            String time = "";
            String day = "";
            Date parsedDate;
            double revAmount = 0.00;

            // A departure time that fails to parse leaves time and day as "", so the analytics
            // still run with empty fields.
            try {
                parsedDate = dateTimeFormat.parse(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDepartureDateTime());
                time = timeFormat.format(parsedDate);
                day = dateFormat.format(parsedDate);
            } catch (ParseException e) {
                time = "";
                day = "";
            }

            // Analytics are built only when fare data exists, and every fare value comes from the
            // first fare entry; the itinerary values come from leg 0.
            if (!tdsAuthRes.getTdsAuthRes().getListPaxFare().isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime(); // get a date to represent "today"
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);
                // The booking date is the device's current date in "EEE MMM dd yyyy" form, used
                // both as its own key and inside the product string.
                String today = simpleDateFormat.format(date);

                HashMap<String, String> data15 = new HashMap<>();
                data15.put(AnalyticsConstants.KEY_EVENTS, "event81,event80,event79");

                data15.put(AnalyticsConstants.KEY_CONTACT_STATE, MBEMainActivity.savedContactState);
                data15.put(AnalyticsConstants.KEY_SECTION, AnalyticsConstants.SECTION_BOOKING_SUCCESS);
                data15.put(AnalyticsConstants.KEY_BOOKING_DATE, today);

                data15.put(AnalyticsConstants.KEY_PNR, tdsAuthRes.getTdsAuthRes().getPnrNumber());

                // Product string layout: ";" trip itinerary ";1;" total amount ";" and then
                // pipe-separated entries, each a product constant followed by its value (base
                // fare, tax, service fee, booking date, origin, destination, departure day and
                // time, fare family).
                data15.put(AnalyticsConstants.KEY_PRODUCTS, ";" + tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTripItin() + ";1;"
                        + tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTotalAmount() + ";"
                        + AnalyticsConstants.PRODUCT_BASE_FARE + tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getBaseFare()
                        + "|" + AnalyticsConstants.PRODUCT_TOTAL_TAX + tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTotalTax()
                        + "|" + AnalyticsConstants.PRODUCT_SERVICE_FEE + tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getServiceFee() +
                        "|" + AnalyticsConstants.PRODUCT_BOOKING_DATE + today
                        + "|" + AnalyticsConstants.PRODUCT_ORIGIN + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginCode()
                        + "|" + AnalyticsConstants.PRODUCT_DESTINATION + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationCode()
                        + "|" + AnalyticsConstants.PRODUCT_DEPARTURE_DATE + day
                        + "|" + AnalyticsConstants.PRODUCT_DEPARTURE_TIME + time
                        + "|" + AnalyticsConstants.PRODUCT_FARE_FAMILY + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getFareFamily());
                data15.put(AnalyticsConstants.KEY_PURCHASE, "1");
                StringBuilder ticketNO = new StringBuilder();
                // Ticket numbers are joined with "|" and no trailing separator, so three
                // passengers with T1, T2 and T3 give "T1|T2|T3".
                for (int i = 0; i < tdsAuthRes.getTdsAuthRes().getPassengers().size(); i++) {

                    ticketNO.append(i == 0 ? tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getETicketNumber() : "|" + tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getETicketNumber());
                }
                data15.put(AnalyticsConstants.KEY_TICKET_NUMBERS, ticketNO.toString());
                data15.put(AnalyticsConstants.KEY_DEPARTURE_TIME, time);
                data15.put(AnalyticsConstants.KEY_SERVICE_FEE, tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getServiceFee());
                data15.put(AnalyticsConstants.KEY_TOTAL_TAX, tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTotalTax());
                data15.put(AnalyticsConstants.KEY_TRAVEL_DURATION, tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getTravelDuration());
                data15.put(AnalyticsConstants.KEY_TOTAL_AMOUNT, tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTotalAmount());
                data15.put(AnalyticsConstants.KEY_BOOKING_TYPE, "New");
                data15.put(AnalyticsConstants.KEY_BASE_FARE, tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getBaseFare());
                AnalyticsTracker.trackStateWithData(data15, AnalyticsConstants.STATE_BOOKING_SUCCESS);
                List<String> products = new ArrayList<>();
                // The single product entry joins the day directly to the travel duration with no
                // separator, and the base fare is followed by an empty field, giving two pipes
                // before the origin code.
                products.add(day + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getTravelDuration() + "|" + tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getBaseFare() + "|"
                        + "|" + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginCode()
                        + "|" + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationCode()
                        + "|" + time + "|" + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getFareFamily());
                // Revenue stays 0.00 when the total amount is ""; any other non-numeric value
                // makes parseDouble throw NumberFormatException.
                if (!tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTotalAmount().equalsIgnoreCase(""))
                    revAmount = Double.parseDouble(tdsAuthRes.getTdsAuthRes().getListPaxFare().get(0).getTotalAmount());
                TargetOrder targetOrder = new TargetOrder(tdsAuthRes.getTdsAuthRes().getPnrNumber(), revAmount, products);
                TargetProduct targetProduct = new TargetProduct(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginCode() + "-" + tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationCode(), "");
                Map<String, String> targetParameters = new HashMap<String, String>();
                targetParameters.put(AnalyticsConstants.TARGET_FARE_FAMILY, tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getFareFamily());
                Map<String, String> profileParameters = new HashMap<String, String>();
                // The logged-in flag reads the current user after the logout-flag step, so a user
                // cleared there is reported as "0".
                if (VistaraApplication.getCurrentUser() != null) {
                    profileParameters.put(AnalyticsConstants.TARGET_LOGGED_IN, "1");
                } else {
                    profileParameters.put(AnalyticsConstants.TARGET_LOGGED_IN, "0");
                }
                // The order, product, fare family and login flag are combined into one
                // TargetParameters value.
                TargetParameters para = new TargetParameters.Builder()
                        .parameters(targetParameters)
                        .profileParameters(profileParameters)
                        .product(targetProduct)
                        .order(targetOrder)
                        .build();
            }

        }

        // A dialog shows only when the first message is non-null and non-empty; then every message
        // is joined with newlines into a single dialog.
        if (tdsAuthRes != null && tdsAuthRes.getTdsAuthRes().getMessages() != null && tdsAuthRes.getTdsAuthRes().getMessages().size() > 0 && tdsAuthRes.getTdsAuthRes().getMessages().get(0).getMessage() != null && !tdsAuthRes.getTdsAuthRes().getMessages().get(0).getMessage().isEmpty()) {

            StringBuilder messageTxt = new StringBuilder();
            for (int i = 0; i < tdsAuthRes.getTdsAuthRes().getMessages().size(); i++) {
                messageTxt.append(i == 0 ? tdsAuthRes.getTdsAuthRes().getMessages().get(i).getMessage() : "\n" + tdsAuthRes.getTdsAuthRes().getMessages().get(i).getMessage());
            }
            showMessageDialog(messageTxt.toString());

        }

        enhanceBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fare family of leg 0 is mapped to a cabin name through string resources; a
                // value matching none of the nine leaves the name "", which is still added to the
                // URL.
                String cabinCode = tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getFareFamily();
                String pnrCode = tdsAuthRes.getTdsAuthRes().getPnrNumber();
                String lastName = tdsAuthRes.getTdsAuthRes().getPassengers().get(0).getLastName();

                String mCabinClassName = "";

                if (cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_el)) || cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_estd)) || cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_ef))) {
                    mCabinClassName = "Economy";
                } else if (cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_pev)) || cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_pestd)) || cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_pef))) {
                    mCabinClassName = "Premium economy";
                } else if (cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_bv)) || cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_bs)) || cabinCode.equalsIgnoreCase(getResources().getString(R.string.flight_class_bf))) {
                    mCabinClassName = "Business";
                }

                String hardCodedUrl = "https://www.airline.example/content/airline-mobile/in/en/plantravel/deals-offers/extras?value1=";
                String formattedString = String.format(hardCodedUrl, "");

                // The booking web page gets the PNR, cabin name and first passenger's last name as
                // query values, appended without URL encoding, and opens through ACTION_VIEW.
                String url = formattedString + pnrCode + "&value5=" + mCabinClassName + "&value6=" + lastName;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        hotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://hotels.airline.example";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Hands the booking to the manage-booking screen; PNR and the first passenger's
        // upper-cased last name are added only when non-null.
        rootView.findViewById(R.id.thanku_button_seat_and_meal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ManageBookingActivityRwd.class);
                if (tdsAuthRes.getTdsAuthRes().getPnrNumber() != null) {
                    intent.putExtra("PNR", tdsAuthRes.getTdsAuthRes().getPnrNumber());
                }
                if (tdsAuthRes.getTdsAuthRes().getPassengers().get(0).getLastName() != null) {
                    intent.putExtra("LAST_NAME", tdsAuthRes.getTdsAuthRes().getPassengers().get(0).getLastName().toUpperCase());
                }
                startActivity(intent);
                // Finishing the host activity removes the booking flow from the back stack, so
                // Back from manage-booking does not return here.
                getActivity().finish();
            }
        });

        // Builds a send intent typed message/rfc822 with a subject and recipient array, and shows
        // it in a chooser with no title.
        rootView.findViewById(R.id.thanku_button_email_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String recipent = "abc@gmailcom";
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipent});
                Intent intent = Intent.createChooser(emailIntent, null);
                startActivity(intent);
            }
        });

        rootView.findViewById(R.id.thanku_button_another_booking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is tracked before resetToSearchScreen, so the event is sent while
                // this fragment is still attached.
                HashMap<String, String> data12 = new HashMap<>();
                data12.put(AnalyticsConstants.KEY_ACTION, AnalyticsConstants.ACTION_ANOTHER_BOOKING);
                data12.put(AnalyticsConstants.KEY_SECTION, AnalyticsConstants.SECTION_BOOKING);
                AnalyticsTracker.trackActionWithData(data12, AnalyticsConstants.EVENT_ANOTHER_BOOKING);
                ((MBEMainActivity) getActivity()).resetToSearchScreen();
            }
        });

        visaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the web view activity is caught and
                // ignored, so a failed launch leaves the user on this screen.
                try {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra(AnalyticsConstants.EXTRA_URL, String.format("https://www.airline.example/content/airline-mobile/in/en/travel-information/airline-experience/on-ground/visa-requirements"));
                    intent.putExtra(AnalyticsConstants.EXTRA_TITLE, "VISA REQUIREMENTS");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        // Uses the same status values as bindViews, so the button is shown only for the two
        // statuses that can set a URL here.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent eligibleIntent = new Intent(Intent.ACTION_VIEW);

                // A URL is set only when it is non-empty and the status matches. Otherwise nothing
                // is started.
                if (plusGradeRes != null && plusGradeRes.getResponseStatus().equalsIgnoreCase("eligible") && plusGradeRes.getOfferUrl() != null && !TextUtils.isEmpty(plusGradeRes.getOfferUrl())) {
                    eligibleIntent.setData(Uri.parse(plusGradeRes.getOfferUrl()));

                } else if (plusGradeRes != null && plusGradeRes.getResponseStatus().equalsIgnoreCase("modify") && plusGradeRes.getModifyUrl() != null && !TextUtils.isEmpty(plusGradeRes.getModifyUrl())) {
                    eligibleIntent.setData(Uri.parse(plusGradeRes.getModifyUrl()));
                }
                if (eligibleIntent.getData() != null) {
                    startActivity(eligibleIntent);
                }

            }
        });

        gstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder customerNameBuilder = new StringBuilder();
                StringBuilder ticketNo = new StringBuilder();

                // Each full name gets a trailing ",", and the last character is trimmed
                // afterwards. For example, "A B,C D," becomes "A B,C D". A passenger missing a
                // first or last name gets whichever name is present, also followed by a comma.
                // With no passengers, the trim runs on an empty builder and throws.
                for (int i = 0; i < tdsAuthRes.getTdsAuthRes().getPassengers().size(); i++) {
                    customerNameBuilder.append((tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getFirstName() != null && tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getLastName() != null) ? tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getFirstName().toUpperCase() + " " + tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getLastName().toUpperCase() + "," : (tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getFirstName() != null ? tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getFirstName().toUpperCase() : (tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getLastName() != null ? tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getLastName().toUpperCase() : "")) + ",");
                    ticketNo.append(tdsAuthRes.getTdsAuthRes().getPassengers().get(i).getETicketNumber() + ",");
                }
                customerNameBuilder.replace(customerNameBuilder.length() - 1, customerNameBuilder.length(), "");
                // Ticket numbers get the same trailing-comma trim; a null ticket number is
                // appended as the text "null".
                ticketNo.replace(ticketNo.length() - 1, ticketNo.length(), "");

                Bundle data = new Bundle();
                data.putString(AnalyticsConstants.EXTRA_PNR, tdsAuthRes.getTdsAuthRes().getPnrNumber());
                data.putString(AnalyticsConstants.EXTRA_PASSENGER_NAMES, customerNameBuilder.toString());
                // The GST number extra is the literal text "null", not a null value.
                data.putString(AnalyticsConstants.EXTRA_GST_NUMBER, "null");
                data.putString(AnalyticsConstants.EXTRA_TICKET_NUMBERS, ticketNo.toString());

                // The GST dialog opens only with a network connection; offline, a no-connection
                // message dialog is shown instead.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    TermsAndConditionsDialog.newInstance(tdsAuthRes.getTdsAuthRes().getPnrNumber(), "https://www.airline.example/content/airline-mobile/in/en/gstForm", data, AnalyticsConstants.GST_FORM).show(getChildFragmentManager(), BookingFragment.class.getSimpleName());
                } else {
                    showMessageDialog(getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a promotion mapping from the saved promo details and the booking and hands it to
     * PromoCodeInfoService. The details must split on commas into at least three parts; fewer
     * throw ArrayIndexOutOfBoundsException before anything is sent.
     */
    void sendPromoCodeRequest() {
        String data = AppPrefs.getPromocodeDetails(getActivity());
        String[] dataParts = data.split(",");
        PnrPromotionMapping mapping = new PnrPromotionMapping();
        mapping.setCo(dataParts[0]);
        mapping.setPc(dataParts[1]);
        mapping.setPn(dataParts[2]);
        // Both dates start as the onward departure time; a trip with more than one leg overwrites
        // the return date with leg 1's departure and sets trip type "R", and a single leg sets
        // "O".
        mapping.setOd(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDepartureDateTime());
        mapping.setRd(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDepartureDateTime());
        mapping.setPx(tdsAuthRes.getTdsAuthRes().getPassengers().size());
        mapping.setOr(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginCode());
        mapping.setDe(tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationCode());
        mapping.setPnr(tdsAuthRes.getTdsAuthRes().getPnrNumber());
        if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() == 1) {
            mapping.setTt("O");
        } else if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() > 1) {
            mapping.setTt("R");
            mapping.setRd(tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDepartureDateTime());
        }
        mapping.setRbd("");
        PnrPromotionMappingReq promoReq = new PnrPromotionMappingReq();
        promoReq.setPnrPromotionMapping(mapping);

        Intent promoIntent = new Intent(getActivity(), PromoCodeInfoService.class);
        promoIntent.putExtra(AnalyticsConstants.PROMO_MAPPING_REQUEST, promoReq);
        // The request travels as an intent extra, so the service receives it only as the
        // serialized object in the intent.
        getActivity().startService(promoIntent);

    }

    /**
     * Sends one "Booking_Successful" event with the same fields in two forms, a Bundle and a map,
     * both passed to MainActivity.logEvent. ReturnDate is added only when the itinerary has more
     * than one leg.
     */
    void logBookingSuccess() {
        int totalPaxCount = tdsAuthRes.getTdsAuthRes().getPassengers().size();
        Bundle params = new Bundle();
        params.putString("PNR", tdsAuthRes.getTdsAuthRes().getPnrNumber());
        params.putString("Origin", tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginCode());
        params.putString("Destination", tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationCode());
        params.putInt("Pax", totalPaxCount);
        params.putString("OnwardDate", tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDepartureDateTime());
        if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() == 1) {

            params.putString("TripType", "O");

        } else if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() > 1) {

            params.putString("TripType", "R");
            params.putString("ReturnDate", tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDepartureDateTime());

        }

        HashMap<String, Object> appsflyerMap = new HashMap<String, Object>();
        appsflyerMap.put("PNR", tdsAuthRes.getTdsAuthRes().getPnrNumber());
        appsflyerMap.put("Origin", tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getOriginCode());
        appsflyerMap.put("Destination", tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDestinationCode());
        appsflyerMap.put("Pax", totalPaxCount);
        appsflyerMap.put("OnwardDate", tdsAuthRes.getTdsAuthRes().getListItinerary().get(0).getDepartureDateTime());

        if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() == 1) {

            appsflyerMap.put("TripType", "O");

        } else if (tdsAuthRes.getTdsAuthRes().getListItinerary().size() > 1) {
            appsflyerMap.put("TripType", "R");
            appsflyerMap.put("ReturnDate", tdsAuthRes.getTdsAuthRes().getListItinerary().get(1).getDepartureDateTime());
        }


        MainActivity.logEvent(getContext(), "Booking_Successful", params, appsflyerMap);
    }

    /**
     * Posts the booking's PNR for the guest with channel "MOB" and source "Booking"; the listener
     * ignores both the result and the error, so nothing on screen depends on this call.
     */
    void saveGuestPnr() {
        SaveGuestPnrReq savePnrReq = new SaveGuestPnrReq();
        PnrDetails pnrDetails = new PnrDetails();
        pnrDetails.setChannel("MOB");
        pnrDetails.setEmail(MBEMainActivity.flowId);
        pnrDetails.setPnr(tdsAuthRes.getTdsAuthRes().getPnrNumber());
        pnrDetails.setSource("Booking");
        savePnrReq.setPnrDetails(pnrDetails);

        // The request tag is the class's simple name.
        final String tag = ThankYouFragment.class.getSimpleName();
        DataHelper.getInstance(getContext()).saveGuestPnr(new ResultListener<PnrPromotionMappingRes>() {
            @Override
            public void onResult(PnrPromotionMappingRes result) {

            }

            @Override
            public void onError(ApiError error) {
            }
        }, savePnrReq, tag);
    }

    /**
     * Returns early when the fragment is not attached, since the dialog needs a context and the
     * child fragment manager; otherwise shows a single-button dialog with an empty title and a
     * "close" button.
     */
    void showMessageDialog(String message) {
        Context context = getContext();
        if (context == null) return;

        DialogFragment alert = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        alert.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
