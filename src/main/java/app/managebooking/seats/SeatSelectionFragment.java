/*
 * Lets one traveller pick a seat on one flight segment and writes the choice back into the booking
 * state held by ManageBookingActivity. onCreateView pulls the seat map, PNR summary and step index
 * from the activity. It flattens all cabins into one row list and all itineraries into one segment
 * list, then setupViews fills the labels and marks the traveller's current seat "S". MBSeatLayout
 * draws the rows and is given the seat number text view, whose text both buttons read as the newly
 * chosen seat. Continue rewrites occupation codes and the traveller's SelectedSeat, runs the
 * session task and pops the back stack, while Cancel only reverts occupation codes before popping.
 */
package app.managebooking.seats;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.dto.managebooking.models.SelectedSeat;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.seatMap.response.ListColumnIndex;
import com.valvovia.tsal.dto.managebooking.seatMap.response.ListRow;
import com.valvovia.tsal.dto.managebooking.seatMap.response.SeatMapResponse;
import com.valvovia.tsal.dto.managebooking.utils.ListFlightSegment;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.widget.MBSeatLayout;

import app.menu.callbacks.ActionTask;

import java.util.ArrayList;
import java.util.List;

public class SeatSelectionFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_TRAVELLER_ID = "travellerID";

    private SeatMapResponse seatMapResponse;
    private PNRRes pnrResponse;
    private ManageBookingActivity activity;
    private int travellerId;
    private int segmentIndex;
    private ActionTask seatHandler;

    private List<ListRow> rows;
    private List<ListFlightSegment> flightSegments = new ArrayList<ListFlightSegment>();
    private View rootView;
    private LinearLayout seatLayoutContainer;
    private TextView passengerNameText;
    private TextView seatNumberText;
    private TextView headingText;
    private Button continueButton;
    private Button cancelButton;
    private TextView flightNameText;

    private boolean seatsLoaded = false;
    private String pendingSeatNumber = null;

/**
 * Stores the id as an autoboxed Integer under ARG_TRAVELLER_ID; onCreateView casts it back, so a
 * fragment built without these arguments fails there.
 */
public static SeatSelectionFragment newInstance(int id) {
    SeatSelectionFragment fragment = new SeatSelectionFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_TRAVELLER_ID, id);
    fragment.setArguments(args);
    return fragment;
}

@Override
public void onClick(View v) {
    // For every SelectedSeat of this traveller, each seat code is built as row index followed by
    // column index (row 12 and column A give "12A"). That code is compared, ignoring case, with
    // the stored seat and with the seat shown in seatNumberText.
    if (v.getId() == R.id.btnContinue) {
        MBSeatLayout.clearSelection();

        for (SelectedSeat selectedSeat : activity.getSelectedSeats().getSelectedSeat()) {
            if (travellerId == selectedSeat.getTravellerId()) {
                for (ListRow row : rows) {
                    for (ListColumnIndex columnIndex : row.getListColumnIndex()) {
                        String seatCode = row.getRowIndex() + columnIndex.getIndex();

                        if (selectedSeat.getSeatNumber() != null &&
                                !selectedSeat.getSeatNumber().equalsIgnoreCase("")) {

                            if (seatCode.equalsIgnoreCase(selectedSeat.getSeatNumber())) {
                                boolean isCurrentTextMatching =
                                        selectedSeat.getSeatNumber()
                                                .equalsIgnoreCase(
                                                        seatNumberText.getText().toString());

                                // When the shown seat differs from the stored one, the session is
                                // extended before the stored seat's code is decided.
                                if (!isCurrentTextMatching) {
                                    activity.setSessionExtended(true);

                                    // The static messages list is seeded only while empty, with
                                    // every traveller's stored seat number, so entries added
                                    // earlier in the activity are kept.
                                    if (ManageBookingActivity.messages.size() == 0) {
                                        for (int i = 0; i <
                                                activity
                                                        .getSelectedSeats()
                                                        .getSelectedSeat()
                                                        .size(); i++) {
                                            ManageBookingActivity.messages.add(activity
                                                    .getSelectedSeats()
                                                    .getSelectedSeat()
                                                    .get(i)
                                                    .getSeatNumber());
                                        }
                                    }

                                    // Free the previous seat unless it is among the recorded seat numbers
                                    if (!ManageBookingActivity.messages.contains(selectedSeat.getSeatNumber())) {
                                        columnIndex.setSeatOccupation("F");
                                        continue;
                                    }
                                }
                            } else if (seatCode.equalsIgnoreCase(
                                    seatNumberText.getText().toString())) {
                                // A cell matching the newly shown seat extends the session and
                                // falls through to be marked "O".
                                activity.setSessionExtended(true);
                            } else {
                                // Cells matching neither the stored nor the shown seat are skipped
                                // and keep their code.
                                continue;
                            }
                        } else {
                            // With no stored seat (null or empty), only the cell of the shown seat
                            // is changed.
                            if (seatCode.equalsIgnoreCase(seatNumberText.getText().toString())) {
                                activity.setSessionExtended(true);
                            } else {
                                continue;
                            }
                        }

                        // Mark the seat as occupied
                        columnIndex.setSeatOccupation("O");
                    }
                }

                // Update current selection
                selectedSeat.setSeatNumber(seatNumberText.getText().toString());
            }
        }

        // Runs only after each matching SelectedSeat holds the shown seat number; the back stack
        // pop at the end follows it.
        seatHandler.execute();
    } else if (v.getId() == R.id.btnCancel) {
        // Restores the stored seat to "O" and frees the shown seat to "F", leaving the
        // SelectedSeat unchanged. A shown seat equal to the stored one ends as "O" because the
        // first branch is checked first.
        MBSeatLayout.clearSelection();

        for (SelectedSeat selectedSeat : activity.getSelectedSeats().getSelectedSeat()) {
            if (travellerId == selectedSeat.getTravellerId()) {
                for (ListRow row : rows) {
                    for (ListColumnIndex columnIndex : row.getListColumnIndex()) {
                        String seatNumber = row.getRowIndex() + columnIndex.getIndex();

                        if (selectedSeat.getSeatNumber() != null &&
                                !selectedSeat.getSeatNumber().equalsIgnoreCase("")) {

                            if (seatNumber.equalsIgnoreCase(selectedSeat.getSeatNumber())) {
                                columnIndex.setSeatOccupation("O");
                            } else if (seatNumber.equalsIgnoreCase(seatNumberText.getText().toString())) {
                                columnIndex.setSeatOccupation("F");
                            }
                        } else {
                            if (seatNumber.equalsIgnoreCase(seatNumberText.getText().toString())) {
                                columnIndex.setSeatOccupation("F");
                            }
                        }
                    }
                }
            }
        }
    } else {
        // Clicks from any other view return here without popping the back stack.
        return;
    }

    // Reached after either button and closes this fragment.
    getActivity().getSupportFragmentManager().popBackStack();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    travellerId = (Integer) getArguments().getSerializable(ARG_TRAVELLER_ID);

    rootView = inflater.inflate(R.layout.fragment_managepnr_seat_selection, container, false);

    activity = (ManageBookingActivity) getActivity();
    // The activity's session task, run by Continue once the seat data is updated.
    seatHandler = activity.getSessionInfo();

    seatMapResponse = activity.getSeatMap();
    pnrResponse = activity.getPnrSummary();
    // The step is used in setupViews as an index into the flattened segment list.
    segmentIndex = activity.getStep();

    // Segments are flattened across itineraries in order, so the step counts over the whole
    // booking; step 2 with itineraries of 2 and 1 segments picks the only segment of the second
    // itinerary.
    for (ListItinerary itinerary : pnrResponse.getRetrievePNRRes().getListItinerary()) {
        for (ListFlightSegment segment : itinerary.getListFlightSegment()) {
            flightSegments.add(segment);
        }
    }

    // rows holds the same ListRow objects as the seat map response, cabin after cabin, so the rows
    // edited here are those of the activity's seat map.
    rows = new ArrayList<ListRow>();
    rows.clear();

    for (int i = 0; i < seatMapResponse.getSeatMapRes().getListCabin().size(); i++) {
        rows.addAll(seatMapResponse.getSeatMapRes().getListCabin().get(i).getListRow());
    }

    // Must run before MBSeatLayout is built, since it assigns seatNumberText and marks the current
    // seat.
    setupViews();

    MBSeatLayout seatLayout = new MBSeatLayout(getActivity(), rows, seatNumberText);
    seatLayoutContainer.addView(seatLayout);

    // Only cabin class "B" centers the seat layout; others keep the container's default gravity.
    if (seatMapResponse.getSeatMapRes().getCabinClass().equalsIgnoreCase("B")) {
        seatLayoutContainer.setGravity(Gravity.CENTER);
    }

    return rootView;
}

private void setupViews() {
    seatLayoutContainer = (LinearLayout) rootView.findViewById(R.id.llSeatView);
    flightNameText = (TextView) rootView.findViewById(R.id.tvFlightName);
    continueButton = (Button) rootView.findViewById(R.id.btnContinue);
    cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
    seatNumberText = (TextView) rootView.findViewById(R.id.tvPassengerSeatNumber);
    passengerNameText = (TextView) rootView.findViewById(R.id.tvPassengerName);
    headingText = (TextView) rootView.findViewById(R.id.tvHeading);

    continueButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    // Throws if the step is not below the number of segments flattened in onCreateView. Fare
    // families other than the three below leave the heading as the layout defines it.
    String segmentFare = flightSegments.get(segmentIndex).getFareFamily();

    if (segmentFare.equalsIgnoreCase("ECONOMY")) {
        headingText.setText("ECONOMY SEATS");
    } else if (segmentFare.equalsIgnoreCase("PREMIUM")) {
        headingText.setText("PREMIUM ECONOMY SEATS");
    } else if (segmentFare.equalsIgnoreCase("BUSINESS")) {
        headingText.setText("BUSINESS SEATS");
    }

    // Shifts the seat layout 10 pixels to the right.
    seatLayoutContainer.setTranslationX(10);

    // Aircraft types other than 737 and 320, or none, hide the name with INVISIBLE, so it still
    // takes its space.
    if (seatMapResponse.getSeatMapRes().getAircraftType()  != null &&
            seatMapResponse.getSeatMapRes().getAircraftType().equalsIgnoreCase("737")) {
        flightNameText.setText("Boeing 737");
    } else if (seatMapResponse.getSeatMapRes().getAircraftType()  != null &&
            seatMapResponse.getSeatMapRes().getAircraftType().equalsIgnoreCase("320")) {
        flightNameText.setText("Airbus A320");
    } else {
        flightNameText.setVisibility(View.INVISIBLE);
    }

    // Within each cell, any "S" is demoted to "O" before the match check, so the cell of the
    // stored seat ends as "S" even if it was already marked.
    for (SelectedSeat selectedSeat : activity.getSelectedSeats().getSelectedSeat()) {
        if (travellerId == selectedSeat.getTravellerId()) {
            seatNumberText.setText(selectedSeat.getSeatNumber());

            for (ListRow row : rows) {
                for (ListColumnIndex columnIndex : row.getListColumnIndex()) {
                    String seatCode = row.getRowIndex() + columnIndex.getIndex();

                    if (columnIndex.getSeatOccupation().equals("S")) {
                        columnIndex.setSeatOccupation("O");
                    }

                    if (seatCode.equalsIgnoreCase(selectedSeat.getSeatNumber())) {
                        ToastUtils.logWarning("Kalden", "Seat Number --->" + seatCode);
                        ToastUtils.logWarning("Kalden", "Pax preference--->" + selectedSeat.getSeatNumber());

                        columnIndex.setSeatOccupation("S");
                    }
                }
            }
        }
    }

    // Null entries are skipped; if several passengers share the id, the last one's name stays.
    for (ListPax passenger : pnrResponse.getRetrievePNRRes().getListPax()) {
        if (passenger != null && passenger.getTravellerId() == travellerId) {
            passengerNameText.setText(passenger.getFirstName() + " " + passenger.getLastName());
        }
    }
}
}
