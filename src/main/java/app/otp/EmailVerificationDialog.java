/*
 * Sends an email verification link for the signed-in user when Proceed is tapped, with a progress
 * dialog while the request runs and a message once it ends. The click handler builds a
 * GenerateOtpReq, shows the progress dialog and passes otpCallback to DataHelper. That callback
 * closes the progress dialog and then either closes this dialog and shows a confirmation, or shows
 * the error. The progress dialog and the messages go through the parent fragment manager, so they
 * can outlive this dialog.
 */
package app.otp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.MobileVerificationDialog;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.ValidateOtpReq;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AppPrefs;

import errors.ApiError;
import app.dialog2.AlertDialogFragment;
import app.dialog2.AlertDialogFragment.DialogType;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;

public class EmailVerificationDialog extends SafeDialogFragment {

    private ImageView cancelImage;
    private Button proceedButton;
    private DataHelper dataHelper;
    /**
     * Set on each Proceed tap and dismissed by otpCallback, so the callback relies on a tap having
     * created it first.
     */
    private CircularProgressDialog loadingDialog;

    private View rootView;

    /**
     * Shown through the parent fragment manager, so the message stays up after this dialog
     * dismisses itself; a detached dialog shows nothing.
     */
    public void showMessage(String msg) {
        if (getContext() == null) {
            return;
        }
        AlertDialogFragment.newSingleInstance(DialogType.SINGLE, "", msg, "close").show(getParentFragmentManager(), "dialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_email_verification, container, false);
        cancelImage = rootView.findViewById(R.id.otp_dialog_cancel);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

            }
        });
        proceedButton = rootView.findViewById(R.id.btn_proceed);


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dataHelper = DataHelper.getInstance(getContext());
                GenerateOtpReq request = new GenerateOtpReq();
                Customer customer = new Customer();
                // The user ID is the FFP number when the current user has one, and otherwise their
                // email ID (set below); with no current user it stays unset.
                if (VistaraApplication.getCurrentUser() != null) {
                    if (VistaraApplication.getCurrentUser().getFfpNumber() != null) {
                        customer.setUserId(VistaraApplication.getCurrentUser().getFfpNumber());
                    }

                }
                // The site comes from the country-based URL value: "trip" in any letter case maps
                // to "in/en", and any other value such as "us" becomes "us/en".
                customer.setSite(AppPrefs.getCountryBasedUrl(getContext()).equalsIgnoreCase("trip") ? "in/en" : AppPrefs.getCountryBasedUrl(getContext()) + "/en");
                if (VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() == null) {
                    customer.setUserId(VistaraApplication.getCurrentUser().getEmailId());
                }

                request.setCustomer(customer);
                loadingDialog = CircularProgressDialog.newInstance("Loading...");
                loadingDialog.setCancelable(false);
                // Tagged with MobileVerificationDialog's simple name, the same tag that is passed
                // with the request.
                loadingDialog.show(getParentFragmentManager(), MobileVerificationDialog.class.getSimpleName());
                dataHelper.sendEmailVerificationLink(otpCallback, request, MobileVerificationDialog.class.getSimpleName());
            }
        });


        return rootView;
    }

    private ResultListener<ValidateOtpReq> otpCallback = new ResultListener<ValidateOtpReq>() {
        @Override
        public void onResult(ValidateOtpReq result) {
            loadingDialog.dismiss();
            // Only a status code of "200" (any case) closes this dialog and shows the
            // confirmation; any other code leaves the dialog open with no message.
            if (result.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                dismissAllowingStateLoss();
                showMessage("An activation link (valid for 24 hours only) has been sent to your registered email ID. Please access your email ID to complete the verification process. If you have not received the email, please write to us at  contactus@support.example.");

            }
        }

        @Override
        public void onError(ApiError error) {
            loadingDialog.dismiss();
            // The context check is needed here because getString reads resources; a non-empty
            // message goes straight to showMessage, which makes its own check.
            if (TextUtils.isEmpty(error.getErrorMessage())) {
                if (getContext() == null) {
                    return;
                }
                showMessage(getString(R.string.booking_service_unavailable));
            } else {
                showMessage(error.getErrorMessage());
            }
        }
    };

}
