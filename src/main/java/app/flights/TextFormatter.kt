/*
 * Renders AdditionalInfoText values to display text using a Context. Arguments are resolved first,
 * with nested texts formatted recursively.
 */
package app.flights

import android.content.Context
import androidx.annotation.StringRes

fun resource(@StringRes resId: Int, vararg args: Any) = ResourceText(resId, *args)

/**
 * Any AdditionalInfoText other than ResourceText and NamedArgs formats to "".
 */
fun AdditionalInfoText.format2(context: Context): CharSequence {
    val result = when (this) {
        is ResourceText -> {
            val formatArgs = resolveArgs(context, *args)
            context.getString(resId).format(*formatArgs)
        }
        is NamedArgs -> name.format(*(resolveArgs(context, *args)))
        else -> ""
    }

    return result
}

private fun resolveArgs(context: Context, vararg args: Any): Array<CharSequence> {
    return args.map {
        when (it) {
            is AdditionalInfoText -> it.format2(context)
            is CharSequence -> it
            is Int -> if (it != 0) context.getString(it) else ""
            else -> ""
        }
    }.toTypedArray()
}
