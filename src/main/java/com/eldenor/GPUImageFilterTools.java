/*
 * Turns an effect number into a configured GPUImage filter and passes it to a listener. A
 * FilterAdjuster wrapped round that filter can then retune it from a seek bar. Applyeffects builds
 * a new filter on every call. For number 24 it first decodes the overlay drawable into the shared
 * static overlayBmp. FilterAdjuster maps a 0 to 100 progress value linearly onto a range that
 * depends on the filter's type.
 */
package com.eldenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the editor's filters by number: 0 to 23 are the effects, in the order and with the
 * settings of EffectsThumbnail; 24 blends the drawable ImageRemake.overlayid over the image.
 */
public class GPUImageFilterTools {

	/**
	 * Holds the last decoded overlay bitmap. It stays null until effect 24 is first chosen, and
	 * each later choice of 24 replaces it.
	 */
	public static Bitmap overlayBmp = null;

	/**
	 * Numbers outside 0 to 24 return without calling the listener. Any valid number reaches the
	 * listener exactly once, on the calling thread, with a non-null filter.
	 */
	public static void Applyeffects(int i, Context context, OnGpuImageFilterChosenListener listener) {
		GPUImageFilter filter;
		switch (i) {
		case 0: filter = new GPUImageGrayscaleFilter(); break;
		case 1: filter = new GPUImageHueFilter(50.0f); break;
		case 2: filter = new GPUImageBrightnessFilter(0.2f); break;
		case 3: filter = new GPUImageSaturationFilter(1.5f); break;
		case 4: filter = new GPUImageContrastFilter(1.0f); break;
		// Cases 5 to 7 raise one of red, green and blue to 1.5 while the other two channels stay
		// at 1.
		case 5: filter = new GPUImageRGBFilter(1.5f, 1.0f, 1.0f); break;
		case 6: filter = new GPUImageRGBFilter(1.0f, 1.5f, 1.0f); break;
		case 7: filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.5f); break;
		case 8: filter = new GPUImageEmbossFilter(); break;
		case 9: filter = new GPUImageSharpenFilter(1.6f); break;
		case 10: filter = new GPUImagePosterizeFilter(); break;
		case 11: filter = new GPUImageWhiteBalanceFilter(3000.0f, 0.0f); break;
		case 12: filter = new GPUImageExposureFilter(0.5f); break;
		case 13: filter = new GPUImageHighlightShadowFilter(0.5f, 1.0f); break;
		case 14: filter = new GPUImageMonochromeFilter(1.0f, new float[] {0.6f, 0.45f, 0.3f, 1.0f}); break;
		case 15: filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, 0.3f, 0.75f); break;
		case 16: filter = new GPUImageToneCurveFilter(); break;
		case 17: filter = new GPUImageSepiaFilter(); break;
		case 18: filter = new GPUImageGammaFilter(0.3f); break;
		case 19: filter = new GPUImageColorInvertFilter(); break;
		case 20: filter = new GPUImagePixelationFilter(); break;
		case 21: filter = new GPUImage3x3ConvolutionFilter(); break;
		case 22: filter = new GPUImageSobelEdgeDetection(); break;
		case 23:
			// Effect 23 chains contrast, directional Sobel edges and grayscale in that order
			// inside one filter group, each at its default settings.
			List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
			filters.add(new GPUImageContrastFilter());
			filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
			filters.add(new GPUImageGrayscaleFilter());
			filter = new GPUImageFilterGroup(filters);
			break;
		case 24:
			// Reads whatever drawable id ImageRemake.overlayid holds at call time, so that id must
			// already be set before 24 is chosen; the decode runs on the calling thread.
			overlayBmp = BitmapFactory.decodeResource(context.getResources(), ImageRemake.overlayid);
			GPUImageOverlayBlendFilter overlay = new GPUImageOverlayBlendFilter();
			overlay.setBitmap(overlayBmp);
			filter = overlay;
			break;
		default: return;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	/**
	 * Receives the built filter; Applyeffects calls it at most once per call.
	 */
	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/**
	 * Maps the seek bar's 0..100 onto the strength of the filters whose seek bar ImageRemake shows;
	 * other filters are left as they are.
	 */
	public static class FilterAdjuster {
		/**
		 * The exact instance passed in, so each adjust call changes that same filter object.
		 */
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * Tests types in a fixed order and changes only the first match; filters matching no
		 * branch are left unchanged. The highlight-shadow filter gets shadows and highlights set
		 * to the same value. For example, 30 on a hue filter gives 108 degrees, and 50 on
		 * brightness gives 0.
		 */
		public void adjust(int percentage) {
			if (filter instanceof GPUImageHueFilter) ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
			else if (filter instanceof GPUImageBrightnessFilter) ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
			else if (filter instanceof GPUImageSaturationFilter) ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
			else if (filter instanceof GPUImageContrastFilter) ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
			else if (filter instanceof GPUImageEmbossFilter) ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
			else if (filter instanceof GPUImageSharpenFilter) ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
			else if (filter instanceof GPUImagePosterizeFilter) ((GPUImagePosterizeFilter) filter).setColorLevels(range(percentage, 1, 50));
			else if (filter instanceof GPUImageWhiteBalanceFilter) ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
			else if (filter instanceof GPUImageExposureFilter) ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
			else if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0.0f, 1.0f));
				((GPUImageHighlightShadowFilter) filter).setHighlights(range(percentage, 0.0f, 1.0f));
			}
			else if (filter instanceof GPUImageVignetteFilter) ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
			else if (filter instanceof GPUImageSepiaFilter) ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
			else if (filter instanceof GPUImageGammaFilter) ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
			else if (filter instanceof GPUImagePixelationFilter) ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
			else if (filter instanceof GPUImage3x3ConvolutionFilter) ((GPUImage3x3ConvolutionFilter) filter).setLineSize(range(percentage, 0.0f, 5.0f));
			else if (filter instanceof GPUImageSobelEdgeDetection) ((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0.0f, 5.0f));
		}

		/**
		 * Linear map from 0..100 onto start..end: 0 gives start and 100 gives end. Values outside
		 * 0..100 carry on past the range rather than being clamped. Sharpen at 25 gives 8 * 25 /
		 * 100 - 4 = -2.
		 */
		private float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100.0f + start;
		}
	}
}
