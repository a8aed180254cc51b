/*
 * Shows the visa requirements screen. It inflates a layout, reports a page view, and turns the
 * tail of a string resource into a link that opens a web page in WebviewActivity. Every view is
 * held in a local of onCreateView, so the fragment keeps no fields between calls.
 */
package travelinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;

public class VisaRequirementsFragment extends Fragment {
    public VisaRequirementsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visa_requirements, container, false);
        AnalyticsTracker.trackStateWithCategory("Visa Requirements", "Travel Info", "");

        TextView moreInfoText = (TextView) view.findViewById(R.id.vistara_experience_more_information);

        ImageView chatBotIcon = view.findViewById(R.id.chat_bot);

        SpannableString ss=new SpannableString(getString(R.string.baggage_visa_more_info));

        // On tap it logs a page view and starts WebviewActivity with an address and a title as
        // extras. Any exception is caught and dropped.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    TravelInfoActivity.trackPage("Visa Requirements Webview", "Travel Info", "");
                    Intent intent = new Intent(getActivity() , WebviewActivity.class);
                    intent.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.northwindair.example/content/northwindair-mobile/in/en/visa-tematic"));
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "VISA REQUIREMENTS");
                    startActivity(intent);
                }
                catch (Exception e) {

                }
            }

            // Sets the colour only, without the parent call, so the underline comes from the
            // separate UnderlineSpan.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }

        };

        // Here the link starts at character 14, so a 30-character string links characters 14 to
        // 29. The string must hold at least 14 characters or setSpan throws.
        ss.setSpan(clickableSpan, 14, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 14, ss.length(), 0);
        moreInfoText.setText(ss);
        // Needed so that taps on the text reach the ClickableSpan.
        moreInfoText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }
}
