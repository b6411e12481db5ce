/* Stand-in for GPUImage's GPUImageContrastFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public GPUImageContrastFilter() {
    }

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
