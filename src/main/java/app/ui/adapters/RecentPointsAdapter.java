/*
 * Lists points activity entries in a ListView, each row showing an underlined description, awarded
 * and redeemed points and a reformatted transaction date. Rows are recycled through a
 * PointsRowHolder kept in the view tag. Tapping a row's detail layout calls showDetailDialog,
 * which shows the current user's CvID and the entry's activity, flight, class, ticket and company
 * details. It also shows an optional nested list of point breakups. Each call reassigns the dialog
 * view fields, so they refer to the dialog opened most recently.
 */
package app.ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.accountSummary.RedemptionActivityList;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentPointsAdapter extends ArrayAdapter<RedemptionActivityList> {

    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    /**
     * Views of the detail dialog, assigned in showDetailDialog each time it runs rather than in
     * the constructor.
     */
    private Button okButton;
    private TextView activityName;
    private TextView activityDate;

    private LinearLayout flightNoLayout;
    private LinearLayout classCodeLayout;
    private LinearLayout activityLayout;
    private LinearLayout ticketNoLayout;
    private LinearLayout breakupLayout;

    private RecyclerView breakupList;
    private TextView flightNo;
    private TextView classCode;
    private TextView activity;
    private TextView ticketNo;
    private TextView company;
    private TextView cvId;

    public RecentPointsAdapter(Context c, List<RedemptionActivityList> orderItems){
        super(c,0,orderItems);
        inflater = LayoutInflater.from(c);
        dateFormat = new SimpleDateFormat("EEE, dd MMM", Locale.US);
    }

    /**
     * Returning false for every position makes the ListView treat no row as selectable. Taps are
     * handled only by the listener set on each row's inner layout in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        // disables item clicks on all rows
        return false;
    }

    /**
     * Parses year-month-day text in which the month may have one digit. It rewrites the date as
     * day, abbreviated month name in the default locale and four-digit year. On a ParseException a
     * warning is logged and an empty string is returned, so the row shows a blank date.
     */
    private String formatDate(String date){
        SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-M-dd");
        SimpleDateFormat outgoingFormat = new SimpleDateFormat("dd MMM yyyy");
        String finalString = "";

        try {
            Date thedate = incomingFormat.parse(date);
            finalString = outgoingFormat.format(thedate);
        } catch (ParseException e) {
            ToastUtils.logWarning("RecentPointsListAdapter","ParseException Occured-->" +e.getMessage());
        }
        return finalString;
    }

    public void showDetailDialog(RedemptionActivityList details) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_transaction_ffp);
        okButton = (Button) dialog.findViewById(R.id.trans_dialog_ok);
        cvId = (TextView) dialog.findViewById(R.id.txtCvId);
        activityName = (TextView) dialog.findViewById(R.id.txtActivityName);
        activityDate = (TextView) dialog.findViewById(R.id.txtActivityDate);
        breakupList = (RecyclerView) dialog.findViewById(R.id.recyclerTransBreakupPoints);
        flightNo = (TextView) dialog.findViewById(R.id.txtFlightNo);
        activity = (TextView) dialog.findViewById(R.id.txtActivity);
        classCode = (TextView) dialog.findViewById(R.id.txtClassCode);
        company = (TextView) dialog.findViewById(R.id.txtCompany);
        ticketNo = (TextView) dialog.findViewById(R.id.txtTicketNo);

        breakupLayout = (LinearLayout) dialog.findViewById(R.id.linearCVBreakUpPoints);
        flightNoLayout = (LinearLayout) dialog.findViewById(R.id.linearFlightNo);
        activityLayout = (LinearLayout) dialog.findViewById(R.id.linearActivity);
        classCodeLayout = (LinearLayout) dialog.findViewById(R.id.linearClassCode);
        ticketNoLayout = (LinearLayout) dialog.findViewById(R.id.linearTicketNo);

        // The dialog is not cancelable, so back presses and outside taps do not close it; the OK
        // button wired at the end dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Sets the window to span the full width, with its height following the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // With no current user, the CvID view is left as the layout defines it.
        if (VistaraApplication.getCurrentUser() == null) {
        } else {
            cvId.setText(VistaraApplication.getCurrentUser().getCvID());
        }

        // An activity equal to the literal " - " counts as absent, and then the title shows only
        // the definition. The same test hides the activity row below. Otherwise the activity is
        // appended in parentheses: definition "Flight" with activity "ABC" gives "Flight(ABC)".
        if(details.getActivity()!=null && !details.getActivity().equals(" - ")) {
            activityName.setText(details.getDefinition() + "(" + details.getActivity() + ")");
        } else {
            activityName.setText(details.getDefinition());
        }
        activityDate.setText(details.getActivityDate());
        // Each optional row is shown when its value is non-null and hidden otherwise. The flight,
        // class and ticket checks test only for null, so an empty string still shows its row.
        if (details.getFlightNumber() != null) {
            flightNoLayout.setVisibility(View.VISIBLE);
            flightNo.setText(details.getFlightNumber());
        } else {
            flightNoLayout.setVisibility(View.GONE);
        }
        if (details.getClassCode() != null) {
            classCodeLayout.setVisibility(View.VISIBLE);
            classCode.setText(details.getClassCode());
        } else {
            classCodeLayout.setVisibility(View.GONE);
        }
        if (details.getActivity() != null && !details.getActivity().equals(" - ")) {
            activityLayout.setVisibility(View.VISIBLE);
            activity.setText(details.getActivity());
        } else {
            activityLayout.setVisibility(View.GONE);
        }
        if (details.getTicketnumber() != null) {
            ticketNoLayout.setVisibility(View.VISIBLE);
            ticketNo.setText(details.getTicketnumber());
        } else {
            ticketNoLayout.setVisibility(View.GONE);
        }
        company.setText(details.getCompany());

        // The breakup section appears only for a non-empty detail list. Orientation 1 is
        // LinearLayoutManager.VERTICAL, so breakups stack top to bottom.
        if(details.getActivityDetail()==null || details.getActivityDetail().isEmpty()) {
            breakupLayout.setVisibility(View.GONE);
        } else {
            breakupLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(1);
            breakupList.setLayoutManager(layoutManager);
            PointsBreakUpAdapter adapterTransBreakUpDetails =
                    new PointsBreakUpAdapter(getContext(), details.getActivityDetail());
            breakupList.setAdapter(adapterTransBreakUpDetails);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        PointsRowHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.stub_recent_points_list_row_2,parent,false);
            holder = new PointsRowHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.linearTransactionDetail);
            holder.details = (TextView) view.findViewById(R.id.details);
            holder.points = (TextView) view.findViewById(R.id.points);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.redeemedPoints = (TextView) view.findViewById(R.id.redeemedpoints);

            view.setTag(holder);
        }else{
            holder = (PointsRowHolder) view.getTag();
        }

        // The item is captured as final for the click listener. The listener is replaced on every
        // bind, so a recycled row opens the dialog for the entry it currently shows.
        final RedemptionActivityList item = getItem(position);
        holder.details.setText(item.getDefinition());
        // Wraps the definition in an UnderlineSpan covering its full length, replacing the plain
        // text set on the line before.
        SpannableString content = new SpannableString(item.getDefinition());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.details.setText(content);
        holder.points.setText(item.getAwardPoints());
        holder.date.setText(formatDate(item.getTransactionDate()));
        holder.redeemedPoints.setText(item.getRedeemedPoints());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog(item);
            }
        });
        return view;
    }

    private class PointsRowHolder{
        TextView details;
        TextView points;
        TextView date;
        TextView redeemedPoints;
        LinearLayout layout;
    }
}
