/*
 * Empty, deprecated marker interface; callers are pointed to MMEWrapper instead.
 */
package com.belnevio

@Deprecated(message = "Suspendable methods are now available directly through MMEWrapper",
            replaceWith = ReplaceWith("MMEWrapper"))
interface MMEWrapperSuspendable
