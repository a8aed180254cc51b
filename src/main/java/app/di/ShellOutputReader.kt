/*
 * Runs an external command and passes its UTF-8 standard output to a handler, while a timer kills
 * the process if the handler runs past the timeout.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader

internal class ShellOutputReader(
    private val command: Array<String>,
    private val timeoutMillis: Long,
    private val outputHandler: (output: BufferedReader) -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val process = withContext(Dispatchers.IO) { Runtime.getRuntime().exec(command) }
        // Destroys the process if the handler does not finish in time
        val significantComputationTimeoutJob =
            scope.launch {
                delay(timeoutMillis)
                // Killing the process ends its output stream, so a handler blocked in a read can
                // return.
                process.destroy()
            }
        process.inputStream.bufferedReader(Charsets.UTF_8).use {
            outputHandler(it)
            // Stops the timer so it cannot fire later.
            significantComputationTimeoutJob.cancel()
            process.destroy()
        }
    }
}
