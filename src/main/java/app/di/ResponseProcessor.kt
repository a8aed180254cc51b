/*
 * Encrypts and signs outgoing application objects into a JSON payload, and decrypts and verifies
 * the server's response payloads. buildPayload serializes the objects with metadata, may gzip
 * them, encrypts them under a fresh AES key and wraps that key with the server's encryption public
 * key. It then signs a digest of the metadata header. parseResponse reverses this: it unwraps the
 * key with the device private key, decrypts with AES-GCM and gunzips if needed. It then checks the
 * header digest, the signature, replay data and the body digest before deserializing a Response.
 * Both methods need init params from stateStorage. A "gzipSupport" flag written by parseResponse
 * decides whether the next buildPayload compresses.
 */
package app.di

import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidResponseException
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.AntiReplay
import com.belnevio.sse.models.HeaderData
import com.belnevio.sse.models.HeaderDataAntiReplay
import com.belnevio.sse.models.HeaderDataCrypto
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.Metadata
import com.belnevio.sse.models.OpaqueObject
import com.belnevio.sse.models.Payload
import com.belnevio.sse.models.PayloadHeader
import com.belnevio.sse.models.PayloadIntegrity
import com.belnevio.sse.models.Response
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no mutable fields; the replay list and gzip flag it relies on live in the injected
 * encrypted storage.
 */
internal class ResponseProcessor(
    private val crypto: CryptoStore,
    private val dataManager: DataProviderRegistry,
    private val metadataService: MetadataCollector,
    private val remoteConfigRepo: ServerConfig,
    private val serializer: JsonCodec,
    private val storage: EncryptedPrefs,
    private val stateStorage: ConfigStore
) {

    // Random alphanumeric nonce used in the anti-replay message ID
    private fun getDeviceToken(): String {
        val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random = SecureRandom()
        val randomBytes = ByteArray(16)
        random.nextBytes(randomBytes)
        // Each of the 16 random bytes is ANDed with allowedChars.size - 1 (61), which always
        // yields an index from 0 to 61, and the characters are joined into a 16-character string.
        return randomBytes.map { allowedChars[it.toInt() and (allowedChars.size - 1)] }
            .joinToString("")
    }

    /**
     * Expects a message ID of the form "version.nonce", such as "0.Ab3...", and throws on a
     * negative version, an expired time or a nonce already in the stored list.
     */
    private fun checkAntiReplay(replay: HeaderDataAntiReplay) {
        val replaySplit = replay.messageId.split(".")
        if (replaySplit[0].toInt() < 0) {
            throw InvalidResponseException("Replay detection message version outdated")
        }
        // The threshold is compared with a millisecond difference, so the default 43200000 is 12
        // hours.
        val midLifeS = remoteConfigRepo.replayDetectionThreshold ?: 43200000L
        val messageTS = MMEUtilities.getEpochFromDateTime(replay.time)
        if (System.currentTimeMillis() - messageTS >= midLifeS) {
            throw InvalidResponseException("Replay detection message expired")
        }
        val type = AntiReplayQueueToken().type
        val replayList = storage.getEncryptedString(
            ColorBox.COLORBOX_BLACK,
            "replayDetectionList"
        )?.let {
            serializer.fromJson<ArrayDeque<AntiReplay>>(it, type)
        } ?: emptyList()

        // Only the nonce after the first dot is stored and compared, so "0.x" and "1.x" count as
        // the same ID.
        val mid = replaySplit[1]
        if (replayList.any { it.messageId == mid }) {
            throw InvalidResponseException("Replay detection duplicate message ID")
        }
        // Expired entries at the head of the list are dropped before the new one is stored
        val replayListNew = replayList.dropWhile {
            // dropWhile stops at the first entry that has not expired, so expired entries after it
            // stay in the list.
            System.currentTimeMillis() - it.messageTs >= midLifeS
        }.toMutableList().apply { add(AntiReplay(mid, messageTS)) }

        val save = serializer.toJson(replayListNew)
        storage.putValue(
            ColorBox.COLORBOX_BLACK,
            "replayDetectionList",
            save
        )
    }

    /**
     * Checks run in a fixed order: header digest, signature, replay, body digest. Because of this
     * order, a response that fails the body digest has already had its nonce recorded.
     */
    private fun validateResponse(
        signingPubKey: ByteArray,
        body: ByteArray,
        metadata: HeaderData,
        payload: Payload
    ) {
        // The signature covers the UTF-8 bytes of the Base64 digest string, matching what
        // buildPayload passes to signData.
        val pdigest = payload.header.digest.toByteArray()
        val isig = StringCodec.decodeBase64(payload.integrity.signature)

        // Recomputes the digest from the decoded header JSON and compares Base64 strings, so any
        // change to header.data is caught here.
        val headerDigest = Base64Codec.encode(Base64Codec.digest(StringCodec.decodeBase64(payload.header.data)))
        if (payload.header.digest != headerDigest) {
            throw InvalidResponseException("Failed to validate response header digest")
        }

        val sigValid = crypto.verifyPssSignature(signingPubKey, pdigest, isig)
        if (!sigValid) {
            throw InvalidResponseException("Failed to validate response payload signature")
        }

        // Only a signed response reaches the replay list.
        val isReplayDetectionEnabled = remoteConfigRepo.replayDetectionStatus ?: true
        if (isReplayDetectionEnabled) {
            checkAntiReplay(metadata.headerDataAntiReplay)
        }
        // body is the decrypted and, when needed, decompressed plaintext, which matches
        // buildPayload computing bodyMd before compression.
        val metaDigest = Base64Codec.encode(Base64Codec.digest(body))

        if (metadata.headerDataCrypto.bodyMd != metaDigest) {
            throw InvalidResponseException("Failed to validate response digest")
        }
    }

    /**
     * Any failure is rethrown as InMobileFailedException, and the original exception is not
     * attached.
     */
    private fun compressPayload(body: ByteArray): ByteArray {
        val data: ByteArray

        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // The stream must be closed by use before toByteArray so that the gzip trailer is
            // written; reading earlier would give truncated output.
            GZIPOutputStream(byteArrayOutputStream).use { gzipOut ->
                gzipOut.write(body, 0, body.size)
            }

            data = byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            throw InMobileFailedException("Failed to compress payload")
        }
        return data
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, so output of any length is gathered in
     * memory.
     */
    private fun decompressPayload(compressedData: ByteArray): ByteArray {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            GZIPInputStream(ByteArrayInputStream(compressedData)).use { gzipInput ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (gzipInput.read(buffer).also { bytesRead = it } != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead)
                }
            }
            return byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            throw InMobileFailedException("Failed to decompress payload")
        }
    }

    /**
     * Throws InMobileFailedException if the device has no init params. Other non-InMobileException
     * failures inside the try are wrapped as InvalidResponseException.
     */
    fun parseResponse(opaqueObject: ByteArray): Response {
        val decodedBody = stateStorage.getInitParams()
            ?: throw InMobileFailedException("The device is not initialized")

        val bodyStr = opaqueObject.decodeToString()
        // A cheap check before parsing; it runs outside the try, so its exception is thrown as is.
        if (!bodyStr.contains("encryptedBody")) {
            throw InvalidResponseException("Invalid response from the server - $bodyStr")
        }

        return try {

            val payload = this.serializer.fromJson<Payload>(bodyStr, Payload::class.java)

            val metadataBytes = StringCodec.decodeBase64(payload.header.data)
            val metadata = this.serializer.fromJson<HeaderData>(
                metadataBytes.decodeToString(),
                HeaderData::class.java
            )

            // Without the wrapped key the body cannot be decrypted, so the method stops here
            // rather than fail later in decryption.
            if (metadata.headerDataCrypto.wrappedSymEnckey == null)
                throw InvalidResponseException("Failed to validate response payload due to missing keys")
            val symEncKeyEncrypted = StringCodec.decodeBase64(metadata.headerDataCrypto.wrappedSymEnckey)
            // The AES key was wrapped with this device's public key by the server, so only the
            // matching private key can unwrap it.
            val symEncKeyRaw = crypto.decryptWithPrivateKey(symEncKeyEncrypted)
            val symEncKey = SecretKeySpec(symEncKeyRaw, 0, symEncKeyRaw.size, "AES")

            var decryptedData = crypto.decryptAesGcm(
                symEncKey,
                StringCodec.decodeBase64(metadata.headerDataCrypto.iv),
                StringCodec.decodeBase64(payload.encryptedBody)
            )

            // Decompression happens before validation because the body digest covers the
            // uncompressed bytes.
            val isGzipEnabled = payload.header.gzip
            if (isGzipEnabled) {
                decryptedData = decompressPayload(decryptedData)
            }

            // Stores the server's choice before validation; buildPayload reads this value to
            // decide whether to compress.
            storage.putValue(ColorBox.COLORBOX_GREY, "gzipSupport", isGzipEnabled.toString())

            val signingPubKey = StringCodec.decodeBase64(decodedBody.serverKeys.signingPubKey)
            validateResponse(signingPubKey, decryptedData, metadata, payload)

            val decryptedDataDecoded = decryptedData.decodeToString()
            this.serializer.fromJson<Response>(decryptedDataDecoded, Response::class.java)
        } catch (e: Exception) {
            // Keeps the type of the SDK's own exceptions and turns any other failure into
            // InvalidResponseException with its message.
            when (e) {
                is InMobileException -> throw e
                else -> throw InvalidResponseException("An unexpected error has occurred: ${e.message ?: e.toString()}")
            }
        }
    }

    /**
     * The async blocks run inside coroutineScope, so a failure in any one cancels the whole build
     * and propagates to the caller.
     */
    suspend fun buildPayload(
        data: List<IApplicationObject>,
        metadataOverride: Metadata? = null
    ): ByteArray =
        coroutineScope {
            val config = stateStorage.getInitParams()
                ?: throw InMobileFailedException("The device is not initialized")
            val metadata = metadataOverride ?: metadataService.buildMetadata()
            val elements = OpaqueObject(
                objs = data,
                metadata = metadata
            )
            val dataJson = serializer.toJson(elements)
            val dataRawDigest = dataJson.encodeToByteArray()
            // The body digest is taken over the uncompressed JSON bytes, the same bytes
            // validateResponse hashes on the receiving side.
            val contentMdDeferred = async { Base64Codec.encode(Base64Codec.digest(dataRawDigest)) }

            // Kotlin's String?.toBoolean returns true only for "true", ignoring case, so a missing
            // flag means no compression.
            val supportsGzip = storage.getEncryptedString(
                ColorBox.COLORBOX_GREY,
                "gzipSupport"
            ).toBoolean()
            val payload: ByteArray = if (supportsGzip) compressPayload(dataRawDigest) else dataRawDigest

            val encrypted = crypto.encryptWithNewKey(payload)

            val contentIvDeferred = async { Base64Codec.encode(encrypted.iv) }
            val contentDeferred = async { Base64Codec.encode(encrypted.encryptedData) }
            val aesKey = encrypted.aesKey
            val sigPubKeyDigestDeferred = async {
                // Sends a digest of the server signing key, not the key itself, in peerEncPubkey.
                Base64Codec.format(Base64Codec.digest(StringCodec.decodeBase64(config.serverKeys.signingPubKey)))
            }
            val wrappedSymEnckeyDeferred =
                async {
                    Base64Codec.encode(crypto.encryptWithPublicKey(StringCodec.decodeBase64(config.serverKeys.encryptionPubKey), aesKey.encoded))
                }

            // The "0." prefix gives version 0, which passes the non-negative version check in
            // checkAntiReplay.
            val replayNuance = getDeviceToken()
            val replay = HeaderDataAntiReplay(
                "0.$replayNuance",
                MMEUtilities.getFormattedDateTime(System.currentTimeMillis())
            )

            val asymEnckey = Base64Codec.encode(crypto.publicKey.encoded)
            val metadataHeader = HeaderData(
                replay,
                HeaderDataCrypto(
                    peerEncPubkey = arrayOf(sigPubKeyDigestDeferred.await()),
                    signingPubkey = asymEnckey,
                    wrappedSymEnckey = wrappedSymEnckeyDeferred.await(),
                    iv = contentIvDeferred.await(),
                    bodyMd = contentMdDeferred.await(),
                )
            )

            val dataHeaderRaw = serializer.toJson(metadataHeader)
            val dataHeaderDigestRaw = dataHeaderRaw.encodeToByteArray()
            // The header is sent as the Base64 of its JSON, while the digest below is taken over
            // the raw JSON bytes; parseResponse decodes the Base64 before hashing.
            val dataHeaderDigestDeferred = async { Base64Codec.encode(dataHeaderDigestRaw) }

            val digest = Base64Codec.encode(Base64Codec.digest(dataHeaderDigestRaw))
            // Signs the UTF-8 bytes of the Base64 digest string rather than the raw digest bytes,
            // matching validateResponse.
            val signature = Base64Codec.encode(crypto.signData(digest.encodeToByteArray()))
            val header = PayloadHeader(dataHeaderDigestDeferred.await(), digest, supportsGzip)
            val integrity = PayloadIntegrity(signature)
            val payloadObj = Payload(contentDeferred.await(), header, integrity)
            val payloadJson = serializer.toJson(payloadObj)
            payloadJson.encodeToByteArray()
        }
}
