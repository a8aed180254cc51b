/*
 * Holds total acceleration and a moving indicator, both as strings.
 */
package app.di

data class AccelerometerModel(val totalAcceleration: String, val isMoving: String)
