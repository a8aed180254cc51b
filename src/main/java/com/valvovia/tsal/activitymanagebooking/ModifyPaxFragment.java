/*
 * Shows an editable form for each passenger of a retrieved booking, plus the primary contact's
 * email and phone, then sends the edits as a booking update request. onCreateView builds the
 * screen once from the booking data stored in the activity. It adds one MBEditPax view per adult,
 * child and infant, and tags each view so it can be found again later. When the user saves, the
 * click handler checks the network, builds the request from the views of passengers listed in the
 * current segment's preferences, and validates the contact fields and the names the views report;
 * only then does it call DataHelper.updatePnr. The result callback dismisses the progress dialog
 * and shows an error or success dialog. When the activity is not resumed, it records that work in
 * the pending fields so onResume can finish it.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.managebooking.models.SelectedSeat;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.PaxUpdateList;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.UpdatePNRReq;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.UpdatePNRRequest;
import com.valvovia.tsal.dto.managebooking.updatePNR.response.Message;
import com.valvovia.tsal.dto.managebooking.updatePNR.response.UpdatePNRResponse;
import com.valvovia.tsal.dto.managebooking.utils.ContactDetails;
import com.valvovia.tsal.dto.managebooking.utils.Headers;
import com.valvovia.tsal.dto.managebooking.utils.ListFlightSegment;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
import com.valvovia.tsal.dto.managebooking.utils.ListPaxPreference;
import com.valvovia.tsal.dto.managebooking.utils.PhoneDetail;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.ResponseItem;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AirportSearchFragment;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.widget.MBEditPax;

import errors.ApiError;
import app.menu.callbacks.ChildSectionListener;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ModifyPaxFragment extends Fragment implements AirportSearchFragment.AirportSelectionListener {
	/**
	 * Holds one false entry per passenger view, appended in addPaxViews in view order; it is
	 * static, so every instance shares it and each new build replaces it.
	 */
	public static List<Boolean> paxSeatFlags;

	private ManageBookingActivity bookingActivity;

	private PNRRes originalPnr;
	private PNRRes pnrSummaryCopy;
	/**
	 * Step index read from the activity; it picks the flight segment in listFlightSegment whose
	 * passenger preferences decide which passengers are tagged, updated and validated.
	 */
	private int posAtScren3;
	/**
	 * Passenger count of the original booking; infant view tokens are numbered just above it.
	 */
	private int paxCount;
	/**
	 * True when the first itinerary starts and ends in different countries; passed to every pax
	 * view.
	 */
	private boolean isInternational;
	/**
	 * Contact details of the passenger whose pax type is PR, used to prefill the contact fields.
	 */
	private ContactDetails contactDetails;
	private AirportSearchFragment.AirportSelectionListener countryCodeListener;

	// Reference to the root view and some basic UI elements.
	private View rootView = null;

	private CircularProgressDialog progressDialog;
	private DataHelper dataHelper;

	// Reference to some UI elements on screen 3.
	private LinearLayout detailsLayout;
	private Button saveButton;
	private Button countryCodeButton;
	private EditText emailEditText;
	private EditText phoneEditText;
	private LinearLayout.LayoutParams paxLayoutParams;
	private LinearLayout contactHeading;
	private LinearLayout contactHidden;
	private ImageView contactArrow;

	/**
	 * Views kept per passenger type so paxChangeListener can collapse them all; these are the same
	 * views that sit in detailsLayout.
	 */
	private List<MBEditPax> adultPaxViews = new ArrayList<>();
	private List<MBEditPax> childPaxViews = new ArrayList<>();
	private List<MBEditPax> infantPaxViews = new ArrayList<>();
	/**
	 * Segments of every itinerary in the summary copy, flattened in order, so posAtScren3 can
	 * index them directly.
	 */
	private List<ListFlightSegment> listFlightSegment = new ArrayList<>();

	// Success dialog shown after the update.
	private AlertDialogFragment alertDialog;

	// State deferred until the activity is resumed.
	private boolean pendingDismiss = false;
	/**
	 * Non-null only while an error message waits for onResume to show it.
	 */
	private String pendingMessage = null;
	private boolean pendingSuccess = false;

	// The phone and email index used for Pax phone/email.
	private int phoneIndex = 0;
	/**
	 * For both indexes, zero means no index has been assigned yet; buildContactDetails assigns
	 * values and keeps the ones it picks.
	 */
	private int emailIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and cached in rootView, so returning to this fragment reuses
		// the same layout, field values and pax views instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_modify_pax, container, false);

			bookingActivity = ((ManageBookingActivity) this.getActivity());

			originalPnr = bookingActivity.getPnrResponse();
			pnrSummaryCopy = bookingActivity.getPnrSummary();
			posAtScren3 = bookingActivity.getStep();

			// Itineraries of two and one segments flatten to a list of three, indices 0 to 2, so a
			// step of 2 picks the last segment.
			for (ListItinerary listItinerary : pnrSummaryCopy.getRetrievePNRRes().getListItinerary()) {
				for (ListFlightSegment listFlightSegment : listItinerary.getListFlightSegment()) {
					this.listFlightSegment.add(listFlightSegment);
				}
			}

			paxCount = originalPnr.getRetrievePNRRes().getListPax().size();

			dataHelper = DataHelper.getInstance(this.getActivity());

			paxLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			paxLayoutParams.setMargins(0, 10, 0, 0);

			// Index of the last segment of the first itinerary; the trip counts as international
			// when the first segment's origin country differs from the last segment's destination
			// country, and a one-segment trip compares that segment's own origin and destination.
			int destinationInex = originalPnr.getRetrievePNRRes().getListItinerary().get(0).getListFlightSegment().size() - 1;
			isInternational =
					!originalPnr.getRetrievePNRRes().getListItinerary().get(0).getListFlightSegment().get(0).getOriginCountryCode()
							.equals(originalPnr.getRetrievePNRRes().getListItinerary().get(0).getListFlightSegment().get(destinationInex).getDestinationCountryCode());

			// setupViews must run first, because addPaxViews adds into detailsLayout, which
			// setupViews looks up.
			setupViews();
			addPaxViews();
		}

		return rootView;
	}

	// Set up the views found on Manage Booking screen 3.
	private void setupViews() {
		TextView heading = (TextView) rootView.findViewById(R.id.heading);
		heading.setText("PNR: " + pnrSummaryCopy.getRetrievePNRRes().getPnrNo());

		detailsLayout = (LinearLayout) rootView.findViewById(R.id.screen3_details_layout);

		// The loop does not stop at a match, so if several passengers have type PR the last one
		// supplies the contact details; with none, contactDetails stays null and the fields keep
		// their inflated values.
		for (ListPax pax : originalPnr.getRetrievePNRRes().getListPax()) {
			if (pax.getPaxType().equals("PR")) {
				contactDetails = pax.getContactDetails();
			}
		}

		emailEditText = (EditText) rootView.findViewById(R.id.et_edit_pax_email);
		phoneEditText = (EditText) rootView.findViewById(R.id.et_edit_pax_phone);

		countryCodeButton = (Button) rootView.findViewById(R.id.btn_edit_pax_country_code);

		contactHeading = (LinearLayout) rootView.findViewById(R.id.mb_contact_heading);
		contactHidden = (LinearLayout) rootView.findViewById(R.id.mb_contact_hidden);
		contactArrow = (ImageView) rootView.findViewById(R.id.mb_contact_arrow);

		contactHeading.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleContactSection();
					}
				}
		);

		saveButton = (Button) rootView.findViewById(R.id.btn_save_changes_or_finish);
		saveButton.setText("SAVE CHANGES");
		saveButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ToastUtils.logDebug(
								"ModifyPax",
								"Is User Changed the details-->" + checkItineraries()
						);

						// Once checkItineraries passes, the network check comes first, then the
						// request must hold at least one passenger update, then the input must
						// validate; the request is sent, and only after that is the non-cancelable
						// progress dialog shown.
						if (checkItineraries()) {
							if (!NetworkUtils.isNetworkAvailable(getActivity())) {
								((ManageBookingActivity) getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
								return;
							}


							// buildUpdateRequest returns null when no passenger of the current
							// segment produced an update, which is reported as a deleted mandatory
							// field; a second call then builds the request actually sent, reading
							// the views again.
							if (buildUpdateRequest() != null) {
								if (validateInput()) {
									UpdatePNRRequest updatePNRReq = buildUpdateRequest();


									ToastUtils.logDebug(
											"ModifyPax",
											"Log 1"
									);


									dataHelper.updatePnr(updatePnrCallback, updatePNRReq, TripDetailsFragment.class.getSimpleName());

									progressDialog = new CircularProgressDialog().newInstance("Saving information. . .");
									progressDialog.setCancelable(false);
									progressDialog.show(getChildFragmentManager(), TripDetailsFragment.class.getSimpleName());
								}
							} else {
								bookingActivity.showErrorDialog("Mandatory fields cannot be deleted");
							}
						} else {
							bookingActivity.showErrorDialog("No changes made");
						}
					}
				}
		);

		// Inside the anonymous click listener below, this refers to the listener, so the fragment
		// is stored here to hand to the picker.
		countryCodeListener = this;

		countryCodeButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AirportSearchFragment airportSearchFragment = new AirportSearchFragment();
						// The picker is given R.id.btn_mbe_pax_country_code as its request id, and
						// onItemSelected2 only accepts a selection that carries that same id.
						AirportSearchFragment frag = AirportSearchFragment.newInstance(R.id.btn_mbe_pax_country_code);
						frag.setListener(countryCodeListener);
						frag.show(((ManageBookingActivity) getContext()).getSupportFragmentManager(), "");
					}
				}
		);

		if (contactDetails != null) {
			if (contactDetails.getEmailId() != null) {
				emailEditText.setText(contactDetails.getEmailId());
			} else {
				emailEditText.setText("");
			}
			// The existing indexes are kept so an updated phone or email keeps its slot;
			// buildContactDetails assigns new ones only while they are zero.
			emailIndex = contactDetails.getEmailIndex();

			// Only the first phone entry is shown and edited; the length filter is applied after
			// the code is set because the limit depends on the code text.
			if ((contactDetails.getPhoneDetails() != null)
					&& (!contactDetails.getPhoneDetails().isEmpty())
					&& (contactDetails.getPhoneDetails().get(0) != null)) {
				if (contactDetails.getPhoneDetails().get(0).getOverSeasCode() != null) {
					countryCodeButton.setText(contactDetails.getPhoneDetails().get(0).getOverSeasCode());
				}
				if (contactDetails.getPhoneDetails().get(0).getPhoneNo() != null) {
					phoneEditText.setText(contactDetails.getPhoneDetails().get(0).getPhoneNo());
				} else {
					phoneEditText.setText("");
				}
				phoneIndex = contactDetails.getPhoneDetails().get(0).getIndex();
				updatePhoneLengthFilter();
			}
		}
	}

	private boolean checkItineraries() {
		List<ListFlightSegment> listFlightSegment = new ArrayList<>();

		for (ListItinerary listItinerary : originalPnr.getRetrievePNRRes().getListItinerary()) {
			for (ListFlightSegment listFlightSegment1 : listItinerary.getListFlightSegment()) {
				listFlightSegment.add(listFlightSegment1);
			}
		}

		return true;
	}

	/**
	 * Limits the number to 10 characters when the code button reads +91 and to 20 otherwise;
	 * setFilters replaces any earlier filter, so calling it again after a code change is enough.
	 */
	private void updatePhoneLengthFilter() {
		phoneEditText.setFilters(
				new InputFilter[]{
						new InputFilter.LengthFilter(countryCodeButton.getText().toString().equals("+91") ? 10 : 20)
				}
		);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ToastUtils.logDebug(
				"ModifyPax", "onDestroyView"
		);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the fragment resets the activity's seat map and empties its selected seat list
		// in place, so any holder of that same list also sees it empty.
		bookingActivity.setSeatMap(null);
		List<SelectedSeat> selectedSeatList = bookingActivity.getSelectedSeats().getSelectedSeat();
		selectedSeatList.clear();
		bookingActivity.getSelectedSeats().setSelectedSeat(selectedSeatList);
		ToastUtils.logDebug(
				"ModifyPax", "onDestroy"
		);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Finishes work the update callback could not do while the activity was paused: dismissing
		// the progress dialog, showing a stored error and showing a stored success dialog; showing
		// dialogs while paused would commit fragment transactions after state was saved, which
		// FragmentManager rejects.
		if (pendingDismiss && (progressDialog != null) && ((ManageBookingActivity) getActivity()).resumed) {
			progressDialog.dismiss();
			pendingDismiss = false;
		}
		if (pendingMessage != null) {

			bookingActivity.showErrorDialog(pendingMessage);
			pendingMessage = null;
		}
		if (pendingSuccess && alertDialog != null) {
			pendingSuccess = false;
			alertDialog.show(getChildFragmentManager(), "Your details are updated successfully" + "");
		}
	}


	/**
	 * Expands the contact section when it is hidden and collapses it otherwise, turning the arrow
	 * from 180 to 360 or from 0 to 180 degrees around its center; setFillAfter keeps the final
	 * angle after the 500 ms animation.
	 */
	private void toggleContactSection() {
		RotateAnimation anim;
		if (contactHidden.getVisibility() == View.GONE) {
			MainActivity.expand(contactHidden);
			anim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			MainActivity.collapse(contactHidden);
			anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		anim.setDuration(500);
		anim.setFillAfter(true);
		contactArrow.startAnimation(anim);
	}

	/**
	 * Searches the view tree depth first for an MBEditPax whose tag equals token and returns the
	 * first match, or null; untagged views, or views whose tag is not an equal Integer, never
	 * match, and the children of an MBEditPax are not searched.
	 */
	private MBEditPax findAdultPaxView(ViewGroup group, Integer token) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			if (v instanceof MBEditPax) {
				if (token.equals(v.getTag())) {
					return (MBEditPax) v;
				}
			} else if (v instanceof ViewGroup) {
				MBEditPax found = findAdultPaxView((ViewGroup) v, token);
				if (found != null) return found;
			}
		}

		return null;
	}

	/**
	 * Same depth-first tag search as findAdultPaxView, used for child views tagged with traveller
	 * ids.
	 */
	private MBEditPax findChildPaxView(ViewGroup group, Integer token) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			if (v instanceof MBEditPax) {
				if (token.equals(v.getTag())) {
					return (MBEditPax) v;
				}
			} else if (v instanceof ViewGroup) {
				MBEditPax found = findChildPaxView((ViewGroup) v, token);
				if (found != null) return found;
			}
		}

		return null;
	}

	/**
	 * Same search, used with the numeric infant tokens assigned in addPaxViews.
	 */
	private MBEditPax findInfantPaxView(ViewGroup group, Integer token) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			if (v instanceof MBEditPax) {
				if (token.equals(v.getTag())) {
					return (MBEditPax) v;
				}
			} else if (v instanceof ViewGroup) {

				MBEditPax found = findInfantPaxView((ViewGroup) v, token);
				if (found != null) return found;
			}
		}

		return null;
	}

	// Build the updatepnr request to send to the server.
	private UpdatePNRRequest buildUpdateRequest() {
		// buildPaxUpdateList runs once to test for an empty result and again to fill the request,
		// so both runs read the views and may update phoneIndex and emailIndex; the headers carry
		// the activity's session id.
		if (buildPaxUpdateList().size() > 0) {
			UpdatePNRRequest updatePNRRequest = new UpdatePNRRequest();
			Headers headers = new Headers();
			UpdatePNRReq updatePnrReq = new UpdatePNRReq();
			headers.setJsessionId(bookingActivity.getJsessionId());

			updatePnrReq.setHeaders(headers);
			updatePnrReq.setPaxUpdateList(buildPaxUpdateList());


			updatePNRRequest.setUpdatePNRReq(updatePnrReq);

			ToastUtils.logDebug(
					"ModifyPax",
					"Log inside update pnr"
			);
			return updatePNRRequest;
		} else {
			return null;
		}
	}

	// Build the list of PAX to send to the server as an updatepnr request.
	private List<PaxUpdateList> buildPaxUpdateList() {
		// Walks the summary's passengers in list order; for adults and children with a preference
		// in the current segment, it asks the tagged view to build an update for that preference's
		// segment id, and leaves out passengers without such a preference.
		List<PaxUpdateList> paxUpdateList = new ArrayList<>();

		// Must count the same way as addPaxViews: each adult with an infant bumps the token before
		// it is used, so with 3 passengers the first infant is token 5 and the second is 6.
		int infant = paxCount + 1;

		for (ListPax pax : pnrSummaryCopy.getRetrievePNRRes().getListPax()) {
			if (pax.getTravellerCode().equalsIgnoreCase("ADT")) {
				if (pax.getInfant() != null) {
					// Bumped before the preference check so the token stays in step with
					// addPaxViews even when this adult is skipped.
					infant++;
				}
				if (listFlightSegment.get(posAtScren3).getListPaxPreference().size() > 0) {
					for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
						if (listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
							// If several preferences in the segment match the same traveller id,
							// one update is added for each.
							PaxUpdateList paxUpdate = findAdultPaxView(detailsLayout, listPaxPreference.getTravellerId()).buildPaxUpdate(listPaxPreference.getSegmentId());

							// Send only primary user's contact details.
							if (pax.getPaxType().equalsIgnoreCase("pr")
									&& !TextUtils.isEmpty(emailEditText.getText().toString())
									&& !TextUtils.isEmpty(phoneEditText.getText().toString())) {

								paxUpdate.setContactDetails(buildContactDetails());
							}

							paxUpdate.setWasPassportDetailsAvailable(pax.isWasPassportDetailsAvailable());
							if (pax.getInfant() != null) {
								// The view tagged with this adult's infant token builds the
								// infant, which is attached to the adult's update with the
								// booking's passport flag carried over.
								Infant infant1 = findInfantPaxView(detailsLayout, infant).buildInfant(infant);
								infant1.setWasPassportDetailsAvailable(pax.getInfant().isWasPassportDetailsAvailable());
								paxUpdate.setInfant(infant1);
							}
							paxUpdateList.add(paxUpdate);
						}
					}
				}
			}
			// Children go through the same steps as adults, without infant handling.
			if (pax.getTravellerCode().equalsIgnoreCase("CHD")) {
				if (listFlightSegment.get(posAtScren3).getListPaxPreference().size() > 0) {
					for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
						if (listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
							PaxUpdateList paxUpdate = findChildPaxView(detailsLayout, listPaxPreference.getTravellerId()).buildPaxUpdate(listPaxPreference.getSegmentId());

							// Send only primary user's contact details.
							if (pax.getPaxType().equalsIgnoreCase("pr")
									&& !TextUtils.isEmpty(emailEditText.getText().toString())
									&& !TextUtils.isEmpty(phoneEditText.getText().toString())) {

								paxUpdate.setContactDetails(buildContactDetails());
							}

							paxUpdate.setWasPassportDetailsAvailable(pax.isWasPassportDetailsAvailable());

							paxUpdateList.add(paxUpdate);
						}
					}
				}
			}
		}

		return paxUpdateList;
	}

	// Build the contact details to send as a part of the updatepnr request.
	private ContactDetails buildContactDetails() {
		// Builds one phone entry of type M1 from the code button and phone field, plus the email
		// when its field is non-empty. Zero indexes get new values that avoid each other: with
		// both zero, the phone gets 1 and the email gets 2; with email 3 and phone 0, the phone
		// gets 4. The new values are stored in the fields, so later builds reuse them.
		ContactDetails contactDetails = new ContactDetails();
		List<PhoneDetail> phoneDetails = new ArrayList<>();

		PhoneDetail phoneDetail = new PhoneDetail();
		phoneDetail.setOverSeasCode(countryCodeButton.getText().toString());
		phoneDetail.setPhoneNo(phoneEditText.getText().toString());
		phoneDetails.add(phoneDetail);

		phoneDetail.setType("M1");
		if (phoneIndex == 0 && emailIndex == 0) {
			phoneIndex++;
		} else {
			if (phoneIndex == 0 && emailIndex > 0) {
				phoneIndex = emailIndex + 1;
			}
		}
		phoneDetail.setIndex(phoneIndex);
		contactDetails.setPhoneDetails(phoneDetails);

		if (!TextUtils.isEmpty(emailEditText.getText().toString())) {
			if (emailIndex == 0 && phoneIndex == 0) {
				emailIndex++;
			} else {
				if (emailIndex == 0 && phoneIndex > 0) {
					emailIndex = phoneIndex + 1;
				}
			}
			contactDetails.setEmailIndex(emailIndex);
			contactDetails.setEmailId(emailEditText.getText().toString());
		}

		return contactDetails;
	}

	// Construct the pax views and add them to the details layout.
	private void addPaxViews() {

		ToastUtils.logDebug(
				"ModifyPax",
				"pos at scren 3--->" + posAtScren3
		);
		// An empty list that replaces the activity's selected seats only when it has none.
		List<SelectedSeat> list = new ArrayList<>();
		paxSeatFlags = new ArrayList<>();

		// Add the adult pax, then the child pax and then the infant pax.
		int pos = 0;
		for (ListPax listPax : pnrSummaryCopy.getRetrievePNRRes().getListPax()) {
			if (listPax.getTravellerCode().equalsIgnoreCase("ADT")) {
				pos++;
				MBEditPax paxView = new MBEditPax(getActivity(), listPax, paxChangeListener, isInternational, null, pos);
				paxView.setLayoutParams(paxLayoutParams);
				paxSeatFlags.add(false);
				detailsLayout.addView(paxView);
				// The traveller id becomes the view's tag only when the current segment lists a
				// preference for this passenger; an untagged view can never be found by the search
				// methods.
				for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
					if (listPaxPreference.getTravellerId().equals(listPax.getTravellerId()))
						paxView.setTag(listPaxPreference.getTravellerId());
				}
				// Only the first adult's form starts expanded.
				if (adultPaxViews.size() == 0) {
					paxView.expandHiddenLayoutIfCollapsed();
				}
				adultPaxViews.add(paxView);
			}
		}

		for (ListPax listPax : pnrSummaryCopy.getRetrievePNRRes().getListPax()) {
			if (listPax.getTravellerCode().equalsIgnoreCase("CHD")) {
				pos++;
				MBEditPax paxView = new MBEditPax(getActivity(), listPax, paxChangeListener, isInternational, null, pos);
				paxView.setLayoutParams(paxLayoutParams);
				paxSeatFlags.add(false);
				for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
					if (listPaxPreference.getTravellerId().equals(listPax.getTravellerId()))
						paxView.setTag(listPaxPreference.getTravellerId());
				}
				detailsLayout.addView(paxView);
				childPaxViews.add(paxView);
			}
		}

		// Infant pax views are a bit special. We assign them a token value
		// so that they can be searched against when building the update request.
		int infant = paxCount + 1;
		// Infant views get the tokens paxCount + 2, paxCount + 3 and so on, in adult list order;
		// buildPaxUpdateList and validateInput rebuild the same sequence to find them.
		for (ListPax pax : pnrSummaryCopy.getRetrievePNRRes().getListPax()) {
			if (pax.getTravellerCode().equalsIgnoreCase("ADT") && pax.getInfant() != null) {
				pos++;
				infant++;
				MBEditPax paxView = new MBEditPax(getActivity(), null, paxChangeListener, isInternational, pax.getInfant(), pos);
				paxView.setLayoutParams(paxLayoutParams);
				paxView.setTag(infant);
				paxSeatFlags.add(false);
				detailsLayout.addView(paxView);
				infantPaxViews.add(paxView);
			}
		}
		if (bookingActivity.getSelectedSeats().getSelectedSeat().size() == 0) {
			bookingActivity.getSelectedSeats().setSelectedSeat(list);
		}
	}

	/**
	 * Collects every problem into one message, shows it in a dialog, and returns true only when
	 * nothing was found. The email must be non-empty and match Patterns.EMAIL_ADDRESS. An empty
	 * phone always fails; with code +91 the number must be exactly 10 characters, and with any
	 * other code any non-empty value passes.
	 */
	private boolean validateInput() {
		StringBuilder contactDetailsList = new StringBuilder();
		StringBuilder paxDetailsList = new StringBuilder();
		String error = "";
		List<String> idList = new ArrayList<>();
		if (TextUtils.isEmpty(emailEditText.getText().toString()) || (!TextUtils.isEmpty(emailEditText.getText().toString())
				&& !Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches())) {
			contactDetailsList.append(getResources().getString(R.string.booking_pax_valid_email) + "\n");
		}
		if (TextUtils.isEmpty(phoneEditText.getText().toString())
				|| (!TextUtils.isEmpty(phoneEditText.getText().toString())
				&& (!countryCodeButton.getText().toString().equalsIgnoreCase("+91")
				|| (phoneEditText.getText().toString().length() >= 10 && phoneEditText.getText().toString().length() <= 10)))) {
			if (phoneEditText.getText().toString().length() < 1) {
				contactDetailsList.append(getResources().getString(R.string.booking_pax_valid_phone_number) + "\n");
			}
		} else {
			contactDetailsList.append(getResources().getString(R.string.booking_pax_valid_phone_number) + "\n");
		}


		// Recomputes the infant tokens the same way as addPaxViews; an infant's view is checked
		// only when its adult has a preference in the current segment.
		int infant = paxCount + 1;
		for (ListPax pax : pnrSummaryCopy.getRetrievePNRRes().getListPax()) {
			if (pax.getTravellerCode().equalsIgnoreCase("ADT")) {
				if (listFlightSegment.get(posAtScren3).getListPaxPreference().size() > 0) {
					for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
						if (listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
							MBEditPax paxView = findAdultPaxView(detailsLayout, listPaxPreference.getTravellerId());
							// A non-empty hint from a view is taken as a name to list in the
							// message; an empty hint adds nothing.
							String id = paxView.getPaxNameHint();
							if (!TextUtils.isEmpty(id)) {
								idList.add(id);
							}
						}
					}

				}
			}
			if (pax.getTravellerCode().equalsIgnoreCase("ADT") && pax.getInfant() != null) {
				infant++;
				if (listFlightSegment.get(posAtScren3).getListPaxPreference().size() > 0) {
					for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
						if (listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {

							MBEditPax paxView = findInfantPaxView(detailsLayout, infant);
							String id = paxView.getInfantNameHint();
							if (!TextUtils.isEmpty(id)) {
								idList.add(id);
							}
						}
					}

				}
			}
			if (pax.getTravellerCode().equalsIgnoreCase("CHD")) {
				if (listFlightSegment.get(posAtScren3).getListPaxPreference().size() > 0) {
					for (ListPaxPreference listPaxPreference : listFlightSegment.get(posAtScren3).getListPaxPreference()) {
						if (listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
							MBEditPax paxView = findChildPaxView(detailsLayout, listPaxPreference.getTravellerId());
							String id = paxView.getPaxNameHint();
							if (!TextUtils.isEmpty(id)) {
								idList.add(id);
							}
						}
					}

				}
			}
		}
		// Names are joined by commas after the prompt; the prompt alone is 55 characters, so the
		// length test passes whenever a name was collected, and the passport note is then
		// appended.
		if (idList.size() > 0) {
			paxDetailsList.append("Please provide all mandatory details(marked with *) for");
			for (int i = 1; i <= idList.size(); i++) {
				paxDetailsList.append(idList.get(i - 1));
				if (i != idList.size()) {
					paxDetailsList.append(",");
				}
			}
			if (paxDetailsList.length() > 43) {
				paxDetailsList.append(". If you do not wish to provide Passport details, kindly use CLEAR to remove filled data, and save changes.");
				contactDetailsList.append(paxDetailsList);
			}

		}

		if (paxSeatFlags != null) {
			paxSeatFlags.contains(false);
		}


		// An empty builder means every check passed.
		if (TextUtils.isEmpty(contactDetailsList)) {
			return true;
		} else {
			error = contactDetailsList.toString();
		}
		showMessageDialog(error);
		return false;
	}

	/**
	 * Passed to each pax view; collapseAll folds the forms of all adult, child and infant views.
	 */
	private ChildSectionListener paxChangeListener = new ChildSectionListener() {
		@Override
		public void collapseAll() {
			for (int i = 0; i < adultPaxViews.size(); i++) {
				adultPaxViews.get(i).collapseHiddenLayoutIfExpanded();
			}
			for (int i = 0; i < childPaxViews.size(); i++) {
				childPaxViews.get(i).collapseHiddenLayoutIfExpanded();
			}
			for (int i = 0; i < infantPaxViews.size(); i++) {
				infantPaxViews.get(i).collapseHiddenLayoutIfExpanded();
			}
		}
	};

	/**
	 * Both handlers first dismiss the progress dialog if it is visible and the activity is
	 * resumed, stop if the fragment no longer has a context, and otherwise set pendingDismiss so
	 * onResume dismisses it later.
	 */
	final ResultListener<UpdatePNRResponse> updatePnrCallback = new ResultListener<UpdatePNRResponse>() {
		@Override
		public void onError(ApiError error) {
			if (progressDialog != null && progressDialog.isVisible()) {
				if (((ManageBookingActivity) getActivity()).resumed) {
					progressDialog.dismiss();
				}
			}
			if (getContext() == null)
				return;

			if (!((ManageBookingActivity) getActivity()).resumed) {
				pendingDismiss = true;
			}


			// Any error reschedules the activity's session timeout.
			bookingActivity.scheduleSessionTimeout();

			// A missing error, a missing message, or code A0001 or A0003 goes to
			// handleSessionError first, and no message is stored when that call returns true;
			// otherwise the message is stored, or the service-unavailable string when it is empty.
			// Any other error stores its message as is.
			if (error == null || error.getMessage() == null
					|| "A0001".equalsIgnoreCase(error.getCode()) || "A0003".equalsIgnoreCase(error.getCode())) {
				if (error == null || error.getCode() == null || !bookingActivity.handleSessionError(error.getCode())) {
					if (error == null || TextUtils.isEmpty(error.getMessage())) {
						pendingMessage = getResources().getString(R.string.manage_booking_service_unavailable);
					} else {
						pendingMessage = error.getMessage();
					}
				}
			} else {
				pendingMessage = error.getMessage();
			}

			// The stored message is shown now if the activity is resumed; otherwise onResume shows
			// it.
			if (pendingMessage != null) {
				if (((ManageBookingActivity) getActivity()).resumed) {
					bookingActivity.showErrorDialog(pendingMessage);
					pendingMessage = null;
				}
			}
		}

		@Override
		public void onResult(UpdatePNRResponse result) {
			if (progressDialog != null && progressDialog.isVisible()) {
				if (((ManageBookingActivity) getActivity()).resumed) {
					progressDialog.dismiss();
				}
			}
			if (getContext() == null)
				return;

			if (!((ManageBookingActivity) getActivity()).resumed) {
				pendingDismiss = true;
			}

			String errors = "";
			// Any server message counts as failure; the messages are joined, each followed by a
			// newline, and shown now or kept for onResume.
			if (result.getUpdatePNRRes().getMessages().size() > 0) {
				for (Message message : result.getUpdatePNRRes().getMessages()) {
					errors += message.getMessage() + "\n";
				}
				if (((ManageBookingActivity) getActivity()).resumed) {
					bookingActivity.showErrorDialog(errors);
				} else {
					pendingMessage = errors;
				}
			} else {
				// No messages means success; the dialog has only an OK button, and pressing it
				// clears the session id, cancels the timers and returns to the booking home.
				alertDialog = AlertDialogFragment.newSingleInstance(
						AlertDialogFragment.DialogType.SINGLE,
						"",
						"Your details are updated successfully",
						"OK"
				);
				alertDialog.setCancelable(false);
				alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
					@Override
					public void onPositiveClick() {
						bookingActivity.setJsessionId(null);
						bookingActivity.cancelTimers();
						bookingActivity.returnToBookingHome();
						alertDialog.dismiss();

					}

					@Override
					public void onNegativeClick() {
					}

					@Override
					public void onNeutralClick() {
					}
				});
				if (((ManageBookingActivity) getActivity()).resumed) {
					alertDialog.show(ModifyPaxFragment.this.getChildFragmentManager(), "Your details are updated successfully" + "");
				} else {
					// Deferred to onResume, which shows alertDialog while pendingSuccess is set.
					pendingSuccess = true;
				}
			}
		}
	};

	/**
	 * Receives the picker's choice; position holds the request id given to
	 * AirportSearchFragment.newInstance, so only the country code request sets the button text and
	 * refreshes the phone length limit.
	 */
	@Override
	public void onItemSelected2(View view2, ResponseItem responseItem, int position) {
		if (position == R.id.btn_mbe_pax_country_code) {
			countryCodeButton.setText(responseItem.getPhoneCtryCd());
			updatePhoneLengthFilter();
		}

	}

	/**
	 * Shows the validation errors in a single-button dialog; nothing is shown once the fragment
	 * has no context.
	 */
	void showMessageDialog(String error) {
		if (getContext() == null)
			return;

		AlertDialogFragment dialog = AlertDialogFragment.newSingleInstance(
				AlertDialogFragment.DialogType.SINGLE,
				"",
				error,
				"close"
		);
		dialog.show(getChildFragmentManager(), "dialog");
	}

}
