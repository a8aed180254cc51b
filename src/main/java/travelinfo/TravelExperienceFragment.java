/*
 * Shows the travel experience screen from a static layout. The only code-driven part is a "more
 * information" line whose tail links to the experience web page. onCreateView inflates the layout,
 * logs a screen view and looks up that text view. It then makes the text from offset 22 onward
 * clickable and underlined. A tap logs a web page view and starts WebviewActivity with the page
 * and title as intent extras.
 */
package travelinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

public class TravelExperienceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_preparingto_fly, container, false);
        AnalyticsTracker.trackStateWithCategory("Aerolis Experience", "Travel Info", "");
        TextView moreInformationText = (TextView) rootView.findViewById(R.id.vistara_experience_more_information);
        ImageView chatBotIcon = (ImageView) rootView.findViewById(R.id.chat_bot);

        // The link text comes from the baggage_more_info string, so the span offset below depends
        // on that resource being at least 22 characters long.
        SpannableString spannableString = new SpannableString( getString(R.string.baggage_more_info));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    TravelInfoActivity.trackPage("Aerolis Experience Webview", "Travel Info", "");
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience"));
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "AEROLIS EXPERIENCE");
                    startActivity(intent);
                } catch (Exception er) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set and super is not called, so the default underline is
                // dropped. The UnderlineSpan below adds it back.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Only the text from the 22nd character on is the link
        spannableString.setSpan(clickableSpan, 22, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Underline and click spans share the range from offset 22 to the end of the text.
        spannableString.setSpan(new UnderlineSpan(), 22, spannableString.length(), 0);
        moreInformationText.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan. Without it the link is inert.
        moreInformationText.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
