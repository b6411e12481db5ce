/* Stand-in for GPUImage's GPUImageRGBFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    private final float red, green, blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
