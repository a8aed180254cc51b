/*
 * Shows a form, prefilled from the signed-in user, for requesting removal of the account, and
 * submits it through DataHelper. onCreateView reads the current user, inflates the layout and
 * binds the views, filling the salutation spinner and an agreement text with two tappable link
 * ranges. onViewCreated then copies the user's profile and contact data into the fields and wires
 * both buttons. The remove button checks the agreement box and the reason length, shows a progress
 * dialog and sends a request in which each field is passed through RsaKeyHelper's stored-key
 * encryption. The callback dismisses that dialog and shows either an info dialog or a confirmation
 * whose Ok button goes back.
 */
package app.dalnozo;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.SignupFragment;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;
import app.ui.adapters.StringSpinnerAdapter;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.dto.DeleteAccountReq;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;

import crypto.RsaKeyHelper;

import java.util.Arrays;

public class AccountDeletionFragment extends Fragment {
    /**
     * Read only when the remove button is tapped, so whatever the user has edited at that moment
     * is what gets sent.
     */
    private EditText phoneCodeInput,cvIdInput,emailInput,firstNameInput,lastNameInput,phoneNumberInput,commentInput;
    private Button cancelButton,removeAccountButton;
    private Spinner titleSpinner;
    private CheckBox agreeCheckBox;
    private StringSpinnerAdapter salutationAdapter;
    /**
     * The spinner adapter is built from this same array, so a spinner position is also an index
     * into it when the user's title is selected.
     */
    private String salutations[];
    /**
     * Stays null unless the user's mapped title is found in salutations; it is sent in the request
     * as it stands.
     */
    private String selectedTitle;
    /**
     * A new dialog is created on each valid submit, and the result callback dismisses it.
     */
    private CircularProgressDialog progressDialog;
    private TextView termsText;
    /**
     * Captured in onCreateView; when null, onViewCreated skips the prefill and the fields start
     * empty.
     */
    private User user;
    /**
     * Attached only to the confirmation dialog, so after a submit the user's single way on is
     * leaving the screen through the activity's back handling; the other two buttons do nothing.
     */
    AlertDialogFragment.OnButtonClickListener dialogListener = new AlertDialogFragment.OnButtonClickListener() {

        @Override
        public void onPositiveClick() {
            getActivity().onBackPressed();
        }

        @Override
        public void onNeutralClick() {

        }

        @Override
        public void onNegativeClick() {

        }
    };
    /**
     * Receives the outcome of the deleteAccount call made by the remove button and always ends by
     * showing some dialog.
     */
    private ResultListener<String> deleteAccountCallback = new ResultListener<String>() {

        @Override
        public void onError(final ApiError error) {
            // The progress dialog is dismissed only while it is visible. Errors with a null or
            // empty message show a general failure message instead.
            if(progressDialog!=null && progressDialog.isVisible())
                progressDialog.dismiss();
            if (error.getErrorMessage() != null && error.getErrorMessage().length() > 0) {
                showInfoDialog(error.getErrorMessage());
            } else {
                showInfoDialog("Unable to submit your request. Please try again later.");
            }
        }

        @Override
        public void onResult(String data) {
            // Unlike onError, this dismisses without first checking that the dialog is visible.
            if(progressDialog!=null)
                progressDialog.dismiss();
            // Strips brackets, parentheses and quotes so a wrapped reply can be compared as plain
            // text, e.g. ["Account Deletion Request Submitted"] becomes Account Deletion Request
            // Submitted after both replacements.
            data=data.replaceAll("[\\[\\](){}]","");
            data=data.replaceAll("\"","");
            // The comparison ignores case; on a match the fixed success message replaces the
            // server text.
            if(data.equalsIgnoreCase("Account Deletion Request Submitted")){
                showConfirmDialog("Your request has been submitted successfully & you will receive an email with Ticket ID.");
            }else{
                // Any other reply is shown with the stripped characters already removed.
                showConfirmDialog(data);
            }
        }
    };

    public AccountDeletionFragment() {
    }

    /**
     * Must run before onViewCreated, because that method reads salutations and salutationAdapter,
     * which are only set here.
     */
    private void bindViews(View rootView) {
        firstNameInput = (EditText) rootView.findViewById(R.id.fragemnt_et_firstname);
        lastNameInput = (EditText) rootView.findViewById(R.id.fragemnt_et_lastname);
        emailInput = (EditText) rootView.findViewById(R.id.fragemnt_emailId);
        cvIdInput=(EditText) rootView.findViewById(R.id.fragemnt_cvid);
        phoneCodeInput=(EditText) rootView.findViewById(R.id.et_phone_code);
        phoneNumberInput=(EditText) rootView.findViewById(R.id.fragemnt_et_primarynumber);
        commentInput=(EditText) rootView.findViewById(R.id.fragemnt_comment);
        removeAccountButton=(Button) rootView.findViewById(R.id.btn_remove_account);
        cancelButton=(Button) rootView.findViewById(R.id.btn_cancel);
        titleSpinner=(Spinner)rootView.findViewById(R.id.fragemnt_spinner_title);
        agreeCheckBox=(CheckBox)rootView.findViewById(R.id.cb_accountDeletion);
        termsText=(TextView)rootView.findViewById(R.id.cb_accountDeletion_text);

        salutations=getResources().getStringArray(R.array.salutations_adult_registration);
        // Adapter and array share order, so getPosition on the adapter lines up with salutations.
        salutationAdapter=new StringSpinnerAdapter(getActivity(),salutations,"MyAccountDelete");
        titleSpinner.setAdapter(salutationAdapter);

        SpannableString text = new SpannableString(Html.fromHtml("By submitting this form, I agree to delete my Club Skyline account, which will revoke my login access, delete transactions, forfeit accumulated points and all vouchers. I agree to <u> Terms & Conditions</u> and <u>Privacy Policy.</u>"));
        // Opens the terms dialog only when a network is available; offline, an info dialog is
        // shown instead and nothing loads.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    TermsAndConditionsDialog.newInstance(getResources().getString(R.string.terms_and_conditions_dialog_title),
                            String.format("https://www.skyline-air.example/content/skyline-mobile/in/en/terms-and-conditions", ""),
                            null, AnalyticsConstants.DIALOG_TERMS_KEY).show(getChildFragmentManager(), SignupFragment.class.getSimpleName());
                } else {
                    showInfoDialog(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link drawing, so the span only sets the colour; the
                // underline comes from the u tags in the HTML.
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    TermsAndConditionsDialog.newInstance(getResources().getString(R.string.privacy_policy_dialog_title),
                            String.format("https://www.skyline-air.example/content/skyline-mobile/in/en/privacy-policy", ""),
                            null, AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY).show(getChildFragmentManager(), AccountDeletionFragment.class.getSimpleName());
                } else {
                    showInfoDialog(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.vistara_purple));
            }
        };
        // Link the "Terms & Conditions" and "Privacy Policy" ranges of the text
        text.setSpan(clickableSpan, 180, 198, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets are fixed into the sentence above, so rewording it moves which characters
        // are linked, and the text must be at least 218 characters long or setSpan throws.
        text.setSpan(clickableSpan2, 203, 218, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(text);
        // Without LinkMovementMethod the clickable spans would be drawn but would not receive
        // taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Turns an upper-case title code into the label used in the salutation list, e.g. MRS gives
     * Mrs.; any code not listed gives TITLE, which the caller then fails to find. The string
     * switch throws if the code is null.
     */
    private String mapTitleCode(String titleCode) {
        {
            switch (titleCode) {
                case "MR":
                    return "Mr.";
                case "MRS":
                    return "Mrs.";
                case "MS":
                    return "Ms.";
                case "DR":
                    return "Dr.";
                case "MX":
                    return "Mx.";
            }
        }
        return "TITLE";
    }
    /**
     * Non-cancelable with only an Ok button wired to dialogListener, so dismissing it always sends
     * the user back out of this screen.
     */
    private void showConfirmDialog(String message) {
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.DOUBLE, "", message,
                "Ok");
        dialog.setCancelable(false);
        dialog.setButtonListener(dialogListener);
        dialog.show(getChildFragmentManager(), AccountDeletionFragment.class.getSimpleName());
    }
    /**
     * Non-cancelable but with no listener, so closing it just dismisses it and leaves the form as
     * it was for another try.
     */
    void showInfoDialog(String serverMessage) {
        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", serverMessage,
                "close");
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "dialog");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the layout is built so onViewCreated can prefill from it.
        user = VistaraApplication.getCurrentUser();
        View rootView = inflater.inflate(R.layout.fragment_accountdelete, container, false);
        bindViews(rootView);
        // The title can't be changed here; it only reflects the stored profile through the
        // selection made in onViewCreated.
        titleSpinner.setEnabled(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inside this block the profile, contact, email and phone objects are all dereferenced
        // without null checks.
        if(user!=null){
            firstNameInput.setText(user.getProfile().getFirstName());
            lastNameInput.setText(user.getProfile().getLastName());
            emailInput.setText(user.getContact().getEmail().getEmailId());
            phoneNumberInput.setText(user.getContact().getPhone().getPhoneNumber());
            if(user.getCvID()!=null){
                // Reads the ID from the application's current user again rather than from the
                // captured user field.
                cvIdInput.setText(VistaraApplication.getCurrentUser().getCvID());
            }
            // Ensures a leading plus on the dialling code, e.g. 91 becomes +91 while +91 is kept
            // unchanged.
            if(user.getContact().getPhone().getPhoneIntCode().contains("+")){
                phoneCodeInput.setText(user.getContact().getPhone().getPhoneIntCode());
            }else{
                phoneCodeInput.setText("+"+user.getContact().getPhone().getPhoneIntCode());
            }


            // Upper-cases the stored title before mapping, e.g. dr becomes DR and then Dr.; only a
            // label present in salutations selects the spinner and sets selectedTitle.
            if(Arrays.asList(salutations).contains(mapTitleCode(user.getProfile().getTitle().toUpperCase()))){
                int pos=salutationAdapter.getPosition(mapTitleCode(user.getProfile().getTitle().toUpperCase()));
                titleSpinner.setSelection(pos);
                selectedTitle=salutations[pos];
            }
        }
        removeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A reason of 5 to 150 characters after trimming, plus a ticked box, is required;
                // the untrimmed text is what gets sent.
                if(commentInput.getText().toString().trim().length()>4
                        && commentInput.getText().toString().trim().length()<151 && agreeCheckBox.isChecked()){
                    progressDialog = CircularProgressDialog.newInstance("Initiating Request...");
                    progressDialog.setCancelable(false);
                    progressDialog.show(getChildFragmentManager(), "progress");

                    DeleteAccountReq deleteAccountReq=new DeleteAccountReq();
                    // Each value goes through encryptWithStoredKey before being set; the name is
                    // first and last name joined by one space.
                    deleteAccountReq.setClubVistaraId(RsaKeyHelper.Companion.encryptWithStoredKey(cvIdInput.getText().toString()));
                    deleteAccountReq.setDescription(RsaKeyHelper.Companion.encryptWithStoredKey(commentInput.getText().toString()));
                    deleteAccountReq.setTitle(RsaKeyHelper.Companion.encryptWithStoredKey(selectedTitle));
                    deleteAccountReq.setName(RsaKeyHelper.Companion.encryptWithStoredKey(firstNameInput.getText().toString() +" "+ lastNameInput.getText().toString()));
                    deleteAccountReq.setEmailId(RsaKeyHelper.Companion.encryptWithStoredKey(emailInput.getText().toString()));
                    deleteAccountReq.setMobileNo(RsaKeyHelper.Companion.encryptWithStoredKey(phoneNumberInput.getText().toString()));
                    deleteAccountReq.setMobileCountrycode(RsaKeyHelper.Companion.encryptWithStoredKey(phoneCodeInput.getText().toString()));

                    // The result arrives in deleteAccountCallback, which dismisses the progress
                    // dialog shown above.
                    DataHelper.getInstance(getActivity()).deleteAccount(deleteAccountCallback,deleteAccountReq, AccountDeletionFragment.class.getSimpleName());

                }else if(!agreeCheckBox.isChecked()){
                    showInfoDialog("Please select checkbox, so that you are agreeing to delete the club skyline account.");

                }else if(commentInput.getText().toString().trim().length()<5){
                    showInfoDialog("Please fill out the reason field with a minimum of 5 characters.");

                }else if(commentInput.getText().toString().trim().length()>150){
                    showInfoDialog("Maximum 150 characters are allowed for comment.");
                }
            }
        });
        // Leaves without sending anything, the same way the confirmation dialog leaves after a
        // submit.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

}
