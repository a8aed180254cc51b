/*
 * Lets the signed-in member move club points to another member in two network steps: an OTP
 * request, then the transfer itself. The submit button sends the OTP request. otpCallback stores
 * the returned unique id and opens the OTP dialog. onComplete builds the transfer request from the
 * form and the chosen spinner amount. transferCallback then either maps an error to a message or
 * opens a result dialog, and onDone stores the new balance on the current user and resets the
 * form. One loadingDialog field serves both requests, and pointsBalance carries the balance from
 * the transfer result to onDone.
 */
package com.valvovia.tsal.activityclubvistara;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.CVPointsTransferReq;
import com.valvovia.tsal.dto.CVPointsTransferRes;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.TransferMilesReq;
import com.valvovia.tsal.dto.managebooking.activePNR.request.Headers;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;

import errors.ApiError;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.TransferPointsDialogFragment;
import app.ui.adapters.StringSpinnerAdapter;

/**
 * Implements both dialog callbacks so the OTP dialog and the transfer result dialog can hand
 * control back here, through onComplete and onDone.
 */
public class CvPointsTransferFragment extends Fragment implements TransferPointsDialogFragment.OnTransferDoneListener, OtpDialogFragment.OtpCallback {
    private View rootView;
    private EditText transfereeIdInput;
    private EditText transfereeNameInput;
    private TextView transferorIdText;
    private TextView transferorBalanceText;
    private Spinner pointsSpinner;
    private Button submitButton;
    /**
     * Rebuilt on each refreshBalanceInfo call and copied to a new array for the adapter, so
     * changing this list alone does not change what the spinner shows.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();
    private CircularProgressDialog loadingDialog;
    /**
     * Balance from the last successful transfer response; it is null until then, and onDone writes
     * it onto the current user.
     */
    private String pointsBalance;
    public static String otpUniqueId;
    private ResultListener<GenerateOtpRes> otpCallback = new ResultListener<GenerateOtpRes>() {
        @Override
        public void onError(ApiError error)
        {
            loadingDialog.dismiss();
            // The progress dialog is dismissed before the context check, so it closes even if the
            // fragment has detached; getString needs the context that is checked here.
            if (getContext() == null)
                return;
            showErrorDialog(getString(R.string.booking_service_unavailable));
        }

        @Override
        public void onResult(GenerateOtpRes response)
        {
            loadingDialog.dismiss();
            // Static, so one value is shared by every instance; it is written before the context
            // check, so it is set even when the fragment has detached.
            otpUniqueId = (response.getUniqueId());
            if (getContext() == null)
                return;
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than to the activity.
            OtpDialogFragment otpDialog = new OtpDialogFragment();
            otpDialog.setCallback(CvPointsTransferFragment.this);
            otpDialog.show(getChildFragmentManager(), CvPointsTransferFragment.class.getSimpleName());

        }
    };

    private ResultListener<CVPointsTransferRes> transferCallback = new ResultListener<CVPointsTransferRes>() {
        @Override
        public void onError(ApiError error)
        {
            if(loadingDialog!=null)
                loadingDialog.dismiss();
            if(getContext()==null)
                return;
            // Default text, used when the error is null or has no code, and when the code is not
            // one of the three below and the error carries no message.
            String errorMsg = "Unable to process, please try again later";

            if(error==null||TextUtils.isEmpty(error.getErrorCode()))
            {
                showErrorDialog(errorMsg);
                return;
            }

            // Codes are compared as strings, ignoring case. Code 512 shows the last-name mismatch
            // text; code 600 with message "X" shows "X"; code 600 with an empty message keeps the
            // default.
            if(error.getErrorCode().equalsIgnoreCase("511"))
            {
                errorMsg = getResources().getString(R.string.cv_points_transfer_error_no_record_found);
            }
            else if(error.getErrorCode().equalsIgnoreCase("512"))
            {
                errorMsg = getResources().getString(R.string.cv_points_transfer_error_last_name_mismatch);
            }
            else if(error.getErrorCode().equalsIgnoreCase("1030"))
            {
                errorMsg = getResources().getString(R.string.cv_points_transfer_error_validation_error);
            }
            else if(!TextUtils.isEmpty(error.getErrorMessage()))
            {
                errorMsg = error.getErrorMessage();
            }

            if(!TextUtils.isEmpty(errorMsg))
                showErrorDialog(errorMsg);
        }

        @Override
        public void onResult(CVPointsTransferRes response)
        {
            loadingDialog.dismiss();
            // Set before the context and null checks, so it is raised on every successful
            // response.
            ClubVistaraActivity.clubVistaraVisible=true;
            if(getContext()==null)
                return;
            // A response without a transfer body ends here with no dialog, and pointsBalance keeps
            // its earlier value.
            if(response==null||response.getTransferMilesRes()==null)
                return;
            Bundle args = new Bundle();

            // Kept in the field as well as in the args, because onDone later writes it to the
            // current user.
            pointsBalance = response.getTransferMilesRes().getPointsBalance();

            args.putString("CVMilesBalance",pointsBalance);
            // The transferee id is read from the form, while the name shown comes from the
            // response's transferred-to value.
            args.putString("CVTransfereeCVID",transfereeIdInput.getText().toString());
            args.putString("CVTransfereeName",response.getTransferMilesRes().getPointsTransferredTo());
            TransferPointsDialogFragment transferDialog = new TransferPointsDialogFragment();
            transferDialog.setArguments(args);
            transferDialog.setDoneListener(CvPointsTransferFragment.this);
            transferDialog.show(getChildFragmentManager(), CvPointsTransferFragment.class.getSimpleName());
        }
    };

    private void refreshBalanceInfo()
    {
        // Both inputs are cleared first, so they are emptied even when the user data is missing
        // and the method returns early; in that case the labels and spinner keep their old
        // contents.
        transfereeIdInput.setText("");
        transfereeNameInput.setText("");
        if(VistaraApplication.getCurrentUser()==null || VistaraApplication.getCurrentUser().getFfpNumber()==null||VistaraApplication.getCurrentUser().getTotalMiles()==null)
            return;
        // With a total of 5000 the balance label reads "Your Balance: 5000 points".
        transferorIdText.setText("Your CV ID: " + VistaraApplication.getCurrentUser().getFfpNumber());
        transferorBalanceText.setText("Your Balance: " + VistaraApplication.getCurrentUser().getTotalMiles() + " points");
        spinnerItems.clear();
        // After a refresh the list holds this placeholder, at index 0, then the amounts offered.
        spinnerItems.add("Select CV Points");
        spinnerItems.addAll(Arrays.asList(getResources().getStringArray(R.array.cv_points_transfer_amounts)));
        // A fresh adapter puts the spinner back on the placeholder at index 0.
        pointsSpinner.setAdapter(new StringSpinnerAdapter(getActivity(), spinnerItems.toArray(new String[0])));
    }

    private void bindViews()
    {
        transfereeIdInput = rootView.findViewById(R.id.et_cv_points_transferee_id);
        transfereeNameInput = rootView.findViewById(R.id.et_cv_points_transferee_name);
        transferorIdText = rootView.findViewById(R.id.tv_cv_points_transferor_id);
        transferorBalanceText = rootView.findViewById(R.id.tv_cv_points_transferor_balance);
        pointsSpinner = rootView.findViewById(R.id.spinner_cv_points_to_transfer);
        submitButton = rootView.findViewById(R.id.btn_submit_cv_transfer);
        // Keeps the name on one line, so the keyboard action goes to the editor listener set in
        // onCreateView instead of inserting a newline.
        transfereeNameInput.setSingleLine();
    }
    private boolean validateForm()
    {
        StringBuilder errors = new StringBuilder();
        if(!TextUtils.isEmpty(errors.toString()))
            showErrorDialog(errors.toString());
        return true;
    }

    /**
     * Does nothing once the fragment has no context, so callbacks that arrive late show no dialog.
     * The dialog has an empty title and a single close button.
     */
    public void showErrorDialog(String message) {
        if(getContext()==null)
            return;
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(
                AlertDialogFragment.DialogType.SINGLE,
                "", message, "close");
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onComplete()
    {
        // Builds the request from the form as it stands at the moment of the call, then shows a
        // non-cancelable progress dialog until transferCallback answers.
        CVPointsTransferReq request = new CVPointsTransferReq();
        TransferMilesReq milesTransfer = new TransferMilesReq();
        // With no signed-in user or no ffp number, the from id stays unset and the request is
        // still sent.
        if(VistaraApplication.getCurrentUser()!=null && VistaraApplication.getCurrentUser().getFfpNumber()!=null)
            milesTransfer.setFromId(VistaraApplication.getCurrentUser().getFfpNumber());
        milesTransfer.setLastName(transfereeNameInput.getText().toString());
        milesTransfer.setToId(transfereeIdInput.getText().toString());
        // The miles value is the text of the selected item; at index 0 that text is the
        // placeholder.
        milesTransfer.setMiles(pointsSpinner.getSelectedItem().toString());
        Headers headers = new Headers();
        headers.setChannel("MOB");
        milesTransfer.setHeaders(headers);
        request.setTransferMilesReq(milesTransfer);
        DataHelper dataHelper = DataHelper.getInstance(getActivity());
        loadingDialog = loadingDialog.newInstance("Transferring CV Points...");
        loadingDialog.setCancelable(false);
        loadingDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        dataHelper.transferCvPoints(transferCallback, request, CvPointsTransferFragment.class.getSimpleName());
    }

    @Override
    public void onDone()
    {
        // A current user must exist here. The balance from the last transfer becomes the user's
        // total, and refreshBalanceInfo then redraws the labels from it.
        User userInfo = VistaraApplication.getCurrentUser();
        userInfo.setTotalMiles(pointsBalance);
        VistaraApplication.setCurrentUser(userInfo);

        refreshBalanceInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's inflater service instead of the inflater passed in, so the fragment
        // must be attached to an activity at this point.
        LayoutInflater i = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = i.inflate(R.layout.fragment_transfer_cv_points, container, false);
        bindViews();
        // Must run after bindViews, because it writes to the views that bindViews looks up.
        refreshBalanceInfo();

        pointsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the form passes, the OTP is requested; otpCallback opens the OTP dialog,
                // whose completion runs onComplete.
                if (validateForm()) {
                    GenerateOtpReq otpReq = new GenerateOtpReq();
                    Customer customer = new Customer();
                    OtpReq otp = new OtpReq();
                    otp.setEmail(true);
                    // Requires a signed-in user. The OTP is keyed on the CV id, while the transfer
                    // request uses the ffp number.
                    customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
                    customer.setChannel("MOB");
                    customer.setOtp(otp);
                    otpReq.setCustomer(customer);
                    // The shared field now points at this dialog; onComplete replaces it again, so
                    // each callback dismisses the dialog of its own request.
                    loadingDialog = CircularProgressDialog.newInstance("Requesting OTP...");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show(getChildFragmentManager(), CvPointsTransferFragment.class.getSimpleName());
                    DataHelper.getInstance(getActivity()).sendOtp(otpCallback, otpReq, CvPointsTransferFragment.class.getSimpleName(), false);
                }
            }
        });

        transfereeNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_GO submits, and it does so by clicking the button so the same
                // OTP path runs; for other actions it returns false and the default handling
                // applies.
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_GO:
                        submitButton.performClick();
                        return true;
                }
                return false;
            }
        });
        return rootView;
    }
}
