/*
 * Asks the user to confirm deleting a nominee and sends the delete request. onCreateView turns the
 * arguments from newInstance into an AddNomineeReq tagged with the current user's id. The delete
 * button checks the network and that the user is a valid loyalty user, then shows a progress
 * dialog and calls DataHelper.deleteNominee with deleteCallback. That callback closes the progress
 * dialog and this dialog, and on status "ok" notifies the listener and shows a success message.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.dto.accountSummary.AddNomineeReq;
import com.valvovia.tsal.dto.accountSummary.Customer;
import com.valvovia.tsal.dto.accountSummary.DeleteNomineeRes;
import com.valvovia.tsal.dto.accountSummary.Profile;
import com.valvovia.tsal.models.User;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.NetworkUtils;

import errors.ApiError;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DeleteNomineeDialog extends SafeDialogFragment {

	private TextView cancelButton;
	private TextView deleteButton;
	private View rootView;
	private AddNomineeReq request;
	private OnNomineeDeletedListener nomineeListener;
	private PagerAdapter nomineeAdapter;
	private CircularProgressDialog progressDialog;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public DeleteNomineeDialog(){

	}

	public void bindViews(){
		cancelButton = rootView.findViewById(R.id.btnCancelNominee);
		deleteButton = rootView.findViewById(R.id.btnDeleteNominee);
	}

	/**
	 * Puts the nominee fields into a new dialog's arguments under the same keys that onCreateView
	 * reads.
	 */
	public DeleteNomineeDialog newInstance(String title, String firstName, String lastName, String dob, String docType, String docNo, int nomineeSince, PagerAdapter nomineeAdapter) {
		DeleteNomineeDialog deleteNomineeDialog = new DeleteNomineeDialog();
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putString("firstName", firstName);
		arguments.putString("lastName", lastName);
		arguments.putString("dob", dob);
		arguments.putString("docType", docType);
		arguments.putString("docNo", docNo);
		arguments.putInt("nomineeSince", nomineeSince);
		this.nomineeAdapter = nomineeAdapter;
		deleteNomineeDialog.setArguments(arguments);
		return deleteNomineeDialog;
	}

	public void setNomineeListener(OnNomineeDeletedListener nomineeListener) {
		this.nomineeListener = nomineeListener;
	}

	public interface OnNomineeDeletedListener {
		void onNomineeDeleted();
	}

	void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setPositiveButton("ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_delete_nominee_dialog, container, false);
		bindViews();
		// The request is built only when arguments exist; the title is copied only when non-null,
		// and the user id assumes a current user is set.
		if (getArguments() != null) {
			request = new AddNomineeReq();
			Customer customer = new Customer();
			Profile profile = new Profile();
			profile.setFirstName(getArguments().getString("firstName"));
			profile.setLastName(getArguments().getString("lastName"));
			profile.setBirthDate(getArguments().getString("dob"));
			if(getArguments().getString("title")!=null) {
				profile.setTitle(getArguments().getString("title"));
			}
			customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
			customer.setProfile(profile);
			customer.setDocumentType(getArguments().getString("docType"));
			customer.setIdNo(getArguments().getString("docNo"));
			request.setCustomer(customer);
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
				} else {
					DataHelper dataHelper = DataHelper.getInstance(getActivity());
					User user = VistaraApplication.getCurrentUser();
					// When there is no user, or it is not a valid loyalty user, the click does
					// nothing and no progress dialog appears.
					if (user != null && user.isLoyalty() && user.isValid()) {
						progressDialog = CircularProgressDialog.newInstance("Requesting...");
						progressDialog.setCancelable(false);
						progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
						dataHelper.deleteNominee(user.getAccessToken(), request, deleteCallback, DeleteNomineeDialog.class.getSimpleName());
					}
				}
			}
		});
		return rootView;
	}

	private ResultListener<DeleteNomineeRes> deleteCallback = new ResultListener<DeleteNomineeRes>() {
		@Override
		public void onError(ApiError e) {

			// Uses the server's message when it is non-empty, else this fixed text; the message is
			// shown before this dialog is dismissed.
			String eMessage = "Unable to process your request, please try again later";
			if (e != null && !TextUtils.isEmpty(e.getErrorMessage()))
				eMessage = e.getErrorMessage();
			progressDialog.dismiss();
			showMessage(eMessage);
			dismiss();
		}
		@Override
		public void onResult(DeleteNomineeRes result) {
			if (result != null) {
				// The status is compared ignoring case, so "OK" and "ok" both count as success.
				if (result.getDeleteNomineeRes().getStatus().equalsIgnoreCase("ok")) {
					progressDialog.dismiss();
					dismiss();
					// setNomineeListener must have been called before a successful delete reaches
					// here.
					nomineeListener.onNomineeDeleted();
					showMessage("Nominee details have been deleted successfully");
				} else {
					progressDialog.dismiss();
					showMessage("Unable to process your request, please try again later");
					dismiss();
				}
			}
		}
	};
}
