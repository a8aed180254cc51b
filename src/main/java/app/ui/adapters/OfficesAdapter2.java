/*
 * Fills a ListView of offices, each row showing a title, an address, phone numbers and email
 * addresses taken from a contact-us item. Rows are recycled through an OfficeRowHolder stored as
 * the view tag, so child views are looked up only when a row is first inflated. The phone and
 * email strings each carry two values joined by a semicolon. getView splits them and places the
 * parts into separate text views.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.newContactUs.NewContactUsAdapterPojo;

import java.util.Arrays;
import java.util.List;

public class OfficesAdapter2  extends ArrayAdapter<NewContactUsAdapterPojo> {

    Context context;
    LayoutInflater inflater;
    /**
     * Scratch lists rebuilt on every getView call; they hold only the split of the row bound last.
     */
    private List<String> phoneParts;
    private List<String> emailParts;

    public OfficesAdapter2(Context context, List<NewContactUsAdapterPojo> data) {
        super(context, 0, data);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class OfficeRowHolder {
        TextView title;
        TextView address;
        TextView phone;
        TextView mail;
        TextView mailLabel;
        TextView phoneLabel;
        TextView mailIdLabel;
        TextView mailId;
        LinearLayout mailRow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OfficeRowHolder holder;

        // Holder-ViewHolder pattern for Listview
        if (view == null) {
            view = inflater.inflate(R.layout.stub_offices_row, parent, false);
            holder = new OfficeRowHolder();
            holder.title = (TextView) view.findViewById(R.id.offices_row_tv_heading);
            holder.address = (TextView) view.findViewById(R.id.offices_row_tv_heading_content);
            holder.phone = (TextView) view.findViewById(R.id.offices_row_tv_phone);
            holder.mail = (TextView) view.findViewById(R.id.offices_row_tv_mail);
            holder.mailLabel = (TextView) view.findViewById(R.id.tv_mail);
            holder.phoneLabel = (TextView) view.findViewById(R.id.tv_phone);
            holder.mailIdLabel = (TextView) view.findViewById(R.id.tv_mail_id);
            holder.mailId = (TextView) view.findViewById(R.id.offices_row_tv_mail_id);
            holder.mailRow = (LinearLayout) view.findViewById(R.id.ll_tv_mail_id);
            view.setTag(holder);
        } else {
            holder = (OfficeRowHolder) view.getTag();
        }
        NewContactUsAdapterPojo data = getItem(position);
        // The labels are made visible first because a recycled row may have had them hidden by the
        // null-item branch below.
        if (data != null) {
            holder.mailLabel.setVisibility(View.VISIBLE);
            holder.phoneLabel.setVisibility(View.VISIBLE);
            holder.mailRow.setVisibility(View.VISIBLE);

            // Setting all values in listview
            holder.title.setText(data.getTitle());
            holder.address.setText(data.getAddress());

            // The phone string is split on ";". For example, "111;222" yields "111" and "222",
            // shown as the first number, the separator string, the second number and a line break.
            // An empty second part shows only the first number.
            phoneParts = Arrays.asList(TextUtils.split(data.getPhone(),";"));
            if(TextUtils.isEmpty(phoneParts.get(1))) {
                holder.phone.setText(phoneParts.get(0));
            } else {
                holder.phone.setText(phoneParts.get(0)+" "+getContext().getResources().getString(R.string.contact_us_phone_separator)+" "+phoneParts.get(1)+"\n");
            }

            emailParts = Arrays.asList(TextUtils.split(data.getEmail(),";"));
            // The second email part goes into its own text view. That view is cleared when the
            // part is empty, so a recycled row does not keep a previous office's value.
            if(TextUtils.isEmpty(emailParts.get(1))) {
                holder.mail.setText(emailParts.get(0));
                holder.mailId.setText("");
            } else {
                holder.mail.setText(emailParts.get(0));
                holder.mailId.setText(emailParts.get(1));
            }
        } else {
            holder.mailLabel.setVisibility(View.GONE);
            holder.phoneLabel.setVisibility(View.GONE);
            holder.mailRow.setVisibility(View.GONE);
        }
        return view;
    }
}
