/*
 * Shows the signed-in member's nominees as swipeable pages and lets the member add, edit or delete
 * them. When the activity is created, it requests the nominee list through DataHelper with the
 * user's access token and shows a blocking progress dialog. The response arrives in onResult,
 * which stores the list and the maximum count, sets up the add button, and builds a
 * NomineePagerAdapter over that same list. A delete goes through DeleteNomineeDialog, whose
 * callback makes the adapter drop the entry at selectedPosition and refresh the pages and button.
 * Add and edit both open AddNomineeFragment on the host activity's back stack with a 1-based
 * nominee number.
 */
package com.valvovia.tsal.activityclubvistara;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.Customer;
import com.valvovia.tsal.dto.accountSummary.AccountSummaryReq;
import com.valvovia.tsal.dto.accountSummary.NomineeListItem;
import com.valvovia.tsal.dto.accountSummary.RetrieveNomineeRes;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsTracker;

import app.dialog2.DeleteNomineeDialog;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The fragment is both the listener for the nominee list request and the listener for the delete
 * dialog, so both callbacks work on this fragment's views and list.
 */
public class NomineesFragment extends Fragment
        implements ResultListener<RetrieveNomineeRes>, DeleteNomineeDialog.OnNomineeDeletedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Button addNomineeButton;
    private ImageView leftArrow,rightArrow;
    /**
     * Set only by onResult and null until the first response. The add button treats null the same
     * as an empty list. The adapter holds this same list object, so its removals show up here too.
     */
    private List<NomineeListItem> nominees;
    /**
     * Updated through onPageSelected so each arrow can step one page from it. ViewPager clamps
     * setCurrentItem to the valid range, so tapping left on page 0 or right on the last page
     * leaves the page unchanged.
     */
    private int currentPage=0;
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    Date parsedDate = null;
    /**
     * Stays 0 unless a response carries a non-empty count. While it is 0, any non-empty list
     * counts as full and the add button is hidden.
     */
    int maxNomineeCount=0;
    /**
     * Created lazily on the first showProgress and reused for later calls.
     */
    private CircularProgressDialog progressDialog;
    /**
     * Set when a dismissal had to be deferred; onResume carries it out.
     */
    private boolean dismissPending;
    private LinearLayout arrowLayout;
    /**
     * Created in onResult only when the list is non-empty. It is also handed to the delete dialog.
     */
    private NomineePagerAdapter adapter;

    // Position of the nominee removed when a deletion is confirmed
    private int selectedPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_nominees,container,false);
        // Falls back to an empty string for the member ID when no user is signed in.
        AnalyticsTracker.trackStateWithCategory("My Nominees","Club Vistara",VistaraApplication.getCurrentUser()!=null?VistaraApplication.getCurrentUser().getCvID():"");
        addNomineeButton= (Button) view.findViewById(R.id.btnAddNominee);
        viewPager= (ViewPager) view.findViewById(R.id.viewPagerNominee);
        tabLayout= (TabLayout) view.findViewById(R.id.tabLayNominee);
        arrowLayout= (LinearLayout) view.findViewById(R.id.linearArrow);
        leftArrow= (ImageView) view.findViewById(R.id.imgSliderLeftArrow);
        rightArrow= (ImageView) view.findViewById(R.id.imgSliderRightArrow);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Arrow taps call setCurrentItem, which also fires onPageSelected, so this stays
                // correct for both swipes and arrow navigation.
                currentPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(currentPage - 1);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(currentPage + 1);
            }
        });



        addNomineeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next 1-based slot. With 2 nominees loaded the new one is "3"; with a null or
                // empty list it is "1".
                String nomineeNo;
                if(nominees!=null && !nominees.isEmpty()) {
                    nomineeNo=String.valueOf((nominees.size()+1));
                    new AddNomineeFragment();
                }else {
                    nomineeNo="1";
                    new AddNomineeFragment();
                }

                AddNomineeFragment fragment=AddNomineeFragment.newAddInstance(nomineeNo);
                ((ClubVistaraActivity)getActivity()).showFragmentWithBackStack(fragment, NomineesFragment.class.getSimpleName());
            }
        });
        return view;
    }

    /**
     * Pages are plain views inflated on demand, and each returned view is the key object ViewPager
     * tracks, which is why isViewFromObject compares by identity.
     */
    private class NomineePagerAdapter extends PagerAdapter{
        private List<NomineeListItem> nominees;

        public NomineePagerAdapter(FragmentManager fm, List<NomineeListItem> nominees) {
            this.nominees=nominees;
        }

        @Override
        public int getCount() {

            return nominees.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final View view= getLayoutInflater().inflate(R.layout.custom_nominee_items,container,false);
            // ViewPager also builds neighbouring pages, so this holds whichever page was built
            // last until showEditDialog overwrites it with the page whose delete icon was tapped.
            selectedPosition=position;
            TextView NomineeTitle= (TextView) view.findViewById(R.id.txtNomineeTitle);
            TextView tittleValue= (TextView) view.findViewById(R.id.txtTitleValue);
            TextView firstNameValue= (TextView) view.findViewById(R.id.txtFirstNameValue);
            TextView lastNameValue= (TextView) view.findViewById(R.id.txtLastNameValue);
            TextView dobValue= (TextView) view.findViewById(R.id.txtDOBValue);
            TextView docTypeValue= (TextView)view.findViewById(R.id.txtDocTypeValue);
            TextView documentNoValue= (TextView) view.findViewById(R.id.txtDocNoValue);
            TextView nomineeSinceValue=(TextView)view.findViewById(R.id.txtNomineeSinceValue);
            ImageView editNominee= (ImageView) view.findViewById(R.id.imgEdit);
            ImageView deleteNominee=(ImageView)view.findViewById(R.id.imgDelete);

            // The delete icon works only when the server marks the entry deletable; otherwise it
            // is shown at half opacity and ignores taps.
            boolean isDelete = nominees.get(position).isIsDelete();
            if(isDelete){
                deleteNominee.setAlpha(1f);
            }else {
                deleteNominee.setAlpha((float)0.5);
            }
            deleteNominee.setEnabled(isDelete);
            deleteNominee.setClickable(isDelete);



            editNominee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit numbers are 1-based, so the page at position 0 edits nominee 1.
                    int nomineeNo=position+1;
                    new AddNomineeFragment();
                    AddNomineeFragment fragment = AddNomineeFragment.newEditInstance(nominees.get(position).getTitle(),
                            nominees.get(position).getFirstName(),
                            nominees.get(position).getLastName(),
                            nominees.get(position).getDob(),
                            nominees.get(position).getDocumentType(),
                            nominees.get(position).getIdNo(),
                            nominees.get(position).getInsertDate(),
                            nomineeNo);
                    ((ClubVistaraActivity)getActivity()).showFragmentWithBackStack(fragment, NomineesFragment.class.getName());
                }
            });

            deleteNominee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(position);
                }
            });

            // The page title follows the current order, e.g. position 1 shows "Nominee 2".
            NomineeTitle.setText("Nominee "+(position+1));
            tittleValue.setText(nominees.get(position).getTitle());
            firstNameValue.setText(nominees.get(position).getFirstName());
            lastNameValue.setText(nominees.get(position).getLastName());
            dobValue.setText(nominees.get(position).getDob());
            nomineeSinceValue.setText(nominees.get(position).getInsertDate());
            String documentType = nominees.get(position).getDocumentType();

            // Two-letter document codes are matched case-insensitively and turned into labels, so
            // "pp" shows "Passport"; any other code is shown as received.
            if(documentType.equalsIgnoreCase("AN")){
               documentType="Aadhar";
           }else if(documentType.equalsIgnoreCase("PA")){
               documentType="PAN";
           }else if(documentType.equalsIgnoreCase("PP")){
                documentType="Passport";
            }else if(documentType.equalsIgnoreCase("DL")){
                documentType="Driving License";
            }else if(documentType.equalsIgnoreCase("VO")){
               documentType="Voter ID";
           }else if(documentType.equalsIgnoreCase("SS")){
                documentType="Social Security Number";
            }else if(documentType.equalsIgnoreCase("BC")){
                documentType="DOB Certificate";
            }


            docTypeValue.setText(documentType);
            documentNoValue.setText(nominees.get(position).getIdNo());
            // ViewPager expects instantiateItem to add the page to the container itself and return
            // the object it will later pass to destroyItem.
            container.addView(view);

            return view;
        }

        private void showEditDialog(int position) {
            selectedPosition=position;

            // The dialog gets the nominee's details and server ID along with the adapter.
            DeleteNomineeDialog nomineeDialog = new DeleteNomineeDialog().newInstance(nominees.get(position).getTitle(),
                    nominees.get(position).getFirstName(),
                    nominees.get(position).getLastName(),
                    nominees.get(position).getDob(),
                    nominees.get(position).getDocumentType(),
                    nominees.get(position).getIdNo(),
                    nominees.get(position).getNomineeId(),adapter);

            // Routes a confirmed deletion back to onNomineeDeleted, which then calls
            // removeNominee.
            nomineeDialog.setNomineeListener(NomineesFragment.this);
            nomineeDialog.show(getChildFragmentManager(), NomineesFragment.class.getSimpleName());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so removing it detaches the
            // page.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Looks for the object among the list entries. When nothing matches, POSITION_NONE
            // tells ViewPager to destroy and rebuild that page on notifyDataSetChanged, so titles
            // such as "Nominee n" are drawn again after a removal.
            for(int i=0;i<getCount();i++){
                if(object==nominees.get(i)){
                    return i;
                }
            }
            return POSITION_NONE;
        }

        public void removeNominee() {
            // Removes from the list shared with the fragment, at the position recorded by
            // showEditDialog.
            nominees.remove(selectedPosition);
            notifyDataSetChanged();
            // Once the last nominee is gone, the pager, tabs and arrows are hidden and only the
            // add button remains.
            if (nominees.isEmpty()) {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.GONE);
            }
            // Hidden only when entries remain and the cap is reached, e.g. 3 left with a maximum
            // of 3. An empty list always shows the button.
            if (!nominees.isEmpty() && nominees.size() >= maxNomineeCount) {
                addNomineeButton.setVisibility(View.GONE);

            } else {
                addNomineeButton.setVisibility(View.VISIBLE);
                // Text uses the next number after removal, e.g. 4 nominees minus one gives "Add
                // Nominee 4 out of" the maximum count.
                addNomineeButton.setText("Add Nominee " + (nominees.size() + 1) + " out of " + maxNomineeCount);
            }
        }
    }


    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = CircularProgressDialog.newInstance("Loading...");
            // Made non-cancelable so it stays up until the request finishes.
            progressDialog.setCancelable(false);
        }
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    private void dismissProgress() {
        // Dismissing only while the host activity is resumed avoids committing a fragment
        // transaction after its state is saved. Otherwise the dismissal waits for onResume.
        if (progressDialog != null && progressDialog.isVisible () && ((ClubVistaraActivity) getActivity ()).resumed)
            progressDialog.dismiss();
        else
            dismissPending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before retrying so dismissProgress can set it again if the activity
        // is still not resumed.
        if (dismissPending) {
            dismissPending = false;
            dismissProgress();
        }
    }



    @Override
    public void onResult(RetrieveNomineeRes data) {
        dismissProgress();
        // The fragment field and the new adapter share this list.
        nominees=data.getInsertNomineeRes().getNomineeList().getNomineeList();
        // An empty count keeps the previous value, which is 0 on first load. A non-numeric count
        // makes parseInt throw NumberFormatException.
        if(!data.getInsertNomineeRes().getMaxNomineeCount().isEmpty()){
            maxNomineeCount=Integer.parseInt(data.getInsertNomineeRes().getMaxNomineeCount());
        }
        if(nominees!=null && !nominees.isEmpty()){
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.VISIBLE);
            // Full means size is at least the maximum, e.g. 3 nominees with a maximum of 3 hides
            // the button.
            if(nominees.size()>=maxNomineeCount){
                addNomineeButton.setVisibility(View.GONE);

            }else {
                addNomineeButton.setVisibility(View.VISIBLE);
            }
            // The text is set even when the button is hidden. With 2 nominees and a maximum of 3
            // it reads "Add Nominee 3 out of 3".
            addNomineeButton.setText("Add Nominee "+(nominees.size()+1)+" out of "+maxNomineeCount);
            adapter = new NomineePagerAdapter(getChildFragmentManager(),nominees);
            viewPager.setAdapter(adapter);
            // Passing true makes the tabs follow later adapter changes, such as a removal.
            tabLayout.setupWithViewPager(viewPager,true);
        }else {
            // A missing or empty list shows only the add button, and its text is left as it was.
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            addNomineeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(ApiError apiError) {
        dismissProgress();
        // An error without a message only dismisses the progress dialog and shows nothing.
        if (apiError != null && !TextUtils.isEmpty(apiError.getMessage()))
            showErrorDialog(apiError.getMessage());

    }

    void showErrorDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling simply closes the dialog; no other action follows.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onNomineeDeleted() {
        // Relies on adapter having been created in onResult, which happens only when the list was
        // non-empty.
        adapter.removeNominee();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        DataHelper dataHelper=DataHelper.getInstance(getActivity());
        User currentUser = VistaraApplication.getCurrentUser();
        // The list is requested only for a valid loyalty member; otherwise nothing is loaded and
        // no progress dialog appears.
        if(currentUser!=null && currentUser.isLoyalty() && currentUser.isValid()){
            String token = currentUser.getAccessToken();
            AccountSummaryReq accountSummaryReq=new AccountSummaryReq();
            Customer customer=new Customer();
            customer.setUserId(currentUser.getCvID());
            // Marks the request as coming from the mobile channel for a logged-in customer.
            customer.setChannel("MOB");
            customer.setLoggedIn(true);
            accountSummaryReq.setCustomer(customer);
            // The result comes back to this fragment through onResult or onError.
            dataHelper.getNomineeList(token,accountSummaryReq,this, "my_nominees");
            // Shown after the request is issued; whichever callback runs dismisses it.
            showProgress();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


}
