/*
 * Shows on-board seating information as three collapsible sections, one per cabin class.
 * onCreateView inflates the layout, bindViews caches the views, and bindTexts fills each section
 * body with a hard-coded bulleted string. Each heading row then gets a listener that toggles its
 * section. Each section's open state is held in its own Boolean field. The listener keeps the plus
 * icon, the underline and that flag in step with the expand or collapse it hands to MainActivity.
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

public class OnBoardExperienceFragment extends Fragment {

    /**
     * Content layouts are the section bodies that MainActivity.expand and collapse receive, and
     * heading layouts are the tap targets.
     */
    LinearLayout content1Layout;
    LinearLayout content2Layout;
    LinearLayout content3Layout;
    LinearLayout heading1Layout;
    LinearLayout heading2Layout;
    LinearLayout heading3Layout;
    /**
     * Toggle icons show the maximize drawable while a section is closed and the minimize drawable
     * while it is open.
     */
    ImageView plus1Image;
    ImageView plus2Image;
    ImageView plus3Image;
    TextView content1Text;
    TextView content2Text;
    TextView content3Text;
    /**
     * Underlines are visible only while their section is open.
     */
    View underline1;
    View underline2;
    View underline3;
    /**
     * Flags start false, so the first tap on a heading expands its section. The if statements
     * unbox these Boolean objects, so they must stay non-null.
     */
    Boolean expanded1 = false;
    Boolean expanded2 = false;
    Boolean expanded3 = false;
    
    /**
     * Must run before bindTexts and the listener setup, because both use these fields. An id
     * missing from the layout leaves its field null, and the first later use of that field then
     * fails.
     */
    private void bindViews(View view) {

        content1Layout =
                (LinearLayout) view.findViewById(R.id.on_board_experience_layout_content1);
        content2Layout =
                (LinearLayout) view.findViewById(R.id.on_board_experience_layout_content2);
        content3Layout =
                (LinearLayout) view.findViewById(R.id.on_board_experience_layout_content3);
        plus1Image = (ImageView) view.findViewById(R.id.on_board_experience_plus1);
        plus2Image = (ImageView) view.findViewById(R.id.on_board_experience_plus2);
        plus3Image = (ImageView) view.findViewById(R.id.on_board_experience_plus3);
        heading1Layout =
                (LinearLayout) view.findViewById(R.id.on_board_experience_layout_heading1);
        heading2Layout =
                (LinearLayout) view.findViewById(R.id.on_board_experience_layout_heading2);
        heading3Layout =
                (LinearLayout) view.findViewById(R.id.on_board_experience_layout_heading3);

        content1Text = (TextView) view.findViewById(R.id.on_board_experience_content1_textview1);
        content2Text = (TextView) view.findViewById(R.id.on_board_experience_content2_textview1);
        content3Text = (TextView) view.findViewById(R.id.on_board_experience_content3_textview1);
        underline1 = view.findViewById(R.id.on_board_experience_underline1);
        underline2 = view.findViewById(R.id.on_board_experience_underline2);
        underline3 = view.findViewById(R.id.on_board_experience_underline3);


    }

    /**
     * Bullets are "•" characters separated by "\n" inside one string, so each section body stays a
     * single TextView. Changing an item means editing the literal here.
     */
    private void bindTexts() {
        
        content1Text
                .setText(  "Inspired by the contemporary yet simple styling of sports car interiors, the interplay of royal aubergine and calm grey of our Business Class seat evokes a sense of quiet elegance that resonates throughout the cabin."
                        + "Customers will feel welcomed in this modern, yet warmly inviting cabin with features including:\n"
                        + "• Extendable leg rest, foot rest, and height-adjustable headrest with wings\n"
                        + "• Soft and cuddly cushion on every seat to provide additional back support\n"
                        + "• Personal storage space at the side of the seat, for small items such as glasses, a tablet, etc\n");
        // Adjacent literals joined with + form one string. Every bullet line ends in "\n",
        // including the last, so the text ends with a line break.
        content2Text
                .setText(  "Whether you are flying for business or pleasure, Premium Economy provides a more exclusive experience in a dedicated cabin with 24 seats. Distinctive features include:\n"
                        + "• 33 to 36 inches seat pitch\n" + "• 4.5 inches seat recline (except for the row with 36 inches seat pitch)\n"
                        + "• Specially designed seat with improved seat-bottom and seatback cushion\n"
                        + "• Height adjustable winged headrests with long armrests and large tray table\n"
                        + "• Improved seat bottom cushion for support\n" + "• Personal coat hook\n");
        // Economy body, built the same way as the two above: a lead sentence followed by
        // "\n"-terminated bullet lines.
        content3Text
                .setText(  "Upholstered in genuine leather with fine stitching, our Economy seats with ergonomic styling ensure maximized knee and legroom for you.\n"
                        + "• 30 inches seat pitch with 18.1 inch seat-width\n" + "• 3.5 inches seat recline with longer armrests, winged headrests and large tray table\n"
                        + "• Improved seat bottom cushion for support\n" + "• Personal coat hook\n");

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view. The container
        // only supplies layout parameters.
        View view =inflater.inflate(R.layout.fragment_on_board_experience, container, false);
        bindViews(view);
        bindTexts();
        
        // Toggle for section 1. With expanded1 false, a tap expands content1Layout, shows the
        // minimize icon and the underline, and sets the flag to true. The next tap finds true and
        // undoes each of those steps.
        heading1Layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if(expanded1){
                    MainActivity.collapse(content1Layout);
                    plus1Image.setImageResource(R.drawable.ffp_miles_maximize);
                    underline1.setVisibility(View.GONE);
                    // The flag is updated after the view changes so it always matches what is on
                    // screen.
                    expanded1 = false;
                }else{
                    MainActivity.expand(content1Layout);
                    plus1Image.setImageResource(R.drawable.ffp_miles_minimize);
                    underline1.setVisibility(View.VISIBLE);
                    expanded1 = true;
                }
            }
        });


        // Same toggle for section 2, using its own views and flag.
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


        // Section 3 toggle, the last of the three, following the same branch order.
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
        // The returned view is the fragment's root. The listeners reach its children through the
        // fields set in bindViews.
        return view;
    }
}
