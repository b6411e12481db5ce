/* Stand-in for GPUImage's GPUImageBrightnessFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }
}
