/*
 * Series menu with three buttons, each of which opens a scene and then shows an interstitial ad
 * over it when one is loaded. onResume creates and loads a new interstitial, resets the "perfil"
 * preferences to series number 1 and restarts the menu music from the "audio" preferences. The
 * click handlers, the ad close listener and onPause all write the "showad" value in
 * "ActivityPREF". Through the field it decides whether a voice clip plays when the window regains
 * focus. After a scene button is pressed, onPause stops the music.
 */
package com.drarara.series;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MenuTipoMasC extends Activity {

	boolean isStop;
	boolean isreset;
	boolean isAudio;
    boolean isLewk;
    boolean showad;
    /**
     * Ad request extras built once in onCreate and reused by every request, including those made
     * in onResume, the click handlers and the close listener.
     */
    Bundle extras;
    ProgressDialog pd;
    /**
     * Player for the voice clip, created on focus gain and released in onStop.
     */
    MediaPlayer mediaPlayer;
    /**
     * Recreated in each onResume, so the click handlers and the close listener act on the latest
     * instance.
     */
    private InterstitialAd interstitial;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mainmenu5);
		
		 Display display = getWindowManager().getDefaultDisplay();
         int width = display.getWidth();
         int height = display.getHeight();
        
 		extras = new Bundle();
 		
        SharedPreferences prefff = getSharedPreferences("ActivityPREF", MODE_PRIVATE);

 		// consent refused: request non-personalized ads
 		if (prefff.getInt("isAccept", 0)==2){
 			extras.putString("npa", "1");
            }
 		
         LinearLayout fondo = (LinearLayout) findViewById(R.id.fondo);
         Bitmap bm = BitmapFactory.decodeResource(this.getApplicationContext().getResources(),R.drawable.fondo1);
         bm = Bitmap.createScaledBitmap(bm, width, height, true);
         @SuppressWarnings("deprecation")
 		BitmapDrawable background = new BitmapDrawable(bm);
         fondo.setBackgroundDrawable(background);
         
         showad=true;
        
		ImageView button = (ImageView) findViewById(R.id.button1);
		ImageView button2 = (ImageView) findViewById(R.id.button2);
		ImageView button3 = (ImageView) findViewById(R.id.button3);

		 // Clears every "perfil" value and stores serienum 1; onResume repeats this, so the value
		 // is reset whenever the screen returns.
		 SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);	       
	      SharedPreferences.Editor editor = settings.edit();
	      editor.clear();       
	      editor.putInt("serienum", 1);
	      editor.commit();
	      
	      
	      SharedPreferences prefs = this.getSharedPreferences("audio", MODE_PRIVATE);
          isAudio = prefs.getBoolean("isaudio", true);
          isLewk = prefs.getBoolean("islewk", true); 
          isStop = prefs.getBoolean("isstop", true); 
     
        
         // Music restarts only when the stored isstop flag, which the main menu writes as true,
         // and the audio setting are both true; missing values count as true.
         if (isStop && isAudio){
 	    	 Intent music = new Intent();
                music.setClass(MenuTipoMasC.this,MusicServiceMenu.class);
                startService(music);
                isStop = true;
         }
         
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SharedPreferences pref = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
				// Copies the stored flag into the field that onWindowFocusChanged reads.
				showad = pref.getBoolean("showad", true);
			
		    	 // The scene starts first, so a loaded ad opens over it and is seen before the
		    	 // scene. interstitial is created in onResume, which always runs before a click can
		    	 // arrive. If no ad is loaded, the scene still starts.
		        	Intent intent = new Intent(MenuTipoMasC.this, FarmActivity.class);
					startActivity(intent);
		    	 if (interstitial.isLoaded()) {	
		    		 interstitial.show();
		    		
		    		 // After an ad is shown, showad is stored as false and the next ad is
		    		 // requested with the same extras so one can be ready for a later click.
		    		 SharedPreferences.Editor editor = pref.edit();
			    	 editor.putBoolean("showad", false);
			         editor.commit();
			         
		    		 AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();	    		
		    	     interstitial.loadAd(adRequest);
		    		 }
		    	 
				 // Clearing isStop makes onPause, which follows the scene start, stop the menu
				 // music.
				 isStop=false;	
		        }

		   
			
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SharedPreferences pref = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
				showad = pref.getBoolean("showad", true);
			
		        	Intent intent = new Intent(MenuTipoMasC.this, BeachActivity.class);
					startActivity(intent);
		    	 if (interstitial.isLoaded()) {	
		    		 interstitial.show();
		    		
		    		 SharedPreferences.Editor editor = pref.edit();
			    	 editor.putBoolean("showad", false);
			         editor.commit();
			         
		    		 AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();	    		
		    	     interstitial.loadAd(adRequest);
		    		 }
		    	 

		    	 isStop=false;	
		        }

		   
			
		});
		
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SharedPreferences pref = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
				showad = pref.getBoolean("showad", true);
			
		        	Intent intent = new Intent(MenuTipoMasC.this, SchoolActivity.class);
					startActivity(intent);
		    	 if (interstitial.isLoaded()) {	
		    		 interstitial.show();
		    		
		    		 SharedPreferences.Editor editor = pref.edit();
			    	 editor.putBoolean("showad", false);
			         editor.commit();
			         
		    		 AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();	    		
		    	     interstitial.loadAd(adRequest);
		    		 }
		    	 

				 isStop=false;	
		        }

		   
			
		});
		
	}
	
	public void onResume() { 
	     super.onResume();

			 // A new ad object is made and starts loading on each resume; until loading ends
			 // isLoaded is false and clicks open scenes with no ad.
			 interstitial = new InterstitialAd(this);
		     interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
     
		     
		     AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		    
	           interstitial.loadAd(adRequest);
	           interstitial.setAdListener(new AdListener() {
	                 // When an ad is closed, a new one starts loading at once and showad is stored
	                 // as false.
	                 public void onAdClosed() {
	                 	
	                               AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
	                    interstitial.loadAd(adRequest);
	                    SharedPreferences prefs = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
	 			     	 
		 			     SharedPreferences.Editor editorf = prefs.edit();  
		 			     editorf.putBoolean("showad",false);
		 			     editorf.commit();

	                 }
	          });
	    
	    SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);	       
	    SharedPreferences.Editor editor = settings.edit();
	    editor.clear();       
	    editor.putInt("serienum", 1);
	    editor.commit();
        
 	    SharedPreferences prefs = this.getSharedPreferences("audio", MODE_PRIVATE);
        isAudio = prefs.getBoolean("isaudio", true);
        isLewk = prefs.getBoolean("islewk", true); 
        isStop = prefs.getBoolean("isstop", true); 
        
        if (isStop && isAudio){
	    	 Intent music = new Intent();
              music.setClass(MenuTipoMasC.this,MusicServiceMenu.class);
              startService(music);
              isStop = true;
       }
        
       
   }
	
	
	
	public void onWindowFocusChanged(boolean hasFocus) { 
		
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			
			// The clip plays on focus gain only when the voice setting is on and the field is
			// false, which happens only after a click read a stored false; any focus change then
			// resets the field to true.
			if (!showad){
			if (isLewk){
				mediaPlayer = MediaPlayer.create(this, R.raw.elige);
				mediaPlayer.start();}
			}
		
		}
		showad=true;
	}
	
	  @Override
		public void onStart() {
		   super.onStart();
			 EasyTracker.getInstance(this).activityStart(this);
		}
	
		@Override
		public void onStop() {
		 
		   super.onStop();
		   // Releases the clip player once the screen is no longer visible; the null check covers
		   // the case where no clip was created.
		   if (mediaPlayer != null) {
		        mediaPlayer.release();
		        mediaPlayer = null;
		    }  
		  
		   EasyTracker.getInstance(this).activityStop(this);
		}
	    

	   public void onPause() { 
	      super.onPause();
	    
	      if (!isStop){
	  		   Intent music = new Intent();
	           music.setClass(this,MusicServiceMenu.class);
	           stopService(music);
	         }
	 
	      // Every pause stores showad as true, so a later click reads true unless a shown or
	      // closed ad writes false after this.
	      SharedPreferences prefs = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
		     SharedPreferences.Editor editorf = prefs.edit();  
		     editorf.putBoolean("showad",true);
		     editorf.commit();
	     
	    }
	   
}
