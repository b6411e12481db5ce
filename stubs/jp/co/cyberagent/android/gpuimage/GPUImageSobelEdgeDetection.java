/* Stand-in for GPUImage's GPUImageSobelEdgeDetection (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    private float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
