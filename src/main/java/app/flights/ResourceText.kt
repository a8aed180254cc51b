/*
 * Carries a string resource id and format arguments, resolved later by format2.
 */
package app.flights

import androidx.annotation.StringRes

class ResourceText(@StringRes val resId: Int, vararg val args: Any) : AdditionalInfoText()
