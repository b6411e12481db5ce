package com.eldenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageRemakeTest {

	/** A JPEG in external storage: left half red, right half blue, a green top-left corner. */
	public static File jpeg(String name, int width, int height, int exifOrientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		for (int x = width / 2; x < width; x++) for (int y = 0; y < height; y++) bitmap.setPixel(x, y, Color.BLUE);
		for (int x = 0; x < width / 8; x++) for (int y = 0; y < height / 8; y++) bitmap.setPixel(x, y, Color.GREEN);
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		if (exifOrientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
			exif.saveAttributes();
		}
		return file;
	}

	public static void waitFor(BooleanSupplier done) {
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
		shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		final ImageRemake editor = controller.setup().get();
		waitFor(() -> editor.isFinishing() || editor.gallery_layout.getVisibility() == ViewGroup.VISIBLE);
		return editor;
	}

	public static List<String> toolNames(ImageRemake editor) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < editor.pic_btn_gallery.getChildCount(); i++) {
			names.add(((TextView) ((ViewGroup) editor.pic_btn_gallery.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return names;
	}

	public static Bitmap shownImage(ImageRemake editor) {
		return ((BitmapDrawable) editor.pic_imageview.getDrawable()).getBitmap();
	}

	static Intent edit(Uri uri, String... tools) {
		return new Intent(RuntimeEnvironment.getApplication(), ImageRemake.class).setData(uri).putExtra("tool_title", tools);
	}

	@Test
	public void job8_loadsAFileUriScaledToTheClampedScreenWidth() throws Exception {
		ImageRemake editor = open(edit(Uri.fromFile(jpeg("big.jpg", 1600, 1200, 0)), "CROP"));
		Bitmap shown = shownImage(editor);
		assertEquals(550, shown.getWidth());
		assertEquals(412, shown.getHeight());
	}
}
