/*
 * Pass-through transcoder that returns its input resource as is, used when the source and target
 * types match.
 */
package image.transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} that returns the data passed in.
 */
@SuppressWarnings("unchecked")
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder();

    public static <Z> ResourceTranscoder<Z, Z> get() {
        // One untyped instance serves every Z, because transcode never touches the resource's
        // contents.
        return (ResourceTranscoder<Z, Z>) INSTANCE;
    }

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode) {
        return toTranscode;
    }

    @Override
    public String getId() {
        return "";
    }
}
