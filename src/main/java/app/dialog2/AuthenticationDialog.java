/*
 * Presents a login dialog that reads an email and PIN, encrypts both and submits them through
 * DataHelper, then routes the user by the customer record that comes back. The login button checks
 * the network and the inputs, runs the view model's login step, and calls authenticate only when
 * that step reports no error. authenticate shows a progress dialog that the result callbacks later
 * dismiss. A successful response may open a password-migration, phone-update, email-wait or
 * mobile-OTP child dialog. Otherwise, or after the OTP is verified, it notifies the login and
 * completion listeners and dismisses itself, and the origin argument set by newInstance changes
 * the styling, the title and whether a balance check is requested.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import viewmodel.LoginViewModel;
import app.otp.EmailVerificationDialog;
import app.otp.ForgotPasswordDialog;
import app.otp.ModifyPhoneDialog;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.CampaignClassic;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitylogin.MobileVerificationDialog;
import com.valvovia.tsal.activitymanagebooking.PnrSearchFragment;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.LoginHelper;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;

import crypto.RsaKeyHelper;

import errors.ApiError;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the whole login flow and acts as the listener for OTP completion, finished password changes
 * and PIN clearing from the child dialogs it opens; those callbacks either clear the PIN field or
 * close this dialog.
 */
public class AuthenticationDialog extends SafeDialogFragment implements PinClearListener, MobileVerificationDialog.OtpCompletionListener, ChangePasswordDialog.OnDoneListener{

	private EditText emailEditText;
	private EditText pinEditText;
	/**
	 * Copied from the fields by validateInputs and read later by authenticate and the
	 * password-change prompt, so they hold the last submitted values, not the live text.
	 */
	private String email, pin;
	private TextView loginButton;
	/**
	 * Origin key from the arguments; empty means a plain login, and any other value selects the
	 * my-trips look and turns off the balance check.
	 */
	private String origin = "";

	private View rootView;
	/**
	 * Set only when the host is an AuthenticationActivity; otherwise it stays null.
	 */
	private Activity activity;
	/**
	 * Replaced by authenticate and by requestOtp before each request; the matching callback
	 * dismisses whichever instance is current, so a callback must not run before its request
	 * created one.
	 */
	private CircularProgressDialog progressDialog;
	/**
	 * Created for each attempt in authenticate and used again in loginCallback to store a
	 * successful response.
	 */
	private LoginHelper authTask;
	/**
	 * Assigned in onCreateView, so authenticate must not run before the view exists.
	 */
	private DataHelper dataHelper;

	private CompletionCallback completionListener;
	private LoginViewModel viewModel;

	private LoginCallback loginListener;

	public interface LoginCallback{
		void onSuccess();
	}
	public interface CompletionCallback{
		void onComplete();
	}
	/**
	 * Handles the request sent by requestOtp; a result with a unique ID opens the OTP entry
	 * dialog, and one without it only closes the progress dialog.
	 */
	private ResultListener<GenerateOtpRes> otpCallback = new ResultListener<GenerateOtpRes>() {
		@Override
		public void onError(ApiError error) {
			progressDialog.dismiss();
			if (TextUtils.isEmpty(error.getMessage())){
				// An empty message falls back to the generic text. CODE_352 goes to the host's
				// success dialog only when the host is a MainActivity.
				showError(getString(R.string.booking_service_unavailable));
			} else if (error.getCode().equalsIgnoreCase(AnalyticsConstants.CODE_352) && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showSuccessDialog(error.getMessage());
			} else {
				showError(error.getMessage());
			}
		}

		@Override
		public void onResult(GenerateOtpRes response) {
			progressDialog.dismiss();
			if (response.getUniqueId() != null){
				showOtpDialog(response.getUniqueId(),response.getPhoneNumber());
			}
		}
	};
	/**
	 * Handles the login request from authenticate: error code "268" offers a password change,
	 * "213" offers to restart in AuthenticationActivity, other errors show their message, and a
	 * result picks the next step from the customer's flags.
	 */
	private ResultListener<CustomerResponseDTO> loginCallback = new ResultListener<CustomerResponseDTO>() {
		@Override
		public void onError(ApiError error) {
			// A null error skips all prompts and only dismisses the progress dialog below.
			if (error != null) {
				try {
					// Codes are compared ignoring case and only when non-empty, so a null code
					// falls through to the message branch.
					if(!TextUtils.isEmpty(error.getCode()) && error.getCode().equalsIgnoreCase("268")){
						AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE,"",
								getResources().getString(R.string.reset_password_continue),
								"Continue");

						dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
							@Override
							public void onNegativeClick() {

							}

							@Override
							public void onPositiveClick() {
								try {
									// The prompt can be tapped after this dialog was removed, and
									// getChildFragmentManager needs an attached fragment, hence
									// the check.
									if(!isAdded())
										return;
									// Uses the email from the last validateInputs call; onDone
									// clears the PIN once the change finishes.
									ChangePasswordDialog changePassword = ChangePasswordDialog.newInstance(email);
									changePassword.setDoneListener(AuthenticationDialog.this);
									changePassword.show(getChildFragmentManager(), AuthenticationActivity.class.getSimpleName());
								}catch (Exception e){

								}
							}

							@Override
							public void onNeutralClick() {

							}
						});

						if(!isAdded())
							return;
						dialog.show(getChildFragmentManager(), "change password dialog");
					} else if(!TextUtils.isEmpty(error.getCode()) && error.getCode().equalsIgnoreCase("213")) {

						AlertDialogFragment dialog = AlertDialogFragment.newTripleDifferInstance(AlertDialogFragment.
								DialogType.DOUBLE, "", error.getMessage(), "Unlock account", "Cancel", true);
						// Not cancelable, so the user has to choose unlock or cancel.
						dialog.setCancelable(false);
						dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
							@Override
							public void onNegativeClick() {
								dialog.dismiss();
								return;
							}

							@Override
							public void onPositiveClick() {
								Intent intent = new Intent(getContext(), AuthenticationActivity.class);
								// NEW_TASK with CLEAR_TASK replaces the existing task with a fresh
								// AuthenticationActivity, which the "intermediate_login" extra
								// marks.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |      //open authentication activity
										Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.putExtra("intermediate_login", "true");
								startActivity(intent);
							}

							@Override
							public void onNeutralClick() {

							}
						});

						if(!isAdded())
							return;
						dialog.show(getChildFragmentManager(), "dialog");
					} else {
						// An error without a message shows nothing; only the progress dialog is
						// closed.
						if (!TextUtils.isEmpty(error.getMessage())) {
							showError(error.getMessage());
						}
					}
				}catch (Resources.NotFoundException e){

				}
			}
			// Reached unless one of the detached early returns above has already left the method.
			progressDialog.dismiss();
		}

		@Override
		public void onResult(CustomerResponseDTO result) {

			try {
				// Stops when the fragment has lost its activity or context, since the steps below
				// need both.
				if(getActivity() == null) {
					return;
				}
				if(getContext() == null) {
					return;
				}
				// Only a customer whose status code equals "200", ignoring case, counts as logged
				// in; any other code or a missing customer shows the failure text in the else
				// branch.
				if (result != null && result.getCustomer() != null && result.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
					progressDialog.dismiss();
					// Hands the response to the LoginHelper built for this attempt before the
					// current user is read below.
					authTask.handleLoginResponse(result);
					VistaraApplication.getCurrentUser().setCvID(result.getCustomer().getUserId());
					// Checks run in order: migrated password, then duplicate phone, then email,
					// then mobile verification, and only the first match acts.
					if (result.getCustomer().isMigratedPassword()) {
						showMigrationDialog();
					} else if (!result.getCustomer().isMigratedPassword() && result.getCustomer().isDupPhoneNum()) {
						// Opens the phone-update dialog with the current user's email, number and
						// international code plus SITE_CODE_41.
						showInfoDialog(VistaraApplication.getCurrentUser().getEmailId(),
								VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(), VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), AnalyticsConstants.SITE_CODE_41);
					} else {
						// Compares with the literal "false"; a null flag throws and lands in the
						// catch below, which shows the failure text.
						if (result.getCustomer().getEmailVerified().equals("false")) {//until email verified
								showAwaitingDialog();
						} else {
							// An OTP is requested only when the email flag is "true" and the
							// mobile flag is "false"; both comparisons are evaluated.
							if (result.getCustomer().getMobileVerified().equals("false")&result.getCustomer().getEmailVerified().equals("true")) {
								requestOtp(); //mobile not verified
							} else {
								// Reached when no verification step remains; the login listener
								// hears of success before device registration.
								if (AuthenticationDialog.this.loginListener != null) {
									AuthenticationDialog.this.loginListener.onSuccess();
								}
								ToastUtils.logDebug("Adobe", "Adobe Neolane user Id :" + result.getCustomer().getUserId());
								// Device registration is best effort: any exception while
								// decrypting the token or reading contact fields is swallowed and
								// the flow still completes.
								try {
								RsaKeyHelper.Companion helper = RsaKeyHelper.Companion;
								// The device token is stored encrypted and is decrypted here
								// before use.
								String fCDToken = helper.decrypt(requireContext(), AppPrefs.getFcmDeviceToken(requireActivity()));
								String phoneIntCode = result.getCustomer().getContact().getPhone().getPhoneIntCode();
								// Drops the plus sign, so code "+44" and number "1234567" are sent
								// as "441234567".
								phoneIntCode = phoneIntCode.replace("+", "");
								Map<String, Object> map = new HashMap<String, Object>();
								map.put(AnalyticsConstants.EMAIL_KEY, result.getCustomer().getContact().getEmail().getEmailId());
								map.put(AnalyticsConstants.MOBILE_NUMBER_KEY, phoneIntCode + result.getCustomer().getContact().getPhone().getPhoneNumber());
								map.put(AnalyticsConstants.TITLE_KEY, result.getCustomer().getProfile().getTitle());
								map.put(AnalyticsConstants.FIRST_NAME_KEY, result.getCustomer().getProfile().getFirstName());
								// A null middle name, or the text "null" in any case, is sent as
								// an empty string.
								if (result.getCustomer().getProfile().getMiddleName() != null && !("null".equalsIgnoreCase(result.getCustomer().getProfile().getMiddleName())))
									map.put(AnalyticsConstants.MIDDLE_NAME_KEY, result.getCustomer().getProfile().getMiddleName());
								else
									map.put(AnalyticsConstants.MIDDLE_NAME_KEY, "");
								map.put(AnalyticsConstants.LAST_NAME_KEY, result.getCustomer().getProfile().getLastName());
								// The callback does nothing with its result, so completion below
								// does not depend on the registration outcome.
								CampaignClassic.registerDevice(fCDToken, result.getCustomer().getUserId(), map, new AdobeCallback<Boolean>() {
									@Override
									public void call(Boolean b) {
									// No action Required
									}
								});
								} catch (Exception e) {
								}
								if (AuthenticationDialog.this.completionListener != null) {
									AuthenticationDialog.this.completionListener.onComplete();
								}
								// Closes through the base class dismiss, which allows state loss.
								dismiss();
							}
						}
					}
				} else {
					progressDialog.dismiss();
					showError(getResources().getString(R.string.login_authentication_fail));
				}
			}catch (Exception e) {
				// Any exception while handling the result, such as a missing nested field, closes
				// the progress dialog and shows the failure text if the fragment is still
				// attached.
				progressDialog.dismiss();
				if (isAdded())
					showError(getResources().getString(R.string.login_authentication_fail));
				return;
			}
		}
	};
	/**
	 * Called on a direct successful login, before device registration, or after OTP verification.
	 */
	public void setLoginListener(LoginCallback listener) {
		AuthenticationDialog.this.loginListener = listener;
	}
	/**
	 * Called after the login listener, just before this dialog closes.
	 */
	public void setCompletionListener(CompletionCallback listener) {
		AuthenticationDialog.this.completionListener = listener;
	}
	/**
	 * Parses a JSON string result and retries authenticate with the stored email and PIN when its
	 * "success" field is true; API errors and parse failures are shown as toasts.
	 */
	private ResultListener<String> stringCallback = new ResultListener<String>() {
		@Override
		public void onError(ApiError error) {
			Toast.makeText(getContext(), "Service Error: " + error, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResult(String result) {
			try {
				JSONObject json = new JSONObject(result);
				// getBoolean throws a JSONException when the key is missing or not a boolean,
				// which ends in the toast below.
				if (json.getBoolean("success")) {
					authenticate(); // try credentials again
				}
			} catch (JSONException e) {
				Toast.makeText(getContext(), "Json Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Builds and sends the login request from the stored email and pin; validateInputs and
	 * onCreateView must have run first, and any exception here is swallowed without a request.
	 */
	private void authenticate() {
		/* authenticate the entered email and pin */
		try {
			Authenticate authenticate = new Authenticate();
			RsaKeyHelper.Companion companion = RsaKeyHelper.Companion;
			// Both values are encrypted with the stored key before they go into the request.
			authenticate.setUserId(companion.encryptWithStoredKey(email));
			authenticate.setPassword(companion.encryptWithStoredKey(pin));
			// An empty origin requests a balance check; any origin turns it off.
			if (TextUtils.isEmpty(origin)) {
				authenticate.setCheckBalanceNeeded(true);
			}else {
				authenticate.setCheckBalanceNeeded(false);
			}
			authTask = new LoginHelper(getActivity(),authenticate);
			CustomerResponseDTO customerResponseDTO = authTask.buildCustomerRequest();
			// Not cancelable, so it stays until loginCallback dismisses it.
			progressDialog = CircularProgressDialog.newInstance("Authenticating...");
			progressDialog.setCancelable(false);
			progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class
					.getSimpleName());
			dataHelper.authenticateCustomer(customerResponseDTO,loginCallback,AuthenticationActivity.class.getSimpleName());
		} catch (Exception e){

		}
	}
	/**
	 * Asks for an OTP by SMS only, for the current user's FFP number, and hands the response to
	 * otpCallback.
	 */
	private void requestOtp() {
		try {
			// Uses a local DataHelper fetched from the context rather than the field.
			DataHelper dataHelper = DataHelper.getInstance(getContext());
			GenerateOtpReq otpReq = new GenerateOtpReq();
			Customer customer = new Customer();
			OtpReq req = new OtpReq();
			req.setAppId("28");
			req.setEmail(false);
			req.setSms(true);
			// Without a current user or FFP number the request goes out with no user ID.
			if(VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null)
				customer.setUserId(VistaraApplication.getCurrentUser().getFfpNumber());
		customer.setChannel("MOB");
		customer.setOtp(req);
			otpReq.setCustomer(customer);
			progressDialog = CircularProgressDialog.newInstance("Requesting OTP...");
			progressDialog.setCancelable(false);
			progressDialog.show(getChildFragmentManager(), MobileVerificationDialog.class
					.getSimpleName());
			dataHelper.generateOtpAuthenticated(otpCallback,otpReq,MobileVerificationDialog.class.getSimpleName());
		} catch (Exception e) {
		}
	}
	/**
	 * Stores origin in the fragment arguments, so it survives recreation; onCreateView reads it
	 * back.
	 */
	public static AuthenticationDialog newInstance(String origin) {
		AuthenticationDialog authenticationDialog = new AuthenticationDialog();

		/**********pass the origin as argument************/

		Bundle bundle = new Bundle();
		bundle.putString(AnalyticsConstants.MY_TRIPS_LOGIN_KEY, origin);
		authenticationDialog.setArguments(bundle);

		/**********pass the origin as argument************/

		return authenticationDialog;
	}
	/**
	 * Opens the phone-update dialog as cancelable, and only while this fragment is attached.
	 */
	private void showInfoDialog( String emailId, String phoneNo, String phoneIntCode, String appId) {
		try {
			ModifyPhoneDialog dialog = ModifyPhoneDialog.newInstance(emailId, phoneNo, phoneIntCode, appId);
			if(!isAdded())
				return;
			dialog.show(getChildFragmentManager(), AuthenticationDialog.class.getSimpleName());
			dialog.setCancelable(true);
		}catch (Exception e){

		}
	}

	// check for empty email/pin input fields
	private boolean validateInputs() {
		// Copies the raw text without trimming, so spaces alone count as input.
		email = emailEditText.getText().toString();
		pin = pinEditText.getText().toString();
		boolean flag = true;
		// Both fields empty gets its own message, and only the first matching case is shown.
		if (email.isEmpty() && pin.isEmpty()) {
			showError(getResources().getString(R.string.login_empty_mail_and_pin));
			flag = false;
		} else if (email.isEmpty()) {
			showError(getResources().getString(R.string.login_empty_email_pin));
			flag = false;
		} else if (pin.isEmpty()) {
			showError(getResources().getString(R.string.login_empty_pin));
			flag = false;
		}
		return flag;
	}
	/**
	 * Opens the non-cancelable email-verification wait dialog, only while attached.
	 */
	public void showAwaitingDialog() {
		try {
			EmailVerificationDialog dialog = new EmailVerificationDialog();
			if(!isAdded())
				return;
			dialog.show(getChildFragmentManager(), PnrSearchFragment.class.getSimpleName());
			dialog.setCancelable(false);
		}catch (Exception e){

		}
	}
	/**
	 * Finds and configures the views; rootView must be inflated and origin read first, as
	 * onCreateView does.
	 */
	public void bindViews() {
		emailEditText = rootView.findViewById(R.id.editTxt_dialog_id);
		emailEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// after minus count is how much the text grows in this change, so adding two or
				// more characters at once, as a paste does, resets the field to its earlier text
				// with the cursor at the end; typing one character gives 1 and passes.
				if(after-count>1) // code to check for text pasted
				{
					emailEditText.setText(s);
					emailEditText.setSelection(s.length()); // set the cursor to the end of the text
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// With long press and selection off, the copy and paste menu cannot open.
		emailEditText.setLongClickable(false);
		emailEditText.setTextIsSelectable(false);

		pinEditText = rootView.findViewById(R.id.editTxt_dialog_pin);
		pinEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(after-count>1) // code to check for text pasted
				{
					pinEditText.setText(s);
					pinEditText.setSelection(s.length()); // set the cursor to the end of the text
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		pinEditText.setLongClickable(false);
		pinEditText.setTextIsSelectable(false);

		loginButton =  rootView.findViewById(R.id.btn_dialog_login);
		// Starts both fields empty; here count and after are both 0, so the paste check does not
		// fire.
		emailEditText.setText("");
		pinEditText.setText("");

		/***********************Copy paste code removal start**************************/

		emailEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// return false so no menu will popup
				return false;
			}

			// With false returned from every callback the selection action mode never starts, so
			// no cut, copy or paste items appear.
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

		// Same blocked action mode for the PIN field.
		pinEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// return false so no menu will popup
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

		/****************************Copy paste code removal end*********************************/

		TextView loginPopupTitle =  rootView.findViewById(R.id.txtView_login_header);
		TextView tvMyTripsWarning =  rootView.findViewById(R.id.tv_login_dialog_my_trips_warning);
		//for my trips
		if (!TextUtils.isEmpty(origin)){
			// A non-empty origin switches to the my-trips styling and shows the warning text and
			// the divider.
			emailEditText.setBackgroundColor(getResources().getColor(R.color.vistara_white));
			pinEditText.setBackgroundColor(getResources().getColor(R.color.vistara_white));
			tvMyTripsWarning.setVisibility(View.VISIBLE);
			loginButton.setBackgroundColor(getResources().getColor(R.color.vistara_purple));
			loginButton.setTextColor(getResources().getColor(R.color.vistara_white));
			loginPopupTitle.setTextColor(getResources().getColor(R.color.vistara_purple));
			loginPopupTitle.setTextSize(16);
			LinearLayout mainContainer =  rootView.findViewById(R.id.ll_authentication_popup);
			mainContainer.setBackgroundColor(getResources().getColor(R.color.vistara_gray3_e7e7e7));
			View popupDivider =  rootView.findViewById(R.id.view_login_popup_divider);
			popupDivider.setVisibility(View.VISIBLE);
		}

		// origin is never null here because onCreateView sets it to "" when absent; only these two
		// values change the title.
		if (origin.equalsIgnoreCase("ManageBookingActivity")){ //active trips
			loginPopupTitle.setText("Please login to view active trips");
		}else  if (origin.equalsIgnoreCase("RedeemFlight")){//redeem flight
			loginPopupTitle.setText("Please login to Redeem Flight");
		}
	}
	/**
	 * Opens the non-cancelable OTP entry dialog with this dialog as listener, so onVerified
	 * finishes the login.
	 */
	private void showOtpDialog(String uniqueId, String phoneNumber) {
		try {
			MobileVerificationDialog dialog = MobileVerificationDialog.newInstance(uniqueId, phoneNumber);
			dialog.setListener(this);
			dialog.setCancelable(false);
			if(!isAdded())
				return;
			dialog.show(getChildFragmentManager(),PnrSearchFragment.class.getSimpleName());
		}catch (Exception e){

		}
	}

	/**
	 * A finished password change clears the PIN so that the new one is typed.
	 */
	@Override
	public void onDone() {
		pinEditText.setText("");
	}

	/**
	 * Lets a child dialog empty the PIN field.
	 */
	@Override
	public void clearPin() {
		pinEditText.setText("");
	}
	//used for alert
	void showError(String msg) {
		// Builds a plain alert on the host activity; the ok button only cancels it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * For a migrated password, opens the forgot-password dialog filled with the current user's
	 * email, number and code, with this dialog as its listener.
	 */
	public void showMigrationDialog() {
		try {
			ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance(VistaraApplication.getCurrentUser().getEmailId(),
					VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
					VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), AnalyticsConstants.SITE_CODE_41);
			dialog.setListener(this);
			if(!isAdded())
				return;
			dialog.show(getChildFragmentManager(), AuthenticationDialog.class.getSimpleName());
		}catch (Exception e){

		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the host only when it is an AuthenticationActivity.
		if (context instanceof AuthenticationActivity) {
			activity = (AuthenticationActivity) context;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_authentication_dialog, container, false);
		// View model scoped to this fragment; its login call decides whether authenticate runs.
		viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

		/**********retrieve the origin in onCreateView************/
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(AnalyticsConstants.MY_TRIPS_LOGIN_KEY))){
			// A null or empty argument leaves origin as the empty string, meaning a plain login.
			origin = getArguments().getString(AnalyticsConstants.MY_TRIPS_LOGIN_KEY);
		}else {
			origin= "";
		}
		/**********fetch the origin in onCreateView************/


		dataHelper = DataHelper.getInstance(getActivity());
		// Needs the fragment shown as a dialog, since getDialog is used without a null check.
		this.getDialog().setTitle("LOGIN TO PROCEED FURTHER");
		// Must follow the origin read above, because bindViews styles the views by origin.
		bindViews();
		loginButton.setOnClickListener(new View.OnClickListener() {
			// Completion of viewModel.login. An error is toasted, with the generic text when its
			// message is null. Only a null error goes on to authenticate.
			private void handleResult(Object result, Exception err){
				try {
					if(err != null) {
						String message = err.getMessage();
						if (message == null)
							message = getString(R.string.booking_service_unavailable);
						Toast.makeText(requireContext(), message,Toast.LENGTH_SHORT).show();
						return;
					}
					// Reached only with no error; a failure inside authenticate is swallowed
					// there.
					authenticate();
				}catch (Exception e){

				}

			}

			@Override
			public void onClick(View v) {

				// Without a network it shows a toast and stops before reading the inputs.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
					return;

				}
				if (validateInputs()) {// retrieve the email and pin entered by the user
					// handleResult is the completion, so authenticate runs only after the view
					// model reports back.
					viewModel.login(requireContext(), this::handleResult);
				}
			}
		});

		return  rootView;
	}
	/**
	 * After OTP verification, finishes like a direct success but without device registration.
	 */
	@Override
	public void onVerified() {
		if (AuthenticationDialog.this.loginListener != null) {
			AuthenticationDialog.this.loginListener.onSuccess();
		}
		if (AuthenticationDialog.this.completionListener != null) {
			AuthenticationDialog.this.completionListener.onComplete();
		}
		dismiss();
	}
}
