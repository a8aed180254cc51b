/*
 * Checks whether a collection holds at least one of the given elements.
 */
package app.di

internal fun <T> Collection<T>.containsAny(elements: Iterable<T>): Boolean {
    // An empty collection returns false at once, before any iterator is created.
    if (elements is Collection && elements.isEmpty()) {
        return false
    }
    return elements.any(::contains)
}

internal fun <T> Collection<T>.containsAny(vararg elements: T): Boolean {
    return elements.any(::contains)
}
