/*
 * Persists three settings under fixed keys: the registration flag, the saved init config and the
 * instruction-set-received flag.
 */
package app.di

import com.belnevio.InMobileConfig

class ConfigStore(private val greyBox: ColorboxStorage) {
    /**
     * A missing stored value reads as false, since only an exact true passes the comparison.
     */
    var isRegistered: Boolean
        get() = greyBox.getBoolean("b_registeredState") == true
        set(value) = greyBox.setBoolean("b_registeredState", value)

    fun getInitParams() = greyBox.load("s_initParams", InMobileConfig.serializer())
    fun setInitParams(config: InMobileConfig) = greyBox.save("s_initParams", config, InMobileConfig.serializer())

    var isInstructionSetReceived: Boolean
        get() = greyBox.getBoolean("b_instructionSetReceived") == true
        set(value) = greyBox.setBoolean("b_instructionSetReceived", value)

    companion object
}
