/*
 * Builds an AlertDialog with one, two or three buttons from arguments packed by static factory
 * methods, then routes button taps to listeners the caller registers. Each factory stores title,
 * message and button labels in the fragment's arguments Bundle. The dialog type, action code and
 * custom-title flag go into static fields instead, so all instances share them and the latest
 * factory call or setActionCode wins. onCreateDialog reads both sources when the dialog is built,
 * and a positive tap first runs the action chosen by the static code, then the button listener.
 * Listeners live only in instance fields, so they must be set on the same instance before a tap.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.main.MainActivity;

// Implement what needs to be implemented in caller activity using these interfaces
public class AlertDialogFragment extends SafeDialogFragment {

    /**
     * Static, so it outlives any one fragment. Every factory resets it to 0 except
     * newDoubleWithCodeInstance, and setActionCode can change it between creation and the tap.
     */
    private static int actionCode;
    /**
     * Picks which buttons onCreateDialog adds. It is read when the dialog is built, not when the
     * factory runs, so a later factory call for another dialog changes what an earlier fragment
     * builds.
     */
    static DialogType dialogType;
    /**
     * Only newCustomTitleInstance writes this flag. The other factories leave it as it was, so a
     * true value carries over to dialogs created afterwards.
     */
    public static boolean customTitleEnabled;
    /**
     * These listeners are optional: every place that calls one checks it for null first, and a
     * missing listener just means that tap does nothing beyond dismissing.
     */
    private OnCustomActionListener customActionListener;
    private OnSpecialClickListener specialClickListener;
    private OnButtonClickListener buttonListener;

    /**
     * Meant for the SINGLE type: only a positive label is stored. No should_differ key is written,
     * so Bundle.getBoolean returns false for it in onShow.
     */
    public static AlertDialogFragment newSingleInstance(DialogType type, String title, String message, String button) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        dialogType = type;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button_positive", button);
        fragment.setArguments(args);
        actionCode = 0;
        return fragment;
    }

    /**
     * Stores both a positive and a negative label, so the type should be DOUBLE or TRIPLE for the
     * negative button to be added.
     */
    public static AlertDialogFragment newDoubleInstance(DialogType type, String title, String message, String button1, String button2) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        dialogType = type;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button_positive", button1);
        args.putString("button_negative", button2);
        fragment.setArguments(args);
        actionCode = 0;
        return fragment;
    }

    /**
     * This is the only factory that stores a non-zero action code. For example, code 1002 makes
     * the positive tap call onBackPressed on the host activity before the button listener runs.
     */
    public static AlertDialogFragment newDoubleWithCodeInstance(DialogType type, String title, String message, String button1,
                                                                String button2, int code) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        dialogType = type;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button_positive", button1);
        args.putString("button_negative", button2);
        fragment.setArguments(args);

        actionCode = code;
        return fragment;
    }

    /**
     * With differ true and a type other than SINGLE, onShow resets the positive button's typeface
     * and turns off all-caps on both the positive and negative buttons.
     */
    public static AlertDialogFragment newTripleDifferInstance(DialogType type,
                                                              String title, String message, String button1, String button2, boolean differ) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        dialogType = type;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button_positive", button1);
        args.putString("button_negative", button2);
        args.putBoolean("should_differ", differ);
        fragment.setArguments(args);
        actionCode = 0;
        return fragment;
    }

    /**
     * With type SINGLE and differButtons true, onShow only turns off all-caps on the positive
     * button.
     */
    public static AlertDialogFragment newDifferInstance(DialogType type, String title, String message,
                                                        String button1, boolean differButtons) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        dialogType = type;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button_positive", button1);
        args.putBoolean("should_differ", differButtons);
        fragment.setArguments(args);
        actionCode = 0;
        return fragment;
    }

    /**
     * customTitle is stored twice. The Bundle copy is read in onShow for message size and caps,
     * and the static copy is read in onCreateDialog to decide on the custom title view.
     */
    public static AlertDialogFragment newCustomTitleInstance(DialogType type, String title, String message,
                                                        String button1, boolean differButtons, boolean customTitle) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        dialogType = type;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button_positive", button1);
        args.putBoolean("should_differ", differButtons);
        args.putBoolean("custom_title", customTitle);
        fragment.setArguments(args);
        actionCode = 0;
        customTitleEnabled = customTitle;
        return fragment;
    }

    /**
     * Static, so it sets the code for whichever dialog's positive button is tapped next, not for
     * one instance.
     */
    public static void setActionCode(int code) {
        actionCode = code;
    }

    public void setCustomActionListener(OnCustomActionListener listener) {
        customActionListener = listener;
    }

    public void setSpecialClickListener(OnSpecialClickListener listener) {
        specialClickListener = listener;
    }

    public void setButtonListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    /**
     * Buttons are added cumulatively by type: SINGLE gets positive, DOUBLE adds negative, and
     * TRIPLE adds neutral. FOUR matches no branch, so it gets no title, message or buttons.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // must run while hosted.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        if (dialogType == DialogType.SINGLE || dialogType == DialogType.DOUBLE || dialogType == DialogType.TRIPLE) {
            String titleString = getArguments().getString("title");
            String messageString = getArguments().getString("message");
            String buttonString1 = getArguments().getString("button_positive");
            builder.setTitle(titleString);
            builder.setMessage(messageString);
            // The custom title replaces the standard one only when the title text equals this
            // phrase, ignoring case, and the static flag is true. The title argument must be
            // non-null here, or equalsIgnoreCase throws.
            if(titleString.equalsIgnoreCase("We're unable to proceed") && customTitleEnabled) {
                TextView titleTextView = new TextView(getContext());
                titleTextView.setText(titleString);
                // Padding values are raw pixels while the text size is 18sp, so the text scales
                // with display density and font settings but the spacing does not.
                titleTextView.setPadding(50, 30, 20, 5);
                titleTextView.setTypeface(null, Typeface.BOLD);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleTextView.setTextColor(getResources().getColor(R.color.vistara_purple));
                builder.setCustomTitle(titleTextView);
            }
            builder.setPositiveButton(buttonString1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Code 123 runs specialClickListener and 900 runs customActionListener, each
                    // only when set. Code 1003 requires the host to be a
                    // MainActivity. Unlisted codes run no action.
                    if (actionCode != 0) {
                        switch (actionCode) {
                            case 123:
                                if (specialClickListener != null) {
                                    specialClickListener.onSpecialClick();
                                }
                                break;
                            case 900:
                                if (customActionListener != null) {
                                    customActionListener.onCustomAction();
                                }
                                break;
                            // 1001 finishes the host activity and clears the application's stored
                            // current user.
                            case 1001:
                                requireActivity().finish();
                                VistaraApplication.setCurrentUser(null);
                                break;
                            case 1002:
                                requireActivity().onBackPressed();
                                break;
                            case 1003:
                                ((MainActivity) requireActivity()).showHomeFragment();
                                break;
                            case 1004:
                                // Restart from MasterActivity with a cleared back stack
                                Intent intent = new Intent(getActivity(),
                                        MasterActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                requireActivity().finish();
                                break;
                        }
                    }
                    // Runs after the action-code switch, so with code 1001 or 1004 the listener is
                    // still called after finish() has been requested on the host.
                    if (buttonListener != null) {
                        buttonListener.onPositiveClick();
                    }
                }
            });
        }
        // The negative label comes from button_negative, which only the double, code and triple
        // factories store.
        if (dialogType == DialogType.DOUBLE || dialogType == DialogType.TRIPLE) {
            String buttonString2 = getArguments().getString("button_negative");
            builder.setNegativeButton(buttonString2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (buttonListener != null) {
                        buttonListener.onNegativeClick();
                    }
                }
            });
        }
        if (dialogType == DialogType.TRIPLE) {
            String buttonString3 = getArguments().getString("button");
            builder.setNeutralButton(buttonString3, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    if (buttonListener != null) {
                        buttonListener.onNeutralClick();
                    }
                }
            });
        }

        // The dialog is created rather than shown here so the show listener can reach the real
        // buttons. getButton returns them only once the dialog is showing.
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInt) {

                // If the fragment detached before the dialog appeared, getContext is null and all
                // button styling is skipped.
                Context context = getContext();
                if (context == null)
                    return;
                // The default colours are applied first, so the should_differ branches below only
                // change caps and typeface on top of them.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(getResources().getColor(R.color.colorPrimary));
                Button b2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b2.setTextColor(getResources().getColor(R.color.accentColor));
                Button b3 = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                b3.setTextColor(getResources().getColor(R.color.vistara_dark_gray_background));

                // should_differ reads false when the factory did not store it. SINGLE with differ
                // only turns off caps on the positive button. Any other type with differ also
                // resets the positive typeface and turns off caps on the negative button. Without
                // differ, only custom_title dialogs get 14sp message text and all-caps buttons.
                if (getArguments().getBoolean("should_differ") && dialogType == DialogType.SINGLE) {
                    Button b4 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b4.setAllCaps(false);
                } else if (getArguments().getBoolean("should_differ")) {
                    Button b4 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b4.setTypeface(Typeface.DEFAULT);
                    b4.setAllCaps(false);
                    Button b5 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b5.setAllCaps(false);
                } else if (!getArguments().getBoolean("should_differ")) {
                    if(getArguments().getBoolean("custom_title")) {
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        if(textView != null) {
                            textView.setTextSize(14);
                        }
                        Button  b4 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b4.setAllCaps(true);
                        Button b5 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        b5.setAllCaps(true);
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * The type decides which buttons onCreateDialog adds and which should_differ styling onShow
     * applies.
     */
    public enum DialogType {
        SINGLE, DOUBLE, TRIPLE, FOUR
    }

    public interface OnCustomActionListener {
        void onCustomAction();
    }

    public interface OnSpecialClickListener {
        void onSpecialClick();
    }

    /**
     * One listener receives all three button taps. onPositiveClick fires only after the
     * action-code step has run.
     */
    public interface OnButtonClickListener {
        void onPositiveClick();
        void onNegativeClick();
        void onNeutralClick();
    }
}
