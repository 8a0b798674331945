/*
 * Runs one screen of a pattern-completion puzzle with eight series. The player drags option images
 * onto two rows of four boxes, and a drop is accepted only when the dragged image's tag (a
 * drawable resource id) equals the tag that the box's position requires. onCreate reads the series
 * number and the notstop flag from the "perfil" preferences. It then builds the pattern and option
 * images at random through sortNumbers, sort3Numbers or getRandomSubset, restores saved state
 * through loadData when notstop is set, and lays the options out along the bottom. onTouch starts
 * a drag and records the dragged tag in tagIm; onDrag checks that tag, fills the box through
 * cambiarCorrect (which persists the board with saveData) and recolours a row's header once all
 * four of its boxes hold tags. Moving to another series stores the new number, sets notstop and
 * restarts the activity, which keeps MusicService running and makes the next onCreate reload that
 * series' saved board.
 */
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
 * Acts as the touch listener of the option images and the drag listener of all eight boxes, so a
 * drag begun in onTouch is resolved in onDrag on the box it lands on.
 */
public class MainActivity extends Activity  implements View.OnTouchListener, View.OnDragListener {

	
	/**
	 * Option images the player drags; their tags are the drawable ids they show, and imagen4 is
	 * visible only in even series.
	 */
	private ImageView imagen1;
	private ImageView imagen2;
	private ImageView imagen3;
	private ImageView imagen4;
	/**
	 * Pattern images whose tags set what each box expects: imagent1 and imagent2 drive the first
	 * row, imagent3 and imagent4 the second.
	 */
	private ImageView imagent1;
	private ImageView imagent2;
	private ImageView imagent3;
	private ImageView imagent4;
	/**
	 * Eight target boxes, where indices 0–3 form the first row and 4–7 the second; a box's tag
	 * stays null until it is filled, and the completion checks and saveData rely on that.
	 */
	private ImageView[] imageb;
	/**
	 * iv is a scratch reference reused by the drag handlers; cab1 and cab2 are the header images
	 * over the first and second rows.
	 */
	private ImageView iv,cab1,cab2;
	/**
	 * Shown only once the matching row is complete.
	 */
	private LinearLayout cuerdas1,cuerdas2;
	/**
	 * Current series, 1 to 8; it selects the layout rules in onCreate and onDrag and is part of
	 * every saved preference key.
	 */
	private int serienum;
	/**
	 * One marker per series; onCreate paints the entry at serienum-1 with circlered.
	 */
	private ImageView[] imagecirc;
	
	
	/**
	 * The three shape arrays are indexed by the same colour number 0–3, so one index gives the
	 * same colour in each shape.
	 */
	int[] cuadrados={R.drawable.sqre,R.drawable.sqye,R.drawable.sqbl,R.drawable.sqgr};
	int[] triangulos={R.drawable.trre,R.drawable.trye,R.drawable.trbl,R.drawable.trgr};
	int[] circles={R.drawable.cirre,R.drawable.cirye,R.drawable.cirbl,R.drawable.cirgr};
	/**
	 * The three shape arrays joined in order (squares, triangles, circles), giving twelve
	 * drawables for getRandomSubset to pick from.
	 */
	int[] all={R.drawable.sqre,R.drawable.sqye,R.drawable.sqbl,R.drawable.sqgr,R.drawable.trre,R.drawable.trye,R.drawable.trbl,R.drawable.trgr,R.drawable.cirre,R.drawable.cirye,R.drawable.cirbl,R.drawable.cirgr};
	/**
	 * Colour header images; the bw arrays below hold the grey versions at the same indices, shown
	 * until a row is completed.
	 */
	int[] cabeceras1={R.drawable.moto1,R.drawable.heli1,R.drawable.avionpint,R.drawable.barcopint,R.drawable.cobete,R.drawable.cochepint,R.drawable.trenpintao,R.drawable.velpint};
	int[] cabeceras2={R.drawable.moto2,R.drawable.heli2,R.drawable.avionpint2,R.drawable.barcopint2,R.drawable.cobete2,R.drawable.cochepint2,R.drawable.trenpintao2,R.drawable.velpint2};
	int[] cabeceras1bw={R.drawable.moto1bw,R.drawable.heli1bw,R.drawable.avionpintbw,R.drawable.barcopintbw,R.drawable.cobetebw,R.drawable.cochepintbw,R.drawable.trenbw,R.drawable.velpintbw};
	int[] cabeceras2bw={R.drawable.moto2bw,R.drawable.heli2bw,R.drawable.avionpint2bw,R.drawable.barcopint2bw,R.drawable.cobete2bw,R.drawable.cochepintbw2,R.drawable.trenbw2,R.drawable.velpintbw2};
	/**
	 * isCompleted1 and isCompleted2 cache the last row check; notstop is true only while switching
	 * series; isAudio mirrors the "isaudio" preference.
	 */
	private boolean isCompleted1,isCompleted2,notstop,isAudio;
	/**
	 * Screen size in pixels, used to place the option images.
	 */
	int width,height;
	/**
	 * Side length of each option image, one ninth of the screen width.
	 */
	int ancho;
	
	
	/**
	 * Records whether sort3Numbers last used order 1, so the second row can be forced to the other
	 * order.
	 */
	private boolean orden;
	/**
	 * numold holds the shape choice of the previous sortNumbers or sort3Numbers call; numcabs and
	 * numcabs2 index the header arrays for cab1 and cab2.
	 */
	private int numr,numr2,numold,numcabs,numcabs2;
	
	/*
	 * 
	 * Binding Service to Media Player
	 * 
	 */
	private boolean mIsBound = false;
	/**
	 * Set when the service connection reports a binder and cleared on disconnect.
	 */
	private MusicService mServ;
    /**
     * Receives the binder from MusicService and keeps the service object in mServ while bound.
     */
    private ServiceConnection Scon =new ServiceConnection() {
    	
    	public void onServiceConnected(ComponentName name, IBinder
    	binder) {
    	mServ = ((MusicService.ServiceBinder)binder).getService();

    	}
    	
    	public void onServiceDisconnected(ComponentName name) {
    	mServ = null;
    	} 
    	};
    ViewGroup.LayoutParams modelParams;

    
    /*
	 * Sound effects toggle and pool
	 */
	    private boolean isLewk;
	    /**
	     * Plays the short feedback clips; it is created in inicializarLewk and released in
	     * onDestroy.
	     */
	    private SoundPool spool;
	    /**
	     * Maps the small keys 1–16 used by the play calls to the sound ids SoundPool returned on
	     * load.
	     */
	    private HashMap<Integer, Integer> spmap;
	/*
	 * Tag of the image currently being dragged
	 */
	    Object tagIm;
	    
	    
	
	    
	    
	    
	    
	    
	    
	    
	    
	/**
	 * Builds the board for the current series. Preferences are read first, then views are found,
	 * pattern and options are randomised, saved state may overwrite them, and finally the options
	 * are sized and listeners attached. The order matters: loadData must follow the random build
	 * so restored tags win, and the completion checks must follow loadData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The "perfil" file holds the series number, the navigation flag, header choices and saved
		// boards.
		SharedPreferences prefs=getSharedPreferences("perfil",MODE_PRIVATE);
				// colores
				// 0=r
				// 1=y
				// 2=b
				// 3=g		
				serienum=prefs.getInt("serienum",1);
				// True only when this activity was started by getToNextSerie or getToPrevSerie.
				notstop=prefs.getBoolean("notstop",false);
				
				// Header order is reshuffled only on a fresh start, so moving between series keeps
				// the same header for each series.
				if(!notstop){
				 randomCabs();
				}
				
				
				// Read after randomCabs so a fresh shuffle is already stored; a missing key falls
				// back to index 0.
				numcabs=prefs.getInt("cab"+serienum,0);
				numcabs2=prefs.getInt("cab2"+serienum,0);
				
				
				
				// cabeceras 1
				// moto1/helio1/avion1/barco1/cohete/coche/tren/velero
				
				// cabeceras 2
				// moto2/helio2/avion2/barco2/cohete2/coche2/tren2/velero2
				
				cuerdas1=(LinearLayout) findViewById(R.id.cuerdas1);	
				cuerdas2=(LinearLayout) findViewById(R.id.cuerdas2);	
				
				imagent1=(ImageView) findViewById(R.id.imagenTipo1);
				imagent2=(ImageView) findViewById(R.id.imagenTipo2);
				imagent3=(ImageView) findViewById(R.id.imagenTipo3);
				imagent4=(ImageView) findViewById(R.id.imagenTipo4);
				
		
				
				imagen1=(ImageView) findViewById(R.id.opt1);
				imagen2=(ImageView) findViewById(R.id.opt2);
				imagen3=(ImageView) findViewById(R.id.opt3);
				imagen4=(ImageView) findViewById(R.id.opt4);
				
				cab1=(ImageView)findViewById(R.id.imageView3);
				cab2=(ImageView)findViewById(R.id.imageView4);
				
				
						// Boxes 0–3 form the first row and boxes 4–7 the second, matching the
						// ranges the completion checks scan.
						imageb =new ImageView[8];
						imageb[0]=(ImageView) findViewById(R.id.box0);
						imageb[1]=(ImageView) findViewById(R.id.box1);
						imageb[2]=(ImageView) findViewById(R.id.box2);
						imageb[3]=(ImageView) findViewById(R.id.box3);
						imageb[4]=(ImageView) findViewById(R.id.box4);
						imageb[5]=(ImageView) findViewById(R.id.box5);
						imageb[6]=(ImageView) findViewById(R.id.box6);
						imageb[7]=(ImageView) findViewById(R.id.box7);
						
						
						imagecirc=new ImageView[8];
						imagecirc[0]=(ImageView) findViewById(R.id.serienum1);
						imagecirc[1]=(ImageView) findViewById(R.id.serienum2);
						imagecirc[2]=(ImageView) findViewById(R.id.serienum3);
						imagecirc[3]=(ImageView) findViewById(R.id.serienum4);
						imagecirc[4]=(ImageView) findViewById(R.id.serienum5);
						imagecirc[5]=(ImageView) findViewById(R.id.serienum6);
						imagecirc[6]=(ImageView) findViewById(R.id.serienum7);
						imagecirc[7]=(ImageView) findViewById(R.id.serienum8);
						
						ImageView flechanext=(ImageView) findViewById(R.id.flechader);
						ImageView flechaprev=(ImageView) findViewById(R.id.flechaizq);
						
						
						
						
						
						
						// Headers start grey; cab1 draws from the second header set and cab2 from
						// the first, and their colour versions replace them once a row is
						// complete.
						cab1.setImageResource(cabeceras2bw[numcabs]);
						cab2.setImageResource(cabeceras1bw[numcabs2]);
						
						
						// Pattern images get a translucent white backing while the puzzle is
						// unsolved; the backing is cleared when both rows are done.
						imagent1.setBackgroundColor(Color.parseColor("#66ffffff"));
						imagent2.setBackgroundColor(Color.parseColor("#66ffffff"));
						imagent3.setBackgroundColor(Color.parseColor("#66ffffff"));
						imagent4.setBackgroundColor(Color.parseColor("#66ffffff"));
						
						
						
						
						
						// At the first and last series the arrow that cannot move further is drawn
						// with a different image.
						if(serienum==1){
							flechaprev.setImageResource(R.drawable.prevtr);
						}else if(serienum==8){
							flechanext.setImageResource(R.drawable.nexttr);
						}
				
				Random randInt=new Random();
			         
				// Three independent colour indices 0–3, one each for the square, triangle and
				// circle options, so two shapes may share a colour.
				int num=randInt.nextInt(4);
				int num2=randInt.nextInt(4);
				int num3=randInt.nextInt(4);
				
				
				// initialize lewk
				inicializarLewk(this);
				
				
				// randomize images according to seriesnum
				switch(serienum){
				// Series 1 uses two-shape rows: each row alternates two pattern images, and the
				// three options are exactly the shapes used.
				case 1:
					sortNumbers(num,num2,num3,imagent1,imagent2,true);
					sortNumbers(num,num2,num3,imagent3,imagent4,false);
					imagen1.setImageResource(cuadrados[num]);
					imagen1.setTag(cuadrados[num]);
					imagen2.setImageResource(triangulos[num2]);
					imagen2.setTag(triangulos[num2]);
					imagen3.setImageResource(circles[num3]);
					imagen3.setTag(circles[num3]);
					imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
					
					
					imagecirc[0].setImageResource(R.drawable.circlered);
					
				break;
				
				// Series 2 takes four distinct random drawables for both the options and the
				// pattern images.
				case 2:
					
					getRandomSubset(12);
					
					imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
					imagecirc[1].setImageResource(R.drawable.circlered);
					
				break;
				
				// Series 3 repeats series 1 and pre-fills boxes 0, 3 and 5 with the image each of
				// those positions expects, leaving fewer gaps.
				case 3:
					
					sortNumbers(num,num2,num3,imagent1,imagent2,true);
					sortNumbers(num,num2,num3,imagent3,imagent4,false);
					imagen1.setImageResource(cuadrados[num]);
					imagen1.setTag(cuadrados[num]);
					imagen2.setImageResource(triangulos[num2]);
					imagen2.setTag(triangulos[num2]);
					imagen3.setImageResource(circles[num3]);
					imagen3.setTag(circles[num3]);
					
					
					
					// taggy is declared here but belongs to the whole switch block, which is why
					// cases 4, 7 and 8 assign it without declaring it.
					Object taggy=imagent1.getTag();
					imageb[0].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[0].setTag(taggy);
					
					
					taggy=imagent2.getTag();
					imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[3].setTag(taggy);
					
					
					taggy=imagent4.getTag();
					imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[5].setTag(taggy);
					
					
					imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
					imagecirc[2].setImageResource(R.drawable.circlered);
					
					
					
					
				break;
				
				// Series 4 repeats series 2 with the same three pre-filled boxes as series 3.
				case 4:
					
					getRandomSubset(12);
					
					taggy=imagent1.getTag();
					imageb[0].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[0].setTag(taggy);
					
					taggy=imagent2.getTag();
					imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[3].setTag(taggy);
					
					taggy=imagent4.getTag();
					imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[5].setTag(taggy);
					
					imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
					imagecirc[3].setImageResource(R.drawable.circlered);
					
				break;
				
				// Series 5 uses three-element rows: sort3Numbers also writes the first box of each
				// row, and the translucent backing marks those given boxes.
				case 5:
					sort3Numbers(num,num2,num3,imagent1,imagent2,imageb[0],true);
					sort3Numbers(num,num2,num3,imagent3,imagent4,imageb[4],false);
					imagen1.setImageResource(cuadrados[num]);
					imagen1.setTag(cuadrados[num]);
					imagen2.setImageResource(triangulos[num2]);
					imagen2.setTag(triangulos[num2]);
					imagen3.setImageResource(circles[num3]);
					imagen3.setTag(circles[num3]);
					
					imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
					imagecirc[4].setImageResource(R.drawable.circlered);
					
				break;
				
				// Series 6 uses four random drawables; getRandomSubset also fills boxes 0 and 4
				// for this series.
				case 6:
					
					getRandomSubset(12);
					
					imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
					imagecirc[5].setImageResource(R.drawable.circlered);
					
				break;
				
				// Series 7 builds the rows like series 5 and also pre-fills boxes 1, 3 and 7 from
				// the images their positions expect.
				case 7:
					
					sort3Numbers(num,num2,num3,imagent1,imagent2,imageb[0],true);
					sort3Numbers(num,num2,num3,imagent3,imagent4,imageb[4],false);
					imagen1.setImageResource(cuadrados[num]);
					imagen1.setTag(cuadrados[num]);
					imagen2.setImageResource(triangulos[num2]);
					imagen2.setTag(triangulos[num2]);
					imagen3.setImageResource(circles[num3]);
					imagen3.setTag(circles[num3]);
					
					
					// Box 1 expects imagent1 in series 5–8, box 3 repeats box 0, and box 7 repeats
					// box 4.
					taggy=imagent1.getTag();
					imageb[1].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[1].setTag(taggy);
					
					taggy=imageb[0].getTag();
					imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[3].setTag(taggy);
					
					taggy=imageb[4].getTag();
					imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[7].setTag(taggy);
					
					imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
					imagecirc[6].setImageResource(R.drawable.circlered);
					
				break;
				
				// Series 8 combines the random drawables of series 6 with the extra pre-filled
				// boxes of series 7.
				case 8:
					getRandomSubset(12);
					
					
					taggy=imagent1.getTag();
					imageb[1].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[1].setTag(taggy);
					
					taggy=imageb[0].getTag();
					imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[3].setTag(taggy);
					
					taggy=imageb[4].getTag();
					imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
					imageb[7].setTag(taggy);
					
					imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));
					imagecirc[7].setImageResource(R.drawable.circlered);
			
				break;
				
				
				}
				
				
				// Display.getWidth and getHeight return pixel sizes used below for margins.
				Display display = getWindowManager().getDefaultDisplay();
				width = display.getWidth();
				height = display.getHeight();
				
				// For example, a width of 720 gives ancho 80 with integer division.
				ancho=display.getWidth()/9;
				
				
			
				/////////////
				///////
				/////////
				// load
				loadData();
				
				
				/////////////
				///////
				/////////
				// CHEKEO DE ESTADOS
				//DEBEN DE IR POR TAG EL TIPO1, 2, 3, 4
				isCompleted1();
				// Both row checks run after loadData so that boxes restored from preferences count
				// toward completion.
				isCompleted2();
				
				// A row restored as complete shows its colour header and its extra view
				// immediately.
				if(isCompleted1){
					cab1.setImageResource(cabeceras2[numcabs]);
					cuerdas1.setVisibility(View.VISIBLE);
				}
				if(isCompleted2){
					cab2.setImageResource(cabeceras1[numcabs2]);
					cuerdas2.setVisibility(View.VISIBLE);
				}
				
				// With both rows done, every translucent hint backing is cleared.
				if(isCompleted1&&isCompleted2){
					imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
					imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
					imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
					imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
					
					imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
					imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
				}
				
				
				
//				APAGAR VIENE DE SIGUIENTE SERIE
				 prefs=getSharedPreferences("perfil",MODE_PRIVATE);
				// The flag is cleared at once so that a later pause, stop or destroy of this
				// screen stops the music again.
				SharedPreferences.Editor editor = prefs.edit();
			    editor.putBoolean("notstop",false);
			    editor.commit();
				notstop=false;
				///
				///
				//
				
				
				if(serienum%2==0){
					// Even series show four options in a row centred on the screen.
					imagen4.setVisibility(View.VISIBLE);
					
					
					/*
					 * Bind params
					 */
	
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imagen1.getLayoutParams();
						// With width 720 and ancho 80, the left margins are 200, 280, 360 and 440,
						// and the top margin is the height minus 100, one and a quarter sides
						// above the bottom edge.
						layoutParams.width = ancho;
						layoutParams.height =ancho;
						layoutParams.leftMargin = width/2-ancho*2;
						layoutParams.topMargin = height-ancho*5/4;
						imagen1.setLayoutParams(layoutParams);
	
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)imagen2.getLayoutParams();
						layoutParams1.width = ancho;
						layoutParams1.height =ancho;
						layoutParams1.leftMargin = width/2-ancho;
						layoutParams1.topMargin = height-ancho*5/4;
						imagen2.setLayoutParams(layoutParams1);
	
						RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)imagen3.getLayoutParams();
						layoutParams2.width = ancho;
						layoutParams2.height =ancho;
						layoutParams2.leftMargin = width/2;
						layoutParams2.topMargin = height-ancho*5/4;
						imagen3.setLayoutParams(layoutParams2);
						
						RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)imagen4.getLayoutParams();
						layoutParams3.width = ancho;
						layoutParams3.height =ancho;
						layoutParams3.leftMargin = width/2 + ancho;
						layoutParams3.topMargin = height-ancho*5/4;
						imagen4.setLayoutParams(layoutParams3);
						
						
						//set touch listener
						imagen1.setOnTouchListener(this);
						imagen2.setOnTouchListener(this);
						imagen3.setOnTouchListener(this);
						imagen4.setOnTouchListener(this);
						
						
				}else{
					// Odd series hide imagen4 and place three options with half-side gaps, imagen1
					// in the middle.
					imagen4.setVisibility(View.GONE);
					
					
					/*
					 * Bind params
					 */
						
	
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imagen1.getLayoutParams();
						layoutParams.width = ancho;
						layoutParams.height =ancho;
						// With width 720 and ancho 80, imagen1 starts at 320, imagen2 at 200 and
						// imagen3 at 440, so the images span 200–280, 320–400 and 440–520.
						layoutParams.leftMargin = width/2-ancho/2;
						layoutParams.topMargin = height-ancho*5/4;
						imagen1.setLayoutParams(layoutParams);
	
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)imagen2.getLayoutParams();
						layoutParams1.width = ancho;
						layoutParams1.height =ancho;
						layoutParams1.leftMargin = width/2-ancho*2;
						layoutParams1.topMargin = height-ancho*5/4;
						imagen2.setLayoutParams(layoutParams1);
	
						RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)imagen3.getLayoutParams();
						layoutParams2.width = ancho;
						layoutParams2.height =ancho;
						layoutParams2.leftMargin = width/2+ancho;
						layoutParams2.topMargin = height-ancho*5/4;
						imagen3.setLayoutParams(layoutParams2);
					
					
					//set touch listener
					imagen1.setOnTouchListener(this);
					imagen2.setOnTouchListener(this);
					imagen3.setOnTouchListener(this);
					
				}
				
				
				//set drag listener
				for(int i=0;i<8;i++){
				// Every box listens for drags, including pre-filled ones, so drops on them can
				// still give feedback.
				imageb[i].setOnDragListener(this);
				}
				
				
				

				// Audio settings live in a separate "audio" preferences file; both toggles default
				// to on.
				SharedPreferences prefs2 = getSharedPreferences("audio", MODE_PRIVATE);
				isAudio = prefs2.getBoolean("isaudio", true);		
			    isLewk=prefs2.getBoolean("islewk", true);

				// Music is started rather than bound, so it keeps playing independently of this
				// activity's connection.
				if (isAudio){
					Intent music = new Intent();
					music.setClass(this,MusicService.class);
					startService(music);
				}
				
	}

	  /**
	   * While notstop is true (during a series switch) the music keeps running across the restart;
	   * otherwise leaving the screen stops it.
	   */
	  @Override
	  public void onPause() {
	    super.onPause();
	    if(!notstop){
	    doUnbindService();
	    stopService(new Intent(this,MusicService.class));
	    }
	  }
	  
	  /**
	   * Audio preferences are read again so a change made elsewhere takes effect when returning.
	   */
	  @Override
	  public void onResume(){
	    super.onResume();
	  	SharedPreferences prefs2 = getSharedPreferences("audio", MODE_PRIVATE);
		isAudio = prefs2.getBoolean("isaudio", true);
		isLewk=prefs2.getBoolean("islewk", true);
		if (isAudio){
			Intent music = new Intent();
			music.setClass(this,MusicService.class);
			startService(music);
		}
	  }
	  
	  /**
	   * Applies the same music rule as onPause and reports the stop to the analytics tracker.
	   */
	  @Override
	    public void onStop() {
	        super.onStop();
	        if(!notstop){
	        doUnbindService();
	        stopService(new Intent(this,MusicService.class));
	        }
	        EasyTracker.getInstance(this).activityStop(this);
	       
	    }
	  
	  /**
	   * Reports the activity start to the analytics tracker, paired with the call in onStop.
	   */
	  @Override
	    public void onStart() {
	        super.onStart();
	        EasyTracker.getInstance(this).activityStart(this);
	    }
	  
	  /**
	   * Clears every image drawable held by this screen and frees the sound pool, after applying
	   * the same music rule as onPause.
	   */
	  @Override
	    public void onDestroy() {
	        super.onDestroy();
	        if(!notstop){
	    	doUnbindService();
	        stopService(new Intent(this,MusicService.class));
	        }
	        imagen1.setImageDrawable(null);
			imagen2.setImageDrawable(null);
			imagen3.setImageDrawable(null);
			imagen4.setImageDrawable(null);
			imagent1.setImageDrawable(null);
			imagent2.setImageDrawable(null);
			imagent3.setImageDrawable(null);
			imagent4.setImageDrawable(null);
			imageb[0].setImageDrawable(null);
			imageb[1].setImageDrawable(null);
			imageb[2].setImageDrawable(null);
			imageb[3].setImageDrawable(null);
			imageb[4].setImageDrawable(null);
			imageb[5].setImageDrawable(null);
			imageb[6].setImageDrawable(null);
			imageb[7].setImageDrawable(null);
			cab1.setImageDrawable(null);
			cab2.setImageDrawable(null);
			// The pool is released last; any play call after this would act on a released pool.
			spool.release();
	    }

	
	
		
	/**
	 * Handles drag events on the eight boxes; returning true for every action keeps each box
	 * receiving the rest of the drag sequence.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
	switch (event.getAction()) {
	case DragEvent.ACTION_DRAG_STARTED:
	break;
	
	
	case DragEvent.ACTION_DRAG_ENTERED:
	
		// Only an empty box is highlighted, so a filled box keeps its image while a drag passes
		// over it.
		if(v.getTag()==null){
			iv=(ImageView) v;
			iv.setImageResource(R.drawable.boxbr);
		}
	break;
	
	
	case DragEvent.ACTION_DRAG_EXITED:
	    
		if(v.getTag()==null){
			iv=(ImageView) v;
			iv.setImageResource(R.drawable.box);
		}
	break;
	
	// On drop the expected tag depends on the box and on serienum; a match goes through
	// cambiarCorrect, and a mismatch restores the empty box image and plays a failure clip.
	case DragEvent.ACTION_DROP:
	// Dropped, check the target box
		
		 Random random;
		 int num;
		// For series 1–4 each row alternates its two pattern images (T1, T2, T1, T2 and T3, T4,
		// T3, T4). For series 5–8 a row repeats its first box after the two pattern images (X, T1,
		// T2, X).
		switch(v.getId()) {
		case R.id.box0:
			
			// When empty, box 0 always expects imagent1's tag.
			if(v.getTag() == null ){
				   if (tagIm.equals( imagent1.getTag())) {
		            cambiarCorrect(v);
		           
				   }else{
			//fail
		            iv = (ImageView) v;
					iv.setImageResource(R.drawable.box);	
					 random=new Random();
						  // Failure clips are keys 8–11: nextInt(4) gives 0–3, and adding 8 shifts
						  // that range.
						  num=random.nextInt(4)+8;	
					 if (isLewk) {
			                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
			            }
					 
				       }

			}else{
				// Dropping on an occupied first box plays the "already placed" clip only in series
				// 1–3.
				if(serienum<4){
				 if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
				}
			}
		break;
		
		// Box 1 expects imagent1 in series 5–8 and imagent2 in series 1–4.
		case R.id.box1:

			if(v.getTag()==null ){
				// Series 5 and above use the three-step pattern.
				if(serienum>=5){
					if (tagIm.equals(imagent1.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}else{
					if (tagIm.equals( imagent2.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}

			}else{
				  if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
			}
			
		break;
		// Box 2 expects imagent2 in series 5–8 and imagent1 in series 1–4.
		case R.id.box2:
			
			if(v.getTag()==null ){
				if(serienum>=5){
					if (tagIm.equals( imagent2.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}else{
					if (tagIm.equals(imagent1.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}

			}else{
				  if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
			}
			
		break;
		// Box 3 expects box 0's tag in series 5–8, closing the three-step repeat, and imagent2 in
		// series 1–4.
		case R.id.box3:
			
			if(v.getTag()==null ){
				if(serienum>=5){
					if (tagIm.equals( imageb[0].getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}else{
					if (tagIm.equals( imagent2.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}

			}else{
				  if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
			}
			
		break;
		// When empty, box 4 always expects imagent3's tag, mirroring box 0 in the second row.
		case R.id.box4:
			
			if(v.getTag()==null ){
				if (tagIm.equals( imagent3.getTag())) {
		            cambiarCorrect(v);
		           
				   }else{
					   //fail
					      iv = (ImageView) v;
						  iv.setImageResource(R.drawable.box);
						  random=new Random();
						  num=random.nextInt(4)+8;	
						 if (isLewk) {
				                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
				            }
					   
				   }
			}else{
				// As with box 0, the "already placed" clip plays here only in series 1–3.
				if(serienum<4){
				 if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
				}
			}
		break;
		// Box 5 expects imagent3 in series 5–8 and imagent4 in series 1–4.
		case R.id.box5:
			
			if(v.getTag()==null ){
				if(serienum>=5){
					if (tagIm.equals( imagent3.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}else{
					if (tagIm.equals( imagent4.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}

			}else{
				  if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
			}
			
		break;
		// Box 6 expects imagent4 in series 5–8 and imagent3 in series 1–4.
		case R.id.box6:
			
			if(v.getTag()==null ){
				if(serienum>=5){
					if (tagIm.equals( imagent4.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}else{
					if (tagIm.equals( imagent3.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}

			}else{
				  if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
			}
			
		break;
		// Box 7 expects box 4's tag in series 5–8 and imagent4 in series 1–4.
		case R.id.box7:
			
			if(v.getTag()==null ){
				if(serienum>=5){
					if (tagIm.equals( imageb[4].getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}else{
					if (tagIm.equals( imagent4.getTag())) {
			            cambiarCorrect(v);
			           
					   }else{
						   //fail
						      iv = (ImageView) v;
							  iv.setImageResource(R.drawable.box);
							  random=new Random();
							  num=random.nextInt(4)+8;	
							 if (isLewk) {
					                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
					            }
						   
					   }
				}

			}else{
				  if (isLewk) {
		                spool.play(spmap.get(16), 1, 1, 1, 0, 1);
		            }
			}
			
		break;
		}
		
		// A row is rechecked only while it is still incomplete. Boxes are never emptied here, so
		// once true the flag stays true, and the final clip (key 15) plays on the single drop that
		// completes the second of the two rows.
		if(!isCompleted1){
			isCompleted1();
				if(isCompleted2&&isCompleted1){
		               if (isLewk) {
		                   spool.play(spmap.get(15), 1, 1, 1, 0, 1);
		               }
				}
		
			}
		
		// Runs after every drop, even when the row was already complete, so the colour header is
		// set again each time.
		if(isCompleted1){
			cab1.setImageResource(cabeceras2[numcabs]);
			cuerdas1.setVisibility(View.VISIBLE);
		}
		
		
		if(!isCompleted2){
			isCompleted2();
				if(isCompleted1&&isCompleted2){
		               if (isLewk) {
		                   spool.play(spmap.get(15), 1, 1, 1, 0, 1);
		               }
				}
				
			}
		
		if(isCompleted2){
			cab2.setImageResource(cabeceras1[numcabs2]);
			cuerdas2.setVisibility(View.VISIBLE);
		}
		
		// When both rows are done, the hint backings are cleared just as onCreate does for a
		// restored finished board.
		if(isCompleted1&&isCompleted2){
			
			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
			
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		}
			
	
	
	
	
	    break;
	
	
	    case DragEvent.ACTION_DRAG_ENDED:
	
	    break;
	default:
	break;
	}
	return true;
	}
	
	
	
	
	/**
	 * Starts a drag when an option is pressed; the clip data is empty because the drop handlers
	 * read the dragged image's identity from tagIm.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent ev) {
	boolean result = false;
	switch (ev.getAction()) {
	case MotionEvent.ACTION_DOWN:

	// Create a plain text ClipData with no content
	ClipData data = ClipData.newPlainText("", "");
	
	// Instantiates the drag shadow builder.
	View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
	
	// Stored before the drag starts so onDrag can compare it; the tag is the option's drawable id.
	tagIm=view.getTag();
	
	// Starts the drag
	
	view.startDrag(data, //data to be dragged
	shadowBuilder, //drag shadow
	view, //local data about the drag and drop operation
	0 //no needed flags
	);

	// Returning true for down and up keeps the option receiving its touch stream; other actions
	// return false.
	result = true;
	break;
	case MotionEvent.ACTION_UP:
	result = true;
	break;
	default:
	break;
	}
	return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/*
	 * Button functionality
	 */
	
	  public void resetPosition(View v){
		 
		
	
	  }
	  
	
		// colores
		// 0=r
		// 1=y
		// 2=b
		// 3=g
	  public void sortNumbers(int num, int num2,int num3, ImageView im1, ImageView im2, boolean isFirst){
		 
		  // Fills one two-image row for sortNumbers. numero chooses which shape is left out: 0
		  // leaves out the square, 1 the triangle and 2 the circle. numorden then picks which of
		  // the two remaining shapes goes first. Colours come from num, num2 and num3, the same
		  // indices used for imagen1–3, so every pattern image matches one option.
		  int numero;
		
		
		  Random rNum=new Random();
		  numero=rNum.nextInt(3);
		  
		  Random order=new Random();
		  
	
	
		  // The second row rerolls until it leaves out a different shape than the first. For
		  // example, if the first row drew 1 (square and circle), the second keeps drawing until
		  // it gets 0 or 2.
		  if(!isFirst){
		  while(numold==numero){
			  numero=rNum.nextInt(3);
		  }
		  }

		  
		  
		 // 0 puts the lower-listed shape in im1, and 1 swaps the pair.
		 int numorden=order.nextInt(2);

		  
		  switch(numero){

		  case 0:

			  switch(numorden){
		  
		  case 0:

		  im1.setImageResource(triangulos[num2]);
		  im2.setImageResource(circles[num3]);
		  
		  
		  im1.setTag(triangulos[num2]);
		  im2.setTag(circles[num3]);
		  
		  	break;
		  	
		  case 1:
			  
		 
			  im2.setImageResource(triangulos[num2]);
			  im1.setImageResource(circles[num3]);
			 
			  im1.setTag(circles[num3]);
			  im2.setTag(triangulos[num2]);
		  	
		  	break;

			  }
		  	break;

		  case 1:
			   
		  switch(numorden){
		  
		  case 0:
			  im1.setImageResource(cuadrados[num]);
			  im1.setTag(cuadrados[num]);
			  
				 
			  im2.setTag(circles[num3]);
			  
			  im2.setImageResource(circles[num3]);
			 
		  	break;
		  	
		  case 1:
			  
		 
			  im2.setImageResource(cuadrados[num]);
			  im2.setTag(cuadrados[num]);
			  
			  im1.setImageResource(circles[num3]);
			  
			  im1.setTag(circles[num3]);
		  	
		  	break;
		  	
			  }
		  	break;

		  case 2:
 
			  switch(numorden){
			  
			  case 0:
				  im1.setImageResource(cuadrados[num]);
				
				  
				  im2.setImageResource(triangulos[num2]);
				  
				  im1.setTag(cuadrados[num]);
				  im2.setTag(triangulos[num2]);
				  
				  	break;
				  	
			  case 1:
				  
				  
				  	im2.setImageResource(cuadrados[num]);
					
				  
					im1.setImageResource(triangulos[num2]);
				
				  
				  
				  im1.setTag(triangulos[num2]);
				  im2.setTag(cuadrados[num]);
				  
				  
				  	break;
			  }
			  
		  	break;

		  }

		  // Remembered so the next call with isFirst false can avoid repeating this row's shape
		  // pair.
		  numold=numero;

		  }
		  

			// colores
			// 0=r
			// 1=y
			// 2=b
			// 3=g
		  public void  sort3Numbers(int num, int num2,int num3, ImageView im1, ImageView im2, ImageView im3, boolean isFirst){

		  
		  
		  // Fills a three-image row for sort3Numbers. numero picks the first shape (0 square, 1
		  // triangle, 2 circle), and numorden chooses the order of the other two. Colours use the
		  // same indices as the options, so each image matches one option.
		  int numero;
		

		  Random rNum=new Random();
		  numero=rNum.nextInt(3);
		  
		  Random order=new Random();
		  int numorden=order.nextInt(2);
		  		  
		  // If the second row drew the same leading shape as the first, its order is forced
		  // opposite to the first row's, so the two rows never match. Example: first row numero 2
		  // with numorden 0 gives circle, triangle, square; a second draw of 2 forces numorden 1,
		  // giving circle, square, triangle.
		  if(!isFirst){
		  if(numold==numero){
			  if(orden){
				  numorden=0;
			  }else{
				  numorden=1;
			  }
			  
		  }
		  }

		  
		  
		  
 


		  switch(numero){

		  case 0:
			  //cuad,tri,cir
			  


			  switch(numorden){
		  
		  case 0:
			  im1.setImageResource(cuadrados[num]);
			  im1.setTag(cuadrados[num]);
			  
			  im2.setImageResource(triangulos[num2]);
			  im2.setTag(triangulos[num2]);
			  
			  im3.setImageResource(circles[num3]);
			  im3.setTag(circles[num3]);
				 

		  	break;
		  case 1:
			//cuad,cir,tri
			  im1.setImageResource(cuadrados[num]);
			  im1.setTag(cuadrados[num]);
			  
			  im2.setImageResource(circles[num3]);
			  im2.setTag(circles[num3]);
			  
			  im3.setImageResource(triangulos[num2]);
			  im3.setTag(triangulos[num2]);
			 
			  
				 

		  	break;

			  }
		  	break;

		  case 1:
			  //tri,cuad,cir o tri,cir,cuad
			  switch(numorden){
			  
			  
		  case 0:
			  
			  
				  //tri,cuad,cir
				  
				  im1.setImageResource(triangulos[num2]);
				  im1.setTag(triangulos[num2]);
				  
				  im2.setImageResource(cuadrados[num]);
				  im2.setTag(cuadrados[num]);
				  
				  im3.setImageResource(circles[num3]);
				  im3.setTag(circles[num3]);
				 
				  
					 


		  	break;
		  case 1:
			//tri,cir,cuad
				  
				  im1.setImageResource(triangulos[num2]);
				  im1.setTag(triangulos[num2]);
				  
				  im2.setImageResource(circles[num3]);
				  im2.setTag(circles[num3]);
				  
				  im3.setImageResource(cuadrados[num]);
				  im3.setTag(cuadrados[num]);
				 

		  	break;

			  }
		  	break;



		  case 2:

			  //cir,tri,cuad o cir,cuad,tri
			  switch(numorden){
			  
		  case 0:
			  //cir,tri,cuad
			  
			  
				  	
				  	im1.setImageResource(circles[num3]);
				  	im1.setTag(circles[num3]);
				  	
				  	im2.setImageResource(triangulos[num2]);
					 im2.setTag(triangulos[num2]);
				  
				  	im3.setImageResource(cuadrados[num]);
				  	im3.setTag(cuadrados[num]);
					
					


				  	break;
				  	
			  case 1:
				  	//cir,cuad,tri
				  
				  
				  	im1.setImageResource(circles[num3]);
				  	im1.setTag(circles[num3]);
				  
				  
					im2.setImageResource(cuadrados[num]);
					im2.setTag(cuadrados[num]);

					im3.setImageResource(triangulos[num2]);
					im3.setTag(triangulos[num2]);
				
				  
				  	break;
			  }
		  	break;
		  }

	
		  
		  numold=numero;
		  
		  // Stores this call's order so a following call with isFirst false can force the opposite
		  // one.
		  if(numorden==0){
			  orden=false;
		  }else{
			  orden=true;
		  }

		  }
	  
	  /**
	   * Accepts a correct drop: plays a success clip, copies the dragged drawable and its tag into
	   * the box, then saves the whole board so a series switch can restore it.
	   */
	  public void cambiarCorrect(View v){
		     Random randInt=new Random();
	         
			 // nextInt(7)+1 picks one of the success clips, keys 1 to 7.
			 int num=randInt.nextInt(7)+1;	
			
			 if (isLewk) {
	                spool.play(spmap.get(num), 1, 1, 1, 0, 1);
	            }
		   
		     iv = (ImageView) v;
			 // The tag is an Integer drawable id, so its string form parses back to the resource
			 // id.
			 iv.setImageResource(Integer.parseInt(tagIm.toString()));
			 iv.setTag(tagIm);	
						//GUARDAR AQUI
			 saveData();
	  }
	  /**
	   * Advances to the next series unless already at 8, in which case nothing happens. It commits
	   * the new number and notstop=true before finish and restart, so the new instance skips the
	   * header shuffle and reloads this series' saved board, and this instance's shutdown leaves
	   * the music running.
	   */
	  public void getToNextSerie(View v) {
			
			SharedPreferences prefs=getSharedPreferences("perfil",MODE_PRIVATE);
			 SharedPreferences.Editor editor = prefs.edit();
			 
			
			if(serienum<8){
				serienum=serienum+1;
				editor.putInt("serienum",serienum);
				editor.putBoolean("notstop",true);
				editor.commit();
			
				notstop=true;
				finish();
				startActivity(new Intent(this, MainActivity.class));
			}
			
	  }
	  
	  /**
	   * Mirror of getToNextSerie for moving back; at series 1 nothing happens.
	   */
	  public void getToPrevSerie(View v) {
			
		  SharedPreferences prefs=getSharedPreferences("perfil",MODE_PRIVATE);
			 SharedPreferences.Editor editor = prefs.edit();
			
			
				if(serienum>1){
					serienum=serienum-1;
					editor.putInt("serienum",serienum);
					editor.putBoolean("notstop",true);
					editor.commit();
					
					notstop=true;
					finish();
					startActivity(new Intent(this, MainActivity.class));
				}
			
	  }
	  

	  /**
	   * Shuffles the indices 0..n-1 and gives the first four distinct drawables of all to the four
	   * options; n must be between 4 and the 12 entries of all.
	   */
	  public void getRandomSubset(int n){
		  ArrayList<Integer> q=new ArrayList<Integer>();

		  for(int i=0;i<n;i++){

		  q.add(i);

		  }

		  Collections.shuffle(q);
		  imagen1.setImageResource(all[q.get(0)]);
		  imagen1.setTag(all[q.get(0)]);
		  imagen2.setImageResource(all[q.get(1)]);
		  imagen2.setTag(all[q.get(1)]);
		  imagen3.setImageResource(all[q.get(2)]);
		  imagen3.setTag(all[q.get(2)]);
		  imagen4.setImageResource(all[q.get(3)]);
		  imagen4.setTag(all[q.get(3)]);
		  
		  // For series 2 and 4, a shuffle of 0–3 hands the same four drawables to the pattern
		  // images in a new order, so each pattern image matches exactly one option.
		  if(serienum==2||serienum==4){
			  
			  ArrayList<Integer> q2=new ArrayList<Integer>();

			  for(int i=0;i<4;i++){

			  q2.add(i);

			  }

			  Collections.shuffle(q2);
			  imagent1.setImageResource(all[q.get(q2.get(0))]);
			  imagent1.setTag(all[q.get(q2.get(0))]);
			  imagent2.setImageResource(all[q.get(q2.get(1))]);
			  imagent2.setTag(all[q.get(q2.get(1))]);
			  imagent3.setImageResource(all[q.get(q2.get(2))]);
			  imagent3.setTag(all[q.get(q2.get(2))]);
			  imagent4.setImageResource(all[q.get(q2.get(3))]);
			  imagent4.setTag(all[q.get(q2.get(3))]);
			  
			  
			  
		  }else if(serienum==6||serienum==8){
		  
		  // Series 6 and 8 assign the pattern images in the same way as series 2 and 4.
		  ArrayList<Integer> q2=new ArrayList<Integer>();

		  for(int i=0;i<4;i++){

		  q2.add(i);

		  }

		  Collections.shuffle(q2);
		  imagent1.setImageResource(all[q.get(q2.get(0))]);
		  imagent1.setTag(all[q.get(q2.get(0))]);
		  imagent2.setImageResource(all[q.get(q2.get(1))]);
		  imagent2.setTag(all[q.get(q2.get(1))]);
		  imagent3.setImageResource(all[q.get(q2.get(2))]);
		  imagent3.setTag(all[q.get(q2.get(2))]);
		  imagent4.setImageResource(all[q.get(q2.get(3))]);
		  imagent4.setTag(all[q.get(q2.get(3))]);
		  
		  
		  
		 
		  
		  Random randInt=new Random();
			
			// Boxes 0 and 4 each get an independent random pattern image, so both may show the
			// same drawable.
			int number=randInt.nextInt(4);
			imageb[0].setImageResource(all[q.get(q2.get(number))]);
			imageb[0].setTag(all[q.get(q2.get(number))]);
			number=randInt.nextInt(4);
			imageb[4].setImageResource(all[q.get(q2.get(number))]);
			imageb[4].setTag(all[q.get(q2.get(number))]);
			
			
			
			  
		}

		  
		  
	  }
	  
	  
	  /*
	   * Binding Service to Media Player/ AUDIO
	   */
	  void doBindService(){
		  // Binds with BIND_AUTO_CREATE and records the binding, so that doUnbindService can tell
		  // whether it has one to release.
		  bindService(new Intent(this,MusicService.class), Scon, Context.BIND_AUTO_CREATE);
		  mIsBound = true;
	  }
	  /**
	   * The flag guards the unbind so it runs only after doBindService and only once.
	   */
	  void doUnbindService(){
		  if(mIsBound){
		  unbindService(Scon);
		  mIsBound = false;
		  }
	  }
	  
	  
	  /*
		 * Initialize Lewk Sounds
		 */
		 
	  @SuppressWarnings("deprecation")
	public void inicializarLewk(Context mContext){
				// Up to five clips can play at once on the music stream.
				spool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		        spmap = new HashMap<Integer, Integer>();
		        // Keys 1–7 are the success clips cambiarCorrect chooses from, 8–11 the failure
		        // clips, 15 the clip for finishing both rows and 16 the clip for dropping on an
		        // occupied box.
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
   * Leaves isCompleted1 true only if boxes 0–3 all have tags; the loop stops at the first empty
   * box. For example, tags in boxes 0 and 1 but not 2 end with false.
   */
  public void isCompleted1(){
	  for(int i=0;i<4;i++){
		  if(imageb[i].getTag()==null){
			  isCompleted1=false;
			  break;
		  }else{
			  isCompleted1=true;
		  }
	  }
	  
  }
  /**
   * Same check for the second row, boxes 4–7.
   */
  public void isCompleted2(){
	  for(int i=4;i<8;i++){
		  if(imageb[i].getTag()==null){
			  isCompleted2=false;
			  break;
		  }else{
			  isCompleted2=true;
		  }
	  }
  }
  /**
   * Draws two independent permutations of 0–7, so across the eight series each header slot shows a
   * different image.
   */
  public void randomCabs(){
	  ArrayList<Integer> q=new ArrayList<Integer>();

	  for(int i=0;i<8;i++){

	  q.add(i);

	  }

	  Collections.shuffle(q);
	  
	  ArrayList<Integer> q2=new ArrayList<Integer>();

	  for(int i=0;i<8;i++){

	  q2.add(i);

	  }

	  Collections.shuffle(q2);
	  
	  
	  SharedPreferences prefs=getSharedPreferences("perfil",MODE_PRIVATE);
	  SharedPreferences.Editor editor = prefs.edit();
	  
	  // The keys "cab1".."cab8" and "cab21".."cab28" are the keys onCreate reads using serienum.
	  for(int i=0;i<8;i++){
	  editor.putInt("cab"+(i+1), q.get(i));
	  editor.putInt("cab2"+(i+1), q2.get(i));
	  }
	
	  editor.commit();
  }
  
  /**
   * Writes the board of the current series as sixteen ints: slots 0–3 hold the pattern images,
   * 4–11 the boxes and 12–15 the options.
   */
  public void saveData(){
	   
	       
		   int[] num=new int[16];
		   
		   
		   num[0]=Integer.parseInt(imagent1.getTag().toString());
		   num[1]=Integer.parseInt(imagent2.getTag().toString());
		   num[2]=Integer.parseInt(imagent3.getTag().toString());
		   num[3]=Integer.parseInt(imagent4.getTag().toString());
		   
		   // Slot i holds box i-4, so slot 4 is box 0 and slot 11 is box 7.
		   for(int i=4;i<12;i++){
			   if(imageb[i-4].getTag()!=null){
				   num[i]=Integer.parseInt(imageb[i-4].getTag().toString());
			   }else{
				   // 5 marks an empty box, so loadData can draw the blank box image for it.
				   num[i]=5;
			   }
		   }
		   
		   
		   num[12]=Integer.parseInt(imagen1.getTag().toString());
		   num[13]=Integer.parseInt(imagen2.getTag().toString());
		   num[14]=Integer.parseInt(imagen3.getTag().toString());
		   // imagen4 has a tag only in even series; otherwise slot 15 keeps the array's initial 0,
		   // which loadData skips.
		   if(imagen4.getTag()!=null){
		   num[15]=Integer.parseInt(imagen4.getTag().toString());
		   }
		   
			 SharedPreferences prefs=getSharedPreferences("perfil",MODE_PRIVATE);
			 SharedPreferences.Editor editor = prefs.edit();
		   
		   for(int j=0; j<16;j++){
			   // serienum is a single digit, so the keys never collide: series 3 slot 12 is
			   // "savedata312".
			   editor.putInt("savedata"+serienum+j, num[j]);
			  
		   }
		   
		   editor.commit();
		   
			
		
		
		  
}
  /**
   * Restores the saved board only when arriving through a series switch. Missing keys read as 0,
   * and 0 and 5 both mean there is nothing to restore, so those entries keep what onCreate just
   * built.
   */
  public void loadData(){
	  
	  if(notstop){
	  
	  SharedPreferences prefs=getSharedPreferences("perfil",MODE_PRIVATE);
	  int[] num=new int[16];
	  
	  for(int i=0; i<16;i++){
		  num[i]=prefs.getInt("savedata"+serienum+i, 0);
	  }
	  
		   
		   
		   //TIPO 1 2 3 4
		   
		   	if(num[0]!=5&&num[1]!=5&&num[2]!=5&&num[3]!=5&&num[0]!=0&&num[1]!=0&&num[2]!=0&&num[3]!=0){
		   	// The pattern images are restored only when all four saved values are usable, so a
		   	// partial record never mixes with the freshly drawn set.
		   	imagent1.setImageResource(num[0]);
		   	imagent1.setTag(num[0]);
		   	
		   	imagent2.setImageResource(num[1]);
		   	imagent2.setTag(num[1]);
		   
		   	imagent3.setImageResource(num[2]);
		   	imagent3.setTag(num[2]);
		   	
		   	imagent4.setImageResource(num[3]);
		   	imagent4.setTag(num[3]);
		   	}
		   	
		   	
		   
		   
		   // Each box is restored on its own: a stored drawable sets both image and tag, while the
		   // empty marker only redraws the blank box and leaves the tag null.
		   for(int i=4;i<12;i++){
			   
			   if(num[i]!=5&&num[i]!=0){
				   
				   imageb[i-4].setImageResource(num[i]);
				   imageb[i-4].setTag(num[i]);
			   }else if(num[i]==5){
				   // The tag is left null so the box still counts as empty for drops and
				   // completion checks.
				   imageb[i-4].setImageResource(R.drawable.box);
			   }
		   }
		   
		   
		   
		   
		   
		   	// The first three options are restored together, under the same all-or-nothing rule as
		   	// the pattern images.
		   	if(num[12]!=5&&num[13]!=5&&num[14]!=5&&num[12]!=0&&num[13]!=0&&num[14]!=0){
		   	
		   	imagen1.setImageResource(num[12]);
		   	imagen1.setTag(num[12]);
		   	
		   	imagen2.setImageResource(num[13]);
		   	imagen2.setTag(num[13]);
		   
		   	imagen3.setImageResource(num[14]);
		   	imagen3.setTag(num[14]);
		   	}
		   	
		   	// imagen4 is restored on its own because odd series never saved a value for it.
		   	if(num[15]!=5&&num[15]!=0){
		   	imagen4.setImageResource(num[15]);
		   	imagen4.setTag(num[15]);
		   	}
  }
}

  
  
  
  

}
