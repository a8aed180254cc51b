package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import drawable.BitmapDrawableResource;
import drawable.BitmapDrawableWrapper;
import pool.BitmapPool;
import resource.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into {@link BitmapDrawableWrapper}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawableWrapper> {
    private final Resources              resources;
    private final BitmapPool bitmapPool;
    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    /**
     * The same Bitmap object from toTranscode is handed to the wrapper. The pool is passed on to
     * the resulting resource rather than used here.
     */
    @Override
    public Resource<BitmapDrawableWrapper> transcode(Resource<Bitmap> toTranscode) {


        return new BitmapDrawableResource(new BitmapDrawableWrapper(resources, toTranscode.get()), bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
