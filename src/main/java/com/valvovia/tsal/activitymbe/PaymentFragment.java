package com.valvovia.tsal.activitymbe;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.SourceCountryList;
import com.valvovia.tsal.dto.mbe.ConvenienceFee.Request.ConvenienceFeeReq;
import com.valvovia.tsal.dto.mbe.ConvenienceFee.Request.ObFeeReq;
import com.valvovia.tsal.dto.mbe.ConvenienceFee.Response.ConvenienceFeeRes;
import com.valvovia.tsal.dto.mbe.ConvenienceFee.Response.ObFeeRes;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Payment;
import com.valvovia.tsal.dto.mbe.PaymentDetails;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListPaxFare;
import com.valvovia.tsal.dto.mbe.screen3paxReq.Screen3ReqDTO;
import com.valvovia.tsal.dto.mbe.screen3paxReq.response.Screen3ResDTO;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.ConfirmBookingReq;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.Screen4ReqDTO;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Screen4ResDTO;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.PlusGradeReq;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.PlusgradeUpgradeReq;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.TdsAuthReq;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.TdsAuthReqDTO;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.PlusGradeRes;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.TdsAuthResDTO;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.ApiEnvironment;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.ClientIpUtils;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import app.ui.adapters.StringSpinnerAdapter2;
import crypto.RsaKeyHelper;
import app.database.schema.VistaraDbHelper;
import app.device.MmeDataReporter;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;
import repository.CountryRepository;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Must be built through newInstance, because onCreateView reads both DTOs from the arguments
 * bundle and casts them. The host activity is cast to MBEMainActivity throughout, so it has to be
 * that activity.
 */
public class PaymentFragment extends Fragment {

    /**
     * Detected card type, always one of the CARD_* values. Being static, it is shared by all
     * instances and keeps its last value until the card watcher runs again. Masking, dash
     * formatting, validation, the focus check and both request builders all read it.
     */
    public static String cardType = "nocard";
    /**
     * Static handle obtained in onCreateView, and each new view replaces it. The fee callback and
     * the authentication callback call it later, so it has to be set before either reply arrives.
     */
    public static i2.a_2 paymentSdk;
    private static String ARG_USER_DETAILS = "userDetails";
    private static String ARG_FLIGHT_DETAILS = "flightDetails";
    /**
     * Internal type names kept in cardType. The request builders map them to the codes AX, VI, CA
     * and DC, and CARD_NONE, which is also the initial value, maps to an empty code.
     */
    private static String CARD_VISA = "visa";
    private static String CARD_MASTER = "master";
    private static String CARD_AMEX = "amex";
    private static String CARD_DINERS = "diners";
    private static String CARD_NONE = "nocard";

    /**
     * Rows for each passenger type. The fee containers stay hidden until applyFeeBreakdown fills
     * them. The final-amount views first show the base totals written by setupAdultFare,
     * setupChildFare and setupInfantFare, and a fee reply later overwrites them with totals that
     * include the fee.
     */
    LinearLayout adultFeeContainer;
    LinearLayout childFeeContainer;
    LinearLayout infantFeeContainer;
    TextView adultConFeeView;
    TextView childConFeeView;
    TextView infantConFeeView;
    TextView adultFinalAmount;
    TextView childFinalAmount;
    TextView infantFinalAmount;
    TextView convenienceFeeDetails;

    /**
     * True after a fee reply that carried per-passenger fares, and false after a fee error.
     */
    private boolean isFeeLoaded;
    /**
     * Accepted-cards sentence. onCreateView starts it with a fixed prefix, loadCardTypes adds one
     * label per enabled type, and hideKeyboardOrClear adds a closing word to it at most once.
     */
    private StringBuilder cardTypesBuilder;
    private Screen4ResDTO screen4Res;
    private String adultFareText;
    private String totalFareText;
    private String adultTaxText;
    private Button makePaymentButton;
    private TdsAuthResDTO tdsAuthRes;
    private List<String> yearItems;
    private StringSpinnerAdapter2 monthAdapter;
    private StringSpinnerAdapter2 yearAdapter;
    private EditText cardNumberField;
    private EditText emailField;
    private EditText phoneField;
    private EditText nameOnCardField;
    private EditText cvvField;
    private ListView cardList;
    private Context hostContext;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private CountryRepository countryRepository;
    private AlertDialogFragment confirmDialog;
    private ImageView visaIcon;
    private ImageView masterIcon;
    private ImageView amexIcon;
    private ImageView dinersIcon;
    private View rootView;
    /**
     * Length of the card field text, dashes included, stored by the watcher after each edit. The
     * focus listener compares it with the full grouped length for the detected type.
     */
    private int cardLength;
    /**
     * Values captured by validateForm on each pay tap and read by buildAndSubmitPayment straight
     * after. cardNumberValue ends up without dashes.
     */
    private String cardNumberValue;
    private String nameOnCardValue;
    /**
     * Last text accepted by the dash-formatting pass in CardNumberTransformation. It is used to
     * restore the field when an edit puts in an undashed run of more than 12 characters.
     */
    private String cardNumberRaw;
    private String cvvRaw;
    /**
     * Token from the fee reply, handed to paymentSdk.d together with the session callback.
     */
    private String paymentToken;
    private String expiryMonthRaw;
    private String expiryYearRaw;
    private String emailRaw;
    private String phoneRaw;
    private CircularProgressDialog progressDialog;
    private DataHelper dataHelper;
    private CheckBox saveCardCheckBox;
    private LinearLayout savedCardLayout;
    private LinearLayout contactLayout;
    private VistaraDbHelper dbHelper;
    /**
     * Built in bindViews only when a user is logged in, and null otherwise. Each use in this class
     * sits behind a current-user check, or inside checkSavedCards, which is itself reached only
     * for a logged-in user.
     */
    private SavedCardManager cardVaultManager;
    private TextView savedCardNumberView;
    private TextView totalAmountView;
    private CheckBox useSavedCardCheckBox;
    /**
     * Saved card read on the background thread of checkSavedCards. It stays null when no card was
     * returned or the load threw.
     */
    private PaymentDetails paymentDetails;
    /**
     * Request and response of the passenger step, read from the arguments in onCreateView. They
     * feed the passenger names, the itinerary, the fare rows and the fee request.
     */
    private Screen3ReqDTO screen3Req;
    private Screen3ResDTO screen3Res;
    private LinearLayout passengerDetailsLayout;
    private LinearLayout saveCardLayout;
    /**
     * Index 0 is a placeholder that validateForm treats as no selection. The months are stored as
     * two-digit text so that a saved expiry month such as 05 can be found in the adapter by its
     * value.
     */
    private String[] monthItems = {"Month", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Counts copied from the fare list in setupFareBreakdown.
     */
    private int adultCount = 0, childCount = 0, infantCount = 0;
    /**
     * Set when the challenge result is anything but SUCCESS, or when the SDK call throws. In the
     * first case the progress dialog is left up, and the next onResume dismisses it so the user
     * can tap pay again. Each pay tap clears the flag.
     */
    private boolean retryNeeded = false;
    /**
     * Decided by the provider named in the fee reply. When true, buildAndSubmitPayment adds the
     * encrypted email, the encrypted phone and the device name to the authentication request.
     */
    private boolean sendContactDetails = false;
    /**
     * Formatted adult convenience fee from the last fee reply.
     */
    private String convenienceFeeText = "";
    private String cardTypesText = "";
    /**
     * Sum of the fare totals for each passenger type, rebuilt whenever setupFareBreakdown runs. It
     * is shown before any fee applies, sent encrypted as the total in the fee request, and shown
     * again by applyFeeBreakdown(false).
     */
    private int totalAmount = 0;
    /**
     * Parses itinerary date-times in exactly this pattern, and the two formats below derive the
     * time line and the day line. Locale.US keeps month names, weekday names and digits
     * independent of the device language.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.US);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
    /**
     * Set by callbacks in place of dismissing the progress dialog while the activity reports it
     * isn't resumed, since a dialog fragment transaction after state is saved can throw
     * IllegalStateException. onResume performs the dismissal and clears the flag.
     */
    private boolean dismissPending = false;
    /**
     * Message waiting to be shown. A callback sets it and shows it at once if the activity is
     * resumed; otherwise onResume shows it and clears it.
     */
    private String pendingMessage = null;
    /**
     * Set to 1 by an edit that inserts no characters, such as a deletion, so that dash insertion
     * is skipped for that edit. It is reset to 0 in the same pass.
     */
    private int cursorState = 0;
    /**
     * Session id received through the callback registered in convenienceFeeCallback. It stays
     * empty until that callback fires, and every authentication request copies whatever value it
     * holds at that moment.
     */
    private String cardinalSessionId = "";

    public PaymentFragment() {
    }

    /**
     * Both DTOs go into the arguments as Serializable, so a fragment recreated by the system gets
     * them back from the same bundle.
     */
    public static PaymentFragment newInstance(Screen3ReqDTO screen3ReqDTO,
                                              Screen3ResDTO screen3ResDTO) {
        PaymentFragment paymentFragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER_DETAILS, screen3ReqDTO);
        args.putSerializable(ARG_FLIGHT_DETAILS, screen3ResDTO);
        paymentFragment.setArguments(args);
        return paymentFragment;
    }

    /**
     * Creates the country repository that loadCardTypes reads during onCreateView, so it has to
     * exist first. Device data is sent through MmeDataReporter only when the AppPrefs flag is on.
     * Any exception from that call is swallowed, so the page still opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null || isAdded()) {
            countryRepository = new CountryRepository(requireContext());
            try {
                if (AppPrefs.getAccertifyValue(requireContext())) {
                    new MmeDataReporter().sendDeviceData(requireContext());
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Order matters here: the DTOs, hostContext and cardTypesBuilder are all set before bindViews,
     * whose setup calls read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_4a_payment, container, false);
        screen3Req = (Screen3ReqDTO) getArguments().getSerializable(ARG_USER_DETAILS);
        screen3Res = (Screen3ResDTO) getArguments().getSerializable(ARG_FLIGHT_DETAILS);
        // hostContext holds the activity. The confirm, restart and upgrade handlers cast it to
        // MBEMainActivity instead of calling getActivity.
        hostContext = getActivity();
        cardTypesBuilder = new StringBuilder();
        cardTypesBuilder.append("We accept only ");
        bindViews(rootView);
        // paymentSdk is static, so this line replaces it for every instance. The configuration
        // object then receives the API environment, two numeric settings, a JSON array of five
        // k2.b_2 values and k2.c_2.BOTH, and is passed with the activity to paymentSdk.b.
        paymentSdk = i2.a_2.c();

        l2.b_2 paymentConfig = new l2.b_2();
        paymentConfig.m(ApiEnvironment.getEnvironment());
        paymentConfig.o(8000);
        paymentConfig.l(5);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(k2.b_2.OTP);
        jsonArray.put(k2.b_2.SINGLE_SELECT);
        jsonArray.put(k2.b_2.MULTI_SELECT);
        jsonArray.put(k2.b_2.OOB);
        jsonArray.put(k2.b_2.HTML);

        paymentConfig.n(jsonArray);
        paymentConfig.q(k2.c_2.BOTH);
        paymentSdk.b(getActivity(), paymentConfig);

        AnalyticsTracker.trackActionWithKeyValue("Payments", "Booking", "");

        paymentConfig.p(new a3.f_2());

        // The framework discards touches that arrive while another visible window covers the
        // button, so a tap on a covered screen does not start the payment.
        makePaymentButton.setFilterTouchesWhenObscured(true);

        // Pay flow: a network check, then validateForm, which both shows any errors and snapshots
        // the field values, then a non-cancelable progress dialog and buildAndSubmitPayment. The
        // dialog stays up until a callback or onResume dismisses it.
        makePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network nothing is validated or sent, and the message appears as a
                // snackbar on this page.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ((MBEMainActivity) getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
                    return;
                }
                if (validateForm()) {
                    // A dialog still up from a fee request is replaced, not stacked under the new
                    // one.
                    if (progressDialog != null && progressDialog.isVisible()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = CircularProgressDialog.newInstance("Payment in progress...");
                    progressDialog.show(getChildFragmentManager(),
                            Screen1BookingSearch.class.getSimpleName());
                    progressDialog.setCancelable(false);
                    // Cleared so that a failed challenge from an earlier attempt doesn't make
                    // onResume dismiss the new dialog.
                    retryNeeded = false;
                    buildAndSubmitPayment();
                }
            }
        });


        return rootView;
    }

    /**
     * Computes the screen diagonal in inches from pixel size over density. Example: 1080 x 1920
     * pixels at 420 dpi is about 2.57 x 4.57 inches, a diagonal of about 5.2 inches, so the result
     * is false. The result picks the device name sent with the contact details.
     */
    public boolean isTablet() {
        DisplayMetrics dm = new DisplayMetrics();
        ((MBEMainActivity) hostContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float heightInches = dm.heightPixels / dm.ydpi;
        float widthInches = dm.widthPixels / dm.xdpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches) >= 7.0;
    }

    /**
     * Carries out work that callbacks deferred while the activity wasn't resumed. It also hides
     * the saved-card row when the vault no longer reports a card.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (VistaraApplication.getCurrentUser() != null && !cardVaultManager.checkSavedCard()) {
            savedCardLayout.setVisibility(View.GONE);
        }
        // Gated by the activity's isResumed flag, the same flag the callbacks checked when they
        // set dismissPending.
        if (dismissPending && progressDialog != null && ((MBEMainActivity) getActivity()).isResumed) {
            progressDialog.dismiss();
            dismissPending = false;
        }
        // After a failed or cancelled challenge the progress dialog is still up. Dismissing it
        // here gives control back to the pay button.
        if (progressDialog != null && progressDialog.isVisible() && retryNeeded) {
            progressDialog.dismiss();
        }
        // A message deferred by a callback is shown here with showDialog and then cleared.
        if (pendingMessage != null) {
            showDialog(pendingMessage);
            pendingMessage = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Saved cards are looked up only for a logged-in user. cardVaultManager was created by
     * bindViews during onCreateView, which runs before this method.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (VistaraApplication.getCurrentUser() != null) {
            checkSavedCards();
        }
    }

    /**
     * Yields the placeholder plus 21 years, from the current year Y through Y+20, so 22 entries in
     * all. year and currentYear start equal and advance together: one is the loop bound and the
     * other supplies the value.
     */
    private List<String> buildYearList() {
        Calendar calendar = Calendar.getInstance();
        List<String> years = new ArrayList<>();
        int currentYear = calendar.get(Calendar.YEAR);
        int lastYear = currentYear + 20;
        years.add("Year");
        int year = currentYear;
        for (; currentYear <= lastYear; currentYear++) {
            years.add(String.valueOf(year));
            year++;
        }
        return years;
    }

    /**
     * Besides finding views, runs the page setup in an order that matters. loadCardTypes runs
     * after the icons are bound. The spinner adapters are set before a saved card can select a
     * month and year. setupFareBreakdown runs before setupTotalAmount, which displays the
     * totalAmount the fare setup accumulates.
     */
    private void bindViews(View rootView) {
        makePaymentButton = (Button) rootView.findViewById(R.id.button_mbe_ps_make_payment);
        // Built before the year adapter below takes it.
        yearItems = buildYearList();
        cardNumberField = (EditText) rootView.findViewById(R.id.mbe_payment_cardnumber);
        nameOnCardField = (EditText) rootView.findViewById(R.id.mbe_payment_nameoncard);
        cvvField = (EditText) rootView.findViewById(R.id.mbe_payment_cvvnumber);
        monthSpinner = (Spinner) rootView.findViewById(R.id.mbe_payment_monthspinner);
        yearSpinner = (Spinner) rootView.findViewById(R.id.mbe_payment_yearspinner);
        visaIcon = (ImageView) rootView.findViewById(R.id.mbe_card_visa);
        dinersIcon = (ImageView) rootView.findViewById(R.id.mbe_card_diners);
        masterIcon = (ImageView) rootView.findViewById(R.id.mbe_card_master);
        amexIcon = (ImageView) rootView.findViewById(R.id.mbe_card_amex);
        saveCardCheckBox = (CheckBox) rootView.findViewById(R.id.mbe_payment_checkbox_savecard);
        savedCardLayout = (LinearLayout) rootView.findViewById(R.id.mbe_payment_use_my_card_layout);
        contactLayout = (LinearLayout) rootView.findViewById(R.id.ll_cardholderemailphone);
        emailField = (EditText) rootView.findViewById(R.id.et_cardholderemail);
        phoneField = (EditText) rootView.findViewById(R.id.et_cardholderphone);
        savedCardNumberView = (TextView) rootView.findViewById(R.id.mbe_payment_use_my_card_num);
        useSavedCardCheckBox = (CheckBox) rootView.findViewById(R.id.mbe_payment_use_my_card);
        passengerDetailsLayout = (LinearLayout) rootView.findViewById(R.id.llpayment_passenger_details);
        saveCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_save_card_layout);
        totalAmountView = (TextView) rootView.findViewById(R.id.tvTotalAmount);
        cardList = (ListView) rootView.findViewById(R.id.lvCartList);
        adultFeeContainer = (LinearLayout) rootView.findViewById(R.id.ll_adult_con_fee_container);
        childFeeContainer = (LinearLayout) rootView.findViewById(R.id.ll_child_con_fee_container);
        infantFeeContainer = (LinearLayout) rootView.findViewById(R.id.ll_infant_con_fee_container);
        adultConFeeView = (TextView) rootView.findViewById(R.id.payment_adult_fare_con_fee_value);
        childConFeeView = (TextView) rootView.findViewById(R.id.payment_child_fare_con_fee_value);
        infantConFeeView = (TextView) rootView.findViewById(R.id.payment_infant_fare_con_fee_value);
        adultFinalAmount = (TextView) rootView.findViewById(R.id.payment_adult_fare_final_amount);
        childFinalAmount = (TextView) rootView.findViewById(R.id.payment_child_fare_final_amount);
        infantFinalAmount = (TextView) rootView.findViewById(R.id.payment_infant_fare_final_amount);
        convenienceFeeDetails = (TextView) rootView.findViewById(R.id.tv_payment_convenience_fee_details);
        // Icon visibility set here also gates parts of the card type detection in the watcher.
        loadCardTypes();
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }
        dataHelper = DataHelper.getInstance(getActivity());
        dbHelper = VistaraDbHelper.getInstance(getActivity());
        // The watcher sets the card type and the length limits after each edit. The transformation
        // masks what is drawn and inserts dashes into the real text, so the field's text holds
        // only digits and dashes.
        cardNumberField.addTextChangedListener(cardNumberWatcher);
        cardNumberField.setTransformationMethod(new CardNumberTransformation());
        // Long press here and the action mode callbacks below take away the selection menu on the
        // card, name, CVV, email and phone fields, so text can't be copied or pasted through that
        // menu.
        cardNumberField.setLongClickable(false);
        nameOnCardField.setLongClickable(false);
        cvvField.setLongClickable(false);
        emailField.setLongClickable(false);
        phoneField.setLongClickable(false);
        cardNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus triggers the convenience fee request. A wrong length shows a
                // message instead, and no request is sent. Focus lost as the page is removed sends nothing.
                if (!hasFocus && isAdded()) {
                    // the convenience fee is fetched once the number has the full length for its card type
                    if (cardLength > 3 && cardType.equalsIgnoreCase(CARD_AMEX) && cardLength == 17
                            || cardLength > 3 && cardType.equalsIgnoreCase(CARD_VISA) && cardLength == 19
                            || cardLength > 3 && cardType.equalsIgnoreCase(CARD_MASTER) && cardLength == 19
                            || cardLength > 3 && cardType.equalsIgnoreCase(CARD_DINERS)
                            && (cardLength == 16 || cardLength == 17)) {
                        // Lengths include dashes: 17 is 15 digits grouped 4-6-5, 19 is 16 digits
                        // in four groups of four, and 16 or 17 covers a CARD_DINERS number of 14
                        // or 15 digits grouped 4-6-x. Example: 'dddd-dddd-dddd-dddd' with
                        // CARD_VISA has length 19 and sends the request.
                        fetchConvenienceFeeRequest(cardNumberField.getText().toString());
                    } else {
                        try {
                            String message;
                            if (cardType.equalsIgnoreCase(CARD_DINERS)) {
                                message = getResources().getString(R.string.booking_payment_diner_valid_card_length);
                            } else {
                                message = "Please enter a valid card number.";
                            }
                            showDialog(message);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste bar opens. The four callbacks below repeat this for the other fields.
        cardNumberField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        nameOnCardField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        cvvField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        emailField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        phoneField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        // Card saving is offered only to a logged-in user. The vault manager is built from that
        // user's getFfpNumber() and getPinNo() values.
        if (VistaraApplication.getCurrentUser() != null) {
            saveCardLayout.setVisibility(View.VISIBLE);
            cardVaultManager = new SavedCardManager(getActivity(), VistaraApplication.getCurrentUser().getFfpNumber(),
                    VistaraApplication.getCurrentUser().getPinNo());
        } else {
            saveCardLayout.setVisibility(View.GONE);
        }
        monthAdapter = new StringSpinnerAdapter2(getActivity(), monthItems);
        yearAdapter = new StringSpinnerAdapter2(getActivity(), yearItems);
        monthSpinner.setAdapter(monthAdapter);
        yearSpinner.setAdapter(yearAdapter);
        setupFlightDetails();
        addPassengerNameViews();
        setupFareBreakdown();
        setupTotalAmount();
    }

    /**
     * Shows a progress dialog and loads the saved card on a single background thread. Back on the
     * main thread, it fills the saved-card row and wires its reuse checkbox and delete link.
     * Nothing is wired when no card comes back.
     */
    private void checkSavedCards() {
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }
        progressDialog = CircularProgressDialog.newInstance("Checking saved cards...");
        progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        progressDialog.setCancelable(false);
        // Each lookup gets its own executor. Calling shutdown right after execute lets the queued
        // task run to the end, after which the thread stops.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception leaves paymentDetails as it was, and the posted step treats a
                    // null value as no saved card.
                    paymentDetails = cardVaultManager.loadPaymentDetails(((MBEMainActivity) getActivity()).isResumed);
                } catch (Exception e) {
                }
                // Views may only be touched on the main thread, so the result is posted through a
                // handler bound to the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed only while the activity is resumed, which avoids
                        // a fragment transaction after state is saved; otherwise the dialog stays
                        // up.
                        if (progressDialog.isVisible() && ((MBEMainActivity) getActivity()).isResumed) {
                            progressDialog.dismiss();
                        }
                        if (paymentDetails != null) {
                            if (savedCardLayout.getVisibility() == View.GONE) {
                                savedCardLayout.setVisibility(View.VISIBLE);
                            }
                            // The mask depends on the stored length with dashes: 19 means four
                            // groups of four, and 16 and 17 are the 4-6 groupings. Example: a
                            // stored 'dddd-dddd-dddd-1234' has 19 characters and uses the first
                            // mask, and SavedCardManager.formatMask then receives the 16 digits
                            // without dashes.
                            String mask = paymentDetails.getCardNumber().length() == 19 ? "XXXX XXXX XXXX ####"
                                    : paymentDetails.getCardNumber().length() == 16 ? "XXXX XXXXXX ####"
                                    : paymentDetails.getCardNumber().length() == 17 ? "XXXX XXXXXX X####"
                                    : "XXXX XXXX XXX# ###";
                            savedCardNumberView.setText(SavedCardManager.formatMask(
                                    paymentDetails.getCardNumber().replace("-", ""), mask));
                            // Checking the box fills the form from the saved card and requests the
                            // fee at once, without waiting for the card field to lose focus.
                            // Unchecking it clears the form.
                            useSavedCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked && paymentDetails != null) {
                                        // setText runs the watcher synchronously, so cardType and
                                        // cardLength are updated before fetchConvenienceFeeRequest
                                        // reads them below.
                                        cardNumberField.setText(paymentDetails.getCardNumber());
                                        nameOnCardField.setText(paymentDetails.getNameOnCard());
                                        setExpirySpinners(paymentDetails.getExpiryDate());
                                        // The saved card supplies no CVV, so the field is cleared
                                        // for the user to type it.
                                        cvvField.setText("");
                                        // Unchecking the save box keeps buildAndSubmitPayment from
                                        // saving the reused card a second time.
                                        saveCardCheckBox.setChecked(false);
                                        fetchConvenienceFeeRequest(cardNumberField.getText().toString());
                                    } else {
                                        cardNumberField.setText("");
                                        nameOnCardField.setText("");
                                        monthSpinner.setSelection(0);
                                        yearSpinner.setSelection(0);
                                        cvvField.setText("");
                                        saveCardCheckBox.setEnabled(true);
                                    }
                                }
                            });
                            TextView deleteView = (TextView) rootView
                                    .findViewById(R.id.mbe_payment_use_my_card_delete);
                            TextView expiredView = (TextView) rootView
                                    .findViewById(R.id.mbe_payment_tv_validity_expired);
                            // The expired label follows isSavedCardExpired applied to the stored
                            // 'MM-YYYY' expiry. The checkbox still fills the form from an expired
                            // card.
                            if (isSavedCardExpired(paymentDetails.getExpiryDate())) {
                                expiredView.setVisibility(View.VISIBLE);
                            } else {
                                expiredView.setVisibility(View.GONE);
                            }
                            // Deleting asks for confirmation first. Only the positive button
                            // removes the card, and it hides the row once the vault reports no
                            // card.
                            deleteView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newDoubleInstance(
                                            AlertDialogFragment.DialogType.DOUBLE, "", "Proceed to delete?", "YES", "NO");
                                    alertDialogFragment.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                                        @Override
                                        public void onNegativeClick() {

                                        }

                                        @Override
                                        public void onPositiveClick() {
                                            Toast.makeText(getActivity(), getResources()
                                                    .getString(R.string.booking_payment_delete_card_confirmation),
                                                    Toast.LENGTH_SHORT).show();
                                            cardVaultManager.deleteSavedCard();
                                            if (!cardVaultManager.checkSavedCard()) {
                                                savedCardLayout.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onNeutralClick() {

                                        }
                                    });
                                    alertDialogFragment.show(getChildFragmentManager(), PaymentFragment.class.getSimpleName());
                                }
                            });
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Extends the password transformation so that the drawn text goes through MaskedCharSequence
     * while the editable text keeps the real characters. Its onTextChanged, called on each edit,
     * also inserts the dashes.
     */
    public class CardNumberTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);

        }

        @Override
        public void onTextChanged(CharSequence source, int start, int before, int count) {
            super.onTextChanged(source, start, before, count);
            // A dash-separated group longer than 12 characters means undashed text arrived in one
            // edit. In that case the field is reset to the last formatted value in cardNumberRaw
            // instead of being reformatted.
            String[] arrOfStr = cardNumberField.getText().toString().split("-");
            boolean isEditCard = true;
            for (int i = 0; i < arrOfStr.length; i++) {
                if (arrOfStr[i].length() > 12) {
                    isEditCard = false;
                }
            }
            if (isEditCard) {
                // A count of 0 means nothing was inserted, as with a backspace. Skipping the dash
                // pass lets the user delete a dash without it being appended again.
                if (count == 0) {
                    cursorState = 1;
                }
                if (cursorState == 0) {

                    // Amex and Diners are grouped 4-6-x, other cards in groups of four
                    if (cardType.equalsIgnoreCase(CARD_AMEX)
                            || cardType.equalsIgnoreCase(CARD_DINERS)) {
                        // Dashes go after 4 and after 11 characters, giving 4-6-x groups. Typing
                        // the fourth digit turns '1234' into '1234-', and the tenth digit gives
                        // '1234-567890', length 11, which becomes '1234-567890-'.
                        if ((cardNumberField.getText().length() == 4 || cardNumberField.getText().length() == 11) && cardNumberField.getText().toString().split("-").length <= 3
                                && cardNumberField.getText().toString().split("-").length <= 10) {
                            // This setText re-enters onTextChanged with one more character, and
                            // that length no longer meets the condition, so only one dash is
                            // added. The cursor is then moved to the end.
                            cardNumberField.setText(cardNumberField.getText() + "-");
                            cardNumberField.setSelection(cardNumberField.getText().length());
                        }
                    } else {
                        // (length + 1) % 5 == 0 holds at 4, 9 and 14 characters. So '1234' becomes
                        // '1234-', '1234-5678' becomes '1234-5678-', and so on up to four groups.
                        if (((cardNumberField.getText().length() + 1) % 5 == 0) && cardNumberField.getText().toString().split("-").length <= 3) {
                            cardNumberField.setText(cardNumberField.getText() + "-");
                            cardNumberField.setSelection(cardNumberField.getText().length());
                        }
                    }
                    // The formatted text is remembered for the restore branch below.
                    cardNumberRaw = cardNumberField.getText().toString();

                } else {
                    cardNumberRaw = cardNumberField.getText().toString();
                    cursorState = 0;
                }
            } else {
                // Restoring the last formatted text undoes the whole edit.
                cardNumberField.setText(cardNumberRaw);
            }

        }

        /**
         * Read-only view over the field's text, drawn by the framework in place of the real
         * characters. Its length matches the real text, so cursor and selection offsets still line
         * up.
         */
        private class MaskedCharSequence implements CharSequence {

            private CharSequence value;

            public MaskedCharSequence(CharSequence source) {
                value = source;
            }

            // Separators are shown as blanks, all digits but the trailing ones as '*'
            @Override
            public char charAt(int index) {
                // For CARD_VISA, 'dddd-dddd-dddd-1234' draws as '**** **** **** 1234'. For
                // CARD_AMEX, 'dddd-dddddd-d1234' draws as '**** ****** *1234', because dash index
                // 11 is blanked and the digits from index 13 on are shown.
                switch (index) {
                    case 4:
                        return ' ';
                    case 9:
                        if (cardType.equalsIgnoreCase(CARD_MASTER)
                                || cardType.equalsIgnoreCase(CARD_VISA)
                                || cardType.equalsIgnoreCase(CARD_NONE)) {
                            return ' ';
                        }
                        return '*';
                    case 11:
                        if (cardType.equalsIgnoreCase(CARD_AMEX) || cardType.equalsIgnoreCase(CARD_DINERS)) {
                            return ' ';
                        }
                        return '*';
                    case 14:
                        if (cardType.equalsIgnoreCase(CARD_MASTER)
                                || cardType.equalsIgnoreCase(CARD_VISA)
                                || cardType.equalsIgnoreCase(CARD_NONE)) {
                            return ' ';
                        }
                        return value.charAt(index);
                    default:
                        if (cardType.equalsIgnoreCase(CARD_AMEX)) {
                            if (index >= 13) {
                                if (index <= 14 && index > 17) {
                                    return '\0';
                                }
                                return value.charAt(index);
                            }
                        } else if (cardType.equalsIgnoreCase(CARD_DINERS)) {
                            if (index >= 11) {
                                if (index <= 12 && index > 14) {
                                    return '\0';
                                }
                                return value.charAt(index);
                            }
                        } else if (index >= 15) {
                            if (index <= 16 && index >= 19) {
                                return '\0';
                            }
                            return value.charAt(index);
                        }
                        return '*';
                }
            }

            @Override
            public int length() {
                return value.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return value.subSequence(start, end);
            }
        }
    }

    /**
     * After each edit, sets cardType, the icon highlighting and the CVV and card length limits
     * from the leading digits, then records cardLength for the focus check.
     */
    TextWatcher cardNumberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!saveCardCheckBox.isEnabled()) {
                saveCardCheckBox.setEnabled(true);
            }
            FragmentActivity activity = getActivity();

            String first = "";
            // With six characters or fewer no prefix is read, and the else branch below falls back
            // to CARD_NONE.
            if (s.length() > 6) {
                // the card type is detected from the first six digits
                first = first + s.charAt(0) + s.charAt(1) + s.charAt(2) + s.charAt(3) + s.charAt(4) + s.charAt(5) + s.charAt(6);
                first = first.replace("-", "");
                // For 'dddd-dd' the dash at index 4 is dropped and six digits remain. Example:
                // '4123-45' gives 412345, which lies inside 400000–499999, so CARD_VISA is chosen
                // when its icon is visible.
                int cardNo = Integer.parseInt(first);
                // Prefixes 340000–349999 and 370000–379999 map to CARD_AMEX. It is the only type
                // with a 4-digit CVV, and its field is capped at 17 characters, which is 15 digits
                // plus two dashes.
                if (amexIcon.getVisibility() == View.VISIBLE && cardNo >= 340000 && cardNo <= 349999
                        || cardNo >= 370000 && cardNo <= 379999) {
                    visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                    masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                    amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card));
                    dinersIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_diners_card_grey));
                    // setFilters replaces every filter on the field, so each branch sets the
                    // complete limit for the new type.
                    cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                    cardType = CARD_AMEX;
                } else if (dinersIcon.getVisibility() == View.VISIBLE && cardNo >= 360001 && cardNo <= 369619) {
                    // 360001–369619 maps to CARD_DINERS, with a 3-digit CVV and the same
                    // 17-character cap.
                    visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                    masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                    amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                    dinersIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_diners_card));
                    cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                    cardType = CARD_DINERS;
                } else if (visaIcon.getVisibility() == View.VISIBLE && cardNo >= 400000 && cardNo <= 499999) {
                    // 400000–499999 maps to CARD_VISA. Its 19 characters allow 16 digits and three
                    // dashes.
                    visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa));
                    masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                    amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                    dinersIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_diners_card_grey));
                    cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                    cardType = CARD_VISA;
                } else if ((masterIcon.getVisibility() == View.VISIBLE && cardNo >= 222100 && cardNo <= 272099)
                        || (cardNo >= 500000 && cardNo <= 699999)) {

                    // 222100–272099 and 500000–699999 map to CARD_MASTER, with the same
                    // 19-character cap.
                    visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                    masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card));
                    amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                    dinersIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_diners_card_grey));
                    cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                    cardType = CARD_MASTER;
                } else {
                    // No enabled range matched, so all icons turn grey and the CVV limit is left
                    // as it was. A full-length number then triggers the accepted-cards dialog.
                    visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                    masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                    amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                    dinersIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_diners_card_grey));
                    cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                    cardType = CARD_NONE;
                    hideKeyboardOrClear();
                }

            } else {
                // Too short to read a prefix: same reset as an unmatched number.
                visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                dinersIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_diners_card_grey));
                cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                cardType = CARD_NONE;
                hideKeyboardOrClear();

            }
            // Stored after type detection, so the focus listener sees the length and the type from
            // the same edit.
            cardLength = s.length();
        }
    };

    /**
     * DecimalFormat applies only the interval after the last grouping separator, so this pattern
     * groups by three. Example: 1234567 becomes '1,234,567' with the default locale's grouping
     * symbol, and 0 becomes '0'.
     */
    public String formatAmount(int amount) {
        DecimalFormat myFormatter = new DecimalFormat("##,##,##0");
        return myFormatter.format(amount);
    }

    /**
     * Copies every field into the raw members used by buildAndSubmitPayment, gathers all problems
     * into one message and shows it once. It returns false if any check failed, and the card
     * number is judged without its dashes.
     */
    private boolean validateForm() {
        cardNumberValue = cardNumberField.getText().toString();
        nameOnCardValue = nameOnCardField.getText().toString();
        expiryMonthRaw = monthSpinner.getSelectedItem().toString();
        expiryYearRaw = yearSpinner.getSelectedItem().toString();
        cvvRaw = cvvField.getText().toString();
        emailRaw = emailField.getText().toString();
        phoneRaw = phoneField.getText().toString();

        // Builds 'MM-YYYY' from the spinner text, for example '05-' plus the chosen year;
        // isExpiredCard splits it on the dash.
        String expiry = expiryMonthRaw + "-" + expiryYearRaw;
        boolean valid = true;
        StringBuilder message = new StringBuilder();
        // Email is optional, and only a non-empty value is checked against the platform pattern.
        if (!emailRaw.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(emailRaw).matches()) {
            message.append(getResources().getString(R.string.booking_pax_valid_email) + "\n");
            valid = false;
        }
        cardNumberValue = cardNumberValue.replace("-", "");
        if (cardNumberValue.length() == 0) {
            message.append("Please enter the Card Number." + "\n");
            valid = false;
        }
        // A number whose prefix matched no enabled type gets the accepted-cards sentence, with its
        // closing word added once.
        if (cardType.equalsIgnoreCase(CARD_NONE) && cardNumberValue.length() != 0) {
            message.append(cardTypesText);
            // toggleSoftInput flips the keyboard state, so it opens the keyboard when hidden and
            // closes it when shown.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            if (!message.toString().contains("Cards.")) {
                message.append("Cards." + "\n");
            }
            valid = false;
        }
        // Minimum digit counts per type: 16 for CARD_VISA and CARD_MASTER, 15 for CARD_AMEX, and
        // 14 for CARD_DINERS. Example: a CARD_VISA number with 15 digits adds the length message.
        if ((cardNumberValue.length() < 16 && !cardType.equalsIgnoreCase(CARD_AMEX) && !cardType.equalsIgnoreCase(CARD_DINERS)) && cardNumberValue.length() != 0 && !cardType.equalsIgnoreCase(CARD_NONE)) {
            message.append(getResources().getString(R.string.booking_payment_valid_card_length) + "\n");
            valid = false;
        }
        if (cardNumberValue.length() < 15 && cardType.equalsIgnoreCase(CARD_AMEX) && cardNumberValue.length() != 0 && !cardType.equalsIgnoreCase(CARD_NONE)) {
            message.append(getResources().getString(R.string.booking_payment_amex_valid_card_length) + "\n");
            valid = false;
        }
        if (cardNumberValue.length() < 14 && cardType.equalsIgnoreCase(CARD_DINERS) && cardNumberValue.length() != 0 && !cardType.equalsIgnoreCase(CARD_NONE)) {
            message.append(getResources().getString(R.string.booking_payment_diner_valid_card_length) + "\n");
            valid = false;
        }

        if (nameOnCardField.getText().length() < 1) {
            message.append(getResources().getString(R.string.booking_payment_enter_name_on_card) + "\n");
            valid = false;
        }
        if (monthSpinner.getSelectedItemPosition() == 0) {
            message.append(getResources().getString(R.string.booking_payment_card_expiry_month) + "\n");
            valid = false;
        }
        if (yearSpinner.getSelectedItemPosition() == 0) {
            message.append(getResources().getString(R.string.booking_payment_card_expiry_year) + "\n");
            valid = false;
        }
        // Both positions must be past the placeholder first, because isExpiredCard parses the
        // text, and 'Month' or 'Year' would not parse as a number.
        if (monthSpinner.getSelectedItemPosition() != 0 && yearSpinner.getSelectedItemPosition() != 0 && isExpiredCard(expiry)) {
            message.append(getResources().getString(R.string.card_expiry) + "\n");
            valid = false;
        }
        // The CVV must be exactly 4 digits for CARD_AMEX and 3 for the other detected types. With
        // CARD_NONE no CVV check runs.
        if (cardType.equalsIgnoreCase(CARD_AMEX) && cvvRaw.length() != 4) {
            message.append(getResources().getString(R.string.booking_payment_amex_cvv_length) + "\n");
            valid = false;
        }
        if (cardType.equalsIgnoreCase(CARD_DINERS) && cvvRaw.length() != 3) {
            message.append(getResources().getString(R.string.booking_payment_cvv_length) + "\n");
            valid = false;
        }
        if (cardType.equalsIgnoreCase(CARD_VISA) && cvvRaw.length() != 3) {
            message.append(getResources().getString(R.string.booking_payment_cvv_length) + "\n");
            valid = false;
        }
        if (cardType.equalsIgnoreCase(CARD_MASTER) && cvvRaw.length() != 3) {
            message.append(getResources().getString(R.string.booking_payment_cvv_length) + "\n");
            valid = false;
        }
        // Every message ends in a newline, so any failed check makes the text longer than 1
        // character, and one dialog lists every problem.
        if (message.toString().length() > 1) {
            showDialog(message.toString());
        }
        return valid;
    }

    /**
     * Reads the selected country from AppPrefs, finds it in the repository's source countries, and
     * enables one icon and one label per code in that country's payment card list. With no stored
     * country nothing is changed, and the sentence keeps only its prefix.
     */
    private void loadCardTypes() {
        ArrayList<SourceCountryList> countryList = countryRepository.getSourceCountries();
        if (!TextUtils.isEmpty(AppPrefs.getSelectedCountryDetails(hostContext))) {
            // The stored value is ';'-separated with the country code first.
            String[] countryName = AppPrefs.getSelectedCountryDetails(hostContext).split(";");
            if (countryList != null) {
                for (int i = 0; i < countryList.size(); i++) {
                    if ((countryList.get(i)).getCountryCode().equalsIgnoreCase(countryName[0])) {
                        String paymentCardType = (countryList.get(i)).getPaymentCardType();
                        if (paymentCardType != null) {
                            // The codes VI, CA, AX and DC enable the matching icon, and unknown
                            // codes are ignored. Example: 'VI,CA' enables two icons and adds two
                            // labels.
                            String[] cardTypes = paymentCardType.split(",");
                            for (int j = 0; j < cardTypes.length; j++) {
                                if ("VI".equalsIgnoreCase(cardTypes[j])) {
                                    visaIcon.setVisibility(View.VISIBLE);
                                    cardTypesBuilder.append("VISA / ");
                                } else if ("CA".equalsIgnoreCase(cardTypes[j])) {
                                    masterIcon.setVisibility(View.VISIBLE);
                                    cardTypesBuilder.append("Master ");
                                } else if ("AX".equalsIgnoreCase(cardTypes[j])) {
                                    amexIcon.setVisibility(View.VISIBLE);
                                    cardTypesBuilder.append("/ AMEX ");
                                } else if ("DC".equalsIgnoreCase(cardTypes[j])) {
                                    dinersIcon.setVisibility(View.VISIBLE);
                                    cardTypesBuilder.append("/ Diners Club ");
                                }
                            }
                        } else {
                            // A country without a card list gets the two default types.
                            visaIcon.setVisibility(View.VISIBLE);
                            masterIcon.setVisibility(View.VISIBLE);
                            cardTypesBuilder.append("VISA / Master ");
                        }
                    }
                }
            } else {
                // A null country list also falls back to the same two types.
                visaIcon.setVisibility(View.VISIBLE);
                masterIcon.setVisibility(View.VISIBLE);
                cardTypesBuilder.append("VISA / Master ");
            }
        }
        // Snapshot later used by validateForm; additions made to the builder after this point
        // don't change it.
        cardTypesText = cardTypesBuilder.toString();
    }

    /**
     * Makes the fare section collapsible, then rebuilds totalAmount by adding each passenger
     * type's total through the per-type setup methods.
     */
    private void setupFareBreakdown() {
        LinearLayout headingLayout = (LinearLayout) rootView.findViewById(R.id.payment_fare_heading_layout);
        final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.payment_fare_content);
        LinearLayout fareLayoutAdult = (LinearLayout) rootView.findViewById(R.id.payment_fare_layout_adult);
        LinearLayout fareLayoutChild = (LinearLayout) rootView.findViewById(R.id.payment_fare_layout_child);
        LinearLayout fareLayoutInfant = (LinearLayout) rootView.findViewById(R.id.payment_fare_layout_infant);
        final ImageView downImageAnimate = (ImageView) rootView.findViewById(R.id.payment_fare_heading_downimage);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fareLayoutAdult.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fareLayoutChild.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fareLayoutInfant.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each tap toggles based on the current visibility. The arrow turns from 0 to 180 on
        // expand and from 180 to 360 on collapse, and setFillAfter keeps the final angle once the
        // 500 ms animation ends.
        headingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateAnimation rotate = null;
                if (contentLayout.getVisibility() == View.GONE) {
                    MainActivity.expand(contentLayout);
                    rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    MainActivity.collapse(contentLayout);
                    rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                }
                rotate.setDuration(500);
                rotate.setFillAfter(true);
                downImageAnimate.startAnimation(rotate);
            }
        });


        // Reset so that a second run doesn't add the same fares twice.
        totalAmount = 0;
        for (int i = 0; i < screen3Res.getAddPaxRes().getListPaxFare().size(); i++) {
            // STU fares are shown in the adult row. If both ADT and STU appear, both add to
            // totalAmount, and the later one fills the row.
            if (screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase("ADT") ||
                    screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase("STU")) {
                fareLayoutAdult.setVisibility(View.VISIBLE);
                adultCount = screen3Res.getAddPaxRes().getListPaxFare().get(i).getNoOfPax();
                setupAdultFare(screen3Res.getAddPaxRes().getListPaxFare().get(i));
            } else if (screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase("CHD")) {
                fareLayoutChild.setVisibility(View.VISIBLE);
                childCount = screen3Res.getAddPaxRes().getListPaxFare().get(i).getNoOfPax();
                setupChildFare(screen3Res.getAddPaxRes().getListPaxFare().get(i));
            } else if (screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase
                    ("INF")) {
                fareLayoutInfant.setVisibility(View.VISIBLE);
                infantCount = screen3Res.getAddPaxRes().getListPaxFare().get(i).getNoOfPax();
                setupInfantFare(screen3Res.getAddPaxRes().getListPaxFare().get(i));
            }
        }
    }

    /**
     * Fills the adult row from one fare entry, adds its total to totalAmount, and binds the tax
     * info button to a FareDetailsDialog for that fare. The per-head fields are left blank.
     */
    private void setupAdultFare(final ListPaxFare paxFare) {
        TextView adultHeading = (TextView) rootView.findViewById(R.id.payment_adult_fare_heading);
        TextView adultViewDetails = (TextView) rootView.findViewById(R.id.payment_adult_fare_viewdetails);
        TextView adultPerHeadValue = (TextView) rootView.findViewById(R.id.payment_adult_fare_base_perhead);
        TextView adultTotalValue = (TextView) rootView.findViewById(R.id.payment_adult_fare_base_total);
        TextView adultPerHeadTaxValue = (TextView) rootView.findViewById(R.id.payment_adult_fare_total_perhead);
        TextView adultTotalTaxValue = (TextView) rootView.findViewById(R.id.payment_adult_fare_total_total);
        ImageView adultTaxInfoButton = (ImageView) rootView.findViewById(R.id.iv_adult_tax_info);
        adultViewDetails.setPaintFlags(adultViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        adultHeading.setText("Adults - " + paxFare.getNoOfPax());
        adultPerHeadValue.setText("");
        // Amounts are prefixed with MBEMainActivity.savedContactState and a space; for example, a
        // base fare of 12500 shows that prefix followed by '12,500'.
        adultTotalValue.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getBaseFare()));
        adultPerHeadTaxValue.setText("");
        adultFareText = formatAmount(paxFare.getBaseFare());
        adultTaxText = formatAmount(paxFare.getTotalTax());
        adultTotalTaxValue.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getTotalTax()));
        adultFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getTotalAmount()));
        // Running sum, which setupTotalAmount shows after all fare types have been processed.
        totalAmount = totalAmount + paxFare.getTotalAmount();
        adultTaxInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackActionWithKeyValue("Tax breakup", "Booking", "");
                FareDetailsDialog dialog = FareDetailsDialog.newInstance(getActivity(), paxFare);
                dialog.show(getChildFragmentManager(), PaymentFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Same as setupAdultFare for the child row, without the analytics event and without the stored
     * text fields.
     */
    private void setupChildFare(final ListPaxFare paxFare) {
        TextView childHeading = (TextView) rootView.findViewById(R.id.payment_child_fare_heading);
        TextView childViewDetails = (TextView) rootView.findViewById(R.id.payment_child_fare_viewdetails);
        TextView childPerHeadValue = (TextView) rootView.findViewById(R.id.payment_child_fare_base_perhead);
        TextView childTotalValue = (TextView) rootView.findViewById(R.id.payment_child_fare_base_total);
        TextView childPerHeadTaxValue = (TextView) rootView.findViewById(R.id.payment_child_fare_total_perhead);
        TextView childTotalTaxValue = (TextView) rootView.findViewById(R.id.payment_child_fare_total_total);
        ImageView childTaxInfoButton = (ImageView) rootView.findViewById(R.id.iv_child_tax_info);
        childViewDetails.setPaintFlags(childViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        childHeading.setText("Children - " + paxFare.getNoOfPax());
        childPerHeadValue.setText("");
        childTotalValue.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getBaseFare()));
        childPerHeadTaxValue.setText("");
        childTotalTaxValue.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getTotalTax()));
        childFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getTotalAmount()));
        totalAmount = totalAmount + paxFare.getTotalAmount();
        childTaxInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FareDetailsDialog dialog = FareDetailsDialog.newInstance(getActivity(), paxFare);
                dialog.show(getChildFragmentManager(), PaymentFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Same again for the infant row.
     */
    private void setupInfantFare(final ListPaxFare paxFare) {
        TextView infantHeading = (TextView) rootView.findViewById(R.id.payment_infant_fare_heading);
        TextView infantViewDetails = (TextView) rootView.findViewById(R.id.payment_infant_fare_viewdetails);
        TextView infantPerHeadValue = (TextView) rootView.findViewById(R.id.payment_infant_fare_base_perhead);
        TextView infantTotalValue = (TextView) rootView.findViewById(R.id.payment_infant_fare_base_total);
        TextView infantPerHeadTaxValue = (TextView) rootView.findViewById(R.id.payment_infant_fare_total_perhead);
        TextView infantTotalTaxValue = (TextView) rootView.findViewById(R.id.payment_infant_fare_total_total);
        ImageView infantTaxInfoButton = (ImageView) rootView.findViewById(R.id.iv_infant_tax_info);
        infantViewDetails.setPaintFlags(infantViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        infantHeading.setText("Infants - " + paxFare.getNoOfPax());
        infantPerHeadValue.setText("");
        infantTotalValue.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getBaseFare()));
        infantPerHeadTaxValue.setText("");
        infantTotalTaxValue.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getTotalTax()));
        infantFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(paxFare.getTotalAmount()));
        totalAmount = totalAmount + paxFare.getTotalAmount();
        infantTaxInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FareDetailsDialog dialog = FareDetailsDialog.newInstance(getActivity(), paxFare);
                dialog.show(getChildFragmentManager(), PaymentFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Must run after setupFareBreakdown, which builds totalAmount.
     */
    private void setupTotalAmount() {
        totalAmountView.setText(MBEMainActivity.savedContactState + " " + formatAmount(totalAmount));
        totalFareText = formatAmount(totalAmount);
    }

    /**
     * Shows up to two legs from the itinerary list: the first leg in the first pair of views and
     * the second leg in the second pair. With no response or an empty list, the whole flight block
     * is hidden.
     */
    private void setupFlightDetails() {

        if (screen3Res != null && screen3Res.getAddPaxRes().getListItinerary().size() > 0) {
            LinearLayout flightHeadingLayout = (LinearLayout) rootView.findViewById(R.id.mbe_4a_flightdetails);
            final LinearLayout flightContentLayout = (LinearLayout) rootView.findViewById(R.id.flightDetails_content_layout);
            final ImageView downImageAnimate = (ImageView) rootView.findViewById(R.id.mbe_4a_flightdetails_image);
            TextView fromCity1 = (TextView) rootView.findViewById(R.id.flightDetails_from1);
            TextView fromCity2 = (TextView) rootView.findViewById(R.id.flightDetails_from2);
            TextView toCity1 = (TextView) rootView.findViewById(R.id.flightDetails_to1);
            TextView toCity2 = (TextView) rootView.findViewById(R.id.flightDetails_to2);
            TextView fromStopsInfo = (TextView) rootView.findViewById(R.id.flightDetails_from_stop_details);
            TextView toStopsInfo = (TextView) rootView.findViewById(R.id.flightDetails_to_stop_details);

            //Origin and Destination for first Flight
            setFlightSegmentText(fromCity1,
                    screen3Res.getAddPaxRes().getListItinerary().get(0).getDepartureDateTime(),
                    screen3Res.getAddPaxRes().getListItinerary().get(0).getOriginName(),
                    screen3Res.getAddPaxRes().getListItinerary().get(0).getOrgLocation(),
                    formatTerminal(screen3Res.getAddPaxRes().getListItinerary().get(0).getOrgTermianl())
            );
            setFlightSegmentText(
                    toCity1,
                    screen3Res.getAddPaxRes().getListItinerary().get(0).getArrivalDateTime(),
                    screen3Res.getAddPaxRes().getListItinerary().get(0).getDestinationName(),
                    screen3Res.getAddPaxRes().getListItinerary().get(0).getDesLocation(),
                    formatTerminal(screen3Res.getAddPaxRes().getListItinerary().get(0).getDesTerminal()));
            // The first leg's stop details go under the first pair.
            setStopsInfo(fromStopsInfo, screen3Res.getAddPaxRes().getListItinerary().get(0));

            //Origin and destination for second Flight
            if (screen3Res.getAddPaxRes().getListItinerary().size() == 1) {
                // A single leg hides the second pair, and legs past index 1 are never shown.
                fromCity2.setVisibility(View.GONE);
                toCity2.setVisibility(View.GONE);
                toStopsInfo.setVisibility(View.GONE);
            } else {
                setFlightSegmentText(
                        fromCity2,
                        screen3Res.getAddPaxRes().getListItinerary().get(1).getDepartureDateTime(),
                        screen3Res.getAddPaxRes().getListItinerary().get(1).getOriginName(),
                        screen3Res.getAddPaxRes().getListItinerary().get(1).getOrgLocation(),
                        formatTerminal(screen3Res.getAddPaxRes().getListItinerary().get(1).getOrgTermianl()));
                setFlightSegmentText(
                        toCity2,
                        screen3Res.getAddPaxRes().getListItinerary().get(1).getArrivalDateTime(),
                        screen3Res.getAddPaxRes().getListItinerary().get(1).getDestinationName(),
                        screen3Res.getAddPaxRes().getListItinerary().get(1).getDesLocation(),
                        formatTerminal(screen3Res.getAddPaxRes().getListItinerary().get(1).getDesTerminal()));

                setStopsInfo(toStopsInfo, screen3Res.getAddPaxRes().getListItinerary().get(1));
            }

            flightHeadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RotateAnimation rotate = null;
                    if (flightContentLayout.getVisibility() == View.GONE) {
                        MainActivity.expand(flightContentLayout);
                        rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                    } else {
                        MainActivity.collapse(flightContentLayout);
                        rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                    }
                    rotate.setDuration(500);
                    rotate.setFillAfter(true);
                    downImageAnimate.startAnimation(rotate);
                }
            });
        } else {
            rootView.findViewById(R.id.flight_details_complete).setVisibility(View.GONE);
        }

    }

    /**
     * Adds the label, so '2' becomes 'Terminal: 2'. Null or empty input gives an empty string,
     * which setFlightSegmentText treats as no terminal line.
     */
    private String formatTerminal(String terminal) {
        return !TextUtils.isEmpty(terminal) ? "Terminal: " + terminal : "";
    }

    /**
     * Builds a multi-line block of airport name, HH:mm time, day line, station code and an
     * optional terminal, each sized by span offsets. With a 6-character name, the name spans 0–6,
     * the time span 6–12 covers the newline plus the 5 time characters, the day span 12–24 covers
     * a newline plus the 11-character day, and the 0.6 span runs from 24 to the end.
     */
    private void setFlightSegmentText(TextView textView, String travelDate, String airportName, String stationCode, String terminal) {
        try {
            Date date = dateTimeFormat.parse(travelDate);
            String travelTime = timeFormat.format(date);
            String travelDay = dayFormat.format(date);

            SpannableString source;
            if (TextUtils.isEmpty(terminal)) {
                source = new SpannableString(airportName + "\n" + travelTime + "\n" + travelDay + "\n" + stationCode);
            } else {
                source = new SpannableString(airportName + "\n" + travelTime + "\n" + travelDay + "\n" + stationCode + "\n" + terminal);
            }

            source.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_purple)), 0, airportName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            source.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, airportName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            source.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vistara_text_grey)), airportName.length(), source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            source.setSpan(new RelativeSizeSpan(0.8f), 0, airportName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            source.setSpan(new RelativeSizeSpan(1.2f), airportName.length(), airportName.length() + travelTime.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            source.setSpan(new RelativeSizeSpan(0.7f), airportName.length() + travelTime.length() + 1, airportName.length() + travelTime.length() + travelDay.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            source.setSpan(new RelativeSizeSpan(0.6f), airportName.length() + travelTime.length() + travelDay.length() + 2, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(source);
        } catch (ParseException ex) {
            // A date that doesn't match the pattern leaves the view unchanged and only logs a
            // warning.
            ToastUtils.logWarning("Screen4APaymentPage", "ParseException Occured-->" + ex.getMessage());
        }
    }

    /**
     * Writes one item per line: the flight number, 'Non-Stop' or for example '1 stop' with the
     * duration, the passenger total, and the fare family.
     */
    private void setStopsInfo(TextView fromStops, ListItinerary itinerary) {

        fromStops.setText(itinerary.getFlightNo() + "\n");
        if (itinerary.getNoOfStops() == 0) {
            fromStops.append("Non-Stop " + itinerary.getTravelDuration() + "\n");
        } else {
            fromStops.append(itinerary.getNoOfStops() + " stop " + itinerary.getTravelDuration() + "\n");
        }
        MBEMainActivity mainActivity = (MBEMainActivity) getActivity();
        // The total comes from the activity's adultCount, childCount and infantCount, not from
        // this fragment's counts.
        fromStops.append((mainActivity.adultCount + mainActivity.childCount + mainActivity.infantCount) + " Passenger(s)" + "\n" + itinerary.getFareFamily());

    }

    /**
     * Adds one row per passenger in three passes, so adults come first, then children, then
     * infants, each numbered from 1 within its type.
     */
    private void addPassengerNameViews() {
        screen3Req.getAddPaxReq().getPassengers().size();

        int count = 1;
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (com.valvovia.tsal.dto.mbe.Passenger passenger : screen3Req.getAddPaxReq().getPassengers()) {
            View v = vi.inflate(R.layout.mbe_payment_passenger_name_details, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvPassengerNameLabel);
            TextView tvPhoneNumber = (TextView) v.findViewById(R.id.tvPassengerName);

            // Name parts are joined in the order first, middle, last. It tries all three, then
            // first+last, first+middle and middle+last, then first or last alone; if none of these
            // fits, the row keeps the layout's text.
            if (passenger.getTravellerCode().equalsIgnoreCase("ADT")) {
                tvName.setText("Adult " + count + ":");
                if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getLastName().toUpperCase());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Sets 10 pixels of top margin between rows.
                layoutParams.setMargins(0, 10, 0, 0);
                passengerDetailsLayout.addView(v, layoutParams);
                count++;
            }
        }
        // Reset so that children are numbered from 1.
        count = 1;
        for (com.valvovia.tsal.dto.mbe.Passenger passenger : screen3Req.getAddPaxReq().getPassengers()) {
            View v = vi.inflate(R.layout.mbe_payment_passenger_name_details, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvPassengerNameLabel);
            TextView tvPhoneNumber = (TextView) v.findViewById(R.id.tvPassengerName);

            if (passenger.getTravellerCode().equalsIgnoreCase("CHD")) {
                tvName.setText("Child " + count + ":");
                if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getLastName().toUpperCase());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                passengerDetailsLayout.addView(v, layoutParams);
                count++;
            }


        }
        count = 1;
        for (com.valvovia.tsal.dto.mbe.Passenger passenger : screen3Req.getAddPaxReq().getPassengers()) {
            View v = vi.inflate(R.layout.mbe_payment_passenger_name_details, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvPassengerNameLabel);
            TextView tvPhoneNumber = (TextView) v.findViewById(R.id.tvPassengerName);

            if (passenger.getTravellerCode().equalsIgnoreCase("INF")) {
                tvName.setText("Infant " + count + ":");
                if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null && !TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase() + " " + passenger.getMiddleName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getMiddleName()) && passenger.getMiddleName() != null && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getMiddleName().toUpperCase() + " " + passenger.getLastName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getFirstName()) && passenger.getFirstName() != null)
                    tvPhoneNumber.setText(passenger.getFirstName().toUpperCase());
                else if (!TextUtils.isEmpty(passenger.getLastName()) && passenger.getLastName() != null)
                    tvPhoneNumber.setText(passenger.getLastName().toUpperCase());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                passengerDetailsLayout.addView(v, layoutParams);
                count++;
            }

        }
    }

    /**
     * Builds and sends the 3-D Secure authentication request for the entered card.
     */
    private void buildAndSubmitPayment() {
        // Reads the members that validateForm just filled, so it must only run after a successful
        // validateForm. The request carries the encrypted card fields, the session id from the fee
        // step, the card type code, optional contact data, the IP and fingerprint id, and the
        // activity's passengers.
        Headers headers = new Headers();
        PaymentDetails paymentDetails = new PaymentDetails();
        Payment payment = new Payment();
        TdsAuthReq tdsAuthReq = new TdsAuthReq();
        TdsAuthReqDTO tdsAuthReqDTO = new TdsAuthReqDTO();
        // The activity's record locator is sent as the page ticket, and replies write their page
        // ticket back through setRecordLocator.
        headers.setJsessionId(((MBEMainActivity) getActivity()).getJsessionId());
        headers.setPageTicket(((MBEMainActivity) getActivity()).getRecordLocator());
        RsaKeyHelper.Companion encryptor = RsaKeyHelper.Companion;
        // Each sensitive field is encrypted separately with the stored key, and cardNumberValue
        // already has its dashes removed.
        paymentDetails.setCardNumber(encryptor.encryptWithStoredKey(cardNumberValue));
        paymentDetails.setNameOnCard(encryptor.encryptWithStoredKey(nameOnCardValue));
        // The expiry is sent year first: month 05 and year Y become 'Y-05', unlike the month-first
        // string that validateForm checks.
        paymentDetails.setExpiryDate(encryptor.encryptWithStoredKey(expiryYearRaw + "-" + expiryMonthRaw));
        paymentDetails.setDigitCode(encryptor.encryptWithStoredKey(cvvRaw));
        // Still empty if the fee step's session callback hasn't fired.
        paymentDetails.setCardinalSessionId(cardinalSessionId);
        // CARD_NONE, or any other value, maps to an empty code.
        paymentDetails.setCardType(cardType.equalsIgnoreCase(CARD_AMEX) ? "AX" :
                cardType.equalsIgnoreCase(CARD_VISA) ? "VI" :
                        cardType.equalsIgnoreCase(CARD_MASTER) ? "CA" : cardType.equalsIgnoreCase(CARD_DINERS) ? "DC" : ""
        );
        tdsAuthReq.setHeaders(headers);
        // This flag is set by the fee reply, so for the other provider no contact data is sent.
        if (sendContactDetails) {
            tdsAuthReq.setEmailId(encryptor.encryptWithStoredKey(emailRaw));
            tdsAuthReq.setMobileNo(encryptor.encryptWithStoredKey(phoneRaw));
            tdsAuthReq.setDeviceName(isTablet() ? "TBT" : "MBL");
        }
        payment.setIpAddress(ClientIpUtils.getIpAddress(true));
        payment.setFingerPD(AppPrefs.getAccertifyTransid(getContext()));
        tdsAuthReq.setPaymentDetails(paymentDetails);
        tdsAuthReq.setPayment(payment);
        tdsAuthReq.setPassengers(((MBEMainActivity) getActivity()).getPassengers());
        tdsAuthReqDTO.setTdsAuthReq(tdsAuthReq);

        // The card is saved when the box is ticked, before the request goes out and regardless of
        // its result. The number is passed as shown in the field, dashes included, and no CVV is
        // passed.
        if (VistaraApplication.getCurrentUser() != null && saveCardCheckBox.isChecked()) {
            PaymentDetails pay = new PaymentDetails();
            pay.setCardNumber(cardNumberField.getText().toString().trim());
            pay.setExpiryMonth(monthSpinner.getSelectedItem().toString().trim());
            pay.setExpiryYear(yearSpinner.getSelectedItem().toString().trim());
            pay.setNameOnCard(nameOnCardField.getText().toString().trim());
            saveCard(pay);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.PAYMENT_CONFIRMATION_LABEL);

        AnalyticsTracker.trackActionWithData(params, AnalyticsConstants.PROCEED_TO_PAY_CTA_LABEL);
        // The reply goes to tdsAuthCallback, and the progress dialog from the click stays up in
        // the meantime.
        dataHelper.authenticateTds(tdsAuthCallback, tdsAuthReqDTO, PaymentFragment.class.getSimpleName());
    }

    /**
     * Handles the fee reply: dismisses the progress dialog, applies the fee amounts when
     * per-passenger fares came back, and sets up the provider-specific contact fields and session.
     */
    ResultListener<ConvenienceFeeRes> convenienceFeeCallback = new ResultListener<ConvenienceFeeRes>() {
        @Override
        public void onResult(ConvenienceFeeRes feeRes) {
            if (progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            // An empty fare list leaves the fee-free amounts on screen.
            if (feeRes != null && feeRes.getObFeeRes() != null && !feeRes.getObFeeRes().getListPaxFare().isEmpty()) {
                isFeeLoaded = true;
                applyFeeBreakdown(true, feeRes.getObFeeRes());
            }
            // The first provider name turns on the email and phone fields and flags them for the
            // authentication request. It also registers a session callback with paymentSdk, using
            // the token from this reply.
            if (feeRes != null && feeRes.getObFeeRes() != null && !feeRes.getObFeeRes().getThreeDSProvider().isEmpty()
                    && feeRes.getObFeeRes().getThreeDSProvider().equalsIgnoreCase("CARDINAL")) {
                contactLayout.setVisibility(View.VISIBLE);
                emailField.setVisibility(View.VISIBLE);
                phoneField.setVisibility(View.VISIBLE);
                paymentToken = feeRes.getObFeeRes().getPaymentEncryptedToken();
                sendContactDetails = true;
                // Only b(sessionId) has a body, and it stores the id that buildAndSubmitPayment
                // later sends with the card.
                paymentSdk.d(paymentToken, new m2.a_2() {
                    @Override
                    public void a(l2.f_2 paymentResult, String s) {

                    }

                    @Override
                    public void b(String sessionId) {
                        cardinalSessionId = sessionId;
                    }
                });

            } else if (feeRes != null && feeRes.getObFeeRes() != null && !feeRes.getObFeeRes().getThreeDSProvider().isEmpty()
                    && feeRes.getObFeeRes().getThreeDSProvider().equalsIgnoreCase("AMADEUS")) {
                // The second provider hides the contact fields and stops sending them. Any other
                // provider value leaves both as they were.
                contactLayout.setVisibility(View.GONE);
                emailField.setVisibility(View.GONE);
                phoneField.setVisibility(View.GONE);
                sendContactDetails = false;
            }
        }

        // Fee errors use the plain close dialog, not the restart dialog, so the user stays on this
        // page.
        @Override
        public void onError(ApiError error) {
            isFeeLoaded = false;
            if (((MBEMainActivity) getActivity()) != null) {
                ((MBEMainActivity) getActivity()).startInactivityTimer();
            }

            // The dialog is dismissed only while resumed; otherwise dismissPending lets onResume
            // do it.
            if (progressDialog != null && progressDialog.isVisible() && ((MBEMainActivity) getActivity()).isResumed)
                progressDialog.dismiss();
            if (!((MBEMainActivity) getActivity()).isResumed) {
                dismissPending = true;
            }
            // An error with a message is shown as it is, except for codes A0001 and A0003, which
            // go to the activity's handleTimeoutError first. Example: an A0001 that
            // handleTimeoutError doesn't handle becomes the service-unavailable text followed by
            // '(A0001)'.
            if (error != null && error.getMessage() != null && !("A0001".equalsIgnoreCase(error.getCode()) || "A0003".equalsIgnoreCase(error.getCode()))) {
                pendingMessage = error.getMessage();

            } else {
                if (error == null || error.getCode() == null || !((MBEMainActivity) getActivity()).handleTimeoutError(error.getCode())) {
                    if (error != null && error.getCode() != null) {
                        pendingMessage = getResources().getString(R.string.booking_service_unavailable) + "(" + error.getCode() + ")";
                    } else {

                        // With no error object or no code there is nothing to keep, so a toast is
                        // shown directly.
                        Toast.makeText(getActivity(), getResources()
                                .getString(R.string.booking_service_unavailable), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Code A000G suppresses the message entirely.
            if (error != null && error.getCode() != null && error.getCode().equalsIgnoreCase("A000G")) {
                pendingMessage = null;
            }
            // The message is shown now only while the activity is resumed; otherwise onResume
            // shows it and clears it.
            if (pendingMessage != null && ((MBEMainActivity) getActivity()).isResumed) {
                if (progressDialog.isVisible()) {
                    progressDialog.dismiss();
                }
                showDialog(pendingMessage);
                pendingMessage = null;
            }
        }
    };

    ResultListener<TdsAuthResDTO> tdsAuthCallback = new ResultListener<TdsAuthResDTO>() {

        // Same error triage as the fee callback, without the A000G case. Here the message goes
        // into the restart dialog, whose close button stops the timers and returns to the search
        // screen.
        @Override
        public void onError(ApiError error) {
            ((MBEMainActivity) getActivity()).startInactivityTimer();
            if (progressDialog != null && progressDialog.isVisible() && ((MBEMainActivity) getActivity()).isResumed)
                progressDialog.dismiss();
            if (!((MBEMainActivity) getActivity()).isResumed) {
                dismissPending = true;
            }
            if (error != null && error.getMessage() != null && !("A0001".equalsIgnoreCase(error.getCode()) || "A0003".equalsIgnoreCase(error.getCode()))) {
                pendingMessage = error.getMessage();

            } else {
                if (error == null || error.getCode() == null || !((MBEMainActivity) getActivity()).handleTimeoutError(error.getCode())) {
                    if (error != null && error.getCode() != null) {
                        pendingMessage = getResources().getString(R.string.booking_service_unavailable) + "(" + error.getCode() + ")";
                    } else if (error == null || error.getMessage() == null) {

                        Toast.makeText(getActivity(), getResources()
                                .getString(R.string.booking_service_unavailable), Toast.LENGTH_SHORT).show();
                    } else {
                        pendingMessage = error.getMessage();
                    }
                }
            }
            // Deferred when the activity isn't resumed; onResume then shows it with showDialog.
            if (pendingMessage != null && ((MBEMainActivity) getActivity()).isResumed) {
                showRestartDialog(pendingMessage);
                pendingMessage = null;
            }
        }

        // Chooses the next step from what the reply carries, checked in this order: a transaction
        // ID with creq, an ACS URL with pareq, a non-3-D-Secure booking with an itinerary, and
        // otherwise error messages. A reply that carries both pairs takes the first path.
        @Override
        public void onResult(final TdsAuthResDTO result) {
            ((MBEMainActivity) getActivity()).setSessionEnabled(true);
            ((MBEMainActivity) getActivity()).startInactivityTimer();

            // Both values arrive Base64-encoded and are decoded to UTF-8 text before going to
            // paymentSdk.a.
            if (result.getTdsAuthRes().getSecurity() != null && result.getTdsAuthRes().getSecurity().getTransactionID() != null && !result.getTdsAuthRes().getSecurity().getTransactionID().isEmpty() && result.getTdsAuthRes().getSecurity().getCreq() != null && !result.getTdsAuthRes().getSecurity().getCreq().isEmpty()) {
                String token = result.getTdsAuthRes().getSecurity().getTransactionID();
                String encodedVbVRes = result.getTdsAuthRes().getSecurity().getCreq();
                final String transactionID = decodeBase64(token);
                final String creq = decodeBase64(encodedVbVRes);
                try {
                    // The callback's switch decides what follows. SUCCESS submits the booking with
                    // the returned session id. The five failure values only set retryNeeded and
                    // leave the progress dialog for onResume.
                    paymentSdk.a(transactionID, creq, getActivity(), new m2.b_2() {
                        @Override
                        public void a(Context context, l2.f_2 paymentResult, String sessionId) {
                            switch (paymentResult.a()) {
                                case SUCCESS:
                                    // Clearing both flags keeps onResume from closing the dialog
                                    // while the booking is being confirmed.
                                    retryNeeded = false;
                                    dismissPending = false;
                                    // The session id from the callback becomes the payment token
                                    // of the confirm request, whose reply goes to
                                    // confirmBookingCallback.
                                    Screen4ReqDTO screen4Req = buildScreen4Request(sessionId);
                                    dataHelper.submitPayment(confirmBookingCallback, screen4Req, PaymentFragment.class.getSimpleName());
                                    break;
                                case NOACTION:
                                case FAILURE:
                                case CANCEL:
                                case ERROR:
                                case TIMEOUT:
                                    // The dialog is left showing; onResume sees retryNeeded and
                                    // dismisses it.
                                    retryNeeded = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception from the SDK call produces a toast and lets the user try again.
                    Toast.makeText(getActivity(), "Exception Occured", Toast.LENGTH_LONG).show();
                    // Sets the same flag as a failed challenge, but the dialog is closed here
                    // directly when the activity is resumed.
                    retryNeeded = true;
                    if (progressDialog != null && progressDialog.isVisible() && ((MBEMainActivity) getActivity()).isResumed) {
                        progressDialog.dismiss();
                    }
                }

            } else if (result.getTdsAuthRes().getSecurity() != null && result.getTdsAuthRes().getSecurity().getAcsUrl() != null && !result.getTdsAuthRes().getSecurity().getAcsUrl().isEmpty() && result.getTdsAuthRes().getSecurity().getPareq() != null && !result.getTdsAuthRes().getSecurity().getPareq().isEmpty()) {
                // The challenge continues in ThreeDsAuthFragment, which receives the whole reply.
                // The reply's session id is copied to the activity before the fragment is added.
                if (progressDialog.isVisible()) {
                    progressDialog.dismiss();
                }
                ThreeDsAuthFragment threeDsAuthFragment = ThreeDsAuthFragment.newInstance(result);
                ((MBEMainActivity) getActivity()).setJsessionId(result.getTdsAuthRes()
                        .getHeaders().getJsessionId());
                ((MBEMainActivity) getActivity()).addFragment(threeDsAuthFragment,
                        ThreeDsAuthFragment.class.getSimpleName());
            } else if (result.getTdsAuthRes().isNon3dsPayment() && !result.getTdsAuthRes().getListItinerary().isEmpty()) {
                // Kept for plusGradeCallback, which builds the thank-you screen from it whether
                // getPlusGrade succeeds or fails.
                tdsAuthRes = result;
                PlusGradeReq plusGradeReq = new PlusGradeReq();
                PlusgradeUpgradeReq upgradeReq = new PlusgradeUpgradeReq();
                // The request uses the first passenger's last name and the PNR from the reply.
                upgradeReq.setLastName(result.getTdsAuthRes().getPassengers().get(0).getLastName());
                upgradeReq.setPnr(result.getTdsAuthRes().getPnrNumber());
                plusGradeReq.setPlusgradeUpgradeReq(upgradeReq);
                dataHelper.getPlusGrade(plusGradeCallback, plusGradeReq, PaymentFragment.class.getSimpleName());
            } else {
                // No path matched, so the reply is handled as a failure.
                if (progressDialog.isVisible()) {
                    progressDialog.dismiss();
                }
                // Without messages, a fixed text goes into the restart dialog.
                if (result.getTdsAuthRes().getMessages() == null || result.getTdsAuthRes().getMessages().size() <= 0) {
                    if (!((MBEMainActivity) getActivity()).isResumed) {
                        dismissPending = true;
                    }
                    showRestartDialog("Something went wrong please restart your search");
                } else {
                    // A first message without text ends handling here, with the dialog already
                    // dismissed and nothing shown.
                    if (result.getTdsAuthRes().getMessages().get(0).getMessage() == null) {
                        return;
                    }
                    if (result.getTdsAuthRes().getHeaders().getPageTicket() != null) {
                        ((MBEMainActivity) getActivity()).setRecordLocator(result.getTdsAuthRes().getHeaders().getPageTicket());
                    }

                    // When the activity isn't resumed, only the first message is kept for
                    // onResume.
                    if (!((MBEMainActivity) getActivity()).isResumed) {
                        dismissPending = true;
                        pendingMessage = result.getTdsAuthRes().getMessages().get(0).getMessage();
                        return;
                    }
                    dismissPending = true;
                    StringBuilder message = new StringBuilder();
                    // All messages are joined with newlines, so two messages become
                    // 'first\nsecond'.
                    for (int i = 0; i < result.getTdsAuthRes().getMessages().size(); i++) {
                        message = message.append((i == 0 ? result.getTdsAuthRes().getMessages().get(i).getMessage() : "\n" + result.getTdsAuthRes().getMessages().get(i).getMessage()));
                    }
                    showRestartDialog(message.toString());
                }
            }
        }


    };

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Null or empty input gives an empty
     * string.
     */
    private String decodeBase64(String encodedVbVRes) {
        String decoded;
        if (!TextUtils.isEmpty(encodedVbVRes)) {
            decoded = new String(Base64.decode(encodedVbVRes, Base64.DEFAULT), StandardCharsets.UTF_8);
        } else {
            decoded = "";
        }
        return decoded;
    }

    /**
     * Listener for every restart dialog. Only the positive button does anything: it stops the
     * activity's timers and returns to the search screen.
     */
    AlertDialogFragment.OnButtonClickListener paymentDialogListener = new AlertDialogFragment.OnButtonClickListener() {
        @Override
        public void onNegativeClick() {

        }

        @Override
        public void onPositiveClick() {
            ((MBEMainActivity) hostContext).stopTimers();
            ((MBEMainActivity) hostContext).resetToSearchScreen();
        }

        @Override
        public void onNeutralClick() {

        }
    };

    /**
     * Plain non-cancelable dialog on the child fragment manager, with no button listener, so
     * closing it only dismisses it.
     */
    void showDialog(String message) {
        AlertDialogFragment alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                "", message, "close");
        alertDialog.setCancelable(false);
        alertDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Shown on the activity's fragment manager and kept in confirmDialog, so onDestroyView can
     * dismiss it when this page's view goes away.
     */
    private void showRestartDialog(String message) {
        confirmDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                "", "" + message, "Close");
        confirmDialog.setCancelable(false);
        confirmDialog.setButtonListener(paymentDialogListener);
        confirmDialog.show(((MBEMainActivity) hostContext).getSupportFragmentManager(), MBEMainActivity.class.getSimpleName());
    }

    /**
     * Handles the booking confirmation. On success it stops the timers and calls getPlusGrade,
     * after which plusGradeBookingCallback opens the confirmation screen. On failure it tracks the
     * event and ends in the restart dialog.
     */
    ResultListener<Screen4ResDTO> confirmBookingCallback = new ResultListener<Screen4ResDTO>() {

        // Same triage as tdsAuthCallback, but using hostContext instead of getActivity and
        // tracking the payment failure first.
        @Override
        public void onError(ApiError error) {
            ((MBEMainActivity) hostContext).startInactivityTimer();
            AnalyticsTracker.trackStateWithCategory(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY,
                    AnalyticsConstants.PAYMENT_FAILED_LABEL, AnalyticsConstants.PAYMENT_FAILED_SCREENLOAD_EVENT);
            if (progressDialog != null && progressDialog.isVisible() && ((MBEMainActivity) hostContext).isResumed)
                progressDialog.dismiss();
            if (!((MBEMainActivity) hostContext).isResumed) {
                dismissPending = true;
            }
            if (error != null && error.getMessage() != null && !("A0001".equalsIgnoreCase(error.getCode()) || "A0003".equalsIgnoreCase(error.getCode()))) {
                pendingMessage = error.getMessage();

            } else {
                if (error == null || error.getCode() == null || !((MBEMainActivity) hostContext).handleTimeoutError(error.getCode())) {
                    if (error != null && error.getCode() != null) {
                        pendingMessage = getResources().getString(R.string.booking_service_unavailable) + "(" + error.getCode() + ")";
                    } else if (error == null || error.getMessage() == null) {

                        Toast.makeText(hostContext, getResources()
                                .getString(R.string.booking_service_unavailable), Toast.LENGTH_SHORT).show();
                    } else {
                        pendingMessage = error.getMessage();
                    }
                }
            }
            if (pendingMessage != null && ((MBEMainActivity) hostContext).isResumed) {
                showRestartDialog(pendingMessage);
                pendingMessage = null;
            }

        }

        // The session ends here: the timers stop and the session flag is cleared before the extra
        // request.
        @Override
        public void onResult(Screen4ResDTO result) {
            ((MBEMainActivity) hostContext).stopTimers();
            ((MBEMainActivity) hostContext).setSessionEnabled(false);
            screen4Res = result;
            PlusGradeReq plusGradeReq = new PlusGradeReq();
            PlusgradeUpgradeReq upgradeReq = new PlusgradeUpgradeReq();
            // The first passenger's last name and the PNR identify the booking in the request.
            upgradeReq.setLastName(result.getConfirmBookingRes().getPassengers().get(0).getLastName());
            upgradeReq.setPnr(result.getConfirmBookingRes().getPnrNumber());
            plusGradeReq.setPlusgradeUpgradeReq(upgradeReq);
            dataHelper.getPlusGrade(plusGradeBookingCallback, plusGradeReq, PaymentFragment.class.getSimpleName());
        }
    };

    /**
     * Takes 'MM-YYYY' and returns true only when the month is before the current month and the
     * year is not after the current year. Example: in month 6 of year Y, '05-Y' counts as expired
     * and '07-Y' does not.
     */
    private boolean isExpiredCard(String expiry) {
        String[] parts = expiry.split("-");
        // The regex strips leading zeros but keeps a final digit, so '08' becomes '8' and '00'
        // stays '0'.
        int month = Integer.parseInt(parts[0].replaceFirst("^0+(?!$)", ""));
        int year = Integer.parseInt(parts[1]);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        return month < calendar.get(Calendar.MONTH) + 1 && year <= currentYear;
    }

    /**
     * Takes the stored 'MM-YYYY' expiry and returns true once the current moment passes the first
     * day of the following month. The day is set to 1 before the year and month, so a current day
     * such as 31 can't spill into another month when the month changes.
     */
    private boolean isSavedCardExpired(String expiry) {
        String[] parts = expiry.split("-");
        Calendar now = Calendar.getInstance();
        Calendar expiryEnd = Calendar.getInstance();
        // first day of the month after the expiry month (Calendar months are 0-based)
        expiryEnd.set(Calendar.DAY_OF_MONTH, 1);
        expiryEnd.set(Calendar.YEAR, Integer.parseInt(parts[1]));
        // The month text is used unchanged as a 0-based Calendar month. '05' becomes index 5, the
        // month after May, and '12' becomes index 12, which lenient Calendar rolls into January of
        // the next year.
        expiryEnd.set(Calendar.MONTH, Integer.parseInt(parts[0]));
        return now.after(expiryEnd);
    }

    /**
     * Saves on a background thread; a failed store shows a toast, and no failure affects the
     * payment.
     */
    private void saveCard(final PaymentDetails details) {
        // The store runs on its own single-thread executor, which stops after this one task. An
        // exception from the store is caught and dropped, with nothing shown to the user.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cardVaultManager.saveCard(details.getCardNumber(),
                            details.getExpiryMonth(),
                            details.getExpiryYear(),
                            details.getNameOnCard());
                } catch (Exception e) {

                }
            }
        });
        executor.shutdown();
    }

    /**
     * The confirmation screen opens whether getPlusGrade fails or succeeds; on failure it gets
     * null instead of the reply.
     */
    ResultListener<PlusGradeRes> plusGradeBookingCallback = new ResultListener<PlusGradeRes>() {
        @Override
        public void onError(ApiError error) {
            if (progressDialog != null && progressDialog.isVisible() && ((MBEMainActivity) hostContext).isResumed)
                progressDialog.dismiss();
            if (!((MBEMainActivity) hostContext).isResumed) {
                dismissPending = true;
            }
            // The page ticket from the confirm reply becomes the activity's record locator before
            // the screen is added.
            BookingConfirmationFragment bookingSuccessFragment = BookingConfirmationFragment.newInstance(screen4Res, null);
            ((MBEMainActivity) hostContext)
                    .setRecordLocator(screen4Res.getConfirmBookingRes().getHeaders().getPageTicket());
            ((MBEMainActivity) hostContext).addFragment(bookingSuccessFragment,
                    BookingConfirmationFragment.class.getSimpleName());
        }

        @Override
        public void onResult(PlusGradeRes result) {
            if (progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            BookingConfirmationFragment bookingSuccessFragment = BookingConfirmationFragment.newInstance(screen4Res, result);
            ((MBEMainActivity) hostContext)
                    .setRecordLocator(screen4Res.getConfirmBookingRes().getHeaders().getPageTicket());
            ((MBEMainActivity) hostContext).addFragment(bookingSuccessFragment,
                    BookingConfirmationFragment.class.getSimpleName());
        }
    };

    /**
     * Builds the confirm request from only the activity's session id and the token from the
     * challenge callback; no card data goes into it.
     */
    private Screen4ReqDTO buildScreen4Request(String cardinalToken) {

        Headers headers = new Headers();
        ConfirmBookingReq reqObj = new ConfirmBookingReq();
        Screen4ReqDTO screen4ReqDTO = new Screen4ReqDTO();

        headers.setJsessionId(((MBEMainActivity) hostContext).getJsessionId());

        reqObj.setHeaders(headers);
        reqObj.setPaymentEncryptedToken(cardinalToken);
        screen4ReqDTO.setConfirmBookingReq(reqObj);

        return screen4ReqDTO;

    }

    /**
     * Called by the watcher whenever the type is CARD_NONE, and shows the dialog only at 19 or
     * more characters. The builder keeps the closing word afterwards, while cardTypesText was
     * already copied in loadCardTypes.
     */
    private void hideKeyboardOrClear() {
        // a full-length number of an unsupported type: list the accepted cards
        if (cardType.equalsIgnoreCase(CARD_NONE) && cardNumberField.getText().length() >= 19) {
            if (!cardTypesBuilder.toString().contains("Cards.")) {
                cardTypesBuilder.append("Cards.");
            }
            showDialog(cardTypesBuilder.toString());
        }
    }

    /**
     * Non-3-D-Secure success path: opens ThankYouFragment with the kept authentication reply,
     * passing the getPlusGrade reply, or null on error.
     */
    ResultListener<PlusGradeRes> plusGradeCallback = new ResultListener<PlusGradeRes>() {
        @Override
        public void onError(ApiError error) {

            if (progressDialog != null && progressDialog.isVisible())
                progressDialog.dismiss();
            ThankYouFragment thankYouFragment = ThankYouFragment.newInstance(tdsAuthRes, null);
            ((MBEMainActivity) hostContext)
                    .setRecordLocator(tdsAuthRes.getTdsAuthRes().getHeaders().getPageTicket());
            ((MBEMainActivity) hostContext).addFragment(thankYouFragment,
                    ThankYouFragment.class.getSimpleName());
        }

        @Override
        public void onResult(PlusGradeRes result) {
            if (progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            ThankYouFragment thankYouFragment = ThankYouFragment.newInstance(tdsAuthRes, result);
            ((MBEMainActivity) hostContext)
                    .setRecordLocator(tdsAuthRes.getTdsAuthRes().getHeaders().getPageTicket());
            ((MBEMainActivity) hostContext).addFragment(thankYouFragment,
                    ThankYouFragment.class.getSimpleName());
        }
    };

    /**
     * Splits a 'MM-YYYY' expiry and selects each spinner at the adapter position for that text.
     */
    private void setExpirySpinners(String cardExpiry) {
        String[] items = cardExpiry.split("-");
        String month = items[0];
        String year = items[1];
        monthSpinner.setSelection(monthAdapter.findPosition(month));
        yearSpinner.setSelection(yearAdapter.findPosition(year));
    }

    /**
     * With true, shows the per-type fees and fee-inclusive totals from the fee reply, plus a
     * clickable fee note. With false, hides the fee rows and restores totalAmount and the per-type
     * totals from the passenger step.
     */
    private void applyFeeBreakdown(boolean hasFee, ObFeeRes feeRes) {
        if (hasFee) {
            convenienceFeeDetails.setVisibility(View.VISIBLE);
            for (int i = 0; i < feeRes.getListPaxFare().size(); i++) {
                if (feeRes.getListPaxFare().get(i).getPaxType().equalsIgnoreCase("ADT") || feeRes.getListPaxFare().get(i).getPaxType().equalsIgnoreCase("STU")) {
                    adultFeeContainer.setVisibility(View.VISIBLE);
                    // Only the adult fee is kept as text.
                    convenienceFeeText = formatAmount(feeRes.getListPaxFare().get(i).getTotalConvenienceFee());
                    adultConFeeView.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getListPaxFare().get(i).getTotalConvenienceFee()));
                    adultFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getListPaxFare().get(i).getTotalAmount()));
                } else if (feeRes.getListPaxFare().get(i).getPaxType().equalsIgnoreCase("CHD")) {
                    childFeeContainer.setVisibility(View.VISIBLE);
                    childConFeeView.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getListPaxFare().get(i).getTotalConvenienceFee()));
                    childFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getListPaxFare().get(i).getTotalAmount()));
                } else if (feeRes.getListPaxFare().get(i).getPaxType().equalsIgnoreCase("INF")) {
                    infantFeeContainer.setVisibility(View.VISIBLE);
                    infantConFeeView.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getListPaxFare().get(i).getTotalConvenienceFee()));
                    infantFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getListPaxFare().get(i).getTotalAmount()));
                }
            }
            // The note text comes from the convenience_fee string, with the prefixed total fee
            // inserted.
            SpannableString paxSpan = new SpannableString(getString(R.string.convenience_fee, MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getTotalConvienenceCost())));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", getString(R.string.convenience_fee_pop_up_message),
                            "close").show(getChildFragmentManager(), "dialog");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.vistara_purple));
                }
            };
            // The first 15 characters form the clickable, underlined part that opens the fee
            // explanation, and updateDrawState colours it purple.
            paxSpan.setSpan(clickableSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paxSpan.setSpan(new UnderlineSpan(), 0, 15, 0);
            convenienceFeeDetails.setText(paxSpan);
            // LinkMovementMethod makes the TextView pass taps on to the ClickableSpan.
            convenienceFeeDetails.setMovementMethod(LinkMovementMethod.getInstance());
            // The displayed total switches to the total from the fee reply, replacing totalAmount
            // on screen.
            totalAmountView.setText(MBEMainActivity.savedContactState + " " + formatAmount(feeRes.getTotalCost()));
        } else {
            convenienceFeeDetails.setVisibility(View.GONE);
            totalAmountView.setText(MBEMainActivity.savedContactState + " " + formatAmount(totalAmount));
            for (int i = 0; i < screen3Res.getAddPaxRes().getListPaxFare().size(); i++) {
                if (screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase("ADT")) {
                    adultFeeContainer.setVisibility(View.GONE);
                    adultFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(screen3Res.getAddPaxRes().getListPaxFare().get(i).getTotalAmount()));
                } else if (screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase("CHD")) {
                    childFeeContainer.setVisibility(View.GONE);
                    childFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(screen3Res.getAddPaxRes().getListPaxFare().get(i).getTotalAmount()));
                } else if (screen3Res.getAddPaxRes().getListPaxFare().get(i).getPaxType().equalsIgnoreCase("INF")) {
                    infantFeeContainer.setVisibility(View.GONE);
                    infantFinalAmount.setText(MBEMainActivity.savedContactState + " " + formatAmount(screen3Res.getAddPaxRes().getListPaxFare().get(i).getTotalAmount()));
                }
            }
        }
    }

    /**
     * Sends the fee request: the dashless card number, each fare total and totalAmount, all
     * encrypted, plus the type code and the activity's session id. A fresh non-cancelable progress
     * dialog covers the wait.
     */
    private void fetchConvenienceFeeRequest(String cardNumber) {
        ConvenienceFeeReq convenienceFeeReq = new ConvenienceFeeReq();
        ObFeeReq feeReq = new ObFeeReq();
        String plainNumber = cardNumber.replace("-", "");
        feeReq.setCardNumber(RsaKeyHelper.Companion.encryptWithStoredKey(plainNumber));
        if (cardType.equalsIgnoreCase(CARD_AMEX)) {
            feeReq.setCardType("AX");
        } else if (cardType.equalsIgnoreCase(CARD_VISA)) {
            feeReq.setCardType("VI");
        } else if (cardType.equalsIgnoreCase(CARD_MASTER)) {
            feeReq.setCardType("CA");
        } else if (!cardType.equalsIgnoreCase(CARD_DINERS)) {
            feeReq.setCardType("");
        } else {
            feeReq.setCardType("DC");
        }
        Headers headers = new Headers();
        headers.setJsessionId(((MBEMainActivity) getActivity()).getJsessionId());
        feeReq.setHeaders(headers);
        ArrayList<ListPaxFare> paxFares = new ArrayList<>();
        // Copies only the type and the encrypted total of each fare, so nothing else from the
        // passenger step goes into the request.
        for (ListPaxFare fare : screen3Res.getAddPaxRes().getListPaxFare()) {
            ListPaxFare paxFare = new ListPaxFare();
            paxFare.setPaxType(fare.getPaxType());
            paxFare.setTotalAmt(RsaKeyHelper.Companion.encryptWithStoredKey(String.valueOf(fare.getTotalAmount())));
            paxFares.add(paxFare);
        }
        feeReq.setListPaxFare(paxFares);
        // The total sent is totalAmount, the sum without any fee.
        feeReq.setTotalFee(RsaKeyHelper.Companion.encryptWithStoredKey(String.valueOf(totalAmount)));
        convenienceFeeReq.setObFeeReq(feeReq);
        // A dialog still up is replaced, so only one is ever showing.
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }
        progressDialog = CircularProgressDialog.newInstance("");
        progressDialog.show(getChildFragmentManager(), PaymentFragment.class.getSimpleName());
        progressDialog.setCancelable(false);
        dataHelper.getConvenienceFee(convenienceFeeCallback, convenienceFeeReq, PaymentFragment.class.getSimpleName());
    }

    /**
     * The restart dialog lives on the activity's fragment manager, so it is dismissed here when
     * this view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
