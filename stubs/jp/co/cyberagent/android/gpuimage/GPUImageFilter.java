/*
 * Stand-in for GPUImage's GPUImageFilter, the base of its OpenGL ES filters; here a filter only
 * carries its settings, and nothing is drawn with it.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
