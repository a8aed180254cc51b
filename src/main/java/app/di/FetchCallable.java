/*
 * Wraps a send of payload under key through source so it can run as a Callable; call forwards to
 * PayloadSender.sendPayloadBytes when the dispatch remainder is 171 and otherwise returns null.
 */
package app.di;

import java.util.concurrent.Callable;

public final class FetchCallable implements Callable {
    public final PayloadSender source;
    public final String key;
    public final byte[] payload;

    public FetchCallable(PayloadSender sources, String key, byte[] payload) {
        this.source = sources;
        this.key = key;
        // The array is stored by reference, so later changes by the caller are seen by call.
        this.payload = payload;
    }

    private Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 171:
                return PayloadSender.sendPayloadBytes(source, key, payload);
            default:
                return null;
        }
    }

    @Override
    public final Object call() {
        return dispatch(87903);
    }
}
