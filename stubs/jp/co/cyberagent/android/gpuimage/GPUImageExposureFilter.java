/* Stand-in for GPUImage's GPUImageExposureFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }
}
