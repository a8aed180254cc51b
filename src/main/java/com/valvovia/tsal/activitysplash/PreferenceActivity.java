package com.valvovia.tsal.activitysplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import app.ui.adapters.CountryAdapter;
import app.ui.adapters.StringSpinnerAdapter;

import repository.CountryRepository;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.dto.SourceCountry;
import com.valvovia.tsal.dto.SourceCountryList;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.AppPrefs;

import errors.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Country and language picker. Done stores the choice, then either opens AuthenticationActivity or
 * returns RESULT_OK to the caller.
 */
public class PreferenceActivity extends MainActivity {

    private RecyclerView countryRecycler;
    private EditText searchInput;
    private CountryAdapter countryAdapter;
    private Button doneButton;
    private ImageView searchIcon;
    private DataHelper dataHelper;
    private Context context;
    private CountryRepository preferenceStore;
    /**
     * Null until a country row is tapped. While it is null, Done shows an error instead of
     * proceeding.
     */
    private SourceCountryList selectedCountry;
    private CircularProgressDialog progressDialog3;
    /**
     * The full list as fetched. Filtering only changes what the adapter shows, never this list.
     * Null until a fetch succeeds.
     */
    private List<SourceCountryList> countries;
    private FrameLayout toolbarContainer;

    private String[] languages;
    private Spinner languageSpinner;
    private StringSpinnerAdapter languageAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        // Runs before the views are bound. showErrorDialog needs no views, only the activity.
        checkConnectionSpeed();
        context = this;
        dataHelper = DataHelper.getInstance(this);
        preferenceStore = new CountryRepository(this);
        // Must run before the listeners below, since they use the views it binds. It also shows
        // the progress dialog and starts the country fetch.
        initViews();
        setupToolbar();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing is ignored until countries have loaded. Until then, neither the icon nor
                // the filter changes.
                if (countries != null && countries.size() > 0) {
                    if (s.length() > 0) {
                        searchIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    } else {
                        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
                    }
                    filterCountries(s.toString());
                }
            }
        });

        searchIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Clearing the text fires afterTextChanged with "", which already restores the
                // full list. Returning true consumes every touch event, so the clear runs on both
                // down and up.
                searchInput.setText("");
                if (countries != null && countries.size() > 0) {
                    countryAdapter.updateCountries(countries);
                }
                return true;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCountry != null) {
                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.COUNTRY_KEY,
                            selectedCountry.getCountryName(),
                            AnalyticsConstants.COUNTRY_SWITCH_CTA_LABEL);
                    // Five fields joined with ';' in this order: code, name, icon URL, language,
                    // currency. A ';' inside any field would shift the positions of those after
                    // it.
                    AppPrefs.setSelectedCountryDetails(getApplicationContext(),
                            selectedCountry.getCountryCode()
                                    + ";" + selectedCountry.getCountryName()
                                    + ";" + selectedCountry.getIconUrl()
                                    + ";" + languageSpinner.getSelectedItem().toString()
                                    + ";" + selectedCountry.getCurrencyCode());
                    AppPrefs.setCountryBasedUrl(getApplicationContext(), selectedCountry.getUrlCode());

                    // When the flag is false, it is set to true and the user goes to
                    // AuthenticationActivity. Otherwise the caller just receives RESULT_OK.
                    if (!AppPrefs.getIsFirstLaunch(getApplicationContext())) {
                        AppPrefs.setIsFirstLaunch(getApplicationContext(), true);
                        Intent intent = new Intent(PreferenceActivity.this, AuthenticationActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                    }

                    finish();

                } else {
                    showErrorDialog("Please select a country");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preference, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Case-insensitive substring match on the country name, using the default locale. An empty
     * filter matches every country. For example, "ind" matches "India".
     */
    private void filterCountries(String filterString) {

        ArrayList<SourceCountryList> subList = new ArrayList<>();

        for (SourceCountryList country : countries) {
            if (country.getCountryName().toLowerCase().contains(filterString.toLowerCase())) {
                subList.add(country);
            }
        }

        countryAdapter.updateCountries(subList);
    }

    /**
     * Loads the country list. The progress dialog is dismissed on error and on every result.
     */
    private void fetchCountries() {
        dataHelper.getSourceCountries(new ResultListener<SourceCountry>() {
                                          @Override
                                          @SuppressLint("SuspiciousIndentation")
                                          public void onError(ApiError apiError) {

                                              if (progressDialog3 != null) {
                                                  progressDialog3.dismissAllowingStateLoss();
                                              }

                                              // Prefers the server's error description. A null
                                              // error, an empty description or already saved
                                              // state falls back to a short toast.
                                              if (apiError != null && !TextUtils.isEmpty(apiError.getErrorDescription())
                                                      && !getSupportFragmentManager().isStateSaved()) {
                                                  String errorDescription = apiError.getErrorDescription();
                                                  showErrorDialog(errorDescription);
                                              } else {
                                                  Toast.makeText(PreferenceActivity.this, "Failed to retrieve Country list", Toast.LENGTH_SHORT).show();
                                              }
                                          }

                                          @Override
                                          public void onResult(SourceCountry result) {
                                              // Only a non-null list replaces countries.
                                              if (result != null && result.getSourceCountryList() != null) {

                                                  countries = result.getSourceCountryList();

                                                  // An empty list is never saved to the repository.
                                                  if (countries != null && !countries.isEmpty()) {
                                                      preferenceStore.saveSourceCountries(countries);
                                                  }

                                                  setupCountryList();
                                              } else {
                                                  Toast.makeText(PreferenceActivity.this, "Failed to retrieve Country list", Toast.LENGTH_SHORT).show();
                                              }

                                              if (progressDialog3 != null) {
                                                  progressDialog3.dismissAllowingStateLoss();
                                              }
                                          }
                                      }
                , "CountryList");
    }

    private void initViews() {
        countryRecycler = findViewById(R.id.rv_preference_country_selection);
        searchInput = findViewById(R.id.et_preference_country_search_content);
        searchIcon = findViewById(R.id.iv_preference_country_search);
        doneButton = findViewById(R.id.btn_preference_done);
        languageSpinner = findViewById(R.id.spinner_preference_language_selection);
        toolbarContainer =  findViewById(R.id.toolbar_container);

        // Not cancelable, and shown before the fetch starts, so the fetch callbacks can dismiss
        // it.
        progressDialog3 = CircularProgressDialog.newInstance("Retrieving country list...");
        progressDialog3.setCancelable(false);
        progressDialog3.show(getSupportFragmentManager(), "Retrieving country list...");

        languages = getResources().getStringArray(R.array.language_list);
        if(languages != null) {
            languageAdapter = new StringSpinnerAdapter(getApplicationContext(), languages);
            languageSpinner.setAdapter(languageAdapter);
        }

        // The toolbar is hidden exactly when the flag is false. That is the same case in which
        // Done opens AuthenticationActivity instead of returning a result.
        if (!AppPrefs.getIsFirstLaunch(getApplicationContext())) {
            toolbarContainer.setVisibility(View.GONE);
        } else {
            toolbarContainer.setVisibility(View.VISIBLE);
        }

        fetchCountries();
    }

    /**
     * A new adapter is created only for a non-empty list. Otherwise any earlier adapter stays in
     * place and only gets the click listener again.
     */
    private void setupCountryList() {
        if (countries != null && countries.size() > 0) {
            countryAdapter = new CountryAdapter(this, countries);
            countryRecycler.setLayoutManager(new LinearLayoutManager(this));
            countryRecycler.setAdapter(countryAdapter);
        }
        if (countryAdapter != null) {
            countryAdapter.setOnCountryClickListener(new CountryAdapter.CountryClickListener() {
                @Override
                public void onCountryClicked(SourceCountryList country) {
                    if (country != null) {
                        selectedCountry = country;
                        // Hides the keyboard after a pick, so the list and the Done button are not
                        // covered.
                        toggleKeyboard(false);
                    }
                }
            });
        }
    }

    public void checkConnectionSpeed() {
        if (!NetworkUtils.isConnectedToWifiOrMobile(PreferenceActivity.this)) {
            showErrorDialog("We recommend using high speed internet connection for a better experience");
        }
    }

    public void toggleKeyboard(boolean show) {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (show) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            // Any view attached to this window gives a usable token. Here the recycler's token is
            // used.
            inputMethodManager.hideSoftInputFromWindow(countryRecycler.getWindowToken(), 0);
        }
    }

    /**
     * Each call shows a new dialog. Unlike SignupActivity, an earlier dialog is not dismissed
     * first.
     */
    void showErrorDialog(String errorDescription) {
        if (isDestroyed()) {
            return;
        }

        AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorDescription, "close");
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackStateWithCategory("Country selection", "Login", "");
    }
}
