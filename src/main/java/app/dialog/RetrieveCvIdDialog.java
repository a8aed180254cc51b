/*
 * Builds a one-button alert whose message embeds the e-mail address given to newInstance; the
 * address is kept in the fragment arguments, so it is still there when the dialog is recreated.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.valvovia.tsal.R;

import app.dialog2.SafeDialogFragment;

/**
 * Tells the user that the e-mail given at enrolment is already registered to a member.
 */
public class RetrieveCvIdDialog extends SafeDialogFragment {

    public static RetrieveCvIdDialog newInstance(String email) {
        RetrieveCvIdDialog dialog = new RetrieveCvIdDialog();
        Bundle args = new Bundle();
        args.putString("email", email);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(getString(R.string.retrieve_cv_id_message, getArguments().getString("email")));
        // A null listener makes OK simply dismiss the dialog.
        builder.setPositiveButton("OK", null);
        return builder.create();
    }
}
