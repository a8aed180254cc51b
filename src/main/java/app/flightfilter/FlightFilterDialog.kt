/*
 * Shows a full-width dialog of checkboxes for departure time slots, arrival time slots and stop
 * counts, preset from the filter it is given. Apply reads the checkboxes into a new
 * FlightSearchFilter and sends an analytics event unless that filter is empty or matches the given
 * one. It then passes the filter to the listener and closes. Reset sets the boxes from a default
 * FlightSearchFilter and passes that filter on without closing. Checkbox state moves both ways
 * through the view binding, so the selection readers and syncCheckBoxes work only after
 * onCreateView has assigned it.
 */
package app.flightfilter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valvovia.tsal.R
import com.valvovia.tsal.activitymbe.searchflight.FlightSearchFilter
import com.valvovia.tsal.utils.AnalyticsTracker
import app.binding.SearchFlightFilterBinding
import java.text.MessageFormat

class FlightFilterDialog(
    private val filter: FlightSearchFilter?,
    private val onApplyListener: (FlightSearchFilter) -> Unit
): DialogFragment() {

    // The fragment manager recreates a showing dialog through this constructor; the filter and
    // the listener are not kept, so the recreated dialog closes itself in onCreate.
    constructor() : this(null, {})

    /**
     * Assigned in onCreateView; the selection lambdas and syncCheckBoxes throw if they are used
     * before that.
     */
    private lateinit var binding: SearchFlightFilterBinding
    private val timeSlots = listOf(
        TimeRange(0, 6, R.string.time_zero_to_six),
        TimeRange(6, 12, R.string.time_six_to_twelve),
        TimeRange(12, 18, R.string.time_twelve_to_eighteen),
        TimeRange(18, 24, R.string.time_eighteen_to_twenty_four)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // The width is set once the dialog is shown, so the window spans the screen while its
            // height follows the content.
            setOnShowListener { setWindowFullWidth() }
        }

    private fun Dialog.setWindowFullWidth() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = SearchFlightFilterBinding.inflate(inflater, container, false)
        binding.buttonApplyFilters.setOnClickListener { onApplyClicked(it) }
        binding.imageClose.setOnClickListener { onCancelClicked(it) }
        binding.buttonReset.setOnClickListener { onResetClicked(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Presets the boxes from the given filter; with no filter, every box keeps its layout
        // default.
        filter?.let { syncCheckBoxes(it) }
    }

    private fun onApplyClicked(view: View) {
        val filter = FlightSearchFilter(
            departureTimes = selectedDepartureTimes().toMutableList(),
            arrivalTimes = selectedArrivalTimes().toMutableList(),
            numberOfStops = selectedStops().toMutableList()
        )

        // Tracking is skipped for an empty selection or one equal to the filter the dialog was
        // opened with, but the listener still receives the filter and the dialog still closes in
        // either case.
        if (!filter.hasNoFilters() && !isSameAsCurrent(filter)) {
            trackApplyFilter(filter)
        }

        onApplyListener.invoke(filter)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Each lambda adds one range for each checked box in slot order, so checking 18–24 and then
     * 0–6 yields [0–6, 18–24]. They read the binding, so they are valid only while the view
     * exists.
     */
    private val selectedDepartureTimes: () -> List<TimeRange> = {
        buildList {
            if (binding.checkBoxDepartureTimeZeroToSix.isChecked) add(TimeRange(0, 6, R.string.time_zero_to_six))
            if (binding.checkBoxDepartureTimeSixToTwelve.isChecked) add(TimeRange(6, 12, R.string.time_six_to_twelve))
            if (binding.checkBoxDepartureTimeTwelveToEighteen.isChecked) add(TimeRange(12, 18, R.string.time_twelve_to_eighteen))
            if (binding.checkBoxDepartureTimeEighteenToTwentyFour.isChecked) add(TimeRange(18, 24, R.string.time_eighteen_to_twenty_four))
        }
    }

    private val selectedArrivalTimes: () -> List<TimeRange> = {
        buildList {
            if (binding.checkBoxArrivalTimeZeroToSix.isChecked) add(TimeRange(0, 6, R.string.time_zero_to_six))
            if (binding.checkBoxArrivalTimeSixToTwelve.isChecked) add(TimeRange(6, 12, R.string.time_six_to_twelve))
            if (binding.checkBoxArrivalTimeTwelveToEighteen.isChecked) add(TimeRange(12, 18, R.string.time_twelve_to_eighteen))
            if (binding.checkBoxArrivalTimeEighteenToTwentyFour.isChecked) add(TimeRange(18, 24, R.string.time_eighteen_to_twenty_four))
        }
    }

    /**
     * Stop options follow the same pattern, in the order direct, one stop, then two or more.
     */
    private val selectedStops: () -> List<StopOption> = {
        buildList {
            if (binding.checkBoxDirectStop.isChecked) add(StopOption.DIRECT)
            if (binding.checkBoxOneStop.isChecked) add(StopOption.ONE_STOP)
            if (binding.checkBoxTwoPlusStop.isChecked) add(StopOption.TWO_PLUS_STOPS)
        }
    }

    /**
     * Unlike Apply, Reset leaves the dialog open: the boxes are synced to the default filter and
     * the listener receives that filter at once.
     */
    private fun onResetClicked(view: View) {
        AnalyticsTracker.trackAction("Reset_Clicked")
        val resetFilter = FlightSearchFilter()
        syncCheckBoxes(resetFilter)
        onApplyListener.invoke(resetFilter)
    }

    /**
     * Time slots are matched by start hour alone, so a range starting at 6 checks the 6–12 box
     * whatever its end, and a start of 3 checks no box.
     */
    private fun syncCheckBoxes(filter: FlightSearchFilter) {
        binding.checkBoxDepartureTimeZeroToSix.isChecked = filter.departureTimes.any { it.start == 0 }
        binding.checkBoxDepartureTimeSixToTwelve.isChecked = filter.departureTimes.any { it.start == 6 }
        binding.checkBoxDepartureTimeTwelveToEighteen.isChecked = filter.departureTimes.any { it.start == 12 }
        binding.checkBoxDepartureTimeEighteenToTwentyFour.isChecked = filter.departureTimes.any { it.start == 18 }

        binding.checkBoxArrivalTimeZeroToSix.isChecked = filter.arrivalTimes.any { it.start == 0 }
        binding.checkBoxArrivalTimeSixToTwelve.isChecked = filter.arrivalTimes.any { it.start == 6 }
        binding.checkBoxArrivalTimeTwelveToEighteen.isChecked = filter.arrivalTimes.any { it.start == 12 }
        binding.checkBoxArrivalTimeEighteenToTwentyFour.isChecked = filter.arrivalTimes.any { it.start == 18 }

        binding.checkBoxDirectStop.isChecked = filter.numberOfStops.any { it == StopOption.DIRECT }
        binding.checkBoxOneStop.isChecked = filter.numberOfStops.any { it == StopOption.ONE_STOP }
        binding.checkBoxTwoPlusStop.isChecked = filter.numberOfStops.any { it == StopOption.TWO_PLUS_STOPS }
    }

    // Each group is compared by size and contents, ignoring order.
    private fun isSameAsCurrent(filter: FlightSearchFilter): Boolean {
        // With no starting filter, the new one counts as changed and is tracked. Times are
        // compared by start hour and stops by stopCount.
        val current = this.filter ?: return false
        val currentDepartures = current.departureTimes.map { it.start }
        val newDepartures = filter.departureTimes.map { it.start }
        val currentArrivals = current.arrivalTimes.map { it.start }
        val newArrivals = filter.arrivalTimes.map { it.start }
        val currentStops = current.numberOfStops.map { it.stopCount }
        val newStops = filter.numberOfStops.map { it.stopCount }
        return currentDepartures.size == newDepartures.size && currentDepartures.containsAll(newDepartures)
                && currentArrivals.size == newArrivals.size && currentArrivals.containsAll(newArrivals)
                && currentStops.size == newStops.size && currentStops.containsAll(newStops)
    }

    private fun trackApplyFilter(filter: FlightSearchFilter) {
        // Builds one entry per selected option, joined with "||". For example, two departure slots
        // and one stop option give "a||b||c". Stop entries come from the get_no_of_stops pattern,
        // with the stop count substituted by MessageFormat.
        val departureFilters = filter.departureTimes.map { "Departure Time - ${getString(it.labelRes)}" }
        val arrivalFilters   = filter.arrivalTimes.map { "Arrival Time - ${getString(it.labelRes)}" }
        val stopsFilter      = filter.numberOfStops.map {
            MessageFormat.format(getString(R.string.get_no_of_stops), it.stopCount)
        }
        AnalyticsTracker.trackActionWithKeyValue(
            "my.newapp.page.ApplyFilterclicks",
            (departureFilters + arrivalFilters + stopsFilter).joinToString("||"),
            "Apply_Filter _Clicked"
        )
    }
}
