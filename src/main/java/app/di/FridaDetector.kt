/*
 * Reports whether Frida instrumentation seems present, exposed as a single Boolean detection
 * field. fetch routes that field's identifier to hasFridaTraces, which first checks two fixed
 * server file paths and, if neither exists, reads this process's memory map text through a cat
 * subprocess and searches it for agent or gadget names and for the suspiciousMaps entries.
 * Exceptions in either stage are logged and swallowed, so a failure ends in false unless a file
 * check has already returned true.
 */
package app.di

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class FridaDetector : DetectionCheck {

    override fun fields(): List<DataIdentifier<Boolean>> =
        listOf(DataFields.fridaDetected)

    override suspend fun fetch(id: DataIdentifier<*>): Any? {
        // Any identifier other than fridaDetected yields null, so asking for a field missing from
        // fields() gives no value rather than an error.
        return when (id) {
            DataFields.fridaDetected -> hasFridaTraces()
            else -> null
        }
    }

    // Looks for Frida server files, then for Frida libraries or known map entries in this process's memory maps.
    private fun hasFridaTraces(): Boolean {
        // Either existing path returns true at once and skips the maps scan; an exception here is
        // only logged, and the scan still runs.
        try {
            val fridaFile = File("/data/local/tmp/frida-server")
            if (fridaFile.exists()) return true

            val fridaReFile = File("/data/local/tmp/re.frida.server")
            if (fridaReFile.exists()) return true
        } catch (e: Exception) {
            Logger.error(e)
        }

        val myPid = android.os.Process.myPid()
        // Stays false unless the maps text is fully read and matched, so a failed exec or read
        // reports no detection.
        var detected = false
        try {
            val process = Runtime.getRuntime().exec("cat /proc/$myPid/maps")
            InputStreamReader(process.inputStream).use { inputReader ->
                BufferedReader(inputReader).use { bufferedReader ->
                    val fridaTraces = bufferedReader.readText()
                    // Matching is by substring over the whole maps text; the spaces padding each
                    // suspiciousMaps entry keep it from matching inside a longer field, so "
                    // 0127f000 fd:03 22940 " does not match a line whose inode is 229401.
                    detected = fridaTraces.contains("frida-agent") || fridaTraces.contains("frida-gadget") ||
                        suspiciousMaps.any { fridaTraces.contains(it) }
                }
            }

            // Waiting comes after the output has been read to the end, then destroy releases the
            // finished subprocess.
            process.waitFor()
            process.destroy()

        } catch (e: Exception) {
            Logger.error(e)
        }
        return detected
    }

    // Memory map entries (offset, device, inode) searched for in the process maps.
    private val suspiciousMaps = listOf(
        " 015bc000 fc:00 36658 ",
        " 01575000 fc:00 36658 ",
        " 00e03000 b3:1c 627095 ",
        " 00db3000 b3:1c 627095 ",
        " 01632000 fd:20 36804 ",
        " 015ab000 fd:20 36804 ",
        " 012ea000 fd:03 23093 ",
        " 0125c000 fd:03 23093 ",
        " 008b8000 fc:00 36664 ",
        " 00893000 fc:00 36664 ",
        " 0075d000 fd:03 21139 ",
        " 00717000 fd:03 21139 ",
        " 009c4000 fd:20 36732 ",
        " 00980000 fd:20 36732 ",
        " 00dea000 b3:1c 627094 ",
        " 00d94000 b3:1c 627094 ",
        " 015e8000 fc:00 36664 ",
        " 0159e000 fc:00 36664 ",
        " 01319000 fd:03 22183 ",
        " 0127f000 fd:03 22183 ",
        " 01649000 fd:20 36731 ",
        " 01649000 fd:20 36731 ",
        " 00df1000 b3:1c 627094 ",
        " 00d9b000 b3:1c 627094 ",
        " 015d9000 fc:00 36664 ",
        " 0158f000 fc:00 36664 ",
        " 0127f000 fd:03 22183 ",
        " 01631000 fd:20 36731 ",
        " 015a3000 fd:20 ",
        " 0131b000 fd:03 10957 ",
        " 00df2000 b3:1c 627094 ",
        " 00d9c000 b3:1c 627094 ",
        " 015db000 fc:00 36664 ",
        " 01591000 fc:00 36664 ",
        " 0131b000 fd:03 20931 ",
        " 01281000 fd:03 20931 ",
        " 01634000 fd:20 36731 ",
        " 015a6000 fd:20 36731 ",
        " 01282000 fd:04 351 ",
        " 0131c000 fd:04 351 ",
        " 015a7000 fd:20 36737 ",
        " 01635000 fd:20 36737 ",
        " 01592000 fc:00 36663 ",
        " 015dc000 fc:00 36663 ",
        " 00d9d000 b3:1c 627094 ",
        " 00df3000 b3:1c 627094 ",
        " 0127f000 fd:03 22940 ",
        " 1281000 fd:03 17170 ",
        " 0127f000 fd:03 22940 ",
        " 01319000 fd:03 22940 ",
        " 0131b000 fd:03 17170 ",
        " 01281000 fd:03 10957 "
    )
}
