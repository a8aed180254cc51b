/*
 * Holds three compile-time integer identifiers for use by other code.
 */
package app.resources2;

public final class ResourceIds {
	public static final int idOne = 2131361794;
	public static final int idTwo = 2131361832;
	public static final int idThree = 2131361844;
}
