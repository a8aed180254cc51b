/*
 * Shows the baggage information screen, which has four expandable sections (hand, check-in,
 * excess, and lost or damaged baggage) and a closing "more information" line. onCreateView
 * inflates the layout and binds every view field. It then fills the section texts with hard-coded
 * English strings, logs a screen view and attaches a click listener to each section heading.
 * Tapping a heading, or the link part of the closing line, logs a web page view and starts
 * WebviewActivity. The page address and title travel in that activity's intent extras. All view
 * fields stay null until onCreateView has run.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;

/**
 * Fragment to show Baggage Information
 *
 */
public class BaggageInfoFragment extends Fragment {

    /**
     * Suffixes 1, 2, 3 and 9 each name one section. A section is made of a heading row, a plus
     * icon, a content layout, a content text and an underline, and all of them are set only by
     * bindViews.
     */
    ImageView plusIcon1, plusIcon2, plusIcon3, plusIcon9;
    LinearLayout headingLayout1, headingLayout2, headingLayout3, headingLayout9;
    LinearLayout contentLayout1, contentLayout2, contentLayout3, contentLayout9;
    TextView headingText, contentText1, contentText2, contentText3, contentText9, moreInfoText;
    View underline1, underline2, underline3, underline9;
    Boolean stateFlag1 = false;
    Boolean stateFlag2 = false;
    Boolean stateFlag3 = false;
    Boolean stateFlag4 = false;
    ImageView chatBotIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would make that add fail.
        View rootView = inflater.inflate(R.layout.fragment_baggage_info, container, false);
        // Must come before setBaggageTexts and the listener registrations below, since both
        // dereference the fields bound here. In the other order they would throw
        // NullPointerException.
        bindViews(rootView);
        setBaggageTexts();
        // Runs every time the view is created. Returning to this fragment from the back stack
        // therefore logs another screen view.
        AnalyticsTracker.trackStateWithCategory("Baggage Info", "Travel Info", "");
        // The whole heading row is the tap target. Each row passes its own section page and
        // upper-case title to openWebview.
        headingLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebview(String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience/on-ground/baggage/hand-baggage",
                        ""), "HAND BAGGAGE");
            }
        });
        headingLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebview(String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience/on-ground/baggage/check-in-baggage",
                        ""), "CHECK-IN BAGGAGE");
            }
        });
        headingLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebview(String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience/on-ground/baggage/excess-baggage",
                        ""), "EXCESS BAGGAGE");
            }
        });
        headingLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebview(String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience/on-ground/baggage/lost-damaged-or-delayed-baggage",
                        ""), "LOST, DAMAGED OR DELAYED BAGGAGE");
            }
        });
        return rootView;
    }

    /**
     * Looks up each view by id in the freshly inflated root and casts it to its widget type. A
     * layout whose view at one of these ids has a different type fails with ClassCastException
     * here. The method also builds the clickable "more information" text, which needs getString
     * and so a fragment that is attached, as it is during onCreateView.
     */
    private void bindViews(View rootView) {
        contentLayout1 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_content1);
        contentLayout2 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_content2);
        contentLayout3 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_content3);
        contentLayout9 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_content9);

        plusIcon1 = (ImageView) rootView.findViewById(R.id.baggage_info_plus1);
        plusIcon2 = (ImageView) rootView.findViewById(R.id.baggage_info_plus2);
        plusIcon3 = (ImageView) rootView.findViewById(R.id.baggage_info_plus3);
        plusIcon9 = (ImageView) rootView.findViewById(R.id.baggage_info_plus9);

        headingLayout1 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_heading1);
        headingLayout2 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_heading2);
        headingLayout3 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_heading3);
        headingLayout9 = (LinearLayout) rootView.findViewById(R.id.baggage_info_layout_heading9);

        contentText1 = (TextView) rootView.findViewById(R.id.baggage_info_content1_textview1);
        contentText2 = (TextView) rootView.findViewById(R.id.baggage_info_content2_textview1);
        contentText3 = (TextView) rootView.findViewById(R.id.baggage_info_content3_textview1);
        contentText9 = (TextView) rootView.findViewById(R.id.baggage_info_content9_textview1);

        underline1 = rootView.findViewById(R.id.baggage_info_underline1);
        underline2 = rootView.findViewById(R.id.baggage_info_underline2);
        underline3 = rootView.findViewById(R.id.baggage_info_underline3);
        underline9 = rootView.findViewById(R.id.baggage_info_underline9);

        headingText = (TextView) rootView.findViewById(R.id.baggage_info_layout_tv_heading);
        moreInfoText = (TextView) rootView.findViewById(R.id.baggage_more_information);
        chatBotIcon = (ImageView) rootView.findViewById(R.id.chat_bot);
        // The resource text is wrapped in a SpannableString so that click and underline spans can
        // be attached to part of it.
        SpannableString spannableString = new SpannableString( getString(R.string.baggage_more_info));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Does the same tracking and launch as openWebview, but with the top-level baggage
                // page and the title "BAGGAGE INFO".
                try {
                    TravelInfoActivity.trackPage("Baggage Info Webview", "Travel Info", "");
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.aerolis.example/content/aerolis-mobile/in/en/travel-information/aerolis-experience/on-ground/baggage"));
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "BAGGAGE INFO");
                    startActivity(intent);
                } catch (Exception er) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops ClickableSpan's default link colour and
                // underline. Only the colour is set here, and the UnderlineSpan added below
                // supplies the underline.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Only the text from the 22nd character on is the link
        spannableString.setSpan(clickableSpan, 22, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range, from offset 22 to the end. For a 40-character string
        // that is indices 22 to 39, so 18 characters are underlined and clickable. The resource
        // string must be at least 22 characters long, otherwise setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new UnderlineSpan(), 22, spannableString.length(), 0);
        moreInfoText.setText(spannableString);
        // LinkMovementMethod sends taps on the text to the ClickableSpan. Without it the link is
        // drawn but never fires.
        moreInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets fixed English texts directly instead of reading string resources, so these section
     * texts do not follow the device language. It depends on bindViews having run first.
     */
    private void setBaggageTexts() {
        headingText.setText("Make your journey hassle-free by going through our baggage protocol. We strive to ensure your Aerolis experience is pleasant, always.");
        contentText1.setText("Hand baggage in the cabin must not exceed the dimensions of 55 cms (22 inches) x 40 cms (16 inches) x 20 cms (8 inches) with a total weight of 7 kg in Economy Class. For Business and Premium Economy or for CV Platinum and Gold members, you can carry a total of 12 kg and 10 kg respectively.");
        // The embedded newline characters give the line breaks. A double newline leaves a blank
        // line between the domestic and international allowance lists.
        contentText2.setText("Baggage that exceeds the size and specifications of cabin baggage, will need to be checked-in." +
                " The maximum weight permissible for a single piece of baggage is 32 kg.\n" +
                "Below are the allowances for free baggage as per cabin class for travel within India:\n\n" +
                "Economy Lite: Up to 15 kg, 1 pc only\n" +
                "Economy Standard: 15 kg\n" +
                "Economy Flexi: 20 kg\n" +
                "Premium Economy Value: 20 kg\n" +
                "Premium Economy Standard: 25 kg\n" +
                "Premium Economy Flexi: 30 kg\n" +
                "Business Value: 30 kg\n" +
                "Business Standard: 35 kg\n" +
                "Business Flexi: 40 kg\n\n" +
                "For travel outside India: \n\n" +
                "Economy Value: 25kg\n" +
                "Economy Standard: 30kg\n" +
                "Economy Flexi: 35kg\n" +
                "Premium Economy Value: 35kg\n" +
                "Premium Economy Standard: 40kg\n" +
                "Premium Economy Flexi: 45kg\n" +
                "Business Value: 45kg\n" +
                "Business Standard: 50kg\n" +
                "Business Flexi: 55kg\n"
        );

        contentText3.setText("Baggage that exceeds the allowance allotted to your fare class will be charged an excess baggage fee.\n" +
                "The charges are INR 500/- per kg for all fare categories for travel within India. " +
                "These charges differ for our international routes.");

        contentText9.setText("If the baggage you had checked-in is not received at the destination, is delayed or damaged/pilfered, " +
                "please contact Aerolis personnel in the arrival hall. A report will be filed and a copy will be given to you " +
                "with a reference number, which can be used to follow up on action.");
    }

    /**
     * Every heading logs the same page name, so the tracked event does not tell which section was
     * opened. The URL and heading are put in the intent under the AnalyticsConstants keys for
     * WebviewActivity.
     */
    private void openWebview(String url, String heading) {
        try {
            TravelInfoActivity.trackPage("Baggage Info Webview", "Travel Info", "");
            Intent intent = new Intent(getActivity(), WebviewActivity.class);
            intent.putExtra(AnalyticsConstants.URL_KEY, url);
            intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, heading);
            // startActivity throws IllegalStateException if the fragment is not attached to an
            // activity. The surrounding catch absorbs that and any other exception, so a failed
            // tap does nothing.
            startActivity(intent);
        } catch (Exception er) {
        }
    }
}
