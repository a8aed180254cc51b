/*
 * Lists contact-office entries, each a NewContactUsAdapterPojo carrying a phone number, an email
 * address or both. Row views come from stub_offices_row and are recycled through OfficeViewHolder.
 * A phone longer than one character shows the phone category heading, the number and its label. An
 * email longer than one character then hides the phone parts and shows the email and its label,
 * replacing the heading with the email category unless that equals SplashActivity.EMPTY_TEXT.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitysplash.SplashActivity;
import com.valvovia.tsal.dto.newContactUs.NewContactUsAdapterPojo;

import java.util.List;

public class OfficesAdapter extends ArrayAdapter<NewContactUsAdapterPojo>
{

	private LayoutInflater inflater;
	private @SuppressWarnings("unused") Context context;
	public OfficesAdapter(Context context,List<NewContactUsAdapterPojo> objects) 
	{
		super(context, 0, objects);
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		OfficeViewHolder holder=null;
		if(convertView==null)
		{
			convertView =inflater.inflate(R.layout.stub_offices_row, parent, false);
			holder=new OfficeViewHolder();
			
			// The semibold font is loaded from assets only when a new row view is made, and the
			// heading keeps it when the view is recycled.
			Typeface face=Typeface.createFromAsset(getContext().getAssets(),"fonts/OpenSans-Semibold.ttf");
			
			holder.heading=(TextView)convertView.findViewById(R.id.offices_row_tv_heading);
			holder.heading.setTypeface(face);
			
			holder.phone=(TextView)convertView.findViewById(R.id.offices_row_tv_phone);
			holder.mail=(TextView)convertView.findViewById(R.id.offices_row_tv_mail);
			holder.headingContent=(TextView)convertView.findViewById(R.id.offices_row_tv_heading_content);
			holder.phoneLabel=(TextView)convertView.findViewById(R.id.tv_phone);
			holder.mailLabel=(TextView)convertView.findViewById(R.id.tv_mail);
			
			convertView.setTag(holder);
		} 
		else
		{
			holder=(OfficeViewHolder)convertView.getTag();
		}
		
		NewContactUsAdapterPojo pojoObj=getItem(position);
		
		if(pojoObj!=null){
		
		// Requiring length > 1 treats empty and one-character values as absent.
		if(pojoObj.getPhone()!=null&&pojoObj.getPhone().length()>1)
		{
		holder.mail.setVisibility(View.GONE);
		holder.headingContent.setVisibility(View.GONE);
		holder.mailLabel.setVisibility(View.GONE);
		holder.heading.setVisibility(View.VISIBLE);
		holder.heading.setText(pojoObj.getPhoneCategory());
		holder.phone.setText(pojoObj.getPhone());
		holder.phone.setVisibility(View.VISIBLE);
		holder.phoneLabel.setVisibility(View.VISIBLE);
		}
		// This block runs after the phone block, so with both values set the email layout wins.
		// The heading keeps the phone category unless an email category replaces it.
		if(pojoObj.getEmail()!=null&&pojoObj.getEmail().length()>1)
		{
		holder.headingContent.setVisibility(View.GONE);
		holder.phone.setVisibility(View.GONE);
		holder.mail.setText(pojoObj.getEmail());
		holder.mail.setVisibility(View.VISIBLE);
		holder.mailLabel.setVisibility(View.VISIBLE);
		holder.phoneLabel.setVisibility(View.GONE);
		// getEmailCategory must be non-null whenever an email is present.
		if(!pojoObj.getEmailCategory().equals(SplashActivity.EMPTY_TEXT))
		holder.heading.setText(pojoObj.getEmailCategory());
		}
		}
		return convertView;
	}
	/*
	* ViewHolder pattern
	* */
	class OfficeViewHolder
	{
		TextView heading;
		TextView headingContent;
		TextView phone;
		TextView mail;
		TextView phoneLabel;
		TextView mailLabel;
	}
}
