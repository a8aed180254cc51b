/*
 * Acts as the launch screen: it checks the device, records notification-click and device
 * analytics, asks for notification permission, and then starts the app flow. startAppFlow starts a
 * chain of fetches in which airport booking config is saved first, then static data, then source
 * countries; each result callback runs its save on a new thread and joins it. The FCM token is
 * saved and registered in parallel. After a 3-second delay when connected, or at once when not,
 * contact data older than a minute is refreshed. The activity then routes to the master,
 * authentication, preference or GDPR screen by user and preference state.
 */
package com.valvovia.tsal.activitysplash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.CampaignClassic;
import com.adobe.marketing.mobile.Identity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.dto.ContactResponseDTO;
import com.valvovia.tsal.dto.OfficesResponseDTO;
import com.valvovia.tsal.dto.SourceCountry;
import com.valvovia.tsal.dto.Subscription;
import com.valvovia.tsal.dto.SubscriptionStatus;
import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.dto.newContactUs.EmailIDList;
import com.valvovia.tsal.dto.newContactUs.NewContactUs;
import com.valvovia.tsal.dto.newContactUs.Office;
import com.valvovia.tsal.dto.newContactUs.PhoneNoList;
import com.valvovia.tsal.dto.staticData.StaticData;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.CountriesDetailsUtils;
import com.valvovia.tsal.utils.DeviceIntegrityChecker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AppPrefs;

import repository.CountryRepository;
import app.database.schema.VistaraDbHelper;
import app.device.MmeDataReporter;
import errors.ApiError;
import app.dialog2.AlertDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends MainActivity {
	/**
	 * Marker appended to office email-category strings for entries whose category is null or
	 * empty.
	 */
	public static String EMPTY_TEXT = "empty";
	/**
	 * Booking config from the last airport-details fetch, read by the worker thread that saves
	 * flight pairs.
	 */
	Book airportBook;
	private DataHelper dataHelper;
	/**
	 * Written into the app-version preference when the subscription registration succeeds.
	 */
	private int statusCode;
	private VistaraDbHelper contactStore;
	/**
	 * Registered in a field initializer so the launcher exists before the activity is started, as
	 * the Activity Result API requires; its callback always continues the app flow.
	 */
	private final ActivityResultLauncher<String> permissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
	/**
	 * Handles the response from subscribeToken; errors are ignored and the success path blocks
	 * until the preference write finishes.
	 */
	ResultListener<Subscription> subscriptionCallback = new ResultListener<Subscription>() {
		@Override
		public void onResult(Subscription response) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AppPrefs.setAppVersion(getApplicationContext(), statusCode);
					} catch (Exception e) {
					}
				}
			});

			thread.start();
			try {
				thread.join();
			} catch (Exception ex) {
			}
		}

		@Override
		public void onError(ApiError error) {
		}
	};
	private CountryRepository countryStore;
	/**
	 * Holds the delayed navigation; onDestroy clears it so a finished splash never navigates.
	 */
	private final Handler navigationHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Allows network and disk work on the main thread for this thread's policy, which the
			// join-on-callback saves below rely on not being flagged.
			if (Build.VERSION.SDK_INT >= 5) {
				StrictMode.ThreadPolicy policy =
						new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception ex) {
		}
		AppPrefs.setIsFirstTime(this, true);
		countryStore = new CountryRepository(this);
		VistaraApplication.setCountries(CountriesDetailsUtils.loadCountries(getApplicationContext()));
		VistaraApplication.setCountryDirectory(
				CountriesDetailsUtils.loadCountryDirectory(getApplicationContext()));

		// Terminate the app when the device fails the integrity check
		DeviceIntegrityChecker incheck = new DeviceIntegrityChecker();
		// Both calls end the process; System.exit is reached only if killProcess has not already
		// taken effect.
		if (incheck.isCompromised()) {
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String did = extras.getString(AnalyticsConstants.DID_KEY);
			String mid = extras.getString(AnalyticsConstants.MID_KEY);
			// The notification click is tracked only when both IDs are present, for example after
			// opening from a push carrying both keys.
			if ((did != null) && (mid != null)) {
				Map<String, String> data = new HashMap<>();
				data.put(AnalyticsConstants.MID_KEY, mid);
				data.put(AnalyticsConstants.DID_KEY, did);
				CampaignClassic.trackNotificationClick(data);
			}
		}

		// Runs asynchronously: the ID is cached in MainActivity.pendingPushEvent and sent with
		// device info, for example an OS value of "Android 33" on API 33.
		Identity.getExperienceCloudId(new AdobeCallback<String>() {
			@Override
			public void call(String s) {
				MainActivity.pendingPushEvent = s;
				Map<String, String> customMap = new HashMap<>();

				customMap.put(AnalyticsConstants.DEVICE_KEY, Build.MANUFACTURER);
				customMap.put(AnalyticsConstants.DEVICE_TYPE_KEY, "Mobile");
				customMap.put(AnalyticsConstants.MCID_KEY, MainActivity.pendingPushEvent);
				customMap.put(AnalyticsConstants.DEVICE_OS_KEY, "Android " + Build.VERSION.SDK_INT);
				AnalyticsTracker.trackStateWithData(
						customMap, AnalyticsConstants.SCREEN_DETAILS_PAGELOAD_EVENT);
			}
		});
		// Set when an existing task is brought forward; the splash then closes without layout,
		// fetches or navigation.
		boolean isAppRunning = ((getIntent().getFlags()
				& Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
		if (isAppRunning) {
			finish();

			return;
		}

		setContentView(R.layout.activity_splash);
		// Shows its dialog only when no Wi-Fi or mobile connection is found.
		warnSlowConnection();

		FirebaseAnalytics firebaseAnalytics =
				FirebaseAnalytics.getInstance(getApplicationContext());
		firebaseAnalytics.setAnalyticsCollectionEnabled(false);
		dataHelper = DataHelper.getInstance(this);
		contactStore = VistaraDbHelper.getInstance(this);
		// Leads to startAppFlow either directly or after the permission prompt returns, so the app
		// flow begins only after this point.
		checkNotificationPermission();
		try {
			new MmeDataReporter().startMme(SplashActivity.this);
		} catch (Exception ex) {
		}
	}

	private void checkNotificationPermission() {
		if (!hasNotificationPermission()) {
			requestNotificationPermission();
		} else {
			startAppFlow();
		}
	}

	/**
	 * Below API 33 no runtime permission exists, so the check passes without asking.
	 */
	private boolean hasNotificationPermission() {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ||
				(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
	}

	private void requestNotificationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED) {
			shouldShowRequestPermissionRationale(
					Manifest.permission.POST_NOTIFICATIONS);
			permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
		}
	}

	/**
	 * The grant result is ignored; the app continues whether the user allowed or denied
	 * notifications.
	 */
	private void onPermissionResult(Boolean granted) {
		startAppFlow();
	}

	/**
	 * Reads the last contact-save time before starting the fetches, so the staleness test compares
	 * against the stored value rather than one a fresh save may write.
	 */
	private void startAppFlow() {

		long completedAt = AppPrefs.getNewContacts(this);
		long startTime = System.currentTimeMillis();

		loadAirportDetails();
		fetchFcmToken();

		// The result decides both the delay and the path; unlike the offline branch, the connected
		// branch refreshes contacts only when the delay fires.
		boolean quick = NetworkUtils.isConnectedToWifiOrMobile(this);
		if (quick) {
			navigationHandler.postDelayed(() -> navigateAfterDelay(startTime, completedAt), 3000);
		} else {
			// Refresh contact data when the last fetch is older than a minute
			long diff = (startTime - completedAt);
			if (diff > 60000) loadContactUs();

			navigateToNextScreen();
		}

	}

	/**
	 * Head of the fetch chain: only a non-null booking config saves flight pairs and goes on to
	 * request static data.
	 */
	private void loadAirportDetails() {
		dataHelper.fetchBookingConfig(new ResultListener<Book>() {
			@Override
			public void onResult(Book response) {
				airportBook = response;

				if (airportBook != null) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								MainActivity.sessionManager.saveFlightPairs(airportBook);

								loadStaticData();
							} catch (Exception e) {
							}
						}
					});

					thread.start();
					try {
						// Blocks the callback's thread until the flight pairs are saved and the
						// static-data request is issued.
						thread.join();
					} catch (Exception ex) {
					}
				}
			}

			@Override
			public void onError(ApiError error) {
				// Errors without a message are dropped silently; the same rule applies to the
				// other fetches.
				if ((error != null) && !TextUtils.isEmpty(error.getMessage())) {
					String errorString = error.getMessage();
					showErrorDialog(errorString);
				}
			}
		}, "airportdetails2");
	}

	/**
	 * nowAt is the time captured when startAppFlow began, not when the timer fired; e.g. 1,000,000
	 * minus 900,000 is 100,000 ms, over 60,000, so contacts are reloaded.
	 */
	private void navigateAfterDelay(long nowAt, long prevAt) {
		long diff = (nowAt - prevAt);
		if (diff > 60000) loadContactUs();

		navigateToNextScreen();
	}

	/**
	 * Last link in the chain, started from the static-data save; a null country list leaves stored
	 * countries untouched.
	 */
	private void loadCountryList() {
		dataHelper.getSourceCountries(new ResultListener<SourceCountry>() {
			@Override
			public void onResult(SourceCountry response) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (response.getSourceCountryList() != null) {
								countryStore.saveSourceCountries(response.getSourceCountryList());
							}
						} catch (Exception e) {
						}
					}
				});

				thread.start();
				try {
					thread.join();
				} catch (Exception ex) {
				}
			}

			@Override
			public void onError(ApiError error) {
				if ((error != null) && !TextUtils.isEmpty(error.getMessage())) {
					String errorString = error.getMessage();
					showErrorDialog(errorString);
				}
			}
		}, "CountryList");
	}

	private void loadStaticData() {
		dataHelper.getStaticData(new ResultListener<StaticData>() {
			@Override
			public void onResult(StaticData response) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// A failure here skips the country fetch and everything after it in
							// this block, since they share the outer catch.
							countryStore.saveCurrencies(response
									.getIntegrated()
									.getCurrency());

							loadCountryList();

							// These four saves share one catch, so a failure in one skips the
							// remaining ones but not the travel-guideline step.
							try {
								MainActivity.sessionManager.savePartnerInfo(response.getIntegrated().getPartnerInfo());
								MainActivity.sessionManager.saveMealList(response.getIntegrated().getMealList());
								MainActivity.sessionManager.saveUrlMappings(response.getIntegrated().getUrlMappings());
								MainActivity.sessionManager.saveCrisisContentMappings(response.getIntegrated().getCrisisContentMapping());
							} catch (Exception ex) {

							}

							// Replaces the shared guideline list only when the response has
							// entries; an empty list keeps the previous one.
							if (!response.getIntegrated().getTravelGuidelines().isEmpty()) {
								MainActivity.travelGuideLines = new ArrayList<>();
								MainActivity.travelGuideLines.addAll(response.getIntegrated().getTravelGuidelines());
							}
						} catch (Exception e) {
						}
					}
				});

				thread.start();
				try {
					thread.join();
				} catch (Exception ex) {
				}
			}

			@Override
			public void onError(ApiError error) {
				if ((error != null) && !TextUtils.isEmpty(error.getMessage())) {
					String errorString = error.getMessage();
					showErrorDialog(errorString);
				}
			}
		}, "staticdata");
	}

	/**
	 * The activity-scoped listener is dropped when the activity stops, so a token arriving later
	 * is not saved or registered.
	 */
	public void fetchFcmToken() {
		FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this, s ->
				saveFcmToken(s));
	}

	private void saveFcmToken(String s) {
		AppPrefs.setFirebaseToken(getApplicationContext(), s);

		subscribeToken(s);
	}

	/**
	 * Shows its warning only when there is no Wi-Fi or mobile connection at all.
	 */
	public void warnSlowConnection() {
		if (!NetworkUtils.isConnectedToWifiOrMobile(this)) {
			showErrorDialog("We recommend using high speed internet connection for a better experience");
		}
	}

	/**
	 * Returns early once the activity is destroyed, because fetch errors can arrive after
	 * navigation has finished it.
	 */
	void showErrorDialog(String message) {
		if (isDestroyed()) {
			return;
		}

		AlertDialogFragment alertDialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
		alertDialogFragment.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the pending navigation runnable; the cancel below uses the same tag as
		// loadContactUs.
		navigationHandler.removeCallbacksAndMessages(null);

		if (dataHelper != null) {
			dataHelper.cancelPendingRequests("NewContactUs");
		}
	}

	/**
	 * Routing: a valid user goes to MasterActivity; otherwise the GDPR flag chooses between
	 * GDPRActivity and either AuthenticationActivity on first launch or PreferenceActivity after.
	 * Every branch finishes the splash.
	 */
	private void navigateToNextScreen() {
		User vistaraUser = VistaraApplication.getCurrentUser();
		if ((vistaraUser != null) && vistaraUser.isValid()) {
			Intent mainActivityIntent = new Intent(this, MasterActivity.class);
			startActivity(mainActivityIntent);
			finish();
		} else {
			Intent loginActvityIntent;
			Intent prefActvityIntent;
			boolean firstLaunch =
					AppPrefs.getIsFirstLaunch(getApplicationContext());

			if (firstLaunch) {
				if (AppPrefs.getGdprFlag(getApplicationContext())) {
					prefActvityIntent =
							new Intent(this, AuthenticationActivity.class);
					startActivity(prefActvityIntent);
				} else {
					loginActvityIntent = new Intent(this, GDPRActivity.class);
					startActivity(loginActvityIntent);
				}
			} else if (AppPrefs.getGdprFlag(getApplicationContext())) {
				prefActvityIntent = new Intent(this, PreferenceActivity.class);
				startActivity(prefActvityIntent);
			} else {
				loginActvityIntent = new Intent(this, GDPRActivity.class);
				startActivity(loginActvityIntent);
			}

			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Failures are ignored, leaving the stored save time unchanged so the next launch tries again.
	 */
	private void loadContactUs() {
		dataHelper.getContactUs(new ResultListener<NewContactUs>() {
			@Override
			public void onResult(NewContactUs response) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// saveContactUs rethrows a contact-store failure, which lands in this
							// catch and skips the timestamp update.
							saveContactUs(response);
							AppPrefs.setNewContacts(SplashActivity.this, System.currentTimeMillis());
						} catch (Exception e) {
						}
					}
				});

				thread.start();
				try {
					thread.join();
				} catch (Exception ex) {
				}
			}

			@Override
			public void onError(ApiError error) {
			}
		}, "NewContactUs");
	}

	/**
	 * Flattens the response into one contact row and one row per office, joining each value with a
	 * trailing ";", e.g. phones "111" and "222" become "111;222;".
	 */
	private void saveContactUs(NewContactUs response) {
		if (response == null) return;

		List<ContactResponseDTO> contactList = new ArrayList<>();
		List<OfficesResponseDTO> officeList = new ArrayList<>();
		ContactResponseDTO contactsVo = new ContactResponseDTO();
		StringBuilder phoneNos = new StringBuilder();
		StringBuilder corPhoneCats = new StringBuilder();

		if ((response.getContactUs() != null) &&
				(response.getContactUs().getContacts() != null) &&
				(response.getContactUs().getContacts().getPhoneNoList() != null)) {
			for (PhoneNoList listPairs : response.getContactUs().getContacts().getPhoneNoList()) {
				phoneNos.append(listPairs.getValue() + ";");
				corPhoneCats.append(listPairs.getCategory() + ";");
			}

			contactsVo.setPhoneNo(phoneNos.toString());
			contactsVo.setCategory(corPhoneCats.toString());

			phoneNos = new StringBuilder();
		}

		// The category builder is not reset after the phone loop, so the stored category holds
		// phone categories followed by email categories.
		if ((response.getContactUs() != null) &&
				(response.getContactUs().getContacts() != null) &&
				(response.getContactUs().getContacts().getEmailIDList() != null)) {
			for (EmailIDList listEmails : response.getContactUs().getContacts().getEmailIDList()) {
				corPhoneCats.append(listEmails.getCategory() + ";");

				if ((listEmails.getCategory() == null) || (listEmails.getCategory().length() < 1))
					phoneNos.append(SplashActivity.EMPTY_TEXT);
			}

			contactsVo.setCategory(corPhoneCats.toString());

			phoneNos = new StringBuilder();
		}

		// Reuses phoneNos, which the block above reset, to collect contact email values.
		if ((response.getContactUs() != null) &&
				(response.getContactUs().getContacts() != null) &&
				(response.getContactUs().getContacts().getEmailIDList() != null)) {
			for (EmailIDList listEmails : response.getContactUs().getContacts().getEmailIDList()) {
				phoneNos.append(listEmails.getValue() + ";");
			}

			contactsVo.setEmailID(phoneNos.toString());

			phoneNos = new StringBuilder();
		}

		contactList.add(contactsVo);

		// Contacts are saved before offices; a failure here is rethrown and prevents the office
		// save.
		try {
			contactStore.saveContacts(SplashActivity.this, contactList);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		OfficesResponseDTO officesVo = new OfficesResponseDTO();

		if ((response.getContactUs() != null) &&
				(response.getContactUs().getOffices() != null) && response.getContactUs().getOffices().size() > 0) {
			// officesVo is replaced after each office so rows do not share state; every row gets
			// ID "0".
			for (Office listOffices : response.getContactUs().getOffices()) {
				officesVo.setOfficeID("0");
				officesVo.setOfficeName(listOffices.getOfficeName());
				officesVo.setAddress1(listOffices.getAddress1());
				officesVo.setAddress2(listOffices.getAddress2());
				officesVo.setTown(listOffices.getTown());
				officesVo.setCity(listOffices.getCity());
				officesVo.setState(listOffices.getState());
				officesVo.setPincode(listOffices.getPincode());

				if ((listOffices.getPhoneNoList() != null) && listOffices.getPhoneNoList().size() > 0) {
					for (PhoneNoList listPairs : listOffices.getPhoneNoList())
						phoneNos.append(listPairs.getValue() + ";");

					officesVo.setPhoneNo(phoneNos.toString());

					phoneNos = new StringBuilder();
				}

				if ((listOffices.getEmailIDList() != null) && listOffices.getEmailIDList().size() > 0) {
					// Blank categories add the marker after their separator, e.g. ["sales", ""]
					// gives "sales;;empty".
					for (EmailIDList listEmails : listOffices.getEmailIDList()) {
						phoneNos.append(listEmails.getCategory() + ";");

						if ((listEmails.getCategory() == null) || (listEmails.getCategory().length() < 1))
							phoneNos.append(SplashActivity.EMPTY_TEXT);
					}

					officesVo.setEmailCategory(phoneNos.toString());

					phoneNos = new StringBuilder();
				}

				if ((listOffices.getEmailIDList() != null) && listOffices.getEmailIDList().size() > 0) {
					for (EmailIDList listEmails : listOffices.getEmailIDList())
						phoneNos.append(listEmails.getValue() + ";");

					officesVo.setEmailID(phoneNos.toString());

					phoneNos = new StringBuilder();
				}

				officeList.add(officesVo);

				officesVo = new OfficesResponseDTO();
			}

			// Reached only when at least one office exists; a failed office save is ignored.
			try {
				contactStore.saveOffices(SplashActivity.this, officeList);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Registers the token with subscription status "no"; the reply goes to subscriptionCallback.
	 */
	private void subscribeToken(String token) {
		Subscription subscription = new Subscription();
		SubscriptionStatus status = new SubscriptionStatus();
		status.setRegistrationId(token);
		status.setSubscriptionStatus("no");
		subscription.setSubscriptionStatus(status);

		dataHelper.registerSubscription(subscriptionCallback, subscription, this);
	}
}
