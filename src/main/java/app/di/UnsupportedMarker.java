/*
 * Singleton Status whose toString goes through dispatch, yielding "Unsupported" for remainder 2226
 * and null otherwise.
 */
package app.di;

public final class UnsupportedMarker implements Status {

    public static final UnsupportedMarker INSTANCE = new UnsupportedMarker();

    /**
     * Private, so INSTANCE is the only instance this code creates.
     */
    private UnsupportedMarker() {
    }

    private Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 2226:
                return "Unsupported";
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return (String) dispatch(11974);
    }
}
