/*
 * Adapts a decoded Bitmap resource into a drawable resource for display. The bitmap is wrapped in
 * a GlideBitmapDrawable built with the stored Resources, and that drawable is wrapped in a
 * GlideBitmapDrawableResource that also holds the bitmap pool. getId returns a fixed string naming
 * this transcoder.
 */
package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into {@link GlideBitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    private final Resources              resources;
    private final BitmapPool bitmapPool;
    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {


        // Only the bitmap is taken from the incoming resource; the incoming wrapper itself is not
        // kept.
        return new GlideBitmapDrawableResource(new GlideBitmapDrawable(resources, toTranscode.get()), bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
