/*
 * Shows a confirmation dialog with a transferee's name and id and a balance, taken from the
 * fragment arguments. onCreateView inflates the layout, reads the three strings, then calls
 * bindViews before populateViews, because populateViews writes to the views bindViews looks up.
 * The done button calls the optional OnTransferDoneListener and closes the dialog only while a
 * network is available.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvovia.tsal.R;
import com.valvovia.tsal.utils.NetworkUtils;

public class TransferPointsDialogFragment extends SafeDialogFragment {

    private View rootView;


    private TextView nameView;
    private TextView idView;
    private TextView balanceView;
    private TextView doneButton;
    private String milesBalance;
    private String transfereeName;
    private String transfereeId;


    private OnTransferDoneListener doneListener;

    /**
     * Must run after rootView is inflated in onCreateView; called earlier it dereferences a null
     * root.
     */
    public void bindViews() {
        nameView = rootView.findViewById(R.id.transfer_points_dialog_name_content);
        idView = rootView.findViewById(R.id.transfer_points_dialog_id_content);
        balanceView = rootView.findViewById(R.id.transfer_points_dialog_balance_content);
        doneButton = rootView.findViewById(R.id.btn_transfer_points_dialog_done);
    }

    public void setDoneListener(OnTransferDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    /**
     * Writes whatever strings the arguments held under the three keys read in onCreateView.
     */
    public void populateViews(){
        nameView.setText(transfereeName);
        idView.setText(transfereeId);
        balanceView.setText(milesBalance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cv_transfer_points_success_dialog, container, false);

        // The fragment must be created with arguments; the three keys are read as Strings.
        Bundle bundle = this.getArguments();
        milesBalance = bundle.getString("CVMilesBalance");
        transfereeId = bundle.getString("CVTransfereeCVID");
        transfereeName = bundle.getString("CVTransfereeName");
        bindViews();
        populateViews();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the toast is shown and the dialog stays open, so the user can tap
                // again once connected.
                if(!NetworkUtils.isNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    // setDoneListener should be called before the tap. The listener is not in the
                    // arguments and does not survive recreation, so it may be null here.
                    if (doneListener != null) {
                        doneListener.onDone();
                    }
                    dismiss();
                }
            }
        });
        return rootView;
    }

    /**
     * Implemented by the caller to react to the user confirming the transfer; called at most once
     * per tap.
     */
    public interface OnTransferDoneListener{
        void onDone();
    }

}
