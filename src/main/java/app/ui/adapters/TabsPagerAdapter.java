/*
 * Holds two fixed tabs: position 0 builds a ContactUsFragment and position 1 an OfficesFragment.
 * getItem is called only when FragmentPagerAdapter needs a fragment for that position.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contact.ContactUsFragment;
import app.contact.OfficesFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
			case 0:
				return new ContactUsFragment();
			case 1:
				return new OfficesFragment();
		}
		// Reached only for indexes outside 0 and 1, which getCount keeps the pager from asking
		// for.
		return null;
	}
}
