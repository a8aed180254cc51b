/*
 * Shows a dialog where a signed-in user enters a payment card's number, name, expiry and CVV and
 * saves it through a SavedCardManager. onCreateView inflates the layout and calls initViews, which
 * finds the views, wires the listeners and fills the month and year spinners. As the number is
 * typed, a TextWatcher reads its first digit to set cardType, highlight one brand icon and cap the
 * number and CVV lengths. validateForm later reads cardType to choose its length rules. Save runs
 * validateForm and, on success, dismisses the dialog and passes the trimmed fields to the manager;
 * close, cancel and back only dismiss.
 */
package app.dalnozo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.SavedCardManager;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;
import app.ui.adapters.StringSpinnerAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddCardDialogFragment extends SafeDialogFragment {

    /**
     * Lowercase tags for the brand held in cardType; validateForm compares against them
     * case-insensitively.
     */
    private static String VISA_CARD_TYPE = "visa";
    private static String MASTER_CARD_TYPE = "master";
    private static String AMEX_CARD_TYPE = "amex";
    private static String NO_CARD_TYPE = "nocard";
    private EditText cardNumberField, nameOnCardField, cvvField;
    private Spinner monthSpinner, yearSpinner;
    private ImageView amexIcon, masterIcon, visaIcon;
    private Button saveButton, cancelButton;
    private StringSpinnerAdapter2 monthAdapter, yearAdapter;
    private Dialog dialog;
    private SavedCardManager mbePaymentHelper;
    private List<String> yearList;
    private ImageView closeIcon;
    private View rootView;
    /**
     * Index 0 is a placeholder, and validateForm rejects the month spinner while position 0 is
     * selected, so the real months sit at positions 1 through 12.
     */
    private String monthValues[] = {"Month", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12"};
    private CircularProgressDialog progressDialog;
    /**
     * Starts as no card, so an untouched form fails validation; only the number field's watcher
     * changes it.
     */
    private String cardType = NO_CARD_TYPE;
    /**
     * Runs after every edit of the number field; only afterTextChanged does work, because it sees
     * the final text.
     */
    TextWatcher cardTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            FragmentActivity activity = getActivity();

            // The first digit decides the card type
            if (s.length() > 0) {
                switch (s.charAt(0)) {

                    // A leading 3 selects AMEX; the CVV is capped at 4 characters and the number
                    // at 15.
                    case '3':
                        visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                        masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                        amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card));
                        // setFilters replaces the field's whole filter array, so each case
                        // installs exactly one length filter and drops any earlier one, including
                        // a limit set in the layout.
                        cvvField.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(4)
                        });

                        cardNumberField.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(15)
                        });
                        cardType = AMEX_CARD_TYPE;

                        break;

                    // A leading 4 selects VISA; the CVV is capped at 3 characters and the number at 16.
                    case '4':

                        visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa));
                        masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                        amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                        cvvField.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(3)
                        });
                        cardNumberField.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(16)
                        });
                        cardType = VISA_CARD_TYPE;
                        break;
                    // A leading 5 selects MASTER; the CVV is capped at 3 characters and the number at 16.
                    case '5':
                        visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                        masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card));
                        amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
                        cvvField.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(3)
                        });
                        cardNumberField.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(16)
                        });
                        cardType = MASTER_CARD_TYPE;

                        break;

                    // Any other first digit marks the card unsupported. The icons and length
                    // filters keep what the last recognised digit set, and validateForm then
                    // rejects the form at its final check.
                    default:
                        cardType = NO_CARD_TYPE;
                }
            } else {
                // An emptied field greys all three icons but leaves cardType and the length
                // filters as they were. An empty number still fails the length check in
                // validateForm, whatever cardType holds.
                visaIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_visa_grey));
                masterIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_master_card_grey));
                amexIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mbe_payment_amex_card_grey));
            }


        }
    };
    /**
     * Snapshots of the form, taken by validateForm on each save attempt; the save itself rereads
     * the views.
     */
    private String cardNumber;
    private String nameOnCard;
    private String expiryMonth;
    private String expiryYear;
    private String cvv;

    /**
     * Builds the year spinner items: the placeholder "Year" at index 0, then each year from the
     * current one up to and including 2035, as strings. Both counters start at the current year
     * and advance together, so the bound checked on one limits the values written from the other.
     */
    private List<String> buildYearList() {
        int year, month;

        Calendar calendar = Calendar.getInstance();
        List<String> spinnerStringItems = new ArrayList<>();

        month = calendar.get(Calendar.YEAR);
        spinnerStringItems.add("Year");
        year = month;

        while (month <= 2035) {
            spinnerStringItems.add(String.valueOf(year));

            year++;
            month++;
        }
        return spinnerStringItems;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it; onCreateView
     * calls it right after inflating.
     */
    private void initViews() {
        yearList = buildYearList();
        cardNumberField = (EditText) rootView.findViewById(R.id.mbe_payment_cardnumber);
        nameOnCardField = (EditText) rootView.findViewById(R.id.mbe_payment_nameoncard);
        cvvField = (EditText) rootView.findViewById(R.id.mbe_payment_cvvnumber);
        monthSpinner = (Spinner) rootView.findViewById(R.id.mbe_payment_monthspinner);
        yearSpinner = (Spinner) rootView.findViewById(R.id.mbe_payment_yearspinner);
        visaIcon = (ImageView) rootView.findViewById(R.id.mbe_card_visa);
        masterIcon = (ImageView) rootView.findViewById(R.id.mbe_card_master);
        amexIcon = (ImageView) rootView.findViewById(R.id.mbe_card_amex);
        saveButton = (Button) rootView.findViewById(R.id.btnSave);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        closeIcon = (ImageView) rootView.findViewById(R.id.add_Card_dialog_cancel);
        cardNumberField.addTextChangedListener(cardTextWatcher);
        // Turning off long click on all three fields works together with the selection callbacks
        // below to keep the text-selection menu from appearing.
        cardNumberField.setLongClickable(false);
        nameOnCardField.setLongClickable(false);
        cvvField.setLongClickable(false);

        // The card manager is built only when there is a current user with both an FFP number and
        // a PIN. Otherwise mbePaymentHelper stays null, and Save validates and closes without
        // saving anything.
        if (VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null && VistaraApplication.getCurrentUser().getPinNo() != null) {
            mbePaymentHelper = new SavedCardManager(getActivity(), VistaraApplication.getCurrentUser().getFfpNumber(), VistaraApplication.getCurrentUser().getPinNo());
        }


        // The close icon and the Cancel button both just dismiss, and nothing typed is kept.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCardDialogFragment.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCardDialogFragment.this.dismiss();
            }
        });


        // Refusing the action mode blocks the copy/paste selection menu on the card fields
        cardNumberField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        nameOnCardField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        cvvField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Nothing is saved unless validateForm passes. The dialog is dismissed before the trimmed
        // number, month, year and name are handed to saveCard, when a card manager exists.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    new CircularProgressDialog();
                    progressDialog = CircularProgressDialog.newInstance("Saving Card Details");
                    progressDialog.setCancelable(false);
                    AddCardDialogFragment.this.dismiss();
                    if (mbePaymentHelper != null)
                    mbePaymentHelper.saveCard(cardNumberField.getText().toString().trim(), monthSpinner.getSelectedItem().toString().trim(),
                            yearSpinner.getSelectedItem().toString().trim(), nameOnCardField.getText().toString().trim());
                }
            }
        });
        // Month items come from the fixed array and year items from the list built above; both
        // begin with a placeholder at position 0.
        monthAdapter = new StringSpinnerAdapter2(getActivity(), monthValues);
        yearAdapter = new StringSpinnerAdapter2(getActivity(), yearList);
        monthSpinner.setAdapter(monthAdapter);
        yearSpinner.setAdapter(yearAdapter);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown through showError.
     * Length comes first and depends on cardType: AMEX needs at least 15 characters and any other
     * type needs 16, which means exactly once the watcher has capped the field. Then come the
     * name, month and year, then the CVV length per brand, and last the unsupported-brand check.
     * Example: a 16-digit number starting with 6 passes the length, name and expiry checks,
     * matches none of the CVV checks and fails only at the final check.
     */
    private boolean validateForm() {

        cardNumber = cardNumberField.getText().toString();
        nameOnCard = nameOnCardField.getText().toString();
        expiryMonth = monthSpinner.getSelectedItem().toString();
        expiryYear = yearSpinner.getSelectedItem().toString();
        cvv = cvvField.getText().toString();


        if (cardNumber.length() < 16 && !cardType.equalsIgnoreCase(AMEX_CARD_TYPE)) {
            showError("Card Number should be 16 digits");
            return false;
        } else if (cardNumber.length() < 15 && cardType.equalsIgnoreCase(AMEX_CARD_TYPE)) {
            showError("Card Number should be 15 digits");
            return false;
        } else if (nameOnCardField.getText().length() < 1) {
            showError("Please enter 'Name on card'");
            return false;
        } else if (monthSpinner.getSelectedItemPosition() == 0) {
            showError("Expiry month should be selected");
            return false;
        } else if (yearSpinner.getSelectedItemPosition() == 0) {
            showError("Expiry year should be selected");
            return false;
        } else if (cardType.equalsIgnoreCase(AMEX_CARD_TYPE) && cvv.length() != 4) {
            showError("CVV for this card is 4 digits");
            return false;
        } else if (cardType.equalsIgnoreCase(VISA_CARD_TYPE) && cvv.length() != 3) {
            showError("CVV for this card is 3 digits");
            return false;
        } else if (cardType.equalsIgnoreCase(MASTER_CARD_TYPE) && cvv.length() != 3) {
            showError("CVV for this card is 3 digits");
            return false;
        } else if (cardType.equalsIgnoreCase(NO_CARD_TYPE)) {
            showError("We accept only VISA / MASTER / AMEX Credit cards");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the fragment has no context, as after it detaches. Otherwise it shows a
     * single-button alert with an empty title, under the child fragment manager so the alert
     * belongs to this dialog.
     */
    void showError(String msg) {
        if (getContext() == null) {
            return;
        }
        AlertDialogFragment alert = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                "", msg, "close");
        alert.show(getChildFragmentManager(), "dialog");

    }


    /**
     * Subclasses Dialog so that Back calls dismissAllowingStateLoss, which closes the dialog
     * without throwing even after the host's state has been saved.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                AddCardDialogFragment.this.dismissAllowingStateLoss();
            }
        };
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_add_new_card, container, false);
        initViews();
        return rootView;

    }

    /**
     * The dialog window exists by onResume, so its size is set here: full width, with height
     * wrapped to the content. Because it runs on every resume, the size is applied again whenever
     * the dialog returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }


}
