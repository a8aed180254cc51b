package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Keeps the encrypted stores open (every colour has its key) while the device is initialized. */
object StorageWatcher {
    fun start(scope: CoroutineScope, storage: EncryptedPrefs): Job = scope.launch {
        storage.open()
    }
}
