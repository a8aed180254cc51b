/*
 * Builds its view on each onCreateView call: it sends one analytics state event, then puts the
 * redeem-points string into the layout's third content TextView.
 */
package app.dalnozo;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.utils.AnalyticsTracker;

/**
 * Static page explaining how to redeem points; it shares the earn-points page layout.
 */
public class RedeemPointsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_earn_cv_points, container, false);
        TextView contentView = (TextView) rootView.findViewById(R.id.tv_earn_cv_content3);
        AnalyticsTracker.trackStateWithCategory("Redeem CV Points", "Rewards Program", "");
        contentView.setText(getString(R.string.redeem_cv_points_content));
        // Without a movement method, link spans in that string would show but not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
