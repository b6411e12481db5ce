/* Stand-in for GPUImage's GPUImage3x3ConvolutionFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    private float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
