/*
 * Stop-count filter choices; the counts run 0, 1, 2 in declaration order.
 */
package app.flightfilter

enum class StopOption(val stopCount: Int) {
    DIRECT(0), ONE_STOP(1), TWO_PLUS_STOPS(2)
}
