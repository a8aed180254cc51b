package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitysignup.QuickEnrolmentFragment;

import app.dialog2.SafeDialogFragment;

/**
 * Success pop-up after a quick enrolment: the new member's name, member ID and reference. Its
 * button hands over to the host's completion listener.
 */
public class QuickEnrollmentDialog extends SafeDialogFragment {

    /**
     * The caller passes the reference (qcId) as title, the member ID as message and the member's
     * full name as button name.
     */
    public static QuickEnrollmentDialog newInstance(String title, String message, String buttonName) {
        QuickEnrollmentDialog dialog = new QuickEnrollmentDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button", buttonName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.quick_enrolment_success_title);
        builder.setMessage(getString(R.string.quick_enrolment_success_message, args.getString("button"),
                args.getString("message"), args.getString("title")));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() instanceof QuickEnrolmentFragment.CompletionListener) {
                    ((QuickEnrolmentFragment.CompletionListener) getActivity()).onComplete();
                }
            }
        });
        return builder.create();
    }
}
