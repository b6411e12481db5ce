/*
 * Builds a set of filtered, rounded-corner thumbnails from one source bitmap.
 * createGalleryImageList fills a list of GPUImage filters, one of which is a group that chains
 * three filters, and passes the list with the source to GPUImage.getBitmapForMultipleFilters. Its
 * listener gets one filtered bitmap at a time, passes it to getRoundedCornerBitmap, recycles the
 * unrounded bitmap and appends the rounded copy to the caller's list. The caller's list therefore
 * grows in the order the listener is called, and the caller owns the bitmaps it receives.
 */
package com.eldenor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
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

public class EffectsThumbnail {
	
	 static  Bitmap result = null;
	 static Canvas canvas;
	
	 static float roundPx=6.0f;

	public static void createGalleryImageList(Bitmap thumbnailImage,
			GPUImageFilter mFilter, final ArrayList<Bitmap> galleryThumbNailImages) {
		
		// Each of the 24 entries added below yields one thumbnail, so the gallery list grows by
		// one bitmap per entry.
		List<GPUImageFilter> gpufilterlist = new LinkedList<GPUImageFilter>();
		// Entries here run as one chained group added last to gpufilterlist, so that thumbnail
		// gets contrast, then directional edge detection, then grayscale, in this order.
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		filters.add(new GPUImageContrastFilter());
		filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
		filters.add(new GPUImageGrayscaleFilter());

		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;
		
		gpufilterlist.add(new GPUImageGrayscaleFilter());
		gpufilterlist.add(new GPUImageHueFilter(50.0f));
		gpufilterlist.add(new GPUImageBrightnessFilter(0.2f));
		gpufilterlist.add(new GPUImageSaturationFilter(1.5f));
		gpufilterlist.add(new GPUImageContrastFilter(1.0f));
		// The three RGB filters scale one channel by 1.5 and leave the others at 1.0, so a red
		// value of 100 becomes 150 in the red thumbnail.
		gpufilterlist.add(new GPUImageRGBFilter(1.5f,1.0f,1.0f));//red_effect
		gpufilterlist.add(new GPUImageRGBFilter(1.0f,1.5f,1.0f));//Green_Effect
		gpufilterlist.add(new GPUImageRGBFilter(1.0f,1.0f,1.5f));//Blue_effect
		gpufilterlist.add(new GPUImageEmbossFilter());
		gpufilterlist.add(new GPUImageSharpenFilter(1.6f));
		gpufilterlist.add(new GPUImagePosterizeFilter());//Poraize_effect
		gpufilterlist.add(new GPUImageWhiteBalanceFilter(3000.0f,0.0f));
		gpufilterlist.add(new GPUImageExposureFilter(0.5f));//Exposure
		gpufilterlist.add(new GPUImageHighlightShadowFilter(0.5f,1.0f));
		gpufilterlist.add(new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));//MONOCHROME

		// Black vignette that starts at 0.3 and reaches full strength at 0.75 of the distance from
		// the center.
		gpufilterlist.add(new GPUImageVignetteFilter(centerPoint,new float[]{0.0f,0.0f,0.0f},0.3F,0.75f));

		gpufilterlist.add(new GPUImageToneCurveFilter());
		gpufilterlist.add(new GPUImageSepiaFilter());
		gpufilterlist.add(new GPUImageGammaFilter(0.3f));
		gpufilterlist.add(new GPUImageColorInvertFilter());
		gpufilterlist.add(new GPUImagePixelationFilter());
		gpufilterlist.add(new GPUImage3x3ConvolutionFilter());
		gpufilterlist.add(new GPUImageSobelEdgeDetection());
		gpufilterlist.add(new GPUImageFilterGroup(filters));
		
		GPUImage.getBitmapForMultipleFilters(thumbnailImage, gpufilterlist, new GPUImage.ResponseListener<Bitmap>() {
			
			@Override
			public void response(Bitmap item) {
				// Rounding must happen before the recycle below, because getRoundedCornerBitmap
				// draws from item and a recycled bitmap cannot be drawn.
				Bitmap rounded=getRoundedCornerBitmap(item);
				if (null != item && !item.isRecycled()) {
					item.recycle();
					item = null;
					System.gc();
				}
					
				
				galleryThumbNailImages.add(rounded);
				
			}
		});
		
	
		 
	}
	



	/**
	 * Returns a new bitmap of the same size in which everything outside a rounded rectangle is
	 * transparent; the input bitmap is only read.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	    // ARGB_8888 keeps an alpha channel, which the transparent corners need.
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    final float roundPx = 10;
	    paint.setAntiAlias(true);
	    // Clears the new canvas to fully transparent, so areas the round rect does not cover stay
	    // transparent.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    // Paints an opaque rounded shape with a 10 px corner radius; on a 100 x 100 thumbnail each
	    // corner loses a 10 px arc. Only the paint's alpha matters, since the next draw replaces
	    // its color.
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	    // SRC_IN keeps source pixels only where the destination is already opaque, that is, inside
	    // the rounded shape.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    // The same rect is used as source and destination, so the bitmap is copied 1:1 without
	    // scaling.
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    return output;
	}


}
