/*
 * Shows the booking-confirmation screen after payment and reports the booking to analytics and
 * backend services. newInstance stores the confirmed-booking response and an optional
 * upgrade-offer response as arguments, and onCreateView reads them back. onCreateView then calls
 * bindViews, which fills the PNR, flight and passenger panels. After that it registers guest
 * devices for push messaging, optionally posts a promo-code mapping and a guest PNR record, sends
 * Analytics and Target data built from the first itinerary and first fare entry, and wires the
 * action buttons. Static fields of MBEMainActivity supply contact, cabin and currency values
 * shared with the rest of the booking flow.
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
import com.valvovia.tsal.dto.mbe.PnrDetails;
import com.valvovia.tsal.dto.mbe.SaveGuestPnrReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMapping;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingReq;
import com.valvovia.tsal.dto.mbe.promoCode.PnrPromotionMappingRes;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Passenger;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Screen4ResDTO;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.PlusGradeRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import crypto.RsaKeyHelper;
import app.dialog2.AlertDialogFragment;
import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host activity must be MBEMainActivity, because onCreateView, setStopsInfo and the "another
 * booking" handler cast getActivity() to it. The confirmation data arrives only through the
 * argument bundle written by newInstance.
 */
public class BookingConfirmationFragment extends Fragment {

    /**
     * Bundle key for the confirmed-booking response. It must match between newInstance (write) and
     * onCreateView (read).
     */
    private static String ARG_DATA = "data";
    /**
     * Bundle key for the upgrade-offer response, which newInstance may store as null.
     */
    private static String ARG_PLUS_GRADE = "dataPlusGrade";
    private View rootView;
    /**
     * Most methods call getConfirmBookingRes() on this field without a null check, and they index
     * item 0 of the itinerary, fare and passenger lists. Callers therefore pass a response with at
     * least one entry in each list.
     */
    private Screen4ResDTO screen4Res;
    /**
     * When this is null, bindViews hides the upgrade button and its click handler starts nothing.
     */
    private PlusGradeRes plusGradeRes;
    private TextView pnrNumView;
    private LinearLayout passengerDetailsLayout;
    /**
     * Set in onCreateView before bindViews runs. It is used to mark the screen as non-root and to
     * show server messages.
     */
    private MBEMainActivity mbeActivity;

    /**
     * Visibility is decided in onCreateView from the saved cabin and promo codes.
     */
    private Button visaButton;
    private Button enhanceBookingButton;
    private Button hotelButton;
    /**
     * Shown only when the saved cabin code is "IN". Its click handler opens the GST form dialog.
     */
    private Button gstButton;
    /**
     * Visibility is set in bindViews from plusGradeRes, using the same two statuses the click
     * handler accepts.
     */
    private Button upgradeButton;
    /** used for show details flight */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Produces hour and minute on a 24-hour clock, e.g. "14:05". It is used both for analytics and
     * for the segment panels.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Produces the day of month, short month name and short weekday for the second line of each
     * flight segment. Locale.US keeps these names in English on any device locale.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);

    /**
     * Day-month-year form of the departure date, sent to analytics and placed at the start of the
     * Target product string.
     */
    private SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    private int adultCount = 0, childCount = 0, infantCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackStateWithCategory("Booking success", "Booking", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mbe_5_thanku, container, false);
        // getArguments() is non-null only when the fragment was built through newInstance.
        // Creating it any other way would fail here.
        screen4Res = (Screen4ResDTO) getArguments().getSerializable(ARG_DATA);
        plusGradeRes = (PlusGradeRes) getArguments().getSerializable(ARG_PLUS_GRADE);
        mbeActivity = (MBEMainActivity) getActivity();
        // Tells the host activity that the current screen is not the root of its flow.
        mbeActivity.setAtRootScreen(false);
        bindViews();

        // Runs only for guests. It registers this device for push messaging with a profile
        // assembled from the static contact fields that MBEMainActivity kept during the booking
        // flow.
        if (VistaraApplication.getCurrentUser() == null) {
            ToastUtils.logDebug("Adobe", "Adobe Neolane user Phone:" + MBEMainActivity.savedTripType);
            ToastUtils.logDebug("Adobe", "Adobe Neolane user Email :" + MBEMainActivity.flowId);
            // The FCM device token is stored encrypted in preferences and is decrypted here with
            // the application context before registration.
            String userKey = RsaKeyHelper.Companion.decrypt(com.facebook.FacebookSdk.getApplicationContext(), AppPrefs.getFcmDeviceToken(getContext()));
            Map<String, Object> createProfileData = new HashMap<>();

            createProfileData.put(AnalyticsConstants.EMAIL_KEY, MBEMainActivity.flowId);
            // The mobile value is bookingToken immediately followed by savedTripType, with no
            // separator between them.
            createProfileData.put(AnalyticsConstants.MOBILE_NUMBER_KEY, MBEMainActivity.bookingToken + MBEMainActivity.savedTripType);
            createProfileData.put(AnalyticsConstants.TITLE_KEY, MBEMainActivity.lastSearchQuery);

            // The text "null" in any letter case is treated like a missing value, and an empty
            // string is stored instead. The same rule applies to the two fields after this one.
            if (MBEMainActivity.pendingOrigin != null && !"null".equalsIgnoreCase(MBEMainActivity.pendingOrigin)) {
                createProfileData.put(AnalyticsConstants.FIRST_NAME_KEY, MBEMainActivity.pendingOrigin);
            } else {
                createProfileData.put(AnalyticsConstants.FIRST_NAME_KEY, "");
            }

            if (MBEMainActivity.pendingDestination != null && !"null".equalsIgnoreCase(MBEMainActivity.pendingDestination)) {
                createProfileData.put(AnalyticsConstants.MIDDLE_NAME_KEY, MBEMainActivity.pendingDestination);
            } else {
                createProfileData.put(AnalyticsConstants.MIDDLE_NAME_KEY, "");
            }

            if (MBEMainActivity.pendingTravelDate != null && !"null".equalsIgnoreCase(MBEMainActivity.pendingTravelDate)) {
                createProfileData.put(AnalyticsConstants.LAST_NAME_KEY, MBEMainActivity.pendingTravelDate);
            } else {
                createProfileData.put(AnalyticsConstants.LAST_NAME_KEY, "");
            }


            // The second argument joins flowId, a pipe, and the same concatenated mobile value
            // used in the profile map. The callback discards the Boolean result, so a failed
            // registration has no effect on the screen.
            CampaignClassic.registerDevice(userKey,(MBEMainActivity.flowId + "|" + MBEMainActivity.bookingToken + MBEMainActivity.savedTripType),createProfileData, new AdobeCallback<Boolean>() {
                @Override
                public void call(Boolean value) {
                }
            });
        } else {
            ToastUtils.logDebug("Adobe", "Adobe Neolane user Phone:" + MBEMainActivity.savedTripType);
        }
        // A pending-logout flag stored as the text "true" clears the current user once and resets
        // the flag to "false". Because this runs after the guest check above, a user cleared here
        // was handled as logged in for registration but counts as a guest in the Target profile
        // further down.
        if (!TextUtils.isEmpty(AppPrefs.getShouldLogoutUser(getActivity())) && AppPrefs.getShouldLogoutUser(getActivity()).equalsIgnoreCase("true")) {
            VistaraApplication.setCurrentUser(null);
            AppPrefs.setShouldLogoutUser(getActivity(), "false");
        }

        // The promo mapping is sent only when preferences hold promo details.
        // requestPromoCodeMapping expects that text to contain at least three comma-separated
        // fields.
        if (!TextUtils.isEmpty(AppPrefs.getPromocodeDetails(getActivity()))) {
            requestPromoCodeMapping();
        }

        // The guest PNR is saved only when flowId holds a value. savePnrDetails sends that value
        // as the email.
        if (!TextUtils.isEmpty(MBEMainActivity.flowId)) {
            savePnrDetails();
        }
        trackBookingSuccess();

        // Both saved codes are compared with equals, so they must be non-null. For example, cabin
        // "IN" with promo "SG" shows both the GST and visa buttons. Cabin "IN" with promo "IN"
        // shows GST and hides visa. Any other cabin hides GST and hides visa only when the two
        // codes are equal.
        String pendingCabinCode = MBEMainActivity.savedCabinCode;
        String promoState = MBEMainActivity.savedPromoState;
        if (pendingCabinCode.equals("IN")) {
            gstButton.setVisibility(View.VISIBLE);
            if (promoState.equals("IN")) {
                visaButton.setVisibility(View.GONE);
            } else {
                visaButton.setVisibility(View.VISIBLE);
            }
        } else {
            gstButton.setVisibility(View.GONE);
            if (promoState.equals(pendingCabinCode)) {
                visaButton.setVisibility(View.GONE);
            } else {
                visaButton.setVisibility(View.VISIBLE);
            }
        }

        // Analytics and Target data are built only when a PNR was returned. The server-message
        // check below runs either way.
        if (screen4Res != null && screen4Res.getConfirmBookingRes().getPnrNumber() != null) {
            pnrNumView.setText(screen4Res.getConfirmBookingRes().getPnrNumber());

            String tripType = "";

            String flightTime = "", flightDate = "";
            // A departure text that fails to parse leaves flightTime and flightDate empty. Those
            // empty values are then sent in every field below that uses them.
            try {
                Date dateTime = dateTimeFormat.parse(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDepartureDateTime());
                flightTime = timeFormat.format(dateTime);
                flightDate = dateOnlyFormat.format(dateTime);
            } catch (ParseException ex) {

            }
            // One itinerary leg is labelled "outbound", and two or more legs are labelled
            // "inbound". The same split gives O or R in trackBookingSuccess and
            // requestPromoCodeMapping.
            if (screen4Res.getConfirmBookingRes().getListItinerary().size() == 1) {
                tripType = "outbound";
            } else if (screen4Res.getConfirmBookingRes().getListItinerary().size() > 1) {
                tripType = "inbound";
            }

            Date dateTime = Calendar.getInstance().getTime();
            // Today's date, with weekday and month names forced to English by Locale.US, is reused
            // as both the booking-date field and a merchandising value.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);
            String bookingDate = formatter.format(dateTime);
            Map<String, String> data = new HashMap<>();      // create a map of String keys and values
            data.put(AnalyticsConstants.EVENTS_PARAM, "event81,event80,event79");
            data.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.PAYMENT_SUCCESSFUL_LABEL);
            data.put(AnalyticsConstants.PAYMENT_CURRENCY_KEY, MBEMainActivity.savedContactState);
            data.put(AnalyticsConstants.BOOKING_DATE_KEY, bookingDate);
            data.put(AnalyticsConstants.PNR_KEY, screen4Res.getConfirmBookingRes().getPnrNumber());
            // Builds the products string: an empty category, the trip itinerary, quantity 1 and
            // the total amount, separated by semicolons. A pipe-joined list follows, with each
            // value prefixed by its AnalyticsConstants key: base fare, tax, service fee, booking
            // date, trip type, origin, destination, flight date, flight time and fare family. All
            // of it comes from item 0 of the fare and itinerary lists.
            data.put(AnalyticsConstants.PRODUCTS_PARAM, (";" + screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTripItin() + ";" + "1" + ";" + screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalAmount()) + ";" + AnalyticsConstants.EVENT79_PARAM + screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getBaseFare() + "|" + AnalyticsConstants.EVENT80_PARAM + screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalTax() + "|" + AnalyticsConstants.EVENT81_PARAM + screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getServiceFee() +
                    "|" + AnalyticsConstants.EVAR17_PARAM + bookingDate + "|" + AnalyticsConstants.EVAR19_PARAM + tripType + "|" + AnalyticsConstants.EVAR20_PARAM + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginCode() + "|" + AnalyticsConstants.EVAR21_PARAM + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationCode() + "|" + AnalyticsConstants.EVAR22_PARAM + flightDate + "|" + AnalyticsConstants.EVAR5_PARAM + flightTime + "|" + AnalyticsConstants.EVAR7_PARAM + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getFareFamily());
            data.put(AnalyticsConstants.PURCHASE_KEY, "1");

            // Joins the e-ticket numbers with pipes and no trailing separator, because the first
            // ticket is appended without a prefix. Two passengers with tickets T1 and T2 give
            // "T1|T2".
            StringBuilder eTicketBuffer = new StringBuilder();
            for (int i = 0; i < screen4Res.getConfirmBookingRes().getPassengers().size(); i++) {
                if (i == 0) {
                    eTicketBuffer.append(screen4Res.getConfirmBookingRes().getPassengers().get(i).getETicketNumber());
                } else {
                    eTicketBuffer.append("|" + screen4Res.getConfirmBookingRes().getPassengers().get(i).getETicketNumber());
                }
            }
            data.put(AnalyticsConstants.ETICKET_NUMBER_KEY, eTicketBuffer.toString());

            data.put(AnalyticsConstants.BOOKING_FLIGHT_TIME_KEY, flightTime);
            data.put(AnalyticsConstants.CONVENIENCE_FEES_KEY, screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getServiceFee());
            data.put(AnalyticsConstants.TAXES_KEY, screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalTax());
            data.put(AnalyticsConstants.TRIP_DURATION_KEY, screen4Res.getConfirmBookingRes().getListItinerary().get(0).getTravelDuration());
            data.put(AnalyticsConstants.PAYMENT_TOTAL_AMOUNT_KEY, screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalAmount());
            data.put(AnalyticsConstants.BOOKING_TYPE_KEY, "New");
            data.put(AnalyticsConstants.FLIGHT_FARE_KEY, screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getBaseFare());

            AnalyticsTracker.trackStateWithData(data, AnalyticsConstants.PAYMENT_CONFIRMATION_SCREENLOADS_LABEL);

            List<String> productListTarget = new ArrayList<>();
            // The flight date is followed directly by the travel duration with no separator.
            // Pipe-separated fare, trip type, origin, destination, time and fare family come after
            // that.
            productListTarget.add(flightDate + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getTravelDuration() + "|" + screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getBaseFare() + "|" + tripType + "|" + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginCode() +
                    "|" + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationCode() + "|" + flightTime + "|" + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getFareFamily());

            double purchaseAmount = 0;

            // A null or empty total amount counts as 0. Any other text must parse as a double, or
            // parseDouble throws.
            purchaseAmount = ((TextUtils.isEmpty(screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalAmount()))
                    ||
                    (screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalAmount().equalsIgnoreCase(""))) ? 0 : Double.parseDouble(screen4Res.getConfirmBookingRes().getListPaxFare().get(0).getTotalAmount());

            // The PNR serves as the order id, with the parsed total as the amount.
            TargetOrder targetOrder = new TargetOrder(screen4Res.getConfirmBookingRes().getPnrNumber(), purchaseAmount, productListTarget);
            TargetProduct targetProduct = new TargetProduct(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginCode() + "-" + screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationCode(), tripType);

            Map<String,String> parameters = new HashMap<>();
            parameters.put(AnalyticsConstants.CLASS_KEY, screen4Res.getConfirmBookingRes().getListItinerary().get(0).getFareFamily());
            Map<String, String> profile = new HashMap<>();

            // The logged-in flag is read after the logout handling above, so a user cleared there
            // is reported as "0".
            if (VistaraApplication.getCurrentUser() != null) {
                profile.put(AnalyticsConstants.LOGGED_IN_VALUE, "1");
            } else {
                profile.put(AnalyticsConstants.LOGGED_IN_VALUE, "0");
            }

            // Combines the fare-family parameter, the login profile, the origin-destination
            // product and the order into one TargetParameters object.
            TargetParameters defaultTargetParams = new TargetParameters.Builder().parameters(
                    parameters).profileParameters(profile).product(targetProduct).order(targetOrder).build();
        }

        // If the server returned messages, only the first one is shown, and only when its text is
        // non-empty. It is displayed through the host activity's error dialog on top of the
        // confirmation screen.
        if (screen4Res != null && screen4Res.getConfirmBookingRes().getMessages() != null && screen4Res.getConfirmBookingRes().getMessages().size() > 0) {
            if (screen4Res.getConfirmBookingRes().getMessages().get(0).getMessage() != null && !screen4Res.getConfirmBookingRes().getMessages().get(0).getMessage().equals("")) {
                mbeActivity.showErrorDialog(screen4Res.getConfirmBookingRes().getMessages().get(0).getMessage());
            }
        }

        // Maps the first leg's fare family to a class label by comparing it, ignoring case, with
        // three groups of three string resources. A fare family in none of the groups leaves the
        // label empty. The handler then opens the extras page in an external viewer with the PNR,
        // class label and first passenger's last name as query values.
        enhanceBookingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String fareFamily = screen4Res.getConfirmBookingRes().getListItinerary().get(0).getFareFamily();
                String pnr = screen4Res.getConfirmBookingRes().getPnrNumber();
                String lastName = screen4Res.getConfirmBookingRes().getPassengers().get(0).getLastName();
                String flightClass = "";

                if (fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_el))
                        || fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_estd))
                        || fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_ef))) {
                    flightClass = "Economy";
                } else if (fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_pev))
                        || fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_pestd))
                        || fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_pef))) {
                    flightClass = "Premium economy";
                } else if (fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_bv))
                        || fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_bs))
                        || fareFamily.equalsIgnoreCase(getResources().getString(R.string.flight_class_bf))) {
                    flightClass = "Business";
                }

                String oktaToken = "";
                Uri uri = Uri.parse(String.format("https://www.airline.example/content/airline-mobile/in/en/plantravel/deals-offers/extras?value1=", oktaToken) + pnr + "&value5=" + flightClass + "&value6=" + lastName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Opens the hotel site in whatever app handles ACTION_VIEW for that link.
        hotelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://hotels.airline.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Opens manage-booking for the new PNR and passes the first passenger's last name in upper
        // case when present. It then finishes the host activity, so Back does not return to this
        // confirmation.
        rootView.findViewById(R.id.thanku_button_seat_and_meal).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManageBookingActivityRwd.class);
                intent.putExtra("PNR", screen4Res.getConfirmBookingRes().getPnrNumber());
                if (screen4Res.getConfirmBookingRes().getPassengers().get(0).getLastName() != null) {
                    intent.putExtra("LAST_NAME", screen4Res.getConfirmBookingRes().getPassengers().get(0).getLastName().toUpperCase());
                }
                startActivity(intent);

                getActivity().finish();
            }
        });

        // The message/rfc822 type limits the chooser to apps that handle email. The subject and
        // recipient are preset.
        rootView.findViewById(R.id.thanku_button_email_friend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"abc@gmailcom"});
                Intent mailer = Intent.createChooser(intent, null);
                startActivity(mailer);
            }
        });

        // Records the book-another-ticket action as the start of a new booking funnel, then asks
        // the host activity to show its search screen.
        rootView.findViewById(R.id.thanku_button_another_booking).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                HashMap<String, String> eventData = new HashMap<>();
                eventData.put(AnalyticsConstants.BOOK_FLIGHT_CTA_KEY, AnalyticsConstants.BOOK_ANOTHER_TICKET_LABEL);
                eventData.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.BOOKING_FLOW_START_LABEL);

                AnalyticsTracker.trackActionWithData(eventData, AnalyticsConstants.BOOK_FLIGHT_CTA_CLICKED_LABEL);

                // resetting to fragment search screen
                MBEMainActivity activity = (MBEMainActivity) getActivity();
                activity.resetToSearchScreen();
            }
        });


        // Opens the visa-requirements page inside the in-app WebviewActivity with a fixed heading.
        // Any exception from building or starting the intent is caught and ignored, leaving the
        // screen unchanged.
        visaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    String url = String.format("https://www.airline.example/content/airline-mobile/in/en/travel-information/airline-experience/on-ground/visa-requirements");
                    intent.putExtra(AnalyticsConstants.URL_KEY, url);
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "VISA REQUIREMENTS");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Status "eligible" with a non-empty offerUrl opens the offer. Status "modify" with a
        // non-empty modifyUrl opens the modify page. In every other case the intent has no data
        // and nothing starts. getResponseStatus must be non-null whenever plusGradeRes is set.
        upgradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (plusGradeRes != null && plusGradeRes.getResponseStatus().equalsIgnoreCase("eligible") && plusGradeRes.getOfferUrl() != null && !TextUtils.isEmpty(plusGradeRes.getOfferUrl())) {
                    intent.setData(Uri.parse(plusGradeRes.getOfferUrl()));
                } else if (plusGradeRes != null && plusGradeRes.getResponseStatus().equalsIgnoreCase("modify") && plusGradeRes.getModifyUrl() != null && !TextUtils.isEmpty(plusGradeRes.getModifyUrl())) {
                    intent.setData(Uri.parse(plusGradeRes.getModifyUrl()));
                }
                if (intent.getData() != null) {
                    startActivity(intent);
                }

            }
        });

        // Collects every passenger's name and e-ticket number as comma-joined text, for example "A
        // B,C D" and "T1,T2". It packs them with the PNR into a bundle for the GST form. The form
        // dialog opens only when Wi-Fi or mobile data is connected; otherwise the no-internet
        // message is shown.
        gstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuilder paxNameCommaList = new StringBuilder();
               StringBuilder paxETicketList = new StringBuilder();
                for(int i = 0; i< screen4Res.getConfirmBookingRes().getPassengers().size(); i++){
                    // Each passenger contributes "FIRST LAST," when both names are present, or
                    // the name that is present followed by "," otherwise. The last character is removed afterwards. For
                    // example, "A B," and "C D," become "A B,C D".
                    paxNameCommaList.append(screen4Res.getConfirmBookingRes().getPassengers().get(i).getFirstName() != null &&  screen4Res.getConfirmBookingRes().getPassengers().get(i).getLastName() != null ?
                             screen4Res.getConfirmBookingRes().getPassengers().get(i).getFirstName().toUpperCase() + " " +  screen4Res.getConfirmBookingRes().getPassengers().get(i).getLastName().toUpperCase() + "," :  (screen4Res.getConfirmBookingRes().getPassengers().get(i).getFirstName() != null ? screen4Res.getConfirmBookingRes().getPassengers().get(i).getFirstName().toUpperCase() : screen4Res.getConfirmBookingRes().getPassengers().get(i).getLastName() != null ? screen4Res.getConfirmBookingRes().getPassengers().get(i).getLastName().toUpperCase() : "") + ",");
                    // Each ticket is followed by a comma. A null ticket number is appended as the
                    // text "null".
                    paxETicketList.append(screen4Res.getConfirmBookingRes().getPassengers().get(i).getETicketNumber() + ",");
                }
                // Removes the trailing comma from both lists. This relies on at least one
                // passenger, since length minus one is used directly.
                paxNameCommaList.replace(paxNameCommaList.length()-1,paxNameCommaList.length(),"");
                paxETicketList.replace(paxETicketList.length()-1,paxETicketList.length(),"");
                Bundle paxParams = new Bundle();
                paxParams.putString(AnalyticsConstants.PAX_PNR_KEY,  screen4Res.getConfirmBookingRes().getPnrNumber());
                paxParams.putString(AnalyticsConstants.PAX_NAME_LIST_KEY,paxNameCommaList.toString());
                // The creation date is sent as the literal text "null".
                paxParams.putString(AnalyticsConstants.GST_PAX_PNR_CREATION_DATE_KEY,"null");
                paxParams.putString(AnalyticsConstants.PAX_E_TICKET_TAG_KEY,paxETicketList.toString());

                if (NetworkUtils.isConnectedToWifiOrMobile(getActivity())) {
                    TermsAndConditionsDialog dialog = TermsAndConditionsDialog.newInstance(screen4Res.getConfirmBookingRes().getPnrNumber(), "https://www.airline.example/content/airline-mobile/in/en/gstForm", paxParams, AnalyticsConstants.DIALOG_GST_FORM_KEY);
                    // The dialog is shown in the child fragment manager, so it is tied to this
                    // fragment's lifecycle.
                    dialog.show(getChildFragmentManager(), BookingFragment.class.getSimpleName());
                } else {
                    showErrorDialog(getResources().getString(R.string.no_internet_connection));
                }

            }
        });

        return rootView;
    }

    /**
     * Builds up to five lines: city, time, day, airport, and the terminal line only when terminal
     * is non-empty. City is purple at 0.8x size and the rest is grey. Time is 1.2x, day 0.7x, and
     * airport plus terminal 0.6x. Each size range after the city starts at the newline before its
     * text. For example, a 5-character city, "14:05" and an 11-character day give ranges [0,5),
     * [5,11), [11,23) and [23,end). On a parse failure the method logs a warning and leaves the
     * view's text unchanged.
     */
    private void setFlightSegmentText(TextView v, String dateString, String city,
                                      String airport, String terminal) {
        try {
            Date dateTime = dateTimeFormat.parse(dateString);
            String time = timeFormat.format(dateTime);
            String day = dayFormat.format(dateTime);
            SpannableString builder;
            if (TextUtils.isEmpty(terminal)) {
                builder = new SpannableString(city + "\n" + time + "\n" + day + "\n" + airport);
            } else {
                builder = new SpannableString(city + "\n" + time + "\n" + day + "\n" + airport + "\n" + terminal);
            }
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_purple)), 0, city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_text_grey)), city.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new RelativeSizeSpan(0.8f), 0, city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.2f), city.length(), city.length() + time.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.7f), city.length() + time.length() + 1, city.length() + time.length() + day.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.6f), city.length() + time.length() + day.length() + 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            v.setText(builder);


        } catch (ParseException ex) {
            ToastUtils.logWarning("Screen2FlightSelection", "ParseException Occured-->"+ex.getMessage());
        }
    }

    /**
     * With at least one leg, the first leg fills the first from/to/stops views. A second leg fills
     * the second set; otherwise those views are hidden. Legs beyond the second are not shown. With
     * no legs, the whole flight-details block is hidden.
     */
    private void setupFlightDetails() {
        if (screen4Res != null && screen4Res.getConfirmBookingRes().getListItinerary().size() > 0) {
            LinearLayout heading = (LinearLayout) rootView.findViewById(R.id.thanku_flightdetails_heading_layout);
            final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.thanku_flightdetails_content_layout);
            final ImageView downArrow = (ImageView) rootView.findViewById(R.id.thanku_flightdetails_downarrow);

            TextView tv11 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_from1);
            TextView tv12 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_from2);
            TextView tv21 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_to1);
            TextView tv22 = (TextView) rootView.findViewById(R.id.thanku_flightdetails_to2);
            TextView tv1stops = (TextView) rootView.findViewById(R.id.thanku_flightdetails_fromstop);
            TextView tv2stops = (TextView) rootView.findViewById(R.id.thanku_flightdetails_tostop);
            // The from view gets the departure time, origin name and origin terminal. The to view
            // on the next line gets the arrival time, destination name and destination terminal.
            setFlightSegmentText(tv11, screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDepartureDateTime(), screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginName(), screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOrgLocation(), terminalLabel(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOrgTermianl()));
            setFlightSegmentText(tv21, screen4Res.getConfirmBookingRes().getListItinerary().get(0).getArrivalDateTime(), screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationName(), screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDesLocation(), terminalLabel(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDesTerminal()));
            setStopsInfo(tv1stops, screen4Res.getConfirmBookingRes().getListItinerary().get(0));

            if (screen4Res.getConfirmBookingRes().getListItinerary().size() == 1) {
                tv12.setVisibility(View.GONE);
                tv22.setVisibility(View.GONE);
                tv2stops.setVisibility(View.GONE);
            } else {
                setFlightSegmentText(tv12, screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDepartureDateTime(), screen4Res.getConfirmBookingRes().getListItinerary().get(1).getOriginName(), screen4Res.getConfirmBookingRes().getListItinerary().get(1).getOrgLocation(), terminalLabel(screen4Res.getConfirmBookingRes().getListItinerary().get(1).getOrgTermianl()));
                setFlightSegmentText(tv22, screen4Res.getConfirmBookingRes().getListItinerary().get(1).getArrivalDateTime(), screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDestinationName(), screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDesLocation(), terminalLabel(screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDesTerminal()));
                setStopsInfo(tv2stops, screen4Res.getConfirmBookingRes().getListItinerary().get(1));
            }

            // The current visibility of the content layout decides whether a click expands or
            // collapses it. The arrow turns 0 to 180 degrees on expand and 180 to 360 on collapse.
            // setFillAfter keeps the final angle, so the arrow stays flipped until the next click.
            heading.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (contentLayout.getVisibility() == View.GONE) {
                        MainActivity.expand(contentLayout);
                        RotateAnimation down2up = new RotateAnimation(
                                0, 180,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        down2up.setDuration(500);
                        down2up.setFillAfter(true);
                        downArrow.startAnimation(down2up);
                    } else {
                        MainActivity.collapse(contentLayout);
                        RotateAnimation up2down = new RotateAnimation(
                                180, 360,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        up2down.setDuration(500);
                        up2down.setFillAfter(true);
                        downArrow.startAnimation(up2down);
                    }
                }
            });

        } else {
            rootView.findViewById(R.id.thanku_flight_details_complete).setVisibility(View.GONE);
        }

    }

    /**
     * Must run after screen4Res and plusGradeRes are read. passengerDetailsLayout has to be
     * assigned before populatePassengerNames adds rows to it.
     */
    private void bindViews() {
        pnrNumView = (TextView) rootView.findViewById(R.id.mbe_5_pnr_num);
        pnrNumView.setTextIsSelectable(true);
        passengerDetailsLayout = (LinearLayout) rootView.findViewById(R.id.llpayment_passenger_details);
        visaButton = (Button) rootView.findViewById(R.id.btn_thank_you_visa_requirement);
        enhanceBookingButton = (Button) rootView.findViewById(R.id.btn_enhance_booking_thankyou_page);
        hotelButton = (Button) rootView.findViewById(R.id.btn_book_hotel_thankyou_page);
        gstButton = (Button) rootView.findViewById(R.id.thanku_button_gst);
        upgradeButton = (Button) rootView.findViewById(R.id.thanku_button_upgrade);
        // Visible only for the statuses "eligible" or "modify", the same two the click handler
        // turns into a link.
        upgradeButton.setVisibility(plusGradeRes != null && (plusGradeRes.getResponseStatus().equalsIgnoreCase("eligible") || plusGradeRes.getResponseStatus().equalsIgnoreCase("modify")) ? View.VISIBLE : View.GONE);

        setupFlightDetails();
        populatePassengerNames();
        setupPassengerHeading();
    }

    /**
     * Turns "2" into "Terminal: 2". Null or empty input gives an empty string, which makes
     * setFlightSegmentText drop the terminal line.
     */
    private String terminalLabel(String terminal) {
        if (!TextUtils.isEmpty(terminal)) {
            return "Terminal: " + terminal;
        }
        return "";
    }

    /**
     * Makes three passes over the passenger list to group rows: ADT and STU as adults, then CHD as
     * children, then INF as infants. Each group is numbered from 1, so codes ADT, CHD, ADT produce
     * "Adult 1", "Adult 2", "Child 1". Passengers with any other code get no row. Every traveller
     * code must be non-null, since equalsIgnoreCase is called on it.
     */
    private void populatePassengerNames() {

        int size = screen4Res.getConfirmBookingRes().getPassengers().size();

        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int counter = 1;
        //adult
        for (com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Passenger passengers : screen4Res.getConfirmBookingRes().getPassengers()) {
            if (passengers != null) {
                // A row is inflated for every non-null passenger in each pass, but it is added
                // only when the code matches that pass. The null parent means margins come from
                // the LayoutParams passed to addView.
                View view = vi.inflate(R.layout.mbe_payment_passenger_name_details, null);
                TextView passLabel = (TextView) view.findViewById(R.id.tvPassengerNameLabel);
                TextView passName = (TextView) view.findViewById(R.id.tvPassengerName);
                passName.setTextIsSelectable(true);
                if (passengers.getTravellerCode().equalsIgnoreCase("ADT")
                        || passengers.getTravellerCode().equalsIgnoreCase("STU")) {

                    passLabel.setText("Adult " + counter + ":");
                    // The name uses first, middle and last when a middle name exists and first and
                    // last are present. Otherwise it uses first and last, or first alone. If the
                    // first name is missing, the row shows a label with a blank name.
                    if (!TextUtils.isEmpty(passengers.getMiddleName()) &&
                            passengers.getMiddleName() != null
                            && passengers.getFirstName() != null
                            && passengers.getLastName() != null)

                        passName.setText(passengers.getFirstName().toUpperCase() + " " +
                                passengers.getMiddleName().toUpperCase() + " " +
                                passengers.getLastName().toUpperCase());
                    else if (passengers.getFirstName() != null
                            && passengers.getLastName() != null)
                        passName.setText(
                                passengers.getFirstName().toUpperCase() + " " +
                                        passengers.getLastName().toUpperCase());
                    else if (passengers.getFirstName() != null)
                        passName.setText(passengers.getFirstName().toUpperCase());

                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the 10 px gap above each row is not scaled for
                    // screen density.
                    parms.setMargins(0, 10, 0, 0);
                    passengerDetailsLayout.addView(view, parms);
                    counter++;
                }
            }
        }

        //child
        counter = 1;

        // Same row building as the adult pass, but only for code CHD, with its own counter
        // restarted at 1.
        for (Passenger passengers : screen4Res.getConfirmBookingRes().getPassengers()) {
            if (passengers != null) {
                View view = vi.inflate(R.layout.mbe_payment_passenger_name_details, null);
                TextView passLabel = (TextView) view.findViewById(R.id.tvPassengerNameLabel);
                TextView passName = (TextView) view.findViewById(R.id.tvPassengerName);
                passName.setTextIsSelectable(true);
                if (passengers.getTravellerCode().equalsIgnoreCase("CHD")) {

                    passLabel.setText("Child " + counter + ":");
                    if (!TextUtils.isEmpty(passengers.getMiddleName()) &&
                            passengers.getMiddleName() != null
                            && passengers.getFirstName() != null
                            && passengers.getLastName() != null)

                        passName.setText(passengers.getFirstName().toUpperCase() + " " +
                                passengers.getMiddleName().toUpperCase() + " " +
                                passengers.getLastName().toUpperCase());
                    else if (passengers.getFirstName() != null
                            && passengers.getLastName() != null)
                        passName.setText(
                                passengers.getFirstName().toUpperCase() + " " +
                                        passengers.getLastName().toUpperCase());
                    else if (passengers.getFirstName() != null)
                        passName.setText(passengers.getFirstName().toUpperCase());

                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(0, 10, 0, 0);
                    passengerDetailsLayout.addView(view, parms);
                    counter++;
                }
            }
        }
        //infant
        counter = 1;

        // Same row building as the adult pass, but only for code INF, with its own counter
        // restarted at 1.
        for (Passenger passengers : screen4Res.getConfirmBookingRes().getPassengers()) {
            if (passengers != null) {
                View view = vi.inflate(R.layout.mbe_payment_passenger_name_details, null);
                TextView passLabel = (TextView) view.findViewById(R.id.tvPassengerNameLabel);
                TextView passName = (TextView) view.findViewById(R.id.tvPassengerName);
                passName.setTextIsSelectable(true);
                if (passengers.getTravellerCode().equalsIgnoreCase("INF")) {

                    passLabel.setText("Infant " + counter + ":");
                    if (!TextUtils.isEmpty(passengers.getMiddleName()) &&
                            passengers.getMiddleName() != null
                            && passengers.getFirstName() != null
                            && passengers.getLastName() != null)

                        passName.setText(passengers.getFirstName().toUpperCase() + " " +
                                passengers.getMiddleName().toUpperCase() + " " +
                                passengers.getLastName().toUpperCase());
                    else if (passengers.getFirstName() != null
                            && passengers.getLastName() != null)
                        passName.setText(
                                passengers.getFirstName().toUpperCase() + " " +
                                        passengers.getLastName().toUpperCase());
                    else if (passengers.getFirstName() != null)
                        passName.setText(passengers.getFirstName().toUpperCase());

                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(0, 10, 0, 0);
                    passengerDetailsLayout.addView(view, parms);
                    counter++;
                }
            }
        }
    }

    /**
     * Both responses are stored as Serializable arguments so they survive recreation of the
     * fragment. plusGradeRes may be null, in which case the upgrade button stays hidden.
     */
    public static BookingConfirmationFragment newInstance(Screen4ResDTO pxRes, PlusGradeRes plusGradeRes) {
        BookingConfirmationFragment fragment = new BookingConfirmationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, pxRes);
        args.putSerializable(ARG_PLUS_GRADE, plusGradeRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The heading shows the passenger count, for example "PASSENGER DETAILS (3)" for three
     * passengers. It uses the same expand and collapse toggle with arrow rotation as the
     * flight-details section.
     */
    private void setupPassengerHeading() {
        LinearLayout heading = (LinearLayout) rootView.findViewById(R.id.thanku_pax_heading_layout);
        final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.thanku_pax_content_layout);
        final TextView headingLabel = (TextView) rootView.findViewById(R.id.thanku_pax_heading_tv);
        final ImageView downArrow = (ImageView) rootView.findViewById(R.id.thanku_pax_down_image);

        headingLabel.setText("PASSENGER DETAILS" + " (" + screen4Res.getConfirmBookingRes().getPassengers().size() + ")");

        heading.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (contentLayout.getVisibility() == View.GONE) {

                    MainActivity.expand(contentLayout);
                    RotateAnimation down2up = new RotateAnimation(
                            0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    down2up.setDuration(500);
                    down2up.setFillAfter(true);
                    downArrow.startAnimation(down2up);
                } else {
                    MainActivity.collapse(contentLayout);
                    RotateAnimation up2down = new RotateAnimation(
                            180, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    up2down.setDuration(500);
                    up2down.setFillAfter(true);
                    downArrow.startAnimation(up2down);
                }
            }
        });
    }

    /**
     * Writes four lines: the flight number, the stop count with travel duration, the passenger
     * total and the fare family. Zero stops prints "Non-Stop "; one stop prints "1 stop ". The
     * three host counters are plain ints added before any string joins them, so 2 adults, 1 child
     * and 0 infants give "3 Passenger(s)".
     */
    private void setStopsInfo(TextView tv, ListItinerary selectedFlightTripType) {
        tv.setText(selectedFlightTripType.getFlightNo() + "\n");
        tv.append((selectedFlightTripType.getNoOfStops() == 0 ? "Non-Stop " : selectedFlightTripType.getNoOfStops() + " stop ")
                + selectedFlightTripType.getTravelDuration() + "\n");
        tv.append(((MBEMainActivity) getActivity()).adultCount + ((MBEMainActivity) getActivity()).childCount + ((MBEMainActivity) getActivity()).infantCount + " Passenger(s)\n");
        tv.append(selectedFlightTripType.getFareFamily());
    }

    /**
     * Splits the stored promo details on commas and uses the first three fields, so the text must
     * contain at least three. The return-date field starts as the onward departure. For a
     * multi-leg booking it is replaced with the second leg's departure and the trip type becomes
     * R. The request is handed to PromoCodeInfoService through startService, so this screen does
     * not wait for a result.
     */
    void requestPromoCodeMapping() {
        String[] promoCodeData = AppPrefs.getPromocodeDetails(getActivity()).split(",");
        PnrPromotionMapping pnrPromotionMapping = new PnrPromotionMapping();

        pnrPromotionMapping.setCo(promoCodeData[0]);
        pnrPromotionMapping.setPc(promoCodeData[1]);
        pnrPromotionMapping.setPn(promoCodeData[2]);
        pnrPromotionMapping.setOd(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDepartureDateTime());
        pnrPromotionMapping.setRd(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDepartureDateTime());
        pnrPromotionMapping.setPx(screen4Res.getConfirmBookingRes().getPassengers().size());
        pnrPromotionMapping.setOr(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginCode());
        pnrPromotionMapping.setDe(screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationCode());
        pnrPromotionMapping.setPnr(screen4Res.getConfirmBookingRes().getPnrNumber());

        if (screen4Res.getConfirmBookingRes().getListItinerary().size() == 1) {
            pnrPromotionMapping.setTt("O");
        } else if (screen4Res.getConfirmBookingRes().getListItinerary().size() > 1) {
            pnrPromotionMapping.setTt("R");
            pnrPromotionMapping.setRd(screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDepartureDateTime());
        }
        pnrPromotionMapping.setRbd("");

        PnrPromotionMappingReq req = new PnrPromotionMappingReq();
        req.setPnrPromotionMapping(pnrPromotionMapping);
        Intent intent = new Intent(getActivity(), PromoCodeInfoService.class);
        intent.putExtra(AnalyticsConstants.PROMO_INFO_KEY, req);
        getActivity().startService(intent);
    }



    /**
     * Builds the same booking fields twice, as a Bundle and as a Map, and passes both to
     * MainActivity.logEvent under one event name. ReturnDate is added only when there is more than
     * one itinerary leg.
     */
    void trackBookingSuccess() {
        Bundle params = new Bundle();
        params.putString("PNR", screen4Res.getConfirmBookingRes().getPnrNumber());
        params.putString("Origin", screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginCode());
        params.putString("Destination", screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationCode());
        params.putInt("Pax", screen4Res.getConfirmBookingRes().getPassengers().size());
        params.putString("OnwardDate", screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDepartureDateTime());
        if (screen4Res.getConfirmBookingRes().getListItinerary().size() == 1) {
            params.putString("TripType", "O");
        } else if (screen4Res.getConfirmBookingRes().getListItinerary().size() > 1) {
            params.putString("TripType", "R");
            params.putString("ReturnDate",  screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDepartureDateTime());
        }

        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("PNR", screen4Res.getConfirmBookingRes().getPnrNumber());
        paramsMap.put("Origin", screen4Res.getConfirmBookingRes().getListItinerary().get(0).getOriginCode());
        paramsMap.put("Destination", screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDestinationCode());
        paramsMap.put("Pax", screen4Res.getConfirmBookingRes().getPassengers().size());
        paramsMap.put("OnwardDate", screen4Res.getConfirmBookingRes().getListItinerary().get(0).getDepartureDateTime());
        if (screen4Res.getConfirmBookingRes().getListItinerary().size() == 1) {
            paramsMap.put("TripType", "O");
        } else if (screen4Res.getConfirmBookingRes().getListItinerary().size() > 1) {
            paramsMap.put("TripType", "R");
            paramsMap.put("ReturnDate",  screen4Res.getConfirmBookingRes().getListItinerary().get(1).getDepartureDateTime());
        }
        MainActivity.logEvent(getContext(),"Booking_Successful", params,paramsMap);
    }

    /**
     * Records the PNR against the guest email held in flowId, with channel MOB and source Booking.
     * Both the success and error callbacks are empty, so the outcome never changes the screen.
     */
    void savePnrDetails() {
        SaveGuestPnrReq req = new SaveGuestPnrReq();
        PnrDetails details = new PnrDetails();
        details.setChannel("MOB");
        details.setEmail(MBEMainActivity.flowId);
        details.setPnr(screen4Res.getConfirmBookingRes().getPnrNumber());
        details.setSource("Booking");

        req.setPnrDetails(details);
        DataHelper.getInstance(getContext()).saveGuestPnr(new ResultListener<PnrPromotionMappingRes>() {
            @Override
            public void onResult(PnrPromotionMappingRes response) {

            }

            @Override
            public void onError(ApiError error) {
            }
        }, req, BookingConfirmationFragment.class.getSimpleName());
    }

    void showErrorDialog(String errorDetail) {
        // Returns early when the fragment is detached, because the dialog needs a context and the
        // child fragment manager.
        if (getContext() == null) {
            return;
        }
        // Shows a single-button dialog with an empty title and a "close" button.
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorDetail, "close").show(getChildFragmentManager(), "dialog");
    }

}
