/*
 * Shows ActivityDetail entries as rows of a RecyclerView table. Each row holds the bonus
 * explanation, the miles value in the tier points column and the points value in the CV points
 * column. The constructor's context is not kept; rows are inflated from the parent's context.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.accountSummary.ActivityDetail;

import java.util.List;

public class PointsBreakUpAdapter extends RecyclerView.Adapter<PointsBreakUpAdapter.PointsBreakUpViewHolder> {
    /**
     * Held by reference, not copied; getItemCount reads its size on each call.
     */
    private List<ActivityDetail> details;

    public PointsBreakUpAdapter(Context context, List<ActivityDetail> details) {
        this.details = details;
    }

    @Override
    public void onBindViewHolder(PointsBreakUpAdapter.PointsBreakUpViewHolder holder, int position) {
        holder.description.setText(details.get(position).getBonusExplanation());
        holder.tierPoints.setText(details.get(position).getMiles());
        holder.cvPoints.setText(details.get(position).getPoints());
    }

    @Override
    public PointsBreakUpAdapter.PointsBreakUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.view_cv_points_break_up_table, parent, false);
        return new PointsBreakUpAdapter.PointsBreakUpViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * A static holder, so it keeps no reference to the adapter; it finds its three cells once per
     * inflated row.
     */
    public static class PointsBreakUpViewHolder extends RecyclerView.ViewHolder {
        public TextView description, tierPoints, cvPoints;

        public PointsBreakUpViewHolder(View itemView) {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.txtDescBreakUp);
            tierPoints = (TextView) itemView.findViewById(R.id.txtTierPointsBreakUp);
            cvPoints = (TextView) itemView.findViewById(R.id.txtCvPointsBreakUp);
        }
    }
}
