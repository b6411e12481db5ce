/*
 * Stand-in for GPUImage's GPUImage, a renderer that runs filters through OpenGL ES, which this
 * host lacks. It does no GPU work: each bitmap it hands back is a new mutable copy of the image it
 * was given, whatever the filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {

    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void deleteImage() {
        image = null;
    }

    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Hands the listener one copy of the bitmap for each filter, in order, on the caller's thread. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            ResponseListener<Bitmap> listener) {
        for (int i = 0; i < filters.size(); i++) {
            listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
