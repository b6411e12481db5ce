/*
 * Full-screen start screen that shows a web banner, opens store searches and starts image editing.
 * onCreate sizes the layout and, when a network reports a connection, loads URL1 into a WebView
 * whose link taps are turned into store intents. onClick serves the screen's buttons and the exit
 * dialog's buttons. The Start button opens the gallery picker (request 20); a picked URI goes to
 * ImageRemake through StartEldeNor (request 5), and a result code of 9 from that request sends the
 * returned URI to second. The back key opens the exit dialog instead of closing the screen.
 */
package com.meldenor.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldenor.ImageRemake;

import l.p.g.yxn3;

public class FrameEffects extends Activity implements View.OnClickListener {
	static String picturePath=null;
	Uri outputFileUri = null;
	// Image Related Constants.
	private int RESULT_LOAD_IMAGE = 20;
	Boolean save_required = false;
	SandboxView sandbox_view = null;
	static Bitmap output = null;
	private int width;
	
	int currentapiVersion;
	WebView webView;
	Button free;
	Button more;
	Button start;
	/**
	 * The banner page; it is loaded once in onCreate and reloaded after every link tap inside the
	 * banner.
	 */
	String URL1 = "http://promo.example/BadgeAd/Android/startad.php?id="
			+ "com.meldenor.android";
	Button free_but;
	Button more_but;
	
	
	@SuppressLint("CutPasteId") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yxn3.ptpia5(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.frameeffects);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		width = metrics.widthPixels;
		// Top padding that pushes the button layout down, for example 1920 / 7.5 = 256 px on a
		// 1920 px tall screen.
		int spacebwbuttons=(int) (height/7.5F);
		
		 webView = (WebView) findViewById(R.id.webView);
			more = (Button) findViewById(R.id.btnMore);
			free = (Button) findViewById(R.id.btnFree);
			start = (Button) findViewById(R.id.start);
			more.setOnClickListener(this);
			free.setOnClickListener(this);
			start.setOnClickListener(this);
		
			
			
			LinearLayout startlayout=(LinearLayout) findViewById(R.id.btnlayout);
			startlayout.setPadding(0, spacebwbuttons, 0, 0);
		
		
		currentapiVersion = Build.VERSION.SDK_INT;
				
		// setOnClickListener replaces any earlier listener, so setting it again still leaves a
		// single listener on each button.
		start = (Button) findViewById(R.id.start);
		
		start.setOnClickListener(this);
		// Any exception during banner setup is swallowed, which leaves the WebView in whatever
		// state its layout gave it.
		try {
			if (isConnectedToInternet() == true) {

				ViewGroup.LayoutParams params = webView.getLayoutParams();
				// Banner height is 66% of screen width; multiplying before dividing keeps integer
				// precision, so a 1080 px width gives 712 px.
				params.height = ((width) * 66) / 100;
				

				webView.setLayoutParams(params);

				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);

				webView.loadUrl(URL1);
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setVisibility(View.VISIBLE);

				// Every navigation inside the banner is intercepted here, so the WebView itself
				// never leaves the banner page.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						String packageName = url.replace(
								"market://details?id=", "");
						webView.loadUrl(URL1);
						actionView("market://details?id=" + packageName);

						// Returning true cancels the WebView's own load of the tapped URL.
						return true;
					}
					// Does the same as the activity's actionView: it opens the URL only when
					// connected and swallows any failure, such as no app handling the intent.
					private void actionView(String url) {
						if (isConnectedToInternet() == true) {
							try {
								final Intent ViewIntent =
								  new Intent(Intent.ACTION_VIEW);
								ViewIntent.setData(Uri.parse(url));
								startActivity(ViewIntent);
							} catch (Exception e) {
								
							}
						} else {

							Toast.makeText(FrameEffects.this,
									"Please Check Internet Connection..",
									Toast.LENGTH_SHORT).show();

						}

					}
				});

			} else {
				webView.setVisibility(View.GONE);

			}

		} catch (Exception e) {

		}

		free_but = (Button) findViewById(R.id.btnFree);
		free_but.setOnClickListener(this);

		more_but = (Button) findViewById(R.id.btnMore);
		more_but.setOnClickListener(this);


	}
	
	
	
	/**
	 * Returns true as soon as any network reports CONNECTED; a null manager, a null array or any
	 * exception gives false.
	 */
	private boolean isConnectedToInternet() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] ni = cm.getAllNetworkInfo();
				if (ni != null) {
					for (int i = 0; i < ni.length; i++) {
						if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event shows the exit dialog, so holding the key does not stack
	    // dialogs; back is not passed on to super, whose key-up would finish the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	         launchAlertDialog();
	    }
	    // Back is reported as handled for the first press and for repeats alike; other keys go to
	    // super.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	
	
	
	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		switch (v.getId()) {
		// btnExit and btnOk are buttons in the exit dialog built in launchAlertDialog, which uses
		// this same listener.
		case R.id.btnExit: {
			finish();
			break;
		}
		// The store search opens only when connected, but the activity finishes in either case.
		case R.id.btnOk: {
			String packageName = "pub:Sample+Developer";

			actionView("market://search?q=" + packageName);
			finish();
			break;

		}
		// With no app to handle the store URI, the ActivityNotFoundException is swallowed and the
		// tap does nothing.
		case R.id.btnMore: {

			final Intent more_app_intent = new Intent(Intent.ACTION_VIEW);
			more_app_intent.setData(Uri.parse("market://search?q=pub:DEMO STUDIO"));
			try {
				startActivity(more_app_intent);
			} catch (ActivityNotFoundException e) {
			}
			break;

		}
		case R.id.btnFree: {

			final Intent free_apps_intent = new Intent(Intent.ACTION_VIEW);
			free_apps_intent.setData(Uri.parse("market://search?q=pub:Sample+Developer"));
			try {
				startActivity(free_apps_intent);
			} catch (ActivityNotFoundException e) {
			}
			break;

		}
		case R.id.start: {
			final int currentApiVersion = Build.VERSION.SDK_INT;
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			photoPickerIntent.setType("image/*");

			// EXTRA_LOCAL_ONLY exists from Honeycomb on, so older releases get the picker without
			// it.
			if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			}

                // The picked image comes back to onActivityResult under RESULT_LOAD_IMAGE.
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
			break;

		}
		}
	}


	private void actionView(String url) {
		if (isConnectedToInternet() == true) {
			try {
				final Intent ViewIntent =
				  new Intent(Intent.ACTION_VIEW);
				ViewIntent.setData(Uri.parse(url));
				startActivity(ViewIntent);
			} catch (Exception e) {

			}
		} else {

			Toast.makeText(this,
					"Please Check Internet Connection..", Toast.LENGTH_SHORT)
					.show();

		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
			// A cancelled pick (any code other than RESULT_OK) is ignored; only the check for
			// request 5 below still runs.
			if (resultCode == Activity.RESULT_OK) {
				
				if (requestCode == RESULT_LOAD_IMAGE) {
					Uri selectedImageUri = data.getData();


					try {

						if (selectedImageUri != null) {
							
							StartEldeNor(selectedImageUri);
							Toast.makeText(getBaseContext(), "URI" + selectedImageUri,
									Toast.LENGTH_SHORT);

						} else {
							Toast.makeText(getApplicationContext(),
									"Invalid image path123.", Toast.LENGTH_SHORT)
									.show();

						}
					} catch (Exception e) {
					}
				}
				
				}
			  // Request code 5 is the ImageRemake request from StartEldeNor; result code 9
			  // forwards its returned URI to second.
			  if(requestCode==5 && resultCode==9) 
				        {
					  Intent resultintent=new Intent(this.getApplicationContext(),second.class);
					  resultintent.setData(data.getData());
					  startActivity(resultintent);
				   }
		
		}




      /**
       * Hands the picked image URI and three tool titles under "tool_title" to ImageRemake;
       * request code 5 ties its result to the check in onActivityResult.
       */
      private void StartEldeNor(Uri data) {
    	  String []title={"EFFECTS","VINTAGE","OVERLAY"};
    	  
    	  Intent i=new Intent(FrameEffects.this,ImageRemake.class);
    	  i.setData(data);
    	  i.putExtra("tool_title", title);
    	
    	  startActivityForResult(i, 5);
	
      }
      
      
      /**
       * Looks up the file path stored in the media DATA column for a content URI, reading the
       * first row; getColumnIndexOrThrow throws if that column is absent, and managedQuery leaves
       * the cursor's lifetime to the activity.
       */
      public String getPath(Uri uri) {
		    String[] projection = { MediaStore.Images.Media.DATA };
		    Cursor cursor = managedQuery(uri, projection, null, null, null);
		    int column_index = cursor
		            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    return cursor.getString(column_index);
		}
	
	
	/**
	 * Inflates the custom exit layout and routes its two buttons to this activity's onClick, where
	 * both handlers end by finishing the activity.
	 */
	public void launchAlertDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(FrameEffects.this);
		LayoutInflater inflator = FrameEffects.this.getLayoutInflater();
		View customlayout = inflator.inflate(R.layout.customdialog,
				(ViewGroup) findViewById(R.id.mainLayout));
		Button btnExit = (Button) customlayout.findViewById(R.id.btnExit);
		Button btnOk = (Button) customlayout.findViewById(R.id.btnOk);
		btnExit.setBackgroundColor(Color.CYAN);
		btnOk.setBackgroundColor(Color.GREEN);
		btnExit.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		alert.setView(customlayout);
		alert.show();
	}
	
}
