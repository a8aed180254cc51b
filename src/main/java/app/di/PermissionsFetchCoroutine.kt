package app.di

import com.belnevio.MalwareLog
import v9.o0_2

/**
 * Holds no state beyond the engine passed in.
 */
class PermissionsFetchCoroutine(private val mobileEngine: MobileEngine) {

    // Suspending body run with the scope as receiver; it only delegates to the engine.
    suspend fun fetchPermissions(scope: o0_2): MalwareLog {
        return mobileEngine.suspendMalwareDetectionState()
    }
}
