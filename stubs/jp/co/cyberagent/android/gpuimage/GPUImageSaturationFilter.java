/* Stand-in for GPUImage's GPUImageSaturationFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}
