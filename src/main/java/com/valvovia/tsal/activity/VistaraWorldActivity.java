/*
 * Shows a page whose continue button starts WebviewActivity on a fixed shop URL and then closes
 * this screen; an analytics state is recorded on creation. The toolbar's navigation icon reuses
 * onBackPressed, while the home menu item simply finishes.
 */
package com.valvovia.tsal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;

public class VistaraWorldActivity extends MainActivity{
	
	/** 
	* Set when the continue button opens the web page.
	*/
	public static boolean webViewOpened;
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Runs after the superclass's own back handling: a remaining fragment entry is popped at
		// once, otherwise the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStackImmediate();
		}
		else{
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vistara_world);

		setupToolbar();

		/***** Analytics ******/
		AnalyticsTracker.trackStateWithCategory("Aerona Shop", "Web Pages", "");

		Button button = (Button) findViewById(R.id.btn_vistara_world_continue);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					webViewOpened = true;
					Intent intent = new Intent(VistaraWorldActivity.this, WebviewActivity.class);
					intent.putExtra(AnalyticsConstants.URL_KEY, "http://www.shop.example");
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			
			
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Only the home item is handled; any other id returns false, so it is not reported as
		// consumed.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}
}
