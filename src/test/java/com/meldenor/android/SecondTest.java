/*
 * Robolectric tests of the card screen `second`, which drive its buttons, dialogs and gallery the
 * way a user would and then check pixels drawn from its views. `card()` builds the screen on a
 * fresh JPEG, and each test starts from its own instance. `addText` opens the text dialog and its
 * colour dialog, in that order. `near` and `rowsWith` judge the drawn or saved bitmaps by colour,
 * with a fixed tolerance rather than exact matches.
 */
package com.meldenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;

import com.eldenor.ImageRemakeTest;
import com.photo.sharekit.Photoshare;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecondTest {

	/** The card screen as FrameEffects starts it, with the JPEG that the editor returned. */
	static second card() throws Exception {
		File edited = ImageRemakeTest.jpeg("1334335678.jpg", 300, 200, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), second.class).setData(Uri.fromFile(edited));
		second card = Robolectric.buildActivity(second.class, intent).setup().get();
		// Runs the messages still queued on the main looper, so work posted during setup finishes
		// before a test reads sizes or pixels.
		shadowOf(Looper.getMainLooper()).idle();
		return card;
	}

	/**
	 * The view must already be laid out; a zero width or height makes createBitmap throw.
	 */
	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Alpha is ignored, and each channel must differ by less than 40: pixel (230,10,10) is near
	 * Color.RED (diffs 25,10,10), but (200,0,0) is not.
	 */
	static boolean near(int pixel, int color) {
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	/** Rows of the bitmap that hold the colour. */
	static int rowsWith(Bitmap bitmap, int color) {
		// Each row counts at most once, because of the break; an empty bitmap gives 0.
		int rows = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (near(bitmap.getPixel(x, y), color)) { rows++; break; }
			}
		}
		return rows;
	}

	static void touch(View view, int action, float x, float y) {
		// The down time is 0 and the meta state is 0; the view sees only the action and
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void addText(second card, String text, int fontPosition, int colourButton, String size) {
		card.findViewById(R.id.Text_but).performClick();
		// This reference must be taken before the colour dialog opens, because getLatestDialog
		// then returns that dialog and OK is pressed on this one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.font_sp)).setSelection(fontPosition);
		((EditText) dialog.findViewById(R.id.text_edt)).setText(text);
		((EditText) dialog.findViewById(R.id.size_edt)).setText(size);
		dialog.findViewById(R.id.color_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(colourButton).performClick();
		// Lets the colour pick settle before OK reads the dialog's state.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.ok_but).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job19_showsThePhotoInAViewThatOneFingerDrags() throws Exception {
		second card = card();
		ViewGroup photo = (ViewGroup) card.findViewById(R.id.background);
		assertEquals(1, photo.getChildCount());
		View sandbox = photo.getChildAt(0);
		// The test expects red near x=80 and blue near x=240 on the middle row of the shown photo.
		int middle = sandbox.getHeight() / 2;
		assertTrue(near(draw(sandbox).getPixel(80, middle), Color.RED));
		assertTrue(near(draw(sandbox).getPixel(240, middle), Color.BLUE));
		// A 100-pixel drag to the right, so x=240 should now show what was near x=140, which is
		// red.
		touch(sandbox, MotionEvent.ACTION_DOWN, 100, middle);
		touch(sandbox, MotionEvent.ACTION_MOVE, 200, middle);
		assertTrue(near(draw(sandbox).getPixel(240, middle), Color.RED));
	}

	@Test
	public void job20_backgroundGalleryPutsTheThemeBehindTheCard() throws Exception {
		second card = card();
		Gallery gallery = (Gallery) card.findViewById(R.id.backgroung_ga);
		card.findViewById(R.id.Background_but).performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(15, gallery.getAdapter().getCount());
		// Position 4 is expected to give theme_05; the gallery hides again once an item is chosen.
		gallery.performItemClick(null, 4, 4);
		assertEquals(View.GONE, gallery.getVisibility());
		int theme = BitmapFactory.decodeResource(card.getResources(), R.drawable.theme_05).getPixel(0, 0);
		// Compares the capture's corner with the top-left pixel of the theme drawable.
		assertTrue(near(draw(card.findViewById(R.id.capture)).getPixel(5, 5), theme));
	}

	@Test
	public void job21_textTakesFontColourAndSize_notANumberIs50_cancelClears() throws Exception {
		second card = card();
		// Size "abc" is not a number; the test name says it becomes 50, which is why the yellow
		// text covers more than 30 rows while the size-12 text only needs more than 3.
		addText(card, "Hello", 3, R.id.yellow_but, "abc");
		assertNotNull(card.externalFont);
		addText(card, "Hi", 9, R.id.mix3_but, "12");
		ViewGroup texts = (ViewGroup) card.findViewById(R.id.textframe);
		assertEquals(2, texts.getChildCount());
		Bitmap capture = draw(card.findViewById(R.id.capture));
		assertTrue(rowsWith(capture, Color.YELLOW) > 30);
		assertTrue(rowsWith(capture, 0xffe0c090) > 3);

		card.findViewById(R.id.Text_but).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_edt)).setText("Bye");
		// Cancel empties the text field, closes the dialog and adds no third text view.
		dialog.findViewById(R.id.cancle_but).performClick();
		assertEquals("", ((EditText) dialog.findViewById(R.id.text_edt)).getText().toString());
		assertTrue(!dialog.isShowing());
		assertEquals(2, texts.getChildCount());
	}

	@Test
	public void job22_nextSavesTheCardAndSharesIt() throws Exception {
		second card = card();
		card.findViewById(R.id.Background_but).performClick();
		((Gallery) card.findViewById(R.id.backgroung_ga)).performItemClick(null, 9, 9);
		addText(card, "Hello", 0, R.id.yellow_but, "40");
		card.findViewById(R.id.next_btn).performClick();
		Intent share = shadowOf(card).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		// The share intent's data is the path of the saved JPEG, which must lie in a folder named
		// "Photo Greeting Card".
		File saved = new File(share.getData().getPath());
		assertEquals("Photo Greeting Card", saved.getParentFile().getName());
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		int theme = BitmapFactory.decodeResource(card.getResources(), R.drawable.theme_10).getPixel(0, 0);
		assertTrue(near(jpeg.getPixel(5, 5), theme));
		assertTrue(rowsWith(jpeg, Color.YELLOW) > 20);
		// More than 150 red rows shows the photo itself survives into the saved card.
		assertTrue(rowsWith(jpeg, Color.RED) > 150);

		Photoshare sharing = Robolectric.buildActivity(Photoshare.class, share).setup().get();
		Intent chooser = shadowOf(sharing).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The chooser wraps a send intent whose stream is the same URI the card screen passed on.
		assertEquals(share.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(sharing.isFinishing());
	}
}
