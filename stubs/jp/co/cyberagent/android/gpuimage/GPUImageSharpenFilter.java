/* Stand-in for GPUImage's GPUImageSharpenFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }
}
