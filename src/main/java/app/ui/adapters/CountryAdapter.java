/*
 * RecyclerView adapter that shows each SourceCountryList's name in a row and passes taps to an
 * optional CountryClickListener. The list can be swapped through updateCountries, which redraws
 * every row. The listener field is read at tap time, so a listener set after binding still
 * receives clicks, and with none set a tap does nothing.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.SourceCountryList;

import java.util.List;

/**
 * One row per source country; a tap hands the row's country to the listener.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
	private LayoutInflater inflater;
	/**
	 * Replaced as a whole by updateCountries; it must not be null, because getItemCount reads its
	 * size.
	 */
	List<SourceCountryList> countries;
	private CountryClickListener listener;

	public interface CountryClickListener {
		void onCountryClicked(SourceCountryList country);
	}

	public CountryAdapter(Context context, List<SourceCountryList> countries) {
		inflater = LayoutInflater.from(context);
		this.countries = countries;
	}

	public class CountryViewHolder extends RecyclerView.ViewHolder {
		private TextView name;

		public CountryViewHolder(View v) {
			super(v);
			name = (TextView)v.findViewById(R.id.txtCountryName);
		}
	}

	public void setOnCountryClickListener(CountryClickListener listener) {
		this.listener = listener;
	}

	public void updateCountries(List<SourceCountryList> countries) {
		this.countries = countries;
		// notifyDataSetChanged redraws all rows, since no difference between the old and new list
		// is worked out.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(CountryViewHolder holder, int position) {
		final SourceCountryList country = countries.get(position);
		holder.name.setText(country.getCountryName());
		// A fresh listener is attached on every bind and captures this position's country, so a
		// recycled row reports the country it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCountryClicked(country);
				}
			}
		});
	}

	@Override
	public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CountryViewHolder(inflater.inflate(R.layout.stub_country_list_row, parent, false));
	}

	@Override
	public int getItemCount() {
		return countries.size();
	}
}
