/* Stand-in for GPUImage's GPUImagePosterizeFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private float colorLevels;

    public void setColorLevels(float colorLevels) {
        this.colorLevels = colorLevels;
    }
}
