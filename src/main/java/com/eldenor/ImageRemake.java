/*
 * Loads one image named by the launch intent's URI, shrinks it to a maximum side length and lets
 * the user edit it with tool galleries before saving it as a JPEG and returning its file URI.
 * pic_result holds the committed image, and mGPUImage is kept pointed at it. Each tool works on a
 * preview: a GPUImage filter render, border_bitmap, orientation_bitmap or the crop view. Only the
 * apply layout copies a preview into pic_result, while back throws it away. GetImage picks a
 * background loader by URI prefix, and that loader builds the tool row on the first load only.
 * Which gallery is visible is the shared state that decides what apply, back and the seek bar do.
 */
package com.eldenor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Single activity that owns the whole editing session. It is its own click listener for the tool
 * buttons and the done/apply bars, and its own seek bar listener.
 */
public class ImageRemake extends Activity implements OnClickListener, AnimationListener, OnSeekBarChangeListener {
	
	/**
	 * Holds pic_result as its current image plus the active filter; every filtered preview and
	 * committed render is read from it.
	 */
	public GPUImage mGPUImage;
	CropImageView pic_cropImageView;
	public GPUImageFilter mFilter;
	/**
	 * Rebuilt by switchFilterTo for each new filter so that seek bar progress always tunes the
	 * filter currently installed.
	 */
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	ImageView pic_imageview;
	int screenwidth;
	int screenheight;
	LinearLayout pic_donelayout, pic_apply_layout, effect_gallery, crop_gallery, overlay_gallery, orientation_gallery,
	 frame_gallery, vintage_gallery, border_gallery, pic_btn_gallery;
	
	RelativeLayout gallery_layout;
	/**
	 * Cap on the longer side of the loaded image. onCreate first derives it from screen width,
	 * then lets the "picresolution" extra replace it.
	 */
	int MaxResolution;
	String Imagepath = null;
	/**
	 * EXIF rotation in degrees of the last file decoded by DecodeFromGallery, passed straight into
	 * getResizedOriginalBitmap.
	 */
	Float Orientation;
	TextView txt_editor;
	/**
	 * Target size written by getAspectRatio and read by getResizedOriginalBitmap, so the two must
	 * run in that order.
	 */
	int imagewidth;
	int imageheight;
	LinearLayout seek_layout;
	SeekBar seek;
	Animation anim_bottom_show, anim_btnapply;
	/**
	 * Full path of the JPEG written by saveBitmap; the done handler builds the result URI from it.
	 */
	String sendimagepath;
	/**
	 * The committed image. Tools read from it, apply replaces it, and reset reloads it from
	 * imageuri.
	 */
	Bitmap pic_result = null;
	Uri imageuri = null;
	Animation animhidebtn;
	Animation animsgallerybtn;
	Animation animshowbtnup;
	int currentapiVersion;
	Animation animshowbtndown;
	/**
	 * True while the top-level tool row is showing. Back opens the exit dialog only in that state,
	 * and each tool that opens a gallery sets it false.
	 */
	Boolean bool_showexit_dialog = true;
	/**
	 * Set by gallery item taps that change the GPU filter. Apply only copies the filtered render
	 * into pic_result when this is true, so opening a gallery and applying without choosing
	 * anything leaves the image as it was.
	 */
	Boolean effapplied =false;
	/**
	 * Border preview built from pic_result; it is recycled when replaced, applied or discarded.
	 */
	Bitmap border_bitmap = null;
	/**
	 * Mutable working copy used by the orientation tool, so rotations and flips leave pic_result
	 * untouched until apply.
	 */
	Bitmap orientation_bitmap = null;
	/**
	 * Resource id of the chosen vintage or overlay image, or -1 when none is chosen. A tap on the
	 * already chosen item does nothing, and apply treats -1 as nothing to commit.
	 */
	public static int overlayid = -1;
	/**
	 * Pixels of colour painted over each edge by get_borders. The seek bar sets it to progress +
	 * 2.
	 */
	int borderwidth = 8;
	int bordercolor= Color.parseColor("#ffffff");
	/**
	 * Effect thumbnails filled by EffectsThumbnail.createGalleryImageList. setIcon_Effects makes
	 * one tile per entry, and onDestroy recycles them.
	 */
	public ArrayList<Bitmap> effects_images_small = new ArrayList<Bitmap>(25);
	Context context;
	
	/**
	 * Tool names from the "tool_title" extra. Their order is the order of the buttons that
	 * stringMatching builds.
	 */
	String[] tool_array = null;
	public float orientation;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.picremake_main);
		context = this;
		
		// reqGlEsVersion packs the major version into the upper 16 bits, so 0x20000 means OpenGL
		// ES 2.0, which GPUImage rendering needs.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		final boolean supportsEs2 = info.reqGlEsVersion >= 0x20000;
		
		if (!supportsEs2) {
			Toast.makeText(getApplicationContext(),"Editor is not supported in this device.", Toast.LENGTH_LONG).show();
			// finish() only schedules the close; the rest of onCreate still runs in this call.
			ImageRemake.this.finish();
		}
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenheight = displaymetrics.heightPixels;
		screenwidth = displaymetrics.widthPixels;
		// Clamps the screen width into 550–1000. For example, a 480 px screen gives 550, a 1440 px
		// screen gives 1000 and a 720 px screen keeps 720.
		if(screenwidth < 550) {
			MaxResolution = 550;
		}else if (screenwidth >1000){
			MaxResolution = 1000;
		}else {
			MaxResolution = screenwidth;
		}
		pic_btn_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
		pic_btn_gallery.setVisibility(View.VISIBLE);
		pic_donelayout = (LinearLayout) findViewById(R.id.pic_done_layout);
		pic_apply_layout = (LinearLayout) findViewById(R.id.pic_apply_layout);
		gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);
		gallery_layout.setVisibility(View.GONE);
		pic_donelayout.setVisibility(View.VISIBLE);
		pic_apply_layout.setVisibility(View.GONE);
		effect_gallery = (LinearLayout) findViewById(R.id.effect_gallery);
		overlay_gallery = (LinearLayout) findViewById(R.id.overlay_gallery);
		vintage_gallery = (LinearLayout) findViewById(R.id.vintage_gallery);
		frame_gallery = (LinearLayout) findViewById(R.id.frame_gallery);
		crop_gallery = (LinearLayout) findViewById(R.id.crop_gallery);
		border_gallery =(LinearLayout) findViewById(R.id.border_gallery);
		pic_cropImageView = (CropImageView) findViewById(R.id.pic_CropImageView);
		orientation_gallery = (LinearLayout) findViewById(R.id.orientation_gallery);
		orientation_gallery.setVisibility(View.GONE);
		// Every tool gallery and the crop view start hidden, so only the image and the tool row
		// show until a tool is picked.
		pic_cropImageView.setGuidelines(1);
		pic_cropImageView.setImageResource(0);
		pic_cropImageView.setVisibility(View.GONE);
		frame_gallery.setVisibility(View.GONE);
		vintage_gallery.setVisibility(View.GONE);
		overlay_gallery.setVisibility(View.GONE);
		effect_gallery.setVisibility(View.GONE);
		border_gallery.setVisibility(View.GONE);
		crop_gallery.setVisibility(View.GONE);
		seek = (SeekBar) findViewById(R.id.pic_seekbar);
		seek.setOnSeekBarChangeListener(this);
		
		txt_editor = (TextView) findViewById(R.id.pic_txteditor);
		txt_editor.setText("EDITOR");
		
		seek_layout = (LinearLayout) findViewById(R.id.seekbarlayout);
		seek_layout.setVisibility(View.GONE);
		pic_imageview = (ImageView) findViewById(R.id.iv_imagemaker);
		
		pic_donelayout.setOnClickListener(this);
		pic_apply_layout.setOnClickListener(this);
		mGPUImage = new GPUImage(this);
		
		currentapiVersion = Build.VERSION.SDK_INT;
		
		// The extras read here override the screen-based cap; a missing "picresolution" extra
		// keeps the value computed above.
		try {
			Intent intent = getIntent();
			imageuri = intent.getData();
			MaxResolution = intent.getIntExtra("picresolution", MaxResolution);
			tool_array = intent.getStringArrayExtra("tool_title");
		} catch (Exception e) {
		}
		
		if(imageuri != null) {
			 // Load id 1 marks the first load, whose loader also builds the tool row; reset
			 // reloads with id 2 so the row is not built twice.
			 GetImage(imageuri,1);
		}else {
			 Toast.makeText(context, "Please select a valid image.", Toast.LENGTH_SHORT).show(); 
		 }
	
		animhidebtn = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);
		animsgallerybtn = AnimationUtils.loadAnimation(this, R.anim.rightleft_gallery_anims);
		animshowbtnup = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		anim_btnapply = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		animshowbtndown = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);
		anim_bottom_show = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims_up);
	}
	
	/**
	 * Chooses how to read the image from the URI string. Two cloud content authorities are
	 * streamed through DownloadfromGoogle. MediaStore and media document URIs are resolved to a
	 * file path and decoded from that file. Any other URI ending in an image extension is turned
	 * into a path by string surgery. Every failure path shows a toast and finishes the activity.
	 */
	public void GetImage(Uri imageuri,int getid) {
		try {
			if(imageuri.toString().startsWith("content://com.google.android.apps.photos.content")
					||imageuri.toString().startsWith("content://com.google.android.apps.docs.storage/document")) {
						new DownloadfromGoogle(imageuri,getid).execute();
			}else if(imageuri.toString().startsWith("content://media/external/images/media")
					||imageuri.toString().startsWith("content://com.android.providers.media.documents/document")
					||imageuri.toString().startsWith("content://media/external/file")) {
					try {
						// Needs a real file path because DecodeFromGallery reads EXIF and decodes
						// straight from the file.
						Imagepath = getRealPathFromURI(imageuri);
						if (Imagepath != null) {
							if(isaccept(Imagepath)) {
								new DecodeFromGallery(Imagepath,getid).execute();
							}else { Toast.makeText(context, "Image format not supported.", Toast.LENGTH_SHORT).show(); 
							 finish(); Imagepath = null; }
						} else { Toast.makeText(context, "Image path not found..", Toast.LENGTH_SHORT).show(); 
						   finish(); Imagepath = null; }
					} catch (Exception e) { Imagepath = null;
					 Toast.makeText(getApplicationContext(),"Invalid image path.", Toast.LENGTH_SHORT).show(); 
					finish(); } catch (OutOfMemoryError e) { Imagepath = null;
					 Toast.makeText(getApplicationContext(),"Insufficient memory.", Toast.LENGTH_SHORT).show(); finish(); }
			}else if(isaccept(imageuri.toString())) {
				String s = imageuri.toString();
				s = URLDecoder.decode(s);
				String[] result;	
				try {	
					String delimiter = "//"; 
					result=s.split(delimiter); 
					String filename = result[1];
					int index = filename.indexOf("/");
					filename = filename.substring(index+1); 
					filename = "/"+filename;
					Imagepath = filename;
				}catch(Exception e) {
					Imagepath = null;
				}
				// If the split failed, Imagepath is null, isaccept throws NullPointerException,
				// and the outer catch shows the format toast and finishes.
				if(isaccept(Imagepath)) {
					new DecodeFromGallery(Imagepath,getid).execute();
				}else {
					Toast.makeText(context, "Image format not supported.", Toast.LENGTH_SHORT).show(); 
					finish();
				}
		}else {
				Toast.makeText(context, "unsupported media file.", Toast.LENGTH_SHORT).show(); 
				finish();
		}
		}catch(OutOfMemoryError e) { Toast.makeText(getApplicationContext(),"Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show(); 
		finish(); }catch(NullPointerException e) { Toast.makeText(getApplicationContext(),"Image format not supported", Toast.LENGTH_SHORT).show(); finish(); }
		catch(Exception e) { Toast.makeText(getApplicationContext(),"Image format not supported", Toast.LENGTH_SHORT).show(); finish(); }
	} 
	
	/**
	 * Case-insensitive suffix test for .jpg, .jpeg, .png, .bmp and .gif; the name is lower-cased
	 * in the default locale before each comparison.
	 */
	public  boolean  isaccept(String filename) {
		if(filename.toLowerCase(Locale.getDefault()).endsWith(".jpg") || filename.toLowerCase(Locale.getDefault()).endsWith(".png") 
			|| filename.toLowerCase(Locale.getDefault()).endsWith(".bmp") || filename.toLowerCase(Locale.getDefault()).endsWith(".jpeg")
			|| filename.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
				return true;
		} else
			return false;
	}

	@SuppressWarnings("unused")
	private boolean isConnectedToInternet() {
		ConnectivityManager cm = null;
		try {
			cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED)	
							return true;
			}
		} catch (Exception e) {}
		return false;
	}
	
	
	/**
	 * Decodes the URI at full size, and on OutOfMemoryError retries with inSampleSize 2 and then
	 * 4, each step halving both sides. For example, 4000×3000 becomes 2000×1500 and then 1000×750.
	 * It returns null if the stream cannot be opened or every attempt fails.
	 */
	public Bitmap decodeSampledBitmapFromResource(Uri selectedImage) {
		Bitmap bitmap = null;
		InputStream imageStream;
		int inSampleSizemain = 1;
		try { imageStream = getContentResolver().openInputStream(selectedImage);
			BitmapFactory.Options options = new BitmapFactory.Options();   
			options.inSampleSize = inSampleSizemain;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeStream(imageStream, null,options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e) {
		} catch (OutOfMemoryError e) {
			try {
				imageStream = getContentResolver().openInputStream(selectedImage);
				inSampleSizemain = inSampleSizemain *2;
				BitmapFactory.Options options = new BitmapFactory.Options();   
				options.inSampleSize = inSampleSizemain;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeStream(imageStream, null,options);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}catch(Exception e1) {}catch (OutOfMemoryError e1){
				try {
					imageStream = getContentResolver().openInputStream(selectedImage);
					inSampleSizemain = inSampleSizemain *2;
					BitmapFactory.Options options = new BitmapFactory.Options();   
					options.inSampleSize = inSampleSizemain;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bitmap = BitmapFactory.decodeStream(imageStream, null,options);
				}catch(Exception e2){}catch(OutOfMemoryError e2) {}
			}
		}
		return bitmap;
	}
	
	/**
	 * Reads the DATA column of the first row the resolver returns for the URI. When the resolver
	 * gives no cursor at all, the URI's own path is used instead; the cursor is closed even if
	 * reading the column throws.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null, null,null);
		if (cursor == null)
			return contentURI.getPath();
		else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(Images.ImageColumns.DATA);
			String result;
			try { result = cursor.getString(idx); } finally { cursor.close(); }
			return result;
		}
	}
	
	/**
	 * Builds one button-plus-label per tool name. The image and the label share the same numeric
	 * id, so a tap on either reaches the same branch of onClick: Effect 1, Crop 2, Vintage 3,
	 * Overlay 5, Reset 6, Border 7, Orientation 8. Each tool's gallery is filled once here.
	 */
	private void stringMatching() { 
		for (final String str : tool_array) { 
			View btn_view = getLayoutInflater().inflate(R.layout.pic_btn_layout, null);
			ImageButton picmaker_btns = (ImageButton) btn_view.findViewById(R.id.btn_image);
			TextView txt_view = (TextView) btn_view.findViewById(R.id.btn_txt);
			picmaker_btns.setOnClickListener(this);
			txt_view.setOnClickListener(this);
			if ("CROP".equalsIgnoreCase(str)) { txt_view.setText("Crop"); picmaker_btns.setImageResource(R.drawable.picmaker_crop);
				 picmaker_btns.setId(2); txt_view.setId(2); setIcon_Crop();
			}
			if ("ORIENTATION".equalsIgnoreCase(str)) { txt_view.setText("Orientation"); picmaker_btns.setImageResource(R.drawable.picmaker_orientation);
			 picmaker_btns.setId(8); txt_view.setId(8); setIcon_orientation();
			}
			if ("EFFECTS".equalsIgnoreCase(str)) { 
				// Effect thumbnails are rendered from a bundled sample drawable rather than the
				// user's image, and that sample is recycled once the thumbnails exist.
				Bitmap resized_img = BitmapFactory.decodeResource(getResources(), R.drawable.pic_eff_image);
				EffectsThumbnail.createGalleryImageList(resized_img,mFilter, effects_images_small);
				txt_view.setText("Effect"); picmaker_btns.setImageResource(R.drawable.picmaker_fx);
				picmaker_btns.setId(1); txt_view.setId(1);setIcon_Effects();
				if(resized_img!=null && !resized_img.isRecycled()){
					resized_img.recycle();
					System.gc();
				}
			}
			if ("VINTAGE".equalsIgnoreCase(str)) { txt_view.setText("Vintage"); picmaker_btns.setImageResource(R.drawable.picmaker_vintage);
			picmaker_btns.setId(3); txt_view.setId(3); setIcon_Vintage();
			}
			if ("OVERLAY".equalsIgnoreCase(str)) { txt_view.setText("Overlay"); picmaker_btns.setImageResource(R.drawable.picmaker_overlay);
			picmaker_btns.setId(5); txt_view.setId(5); setIcon_Overlay();
			}
			if ("BORDER".equalsIgnoreCase(str)) { txt_view.setText("Border"); picmaker_btns.setImageResource(R.drawable.picmaker_border);
			picmaker_btns.setId(7); txt_view.setId(7);setIcon_border();
			}
			if ("RESET".equalsIgnoreCase(str)) { txt_view.setText("Reset"); picmaker_btns.setImageResource(R.drawable.picmaker_reset);
			picmaker_btns.setId(6); txt_view.setId(6);
			}
			pic_btn_gallery.addView(btn_view); }
		}

	/**
	 * Re-reads the tool list from the launch intent; LoadImageAsyncTask calls it before building
	 * the row.
	 */
	private void getIntentExtra() {
		Intent intent = getIntent();
		tool_array = intent.getStringArrayExtra("tool_title");
	}
	
	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. A missing tag, a mirrored or
	 * transposed value, or an IOException all give 0.
	 */
	private float getImageOrientation(String selectedImagePath) {
		float orientation = 0f;
		try { ExifInterface exif = new ExifInterface(selectedImagePath);
			int orientationexif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			if (orientationexif == ExifInterface.ORIENTATION_ROTATE_90) orientation = 90f;
			else if (orientationexif == ExifInterface.ORIENTATION_ROTATE_180) orientation = 180.0f;
			else if (orientationexif == ExifInterface.ORIENTATION_ROTATE_270) orientation = 270f;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * Two-pass decode. A bounds-only pass reads the file size; the image is then subsampled by
	 * powers of two until half its width no longer exceeds imagewidth. Finally a matrix scales it
	 * to exactly imagewidth×imageheight and applies the EXIF rotation. The result is returned as a
	 * mutable ARGB_8888 copy.
	 */
	private Bitmap getResizedOriginalBitmap(String selectedImagePath,float orientation) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		Bitmap scaledBitmap = null;
		try (FileInputStream in = new FileInputStream(selectedImagePath)) { BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e1) { e1.printStackTrace(); return null;
		} catch (Exception ew) { return scaledBitmap; }
		// outWidth and outHeight stay non-positive when the file is not a decodable image, which
		// makes this method return null.
		if (options.outWidth > 0 || options.outHeight > 0) {
			int widthFactor = options.outWidth;
			int heightFactor = options.outHeight;
			int rwidth = imagewidth;
			int rheight = imageheight;
			int scale = 1;
			// Example: a 4000×3000 file with a 1000×750 target halves once to 2000×1500 with scale
			// 2. It stops there because 2000/2 is not greater than 1000, leaving scaleW = scaleH =
			// 0.5.
			while (widthFactor / 2 > rwidth) {
				widthFactor /= 2;
				heightFactor /= 2;
				scale *= 2;
			}
			// The scale factors are computed from the halved size rather than the decoded bitmap's
			// real size, so the final image matches the target only as far as the decoder honours
			// the sample size.
			float scaleW = (float) rwidth / (float) widthFactor;
			float scaleH = (float) rheight / (float) heightFactor;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = scale;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap scaledBitmapsmall = null;
			try (FileInputStream in = new FileInputStream(selectedImagePath)) {
				scaledBitmapsmall = BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e) { e.printStackTrace();
				return null; } catch (IOException e) { e.printStackTrace(); }
			Matrix matrix = new Matrix();
			matrix.postScale(scaleW, scaleH);
			// The rotation is applied after scaling, so a 90° image sized 1000×750 comes out
			// 750×1000.
			matrix.postRotate(orientation);
			scaledBitmap = Bitmap.createBitmap(scaledBitmapsmall, 0, 0,scaledBitmapsmall.getWidth(),scaledBitmapsmall.getHeight(), matrix, true);
			return scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return null;
	}

	/**
	 * Fits the file's size into resolutionmax. The longer side becomes resolutionmax and the other
	 * is scaled by the aspect ratio and truncated; if both sides are already below the cap, the
	 * size is kept. For example, 4000×3000 gives 1000×750, 3000×4000 gives 750×1000, and 800×600
	 * stays 800×600.
	 */
	private void getAspectRatio(String selectedImagePath,float resolutionmax) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImagePath, options);
		float width = options.outWidth;
		float height = options.outHeight;
		float ratio = width / height;
		if (width < resolutionmax && height < resolutionmax) {
			imagewidth = (int) width;
			imageheight = (int) height;
		} else {
			float referenceWidth;
			float referenceheight;
			// A square image has ratio 1 and takes this else branch, so 2000×2000 becomes
			// 1000×1000 through the height side.
			if (ratio > 1) {
				referenceWidth = resolutionmax;
				referenceheight = referenceWidth / ratio;
			} else {
				referenceheight = resolutionmax;
				referenceWidth = referenceheight * ratio;
			}
			imagewidth = (int) referenceWidth;
			imageheight = (int) referenceheight;
		}
	}
	
	
	/**
	 * One tile per thumbnail, labelled by index. The tile's view id is both its label index and
	 * the effect number sent to EffectAsyncTask.
	 */
	private void setIcon_Effects() {
		String effect_txt[] = {"Gray", "Hue", "Bright", "Satiety","Contrast","Red", "Green","Blue","Emboss",
							   "Sharpen", "Poster","Whiten","Expose","Shadow","Mono","Vignette","Tone","Sepia",
							   "Gamma", "Invert", "Pixel", "3*3","Sobel","Group" };
		for (int i = 0; i < effects_images_small.size(); i++) {
			View effect_view = getLayoutInflater().inflate(R.layout.pic_effect_layout,null);
			final ImageView imageView = (ImageView) effect_view.findViewById(R.id.image);
			TextView txt_view = (TextView)effect_view.findViewById(R.id.txt_view);
			imageView.setId(i);
			imageView.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			Bitmap bitmap = effects_images_small.get(i);
			txt_view.setText(effect_txt[i]);
			imageView.setImageBitmap(bitmap);
			effect_gallery.addView(effect_view);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					effapplied = true;
					new EffectAsyncTask(imageView.getId()).execute();
					// The seek bar is hidden for effects 0, 5, 6, 7, 14, 16, 19 and 23 (Gray, Red,
					// Green, Blue, Mono, Tone, Invert and Group in the label list) and shown for
					// every other effect.
					if(imageView.getId()==0 || imageView.getId()==14 ||imageView.getId()==16 
							|| imageView.getId() == 19|| imageView.getId() == 23
							|| imageView.getId() == 5|| imageView.getId() == 6|| imageView.getId() == 7) {
								seek_layout.setVisibility(View.GONE);
					}else { seek_layout.setVisibility(View.VISIBLE); seek.setVisibility(View.VISIBLE); }
				}});
		}
	}

	/**
	 * Index 0 frees the crop frame; every other index locks it to a width:height ratio. Only the
	 * frame shape changes here, and the crop itself happens when apply is pressed.
	 */
	private void setIcon_Crop() {
		final String crop_txt[] = { "custom", "1:1", "2:1", "1:2", "3:2","2:3", "4:3", "4:6", "4:5","5:6", "5:7", "9:16","16:9" };
		for (int i = 0; i < crop_txt.length; i++) {
			View crop_view = getLayoutInflater().inflate(R.layout.pic_crop_layout, null);
			final Button btn_crop = (Button) crop_view.findViewById(R.id.crop_btn);
			btn_crop.setId(i);
			btn_crop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			btn_crop.setText(crop_txt[i]);
			crop_gallery.addView(crop_view);
			btn_crop.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					effapplied=false;
					switch (btn_crop.getId()) {
					case 0:pic_cropImageView.setFixedAspectRatio(false); break;
					case 1:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(1, 1); break;
					case 2:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(2, 1); break;
					case 3:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(1, 2); break;
					case 4:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(3, 2); break;
					case 5:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(2, 3); break;
					case 6:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(4, 3); break;
					case 7:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(4, 6); break;
					case 8:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(4, 5); break;
					case 9:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(5, 6); break;
					case 10:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(5, 7); break;
					case 11:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(9, 16); break;
					case 12:pic_cropImageView.setFixedAspectRatio(true);pic_cropImageView.setAspectRatio(16, 9); break;
					}
				}});
			}
		}
	
	/**
	 * Two parallel arrays: the small drawable at index i is the thumbnail shown, and the large
	 * drawable at the same index is stored in overlayid when the tile is tapped.
	 */
	private void setIcon_Overlay() {
		 int[] overlay_id = {R.drawable.overlay_pic_small1,R.drawable.overlay_pic_small2,R.drawable.overlay_pic_small3,R.drawable.overlay_pic_small4,
		            R.drawable.overlay_pic_small5,R.drawable.overlay_pic_small6,R.drawable.overlay_pic_small7,R.drawable.overlay_pic_small8,R.drawable.overlay_pic_small9,
		            R.drawable.overlay_pic_small10,R.drawable.overlay_pic_small11,R.drawable.overlay_pic_small12,R.drawable.overlay_pic_small13,R.drawable.overlay_pic_small14,
		            R.drawable.overlay_pic_small15,R.drawable.overlay_pic_small16,R.drawable.overlay_pic_small17,R.drawable.overlay_pic_small18,R.drawable.overlay_pic_small19,
		            R.drawable.overlay_pic_small20,R.drawable.overlay_pic_small21,R.drawable.overlay_pic_small22,R.drawable.overlay_pic_small23,R.drawable.overlay_pic_small24,
		            R.drawable.overlay_pic_small25,};
		 final int overlay_large_img[] = {R.drawable.overlay_pic1,R.drawable.overlay_pic2,R.drawable.overlay_pic3,R.drawable.overlay_pic4,
		            R.drawable.overlay_pic5,R.drawable.overlay_pic6,R.drawable.overlay_pic7,R.drawable.overlay_pic8,R.drawable.overlay_pic9,
		            R.drawable.overlay_pic10,R.drawable.overlay_pic11,R.drawable.overlay_pic12,R.drawable.overlay_pic13,R.drawable.overlay_pic14,
		            R.drawable.overlay_pic15,R.drawable.overlay_pic16,R.drawable.overlay_pic17,R.drawable.overlay_pic18,R.drawable.overlay_pic19,
		            R.drawable.overlay_pic20,R.drawable.overlay_pic21,R.drawable.overlay_pic22,R.drawable.overlay_pic23,R.drawable.overlay_pic24,
		            R.drawable.overlay_pic25,};
		for (int i = 0; i < overlay_id.length; i++) {
			View overlay_view = getLayoutInflater().inflate(R.layout.pic_overlay_layout,null);
			final ImageView imageView = (ImageView) overlay_view.findViewById(R.id.overlay_img);
			imageView.setId(i);
			imageView.setImageResource(overlay_id[i]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			overlay_gallery.addView(overlay_view);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { effapplied = true;
					if(overlayid != overlay_large_img[imageView.getId()]) {
						overlayid = overlay_large_img[imageView.getId()];
						// Effect number 24 lies outside the 0–23 range used by the effect tiles
						// and is passed to GPUImageFilterTools.Applyeffects like any other number.
						// The filtered render of pic_result then becomes the preview.
						Image_effect(24);
						Bitmap temp;
						try { temp = mGPUImage.getBitmapWithFilterApplied(pic_result);
						 pic_imageview.setImageBitmap(temp);
						 } catch (NullPointerException | OutOfMemoryError e) {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
						} catch(Exception e){}
					}
				}});
			}
		}
	
	/**
	 * Same flow as the overlay gallery but with the 14 vintage images. It shares overlayid with
	 * the overlay gallery; opening either gallery resets that value to -1 in onClick.
	 */
	private void setIcon_Vintage() {
		int[] vintage_id = {R.drawable.vintage_pic_small1,R.drawable.vintage_pic_small2,R.drawable.vintage_pic_small3,R.drawable.vintage_pic_small4,
				R.drawable.vintage_pic_small5,R.drawable.vintage_pic_small6,R.drawable.vintage_pic_small7,R.drawable.vintage_pic_small8,R.drawable.vintage_pic_small9,
				R.drawable.vintage_pic_small10,R.drawable.vintage_pic_small11,R.drawable.vintage_pic_small12,R.drawable.vintage_pic_small13,
				R.drawable.vintage_pic_small14,};
		final int[] vintage_large_img = {R.drawable.vintage_pic1,R.drawable.vintage_pic2,R.drawable.vintage_pic3,R.drawable.vintage_pic4,
				R.drawable.vintage_pic5,R.drawable.vintage_pic6,R.drawable.vintage_pic7,R.drawable.vintage_pic8,R.drawable.vintage_pic9,
				R.drawable.vintage_pic10,R.drawable.vintage_pic11,R.drawable.vintage_pic12,R.drawable.vintage_pic13,R.drawable.vintage_pic14,};
		for (int i = 0; i < vintage_id.length; i++) {
			View lookup_view = getLayoutInflater().inflate(R.layout.pic_lookup_layout,null);
			final ImageView imageView = (ImageView) lookup_view.findViewById(R.id.lookup_img);
			imageView.setId(i);
			imageView.setImageResource(vintage_id[i]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			vintage_gallery.addView(lookup_view);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					effapplied = true;
					if(overlayid != vintage_large_img[imageView.getId()]) {
						overlayid = vintage_large_img[imageView.getId()];
						   Image_effect(24);
						   Bitmap temp;
				try {
				temp = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(temp);
				}catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				}catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
				}catch(Exception e){}
					}
				}});
			}
		}
	
	
	/**
	 * Two buttons: index 0 opens the colour picker and index 1 reveals the width seek bar, both
	 * routed through BorderFunction.
	 */
	private void setIcon_border() {
		int[] border_id = {R.drawable.pic_colorpicker,R.drawable.pic_border_width};
		for (int i = 0; i < border_id.length; i++) {
			View border_view = getLayoutInflater().inflate(R.layout.pic_border_layout,null);
			final ImageButton border_img = (ImageButton) border_view.findViewById(R.id.border_img);
			border_img.setId(i);
			border_img.setImageResource(border_id[i]);
			border_gallery.addView(border_view);
			border_img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { effapplied=false; BorderFunction(border_img.getId());
				}}); 
			}
		}
	
	/**
	 * Inflates one panel whose four buttons act on orientation_bitmap, the copy made when the
	 * orientation tool opens. Right rotation checks that the copy exists before using it.
	 */
	private void setIcon_orientation() {
		final View orien_view = getLayoutInflater().inflate(R.layout.pic_orientation_layout,null);
		ImageButton flip_x = (ImageButton) orien_view.findViewById(R.id.flip_x);
		ImageButton flip_y = (ImageButton) orien_view.findViewById(R.id.flip_y);
		ImageButton rotate_left = (ImageButton) orien_view.findViewById(R.id.rotate_left);
		ImageButton rotate_right = (ImageButton) orien_view.findViewById(R.id.rotate_right);
		orientation_gallery.addView(orien_view);
		rotate_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				effapplied = false;
				// Rotating by -90 degrees turns the image counter-clockwise; each rotation
				// replaces the working bitmap with a new one.
				orientation_bitmap = rotateImage(orientation_bitmap,-90);
				pic_imageview.setImageBitmap(orientation_bitmap);
			}});
		rotate_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orientation_bitmap!=null) {
						orientation_bitmap = rotateImage(orientation_bitmap,90); 
						pic_imageview.setImageBitmap(orientation_bitmap);
				}
			}});
		flip_x.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flipx();
			}
		});
		flip_y.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flipY();
			}
		});
	}
	 
	/**
	 * Plays the Y flip animation on the image container. The bitmap is mirrored top-to-bottom
	 * (flipImage type 1) when the animation starts, and the mirrored bitmap is shown only when it
	 * ends, so the swap is hidden behind the animation.
	 */
	private void flipY() {
		View rootLayout = findViewById(R.id.Firstimage);
		View flipview = findViewById(R.id.iv_imagemaker);
		FlipAnimationY flipAnimationy = new FlipAnimationY(flipview, flipview);
		rootLayout.startAnimation(flipAnimationy);
		flipAnimationy.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(orientation_bitmap!=null) {
					orientation_bitmap = flipImage(orientation_bitmap,1);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});
	}

	/**
	 * Horizontal counterpart of flipY: flipImage type 2 mirrors left-to-right behind the X flip
	 * animation.
	 */
	private void flipx() {
		View rootLayout = findViewById(R.id.Firstimage);
		View flipview = findViewById(R.id.iv_imagemaker);
		FlipAnimationX flipAnimation = new FlipAnimationX(flipview, flipview);
		rootLayout.startAnimation(flipAnimation);
		flipAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(orientation_bitmap!=null) {
					orientation_bitmap = flipImage(orientation_bitmap,2);
				}
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});
	}
	
	/**
	 * Asks GPUImageFilterTools for filter number i; the callback installs that filter and requests
	 * a new GPU render.
	 */
	protected void Image_effect(int i) {
		GPUImageFilterTools.Applyeffects(i, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
			@Override
			public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
				switchFilterTo(filter);
				mGPUImage.requestRender();
			}
		});
	}

	/**
	 * A non-null filter always replaces the current one. A null filter is only installed while no
	 * filter is set yet. Each switch builds a fresh adjuster so that seek bar changes reach the
	 * new filter.
	 */
	public void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || filter != null) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	
	private void BorderFunction(int border_img) {
		switch (border_img) {
		case 0: colorpicker(); break;
		// Shows the width seek bar only if it is hidden. Its range of 0–50 maps to border widths
		// 2–52 through onProgressChanged.
		case 1: if(seek_layout.getVisibility() != View.VISIBLE) { 
				seek_layout.setVisibility(View.VISIBLE); 
				seek.setVisibility(View.VISIBLE);
				seek.setMax(50);
				seek.setProgress(borderwidth);
				
		} break;
		}
	}

	/**
	 * Opens the colour picker seeded with the current border colour. OK stores the new colour and
	 * rebuilds the border preview from pic_result with the current width; cancel keeps everything
	 * as it was.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, bordercolor,new OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						bordercolor  = color;
						try {
							if(pic_result!=null) {
								border_bitmap=get_borders(pic_result,borderwidth,bordercolor);
								pic_imageview.setImageBitmap(border_bitmap);
							}}catch(Exception e) {
								 Toast.makeText(getApplicationContext(),"Image not Supported",Toast.LENGTH_SHORT).show();
							}
					}
					@Override
					public void onCancel(AmbilWarnaDialog dialog) { }
				});
				dialog.show();
	}
	
	/**
	 * Makes a new bitmap of the same size filled with the colour. It then copies only the source
	 * pixels inside a rectangle inset by border_width, so an edge band of that width shows the
	 * colour. For example, an 800×600 image with width 10 keeps its pixels from (10,10) to
	 * (790,590), and the image itself is not shrunk.
	 */
	protected Bitmap get_borders(Bitmap bitmap, int border_width,int color) {
	    Bitmap frame = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);  
	    Canvas canvas = new Canvas(frame);
	    Paint paint = new Paint();          
	    Rect source = new Rect(border_width, border_width, bitmap.getWidth() - border_width, bitmap.getHeight() - border_width);
	    paint.setAntiAlias(true);
	    canvas.drawColor(color);                                        
	    canvas.drawBitmap(bitmap, source,source, paint);                                                           
	    return frame;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
		// The same seek bar serves two tools, chosen by which gallery is visible. For the border
		// tool it only stores progress + 2 and leaves redrawing to onStopTrackingTouch. For
		// effects it feeds the filter adjuster and requests a GPU render on every change.
		if(border_gallery.getVisibility() == View.VISIBLE) { 
			borderwidth = progress+2; 
		} else { if (mFilterAdjuster != null) {
			mFilterAdjuster.adjust(progress);
		}
		mGPUImage.requestRender();
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar arg0) { }


	/**
	 * Expensive bitmap work waits until the finger lifts. The border preview is rebuilt from
	 * pic_result with the new width and the previous preview is recycled; for effects, a filtered
	 * render of pic_result becomes the preview.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar arg0) { 
		Bitmap temp;
		if(border_gallery.getVisibility()==View.VISIBLE) {
			temp = border_bitmap;
			border_bitmap=get_borders(pic_result,borderwidth,bordercolor);
				if(temp!=null && !temp.isRecycled()){
					temp.recycle();
					System.gc();
				}
			pic_imageview.setImageBitmap(border_bitmap);
		}else if(effect_gallery.getVisibility()==View.VISIBLE) { try{
			temp = mGPUImage.getBitmapWithFilterApplied(pic_result);
			pic_imageview.setImageBitmap(temp);} catch (OutOfMemoryError e) { }catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result); }catch (Exception e){}
		}	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open tool gallery and throws away its preview; at the top level it asks
		// before leaving. Only other keys go to super, whose key-up for back would finish the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Any open gallery counts as an unapplied preview, so both the view and GPUImage are
			// pointed back at pic_result before the gallery-specific cleanup.
			if(crop_gallery.getVisibility() == View.VISIBLE || effect_gallery.getVisibility() == View.VISIBLE 
					||vintage_gallery.getVisibility() == View.VISIBLE|| overlay_gallery.getVisibility() == View.VISIBLE 
					||frame_gallery.getVisibility() == View.VISIBLE|| border_gallery.getVisibility() == View.VISIBLE
					||orientation_gallery.getVisibility()==View.VISIBLE) {
				txt_editor.setText("EDITOR");
				bool_showexit_dialog = true;
				pic_btn_gallery.setVisibility(View.VISIBLE);
				pic_btn_gallery.startAnimation(anim_bottom_show);
				AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if(crop_gallery.getVisibility() == View.VISIBLE) {
					pic_cropImageView.setVisibility(View.GONE);
					crop_gallery.setVisibility(View.GONE);
					pic_cropImageView.setImageResource(0);
					pic_imageview.setVisibility(View.VISIBLE);
				}if(effect_gallery.getVisibility() == View.VISIBLE) { 
					effect_gallery.setVisibility(View.GONE); 
					seek_layout.setVisibility(View.GONE); 
				}if(frame_gallery.getVisibility() == View.VISIBLE) { 
					frame_gallery.setVisibility(View.GONE); 
				}if(vintage_gallery.getVisibility() == View.VISIBLE) { 
					vintage_gallery.setVisibility(View.GONE); 
				}if(overlay_gallery.getVisibility() == View.VISIBLE) { 
					overlay_gallery.setVisibility(View.GONE); 
				}if(orientation_gallery.getVisibility()==View.VISIBLE) { 
					orientation_gallery.setVisibility(View.GONE);
					// Orientation and border previews are private bitmaps, so they are recycled
					// here; filter previews are simply dropped.
					if(orientation_bitmap!=null && !orientation_bitmap.isRecycled()) {
						orientation_bitmap.recycle();
						orientation_bitmap = null;
						System.gc();
					}
				}if(border_gallery.getVisibility() == View.VISIBLE) { 
					 seek_layout.setVisibility(View.GONE);
					 border_gallery.setVisibility(View.GONE);
					 if(border_bitmap!=null && !border_bitmap.isRecycled()){
							border_bitmap.recycle();
							border_bitmap = null;
							System.gc();
					 }
				}
				return false;
			} else if (bool_showexit_dialog) {
				String message = getString(R.string.pic_exit_txt);		
				ExitDialog(message);
				
				// GPUImage is pointed back at pic_result while the exit dialog is up.
				mGPUImage.setImage(pic_result);
				return true; 
			} return false;
		} else {
			super.onKeyDown(keyCode, event);
			return false; 
		} }

	/**
	 * Dispatches on view id: numbers 1–8 come from the tool buttons built in stringMatching, plus
	 * the done and apply bars. Each tool branch closes whatever was open through checkcropIV,
	 * marks the screen as not top-level and animates its gallery in.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == 1) {
			effapplied = false;
			checkcropIV();
			overlayid = -1;
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, effect_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout,1);
			// Effect strengths use a 0–100 range, while the border tool sets the same bar to 0–50.
			seek.setMax(100);
		}
		if (id == 4) {
			effapplied = false;
			checkcropIV();
			
			overlayid = -1;
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, frame_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout,4);
		}
		if (id == 6) {
			effapplied = false;
			checkcropIV();
			
			// Reset only asks for confirmation here; the reload happens in the dialog's Reset
			// handler.
			String message = "You are loosing your edited image.Do you want to reset?";
			PicMakerDialog(message);
			bool_showexit_dialog = true;
		}
		if (id == 2) {
			effapplied = false;
			// Crop opens only when pic_result exists and both sides exceed 20 px. The crop view
			// gets pic_result directly, and the plain image view is hidden while it is shown.
			if (pic_result != null && pic_result.getHeight() > 20 && pic_result.getWidth() > 20) {
				if(effect_gallery.getVisibility()==View.VISIBLE) {
					effect_gallery.setVisibility(View.GONE);
				}if(vintage_gallery.getVisibility()==View.VISIBLE) {
					vintage_gallery.setVisibility(View.GONE);
				}if(frame_gallery.getVisibility()==View.VISIBLE) {
					frame_gallery.setVisibility(View.GONE);
				}if(border_gallery.getVisibility()==View.VISIBLE) {
					border_gallery.setVisibility(View.GONE);
				}if(overlay_gallery.getVisibility()==View.VISIBLE) {
					overlay_gallery.setVisibility(View.GONE);
				}if(orientation_gallery.getVisibility()==View.VISIBLE) {
					orientation_gallery.setVisibility(View.GONE);
				}
				
				bool_showexit_dialog = false;
				pic_imageview.setVisibility(View.GONE);
				pic_cropImageView.setImageBitmap(pic_result);
				pic_cropImageView.setVisibility(View.VISIBLE);
				Animationview(pic_btn_gallery, crop_gallery);
				
				AnimationviewTop(pic_apply_layout, pic_donelayout, 2);
			} else {
				Toast.makeText(getApplicationContext(),"Minimum image size reached.", Toast.LENGTH_SHORT).show();
			}
		} else if (id == 7) {
			effapplied = false;
			checkcropIV();
			
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, border_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 7);
			// The border preview is built straight away with the current width and colour; the
			// previous preview is kept in temp so it can be recycled after the new one is on
			// screen.
			Bitmap temp = border_bitmap;
			if(pic_result!=null){
				border_bitmap=get_borders(pic_result,borderwidth,bordercolor);
				pic_imageview.setImageBitmap(border_bitmap);
			} if(temp!=null && !temp.isRecycled()) {
				temp.recycle();
				System.gc();
			}
		} else if (id == R.id.pic_done_layout) {
			effapplied = false;
			// Writes pic_result as a quality-100 JPEG with a fixed name under the external storage
			// root. saveBitmap always returns true, so the existence check on the file is what
			// decides whether result code 9 with its file URI is sent and the activity closes.
			saveBitmap("1334335678", 100, pic_result);
			File f = new File(sendimagepath);
			if (f.exists()) {
				Uri sendimageUri = Uri.fromFile(f);
				Intent sendintent = new Intent();
				sendintent.setData(sendimageUri);
				setResult(9, sendintent);
				ImageRemake.this.finish();
			}
		}
		if (id == 8) {
			effapplied = false;
			checkcropIV();
			 
			if(pic_result!=null) {
				// A mutable copy is made so that rotations and flips can be thrown away by back
				// without touching pic_result.
				orientation_bitmap = pic_result.copy(Bitmap.Config.ARGB_8888, true);
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, orientation_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout,8);
			}
		} if (id == R.id.pic_apply_layout) {
			if(crop_gallery.getVisibility()==View.VISIBLE) {
				Bitmap temp = null;
				try{
					temp = pic_cropImageView.getCroppedImage();
					if(temp!=null) {
					// The cropped bitmap is copied into pic_result and the crop result itself is
					// recycled below, so pic_result never shares memory with the crop view.
					pic_result = temp.copy(Bitmap.Config.ARGB_8888, true);}
				}catch(OutOfMemoryError e) {
				} catch (NullPointerException e) {
					Toast.makeText(getApplicationContext(),"Please try again.",Toast.LENGTH_SHORT).show(); 
				}catch(Exception e) { }
				crop_gallery.setVisibility(View.GONE);
				pic_cropImageView.setVisibility(View.GONE);
				pic_cropImageView.setImageResource(0);
				pic_imageview.setVisibility(View.VISIBLE);
				if (pic_result != null) {
					pic_imageview.setImageBitmap(pic_result);
					mGPUImage.setImage(pic_result);
				} 
				if(temp != null && !temp.isRecycled()){
					temp.recycle();
					System.gc();
				}
			} 
			if(effect_gallery.getVisibility()==View.VISIBLE) {
				// Effects are committed through a fresh GPU render only if an effect tile was
				// tapped since the gallery opened.
				if(effapplied==true) {
					getappliedimageGPU(); 
				}
					effect_gallery.setVisibility(View.GONE); seek_layout.setVisibility(View.GONE);
			} 
			if(border_gallery.getVisibility()==View.VISIBLE) {
				border_gallery.setVisibility(View.GONE); 
				seek_layout.setVisibility(View.GONE);
				try {
					if(border_bitmap!=null) { 
						// The border preview is copied into pic_result and then recycled, leaving
						// no border bitmap after apply.
						pic_result = border_bitmap.copy(Bitmap.Config.ARGB_8888, true);
					  pic_imageview.setImageBitmap(pic_result);
					  mGPUImage.setImage(pic_result);
					}
				} catch (OutOfMemoryError e) {}
				catch(Exception e){}
				if(border_bitmap!=null && !border_bitmap.isRecycled()) {
					border_bitmap.recycle();
					border_bitmap = null;
					System.gc();
				}
			} 
			if(vintage_gallery.getVisibility()==View.VISIBLE) {
				// Vintage, overlay and frame previews are committed only when an item was chosen
				// (overlayid not -1) and a filter was applied.
				if(overlayid != -1 ) {
					 if(effapplied==true) { getappliedimageGPU(); }
				}
				vintage_gallery.setVisibility(View.GONE);
			} if(overlay_gallery.getVisibility()==View.VISIBLE) {
				if(overlayid != -1 ) {
					if(effapplied==true) {
						getappliedimageGPU();
					}
				}
				overlay_gallery.setVisibility(View.GONE); 
			} if(frame_gallery.getVisibility()==View.VISIBLE) {
				if(overlayid != -1 ) {
					 if(effapplied==true) {
						 getappliedimageGPU();
					}
				}
				frame_gallery.setVisibility(View.GONE); 
			} if(orientation_gallery.getVisibility()==View.VISIBLE) {
				orientation_gallery.setVisibility(View.GONE); 
				try {
					if(orientation_bitmap!=null) {
						// If copying runs out of memory, pic_result keeps its old image, and that
						// image is what gets shown and handed to GPUImage next.
						pic_result = orientation_bitmap.copy(orientation_bitmap.getConfig(), true);
					}
				} catch (OutOfMemoryError e) {
					
				}
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if(orientation_bitmap!=null && !orientation_bitmap.isRecycled()){
					orientation_bitmap.recycle();
					orientation_bitmap = null;
					System.gc();
				}
			} AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
			pic_btn_gallery.startAnimation(anim_bottom_show);
			
			pic_btn_gallery.setVisibility(View.VISIBLE);
			bool_showexit_dialog = true;
		} 
		// Vintage and overlay reset overlayid so that the first tap on any item, including the one
		// chosen before, renders again.
		if (id == 3) { checkcropIV(); 
			overlayid=-1; 
			bool_showexit_dialog = false; 
			Animationview(pic_btn_gallery, vintage_gallery); 
			AnimationviewTop(pic_apply_layout, pic_donelayout,3); } 
		if (id == 5) { checkcropIV(); 
			overlayid=-1; 
			bool_showexit_dialog = false; 
			Animationview(pic_btn_gallery, overlay_gallery); 
			AnimationviewTop(pic_apply_layout, pic_donelayout,5); } 
	}
	
	/**
	 * Swaps pic_result for the filtered render and frees the old bitmap; when rendering throws,
	 * pic_result keeps the old bitmap.
	 */
	private void getappliedimageGPU() {
		Bitmap temp = pic_result;
		try {
			// The no-argument render works on GPUImage's current image, which the code above
			// points at pic_result before each gallery is used.
			pic_result = mGPUImage.getBitmapWithFilterApplied();
		} catch (OutOfMemoryError e)
		{
		}catch(Exception e) {}
		if (pic_result != null) {
			pic_imageview.setImageBitmap(pic_result);
			mGPUImage.setImage(pic_result);
		}
		// The identity check stops the old bitmap from being recycled when rendering failed and
		// pic_result still refers to it.
		if (temp != null && temp != pic_result && !temp.isRecycled()) {
			temp.recycle();
			System.gc();
		}
	}
	
	/**
	 * Rotates about the origin with bitmap filtering. createBitmap shifts the output back into
	 * view, so rotating a W×H image by 90 gives an H×W bitmap.
	 */
	public Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0,src.getWidth(),src.getHeight(), matrix, true);
    }
	
	/**
	 * Reset confirmation dialog. Reset clears GPUImage and the view, then reloads the original
	 * from imageuri with load id 2 so the tool row is not rebuilt. The old pic_result is recycled
	 * after the reload starts, because the loader assigns a new pic_result in the background.
	 * Without a saved URI it only shows a toast and stays open.
	 */
	public void PicMakerDialog(String stringmessage) {
		final Dialog picmaker_dialog = new Dialog(this);
		picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView text = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
		text.setText(stringmessage);
		TextView dialog_yesbtn = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);
		TextView dialog_nobtn = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);
		dialog_yesbtn.setText("Reset");
		dialog_nobtn.setText("Continue");
		dialog_yesbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap temp = pic_result;
				if (imageuri != null) {
					picmaker_dialog.dismiss();
					mGPUImage.deleteImage();
					pic_imageview.setImageBitmap(null);
					GetImage(imageuri , 2);
					Toast.makeText(getApplicationContext(),"Your original image is back !!!", 500).show();
					if(temp!=null && !temp.isRecycled()) {
						temp.recycle();
						System.gc();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Invalid image path.",Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog_nobtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picmaker_dialog.dismiss();
			}
		});
		picmaker_dialog.show();
	}

	/**
	 * Exit confirmation: "Leave Editor" returns RESULT_CANCELED with an empty intent and closes
	 * the activity; "Keep Editing" only closes the dialog.
	 */
	public void ExitDialog(String stringmessage) {
		final Dialog exit_dialog = new Dialog(this);
		exit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		exit_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView text = (TextView) exit_dialog.findViewById(R.id.pic_reset_txt);
		text.setText(stringmessage);
		TextView exit_yesbtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_yes);
		TextView exit_nobtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_no);
		exit_yesbtn.setText("Leave Editor");
		exit_nobtn.setText("Keep Editing");
		exit_yesbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit_dialog.dismiss();
				Intent sendintent = new Intent();
				ImageRemake.this.setResult(RESULT_CANCELED,sendintent);
				ImageRemake.this.finish();
			}
		});

		exit_nobtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit_dialog.dismiss();
			}
		});
		exit_dialog.show();
	}
	
	/**
	 * Plays the shared up-animation on the outgoing bar and the title. When it ends, it swaps the
	 * bars' visibility, plays the down-animation and sets the title from Btnid (1–9, with any
	 * other value also giving EDITOR). The listener sits on the shared Animation object, so each
	 * call replaces the previous call's listener.
	 */
	public void AnimationviewTop(final View showview,final View hideview,final int Btnid) {
		hideview.startAnimation(animshowbtnup);
		txt_editor.startAnimation(animshowbtnup);
		animshowbtnup.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				txt_editor.startAnimation(animshowbtndown);
				 hideview.setVisibility(View.GONE);
				showview.setVisibility(View.VISIBLE);
				showview.startAnimation(animshowbtndown);
				switch (Btnid) {
				case 1: txt_editor.setText("EFFECTS"); break;
				case 2: txt_editor.setText("CROP"); break;
				case 3: txt_editor.setText("VINTAGE"); break;
				case 4: txt_editor.setText("FRAMES"); break;
				case 5: txt_editor.setText("OVERLAY"); break;
				case 6: txt_editor.setText("RESET"); break;
				case 7: txt_editor.setText("BORDER"); break;
				case 8: txt_editor.setText("Orientation"); break;
				case 9: txt_editor.setText("EDITOR"); break;
				default: txt_editor.setText("EDITOR");
				}
			}
		});
	}
	
	/**
	 * Runs the hide animation on the tool row, then slides the chosen gallery in once it finishes.
	 * It uses the same shared-listener pattern as AnimationviewTop.
	 */
	public void Animationview(final View hideview,final View showview) {
		hideview.startAnimation(animhidebtn);
		animhidebtn.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				hideview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				hideview.setVisibility(View.GONE);
				showview.startAnimation(animsgallerybtn);
				showview.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public Bitmap flipImage(Bitmap src, int type) {
	    // create new matrix object
	    Matrix matrix = new Matrix();
	    // Scaling one axis by -1 mirrors the bitmap, and createBitmap places the result back at
	    // the origin, so its size stays the same.
	    if (type == 1) {
	        // if vertical
	        matrix.preScale(1.0f, -1.0f);
	    } else if (type == 2) { // if horizonal
	        matrix.preScale(-1.0f, 1.0f);
	    } else {
	        return null;
	    }

	    // return transformed image
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),matrix, true);
	}
	
	/**
	 * Always returns true, even if writing fails.
	 */
	public boolean saveBitmap(String filename, int quality, Bitmap bitmap) {
		// The path is the external storage root plus "//" plus the name plus ".jpg". An existing
		// file is deleted and recreated, so nothing of the old contents survives.
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+ "//";
		File createdirectory = new File(extStorageDirectory);
		createdirectory.mkdirs();
		try {
			sendimagepath = extStorageDirectory + filename + ".jpg";
			File isfile = new File(sendimagepath);
			if (!isfile.exists()) {
				try {
					isfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				isfile.delete();
				try {
					isfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fileOutputStream = new FileOutputStream(isfile);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try {
				// A null bitmap makes compress throw NullPointerException, which is caught here,
				// so the stream is still closed.
				bitmap.compress(Bitmap.CompressFormat.JPEG,quality, bos);
				bos.flush();
			} catch (NullPointerException e) {}
			bos.close();
			// Media scanning makes the new file visible to gallery apps; the completion callback
			// does nothing.
			MediaScannerConnection.scanFile(this, new String[] { isfile.toString() }, null,
									new MediaScannerConnection.OnScanCompletedListener() {
										 
										public void onScanCompleted(String path, Uri uri) {
										}
									});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Returns the screen to the plain image before another tool opens. It hides the crop view and
	 * every gallery but leaves previews such as border_bitmap allocated.
	 */
	private void checkcropIV() {
		if(pic_cropImageView.getVisibility()==View.VISIBLE) {
			pic_cropImageView.setVisibility(View.GONE);
			pic_imageview.setVisibility(View.VISIBLE);
		}
		if(orientation_gallery.getVisibility()==View.VISIBLE) {
			orientation_gallery.setVisibility(View.GONE);
		}
		if(crop_gallery.getVisibility() == View.VISIBLE) {
			crop_gallery.setVisibility(View.GONE);
		}
		if(effect_gallery.getVisibility()==View.VISIBLE) {
			effect_gallery.setVisibility(View.GONE);
		}if(vintage_gallery.getVisibility()==View.VISIBLE) {
			vintage_gallery.setVisibility(View.GONE);
		}if(frame_gallery.getVisibility()==View.VISIBLE) {
			frame_gallery.setVisibility(View.GONE);
		}if(border_gallery.getVisibility()==View.VISIBLE) {
			border_gallery.setVisibility(View.GONE);
		}if(overlay_gallery.getVisibility()==View.VISIBLE) {
			overlay_gallery.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Walks the view tree depth-first, clearing each background's callback and removing child
	 * views after their own children are handled.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
          view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
               for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                      unbindDrawables(((ViewGroup) view).getChildAt(i));
               }
               ((ViewGroup) view).removeAllViews();
        }
    }
	
	@Override
	public void onDestroy() {
		// Releases every bitmap this screen can hold: GPUImageFilterTools' static overlay bitmap,
		// pic_result, both previews and the effect thumbnails. It then cancels the six loaded
		// animations and detaches the layout tree.
		super.onDestroy();
		effapplied = false;
		if(GPUImageFilterTools.overlayBmp!=null && !GPUImageFilterTools.overlayBmp.isRecycled()){
			GPUImageFilterTools.overlayBmp.recycle();
			GPUImageFilterTools.overlayBmp = null;
			System.gc();
		}
		if(pic_result!=null && !pic_result.isRecycled()){
			pic_result.recycle();
			pic_result = null;
			System.gc();
		}
		if(orientation_bitmap!=null && !orientation_bitmap.isRecycled()){
			orientation_bitmap.recycle();
			orientation_bitmap = null;
			System.gc();
		}
		if(border_bitmap!=null && !border_bitmap.isRecycled()){
			border_bitmap.recycle();
			border_bitmap = null;
			System.gc();
		}
		
		 // Thumbnails are recycled but stay in the list, so the list still holds recycled bitmaps
		 // afterwards.
		 for(int i=0;i< effects_images_small.size();i++) {
			 Bitmap bmp = effects_images_small.get(i);
			 if(bmp!=null && !bmp.isRecycled()){
	          	bmp.recycle();
	          	System.gc();
			 }
		 }
	
		
		animhidebtn.cancel();
		animsgallerybtn.cancel();
		animshowbtnup.cancel();
		animshowbtndown.cancel();
		anim_bottom_show.cancel();
		anim_btnapply.cancel();
	    unbindDrawables(findViewById(R.id.mainlayout));
	}
	
	
	@Override
	public void onAnimationEnd(Animation anim) {
		
	}

	@Override
	public void onAnimationRepeat(Animation anim) {

		
	}

	@Override
	public void onAnimationStart(Animation anim) {
		
	}

	@Override
	protected void onPause() {
		 super.onPause();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Same retry ladder as decodeSampledBitmapFromResource (sample size 1, then 2, then 4 on
	 * OutOfMemoryError), but the streams are closed by try-with-resources. The first attempt
	 * returns a mutable copy, and a null decode there throws inside copy and ends with a null
	 * result.
	 */
	private Bitmap getimageFromGoogle(Uri uri) {
		Bitmap bitmap = null;
		int inSampleSizemain = 1;
		try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
			BitmapFactory.Options options = new BitmapFactory.Options();   
			options.inSampleSize = inSampleSizemain;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap image = BitmapFactory.decodeStream(imageStream, null,options);
			bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e) { } catch (OutOfMemoryError e) {
			try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
				inSampleSizemain = inSampleSizemain *2;
				BitmapFactory.Options options = new BitmapFactory.Options();   
				options.inSampleSize = inSampleSizemain;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeStream(imageStream, null,options);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}catch(Exception e1) {} catch (OutOfMemoryError e1) {
				try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
					inSampleSizemain = inSampleSizemain *2;
					BitmapFactory.Options options = new BitmapFactory.Options();   
					options.inSampleSize = inSampleSizemain;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bitmap = BitmapFactory.decodeStream(imageStream, null,options);
				}catch(Exception e2){}catch(OutOfMemoryError e2) {}
			}
		}
		return bitmap;
	}

	
	/**
	 * Streams a cloud-hosted image behind a progress dialog. The background step writes
	 * pic_result, already capped by getresizedBitmap. The UI step shows it, builds the tool row on
	 * the first load, or finishes the activity with a toast when no image is available.
	 */
	private class DownloadfromGoogle extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog dialog;
		Uri uri = null;
		Bitmap bitmap = null;
		int currentid = 0;
		public DownloadfromGoogle(Uri imageuri, int getid) {
			this.uri = imageuri;
			this.currentid = getid;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ImageRemake.this);
			dialog.setTitle("Downloading file");
			dialog.setMessage("please wait.");
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
		bitmap = getimageFromGoogle(uri);
		if(bitmap!=null) {
			
			// When the bitmap is already within MaxResolution, getresizedBitmap returns it
			// unchanged, so pic_result and bitmap are the same object.
			pic_result = getresizedBitmap(bitmap,MaxResolution);
			return pic_result;
		}else {
		// On failure the current pic_result is returned; during the first load that is still null,
		// which leads to the error branch in onPostExecute.
		return pic_result;
		}
	}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			if(pic_result!=null) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if(currentid == 1){
					gallery_layout.setVisibility(View.VISIBLE);
					stringMatching();
				}
			}else {
				Toast.makeText(getApplicationContext(),"Problem while downloading image.Please try again.", Toast.LENGTH_SHORT).show();
				finish();
			}
			bitmap = null;
			
		}
	}

	
	/**
	 * Decodes a local file behind a progress dialog. Any exception or out-of-memory error in the
	 * background step becomes a null result, which shows a toast and finishes the activity.
	 */
	private class DecodeFromGallery extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog dialog;
		String imagepath = null; int currentindex = 0;
		public DecodeFromGallery(String imagepath, int currentid) {
			this.imagepath = imagepath;
			this.currentindex = currentid;
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ImageRemake.this);
			dialog.setTitle("Decoding image. ");
			dialog.setMessage("please wait.");
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// Order matters: the EXIF angle is read first, getAspectRatio then sets imagewidth
				// and imageheight, and getResizedOriginalBitmap reads those fields. The size is
				// fitted before rotation, so a 4000×3000 file rotated 90° ends as 750×1000 at a
				// cap of 1000.
				Orientation = getImageOrientation(imagepath);
				getAspectRatio(imagepath, MaxResolution);
					pic_result = getResizedOriginalBitmap(imagepath,Orientation);
			return pic_result;
			}catch(NullPointerException e) {
				return null;
			} catch (Exception | OutOfMemoryError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result!=null) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if(currentindex == 1){
					gallery_layout.setVisibility(View.VISIBLE);
					stringMatching();
				}
			}else {
				 Toast.makeText(getApplicationContext(),"Image path not found.", Toast.LENGTH_SHORT).show(); 
				finish();
			}
			dialog.dismiss();
			
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Only the source URI survives re-creation; edits held in pic_result are not saved.
	    outState.putParcelable("image_uri", imageuri);
	}

	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // This runs after onCreate, which has already read the URI from the launch intent, so the
	    // restored value is used by a later reset.
	    imageuri = savedInstanceState.getParcelable("image_uri");
	}
	/**
	 * Installs effect filter number applyEffectInstance, then shows a filtered render of
	 * pic_result as the preview. Numbers outside 0–23 install nothing, and the render then uses
	 * whatever filter is already set.
	 */
	class EffectAsyncTask extends AsyncTask<Void, Void, Void> {
		Bitmap eff = null; 
		int applyEffectInstance;
		public EffectAsyncTask(int apply) { this.applyEffectInstance = apply; }
		@Override
		protected void onPreExecute() { super.onPreExecute();	}
		@Override
		protected Void doInBackground(Void... params) {
			switch (applyEffectInstance) {
			case 0: Image_effect(0); break;
			case 1: Image_effect(1);break;
			case 2: Image_effect(2);break;
			case 3: Image_effect(3);break;
			case 4: Image_effect(4);break;
			case 5: Image_effect(5);break;
			case 6: Image_effect(6);break;
			case 7: Image_effect(7);break;
			case 8: Image_effect(8);break;
			case 9: Image_effect(9);break;
			case 10: Image_effect(10);break;
			case 11: Image_effect(11);break;
			case 12: Image_effect(12);break;
			case 13: Image_effect(13);break;
			case 14: Image_effect(14);break;
			case 15: Image_effect(15);break;
			case 16: Image_effect(16);break;
			case 17: Image_effect(17);break;
			case 18: Image_effect(18);break;
			case 19: Image_effect(19);break;
			case 20: Image_effect(20);break;
			case 21: Image_effect(21);break;
			case 22: Image_effect(22);break;
			case 23: Image_effect(23);break;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Bitmap temp = eff;
			try {
				// Rendering takes pic_result explicitly, so each preview starts from the committed
				// image rather than from a previous preview. On failure the unfiltered image is
				// shown instead.
				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			}
			catch(Exception e) {}
			if(temp!=null && !temp.isRecycled()){
				temp.recycle();
				System.gc();
			}

			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Scales the image so that both sides fit within maxsize, using the smaller of the two ratios.
	 * For example, 3000×2000 at 1000 gives a ratio of 1/3 and a result of 1000×667.
	 */
	private Bitmap getresizedBitmap(Bitmap image,float maxsize) {
	    int width = image.getWidth();
	    int height = image.getHeight();
	    // Returns the input unchanged when both sides are already within maxsize.
	    if(width <= maxsize && height <= maxsize)
	        return image;
	    float ratio = Math.min(
	            maxsize / image.getWidth(),
	            maxsize / image.getHeight());
	    int newWidth = Math.round((float) image.getWidth() * ratio);
	    int newHeight = Math.round((float) image.getHeight() * ratio);
	    return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
	}

	
	/**
	 * Re-reads the tool list before any background work, then builds the tool row if pic_result
	 * exists; otherwise it shows a toast and finishes. Its background step does nothing.
	 */
	class LoadImageAsyncTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		
		public LoadImageAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ImageRemake.this, "", "Loading...");
			dialog.setCancelable(false);
			getIntentExtra();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			gallery_layout.setVisibility(View.VISIBLE);
			if(pic_result!=null) {
				stringMatching();
			}else {
				 Toast.makeText(getApplicationContext(),"Please try again.", Toast.LENGTH_SHORT).show(); 
				finish();
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

	}
}
