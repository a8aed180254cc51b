/*
 * Lists account vouchers in a RecyclerView, one stub_voucher_list_item row each. The holder finds
 * the status icon and four text fields once per inflated row. onBindViewHolder copies the
 * voucher's description, validity dates and code into those fields and picks the icon from the
 * status text. The list passed in is held without copying, and getItemCount reads its current
 * size.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.accountSummary.Vouchers;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {
	private LayoutInflater inflater;
	List<Vouchers> vouchers;
	/**
	 * Used only to resolve the status icon drawables.
	 */
	private Context context;

	public VoucherAdapter(Context context, List<Vouchers> vouchers) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.vouchers = vouchers;
	}
	
	public class VoucherViewHolder extends RecyclerView.ViewHolder {
		private ImageView statusIcon;
		private TextView code;
		private TextView description;
		private TextView issueDate;
		private TextView expiryDate;
		
		public VoucherViewHolder(View v) {
			super(v);
			statusIcon = (ImageView)v.findViewById(R.id.imgVoucherStatus);
			code = (TextView)v.findViewById(R.id.txtVoucherCode);
			description = (TextView)v.findViewById(R.id.txtVoucherDesc);
			issueDate = (TextView)v.findViewById(R.id.txtIssueDate);
			expiryDate = (TextView)v.findViewById(R.id.txtExpiryDate);
			
		}
	}
	@Override
	public void onBindViewHolder(VoucherViewHolder holder, int position) {
		Vouchers vch = vouchers.get(position);
		holder.description.setText(vch.getAwdDesc());
		// getVldTo fills the expiry field and getVldFrm the issue field, shown as returned with no
		// date formatting.
		holder.expiryDate.setText(vch.getVldTo());
		holder.issueDate.setText(vch.getVldFrm());
		holder.code.setText(vch.getAppCode());
		// The icon is chosen by status text, ignoring case: active, expired or redeemed. Any other
		// status shows no icon. getStsDesc must be non-null.
		if(vch.getStsDesc().equalsIgnoreCase("active")){
			holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_active));
		}else if(vch.getStsDesc().equalsIgnoreCase("expired")){
			holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expired));
		}else if(vch.getStsDesc().equalsIgnoreCase("redeemed")){
			holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_redeemed));
		}else{
			// Clearing the image is needed because holders are recycled; otherwise a reused row
			// would keep the previous voucher's icon.
			holder.statusIcon.setImageDrawable(null);
		}
	}

	@Override
	public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.stub_voucher_list_item, parent, false);
		return new VoucherViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return vouchers.size();
	}
}
