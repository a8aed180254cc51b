/*
 * Context and String helpers for small UI tasks. showListPopup opens a modal list popup anchored
 * to a view and labels each row with the item's toString through an ArrayAdapter. underlineText
 * returns the whole string wrapped in an underline span.
 */
package app.flightfilter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow

fun <T> Context.showListPopup(
    anchorView: View,
    items: List<T>,
    listener: (selectedItem: T) -> Unit
): ListPopupWindow {
    val popupWindow = ListPopupWindow(this)
    val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items)
    popupWindow.apply {
        setAnchorView(anchorView)
        setModal(true)
        setAdapter(adapter)
        // The popup closes first, and then the listener gets the item at the clicked position.
        setOnItemClickListener { _, _, position, _ ->
            popupWindow.dismiss()
            listener.invoke(items[position])
        }
    }
    popupWindow.show()
    return popupWindow
}

fun String.underlineText(): SpannableStringBuilder {
    val builder = SpannableStringBuilder("")
    val span = UnderlineSpan()
    val start = builder.length
    builder.append(this)
    builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return builder
}
