/*
 * Shows each retro claim handed to the fragment as one plain text row of a ListView that is built
 * in code, with no layout file.
 */
package dalnozo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.RetroStatusList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's retro claims with their status.
 */
public class RetroStatusFragment extends Fragment {

    /**
     * Starts empty, so the no-argument constructor gives a screen with no rows rather than a null
     * list.
     */
    private List<RetroStatusList> retroStatusList = new ArrayList<>();

    /**
     * The system re-creates fragments with the no-argument constructor, which leaves the list
     * empty.
     */
    @SuppressLint("ValidFragment")
    public RetroStatusFragment(List<RetroStatusList> retroStatusList) {
        // The caller's list is kept as given, not copied; a null here would make onCreateView
        // throw when it loops.
        this.retroStatusList = retroStatusList;
    }

    public RetroStatusFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        List<String> rows = new ArrayList<>();
        for (RetroStatusList item : retroStatusList) {
            // Seven values fill the retro_status_row string in this order: ticket, flight, origin,
            // destination, date, status, remarks.
            rows.add(getString(R.string.retro_status_row, item.getTicketNumber(), item.getFlightNumber(),
                    item.getOrigin(), item.getDestination(), item.getFlightDate(), item.getStatus(), item.getRemarks()));
        }
        // simple_list_item_1 shows each formatted string as a single TextView row.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
