/*
 * Builds a dialog that lists flight segments and, for SAME_FLIGHT, each segment's intermediate
 * stops, under a heading with direction, route and duration. Both factories end in
 * createDifferentFlight, which packs everything into the arguments. onCreateView reads the
 * arguments back and builds a single block of text. The close button dismisses the dialog.
 */
package com.valvovia.tsal.activitymbe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListStop;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.SafeDialogFragment;

/**
 * The stops of one result row: the stops of a single flight (SAME_FLIGHT) or the connecting
 * flights of the journey (DIFFERENT_FLIGHT), with the total duration.
 */
public class StopDetailsDialogFragment extends SafeDialogFragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_SEGMENTS = "segments";
    private static final String ARG_ORIGIN = "origin";
    private static final String ARG_DESTINATION = "destination";
    private static final String ARG_DURATION = "duration";
    private static final String ARG_ONWARD = "onward";

    public enum StopDetailsType {
        SAME_FLIGHT, DIFFERENT_FLIGHT
    }

    /**
     * Wraps the one segment in a list and takes origin and destination from it. The type is passed
     * through as given, so passing DIFFERENT_FLIGHT here hides that segment's stops.
     */
    public static StopDetailsDialogFragment createSameFlight(StopDetailsType type, ListFlightSegment segment, String duration, boolean onward) {
        List<ListFlightSegment> segments = new ArrayList<>();
        segments.add(segment);
        return createDifferentFlight(type, segments, segment.getOriginLocationCode(), segment.getDestinationLocationCode(), duration, onward);
    }

    public static StopDetailsDialogFragment createDifferentFlight(StopDetailsType type, List<ListFlightSegment> segments, String origin, String destination, String duration, boolean onward) {
        StopDetailsDialogFragment fragment = new StopDetailsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TYPE, type);
        // Copies into an ArrayList, which is Serializable. The bundle then holds its own list, so
        // later changes to the caller's list do not reach the dialog.
        bundle.putSerializable(ARG_SEGMENTS, new ArrayList<>(segments));
        bundle.putString(ARG_ORIGIN, origin);
        bundle.putString(ARG_DESTINATION, destination);
        bundle.putString(ARG_DURATION, duration);
        bundle.putBoolean(ARG_ONWARD, onward);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stop_details, container, false);
        Bundle args = getArguments();
        // Unchecked cast that relies on the factories having stored an ArrayList of segments. The
        // heading reads, for example, onward true with DEL, BOM and "2h 10m" giving "Onward: DEL -
        // BOM  2h 10m".
        List<ListFlightSegment> segments = (List<ListFlightSegment>) args.getSerializable(ARG_SEGMENTS);

        ((TextView) view.findViewById(R.id.stop_details_heading)).setText((args.getBoolean(ARG_ONWARD) ? "Onward: " : "Return: ")
                + args.getString(ARG_ORIGIN) + " - " + args.getString(ARG_DESTINATION) + "  " + args.getString(ARG_DURATION));

        // Each segment adds one line, and each of its stops adds another. The final trim removes
        // the trailing newline.
        StringBuilder details = new StringBuilder();
        for (ListFlightSegment segment : segments) {
            // A segment with flight 815 from DEL at 10:00 to BOM at 12:10 yields "UK 815  DEL
            // 10:00 - BOM 12:10".
            details.append("UK ").append(segment.getFlightNo()).append("  ")
                    .append(segment.getOriginLocationCode()).append(" ").append(segment.getDepartureDateTime())
                    .append(" - ").append(segment.getDestinationLocationCode()).append(" ").append(segment.getArrivalDateTime()).append("\n");
            // Stops are listed only for SAME_FLIGHT and only when the segment has a stop list. The
            // identity comparison works because enum deserialization returns the same constant.
            if (args.getSerializable(ARG_TYPE) == StopDetailsType.SAME_FLIGHT && segment.getListStop() != null) {
                for (ListStop stop : segment.getListStop()) {
                    details.append("Stop: ").append(stop.getCityName()).append(" (").append(stop.getCityCode()).append(") ")
                            .append(stop.getArrivalDateTime()).append(" - ").append(stop.getDepartureDateTime()).append("\n");
                }
            }
        }
        ((TextView) view.findViewById(R.id.stop_details_text)).setText(details.toString().trim());
        view.findViewById(R.id.stop_details_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
