/*
 * Holds an acceleration value and a moving flag, both as strings.
 */
package app.di

internal class AccelerometerSnapshot(
    val totalAcceleration: String,
    val isMoving: String
)
