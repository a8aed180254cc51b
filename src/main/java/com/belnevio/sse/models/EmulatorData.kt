/*
 * Holds an emulator type and score; emulatorName reads the type's display name and is null while
 * no type is set.
 */
package com.belnevio.sse.models

data class EmulatorData(
    var emulatorType: EmulatorType? = null,
    var emulatorScore: Int = 0,
) {
    val emulatorName: String?
        get() = emulatorType?.displayName

    enum class EmulatorType(val displayName: String) {
        NOX_PLAYER("Nox"),
        GENYMOTION("Genymotion"),
        BLUE_STACKS("BlueStacks"),
        ANDROID_STUDIO("Android Studio"),
    }
}
