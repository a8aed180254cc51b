/*
 * Shows a web page in a WebViewFragment2, with the URL, title and in-app flag taken from the
 * launching intent. onCreate chooses a plain back-arrow toolbar when AuthenticationActivity
 * launched the screen and the inherited toolbar setup otherwise. With a network connection the
 * fragment is added after a 1000 ms delay, or when the screen resumes if state was saved by then.
 * Without a connection, an error dialog closes the screen. The toolbar navigation button steps
 * back inside the page registered through setWebFragment.
 */
package com.valvovia.tsal.activitymaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activity.VistaraWorldActivity;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;

import app.dialog2.AlertDialogFragment;
import app.dialog2.WebViewFragment2;

public class WebviewActivity extends MainActivity {

    /**
     * url, openInApp and pageTitle are read once in onCreate and reach the fragment through the
     * static accessors.
     */
    private String url;
    private boolean openInApp;
    private String pageTitle;

    WebViewFragment2 webFragment;
    /**
     * Holds the delayed fragment add when it fires after state is saved; onResume runs it once.
     */
    private Runnable pendingAdd;

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before the run, so a run that finds state saved again stores itself
        // anew instead of being lost.
        if (pendingAdd != null) {
            Runnable add = pendingAdd;
            pendingAdd = null;
            add.run();
        }
    }

    /**
     * Its positive button closes the screen; onCreate uses it when there is no network.
     */
    private void showErrorDialog(String errorMessage) {

        AlertDialogFragment dialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorMessage,"close");
        dialogFragment.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onNeutralClick() {

            }
        });
        dialogFragment.show(getSupportFragmentManager(), "Check Internet Connection");
    }

    /**
     * Replaces the content_frame fragment without adding a back stack entry.
     */
    @Override
    public void addFragment(Fragment frag, String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, frag, fragmentName);
        transaction.commit();
    }

    /**
     * After the inherited handling, pops one entry immediately if the stack has any. Otherwise it
     * clears VistaraWorldActivity.webViewOpened and finishes. Exceptions are swallowed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                getSupportFragmentManager().popBackStackImmediate();
            else {
                VistaraWorldActivity.webViewOpened = false;
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Extras are read before the layout; a missing chatbot flag means false.
        url = intent.getStringExtra(AnalyticsConstants.URL_KEY);
        pageTitle = intent.getStringExtra(AnalyticsConstants.URL_HEADING_KEY);
        openInApp = intent.getBooleanExtra(AnalyticsConstants.CHATBOT_KEY, false);

        setContentView(R.layout.activity_web_view);


        // The screen name matches AuthenticationActivity's simple name case-insensitively; only
        // then is the toolbar set up here with a home arrow instead of through setupToolbar.
        if (!TextUtils.isEmpty(intent.getStringExtra(AnalyticsConstants.SCREEN_NAME_KEY)) && intent.getStringExtra(AnalyticsConstants.SCREEN_NAME_KEY).equalsIgnoreCase(AuthenticationActivity.class.getSimpleName())) {


            try {

                toolbar = (Toolbar) findViewById(R.id.tool_bar);
                toolbar.setTitle("");
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            } catch (Exception e) {
            }

        } else {
            try {
                setupToolbar();
            } catch (Exception e) {
            }
        }

        // Needs the inherited toolbar field set by either branch. A tap moves back in the web page
        // instead of leaving; a failure, such as no fragment registered yet, is swallowed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //handle back action in webview
                try {
                    webFragment.goBack();
                } catch (Exception e) {
                }
            }
        });
        setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer), (DrawerLayout) findViewById(R.id.drawer_layout));


        if (NetworkUtils.isNetworkAvailable(this)) {

            // The fragment is added 1000 ms after creation, on the main looper. A screen closed by
            // then adds nothing; one whose state is saved adds it when it resumes.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    if (getSupportFragmentManager().isStateSaved()) {
                        pendingAdd = this;
                        return;
                    }

                    // The static accessors read the fields saved from the intent in onCreate.
                    WebViewFragment2 webViewFragment = WebViewFragment2.newInstance(getUrl(WebviewActivity.this), getPageTitle(WebviewActivity.this), isOpenInApp(WebviewActivity.this));
                    addFragment(webViewFragment, WebViewFragment2.class.getName());
                }
            }, 1000);
        } else
            showErrorDialog(getResources().getString(R.string.no_internet_connection));


    }


    static boolean isOpenInApp(WebviewActivity webviewActivity) {
        return webviewActivity.openInApp;
    }

    static String getPageTitle(WebviewActivity webviewActivity) {
        return webviewActivity.pageTitle;
    }

    static String getUrl(WebviewActivity webviewActivity) {
        return webviewActivity.url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Turns the debug flag off when the page URL contains one fixed address; url comes from
        // the intent in onCreate.
        if (VistaraApplication.debugEnabled && url.contains("https://www.airline.example/content/mobile/in/en/chatbot?channel=mob&")) {
            VistaraApplication.debugEnabled = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited handling runs first and its result is ignored; this method always reports
        // the item as consumed.
        super.onOptionsItemSelected(item);
        // Handle action bar item clicks here.

        int id = item.getItemId();

        switch (id) {
            // Home closes the screen.
            case android.R.id.home:
                try {
                    finish();
                } catch (Exception e) {
                }
                break;

        }
        return true;
    }


    /**
     * Sets the fragment that the toolbar navigation button asks to go back.
     */
    public void setWebFragment(WebViewFragment2 webFragment) {
        this.webFragment = webFragment;
    }
}
