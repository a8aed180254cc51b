/*
 * Turns one accelerometer snapshot into a JSON array under the accelerometer log field set up by
 * the base class. fetch only delegates to buildPayload, which asks the registry for this single
 * snapshot field and reads it as an AccelerometerModel.
 */
package app.di

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

class AccelerationInfoCollector(private val dataManager: DataProviderRegistry) :
    AbstractSoleIdSource<JsonArray>(DataFields.LogFields.accelerometerLogs) {


    private suspend fun buildPayload(): JsonArray {
        val data = dataManager.fetchData(listOf(DataFields.accelerometerSnapshot))

        val data1Details: AccelerometerModel =
            data.require(DataFields.accelerometerSnapshot)

        // The result always holds exactly one object, built from the two snapshot values only.
        return buildJsonArray {
            addJsonObject {
                put("total_acceleration", data1Details.totalAcceleration)
                put("is_moving", data1Details.isMoving)
            }
        }
    }

    override suspend fun fetch(): JsonArray {
        return buildPayload()
    }
}
