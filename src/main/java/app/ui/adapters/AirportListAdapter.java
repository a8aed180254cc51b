/*
 * Shows a list of Airport objects in a RecyclerView, one stub_airport_list row each.
 * onCreateViewHolder builds an AirportViewHolder, which finds the title and terminal views and
 * registers itself as the row's click handler. onBindViewHolder then fills those views from the
 * airport at that position. A click looks up the airport by the holder's adapter position and
 * passes it, with the clicked view, to the listener set through setClickListener. updateAirports
 * swaps the backing list and redraws every row.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.main.MainActivity;

import java.util.List;

public class AirportListAdapter extends RecyclerView.Adapter<AirportListAdapter.AirportViewHolder> {
	private LayoutInflater inflater;
	/**
	 * May stay null, in which case row clicks do nothing.
	 */
	OnAirportClickListener clickListener;
	List<Airport> airports;
	private Context context;

	public AirportListAdapter(Context context, List<Airport> airports) {
		inflater = LayoutInflater.from(context);
		this.airports = airports;
		this.context = context;
	}

	public void setClickListener(OnAirportClickListener listener) {
		this.clickListener = listener;
	}

	public class AirportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private TextView titleView;
		private TextView terminalView;
		
		public AirportViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView)itemView.findViewById(R.id.airport_title);
			terminalView = (TextView)itemView.findViewById(R.id.airport_terminal);
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			if(clickListener != null){
				clickListener.onAirportClick(v, airports.get(getAdapterPosition()));
			}
		}			
	}
	
	public void updateAirports(List<Airport> airports) {
		// Stores the new list by reference; notifyDataSetChanged rebinds every visible row because
		// no per-item change is known.
		this.airports = airports;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(AirportViewHolder holder, int position) {
		Airport airport = airports.get(position);
		if(airport != null) {
			// A missing name or code becomes an empty string, so a name of "Delhi" with a null
			// code shows "Delhi ()".
			String airportName = (airport.getAirportName()!=null?airport.getAirportName():"");
			String airportCode = (airport.getAirportCode()!=null?airport.getAirportCode():"");
			holder.titleView.setText(airportName + " (" + airportCode + ")");
			String airportTerminal = "";
			// The static MainActivity.isLogoutPending flag picks the terminal text:
			// originAirportName when set, destAirportName otherwise. Both branches keep the
			// terminal line visible.
			if(MainActivity.isLogoutPending) {
				holder.terminalView.setVisibility(View.VISIBLE);
				airportTerminal = (airport.originAirportName!=null?airport.originAirportName:"");
			} else {
				holder.terminalView.setVisibility(View.VISIBLE);
				airportTerminal = (airport.destAirportName!=null?airport.destAirportName:"");
			}
			holder.terminalView.setText(airportTerminal);
		}
	}

	@Override
	public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.stub_airport_list, parent, false);
		return new AirportViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return airports.size();
	}

	public interface OnAirportClickListener {
		void onAirportClick(View view, Airport airport);
	}
}
