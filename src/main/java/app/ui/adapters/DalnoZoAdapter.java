/*
 * Lists retro-claim legs with an input for each leg's boarding sequence number, and writes the
 * typed numbers into DalnoZoFragment.DalnoZoCompanion's claim list. The constructor rebuilds that
 * shared list from the given legs, so it stays index-aligned with this adapter's own list. Binding
 * reads a value back from it, and each holder's text watcher writes edits to the same index.
 * Creating another adapter therefore wipes numbers already typed.
 */
package app.ui.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.DalnoZo;

import java.util.List;

import app.dialog2.DalnoZoFragment;

/**
 * One row per retro-claim leg with a box for its boarding sequence number. The typed number is
 * kept as originName of the leg's entry in the sequence dialog's shared claim list.
 */
public class DalnoZoAdapter extends RecyclerView.Adapter<DalnoZoAdapter.ViewHolder> {

    private final List<DalnoZo> claims;
    private final LayoutInflater inflater;

    public DalnoZoAdapter(Activity activity, List<DalnoZo> claims) {
        this.claims = claims;
        inflater = LayoutInflater.from(activity);
        // The shared list starts with one entry per leg and no sequence number typed yet.
        List<DalnoZo> claimList = DalnoZoFragment.DalnoZoCompanion.getClaimList();
        // Cleared first so that entries from an earlier adapter cannot shift positions; index i of
        // the shared list must match index i of claims.
        claimList.clear();
        for (DalnoZo claim : claims) {
            claimList.add(new DalnoZo(claim.getDestination(), claim.getFirstName(), claim.getFlightDate(),
                    claim.getFlightNumber(), claim.getIndex(), claim.getLastName(), claim.getOrigin(), ""));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_sequence_number, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DalnoZo claim = claims.get(position);
        holder.legText.setText(claim.getOrigin() + " - " + claim.getDestination() + "  " + claim.getFlightNumber()
                + "  " + claim.getFlightDate());
        // Restores the typed number when a row is rebound; setText also fires the watcher, which
        // writes the same value back to the same index.
        holder.seqNumEdit.setText(DalnoZoFragment.DalnoZoCompanion.getClaimList().get(position).getOriginName());
    }

    @Override
    public int getItemCount() {
        return claims.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView legText;
        EditText seqNumEdit;

        ViewHolder(View itemView) {
            super(itemView);
            legText = itemView.findViewById(R.id.tv_seq_num_leg);
            seqNumEdit = itemView.findViewById(R.id.et_seq_num);
            // The watcher is attached once per holder, not on each bind, so rebinding never stacks
            // listeners.
            seqNumEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Read on every change, because a recycled holder serves different legs over
                    // time; NO_POSITION means the holder is not tied to a row, and the edit is
                    // then not stored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        DalnoZoFragment.DalnoZoCompanion.getClaimList().get(position).setOriginName(s.toString());
                    }
                }
            });
        }
    }
}
