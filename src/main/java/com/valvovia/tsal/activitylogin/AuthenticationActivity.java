/*
 * Runs the sign-in screen. onCreate wires the user-id and PIN fields and reads crisis-mode
 * settings from the local database, which may grey out the screen and show a popup. It also stores
 * an encrypted public key and push token, starts an airport sync and an upgrade check, and
 * prefills remembered credentials. A login runs validateInputs, attemptLogin, the view model's
 * login, onAuthResult and then startLogin, which encrypts both inputs and sends them through
 * DataHelper with loginCallback as listener. loginCallback turns error codes into reset,
 * password-change or unlock dialogs, and on status 200 either asks for further verification or
 * registers the device for push and opens MasterActivity.
 */
package com.valvovia.tsal.activitylogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.CampaignClassic;
import com.adobe.mobile.Config;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.activitysignup.SignupActivity;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.UpgradeReqDTO;
import com.valvovia.tsal.dto.UpgradeResponseDTO;
import com.valvovia.tsal.dto.otp.request.GenerateOtpReq;
import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.otp.response.GenerateOtpRes;
import com.valvovia.tsal.dto.staticData.CrisisContentMapping;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.LoginHelper;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;

import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.ChangePasswordDialog;
import app.dialog2.CircularProgressDialog;
import app.dialog2.ForgotPasswordDialog;
import app.dialog2.PinClearListener;
import app.dialog2.SafeDialogFragment;
import app.otp.EmailVerificationDialog;
import app.otp.ModifyPhoneDialog;
import crypto.RsaKeyHelper;
import errors.ApiError;
import viewmodel.LoginViewModel;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the listener for PIN clearing (clearPin), password-change
 * completion (onDone) and OTP completion (onVerified), so the dialogs it opens call back into this
 * activity.
 */
public class AuthenticationActivity extends MainActivity implements View.OnClickListener, PinClearListener, ChangePasswordDialog.OnDoneListener,
		MobileVerificationDialog.OtpCompletionListener {

	/**
	 * attemptLogin treats this as milliseconds: a value of 30000 passes through
	 * TimeUnit.MILLISECONDS.toSeconds and shows "Please try after 30 seconds".
	 */
	long retryDelaySeconds;
	/**
	 * Shared progress dialog. onCreate creates it with a cancel hook, showLoading replaces it on
	 * each attempt, and startLogin shows it again. dismissProgressDialog and both branches of
	 * loginCallback dismiss it.
	 */
	private CircularProgressDialog loadingDialog;
	private DataHelper dataHelper;
	/**
	 * True between onResume and onStop. The login callbacks dismiss loadingDialog directly only
	 * while this holds.
	 */
	boolean isResumed = false;
	/**
	 * Set by loginCallback when a response arrives while the activity is not resumed; onResume
	 * then dismisses loadingDialog and clears the flag, so the dialog is never dismissed on a
	 * stopped activity.
	 */
	boolean dismissOnResume = false;
	/**
	 * Progress dialog shown by requestOtp and dismissed by otpCallback only if it is still
	 * visible.
	 */
	private CircularProgressDialog otpDialog;
	private FrameLayout authScreenLayout;
	private ImageView logoView;
	private EditText userIdField;
	private EditText pinField;
	private TextView knowMoreView;
	private TextView privacyPolicyView;
	private CheckBox rememberMeBox;
	private CircularProgressDialog upgradeDialog;
	/**
	 * Built by startLogin for each request and read by loginCallback, which depends on startLogin
	 * having set it before any response arrives.
	 */
	private LoginHelper authRequest;
	/**
	 * URL taken from the crisis page-link mapping; the crisis popup's know-more link opens it in
	 * WebviewActivity.
	 */
	private String helpLine;
	/**
	 * Redirect URL from the last upgrade response that had a non-empty one; openUrl launches it.
	 */
	private String upgradeUrl;
	public Handler handler = new Handler();
	/**
	 * When run, sets canRetry back to true, which lets attemptLogin go past its retry gate again.
	 */
	Runnable enableRetryRunnable = new Runnable() {
		@Override
		public void run() {
			canRetry = true;
		}
	};

	private Context appContext;
	private LoginViewModel viewModel;

	// Crisis Login variables
	Dialog crisisDialog;
	TextView crisisMessageView;
	TextView crisisKnowMoreView;
	ImageView crisisCloseView;

	// Crisis Login variables
	private String crisisEnabled = "";
	private String pendingCrisisLink = "";
	private String pendingCrisisText = "";
	private String pendingCrisisStatus = "";
	private String pendingCrisisCode = "";
	private boolean loginPending = false;

	/**
	 * Crisis-mode values. onCreate fills the message, interval and target code from the database
	 * mappings. The stored time and code come from AppPrefs.
	 */
	private String crisisMessage = "";//Crisis Login Message
	/**
	 * Parsed with Integer.parseInt and compared against crisisMinutes, so it holds a whole number
	 * of minutes.
	 */
	private String crisisHourLimit = "";
	private String crisisCodeTarget = "";//Crisis Login Increment Code
	/**
	 * Minutes since the stored crisis time, wrapped across midnight when needed; see the
	 * calculation in onCreate.
	 */
	private long crisisMinutes = 0L;
	/**
	 * "00:00:00" is the reset value written when crisis mode is off, and later it marks "no time
	 * saved yet" when deciding whether to store the current time.
	 */
	private String lastCrisisTime="00:00:00";
	/**
	 * "0" is written to AppPrefs when crisis mode is off; in crisis mode it is replaced by the
	 * stored code and compared with crisisCodeTarget.
	 */
	private String crisisCode="0";
	/**
	 * First-run guard in onCreate; set true just before checkInternetSpeed runs.
	 */
	private boolean initialized = false;

	private int retryAttempts = 0;
	/**
	 * Gate read by attemptLogin; while false, a login attempt only shows the wait message.
	 */
	private boolean canRetry = true;



	/**
	 * Builds the whole screen. Order matters: crisis settings must be read before the crisis block
	 * uses them, and the field text is restored only after the watchers and dialogs exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_authentication);

		appContext = this;
		viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

		logoView = (ImageView) findViewById(R.id.imageView1);
		authScreenLayout = (FrameLayout) findViewById(R.id.auth_screen);
		userIdField = (EditText) findViewById(R.id.act_auth_et_userid);
		pinField = (EditText) findViewById(R.id.act_auth_et_pin);

		userIdField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Allows at most one inserted character per change. Typing one character gives
				// after=1 and count=0, a difference of 1, so it passes. Pasting "abc" into an
				// empty field gives 3 - 0 = 3 > 1, so the text before the change is restored and
				// the cursor moves to its end.
				if(after - count>1){
					userIdField.setText(s);
					userIdField.setSelection(s.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Together with the action-mode callback below, this stops the long-press selection and
		// copy/paste menu from opening on the user-id field.
		userIdField.setLongClickable(false);
		userIdField.setTextIsSelectable(false);

		pinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Same single-character rule as the user-id field, so pasting into the PIN field
				// is reverted.
				if(after - count>1){
					pinField.setText(s);
					pinField.setSelection(s.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// With the PIN field's action-mode callback, this blocks copy and paste on the PIN.
		pinField.setLongClickable(false);
		pinField.setTextIsSelectable(false);
		pinField = (EditText) findViewById(R.id.act_auth_et_pin);
		rememberMeBox = (CheckBox) findViewById(R.id.act_auth_cb_rem);

		findViewById(R.id.act_auth_btn_guest).setOnClickListener(this);
		findViewById(R.id.act_auth_btn_login).setOnClickListener(this);
		findViewById(R.id.act_auth_tv_create).setOnClickListener(this);
		findViewById(R.id.act_auth_tv_privacy_policy).setOnClickListener(this);
		findViewById(R.id.act_auth_tv_know_more).setOnClickListener(this);
		findViewById(R.id.tv_forgot_password).setOnClickListener(this);

		// Shared DataHelper instance; every request here is tagged with this class's simple name,
		// the tag the loading dialog's cancel hook uses to cancel them.
		dataHelper = DataHelper.getInstance(this);

		VistaraDbHelper dbhelper= VistaraDbHelper.getInstance(this);
		// Key/description rows from the local database; the loop below picks the crisis settings
		// out of them.
		List<CrisisContentMapping> crisisContentMappings= dbhelper.getCrisisContentMappings();

		PreferenceManager.getDefaultSharedPreferences(this);

		// Drops the first seven characters of the certificate constant, encrypts the rest with the
		// keystore helper and saves it as the public key.
		String publicKey = AnalyticsConstants.PUBLIC_KEY_CERTIFICATE.substring(7);

		AppPrefs.setPublicKey(appContext, RsaKeyHelper.Companion.encryptWithKeyStore(getApplicationContext(), publicKey));

		FirebaseMessaging messaging = FirebaseMessaging.getInstance();
		// Fetches the messaging token asynchronously. Passing the activity scopes the success
		// listener to its lifecycle. The token is stored keystore-encrypted, and loginCallback
		// decrypts it for push registration.
		messaging.getToken().addOnSuccessListener(this, new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String s) {
				ToastUtils.logDebug("Authentication Class : ", "Sam : Token received");
				AppPrefs.setFcmDeviceToken(appContext, RsaKeyHelper.Companion.encryptWithKeyStore(getApplicationContext(), s));

			}
		});

		// Rows with a null or empty name are skipped. Names are matched ignoring case against five
		// keys, and a later row with the same name overwrites an earlier one.
		for (CrisisContentMapping crisisContentMapping : crisisContentMappings) {
			if(crisisContentMapping.getItemName() != null && !crisisContentMapping.getItemName().isEmpty() && crisisContentMapping.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_FLAG_KEY)){
			crisisEnabled =crisisContentMapping.getDescription();
			}
			if(crisisContentMapping.getItemName() != null  && !crisisContentMapping.getItemName().isEmpty() && crisisContentMapping.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_MESSAGE_KEY)) {
				crisisMessage = crisisContentMapping.getDescription();
			}
			if(crisisContentMapping.getItemName() != null  && !crisisContentMapping.getItemName().isEmpty() && crisisContentMapping.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_PAGE_LINK_KEY)) {
				helpLine = crisisContentMapping.getDescription();
			}
			if(crisisContentMapping.getItemName() != null && !crisisContentMapping.getItemName().isEmpty() && crisisContentMapping.getItemName().equalsIgnoreCase(AnalyticsConstants.INTERVAL_KEY)) {
				crisisHourLimit = crisisContentMapping.getDescription();
			}
			if(crisisContentMapping.getItemName() != null && !crisisContentMapping.getItemName().isEmpty() && crisisContentMapping.getItemName().equalsIgnoreCase(AnalyticsConstants.INCREMENT_CODE_KEY)) {
				crisisCodeTarget = crisisContentMapping.getDescription();
			}

		}

		// With crisis mode off, the stored code resets to "0" and the stored time to "00:00:00".
		// When crisis mode turns on again with a target code other than "0", the code mismatch
		// makes the popup show.
		if(!crisisEnabled.equalsIgnoreCase("true")){
			AppPrefs.setPrevIncrementCode(this,crisisCode);
			AppPrefs.setSaveCurrentTime(this,lastCrisisTime);
	}
		if(crisisEnabled.equalsIgnoreCase("true")) {

			// Saturation 0 removes all colour. Setting the filter paint on a hardware layer of the
			// root layout greys out everything drawn inside it.
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);  // 0 makes the colors grayscale

			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));

			authScreenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
			// Crisis mode hides the know-more link and a second text view and restyles the guest
			// button with the login background.
			knowMoreView = (TextView) findViewById(R.id.act_auth_tv_know_more);
			knowMoreView.setVisibility(View.GONE);
			privacyPolicyView=(TextView) findViewById(R.id.textView33);
			privacyPolicyView.setVisibility(View.GONE);
			Button btn=(Button) findViewById(R.id.act_auth_btn_guest);
			btn.setBackgroundResource(R.drawable.authentication_login);

			// Get a calendar instance and format
			Calendar calendar = Calendar.getInstance();
			// Times keep only "HH:mm:ss", so both parsed dates fall on the same base day, and only
			// the time of day counts in the subtraction below.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String strDate = sdf.format(calendar.getTime());
			String startTime =AppPrefs.getSaveCurrentTime(this);
			Date date1 = null;
			try {
				date1 = sdf.parse(startTime);
			} catch (ParseException e) {
			}
			lastCrisisTime =AppPrefs.getSaveCurrentTime(this);

			Date currentTimeStamp = null;
			try {
				currentTimeStamp = sdf.parse(strDate);
			} catch (ParseException e) {
			}
			try {
				date1 = sdf.parse(lastCrisisTime);
			} catch (ParseException e) {
			}

			// Zero-padded "HH:mm:ss" strings compare in time order. If now is 12:30:00 and the
			// stored time is 10:00:00, the result is 150 minutes. If now is 00:15:00 and the
			// stored time is 23:30:00, the else branch adds a day: 00:15 + 24h - 23:30 = 45
			// minutes.
			if (strDate.compareTo(lastCrisisTime) >= 0) {
				long mills = currentTimeStamp.getTime() - date1.getTime();
				Date date = new Date(mills);
				long minutes = date.getTime();
				crisisMinutes = TimeUnit.MILLISECONDS.toMinutes(minutes);
			} else {
				crisisMinutes = TimeUnit.MILLISECONDS.toMinutes(currentTimeStamp.getTime() + TimeUnit.DAYS.toMillis(1) - date1.getTime());
			}
			// Code saved when the popup was last shown, or "0" after crisis mode was off.
			crisisCode=AppPrefs.getPrevIncrementCode(this);

			// Every crisis-mode run clears this flag right after the check, so a later onCreate
			// skips the popup until the flag is set true again.
			if( AppPrefs.getIsFirstTime(this)) {

			// Shows the popup when the interval has elapsed or the target code changed. With a
			// limit of "60", 45 elapsed minutes and equal codes, no popup appears. A new target
			// code shows it and is saved, so the next run sees equal codes again.
			if(crisisMinutes >= Integer.parseInt(crisisHourLimit) ||  !crisisCode.equals(crisisCodeTarget)) {   // Time limit in minutes
				crisisDialog = new Dialog(this);
				crisisDialog.setContentView(R.layout.dialog_crisis_popup);
				crisisCloseView = (ImageView) crisisDialog.findViewById(R.id.ivCloseCrisisPopup);
				crisisKnowMoreView = (TextView) crisisDialog.findViewById(R.id.CrisisLoginPopupKnowmore);
				crisisMessageView = (TextView) crisisDialog.findViewById(R.id.tvCrisisMessage);
				crisisMessageView.setText(crisisMessage);
				if(!crisisCode.equals(crisisCodeTarget)){
					crisisCode=crisisCodeTarget;
					AppPrefs.setPrevIncrementCode(this,crisisCode);
				}

				// Opens the help-line page in WebviewActivity; any failure to start it is
				// swallowed, leaving the popup open.
				crisisKnowMoreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(AuthenticationActivity.this, WebviewActivity.class);
							intent.putExtra(AnalyticsConstants.URL_KEY, helpLine);

							intent.putExtra(AnalyticsConstants.SCREEN_NAME_KEY, AuthenticationActivity.class.getSimpleName());
							startActivity(intent);

						} catch (Exception e) {
						}
					}
				});

				crisisCloseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						crisisDialog.dismiss();

					}
				});
				// The dialog is plain (no fragment), so it closes only through the close icon or
				// the framework's default cancel handling.
				crisisDialog.show();
			}
			}
			AppPrefs.setIsFirstTime(this, false);
			if (crisisEnabled.equalsIgnoreCase("true")) {

				String saveCurrentTime = strDate;
				// Saves the current time only if none was saved or the interval has passed, so the
				// elapsed minutes are counted from the start of the current interval and not from
				// every launch.
				if (lastCrisisTime.equals("00:00:00") || crisisMinutes >= Integer.parseInt(crisisHourLimit)) {
					lastCrisisTime = saveCurrentTime;
					AppPrefs.setSaveCurrentTime(this, saveCurrentTime);
				}
			}
		}

		/* Airports Data Synchronization */
		long lastSyncTime = AppPrefs.getAirportsSync(this);
		// Starts the airport service when more than 60000 ms (one minute) have passed since the
		// stored sync time; a stored 0 always gives a large diff.
		long diff = System.currentTimeMillis() - lastSyncTime;
		if (diff > 60000L) {
			Intent airportIntent = new Intent(this, AirportListService.class);
			startService(airportIntent);
		}

		// The cancel hook cancels pending DataHelper requests tagged with this class's name; only
		// this instance carries it, since showLoading later makes new ones.
		loadingDialog = CircularProgressDialog.newInstance("Loading...");
		loadingDialog.onCancel(new DialogInterface() {
			@Override
			public void cancel() {
				dataHelper.cancelPendingRequests(AuthenticationActivity.class.getSimpleName());
			}

			@Override
			public void dismiss() {

			}
		});

		// The user name is stored Base64-encoded when the encrypted flag is set (loginCallback
		// sets it on "remember me"), otherwise it is read as stored.
		userIdField.setText(AppPrefs.getIsEncrypted(this) ? decodeBase64Value(AppPrefs.getUserName(this)) : AppPrefs.getUserName(this));
		// readStoredUserKey returns "" for nothing stored, so an unset key leaves the PIN empty.
		pinField.setText(readStoredUserKey(AppPrefs.getUserKey(this)));
		pinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Go action runs the same validate-then-login path as the login
				// button and returns true to consume the event; other actions fall through.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					hideSoftKeyboard();
					if (validateInputs()) attemptLogin();
					return true;
				}
				return false;
			}
		});

		if (!initialized) {
			initialized = true;
			checkInternetSpeed();
		}

		// Returning false from onCreateActionMode stops the selection action mode, and with it the
		// cut/copy/paste menu.
		userIdField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

		pinField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

		// Runs the upgrade check only online and while isAppVisible is false. The "Later" button
		// of an optional upgrade sets it true, so later creations skip the check.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!MainActivity.isAppVisible) {
				checkForUpdate();
			}
		} else if (!initialized) {
			initialized = true;
			showErrorDialog(getResources().getString(R.string.no_internet_connection));
		}

		Bundle bundle = getIntent().getExtras();
		// An "intermediate_login" extra equal to "true" opens the forgot-password dialog as soon
		// as the screen is built.
		if (bundle != null && "true".equals(bundle.getString("intermediate_login"))) {
			ForgotPasswordDialog dialog = new ForgotPasswordDialog();
			dialog.show(getSupportFragmentManager(), "Exceeded Attempts Old");
		}

	}

	/**
	 * Null or empty input yields ""; otherwise the Base64 bytes are decoded as UTF-8.
	 */
	private String decodeBase64Value(String value) {
		String decodedValue = "";
		if (!TextUtils.isEmpty(value)) {
			byte[] bytes = Base64.decode(value, Base64.DEFAULT);
			decodedValue = new String(bytes, StandardCharsets.UTF_8);
		}
		return decodedValue;
	}

	/**
	 * Tries keystore decryption first, the format loginCallback writes for "remember me". If that
	 * throws or yields an empty string, the value is treated as Base64 instead, so values stored
	 * that way still load.
	 */
	private String readStoredUserKey(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		try {
			String key = RsaKeyHelper.Companion.decrypt(getApplicationContext(), value);
			if (!TextUtils.isEmpty(key)) {
				return key;
			}
		} catch (Exception e) {
		}
		return decodeBase64Value(value);
	}

	/**
	 * Records the screen view and completes a loading-dialog dismissal deferred while the activity
	 * was not in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.trackStateWithCategory("Login", "Login", "");

		isResumed = true;
		if (dismissOnResume) {
			loadingDialog.dismiss();
			dismissOnResume = false;
		}
	}

	/**
	 * isResumed stays true from onPause until onStop, so a callback arriving while paused but
	 * still visible dismisses the dialog directly.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
	}

	/**
	 * Called from a dialog through PinClearListener and from onDone; only the PIN field is
	 * emptied.
	 */
	@Override
	public void clearPin() {
		pinField.setText("");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches on the clicked view's id. Only the login button goes through validation; guest
	 * entry needs no credentials.
	 */
	@Override
	public void onClick(View v) {
		int reqId = v.getId();
		Intent intent = null;
		SafeDialogFragment dialog = null;

		switch (reqId) {
			case R.id.act_auth_btn_login:
				if (validateInputs()) attemptLogin();
				break;

			// Guest entry logs analytics, clears the current user, opens MasterActivity with
			// START_SCREEN 5 and finishes this screen, so Back does not return to login.
			case R.id.act_auth_btn_guest:
				HashMap<String, String> dataMap=new HashMap<String, String>();
				dataMap.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY,"Continue As Guest");
				dataMap.put(AnalyticsConstants.USER_LOGIN_TYPE_KEY,"Guest Login");

				AnalyticsTracker.trackActionWithData(dataMap,AnalyticsConstants.CONTINUE_AS_GUEST_CTA_LABEL);
				logEvent(getApplicationContext(), "Enter_as_Guest", null, null);
				intent = new Intent(this, MasterActivity.class);
				VistaraApplication.setCurrentUser(null);
				intent.putExtra("START_SCREEN", 5);
				startActivity(intent);
				finish();
				break;

			case R.id.act_auth_tv_create:
				AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.ENROLLMENT_SOURCE_KEY,
						AnalyticsConstants.LOGIN_SCREEN_LABEL,
						AnalyticsConstants.USER_ENROLLMENT_CTA_LABEL);
				intent = new Intent(this, SignupActivity.class);
				startActivity(intent);
				break;

			// Both web dialogs need a connection; offline, the shared error dialog shows instead.
			case R.id.act_auth_tv_privacy_policy:
				if (NetworkUtils.isNetworkAvailable(this)) {
					dialog = TermsAndConditionsDialog.newInstance(
							getResources().getString(R.string.privacy_policy_dialog_title),
							String.format("https://www.airline.example/content/airline-mobile/in/en/privacy-policy", ""), null,
							AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY);

					dialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
				} else {
					showErrorDialog(getResources().getString(R.string.no_internet_connection));
				}
				break;

			case R.id.act_auth_tv_know_more:
				if (NetworkUtils.isNetworkAvailable(this)) {
					String url = "https://www.airline.example/content/airline-mobile/in/en/faq";
					dialog = TermsAndConditionsDialog.newInstance("", String.format(url, ""), null,
							AnalyticsConstants.DIALOG_FAQ_KEY);

					dialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
				} else {
					showErrorDialog(getResources().getString(R.string.no_internet_connection));
				}
				break;
			// Non-cancelable, so the user must close it through its own controls.
			case R.id.tv_forgot_password:
				AnalyticsTracker.trackAction("Forgotpassword_Link_Clicked");
				ForgotPasswordDialog pwdDialog = new ForgotPasswordDialog();
				pwdDialog.setCancelable(false);
				pwdDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
				break;
			default:
				break;
		}
	}

	/**
	 * Offline, it returns without a message. While canRetry is false, it shows the wait time
	 * instead of sending. Otherwise the view model's login runs first, and startLogin runs from
	 * onAuthResult.
	 */
	private void attemptLogin() {
		if (!NetworkUtils.isNetworkAvailable(this)) return;
		
		if (!canRetry) {
			long seconds = TimeUnit.MILLISECONDS.toSeconds(retryDelaySeconds);
			showErrorDialog("Please try after " + seconds + " seconds");
			return;
		}
		
		showLoading();
		viewModel.login(this, this::onAuthResult);
	}

	/**
	 * Replaces loadingDialog with a new non-cancelable instance on every attempt; later dismissals
	 * act on this instance.
	 */
	private void showLoading() {
		loadingDialog = CircularProgressDialog.newInstance("Loading...");
		loadingDialog.setCancelable(false);
		loadingDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
	}

	/**
	 * A null error goes straight to startLogin. Any other error shows its message and stops,
	 * unless the message contains the too-many-requests text.
	 */
	private void onAuthResult(Object result, Exception error) {
		dismissProgressDialog();
		if (error != null) {
			// A "Too many requests" error still continues with the login request
			if(!error.getMessage().contains("Too many requests called. Please try again after some time.")){
				Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}

		}
		startLogin();
	}

	/**
	 * Checks the fields again, since it also runs from callbacks, then encrypts both values with
	 * the stored key before building the request. The request is sent only if buildCustomerRequest
	 * returns non-null, but the loading dialog is shown either way, and loginCallback dismisses
	 * it.
	 */
	private void startLogin() {
		String reqEmailId = userIdField.getText().toString();
		String reqPin = pinField.getText().toString();

		if (reqEmailId.isEmpty() && reqPin.isEmpty()) {
			showErrorDialog(getResources().getString(R.string.login_empty_mail_and_pin));
		} else if (reqEmailId.isEmpty()) {
			showErrorDialog(getResources().getString(R.string.login_empty_email_pin));
		} else if (reqPin.isEmpty()) {
			showErrorDialog(getResources().getString(R.string.login_empty_pin));
		} else {
			Authenticate authenticate = new Authenticate();
			RsaKeyHelper.Companion rsaKeyHelper = RsaKeyHelper.Companion;

			authenticate.setUserId(rsaKeyHelper.encryptWithStoredKey(reqEmailId));

			authenticate.setPassword(rsaKeyHelper.encryptWithStoredKey(reqPin));

			authenticate.setCheckBalanceNeeded(false);

			authRequest = new LoginHelper(this, authenticate);
			CustomerResponseDTO requestParams = authRequest.buildCustomerRequest();
			if (requestParams != null)
				dataHelper.authenticateCustomer(requestParams, loginCallback,
						AuthenticationActivity.class.getSimpleName());

			loadingDialog.setCancelable(false);
			loadingDialog.show(getSupportFragmentManager(), "login in progress");
		}
	}

	/**
	 * Null-safe, since the dialog may not exist yet.
	 */
	private void dismissProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Does nothing once the activity is destroyed, so late callbacks do not show a fragment on a
	 * dead activity. The dialog is non-cancelable and closes only through its button.
	 */
	void showErrorDialog(String message) {
		if(isDestroyed()) {
			return;
		}
		AlertDialogFragment alertDialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "",
				message, "close");
		alertDialog.setCancelable(false);
		alertDialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Cancelable, unlike the other verification dialogs, so the user can skip updating the phone
	 * number.
	 */
	private void showContactVerification(String emailId, String phoneNumber, String countryCode, String phoneSiteCode) {
		ModifyPhoneDialog mbDialog = ModifyPhoneDialog.newInstance(emailId, phoneNumber, countryCode, phoneSiteCode);
		mbDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
		mbDialog.setCancelable(true);

	}

	/**
	 * Needs a current user, whose email and phone prefill the dialog; with none set, nothing is
	 * shown. This class is a different ForgotPasswordDialog from the one in app.dialog2.
	 */
	private void showMigrationDialog() {
		if (VistaraApplication.getCurrentUser() != null) {
			app.otp.ForgotPasswordDialog mbDialog = app.otp.ForgotPasswordDialog.newInstance(
					VistaraApplication.getCurrentUser().getEmailId(),
					VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
					VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(),
					AnalyticsConstants.SITE_CODE_41);
			mbDialog.setListener(this);
			mbDialog.setCancelable(false);
			mbDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
		}
	}

	/**
	 * Same three messages as startLogin. Returns true only when both fields are non-empty; text is
	 * not trimmed, so spaces count as input.
	 */
	private boolean validateInputs() {
		String reqEmailId = userIdField.getText().toString();
		String reqPin = pinField.getText().toString();
		String alertMsg = null;

		if (reqEmailId.isEmpty() && reqPin.isEmpty()) {
			alertMsg = getResources().getString(R.string.login_empty_mail_and_pin);
		} else if (reqEmailId.isEmpty()) {
			alertMsg = getResources().getString(R.string.login_empty_email_pin);
		} else if (reqPin.isEmpty()) {
			alertMsg = getResources().getString(R.string.login_empty_pin);
		} else
			return true;

		showErrorDialog(alertMsg);
		return false;
	}

	public void showEmailVerification() {
		EmailVerificationDialog verificationDialog = new EmailVerificationDialog();
		verificationDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
		verificationDialog.setCancelable(false);
	}


	/**
	 * Hiding needs the focused view's window token; with nothing focused it does nothing.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Base64.DEFAULT wraps lines and ends with a newline, which decodeBase64Value accepts when the
	 * name is read back.
	 */
	private String encodeBase64Value(String value) {
		String encodedValue = "";
		byte[] bSValue = value.getBytes(StandardCharsets.UTF_8);
		if (bSValue != null) {
			encodedValue = Base64.encodeToString(bSValue, Base64.DEFAULT);
		}
		return encodedValue;
	}

	/**
	 * Sends the platform and installed versionName; if the package lookup fails, the version stays
	 * unset. The non-cancelable progress dialog stays up until upgradeCallback dismisses it.
	 */
	public void checkForUpdate() {

		PackageManager packageManager = getPackageManager();
		UpgradeResponseDTO dto = new UpgradeResponseDTO();
		UpgradeReqDTO upgradeReqDto = new UpgradeReqDTO();
		upgradeReqDto.setPlatform(AnalyticsConstants.PLATFORM_ANDROID);
		try {
			upgradeReqDto.setVersion(packageManager.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		dto.setUpgradeReq(upgradeReqDto);

		dataHelper.upgradeBooking(dto, upgradeCallback, AuthenticationActivity.class.getSimpleName());
		upgradeDialog = CircularProgressDialog.newInstance("checking for update...");
		upgradeDialog.setCancelable(false);
		upgradeDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
	}

	/**
	 * upgradeCode 1 gives an optional update, 2 a mandatory one, and any other value nothing. A
	 * non-numeric code throws inside the try and is ignored. The redirect URL is replaced only by
	 * a non-empty one.
	 */
	protected ResultListener<UpgradeResponseDTO> upgradeCallback = new ResultListener<UpgradeResponseDTO>() {
		@Override
		public void onError(ApiError error) {
			if (upgradeDialog != null) upgradeDialog.dismiss();
		}

		@Override
		public void onResult(UpgradeResponseDTO response) {

			if (response == null) return;
			if (response.getUpgradeRes() == null) return;
			try {
				AlertDialogFragment alertDialog;
				if (upgradeDialog != null) upgradeDialog.dismiss();
				if (response.getUpgradeRes().getUpgradeRedirectURL() != null && !TextUtils.isEmpty(response.getUpgradeRes().getUpgradeRedirectURL())) {
					upgradeUrl = response.getUpgradeRes().getUpgradeRedirectURL();
				}

				switch (Integer.parseInt(response.getUpgradeRes().getUpgradeCode())) {
					case 1:
						alertDialog = AlertDialogFragment.newTripleDifferInstance(AlertDialogFragment.DialogType.DOUBLE,
								"Update available", response.getUpgradeRes().getContent(), "Later", "Update", true);
						alertDialog.setCancelable(false);

						final  AlertDialogFragment dialog = alertDialog;
						alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
							@Override
							public void onPositiveClick() {
								// Close the dialog and provide access to the application.
								isAppVisible = true;
								dialog.dismiss();
							}

							@Override
							public void onNegativeClick() {
								// Open the upgrade link and close the current activity.
								openUrl();
								finish();
							}

							@Override
							public void onNeutralClick() {

							}
						});
						alertDialog.show(getSupportFragmentManager(), "dialog");
						break;

					case 2:
						// Mandatory update.
						alertDialog = AlertDialogFragment.newDifferInstance(AlertDialogFragment.DialogType.SINGLE,
								"Update available", response.getUpgradeRes().getContent(), "Update", true);
						alertDialog.setCancelable(false);
						alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
							@Override
							public void onPositiveClick() {
								// Open the upgrade link and close the current activity.
								openUrl();
								finish();
							}

							@Override
							public void onNegativeClick() {

							}

							@Override
							public void onNeutralClick() {

							}
						});
						alertDialog.show(getSupportFragmentManager(), "dialog");
						break;
					default:
						break;
				}


			} catch (Exception e) {
			}
		}
	};

	/**
	 * Only checks through NetworkUtils that the device is on Wi-Fi or mobile data; otherwise it
	 * shows the connection recommendation.
	 */
	public void checkInternetSpeed() {

		if (!NetworkUtils.isConnectedToWifiOrMobile(this)) {
			showErrorDialog(getString(R.string.generic_internet_speed_recomendation));
		}
	}

	/**
	 * Opens upgradeUrl in whatever app handles ACTION_VIEW; a failure is ignored, so callers still
	 * finish the activity afterwards.
	 */
	private void openUrl() {

		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(upgradeUrl));
			startActivity(intent);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Non-cancelable; the dialog reports success through onVerified.
	 */
	public void showOtpDialog(String transactionKey, String phoneNumber) {
		MobileVerificationDialog mbDialog = MobileVerificationDialog.newInstance(transactionKey, phoneNumber);
		mbDialog.setListener(this);
		mbDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
		mbDialog.setCancelable(false);
	}

	/**
	 * Both methods first dismiss loadingDialog or defer it to onResume. onError compares error
	 * codes ignoring case; codes other than the three handled fall back to authRequest's message,
	 * shown only when non-null.
	 */
	private ResultListener<CustomerResponseDTO> loginCallback = new ResultListener<CustomerResponseDTO>() {
		@Override
		public void onError(final ApiError error) {
			if (loadingDialog != null && isResumed) {
				loadingDialog.dismiss();
			} else {
				dismissOnResume = true;
			}

			AlertDialogFragment alertDialog;

			// Code 220 offers the PIN-reset option, which opens the forgot-password dialog.
			if (error != null && !TextUtils.isEmpty(error.getCode()) && error.getCode().equalsIgnoreCase("220")) {
				alertDialog = AlertDialogFragment.newSingleInstance(
						AlertDialogFragment.DialogType.SINGLE,
						"", getString(R.string.login_pin_expired_message),
						getString(R.string.login_pin_reset_option));
				alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
					@Override
					public void onPositiveClick() {
						ForgotPasswordDialog pwdDialog = new ForgotPasswordDialog();
						pwdDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
					}

					@Override
					public void onNegativeClick() {

					}

					@Override
					public void onNeutralClick() {

					}
				});
				alertDialog.show(getSupportFragmentManager(), "Check Internet Connection");
			} else if (error != null && !TextUtils.isEmpty(error.getCode())
					&& error.getCode().equalsIgnoreCase("268")) {
				alertDialog = AlertDialogFragment.newSingleInstance(
						AlertDialogFragment.DialogType.SINGLE,
						"", getResources().getString(R.string.reset_password_continue),
						"Continue");
				alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
					@Override
					public void onPositiveClick() {
						String userId = userIdField.getText().toString();
						ChangePasswordDialog passwordDialog = ChangePasswordDialog.newInstance(userId);
						passwordDialog.setDoneListener(AuthenticationActivity.this);
						passwordDialog.show(getSupportFragmentManager(), AuthenticationActivity.class.getSimpleName());
					}

					@Override
					public void onNegativeClick() {

					}

					@Override
					public void onNeutralClick() {

					}
				});
				alertDialog.show(getSupportFragmentManager(), "change password dialog");
			} else if (error != null && !TextUtils.isEmpty(error.getCode()) &&
					error.getCode().equalsIgnoreCase("213")) {
				alertDialog = AlertDialogFragment.newTripleDifferInstance(AlertDialogFragment.DialogType.DOUBLE, "",
						error.getMessage(), "Unlock account", "Cancel", true);
				alertDialog.setCancelable(false);
				final AlertDialogFragment dialog = alertDialog;
				alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
					@Override
					public void onPositiveClick() {
						ForgotPasswordDialog pwdDialog = new ForgotPasswordDialog();
						pwdDialog.show(getSupportFragmentManager(), "Exceeded Attempts");
					}

					@Override
					public void onNegativeClick() {
						dialog.dismiss();
					}

					@Override
					public void onNeutralClick() {

					}
				});
				alertDialog.show(getSupportFragmentManager(), "dialog");
			} else {
				String errorMsg = authRequest.getErrorMessage(error);
				if (errorMsg != null) {
					showErrorDialog(errorMsg);
				}
			}
		}

		// Requires a customer whose status code is "200", ignoring case; anything else shows the
		// generic failure. The checks after it run in a fixed order: migrated password, then
		// duplicate phone, unverified email, unverified mobile (OTP), and finally full login.
		@Override
		public void onResult(final CustomerResponseDTO custResponse) {
			if (loadingDialog != null && isResumed) {
				loadingDialog.dismiss();
			} else {
				dismissOnResume = true;
			}

			if (custResponse != null && custResponse.getCustomer() != null && custResponse.getCustomer().
					getStatusCode().equalsIgnoreCase("200")) {

				authRequest.handleLoginResponse(custResponse);
				// "Remember me" stores the user id Base64-encoded and the PIN keystore-encrypted,
				// the formats onCreate reads back; unchecked, both are blanked.
				if (rememberMeBox.isChecked()) {
					AppPrefs.setIsEncrypted(AuthenticationActivity.this, true);
					AppPrefs.setUserName(AuthenticationActivity.this,
							encodeBase64Value(userIdField.getText().toString()));
					AppPrefs.setUserKey(AuthenticationActivity.this,
							RsaKeyHelper.Companion.encryptWithKeyStore(getApplicationContext(), pinField.getText().toString()));
				} else {
					AppPrefs.setUserName(AuthenticationActivity.this, "");
					AppPrefs.setUserKey(AuthenticationActivity.this, "");
				}

				VistaraApplication.getCurrentUser().setCvID(custResponse.getCustomer().getUserId());

				if (custResponse.getCustomer().isMigratedPassword()) {
					showMigrationDialog();
				} else if (!custResponse.getCustomer().isMigratedPassword() && custResponse.getCustomer()
						.isDupPhoneNum()) {
					String siteCode = AnalyticsConstants.SITE_CODE_41;
					showContactVerification(VistaraApplication.getCurrentUser().getEmailId(),
							VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneNumber(),
							VistaraApplication.getCurrentUser().getContact().getPhone().getPhoneIntCode(), siteCode);
				} else if (custResponse.getCustomer().getEmailVerified().equals("false")) {
					showEmailVerification();
				} else if (custResponse.getCustomer().getEmailVerified().equals("true")
						& custResponse.getCustomer().getMobileVerified().equals("false")) {
					requestOtp();
				} else {
					// Full login: records analytics, copies two customer flags into MainActivity
					// statics, then registers for push and opens MasterActivity, finishing this
					// screen.
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.LOGIN_LABEL);
					dataMap.put(AnalyticsConstants.USER_LOGIN_SOURCE_KEY, AnalyticsConstants.LOGIN_SCREEN_LABEL);
					dataMap.put(AnalyticsConstants.USER_LOGIN_TYPE_KEY, AnalyticsConstants.NORMAL_LOGIN_LABEL);
					AnalyticsTracker.trackActionWithData(dataMap, AnalyticsConstants.FINAL_LOGIN_CTA_LABEL);

					VistaraApplication.getCurrentUser().setCvID(custResponse.getCustomer().getUserId());
					MainActivity.isTierLoaded = custResponse.getCustomer().isMinorToAdult();
					MainActivity.isDataRefreshing = custResponse.getCustomer().isEnableADTConsent();

					RsaKeyHelper.Companion rsaKeyHelper = RsaKeyHelper.Companion;

					String firebaseDeviceToken = AppPrefs.getFcmDeviceToken(appContext);
					// The token was stored encrypted by the token listener in onCreate, so it is
					// decrypted before use as the push identifier.
					String strDeviceToken = rsaKeyHelper.decrypt(getApplicationContext(), firebaseDeviceToken);
					ToastUtils.logDebug("Sam", "Adobe Neolane strDeviceToken received");

					Config.setPushIdentifier(strDeviceToken);
					//Get phone code here
					String phoneCode = custResponse.getCustomer().getContact().getPhone().getPhoneIntCode();
					// Removes the "+" so the code joins the number as digits only: "+12" and
					// "3456789" give "123456789".
					phoneCode = phoneCode.replace("+", "");

					//All the values to put in the map
					Map<String, Object> firstVal = new HashMap<>();
					firstVal.put(AnalyticsConstants.EMAIL_KEY, custResponse.getCustomer().getContact().getEmail().getEmailId());

					firstVal.put(AnalyticsConstants.MOBILE_NUMBER_KEY, phoneCode + custResponse.getCustomer().
							getContact().getPhone().getPhoneNumber());
					firstVal.put(AnalyticsConstants.TITLE_KEY, custResponse.getCustomer().getProfile().getTitle());
					firstVal.put(AnalyticsConstants.FIRST_NAME_KEY, custResponse.getCustomer().getProfile().getFirstName());

					// A middle name that is null or the literal text "null" (any case) is sent as
					// "".
					String midNameVal = "";
					if (custResponse.getCustomer().getProfile().getMiddleName() != null
							&& !"null".equalsIgnoreCase(custResponse.getCustomer().getProfile().getMiddleName())) {
						midNameVal = custResponse.getCustomer().getProfile().getMiddleName();
					}
					firstVal.put(AnalyticsConstants.MIDDLE_NAME_KEY, midNameVal);
					firstVal.put(AnalyticsConstants.LAST_NAME_KEY, custResponse.getCustomer().getProfile().getLastName());

					// Register the device with Adobe Campaign
					CampaignClassic.registerDevice(strDeviceToken, custResponse.getCustomer().getUserId(),
							firstVal, new AdobeCallback<Boolean>() {
								@Override
								public void call(Boolean aBoolean) {

								}
							});

					Intent intent = new Intent(AuthenticationActivity.this, MasterActivity.class);
					intent.putExtra("START_SCREEN", 5);
					
					startActivity(intent);
					finish();
				}
			} else {
				showErrorDialog(getResources().getString(R.string.login_authentication_fail));
			}
		}
	};

	/**
	 * Both methods dismiss otpDialog only while visible. onError shows a generic message when the
	 * server gave none, a success dialog for CODE_352, and the server message otherwise. onResult
	 * opens the OTP dialog only when a unique id came back.
	 */
	private ResultListener<GenerateOtpRes> otpCallback = new ResultListener<GenerateOtpRes>() {
		@Override
		public void onError(ApiError error) {
			if (otpDialog != null && otpDialog.isVisible()) {
				otpDialog.dismiss();
			}

			if (TextUtils.isEmpty(error.getMessage())) {
				showErrorDialog(getString(R.string.booking_service_unavailable));
			} else {
				if (error.getCode().equalsIgnoreCase(AnalyticsConstants.CODE_352)) {
					showSuccessDialog(error.getMessage());
				} else {
					showErrorDialog(error.getMessage());
				}
			}
		}

		@Override
		public void onResult(GenerateOtpRes response) {
			if (otpDialog != null && otpDialog.isVisible()) {
				otpDialog.dismiss();
			}
			if (response.getUniqueId() != null) showOtpDialog(response.getUniqueId(), response.getPhoneNumber());
		}
	};

	/**
	 * Asks for an SMS-only OTP on channel "MOB"; the user id is the current user's ffp number,
	 * left unset when there is no user or number. The progress dialog is shown before the request
	 * so otpCallback can dismiss it.
	 */
	private void requestOtp() {
		GenerateOtpReq otpReq = new GenerateOtpReq();
		Customer customer = new Customer();
		OtpReq req = new OtpReq();
		req.setAppId("28");
		req.setEmail(false);
		req.setSms(true);
		if (VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null) {
			customer.setUserId(VistaraApplication.getCurrentUser().getFfpNumber());
		}
		customer.setChannel("MOB");
		customer.setOtp(req);
		otpReq.setCustomer(customer);

		otpDialog = CircularProgressDialog.newInstance("Requesting OTP...");
		otpDialog.setCancelable(false);
		otpDialog.show(getSupportFragmentManager(), MobileVerificationDialog.class.getSimpleName());
		dataHelper.generateOtpAuthenticated(otpCallback, otpReq, MobileVerificationDialog.class.getSimpleName());
	}

	/**
	 * Called by MobileVerificationDialog once the OTP checks out; it only confirms, and the user
	 * stays on this screen.
	 */
	@Override
	public void onVerified() {
		AlertDialogFragment alertDialog = AlertDialogFragment.newDifferInstance(AlertDialogFragment.DialogType.SINGLE,
				"", "Your mobile number is successfully verified.", "Ok", true);
		alertDialog.setCancelable(false);
		final AlertDialogFragment dialog = alertDialog;
		alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
			@Override
			public void onPositiveClick() {
				dialog.dismiss();
			}

			@Override
			public void onNegativeClick() {

			}

			@Override
			public void onNeutralClick() {

			}
		});
		alertDialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Dismisses the progress dialog in both paths. A JSON result whose "success" is true starts
	 * the login; a missing key or bad JSON raises JSONException, which is shown as a toast.
	 */
	private ResultListener<String> serviceErrorCallback = new ResultListener<String>() {
		@Override
		public void onError(final ApiError error) {
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), "Service Error: " + error, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResult(final String result) {
			dismissProgressDialog();
			try {
				JSONObject jsonResult = new JSONObject(result);
				if (jsonResult.getBoolean("success")) startLogin();
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "Json Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onDone() {
		// After a password change the old PIN is cleared so it cannot be resubmitted.
		clearPin();
	}
}
