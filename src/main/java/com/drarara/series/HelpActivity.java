/*
 * Help screen that lays out three equal square icons along the bottom of the display and, whenever
 * the window gains focus, loops an animation that slides the first icon toward another view. It
 * also keeps the menu music service going. onCreate and onResume start it from the shared "audio"
 * preferences, and onPause stops it unless isStop is set and the screen is finishing.
 */
package com.drarara.series;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class HelpActivity extends Activity {
	
	ProgressDialog pd;
	boolean isStop;
	boolean isLewk;
	boolean isAudio;
	boolean isreset;
	ImageView imagen1;
	ImageView imagen3;
	/**
	 * Icon side in pixels, one ninth of the display width; for a 1080 px display it is 120.
	 */
	int ancho;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		Display display = getWindowManager().getDefaultDisplay();
		
		int width = display.getWidth();
	    int height = display.getHeight();
			    
		ancho = display.getWidth()/9;
		imagen1 = (ImageView) findViewById(R.id.opt1);
		ImageView imagen2 = (ImageView) findViewById(R.id.opt2);
		imagen3 = (ImageView) findViewById(R.id.opt3);
	    
		 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imagen1.getLayoutParams();
		 params.width = ancho;
		 params.height = ancho;
		 // imagen1 is centred: with width 1080 and ancho 120 its left margin is 540 - 60 = 480.
		 params.leftMargin = display.getWidth()/2-ancho/2;
		 // Leaves a quarter icon below: height 1920 gives 1920 - 150 = 1770, so the icon ends 30
		 // px above the bottom.
		 params.topMargin = height-ancho*5/4;
		 imagen1.setLayoutParams(params);
		 
		 RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)imagen2.getLayoutParams();
		 params2.width = ancho;
		 params2.height = ancho;
		 // Left of centre: 540 - 240 = 300 for width 1080, so this icon ends at 420, a 60 px gap
		 // before imagen1; imagen3 at 660 keeps the same gap on the right.
		 params2.leftMargin = display.getWidth()/2-ancho*2;
		 params2.topMargin = height-ancho*5/4;
		 imagen2.setLayoutParams(params2);
		 
		 RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)imagen3.getLayoutParams();
		 params3.width = ancho;
		 params3.height = ancho;
		 params3.leftMargin = display.getWidth()/2 + ancho;
		 params3.topMargin = height-ancho*5/4;
		 imagen3.setLayoutParams(params3);
		 
		 SharedPreferences prefs = this.getSharedPreferences("audio", MODE_PRIVATE);
	      isAudio = prefs.getBoolean("isaudio", true); 
	      isStop = prefs.getBoolean("isstop", true); 
		    // Music starts only when the stored isstop flag, which the main menu writes as true
		    // before opening this screen, and the audio setting are both true; missing values
		    // count as true.
		    if (isStop){
		    		    	 if(isAudio ){    		    			
		    		    	 Intent music = new Intent();
		    	        music.setClass(HelpActivity.this,MusicServiceMenu.class);
		    	        startService(music);
		    	        isStop = true;
		    	           	
		    	         }
		         }
	 
	}

	 public void onWindowFocusChanged(boolean hasFocus) { 
		    super.onWindowFocusChanged(hasFocus);

		    // Runs on every focus gain, so a new animation replaces the one already running on
		    // imagen1.
		    if(hasFocus) {
		    	ImageView imagen0 = (ImageView) findViewById(R.id.box0);
		    	int[] location = {0,0};
		        int[] location2 = {0,0};
		        
		        int x1 = imagen1.getLeft();
		        int y1 = imagen1.getTop();
		        imagen0.getLocationOnScreen(location);
		        int x2 = location[0];
		        int y2 = location[1];        

		        // The end offset is the gap between imagen1's position in its parent and box0's
		        // position on screen, plus 10 px across and 30 px down.
		        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0-(x1)+(x2)+10,  Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0-(y1)+(y2)+30 );
		        animation.setDuration(1200);  // animation duration
		        animation.setRepeatCount(TranslateAnimation.INFINITE);  // animation repeat count
		        animation.setRepeatMode(Animation.RESTART);
		        // Waits 500 ms, then moves for 1200 ms and jumps back to the start on each repeat,
		        // without end.
		        animation.setStartOffset(500);
		        imagen1.startAnimation(animation);  // start animation
		    }
		}
	 
   @Override
   public void onResume(){
  	 super.onResume();
		 
				 SharedPreferences prefs = this.getSharedPreferences("audio", MODE_PRIVATE);
				  isAudio = prefs.getBoolean("isaudio", true);  
				    isStop = prefs.getBoolean("isstop", true); 
		    // Repeated on each resume so the music restarts when this screen comes back.
		    if (isStop){
		    		    	 if(isAudio ){    		    			
		    		    	 Intent music = new Intent();
		    	        music.setClass(HelpActivity.this,MusicServiceMenu.class);
		    	        startService(music);
		    	        isStop = true;
		    	           	
		    	         }
		         }
	 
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
    

   public void onPause() { 
      super.onPause();
      // Music keeps playing only when isStop is true and the screen is finishing, as on back to
      // the menu; any other pause, such as going to the background, stops the service.
      if (!isStop){			 
        Intent music = new Intent();
        music.setClass(this,MusicServiceMenu.class);
        stopService(music);    			  
        }else if (!isFinishing()) {            
        Intent music = new Intent();
        music.setClass(this,MusicServiceMenu.class);
        stopService(music);
        }
         
    }
   
}
