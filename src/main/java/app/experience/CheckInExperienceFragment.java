/*
 * Shows a check-in information screen with four collapsible sections, numbered 1, 2, 3 and 5,
 * under a fixed heading. onCreateView inflates the layout, bindViews caches the views in fields,
 * and bindTexts fills the heading and section bodies with hard-coded strings. Each heading row
 * then gets a click listener that toggles its own section. Each section's open state lives in a
 * Boolean field that only its own listener reads and writes. That listener keeps the icon, the
 * underline and the flag in step with the expand or collapse call it hands to MainActivity.
 */
package app.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.main.MainActivity;

public class CheckInExperienceFragment extends Fragment{

    /**
     * Content layouts are the section bodies passed to MainActivity.expand and collapse, and
     * heading layouts are the tap targets that toggle them.
     */
    LinearLayout content1Layout;
    LinearLayout content2Layout;
    LinearLayout content3Layout;
    LinearLayout content5Layout;
    LinearLayout heading1Layout;
    LinearLayout heading2Layout;
    LinearLayout heading3Layout;
    LinearLayout heading5Layout;
    /**
     * Plus images show the maximize drawable while a section is closed and the minimize drawable
     * while it is open.
     */
    ImageView plus1Image;
    ImageView plus2Image;
    ImageView plus3Image;
    ImageView plus5Image;
    TextView headingText;
    TextView content1Text;
    TextView content2Text;
    TextView content3Text;
    TextView content5Text;
    /**
     * Underlines are visible only while their section is open and are set to GONE when it closes.
     */
    View underline1;
    View underline2;
    View underline3;
    View underline5;
    /**
     * Per-section open flags start false, so the first tap on any heading takes the expand branch.
     * Each if statement unboxes these Boolean objects, so they must never be set to null.
     */
    Boolean expanded1 = false;
    Boolean expanded2 = false;
    Boolean expanded3 = false;
    Boolean expanded4 = false;
    Boolean expanded5 = false;

    /**
     * Looks up every view in the freshly inflated tree. It must run before bindTexts and before
     * the listeners are set, because both dereference these fields. An id absent from the layout
     * leaves its field null, and the code then fails where that field is used.
     */
    private void bindViews(View view) {
        content1Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_content1);
        content2Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_content2);
        content3Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_content3);
        content5Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_content5);
        plus1Image = (ImageView) view.findViewById(R.id.checkin_experience_plus1);
        plus2Image = (ImageView) view.findViewById(R.id.checkin_experience_plus2);
        plus3Image = (ImageView) view.findViewById(R.id.checkin_experience_plus3);
        plus5Image = (ImageView) view.findViewById(R.id.checkin_experience_plus5);
        heading1Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_heading1);
        heading2Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_heading2);
        heading3Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_heading3);
        heading5Layout =
                (LinearLayout) view.findViewById(R.id.checkin_experience_layout_heading5);
        content1Text = (TextView) view.findViewById(R.id.checkin_experience_content1_textview1);
        content2Text = (TextView) view.findViewById(R.id.checkin_experience_content2_textview1);
        content3Text = (TextView) view.findViewById(R.id.checkin_experience_content3_textview1);
        content5Text = (TextView) view.findViewById(R.id.checkin_experience_content5_textview1);
        underline1 = view.findViewById(R.id.checkin_experience_underline1);
        underline2 = view.findViewById(R.id.checkin_experience_underline2);
        underline3 = view.findViewById(R.id.checkin_experience_underline3);
        underline5 = view.findViewById(R.id.checkin_experience_underline5);
        headingText = (TextView) view.findViewById(R.id.checkin_experience_heading_content);
    }

    /**
     * Strings are set in code rather than taken from string resources, so changing the wording
     * means editing this method.
     */
    private void bindTexts() {

        headingText.setText("We endeavour to make your journey hassle-free, starting with numerous options for check-in.");
        content1Text
                .setText("Available from 48 hours prior to scheduled departure time, web check-in can be done from the comfort of your home or office.  It also offers the additional benefit of selecting your preferred seat and meal option.  Should you be travelling with luggage, we request you to be present at our check-in counter at least 90 minutes before scheduled departure time.");
        content2Text
                .setText("Check-in for your flight anytime, anywhere with the app. The check-in opens 48 hours prior to the scheduled departure. You can also choose to receive your boarding pass via SMS or email. ");
        content3Text
                .setText("If your booking is compatible with this feature and you have not conducted self check-in at 4 hours prior to scheduled departure time, we will auto check you on the flight and send your boarding pass via SMS or email. ");
        content5Text
                .setText("For those returning with Skyline Air within 48 hours of your originating departure, we will provide the boarding pass for your return flight as well.  This will save you from the hassle of having to check-in again for your return flight.");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. The container is passed only so the root gets its layout parameters.
        View view = inflater.inflate(R.layout.fragment_checkin_experience, container, false);
        bindViews(view);
        bindTexts();
        // Toggle for section 1, where the flag picks the branch so that taps alternate. On the
        // first tap the flag is false, so the section expands, the minimize icon and the underline
        // appear, and the flag becomes true. The second tap sees true and reverses all four steps.
        heading1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded1){
                    MainActivity.collapse(content1Layout);
                    plus1Image.setImageResource(R.drawable.ffp_miles_maximize);
                    underline1.setVisibility(View.GONE);
                    // The flag is flipped last, after the view changes, so it records the state
                    // just applied.
                    expanded1 = false;
                }else{
                    MainActivity.expand(content1Layout);
                    plus1Image.setImageResource(R.drawable.ffp_miles_minimize);
                    underline1.setVisibility(View.VISIBLE);
                    expanded1 = true;
                }
            }
        });


        // Same toggle as section 1, but bound only to the section 2 views and flag.
        heading2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded2){
                    MainActivity.collapse(content2Layout);
                    plus2Image.setImageResource(R.drawable.ffp_miles_maximize);
                    underline2.setVisibility(View.GONE);
                    expanded2 = false;
                }else{
                    MainActivity.expand(content2Layout);
                    plus2Image.setImageResource(R.drawable.ffp_miles_minimize);
                    underline2.setVisibility(View.VISIBLE);
                    expanded2 = true;
                }
            }
        });


        // Section 3 toggle, mirroring the ones above with its own views and flag.
        heading3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded3){
                    MainActivity.collapse(content3Layout);
                    plus3Image.setImageResource(R.drawable.ffp_miles_maximize);
                    underline3.setVisibility(View.GONE);
                    expanded3 = false;
                }else{
                    MainActivity.expand(content3Layout);
                    plus3Image.setImageResource(R.drawable.ffp_miles_minimize);
                    underline3.setVisibility(View.VISIBLE);
                    expanded3 = true;
                }
            }
        });

        // Section 5 toggle, the last of the four, using the views whose ids end in 5.
        heading5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded5){
                    MainActivity.collapse(content5Layout);
                    plus5Image.setImageResource(R.drawable.ffp_miles_maximize);
                    underline5.setVisibility(View.GONE);
                    expanded5 = false;
                }else{
                    MainActivity.expand(content5Layout);
                    plus5Image.setImageResource(R.drawable.ffp_miles_minimize);
                    underline5.setVisibility(View.VISIBLE);
                    expanded5 = true;
                }
            }
        });
        // The returned view becomes the fragment's root. The listeners reach its children through
        // the fields set in bindViews, not through this local.
        return view;
    }
}
