/*
 * Shows the rules of one fare family in a dialog that is not cancelable. newInstance picks a
 * FareRule from the hosting MBEMainActivity's outbound or return list, depending on
 * FlightPriceAdapter.onwardJourney. It stores that rule, a type tag and a change-fee flag in the
 * arguments. onCreateView inflates a frame and, when the type tag matches FARE_RULES_TYPE,
 * addFareRuleView inflates the rule layout and bindFareRule fills it from the stored rule. The
 * proceed button notifies the optional OnProceedListener and then dismisses; the close icon and
 * back only dismiss.
 */
package com.valvovia.tsal.activitymbe;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.staticData.FareRule;

import java.util.List;

import app.ui.adapters.FlightPriceAdapter;
import app.dialog2.SafeDialogFragment;

public class FareRulesDialog extends SafeDialogFragment {

    /**
     * Argument key for the content type; onCreateView compares its value with FARE_RULES_TYPE.
     */
    public static String TYPE_KEY = "type";

    /**
     * Argument key for the serialized FareRule shown by bindFareRule.
     */
    public static String DATA_KEY = "data";

    /**
     * Argument key for the isAllowed flag given to newInstance, which selects the change-fee label
     * text.
     */
    private static final String CHANGE_FEE_ALLOWED_KEY = "changeFeeAllowed";

    /**
     * Static, so the latest newInstance call sets it for every instance. The change-fee flag is
     * kept per dialog in its arguments.
     */
    public static List<FareRule> fareRules ;

    public static String FARE_RULES_TYPE = "farerules";

    private static Boolean changeFeeAllowed ;

    private FrameLayout contentFrame;

    /**
     * Set through setListener after creation and not stored in the arguments, so a dialog the
     * framework recreates has no listener until one is set again.
     */
    private OnProceedListener listener;

    private View rootView;

    /**
     * Inflated with attachToRoot false, then added to contentFrame by hand so the rule layout sits
     * inside the frame. Without a stored rule, the frame stays empty.
     */
    private void addFareRuleView(LayoutInflater inflater, ViewGroup container) {

        if(getArguments().getSerializable(DATA_KEY) != null) {

            FareRule fareRule = (FareRule) getArguments().getSerializable(DATA_KEY);
            View fareRuleDialogView = inflater.inflate(R.layout.dialog_mbe_dialog_farerules, container, false);
            bindFareRule(fareRuleDialogView,fareRule);

            contentFrame.addView(fareRuleDialogView);
        }
    }

    /**
     * Returns the information text as a SpannableString with no spans applied.
     */
    private SpannableString buildSpannable(String title, String information) {
        SpannableString str = new SpannableString(information);
        return str;
    }

    /**
     * Tests nine FareTypeNames family names in order, ignoring case, and returns the code paired
     * with the first match. Any other name is upper-cased in the default locale, so "lite" becomes
     * "LITE". A null family throws, which is why the caller checks it first.
     */
    private String fareFamilyTitle(String fareFamily) {
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareIafSuperSaver)) return FareTypeNames.fareIafSuperSaverCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareIafSaver)) return FareTypeNames.fareIafSaverCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareIafFlexi)) return FareTypeNames.fareIafFlexiCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareSeniorSuperSaver)) return FareTypeNames.fareSeniorSuperSaverCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareSeniorSaver)) return FareTypeNames.fareSeniorSaverCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareSeniorFlexi)) return FareTypeNames.fareSeniorFlexiCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareStudentSuperSaver)) return FareTypeNames.fareStudentSuperSaverCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareStudentSaver)) return FareTypeNames.fareStudentSaverCode;
        if (fareFamily.equalsIgnoreCase(FareTypeNames.fareStudentFlexi)) return FareTypeNames.fareStudentFlexiCode;
        else return fareFamily.toUpperCase();
    }

    /**
     * Fills the rule layout. Fee and baggage sections are only ever made visible here, so a
     * missing value leaves its views at the layout's own visibility, while the two terms texts are
     * set to GONE when empty. Each section reveals the label paired with it below, where hand
     * baggage shows txtLabelBaggage and meals show txtLabelhandBaggage.
     */
    private void bindFareRule(View fareRuleDialogView, FareRule fare) {

        TextView txtTitle = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_title);

        TextView txtChangeFee = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_changefee);
        TextView txtlabelChangeFee = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_changefee_label);

        TextView txtLabelNoShowFee= (TextView)fareRuleDialogView.findViewById(R.id.textView18);
        TextView txtNoShowFee = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_noshowfee);

        TextView txtLabelCancelFee= (TextView)fareRuleDialogView.findViewById(R.id.textView19);
        TextView txtCancelFee = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_cancellationfee);

        TextView txtHeaderBaggage = (TextView)fareRuleDialogView.findViewById(R.id.tvBaggageHeading);
        TextView txtBaggage = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_baggageallowance);
        TextView txtLabelBaggage = (TextView)fareRuleDialogView.findViewById(R.id.textView21);

        TextView txtHandBaggage = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_hand_baggage);
        TextView txtLabelhandBaggage = (TextView)fareRuleDialogView.findViewById(R.id.textView22);

        TextView txtMeal = (TextView)fareRuleDialogView.findViewById(R.id.mbe_dialog_farerules_meals);

        TextView tnc1 =(TextView)fareRuleDialogView.findViewById(R.id.tv_tnc1);
        TextView tnc2 = (TextView)fareRuleDialogView.findViewById(R.id.tv_tnc2);
        TextView txtLabelAdditionalInfo = (TextView)fareRuleDialogView.findViewById(R.id.txtView_additional_info1);
        TextView txtDisclaimer = (TextView)fareRuleDialogView.findViewById(R.id.txtView_disclaimer);

        // The change fee flag is read from the arguments set in newInstance. Both branches only
        // set the label and additional info; the fee value itself is
        // set further down.
        if(!getArguments().getBoolean(CHANGE_FEE_ALLOWED_KEY) && fare != null && fare.getChangeFee() != null && !fare.getChangeFee().isEmpty()) {

            txtlabelChangeFee.setVisibility(View.VISIBLE);
            txtlabelChangeFee.setText("Change Fee");
            txtLabelAdditionalInfo.setText("");
        } else if(fare != null && fare.getChangeFee() != null && !fare.getChangeFee().isEmpty()) {
            txtlabelChangeFee.setVisibility(View.VISIBLE);
            txtlabelChangeFee.setText("Change Fee (Permitted up to 2 hours prior to departure)");
            txtLabelAdditionalInfo.setText("Applicable fee and service tax to be charged additionally.");
        }

        // For an Economy Lite family, a case-sensitive substring test puts the short label back
        // whatever the flag is; the additional info set above stays as it is.
        if(fare != null && fare.getChangeFee() != null && !fare.getChangeFee().isEmpty() && fare.getFareFamily() != null && fare.getFareFamily().contains(FareTypeNames.fareEconomyLite)) {
            txtlabelChangeFee.setVisibility(View.VISIBLE);
            txtlabelChangeFee.setText("Change Fee");
        }
            // The listener is called before dismissal, so it runs while the dialog is still
            // attached.
            Button closeBtn = (Button) fareRuleDialogView.findViewById(R.id.proceed_button);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onProceed();
                    dismissAllowingStateLoss();
                }
            });


        // A rule without any details falls back to the default texts.
        if ((fare != null && (fare.getChangeFee() == null) && (fare.getNoShowFee() == null) && (fare.getCancellationFee() == null) && (fare.getHandBaggage() == null) && (fare.getMeals() == null) && (fare.getTnc1() == null) && (fare.getTnc2() == null))) {
            // Only null counts as absent in the test above, and baggage allowance is not part of
            // it. A rule whose fields are empty strings goes to the else branch instead, and
            // nothing is filled in.
            txtChangeFee.setVisibility(View.VISIBLE);
            txtlabelChangeFee.setVisibility(View.VISIBLE);
            txtLabelAdditionalInfo.setVisibility(View.VISIBLE);
            txtlabelChangeFee.setText(getResources().getString(R.string.change_fee));
            txtChangeFee.setText(getResources().getString(R.string.change_fee_label));
            txtLabelAdditionalInfo.setText(getResources().getString(R.string.additional_info));
            txtLabelNoShowFee.setVisibility(View.VISIBLE);
            txtLabelCancelFee.setVisibility(View.VISIBLE);
            txtHeaderBaggage.setVisibility(View.VISIBLE);
            txtLabelBaggage.setVisibility(View.VISIBLE);
            txtLabelhandBaggage.setVisibility(View.VISIBLE);
            tnc1.setVisibility(View.VISIBLE);
            tnc1.setText(getResources().getString(R.string.tnc1));
            tnc2.setText(getResources().getString(R.string.tnc2));
            tnc2.setVisibility(View.VISIBLE);

        } else if (fare != null) {
            // The title is set only in this branch; the default-text branch keeps the layout's
            // title.
            if(fare.getFareFamily() !=null) txtTitle.setText(fareFamilyTitle(fare.getFareFamily()));
            if(fare.getChangeFee() != null && !fare.getChangeFee().isEmpty()) {
                txtChangeFee.setVisibility(View.VISIBLE);
                txtlabelChangeFee.setVisibility(View.VISIBLE);
                txtChangeFee.setText(buildSpannable("Change Fee ",fare.getChangeFee()));
            }
            if(fare.getNoShowFee() != null && !fare.getNoShowFee().isEmpty()) {
                txtLabelNoShowFee.setVisibility(View.VISIBLE);
                txtNoShowFee.setVisibility(View.VISIBLE);
                txtNoShowFee.setText(buildSpannable("No Show Fee ",fare.getNoShowFee()));
            }
            if(fare.getCancellationFee() !=null && !fare.getCancellationFee().isEmpty()) {
                txtCancelFee.setVisibility(View.VISIBLE);
                txtLabelCancelFee.setVisibility(View.VISIBLE);
                txtCancelFee.setText(buildSpannable("Cancellation Fee ",fare.getCancellationFee()));

            }

            if(fare.getBaggageAllowance()!=null && !fare.getBaggageAllowance().isEmpty()) {
                txtBaggage.setVisibility(View.VISIBLE);
                txtHeaderBaggage.setVisibility(View.VISIBLE);
                txtBaggage.setText(buildSpannable("Baggage Allowance ",fare.getBaggageAllowance()));

            }
            if(fare.getHandBaggage()!=null && !fare.getHandBaggage().isEmpty()) {
                txtLabelBaggage.setVisibility(View.VISIBLE);
                txtHandBaggage.setVisibility(View.VISIBLE);
                txtHandBaggage.setText(buildSpannable("Hand Baggage ", fare.getHandBaggage()));
            }
            if(fare.getMeals()!=null && !fare.getMeals().isEmpty()) {
                txtLabelhandBaggage.setVisibility(View.VISIBLE);
                txtMeal.setVisibility(View.VISIBLE);
                txtMeal.setText(buildSpannable("Meals ", fare.getMeals()));
            }
            // Unlike the fee sections, each terms view is shown with its text or hidden with GONE.
            if(!TextUtils.isEmpty(fare.getTnc2()) && fare.getTnc2() != null){
                tnc2.setVisibility(View.VISIBLE);
                tnc2.setText(fare.getTnc2());
            }else{
                tnc2.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(fare.getTnc1()) && fare.getTnc1() != null) {
                tnc1.setText(fare.getTnc1());
                tnc1.setVisibility(View.VISIBLE);
            }else{
                tnc1.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The context must be an MBEMainActivity, or the cast throws ClassCastException. Every rule is
     * compared by family code ignoring case, and there is no break, so the last match wins. If
     * nothing matches, an empty FareRule is stored. A null rule list or a null family code throws
     * here.
     */
    public static FareRulesDialog newInstance(final Context context, final String orign, final String dest, final String fareType,Boolean isAllowed ) {

        FareRulesDialog frag = new FareRulesDialog();
        // Read when the dialog is created, so the list chosen reflects the adapter's flag at that
        // moment.
        boolean onward = FlightPriceAdapter.onwardJourney;
        fareRules = onward?((MBEMainActivity) context).getOutboundFareRules():((MBEMainActivity) context).getReturnFareRules();
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, FARE_RULES_TYPE);
        FareRule fareRule = new FareRule();
        for(FareRule rule : fareRules){
            if(rule.getFareFamilyCode().equalsIgnoreCase(fareType)){
                fareRule = rule ;
            }
        }
        if(fareRule!=null)args.putSerializable(DATA_KEY, fareRule);
        // Stored as a Serializable but read with getBoolean, so a null isAllowed reads back as
        // false.
        args.putSerializable(CHANGE_FEE_ALLOWED_KEY, isAllowed);
        frag.setArguments(args);
        frag.setCancelable(false);
        changeFeeAllowed = isAllowed ;
        return frag;
    }

    /**
     * Meant to be called after newInstance; a null listener is allowed because the proceed click
     * checks for it.
     */
    public void setListener(OnProceedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses through this override even though the fragment is not cancelable,
        // allowing state loss so it does not throw after the state is saved.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.dialog_mbe_dialog, container, false);
        contentFrame = (FrameLayout)rootView.findViewById(R.id.mbe_dialog_frame_layout);

        final ImageView closeIV = (ImageView) rootView.findViewById(R.id.mbe_dialog_cancel);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Only the fare-rules type fills the frame. A missing type string would throw here, but
        // newInstance always sets it.
        if(getArguments().getString(TYPE_KEY).equalsIgnoreCase(FARE_RULES_TYPE)) addFareRuleView(inflater,container);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, making the dialog window full-width and as tall as its content.
        final WindowManager.LayoutParams window = getDialog().getWindow().getAttributes();
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(window);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Receives the proceed-button tap, just before the dialog dismisses itself.
     */
    public interface OnProceedListener {
        void onProceed();
    }
}
