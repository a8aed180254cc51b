/*
 * Shows the check-in information screen, whose main content comes entirely from its layout.
 * onCreateView inflates the layout and binds the "more information" text and the chat icon. It
 * logs a screen view, then turns the tail of the more-information text into a link. Tapping that
 * link logs a web page view and starts WebviewActivity with the check-in page and title as intent
 * extras.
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

/**
 * Fragment to show Check-In Information
 */
public class CheckInInfoFragment extends Fragment {

    TextView  moreInfoText;
    ImageView chatBotIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_travel_info_check_in, container, false);
        // Must run before the span setup below, which dereferences moreInfoText.
        bindViews(rootView);
        AnalyticsTracker.trackStateWithCategory("Checkin Info", "Travel Info", "");
        SpannableString spannableString = new SpannableString( getString(R.string.check_in_more_info));
        // The click opens the check-in page in WebviewActivity under the title "CHECK-IN INFO".
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    TravelInfoActivity.trackPage("Check-In Info Webview", "Travel Info", "");
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience/on-ground/check-in"));
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "CHECK-IN INFO");
                    startActivity(intent);
                } catch (Exception er) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Setting only the colour without calling super removes ClickableSpan's default
                // underline. The UnderlineSpan below puts it back.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Only the text from the 26th character on is the link
        spannableString.setSpan(clickableSpan, 26, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The underline covers the same range as the click span. The check_in_more_info string
        // must be at least 26 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new UnderlineSpan(), 26, spannableString.length(), 0);
        moreInfoText.setText(spannableString);
        // Needed so taps on the text reach the ClickableSpan. Without it the link never fires.
        moreInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    /**
     * Binds only the two views this screen changes, and must run before onCreateView uses
     * moreInfoText.
     */
    private void bindViews(View rootView) {
        moreInfoText = (TextView) rootView.findViewById(R.id.check_in_more_information);
        chatBotIcon = (ImageView) rootView.findViewById(R.id.chat_bot);
    }
}
