/*
 * Collects real screen metrics and rotation for each display, as the value of the displayInfo data
 * field.
 */
package app.di

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.getSystemService

class DisplayInfoCollector(
    private val appContext: Context,
) : AbstractSoleIdSource<List<DisplayInfo>>(DataFields.displayInfo) {

    override suspend fun fetch(): List<DisplayInfo> {
        val displays = try {
            // If DisplayManager is missing or throws, only the WindowManager's default display is
            // reported, and an IllegalStateException follows only when WindowManager is missing
            // too.
            appContext.getSystemService<DisplayManager>()!!.displays.toList()
        } catch (e: Exception) {
            val wm = appContext.getSystemService<WindowManager>()
                ?: throw IllegalStateException("WindowManager unavailable")
            listOf(wm.defaultDisplay)
        }
        val list = displays.map { display ->
            val metrics = DisplayMetrics()
            // getRealMetrics fills in the full display size without subtracting system decoration
            // areas.
            display.getRealMetrics(metrics)
            DisplayInfo(metrics, display.rotation)
        }
        return list
    }
}
