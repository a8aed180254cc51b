/*
 * Shows the signed-in loyalty member's digital card: the FFP number, the name on the card, a
 * background that depends on tier and, for some tiers, a formatted expiry line. onCreateView finds
 * the views and logs two analytics screen events. onActivityCreated, which the fragment lifecycle
 * runs after onCreateView, reads the current user and fills those views. The views keep their
 * layout contents when the user is missing, is not a loyalty member, is not valid, or lacks an FFP
 * number or name.
 */
package app.dalnozo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.utils.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ECardFragment extends Fragment {

    private TextView ffpNumberView, userNameView, expiryDateView;
    private LinearLayout cardBackgroundLayout;

    /**
     * Turns a "yyyy-MM-dd" string into "dd MMM yyyy": a two-digit day, the abbreviated month name
     * in the default locale, and a four-digit year. Returns null when the text does not parse,
     * because the ParseException is caught and ignored.
     */
    public String formatExpiryDate(String value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
        String finalDay = null;

        try {
            Date myDate = sdf.parse(value);
            finalDay = newFormat.format(myDate);
        } catch (ParseException e) {
        }
        return finalDay;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Tiers match case-insensitively. GOLD, SILVER, SPCL1, SPCL and PLAT also show "Valid
        // till" plus the formatted expiry when the expiry is non-empty and contains a hyphen. TSLV
        // and TGOLD get only a background, and a null or unrecognised tier gets the purple
        // background with no expiry.
        User user = VistaraApplication.getCurrentUser();
        if (user != null && user.isLoyalty()
                && user.isValid()) {

            if (user.getFfpNumber() != null && user.getNameOnCard()!= null) {
                ffpNumberView.setText(user.getFfpNumber());
                // Only the FFP number is made selectable, so it is the one value on the card that
                // can be copied.
                ffpNumberView.setTextIsSelectable(true);
                userNameView.setText(user.getNameOnCard());
                if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("GOLD")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_gold_new);
                    if(!TextUtils.isEmpty(user.getCardExpireDate()) && user.getCardExpireDate().contains("-"))
                    expiryDateView.setText("Valid till "+formatExpiryDate(user.getCardExpireDate()));
                } else if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("SILVER")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_silver_new);
                    if(!TextUtils.isEmpty(user.getCardExpireDate()) && user.getCardExpireDate().contains("-"))
                    expiryDateView.setText("Valid till "+formatExpiryDate(user.getCardExpireDate()));
                }else if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("TSLV")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_blue_new);
                }else if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("TGOLD")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_gold_new);
                }else if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("SPCL1")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_gold_new);
                    if(!TextUtils.isEmpty(user.getCardExpireDate()) && user.getCardExpireDate().contains("-"))
                        expiryDateView.setText("Valid till "+formatExpiryDate(user.getCardExpireDate()));
                }else if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("SPCL")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_gold_new);
                    if(!TextUtils.isEmpty(user.getCardExpireDate()) && user.getCardExpireDate().contains("-"))
                        expiryDateView.setText("Valid till "+formatExpiryDate(user.getCardExpireDate()));
                }
                else if(user.getCurrentTier() != null && user.getCurrentTier().equalsIgnoreCase("PLAT")){
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_platinum_new);
                    if(!TextUtils.isEmpty(user.getCardExpireDate()) && user.getCardExpireDate().contains("-"))
                        expiryDateView.setText("Valid till "+formatExpiryDate(user.getCardExpireDate()));
                }
                else{
                    cardBackgroundLayout.setBackgroundResource(R.drawable.e_card_purple_new);
                }

            }

        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ecard, container, false);
        ffpNumberView = (TextView) rootView.findViewById(R.id.ecard_ffp_number);
        userNameView = (TextView) rootView.findViewById(R.id.ecard_user_name);
        expiryDateView = (TextView) rootView.findViewById(R.id.ecard_expiry_date);
        cardBackgroundLayout = (LinearLayout) rootView.findViewById(R.id.dealandoffers_layout_ecard_bg);

        // Passes the user's CvID as the tracking value, or an empty string when nobody is signed
        // in.
        AnalyticsTracker.trackStateWithCategory("E-card","Rewards Program",
                VistaraApplication.getCurrentUser()!=null?VistaraApplication.getCurrentUser().getCvID():"");
        AnalyticsTracker.trackState("E-card_view_Screenload");
        return rootView;
    }
}
