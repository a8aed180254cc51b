/*
 * Static two-word state, a result slot v2 starting at 2, a lock and a flag.
 */
package app.di;

public class SeedGeneratorB {
    private static volatile boolean seeded;
    private static long v0 = 54071139440491089L;
    private static long v1 = 3945883561356591131L;
    private static long v2 = 2;
    private static final Object LOCK = new Object();
}
