/*
 * Pages a horizontal strip of date buttons for either the outbound or the return itinerary, each
 * button showing a board date and its starting fare. Each page is a third of the pager wide. The
 * strip has one empty placeholder page before the dates and one after, so page p shows date p - 1.
 * selectCurrentDate or selectDate finds the entry matching a day, stores its index in selectedPage
 * and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every page is
 * then rebuilt and the matching button gets the highlighted style.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListDate;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListItinerary;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateScrollPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Index 0 holds the outbound itinerary and index 1 the return one; the outbound flag chooses
     * which is shown.
     */
    private List<ListItinerary> itineraries = new ArrayList<ListItinerary>();
    private List<ListDate> dates;

    LayoutInflater inflater;

    /**
     * Rebuilt by selectDate with the parsed board date of each entry, in list order.
     */
    public List<Date> boardDates;

    /**
     * apiDateFormat parses board dates from the API text, displayDateFormat renders the button
     * label, and compactDateFormat compares two dates by calendar day only.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private boolean outbound = true;
    private int pageIndex = 0;
    /**
     * Index into the date list, not the page; the highlighted page is selectedPage + 1 because of
     * the leading placeholder.
     */
    public int selectedPage = 0;
    private Date startDate;
    private Date endDate;

    public DateScrollPagerAdapter(Context context, List<ListItinerary> itineraries, Date startDate,
                                  Date endDate, boolean outbound) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.itineraries = itineraries;

        this.startDate = startDate;
        this.endDate = endDate;

        this.outbound = outbound;
    }

    @Override
    public float getPageWidth(int position) {
        // Three pages fit across the pager at once.
        return 0.333f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale after notifyDataSetChanged, so instantiateItem runs again and
        // the highlight moves to the new selection.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;

        itemView = inflater.inflate(R.layout.stub_mbe_datescroll_booking_button, container, false);

        // Read again on each page build, so it follows the itinerary chosen by outbound.
        dates = (outbound ? itineraries.get(0) : itineraries.get(1)).getListDate();

        Button button = (Button) itemView.findViewById(R.id.pager_button);

        // Add the page view to the ViewPager
        container.addView(itemView);

        // The first and last pages are empty placeholders
        if (position == 0 || position == dates.size() + 1) {
            button.setText("");

        } else {
            bindButton(button, position);
        }


        // Highlights the page of the selected date, and the extra checks keep the placeholders
        // plain. For example, with 5 dates getCount is 7, and selectedPage 2 highlights page 3.
        if (position == selectedPage + 1 && selectedPage + 1 != 0 && selectedPage + 1 != getCount() - 1) {
            button.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);
            button.setTextColor(context.getResources().getColor(R.color.vistara_purple));
        }

        return itemView;
    }

    private void bindButton(Button button, int position) {
        // position - 1 undoes the offset of the leading placeholder.
        ListDate date = dates.get(position - 1);

        Date date2 = null;
        try {
            date2 = apiDateFormat.parse(date.getBoardDate());
        } catch (ParseException e) {
            ToastUtils.logWarning("MBEDateScrollViewPager", "ParseException Occured-->" + e.getMessage());
        }
        // If parsing failed, the raw API text is shown instead of the "dd MMM, EEE" label.
        String d = date2 != null ? displayDateFormat.format(date2) : date.getBoardDate();
        // The fare line is MBEMainActivity.savedContactState, a space, the grouped fare, then "
        // onwards".
        String f = MBEMainActivity.savedContactState + " " + formatFare(date.getStartingFare()) + " onwards";

        SpannableString ssDate = new SpannableString(d + "\n");

        SpannableString ssFare = new SpannableString(f);

        // The date is shown at 0.9 size; the fare, at 0.94 size in grey, is appended after the
        // newline, so the button shows two lines.
        ssDate.setSpan(new RelativeSizeSpan((float) 0.9), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(ssDate);
        ssFare.setSpan(new RelativeSizeSpan((float) 0.94), 0, f.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssFare.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.vistara_text_grey)),
                0, f.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        button.append(ssFare);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((Button) object);
    }

    @Override
    public int getCount() {
        // Number of dates in the chosen itinerary plus the two placeholder pages.
        return outbound ? itineraries.get(0).getListDate().size() + 2 : itineraries.get(1).getListDate().size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((Button) object);
    }

    public String formatFare(Double fare) {
        // DecimalFormat uses only the last grouping interval, three digits here, and shows no
        // decimals, so 1234567.0 formats as "1,234,567".
        return new DecimalFormat("##,##,##0").format(fare);
    }

    public boolean selectCurrentDate() {
        // Matches startDate against the outbound dates or endDate against the return dates.
        Date date = (outbound ? startDate : endDate);
        List<ListDate> listDate = (outbound ? itineraries.get(0).getListDate() : itineraries.get(1).getListDate());
        return selectDate(date, listDate);
    }

    public boolean selectDate(Date date, List<ListDate> listDate) {
        Date date2;
        // Every board date is parsed before the search starts.
        boardDates = new ArrayList<Date>();
        try {
            for (ListDate d : listDate) {
                // A single unparseable board date jumps to the catch, abandoning the search and
                // returning false.
                date2 = apiDateFormat.parse(d.getBoardDate());
                boardDates.add(date2);
            }

            if (date != null) {
                for (int i = 0; i < boardDates.size(); i++) {
                    Date d = boardDates.get(i);

                    // Comparing yyyyMMdd strings ignores the time of day, and the first matching
                    // entry wins.
                    if (d != null && compactDateFormat.format(date).equals(compactDateFormat.format(d))) {
                        selectedPage = i;
                        this.notifyDataSetChanged();
                        return true;
                    }
                }
            }
        } catch (ParseException e) {
            ToastUtils.logWarning("MBEDateScrollViewPagerAdapter", "ParseException Occured-->" + e.getMessage());
        }
        // Returns false when date is null, nothing matches or parsing fails; selectedPage then
        // keeps its previous value.
        return false;
    }
}
