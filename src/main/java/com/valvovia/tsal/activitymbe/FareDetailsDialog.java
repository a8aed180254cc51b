/*
 * Shows one passenger fare's taxes as a list of grey rows, followed by a bold purple total, in a
 * dialog that is not cancelable. newInstance stores the ListPaxFare in the arguments bundle.
 * onCreateView reads it back, keeps its tax list in taxList and calls addTaxRows, which adds one
 * row per tax through addTaxRow and then one total through addTotalRow, all inside taxContainer.
 * The row builders take their context from getDialog(), so they rely on the dialog already
 * existing when onCreateView runs. onResume then stretches the window to full width.
 */
package com.valvovia.tsal.activitymbe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListPaxFare;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.TaxList;

import java.text.DecimalFormat;

import app.dialog2.SafeDialogFragment;

public class FareDetailsDialog extends SafeDialogFragment {

    /**
     * Bundle key under which newInstance stores the serialized fare and onCreateView reads it.
     */
    private static String FARE_KEY = "fare_details";

    private ListPaxFare paxFare;

    private LinearLayout taxContainer;

    /**
     * Set from paxFare in onCreateView; addTaxRows reads labels and amounts from it rather than
     * from its fare parameter.
     */
    private TaxList taxList;

    private View rootView;

    /**
     * The loop count comes from the fare's tax code list, while labels and amounts are read at the
     * same index from taxList's description and value lists, so all three lists must line up. Any
     * exception, such as an index past the end of a shorter list, stops all further rows,
     * including the total.
     */
    private void addTaxRows(ListPaxFare fare) {


        try {
            if(fare!=null && fare.getTaxList() != null) {
                for(int i=0;i<fare.getTaxList().getTaxCode().size();i++){

                    // Tax rows are added only when there is at least one description; the loop
                    // still runs once per tax code either way.
                    if(taxList.getTaxDescription() != null && taxList.getTaxDescription().size()>0) {
                        addTaxRow(taxList.getTaxDescription().get(i), taxList.getTaxValue().get(i), fare.getNoOfPax());
                    }
                }

            }
            // The total is attempted even when there is no tax list. With a null fare, this call
            // throws and the catch drops the total.
            addTotalRow("TOTAL",fare.getTotalTax());
        } catch(Exception e) {
            // Incomplete or malformed fare data leaves the remaining rows out.
        }
    }

    /**
     * Builds one horizontal row: the label has weight 1 and zero width, so it fills the remaining
     * space, and the amount wraps its content at the right edge. The 5-pixel bottom margin
     * separates consecutive tax rows.
     */
    private void addTaxRow(String label, String amt, int noOfPax) {
        Context ctx = getDialog().getContext();
        LinearLayout subLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams subLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subLayoutParam.setMargins(0,0,0,5);
        subLayout.setLayoutParams(subLayoutParam);

        TextView txtLabel = new TextView(ctx);
        txtLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        txtLabel.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        txtLabel.setText(label);
        subLayout.addView(txtLabel);

        TextView txtAmt = new TextView(ctx);
        txtAmt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txtAmt.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        // The amount is prefixed with MBEMainActivity.savedContactState and a space. A non-numeric
        // amount makes formatAmount throw, and that exception ends up in the catch in addTaxRows.
        txtAmt.setText(MBEMainActivity.savedContactState+" "+formatAmount(amt));
        subLayout.addView(txtAmt);

        taxContainer.addView(subLayout);

    }

    /**
     * Only paxFare reaches the fragment, through its arguments. Because the dialog is not
     * cancelable, an outside touch does not close it; back and the close icon do.
     */
    public static FareDetailsDialog newInstance(Context context, ListPaxFare paxFare) {
        final FareDetailsDialog frag = new FareDetailsDialog();
        Bundle args = new Bundle();
        args.putSerializable(FARE_KEY, paxFare);
        frag.setArguments(args);
        frag.setCancelable(false);
        return frag;
    }

    /**
     * Same layout as addTaxRow, but bold purple with a 10-pixel bottom margin. A null total
     * becomes the string "null" through String.valueOf, which Double.valueOf rejects.
     */
    private void addTotalRow(String subTotal, Integer amt) {
        Context ctx = getDialog().getContext();
        LinearLayout subLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams subLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subLayoutParam.setMargins(0,0,0,10);
        subLayout.setLayoutParams(subLayoutParam);

        TextView txtLabel = new TextView(ctx);
        txtLabel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        txtLabel.setTextColor(getResources().getColor(R.color.vistara_purple));
        txtLabel.setTypeface(null, Typeface.BOLD);
        txtLabel.setText(subTotal);
        subLayout.addView(txtLabel);

        TextView txtAmt = new TextView(ctx);
        txtAmt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txtAmt.setTextColor(getResources().getColor(R.color.vistara_purple));
        txtAmt.setTypeface(null, Typeface.BOLD);
        txtAmt.setText(MBEMainActivity.savedContactState+" "+formatAmount(String.valueOf(amt)));
        subLayout.addView(txtAmt);

        taxContainer.addView(subLayout);

    }

    /**
     * DecimalFormat applies only the grouping size after the last comma, which is three here, and
     * keeps no fraction digits, rounding half-even. For example, "1234567" gives "1,234,567" and
     * "1234.5" gives "1,234". Separators follow the default locale.
     */
    public String formatAmount(String amt) {
        DecimalFormat formatter = new DecimalFormat("##,##,##0");
        String yourFormattedString = formatter.format(Double.valueOf(amt));
        return yourFormattedString;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is handled here because the fragment is not cancelable. Allowing state loss means
        // dismissal does not throw after the activity has saved its state.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_mbe_fare_dialog, container, false);
        taxContainer = (LinearLayout)rootView.findViewById(R.id.mbe_dialog_linear_layout);
        // Only when a fare argument is present are the close icon wired and the rows built;
        // otherwise, the bare layout is returned.
        if(getArguments().getSerializable(FARE_KEY) != null) {
            paxFare =  (ListPaxFare) getArguments().getSerializable(FARE_KEY);
            taxList = paxFare.getTaxList();

            final ImageView closeIV = (ImageView) rootView.findViewById(R.id.mbe_fare_dialog_cancel);
            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });

            addTaxRows(paxFare);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, making the dialog window full-width and as tall as its content.
        final WindowManager.LayoutParams window = getDialog().getWindow().getAttributes();
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(window);
    }
}
