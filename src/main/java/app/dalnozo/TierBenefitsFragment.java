/*
 * Shows four collapsible tier sections, the member's point total and a link line, and records the
 * screen view for analytics. onCreateView binds the views, fills the section texts and their
 * linked ranges through setupTexts, tracks the view with the member's ID or an empty one, shows
 * the points, and gives each heading a toggle listener. Each heading has a Boolean flag for
 * whether its section is open; a tap flips it, animates the section through MainActivity's expand
 * or collapse, swaps the plus/minus icon and shows or hides a separator line. Each link opens
 * WebviewActivity with a URL and an empty heading.
 */
package app.dalnozo;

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
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.widget.VistaraProgressBar;

public class TierBenefitsFragment extends Fragment {
    /**
     * Heading, icon, content, line and flag fields are numbered alike; each toggle listener only
     * touches the set with its own number.
     */
    private LinearLayout headingLayout1, headingLayout2;
    private LinearLayout headingLayout3, headingLayout4;
    private ImageView plusButton1, plusButton2, plusButton3, plusButton4;
    private LinearLayout contentLayout1, contentLayout2, contentLayout3, contentLayout4;
    private TextView contentText1, contentText2, contentText3, contentText4;
    private TextView heading2Text;
    private TextView milePointsText;
    private View line1, line2, line3, line4;
    private VistaraProgressBar progressBar;
    private TextView knowMoreText;
    /**
     * All flags start false, so the first tap on any heading calls expand, the next calls
     * collapse, and so on.
     */
    Boolean contentExpanded1 = false, contentExpanded2 = false;
    Boolean contentExpanded3 = false, contentExpanded4 = false;

    public TierBenefitsFragment() {
        // Required empty public constructor
    }

    /**
     * Only looks up views; setupTexts and the listeners in onCreateView depend on it having run
     * first.
     */
    private void bindViews(View view) {
        progressBar = (VistaraProgressBar) view.findViewById(R.id.vistaraProgressBar1);
        headingLayout1 = (LinearLayout) view.findViewById(R.id.ffp_progress_linearlayout_heading1);
        headingLayout2 = (LinearLayout) view.findViewById(R.id.ffp_progress_linearlayout_heading2);
        headingLayout3 = (LinearLayout) view.findViewById(R.id.ffp_progress_linearlayout_heading3);
        headingLayout4 = (LinearLayout) view.findViewById(R.id.ffp_progress_linearlayout_heading4);
        plusButton1 = (ImageView) view.findViewById(R.id.ffp_progress_plusbutton1);
        plusButton2 = (ImageView) view.findViewById(R.id.ffp_progress_plusbutton2);
        plusButton3 = (ImageView) view.findViewById(R.id.ffp_progress_plusbutton3);
        plusButton4 = (ImageView) view.findViewById(R.id.ffp_progress_plusbutton4);
        contentLayout1 = (LinearLayout) view.findViewById(R.id.ffp_progress_layout_content1);
        contentLayout2 = (LinearLayout) view.findViewById(R.id.ffp_progress_layout_content2);
        contentLayout3 = (LinearLayout) view.findViewById(R.id.ffp_progress_layout_content3);
        contentLayout4 = (LinearLayout) view.findViewById(R.id.ffp_progress_layout_content4);
        heading2Text = (TextView) view.findViewById(R.id.ffp_progress_tv_heading2);
        line1 = view.findViewById(R.id.ffp_progress_line1);
        line2 = view.findViewById(R.id.ffp_progress_line2);
        line3 = view.findViewById(R.id.ffp_progress_line3);
        line4 = view.findViewById(R.id.ffp_progress_line4);
        contentText1 = (TextView) view.findViewById(R.id.ffp_progress_content1_textview1);
        contentText2 = (TextView) view.findViewById(R.id.ffp_progress_content2_textview1);
        contentText3 = (TextView) view.findViewById(R.id.ffp_progress_content3_textview1);
        contentText4 = (TextView) view.findViewById(R.id.ffp_progress_content4_textview1);
        milePointsText = (TextView) view.findViewById(R.id.tv_milepoints);
        knowMoreText = (TextView) view.findViewById(R.id.know_more_information);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clubvistara_milesinfo, container, false);
        bindViews(view);
        // Called after bindViews because it writes straight into the bound text views.
        setupTexts();
        // With no signed-in user the same state is tracked with an empty ID rather than skipped.
        if (VistaraApplication.getCurrentUser() != null) {
            AnalyticsTracker.trackStateWithCategory("Your tier benefits", "Club Skyline", VistaraApplication.getCurrentUser().getCvID());
        } else {
            AnalyticsTracker.trackStateWithCategory("Your tier benefits", "Club Skyline", "");
        }

        heading2Text.setText("The status bar below shows how far you are from your next tier upgrade.");
        User oUser = VistaraApplication.getCurrentUser();
        // Shows the stored total unchanged; with no user or an empty total, 0 is shown instead.
        if (oUser != null && !("".equals(oUser.getTotalPoints()))) {
            milePointsText.setText(oUser.getTotalPoints());
        } else {
            milePointsText.setText("0");
        }

        // First section toggle: the flag tells which way to go, and the icon, line and flag are
        // updated together so the next tap reverses it.
        headingLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentExpanded1) {
                    MainActivity.collapse(contentLayout1);
                    plusButton1.setImageResource(R.drawable.ffp_miles_maximize);
                    line1.setVisibility(View.GONE);
                    contentExpanded1 = false;
                } else {
                    MainActivity.expand(contentLayout1);
                    plusButton1.setImageResource(R.drawable.ffp_miles_minimize);
                    line1.setVisibility(View.VISIBLE);
                    contentExpanded1 = true;
                }
            }
        });

        headingLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentExpanded2) {
                    MainActivity.collapse(contentLayout2);
                    plusButton2.setImageResource(R.drawable.ffp_miles_maximize);
                    line2.setVisibility(View.GONE);
                    contentExpanded2 = false;
                } else {
                    MainActivity.expand(contentLayout2);
                    plusButton2.setImageResource(R.drawable.ffp_miles_minimize);
                    line2.setVisibility(View.VISIBLE);
                    contentExpanded2 = true;
                }
            }
        });

        // Same toggle for section 3, whose content text also holds a linked range set in
        // setupTexts.
        headingLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentExpanded3) {
                    MainActivity.collapse(contentLayout3);
                    plusButton3.setImageResource(R.drawable.ffp_miles_maximize);
                    line3.setVisibility(View.GONE);
                    contentExpanded3 = false;
                } else {
                    MainActivity.expand(contentLayout3);
                    plusButton3.setImageResource(R.drawable.ffp_miles_minimize);
                    line3.setVisibility(View.VISIBLE);
                    contentExpanded3 = true;
                }
            }
        });
        // Same toggle for section 4, whose content text also holds a linked range set in
        // setupTexts.
        headingLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentExpanded4) {
                    MainActivity.collapse(contentLayout4);
                    plusButton4.setImageResource(R.drawable.ffp_miles_maximize);
                    line4.setVisibility(View.GONE);
                    contentExpanded4 = false;
                } else {
                    MainActivity.expand(contentLayout4);
                    plusButton4.setImageResource(R.drawable.ffp_miles_minimize);
                    line4.setVisibility(View.VISIBLE);
                    contentExpanded4 = true;
                }
            }
        });
        return view;
    }

    /**
     * Sets all four section texts plainly, then builds linked versions for the link line and
     * sections 3 and 4 and puts them in place last, replacing the plain texts set first.
     */
    private void setupTexts() {
        contentText1.setText(getString(R.string.base_content));
        contentText2.setText(getString(R.string.silver_content));
        contentText3.setText(getString(R.string.gold_content));
        contentText4.setText(getString(R.string.platinum_content));
        SpannableString text = new SpannableString("Know more about Tier Privileges and Benefits");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Any exception while starting the web view is caught and ignored, so a failed tap
                // simply does nothing.
                try {
                    Intent iWeb = new Intent(getActivity(), WebviewActivity.class);
                    iWeb.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.skyline-air.example/content/skyline-mobile/in/en/club-skyline/tiers-and-benefits/benefits-and-privileges#breadcrumb"));
                    iWeb.putExtra(AnalyticsConstants.URL_HEADING_KEY, "");
                    startActivity(iWeb);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set here; the underline comes from the separate UnderlineSpan
                // added below.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Built from the same string resource that was just set as plain text on contentText3.
        SpannableString goldText = new SpannableString(getString(R.string.gold_content));
        ClickableSpan goldClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent iWeb = new Intent(getActivity(), WebviewActivity.class);
                    iWeb.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.skyline-air.example/in/en"));
                    iWeb.putExtra(AnalyticsConstants.URL_HEADING_KEY, "");
                    startActivity(iWeb);
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Built from the same string resource that was just set as plain text on contentText4.
        SpannableString platinumText = new SpannableString(getString(R.string.platinum_content));
        ClickableSpan platinumClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same handling as the other links: failures to open the web view are caught and
                // dropped.
                try {
                    Intent iWeb = new Intent(getActivity(), WebviewActivity.class);
                    iWeb.putExtra(AnalyticsConstants.URL_KEY, String.format("https://www.skyline-air.example/in/en"));
                    iWeb.putExtra(AnalyticsConstants.URL_HEADING_KEY, "");
                    startActivity(iWeb);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Link and underline fixed character ranges of the texts
        text.setSpan(clickableSpan, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The underline is a separate span over the same range as the link, since the link span no
        // longer draws one.
        UnderlineSpan obj = new UnderlineSpan();
        text.setSpan(obj, 0, 9, 0);
        // Offsets are fixed into the string resource, so editing that text moves the linked range,
        // and it must be at least 769 characters long or setSpan throws.
        goldText.setSpan(goldClickableSpan, 754, 769, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan goldobj = new UnderlineSpan();
        goldText.setSpan(goldobj, 754, 769, 0);
        // Same rule for the platinum text: at least 333 characters are needed, and edits shift the
        // linked range.
        platinumText.setSpan(platinumClickableSpan, 318, 333, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan platinumobj = new UnderlineSpan();
        platinumText.setSpan(platinumobj, 318, 333, 0);
        contentText3.setText(goldText);
        // LinkMovementMethod is needed on each view for its clickable span to receive taps.
        contentText3.setMovementMethod(LinkMovementMethod.getInstance());
        contentText4.setText(platinumText);
        contentText4.setMovementMethod(LinkMovementMethod.getInstance());
        knowMoreText.setText(text);
        knowMoreText.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
