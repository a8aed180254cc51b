package app.di

import android.content.Context
import android.os.Build
import com.belnevio.sse.models.RuntimeInfo

object AppModules {

    fun td.b_2.loadModules(context: Context) {
        // AppIdentityProvider and WhiteboxManager resolve Context::class, so the module from
        // createContextModule has to be in this list.
        e(
            createContextModule(context),
            fallbackModule,
            moduleForSdk(Build.VERSION.SDK_INT),
            contextModule
        )
        d(LogSettings.modules)
    }

    /**
     * The lambda captures the given context, so every resolution of Context returns that same
     * object.
     */
    fun createContextModule(context: Context): zd.a_2 = fe.b_2.b {
        single<Context> { context }
    }

    /**
     * These modules declare no bindings; of the vals here, only fallbackModule binds anything.
     */
    val legacyModule: zd.a_2 = fe.b_2.b { }

    val modernModule: zd.a_2 = fe.b_2.b { }

    val storageModule: zd.a_2 = fe.b_2.b { }

    val repositoryModule: zd.a_2 = fe.b_2.b { }

    val serviceModule: zd.a_2 = fe.b_2.b { }

    val runtimeModule: zd.a_2 = fe.b_2.b { }

    val fallbackModule: zd.a_2 = fe.b_2.b {
        single {
            // Arguments are positional, so this list must follow the SdkCore constructor order.
            SdkCore(
                b(AppIdentityProvider::class, null, null),
                b(CryptoService::class, null, null),
                b(DataProviderRegistry::class, null, null),
                b(LogCollector::class, null, null),
                b(AppInfo::class, null, null),
                b(MalwareScanner::class, null, null),
                b(MetadataCollector::class, null, null),
                b(Tracker::class, null, null),
                b(ResponseProcessor::class, null, null),
                b(ServerConfig::class, null, null),
                b(RootDetector::class, null, null),
                b(JsonCodec::class, null, null),
                b(DeviceRegistrar::class, null, null),
                b(WhiteboxManager::class, null, null)
            )
        }
        single { DiagnosticsLogger() }
        single {
            MetadataCollector(
                b(DataProviderRegistry::class, null, null),
                b(EmulatorDetector::class, null, null),
                b(OsInfoProvider::class, null, null),
                b(RuntimeInfo::class, null, null),
                b(ConfigStore::class, null, null)
            )
        }
        single {
            AppIdentityProvider(
                b(AppObjectFactory::class, null, null),
                b(Context::class, null, null)
            )
        }
        // This ConfigStore is also injected into MetadataCollector and DeviceRegistrar.
        single { ConfigStore(b(ColorboxStorage::class, null, null)) }
        single { InstallIdProvider(b(BlackBoxStorage::class, null, null)) }
        single { DisclosureService() }
        single {
            WhiteboxManager(
                b(Context::class, null, null),
                b(DataProviderRegistry::class, null, null),
                b(RootDetector::class, null, null),
                b(JsonCodec::class, null, null),
                b(EncryptedPrefs::class, null, null)
            )
        }
        single {
            Tracker(
                b(JsonCodec::class, null, null),
                b(EncryptedPrefs::class, null, null)
            )
        }
        single {
            DeviceRegistrar(
                b(v9.o0_2::class, null, null),
                b(CryptoService::class, null, null),
                b(ConfigUpgrader::class, null, null),
                b(ServerConfig::class, null, null),
                b(InstallIdProvider::class, null, null),
                b(ConfigStore::class, null, null),
                b(EncryptedPrefs::class, null, null),
                b(DisclosureService::class, null, null)
            )
        }
        single { AppObjectFactory() }
    }

    val contextModule: zd.a_2 = fe.b_2.b { }

    // API 18-23 gets the legacy module, every other level the modern one.
    fun moduleForSdk(sdkInt: Int): zd.a_2 {
        // The 24 test must come first: 24 and above also pass the 18 test, so swapping the
        // branches would hand modern levels the legacy module.
        return when {
            sdkInt >= 24 -> modernModule
            sdkInt >= 18 -> legacyModule
            else -> modernModule
        }
    }
}
