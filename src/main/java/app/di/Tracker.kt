package app.di

import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants
import com.belnevio.sse.models.MLModel
import com.belnevio.sse.models.MobileRiskModelResponse
import com.belnevio.sse.models.ModelVersion

/**
 * The mobile risk models the server sends, kept by id in the grey box with their local and
 * remote versions.
 */
class Tracker(
    private val serializer: JsonCodec,
    private val storage: EncryptedPrefs
) {
    fun getModelVersions(): Map<Int, ModelVersion> =
        storage.getEncryptedString(ColorBox.COLORBOX_GREY, MODEL_VERSIONS)?.let {
            serializer.fromJson<Map<Int, ModelVersion>>(it, IntegerModelVersionMapToken().type)
        } ?: emptyMap()

    fun updateModels(models: List<MLModel>) {
        val versions = getModelVersions().toMutableMap()
        models.forEach { versions[it.model_id] = ModelVersion(it.model_id, it.model_version, it.model_version) }
        saveVersions(versions)
    }

    fun handleRiskModelResponse(json: String) {
        updateModels(serializer.fromJson<MobileRiskModelResponse.Data>(json, MobileRiskModelResponse.Data::class.java).models)
    }

    /** Records the server's latest version of each model, so an outdated one is requested again. */
    fun handleRiskModelVersionResponse(json: String) {
        val versions = getModelVersions().toMutableMap()
        serializer.fromJson<MobileRiskModelResponse.Data>(json, MobileRiskModelResponse.Data::class.java).models.forEach {
            versions[it.model_id] = ModelVersion(it.model_id, versions[it.model_id]?.version, it.model_version)
        }
        saveVersions(versions)
    }

    /** No model runtime ships with the SDK's build here, so no event gets a score. */
    fun getScoringLog(eventType: MMEConstants.MLEventType): MLScoringLog? = null

    private fun saveVersions(versions: Map<Int, ModelVersion>) {
        storage.putValue(ColorBox.COLORBOX_GREY, MODEL_VERSIONS, serializer.toJson(versions, IntegerModelVersionMapToken().type))
    }

    companion object {
        private const val MODEL_VERSIONS = "mlModelVersions"
    }
}
