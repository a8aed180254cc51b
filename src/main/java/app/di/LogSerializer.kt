package app.di

import com.belnevio.sse.models.RootModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray

/** The two root logs: the plain check, and the deep one that also looks for hidden su. */
class LogSerializer(
    private val json: Json,
    private val rootDetector: RootDetector,
) : DetectionCheck {

    override fun fields(): List<DataIdentifier<*>> =
        listOf(DataFields.LogFields.rootCheckLogs, DataFields.LogFields.rootDeepCheckLogs)

    override suspend fun fetch(id: DataIdentifier<*>): Any? = when (id) {
        DataFields.LogFields.rootCheckLogs -> serialize(rootDetector.detectRoot(false))
        DataFields.LogFields.rootDeepCheckLogs -> serialize(rootDetector.detectRoot(true))
        else -> null
    }

    private fun serialize(model: RootModel) = JsonArray(listOf(json.encodeToJsonElement(RootModel.serializer(), model)))
}
