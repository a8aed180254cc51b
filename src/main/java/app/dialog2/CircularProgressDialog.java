/*
 * Shows a spinner with a text message as a dialog fragment. newInstance stores the message under
 * "msg" in the arguments. onCreateView inflates the layout, and onViewCreated finds the views and
 * puts the message into the text view.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovia.tsal.R;

public class CircularProgressDialog extends SafeDialogFragment {

	TextView messageView;
	ProgressBar progressBar;

	public static CircularProgressDialog newInstance(String message){
		CircularProgressDialog evaCusCircularProgresDialog = new CircularProgressDialog();
		Bundle bundle = new Bundle();
		bundle.putString("msg",message);
		evaCusCircularProgresDialog.setArguments(bundle);
		return evaCusCircularProgresDialog;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them; the
	 * message therefore comes from the arguments.
	 */
	public CircularProgressDialog(){

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_circular_progress, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = view.findViewById(R.id.progressBar_circulardialog);
		messageView = view.findViewById(R.id.progressbarText);

		// The text is set only when the layout holds the text view; getArguments is read without a
		// null check, so instances should come from newInstance.
		if(messageView !=  null){
			messageView.setText(getArguments().getString("msg"));
		}
	}
}
