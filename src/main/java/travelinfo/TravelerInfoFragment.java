package travelinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.utils.AnalyticsTracker;

/**
 * Menu of travel-information topics. Each row opens its detail fragment through the host activity.
 */
public class TravelerInfoFragment extends Fragment {
    private View vistaraExperienceLayout, specialAssistanceLayout, baggageLayout, checkInLayout, visaRequirementsLayout;
    private TextView headingText;
    private ImageView chatBotIcon;

    public TravelerInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The ids must exist in fragment_traveler_info, or the listeners set in onCreateView throw on
     * a null view.
     */
    private void bindViews(View view){
        vistaraExperienceLayout = view.findViewById(R.id.traveler_info_vistara_experience);
        specialAssistanceLayout = view.findViewById(R.id.traveler_info_special_assistance);
        baggageLayout = view.findViewById(R.id.traveler_info_baggage);
        checkInLayout = view.findViewById(R.id.traveler_info_check_in);
        visaRequirementsLayout = view.findViewById(R.id.traveler_info_visa_requirements);
        headingText = view.findViewById(R.id.traveler_info_tv_heading);

        chatBotIcon = view.findViewById(R.id.chat_bot);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_traveler_info, container, false);

        bindViews(view);

        // Set in code, so it replaces any heading text in the layout.
        headingText.setText("Our carefully curated travel information ensures you have a truly memorable experience.");

        vistaraExperienceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackAction("Vistara_Experience_Info_Link_Clicked");
                // The cast below needs the host to be TravelInfoActivity. Any other host throws
                // ClassCastException, and a detached fragment has no activity. A new instance is
                // built on every tap, and the class name goes as the second argument.
                VistaraExperienceFragment vistaraExperienceFragment = new VistaraExperienceFragment();
                ((TravelInfoActivity) getActivity()).replaceFragmentWithBackStack(vistaraExperienceFragment,
                                                                                  VistaraExperienceFragment.class.getName());
            }
        });

        specialAssistanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before navigating, so the action is recorded even if the replace fails.
                AnalyticsTracker.trackAction("Special_Assistance_Info_Link_Clicked");
                SpecialAssistanceFragment specialAssistanceFragment = new SpecialAssistanceFragment();
                ((TravelInfoActivity) getActivity()).replaceFragmentWithBackStack(specialAssistanceFragment,
                                                                                  SpecialAssistanceFragment.class.getName());
            }
        });

        baggageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackAction("Baggage_Info_Link_Clicked");
                BaggageInfoFragment baggageInfoFragment = new BaggageInfoFragment();
                ((TravelInfoActivity) getActivity()).replaceFragmentWithBackStack(baggageInfoFragment,
                                                                                  BaggageInfoFragment.class.getName());
            }
        });

        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackAction("Check_in_Info_Link_Clicked");
                CheckInInfoFragment checkInInfoFragment = new CheckInInfoFragment();
                ((TravelInfoActivity) getActivity()).replaceFragmentWithBackStack(checkInInfoFragment,
                                                                                  CheckInInfoFragment.class.getName());
            }
        });

        visaRequirementsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackAction("Visa_Requirements_Info_Link_Clicked");
                VisaRequirementsFragment visaRequirementsFragment = new VisaRequirementsFragment();
                ((TravelInfoActivity) getActivity()).replaceFragmentWithBackStack(visaRequirementsFragment,
                                                                                  VisaRequirementsFragment.class.getName());
            }
        });

        return view;
    }
}
