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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.ViewAnimationUtils;

/**
 * Screen of four collapsible sections. Tapping a heading toggles its content, swaps the plus/minus
 * icon and shows or hides that section's underline.
 */
public class SpecialAssistanceFragment extends Fragment {
    LinearLayout headingLayout1, headingLayout2, headingLayout3, headingLayout4,
            contentLayout2, contentLayout3, contentLayout4;
    LinearLayout contentLayout1;
    /**
     * Each flag tracks whether its content layout is open. Because they start false, the first tap
     * always calls expand, so the layout must start collapsed.
     */
    Boolean sectionOneExpanded = false;
    Boolean sectionTwoExpanded = false;
    Boolean sectionThreeExpanded = false;
    Boolean sectionFourExpanded = false;
    Boolean sectionFiveExpanded = false;
    Boolean sectionSixExpanded = false;
    boolean sectionSevenExpanded = false;
    TextView headingText, contentText1, contentText2, contentText3, contentText4;
    View underline1, underline2, underline3, underline4;
    ImageView plusIcon1, plusIcon2, plusIcon3, plusIcon4;
    ImageView chatBotIcon;
    TextView moreInfoText;

    public SpecialAssistanceFragment() {
    }

    /**
     * Writes into fields that bindViews assigns, so it must run after bindViews.
     */
    private void populateTexts() {
        String str;

        headingText.setText("We offer a number of services for our customers in need of special assistance. Please get in touch with our Customer Service Centre on +91 5550100100 for any help you may require.");

        str = "If you are traveling Northwind Air and require any medical assistance," +
                " please ensure you contact our Customer Service Centre to make your booking. " +
                "Post that, you can just sit back and relax while we take complete care of you.";

        contentText1.setText(str);

        str = "Children aged between 5-12 years can travel alone as Unaccompanied Minors with our Northwind Air YoungStar service. " +
                "Parents/guardians have to ensure that all Unaccompanied Minors are carrying the correct photo identification, which is mandatory for travel. " +
                "If you require any other assistance, please feel free to reach out to the Customer Service Centre.";
        contentText2.setText(str);

        str = "Following delivery without complications, mothers are permitted to fly 48 hours after delivery. " +
                "If you wish to travel between 48 hours up to the 7th day following normal delivery, you must obtain a Fit-to-Fly certificate from your obstetrician. \n\n" +
                "Infants below the age of 7 days will only be permitted on a Northwind Air flight following medical authorization from our medical department. " +
                "For assistance and enquiries, please reach out to us at +91 5550100100.";

        contentText3.setText(str);

        str = "Our special assistance offers customers with mobility and impairment issues, " +
                "a seamless and hassle-free experience. " +
                "We request you to contact and advise us of your special needs at the time of " +
                "booking and at least 48 hours prior to your travel. ";
        contentText4.setText(str);


    }

    private void bindViews(View view) {
        // Content layouts
        contentLayout1 = view.findViewById(R.id.special_assistance_layout_content1);
        contentLayout2 = view.findViewById(R.id.special_assistance_layout_content2);
        contentLayout3 = view.findViewById(R.id.special_assistance_layout_content3);
        contentLayout4 = view.findViewById(R.id.special_assistance_layout_content4);
        // Plus Icons
        plusIcon1 = view.findViewById(R.id.special_assistance_plus1);
        plusIcon2 = view.findViewById(R.id.special_assistance_plus2);
        plusIcon3 = view.findViewById(R.id.special_assistance_plus3);
        plusIcon4 = view.findViewById(R.id.special_assistance_plus4);

        headingLayout1 = view.findViewById(R.id.special_assistance_layout_heading1);
        headingLayout2 = view.findViewById(R.id.special_assistance_layout_heading2);
        headingLayout3 = view.findViewById(R.id.special_assistance_layout_heading3);
        headingLayout4 = view.findViewById(R.id.special_assistance_layout_heading4);

        contentText1 = view.findViewById(R.id.special_assistance_content1_textview1);
        contentText2 = view.findViewById(R.id.special_assistance_content2_textview1);
        contentText3 = view.findViewById(R.id.special_assistance_content3_textview1);
        contentText4 = view.findViewById(R.id.special_assistance_content4_textview1);

        underline1 = view.findViewById(R.id.special_assistance_underline1);
        underline2 = view.findViewById(R.id.special_assistance_underline2);
        underline3 = view.findViewById(R.id.special_assistance_underline3);
        underline4 = view.findViewById(R.id.special_assistance_underline4);

        headingText = view.findViewById(R.id.special_assistance_layout_tv_heading);
        moreInfoText = view.findViewById(R.id.special_assistance_more_information);

        chatBotIcon = view.findViewById(R.id.chat_bot);

        // The link covers only the text from offset 22 to the end. Rewording this string moves the
        // link. A string shorter than 22 characters makes setSpan throw.
        SpannableString ss = new SpannableString(getString(R.string.baggage_more_info));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Any exception while building or starting the intent is caught and ignored, so
                // the tap then does nothing.
                try {
                    TravelInfoActivity.trackPage("Special Assistance Webview", "Travel Info", "");
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    // String.format is called with no arguments, so a '%' added to this URL would
                    // be read as a format specifier.
                    intent.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.northwindair.example/content/northwindair-mobile/in/en/travel-information/northwindair-experience/on-ground/special-assistance"));
                    intent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "SPECIAL ASSISTANCE");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            // This does not call super, so the span's default underline is lost. The UnderlineSpan
            // below puts it back.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }

        };

        // Exclusive-exclusive flags keep the span from growing over text inserted at its edges.
        ss.setSpan(clickableSpan, 22, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 22, ss.length(), 0);
        moreInfoText.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        moreInfoText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_special_assistance, container, false);

        bindViews(view);
        // Must follow bindViews, which assigns the TextViews filled here.
        populateTexts();
        // Fires on every view creation, including a return from the back stack.
        AnalyticsTracker.trackStateWithCategory("Special Assistance","Travel Info", "");

        headingLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing restores the plus icon and hides the underline; expanding does the
                // reverse. The same pattern repeats for sections two to four.
                if (sectionOneExpanded) {
                    ViewAnimationUtils.collapse(contentLayout1);
                    plusIcon1.setImageResource(R.drawable.ffp_miles_maximize);
                    sectionOneExpanded = false;
                    underline1.setVisibility(View.GONE);
                } else {
                    ViewAnimationUtils.expand(contentLayout1);
                    plusIcon1.setImageResource(R.drawable.ffp_miles_minimize);
                    sectionOneExpanded = true;
                    underline1.setVisibility(View.VISIBLE);

                }
            }
        });

        headingLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sectionTwoExpanded) {
                    ViewAnimationUtils.collapse(contentLayout2);
                    plusIcon2.setImageResource(R.drawable.ffp_miles_maximize);
                    sectionTwoExpanded = false;
                    underline2.setVisibility(View.GONE);

                } else {
                    ViewAnimationUtils.expand(contentLayout2);
                    plusIcon2.setImageResource(R.drawable.ffp_miles_minimize);
                    sectionTwoExpanded = true;
                    underline2.setVisibility(View.VISIBLE);
                }
            }
        });

        headingLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sectionThreeExpanded) {
                    ViewAnimationUtils.collapse(contentLayout3);
                    plusIcon3.setImageResource(R.drawable.ffp_miles_maximize);
                    sectionThreeExpanded = false;
                    underline3.setVisibility(View.GONE);
                } else {
                    ViewAnimationUtils.expand(contentLayout3);
                    plusIcon3.setImageResource(R.drawable.ffp_miles_minimize);
                    sectionThreeExpanded = true;
                    underline3.setVisibility(View.VISIBLE);
                }
            }
        });

        headingLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sectionFourExpanded) {
                    ViewAnimationUtils.collapse(contentLayout4);
                    plusIcon4.setImageResource(R.drawable.ffp_miles_maximize);
                    sectionFourExpanded = false;
                    underline4.setVisibility(View.GONE);
                } else {
                    ViewAnimationUtils.expand(contentLayout4);
                    plusIcon4.setImageResource(R.drawable.ffp_miles_minimize);
                    sectionFourExpanded = true;
                    underline4.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }
}
