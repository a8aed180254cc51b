package com.belnevio.sse.models

/**
 * Fields are var, so changing one changes hashCode; don't mutate an instance used as a map key or
 * set element.
 */
data class AccelerometerData(
    /**
     * Acceleration along the X axis.
     */
    var accelerometerX: Double = 0.0,

    /**
     * Acceleration along the Y axis.
     */
    var accelerometerY: Double = 0.0,

    /**
     * Acceleration along the Z axis.
     */
    var accelerometerZ: Double = 0.0,

    /**
     * Gyroscope reading for the X axis.
     */
    var gyroscopeX: Double = 0.0,

    /**
     * Gyroscope reading for the Y axis.
     */
    var gyroscopeY: Double = 0.0,

    /**
     * Gyroscope reading for the Z axis.
     */
    var gyroscopeZ: Double = 0.0,
) {
    override fun toString(): String {
        return "AccelerometerData(accelerometerX=$accelerometerX, accelerometerY=$accelerometerY, accelerometerZ=$accelerometerZ, gyroscopeX=$gyroscopeX, gyroscopeY=$gyroscopeY, gyroscopeZ=$gyroscopeZ)"
    }

    /**
     * Compares the doubles by their total order, as Double.compare does.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccelerometerData) return false
        // compareTo counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
        if (accelerometerX.compareTo(other.accelerometerX) != 0) return false
        if (accelerometerY.compareTo(other.accelerometerY) != 0) return false
        if (accelerometerZ.compareTo(other.accelerometerZ) != 0) return false
        if (gyroscopeX.compareTo(other.gyroscopeX) != 0) return false
        if (gyroscopeY.compareTo(other.gyroscopeY) != 0) return false
        if (gyroscopeZ.compareTo(other.gyroscopeZ) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        // Double.hashCode hashes the bit pattern and agrees with compareTo: 0.0 and -0.0 hash
        // apart, and every NaN hashes alike.
        var result = accelerometerX.hashCode()
        result = 31 * result + accelerometerY.hashCode()
        result = 31 * result + accelerometerZ.hashCode()
        result = 31 * result + gyroscopeX.hashCode()
        result = 31 * result + gyroscopeY.hashCode()
        result = 31 * result + gyroscopeZ.hashCode()
        return result
    }
}
