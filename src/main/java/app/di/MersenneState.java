/*
 * Static state only: a 312-slot long table, an index starting at 313, a seed, a lock and a flag.
 */
package app.di;

public class MersenneState {
    private static final Object LOCK = new Object();
    private static long[] mt = new long[312];
    private static int mti = 313;
    private static long seed = 4427106632907013635L;
    private static long v2 = 1;
    private static volatile boolean seeded;
}
