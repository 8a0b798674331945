/*
 * Main menu screen: it sets a background image scaled to the display, opens the two series menus
 * and the help screen, toggles the music and voice settings, and handles privacy consent. The
 * "audio" preferences coordinate the music across screens. Each navigation button stores isstop as
 * true and sets the field so that onPause leaves the music running for the next screen, while a
 * pause for any other reason stops it. On each resume the SIM country is checked against a fixed
 * list of European codes, and the consent screen opens while no answer is stored.
 */
package com.drarara.series;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainMenu extends Activity {
	/**
	 * True while leaving for another screen of this app; onPause stops the music only when it is
	 * false.
	 */
	boolean isStop;
    
    /**
     * Voice setting stored as "islewk"; here only its button image and stored value change.
     */
    private boolean isLewk;
    private boolean isAudio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                 setContentView(R.layout.mainmenu);
		        
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
	    int height = display.getHeight();

	    ImageView button = (ImageView) findViewById(R.id.buttonm1);
		ImageView button2 = (ImageView) findViewById(R.id.buttonm2);
    
	    // Decodes the full background resource and scales it to the exact display size, so its
	    // proportions follow the screen.
	    Bitmap bm = BitmapFactory.decodeResource(this.getApplicationContext().getResources(),R.drawable.fondo1);
    	bm = Bitmap.createScaledBitmap(bm, width, height, true);
	    
		LinearLayout ln = (LinearLayout) findViewById(R.id.toplayout);
	    
	    BitmapDrawable d = new BitmapDrawable(getResources(),bm);
	    ln.setBackgroundDrawable(d);
	    
	    ImageView buttona = (ImageView) findViewById(R.id.botonhelp);
	    ImageView buttonb = (ImageView) findViewById(R.id.botonaudio);
	    ImageView buttonc = (ImageView) findViewById(R.id.botonsonido);
	    ImageView buttond = (ImageView) findViewById(R.id.botongdpr);
	   
	    SharedPreferences prefs = this.getSharedPreferences("audio", MODE_PRIVATE);
	      isAudio = prefs.getBoolean("isaudio", true);
	    isLewk = prefs.getBoolean("islewk", true);
	    isStop = prefs.getBoolean("isstop", true); 
	    // The stored flag defaults to true, so on first launch music starts when audio is on; the
	    // field is then cleared so a pause before any navigation stops it.
	    if (isStop){
		   	  isStop = false;
		    	 if(isAudio ){    		    			
		    	 Intent music = new Intent();
	        music.setClass(this,MusicServiceMenu.class);
               startService(music);
     	         }
	    }	  
	
	    // Button images are picked from the stored values so they match the settings at each
	    // launch.
	    if (isLewk){
	    	 buttonc.setImageResource(R.drawable.buttonsound);}
               else{
         	      buttonc.setImageResource(R.drawable.buttonsoundoff);	    	  
	    }
	    
	    
	    if (isAudio){
	    	 buttonb.setImageResource(R.drawable.buttonaudio);}
               else{
             	  buttonb.setImageResource(R.drawable.buttonaudiooff);
          }
	    
	   
	    button.setOnClickListener(new View.OnClickListener() {
	    		
	    	@Override
	        public void onClick(View v) {
				// Set before the next screen starts so this screen's onPause, which follows,
				// leaves the music on; the stored flag tells the next screen to keep it playing.
				isStop=true;
				SharedPreferences prefs = getSharedPreferences("audio", MODE_PRIVATE);
			     SharedPreferences.Editor editor = prefs.edit();  
			     editor.putBoolean("isstop",true);
			     editor.commit();
	        	 
	        	Intent intent = new Intent(MainMenu.this, MenuTipoMinusC.class);
			    startActivity(intent);
	        }

	    	
	    });
	    button2.setOnClickListener(new View.OnClickListener() {			
	    	@Override
	        public void onClick(View v) {
				isStop=true;
				SharedPreferences prefs = getSharedPreferences("audio", MODE_PRIVATE);
			     SharedPreferences.Editor editor = prefs.edit();  
			     editor.putBoolean("isstop",true);
			     editor.commit();
	        	 
	        	Intent intent = new Intent(MainMenu.this, MenuTipoMasC.class);
			    startActivity(intent);
	        }

	    });
	    	    
	    buttona.setOnClickListener(new View.OnClickListener() {
   	    	
	    	@Override
	        public void onClick(View v) {
				isStop=true;
				SharedPreferences prefs = getSharedPreferences("audio", MODE_PRIVATE);
			     SharedPreferences.Editor editor = prefs.edit();  
			     editor.putBoolean("isstop",true);
			     editor.commit();
	        	 
	        	Intent intent = new Intent(MainMenu.this, HelpActivity.class);
			    startActivity(intent);
	        }

	    });
	    
	    buttonb.setOnClickListener(new View.OnClickListener() {		
	    	@Override
	        public void onClick(View v) {

				// Toggles audio, starts or stops the music service at once and persists the choice
				// so other screens read it when they resume.
				isAudio = !isAudio;
				
			     if (isAudio){
		   	    	 buttonb.setImageResource(R.drawable.buttonaudio);
		   	    	 Intent music = new Intent();
		        	 music.setClass(MainMenu.this,MusicServiceMenu.class);
		        	 startService(music);
			     }else{
			    	  buttonb.setImageResource(R.drawable.buttonaudiooff); 
			    	  stopService(new Intent(MainMenu.this, MusicServiceMenu.class));	    		     
			     }
			     SharedPreferences prefs = getSharedPreferences("audio", MODE_PRIVATE);
			     SharedPreferences.Editor editor = prefs.edit();  
			     editor.putBoolean("isaudio",isAudio);
			     editor.commit();
			   
			     
	        	
			}
	    });
	    
	    
	    buttonc.setOnClickListener(new View.OnClickListener() {		
	    	@Override
	        public void onClick(View v) {
				
				// Only the image and the stored "islewk" value change; the series menu reads that
				// value before playing its voice clip.
				isLewk = !isLewk;
				
			     if (isLewk){
		   	    	 buttonc.setImageResource(R.drawable.buttonsound);}
			     else{
			    	 buttonc.setImageResource(R.drawable.buttonsoundoff);
			     }
			     SharedPreferences prefs = getSharedPreferences("audio", MODE_PRIVATE);
			     SharedPreferences.Editor editor = prefs.edit();  
			     editor.putBoolean("islewk",isLewk);
			     editor.commit();
			   	    	
			}
	    });
	    
	    
	    
	    buttond.setOnClickListener(new View.OnClickListener() {		
	    	@Override
	        public void onClick(View v) {
	    		
	    		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	            // The SIM country code is upper-cased with the root locale so the list lookup does
	            // not depend on the device language.
	            String countryCode = tm.getSimCountryIso();
	            SharedPreferences prefff = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
	            SharedPreferences.Editor editorff = prefff.edit();

	            
	            List<String> euCountries = Arrays.asList("AT","BE","HR","BG","CY","CZ","DK","EE","FI","FR","DE","GR","HU","IE","IT","LV","LT","LU","MT","NL","PL","PT","RO","SK","SI","ES","SE","GB", "NO", "IS");
	            // Inside the list the consent screen opens with "menu", so back closes it; outside
	            // it, consent is stored as accepted (1) and the privacy page opens in a browser.
	            if (euCountries.contains(countryCode.toUpperCase(Locale.ROOT))){        		
	        	 		Intent ic = new Intent(MainMenu.this, GdprActivity.class);
	        	 		ic.putExtra("comingFrom", "menu");
	        	 		startActivity(ic);
	            }else{
	            	        	 	editorff.putInt("isAccept", 1);
	            	        	 	editorff.commit();
	            	        	 	
	            	        	 	String url = "http://www.studio.example/es/politica-privacidad";
	            	        		Intent i = new Intent(Intent.ACTION_VIEW);
	            	        		i.setData(Uri.parse(url));
	            	        	    startActivity(i);
	            }
	           
	           
	        	
			}
	    });

	}

	  @Override
		public void onStart() {
		   super.onStart();
			 EasyTracker.getInstance(this).activityStart(this);
		}
	
		@Override
		public void onStop() {
		   super.onStop();
		   EasyTracker.getInstance(this).activityStop(this);
		}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the inflated options menu.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	
    /**
     * Stops music when the screen is left without a navigation button, such as going to the
     * background; after a navigation click isStop is true and the music goes on.
     */
    public void onPause() { 
          super.onPause();

          if (!isStop){
	        	 
	            		  Intent music = new Intent();
	            		  music.setClass(this,MusicServiceMenu.class);
	            		  stopService(music);    			  
	            		  }
	       
	    }
		   

	
    /**
     * Music always stops when the menu is destroyed, whatever isStop holds.
     */
    @Override
   public void onDestroy(){
	   Intent music = new Intent();
	   music.setClass(this,MusicServiceMenu.class);
	   stopService(music);
           super.onDestroy();
       }
   
    @Override
    public void onResume(){
   	 super.onResume(); 
   		SharedPreferences prefs = this.getSharedPreferences("audio", MODE_PRIVATE);
   		isAudio = prefs.getBoolean("isaudio", true);  
   		isStop = prefs.getBoolean("isstop", true); 
   	 
   	 // Restarts music on return; isStop is cleared even with music off, so a later pause stops
   	 // music that the toggle turns on here.
   	 if (isStop && isAudio){
   	    	 Intent music = new Intent();
   	    	 music.setClass(this,MusicServiceMenu.class);
   	    	 startService(music);
        }
   	 isStop=false;
    	 

     
  	  // Consent is checked on every resume: in a listed country the consent screen opens with
  	  // "not", so back can't close it, until isAccept is non-zero; elsewhere 1 is stored each
  	  // time.
  	  TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      String countryCode = tm.getSimCountryIso();
      SharedPreferences prefff = getSharedPreferences("ActivityPREF", MODE_PRIVATE);
      SharedPreferences.Editor editorff = prefff.edit();
      
      List<String> euCountries = Arrays.asList("AT","BE","HR","BG","CY","CZ","DK","EE","FI","FR","DE","GR","HU","IE","IT","LV","LT","LU","MT","NL","PL","PT","RO","SK","SI","ES","SE","GB", "NO", "IS");

      if (euCountries.contains(countryCode.toUpperCase(Locale.ROOT))){

      	 	if (prefff.getInt("isAccept", 0)==0){
  		 		Intent ic = new Intent(MainMenu.this, GdprActivity.class);
  		 		ic.putExtra("comingFrom", "not");
  		 		startActivity(ic);
      	 	}

      }else{

      	 	editorff.putInt("isAccept", 1);
      	 	editorff.commit();
      	
      }
           
    }
    
    
}
