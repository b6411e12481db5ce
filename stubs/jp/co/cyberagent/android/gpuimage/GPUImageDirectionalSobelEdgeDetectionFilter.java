/* Stand-in for GPUImage's GPUImageDirectionalSobelEdgeDetectionFilter (no GPU work): keeps the settings it is given. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDirectionalSobelEdgeDetectionFilter extends GPUImageFilter {
}
