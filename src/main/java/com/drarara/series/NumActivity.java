package com.drarara.series;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * The activity is its own touch listener for the option images and its own drag listener for the
 * eight boxes, so all drag state (tagIm, the completion flags) lives in fields of this one
 * instance.
 */
public class NumActivity extends Activity implements View.OnTouchListener, View.OnDragListener
{
    /**
     * Set by Scon when the service connection is made, and reset to null when it drops; stays null
     * until a bind has succeeded.
     */
    private MusicService mServ;
    /**
     * isAudio decides whether MusicService is started; isLewk gates every SoundPool playback in
     * this class. Both are re-read from the "audio" preferences in onCreate and onResume and
     * default to true.
     */
    private boolean isAudio;
    private boolean isLewk;
    /**
     * spool is created in inicializarLewk and released in onDestroy, so playback is only valid
     * between those two calls.
     */
    private SoundPool spool;
    /**
     * Holds the stream of the last sample played under key 15, so that onPause and onStop can cut
     * it short.
     */
    private int streamID;
    /**
     * Maps keys 1–16 to the sample ids returned by SoundPool.load. Keys 1–7 are played on a
     * correct drop, 8–11 on a wrong one, 15 when both rows complete and 16 when something is
     * dropped on a filled box.
     */
    private HashMap<Integer, Integer> spmap;
	ViewGroup.LayoutParams modelParams;
	/**
	 * imagent1–imagent4 are the pattern heads whose tags define what each box expects; cab1 and
	 * cab2 are the per-row indicators; iv is reused as scratch whenever a box view is cast.
	 */
	private ImageView imagent1, imagent2, imagent3, imagent4, cab1, cab2, iv;
	private LinearLayout cuerdas1, cuerdas2;
	/**
	 * isCompleted1 and isCompleted2 cache whether row one (boxes 0–3) and row two (boxes 4–7) are
	 * full. They are only recomputed by the methods of the same name.
	 */
	private boolean isCompleted1, isCompleted2, notstop, orden;
	/**
	 * The draggable options. Their tags are drawable ids, which onTouch copies into tagIm; imagen4
	 * is used only in series 1–4.
	 */
	private ImageView imagen1,imagen2,imagen3,imagen4;
	/**
	 * Boxes 0–3 form the first row and 4–7 the second; a null tag means the box is still empty,
	 * and every completion and drop check relies on that.
	 */
	private ImageView imageb[];
	/**
	 * One progress marker per series; onCreate paints only the current one with circlered.
	 */
	private ImageView imagecirc[];
	private ViewGroup marco;
	/**
	 * Tag of the option currently being dragged, set on ACTION_DOWN and read by onDrag and
	 * cambiarCorrect when the drop lands.
	 */
	Object tagIm;
	/**
	 * Current series, 1 to 8. Series 3, 4, 7 and 8 use a three-step pattern; the others use a
	 * two-step one.
	 */
	private int serienum;
	int numr, numr2, numold;
	/**
	 * Screen size in pixels; ancho is one ninth of the width and sizes and spaces the option
	 * images.
	 */
	int width, height, ancho;
	/**
	 * Indices 0–7 read from the "serie" keys and passed to switchers2 to pick the object sets for
	 * row one and row two.
	 */
	int numcabs, numcabs2;
	
	/**
	 * Digit arrays uno to nueve are indexed 0–8 by switchers; each holds four colour variants,
	 * selected by switchers' numrr argument in the range 0–3.
	 */
	int uno[] = {
			R.drawable.unor,
			R.drawable.unob,
			R.drawable.unogr,
			R.drawable.unoy
	};
	int dos[] = {
			R.drawable.dosr,
			R.drawable.dosb,
			R.drawable.dosgr,
			R.drawable.dosy
	};
	int tres[] = {
			R.drawable.tresr,
			R.drawable.tresb,
			R.drawable.tresgr,
			R.drawable.tresy
	};
	int cuatro[] = {
			R.drawable.cuatror,
			R.drawable.cuatrob,
			R.drawable.cuatrogr,
			R.drawable.cuatroy
	};
	int cinco[] = {
			R.drawable.cincor,
			R.drawable.cincob,
			R.drawable.cincogr,
			R.drawable.cincoy
	};
	int seis[] = {
			R.drawable.seisr,
			R.drawable.seisb,
			R.drawable.seisgr,
			R.drawable.seisy
	};
	int siete[] = {
			R.drawable.sieter,
			R.drawable.sieteb,
			R.drawable.sietegr,
			R.drawable.sietey
	};
	int ocho[] = {
			R.drawable.ochor,
			R.drawable.ochob,
			R.drawable.ochogr,
			R.drawable.ochoy
	};
	int nueve[] = {
			R.drawable.nuever,
			R.drawable.nueveb,
			R.drawable.nuevegr,
			R.drawable.nuevey
	};
	/**
	 * Object arrays arbol to vaso are indexed 0–7 by switchers2; each holds three variants, and
	 * randomElems uses two of the three per row.
	 */
	int arbol[] = {
			R.drawable.arbol1,
			R.drawable.arbol2,
			R.drawable.arbol3,
	};
	int barco[] = {
			R.drawable.barco1,
			R.drawable.barco2,
			R.drawable.barco3,
	};
	int gorro[] = {
			R.drawable.gorro1,
			R.drawable.gorro2,
			R.drawable.gorro3,
	};
	int helado[] = {
			R.drawable.helado1,
			R.drawable.helado2,
			R.drawable.helado3,
	};
	int maceta[] = {
			R.drawable.maceta1,
			R.drawable.maceta2,
			R.drawable.maceta3,
	};
	int mano[] = {
			R.drawable.mano1,
			R.drawable.mano2,
			R.drawable.mano3,
	};
	int sombrero[] = {
			R.drawable.sombrero1,
			R.drawable.sombrero2,
			R.drawable.sombrero3,
	};
	int vaso[] = {
			R.drawable.vaso1,
			R.drawable.vaso2,
			R.drawable.vaso3,
	};
	private boolean mIsBound = false;
/**
 * Keeps a handle on the running MusicService through the binder's getService once bindService
 * connects.
 */
private ServiceConnection Scon = new ServiceConnection(){
	public void onServiceConnected(ComponentName name, 
	IBinder binder) {
	mServ = ((MusicService.ServiceBinder)binder).getService();
	}
	public void onServiceDisconnected(ComponentName name) {
	mServ = null;
	}
	};
	
   /**
    * The order of steps matters: the sound pool exists before any drop can happen, the random
    * board is generated before loadData can overwrite it, and the notstop preference is cleared
    * only after loadData has read it.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_num);
      
      //initialize variables
      
      SharedPreferences prefs = getSharedPreferences("perfil", Context.MODE_PRIVATE);
      // Defaults to the first series on a first launch.
      serienum = prefs.getInt("serienum", 1);
      // True only when this instance was started by getToNextSerie or getToPrevSerie.
      notstop = prefs.getBoolean("notstop", false);

      cuerdas1 = (LinearLayout)findViewById(R.id.cuerdas1);
      cuerdas2 = (LinearLayout)findViewById(R.id.cuerdas2);
      imagent1 = (ImageView)findViewById(R.id.imagenTipo1);
      imagent2 = (ImageView)findViewById(R.id.imagenTipo2);
      imagent3 = (ImageView)findViewById(R.id.imagenTipo3);
      imagent4 = (ImageView)findViewById(R.id.imagenTipo4);
      
      imagen1 = (ImageView)findViewById(R.id.opt1);
      imagen2 = (ImageView)findViewById(R.id.opt2);
      imagen3 = (ImageView)findViewById(R.id.opt3);
      imagen4 = (ImageView)findViewById(R.id.opt4);
      
      imageb = new ImageView[8];
      
   		imageb[0] = (ImageView)findViewById(R.id.box0);
   		imageb[1] = (ImageView)findViewById(R.id.box1);
   		imageb[2] = (ImageView)findViewById(R.id.box2);
   		imageb[3] = (ImageView)findViewById(R.id.box3);
   		imageb[4] = (ImageView)findViewById(R.id.box4);
   		imageb[5] = (ImageView)findViewById(R.id.box5);
   		imageb[6] = (ImageView)findViewById(R.id.box6);
   		imageb[7] = (ImageView)findViewById(R.id.box7);
   		
   		cab1 = (ImageView)findViewById(R.id.imageView3);
   		cab2 = (ImageView)findViewById(R.id.imageView4);
   		
   		imagecirc = new ImageView[8];
   		
   		imagecirc[0] = (ImageView)findViewById(R.id.serienum1);
   		imagecirc[1] = (ImageView)findViewById(R.id.serienum2);
   		imagecirc[2] = (ImageView)findViewById(R.id.serienum3);
   		imagecirc[3] = (ImageView)findViewById(R.id.serienum4);
   		imagecirc[4] = (ImageView)findViewById(R.id.serienum5);
   		imagecirc[5] = (ImageView)findViewById(R.id.serienum6);
   		imagecirc[6] = (ImageView)findViewById(R.id.serienum7);
   		imagecirc[7] = (ImageView)findViewById(R.id.serienum8);

   		ImageView flechanext = (ImageView) findViewById(R.id.flechader);
   		ImageView flechaprev = (ImageView) findViewById(R.id.flechaizq);
   		
   		// Alpha 0x66 gives a translucent white behind the pattern heads while the board is
   		// unfinished; the heads are switched to fully transparent (#00ffffff) once both rows are
   		// complete.
   		imagent1.setBackgroundColor(Color.parseColor("#66ffffff"));
   		imagent2.setBackgroundColor(Color.parseColor("#66ffffff"));
   		imagent3.setBackgroundColor(Color.parseColor("#66ffffff"));
   		imagent4.setBackgroundColor(Color.parseColor("#66ffffff"));
   		      
   		// At the first and last series, the arrow that cannot move any further gets a different
   		// image.
   		if (serienum == 1) {
   				flechaprev.setImageResource(R.drawable.prevtr);
   			}
   		else if (serienum == 8) {
   				flechanext.setImageResource(R.drawable.nexttr);
   			}
   		
   		// Loads the samples before any listener is attached, since onDrag, onPause and onStop all
   		// use spool.
   		inicializarLewk(this);
   		
   		// A fresh permutation of the object sets is drawn only on a plain entry; moving between
   		// series keeps the same assignment so that saved boards still match.
   		if(!notstop) {
   			sortElems();
   		}
   	
   	    // Each series picks a generator and pre-fills boxes differently. Series 1 and 2 take
   	    // object sets from keys serie0 and serie1, series 3 and 4 from serie4 to serie7, and
   	    // series 5 to 8 take random digits.
   	    switch (serienum) {
			case 1:
				// serie0 and serie1 come from one shuffled permutation, so the two rows always
				// show different object sets once sortElems has run.
				numcabs=prefs.getInt("serie0", 0);
				numcabs2=prefs.getInt("serie1", 0);
				
				randomElems(numcabs, numcabs2, imagent1, imagent2, imagent3, imagent4);

		   		// Box 0 and box 4 start empty in this series, so no highlight is drawn behind
		   		// them.
		   		imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		
		   		imagecirc[0].setImageResource(R.drawable.circlered);
				
				break;
			case 2: {
				numcabs=prefs.getInt("serie2", 0);
				numcabs2=prefs.getInt("serie3", 0);
					
				randomElems(numcabs, numcabs2, imagent1, imagent2, imagent3, imagent4);
   	 		   	
   	 		  	// Series 2 pre-fills box 0 with head 1, box 3 with head 2 and box 5 with head 4,
   	 		  	// leaving boxes 1, 2, 4, 6 and 7 for the player. Tags hold drawable ids as
   	 		  	// Integers, hence the toString/parseInt round trip.
   	 		  	Object taggy = imagent1.getTag();
   	  		  	imageb[0].setImageResource(Integer.parseInt(taggy.toString()));
   	  		  	imageb[0].setTag(taggy);
   	  		  	taggy = imagent2.getTag();
   	  		  	imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
   	  		  	imageb[3].setTag(taggy);
   	  		  	taggy = imagent4.getTag();
   	  		  	imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
   	  		  	imageb[5].setTag(taggy);
				
		   		imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		
		   		imagecirc[1].setImageResource(R.drawable.circlered);
		   		
				break;
			}
			case 3:
				// These defaults differ from those in series 1 and 2, but they only apply before
				// sortElems has ever written the keys.
				numcabs=prefs.getInt("serie4", 4);
				numcabs2=prefs.getInt("serie5", 5);
				
				randomElems(numcabs, numcabs2, imagent1, imagent2, imagent3, imagent4);

		   		// Here randomElems has already filled box 0 and box 4 with the first element of
		   		// each three-step row, so those boxes are highlighted like the heads.
		   		imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		
		   		imagecirc[2].setImageResource(R.drawable.circlered);
				
				break;
			case 4: {
				numcabs=prefs.getInt("serie6", 6);
				numcabs2=prefs.getInt("serie7", 7);
				
				randomElems(numcabs, numcabs2, imagent1, imagent2, imagent3, imagent4);
				
				// Series 4 also pre-fills box 1 from head 1, box 3 as a copy of box 0 and box 7 as
				// a copy of box 4, so only boxes 2, 5 and 6 remain.
				Object taggy = imagent1.getTag();
				imageb[1].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[1].setTag(taggy);
				taggy = imageb[0].getTag();
				imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[3].setTag(taggy);
				taggy = imageb[4].getTag();
				imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[7].setTag(taggy);
				
		   		imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		
		   		imagecirc[3].setImageResource(R.drawable.circlered);
				
				break;
			}
			case 5:
				// Three distinct digits are drawn; the heads get pairs of them for the two-step
				// pattern, and imagen4 is left without a tag.
				sortNumbers(imagent1, imagent2, imagent3, imagent4, true);
			   	  
		   		imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		
		   		imagecirc[4].setImageResource(R.drawable.circlered);
				
				break;
			case 6: {
				sortNumbers(imagent1, imagent2, imagent3, imagent4, true);

				Object taggy = imagent1.getTag();
				imageb[0].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[0].setTag(taggy);
				taggy = imagent2.getTag();
				imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[3].setTag(taggy);
				taggy = imagent4.getTag();
				imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[5].setTag(taggy);
				
		   		imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		   		
		   		imagecirc[5].setImageResource(R.drawable.circlered);
				
				break;
			}
			case 7:
				// Box 0 and box 4 are passed in as the third slot of each row, so sort3Numbers
				// fills them as part of a three-element pattern.
				sort3Numbers(imagent1, imagent2, imageb[0], imagent3, imagent4, imageb[4]);
				
		   		imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		
		   		imagecirc[6].setImageResource(R.drawable.circlered);
				
				break;
			case 8: {
				sort3Numbers(imagent1, imagent2, imageb[0], imagent3, imagent4, imageb[4]);

				// Same pre-fill layout as series 4: box 1 takes head 1, box 3 copies box 0 and box
				// 7 copies box 4.
				Object taggy = imagent1.getTag();
				imageb[1].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[1].setTag(taggy);
				taggy = imageb[0].getTag();
				imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[3].setTag(taggy);
				taggy = imageb[4].getTag();
				imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
				imageb[7].setTag(taggy);
				
		   		imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
		   		
		   		imagecirc[7].setImageResource(R.drawable.circlered);
				
				break;
			}
			default:
				break;
		}
   	    
   		// Example: a 1080 by 1920 display gives ancho = 120, so each option is 120 px square with
   		// its top edge at 1920 − 150 = 1770.
   		Display display = getWindowManager().getDefaultDisplay(); 
   		width = display.getWidth();
   		height= display.getHeight();
   	    ancho = display.getWidth()/9;
   	    
   	    // Runs after the generators, so a saved board replaces the freshly randomised one whenever
   	    // notstop is true.
   	    loadData();
   	    
   	 	// Both indicators are reset first and then lit only if the current tags show the row as
   	 	// full, which covers boards restored by loadData.
   	 	cab1.setImageResource(R.drawable.bombillaoff);
   		cab2.setImageResource(R.drawable.bombillaoff);
   		
   		isCompleted1();
   		isCompleted2();
   		
   		if(isCompleted1) {
   			cab1.setImageResource(R.drawable.bombillaon);
       		cuerdas1.setVisibility(View.VISIBLE);
   		}
   		if(isCompleted2) {
   			cab2.setImageResource(R.drawable.bombillaon);
   			cuerdas2.setVisibility(View.VISIBLE);
   		}
   		if(isCompleted1&&isCompleted2) {
   			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
   			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
   			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
   			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
   			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
   			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
   		}
   		
   		// Clears the flag in preferences and in the field, so a later plain launch reshuffles and
   		// the lifecycle callbacks stop the music again.
   		SharedPreferences.Editor editor = prefs.edit();
   		editor.putBoolean("notstop", false);
   		editor.commit();
   		notstop = false;
   		
   	 	// Four options for the pattern series 1–4. With width 1080 and ancho 120 their left
   	 	// margins are 300, 420, 540 and 660, a row centred on the screen.
   	 	if(serienum<5) {
   	 		imagen4.setVisibility(View.VISIBLE);
   	 		RelativeLayout.LayoutParams lld = (RelativeLayout.LayoutParams) imagen1.getLayoutParams();
		      lld.width=ancho;
		      lld.height=ancho;
		      lld.leftMargin=width/2-ancho*2;
		      lld.topMargin=height-(ancho*5/4);
		      imagen1.setLayoutParams(lld);

			  RelativeLayout.LayoutParams llg = (RelativeLayout.LayoutParams) imagen2.getLayoutParams();
			  llg.width=ancho;
			  llg.height=ancho;
			  llg.leftMargin=width/2-ancho;
			  llg.topMargin=height-(ancho*5/4);
			  imagen2.setLayoutParams(llg);

			  RelativeLayout.LayoutParams lle = (RelativeLayout.LayoutParams) imagen3.getLayoutParams();
			  lle.width=ancho;
			  lle.height=ancho;
			  lle.leftMargin=width/2;
			  lle.topMargin=height-(ancho*5/4);
			  imagen3.setLayoutParams(lle);

			  RelativeLayout.LayoutParams llz = (RelativeLayout.LayoutParams) imagen4.getLayoutParams();
			  llz.width=ancho;
			  llz.height=ancho;
			  llz.leftMargin=width/2+ancho;
			  llz.topMargin=height-(ancho*5/4);
			  imagen4.setLayoutParams(llz);
			  
	     	  imagen1.setOnTouchListener(this);
	     	  imagen2.setOnTouchListener(this);
	     	  imagen3.setOnTouchListener(this);
	     	  imagen4.setOnTouchListener(this);
	     	  
   	 	} else {
   	 		// Only three options for series 5–8. With the same numbers imagen2 sits at 300,
   	 		// imagen1 at 480 and imagen3 at 660, so imagen1 is centred.
   	 		imagen4.setVisibility(View.GONE);
   	 		RelativeLayout.LayoutParams lld = (RelativeLayout.LayoutParams) imagen1.getLayoutParams();
		      lld.width=ancho;
		      lld.height=ancho;
		      lld.leftMargin=width/2-ancho/2;
		      lld.topMargin=height-(ancho*5/4);
		      imagen1.setLayoutParams(lld);

			  RelativeLayout.LayoutParams llg = (RelativeLayout.LayoutParams) imagen2.getLayoutParams();
			  llg.width=ancho;
			  llg.height=ancho;
			  llg.leftMargin=width/2-ancho*2;
			  llg.topMargin=height-(ancho*5/4);
			  imagen2.setLayoutParams(llg);

			  RelativeLayout.LayoutParams lle = (RelativeLayout.LayoutParams) imagen3.getLayoutParams();
			  lle.width=ancho;
			  lle.height=ancho;
			  lle.leftMargin=width/2+ancho;
			  lle.topMargin=height-(ancho*5/4);
			  imagen3.setLayoutParams(lle);

	     	  imagen1.setOnTouchListener(this);
	     	  imagen2.setOnTouchListener(this);
	     	  imagen3.setOnTouchListener(this);
			
   	 		
   	 	}
   		
   	 	// Every box listens for drags, including pre-filled ones, so that a drop on a filled box
   	 	// can trigger the key 16 sample.
   	 	for(int i=0; i<8; i++){
 			   imageb[i].setOnDragListener(this);
 	   }
   	 	
   		// Audio settings live in their own preference file, separate from the board state kept in
   		// "perfil".
   		SharedPreferences prefs2= getSharedPreferences("audio", Context.MODE_PRIVATE);
 		isAudio= prefs2.getBoolean("isaudio", true);
 		isLewk= prefs2.getBoolean("islewk", true);	
 		
 		// startService is issued on each creation; stopping is left to onPause, onStop and
 		// onDestroy.
 		if (isAudio==true) {
 			Intent music = new Intent();
	    	music.setClass(this,MusicService.class);
	    	startService(music);
	    	}
   	 	
   }
   
   /**
    * When leaving for another series (notstop true) the music service keeps running across the
    * restart; otherwise it is unbound and stopped, and any completion sample still sounding is
    * stopped.
    */
   @Override
   public void onPause()
   {
   	super.onPause();
	   if(!notstop) {
   	doUnbindService();
	    Intent music = new Intent();
	    music.setClass(this,MusicService.class);
	    stopService(music);
	    spool.stop(streamID);	   }

   }
   
   @Override
   public void onResume()
   {
   	// Re-reads both audio flags, so changes made elsewhere take effect when the user returns.
   	super.onResume();
   	SharedPreferences prefs2= getSharedPreferences("audio", Context.MODE_PRIVATE);
 		isAudio= prefs2.getBoolean("isaudio", true);
 		isLewk= prefs2.getBoolean("islewk", true);	
 		if (isAudio==true) {
 			Intent music = new Intent();
	    music.setClass(this,MusicService.class);
	    startService(music);
   	}
   }
   
   /**
    * Repeats the music shutdown for the same notstop case as onPause, and always reports the stop
    * to EasyTracker to pair with the activityStart in onStart.
    */
   public void onStop() {
   	super.onStop();
   	if(!notstop) {
	   	doUnbindService();
		    Intent music = new Intent();
		    music.setClass(this,MusicService.class);
		    stopService(music);  
		    spool.stop(streamID);
   	}
		EasyTracker.getInstance(this).activityStop(this);

   }
   
   /**
    * The sound pool is released whatever notstop is, since every instance creates its own pool in
    * onCreate.
    */
   public void onDestroy() {
   	super.onDestroy();
   	if(!notstop) {
	   	doUnbindService();
		    Intent music = new Intent();
		    music.setClass(this,MusicService.class);
		    stopService(music);  
       }
   	spool.release();
	}

   


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
    /**
     * For the two-step series (1, 2, 5, 6) the rows expect heads 1,2,1,2 and 3,4,3,4. For the
     * three-step series (3, 4, 7, 8) box 0 and box 4 are pre-filled, boxes 1 and 2 expect heads 1
     * and 2, box 3 repeats box 0, boxes 5 and 6 expect heads 3 and 4, and box 7 repeats box 4.
     */
    public boolean onDrag(View v, DragEvent event) {
	      int action = event.getAction();
	      switch (action) {
	      case DragEvent.ACTION_DROP:
		    	int numm;
		    	  
		    	// Each box case compares tagIm with the tag of the view that defines its slot. A
		    	// match goes to cambiarCorrect; a mismatch resets the box image and plays a random
		    	// sample from keys 8–11.
		    	switch (v.getId()) {
		    	case R.id.box0:
			    	// Only empty boxes are judged; a correct drop gives the box a tag, so it
			    	// cannot be filled twice.
			    	if(v.getTag()==null) {
			    		if (tagIm.equals(imagent1.getTag())) {
			    			cambiarCorrect(v);
			    		} else {
			    		    iv = (ImageView) v;
			   				iv.setImageResource(R.drawable.box);
			   			    Random random = new Random();
			   			    // nextInt(4) returns 0–3, so numm is one of keys 8, 9, 10 or 11.
			   			    numm = random.nextInt(4) + 8;
			   			    if(isLewk)
			       				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			   			}
			    	} else {
			    	// Box 0 is pre-filled in the three-step series, so a drop there stays silent
			    	// instead of playing key 16.
			    	if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8)
						if(isLewk)
	    					spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
			    	break;
		    	case R.id.box1:
			    	if(v.getTag()==null) {
			    		// In the two-step series box 1 expects head 2; in the three-step series it
			    		// is the first free slot after box 0 and expects head 1.
			    		if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8) {
			    			if (tagIm.equals(imagent2.getTag())) {
				    			cambiarCorrect(v);
	
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		} else {
			    			if (tagIm.equals(imagent1.getTag())) {
				    			cambiarCorrect(v);
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		}
			    	} else {
			    	if(isLewk)
			    		spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
			    	break;
		    	case R.id.box2:
			    	if(v.getTag()==null) {
			    		// Box 2 starts a new period in the two-step series (head 1) and is the
			    		// third slot in the three-step series (head 2).
			    		if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8) {
			    			if (tagIm.equals(imagent1.getTag())) {
				    			cambiarCorrect(v);
	
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		} else {
			    			if (tagIm.equals(imagent2.getTag())) {
			    				cambiarCorrect(v);
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		}
			    	} else {
			    	if(isLewk)
			    		spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
				    break;
		    	case R.id.box3:
			    	if(v.getTag()==null) {
			    		if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8) {
			    			if (tagIm.equals(imagent2.getTag())) {
				    			cambiarCorrect(v);
	
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		} else {
			    			// In the three-step series box 3 starts the second period, so it must
			    			// match whatever sort3Numbers or randomElems placed in box 0.
			    			if (tagIm.equals(imageb[0].getTag())) {
				    			cambiarCorrect(v);
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		}
			    	} else {
			    	if(isLewk)
			    		spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
				    break;
		    	case R.id.box4:
			    	if(v.getTag()==null) {
			    		// Box 4 opens row two; in the three-step series it is pre-filled, and the
			    		// filled-box branch below stays silent for those series.
			    		if (tagIm.equals(imagent3.getTag())) {
			    			cambiarCorrect(v);
			    		} else {
			    		    iv = (ImageView) v;
			   				iv.setImageResource(R.drawable.box);
			   			    Random random = new Random();
			   			    numm = random.nextInt(4) + 8;
			   			    if(isLewk)
			       				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			   			}
			    	} else {
			    	if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8)
			    	if(isLewk)
			    			spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
			    	break;
		    	case R.id.box5:
			    	if(v.getTag()==null) {
			    		if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8) {
			    			// Row two mirrors row one using heads 3 and 4 in place of 1 and 2.
			    			if (tagIm.equals(imagent4.getTag())) {
				    			cambiarCorrect(v);
	
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		} else {
			    			if (tagIm.equals(imagent3.getTag())) {
			    				cambiarCorrect(v);
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		}
			    	} else {
			    	if(isLewk)
			    		spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
	
			    	break;
		    	case R.id.box6:
			    	if(v.getTag()==null) {
			    		if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8) {
			    			if (tagIm.equals(imagent3.getTag())) {
				    			cambiarCorrect(v);
	
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		} else {
			    			if (tagIm.equals(imagent4.getTag())) {
				    			cambiarCorrect(v);
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		}
			    	} else {
			    	if(isLewk)
			    		spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
				    break;
		    	case R.id.box7:
			    	if(v.getTag()==null) {
			    		if(serienum != 3&&serienum != 4&&serienum != 7&&serienum != 8) {
			    			if (tagIm.equals(imagent4.getTag())) {
			    				cambiarCorrect(v);
			    			} else {
			    			    iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    			    Random random = new Random();
			    			    numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		} else {
			    			// Box 7 repeats box 4, the head of row two's three-step pattern.
			    			if (tagIm.equals(imageb[4].getTag())) {
			    				cambiarCorrect(v);
			    			} else {
			    				iv = (ImageView) v;
			    				iv.setImageResource(R.drawable.box);
			    				Random random = new Random();
			    				numm = random.nextInt(4) + 8;
			    			    if(isLewk)
			        				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
			    			}
			    		}
			    	} else {
			    	if(isLewk)
			    		spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
			    	}
				    break;
		    	}
			    // A row is re-checked only while it is still incomplete. The completion sample
			    // plays exactly on the drop that makes the second of the two rows full, whichever
			    // row that is.
			    if(!isCompleted1) {
			        isCompleted1();
			        if (isCompleted2&&isCompleted1) {
						if (isLewk) 
							streamID = spool.play(spmap.get(15), 1, 1, 1, 0, 1f);
			    		}
			    }
			    	    	
			    if(isCompleted1) {
	    			cab1.setImageResource(R.drawable.bombillaon);
	    			cuerdas1.setVisibility(View.VISIBLE);
			    }
			    if(!isCompleted2) {
			    	isCompleted2(); 
			    	if (isCompleted1&&isCompleted2) {
			    		if (isLewk) 
							streamID = spool.play(spmap.get(15), 1, 1, 1, 0, 1f);
			    	}
			    }
			    if(isCompleted2) {
	    			cab2.setImageResource(R.drawable.bombillaon);
	    			cuerdas2.setVisibility(View.VISIBLE);
			    }
			    // With both rows full, the translucent highlights behind the heads and the first
			    // boxes are removed.
			    if(isCompleted1&&isCompleted2) {
		   			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
		   			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
		   			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
		   			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
		   			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
		   			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			    }
		    break;

	      // Hover feedback is shown only on empty boxes, so filled boxes keep their image while a
	      // drag passes over them.
	      case DragEvent.ACTION_DRAG_ENTERED:
	    	  if(v.getTag()==null) {
		    	  iv = (ImageView) v;
		    	  iv.setImageResource(R.drawable.boxbr);
	    	  }
		      break;
		      case DragEvent.ACTION_DRAG_EXITED:
		    	  // Restores the plain box when the drag leaves; a wrong drop does the same reset,
		    	  // because ACTION_DROP arrives without an exit event.
		    	  if(v.getTag()==null) {
			    	  iv = (ImageView) v;
			    	  iv.setImageResource(R.drawable.box);
		    	  }
		      break;
	      }
	      // Returning true for every event, ACTION_DRAG_STARTED included, keeps each box
	      // registered for the rest of the drag, which is needed to receive ACTION_DROP.
	      return true;
	    }  // end of method
	/**
	 * Only the option images are given this listener, so view is always one of imagen1–imagen4.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		  ClipData dragData; 
		    View.DragShadowBuilder shadowBuilder;
	      switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	      // The clip data carries nothing; the payload travels through the tagIm field instead.
	      dragData = ClipData.newPlainText("", ""); 
	    	shadowBuilder = new View.DragShadowBuilder(view);
	    	// tagIm must be set before startDrag, because onDrag reads it when the drop lands,
	    	// possibly on the next event.
	    	tagIm = view.getTag();
	      // The dragged view is passed as local state, and a shadow of it follows the finger.
	      view.startDrag(dragData, shadowBuilder, view, 0);
	      return true;
	      
	      case MotionEvent.ACTION_UP:
	      // Consuming the up event as well keeps the touch sequence from being handed to other
	      // listeners.
	      return true;
	      
	      default:
	      return false;
	      }
	   
	}	
	
	public void resetPosition(View v) {
		
	}
	/**
	 * Shuffling 0–8 and taking the first three entries gives three different digits. Each digit
	 * gets an independent colour index 0–3, so the values differ but the colours can repeat.
	 */
	public void sortNumbers(ImageView im1, ImageView im2, ImageView im3, ImageView im4, boolean isFirst) {
		ArrayList<Integer> lister = new ArrayList<Integer>();
			for(int i=0; i<9;i++) {
				lister.add(i);
			}
			
			Collections.shuffle(lister);
			
     		Random rr = new Random();
     		int numrr=rr.nextInt(4);
     		int nu1=switchers(lister.get(0),numrr);
     		
     		numrr=rr.nextInt(4);
     		int nu2=switchers(lister.get(1),numrr);
     		
     		numrr=rr.nextInt(4);
     		int nu3=switchers(lister.get(2),numrr);
     		
     		// The three options carry the three digits, so the player's choices are nu1, nu2 and
     		// nu3 in that order on screen.
     		imagen1.setImageResource(nu1);
			imagen1.setTag(nu1);
	   		imagen2.setImageResource(nu2);
			imagen2.setTag(nu2);
	   		imagen3.setImageResource(nu3);
			imagen3.setTag(nu3);
			
     		ArrayList<Integer> numer= new ArrayList<Integer>();
            for(int i=0; i<3; i++){
                numer.add(i);
            }

	     	int numero=numer.get(0);
		     Random r = new Random();
		     int numorden=r.nextInt(2);
			 
			 // numero selects which pair of digits forms the row's two-step pattern and numorden
			 // their order. For example, numero 0 with numorden 1 gives im1 = nu3 and im2 = nu2.
			 switch(numero) {
			 case 0:
				 switch(numorden) {
				 case 0:
					 im1.setImageResource(nu2);
					 im2.setImageResource(nu3);
					 im1.setTag(nu2);
					 im2.setTag(nu3);
				 break;
				 case 1:
					 im2.setImageResource(nu2);
					 im1.setImageResource(nu3);
					 im1.setTag(nu3);
					 im2.setTag(nu2);
				 break;
				 }
			 break;
			 case 1:
				 switch(numorden) {
				 case 0:
					 im1.setImageResource(nu1);
					 im1.setTag(nu1);
					 im2.setTag(nu2);
		    		 im2.setImageResource(nu2);
				 break;
				 case 1:
					 im2.setImageResource(nu1);
					 im2.setTag(nu1);
					 im1.setImageResource(nu2);
					 im1.setTag(nu2);
				 break;
				 }
			 break;
			 case 2:
				 switch(numorden) {
				 case 0:
					 im1.setImageResource(nu1);
					 im2.setImageResource(nu3);
					 im1.setTag(nu1);
					 im2.setTag(nu3);
				 break;
				 case 1:
					 im2.setImageResource(nu1);
					 im1.setImageResource(nu3);
					 im1.setTag(nu3);
					 im2.setTag(nu1);
				 break;
				 }
			 break;
		    }
		     // The second row goes through the same table with its own numorden, filling heads im3
		     // and im4.
		     int numero2=numer.get(1);
		     numorden=r.nextInt(2);
		     
		     switch(numero2) {
			 case 0:
				 switch(numorden) {
				 case 0:
					 im3.setImageResource(nu2);
					 im4.setImageResource(nu3);
					 im3.setTag(nu2);
					 im4.setTag(nu3);
				 break;
				 case 1:
					 im4.setImageResource(nu2);
					 im3.setImageResource(nu3);
					 im3.setTag(nu3);
					 im4.setTag(nu2);
				 break;
				 }
			 break;
			 case 1:
				 switch(numorden) {
				 case 0:
					 im3.setImageResource(nu1);
					 im3.setTag(nu1);
					 im4.setTag(nu2);
		    		 im4.setImageResource(nu2);
				 break;
				 case 1:
					 im4.setImageResource(nu1);
					 im4.setTag(nu1);
					 im3.setImageResource(nu2);
					 im3.setTag(nu2);
				 break;
				 }
			 break;
			 case 2:
				 switch(numorden) {
				 case 0:
					 im3.setImageResource(nu1);
					 im4.setImageResource(nu3);
					 im3.setTag(nu1);
					 im4.setTag(nu3);
				 break;
				 case 1:
					 im4.setImageResource(nu1);
					 im3.setImageResource(nu3);
					 im3.setTag(nu3);
					 im4.setTag(nu1);
				 break;
				 }
			 break;
		    }
	}
	/**
	 * Stores a random permutation of 0–7 under serie0 to serie7. Because the values are all
	 * distinct, the two rows of any picture series draw different object sets.
	 */
	public void sortElems() {
		ArrayList<Integer> lister = new ArrayList<Integer>();
			for(int i=0; i<8; i++) {
				lister.add(i);
			}
	    	Collections.shuffle(lister);

	    	SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	
	    	for(int i=0; i<8; i++) {
	    		editor.putInt("serie"+i, lister.get(i));
		    	}
	    	// commit writes synchronously, so the keys are readable by the switch that follows in
	    	// onCreate.
	    	editor.commit();
	}
	/**
	 * array1 and array2 hold three variants each. For each row a pair is chosen from them for the
	 * options, and the two-step heads receive that pair in random order.
	 */
	public void randomElems(int num1, int num2, ImageView im1, ImageView im2, ImageView im3, ImageView im4) {
		int array1[];
		int array2[];
				
	     	array1 = switchers2(num1);
	 		array2 = switchers2(num2);

	 		Random random = new Random();
	 		// num picks the pair of variants: 0 → [1],[2], 1 → [0],[2], 2 → [1],[0]. numorden
	 		// decides which one goes to the first head. For example, num 1 with numorden 0 gives
	 		// im1 = array1[2] and im2 = array1[0].
	 		int num=random.nextInt(3);
	 		int numorden=random.nextInt(2);
	 		
			switch(num) {
			case 0:
				imagen1.setImageResource(array1[1]);
				imagen1.setTag(array1[1]);
			  	imagen2.setImageResource(array1[2]);
				imagen2.setTag(array1[2]);
			  	switch(numorden) {
			  	case 0:
			  		im1.setImageResource(array1[1]);
			 		im1.setTag(array1[1]);
			    	im2.setTag(array1[2]);
			    	im2.setImageResource(array1[2]);
			    	// In series 3 and 4 box 0 is also pre-filled with one of the two chosen
			    	// variants as the first slot of the three-step row; onDrag then compares box 3
			    	// against it.
			    	if(serienum == 3 || serienum == 4) {
			    		imageb[0].setImageResource(array1[1]);
			    		imageb[0].setTag(array1[1]);
			    	}
			    break;
				case 1:
					im2.setImageResource(array1[1]);
					im2.setTag(array1[1]);
			    	im1.setImageResource(array1[2]);
			    	im1.setTag(array1[2]);
			    	if(serienum == 3 || serienum == 4) {
			    		imageb[0].setImageResource(array1[2]);
			    		imageb[0].setTag(array1[2]);
			    	}
			    break;
			  	}
			break;
			case 1:
				imagen1.setImageResource(array1[0]);
				imagen1.setTag(array1[0]);
			 	imagen2.setImageResource(array1[2]);
				imagen2.setTag(array1[2]);
		    	switch(numorden) {
		    	case 0:
		    		im1.setImageResource(array1[2]);
		    		im2.setImageResource(array1[0]);
		    		im1.setTag(array1[2]);
		    		im2.setTag(array1[0]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[0].setImageResource(array1[0]);
		    			imageb[0].setTag(array1[0]);
		    		}
		    	break;
		    	case 1:
		    		im2.setImageResource(array1[2]);
		    		im1.setImageResource(array1[0]);
		    		im1.setTag(array1[0]);
		    		im2.setTag(array1[2]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[0].setImageResource(array1[2]);
		    			imageb[0].setTag(array1[2]);
		    		}
		    	break;
		    	}
			break;
			case 2:
				imagen1.setImageResource(array1[1]);
				imagen1.setTag(array1[1]);
				imagen2.setImageResource(array1[0]);
				imagen2.setTag(array1[0]);
		    	switch(numorden) {
		    	case 0:
		    		im1.setImageResource(array1[1]);
		    		im2.setImageResource(array1[0]);
		    		im1.setTag(array1[1]);
		    		im2.setTag(array1[0]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[0].setImageResource(array1[0]);
		    			imageb[0].setTag(array1[0]);			    			
		    		}
		    	break;
		    	case 1:
		    		im2.setImageResource(array1[1]);
		    		im1.setImageResource(array1[0]);
		    		im1.setTag(array1[0]);
		    		im2.setTag(array1[1]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[0].setImageResource(array1[1]);
		    			imageb[0].setTag(array1[1]);			    			
		    		}
		    	break;
		    	}
			break;
			}
			
			// Fresh random choices for row two, drawn from array2, with box 4 playing the role
			// that box 0 has in row one.
			num=random.nextInt(3);
			numorden=random.nextInt(2);
			
			switch(num) {
			case 0:
				imagen3.setImageResource(array2[1]);
				imagen3.setTag(array2[1]);
			  	imagen4.setImageResource(array2[2]);
				imagen4.setTag(array2[2]);
			  	switch(numorden) {
			  	case 0:
			  		im3.setImageResource(array2[1]);
			 		im3.setTag(array2[1]);
			    	im4.setTag(array2[2]);
			    	im4.setImageResource(array2[2]);
			    	if(serienum == 3 || serienum == 4) {
			    		imageb[4].setImageResource(array2[1]);
			    		imageb[4].setTag(array2[1]);
			    	}
			    break;
				case 1:
					im4.setImageResource(array2[1]);
					im4.setTag(array2[1]);
			    	im3.setImageResource(array2[2]);
			    	im3.setTag(array2[2]);
			    	if(serienum == 3 || serienum == 4) {
			    		imageb[4].setImageResource(array2[2]);
			    		imageb[4].setTag(array2[2]);
			    	}
			    break;
			  	}
			break;
			case 1:
				imagen3.setImageResource(array2[0]);
				imagen3.setTag(array2[0]);
			 	imagen4.setImageResource(array2[2]);
				imagen4.setTag(array2[2]);
		    	switch(numorden) {
		    	case 0:
		    		im3.setImageResource(array2[2]);
		    		im4.setImageResource(array2[0]);
		    		im3.setTag(array2[2]);
		    		im4.setTag(array2[0]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[4].setImageResource(array2[0]);
		    			imageb[4].setTag(array2[0]);
		    		}
		    	break;
		    	case 1:
		    		im4.setImageResource(array2[2]);
		    		im3.setImageResource(array2[0]);
		    		im3.setTag(array2[0]);
		    		im4.setTag(array2[2]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[4].setImageResource(array2[2]);
		    			imageb[4].setTag(array2[2]);
		    		}
		    	break;
		    	}
			break;
			case 2:
				imagen3.setImageResource(array2[1]);
				imagen3.setTag(array2[1]);
				imagen4.setImageResource(array2[0]);
				imagen4.setTag(array2[0]);
		    	switch(numorden) {
		    	case 0:
		    		im3.setImageResource(array2[1]);
		    		im4.setImageResource(array2[0]);
		    		im3.setTag(array2[1]);
		    		im4.setTag(array2[0]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[4].setImageResource(array2[0]);
		    			imageb[4].setTag(array2[0]);			    			
		    		}
		    	break;
		    	case 1:
		    		im4.setImageResource(array2[1]);
		    		im3.setImageResource(array2[0]);
		    		im3.setTag(array2[0]);
		    		im4.setTag(array2[1]);
		    		if(serienum == 3 || serienum == 4) {
		    			imageb[4].setImageResource(array2[1]);
		    			imageb[4].setTag(array2[1]);			    			
		    		}
		    	break;
		    	}
			break;
			}
	}
	/**
	 * As in sortNumbers, three different digits with random colours are drawn and shown on the
	 * options. Each row then gets one of the six orderings of nu1–nu3 across its three slots.
	 */
	public void sort3Numbers(ImageView im1, ImageView im2, ImageView im3, ImageView im4, ImageView im5, ImageView im6) {
		ArrayList<Integer> lister = new ArrayList<Integer>();
			for(int i=0; i<9;i++) {
				lister.add(i);
			}
			
			Collections.shuffle(lister);
			
     		Random rr = new Random();
     		int numrr=rr.nextInt(4);
     		int nu1=switchers(lister.get(0),numrr);
     		
     		numrr=rr.nextInt(4);
     		int nu2=switchers(lister.get(1),numrr);
     		
     		numrr=rr.nextInt(4);
     		int nu3=switchers(lister.get(2),numrr);
     		
     		imagen1.setImageResource(nu1);
			imagen1.setTag(nu1);
	   		imagen2.setImageResource(nu2);
			imagen2.setTag(nu2);
	   		imagen3.setImageResource(nu3);
			imagen3.setTag(nu3);

     		// numero fixes which digit comes first (0 → nu1, 1 → nu2, 2 → nu3) and numorden the
     		// order of the other two; for example, numero 2 with numorden 1 gives nu3, nu1, nu2.
     		int numero=rr.nextInt(3);
	     	int numerop=0;
		     int numorden=rr.nextInt(2);
			 
			 switch(numero) {
			 case 0:
				 switch(numorden) {
				 case 0:
					 im1.setImageResource(nu1);
					 im2.setImageResource(nu2);
					 im3.setImageResource(nu3);

					 im1.setTag(nu1);
					 im2.setTag(nu2);
					 im3.setTag(nu3);

				 break;
				 case 1:
					 im1.setImageResource(nu1);
					 im2.setImageResource(nu3);
					 im3.setImageResource(nu2);

					 im1.setTag(nu1);
					 im2.setTag(nu3);
					 im3.setTag(nu2);

				 break;
				 }
			 break;
			 case 1:
				 switch(numorden) {
				 case 0:
					 im1.setImageResource(nu2);
					 im2.setImageResource(nu1);
					 im3.setImageResource(nu3);

					 im1.setTag(nu2);
					 im2.setTag(nu1);
					 im3.setTag(nu3);
					 
		    		 
				 break;
				 case 1:
					 im1.setImageResource(nu2);
					 im2.setImageResource(nu3);
					 im3.setImageResource(nu1);

					 im1.setTag(nu2);
					 im2.setTag(nu3);
					 im3.setTag(nu1);
					 
				 break;
				 }
			 break;
			 case 2:
				 switch(numorden) {
				 case 0:
					 im1.setImageResource(nu3);
					 im2.setImageResource(nu2);
					 im3.setImageResource(nu1);

					 im1.setTag(nu3);
					 im2.setTag(nu2);
					 im3.setTag(nu1);

				 break;
				 case 1:
					 im1.setImageResource(nu3);
					 im2.setImageResource(nu1);
					 im3.setImageResource(nu2);

					 im1.setTag(nu3);
					 im2.setTag(nu1);
					 im3.setTag(nu2);
				 break;
				 }
			 break;
		    }
     		
     		// Row two is made to differ from row one: a new numero changes the first digit, and if
     		// the same numero is drawn, numorden is flipped so that the last two digits swap.
     		numerop=rr.nextInt(3);
		    if(numerop!=numero) {
		     	numero=numerop;
			    numorden=rr.nextInt(2);
		    	}
		    else if(numorden==1)
		    	numorden=0;
		    else
		    	numorden=1;
		     
		     switch(numero) {
			 case 0:
				 switch(numorden) {
				 case 0:
					 im4.setImageResource(nu1);
					 im5.setImageResource(nu2);
					 im6.setImageResource(nu3);

					 im4.setTag(nu1);
					 im5.setTag(nu2);
					 im6.setTag(nu3);

				 break;
				 case 1:
					 im4.setImageResource(nu1);
					 im5.setImageResource(nu3);
					 im6.setImageResource(nu2);

					 im4.setTag(nu1);
					 im5.setTag(nu3);
					 im6.setTag(nu2);

				 break;
				 }
			 break;
			 case 1:
				 switch(numorden) {
				 case 0:
					 im4.setImageResource(nu2);
					 im5.setImageResource(nu1);
					 im6.setImageResource(nu3);

					 im4.setTag(nu2);
					 im5.setTag(nu1);
					 im6.setTag(nu3);
					 
		    		 
				 break;
				 case 1:
					 im4.setImageResource(nu2);
					 im5.setImageResource(nu3);
					 im6.setImageResource(nu1);

					 im4.setTag(nu2);
					 im5.setTag(nu3);
					 im6.setTag(nu1);
					 
				 break;
				 }
			 break;
			 case 2:
				 switch(numorden) {
				 case 0:
					 im4.setImageResource(nu3);
					 im5.setImageResource(nu2);
					 im6.setImageResource(nu1);

					 im4.setTag(nu3);
					 im5.setTag(nu2);
					 im6.setTag(nu1);

				 break;
				 case 1:
					 im4.setImageResource(nu3);
					 im5.setImageResource(nu1);
					 im6.setImageResource(nu2);

					 im4.setTag(nu3);
					 im5.setTag(nu1);
					 im6.setTag(nu2);
				 break;
				 }
			 break;
		    }
	}
	/**
	 * Maps a digit index 0–8 and a colour index 0–3 to a drawable id. Any other digit index falls
	 * back to the first array, while numrr must stay within 0–3 for every array.
	 */
	public int switchers(int num, int numrr) 
	{
		int numm2=0;
		switch (num) {
		case 0:
			numm2=uno[numrr];
			break;
		case 1:
			numm2=dos[numrr];
			break;
		case 2:
			numm2=tres[numrr];
			break;
		case 3:
			numm2=cuatro[numrr];
			break;
		case 4:
			numm2=cinco[numrr];
			break;
		case 5:
			numm2=seis[numrr];
			break;
		case 6:
			numm2=siete[numrr];
			break;
		case 7:
			numm2=ocho[numrr];
			break;
		case 8:
			numm2=nueve[numrr];
			break;
		default:
			numm2=uno[numrr];
			break;
		}
		return numm2;	
	}
	/**
	 * Maps 0–7 to one of the three-variant object arrays and returns the shared field array
	 * itself; values outside that range fall back to arbol.
	 */
	public int[] switchers2(int num)
	{
		int num2[];
		switch(num) {
		case 0:
			num2=arbol;
			break;
		case 1:
			num2=barco;
			break;
		case 2:
			num2=gorro;
			break;
		case 3:
			num2=helado;
			break;
		case 4:
			num2=maceta;
			break;
		case 5:
			num2=mano;
			break;
		case 6:
			num2=sombrero;
			break;
		case 7:
			num2=vaso;
			break;
		default:
			num2=arbol;
			break;
		}
		return num2;
	}
	/**
	 * Handles a correct drop: plays one of keys 1–7, copies the dragged option's drawable and tag
	 * into the box, and persists the board, so every correct move survives a series change.
	 */
	public void cambiarCorrect(View v) {
		Random random = new Random();
		// nextInt(7) returns 0–6, so numm ranges over keys 1 to 7.
		int numm = random.nextInt(7) + 1;
		if(isLewk)
				spool.play(spmap.get(numm), 1, 1, 1, 0, 1f);
		
	        iv = (ImageView) v;
	        // Tags are Integer drawable ids stored with setTag, so toString followed by parseInt
	        // recovers the id.
	        iv.setImageResource(Integer.parseInt(tagIm.toString()));
	        iv.setTag(tagIm);
	        saveData();
	} 

	
	/**
	 * Does nothing at the last series. Otherwise it advances, saves, and restarts this same
	 * activity so that onCreate rebuilds the board for the new series.
	 */
	public void getToNextSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		if (serienum<8) {
			serienum++;
			editor.putInt("serienum", serienum);
			// notstop is set in preferences for the new instance's loadData and in the field so
			// that this instance's onPause, onStop and onDestroy leave the music running.
			editor.putBoolean("notstop", true);
			editor.commit();
			notstop=true;
			// finish is called before startActivity; the outgoing instance still goes through its
			// lifecycle callbacks, which now see notstop as true.
			finish();
			startActivity(new Intent(this, NumActivity.class));
			}
	}
	/**
	 * Pairs with the activityStop call in onStop so that EasyTracker records the visible period of
	 * the screen.
	 */
	public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
	/**
	 * Mirror of getToNextSerie, stopping at series 1.
	 */
	public void getToPrevSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
			if (serienum>1) {
				serienum--;
				editor.putInt("serienum", serienum);
				editor.putBoolean("notstop", true);
				editor.commit();
				notstop=true;
				finish();
				startActivity(new Intent(this, NumActivity.class));
				}

	}
	/**
	 * mIsBound is set immediately, so doUnbindService only unbinds after a bind request has been
	 * made.
	 */
	void doBindService(){
		bindService(new Intent(this,MusicService.class), 
		Scon, Context.BIND_AUTO_CREATE);
		mIsBound = true;
		}
	
	void doUnbindService()
	{
	// The guard makes repeated calls from onPause, onStop and onDestroy harmless, because the flag
	// is cleared after the first unbind.
	if(mIsBound)
	{
	unbindService(Scon);
	mIsBound = false;
	}
	}
	
	public void inicializarLewk(Context mContext) {
	    // Up to five samples can play at once on the music stream; the final argument is the
	    // unused sample-rate quality setting.
	    spool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	    spmap = new HashMap<Integer, Integer>();
	    // All samples load asynchronously with priority 1; the keys, not the sample ids, are what
	    // the rest of the class refers to.
	    spmap.put(1, spool.load(mContext, R.raw.good, 1));
	    spmap.put(2, spool.load(mContext, R.raw.asi, 1));
	    spmap.put(3, spool.load(mContext, R.raw.quebien, 1));
	    spmap.put(4, spool.load(mContext, R.raw.si, 1));
	    spmap.put(5, spool.load(mContext, R.raw.perf, 1));
	    spmap.put(6, spool.load(mContext, R.raw.mb, 1));
	    spmap.put(7, spool.load(mContext, R.raw.mbh, 1));
	    spmap.put(8, spool.load(mContext, R.raw.error, 1));
	    spmap.put(9, spool.load(mContext, R.raw.casi, 1));
	    spmap.put(10, spool.load(mContext, R.raw.no, 1));
	    spmap.put(11, spool.load(mContext, R.raw.esenoes, 1));
	    spmap.put(12, spool.load(mContext, R.raw.great, 1));
	    spmap.put(13, spool.load(mContext, R.raw.perf, 1));
	    spmap.put(14, spool.load(mContext, R.raw.cons, 1));
	    spmap.put(15, spool.load(mContext, R.raw.def2, 1));
	    spmap.put(16, spool.load(mContext, R.raw.puesto, 1));
	}
	
	/**
	 * Scans boxes 0–3 and stops at the first empty one. For example, tags on boxes 0 and 1 with
	 * box 2 empty leave isCompleted1 false, and true results only if all four are set.
	 */
	public void isCompleted1() {
		
		for(int i=0; i<4;i++) {

	    	if(imageb[i].getTag()==null) {
	    		isCompleted1=false;
	    		break;
	    	} else 
	    		isCompleted1=true;
	    }
	}
	
	
	/**
	 * Same scan over boxes 4–7 for the second row.
	 */
	public void isCompleted2() {
		
		for(int i=4; i<8;i++) {
	    	if(imageb[i].getTag()==null) {
	    		isCompleted2=false;
	    		break;
	    	} else 
	    		isCompleted2=true;
	    }
	}
	/**
	 * Packs the board into 16 ints: slots 0–3 hold the heads, 4–11 the boxes and 12–15 the
	 * options. An empty box is written as 5, so loadData can tell it apart from a key that was
	 * never saved, which reads back as 0.
	 */
	public void saveData() {
		int num[] = new int [16];
		
		// This relies on the four heads carrying tags, which the generators in onCreate assign for
		// each of the series 1 to 8.
		num[0] = Integer.parseInt(imagent1.getTag().toString());
		num[1] = Integer.parseInt(imagent2.getTag().toString());
		num[2] = Integer.parseInt(imagent3.getTag().toString());
		num[3] = Integer.parseInt(imagent4.getTag().toString());
		for (int i=4; i<12; i++) {
			if(imageb[i-4].getTag()!=null)
			num[i] = Integer.parseInt(imageb[i-4].getTag().toString());
			else
			num[i]=5;
		}	
		num[12] = Integer.parseInt(imagen1.getTag().toString());
		num[13] = Integer.parseInt(imagen2.getTag().toString());
		num[14] = Integer.parseInt(imagen3.getTag().toString());
		// In series 5–8 imagen4 has no tag, so slot 15 keeps the array's default of 0, and
		// loadData skips it.
		if(imagen4.getTag()!=null) {
		num[15] = Integer.parseInt(imagen4.getTag().toString());
		}
		
    	SharedPreferences settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	
    	for(int i=0; i<16; i++) {
    		// Keys are built by concatenation; for example series 3, slot 12 becomes
    		// "savedata312".
    		editor.putInt("savedata"+serienum+i, num[i]);
	    	}
    	editor.commit();

	}
	
	/**
	 * Only a restart by series navigation restores a board; a plain launch keeps the freshly
	 * generated one.
	 */
	public void loadData() {
		if(notstop) {
	    	SharedPreferences prefs = getSharedPreferences("perfil", Context.MODE_PRIVATE);
			
	    	int[] num = new int[16];
	    	
	    	for(int i=0; i<16; i++) {
	    		// Missing keys read as 0, which means "never saved" in every check below.
	    		num[i]=prefs.getInt("savedata"+serienum+i, 0);
	    	}
	    	
	    	// The heads are restored only as a complete set, so a partial or absent save cannot
	    	// mix old and new patterns.
	    	if(num[0]!=5 && num[1]!=5 && num[2]!=5 && num[3]!=5 && num[0]!=0 && num[1]!=0 && num[2]!=0 && num[3]!=0)
	    	{
	    		imagent1.setImageResource(num[0]);
				imagent1.setTag(num[0]);
	    		imagent2.setImageResource(num[1]);
				imagent2.setTag(num[1]);
	    		imagent3.setImageResource(num[2]);
				imagent3.setTag(num[2]);
	    		imagent4.setImageResource(num[3]);
				imagent4.setTag(num[3]);

	    	}
	    	// A saved id restores the box image and tag. A 5 shows an empty box with no tag, and a
	    	// 0 leaves whatever onCreate placed there, such as a pre-filled box.
	    	for(int i=4; i<12; i++) {
	    		if(num[i]!=5&&num[i]!=0) {
	    			imageb[i-4].setImageResource(num[i]);
	    			imageb[i-4].setTag(num[i]);

	    		} else if(num[i]==5) {
	    			imageb[i-4].setImageResource(R.drawable.box);
	    		}
	    				    		
	    	}
	    	
	    	// The three common options are restored together for the same reason as the heads.
	    	if(num[12]!=5 && num[13]!=5 && num[14]!=5 && num[12]!=0 && num[13]!=0 && num[14]!=0)
	    	{
	    		imagen1.setImageResource(num[12]);
				imagen1.setTag(num[12]);
				imagen2.setImageResource(num[13]);
				imagen2.setTag(num[13]);
				imagen3.setImageResource(num[14]);
				imagen3.setTag(num[14]);
	    	}
		    	// imagen4 is handled on its own because it only carries a saved id in the
		    	// four-option series.
		    	if(num[15]!=5 && num[15]!=0) {
		    		imagen4.setImageResource(num[15]);
		    		imagen4.setTag(num[15]);
		    	}
	    	
		}
	}
}
