/*
 * Shows recent flight searches in a RecyclerView, each row naming origin and destination airports
 * with their codes, the travel dates and an icon for a one-way or round trip. Dates arrive as
 * strings in the format of Screen1BookingSearch.apiDateFormat. They are parsed and then
 * reformatted as day and short month. Taps are forwarded, with the tapped search, to an optional
 * listener.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.mbe.screen1request.RecentSearchDTA;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RecentSearchDTA> recentSearches;
    OnRecentSearchClickListener listener;

    public RecentSearchAdapter(Context context, ArrayList<RecentSearchDTA> recentSearches){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.recentSearches = recentSearches;
    }

    public void setListener(OnRecentSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecentSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.stub_recent_search_list,viewGroup,false);
        RecentSearchViewHolder holder = new RecentSearchViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecentSearchViewHolder recentSearchViewHolder, int i) {
        Date onDate = null;
        Date reDate = null;

        // Airports render as the name followed by the code in parentheses. For example, name
        // "Heathrow" with code "LHR" gives "Heathrow (LHR)".
        recentSearchViewHolder.originView.setText(recentSearches.get(i).getAirtortOrigin().getAirportName()+" ("+recentSearches.get(i).getAirtortOrigin().getAirportCode()+")");
        recentSearchViewHolder.destinationView.setText(recentSearches.get(i).getAirtortDestination().getAirportName()+" ("+recentSearches.get(i).getAirtortDestination().getAirportCode()+")");

        // If parsing fails, the exception is ignored and onDate stays null.
        try {
            onDate = Screen1BookingSearch.apiDateFormat.parse(recentSearches.get(i).getOnwardsDate());
        } catch (ParseException e) {
        }

        // A return date equal to the literal "TESTDATE" marks a one-way search, which shows only
        // the onward date and the one-way icon. Any other value is parsed as the return date. The
        // row then shows the onward day and month, a dash, and the return day and month, with the
        // round-trip icon.
        if(!recentSearches.get(i).getReturnDate().equals("TESTDATE")){
            try {
                reDate = Screen1BookingSearch.apiDateFormat.parse(recentSearches.get(i).getReturnDate());
            } catch (ParseException e) {
            }
            // Day and month are formatted separately with the patterns "dd" and "MMM" and joined
            // by a space. The two dates are separated by two spaces, a dash and two more spaces.
            recentSearchViewHolder.dateView.setText((String) DateFormat.format("dd", onDate)
                    + " " + (String) DateFormat.format("MMM", onDate)+"  -  "+
                    (String) DateFormat.format("dd", reDate) + " "+ (String) DateFormat.format("MMM", reDate));

                recentSearchViewHolder.arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_recentsearch_roundway));
        }else {
            recentSearchViewHolder.dateView.setText((String) DateFormat.format("dd", onDate) + " " + (String) DateFormat.format("MMM", onDate));
            recentSearchViewHolder.arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_recentsearch_oneway));
        }
    }

    @Override
    public int getItemCount() {
        return recentSearches.size();
    }

    public class RecentSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView originView;
        private ImageView arrowView;
        private TextView destinationView;
        private TextView dateView;

        public RecentSearchViewHolder(View itemView) {
            super(itemView);
            originView = (TextView) itemView.findViewById(R.id.recentSearch_origin);
            arrowView = (ImageView) itemView.findViewById(R.id.recentSearch_arrow_img);
            destinationView = (TextView) itemView.findViewById(R.id.recentSearch_destination);
            dateView = (TextView) itemView.findViewById(R.id.recentSearch_date);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition reads the holder's current position in recentSearches, so the
                // listener receives the search the row shows now.
                listener.onItemClick(v, recentSearches.get(getAdapterPosition()));
            }
        }
    }

    public interface OnRecentSearchClickListener {
        void onItemClick(View view, RecentSearchDTA search);
    }
}
