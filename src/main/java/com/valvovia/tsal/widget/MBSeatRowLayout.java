/*
 * Draws one seat-map row from a ListRow: seats A to D when the business-class flag is set,
 * otherwise A to F, with the row number at both ends, an exit container shown or hidden, and
 * column labels on the first row. Each seat gets a tag of row index plus column letter, and a
 * click handler if it is free or selected. onClick tells the shared listener to cancel the
 * previous selection before accepting the tapped seat and marking it "S".
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.managebooking.seatMap.response.ListRow;
import com.valvovia.tsal.utils.ToastUtils;

import app.menu.callbacks.ObjectCallback;

public class MBSeatRowLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private AttributeSet attributeSet;
    private int defStyle;

    private ListRow row;

    /**
     * When true, the four-seat layout is used, and seats E and F and labels 5 and 6 are never
     * bound and stay null.
     */
    private boolean businessClass;

    private LinearLayout columnIdentifier;
    private RelativeLayout exitGateContainer;
    private ImageView exitGateLeft, exitGateRight;
    private TextView rowNumberStart, rowNumberEnd;
    private TextView columnLabel1, columnLabel2, columnLabel3, columnLabel4, columnLabel5, columnLabel6;

    private MBSeatItem seatItemA, seatItemB, seatItemC, seatItemD, seatItemE, seatItemF;

    private ObjectCallback seatListener;
    /**
     * Set only for the first row; it shows the column letter header.
     */
    private boolean showColumns;

    public MBSeatRowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        this.attributeSet = attributeSet;
        this.defStyle = defStyle;
    }

    /**
     * Binding runs inside the constructor, so the listener must be ready before this returns: a
     * seat already marked "S" is reported to it at once.
     */
    public MBSeatRowLayout(Context context, boolean businessClass, ListRow row, ObjectCallback listener, boolean showColumns) {
        super(context);
        this.context = context;
        this.businessClass = businessClass;
        this.row = row;
        this.seatListener = listener;
        this.showColumns = showColumns;
        inflateLayout();
    }

    private void bindViews(View view) {
        columnIdentifier = (LinearLayout) view.findViewById(R.id.seat_column_identifier);
        exitGateContainer = (RelativeLayout) view.findViewById(R.id.rl_exit_gate_container);
        exitGateLeft = (ImageView) view.findViewById(R.id.imgExitGateLeft);
        exitGateRight = (ImageView) view.findViewById(R.id.imgExitGateRight);

        rowNumberStart = (TextView) view.findViewById(R.id.tvRowNumber);
        rowNumberEnd = (TextView) view.findViewById(R.id.tvRowNumberAtEnd);

        columnLabel1 = (TextView) view.findViewById(R.id.seat_column1);
        columnLabel2 = (TextView) view.findViewById(R.id.seat_column2);
        columnLabel3 = (TextView) view.findViewById(R.id.seat_column3);
        columnLabel4 = (TextView) view.findViewById(R.id.seat_column4);

        // The four-seat layout has no fifth or sixth column, so those views are looked up only for
        // six seats.
        if (!businessClass) {
            columnLabel5 = (TextView) view.findViewById(R.id.seat_column5);
            columnLabel6 = (TextView) view.findViewById(R.id.seat_column6);
        }

        seatItemA = (MBSeatItem) view.findViewById(R.id.seatA);
        seatItemB = (MBSeatItem) view.findViewById(R.id.seatB);
        seatItemC = (MBSeatItem) view.findViewById(R.id.seatC);
        seatItemD = (MBSeatItem) view.findViewById(R.id.seatD);
        if (!businessClass) {
            seatItemE = (MBSeatItem) view.findViewById(R.id.seatE);
            seatItemF = (MBSeatItem) view.findViewById(R.id.seatF);
        }
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(businessClass ? R.layout.widget_mb_business_seat_layout : R.layout.widget_mb_premium_economy_seat_layout, this);
        bindViews(view);
        bindRow(row);
    }

    private void bindRow(ListRow row) {
        // The row number is set only when the index is all digits; otherwise both labels keep
        // their layout text.
        if(TextUtils.isDigitsOnly(row.getRowIndex())) {
            rowNumberStart.setText(row.getRowIndex());
            rowNumberEnd.setText(row.getRowIndex());
        }

        if (row.getExitRow())
            exitGateContainer.setVisibility(VISIBLE);
        else
            exitGateContainer.setVisibility(GONE);

        if (showColumns) {
            columnIdentifier.setVisibility(VISIBLE);
            // The column list needs at least four entries, or six without the flag; fewer throws
            // IndexOutOfBoundsException.
            columnLabel1.setText(row.getListColumnIndex().get(0).getIndex());
            columnLabel2.setText(row.getListColumnIndex().get(1).getIndex());
            columnLabel3.setText(row.getListColumnIndex().get(2).getIndex());
            columnLabel4.setText(row.getListColumnIndex().get(3).getIndex());

            if (!businessClass) {
                columnLabel5.setText(row.getListColumnIndex().get(4).getIndex());
                columnLabel6.setText(row.getListColumnIndex().get(5).getIndex());
            }
        }

        // Seats are filled in list order, not by column letter; the tag joins row index and column
        // letter, e.g. "7" and "B" give "7B".
        bindSeat(seatItemA, businessClass, row.getListColumnIndex().get(0).getSeatOccupation(), row.getRowIndex() + row.getListColumnIndex().get(0).getIndex());
        bindSeat(seatItemB, businessClass, row.getListColumnIndex().get(1).getSeatOccupation(), row.getRowIndex() + row.getListColumnIndex().get(1).getIndex());
        bindSeat(seatItemC, businessClass, row.getListColumnIndex().get(2).getSeatOccupation(), row.getRowIndex() + row.getListColumnIndex().get(2).getIndex());
        bindSeat(seatItemD, businessClass, row.getListColumnIndex().get(3).getSeatOccupation(), row.getRowIndex() + row.getListColumnIndex().get(3).getIndex());
        if (!businessClass) {
            bindSeat(seatItemE, businessClass, row.getListColumnIndex().get(4).getSeatOccupation(), row.getRowIndex() + row.getListColumnIndex().get(4).getIndex());
            bindSeat(seatItemF, businessClass, row.getListColumnIndex().get(5).getSeatOccupation(), row.getRowIndex() + row.getListColumnIndex().get(5).getIndex());
        }
    }

    private void bindSeat(MBSeatItem seatItem, boolean businessClass, String type, String tag) {
        seatItem.setSeatType(type);
        // type must not be null here; it is trimmed for the checks below, so "S " still counts as
        // selected.
        type = type.trim();
        seatItem.setTag(tag);
        // A seat already selected in the response is reported during binding, making it the map's
        // current selection.
        if(type.equalsIgnoreCase("S")) seatListener.accept(seatItem.getTag());
        // Only free or selected seats can be tapped.
        if(type.equalsIgnoreCase("F") || type.equalsIgnoreCase("S")) {
            seatItem.setOnClickListener(this);
        } else {
            // Any other code gets no click listener, so those cells ignore taps.
            seatItem.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel runs before accept, so the old tag is still stored when the map searches for the
        // seat to reset to "F". Tapping the selected seat resets it, then marks it "S" again.
        seatListener.cancel();
        // Dispatch is by view id, so each case updates the matching seat of this row.
        switch (v.getId()) {
            case R.id.seatA:
                seatListener.accept(v.getTag());
                seatItemA.setSeatType("S");
                ToastUtils.logWarning("SeatDebug", "Selected Seat" + v.getTag());
                break;
            case R.id.seatB:
                seatListener.accept(v.getTag());
                seatItemB.setSeatType("S");
                ToastUtils.logWarning("SeatDebug", "Selected Seat" + v.getTag());
                break;
            case R.id.seatC:
                seatListener.accept(v.getTag());
                seatItemC.setSeatType("S");
                ToastUtils.logWarning("SeatDebug", "Selected Seat" + v.getTag());
                break;
            case R.id.seatD:
                seatListener.accept(v.getTag());
                seatItemD.setSeatType("S");
                ToastUtils.logWarning("SeatDebug", "Selected Seat" + v.getTag());
                break;
            case R.id.seatE:
                seatListener.accept(v.getTag());
                seatItemE.setSeatType("S");
                ToastUtils.logWarning("SeatDebug", "Selected Seat" + v.getTag());
                break;
            case R.id.seatF:
                seatListener.accept(v.getTag());
                seatItemF.setSeatType("S");
                ToastUtils.logWarning("SeatDebug", "Selected Seat" + v.getTag());
                break;
        }
    }
}
