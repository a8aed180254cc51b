/*
 * Builds a screen for adding a new nominee or editing an existing one, and sends the result to the
 * server. The two factories choose the mode by setting the static isNewNominee and the arguments;
 * onCreateView then fills the spinners, prefills and locks fields in edit mode, and wires the
 * field checks. The submit path goes through these steps: validateForm passes, a Confirm/Cancel
 * dialog appears, onSpecialClick opens the OTP dialog, onComplete calls saveNominee, and
 * DataHelper calls nomineeCallback. A final message dialog's button brings control back to
 * onSpecialClick, which pops the back stack. Progress dismissal is postponed through
 * dismissPending when the host is not resumed.
 */
package com.valvovia.tsal.activityclubvistara;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.BookingFragment;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.dto.accountSummary.AddNomineeReq;
import com.valvovia.tsal.dto.accountSummary.Customer;
import com.valvovia.tsal.dto.accountSummary.InsertNomineeReq;
import com.valvovia.tsal.dto.accountSummary.Profile;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;

import app.ui.adapters.StringSpinnerAdapter;
import app.menu.callbacks.CalendarListener;
import app.binding.AddNomineeBaseBinding;
import app.dialog2.DatePickerFragment;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class AddNomineeFragment extends Fragment implements OtpDialogFragment.OtpCallback, AlertDialogFragment.OnSpecialClickListener, CalendarListener {

    /**
     * Formats dates picked in the calendar as, for example, 5 March 2010 into "2010-03-05";
     * Locale.US keeps the digits Western whatever the device locale is.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    AddNomineeBaseBinding binding;
    private StringSpinnerAdapter spinnerAdapter;
    private String[] spinnerItems;
    private AlertDialogFragment messageDialog;
    private CircularProgressDialog progressDialog;
    private boolean dismissPending;
    /**
     * Each pattern is applied with matcher().matches(), so it must cover the whole ID number.
     * Letters are upper case only, so "ABCDE1234F" passes the PAN pattern but "abcde1234f" fails
     * it.
     */
    Pattern panPattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Pattern voterIdPattern = Pattern.compile("[A-Z]{3}[0-9]{7}");
    Pattern aadhaarPattern = Pattern.compile("[0-9]{12}");
    Pattern ssnPattern = Pattern.compile("[0-9]{9,11}");
    Pattern passportPattern = Pattern.compile("[A-Z0-9]{8,12}");
    Pattern dobCertificatePattern = Pattern.compile("[A-Z0-9]{1,12}");
    Pattern drivingLicensePattern = Pattern.compile("[A-Z0-9]{14,20}");
    /**
     * Holds the status text from the last nominee response; only "OK", compared without case,
     * leads to a success message.
     */
    private String responseStatus;
    /**
     * Set by the submit button so that the next message dialog has two buttons and its confirm
     * leads to the OTP step. It is cleared once that step starts, so later dialogs lead to leaving
     * the screen.
     */
    private boolean awaitingVerification = false;
    /**
     * The server document-type code for the current document spinner position, set by the
     * spinner's selection listener and sent by saveNominee.
     */
    private String documentTypeCode;
    /**
     * Cleared in onDestroyView so that focus-loss checks fired while the view is torn down show no
     * dialog.
     */
    private boolean viewActive = true;
    /**
     * Static, so the OTP dialog reference outlives any one fragment instance until onDestroy
     * clears it.
     */
    public static OtpDialogFragment otpDialog;
    /**
     * Static and set by whichever factory ran last; onCreateView reads it to choose between add
     * and edit mode for every instance.
     */
    public static boolean isNewNominee;

    /**
     * Stores nomineeId as a String. The add-mode branch of onCreateView reads it back with
     * getString, so the type must stay the same on both sides.
     */
    public static AddNomineeFragment newAddInstance(String nomineeId) {
        isNewNominee = true;
        AddNomineeFragment fragment = new AddNomineeFragment();
        Bundle args = new Bundle();
        args.putString("nomineeId", nomineeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores every field shown in edit mode, with nomineeId as an int that the edit branch reads
     * with getInt. title and docType must use the codes matched in onCreateView (such as "mr" or
     * "PA") so that the spinners can be preset.
     */
    public static AddNomineeFragment newEditInstance(String title, String firstName,
                                                     String lastName, String dob,
                                                     String docType, String docNo,
                                                     String nomineeSince, int nomineeId) {
        isNewNominee = false;
        AddNomineeFragment fragment = new AddNomineeFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);
        args.putString("dob", dob);
        args.putString("docType", docType);
        args.putString("docNo", docNo);
        args.putString("nomineeSince", nomineeSince);
        args.putInt("nomineeId", nomineeId);
        fragment.setArguments(args);
        return fragment;
    }

    private void dismissProgress() {
        // The cast requires the host to be a ClubVistaraActivity. Dismissing only while the host
        // is resumed avoids a fragment transaction after state is saved; otherwise the dismissal
        // waits for onResume.
        if (progressDialog != null && progressDialog.isVisible() && ((ClubVistaraActivity) getActivity()).resumed) {
            progressDialog.dismiss();
        } else {
            dismissPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before retrying so that dismissProgress can set it again if the
        // dialog still cannot be dismissed.
        if (dismissPending) {
            dismissPending = false;
            dismissProgress();
        }
    }


    /**
     * Reuses a single non-cancelable progress dialog for the fragment's lifetime and shows it in
     * the child fragment manager.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = CircularProgressDialog.newInstance("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    /**
     * Any button press on this dialog reaches onSpecialClick through the listener set below. With
     * awaitingVerification false, the single Ok button, for example after a success or no-internet
     * message, pops the back stack.
     */
    public void showMessageDialog(String message) {
        if (awaitingVerification) {
            messageDialog = AlertDialogFragment.newDoubleInstance(AlertDialogFragment.DialogType.DOUBLE, "", message, "Confirm", "Cancel");
        } else {
            messageDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "Ok");
        }
        messageDialog.setSpecialClickListener(this);
        // The action code is set on the class, not the instance, so it is shared by every
        // AlertDialogFragment.
        AlertDialogFragment.setActionCode(123);
        messageDialog.show(getChildFragmentManager(), "dialog");
        messageDialog.setCancelable(false);
    }

    /**
     * Error dialogs have no special-click listener, so dismissing them leaves the user on the
     * form.
     */
    public void showErrorDialog(String message) {
        AlertDialogFragment errorDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "Ok");
        errorDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Passes a time 1920 years before now and, twice, a time 2 years before now, so the picker
     * cannot offer a date within the last 2 years.
     */
    public void showDatePicker() {
        Calendar calendar1 = Calendar.getInstance();
        int calendarYear = -1920;
        calendar1.add(Calendar.YEAR, calendarYear);
        Calendar calendar2 = Calendar.getInstance();
        int nomineeYear = -2;
        calendar2.add(Calendar.YEAR, nomineeYear);
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(calendar1.getTimeInMillis(), calendar2.getTimeInMillis(), calendar2.getTimeInMillis());
        datePickerFragment.show(getChildFragmentManager(), "DatePicker");
        datePickerFragment.setCancelable(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_nominee, container, false);
        // The same two fields are reused for both spinners; after the second assignment they refer
        // to the document-type adapter.
        spinnerItems = getResources().getStringArray(R.array.salutations_nominees);
        spinnerAdapter = new StringSpinnerAdapter(getActivity(), spinnerItems);
        binding.titleSpinner.setAdapter(spinnerAdapter);

        spinnerItems = getResources().getStringArray(R.array.salutations_nominees_doc);
        spinnerAdapter = new StringSpinnerAdapter(getActivity(), spinnerItems);
        binding.documentTypeSpinner.setAdapter(spinnerAdapter);

        binding.documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the code array by the spinner position, so salutations_nominees_code
                // must keep the same order and length as salutations_nominees_doc. The code
                // follows each selection, including the setSelection calls made below in edit
                // mode.
                String[] code = getResources().getStringArray(R.array.salutations_nominees_code);
                documentTypeCode = code[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Edit mode needs both arguments and isNewNominee false; in every other case the add-mode
        // branch runs.
        if (getArguments() != null &&  !isNewNominee) {
            if (getArguments().getString("title") != null) {
                // Maps the stored title to a spinner position from 1 to 5; an unmatched title
                // leaves position 0, which validateForm treats as "title *".
                if (getArguments().getString("title").equalsIgnoreCase("mr")) {
                    binding.titleSpinner.setSelection(1);
                } else if (getArguments().getString("title").equalsIgnoreCase("ms")) {
                    binding.titleSpinner.setSelection(2);
                } else if (getArguments().getString("title").equalsIgnoreCase("mrs")) {
                    binding.titleSpinner.setSelection(3);
                } else if (getArguments().getString("title").equalsIgnoreCase("dr")) {
                    binding.titleSpinner.setSelection(4);
                } else if (getArguments().getString("title").equalsIgnoreCase("mx")) {
                    binding.titleSpinner.setSelection(5);
                }
            }
            if (getArguments().getString("docType") != null) {
                // Maps the two-letter document code to spinner positions 1 to 7 (for example "PA"
                // to 2). That selection also sets documentTypeCode through the listener above.
                if (getArguments().getString("docType").equalsIgnoreCase("AN")) {
                    binding.documentTypeSpinner.setSelection(1);
                } else if (getArguments().getString("docType").equalsIgnoreCase("PA")) {
                    binding.documentTypeSpinner.setSelection(2);
                } else if (getArguments().getString("docType").equalsIgnoreCase("PP")) {
                    binding.documentTypeSpinner.setSelection(3);
                } else if (getArguments().getString("docType").equalsIgnoreCase("DL")) {
                    binding.documentTypeSpinner.setSelection(4);
                } else if (getArguments().getString("docType").equalsIgnoreCase("VO")) {
                    binding.documentTypeSpinner.setSelection(5);
                } else if (getArguments().getString("docType").equalsIgnoreCase("SS")) {
                    binding.documentTypeSpinner.setSelection(6);
                } else if (getArguments().getString("docType").equalsIgnoreCase("BC")) {
                    binding.documentTypeSpinner.setSelection(7);
                }
            }
            binding.firstName.setText(getArguments().getString("firstName"));
            binding.lastName.setText(getArguments().getString("lastName"));
            binding.dob.setText(getArguments().getString("dob"));
            binding.nomineeSince.setText(getArguments().getString("nomineeSince"));
            binding.documentType.setText(getArguments().getString("docType"));
            binding.idNumber.setText(getArguments().getString("docNo"));
            binding.headingText.setText("Nominee " + getArguments().getInt("nomineeId"));
            binding.titleText.setText("EDIT NOMINEE");
            binding.updateNomineeLayout.setVisibility(View.VISIBLE);
            binding.addNomineeLayout.setVisibility(View.GONE);
            // In edit mode the names, birth date and nominee-since date are read-only, and submit
            // starts enabled because the fields are already filled.
            binding.firstName.setEnabled(false);
            binding.lastName.setEnabled(false);
            binding.dob.setEnabled(false);
            binding.nomineeSince.setEnabled(false);
            binding.submitButton.setEnabled(true);
            binding.submitButton.setAlpha(1f);
        } else {
            // Add mode reads nomineeId as a String, as newAddInstance stored it. Submit starts
            // disabled at half opacity until fieldWatcher sees every field filled.
            binding.headingText.setText("Nominee " + getArguments().getString("nomineeId"));
            binding.titleText.setText("ADD NOMINEE");
            binding.updateNomineeLayout.setVisibility(View.GONE);
            binding.addNomineeLayout.setVisibility(View.VISIBLE);
            binding.submitButton.setEnabled(false);
            binding.submitButton.setAlpha(.5f);
        }
        binding.firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when focus leaves the field, and only the first failing one
                // shows a dialog: leading or trailing space, then a double space, then empty. For
                // example, " Asha" reports the space error, not the empty one.
                if (!hasFocus) {
                    String firstName = binding.firstName.getText().toString();
                    if (firstName.startsWith(" ") || firstName.endsWith(" ")) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.error_first_name_space));
                    } else if (firstName.contains("  ")) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.error_first_name_space_length));
                    } else if (binding.firstName.getText().toString().equalsIgnoreCase("")) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.sign_up_valid_first_name));
                    }
                }
            }
        });

        binding.lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same order as for the first name, plus a final length rule: "A" trims to 1
                // character, which is under the minimum of 2, so it triggers the length error.
                if (!hasFocus) {
                    String lastName = binding.lastName.getText().toString();
                    if (lastName.startsWith(" ") || lastName.endsWith(" ")) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.error_last_name_space));
                    } else if (lastName.contains("  ")) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.error_last_name_space_length));
                    } else if (binding.lastName.getText().toString().equalsIgnoreCase("")) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.sign_up_valid_last_name));
                    } else if (binding.lastName.getText().toString().trim().length() < 2) {
                        if (!viewActive) {
                            return;
                        }
                        showErrorDialog(getResources().getString(R.string.sign_up_last_name_length));
                    }
                }
            }
        });
        // "Terms and Conditions" takes characters 0 to 19, " and " takes 20 to 24, and "Privacy
        // Policy" runs from 25 to the end at 39. The spans below depend on these offsets, so
        // changing the text means changing them too.
        SpannableString stringSpannable = new SpannableString("Terms and Conditions and Privacy Policy");
        ClickableSpan clickableSpanTerms = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the terms page in a dialog only when a network is available; otherwise a
                // message dialog is shown instead, and its Ok button pops the back stack through
                // onSpecialClick.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    TermsAndConditionsDialog fragment = TermsAndConditionsDialog.newInstance(getResources().getString(R.string.terms_and_conditions_dialog_title),
                            String.format("https://www.airline.example/content/airline-mobile/in/en/terms-and-conditions/loyalty-club", ""), null, AnalyticsConstants.DIALOG_TERMS_KEY);
                    fragment.show(getChildFragmentManager(), BookingFragment.class.getSimpleName());
                } else {
                    showMessageDialog(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set here, without calling super, so the link keeps no default
                // styling; the underline comes from the separate UnderlineSpan.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    TermsAndConditionsDialog fragment = TermsAndConditionsDialog.newInstance(getResources().getString(R.string.privacy_policy_dialog_title),
                            String.format("https://www.airline.example/content/airline-mobile/in/en/privacy-policy", ""), null, AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY);
                    fragment.show(getChildFragmentManager(), BookingFragment.class.getSimpleName());
                } else {
                    showMessageDialog(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        stringSpannable.setSpan(clickableSpanTerms, 0, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpannable.setSpan(new UnderlineSpan(), 0, 20, 0);

        stringSpannable.setSpan(clickableSpanPrivacy, 25, stringSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpannable.setSpan(new UnderlineSpan(), 25, stringSpannable.length(), 0);
        binding.termsText.setText(stringSpannable);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button saves right after validation, skipping the confirmation and OTP
                // steps that the submit button goes through.
                if (validateForm()) {
                    saveNominee();
                }
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    // The flag must be set before showMessageDialog so that the dialog is built
                    // with Confirm and Cancel buttons.
                    awaitingVerification = true;
                    showMessageDialog("Nominee details once saved cannot be deleted for 1 year");
                }
            }
        });


        binding.dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Every text field, including the title and document-type text fields, re-evaluates the
        // submit button on each change. fieldWatcher is a field initializer, so it already exists
        // when onCreateView runs.
        binding.firstName.addTextChangedListener(fieldWatcher);
        binding.lastName.addTextChangedListener(fieldWatcher);
        binding.dob.addTextChangedListener(fieldWatcher);
        binding.title.addTextChangedListener(fieldWatcher);
        binding.documentType.addTextChangedListener(fieldWatcher);
        binding.idNumber.addTextChangedListener(fieldWatcher);


        return binding.getRoot();
    }

    TextWatcher fieldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Submit stays disabled while any of the four text fields is empty or either spinner
            // reports the view-selected state; only otherwise is it enabled at full opacity.
            if (binding.titleSpinner.isSelected() ||
                    binding.firstName.getText().toString().isEmpty() ||
                    binding.lastName.getText().toString().isEmpty() ||
                    binding.dob.getText().toString().isEmpty() ||
                    binding.documentTypeSpinner.isSelected() ||
                    binding.idNumber.getText().toString().isEmpty()) {
                binding.submitButton.setEnabled(false);
                binding.submitButton.setAlpha(.5f);
            } else {
                binding.submitButton.setEnabled(true);
                binding.submitButton.setAlpha(1f);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Collects every failing rule into one message instead of stopping at the first, with each
     * line starting "* " and ending in a newline, and shows them together in one error dialog. An
     * empty ID number with PAN selected gives two lines: the general ID-number line and the
     * PAN-specific one. It returns true only when nothing was appended.
     */
    private boolean validateForm() {
        StringBuilder errorString = new StringBuilder();
        // The placeholder item's text is compared without case, so the first spinner entry must
        // stay "Title *" for this check to work.
        if (binding.titleSpinner.getSelectedItem().toString().equalsIgnoreCase("title *")) {
            errorString.append("* " + getResources().getString(R.string.sign_up_title_required) + "\n");
        }
        if (binding.firstName.getText().toString().equalsIgnoreCase("")) {
            errorString.append("* " + getResources().getString(R.string.sign_up_valid_first_name) + "\n");
        }
        if (binding.firstName.getText().toString().startsWith(" ") || binding.firstName.getText().toString().endsWith(" ")) {
            errorString.append("* " + getResources().getString(R.string.error_first_name_space) + "\n");
        }
        if (binding.firstName.getText().toString().contains("  ")) {
            errorString.append("* " + getResources().getString(R.string.error_first_name_space_length) + "\n");
        }
        if (binding.lastName.getText().toString().equalsIgnoreCase("")) {
            errorString.append("* " + getResources().getString(R.string.sign_up_valid_last_name) + "\n");
        }
        if (binding.lastName.getText().toString().startsWith(" ") || binding.lastName.getText().toString().endsWith(" ")) {
            errorString.append("* " + getResources().getString(R.string.error_last_name_space) + "\n");
        }
        if (binding.lastName.getText().toString().contains("  ")) {
            errorString.append("* " + getResources().getString(R.string.error_last_name_space_length) + "\n");
        }
        if (binding.lastName.getText().toString().trim().length() < 2) {
            errorString.append("* " + getResources().getString(R.string.sign_up_last_name_length) + "\n");
        }
        if (binding.dob.getText().toString().equalsIgnoreCase("")) {
            errorString.append("* " + getResources().getString(R.string.sign_up_dob) + "\n");
        }
        if (binding.documentTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("document type *")) {
            errorString.append("* Please select your ID Proof" + "\n");
        }
        if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
            errorString.append("* Please enter your ID Number" + "\n");
        }
        // The document type is found by a substring of the displayed label, not by
        // documentTypeCode, and at most one branch runs. A label matching none of them gets no
        // format check. For example, an 11-digit Aadhar number fails the 12-digit pattern.
        if (binding.documentTypeSpinner.getSelectedItem().toString().contains("Aadhar")) {
            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your Aadhar Number" + "\n");
            } else if (!aadhaarPattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid Aadhar Number" + "\n");
            }
        } else if (binding.documentTypeSpinner.getSelectedItem().toString().contains("PAN")) {
            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your PAN Number" + "\n");
            } else if (!panPattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid PAN Number" + "\n");
            }
        } else if (binding.documentTypeSpinner.getSelectedItem().toString().contains("Passport")) {

            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your Passport Number" + "\n");
            } else if (!passportPattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid Passport Number" + "\n");
            }
        } else if (binding.documentTypeSpinner.getSelectedItem().toString().contains("DOB Certificate")) {
            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your DOB Certificate Number" + "\n");
            } else if (!dobCertificatePattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid DOB Certificate Number" + "\n");
            }
        } else if (binding.documentTypeSpinner.getSelectedItem().toString().contains("Driving License")) {
            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your Driving License Number" + "\n");
            } else if (!drivingLicensePattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid Driving License Number" + "\n");
            }
        } else if (binding.documentTypeSpinner.getSelectedItem().toString().contains("Voter ID")) {
            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your Voter ID Number" + "\n");
            } else if (!voterIdPattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid Voter ID Number" + "\n");
            }
        } else if (binding.documentTypeSpinner.getSelectedItem().toString().contains("Social Security Number")) {
            if (binding.idNumber.getText().toString().equalsIgnoreCase("")) {
                errorString.append("* Please enter your Social Security Number" + "\n");
            } else if (!ssnPattern.matcher(binding.idNumber.getText().toString()).matches()) {
                errorString.append("* Please enter valid Social Security Number" + "\n");
            }
        }
        if (!TextUtils.isEmpty(errorString.toString())) {
            showErrorDialog(errorString.toString());
            return false;
        }
        return true;
    }

    @Override
    public void onSpecialClick() {
        // On Confirm after submit, the flag is cleared first so that the next message dialog, such
        // as the success message, takes the else path. The OTP dialog opens only when a user is
        // signed in, and its onComplete callback performs the save.
        if (awaitingVerification) {
            awaitingVerification = false;
            if (VistaraApplication.getCurrentUser() != null) {
                otpDialog = OtpDialogFragment.newInstance(VistaraApplication.getCurrentUser().getEmailId(),
                        VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
                        VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(),
                        "23", AddNomineeFragment.class.getSimpleName());
                otpDialog.setCallback(this);
                otpDialog.show(getChildFragmentManager(), CvPointsTransferFragment.class.getSimpleName());
            }
        } else {
            // Reached from any single-button message dialog; it leaves the screen only if there is
            // a back-stack entry to pop.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }


    /**
     * Called by the OTP dialog after verification, which completes the submit path.
     */
    @Override
    public void onComplete() {
        saveNominee();
    }


    @Override
    public void onDestroyView() {
        viewActive = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otpDialog = null;
    }

    /**
     * Each response first dismisses the progress dialog, or defers the dismissal. An error shows
     * the API message, while a result with a null or non-"OK" status shows no dialog at all.
     */
    ResultListener<InsertNomineeReq> nomineeCallback = new ResultListener<InsertNomineeReq>() {
        @Override
        public void onError(ApiError error) {
            dismissProgress();

            showErrorDialog(error.getMessage());
        }

        @Override
        public void onResult(InsertNomineeReq result) {
            dismissProgress();

            responseStatus = result.getInsertNomineeReq().getStatus();
            if(responseStatus!=null && responseStatus.equalsIgnoreCase("OK")) {
                // The add layout's visibility, set once in onCreateView, tells add mode from edit
                // mode here and in saveNominee.
                if(binding.addNomineeLayout.getVisibility() == View.VISIBLE) {
                    showMessageDialog("Nominee details have been added successfully");
                } else {
                    showMessageDialog("Nominee details have been successfully updated");
                }
            }
        }
    };


    /**
     * Nothing is sent, and no progress is shown, unless the current user exists, is a loyalty
     * member and is valid. The title sent is the spinner's displayed text, while the document type
     * is the code held in documentTypeCode.
     */
    private void saveNominee() {
        User currentUser = VistaraApplication.getCurrentUser();
        String token = "";
        if (currentUser != null && currentUser.isLoyalty() && currentUser.isValid()) {
            token = currentUser.getAccessToken();
            AddNomineeReq request = new AddNomineeReq();
            Customer customer = new Customer();
            Profile profile = new Profile();
            profile.setFirstName(binding.firstName.getText().toString());
            profile.setLastName(binding.lastName.getText().toString());
            profile.setBirthDate(binding.dob.getText().toString());
            profile.setTitle(binding.titleSpinner.getSelectedItem().toString());
            if (currentUser.getCvID() != null) {
                customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
            }
            customer.setChannel("MOB");
            customer.setProfile(profile);
            customer.setDocumentType(documentTypeCode);
            customer.setIdNo(binding.idNumber.getText().toString());
            request.setCustomer(customer);

            DataHelper netHelper = DataHelper.getInstance(getActivity());
            // Add mode calls insertNominee and edit mode calls updateNominee, but both reply to
            // the same nomineeCallback.
            if(binding.addNomineeLayout.getVisibility() == View.VISIBLE) {
                netHelper.insertNominee(token, request, nomineeCallback, "add_nominees");
            } else {
                netHelper.updateNominee(token, request, nomineeCallback, "update_nominees");
            }
            // The progress dialog is shown after the request is handed off. If the reply comes
            // before the dialog is visible, dismissProgress records a pending dismissal for the
            // next onResume.
            showProgress();
        }
    }

    /**
     * Called by the date picker; setting the birth-date text also runs fieldWatcher, which can
     * enable the submit button.
     */
    @Override
    public void onCalendarChanged(Calendar date) {
        binding.dob.setText(dateFormat.format(date.getTime()));
    }
}
