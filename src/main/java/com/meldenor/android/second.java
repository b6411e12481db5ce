/*
 * Lets the user compose a greeting card over an image passed in the launching intent's data Uri,
 * then saves the composed screen as a JPEG and hands it to a sharing activity. onCreate decodes
 * that image, places it in a SandboxView inside the background frame and wires the buttons, while
 * a gallery swaps that frame's background among fifteen theme drawables. The text button opens a
 * dialog whose font spinner, colour picker and size field feed a TextView that is rendered to a
 * bitmap and added as a further SandboxView. The next button copies the capture view's drawing
 * cache into the static bm, which saveimage writes to storage and sample then clears, and an
 * interstitial ad is loaded at creation and again after sharing.
 */
package com.meldenor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class second extends Activity implements OnClickListener 
{
	/**
	 * View whose drawing cache was last captured; it is kept so the next capture can destroy the
	 * old cache before building a new one.
	 */
	View capture_view=null;
	/**
	 * Static, so it is shared by every instance in the process; it holds the captured card from
	 * the next-button click until saveimage has written it, after which sample sets it to null.
	 */
	static Bitmap bm;
	String str,size,neme;
	Typeface externalFont;
	/**
	 * Text colour as ARGB, defaulting to opaque red; being static it survives re-creation of the
	 * activity and is read when the OK button renders text.
	 */
	static int currentcolor=0xffff0000;
	/**
	 * Gallery thumbnails; index n here must match the theme the item-click handler loads for
	 * position n, so both lists keep the same order of fifteen entries.
	 */
	Integer[] pics={R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,R.drawable.bg7,R.drawable.bg8,R.drawable.bg9,R.drawable.bg10,R.drawable.bg11,R.drawable.bg12,R.drawable.bg13,R.drawable.bg14,R.drawable.bg15};
	/**
	 * The SDK level is read once at construction and picks the media-scan path in GetImageEldeNor.
	 */
	int width, height,currentapiVersion= Build.VERSION.SDK_INT;
	Bitmap bmp2,map,color_bitmap;
	Drawable images1;
	Button text_but,background_but,next_but,red_but,blue_but,green_but,yellow_but,sky_but,vanki_but,pink_but,block_but,chilaka_but,gray_but,orang_but,mix1_but,mix2_but,mix3_but,mix4_but,mix5_but,mix6_but,mix7_but;
	ImageView imag,color_img;
	FrameLayout changebg,frame,text_frame,image_collage;
	TextView tv;
	Matrix matrix;	
	Gallery background_ga;
	RelativeLayout parent_layout;
	Spinner font_sp;
	/**
	 * Dialogs are built with this activity as their context rather than the application context.
	 */
	final Context context = this;	
	AdRequest adRequest;
	AdRequest adRequest1;
	EditText text_edt,size_edt;
	/**
	 * Loaded in onCreate and again in shareimage; each attached listener shows it as soon as a
	 * load completes.
	 */
	private InterstitialAd interstitial;
    private InterstitialAd interstitial1;
	Display display;
	/**
	 * Image chosen before this screen opened; when it is null onCreate wires no views, so no
	 * button or gallery gets a listener.
	 */
	Uri imageuri=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		// This local request shadows the adRequest field and is used only for the first load.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    	interstitial.loadAd(adRequest);
    	interstitial.setAdListener(new AdListener() {
			@Override
	        public void onAdLoaded() {
	            if (interstitial.isLoaded()) {
	                interstitial.show();
	            }
        }
		});
    	
		interstitial1=new InterstitialAd(this);
    	interstitial1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequest1=new AdRequest.Builder().build();
		
		Intent intent = getIntent();
        imageuri = intent.getData();
	    
		// Decoded before the null check; for a null uri GetImageEldeNor returns null without
		// touching storage, and for any other uri it also removes the source file, so the bitmap
		// returned here may be the only remaining copy.
		Bitmap bmp=GetImageEldeNor(imageuri);
		if (imageuri!=null) {
			
			 	// Screen size sets the text bitmaps to full width and a quarter of the height.
			 	display = getWindowManager().getDefaultDisplay();
				height  = display.getHeight();
				width   = display.getWidth();
				
				parent_layout = (RelativeLayout) findViewById(R.id.parent);
		       	tv = (TextView) findViewById(R.id.textView1);
				// This TextView stays hidden; it only receives colour and size calls, while
				// visible text comes from the new TextViews built by the OK handler.
				tv.setVisibility(View.GONE);
		       	// changebg and frame look up the same id, so the decoded photo and the theme
		       	// background share one frame.
		       	changebg=(FrameLayout) findViewById(R.id.background);
		       	final View v= new SandboxView(getApplicationContext(),bmp);
				frame=(FrameLayout) findViewById(R.id.background);
				frame.addView(v);
								
				text_but=(Button) findViewById(R.id.Text_but);
				text_but.setOnClickListener(this);
				
				background_but=(Button) findViewById(R.id.Background_but);
				background_but.setOnClickListener(this);
				background_ga=(Gallery) findViewById(R.id.backgroung_ga);
				background_ga.setVisibility(View.GONE);
				background_ga.setAdapter(new backgroundadapter(this));
				// Position n from 0 to 14 sets theme_(n+1) as the frame background and hides the
				// gallery again, so position 4 loads theme_05; any other position changes nothing.
				background_ga.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
						if(position==0)
						{
							// The reference to the previous drawable is dropped and a collection
							// requested before the next theme is loaded; every branch below
							// repeats this pattern.
							if (images1 != null) {
								images1 = null;
							 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_01);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
	
						}
						
						if(position==1)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_02);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==2)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_03);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==3)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_04);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==4)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_05);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==5)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_06);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==6)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_07);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==7)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_08);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==8)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_09);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==9)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_10);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==10)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_11);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==11)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_12);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==12)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_13);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==13)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_14);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
	
						if(position==14)
						{
							if (images1 != null) {
								images1 = null;
								 System.gc();
							}
							changebg.refreshDrawableState();
							images1=getResources().getDrawable(R.drawable.theme_15);
							changebg.setBackgroundDrawable(images1);
							background_ga.setVisibility(View.GONE);
						
						}
					}
				});
	
				next_but=(Button) findViewById(R.id.next_btn);
				next_but.setOnClickListener(this);
			
			
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Dispatches on the id of the clicked button; only the three buttons registered in
		// onCreate reach here.
		switch(v.getId())
		{
		case R.id.Background_but:
			// The gallery stays visible until an item is picked.
			background_ga.setVisibility(Gallery.VISIBLE);
			break;
			
		case R.id.Text_but:
			// A fresh dialog is built on each click, so its fields start empty, while externalFont
			// and currentcolor carry over from earlier dialogs.
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.text_one);
			dialog.setTitle("Greting FX...");
			
			font_sp=(Spinner) dialog.findViewById(R.id.font_sp);
			font_sp.setOnItemSelectedListener(new OnItemSelectedListener() 
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
				{
					// Positions 0 to 9 each load one font file from the assets folder into
					// externalFont; the last selection is kept and applied by the OK handler, and
					// if none was chosen the TextView gets null and uses its default typeface.
					if(position==0)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"Creator_Campotype_smcp.otf");
					}
					if(position==1)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"Gangnam.ttf");
					}
					if(position==2)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"GREEB___.ttf");
					}
					if(position==3)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"ITCEDSCR.TTF");
					}
					if(position==4)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"Little Snorlax.ttf");
					}
					if(position==5)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"Miss Smarty Pants Skinny.ttf");
					}
					if(position==6)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"Miss Smarty Pants.ttf");
					}
					if(position==7)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"POSTOFFICE.ttf");
					}
					if(position==8)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"riesling.ttf");
					}
					if(position==9)
					{	
						externalFont=Typeface.createFromAsset(getAssets(),"SouthernAire_Personal_Use_Only.ttf");
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent){
					
				}
			});
			
			text_edt=(EditText) dialog.findViewById(R.id.text_edt);
			
			// Tapping the swatch opens a second dialog; each colour button there sets
			// currentcolor, tints the hidden tv, shows its matching swatch bitmap in color_img and
			// closes only that picker.
			color_img=(ImageView) dialog.findViewById(R.id.color_img);
			color_img.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// This inner dialog shadows the text dialog, so the dismiss calls in the
					// colour buttons close the picker and leave the text dialog open.
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.color);
					dialog.setTitle("Font Color...");
					
					red_but=(Button) dialog.findViewById(R.id.red_but);
					red_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							// 0xffff0000 splits as alpha ff, red ff, green 00, blue 00, giving
							// opaque red; the other buttons follow the same ARGB layout.
							currentcolor=0xffff0000;	
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.red_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					
					blue_but=(Button) dialog.findViewById(R.id.blue_but);
					blue_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff0000ff;	
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.blue_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					green_but=(Button) dialog.findViewById(R.id.green_but);
					green_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff00ff00;	
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.green_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					yellow_but=(Button) dialog.findViewById(R.id.yellow_but);
					yellow_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffffff00;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						
						}
					});
					sky_but=(Button) dialog.findViewById(R.id.sky_but);
					sky_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff01ddc6;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sky_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					vanki_but=(Button) dialog.findViewById(R.id.vanki_but);
					vanki_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff9200dd;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.violet_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					pink_but=(Button) dialog.findViewById(R.id.pink_but);
					pink_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffdd01ab;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.pink_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					block_but=(Button) dialog.findViewById(R.id.block_but);
					block_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff000000;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.black_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					chilaka_but=(Button) dialog.findViewById(R.id.chilaka_but);
					chilaka_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff17f050;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.green1_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					gray_but=(Button) dialog.findViewById(R.id.gray_but);
					gray_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff818181;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.grey_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					orang_but=(Button) dialog.findViewById(R.id.orang_but);
					orang_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffdd5501;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.orange_but);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix1_but=(Button) dialog.findViewById(R.id.mix1_but);
					mix1_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff0d88a7;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix1);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix2_but=(Button) dialog.findViewById(R.id.mix2_but);
					mix2_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff560502;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix2);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix3_but=(Button) dialog.findViewById(R.id.mix3_but);
					mix3_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffe0c090;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix3);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix4_but=(Button) dialog.findViewById(R.id.mix4_but);
					mix4_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xff230e59;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix4);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix5_but=(Button) dialog.findViewById(R.id.mix5_but);
					mix5_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffdd5501;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix5);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix6_but=(Button) dialog.findViewById(R.id.mix6_but);
					mix6_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffa60a15;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix6);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					mix7_but=(Button) dialog.findViewById(R.id.mix7_but);
					mix7_but.setOnClickListener(new OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							currentcolor=0xffa44408;
							tv.setTextColor(currentcolor);
							color_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.mix7);
							color_img.setImageBitmap(color_bitmap);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			
			size_edt=(EditText) dialog.findViewById(R.id.size_edt);
			
			tv.setTextSize(20);
			
			Button dialogButton = (Button) dialog.findViewById(R.id.ok_but);
			dialogButton.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The dialog is dismissed first, but its EditTexts are still readable because
					// the fields keep references to them.
					dialog.dismiss();
					
					str=text_edt.getText().toString();
					size=size_edt.getText().toString();
					
					// This local TextView shadows the field; it is never attached to a window and
					// exists only to be drawn into a bitmap.
					TextView tv=new TextView(dialog.getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height/4);
				    tv.setLayoutParams(layoutParams);
					tv.setText(str);
					tv.setTextColor(currentcolor);
					tv.setTypeface(externalFont);
					// setTextSize takes scaled pixels; an entry of "24" gives 24sp, while an empty
					// or non-numeric entry throws NumberFormatException and falls back to 50.
					try{
						tv.setTextSize(Float.parseFloat(size));
					}
					catch(NumberFormatException nfe)
					{
						tv.setTextSize(50);
					}
				// For a 1080 by 1920 screen this is a 1080 by 480 bitmap at four bytes a pixel,
				// about 2 MB for each text added.
				Bitmap  text_bitmap = Bitmap.createBitmap(width, height/4, Bitmap.Config.ARGB_8888);	
				Canvas c = new Canvas(text_bitmap);
				// Manual layout is needed because the view has no parent; without it its size
				// stays zero and draw paints nothing.
				tv.layout(0, 0, width,height/4);
				tv.draw(c);
				// Each OK press adds another view to textframe, so earlier texts remain on the
				// card.
				final View text_view= new SandboxView(getApplicationContext(),text_bitmap);
				FrameLayout textframe=(FrameLayout) findViewById(R.id.textframe);
				textframe.addView(text_view);
				}
			});
			Button cancel_but=(Button) dialog.findViewById(R.id.cancle_but);
			cancel_but.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					// Cancel clears only the two fields; the chosen font and colour stay for the
					// next dialog.
					text_edt.setText("");
					size_edt.setText("");
					dialog.cancel();
				}
			});
			dialog.show();
			
			break;
			
		case R.id.next_btn:
		{
			if(capture_view!=null)
			{
				// The previous capture's cache is released before a new one is taken from the same
				// view.
				capture_view.destroyDrawingCache();
			}
			if (bm != null && !bm.isRecycled())
			{
			    bm.recycle();
			    bm = null;
			    System.gc();
			
		    }
			capture_view = parent_layout.findViewById(R.id.capture);
			// getDrawingCache builds a bitmap of the view's current contents and can return null
			// when the cache cannot be built; a null bm then makes compress in saveimage throw,
			// the file is deleted, sharing is skipped and sample shows its toast.
			capture_view.setDrawingCacheEnabled(true);
			bm = capture_view.getDrawingCache();
			
				shareimage_sharekit();	
			
			break;
		}
		}
		
	}

	private void shareimage_sharekit()
	{
		// Quality 100 is the top of JPEG's 0 to 100 scale; the returned path is always built, so
		// the existence check below decides whether anything is shared.
		String tempimagepath=saveimage("Photo Greeting Card", 100, bm);	
		File f 					= new File(tempimagepath);
		// The sharing activity and the second ad load run only when a file was actually written;
		// System.gc below runs in either case.
		if(f.exists())
		{
			Uri share_imageuri =Uri.fromFile(f);
			
			Intent intent 	   = new Intent(this, Photoshare.class);
			intent.setData(share_imageuri);
			startActivity(intent);
			
			// The same interstitial is reloaded with the second request, and a new listener shows
			// it once loaded.
			interstitial.loadAd(adRequest1);
            interstitial.setAdListener(new AdListener() {
        	@Override
	        public void onAdLoaded() {
	            if (interstitial.isLoaded()) {
	                interstitial.show();
			}
	        }
			});
        }
		
		System.gc();
	
	}

	
	  /**
	   * Returns the full-size image for uri, or null when uri is null or decoding fails. After
	   * decoding, the uri's path is treated as a file path: the file is deleted and scanFile is
	   * asked to drop it from the media store. Failures in that clean-up step are printed and
	   * ignored, and the decoded bitmap is still returned. A decode failure shows a toast instead,
	   * with a separate message for OutOfMemoryError.
	   */
	  private Bitmap GetImageEldeNor(Uri uri)
		{
			 Bitmap bitmap = null;     
			 if(uri!=null)
			 {
				 try 
			       {   
			    	   
					   //1st time to get bitmap 
					   	Bitmap getimage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					   
				       	try
				       	 {  
				    	   	//getting image's file
				       		File isfile = new File(uri.getPath());        
				      	  	
					    	if( isfile.exists() ) 
					    	{     
					    		isfile.delete();   // deleting that file
					        }  
					   
					    	//for scanning image from sdcard
					    	if(currentapiVersion>=Build.VERSION_CODES.JELLY_BEAN_MR2)
				 			{
					    	scanFile(uri.getPath(), true);
				 			}
					    	
					    	// Both branches end up calling scanFile exactly once: at API 18 and
					    	// above through the call above, below it here after a mount broadcast
					    	// for the external storage root; API 18 and above also sends a
					    	// single-file scan broadcast.
					    	if(currentapiVersion<Build.VERSION_CODES.JELLY_BEAN_MR2)
				 			{
					    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
					        scanFile(uri.getPath(), true);
				 			}
				 			else
				 			{
					    	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				 				File f = new File(uri.getPath());
				 				Uri contentUri = Uri.fromFile(f);
				 				mediaScanIntent.setData(contentUri);
				 				sendBroadcast(mediaScanIntent);
				 			}
				       	
					    
				       }
				       
				       	catch(Exception e)
				       	{ 	
				       		e.printStackTrace();
				       	}
				       	// Reached whether or not the clean-up step threw, so the caller still gets
				       	// the decoded image.
				       	bitmap = getimage;
			       }
				   
				 
			        catch (OutOfMemoryError error)
					{
			        	 Toast.makeText(getApplicationContext(), "Insufficient space.please free some memory.", Toast.LENGTH_SHORT).show();
			        }     
			        catch (Exception e)
			        {  
			        	Toast.makeText(getApplicationContext(), "Insufficient space.please try again.", Toast.LENGTH_SHORT).show();
			        }  
			  }
			
			  	 return bitmap;
		}     
	  
	    /*
	     *     MEDIA SCANNING IMAGE FROM SDCARD
	     */ 
	    
		private void scanFile(String path, final boolean isDelete) {

			try {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { path }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								if (isDelete && uri != null) {
									getApplicationContext().getContentResolver()
											.delete(uri, null, null);
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * method for save image into SD card / external storage
		 * @param foldername folder name
		 * @param quality  used to compress bitmap (100)
		 * @param myImage bitmap to save
		 * @return the path
		 */
		private String saveimage(String foldername, int quality, Bitmap myImage)
		  {
			  String filepath=null;    
				String str_path = Environment.getExternalStorageDirectory() + File.separator + foldername + File.separator;
				String fileName;
				File file = new File(str_path);
				// mkdirs returns false both when the folder already exists and when it cannot be
				// made, and its result is not checked, so a missing folder only surfaces as an
				// exception when the file is created.
				file.mkdirs();
				FileOutputStream fileOutputStream;
				try 
				{
			         fileName = UUID.randomUUID().toString();
					filepath = str_path + fileName + ".jpg";
					file = new File(filepath);
					// With a random name the file almost never exists; if it does, it is deleted
					// and recreated so the JPEG starts from an empty file.
					if (!file.exists())
					{
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					} 
					else
					{
						file.delete();
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					//---------Compressed in JPG
						fileOutputStream = new FileOutputStream(file);
						BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
						try
						{
							// A null myImage throws NullPointerException here, which is caught by
							// deleting the half-made file; the finally block still closes the
							// stream.
							myImage.compress(CompressFormat.JPEG, quality, bos);
							bos.flush();
						} 
						catch (NullPointerException e)
						{
							file.delete();
						}
						finally
						{
							bos.close();
						}
						//  --- scaning SD card image 
						MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
						{
							public void onScanCompleted(String path, Uri uri) {
								

							}
						});
						sample();
				} 
				
				catch (FileNotFoundException e) {
				} 
				catch (IOException e) {
					file.delete();
				}
			   return filepath;
		}

		/**
		 * Runs after each save: a non-null bm is set to null without being recycled, since it is
		 * the capture view's drawing cache, which the next capture destroys; a bm that was already
		 * null means the capture failed, and a toast reports it.
		 */
		private void sample()
		{
				if(bm!=null)
				{
					bm=null;
					System.gc();
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Insufficient memory.Please try again.", Toast.LENGTH_SHORT).show();
				}
			   		
		}

		/**
		 * Supplies the theme gallery with one stretched thumbnail per entry in pics; item and id
		 * are both the position, which the gallery's click handler maps to a theme.
		 */
		public class backgroundadapter extends BaseAdapter
		{
			private Context ctx;
			int imageBackground; 
		
			public backgroundadapter(Context c)
			{
				ctx=c;
				// Reads the gallery item background from the activity's theme through the Gallery1
				// styleable, falling back to 1 when the attribute is absent; the TypedArray is
				// recycled once read.
				TypedArray ta = second.this.obtainStyledAttributes(R.styleable.Gallery1);
		       imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1); 
		        ta.recycle();
			}
			@Override
			public int getCount() {
				return pics.length;
			}
		
			@Override
			public Object getItem(int position) {
				return position;
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is built on every call and convertView is not reused; FIT_XY
				// stretches each thumbnail to fill the cell.
				ImageView iv=new ImageView(ctx);
				iv.setImageResource(pics[position]);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setBackgroundResource(imageBackground);
				return iv;
			}
		}
}
