/*
 * Shows a loyalty account summary: the member's name, member number, total miles and a list of
 * redemption activity. On first creation it sends a summary request for the current user through
 * DataHelper with this fragment as listener, so onResult fills the views, updates the user's miles
 * and tier and records an analytics state, while onError empties the failed request's parameters
 * and shows a message. Because the instance is retained, a later re-creation rebuilds the views
 * from the cached accountSummary without a new request. The edit-profile button fetches the full
 * profile, merges it into the current user and then opens EditProfileFragment. Dismissals and
 * messages that arrive while the host activity is not resumed are deferred through pendingDismiss
 * and pendingMessage and replayed in onResume.
 */
package com.valvovia.tsal.activityclubvistara;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.EnrollMemberDTO;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryCustomer;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryReq;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;

import app.ui.adapters.RecentPointsAdapter;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;
import requests.RequestData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class AccountSummaryFragment extends Fragment implements ResultListener<AccountSummaryRes> {

    private TextView userNameView, ffpNumberView, pointsView, indicatorView;
    private RecentPointsAdapter activityAdapter;
    private ListView recentPointsList;
    private ImageView editProfileButton;
    private View listHeading;
    private CircularProgressDialog progressDialog;
    /**
     * initialized stops a second summary request while the retained instance lives; pendingDismiss
     * records that the progress dialog must be dismissed once the host resumes.
     */
    private boolean initialized = false, pendingDismiss = false;
    /**
     * Last successful summary response, kept so a re-created view can be refilled without calling
     * the service again.
     */
    private AccountSummaryRes accountSummary;
    /**
     * Error message received while the host was not resumed; onResume shows it once and clears it.
     */
    private String pendingMessage = null;

    /**
     * Dismisses the progress dialog only when it is visible and the host ClubVistaraActivity is
     * resumed; if the host is not resumed it sets pendingDismiss so onResume does the dismissal.
     * When the host is resumed but the dialog is not visible nothing happens. The host must be a
     * ClubVistaraActivity or the cast fails.
     */
    private void updateProgressState() {
        if (progressDialog != null && progressDialog.isVisible() && ((ClubVistaraActivity) getActivity()).resumed) {
            progressDialog.dismiss();
        }
        if (!((ClubVistaraActivity) getActivity()).resumed) {
            pendingDismiss = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared clubVistaraVisible flag forces a fresh request by resetting initialized; it
        // is cleared again below so it forces only one reload.
        if (ClubVistaraActivity.clubVistaraVisible)
            initialized = false;


        // A fresh request is made only on a first creation with no saved state; otherwise the
        // cached response is reused.
        if (savedInstanceState == null && !initialized) {
            initialized = true;
            ClubVistaraActivity.clubVistaraVisible = false;
            DataHelper dataHelper = DataHelper.getInstance(getActivity());

            User user = VistaraApplication.getCurrentUser();

            if (user != null) {
                // Only valid loyalty users get a request; for anyone else the views keep their
                // inflated contents.
                if (user.isValid() && user.isLoyalty()) {
                    String ffpNumber = user.getFfpNumber();
                    String authToken = user.getAccessToken();

                    AccountSummaryReq req = new AccountSummaryReq();
                    Customer customer = new Customer();

                    customer.setUserId(user.getCvID());
                    customer.setStartDate(user.getStartDate());
                    Calendar now = Calendar.getInstance();
                    // The range ends at the current day in yyyy-MM-dd form; Locale.US keeps the
                    // digits ASCII whatever the device locale is.
                    customer.setEndDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()));
                    customer.setChannel("MOB");
                    req.setCustomer(customer);

                    // The tag "account_summary" labels the request, and passing this fragment
                    // routes the reply to onResult or onError.
                    dataHelper.getAccountSummary(authToken, req, this, "account_summary");
                    showProgress();

                    // The member number is shown at once from the stored user; the name and miles
                    // wait for the response.
                    ffpNumberView.setText(ffpNumber);
                }
            }
        }else {
            // Reached after re-creation of the retained instance, whose fields still hold the
            // earlier response while the views were re-bound in onCreateView.
            if (accountSummary != null && accountSummary.getCustomer() != null) {
                AccountSummaryCustomer customer = accountSummary.getCustomer();
                User user = VistaraApplication.getCurrentUser();
                if (user != null) {
                    userNameView.setText(VistaraApplication.getCurrentUser().getNameOnCard());
                    if (user.getFfpNumber() != null) {
                        ffpNumberView.setText(user.getFfpNumber());
                    }
                }
                // Assumes the account details block is present whenever the customer is.
                pointsView.setText(customer.getAccountDetails().getTotalMiles());

                if (customer.getRedemptionActivityList() != null) {
                    activityAdapter = new RecentPointsAdapter(getActivity(), customer.getRedemptionActivityList());
                } else {
                    // An empty adapter is used when the response carried no activity list, so the
                    // ListView never keeps a stale adapter.
                    activityAdapter = new RecentPointsAdapter(getActivity(), new ArrayList<>());
                }
                recentPointsList.setAdapter(activityAdapter);
            }
            // Only a non-null list of size zero shows the empty indicator; a null list or no
            // cached summary falls to the other branch and shows the list and heading.
            if (accountSummary != null && accountSummary.getCustomer().getRedemptionActivityList() != null && accountSummary.getCustomer().getRedemptionActivityList().size() < 1) {
                indicatorView.setVisibility(View.VISIBLE);
                listHeading.setVisibility(View.GONE);
                recentPointsList.setVisibility(View.GONE);
            } else {
                indicatorView.setVisibility(View.GONE);
                recentPointsList.setVisibility(View.VISIBLE);
                listHeading.setVisibility(View.VISIBLE);
            }

        }
        // The edit listener is attached on every path, including for users who got no summary
        // request.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking connectivity first avoids starting the profile request and its progress
                // dialog when offline; the user gets an error dialog instead.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    fetchProfile(createProfileRequest());
                } else {
                    NetworkUtils.showErrorDialog(getChildFragmentManager(), "Please check your internet connection");
                }
            }
        });
    }

    @Override
    public void onError(ApiError apiError) {
        // Closes or schedules closing of the spinner before any message dialog is shown.
        updateProgressState();
        RequestData requestData = apiError.getRequest().requestData;

        // empty the failed request's map
        if (requestData != null) {
            Map<String, String> params = requestData.params;
            // Entries are removed through the iterator itself, so removing while iterating does
            // not throw ConcurrentModificationException.
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                iterator.remove();
            }

        }

        // A message is shown only when the error carries non-empty text; error code 352 goes to
        // the host's success dialog, which requires the host to be a MainActivity.
        if (!TextUtils.isEmpty(apiError.getErrorMessage())) {
            if(apiError.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                ((MainActivity) getActivity()).showSuccessDialog(apiError.getErrorMessage());
            }else {
                showMessageDialog(apiError.getErrorMessage());
            }
        }
    }

    @Override
    public void onResult(AccountSummaryRes accountSummaryRes) {

        updateProgressState();

        // Success means the customer block reports status "200", compared ignoring case.
        if (accountSummaryRes != null && accountSummaryRes.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
            AccountSummaryCustomer customer = accountSummaryRes.getCustomer();
            if (VistaraApplication.getCurrentUser() != null) {
                userNameView.setText(VistaraApplication.getCurrentUser().getNameOnCard());
            }
            pointsView.setText(customer.getAccountDetails().getTotalMiles());
            User user = VistaraApplication.getCurrentUser();
            if (user != null) {
                user.setTotalMiles(customer.getAccountDetails().getTotalMiles());
                // Short tier codes from the service become display names, for example "gld" gives
                // "GOLD" and "slv" gives "SILVER"; the rest are upper-cased, such as "tgold" to
                // "TGOLD", and any unmatched code is stored as received.
                String tier = customer.getAccountDetails().getCardType();
                if (tier.equalsIgnoreCase("gld")) {
                    tier = "GOLD";
                } else if (tier.equalsIgnoreCase("slv")) {
                    tier = "SILVER";
                } else if (tier.equalsIgnoreCase("tslv")) {
                    tier = "TSLV";
                } else if (tier.equalsIgnoreCase("tgold")) {
                    tier = "TGOLD";
                } else if (tier.equalsIgnoreCase("spcl1")) {
                    tier = "SPCL1";
                } else if (tier.equalsIgnoreCase("spcl")) {
                    tier = "SPCL";
                }
                user.setCurrentTier(tier);
            }

            if (user != null) {
                // Sends the user's CV id, points and the tier just set as one analytics state
                // under the dashboard-load label.
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put(AnalyticsConstants.CV_ID_KEY, user.getCvID());
                dataMap.put(AnalyticsConstants.CV_POINTS_KEY, user.getTotalPoints());
                dataMap.put(AnalyticsConstants.CURRENT_TIER_KEY, user.getCurrentTier());
                AnalyticsTracker.trackStateWithData(dataMap, AnalyticsConstants.CV_DASHBOARD_LOADS_LABEL);
            }
            // Writes the updated user back as the application's current user.
            VistaraApplication.setCurrentUser(user);
            activityAdapter = new RecentPointsAdapter(getActivity(), customer.getRedemptionActivityList() != null ? customer.getRedemptionActivityList() : new ArrayList<>());
            // Cached so the restore path in onActivityCreated can refill the views after
            // re-creation.
            accountSummary = accountSummaryRes;

            // Same empty-list rule as the restore path: only an empty non-null list hides the list
            // and heading.
            if (accountSummaryRes.getCustomer().getRedemptionActivityList() != null && accountSummaryRes.getCustomer().getRedemptionActivityList().size() < 1) {
                indicatorView.setVisibility(View.VISIBLE);
                recentPointsList.setVisibility(View.GONE);
                listHeading.setVisibility(View.GONE);

            } else {
                indicatorView.setVisibility(View.GONE);
                recentPointsList.setVisibility(View.VISIBLE);
                listHeading.setVisibility(View.VISIBLE);

            }

            recentPointsList.setAdapter(activityAdapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_ffp_fragment, container, false);

        bindViews(v);
        // Retaining the instance keeps accountSummary, initialized and progressDialog across
        // configuration changes, which is what lets onActivityCreated take its restore branch.
        setRetainInstance(true);

        return v;
    }

    private void bindViews(View v) {
        userNameView = (TextView) v.findViewById(R.id.ecard_user_name_2);
        ffpNumberView = (TextView) v.findViewById(R.id.ffp_number_2);
        // Making the member number selectable lets the user copy it.
        ffpNumberView.setTextIsSelectable(true);
        pointsView = (TextView) v.findViewById(R.id.points_2);
        indicatorView = (TextView) v.findViewById(R.id.account_summary_text_indicator_2);
        recentPointsList = (ListView) v.findViewById(R.id.list_recent_points_2);
        editProfileButton = (ImageView) v.findViewById(R.id.fragment_account_summary_editprofile_2);
        listHeading = v.findViewById(R.id.listview_heading);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = VistaraApplication.getCurrentUser();
        // Tracks a screen view on every resume, with an empty id when no user or CV id is present.
        AnalyticsTracker.trackStateWithCategory("Account Summary", "Club Vistara", user != null && user.getCvID() != null ? user.getCvID() : "");
        // Completes a dismissal that was deferred because the host was paused when the response
        // arrived.
        if(pendingDismiss && ((ClubVistaraActivity)getActivity()).resumed) {
            progressDialog.dismiss();
            pendingDismiss = false;
        }
        // Replays an error message that arrived while paused, then clears it so it shows only
        // once.
        if(pendingMessage != null){
            showMessageDialog(pendingMessage);
            pendingMessage = null;
        }
    }

    /**
     * Reuses the existing dialog if there is one; it is not cancelable, so the user waits for the
     * summary response.
     */
    private void showProgress() {

        if (progressDialog == null) {
            progressDialog = CircularProgressDialog.newInstance("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    /**
     * Replaces progressDialog with a new, cancelable one each time; the request is sent first and
     * the dialog is shown afterwards.
     */
    private void fetchProfile(EnrollMemberDTO enrollMemberDTO) {
        progressDialog = CircularProgressDialog.newInstance("Getting user details...");
        progressDialog.setCancelable(true);
        DataHelper.getInstance(getActivity()).enrollMember(enrollMemberDTO, new ResultListener<CustomerResponseDTO>() {
            @Override
            public void onResult(CustomerResponseDTO customerResponseDTO) {

                // The reply may arrive after the fragment is detached; in that case nothing is
                // touched.
                if(getContext() == null){
                    return;
                }
                // If the user logged out meanwhile, only the spinner is closed and no navigation
                // happens.
                if (VistaraApplication.getCurrentUser() == null) {
                    updateProgressState();
                    return;
                }
                CustomerDTO customerDTO = customerResponseDTO.getCustomer();
                // On status "200" each profile field from the response is copied onto the current
                // user and stored back.
                if (customerDTO != null && "200".equalsIgnoreCase(customerDTO.getStatusCode())) {
                    User user = VistaraApplication.getCurrentUser();
                    user.setContact(customerResponseDTO.getCustomer().getContact());
                    user.setCvProgramSub(customerResponseDTO.getCustomer().isCvProgramSub());
                    user.setLastUpdated(customerResponseDTO.getCustomer().getLastUpdated());
                    user.setPromotionsMarketingSub(customerResponseDTO.getCustomer().isPromotionsMarketingSub());
                    user.setPartnerPromotionsSub(customerResponseDTO.getCustomer().isPartnerPromotionsSub());
                    user.setAddress(customerResponseDTO.getCustomer().getAddress());
                    user.setNationality(customerResponseDTO.getCustomer().getNationality());
                    user.setReferralRegistered(customerResponseDTO.getCustomer().isReferralRegistered());
                    user.setLoggedIn(customerResponseDTO.getCustomer().isLoggedIn());
                    user.setCurrentTier(customerResponseDTO.getCustomer().getCurrentTier());
                    user.setAccountStatus(customerResponseDTO.getCustomer().getAccountStatus());
                    user.setProgramCode(customerResponseDTO.getCustomer().getProgramCode());
                    user.setSeatPreference(customerResponseDTO.getCustomer().getSeatPreference());
                    user.setCommPrefUpdatedOn(customerResponseDTO.getCustomer().getCommPrefUpdatedOn());
                    user.setSqmiPartner(customerResponseDTO.getCustomer().isSqmiPartner());
                    user.setActivationLink(customerResponseDTO.getCustomer().isActivationLink());
                    user.setAtoStatus(customerResponseDTO.getCustomer().isAtoStatus());
                    user.setInactiveLogin(customerResponseDTO.getCustomer().isInactiveLogin());
                    user.setPhoneNumDupFlag(customerResponseDTO.getCustomer().isPhoneNumDupFlag());
                    user.setReferralFFID(customerResponseDTO.getCustomer().getReferralFFID());
                    user.setWhatsappSubscribeFlag(customerResponseDTO.getCustomer().isWhatsappSubscribeFlag());
                    user.setProfile(customerResponseDTO.getCustomer().getProfile());
                    user.setPassportDetails(customerResponseDTO.getCustomer().getPassportDetails());
                    VistaraApplication.setCurrentUser(user);

                } else {
                    Toast.makeText(getActivity(), "Unable to fetch alternate mobile details", Toast.LENGTH_LONG).show();
                }
                // Same dismiss-or-defer rule as updateProgressState, applied inline.
                if(progressDialog!=null && progressDialog.isVisible() && ((ClubVistaraActivity)getActivity()).resumed)
                    progressDialog.dismiss();
                if(!((ClubVistaraActivity)getActivity()).resumed) {
                    pendingDismiss = true;
                }

                // Unless the user has logged out, navigation to the edit screen happens whether or
                // not the profile was refreshed.
                // On failure the toast is shown first.
                AnalyticsTracker.trackAction("Edit_Profile_Clicked");
                EditProfileFragment editProfileFragment = new EditProfileFragment();

                ((ClubVistaraActivity)getActivity()).showFragmentWithBackStack(editProfileFragment , EditProfileFragment.class.getName());

            }

            @Override
            public void onError(ApiError apiError) {
                // Ignores replies that arrive after the fragment has been detached.
                if(getContext() == null){
                    return;
                }
                // Errors without an error code are not handled here.
                if (apiError != null && !TextUtils.isEmpty(apiError.getErrorCode())) {

                    // Code 352 goes to the success dialog; otherwise a message is shown now when
                    // the host is resumed, deferred to onResume when it is not, and a generic
                    // toast is used when there is no message.
                    if(apiError.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)){
                        ((MainActivity) getActivity()).showSuccessDialog(apiError.getErrorMessage());
                    }else if(apiError.getErrorMessage() != null && ((ClubVistaraActivity)getActivity()).resumed){
                        showMessageDialog(apiError.getErrorMessage());
                    }else if(apiError.getErrorMessage() != null && !((ClubVistaraActivity)getActivity()).resumed){
                       pendingMessage = apiError.getErrorMessage();
                    }else{
                        Toast.makeText(getActivity(),"Updation failed, Please try again later",Toast.LENGTH_LONG).show();
                    }

                    // The spinner is closed or its dismissal deferred after the message is chosen.
                    updateProgressState();
                }
            }
        }, "getProfile");
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    /**
     * Does nothing when detached; otherwise shows a single-button alert with an empty title and a
     * "close" button.
     */
    private void showMessageDialog(String message) {
        if(getContext() == null){
            return;
        }
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Builds a profile request holding only the current user's CV id and the "MOB" channel; it
     * needs a logged-in user, because getCurrentUser() is dereferenced directly.
     */
    public EnrollMemberDTO createProfileRequest() {
        CustomerDTO customerDTO = new CustomerDTO();
        EnrollMemberDTO enrollMemberDTO = new EnrollMemberDTO();

        customerDTO.setUserId(VistaraApplication.getCurrentUser().getCvID());
        customerDTO.setChannel("MOB");
        enrollMemberDTO.setCustomer(customerDTO);

        return enrollMemberDTO;

    }
}
