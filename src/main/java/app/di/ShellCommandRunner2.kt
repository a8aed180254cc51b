package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a command and captures up to [maxLines] lines of its output; the process is destroyed
 * once the output is read or after [timeoutMillis], whichever comes first.
 */
internal class ShellCommandRunner2(
    private val command: Array<String>,
    private val timeoutMillis: Long,
    private val maxLines: Int,
) {

    /**
     * Holds an output produced by the command, captured after successful execution.
     */
    var output: String? = null

    /**
     * Executes the configured command and populates [output].
     * Throws on process creation or execution errors.
     */
    suspend fun runCommand(scope: CoroutineScope) {
        val process = ProcessStarter(command).startProcess()
        // Destroying the process ends its stream, which unblocks readLine when the command stalls.
        val timeoutJob = scope.launch { ProcessTimeout(timeoutMillis, process).killAfterTimeout() }

        process.inputStream.bufferedReader().use { br ->
            val output = buildString {
                // After end of stream, readLine returns null, and reading stops there. The
                // result has at most maxLines lines.
                repeat(maxLines) {
                    append(br.readLine() ?: return@buildString)
                    appendLine()
                }
            }
            this@ShellCommandRunner2.output = output
            // Cancelled first so the timeout coroutine does not outlive this call.
            timeoutJob.cancel()
            process.destroy()
        }
    }

    private class ProcessStarter(private val command: Array<String>) {

        /**
         * exec blocks, so it runs on the IO dispatcher.
         */
        suspend fun startProcess(): Process = withContext(Dispatchers.IO) {
            Runtime.getRuntime().exec(command)
        }
    }

    private class ProcessTimeout(
        private val timeoutMillis: Long,
        private val process: Process,
    ) {

        suspend fun killAfterTimeout() {
            delay(timeoutMillis)
            process.destroy()
        }
    }
}
