/*
 * Backs a meal spinner with ManageBookingActivity.MealOption items. The closed spinner shows a
 * heading and the chosen meal's name; the drop-down shows one name per row. positionOf maps a meal
 * code to its index so a caller can preselect a meal. The heading's text and the row's background
 * depend on the static ManageBookingActivity.enabledFlag string.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;

import java.util.List;

public class MealSpinnerAdapter extends ArrayAdapter<ManageBookingActivity.MealOption> {
	private LayoutInflater inflater;
	private List<ManageBookingActivity.MealOption> meals;
	private TextView headingView;

	public MealSpinnerAdapter(Context context, List<ManageBookingActivity.MealOption> meals) {
		super(context, 0, meals);
		inflater = LayoutInflater.from(context);
		this.meals = meals;
	}

	/**
	 * Returns the index of the first option whose code equals code; with no match it returns 0,
	 * the first option, not -1.
	 */
	public int positionOf(String code) {
		int idx = 0;
		for(int idxt = 0; idxt < meals.size(); idxt++) {
			if(meals.get(idxt).getCode().equals(code)) {
				idx = idxt;
				break;
			}
		}

		return idx;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses the view the spinner supplies and inflates a row only when there is none.
		if(view == null) {
			view = (TextView)inflater.inflate(R.layout.stub_spinner_drop_down, parent, false);
		}
		((TextView)view).setText(meals.get(position).getName());
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
		
			view = inflater.inflate(R.layout.stub_mb_meals_spinner, parent, false);
			
		}
		
		headingView = (TextView)view.findViewById(R.id.tv_select_meal_heading);

		((TextView)view.findViewById(R.id.mbe_meals_selected)).setText(meals.get(position).getName());

		// When the flag reads "true" in any case, the heading gets a trailing asterisk and the row
		// a grey background.
		if(ManageBookingActivity.enabledFlag.equalsIgnoreCase("true")){
			headingView.setText(getContext().getResources().getString(R.string.manage_booking_meal_selection_heading) + "*");
			((LinearLayout)view.findViewById(R.id.ll_meal_spinner_layout)).setBackgroundColor(getContext().getResources().getColor(R.color.vistara_gray3_e7e7e7));
		}else{
			headingView.setText(getContext().getResources().getString(R.string.manage_booking_meal_selection_heading));
		}
		return view;
	}
}
