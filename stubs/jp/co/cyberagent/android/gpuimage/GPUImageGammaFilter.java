/* Stand-in for GPUImage's GPUImageGammaFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
    private float gamma;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }
}
