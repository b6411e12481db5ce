/* Stand-in for GPUImage's GPUImageHueFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }
}
