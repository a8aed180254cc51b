/*
 * Maps a pair of source and target resource classes to the transcoder registered for that pair.
 */
package image.transcode;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry for {@link ResourceTranscoder}s.
 */
public class TranscoderRegistry {
    private static final MultiClassKey lookupKey = new MultiClassKey();
    private final Map<MultiClassKey, ResourceTranscoder<?, ?>> transcoders = new HashMap<MultiClassKey, ResourceTranscoder<?, ?>>();

    public <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R> transcodedClass) {
        // A matching source and target, such as Bitmap to Bitmap, needs no conversion, so the
        // shared pass-through transcoder is returned without consulting the map.
        if (resourceClass.equals(transcodedClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        ResourceTranscoder<Z, R> result;
        // One static key is reused for every lookup, so setting and reading it must happen under
        // its lock, or concurrent lookups would overwrite each other's classes.
        synchronized (lookupKey) {
            lookupKey.set(resourceClass, transcodedClass);
            result = (ResourceTranscoder<Z, R>) transcoders.get(lookupKey);
        }
        if (result == null) {
            throw new IllegalArgumentException("No transcoder registered for " + resourceClass + " and " + transcodedClass);
        }
        return result;
    }

    public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass,
                                ResourceTranscoder<Z, R> transcoder) {
        // A fresh key is stored because the lookup key changes on every call; registering the same
        // pair again replaces the earlier transcoder.
        transcoders.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
    }
}
