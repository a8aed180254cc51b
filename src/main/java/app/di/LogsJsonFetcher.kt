/*
 * Builds the screen log by asking the DataProviderRegistry for the display info datum and writing
 * one JSON object per display with its size, density, rotation and orientation. It therefore
 * depends on whichever provider answers displayInfo in that registry.
 */
package app.di

import android.content.Context
import android.content.res.Configuration
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

/** The screen log: one entry per display, from the display info datum. */
class LogsJsonFetcher(
    private val context: Context,
    private val dataManager: DataProviderRegistry,
) : AbstractSoleIdSource<JsonArray>(DataFields.LogFields.screenLogs) {

    override suspend fun fetch(): JsonArray {
        val displays = dataManager.fetchData(listOf(DataFields.displayInfo)).require(DataFields.displayInfo)
        // Read once from the app's configuration, so every display entry gets the same
        // orientation.
        val orientation = context.resources.configuration.orientation
        return buildJsonArray {
            displays.forEach { display ->
                addJsonObject {
                    put("width_pixels", display.metrics.widthPixels)
                    put("height_pixels", display.metrics.heightPixels)
                    put("density_dpi", display.metrics.densityDpi)
                    put("xdpi", display.metrics.xdpi)
                    put("ydpi", display.metrics.ydpi)
                    put("rotation", display.rotation)
                    // Any value other than landscape, including undefined, is written as portrait.
                    put("orientation", if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait")
                }
            }
        }
    }
}
