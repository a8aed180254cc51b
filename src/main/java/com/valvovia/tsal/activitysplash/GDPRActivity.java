package com.valvovia.tsal.activitysplash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymbe.TermsAndConditionsDialog;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AppPrefs;

/**
 * Consent screen. Accepting stores the GDPR flag and moves on. On creation it also asks for fine
 * location if that is not yet granted.
 */
public class GDPRActivity extends AppCompatActivity {

    private Button acceptButton;
    private TextView cookiePolicyText, privacyPolicyText, termsText;

    /**
     * Asks Play services whether the current device location settings can serve a high-accuracy
     * request.
     */
    private void requestLocationSettings() {

        try {

            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);

            SettingsClient client = LocationServices.getSettingsClient(this);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);

        cookiePolicyText = (TextView) findViewById(R.id.tv_gdpr_cookie_policy);

        privacyPolicyText = (TextView) findViewById(R.id.tv_gdpr_privacy_policy);

        termsText = (TextView) findViewById(R.id.tv_gdpr_t_n_c);

        acceptButton = (Button) findViewById(R.id.btn_accept);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before navigating, so consent is recorded whichever screen follows.
                AppPrefs.setGdprFlag(getApplicationContext(), true);

                Intent intent;

                // If the flag is true, go to AuthenticationActivity. Otherwise go to
                // PreferenceActivity, which sets the flag to true itself before opening
                // AuthenticationActivity.
                if (AppPrefs.getIsFirstLaunch(getApplicationContext())) {
                    intent = new Intent(GDPRActivity.this, AuthenticationActivity.class);
                } else {
                    intent = new Intent(GDPRActivity.this, PreferenceActivity.class);
                }

                startActivity(intent);
                // Finished so that Back from the next screen does not show the consent screen
                // again.
                finish();
            }
        });

        cookiePolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy dialogs open only when a network is available. Without one, the tap
                // does nothing.
                if (NetworkUtils.isNetworkAvailable(GDPRActivity.this)) {
                    TermsAndConditionsDialog
                            .newInstance(getResources().getString(R.string.cookie_policy_dialog_title),
                                    String.format("https://www.carrier.example/content/carrier-mobile/in/en/cookie-policy", "trip"),
                                    null,
                                    AnalyticsConstants.DIALOG_COOKIE_POLICY_KEY)
                            .show(getSupportFragmentManager(),
                                    GDPRActivity.class.getSimpleName());
                }
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(GDPRActivity.this)) {
                    TermsAndConditionsDialog
                            .newInstance(getResources().getString(R.string.privacy_policy_dialog_title),
                                    String.format("https://www.carrier.example/content/carrier-mobile/in/en/privacy-policy", "trip"),
                                    null,
                                    AnalyticsConstants.DIALOG_PRIVACY_POLICY_KEY)
                            .show(getSupportFragmentManager(),
                                    GDPRActivity.class.getSimpleName());
                }
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(GDPRActivity.this)) {
                    TermsAndConditionsDialog
                            .newInstance(getResources().getString(R.string.terms_and_conditions_dialog_title),
                                    String.format("https://www.carrier.example/content/carrier-mobile/in/en/terms-and-conditions", "trip"),
                                    null,
                                    AnalyticsConstants.DIALOG_TERMS_KEY)
                            .show(getSupportFragmentManager(),
                                    GDPRActivity.class.getSimpleName());
                }
            }
        });

        try {

            // Only asks when fine location is not already granted. The answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION};

                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        101
                );

            }

        } catch (Exception e) {

        }
    }

    /**
     * Calls requestLocationSettings for any request code, whether or not the permission was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestLocationSettings();
    }
}
