/*
 * Shows countries in a RecyclerView, each row reading the phone code followed by the country name
 * in parentheses, and reports taps to an optional listener. The adapter holds the caller's list by
 * reference. setCountries swaps that list and redraws the rows. A tap reads the item at the
 * holder's current adapter position from whichever list is held at that moment.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.models.CountryDetails;

import java.util.List;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.AirportViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Shared by binding and the click handler, since both index into it. It must match what the
     * RecyclerView was last notified about.
     */
    List<CountryDetails> countries;
    OnAirportClickListener listener;

    public AirportAdapter(Context context, List<CountryDetails> countries){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.countries = countries;
    }

    public void setListener(OnAirportClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every row is rebound rather than
     * updated item by item.
     */
    public void setCountries(List<CountryDetails> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public AirportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.stub_airport_list,viewGroup,false);
        AirportViewHolder holder = new AirportViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AirportViewHolder airportViewHolder, int i) {
        CountryDetails country = countries.get(i);
        // For example, phone code "1" with country name "Canada" renders as "1 (Canada)".
        airportViewHolder.titleView.setText(country.getPhoneCode()+" ("+country.getCountryName()+")");
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class AirportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public AirportViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.airport_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap is ignored.
            if (listener != null) {
                listener.onItemClick(v, countries.get(getAdapterPosition()));
            }
        }
    }

    public interface OnAirportClickListener{
        void onItemClick(View view, CountryDetails countryDetails);
    }
}
