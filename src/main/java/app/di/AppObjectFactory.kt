/*
 * Builds the application objects the SDK sends, with one factory method per request kind. Each
 * method wraps its arguments in a payload type tagged with a fixed type string. The factory keeps
 * no mutable state, so its methods can be called in any order.
 */
package app.di

import com.belnevio.MLScoringLog
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.AndroidMessageDigest
import com.belnevio.sse.models.AndroidMessageDigestContainer
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.NameValuePair
import com.belnevio.sse.models.RiskModelRequestPayload
import com.belnevio.sse.models.appobjectdata.CustomLogAppObjData
import com.belnevio.sse.models.appobjectdata.DeltaAppObjData
import com.belnevio.sse.models.appobjectdata.GdisAppObjData
import com.belnevio.sse.models.appobjectdata.RegistrationAppObjData
import com.belnevio.sse.models.appobjectdata.SigFileAppObjData
import com.belnevio.sse.models.appobjects.AFATokenApplicationObject
import com.belnevio.sse.models.appobjects.AmdApplicationObject
import com.belnevio.sse.models.appobjects.ApplicationObject
import com.belnevio.sse.models.appobjects.CustomApplicationObject
import com.belnevio.sse.models.appobjects.GdisApplicationObject
import com.belnevio.sse.models.appobjects.LogsApplicationObject

internal class AppObjectFactory {
    /**
     * Reported as sdkVersion in registration requests only; createLogs takes its version string
     * from the caller instead.
     */
    private val version = "Android-MME-ST-2023.10.1".replace("-SNAPSHOT", "")

    /**
     * The same encoded public key fills both the signing and the encryption key fields. Entries of
     * pids whose value is null are dropped before conversion, so {a=1, b=null} yields the single
     * pair a=1, and an all-null map yields an empty array. Broadcast support is always reported as
     * false, and a signature list is always requested.
     */
    fun createRegistration(
        pubKeyEncoded: String,
        accountGuid: String,
        clientId: String?,
        pids: Map<String, String?>,
    ): IApplicationObject = ApplicationObject(
        "registration_request",
        RegistrationAppObjData(
            publicSigningKey = pubKeyEncoded,
            publicEncryptionKey = pubKeyEncoded,
            accountGUID = accountGuid,
            broadcastSupported = false,
            supportsRegResponse = true,
            sdkVersion = version,
            iaId3 = clientId,
            requireSiglist = true,
            pid = pids.filter { it.value != null }.map { NameValuePair(it.key, it.value) }
                .toTypedArray()
        )
    )

    /**
     * Maps the arguments by name onto the log object: inmUid becomes the transaction id,
     * persistentId the iaId3 field, epoch the collection time and logLevel the risk results. Both
     * ids and logLevel may be null.
     */
    fun createLogs(
        sdkVersion: String,
        data: Map<String, List<*>>,
        inmUid: String?,
        persistentId: String?,
        checkedAt: String,
        epoch: Float,
        logLevel: MLScoringLog?,
    ): IApplicationObject = LogsApplicationObject(
        data = data,
        transactionId = inmUid,
        checkedAt = checkedAt,
        sdkVersion = sdkVersion,
        iaId3 = persistentId,
        logCollectionTime = epoch,
        mobileRiskResults = logLevel
    )

    /**
     * Puts one digest entry, holding the algorithm, the hash and the digest list, inside a
     * single-element list in the container.
     */
    fun createDigestRequest(
        signAlg: String?,
        sha256: String?,
        digests: List<String>
    ): IApplicationObject = AmdApplicationObject(
        "android_message_digest",
        AndroidMessageDigestContainer(
            listOf(AndroidMessageDigest(signAlg, sha256, digests))
        )
    )

    /**
     * Asks for a signature file of the given type; currentVersion may be null.
     */
    fun createSigFileRequest(type: String, currentVersion: String?): IApplicationObject =
        ApplicationObject(
            "request",
            SigFileAppObjData(type, currentVersion)
        )

    /**
     * The default timestamp is evaluated on every call that omits it, so the event carries the
     * time it was built here.
     */
    fun createCustomEvent(
        customVars: Map<String, String>,
        timestamp: String = MMEUtilities.getFormattedDateTime(System.currentTimeMillis())
    ): IApplicationObject =
        CustomApplicationObject(
            "custom_event",
            CustomLogAppObjData(
                occurredAt = timestamp,
                vars = customVars
            )
        )

    /**
     * Sends the model ids unchanged under the fixed key "model".
     */
    fun createRiskModelRequest(models: List<Int>): IApplicationObject = ApplicationObject(
        "mobile_risk_model_request",
        RiskModelRequestPayload("model", models)
    )

    fun createGdis(data: String?): IApplicationObject = GdisApplicationObject("gdis", GdisAppObjData(data))

    /**
     * Asks for changes of the given type starting from fromVersion; deviceId may be null.
     */
    fun createDeltaRequest(type: String, fromVersion: String, deviceId: String?): IApplicationObject =
        ApplicationObject(
            "request_delta",
            DeltaAppObjData(type, fromVersion, deviceId)
        )

    fun createAfaToken(afaToken: String): IApplicationObject = AFATokenApplicationObject.create(afaToken)

    /**
     * Carries only the type tag, with no payload data.
     */
    fun createUnregister(): IApplicationObject = ApplicationObject("unregister")
}
