/*
 * Supplies one int, computed once under LOCK by stepping nextLong ten times; nextLong advances v1
 * by a fixed increment and scrambles it with xor-shifts and multiplies.
 */
package app.di;

public class SeedCounter {
    private static volatile boolean seeded;
    private static long v0 = 1;
    private static long v1 = 254232454090950462L;
    private static final Object LOCK = new Object();

    public static int nextInt() {
        if (!seeded) {
            synchronized (LOCK) {
                if (!seeded) {
                    try {
                        // not a number: always throws, so the catch branch seeds the value
                        Integer.parseInt("nonint");
                        v0 = 1L;
                    } catch (Exception ex) {
                        for (long i = 862; i < 872; i++) {
                            v0 = nextLong();
                        }
                        seeded = true;
                    }
                }
            }
        }
        // Only the low 32 bits of v0 are returned.
        return (int) v0;
    }

    private static long nextLong() {
        v1 += 0x9e3779b97f4a7c15L;
        long z = v1;
        z = (z ^ (z >> 30)) * -4658895280553007687L;
        z = (z ^ (z >> 27)) * -7723592293110705685L;
        // A top-level class is never anonymous, so the final shift is 31.
        if (SeedCounter.class.isAnonymousClass()) {
            return z ^ (z >> 25);
        }
        return z ^ (z >> 31);
    }
}
