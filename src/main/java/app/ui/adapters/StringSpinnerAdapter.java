/*
 * Spinner adapter over a string array that shows each string in a TextView. The closed spinner
 * uses spinner_layout, or spinner_item_deleted when the mode is "MyAccountDelete", and the
 * drop-down uses a side-aligned row. positionOf searches a private list built from the array at
 * construction.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvovia.tsal.R;

import java.util.ArrayList;
import java.util.Arrays;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    private ArrayList<String> items;
	private LayoutInflater inflater;
    /**
     * Empty by default, so the two-argument constructor always gets the plain layout.
     */
    private String mode="";
	
    public int positionOf(String name){
        // Returns the first matching index, or -1 when the string is absent.
        if(items.contains(name))
            return items.indexOf(name);
        return -1;
    }
    
	public StringSpinnerAdapter(Context context, String[] array){
		super(context, 0, array);
		inflater = LayoutInflater.from(context);
		// items is a separate list built from the array, so positionOf sees the strings as they
		// were at construction.
		items = new ArrayList<String>(Arrays.asList(array));
	}
	public StringSpinnerAdapter(Context context, String[] array,String mode){
		super(context, 0, array);
		inflater = LayoutInflater.from(context);
		items = new ArrayList<String>(Arrays.asList(array));
		this.mode=mode;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		View view = convertView;
		if(view == null)
			view = (TextView)inflater.inflate(R.layout.stub_spinner_drop_down_side_align, parent, false);
		
        ((TextView)view).setText(getItem(position));
		
		return view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;
		if(view == null) {
            // The mode matters only when a new view is inflated; recycled views keep the layout
            // they were made with.
            if(mode.equalsIgnoreCase("MyAccountDelete"))
                view = (TextView) inflater.inflate(R.layout.spinner_item_deleted, parent, false);
            else
                view = (TextView) inflater.inflate(R.layout.spinner_layout, parent, false);
        }
        ((TextView)view).setText(getItem(position));
		return view;
	}
	
}
