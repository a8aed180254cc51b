package com.belnevio

import android.content.Context
import android.content.pm.PackageManager
import com.belnevio.MMEConstants.DISCLOSURES
import app.di.ApiWrapper
import app.di.Logger
import app.di.MobileEngine
import app.di.SdkEntry
import app.di.SettingsController
import app.di.WrapperService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.mp.KoinPlatformTools
import java.util.Properties

/**
 * MMEWrapper enables callers to pass a context and listen for a result.
 */
object MMEWrapper {
    /**
     * Each dependency is resolved from the root scope on first access, not when the object loads,
     * so SdkEntry must already be initialized by then.
     */
    private val scope: CoroutineScope by lazy(KoinPlatformTools.defaultLazyMode()) {
        SdkEntry.koin.get<CoroutineScope>()
    }

    private val impl: WrapperService by lazy(KoinPlatformTools.defaultLazyMode()) {
        SdkEntry.koin.get<WrapperService>()
    }

    private val apiHelper: SettingsController by lazy(KoinPlatformTools.defaultLazyMode()) {
        SdkEntry.koin.get<SettingsController>()
    }

    private val context: Context by lazy(KoinPlatformTools.defaultLazyMode()) {
        SdkEntry.koin.get<Context>()
    }

    private val inMobile: MobileEngine by lazy(KoinPlatformTools.defaultLazyMode()) {
        SdkEntry.koin.get<MobileEngine>()
    }

    /**
     * get access to our suspendable MMEWrapper methods which can be called from a coroutine
     *
     * @param context of the calling app/module
     * @return [MMEWrapperSuspendable] instance, an API which can be called from a coroutine
     */
    @Deprecated(message = "Suspendable methods are now available directly through MMEWrapper",
                replaceWith = ReplaceWith("MMEWrapper"))
    fun getInstanceSuspendable(context: Context): MMEWrapperSuspendable {
        // Init comes before the lookup so the root scope can supply the instance.
        SdkEntry.init(context)
        return SdkEntry.koin.get<MMEWrapperSuspendable>()
    }

    /**
     * Sends the device data, to be called from a coroutine
     *
     * @param context of the calling app or module
     * @param userId optional user id String
     * @param disclosures optional map
     * @return the response of the send
     */
    @Throws(InMobileException::class)
    suspend fun sendDeviceData(
        context: Context?,
        userId: String? = null,
        disclosures: Map<DISCLOSURES, Boolean>? = null
                              ): Map<String, String> =
        ApiWrapper.runSuspend("9002", "MMEWrapperSuspendable:sendDeviceData:") {
            ApiWrapper.getAppContext(context)
            @Suppress("UNCHECKED_CAST")
            (inMobile.collectDeviceData(msisdn = userId, disc = disclosures) as Map<String, String>)
        }

    /**
     * Sends the device data and reports the result to the callback
     *
     * @param context of the calling app or module
     * @param callback to listen for a response
     */
    fun sendDeviceData(context: Context?, callback: MMEWrapperCallback) = ApiWrapper.launchMmeCall(
        "9002",
        "MMEWrapper:sendDeviceData:",
        callback
                ) { sendDeviceData(ApiWrapper.getAppContext(context)) }

    /**
     * Sends the device data and reports the result to the callback
     *
     * @param context of the calling app or module
     * @param userId optional user id String
     * @param disclosures optional map
     * @param callback used to listen for a response
     */
    fun sendDeviceData(
        context: Context?,
        userId: String? = null,
        disclosures: Map<DISCLOSURES, Boolean>? = null,
        callback: MMEWrapperCallback
                      ) = ApiWrapper.launchMmeCall(
        "9000",
        "MMEWrapper:sendDeviceData:",
        callback
                ) { sendDeviceData(ApiWrapper.getAppContext(context), userId, disclosures) }

    /**
     * just like [start] but this one can be called from a coroutine
     *
     * @param context of the calling module or app
     * @return the registration result, or the fetched metadata when already enrolled
     */
    @Throws(InMobileException::class)
    suspend fun start(context: Context?): Map<String, Any> =
        ApiWrapper.runSuspend("9001", "MMEWrapperSuspendable:start:") {
            val appContext = ApiWrapper.getAppContext(context)
            // Properties are read before setup because setup and the metadata interval both need
            // the config.
            val config = loadProperties()
            MobileEngine.suspendSetup(appContext, null, config)
            // Registration runs only when not yet enrolled; otherwise the listed metadata is
            // fetched using the configured update interval.
            if (!inMobile.isRegistered) {
                inMobile.suspendRegister()
            } else inMobile.collectListMetaData(
                lists = listOf(
                    "MW_SIG",
                    "ROOT_SIG",
                    "LOG_CONFIG"),
                config.sigListUpdateInterval,
                                            )
        }

    /**
     * Registers the device or fetches the metadata and reports the result to the callback
     *
     * @param context of the calling module or app
     * @param callback a callback to listen for a response
     */
    fun start(context: Context?, callback: MMEWrapperCallback) =
        ApiWrapper.launchMmeCall("9001", "MMEWrapper:start:", callback) {
            // The callback form runs the suspending start inside launchMmeCall, which delivers its
            // result to the callback.
            start(ApiWrapper.getAppContext(context))
        }

    /** load the inmobile properties needed */
    private suspend fun loadProperties(): InMobileConfig = withContext(Dispatchers.IO) {
        // value of the key without quotes and surrounding blanks, null when missing or blank
        fun getProperty2(properties: Properties, key: String): String? {
            val value = properties.getProperty(key) ?: return null
            // Every double quote is removed, not only the outer ones, then blanks are trimmed: `
            // "abc" ` becomes `abc`, and `""` becomes null.
            val ret = value.filter { it != '"' }.trim()
            return if (ret.isBlank()) null else ret
        }

        // A missing or blank key throws InvalidParameterException naming the key and the file. The
        // outer catch turns it into InvalidConfigException.
        fun getRequiredProperty(file: String, properties: Properties, key: String): String =
            getProperty2(properties, key) ?: throw InvalidParameterException("\"$key\" property missing from $file")

        // This runs on Dispatchers.IO because the asset reads block.
        try {
            val inmobileProps = Properties()
            context.assets.open("inmobile.properties").use { inmobileProps.load(it) }
            // This value names a second asset whose bytes become the server keys message. Only
            // quotes are stripped here, so the rest of the name is used as written.
            val serverKeysMessageFile = inmobileProps.getProperty("serverKeysMessage")
                ?.filter { it != '"' }
            if (serverKeysMessageFile.isNullOrBlank()) {
                throw InvalidParameterException("serverKeysMessage is null or empty")
            }
            apiHelper.createConfig(
                accountGuid = getRequiredProperty(
                    "inmobile.properties",
                    inmobileProps,
                    "accountGuid"),
                registerUrl = getRequiredProperty(
                    "inmobile.properties",
                    inmobileProps,
                    "registerUrl"),
                logUrl = getRequiredProperty("inmobile.properties", inmobileProps, "logUrl"),
                applicationId = getProperty2(inmobileProps, "applicationId"),
                serverKeysMessage = context.assets.open(serverKeysMessageFile).use { it.readBytes() },
                mweb3 = null,
                automaticUpdateInterval = try {
                    // A missing key leaves the interval null, and a non-numeric value is logged
                    // and also gives null instead of failing the whole load.
                    getProperty2(inmobileProps, "automaticUpdateInterval")?.let { Integer.parseInt(it) }
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                } catch (e: Exception) {
                    Logger.error(e)
                    null
                },
                                 )
        } catch (e: Exception) {
            // Any failure in loading, including a missing asset, a missing required key or the
            // checks above, reaches callers as InvalidConfigException carrying the original
            // exception's text.
            throw InvalidConfigException("Failed to load inmobile properties, $e")
        }
    }
}
