/*
 * Menu screen with three rows, each opening a detail screen. The on-board row opens
 * OnBoardExperienceFragment, the in-flight row opens InflightDiningFragment, and the check-in row
 * opens CheckInExperienceFragment. Every row follows the same path: it builds the fragment and
 * passes it to the host activity's replaceFragmentWithBackStack, with the fragment's class name as
 * the second argument.
 */
package app.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activityvistaraexp.VistaraExperienceActivity;

public class ExperienceMenuFragment extends Fragment{

    /**
     * Rows are held as plain Views because only their click events are used.
     */
    private View onBoardRow;
    private View checkInRow;
    private View inFlightRow;

    private void bindViews(View view) {
        onBoardRow = view.findViewById(R.id.vistara_experience_rl_on_board);
        checkInRow = view.findViewById(R.id.vistara_experience_rl_check_in);
        inFlightRow = view.findViewById(R.id.vistara_experience_rl_in_flight);

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vistara_experience, container, false);

        // Must precede the listener setup below, which dereferences the row fields.
        bindViews(view);

        onBoardRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance is built on every tap, so no detail state is carried
                // between visits.
                OnBoardExperienceFragment onBoardExperienceFragment = new OnBoardExperienceFragment();
                // The cast assumes the host is a VistaraExperienceActivity, so any other host
                // throws ClassCastException. getActivity returns null if the fragment is detached
                // when the click arrives.
                VistaraExperienceActivity experienceActivity = (VistaraExperienceActivity) getActivity();
                experienceActivity.replaceFragmentWithBackStack(onBoardExperienceFragment, OnBoardExperienceFragment.class.getName());
            }
        });

        inFlightRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InflightDiningFragment inflightDiningFragment = new InflightDiningFragment();
                VistaraExperienceActivity experienceActivity = (VistaraExperienceActivity) getActivity();
                experienceActivity.replaceFragmentWithBackStack(inflightDiningFragment, InflightDiningFragment.class.getName());
            }
        });

        checkInRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckInExperienceFragment checkInExperienceFragment = new CheckInExperienceFragment();
                VistaraExperienceActivity experienceActivity = (VistaraExperienceActivity) getActivity();
                experienceActivity.replaceFragmentWithBackStack(checkInExperienceFragment, CheckInExperienceFragment.class.getName());
            }
        });
        return view;
    }
}
