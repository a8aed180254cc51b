/*
 * Builds the app's Koin dependency graph: loadModules registers the caller's Context, the feature
 * modules and one module picked by API level, then adds the LogSettings modules in a second call.
 * Definitions are all singletons resolved by type with get(), so each module depends on types
 * declared in others, and most of them need the Context bound by createContextModule.
 */
package app.di

import android.content.Context
import android.os.Build
import com.belnevio.BuildConfig
import com.belnevio.MME
import com.belnevio.MMEController
import com.belnevio.MMEWrapper
import com.belnevio.sse.models.RuntimeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.dsl.bind
import org.koin.dsl.module

object AppModules {

    fun KoinApplication.loadModules(context: Context) {
        modules(
            createContextModule(context),
            fallbackModule,
            moduleForSdk(Build.VERSION.SDK_INT),
            storageModule,
            repositoryModule,
            serviceModule,
            runtimeModule,
            contextModule
        )
        // A separate modules call registers the logging modules after the main set, in the same
        // Koin application.
        modules(LogSettings.modules)
    }

    fun createContextModule(context: Context): Module = module {
        // Every get<Context>() in the other modules resolves to this instance, so this module must
        // be loaded for them to resolve.
        single<Context> { context }
    }

    /**
     * The legacy and modern modules declare no bindings.
     */
    val legacyModule: Module = module { }

    val modernModule: Module = module { }

    val storageModule: Module = module {
        single<CryptoStore> { KeyStoreCrypto() }
        single {
            val context = get<Context>()
            // Besides the main preferences file, it opens one private SharedPreferences file per
            // ColorBox value, named with the "inmobile_" prefix plus that value's keyAlias, in
            // enum declaration order.
            EncryptedPrefs(
                get(),
                context.getSharedPreferences("inmobile_prefs", Context.MODE_PRIVATE),
                ColorBox.values().map { context.getSharedPreferences("inmobile_${it.keyAlias()}", Context.MODE_PRIVATE) }
            )
        }
        single { BlackBoxStorage(get()) }
        single { ColorboxStorage(get()) }
        single { KeyValueStore(get()) }
        single(definition = AggregateDefinition())
        single(definition = TripleDefinition())
    }

    val repositoryModule: Module = module {
        single(definition = PlainObjectDefinition())
        single(definition = CompositeRepositoryDefinition())
        single(definition = LargeAggregateDefinition())
        single(definition = PackageInfoDefinition())
        single(definition = ContextAwareDefinition())
        single(definition = PairDefinition())
        // The factory receives the definition scope and its parameters; the cast registers the
        // result under MobileEngine and throws ClassCastException on resolution if the factory
        // returns another type.
        single { RepositoryFactory()(this, it) as MobileEngine }
        single { ControllerFactory()(this, it) as MobileEngine.CoordinatorWrapper }
    }

    val serviceModule: Module = module {
        single { MultipartUploader() }
        // Each factory-built service is cast to the type it is registered under, and the named
        // option block is applied to that definition.
        single { DataSourceFactory()(this, it) as PayloadSender }.onOptions(NetworkingBinder)
        single { NetworkFactory()(this, it) as NetworkingAdapter }.onOptions(NetworkingSuspendableBinder)
        single { ConnectionManagerFactory()(this, it) as SuspendableMMEController }.onOptions(ControllerSuspendableBinder)
        single { SuspendableServiceFactory()(this, it) as security.SuspendableService }.onOptions(SuspendableBinder)
        single { WrapperServiceFactory()(this, it) as WrapperService }.onOptions(WrapperSuspendableBinder)
        single<MME>(definition = MMEProvider)
        // Returns the controller's existing shared instance rather than constructing a new one.
        single { MMEController.instance }
        single<MMEWrapper>(definition = WrapperProvider)
        single(definition = ServiceWrapperDefinition())
    }

    val runtimeModule: Module = module {
        single<CoroutineScope> { SdkEntry.scope }
        single { JsonCodec() }
        // Because both are singletons, injecting Json yields the json value read from the single
        // JsonCodec on first resolution.
        single<Json> { get<JsonCodec>().json }
        single { get<Context>().packageManager }
        single { DeviceIdSource(get()) }
        single { BiometricService(get()) }
        single { RuntimeInfo(BuildConfig.VERSION_NAME1, BuildConfig.PROTECTION_STATUS) }
        single(definition = ContextFactoryDefinition())
        single(definition = ContextProviderDefinition())
    }

    val fallbackModule: Module = module {
        single {
            // All fourteen constructor arguments are resolved by type on first request, so each
            // must be declared in one of the loaded modules.
            SdkCoordinator(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single { DiagnosticsLogger() }
        single {
            MetadataCollector(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single {
            AppIdentityProvider2(
                get(),
                get()
            )
        }
        single { ConfigStore(get()) }
        // The same InstallIdProvider instance is also returned for requests of DeviceIdStorage.
        single { InstallIdProvider(get()) } bind DeviceIdStorage::class
        single { DisclosureHolder() }
        single {
            WhiteboxManager(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single {
            Tracker(
                get(),
                get()
            )
        }
        single {
            DeviceRegistrar(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        } bind DeviceIdConfig::class
        single { AppObjectFactory() }
    }

    val contextModule: Module = module { }

    // API 18-23 gets the legacy module, every other level the modern one.
    fun moduleForSdk(sdkInt: Int): Module {
        // For example, 30 picks modern, 21 picks legacy, and 16 falls through to the else branch
        // and picks modern.
        return when {
            sdkInt >= 24 -> modernModule
            sdkInt >= 18 -> legacyModule
            else -> modernModule
        }
    }
}
