/*
 * Holds one compile-time integer resource identifier for shared use.
 */
package app.resources2;

public final class ResourceConstants {
	public static final int resourceId = 2131755008;
}
