package app.fares

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

/**
 * The content of one fare option row, as FlightPriceSummaryBindingImpl binds it.
 */
class FareOptionModel(
    val labelOne: CharSequence?,
    val labelTwo: CharSequence?,
    val labelThree: CharSequence?,
    val labelFour: CharSequence?,
    val labelFive: CharSequence?,
    val labelSix: CharSequence?,
    val labelSeven: CharSequence?,
    val labelEight: CharSequence?,
    val labelNine: CharSequence?,
    val labelTen: CharSequence?,
    val labelEleven: CharSequence?,
    val labelTwelve: CharSequence?,
    val isSelected: Boolean,
    val clickListener: View.OnClickListener?,
    val checkedState: ObservableBoolean?,
    val backgroundRes: ObservableInt?
)
