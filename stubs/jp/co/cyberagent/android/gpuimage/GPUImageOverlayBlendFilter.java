/*
 * Stand-in for GPUImage's GPUImageOverlayBlendFilter, a two-input filter that blends a second
 * bitmap over the image on the GPU; here it only keeps that bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageOverlayBlendFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
