/*
 * Lets the user take or pick a photo, crop it to a fixed-ratio square in an in-layout crop panel,
 * save the crop as a PNG under external storage and open PipBlurActivity with that file's URI.
 * Camera results arrive with request code 1888 and gallery results with 20; both decode, scale and
 * load the image in onActivityResult before the crop panel appears. When a network is connected,
 * onCreate queues one task that parses the app-list XML saved by an earlier run into three
 * parallel arrays for the grid, and another that downloads a fresh copy of that XML for the next
 * run. A JSON task fills a promo overlay that is shown only on back press, where the close and
 * install buttons both finish the screen.
 */
package com.dalladex.pipblurphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.h;

import app.editor.ui.EditorState;
import app.editor.ui.HttpTextFetcher;

import c.d.b.a.a.d;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ChooseCategory extends h {


	public ImageButton cameraButton ,galleryButton,companyImageButton, adCloseButton ;
	public GridView gridView;
	public TextView imageNameView ,descriptionView;
	public Button installButton;
	public RelativeLayout companyAdLayout, cropLayout ;
	public ImageView logoView ;
	public TextView moreAppsText ;
	public Snackbar snackbar ;
	public Bitmap croppedBitmap ;
	public ProgressDialog progressDialog ;

	/**
	 * Default location of the app-list XML; onCreate replaces it with the "adsUrl" preference when
	 * one is stored, and AdsDownloadTask reads it.
	 */
	public String adsUrl="http://203.0.113.10/ads/startad_version1_new.xml";
	/**
	 * Parallel arrays indexed by grid position: one entry per application element, sized in
	 * XmlParseTask.doInBackground and filled in its onPostExecute, then read by AppsAdapter and
	 * the grid click handler.
	 */
	public String[] appPackages, appNames, appImageUrls;
	/**
	 * Default JSON source, replaced by the "jsonUrl" preference when present; read by
	 * JsonLoadTask.
	 */
	public String jsonUrl = "http://203.0.113.10/policesuit/police_bg.json";
	/**
	 * Written on JsonLoadTask's background thread and read on the main thread after it finishes; a
	 * non-null imageUrl and apkId decide both whether the overlay gets filled and which store page
	 * the install button opens.
	 */
	public String imageUrl, apkId, appName, rating, description;
	public String manufacturer ;

	public SharedPreferences preferences;

	public int rotation = 0 ;
	/**
	 * File URI the camera writes to on API 20 and up; it is set before the camera starts and kept
	 * in the instance state, so the result can still be read if this activity is recreated while
	 * the camera is open.
	 */
	public Uri picUri = null;
	public AdView bannerAd;

	public CropImageView cropImageView;
	public File tempFile ;
	/**
	 * Scaled bitmap currently shown in the crop view; onDestroy recycles it.
	 */
	public Bitmap pickedBitmap;
	/**
	 * Splits the camera flow: 19 and below use the intent's returned data, 20 and up use the file
	 * at picUri.
	 */
	public int sdkVersion = android.os.Build.VERSION.SDK_INT;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_category2);


		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Stored preferences override both URLs before any task reads them.
		adsUrl = preferences.getString("adsUrl", adsUrl);
		jsonUrl = preferences.getString("jsonUrl", jsonUrl);


		// Below API 23 both calls return true without asking; otherwise they open the system
		// dialog, and only request code 51 is answered in onRequestPermissionsResult.
		requestWriteStoragePermission(51);
		requestReadStoragePermission(1);

		// Connectivity manager to check Network availability
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean connected = false ;

		// Checking for all possible internet providers
		if (connec != null) {
			if (connec.getAllNetworkInfo() != null) {
				// The device counts as connected as soon as any network reports CONNECTED; the
				// loop stops there.
				for (int i = 0; i < connec.getAllNetworkInfo().length; i++) {
					if (connec.getAllNetworkInfo()[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					} else {
						connected = false;
					}
				}
			}
		}
		// AsyncTask.execute runs tasks one after another on a shared background thread, so the
		// parse reads the file left by the previous download before this download replaces it. On
		// a first run there is no file yet, so the grid stays empty until a later launch.
		if (connected) {
			System.out.println("++++++++Entered");
			XmlParseTask parseTask = new XmlParseTask();
			parseTask.execute();
			AdsDownloadTask downloadTask = new AdsDownloadTask();
			downloadTask.execute();
		} 
		
		
		// initialize the view elements
		logoView = (ImageView)findViewById(R.id.logo);
		moreAppsText = (TextView)findViewById(R.id.text_moreapps);
		gridView = (GridView) findViewById(R.id.gridView1);
		cameraButton = (ImageButton) findViewById(R.id.camera);
		galleryButton = (ImageButton) findViewById(R.id.gallery);
		companyImageButton = (ImageButton) findViewById(R.id.companyImage);
		imageNameView = (TextView) findViewById(R.id.imageName);
		descriptionView = (TextView) findViewById(R.id.descriptionText);
		adCloseButton = (ImageButton) findViewById(R.id.adCloseButton);
		installButton = (Button) findViewById(R.id.installButton);
		companyAdLayout = (RelativeLayout) findViewById(R.id.companyAdLayout);
		// The promo overlay stays hidden until onBackPressed shows it.
		companyAdLayout.setVisibility(View.INVISIBLE);

		// AdView
		bannerAd = (AdView) findViewById(R.id.bannerAd);
		// The banner takes no space until the listener below makes it visible.
		bannerAd.setVisibility(View.GONE);
		d adRequest = new d.a_2().a();
		bannerAd.a(adRequest);
		bannerAd.setAdListener(new c.d.b.a.a.b_2() {

			@Override
			public void a(int errorCode) {
				System.out.println("on adfailedtoload"+errorCode);
				// Any error code keeps the banner gone, so a failed load never leaves a blank
				// strip.
				bannerAd.setVisibility(View.GONE);
			}
			
			@Override
			public void a() {

			}
			@Override
			public void d() {
				bannerAd.setVisibility(View.VISIBLE);
				
			}
			@Override
			public void c() {
				
			}
			@Override
			public void e() {
				
			}
		});	


		installButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{

				Intent intent ;
				// Without a loaded promo the button still opens a store page, using the fixed
				// package id below.
				if(imageUrl!=null && apkId!=null) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apkId));
				}
				else
				{
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.smarty"));
				}
				startActivity(intent);
				// The overlay is only reachable through the back key, so installing also ends this
				// screen.
				finish() ;
			}
		});  


		adCloseButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				companyAdLayout.setVisibility(View.INVISIBLE);
				// Completes the exit that onBackPressed held back.
				finish() ;
			}
		});

		companyAdLayout.setOnTouchListener(new OnTouchListener() {
			// Consuming every touch stops taps on the overlay from reaching the grid and buttons
			// underneath it.
			public boolean onTouch(View v, MotionEvent paramMotionEvent) {
				return true;
			}
		});

		// One Animation instance drives both buttons, so they pulse in step.
		Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);

		// Set animation to button
		cameraButton.startAnimation(blinkAnimation);
		galleryButton.startAnimation(blinkAnimation);


		manufacturer = android.os.Build.MANUFACTURER;
		System.out.println("manufacturer"+manufacturer);


		cameraButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {

				// Because of the short circuit, read permission is only checked once write
				// permission is granted; a click that triggers a permission dialog does nothing
				// else, and the user has to tap again after granting.
				if (checkWritePermission(ChooseCategory.this, 51) == true && requestReadStoragePermission(1) == true) 
				{ 
					// On 19 and below the camera is started without an output file, and the result
					// comes back as a URI in the intent.
					if(sdkVersion <=  19){
						Camera(arg0); 
					}
					else{
						openCamera(arg0);	
					}
				}
			}  
		});




		galleryButton.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View arg0) 
			{

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
				{
					int permissionCamera = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCamera != PackageManager.PERMISSION_GRANTED) 
					{
						requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);
						// Returning here means the picker opens only on a later tap, once the
						// permission has been granted.
						return;
					}
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
				{
					int permissionWriteStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
					if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED)
					{
						requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
						return; 
					}
				}

				// Clears the PipBlur/Temp folder that onDestroy also cleans: files first, then the
				// folder itself, which can only be removed once it is empty.
				File file = new File(Environment.getExternalStorageDirectory() + "/" + "PipBlur"+"/" + "Temp");
				if( file.isDirectory())
				{
					String filelist[] = file.list();
					for (int f = 0; f < filelist.length; f++) 
					{
						new File(file, filelist[f]).delete();
					}
					file.delete();
				}

				openGallery(arg0);
			}
		});

		cropLayout = (RelativeLayout) findViewById(R.id.Crop_Activity);
		// The crop panel appears only after onActivityResult has loaded a usable image into it.
		cropLayout.setVisibility(View.INVISIBLE);

		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// Swallows touches so that the controls beneath the open crop panel cannot be used.
		cropLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		findViewById(R.id.rotate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			// the stored rotation is not advanced, so each click turns the image by 90 degrees
			int degrees = rotation + 90;
			if(rotation==360)
			{
				rotation=0;
			}
				cropImageView.a(degrees);
				System.out.println("###################"+pickedBitmap.getWidth()
						+" ### &&&&&&&&& "+pickedBitmap.getHeight());

			}

		});

		// Static editor state is reset each time this screen is created; the done handler starts
		// the editor only while dialogWidth is still 0.
		EditorState.dialogWidth = 0;
		EditorState.stickerIndex = 1;

		findViewById(R.id.done).setOnClickListener(new OnClickListener() {

			public void onClick(View view)
			{

				// The dialog is shown first and the crop work is posted 250 ms later on the main
				// thread, so the dialog can draw before cropping and PNG compression block the UI.
				progressDialog = ProgressDialog.show(ChooseCategory.this, "Please Wait",
						"Image is processing");

				new Handler().postDelayed(new Runnable() 
				{
					@Override 
					public void run() 
					{
						croppedBitmap = cropImageView.getCroppedImage();
						Bitmap bitmap = croppedBitmap;
						Uri temp_uri = null;

						// remove previously saved temp images
						File oldFolder = new File(Environment.getExternalStorageDirectory() + "/PipBlur_Temp");
						if (oldFolder.isDirectory())
						{
							String children[] = oldFolder.list();
							for (int i = 0; i < children.length; i++)
							{
								new File(oldFolder, children[i]).delete();
							}
						}

						if (bitmap != null && !bitmap.isRecycled())
						{
							File folder = new File(Environment.getExternalStorageDirectory() + "/PipBlur_Temp");
							if (!folder.exists())
							{
								folder.mkdirs();
							}
							// The name is always temp_100.png, so every crop overwrites the one
							// before and the editor always gets the same path.
							tempFile = new File(folder, String.format("%s_%d.png", "temp", 100));
							// Deleting and recreating the file leaves an empty file before the
							// write; if the delete fails, opening the output stream truncates it
							// anyway.
							if (tempFile.exists() && tempFile.delete())
							{
								try {
									tempFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// A crop that can't be written stays on the crop screen instead of opening the editor.
							try (FileOutputStream out = new FileOutputStream(tempFile)) {
								if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
									throw new IOException("Could not write " + tempFile);
								}
							} catch (Exception e) {
								progressDialog.dismiss();
								Toast.makeText(ChooseCategory.this, "Could not save the image", Toast.LENGTH_SHORT).show();
								return;
							}

							ContentValues values = new ContentValues(3);
							values.put("title", "temp");
							values.put("mime_type", "image/png");
							values.put("_data", tempFile.getAbsolutePath());
							temp_uri = Uri.fromFile(tempFile.getAbsoluteFile());
							getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}


						// If another app's task is on top, for example because the user left
						// during the delay, the editor is not started, but the dialog is still
						// dismissed and the crop panel hidden.
						if (!isOtherAppInForeground(ChooseCategory.this)) {

							if (EditorState.dialogWidth == 0) 
							{
								Intent intent = new Intent(ChooseCategory.this, PipBlurActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								intent.putExtra("image_Uri", temp_uri.toString());
								startActivity(intent);
							}


						}
						progressDialog.dismiss() ;
						cropLayout.setVisibility(View.INVISIBLE);

					} 
				}, 250); 

			}
		});



		/**
		 * Click handler for grid view
		 */

		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,long arg3)
			{
				try 
				{

					// Store links are not opened while another app is in front; the fallback below
					// checks the same thing.
					if (isOtherAppInForeground(ChooseCategory.this)) {
						return;
					}

					// The market: scheme is tried first; when no installed app handles it,
					// ActivityNotFoundException sends the same package id to the https store page.
					Intent intent = new Intent(

							Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=" + appPackages[postion])
							);
					startActivity(intent); 



				} 
				catch (ActivityNotFoundException exception)
				{

					if (isOtherAppInForeground(ChooseCategory.this)) {
						return;
					}

					Intent intent = new Intent(

							Intent.ACTION_VIEW, 
							Uri.parse("https://play.google.com/store/apps/details?id=" + appPackages[postion])
							);
					startActivity(intent); 

				}
			}
		});

		JsonLoadTask jsonLoadTask = new JsonLoadTask();
		jsonLoadTask.execute();

	}

	/** Scales the bitmap to fit inside the given size, keeping its aspect ratio */
	public Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight)
	{
		if (bitmap == null) {
			super.finish();
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float newWidth = maxWidth;
		float newHeight = maxHeight;
		// An exact match skips the ratios, and the bitmap is rescaled to its own size.
		if (height != maxHeight || width != maxWidth) {
			float widthRatio = newWidth / width;
			float heightRatio = newHeight / height;
			float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
			newHeight = height * ratio;
			newWidth = width * ratio;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
	}

	/**
	 * this is onActivityResult method, which is called then any activity
	 * returns 
	 */


	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		InputStream stream = null;
		super.onActivityResult(requestCode, resultCode, data);

		// for hide the snapbar 
		if (snackbar != null) {
			snackbar.a(3);
		}

		// 1888 is the camera request code used by both Camera and openCamera.
		if (requestCode == 1888 && resultCode == Activity.RESULT_OK)
		{
			if(sdkVersion <=  19){
				Uri uri = data.getData();
				if (uri != null) {

					try {

						try {
							stream = getContentResolver().openInputStream(uri);

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						pickedBitmap =  BitmapFactory.decodeStream(stream);
						if (stream != null) stream.close();
					 
						int screenWidth;
						int screenHeight;
						int densityDpi;
						DisplayMetrics dm = getResources().getDisplayMetrics();
						screenWidth = dm.widthPixels;
						screenHeight = dm.heightPixels;
						// Reserves 50 dp of screen height for the controls: at density 3.0 that is
						// 150 px, so a 1080x1920 screen gives a 1080x1770 bound.
						densityDpi = (int)(dm.density * 50);


						// A failed decode (null) or an image of 10 px or less on either side is
						// rejected with a toast, and the crop panel stays hidden.
						if (pickedBitmap != null && pickedBitmap.getHeight() > 10 && pickedBitmap.getWidth() > 10) 
						{

							cropLayout.setVisibility(View.VISIBLE);

							pickedBitmap = scaleBitmap(pickedBitmap, screenWidth,screenHeight-densityDpi);

							// The crop view is sized to match the scaled bitmap exactly, so the
							// crop frame covers only image pixels.
							cropImageView.getLayoutParams().width = pickedBitmap.getWidth();
							cropImageView.getLayoutParams().height = pickedBitmap.getHeight();
							System.out.println("###################"+pickedBitmap.getWidth()
									+" ### "+pickedBitmap.getHeight());
							cropImageView.setImageBitmap(pickedBitmap);
							cropImageView.a(5, 5);
							// With a fixed aspect ratio, the crop window keeps its shape while it
							// is dragged or resized.
							cropImageView.setFixedAspectRatio(true);



						} else {
							Toast.makeText(ChooseCategory.this, "Incompatible image", Toast.LENGTH_SHORT).show();
						}
					
					} catch (Exception e) {
						Toast.makeText(ChooseCategory.this, "Incompatible image", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			else  if(sdkVersion >= 20 ) 
			{
				if (requestCode == 1888 && resultCode == Activity.RESULT_OK) 
				{
					System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA check1 "+picUri);

					// Without a stored output URI there is no file to read, so the result is
					// ignored without a message.
					if(picUri == null)
					{
						return;
					}
					
					try {	
							try {
								stream = getContentResolver().openInputStream(picUri);

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
					
						pickedBitmap = BitmapFactory.decodeStream(stream); // get bitmap
						if (stream != null) stream.close();
						// for screen resolution
						int screenWidth;
						int screenHeight;
						int densityDpi;
						DisplayMetrics dm = getResources().getDisplayMetrics();
						screenWidth = dm.widthPixels;
						screenHeight = dm.heightPixels;
						densityDpi = (int)(dm.density * 50);
						
						
						if (pickedBitmap != null && pickedBitmap.getHeight() > 10 && pickedBitmap.getWidth() > 10) {

							cropLayout.setVisibility(View.VISIBLE);

							pickedBitmap = scaleBitmap(pickedBitmap, screenWidth,screenHeight-densityDpi);

							cropImageView.getLayoutParams().width = pickedBitmap.getWidth();
							cropImageView.getLayoutParams().height = pickedBitmap.getHeight();
							System.out.println("###################"+pickedBitmap.getWidth()
									+" ### "+pickedBitmap.getHeight());
							cropImageView.setImageBitmap(pickedBitmap);
							cropImageView.a(5, 5);
							cropImageView.setFixedAspectRatio(true);



						} else {
							Toast.makeText(ChooseCategory.this, "Incompatible image", Toast.LENGTH_SHORT).show();
						}


					} catch (Exception e) {
						Toast.makeText(ChooseCategory.this, "Incompatible image", Toast.LENGTH_SHORT).show();
					}
			
				}
			}
		}
		// 20 is the gallery request code from openGallery; the picked image takes the same decode,
		// scale and crop steps as the camera result.
		if(requestCode == 20 && resultCode == Activity.RESULT_OK)
		{
			Uri imageuri = data.getData();
			if (imageuri != null) {
				try {

					try {
						stream = getContentResolver().openInputStream(imageuri);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					pickedBitmap =  BitmapFactory.decodeStream(stream);
					if (stream != null) stream.close();
					
					int screenWidth;
					int screenHeight;
					int densityDpi;
					DisplayMetrics dm = getResources().getDisplayMetrics();
					screenWidth = dm.widthPixels;
					screenHeight = dm.heightPixels;
					densityDpi = (int)(dm.density * 50);
					if (pickedBitmap != null && pickedBitmap.getHeight() > 10 && pickedBitmap.getWidth() > 10) {

						cropLayout.setVisibility(View.VISIBLE);

						pickedBitmap = scaleBitmap(pickedBitmap, screenWidth,screenHeight-densityDpi);

						cropImageView.getLayoutParams().width = pickedBitmap.getWidth();
						cropImageView.getLayoutParams().height = pickedBitmap.getHeight();
						System.out.println("###################"+pickedBitmap.getWidth()
								+" ### "+pickedBitmap.getHeight());
						cropImageView.setImageBitmap(pickedBitmap);
						cropImageView.a(5, 5);
						cropImageView.setFixedAspectRatio(true);
					} else {
						Toast.makeText(ChooseCategory.this, "Incompatible image", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ChooseCategory.this, "Incompatible image", Toast.LENGTH_SHORT).show();
				}
			}
		}
}

	@Override
	public void onDestroy() 
	{

		if (pickedBitmap != null)
		{
			// Recycling frees the pixel memory at once; nulling the field keeps anything else from
			// touching the recycled bitmap.
			pickedBitmap.recycle();
			pickedBitmap = null;
		}
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + "PipBlur"+"/" + "Temp");
		if(folder.isDirectory())
		{
			String children[] = folder.list();

			try
			{
				// An empty PipBlur/Temp folder is left in place; only a non-empty one is emptied
				// and removed. Any exception, such as a null listing, is swallowed.
				if (children.length != 0)
				{
					for (String folderChild : children) 
					{
						File oldFile = new File(folder, folderChild);
						oldFile.delete();

					}
					folder.delete();
				}
			} 
			catch (Exception e) 
			{
			}
		}

		try
		{

			// Removes the cache directory recursively, including the directory itself; a failure
			// stops the walk at the first entry it cannot delete.
			deleteDirectory(this.getCacheDir());
		} 
		catch (Exception e) 
		{
		} 

		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		super.onDestroy();
	} 

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// A cancelled request delivers empty results and changes nothing.
		if (requestCode != 51 || grantResults.length == 0)
		{
			return;
		}
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			Environment.getExternalStorageDirectory().canWrite();
		}
		else
		{
			// ask the user to enable the storage permission from the app settings
			Snackbar permissionSnackbar = Snackbar.a(findViewById(android.R.id.content),
					"App Requires Storage Permissions Please Enable it", -2);
			permissionSnackbar.a("ENABLE", new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					// Opens this package's system settings page, from which the user can grant
					// storage access by hand.
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("package:" + getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				}
			});
			snackbar = permissionSnackbar;
			((SnackbarContentLayout) permissionSnackbar.c_4.getChildAt(0)).getActionView().setTextColor(Color.RED);
			((TextView) snackbar.c_4.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
			snackbar.f();
		}
	}


	@Override
	public void onBackPressed()
	{
		// super is not called, so the back key never closes the screen directly; it only shows the
		// promo overlay, whose close and install buttons call finish. If the JSON has not loaded,
		// the overlay appears without its image and text.
		companyAdLayout.setVisibility(View.VISIBLE);
	}


	@Override
	public void onRestart() 
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		super.onRestart();

	}
	@Override
	public void onStart() 
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		super.onStart();

	}


	/**
	 * Grid adapter over the parallel app arrays: it counts appPackages, uses the position as both
	 * item and id, and fills each cell from appNames and appImageUrls at that index.
	 */
	public class AppsAdapter extends BaseAdapter 
	{

		public LayoutInflater inflater = null;
		public Context context;

		public AppsAdapter( Context context) 
		{
			this.context = context;

		}
		@Override
		public int getCount() 
		{

			return appPackages.length;
		}
		@Override
		public Object getItem(int position)
		{

			return position;
		}
		@Override
		public long getItemId(int position) 
		{

			return position;
		}
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// Recycled cells are reused, and only a new cell is inflated.
			if (convertView == null) 
			{

				inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.gridimagelist1,null);


			}
			// Drawing any cell hides the activity's logo and "more apps" text, so those show only
			// while the grid is empty.
			logoView.setVisibility(View.INVISIBLE);
			moreAppsText.setVisibility(View.INVISIBLE);

			RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.layout_shape);
			ImageView iconImage = (ImageView)convertView.findViewById(R.id.imageView1);
			TextView storeText = (TextView)convertView.findViewById(R.id.textView1);
			storeText.setText(appNames[position]);
			storeText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/MyriadPro-Cond.otf"));


			// Picasso shows the placeholder until the icon downloads, then scales it to fit inside
			// the cell's ImageView.
			RequestCreator request = Picasso.with(context)
					.load(appImageUrls[position]);
			request.placeholder(R.drawable.ad_logo);
			request.fit();
			request.centerInside();
			request.into(iconImage, null);

			return convertView;
		}
	}


	/**
	 * Raw AsyncTask: the background step parses the saved XML and sizes the arrays, and the
	 * main-thread step copies the element texts into them and attaches the adapter.
	 */
	public class XmlParseTask extends AsyncTask
	{
		@Override
		public void onPreExecute(){

		};

		@Override
		public Object doInBackground(Object[] arg0) 
		{
			NodeList getApkid = null;
			try
			{
				File sdCard = Environment.getExternalStorageDirectory();
				// Reads the same external-storage file that AdsDownloadTask writes.
				File file = new File(sdCard, "2131755035choose_ads.xml");

				FileInputStream in = new FileInputStream(file.getPath());
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(new InputSource(in));
				in.close();
				document.getDocumentElement().normalize();
				NodeList list = document.getElementsByTagName("application");
				System.out.println("Node"+list.getLength());

				appPackages = new String[list.getLength()];
				appNames = new String[list.getLength()];
				appImageUrls = new String[list.getLength()];
				getApkid = list;

			}
			catch (Exception e)
			{
				System.out.println("XML Pasing Excpetion = " + e);
			}
			// Returns null when the file is missing or does not parse; onPostExecute then throws
			// on the null list, the empty catch swallows it, and no adapter is set.
			return getApkid;
		}

		@Override
		public void onPostExecute(Object object)
		{
			// For each application element, the text of its first child node is taken from the
			// first apkid, appname and imageurl elements in turn. A missing element or empty text
			// throws, which ends the loop before setAdapter, so the grid is not shown for that
			// run.
			final NodeList list = (NodeList)object; 
			try
			{

				for (int temp = 0; temp < list.getLength(); temp++){
					Element element = (Element) list.item(temp);

					NodeList apkIdList =  ((Element) element.getElementsByTagName("apkid").item(0)).getChildNodes();
					String apkIdNum = apkIdList.item(0).getNodeValue();
					appPackages[temp] = apkIdNum;
					System.out.println("+++++value1"+appPackages.length);

					NodeList nameList =  ((Element) element.getElementsByTagName("appname").item(0)).getChildNodes();
					appNames[temp] = nameList.item(0).getNodeValue();
					System.out.println("++++++value2"+appNames.length);

					NodeList imageUrlList =   ((Element) element.getElementsByTagName("imageurl").item(0)).getChildNodes();
					appImageUrls[temp] = imageUrlList.item(0).getNodeValue();
					System.out.println("+++++++++++value3"+appImageUrls.length);	
				}

				if (appPackages != null && appImageUrls != null && appNames != null) 
				{
					gridView.setAdapter(new AppsAdapter(ChooseCategory.this));
				}

			}
			catch (Exception e){}

		}

	}

	/**
	 * Downloads the app-list XML into the external-storage file that XmlParseTask reads on the
	 * next launch.
	 */
	public class AdsDownloadTask extends AsyncTask 
	{

		@Override
		public void onPreExecute() {


		}

		@Override
		public URLConnection doInBackground(Object[] arg0) 
		{

			try {

				URL url = new URL(adsUrl);
				HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
				httpConnection.connect();

				File myDirectory = Environment.getExternalStorageDirectory();
				File file = new File(myDirectory, "2131755035choose_ads.xml");  

				// The old file is removed and an empty one created before copying; the result of
				// the delete is only printed.
				if(file.exists () )
				{
					boolean deleted = file.delete() ;

					if(deleted)
					{
						System.out.println("******* file Deleted :" );
					}
					else
					{
						System.out.println("******* file not Deleted :");
					}

				}

				file.createNewFile();
				// Try-with-resources closes both streams even when a read fails; the loop copies 1
				// KB chunks until read returns -1 at end of stream.
				try (FileOutputStream fileOutput = new FileOutputStream(file);

				InputStream inputStream = httpConnection.getInputStream()) {
				int totalSize = httpConnection.getContentLength();       
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
				{
					fileOutput.write(buffer, 0, bufferLength);

				}

				}
				httpConnection.disconnect();
		

			} catch (MalformedURLException e) 
			{
				// Errors are only printed, and the task always returns null, which the empty
				// onPostExecute ignores.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}



			return null; 

		}

		@Override
		public void onPostExecute(Object result)
		{

		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the camera output URI across recreation; onRestoreInstanceState puts it back
		// before onActivityResult can run.
		savedInstanceState.putParcelable("picUri", picUri);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picUri = savedInstanceState.getParcelable("picUri");
	}

	/** Method for opening the camera */
	public void openCamera(View view) 
	{


		Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Date date = new Date() ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String newPicFile = sdf.format(date);
		
		String state = Environment.getExternalStorageState();
		
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			
			System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA Entered part1");
			File sdImageMainDirectory = new File(Environment.getExternalStorageDirectory(), "PipBlur" +"/" +"Temp"+
							File.separator + newPicFile + ".jpeg");
		}
		else{
			System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA Entered part2");
			File sdImageMainDirectory = new File(getCacheDir(), "PipBlur" +"/" +"Temp"+
					File.separator + newPicFile + ".jpeg");
		}

		File file;

		// The output name is the current time in milliseconds plus .jpeg, at the root of external
		// storage, so each capture gets a new file.
		file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+".jpeg");    
		System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA Enter photo not null ");
		picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// picUri has to be set before the camera starts, because onActivityResult reads the
		// full-size image from here rather than from the returned intent.
		picUri = Uri.fromFile(file);
		System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA selectedImageUri "+picUri);
		startActivityForResult(picIntent, 1888);                         
	}

	/** Method for opening photo gallery */
	public void openGallery(View view) 
	{

		if (isOtherAppInForeground(this)) {
			return;
		}

		Intent gallery_Intent = new Intent(Intent.ACTION_PICK);
		gallery_Intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getPath()), "image/*");
		// Start the Intent
		startActivityForResult(gallery_Intent, 20);

	}

	public void Camera(View v) 
	{
		// No EXTRA_OUTPUT is given, so the captured image reaches onActivityResult only through
		// the returned intent; this path is used on API 19 and below.
		Intent gallery_Intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(gallery_Intent,1888);

	}

	
	/** This method will check for permissions for READ */
	public final boolean requestReadStoragePermission(int permissionResquestCode) {
		boolean mRequestPermissionStorage = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 
		{
			int hasAudioPermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasAudioPermission != PackageManager.PERMISSION_GRANTED) 
			{
				requestPermissions(new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE },permissionResquestCode);
			}
			else {
				mRequestPermissionStorage = true;
			}
		}
		else {
			mRequestPermissionStorage = true;
		}
		return mRequestPermissionStorage;
	}

	/** This method will check for permissions for WRITE */
	public final boolean requestWriteStoragePermission(int permissionResquestCode) 
	{
		boolean mRequestPermissionStorage = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 
		{
			int hasAudioPermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasAudioPermission != PackageManager.PERMISSION_GRANTED) 
			{
				requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },permissionResquestCode);
			}
			else {
				mRequestPermissionStorage = true;
			}
		}
		else {
			mRequestPermissionStorage = true;
		}
		return mRequestPermissionStorage;
	}

	

	/**
	 * Static wrapper that triggers the write request on the given activity and returns its result.
	 */
	public static boolean checkWritePermission(ChooseCategory activity,int Permission_STORAGE) {
		return activity.requestWriteStoragePermission(Permission_STORAGE);
	}

	/**
	 * Compares the package of the top activity in the first running task with this app's package;
	 * any exception, or an empty task list, yields false, so callers go ahead.
	 */
	public boolean isOtherAppInForeground(Context context) 
	{
		boolean isNewAppRunning = false;
		try 
		{

			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (!tasks.isEmpty()) {

				ComponentName topActivity = tasks.get(0).topActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {

					isNewAppRunning = true;
				}
			}

		}
		catch (Exception e) 
		{
		}

		return isNewAppRunning;
	}

	/** Deletes a file or a directory with all its content; stops at the first failure */
	public static boolean deleteDirectory(File path) {
		if (path != null && path.isDirectory()) 
		{
			String children[] = path.list();
			for (int j = 0; j < children.length; j++)
			{
				if (!deleteDirectory(new File(path, children[j])))
				{
					return false;
				}
			}
			return path.delete();
		}

		else if(path != null && path.isFile())
		{
			return path.delete();

		}

		return false;
	}

	/**
	 * Fetches the promo JSON as text on a background thread and copies five string fields into the
	 * activity's fields; onPostExecute fills the overlay when a usable entry arrived.
	 */
	public class JsonLoadTask extends AsyncTask<Void,Void,Void> {

		private JsonLoadTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... arg0) {
			HttpTextFetcher fetcher = new HttpTextFetcher();

			String response = fetcher.fetchText(jsonUrl);
			JSONObject jsonResponse = null;

			// A null response or unparsable JSON leaves every field null, so no overlay content is
			// set.
			if(response != null) {
				try {
					jsonResponse = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (jsonResponse != null) {
						for (int i = 0; i < jsonResponse.length(); i++) {
							// getString throws on a missing key; fields read before that key keep
							// their new values, and the rest stay as they were.
							imageUrl = jsonResponse.getString("imageurl");
							apkId = jsonResponse.getString("apkid");
							appName = jsonResponse.getString("appname");
							rating = jsonResponse.getString("rating");
							description = jsonResponse.getString("short_description");

						}

					}
				} catch (JSONException e) {
					System.out.println(
							"@###############@@@@@@ arraylist json error " + e.getMessage());
				}
			}


			else
			{
				System.out.println("@###############@@@@@@ arraylist json null ");
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			try {

				// Needs both imageUrl and apkId; any exception from showing the promo is
				// swallowed.
				if (imageUrl!=null && apkId!=null) {
					showCompanyAd();
				}

			} catch (Exception e) {

			}

			super.onPostExecute(result);

		}


	}

	/**
	 * Loads the promo image into the overlay's image button and sets its name and description
	 * texts; the overlay itself stays hidden until the back key shows it.
	 */
	public void showCompanyAd() {

		RequestCreator request = Picasso
				.with(getApplicationContext())
				.load(imageUrl);
		request.fit();
		request.centerInside();
		request.into(companyImageButton, null);

		imageNameView.setText(appName);
		descriptionView.setText(description);
		System.out.println("ddddddddddddddd ");

	}


}
