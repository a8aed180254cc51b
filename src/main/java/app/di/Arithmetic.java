/*
 * Produces one pseudo-random int, computed once, that other classes in this package XOR with a
 * constant to form a switch modulus. The counter words in src are copied into keys and mixed by
 * ten multiply-and-xor rounds in shuffle. nextInt hands out those four mixed words one at a time
 * and refills when all are used, and nextLong joins two of them. nextInt2 seeds once under LOCK
 * from ten nextLong calls and afterwards returns the same value.
 */
package app.di;

import java.security.SecureRandom;

public class Arithmetic {

    private static long v0 = 8093915865542243371L;
    private static long v1 = 1621459833569878626L;
    private static volatile boolean seeded;
    private static int active = 4;
    private static long seed = 4L;
    private static long v2 = 1112632545080621782L;
    private static long v3 = 7837794418927112794L;
    private static final Object LOCK = new Object();
    /**
     * Each counter word is the low 32 bits of one of the long constants, so v0..v3 matter only
     * here.
     */
    private static int[] src = new int[]{(int) v1, (int) v2, (int) v3, (int) v0};
    private static int[] keys = new int[4];

    private static long nextLong() {
        long high = (long) nextInt() << 32;
        long low = nextInt();
        // Precedence puts + and - before |, and the tail equals low & 0xFFFFFFFFL, undoing sign
        // extension: for low = -1 it is -1 + 4294967295 - (-1) = 4294967295, while a non-negative
        // low is kept as is.
        return high | low + 0xFFFFFFFFL - (low | 0xFFFFFFFFL);
    }

    private static int nextInt() {
        // active starts at 4, so the first call refills; after the fourth word is returned it
        // passes 3 again.
        if (active > 3) {
            active = 0;
            System.arraycopy(src, 0, keys, 0, 4);
            // increment the 128-bit counter, carrying into the higher words
            if (++src[3] == 0) {
                if (++src[2] == 0 && ++src[1] == 0) {
                    src[0]++;
                }
            }
            // shuffle works on the copy, so src keeps counting independently of the mixed output.
            shuffle(keys);
        }
        if (Arithmetic.class.toString().equals("C0129_&2.")) return keys[active];
        int[] arr = keys;
        int a = active;
        int b = a;
        int c = 1;
        // Adds 1 to active using xor for the sum and a shifted and for the carry; from 2 it ends
        // at 3.
        while (c != 0) {
            int d = b ^ c;
            c = (b & c) << 1;
            b = d;
        }
        active = b;
        return arr[a];
    }

    public static int nextInt2() {
        // Double-checked locking; seeded is volatile and written after seed, so a thread that
        // reads true also sees the finished seed.
        if (!seeded) {
            synchronized (LOCK) {
                if (!seeded) {
                    try {
                        // splitting " " yields an empty array, so this always throws
                        String part = " ".split(" ")[12];
                        seed = new SecureRandom().nextInt();
                    } catch (Exception ex) {
                        for (long i = 423; i < 433; i++) {
                            seed = nextLong();
                        }
                        seeded = true;
                    }
                }
            }
        }
        // Only the low 32 bits of seed are returned.
        return (int) seed;
    }

    private static void shuffle(int[] arr) {
        int[] keys1 = keysA();
        int[] keys2 = keysB();
        // Round i multiplies both keysA words by i, giving each round its own key pair.
        for (int i = 1; i <= 10; i++) {
            int[] lhs = new int[]{i * keys1[0], i * keys1[1]};

            int[] res = new int[4];
            res[0] = arr[1] * keys2[0];
            res[2] = arr[3] * keys2[1];
            res[1] = arr[2] ^ (multiplyHigh(arr[3], keys2[1]) ^ lhs[1]);
            res[3] = arr[0] ^ (multiplyHigh(arr[1], keys2[0]) ^ lhs[0]);

            System.arraycopy(res, 0, arr, 0, 4);
        }
    }

    /**
     * Returns the upper 32 bits of the signed 64-bit product; 65536 * 65536 = 2^32 gives 1.
     */
    private static int multiplyHigh(int x, int y) {
        return (int) (((long) x * y) >> 32);
    }

    public static int[] keysA() {
        return new int[]{1323038458, 1788940415};
    }

    public static int[] keysB() {
        return new int[]{-845247145, -766435501};
    }
}
