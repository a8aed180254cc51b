/*
 * Shows a two-tab screen where a TabHost strip and a ViewPager stay in step. onCreateView inflates
 * the layout, attaches TabsPagerAdapter to the pager, sets up two tabs and styles them; a page
 * swipe then selects the matching tab, and a tab tap moves the pager and restyles the strip. The
 * static getTabHost and getPager accessors are how the anonymous listeners reach these fields.
 */
package app.contact;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valvovia.tsal.R;

import app.ui.adapters.TabsPagerAdapter;

import tabs.TabContentFactory;

public class ContactTabsFragment extends Fragment {
    private TabsPagerAdapter pagerAdapter;
    private ImageView chatBotIcon;
    private TabHost tabHost;

    static TabHost getTabHost(ContactTabsFragment tabFragment) {
        return tabFragment.tabHost;
    }

    private ViewPager pager;

    static ViewPager getPager(ContactTabsFragment tabFragment) {
        return tabFragment.pager;
    }

    /**
     * TabHost.addTab rejects a TabSpec with no content, so each tab gets a TabContentFactory built
     * on the activity before it is added.
     */
    private void addTab(FragmentActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new TabContentFactory(activity));
        tabHost.addTab(tabSpec);
    }

    /**
     * Paints every tab with the unselected background and black 15sp text, then repaints the
     * current tab; call it only after tabs are added, since getChildAt(getCurrentTab()) needs a
     * child at that index.
     */
    public static void styleTabs(TabHost tabhost) {
        int i = 0;
        for (i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#DFDFDF"));
            TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextSize(15f);
            tv.setTextColor(Color.parseColor("#000000"));
        }
        tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#582c4f"));
        TextView tv = (TextView) tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).findViewById(android.R.id.title); //for Selected Tab
        tv.setTextSize(15f);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        View rootView = inflater.inflate(R.layout.fragment_corporate, container, false);
        this.tabHost =  rootView.findViewById(android.R.id.tabhost);
        this.pager = (ViewPager) rootView.findViewById(R.id.pager_tabhoster_corporate);
        chatBotIcon = (ImageView) rootView.findViewById(R.id.chat_bot);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe to page position selects tab position, so tab order must match the
                // adapter's page order: Tab1 is page 0 and Tab2 is page 1.
                getTabHost(ContactTabsFragment.this).setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setAdapter(pagerAdapter);
        // setup() must run before addTab, because a TabHost found with findViewById has no tab
        // widget or content area wired until it does.
        tabHost.setup();
        addTab(getActivity(), tabHost, tabHost.newTabSpec("Tab1").setIndicator("CONTACT US"));
        addTab(getActivity(), tabHost, tabHost.newTabSpec("Tab2").setIndicator("OFFICES"));
        styleTabs(tabHost);
        // Paired with onPageSelected above, so a change on either side moves the other to the same
        // index.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int pos = getTabHost(ContactTabsFragment.this).getCurrentTab();
                getPager(ContactTabsFragment.this).setCurrentItem(pos);

                for (int i = 0; i < getTabHost(ContactTabsFragment.this).getTabWidget().getChildCount(); i++) {
                    // Uses color resources rather than the hex values in styleTabs and leaves text
                    // size alone, so the 15sp set there stays on every tab.
                    getTabHost(ContactTabsFragment.this).getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.vistara_gray)); // unselected
                    TextView tv = (TextView) getTabHost(ContactTabsFragment.this).getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                    tv.setTextColor(Color.parseColor("#000000"));

                }
                getTabHost(ContactTabsFragment.this).getTabWidget().getChildAt(getTabHost(ContactTabsFragment.this).getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.vistara_purple)); // selected
                TextView tv = (TextView) getTabHost(ContactTabsFragment.this).getTabWidget().getChildAt(getTabHost(ContactTabsFragment.this).getCurrentTab()).findViewById(android.R.id.title); //for Selected Tab
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        return rootView;
    }


}
