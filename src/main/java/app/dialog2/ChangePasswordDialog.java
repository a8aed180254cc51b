/*
 * Shows a change-password form with current, new and confirm fields, checks it on the device and
 * sends the change to the server. Text watchers on the new and confirm fields keep the flags
 * newPasswordValid and passwordsMatch current and switch each field's border between neutral and
 * error. isPasswordStrong also writes criteriaPassed as a side effect. On submit, validateForm
 * runs before the two flags are read. A progress dialog is then shown and
 * DataHelper.changePassword reports back through callback, which closes the progress dialog and,
 * on customer status "200", shows a success dialog whose OK notifies the done listener and closes
 * this dialog.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.ChangePasswordReq;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.models.Customer;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.NetworkUtils;

import errors.ApiError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordDialog extends SafeDialogFragment {

	/**
	 * Key under which newInstance stores the email and onCreateView reads it back.
	 */
	private static String EMAIL_KEY = "email";
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private EditText currentPasswordInput;
	private Button submitButton;
	private ImageView cancelButton;
	private ImageView criteriaInfoButton;
	/**
	 * Written by the confirm watcher; true only when the confirm text equals the new password and
	 * is itself strong.
	 */
	private boolean passwordsMatch = false;
	/**
	 * Overwritten by every isPasswordStrong call, so it always holds the result of the most recent
	 * check, whichever field that was.
	 */
	private boolean criteriaPassed = false;
	/**
	 * Written by the new-password watcher, not recomputed by validateForm.
	 */
	private boolean newPasswordValid = false;
	private OnDoneListener doneListener;
	private String currentPassword;
	private View rootView;
	/**
	 * When this is non-empty, validateForm accepts the form without the final strength check on
	 * both fields.
	 */
	private String tempPassword = "";
	private AlertDialogFragment resultDialog;
	private CircularProgressDialog progressDialog;
	private String userEmail;
	/**
	 * The email travels in the arguments bundle rather than a field, so it is still there when the
	 * framework re-creates the fragment.
	 */
	public static ChangePasswordDialog newInstance(String emailId) {
		ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
		Bundle arguments = new Bundle();
		arguments.putString(EMAIL_KEY, emailId);
		changePasswordDialog.setArguments(arguments);
		return changePasswordDialog;
	}

	/**
	 * Runs the checks in a fixed order, shows only the first failing message and returns false; it
	 * also caches the current password in the currentPassword field.
	 */
	private boolean validateForm() {

		currentPassword = currentPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();




		String message = "";
		// For example, a current password of "abc" is not empty but has length 3, below 8, so the
		// temporary-password message is shown and no later check runs.
		if (currentPassword.isEmpty()) {
			message = getResources().getString(R.string.login_empty_password);
		} else if (currentPassword.length() < 8) {
			message = getResources().getString(R.string.login_valid_temp_password);
		}
		else if(TextUtils.isEmpty(newPasswordInput.getText().toString())){
			message = getResources().getString(R.string.login_empty_new_password);
		} else if (newPasswordInput.length() < 8) {
			message = getResources().getString(R.string.login_password_length_missmatch);
		} else if (!newPasswordValid) {
			message = getResources().getString(R.string.login_password_criteria);

		} else if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
			message =  getResources().getString(R.string.login_confirm_password);
		} else if (!confirmPasswordInput.getText().toString()
				.equals(newPasswordInput.getText().toString())) {
			message =  getResources().getString(R.string.login_password_missmatch);
		} else if (!TextUtils.isEmpty(tempPassword)
				|| (isPasswordStrong(newPassword)
				&& isPasswordStrong(confirmPassword))) {
			return true;
		} else {
			message =  getResources().getString(R.string.login_valid_password);
		}
		showMessage(message);
		return false;
	}

	/**
	 * Needs rootView to be inflated first; it also clears all three fields so each dialog starts
	 * empty.
	 */
	public void bindViews() {
		newPasswordInput = rootView.findViewById(R.id.et_dialog_password2);
		confirmPasswordInput = rootView.findViewById(R.id.et_dialog_confirm_password2);
		currentPasswordInput = rootView.findViewById(R.id.et_dialog_current_password2);
		submitButton = rootView.findViewById(R.id.btn_change_password_submit2);
		cancelButton = rootView.findViewById(R.id.btn_change_password_cancel2);
		criteriaInfoButton = rootView.findViewById(R.id.iv_password_criteria_info2);

		newPasswordInput.setText("");
		confirmPasswordInput.setText("");
		currentPasswordInput.setText("");

		criteriaInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMessage(getResources().getString(R.string.change_password_criteria));
			}
		});
	}

	// 8-12 characters with a lower case letter, an upper case letter, a digit and one of !@#$%^&+=, no spaces
	public boolean isPasswordStrong(String p) {
		// Worked cases: "Abcdef1!" has a lower case letter, an upper case letter, a digit and a
		// symbol in 8 allowed characters, so it matches; "abcdef1!" has no upper case letter and
		// fails; a 13-character string fails the {8,12} length bound.
		Pattern c = Pattern
				.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[0-9])(?=.*[!@#$%^&+=])[A-Za-z\\d!@#$%^&+=]{8,12}");

		Matcher m = c.matcher(p);

		if (m.matches()) {
			if (p.contains(" ")) {
				criteriaPassed = false;
				return false;
			}
			criteriaPassed = true;
			return true;
		}
		criteriaPassed = false;
		return false;
	}

	public void setDoneListener(OnDoneListener doneListener) {
		this.doneListener = doneListener;
	}

	public interface OnDoneListener {
		void onDone();
	}

	/**
	 * Shows a plain AlertDialog on the host activity; its only button cancels it and nothing else
	 * happens.
	 */
	void showMessage(String message) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setPositiveButton("ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The email is taken only when the argument exists and is non-empty; otherwise userEmail
		// stays null and is sent as-is.
		rootView = inflater.inflate(R.layout.dialog_change_temp_password, container, false);
		if (getArguments() != null &&
				!TextUtils.isEmpty(getArguments().getString(EMAIL_KEY ))) {
			this.userEmail = getArguments().getString(EMAIL_KEY);
		}


		bindViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Allowing state loss lets the cancel button close the dialog even after the host
				// has saved its state.
				dismissAllowingStateLoss();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When offline, only a toast appears and the form is not validated.
				if(!NetworkUtils.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
				}else {
					// validateForm must come first: it shows any error message and refreshes
					// criteriaPassed before that flag is read.
					if (validateForm() && passwordsMatch && criteriaPassed) {
						Customer customer = new Customer();
						DataHelper dataHelper = DataHelper.getInstance(getActivity());
						ChangePasswordReq changePasswordReq = new ChangePasswordReq();
						Authenticate authenticate = new Authenticate();
						authenticate.setPassword(currentPasswordInput.getText().toString());
						authenticate.setNewPassword(newPasswordInput.getText().toString());
						customer.setAuthenticate(authenticate);
						customer.setChannel("MOB");
						customer.setUserId(userEmail);
						changePasswordReq.setCustomer(customer);
						// The progress dialog cannot be cancelled by the user; callback closes it
						// on both success and error.
						progressDialog = CircularProgressDialog.newInstance("Updating Password...");
						progressDialog.setCancelable(false);
						progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
						dataHelper.changePassword(callback, changePasswordReq, ChangePasswordDialog.class.getSimpleName());
					}
				}
			}
		});
		newPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the new password clears the confirm field, so the user must retype
				// it; validateForm rejects an empty confirm field.
				if (!TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
					confirmPasswordInput.setText("");
					confirmPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
				}
				String newPassword = s.toString();
				if (!TextUtils.isEmpty(newPassword)) {
					if (isPasswordStrong(newPassword)) {
						newPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
						newPasswordValid = true;
					} else {
						newPasswordInput.setBackgroundResource(R.drawable.edit_text_error);
						newPasswordValid = false;
					}
				} else {
					newPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
				}
			}
		});
		confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, new "Abcdef1!" with confirm "Abcdef1" gives an error border and
				// passwordsMatch false; typing the final "!" makes them equal and strong, so
				// passwordsMatch becomes true.
				String newPassword = newPasswordInput.getText().toString();
				String confirmPassword = s.toString();
				if (!TextUtils.isEmpty(newPassword)) {
					if (confirmPassword.equals(newPassword) && isPasswordStrong(confirmPassword)) {
						confirmPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
						passwordsMatch = true;
					}
					else if(TextUtils.isEmpty(confirmPassword)) {
						confirmPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
					}
					else {
						confirmPasswordInput.setBackgroundResource(R.drawable.edit_text_error);
						passwordsMatch = false;
					}
				} else {
					confirmPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
					passwordsMatch = false;
				}
			}
		});
		return rootView;
	}

	/**
	 * Receives the result of changePassword; both methods return early when the fragment is
	 * detached, because resources and views need an attached fragment.
	 */
	private ResultListener<CustomerResponseDTO> callback = new ResultListener<CustomerResponseDTO>() {

		@Override
		public void onError(ApiError e) {
			if (getActivity() == null || getContext() == null) return;
			progressDialog.dismiss();
			String eMessage = getResources().getString(R.string.error_unable_to_process);
			if(e != null && !TextUtils.isEmpty(e.getErrorCode())){

				// Error code "201" clears all three fields and focuses the current password,
				// "20741" clears only new and confirm and focuses the new field; every other code
				// uses the server message when it has one, else the generic text.
				if(e.getErrorCode().equalsIgnoreCase("201")){
					confirmPasswordInput.setText("");
					newPasswordInput.setText("");
					currentPasswordInput.setText("");
					currentPasswordInput.requestFocus();
					confirmPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
					eMessage = e.getErrorMessage();
				}
				else if(e.getErrorCode().equalsIgnoreCase("20741")){
					confirmPasswordInput.setText("");
					newPasswordInput.setText("");
					newPasswordInput.requestFocus();
					confirmPasswordInput.setBackgroundResource(R.drawable.mbe_grey_border);
					eMessage = e.getErrorMessage();
				}else if(!TextUtils.isEmpty(e.getErrorMessage())) {
					eMessage = e.getErrorMessage();
				}
			}
			ChangePasswordDialog.this.showMessage(eMessage);
		}

		@Override
		public void onResult(CustomerResponseDTO result) {
			// Any exception while handling the result is turned into the generic error message.
			try {
				if (getActivity() == null || getContext() == null) return;
				progressDialog.dismiss();

				// With no customer, or a status other than "200", the progress dialog closes and
				// no message is shown.
				if (result != null && result.getCustomer() != null) {
					// Only customer status "200" shows the success message.
					if (result.getCustomer().getStatusCode().equalsIgnoreCase("200"))
					{
						resultDialog = AlertDialogFragment.newSingleInstance(
								AlertDialogFragment.DialogType.SINGLE, "", ChangePasswordDialog.this.requireActivity().getResources().getString(R.string.password_change_success_message),
								getResources().getString(R.string.text_ok));
						resultDialog.setCancelable(false);
						resultDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
							@Override
							public void onPositiveClick() {
								// setDoneListener must have been called before a success reaches
								// here; the listener runs before the result dialog and this dialog
								// are dismissed.
								doneListener.onDone();
								resultDialog.dismiss();
								dismiss();
							}

							@Override
							public void onNegativeClick() {

							}

							@Override
							public void onNeutralClick() {

							}
						});
						resultDialog.show(getChildFragmentManager(), ChangePasswordDialog.this.requireActivity().getResources().getString(R.string.password_change_success_message));

					}
				}
			} catch (Exception e) {
				showMessage(getResources().getString(R.string.error_unable_to_process));
			}
		}
	};
}
