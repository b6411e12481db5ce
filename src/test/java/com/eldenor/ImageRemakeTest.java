/*
 * Drives the ImageRemake editor end to end under Robolectric. Helpers write synthetic JPEGs with a
 * known colour layout, launch the activity, pump the main looper until loading settles and read
 * back the bitmap on screen. Each test then taps gallery children by id and checks pixels,
 * visibilities, toasts and results. The green top-left block is the marker that shows where turns
 * and flips moved the image. FrameEffectsTest reuses jpeg, open, toolNames, shownImage and back.
 */
package com.eldenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageRemakeTest {

	/** A JPEG in external storage: left half red, right half blue, a green top-left corner. */
	public static File jpeg(String name, int width, int height, int exifOrientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// Columns from width/2 onward turn blue, so an odd width leaves the extra middle column
		// blue. The green block is width/8 by height/8, which is 37 by 25 for a 300 by 200 image.
		for (int x = width / 2; x < width; x++) for (int y = 0; y < height; y++) bitmap.setPixel(x, y, Color.BLUE);
		for (int x = 0; x < width / 8; x++) for (int y = 0; y < height / 8; y++) bitmap.setPixel(x, y, Color.GREEN);
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Zero writes no orientation tag. Other values are written after the JPEG exists, because
		// ExifInterface edits an existing file.
		if (exifOrientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
			exif.saveAttributes();
		}
		return file;
	}

	public static void waitFor(BooleanSupplier done) {
		// Polls for up to 20 seconds. Each round idles the main looper for 50 ms of simulated time
		// and sleeps 20 ms of real time so background work can finish. It then always idles 2 more
		// seconds, so posted follow-up work still runs when done was true from the start.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Starts the editor as the system would, on a device with OpenGL ES 2.0, and waits for its image. */
	public static ImageRemake open(Intent intent) {
		ActivityController<ImageRemake> controller = Robolectric.buildActivity(ImageRemake.class, intent);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		// Set before setup() so the device configuration is in place by the time the activity is
		// created.
		shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		final ImageRemake editor = controller.setup().get();
		// Returns once the tool gallery shows or the activity has begun finishing, which is how
		// refused images end. After 20 seconds it returns either way.
		waitFor(() -> editor.isFinishing() || editor.gallery_layout.getVisibility() == ViewGroup.VISIBLE);
		return editor;
	}

	public static List<String> toolNames(ImageRemake editor) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < editor.pic_btn_gallery.getChildCount(); i++) {
			// Each tool button is a ViewGroup whose second child is its label TextView.
			names.add(((TextView) ((ViewGroup) editor.pic_btn_gallery.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return names;
	}

	public static Bitmap shownImage(ImageRemake editor) {
		// Assumes the image view holds a BitmapDrawable. The bitmap object itself is returned, so
		// tests compare identity with ==.
		return ((BitmapDrawable) editor.pic_imageview.getDrawable()).getBitmap();
	}

	static Intent edit(Uri uri, String... tools) {
		// Tool names go in the tool_title string-array extra; the button-names test shows the
		// gallery keeps their order.
		return new Intent(RuntimeEnvironment.getApplication(), ImageRemake.class).setData(uri).putExtra("tool_title", tools);
	}

	static ShadowContentResolver resolver() {
		return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
	}

	/** Adds the image to the device's MediaStore, which gives it a content URI and a DATA path. */
	static Uri media(File image) throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
		// Inserts a row through the shadowed content resolver and copies the file's bytes into it,
		// so the editor reads the image by content URI.
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
			Files.copy(image.toPath(), out);
		}
		return uri;
	}

	static boolean green(int pixel) {
		// Tolerant thresholds, because JPEG compression shifts exact colour values even at quality
		// 100.
		return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
	}

	/**
	 * Finds the child by view id. Each tool button has a fixed id whatever tools were listed:
	 * effects 1, crop 2, vintage 3, overlay 5, reset 6, border 7, orientation 8. A condition that
	 * is already true makes waitFor run only its closing 2-second idle.
	 */
	static void tap(ViewGroup gallery, int id) {
		gallery.findViewById(id).performClick();
		waitFor(() -> true);
	}

	static void apply(ImageRemake editor) {
		editor.pic_apply_layout.performClick();
		waitFor(() -> true);
	}

	/** Presses and releases back as Android delivers it; returns whether the press was handled. */
	public static boolean back(Activity screen) {
		// The up event is still sent because the platform acts on back when the key is released.
		// Only the result of the down event is returned.
		boolean handled = screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return handled;
	}

	@Test
	public void job8_loadsFileMediaStoreAndGooglePhotosUrisScaledToTheClampedScreenWidth() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("big.jpg", 1600, 1200, 0)), "CROP"));
		// The longer side of each image comes out at 550 and the shorter keeps the aspect ratio,
		// give or take rounding: here 1200 * 550 / 1600 is 412.5.
		assertEquals(550, shownImage(editor).getWidth());
		assertEquals(412, shownImage(editor).getHeight());

		editor = open(edit(media(jpeg("tall.jpg", 600, 1800, 0)), "CROP"));
		assertEquals(183, shownImage(editor).getWidth());
		assertEquals(550, shownImage(editor).getHeight());

		Uri photos = Uri.parse("content://com.google.android.apps.photos.content/1/p/wide.jpg");
		resolver().registerInputStream(photos, new FileInputStream(jpeg("wide.jpg", 2200, 550, 0)));
		editor = open(edit(photos, "CROP"));
		assertEquals(550, shownImage(editor).getWidth());
		assertEquals(138, shownImage(editor).getHeight());
		// The green marker is still at the top-left, so the stream from the photos provider was
		// decoded without turning or flipping.
		assertTrue(green(shownImage(editor).getPixel(2, 2)));
	}

	@Test
	public void exifOrientationTurnsTheImage() throws Exception {
		Bitmap turned = shownImage(open(edit(Uri.fromFile(jpeg("turned.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_90)), "CROP")));
		// A 90-degree tag swaps width and height and moves the green top-left marker to the
		// top-right, at x 297 of 300.
		assertEquals(300, turned.getWidth());
		assertEquals(400, turned.getHeight());
		assertTrue(green(turned.getPixel(297, 2)));
		turned = shownImage(open(edit(Uri.fromFile(jpeg("upside.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_180)), "CROP")));
		// A 180-degree tag sends the marker to the bottom-right corner.
		assertTrue(green(turned.getPixel(397, 297)));
	}

	@Test
	@Config(qualifiers = "w1200dp-h1800dp")
	public void resolutionIsTheScreenWidthClampedTo1000OrPicresolutionAndSmallImagesKeepTheirSize() throws Exception {
		// The qualifier makes the screen wider than 1000, so in the first case the cap decides the
		// width rather than the screen.
		Uri big = Uri.fromFile(jpeg("big.jpg", 1600, 1200, 0));
		assertEquals(1000, shownImage(open(edit(big, "CROP"))).getWidth());
		assertEquals(300, shownImage(open(edit(big, "CROP").putExtra("picresolution", 300))).getWidth());
		assertEquals(400, shownImage(open(edit(Uri.fromFile(jpeg("small.jpg", 400, 300, 0)), "CROP"))).getWidth());
	}

	@Test
	public void unsupportedOrMissingImagesAreRefused() throws Exception {
		// The bytes are a valid JPEG; only the .tiff display name differs from the cases that
		// load.
		ImageRemake editor = open(edit(media(jpeg("scan.tiff", 100, 100, 0)), "CROP"));
		assertEquals("Image format not supported.", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());

		editor = open(edit(Uri.parse("file:///sdcard/notes.txt"), "CROP"));
		assertEquals("unsupported media file.", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());

		editor = open(new Intent(RuntimeEnvironment.getApplication(), ImageRemake.class).putExtra("tool_title", new String[] {"CROP"}));
		assertEquals("Please select a valid image.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job9_buildsAButtonForEachNamedTool() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)),
				"CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "BORDER", "RESET"));
		// Tool keys become display labels in the order given; EFFECTS is shown as Effect.
		assertEquals("[Crop, Orientation, Effect, Vintage, Overlay, Border, Reset]", toolNames(editor).toString());
	}

	@Test
	public void job10_effectsPreviewAdjustAndApply_backDropsThePreview() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "EFFECTS"));
		tap(editor.pic_btn_gallery, 1);
		assertEquals(View.VISIBLE, editor.effect_gallery.getVisibility());
		assertEquals(24, editor.effect_gallery.getChildCount());
		assertEquals("Group", ((TextView) ((ViewGroup) editor.effect_gallery.getChildAt(23)).getChildAt(1)).getText().toString());
		final Bitmap original = editor.pic_result;
		// Effect thumbnail ids follow the numbering of GPUImageFilterTools.Applyeffects, so 0 is
		// grayscale, 1 is hue and 17 is sepia. The wait covers both the chosen filter and the
		// arrival of a new bitmap.
		tap(editor.effect_gallery, 0);
		waitFor(() -> editor.mFilter instanceof GPUImageGrayscaleFilter && shownImage(editor) != original);
		// Grayscale has no FilterAdjuster branch and its seek bar stays hidden; hue has one and
		// shows it.
		assertEquals(View.GONE, editor.seek_layout.getVisibility());
		tap(editor.effect_gallery, 1);
		waitFor(() -> editor.mFilter instanceof GPUImageHueFilter);
		assertEquals(View.VISIBLE, editor.seek_layout.getVisibility());
		editor.seek.setProgress(30);
		// setProgress does not fire the end-of-drag callback, so the callback is called by hand to
		// re-render.
		editor.onStopTrackingTouch(editor.seek);
		assertTrue(shownImage(editor) != original);

		// The press is reported as unhandled, yet it closes the effect gallery and restores the
		// original bitmap object, dropping the preview.
		assertEquals(false, back(editor));
		waitFor(() -> true);
		assertEquals(View.GONE, editor.effect_gallery.getVisibility());
		assertTrue(editor.pic_result == original && shownImage(editor) == original);

		tap(editor.pic_btn_gallery, 1);
		tap(editor.effect_gallery, 17);
		waitFor(() -> editor.mFilter instanceof GPUImageSepiaFilter);
		apply(editor);
		assertTrue(editor.pic_result != original && !editor.pic_result.isRecycled());
		assertEquals(View.VISIBLE, editor.pic_btn_gallery.getVisibility());
	}

	/** Vintage (tool 3) and Overlay (tool 5): a thumbnail previews its large image through the overlay filter. */
	static void overlayJob(int tool, int thumbnails, int tapped, int largeImage) throws Exception {
		// Both tools are listed so that both buttons exist. tapped is a thumbnail id, and
		// largeImage is the drawable that thumbnail must select.
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "VINTAGE", "OVERLAY"));
		tap(editor.pic_btn_gallery, tool);
		ViewGroup gallery = tool == 3 ? editor.vintage_gallery : editor.overlay_gallery;
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(thumbnails, gallery.getChildCount());
		Bitmap original = editor.pic_result;
		tap(gallery, tapped);
		// Tapping stores the chosen drawable id in the static ImageRemake.overlayid, which effect
		// 24 in GPUImageFilterTools then decodes.
		assertEquals(largeImage, ImageRemake.overlayid);
		assertTrue(editor.mFilter instanceof GPUImageOverlayBlendFilter);
		assertEquals(256, GPUImageFilterTools.overlayBmp.getWidth());
		apply(editor);
		assertTrue(editor.pic_result != original && shownImage(editor) == editor.pic_result);
		assertEquals(View.GONE, gallery.getVisibility());
	}

	@Test
	public void job11_vintage() throws Exception {
		// Thumbnail ids count from 0, so id 13, the last of 14, selects vintage_pic14.
		overlayJob(3, 14, 13, R.drawable.vintage_pic14);
	}

	@Test
	public void job12_overlay() throws Exception {
		// Counting from 0 again, id 2 selects overlay_pic3.
		overlayJob(5, 25, 2, R.drawable.overlay_pic3);
	}

	@Test
	public void job13_cropKeepsTheChosenRatio_tinyImagesAreRefused() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 600, 400, 0)), "CROP"));
		tap(editor.pic_btn_gallery, 2);
		assertEquals(View.VISIBLE, editor.pic_cropImageView.getVisibility());
		assertEquals(13, editor.crop_gallery.getChildCount());
		tap(editor.crop_gallery, 1);
		apply(editor);
		// Crop option 1 is recognised by its outcome, a square result taken from the 600 by 400
		// image.
		assertEquals(editor.pic_result.getWidth(), editor.pic_result.getHeight());
		assertTrue(editor.pic_result.getWidth() > 100);
		assertEquals(View.VISIBLE, editor.pic_imageview.getVisibility());

		// A 60 by 20 image is under the crop minimum, so opening crop only shows a toast and
		// leaves the crop view hidden.
		editor = open(edit(Uri.fromFile(jpeg("tiny.jpg", 60, 20, 0)), "CROP"));
		tap(editor.pic_btn_gallery, 2);
		assertEquals("Minimum image size reached.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, editor.pic_cropImageView.getVisibility());
	}

	@Test
	public void job14_orientationTurnsAndFlips() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "ORIENTATION"));
		// Trace of the green marker on a 300 by 200 image. Turning right gives 200 by 300 with the
		// marker at the top-right. flip_x mirrors it back to the top-left, and flip_y moves it to
		// the bottom-left. Turning left then leaves a 300 by 200 result with the marker at the
		// bottom-right.
		tap(editor.pic_btn_gallery, 8);
		tap(editor.orientation_gallery, R.id.rotate_right);
		assertTrue(green(shownImage(editor).getPixel(197, 2)));
		tap(editor.orientation_gallery, R.id.flip_x);
		assertTrue(green(shownImage(editor).getPixel(2, 2)));
		tap(editor.orientation_gallery, R.id.flip_y);
		assertTrue(green(shownImage(editor).getPixel(2, 297)));
		tap(editor.orientation_gallery, R.id.rotate_left);
		apply(editor);
		assertEquals(300, editor.pic_result.getWidth());
		assertTrue(green(editor.pic_result.getPixel(297, 197)));
	}


	@Test
	public void filterAdjusterMapsTheSeekBarOntoTheFilterStrength() {
		final float[] set = new float[1];
		// Anonymous subclasses record the setter's argument in set[0] and still match
		// FilterAdjuster's instanceof checks.
		new GPUImageFilterTools.FilterAdjuster(new GPUImageHueFilter(50.0f) {
			@Override public void setHue(float hue) { set[0] = hue; }
		}).adjust(50);
		// Hue maps 0..100 onto 0..360, so 50 gives 180. Exposure maps onto -10..10, so 0 gives the
		// lower end.
		assertEquals(180.0f, set[0], 0.01f);
		new GPUImageFilterTools.FilterAdjuster(new GPUImageExposureFilter(0.5f) {
			@Override public void setExposure(float exposure) { set[0] = exposure; }
		}).adjust(0);
		assertEquals(-10.0f, set[0], 0.01f);
	}

	@Test
	public void job15_borderTakesThePickedColourAndTheSeekBarWidth() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "BORDER"));
		tap(editor.pic_btn_gallery, 7);
		// Opening the border tool draws a white frame straight away, before any colour is picked.
		assertEquals(Color.WHITE, shownImage(editor).getPixel(7, 100));
		tap(editor.border_gallery, 0);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// A touch at the bottom-left of the saturation-brightness square picks zero brightness,
		// which is black.
		satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, satVal.getHeight(), 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(Color.BLACK, shownImage(editor).getPixel(7, 100));
		// Black at x 7 and green at 9,9 put the edge of the default frame between those two
		// points.
		assertTrue(green(shownImage(editor).getPixel(9, 9)));

		tap(editor.border_gallery, 1);
		assertEquals(View.VISIBLE, editor.seek_layout.getVisibility());
		assertEquals(50, editor.seek.getMax());
		// The width bar tops out at 50. Progress 18 makes x 19 black, and after apply x 21 is red
		// again, so the frame edge lies at 20 or 21.
		editor.seek.setProgress(18);
		editor.onStopTrackingTouch(editor.seek);
		assertEquals(Color.BLACK, shownImage(editor).getPixel(19, 100));
		apply(editor);
		// The bottom-right corner is black too, so the frame runs along the far edges as well.
		assertEquals(Color.BLACK, editor.pic_result.getPixel(299, 199));
		assertTrue(Color.red(editor.pic_result.getPixel(21, 100)) > 200);
	}

	@Test
	public void job16_resetReloadsTheOriginal_continueKeepsTheEdit() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "ORIENTATION", "RESET"));
		tap(editor.pic_btn_gallery, 8);
		tap(editor.orientation_gallery, R.id.rotate_right);
		apply(editor);
		// Turning right swapped the sides, so the 300 by 200 image is now 200 wide. Choosing No in
		// the reset dialog keeps that.
		assertEquals(200, editor.pic_result.getWidth());
		tap(editor.pic_btn_gallery, 6);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_no).performClick();
		assertEquals(200, editor.pic_result.getWidth());
		tap(editor.pic_btn_gallery, 6);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes).performClick();
		editor.pic_imageview.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		waitFor(() -> editor.pic_result != null && editor.pic_result.getWidth() == 300);
		assertEquals(300, shownImage(editor).getWidth());
		assertEquals("Your original image is back !!!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, editor.pic_btn_gallery.getChildCount());
	}

	@Test
	public void job17_doneSavesTheJpegAndReturnsItsUri() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "CROP"));
		editor.pic_donelayout.performClick();
		// Done finishes with result code 9 and a URI whose file decodes to the unchanged 300-wide
		// image with the marker in place.
		assertEquals(9, shadowOf(editor).getResultCode());
		Uri saved = shadowOf(editor).getResultIntent().getData();
		assertEquals("1334335678.jpg", saved.getLastPathSegment());
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(300, jpeg.getWidth());
		assertTrue(green(jpeg.getPixel(2, 2)));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void job18_backClosesAToolAndAtTheTopAsksBeforeLeaving() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("a.jpg", 300, 200, 0)), "CROP"));
		Bitmap original = editor.pic_result;
		tap(editor.pic_btn_gallery, 2);
		assertEquals(false, back(editor));
		waitFor(() -> true);
		assertEquals(View.GONE, editor.pic_cropImageView.getVisibility());
		assertEquals(View.VISIBLE, editor.pic_btn_gallery.getVisibility());
		assertTrue(editor.pic_result == original && !editor.isFinishing());

		// At the top level back is handled and opens an exit dialog. Its No button, labelled Keep
		// Editing, only closes it; Yes finishes with result code 0, RESULT_CANCELED.
		assertEquals(true, back(editor));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Keep Editing", ((TextView) exit.findViewById(R.id.pic_dialog_no)).getText().toString());
		exit.findViewById(R.id.pic_dialog_no).performClick();
		assertTrue(!exit.isShowing() && !editor.isFinishing());
		back(editor);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes).performClick();
		assertEquals(0, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
	}
}
