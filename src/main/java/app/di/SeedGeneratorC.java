/*
 * Static two-word state, a result slot v2 starting at 2, a lock and a flag.
 */
package app.di;

public class SeedGeneratorC {
    private static volatile boolean seeded;
    private static long v0 = 2451016201711515974L;
    private static long v1 = 4052257639617269710L;
    private static long v2 = 2;
    private static final Object LOCK = new Object();
}
