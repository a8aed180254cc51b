/*
 * Feeds an expandable navigation drawer from a list of NavMenuParent groups, some of which hold
 * NavMenuChild entries. Each group row's look comes from its item: groups with children get a
 * "+"/"-" indicator, and menu id 17 shows the stored country's flag. When the user is valid, group
 * 0 shows the user's name on gold. Without a valid user, the last group is left out of the count.
 * setUser only stores the user and calls no notify method.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.models.NavMenuChild;
import com.valvovia.tsal.models.NavMenuParent;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.utils.AppPrefs;

import java.util.List;

import com.bumptech.glide.Glide;

public class NavDrawerAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private List<NavMenuParent> menuItems;
	private final Context context;
	/**
	 * A null user and a user whose isValid is false are both treated as signed out.
	 */
	private User user = null;
	/**
	 * Holder of the group row currently being bound, replaced on each getGroupView call.
	 */
	private NavGroupViewHolder groupHolder;

	public NavDrawerAdapter(List<NavMenuParent> menuItems, Context context, User user) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.user = user;
		this.menuItems = menuItems;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole child list, not the single child at childPosition, and null
		// for groups without children.
		if(menuItems.get(groupPosition).isHasChild())
		return menuItems.get(groupPosition).getMchild();
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0, and hasStableIds is false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		NavGroupViewHolder holder;

		if (convertView == null) {
			// Child rows reuse NavGroupViewHolder but fill only its title.
			holder = new NavGroupViewHolder();
			convertView = inflater.inflate(R.layout.drawer_childlist, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_drawer_childtitle);
			convertView.setTag(holder);
		} else {
			holder = (NavGroupViewHolder) convertView.getTag();
		}
		// The list asks only for child positions below getChildrenCount, which is 0 for groups
		// without children, so this cast runs only for groups that have them.
		NavMenuChild navItem = menuItems.get(groupPosition).isHasChild() ? (NavMenuChild) menuItems.get(groupPosition).getMchild().get(childPosition):null;

		holder.title.setText(navItem.getmTitle());

		convertView.setBackgroundResource(R.drawable.drawer_list_selector);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(menuItems.get(groupPosition).isHasChild())
		return menuItems.get(groupPosition).getMchild().size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return menuItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Signed out, one fewer group is reported, so the last menu entry is hidden; for example,
		// 8 items show 7.
		if (user == null || !user.isValid()){
			return menuItems.size() - 1;
		}
		return menuItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		 if (convertView == null) {
			groupHolder = new NavGroupViewHolder();
			convertView = inflater.inflate(R.layout.drawer_parentlist, parent, false);
			groupHolder.title = (TextView) convertView.findViewById(R.id.tv_drawer_parenttitle);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.iv_drawer_parentimg);
			groupHolder.expandIndicator = (TextView) convertView.findViewById(R.id.expand);
			groupHolder.navIcon = (ImageView) convertView.findViewById(R.id.iv_nav);
			convertView.setTag(groupHolder);
		} else {
			 groupHolder = (NavGroupViewHolder) convertView.getTag();
		}

		NavMenuParent navItem = menuItems.get(groupPosition);

		if(navItem.isHasChild()){
			groupHolder.expandIndicator.setVisibility(View.VISIBLE);
			// Shows "-" while the group is expanded and "+" while it is collapsed.
			groupHolder.expandIndicator.setText(isExpanded ? "-":"+");
		} else {
			groupHolder.expandIndicator.setVisibility(View.GONE);
		}

		// menu id 17 is the country entry, shown with the selected country's name and flag
		if(navItem.getmMenu() == 17){
			groupHolder.navIcon.setVisibility(View.VISIBLE);
		} else{
			groupHolder.navIcon.setVisibility(View.GONE);
		}
	 
	// For group 0 with a valid user, the row shows the user's name with the item's icon on a gold
	// background.
	if(groupPosition==0 && user != null && user.isValid()){
		groupHolder.title.setText(user.getName());
		groupHolder.icon.setImageResource(navItem.getmIcon());
		 convertView.setBackgroundColor(context.getResources().getColor(R.color.vistara_gold));
	}
	else{
		// The stored country details are semicolon-separated and need at least three fields. Field
		// 1 is shown upper-cased as the title and field 2 is loaded as the flag, with
		// country_placeholder_flag as placeholder and error image.
		String[] countryDetails = AppPrefs.getSelectedCountryDetails(context).split(";");
		if(navItem.getmMenu() == 17) {
			groupHolder.title.setText(countryDetails[1].toUpperCase());

			Glide.with(context).load(countryDetails[2])
			.placeholder(R.drawable.country_placeholder_flag)
			.error(R.drawable.country_placeholder_flag)
			.override(100, 60).into(groupHolder.icon);
		} else {
			groupHolder.title.setText(navItem.getmTitle());
			groupHolder.icon.setImageResource(navItem.getmIcon());
		}
		 // Setting the selector here also clears the gold background from a recycled group 0 view.
		 convertView.setBackgroundResource(R.drawable.drawer_list_selector);
	}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}

	class NavGroupViewHolder {
		TextView title;
		ImageView icon;
		ImageView navIcon;
		TextView expandIndicator;
	}

}
