/*
 * Builds a seat map by stacking one MBSeatRowLayout per row of the response, and tracks the
 * selected seat's tag. Every row shares seatListener. On a tap, cancel first resets the seat
 * matching the old tag to "F" across all rows. accept then records the new tag and shows it in
 * infoText. The selected tag is static, so it persists across instances until clearSelection is
 * called.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.managebooking.seatMap.response.ListColumnIndex;
import com.valvovia.tsal.dto.managebooking.seatMap.response.ListRow;
import com.valvovia.tsal.utils.ToastUtils;

import app.menu.callbacks.ObjectCallback;

import java.util.List;

public class MBSeatLayout extends LinearLayout {
    private Context context;
    private int defStyle;

    private List<ListRow> rows;
    private LinearLayout rowContainer;

    /**
     * Static, so every seat map shares it; clearSelection resets it.
     */
    private static Object selectedTag;

    private TextView infoText;

    public MBSeatLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        this.defStyle = defStyle;
    }

    /**
     * Only this constructor builds rows; the attribute constructor leaves rows null and adds
     * nothing.
     */
    public MBSeatLayout(Context context, List<ListRow> rows, TextView infoText) {
        super(context);
        this.context = context;
        this.rows = rows;
        this.infoText = infoText;
        initRows();
    }

    /**
     * The row layout receives this result as its business-class flag, which picks a four-seat
     * layout instead of six.
     */
    private boolean hasFourColumns(ListRow row) {
        List<ListColumnIndex> list = row.getListColumnIndex();
        return list.size() == 4;
    }

    private void initRows() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.widget_mb_seat_map_container, this);
        rowContainer = (LinearLayout) view.findViewById(R.id.parentLayout);
        int numberOfRows = rows.size();
        for (int index = 0; index < numberOfRows; index++) {
            // Only the row at index 0 shows the column letters.
            boolean isFirst = (index == 0);
            // Rows with no columns are skipped, but isFirst stays tied to index 0, so if the first
            // row is skipped no row shows labels.
            if(rows.get(index).getListColumnIndex().size()!=0){
                MBSeatRowLayout seatRowLayout = new MBSeatRowLayout(context, hasFourColumns(rows.get(index)), rows.get(index), seatListener, isFirst);
                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rowLayoutParams.setMargins(0, 25, 0, 0);
                if (hasFourColumns(rows.get(index)) && index == 0) {
                    rowLayoutParams.setMargins(0, 25, 0, 0);
                }
                rowContainer.addView(seatRowLayout, rowLayoutParams);
            }
        }
    }

    ObjectCallback seatListener = new ObjectCallback() {
        @Override
        public void accept(Object object) {
            selectedTag = object;
            infoText.setText(object.toString());
        }

        @Override
        public void cancel() {
            if(selectedTag!=null){
                deselectSeatsIn(rowContainer);
            }
        }
    };

    // Resets the currently selected seat back to available.
    private void deselectSeatsIn(ViewGroup view) {
        int childCount = view.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = view.getChildAt(index);
            if (child instanceof MBSeatItem) {
                // Matches by tag, which the row layout sets to row index plus column letter, e.g.
                // "12" and "C" give "12C".
                if(child.getTag().equals(selectedTag)){
                    ToastUtils.logWarning("SeatDebug", "Refresh view Tag id" +child.getTag());
                    ((MBSeatItem) child).setSeatType("F");
                }
            } else if (child instanceof ViewGroup) {
                // Recurses into nested groups because the seats sit inside row layouts, not
                // directly in the container.
                deselectSeatsIn((ViewGroup) child);
            }
        }
    }
    public static void clearSelection(){
        selectedTag = null;
    }
}
