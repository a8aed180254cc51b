/*
 * Extension helpers for null defaults, styled text, grouped number formatting and Gson parsing
 * into generic collections. Each append helper copies the receiver into a SpannableStringBuilder,
 * spans only the receiver's characters, then appends appendValues after the span's exclusive end,
 * so the style never reaches the appended text.
 */
package com.valvovia.tsal.kotlin.extensions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat

fun Double?.doubleOrZero(): Double = (this ?: 0).toDouble()

fun Int?.intOrZero(): Int = (this ?: 0)

fun String.appendBold(vararg appendValues: CharSequence): CharSequence {
    // An empty receiver returns "" and drops any appendValues.
    if (this.isEmpty()) return ""
    val finalValue = SpannableStringBuilder()
    val iconSpan = StyleSpan(Typeface.BOLD)
    val start = finalValue.length
    finalValue.append(this)
    finalValue.setSpan(iconSpan, start, finalValue.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    finalValue.append(*appendValues)
    return finalValue
}

fun String.appendRelativeSize(proportion: Float, vararg appendValues: CharSequence): CharSequence {
    // isBlank also rejects whitespace-only receivers; proportion 1.5f draws the receiver at 150%
    // of the surrounding size.
    if (this.isBlank()) return ""
    val finalValue = SpannableStringBuilder()
    val iconSpan = RelativeSizeSpan(proportion)
    val start = finalValue.length
    finalValue.append(this)
    finalValue.setSpan(iconSpan, start, finalValue.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    finalValue.append(*appendValues)
    return finalValue
}

fun CharSequence.appendTypeface( fontFamily: String, vararg appendValues: CharSequence): CharSequence {
    if (this.isBlank()) return ""
    val finalValue = SpannableStringBuilder(this)
    finalValue.setSpan(TypefaceSpan(fontFamily), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    finalValue.append(*appendValues)
    return finalValue
}

/**
 * No guard here: an empty receiver yields just the appended values.
 */
fun String.appendStrikethrough(vararg appendValues: CharSequence): SpannableStringBuilder {
    val finalValue = SpannableStringBuilder()
    val iconSpan = StrikethroughSpan()
    val start = finalValue.length
    finalValue.append(this)
    finalValue.setSpan(iconSpan, start, finalValue.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    finalValue.append(*appendValues)
    return finalValue
}

fun Double.formatNumber(): String {
    // Grouping size comes from the last separator, so 1234567.0 gives 1,234,567 in the default
    // locale; rounding is half-even to whole numbers, so 2.5 gives 2.
    return DecimalFormat("##,##,##0").format(this)
}

inline fun <reified T> String.fromJsonList(c: Class<T>): ArrayList<T> {
    // getParameterized builds ArrayList<c> at runtime, so Gson creates elements of class c instead
    // of generic maps.
    val listType = TypeToken.getParameterized(ArrayList::class.java, c).type
    return Gson().fromJson<ArrayList<T>>(this, listType)
}

inline fun <reified T, reified V> String.fromJsonMap(): HashMap<T, V> {
    // Because the function is inline with reified T and V, this anonymous TypeToken captures the
    // concrete key and value types of each call site.
    val mapType = object : TypeToken<HashMap<T, V>>() {}.type
    return Gson().fromJson<HashMap<T, V>>(this, mapType)
}
