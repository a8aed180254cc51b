/*
 * Shows the signed-in loyalty member's vouchers in a list and lets the user reorder them from a
 * bottom sheet. Once the host activity is created, a voucher request goes out for a valid loyalty
 * user, and the progress dialog stays up until onResult or onError answers. onResult stores the
 * returned list in vouchers and attaches an adapter over it. The sort handlers later reorder that
 * same list with VoucherComparator and refresh the adapter, so sorting always acts on the latest
 * result.
 */
package com.valvovia.tsal.activityclubvistara;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryReq;
import com.valvovia.tsal.dto.accountSummary.VoucherDetailsRes;
import com.valvovia.tsal.dto.accountSummary.Vouchers;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import app.ui.adapters.VoucherAdapter;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MyVouchersFragment extends Fragment implements ResultListener<VoucherDetailsRes> {

    private TextView txtCancel, txtSortbyIssuedNewToOld,
            txtSortbyIssuedOldToNew, txtSortbyExpiryNewToOld, txtSortbyExpiryOldToNew;
    private LinearLayout sortByLayout;
    private LinearLayout statusLayout;
    private TextView noVouchersText;
    private TextView sortByText;
    private RecyclerView vouchersList;
    private BottomSheetDialog bottomSheet;
    private LinearLayoutManager layoutManager;
    private VoucherAdapter adapter;
    private CircularProgressDialog progressDialog;
    private TextView descText;
    private List<Vouchers> vouchers;
    private ImageView filterIcon;
    private ImageView arrowIcon;
    private View bottomSheetView;

    /**
     * Dismisses only while the dialog is showing and the host, cast to ClubVistaraActivity,
     * reports true in its resumed field; otherwise the dialog is left as it is.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isVisible() &&
                ((ClubVistaraActivity) getActivity()).resumed) {
            progressDialog.dismiss();
        }
    }

    /**
     * The non-cancelable dialog is created once and reused, so every load shows the same instance
     * under the tag "progress" in the child fragment manager.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = CircularProgressDialog.newInstance("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    /**
     * A failed load always hides the progress. A message is shown, through the host cast to
     * MainActivity, only when the error has a non-empty message and its code matches
     * DIALOG_ERROR_CODE, ignoring case.
     */
    @Override
    public void onError(ApiError error) {
        dismissProgress();
        if (!TextUtils.isEmpty(error.getMessage()) && error.getCode()
                .equalsIgnoreCase(AnalyticsConstants.DIALOG_ERROR_CODE)) {
            ((MainActivity) getActivity()).showSuccessDialog(error
                    .getMessage());
        }
    }

    @Override
    public void onResult(VoucherDetailsRes result) {
        dismissProgress();
        // The sort handlers later reorder this same list object in place and then call
        // notifyDataSetChanged on the adapter built below.
        vouchers = result.getVoucherDetailsRes().getVouchers();
        // Null and empty lists are handled alike: the list, sort bar and status row are hidden,
        // and only the no-vouchers text is shown.
        if (vouchers == null || vouchers.isEmpty()) {
            vouchersList.setVisibility(View.GONE);
            sortByLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            noVouchersText.setVisibility(View.VISIBLE);
        } else {
            vouchersList.setVisibility(View.VISIBLE);
            sortByLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            noVouchersText.setVisibility(View.GONE);
            // The adapter is built only while the fragment still has a context, so a result that
            // arrives after detachment attaches no new adapter.
            if (getContext() != null) {
                adapter = new VoucherAdapter(getContext(), vouchers);

                vouchersList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The request is sent only for a current user who is a loyalty member and valid. Otherwise
        // no request goes out and no progress dialog is shown.
        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        User user = VistaraApplication.getCurrentUser();
        if (user != null && user.isLoyalty() && user.isValid()) {
            String authToken = user.getAccessToken();
            AccountSummaryReq vouchersReq = new AccountSummaryReq();
            Customer customer = new Customer();
            // The customer is identified by the user's CV id, on channel "MOB", and marked as
            // logged in. The user's access token travels alongside as the auth token.
            customer.setUserId(user.getCvID());
            customer.setChannel("MOB");
            customer.setLoggedIn(true);
            vouchersReq.setCustomer(customer);

            // The answer comes back to onResult or onError on this fragment, and both of them
            // dismiss the progress dialog shown next.
            dataHelper.getVoucherDetails(authToken, vouchersReq, this, "my_vouchers");
            showProgress();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_vouchers, container, false);

        vouchersList = (RecyclerView) v.findViewById(R.id.recyclerMyVouchers);
        sortByText = (TextView) v.findViewById(R.id.txtSortByType);
        sortByLayout = (LinearLayout) v.findViewById(R.id.linearSortByType);
        statusLayout = (LinearLayout) v.findViewById(R.id.linearStatus);
        noVouchersText = (TextView) v.findViewById(R.id.txtNoVouchersFound);
        filterIcon = (ImageView) v.findViewById(R.id.imgSortbyFilter);
        arrowIcon = (ImageView) v.findViewById(R.id.imgSortbyArrow);
        descText = (TextView) v.findViewById(R.id.txtMyVouchersDesc2);

        // A vertical linear layout manager is set here, before any adapter exists, so the list can
        // be laid out as soon as onResult attaches one.
        layoutManager = new LinearLayoutManager(getContext());
        vouchersList.setLayoutManager(layoutManager);

        // Records a screen view for analytics. The user id falls back to an empty string when
        // nobody is signed in.
        AnalyticsTracker.trackStateWithCategory("My Vouchers", "Loyalty Club", VistaraApplication.getCurrentUser() != null ? VistaraApplication.getCurrentUser().getCvID() : "");
        // The first ten characters of the description open the vouchers page
        SpannableString span = new SpannableString(getString(R.string.fragment_my_vouchers_desc2));
        // The span covers indices 0 to 10, with the end excluded. A click opens WebviewActivity
        // with the vouchers page address and a fixed heading, and any exception from starting it
        // is swallowed.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.airline.example/content/airline-mobile/in/en/loyalty-club/tiers-and-benefits/vouchers"));
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "MY VOUCHERS");
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the text color is changed here, so the link takes the purple color
                // resource. The underline comes from the separate UnderlineSpan added next.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), 0, 10, 0);

        descText.setText(span);
        // LinkMovementMethod lets taps reach the ClickableSpan. Without it the link would still
        // render but would not respond to taps.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        filterIcon.setVisibility(View.VISIBLE);

        // Each tap on the sort bar inflates and shows a new bottom sheet and rebinds the option
        // fields to it, so those fields always refer to the sheet that is currently open.
        sortByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetView = getLayoutInflater().inflate(R.layout.my_vouchers_bottom_sheet, null);
                bottomSheet = new BottomSheetDialog(getContext());
                bottomSheet.setContentView(bottomSheetView);
                bottomSheet.show();

                txtCancel = (TextView) bottomSheetView.findViewById(R.id.txtCancel);
                txtSortbyIssuedNewToOld = (TextView) bottomSheetView.findViewById(R.id.txtSortbyIssuedNewToOld);
                txtSortbyIssuedOldToNew = (TextView) bottomSheetView.findViewById(R.id.txtSortbyIssuedOldToNew);
                txtSortbyExpiryNewToOld = (TextView) bottomSheetView.findViewById(R.id.txtSortbyExpiryNewToOld);
                txtSortbyExpiryOldToNew = (TextView) bottomSheetView.findViewById(R.id.txtSortbyExpiryOldToNew);

                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheet.dismiss();
                    }
                });
                // Every option follows the same steps: swap the filter icon for the arrow, label
                // the bar with "Sort by " plus the option's text, sort in place, refresh the
                // adapter, scroll to the top and close the sheet. Issued newest first uses
                // VoucherComparator(true, true).
                txtSortbyIssuedNewToOld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        filterIcon.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        sortByText.setText("Sort by " + txtSortbyIssuedNewToOld.getText().toString());
                        Collections.sort(vouchers, new VoucherComparator(true, true));
                        adapter.notifyDataSetChanged();
                        vouchersList.scrollToPosition(0);
                        bottomSheet.dismiss();
                    }
                });
                // Issued oldest first uses VoucherComparator(true, false), which compares the
                // issue dates in ascending order.
                txtSortbyIssuedOldToNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterIcon.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        sortByText.setText("Sort by " + txtSortbyIssuedOldToNew.getText().toString());
                        Collections.sort(vouchers, new VoucherComparator(true, false));
                        adapter.notifyDataSetChanged();
                        vouchersList.scrollToPosition(0);
                        bottomSheet.dismiss();
                    }
                });
                // Expiry newest first uses VoucherComparator(false, true), which compares getVldTo
                // dates in descending order.
                txtSortbyExpiryNewToOld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterIcon.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        sortByText.setText("Sort by " + txtSortbyExpiryNewToOld.getText().toString());
                        Collections.sort(vouchers, new VoucherComparator(false, true));
                        adapter.notifyDataSetChanged();
                        vouchersList.scrollToPosition(0);
                        bottomSheet.dismiss();
                    }
                });
                // Expiry oldest first uses VoucherComparator(false, false), which compares
                // getVldTo dates in ascending order.
                txtSortbyExpiryOldToNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filterIcon.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        sortByText.setText("Sort by " + txtSortbyExpiryOldToNew.getText().toString());
                        Collections.sort(vouchers, new VoucherComparator(false, false));
                        adapter.notifyDataSetChanged();
                        vouchersList.scrollToPosition(0);
                        bottomSheet.dismiss();
                    }
                });

            }
        });
        return v;
    }

    /**
     * Orders vouchers by issue date (getVldFrm) when byValidFrom is true, and by expiry date
     * (getVldTo) otherwise. Setting descending reverses the order by swapping which voucher's date
     * is compared first.
     */
    class VoucherComparator implements Comparator<Vouchers> {
        /**
         * Parses text as a two-digit day, a three-letter month and a four-digit year.
         * Locale.ENGLISH keeps the month abbreviations independent of the device language.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        boolean byValidFrom;
        boolean descending;

        VoucherComparator(boolean byValidFrom, boolean descending) {
            this.byValidFrom = byValidFrom;
            this.descending = descending;
        }

        /**
         * Worked case for descending: if v1's date is later than v2's,
         * parse(v2).compareTo(parse(v1)) is negative, so v1 sorts ahead of v2 and the newest
         * vouchers come first.
         */
        @Override
        public int compare(Vouchers v1, Vouchers v2) {
            try {
                if (byValidFrom && descending) {
                    return dateFormat.parse(v2.getVldFrm())
                            .compareTo(dateFormat.parse(v1.getVldFrm()));
                } else if (byValidFrom) {
                    return dateFormat.parse(v1.getVldFrm())
                            .compareTo(dateFormat.parse(v2.getVldFrm()));
                } else if (descending) {
                    return dateFormat.parse(v2.getVldTo())
                            .compareTo(dateFormat.parse(v1.getVldTo()));
                } else {
                    return dateFormat.parse(v1.getVldTo())
                            .compareTo(dateFormat.parse(v2.getVldTo()));
                }
            } catch (ParseException e) {
                // If either date fails to parse, the pair is reported as equal and keeps no
                // defined order between them.
                return 0;
            }
        }
    }
}
