package app.di

import com.belnevio.MalwareLog
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state beyond the engine passed in.
 */
class PermissionsFetchCoroutine(private val mobileEngine: MobileEngine) {

    // Suspending body run with the scope as receiver; it only delegates to the engine.
    suspend fun fetchPermissions(scope: CoroutineScope): MalwareLog {
        return mobileEngine.suspendMalwareDetectionState()
    }
}
