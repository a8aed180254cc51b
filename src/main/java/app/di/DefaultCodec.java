/*
 * Encodes by subtracting 127 and decodes by reducing modulo 1921 and adding 127, so 0 and the
 * values 128..2047 round-trip.
 */
package app.di;

public final class DefaultCodec extends CodecStrategy {
    private static final int MODULUS = 1921;
    private static final int LIMIT = 2048;
    private static final int MASK = 127;

    @Override
    public int encode(int n) {
        // Since (x & y) + (x | y) equals x + y, this is n + 0xffffff81, that is n - 127: 200 gives
        // 73.
        return n == 0 ? 0 : ((n & ~0x7e) + (n | 0xffffff81));
    }

    @Override
    public int decode(int i) {
        int m = i % MODULUS;
        if (m == 0) return 0;
        if (m < 0) m += MODULUS;
        // By the same identity this is m + 127, so 73 gives back 200.
        return (m & 127) + (m | 127);
    }

    @Override
    public boolean isValid(int i) {
        // Accepts 0 or 128 through 2047.
        return i >= 0 && (i <= 0 || i >= 128) && i < LIMIT;
    }

    @Override
    public int defaultSeed() {
        int rnd = SeedGenerator.nextSeed();
        int a = 0xD6D1D5D;
        int b = 0xF292E2A2;
        // Takes each bit from b where rnd has a 1 and from a elsewhere.
        return (a & ~rnd) | (b & rnd);
    }
}
