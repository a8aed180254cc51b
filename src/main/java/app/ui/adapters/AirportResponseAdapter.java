/*
 * Lists response items in a RecyclerView using the same row layout as the country list, and
 * forwards taps to an optional listener. Each row shows the item's phone country code with its
 * description in parentheses. setResponses swaps the backing list and redraws all rows. A tap
 * looks up the item by the holder's current adapter position in the list held at that moment.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.models.ResponseItem;

import java.util.List;

public class AirportResponseAdapter extends RecyclerView.Adapter<AirportResponseAdapter.AirportResponseViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    List<ResponseItem> responses;
    OnAirportResponseClickListener listener;

    public AirportResponseAdapter(Context context, List<ResponseItem> responses){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.responses = responses;
    }

    public void setListener(OnAirportResponseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference and asks for a full rebind of every row.
     */
    public void setResponses(List<ResponseItem> responses) {
        this.responses = responses;
        notifyDataSetChanged();
    }

    @Override
    public AirportResponseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.stub_airport_list,viewGroup,false);
        AirportResponseViewHolder holder = new AirportResponseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AirportResponseViewHolder airportResponseViewHolder, int i) {
        ResponseItem response = responses.get(i);
        // A code of "65" with description "Singapore" renders as "65 (Singapore)".
        airportResponseViewHolder.titleView.setText(response.getPhoneCtryCd()+" ("+response.getCtryDes()+")");
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    public class AirportResponseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public AirportResponseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.airport_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap is ignored. getAdapterPosition gives the row's current
            // position, not the one it had when it was bound.
            if (listener != null) {
                listener.onItemClick(v, responses.get(getAdapterPosition()));
            }
        }
    }

    public interface OnAirportResponseClickListener {
        void onItemClick(View view, ResponseItem response);
    }
}
