/*
 * Runs the start menu. On creation and on each resume it resets the "perfil" preferences to
 * serienum 1, reads the audio preferences, and starts the menu music service when both isstop and
 * isaudio are true. Each of the three image buttons starts its own activity and, when an
 * interstitial has loaded, shows it over that activity, stores showad false in "ActivityPREF" and
 * requests the next ad. The isstop field links clicks to onPause: a click clears it, so leaving
 * the menu that way stops the music service.
 */
package com.drarara.series;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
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

/**
 * Start menu with three buttons. Each one opens its own activity and shows a preloaded
 * interstitial ad over it, when one is loaded. The menu music service runs while the audio
 * preferences allow it.
 */
public class MenuTipoMinusC extends Activity{

	/**
	 * Plays the elige clip when the window gains focus; it is released and set to null in onStop.
	 */
	MediaPlayer mediaPlayer;
	int soundID;
	SoundPool spool;
	Bundle extras;
	private InterstitialAd interstitial;
	/**
	 * isAudio, isLewk and isstop mirror the "audio" preferences. showad holds the "ActivityPREF"
	 * value read at click time and is set back to true on each focus change.
	 */
	boolean isAudio, isLewk, isstop, showad, isreset;


	ProgressDialog pd;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantallastart);


        // Stores showad true. onPause also writes true, and showing or closing an ad writes false.
        SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorf = pref.edit();
		editorf.putBoolean("showad", true);
		editorf.commit();
        // Every ad request built in this class carries these extras. They stay empty unless the
        // stored consent value is 2.
        extras = new Bundle();

		SharedPreferences prefff = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
		// isAccept defaults to 0, so with no stored value the npa flag is not added.
		int isAccepted = prefff.getInt("isAccept", 0);

        if(isAccepted == 2){
            // request non-personalized ads
            extras.putString("npa", "1");
        }

        showad = true;

      //Background
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        	//Localizando
            LinearLayout fondo = (LinearLayout)findViewById(R.id.toplayout);

            //Actualizas el drawable <opcional>
            Bitmap    bm = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fondo1);
            // Scaling to the display size makes the image fill the layout. For example, a
            // 1080x1920 screen yields a 1080x1920 bitmap, whatever the size of the resource.
            Drawable  background = new BitmapDrawable(Bitmap.createScaledBitmap(bm, width, height, true));

            //Le das el background a la vista
            fondo.setBackgroundDrawable(background);

        ImageView button = (ImageView)findViewById(R.id.button1);
        ImageView button2 = (ImageView)findViewById(R.id.button2);
        ImageView button3 = (ImageView)findViewById(R.id.button3);


        //reset profile num
        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor2 = settings.edit();
    	// clear() drops every key in "perfil" before serienum is set to 1. onResume repeats this,
    	// so each return to the menu starts from the same profile state.
    	editor2.clear();
    	editor2.putInt("serienum", 1);
    	editor2.commit();


        SharedPreferences prefs = getSharedPreferences("audio", Context.MODE_PRIVATE);
	    // Each audio flag defaults to true, so with no saved audio settings the music starts.
	    isAudio = prefs.getBoolean("isaudio", true);
        isstop = prefs.getBoolean("isstop", true);
        isLewk = prefs.getBoolean("islewk", true);


        // The service is started only when isstop and isAudio are both true. In that case isstop
        // stays true, so a pause not caused by a button leaves the music playing.
        if(isstop && isAudio){
        Intent music = new Intent();
        music.setClass(MenuTipoMinusC.this, MusicServiceMenu.class);
        startService(music);
        isstop = true;}

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isstop makes onPause stop the menu music once the new activity covers
                // this one.
                isstop = false;

                SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
          		// The stored flag is read before the code below writes false, so showad gets the
          		// value from before this click.
          		showad = pref.getBoolean("showad", true);

            	// The activity starts first, so a loaded ad opens over it and is seen before it.
            	// interstitial is created in onResume, so it is non-null whenever the buttons can
            	// be clicked. If no ad has loaded, navigation goes ahead without one.
               Intent intent = new Intent(MenuTipoMinusC.this, MainActivity.class);
				startActivity(intent);
            	if (interstitial.isLoaded()) {
	        	interstitial.show();

	        	SharedPreferences.Editor editor = pref.edit();
	    		editor.putBoolean("showad", false);
	    		editor.commit();

	    		// The shown ad is used up, so a replacement is requested at once for the next
	    		// click.
	    		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				interstitial.loadAd(adRequest);
	          		}
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Handle button click
            	SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
        		showad = pref.getBoolean("showad", true);

				Intent intent = new Intent(MenuTipoMinusC.this, NumActivity.class);
				startActivity(intent);
                // Same sequence as the first button: start the activity, then show a loaded ad,
                // store false and request the next one.
                if (interstitial.isLoaded()) {
        	        	interstitial.show();

        	        	SharedPreferences.Editor editor = pref.edit();
        	    		editor.putBoolean("showad", false);
        	    		editor.commit();

        	    		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        				interstitial.loadAd(adRequest);
        	          		}

            	// Clearing isstop after startActivity still counts, because onPause runs only
            	// after this handler returns.
            	isstop = false;
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Handle button click
            	SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
        		showad = pref.getBoolean("showad", true);

				Intent intent = new Intent(MenuTipoMinusC.this, CharActivity.class);
				startActivity(intent);
                if (interstitial.isLoaded()) {
                	interstitial.show();

                	SharedPreferences.Editor editor = pref.edit();
                	editor.putBoolean("showad", false);
                	editor.commit();

                	AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                	interstitial.loadAd(adRequest);
                }

            	isstop = false;
            }
        });

        // Allows up to 5 simultaneous streams on the music stream. The elige clip is loaded here,
        // and the pool is released in onDestroy.
        spool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundID = spool.load(this, R.raw.elige, 1);

    }


    @Override
    public void onStart() {
            super.onStart();
            // Paired with activityStop in onStop, so analytics records each period the menu is
            // visible.
            EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
            super.onStop();

            // The null check covers a stop that comes before any focus gain has created the
            // player.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onDestroy() {
            super.onDestroy();
            spool.release();
    }

    @Override
     public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);

    	 // Only a gain of focus can play the clip. A loss of focus only resets showad.
    	 if(hasFocus) {

    		 if (!showad && isLewk) // returning to the menu without an ad having been shown
    	     {
    		 // Here the clip plays through a new MediaPlayer, not through the SoundPool loaded in
    		 // onCreate.
    		 mediaPlayer = MediaPlayer.create(this, R.raw.elige);
    		 mediaPlayer.start();

    	     }
    	 }
    	 // This runs on gaining and losing focus alike, so a false value read by a click lasts
    	 // only until the next focus change.
    	 showad = true;
    }
    @Override
    public void onResume() {
    	super.onResume();
        // A new InterstitialAd and listener are made on every resume. From then on, the buttons
        // check and show only this instance.
        interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		interstitial.loadAd(adRequest);

		// After the user closes an ad, the next one is requested and showad false is stored.
		interstitial.setAdListener(new AdListener() {
        		@Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            		interstitial.loadAd(adRequest);

            		SharedPreferences prefs = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
        	    	SharedPreferences.Editor editorf = prefs.edit();
        	    	editorf.putBoolean("showad", false);
        	    	editorf.commit();
                }
            });

         //reset profile num
        SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.clear();
    	editor.putInt("serienum", 1);
    	editor.commit();


         SharedPreferences prefs = getSharedPreferences("audio", Context.MODE_PRIVATE);
	     isAudio = prefs.getBoolean("isaudio", true);
         isLewk = prefs.getBoolean("islewk", true);
         // Re-reading isstop undoes the false set by a click, so the music restarts on return when
         // the preferences allow it.
         isstop = prefs.getBoolean("isstop", true);


         if(isstop && isAudio){
         Intent music = new Intent();
         music.setClass(MenuTipoMinusC.this, MusicServiceMenu.class);
         startService(music);
         isstop = true;}

    }

    @Override
    public void onPause() {
    	super.onPause();

    	// isstop is false after a button click, or when the stored isstop preference is false. In
    	// either case the music service is stopped.
    	if(!isstop){
        	Intent music = new Intent(this, MusicServiceMenu.class);
    		   stopService(music);
           }

    	SharedPreferences prefs = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editorf = prefs.edit();
    	// showad true is stored on every pause.
    	editorf.putBoolean("showad", true);
    	editorf.commit();

    }

}
