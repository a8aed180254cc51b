/*
 * Builds a Koin module that registers data collectors and detectors as singletons, and hands the
 * resolved instances back as one list of DetectionCheck objects. Each public method sends a fixed
 * opcode to dispatch. Dispatch returns the log-kind set, builds the module through
 * ModuleConfigurator, or pulls every registered singleton out of a given Koin. The module from
 * getScope must be loaded into that Koin before createModules runs, or the first koin.get has no
 * definition to resolve. The nested factories are the Koin definitions; each one fetches its
 * constructor arguments from the resolving Scope.
 */
package app.di

import android.content.Context
import com.belnevio.MMEConstants
import kotlinx.serialization.json.Json
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AppModules2 {

    @JvmField
    val LOGS: Set<MMEConstants.Logs> = setOf(
        MMEConstants.Logs.ACCELEROMETER,
        MMEConstants.Logs.BATTERY_INFO,
        MMEConstants.Logs.BLUETOOTH_INFO,
        MMEConstants.Logs.CAMERA_INFO,
        MMEConstants.Logs.DEVICE_INFO,
        MMEConstants.Logs.GRANTED_PERMISSIONS,
        MMEConstants.Logs.MALWARE_INFO,
        MMEConstants.Logs.NETWORK_DATA_USAGE,
        MMEConstants.Logs.POWER_MANAGER,
        MMEConstants.Logs.ROOT_DEEP_INFO,
        MMEConstants.Logs.ROOT_INFO,
        MMEConstants.Logs.SCREEN_INFO,
        MMEConstants.Logs.SYSTEM_SETTINGS,
        MMEConstants.Logs.TELEPHONY_INFO,
    )

    /**
     * Returns the same LOGS instance through dispatch; the unchecked cast holds because that
     * opcode's branch only ever yields LOGS.
     */
    fun getLogs(): Set<MMEConstants.Logs> = dispatch(65801, null) as Set<MMEConstants.Logs>

    /**
     * Resolves twenty singletons from the given Koin and returns them in a fixed order. Because
     * every type is registered with single, repeated calls on one container return the same
     * objects rather than new ones.
     */
    fun createModules(
        koin: Koin,
    ): List<DetectionCheck> {
        return (dispatch(
        107229,
        koin
        ) as List<DetectionCheck>)
    }

    /**
     * Each call builds a fresh Module object from ModuleConfigurator; the caller must load it into
     * Koin for the definitions to take effect.
     */
    fun getScope(): Module = (dispatch(155971, null) as Module)

    // Routes each public call by its opcode.
    private fun dispatch(opcode: Int, arg0: Any?): Any? {
        // An unknown opcode yields null, and the public callers' casts to non-null types would
        // then throw.
        return when (opcode) {
            65801 -> LOGS
            107229 -> {
                // The createModules branch expects a Koin here; any other argument fails the cast
                // with ClassCastException.
                val koin = arg0 as Koin
                // The list order matches the registration order in configure except for the first
                // entry. The first get of each type runs its factory, so building this list may
                // construct every collector at once.
                listOf<DetectionCheck>(
                    koin.get<SensorSource>(),
                    koin.get<AccelerationInfoCollector>(),
                    koin.get<AppIdentityProvider>(),
                    koin.get<BatterySource>(),
                    koin.get<BluetoothInfoCollector>(),
                    koin.get<CameraInfoProvider>(),
                    koin.get<DeviceIdProvider>(),
                    koin.get<DeviceInfoProvider>(),
                    koin.get<DisplayInfoCollector>(),
                    koin.get<FridaDetector>(),
                    koin.get<PermissionsCollector>(),
                    koin.get<MalwareScanner.MalwareLogTask>(),
                    koin.get<MalwareLogUploader>(),
                    koin.get<NetworkInfoProvider>(),
                    koin.get<SettingsInfoCollector>(),
                    koin.get<LogSerializer>(),
                    koin.get<LogsJsonFetcher>(),
                    koin.get<SystemSettingsCollector>(),
                    koin.get<AccelerometerCollector>(),
                    koin.get<TelephonyInfoCollector>(),
                )
            }
            // Koin's module() creates an empty Module and passes it to ModuleConfigurator.invoke,
            // which fills it with definitions.
            155971 -> module(moduleDeclaration = ModuleConfigurator)
            else -> null
        }
    }

    /**
     * Each factory has the Function2<Scope, ParametersHolder, T> shape that Koin expects for a
     * definition; the ParametersHolder is ignored by all of them.
     */
    class ContextFactoryB : Function2<Scope, ParametersHolder, BatterySource> {
        override fun invoke(scope: Scope, params: ParametersHolder): BatterySource {
            // Context has to be resolvable in the same container, or this get throws when the
            // singleton is first requested.
            val ctx = scope.get<Context>()

            return BatterySource(ctx)
        }
    }

    class ContextFactoryD : Function2<Scope, ParametersHolder, DisplayInfoCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): DisplayInfoCollector {
            val ctx = scope.get<Context>()

            return DisplayInfoCollector(ctx)
        }
    }

    class ContextFactoryG : Function2<Scope, ParametersHolder, AccelerometerCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): AccelerometerCollector {
            val ctx = scope.get<Context>()

            return AccelerometerCollector(ctx)
        }
    }

    class ContextFactoryI : Function2<Scope, ParametersHolder, BluetoothInfoCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): BluetoothInfoCollector {
            val ctx = scope.get<Context>()
            // DisclosureHolder is passed as the second constructor argument, the same way as for
            // CameraInfoProvider.
            val disclosureHolder = scope.get<DisclosureHolder>()

            return BluetoothInfoCollector(ctx, disclosureHolder)
        }
    }

    class ContextFactoryK : Function2<Scope, ParametersHolder, DeviceInfoProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): DeviceInfoProvider {
            val ctx = scope.get<Context>()
            val providerRegistry = scope.get<DataProviderRegistry>()

            return DeviceInfoProvider(ctx, providerRegistry)
        }
    }

    class ContextFactoryM : Function2<Scope, ParametersHolder, CameraInfoProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): CameraInfoProvider {
            val ctx = scope.get<Context>()
            val disclosureHolder = scope.get<DisclosureHolder>()

            return CameraInfoProvider(ctx, disclosureHolder)
        }
    }

    /**
     * Builds LogSerializer from the container's Json instance and RootDetector, so both must be
     * registered before the serializer is first resolved.
     */
    class JsonSerializerFactory : Function2<Scope, ParametersHolder, LogSerializer> {
        override fun invoke(scope: Scope, params: ParametersHolder): LogSerializer {
            val json = scope.get<Json>()
            val rootDetector = scope.get<RootDetector>()

            return LogSerializer(json, rootDetector)
        }
    }

    /**
     * Serves as the declaration block for module(); invoke only forwards to configure so the
     * registrations can also be applied to an existing Module.
     */
    object ModuleConfigurator : Function1<Module, Unit> {
        override fun invoke(module: Module): Unit {
            this.configure(module)
        }
        /**
         * Registers one singleton per type requested in createModules, twenty in all, so every get
         * there has a matching definition. A second registration of the same type in another
         * loaded module could override these definitions.
         */
        fun configure(module: Module) {
            // Unlike the other types, this one gets no fresh instance: ScopeResolverP takes the
            // task from an already-registered MalwareScanner.
            module.single<MalwareScanner.MalwareLogTask>(definition = ScopeResolverP)
            module.single<SensorSource>(definition = SensorSourceFactory()).onOptions(null)
            module.single<AccelerationInfoCollector>(definition = AccelerationInfoCollectorFactory()).onOptions(null)
            module.single<AppIdentityProvider>(definition = SimpleFactoryS()).onOptions(null)
            module.single<BatterySource>(definition = ContextFactoryB()).onOptions(null)
            module.single<BluetoothInfoCollector>(definition = ContextFactoryI()).onOptions(null)
            module.single<CameraInfoProvider>(definition = ContextFactoryM()).onOptions(null)
            module.single<DeviceIdProvider>(definition = DeviceIdProviderFactory()).onOptions(null)
            module.single<DeviceInfoProvider>(definition = ContextFactoryK()).onOptions(null)
            module.single<DisplayInfoCollector>(definition = ContextFactoryD()).onOptions(null)
            module.single<FridaDetector>(definition = SimpleFactoryI()).onOptions(null)
            module.single<PermissionsCollector>(definition = SimpleFactoryJ()).onOptions(null)
            module.single<MalwareLogUploader>(definition = ScopedFactoryE()).onOptions(null)
            module.single<NetworkInfoProvider>(definition = NetworkInfoProviderFactory()).onOptions(null)
            module.single<SettingsInfoCollector>(definition = SettingsInfoCollectorFactory()).onOptions(null)
            module.single<LogSerializer>(definition = JsonSerializerFactory()).onOptions(null)
            module.single<LogsJsonFetcher>(definition = LogsJsonFetcherFactory()).onOptions(null)
            module.single<SystemSettingsCollector>(definition = SystemSettingsCollectorFactory()).onOptions(null)
            module.single<AccelerometerCollector>(definition = ContextFactoryG()).onOptions(null)
            module.single<TelephonyInfoCollector>(definition = ScopedFactoryC()).onOptions(null)
        }
    }

    /**
     * Resolves MalwareScanner and returns its scan task. Because the definition is single,
     * getScanTask runs at most once per container, and later lookups reuse that task.
     */
    object ScopeResolverP : Function2<Scope, ParametersHolder, MalwareScanner.MalwareLogTask> {
        override fun invoke(scope: Scope, params: ParametersHolder): MalwareScanner.MalwareLogTask {
            val malwareScanner = scope.get<MalwareScanner>()

            return malwareScanner.getScanTask()
        }
    }

    /**
     * TelephonyInfoCollector depends only on DataProviderRegistry and takes no Context.
     */
    class ScopedFactoryC : Function2<Scope, ParametersHolder, TelephonyInfoCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): TelephonyInfoCollector {
            val providerRegistry = scope.get<DataProviderRegistry>()

            return TelephonyInfoCollector(providerRegistry)
        }
    }

    /**
     * MalwareLogUploader is built from DataProviderRegistry alone.
     */
    class ScopedFactoryE : Function2<Scope, ParametersHolder, MalwareLogUploader> {
        override fun invoke(scope: Scope, params: ParametersHolder): MalwareLogUploader {
            val providerRegistry = scope.get<DataProviderRegistry>()

            return MalwareLogUploader(providerRegistry)
        }
    }

    /**
     * The only definition here that resolves nothing from the scope.
     */
    class SimpleFactoryI : Function2<Scope, ParametersHolder, FridaDetector> {
        override fun invoke(scope: Scope, params: ParametersHolder): FridaDetector {
            return FridaDetector()
        }
    }

    class SimpleFactoryJ : Function2<Scope, ParametersHolder, PermissionsCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): PermissionsCollector {
            val ctx = scope.get<Context>()

            return PermissionsCollector(ctx)
        }
    }

    /**
     * AppIdentityProvider needs both Context and DataProviderRegistry; a missing registration for
     * either fails resolution.
     */
    class SimpleFactoryS : Function2<Scope, ParametersHolder, AppIdentityProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): AppIdentityProvider {
            val ctx = scope.get<Context>()
            val providerRegistry = scope.get<DataProviderRegistry>()

            return AppIdentityProvider(ctx, providerRegistry)
        }
    }

    class SensorSourceFactory : Function2<Scope, ParametersHolder, SensorSource> {
        override fun invoke(scope: Scope, params: ParametersHolder): SensorSource {
            val ctx = scope.get<Context>()

            return SensorSource(ctx)
        }
    }

    /**
     * AccelerationInfoCollector is built from DataProviderRegistry alone, unlike
     * AccelerometerCollector, which takes Context.
     */
    class AccelerationInfoCollectorFactory : Function2<Scope, ParametersHolder, AccelerationInfoCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): AccelerationInfoCollector {
            val providerRegistry = scope.get<DataProviderRegistry>()

            return AccelerationInfoCollector(providerRegistry)
        }
    }

    /**
     * Needs four dependencies, each resolved in turn; the first one that cannot be resolved stops
     * construction of DeviceIdProvider.
     */
    class DeviceIdProviderFactory : Function2<Scope, ParametersHolder, DeviceIdProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): DeviceIdProvider {
            val ctx = scope.get<Context>()
            val idSource = scope.get<DeviceIdSource>()
            val idStorage = scope.get<DeviceIdStorage>()
            val idConfig = scope.get<DeviceIdConfig>()

            return DeviceIdProvider(ctx, idSource, idStorage, idConfig)
        }
    }

    class NetworkInfoProviderFactory : Function2<Scope, ParametersHolder, NetworkInfoProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): NetworkInfoProvider {
            val ctx = scope.get<Context>()

            return NetworkInfoProvider(ctx)
        }
    }

    class SettingsInfoCollectorFactory : Function2<Scope, ParametersHolder, SettingsInfoCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): SettingsInfoCollector {
            val ctx = scope.get<Context>()

            return SettingsInfoCollector(ctx)
        }
    }

    /**
     * LogsJsonFetcher takes the same Context and DataProviderRegistry pair as AppIdentityProvider.
     */
    class LogsJsonFetcherFactory : Function2<Scope, ParametersHolder, LogsJsonFetcher> {
        override fun invoke(scope: Scope, params: ParametersHolder): LogsJsonFetcher {
            val ctx = scope.get<Context>()
            val providerRegistry = scope.get<DataProviderRegistry>()

            return LogsJsonFetcher(ctx, providerRegistry)
        }
    }

    /**
     * SystemSettingsCollector takes Context only; no other dependency is resolved.
     */
    class SystemSettingsCollectorFactory : Function2<Scope, ParametersHolder, SystemSettingsCollector> {
        override fun invoke(scope: Scope, params: ParametersHolder): SystemSettingsCollector {
            val ctx = scope.get<Context>()

            return SystemSettingsCollector(ctx)
        }
    }
}
