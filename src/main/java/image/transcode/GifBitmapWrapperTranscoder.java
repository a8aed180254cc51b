package image.transcode;

import android.graphics.Bitmap;

import gifbitmap.GifBitmapWrapper;
import gif.GifDrawable;
import drawable.BitmapDrawableWrapper;
import resource.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link GifBitmapWrapper} into {@link GifDrawable}.
 */
public class GifBitmapWrapperTranscoder implements ResourceTranscoder<GifBitmapWrapper, GifDrawable> {
    private final ResourceTranscoder<Bitmap, BitmapDrawableWrapper> transcoder;

    public GifBitmapWrapperTranscoder(ResourceTranscoder<Bitmap, BitmapDrawableWrapper> transcoder) {
        this.transcoder = transcoder;
    }

    /**
     * A wrapper holding a bitmap goes through the bitmap transcoder. Otherwise its GIF resource is
     * returned unchanged. The cast is unchecked, so a type mismatch only appears where the caller
     * uses the result.
     */
    @Override
    public Resource<GifDrawable> transcode(Resource<GifBitmapWrapper> toTranscode) {
        final GifBitmapWrapper gifBitmap = toTranscode.get();
        final Resource<Bitmap> bitmapResource = gifBitmap.getBitmapResource();
        final Resource<?> result;
        if (bitmapResource != null) {
            result = transcoder.transcode(bitmapResource);
        } else {
            result = gifBitmap.getGifResource();
        }
        return (Resource<GifDrawable>) result;
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
