package image.transcode;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for converting an received resource into a transcoded resource.
 *
 * @param <Z> The type of the Resource being converted.
 * @param <R> The type of Resource the given resource is converted to.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Converts the given resource and returns the converted resource.
     *
     * @param toTranscode The resource to transcode.
     */
    Resource<R> transcode(Resource<Z> toTranscode);

    /**
     * Each implementation here returns a fixed string for its class.
     */
    String getId();
}
