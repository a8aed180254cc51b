/*
 * Supplies one int, computed once, from sixteen long slots v0..v15 stepped as a ring. nextCounter
 * seeds v16 under LOCK by calling nextValue ten times. Each call reads the slot at acc, moves acc
 * on by one modulo 16, mixes the two slot values into the new slot with shifts and xors, and
 * returns a multiple of it. readSlot and writeSlot map an index to its field; after seeding each
 * call returns the low 32 bits of v16.
 */
package app.di;

public class CounterSource {

    private static volatile boolean seeded;
    private static long v0 = 7371919627084452821L;
    private static long v1 = 8353052448302971472L;
    private static long v2 = 947438503456833229L;
    private static long v3 = 7753546557525857313L;
    private static long v4 = 7364259046687490462L;
    private static long v5 = 8302459048287120484L;
    private static long v6 = 961694589546077754L;
    private static long v7 = 3257768256130292689L;
    private static long v8 = 7362154963527976722L;
    private static long v9 = 2801932516743341795L;
    private static long v10 = 6774529597731448752L;
    private static long v11 = 8397021836355559803L;
    private static long v12 = 5872079282955572466L;
    private static long v13 = 1146224525331891102L;
    private static long v14 = 6398362861524111069L;
    private static long v15 = 6924614831705008652L;
    /**
     * Index of the current slot; it stays in 0..15 because nextValue only advances it modulo 16.
     */
    private static int acc = 0;
    /**
     * Holds the result; its initial 16 is replaced during seeding.
     */
    private static long v16 = 16;
    private static final Object LOCK = new Object();

    public static int nextCounter() {
        if (!seeded) {
            synchronized (LOCK) {
                if (!seeded) {
                    try {
                        // parsing an empty string always throws, so the catch branch seeds the value
                        Float.parseFloat("");
                        v16 = 1L;
                    } catch (Exception ex) {
                        for (long i = 42; i < 52; i++) {
                            v16 = nextValue();
                        }
                    }
                    // seeded is set after either branch, so seeding runs at most once even across
                    // threads.
                    seeded = true;
                }
            }
        }
        return (int) v16;
    }

    private static long nextValue() {
        // With acc at 15 this reads v15, then acc wraps to 0 and b is v0.
        long a = readSlot(acc);
        acc = (acc + 1) % 16;
        long b = readSlot(acc);
        long t = b ^ b << 31;
        // The just-advanced slot gets b mixed with its own left shift by 31 and right shift by 11,
        // plus a and a right-shifted by 30.
        b = t ^ (t >> 11) ^ a ^ (a >> 30);
        writeSlot(acc, b);
        String res = String.valueOf(a);
        // LOCK is a plain Object, so this comparison is false and the else branch runs.
        if (CounterSource.class == LOCK.getClass()) {
            return 59835399333L;
        } else {
            try {
                // A single space is not a legal charset name, so getBytes throws and the catch
                // supplies the result.
                return (long) res.getBytes(" ").length * 9513571251110L;
            } catch (Exception ex) {
                long v = readSlot(acc);
                // readSlot(acc) is the value just written, so the result is the new slot times a
                // fixed multiplier.
                return v * 1181783497276652981L;
            }
        }
    }

    /**
     * Indexes outside 0..15 return 0, and writeSlot ignores them.
     */
    private static long readSlot(int idx) {
        switch (idx) {
            case 0:
                return v0;
            case 1:
                return v1;
            case 2:
                return v2;
            case 3:
                return v3;
            case 4:
                return v4;
            case 5:
                return v5;
            case 6:
                return v6;
            case 7:
                return v7;
            case 8:
                return v8;
            case 9:
                return v9;
            case 10:
                return v10;
            case 11:
                return v11;
            case 12:
                return v12;
            case 13:
                return v13;
            case 14:
                return v14;
            case 15:
                return v15;
        }
        return 0;
    }

    private static void writeSlot(int idx, long value) {
        switch (idx) {
            case 0:
                v0 = value;
                break;
            case 1:
                v1 = value;
                break;
            case 2:
                v2 = value;
                break;
            case 3:
                v3 = value;
                break;
            case 4:
                v4 = value;
                break;
            case 5:
                v5 = value;
                break;
            case 6:
                v6 = value;
                break;
            case 7:
                v7 = value;
                break;
            case 8:
                v8 = value;
                break;
            case 9:
                v9 = value;
                break;
            case 10:
                v10 = value;
                break;
            case 11:
                v11 = value;
                break;
            case 12:
                v12 = value;
                break;
            case 13:
                v13 = value;
                break;
            case 14:
                v14 = value;
                break;
            case 15:
                v15 = value;
                break;
        }
    }
}
