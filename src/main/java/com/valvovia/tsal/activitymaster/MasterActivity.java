/*
 * Runs the app's main screen, which hosts a fragment area, a toolbar and a navigation drawer.
 * onCreate shows any "GSM" message from the intent, builds the toolbar before the drawer (the
 * drawer setup reads the action bar and toolbar2), loads HomeFragment, and greys out the toolbar
 * when the local crisis flag is "true". Tapping the user icon sends a profile request through
 * DataHelper behind a progress dialog, copies the reply onto the current user, and opens
 * ProfileActivity. Back press pops the back stack, then returns to home, and finally finishes and
 * clears the current user.
 */
package com.valvovia.tsal.activitymaster;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.MobileCore;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activityclubvistara.ProfileActivity;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.dto.EnrollMemberDTO;
import com.valvovia.tsal.dto.staticData.CrisisContentMapping;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;

import java.util.List;

import errors.ApiError;
import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import ui.home.HomeFragment;

public class MasterActivity extends MainActivity {


    /**
     * Toolbar wrapper that onCreate turns greyscale in crisis mode.
     */
    private FrameLayout toolbarContainer;
    /**
     * Local database helper, read once in onCreate for the crisis content mappings.
     */
    private VistaraDbHelper contentManager;


    /**
     * Looked up again on every resume; both onResume and onBackPressed close its drawers.
     */
    protected DrawerLayout drawerLayout;
    Toolbar toolbar2;
    /**
     * Shared by fetchUserDetails and its callbacks; each fetch replaces it with a new dialog.
     */
    private CircularProgressDialog progressDialog2;

    boolean enabled = true;


    /**
     * Replaces whatever is in content_frame and adds no back stack entry, so onBackPressed finds
     * the old fragment by tag, not by popping.
     */
    @Override
    public void addFragment(Fragment frag, String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, frag, fragmentName);
        transaction.commit();
    }


    /**
     * Must run before setupNavigationDrawer, which uses the action bar set here and toolbar2.
     */
    @Override
    public void setupToolbar() {

        toolbar2 = (Toolbar) findViewById(R.id.tool_bar);
        toolbar2.setTitle("");
        setSupportActionBar(toolbar2);


        ImageView logo = (ImageView) findViewById(R.id.toolbar_logo);
        // The no-op listener keeps the logo clickable until onResume calls disableLogoClick.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logo clicks are ignored.
            }
        });
    }

    /**
     * With a null name and the inclusive flag, each call asks the manager to pop every entry down
     * to an empty stack.
     */
    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    void showErrorDialog(String errorMessage) {
        // Showing a dialog fragment on a destroyed activity would fail, so the call is skipped.
        if (isDestroyed()) return;
        AlertDialogFragment dialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorMessage, "close");
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Closes the drawers, then takes the first matching case: pop one back stack entry; if the
     * stack is empty and no fragment has HomeFragment's tag, reload home; otherwise close the
     * screen and clear the in-memory user. For example, a fragment swapped in by addFragment
     * leaves the stack at 0 with home gone, so Back returns home and a second Back exits.
     */
    @Override
    public void onBackPressed() {
        drawerLayout.closeDrawers();

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()) == null) {
            showHomeFragment();
        } else {
            finish();
            VistaraApplication.setCurrentUser(null);
        }


    }

    private void disableLogoClick() {
        ((ImageView) findViewById(R.id.toolbar_logo)).setClickable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GSM message dialog is shown before the layout is set, since a dialog fragment needs
        // no content view.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("GSM"))) {

            String gsm = getIntent().getStringExtra("GSM");
            if (isDestroyed()) return;
            AlertDialogFragment dialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", gsm, "ok");
            dialogFragment.show(getSupportFragmentManager(), "dialog");

        }
        setContentView(R.layout.activity_master);


        setupToolbar();
        setupNavigationDrawer();
        setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer), (DrawerLayout) findViewById(R.id.drawer_layout));


        contentManager = VistaraDbHelper.getInstance(this);

        // START_SCREEN defaults to 0; the tag set here is the one onBackPressed looks for.
        Fragment temp = HomeFragment.newInstance(getIntent().getIntExtra("START_SCREEN", 0));
        addFragment(temp, HomeFragment.class.getName());

        toolbarContainer = (FrameLayout) findViewById(R.id.toolbar_container);

        List<CrisisContentMapping> crisisContentMappings = contentManager.getCrisisContentMappings();

        // Stays empty when no mapping matches, which leaves the toolbar in colour.
        String crisisFlag = "";
        for (CrisisContentMapping item : crisisContentMappings) {
            // Names match case-insensitively, and a later matching row overwrites an earlier one,
            // so the last match decides.
            if (item.getItemName().equalsIgnoreCase(AnalyticsConstants.CRISIS_FLAG_KEY)) {
                crisisFlag = item.getDescription();
            }
        }

        // Case-insensitive, so "TRUE" also greys the toolbar.
        if (crisisFlag.equalsIgnoreCase("true")) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns every colour into its grey value.
            matrix.setSaturation(0);

            Paint greyscalePaint = new Paint();
            greyscalePaint.setColorFilter(new ColorMatrixColorFilter(matrix));

            // A hardware layer drawn with this paint applies the filter to the container and all
            // its children together.
            toolbarContainer.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
        }

        handleIntent(getIntent());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu_main; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }


    /**
     * The activity can be reused for a new intent, so the intent is routed through the same
     * handler as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // The user icon is handled here and reported as consumed; every other item goes to the
        // inherited handling.
        if (id == R.id.user_icon) {
            onUserIconClicked();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Persistent state is not saved.
    }


    /**
     * A valid user gets a fresh profile fetch, and a loyalty user's back stack is emptied first. A
     * missing or invalid user instead goes to clearSessionAndRestart.
     */
    private void onUserIconClicked() {

        User user = VistaraApplication.getCurrentUser();

        if (user != null && user.isValid()) {
            if (user.isLoyalty()) {
                clearBackStack();
            }
            EnrollMemberDTO enrollMemberRequest = buildProfileRequest();

            fetchUserDetails(enrollMemberRequest);

        } else {
            clearSessionAndRestart();
        }
    }


    /**
     * Any result opens ProfileActivity, even when the status is not 200, unless the user has
     * logged out meanwhile; then only the progress dialog closes. With a status other than 200
     * the profile shows the user as cached. An error never navigates.
     */
    private void fetchUserDetails(EnrollMemberDTO enrollMemberRequest) {
        // Created before the request and shown only after it is issued; the result path dismisses
        // it only while it is visible.
        progressDialog2 = CircularProgressDialog.newInstance("Getting user details...");
        progressDialog2.setCancelable(true);
        DataHelper.getInstance(this).enrollMember(enrollMemberRequest, new ResultListener<CustomerResponseDTO>() {

            @Override
            public void onResult(CustomerResponseDTO result) {
                // A null current user means the user logged out while the request was in flight.
                if (VistaraApplication.getCurrentUser() == null) {
                    if (progressDialog2 != null && progressDialog2.isVisible()) progressDialog2.dismiss();
                    return;
                }
                CustomerDTO respcustomer = result.getCustomer();
                if (respcustomer != null && "200".equalsIgnoreCase(respcustomer.getStatusCode())) {


                    // Writes onto the same User instance the application holds, then stores that
                    // instance back.
                    User user = VistaraApplication.getCurrentUser();
                    user.setContact(result.getCustomer().getContact());
                    user.setCvProgramSub(result.getCustomer().isCvProgramSub());
                    user.setLastUpdated(result.getCustomer().getLastUpdated());
                    user.setPromotionsMarketingSub(result.getCustomer().isPromotionsMarketingSub());
                    user.setPartnerPromotionsSub(result.getCustomer().isPartnerPromotionsSub());
                    user.setWhatsappSubscribeFlag(result.getCustomer().isWhatsappSubscribeFlag());
                    user.setAddress(result.getCustomer().getAddress());
                    user.setNationality(result.getCustomer().getNationality());
                    user.setReferralFFID(result.getCustomer().getReferralFFID());
                    user.setProfile(result.getCustomer().getProfile());
                    user.setPassportDetails(result.getCustomer().getPassportDetails());

                    VistaraApplication.setCurrentUser(user);


                } else {
                    Toast.makeText(MasterActivity.this, "Unable to fetch alternate mobile details", Toast.LENGTH_LONG).show();
                }

                if (progressDialog2 != null && progressDialog2.isVisible()) progressDialog2.dismiss();

                startActivity(new Intent(MasterActivity.this, ProfileActivity.class));

            }

            @Override
            public void onError(ApiError apiError) {
                // The progress dialog is dismissed before the destroyed check, so it closes even
                // when no message can be shown.
                progressDialog2.dismiss();
                if (isDestroyed()) return;

                // A null message gives the generic toast. Otherwise error code 352 goes to
                // showSuccessDialog, which expects the code to be present whenever a message is.
                if (apiError.getErrorMessage() != null) {
                    if (apiError.getErrorCode().equalsIgnoreCase(AnalyticsConstants.CODE_352))
                        showSuccessDialog(apiError.getErrorMessage());

                    else
                        showErrorDialog(apiError.getErrorMessage());

                } else {
                    Toast.makeText(MasterActivity.this, "Updation failed, Please try again later", Toast.LENGTH_LONG).show();
                }

            }

        }, "getProfile");


        progressDialog2.show(getSupportFragmentManager(), "progress");
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Needs a non-null current user for its cvID; the only caller here checks that first. The
     * request carries only the user id and the "MOB" channel.
     */
    public EnrollMemberDTO buildProfileRequest() {
        CustomerDTO customerEnroll = new CustomerDTO();
        EnrollMemberDTO enrollMemberRequest = new EnrollMemberDTO();

        customerEnroll.setUserId(VistaraApplication.getCurrentUser().getCvID());
        customerEnroll.setChannel("MOB");
        enrollMemberRequest.setCustomer(customerEnroll);
        return enrollMemberRequest;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the left drawer, refreshes the drawer's user view with the current user, and
        // turns off logo clicks on every return to the screen.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.LEFT);
        navigationDrawer.updateUser(VistaraApplication.getCurrentUser());

        disableLogoClick();
        MobileCore.setApplication(MobileCore.getApplication());
        // Starts a lifecycle session in the Adobe Mobile SDK on each resume, with no extra context
        // data.
        MobileCore.lifecycleStart(null);
    }

    public void handleIntent(Intent intent) {

        intent.getIntExtra("START_SCREEN", 0);
    }

    /**
     * Shows the up indicator and connects the layout's drawer fragment to the drawer layout and
     * toolbar2, so it needs setupToolbar to have run.
     */
    public void setupNavigationDrawer() {


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set up the drawer.

        navigationDrawer = (NavigationDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        navigationDrawer.setupDrawer(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),toolbar2);
    }
}
