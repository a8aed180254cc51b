/*
 * Navigation drawer fragment: once its view exists it picks a menu list by the current user's
 * tier, wraps it in a NavDrawerAdapter and shows it in an expandable list. The hosting activity
 * must then call setupDrawer with the drawer layout and toolbar, which wires an
 * ActionBarDrawerToggle that rebuilds the options menu on open and close, and hides the keyboard
 * and refreshes the adapter while sliding. updateUser and updateMenuItems let the host change the
 * user or the list later; updateUser does nothing until onViewCreated has built the adapter, and
 * updateMenuItems needs the list that onViewCreated creates.
 */
package com.valvovia.tsal.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.models.NavMenuParent;
import com.valvovia.tsal.models.User;

import app.menu.callbacks.MenuConfig;
import app.ui.adapters.NavDrawerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawer extends Fragment implements AdapterView.OnItemClickListener, MenuConfig
{
    private View drawerView;
    private DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Public and recreated on each onViewCreated; updateMenuItems clears and refills this same
     * list object instead of assigning a new one.
     */
    public List<NavMenuParent> menuItems;
    protected NavDrawerAdapter menuAdapter;
    ExpandableListView drawerList;
    private boolean menuLoaded =false;


    public NavigationDrawer() {
    }

    /**
     * Does nothing while the adapter is null, so drawer slide events can call it before the view
     * is built.
     */
    public void refreshAdapter()
    {
        BaseExpandableListAdapter adapter = menuAdapter;
        if(adapter!=null)adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        drawerList = (ExpandableListView) view.findViewById(R.id.list_drawer);
        drawerList.setClickable(true);
        // The user decides which static menu array is copied; a null user gets mainMenuParents.
        User user = VistaraApplication.getCurrentUser();
        if(user!=null)
        {
            // Tier GLD or PLAT, compared ignoring case, selects mainMenuClubExtended; any other
            // non-null user, including one with a null or empty tier, gets mainMenuClubBasic. For
            // example "plat" gives the extended menu and "ABC" the basic one.
            if((user.getTierType()!=null && !user.getTierType().isEmpty() && user.getTierType().equalsIgnoreCase("GLD")) || (user.getTierType()!=null && !user.getTierType().isEmpty() && user.getTierType().equalsIgnoreCase("PLAT")))
            {
                // Copying into a new ArrayList gives a resizable list that updateMenuItems can
                // clear and refill; the fixed-size list from Arrays.asList would throw on clear,
                // and the static array itself stays untouched.
                menuItems= new ArrayList<>(Arrays.asList(MenuConfig.mainMenuClubExtended));
            }else
            menuItems= new ArrayList<>(Arrays.asList(MenuConfig.mainMenuClubBasic));
        }
        else
            menuItems = new ArrayList<>(Arrays.asList(MenuConfig.mainMenuParents));

        // The adapter also gets the user, which updateUser can replace later without rebuilding
        // the list.
        menuAdapter = new NavDrawerAdapter(menuItems, getActivity(), user);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(this);
    }




    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param menuId The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setupDrawer( int menuId, DrawerLayout drawerLayout, Toolbar toolbar)
    {

        // Needs the fragment attached to its activity and menuId present in that activity's
        // layout, since getActivity() is used without a null check.
        drawerView = getActivity().findViewById(menuId);
        this.drawerLayout = drawerLayout;

        // The toggle links the toolbar's drawer icon to the layout; the two string resources are
        // the accessibility descriptions for the open and close actions.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                toolbar,
                com.valvovia.tsal.R.string.drawer_open,
                com.valvovia.tsal.R.string.drawer_close
        ) {

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // The fragment may be detached by the time the callback fires, so the activity is
                // checked before it is asked to rebuild its options menu.
                if (getActivity() != null)
                {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                if (getActivity() != null)
                {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                super.onDrawerSlide(drawerView, slideOffset);
                // Hide the keyboard while the drawer moves
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
                // Notifies the adapter on every slide step, so the menu reflects the latest user
                // and list data as the drawer comes into view.
                refreshAdapter();
            }
        };

        // Registering the toggle as a listener is what routes open, close and slide events into
        // the overrides above.
        this.drawerLayout.addDrawerListener(drawerToggle);

        // syncState is posted so it runs after the layout's pending work, once the drawer's open
        // or closed state is settled, keeping the toolbar icon in step with it.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }


    /**
     * Skipped when the adapter is not built yet or the user is null, so a null never replaces the
     * user already shown. It does not pick a new tier menu; only the adapter's user changes.
     */
    public void updateUser(User mUser) {
        if(menuAdapter!=null && mUser!=null) {
            menuAdapter.setUser(mUser);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after onViewCreated, since this.menuItems is null before then. Passing the very
     * list held in this.menuItems empties it before addAll runs, which leaves the menu empty.
     */
    public void updateMenuItems(List<NavMenuParent> menuItems)
    {
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        BaseExpandableListAdapter adapter = menuAdapter;
        if(adapter!=null)adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void navigateHome() {

    }

    @Override
    public void navigateBooking() {

    }

    @Override
    public void navigateCheckIn() {

    }


    @Override
    public void navigateFeedback() {

    }

    @Override
    public void navigateSettings() {

    }

    @Override
    public void navigateLogout() {

    }

    @Override
    public void navigateLanguage() {

    }
}
