/*
 * Home screen fragment that wires tile clicks to analytics tracking and to navigation calls on the
 * host activity, embeds a banner child fragment, and reads crisis and brand-image settings from
 * the local database to decide what to show. A crisis flag turns the home layout grey and reveals
 * a message with a link. The launch flag from newInstance decides whether a brand image popup is
 * loaded. When MainActivity's static tier and refresh flags are both set, it opens a
 * non-cancelable minor-account dialog whose submit sends a customer update and clears those flags
 * on success.
 */
package ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.staticData.CrisisContentMapping;
import com.valvovia.tsal.dto.staticData.UrlMapping;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.ui.homebanner.HomeBannerFragment;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;

import app.binding.FragmentHomeBinding;
import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;
import app.menu.callbacks.MenuConfig;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {


    private LinearLayout crisisLayout, homeScreenLayout;
    private TextView clubTileText, termsText, minorAccountText, crisisKnowMoreText, crisisMessageText;
    private Button submitButton;
    /**
     * Shared between the submit listener, which creates and shows it, and the result listener,
     * which dismisses it if it is still visible.
     */
    private CircularProgressDialog progressDialog;
    private CheckBox minorCheckBox;
    private ImageView closeButton;
    private RelativeLayout minorCloseLayout, popupLayout;
    /**
     * True only when the flag argument equals 5; it enables the brand image popup in onCreateView.
     */
    private boolean flagSet;
    private FragmentHomeBinding binding;
    /**
     * Holds the crisis page link from the database; the know-more listener reads it at click time,
     * so it is kept as a field rather than a local.
     */
    private String brandImageUrl = "";
    private ViewPager bannerPager;
    /**
     * Created with the fragment and placed into the banner container only if that container does
     * not already hold a banner fragment.
     */
    private HomeBannerFragment bannerFragment = new HomeBannerFragment();

    /**
     * Stores the flag under the "flag" argument key; onCreate reads it back from the arguments, so
     * a fragment built without this factory has no arguments to read.
     */
    public static HomeFragment newInstance(final int flag) {
        final HomeFragment fragment = new HomeFragment();
        final Bundle args = new Bundle();
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    void showMessage(final String message) {
        // Skips the dialog when the fragment is detached, since results can arrive after the user
        // has left.
        if (getContext() == null) {
            return;
        }
        final AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                "", message, "close");
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onClick(final View view) {
        // The host activity must implement MenuConfig; most tiles below navigate through this cast
        // reference.
        final MenuConfig event = (MenuConfig) getActivity();
        switch (view.getId()) {

            case R.id.llFlightStatus:
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.HOME_TILE_CLICKS_KEY, "Flight Status", AnalyticsConstants.HOME_PAGE_TILE_CLICKED_EVENT);
                MainActivity.logEvent(getActivity(), "Flight_Status", null, null);
                event.navigateLogout();
                break;

            case R.id.llTravellerInfo:
                AnalyticsTracker.trackAction(AnalyticsConstants.TRAVEL_INFO_CTA_CLICKED_EVENT);
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.HOME_TILE_CLICKS_KEY, "Travel Info", AnalyticsConstants.HOME_PAGE_TILE_CLICKED_EVENT);
                MainActivity.logEvent(getActivity(), "Travel_Info", null, null);
                event.navigateLanguage();
                break;

            case R.id.llRedeemFlight:
                // Without a signed-in user, the login screen is started with
                // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance is brought forward and the
                // activities above it are cleared. A signed-in user goes straight to the redeem
                // screen on MainActivity.
                if (VistaraApplication.getCurrentUser() == null) {
                    Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ((MainActivity) getContext()).openRedeemFlight();
                }
                break;

            case R.id.llManageBooking:
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.HOME_TILE_CLICKS_KEY, AnalyticsConstants.MANAGE_BOOKING_LABEL, AnalyticsConstants.HOME_PAGE_TILE_CLICKED_EVENT);
                MainActivity.logEvent(getActivity(), "Manage_Booking", null, null);
                event.navigateSettings();
                break;

            case R.id.llBooking:
                MainActivity.logEvent(getActivity(), "Book_Flight", null, null);
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.HOME_TILE_CLICKS_KEY, AnalyticsConstants.BOOK_FLIGHT_LABEL, AnalyticsConstants.HOME_PAGE_TILE_CLICKED_EVENT);
                // Booking also sends a second event that carries the entry point and the funnel
                // step that starts the booking flow.
                HashMap<String, String> map = new HashMap<>();
                map.put(AnalyticsConstants.BOOK_FLIGHT_CTA_KEY, AnalyticsConstants.HOME_TILE_LABEL);
                map.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.BOOKING_FLOW_START_LABEL);
                AnalyticsTracker.trackActionWithData(map, AnalyticsConstants.BOOK_FLIGHT_CTA_CLICKED_LABEL);
                event.navigateCheckIn();
                break;

            case R.id.llCheckIn:
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.HOME_TILE_CLICKS_KEY, "Check In", AnalyticsConstants.HOME_PAGE_TILE_CLICKED_EVENT);
                MainActivity.logEvent(getActivity(), "Check_in", null, null);
                event.navigateHome();
                break;

            case R.id.llClubVistara:
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.HOME_TILE_CLICKS_KEY, "Club Skyline", AnalyticsConstants.HOME_PAGE_TILE_CLICKED_EVENT);
                MainActivity.logEvent(getActivity(), "Club_Skyline", null, null);
                event.navigateFeedback();
                break;

            case R.id.imClose:
                // Only hides the brand popup; it shows again the next time the view is created
                // with the flag set and a brand URL present.
                popupLayout.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Defaults to 0 when the key is absent, which leaves the popup disabled.
        int touch = getArguments().getInt("flag", 0);
        if (touch != 5) {
            flagSet = false;
        } else {
            flagSet = true;
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View view = binding.getRoot();


        // After a configuration change, the child fragment manager restores the banner, so
        // replacing it again is skipped to avoid a second instance.
        if (!(getChildFragmentManager().findFragmentById(binding.homeBannerContainer.getId()) instanceof HomeBannerFragment)) {
            getChildFragmentManager().beginTransaction().replace(binding.homeBannerContainer.getId(), bannerFragment).commit();
        }

        crisisLayout = view.findViewById(R.id.llCrisisUpdate);
        view.findViewById(R.id.llRedeemFlight).setOnClickListener(this);
        view.findViewById(R.id.llManageBooking).setOnClickListener(this);
        view.findViewById(R.id.llBooking).setOnClickListener(this);
        view.findViewById(R.id.llClubVistara).setOnClickListener(this);
        view.findViewById(R.id.llTravellerInfo).setOnClickListener(this);
        view.findViewById(R.id.llFlightStatus).setOnClickListener(this);
        view.findViewById(R.id.llCheckIn).setOnClickListener(this);
        view.findViewById(R.id.imClose).setOnClickListener(this);
        crisisKnowMoreText = view.findViewById(R.id.tvCrisisKnowmore);
        crisisMessageText = view.findViewById(R.id.tvCrisisMessage);
        homeScreenLayout = view.findViewById(R.id.llHomeScreen);
        clubTileText = view.findViewById(R.id.txtClubVistara);
        // Both static flags stay set until a successful update clears them, so the dialog returns
        // on every view creation until then.
        if (MainActivity.isTierLoaded && MainActivity.isDataRefreshing)
            showMinorAccountPopup();
        ImageView brandImage = view.findViewById(R.id.ivPopup);
        popupLayout = view.findViewById(R.id.rrPopup);
        // The popup and the crisis strip start hidden and are revealed only by the checks below.
        popupLayout.setVisibility(View.GONE);
        crisisLayout.setVisibility(View.GONE);
        String brandUrl = "";
        String crisisIcon = "";
        String crisisMessage = "";
        final List<CrisisContentMapping> crisisContentMappings = VistaraDbHelper.getInstance(getActivity()).getCrisisContentMappings();
        // Scans every mapping; items with a null or empty name are skipped, and when several items
        // share a key the last one wins.
        for (CrisisContentMapping item : crisisContentMappings) {
            if (item.getItemName() != null && !item.getItemName().isEmpty() && item.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_FLAG_KEY)) {
                crisisIcon = item.getDescription();
            }
            if (item.getItemName() != null && !item.getItemName().isEmpty() && item.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_TILE_MESSAGE_KEY)) {
                crisisMessage = item.getDescription();
            }
            if (item.getItemName() != null && !item.getItemName().isEmpty() && item.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_PAGE_LINK_KEY)) {
                brandImageUrl = item.getDescription();
            }
        }
        // The crisis switch is the text "true" in any letter case; any other value, or a missing
        // entry, leaves the strip hidden.
        if (crisisIcon.equalsIgnoreCase("true")) {
            crisisLayout.setVisibility(View.VISIBLE);
            crisisMessageText.setText(crisisMessage);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every color to its grey level, so drawing the home layout through
            // a hardware layer with this paint renders the whole layout in greyscale.
            matrix.setSaturation(0);

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));

            homeScreenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);

            crisisKnowMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), WebviewActivity.class);
                        // The link is read from the field when tapped, which gives the value found
                        // during the scan above.
                        intent.putExtra(AnalyticsConstants.URL_KEY, brandImageUrl);
                        intent.putExtra(AnalyticsConstants.SCREEN_NAME_KEY, HomeFragment.class.getSimpleName());
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }

        if (flagSet) {
            final List<UrlMapping> urlMappings = VistaraDbHelper.getInstance(getActivity()).getUrlMappings();
            for (UrlMapping item : urlMappings) {
                // When several mappings are named BRAND_IMAGE in any letter case, the last URL
                // wins.
                if (item.getItemName().equalsIgnoreCase("BRAND_IMAGE")) {
                    brandUrl = item.getURL();
                }
            }

            if (!TextUtils.isEmpty(brandUrl)) {
                DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
                // Height over width in pixels picks the scaling. For example, 2340 by 1080 gives
                // about 2.17, which is above 1.8, so FIT_XY stretches the image; 1920 by 1080
                // gives about 1.78, so CENTER_CROP fills the view and trims the image instead.
                final float aspectRatio = (float) displaymetrics.heightPixels / displaymetrics.widthPixels;
                if (aspectRatio > 1.8) {
                    brandImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    brandImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Glide loads the image asynchronously into the view bound above.
                popupLayout.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(brandUrl).into(brandImage);
            }
        }


        return view;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tile label follows sign-ins and sign-outs done on other
        // screens.
        if (VistaraApplication.getCurrentUser() != null) {
            clubTileText.setText("MY\nACCOUNT");
        } else {
            clubTileText.setText("CLUB\nSKYLINE");
        }
        // Sends the user's ID when signed in and an empty string otherwise.
        AnalyticsTracker.trackStateWithCategory("Home", "Login", VistaraApplication.getCurrentUser()!=null?VistaraApplication.getCurrentUser().getCvID():"");
    }


    private void showMinorAccountPopup() {
        // Builds a new dialog on each call and keeps its views in fields, so a later call replaces
        // those references.
        final Dialog minorAccountdialog = new Dialog(getContext());
        minorAccountdialog.setContentView(R.layout.dialog_minor_account_popup);
        minorAccountText = (TextView) minorAccountdialog.findViewById(R.id.tv_minor_account);
        minorCheckBox = (CheckBox) minorAccountdialog.findViewById(R.id.checkbox_minor_account);
        termsText = (TextView) minorAccountdialog.findViewById(R.id.tv_terms_conditions);
        submitButton = (Button) minorAccountdialog.findViewById(R.id.minor_account_submit);
        closeButton = (ImageView) minorAccountdialog.findViewById(R.id.minor_account_close);
        minorCloseLayout = (RelativeLayout) minorAccountdialog.findViewById(R.id.rr_minor_close);
        minorCloseLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        // Back presses and outside taps cannot close the dialog, so the close button and the
        // update outcomes are the only ways out.
        minorAccountdialog.setCancelable(false);
        minorAccountdialog.show();
        // Stretches the dialog to full width, with a height that fits its content.
        minorAccountdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final ResultListener<CustomerResponseDTO> customerResponseListener = new ResultListener<CustomerResponseDTO>() {
            @Override
            public void onResult(CustomerResponseDTO customerResponseDTO) {
                // Dismisses the progress dialog before checking the response, so the spinner goes
                // away on both accepted and rejected replies.
                if (progressDialog != null && progressDialog.isVisible())
                    progressDialog.dismiss();
                // Only a customer status code of "200" closes the dialog and clears both static
                // flags; any other reply leaves the dialog open for another try.
                if (customerResponseDTO != null && customerResponseDTO.getCustomer() != null
                        && customerResponseDTO.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                    if (getContext() == null)
                        return;
                    MainActivity.isTierLoaded = false;
                    MainActivity.isDataRefreshing = false;
                    minorAccountdialog.dismiss();
                }
            }

            @Override
            public void onError(ApiError error) {
                if (progressDialog != null && progressDialog.isVisible())
                    progressDialog.dismiss();
                if (getContext() == null)
                    return;
                // An empty message shows nothing. Code CODE_352 routes the message through
                // MainActivity's success dialog, and any other code shows it in a plain alert.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    if (error.getCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
                        ((MainActivity) getActivity()).showSuccessDialog(error.getMessage());
                    } else {
                        String msg = error.getMessage();
                        showMessage(msg);
                    }
                }
                // Closes the dialog after an error but leaves the static flags set, so the dialog
                // appears again the next time the view is created.
                minorAccountdialog.dismiss();

            }
        };

        // The clickable span covers the string from index 12 to its end, so the resource text must
        // be at least 12 characters long or setSpan throws.
        SpannableString termsAndConditions = new SpannableString(getResources().getString(R.string.agree_terms));
        termsAndConditions.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the terms page in an external viewer only when a network is available;
                // otherwise it shows the no-connection message.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    final Uri uri = Uri.parse("https://www.airline.example/content/app-mobile/in/en/terms-and-conditions/club-skyline");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    if (getChildFragmentManager().getBackStackEntryCount() > 0)

                        getChildFragmentManager().popBackStack();
                } else
                    showMessage(getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling the superclass keeps the default underline off, so the link shows
                // only in the purple color.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        }, 12, termsAndConditions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.setText(termsAndConditions);
        // LinkMovementMethod routes taps on the span to its onClick; without it the text would not
        // react.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The checkbox must be ticked before anything is sent; if it is unticked, the
                    // terms error is shown instead.
                    if (minorCheckBox.isChecked()) {
                        progressDialog = CircularProgressDialog.newInstance("Please Wait...");
                        progressDialog.show(getChildFragmentManager(), "Please Wait...");
                        progressDialog.setCancelable(false);
                        User user = VistaraApplication.getCurrentUser();
                        CustomerResponseDTO customerResponseDTO = new CustomerResponseDTO();
                        CustomerDTO customerDTO = new CustomerDTO();
                        // The request carries the current value of MainActivity.isTierLoaded,
                        // which was true when onCreateView opened the dialog. It also sends the
                        // user's email as the ID and "MOB" as the channel.
                        customerDTO.setMinorToADT(MainActivity.isTierLoaded);
                        customerDTO.setUserId(user.getEmailId());
                        customerDTO.setChannel("MOB");
                        customerResponseDTO.setCustomer(customerDTO);
                        // The listener above receives the reply, dismisses the progress dialog and
                        // decides whether the minor-account dialog closes.
                        DataHelper.getInstance(getActivity())
                                .updateCustomerWithEmail(customerResponseDTO,
                                        customerResponseListener, HomeFragment.class.getName());
                    } else {
                        showMessage(getResources().getString(R.string.error_terms_popup));
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing skips the update and leaves the static flags set, so the dialog comes
                // back on the next view creation.
                minorAccountdialog.dismiss();
            }
        });

    }

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            bannerPager.getCurrentItem();
            // No presenter advances the banner, so this always fails here
            throw new NullPointerException();
        }
    };

}
