/*
 * Supplies one int, computed once under LOCK from ten step calls on the two-word state v0, v1.
 * step returns the sum of the old words, then rewrites both words using xor, shifts and rotate.
 */
package app.di;

public class SeedGenerator {

    private static volatile boolean seeded;
    private static long v0 = 6423437459648717552L;
    private static long v1 = 7898827634140193935L;
    private static long v2 = 2;
    private static final Object LOCK = new Object();

    public static int nextSeed() {
        if (!seeded) {
            synchronized (LOCK) {
                if (!seeded) {
                    try {
                        // index out of range: always throws, so the catch branch seeds the value
                        int element = (new int[4])[8];
                        v2 = (int) Math.random();
                    } catch (Exception ex) {
                        for (long i = 0; i < 10; i++) {
                            v2 = step();
                        }
                        seeded = true;
                    }
                }
            }
        }
        return (int) v2;
    }

    private static long step() {
        long v = v1;
        long u = v0;

        // Written with and/or, this is u ^ v; combined below is likewise rotated ^ mixed.
        long mixed = (u & ~v) | (v & ~u);
        long rotated = rotate(v, 55);
        long combined = (rotated & ~mixed) | (~rotated & mixed);
        v1 = (combined & ~(mixed << 14)) | ((~combined) & (mixed << 14));
        v0 = rotate(mixed, 36);

        // SeedGenerator is a class, not an interface, so this returns (v & u) + (v | u), which
        // equals v + u.
        return SeedGenerator.class.isInterface() ? (v | mixed) & (~v | ~mixed) : (v & u) + (v | u);
    }

    private static long rotate(long value, int shift) {
        // By De Morgan this is (value >> (64 - shift)) | (value << shift); rotate(1, 55) gives
        // 2^55.
        return ~((~((value >> (64 - shift)))) & (~((value << shift))));
    }
}
