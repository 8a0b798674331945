/*
 * Runs a drag-and-drop pattern exercise split into eight series, with progress kept in the
 * "perfil" preferences. onCreate reads the current series, fills four pattern images and four
 * draggable options through sortNumbers (series 1–4) or sort3Numbers (series 5–8), presets some of
 * the eight drop boxes, and then restores a saved board through loadData when notstop is set.
 * onTouch starts a drag and records the dragged tag in tagIm. onDrag checks that tag against the
 * image each box expects; cambiarCorrect fills the box and saveData persists the board. The
 * notstop flag, written by the series arrows, keeps lifecycle callbacks from stopping the music
 * service while one series replaces another.
 */
package com.drarara.series;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class SchoolActivity extends Activity implements
	View.OnTouchListener, View.OnDragListener {

	/**
	 * Eighteen drawable ids that the sort routines pick from by shuffled index 0..17. The chosen
	 * id is also stored as each view's tag, so comparing tags elsewhere compares these resource
	 * ids.
	 */
	int[] cosicas = {
			R.drawable.cuadr,
			R.drawable.cuadb,
			R.drawable.cuadg,
			R.drawable.gomab,
			R.drawable.gomag,
			R.drawable.gomar,
			R.drawable.reglr,
			R.drawable.reglb,
			R.drawable.reglg,
			R.drawable.lapir,
			R.drawable.lapib,
			R.drawable.lapig,
			R.drawable.pincr,
			R.drawable.pincg,
			R.drawable.pincb,
			R.drawable.tijer,
			R.drawable.tijeb,
			R.drawable.tijeg
	};
	
	/**
	 * imagent1..4 hold the pattern the boxes must follow, and imagen1..4 are the draggable
	 * options. cab1 and cab2 switch from the "bw" drawable to the colour one when their row of
	 * boxes is complete. iv is scratch for casts.
	 */
	private ImageView imagent1, imagent2, imagent3, imagent4, imagen1, 
		imagen2, imagen3, imagen4, iv, cab1, cab2;
	/**
	 * imageb holds the drop boxes: indices 0–3 form the first row and 4–7 the second. A non-null
	 * tag on a box means it is filled. imagecirc has one indicator per series, and the current one
	 * is set to the red circle.
	 */
	private ImageView[] imageb, imagecirc;
	/**
	 * isCompleted1 and isCompleted2 cache whether every box of the first row (0–3) or second row
	 * (4–7) has a tag. notstop, while true, makes onPause/onStop/onDestroy leave the music service
	 * running.
	 */
	private boolean orden, isAudio, isCompleted1, isCompleted2, notstop;
	private int serienum;
	/**
	 * taggy is scratch for copying pattern tags into preset boxes. tagIm is the tag of the option
	 * being dragged, set on ACTION_DOWN and read when the drop lands.
	 */
	Object taggy, tagIm;
	
	/**
	 * Filled only while bound through Scon and cleared on disconnect.
	 */
	private MusicService mServ;
	
    /**
     * Guards doUnbindService so that unbindService runs only after a doBindService call.
     */
    private boolean mIsBound = false;
    private ServiceConnection Scon =new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder binder) {
            mServ = ((MusicService.ServiceBinder)binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };
    
    private LinearLayout cuerdas1, cuerdas2;
    private boolean isLewk;
    private SoundPool spool;
    private int streamID;
    private HashMap<Integer, Integer> spmap;
    /**
     * width and height are the display size. ancho is one ninth of the width and is used as the
     * side of each option square.
     */
    int width, height, numcabs, numcabs2, ancho, numr, numr2, numold;
	
	ViewGroup.LayoutParams modelParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);

		SharedPreferences prefs = getSharedPreferences("perfil",
				Context.MODE_PRIVATE);
		// Series numbers run 1..8, and a missing value starts at series 1.
		serienum = prefs.getInt("serienum", 1);
		notstop = prefs.getBoolean("notstop", false);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth(); 
		height = display.getHeight();
		// The background bitmap is stretched to the full display size, so its aspect ratio follows
		// the screen.
		Bitmap bm = BitmapFactory.decodeResource(
				getApplicationContext().getResources(), R.drawable.schoolfondo);
		bm = Bitmap.createScaledBitmap(bm, width, height, true);
		ImageView fondo = (ImageView) findViewById(R.id.fondo);
		fondo.setImageBitmap(bm);
		cuerdas1 = (LinearLayout) findViewById(R.id.cuerdas1);
		cuerdas2 = (LinearLayout) findViewById(R.id.cuerdas2);
		imagent1 = (ImageView) findViewById(R.id.imagenTipo1);
		imagent2 = (ImageView) findViewById(R.id.imagenTipo2);
		imagent3 = (ImageView) findViewById(R.id.imagenTipo3);
		imagent4 = (ImageView) findViewById(R.id.imagenTipo4);
		imagen1 = (ImageView) findViewById(R.id.opt1);
		imagen2 = (ImageView) findViewById(R.id.opt2);
		imagen3 = (ImageView) findViewById(R.id.opt3);
		imagen4 = (ImageView) findViewById(R.id.opt4);
		imageb = new ImageView[8];
		imageb[0] = (ImageView) findViewById(R.id.box0);
		imageb[1] = (ImageView) findViewById(R.id.box1);
		imageb[2] = (ImageView) findViewById(R.id.box2);
		imageb[3] = (ImageView) findViewById(R.id.box3);
		imageb[4] = (ImageView) findViewById(R.id.box4);
		imageb[5] = (ImageView) findViewById(R.id.box5);
		imageb[6] = (ImageView) findViewById(R.id.box6);
		imageb[7] = (ImageView) findViewById(R.id.box7);
		cab1 = (ImageView) findViewById(R.id.imageView3);
		cab2 = (ImageView) findViewById(R.id.imageView4);
		imagecirc = new ImageView[8];
		imagecirc[0] = (ImageView) findViewById(R.id.serienum1);
		imagecirc[1] = (ImageView) findViewById(R.id.serienum2);
		imagecirc[2] = (ImageView) findViewById(R.id.serienum3);
		imagecirc[3] = (ImageView) findViewById(R.id.serienum4);
		imagecirc[4] = (ImageView) findViewById(R.id.serienum5);
		imagecirc[5] = (ImageView) findViewById(R.id.serienum6);
		imagecirc[6] = (ImageView) findViewById(R.id.serienum7);
		imagecirc[7] = (ImageView) findViewById(R.id.serienum8);
		ImageView flechanext = (ImageView) findViewById(R.id.flechader);
		ImageView flechaprev = (ImageView) findViewById(R.id.flechaizq);
		
		// A translucent tint marks the pattern images. It is cleared to transparent once both rows
		// are complete.
		imagent1.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent2.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent3.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent4.setBackgroundColor(Color.parseColor("#6680e0ff"));
		// The end series swap the arrow drawable. getToPrevSerie and getToNextSerie apply the same
		// 1 and 8 bounds, so a press there changes nothing.
		if (serienum == 1) {
			flechaprev.setImageResource(R.drawable.prevtr);
		} else if (serienum==8) {
			flechanext.setImageResource(R.drawable.nexttr);
		}
		
		// spool and spmap must exist before any drop or lifecycle callback, because onPause,
		// onStop and onDestroy call spool without a null check.
		inicializarLewk(this);
		
		// Series 1–4 leave boxes 0 and 4 empty and untinted. Series 5–8 use sort3Numbers, which
		// prefills boxes 0 and 4 with a random option, and tint them. Series 3, 4, 7 and 8 also
		// prefill two or three boxes with exactly the tag onDrag would expect there, so fewer
		// drops are needed.
		switch (serienum) {
		case 1:
			sortNumbers(imagent1, imagent2, imagent3, imagent4);
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			imagecirc[0].setImageResource(R.drawable.circlered);
			break;
		case 2:
			sortNumbers(imagent1, imagent2, imagent3, imagent4);
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			imagecirc[1].setImageResource(R.drawable.circlered);
			break;
		case 3:
			sortNumbers(imagent1, imagent2, imagent3, imagent4);
			// For series 1–4 onDrag expects box2 to match imagent1, box5 imagent4 and box6
			// imagent3, so these presets count as correct.
			taggy = imagent1.getTag();
			imageb[2].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[2].setTag(taggy);
			taggy = imagent4.getTag();
			imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[5].setTag(taggy);
			taggy = imagent3.getTag();
			imageb[6].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[6].setTag(taggy);
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			imagecirc[2].setImageResource(R.drawable.circlered);
			break;
		case 4:
			sortNumbers(imagent1, imagent2, imagent3, imagent4);
			// Both box5 and box7 expect imagent4 in series 1–4, which is why imagent4's tag is
			// copied twice.
			taggy = imagent2.getTag();
			imageb[1].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[1].setTag(taggy);
			taggy = imagent4.getTag();
			imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[5].setTag(taggy);
			taggy = imagent4.getTag();
			imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[7].setTag(taggy);
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			imagecirc[3].setImageResource(R.drawable.circlered);
			break;
		case 5:
			sort3Numbers(imagent1, imagent2, imagent3, imagent4);
			imageb[0].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imagecirc[4].setImageResource(R.drawable.circlered);
			break;
		case 6: 
			sort3Numbers(imagent1, imagent2, imagent3, imagent4);
			imageb[0].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imagecirc[5].setImageResource(R.drawable.circlered);
			break;
		case 7:
			sort3Numbers(imagent1, imagent2, imagent3, imagent4);
			// Reading imageb[4]'s tag works only because sort3Numbers has just set it. Box7 in
			// series 5–8 must repeat box4's image.
			taggy = imagent2.getTag();
			imageb[2].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[2].setTag(taggy);
			taggy = imageb[4].getTag();
			imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[7].setTag(taggy);
			imageb[0].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imagecirc[6].setImageResource(R.drawable.circlered);
			break;
		case 8:
			sort3Numbers(imagent1, imagent2, imagent3, imagent4);
			// Box3 in series 5–8 must repeat box0, whose tag was set by sort3Numbers a few lines
			// earlier.
			taggy = imageb[0].getTag();
			imageb[3].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[3].setTag(taggy);
			taggy = imagent4.getTag();
			imageb[6].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[6].setTag(taggy);
			imageb[0].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imagecirc[7].setImageResource(R.drawable.circlered);
			break;
		}
		
		// Example: a 900-px-wide display gives ancho = 100.
		ancho = display.getWidth() / 9;
		
		// Runs after the sort routines, so a restored board overwrites the freshly shuffled images
		// when arriving from a series arrow.
		loadData();
		
		cab1.setImageResource(R.drawable.earth1bw);
		cab2.setImageResource(R.drawable.earth2bw);
		// Completion is recomputed from the tags set by the presets or by loadData, so a restored
		// full row shows as finished immediately.
		isCompleted1();
		isCompleted2();
		
		if (isCompleted1) {
			cab1.setImageResource(R.drawable.earth1);
			cuerdas1.setVisibility(View.VISIBLE);
		}
		if (isCompleted2) {
			cab2.setImageResource(R.drawable.earth2);
			cuerdas2.setVisibility(View.VISIBLE);
		}
		if (isCompleted1 && isCompleted2) {
			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		}
		
		// Clears notstop in both the preferences and the field once loading is done. A later pause
		// then stops the music unless an arrow sets the flag again.
		prefs = getSharedPreferences("perfil", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notstop", false);
		editor.commit();
		notstop = false;		
		
		imagen4.setVisibility(View.VISIBLE);
		// The four options sit side by side, centred, with margins width/2 - 2a, - a, + 0 and + a.
		// Example: width 900 and height 500 give a = 100, left margins 250/350/450/550, and a top
		// margin of 500 - 125 = 375, leaving 25 px below each square.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imagen1
				.getLayoutParams();
		layoutParams.width = ancho;
		layoutParams.height = ancho;
		layoutParams.leftMargin = width / 2 - ancho * 2;
		layoutParams.topMargin = height - ancho * 5 / 4;
		imagen1.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imagen2
				.getLayoutParams();
		layoutParams1.width = ancho;
		layoutParams1.height = ancho;
		layoutParams1.leftMargin = width / 2 - ancho;
		layoutParams1.topMargin = height - ancho * 5 / 4;
		imagen2.setLayoutParams(layoutParams1);
		
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imagen3
				.getLayoutParams();
		layoutParams2.width = ancho;
		layoutParams2.height = ancho;
		layoutParams2.leftMargin = width / 2;
		layoutParams2.topMargin = height - ancho * 5 / 4;
		imagen3.setLayoutParams(layoutParams2);
		
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imagen4
				.getLayoutParams();
		layoutParams3.width = ancho;
		layoutParams3.height = ancho;
		layoutParams3.leftMargin = width / 2 + ancho ;
		layoutParams3.topMargin = height - ancho * 5 / 4;
		imagen4.setLayoutParams(layoutParams3);
		
		imagen1.setOnTouchListener(this);
		imagen2.setOnTouchListener(this);
		imagen3.setOnTouchListener(this);
		imagen4.setOnTouchListener(this);
		// Every box is a drop target. Options are only drag sources.
		for (int i = 0; i < 8; i++) {
			imageb[i].setOnDragListener(this);
		}
		
		// isaudio controls the background music service, and islewk controls the SoundPool effects
		// played on drops.
		prefs = getSharedPreferences("audio", Context.MODE_PRIVATE);
		isAudio = prefs.getBoolean("isaudio", true);
		isLewk = prefs.getBoolean("islewk", true);
		
		if (isAudio) {
			Intent music = new Intent();
			music.setClass(this, MusicServiceM.class);
			startService(music);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While notstop is true (set by a series arrow), music and the last completion sound keep
		// playing across the switch to the next activity instance.
		if (!notstop) {
			doUnbindService();
			stopService(new Intent(this, MusicServiceM.class));
			spool.stop(streamID);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		SharedPreferences prefs = getSharedPreferences("audio",
				Context.MODE_PRIVATE);
		isAudio = prefs.getBoolean("isaudio", true);
		isLewk = prefs.getBoolean("islewk", true);
		
		if (isAudio) {
			Intent music = new Intent();
			music.setClass(this, MusicServiceM.class);
			startService(music);
		}
	}
	
	@Override
    public void onStop() {
      super.onStop();
      if (!notstop) {
    	  doUnbindService();
          stopService(new Intent(this, MusicServiceM.class));
          spool.stop(streamID);
      }
      // Paired with the activityStart call in onStart.
      EasyTracker.getInstance(this).activityStop(this);
    }
	
	 @Override
	 public void onDestroy() {
	     super.onDestroy();
	     if (!notstop) {
	    	 doUnbindService();
	         stopService(new Intent(this, MusicServiceM.class));
	     }
	     // The sound pool is released whatever notstop holds, because each activity instance
	     // builds its own in inicializarLewk.
	     spool.release();
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		// Only ACTION_DOWN starts a drag. Both down and up return true so that the touch stream
		// stays with this listener.
		switch (e.getAction()) {
		case (MotionEvent.ACTION_DOWN):
			// The ClipData is empty because the drop logic reads tagIm and the tags, not the clip.
			// The view itself is passed as local state.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
    	    tagIm = view.getTag();
			view.startDrag(data, shadowBuilder, view, 0);
			return true;
		case (MotionEvent.ACTION_UP):
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * im1..im4 are not read; the fields are used directly. Odd series shuffle the indices 0..17,
	 * show the first four as options and save the next four under keys "nums"+serienum+k. For
	 * example, series 1 writes nums10..nums13. The following even series reads the keys of
	 * serienum-1, so series 2 shows the four items series 1 saved but did not display.
	 */
	public void sortNumbers(ImageView im1, ImageView im2, ImageView im3, ImageView im4) {
		ArrayList<Integer> col = new ArrayList<Integer>();
		ArrayList<Integer> oth = new ArrayList<Integer>();
		
		if (serienum%2!=0) {
			for (int i=0;i<18;i++) {
				col.add(i);
			}
			
			Collections.shuffle(col);
			
			SharedPreferences settings = getSharedPreferences("perfil",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Keys are built by string concatenation, so serienum 3 and k 2 give "nums32".
			for (int i=4;i<8;i++) {
				editor.putInt("nums"+serienum+(i-4), col.get(i));
			}
			editor.commit();
			
			imagen1.setImageResource(cosicas[col.get(0)]);
			imagen1.setTag(cosicas[col.get(0)]);
			imagen2.setImageResource(cosicas[col.get(1)]);
			imagen2.setTag(cosicas[col.get(1)]);
			imagen3.setImageResource(cosicas[col.get(2)]);
			imagen3.setTag(cosicas[col.get(2)]);
			imagen4.setImageResource(cosicas[col.get(3)]);
			imagen4.setTag(cosicas[col.get(3)]);
			
			// oth is a shuffled permutation of 0..3, so the pattern images are the same four
			// options in a random order. Each pattern image therefore matches exactly one option.
			for (int i=0;i<4;i++) {
				oth.add(i);
			}
			Collections.shuffle(oth);
			
			imagent1.setImageResource(cosicas[col.get(oth.get(0))]);
			imagent1.setTag(cosicas[col.get(oth.get(0))]);
			imagent2.setImageResource(cosicas[col.get(oth.get(1))]);
			imagent2.setTag(cosicas[col.get(oth.get(1))]);
			imagent3.setImageResource(cosicas[col.get(oth.get(2))]);
			imagent3.setTag(cosicas[col.get(oth.get(2))]);
			imagent4.setImageResource(cosicas[col.get(oth.get(3))]);
			imagent4.setTag(cosicas[col.get(oth.get(3))]);
		} else {
			SharedPreferences prefs = getSharedPreferences("perfil",
					Context.MODE_PRIVATE);
			// If the preceding odd series never ran, every key defaults to 0, and all four options
			// show cosicas[0].
			int num = serienum-1;
			for (int i=0;i<4;i++) {
			col.add(prefs.getInt("nums"+num+i, 0));
			}
			
			imagen1.setImageResource(cosicas[col.get(0)]);
			imagen1.setTag(cosicas[col.get(0)]);
			imagen2.setImageResource(cosicas[col.get(1)]);
			imagen2.setTag(cosicas[col.get(1)]);
			imagen3.setImageResource(cosicas[col.get(2)]);
			imagen3.setTag(cosicas[col.get(2)]);
			imagen4.setImageResource(cosicas[col.get(3)]);
			imagen4.setTag(cosicas[col.get(3)]);
			
			for (int i=0;i<4;i++) {
				oth.add(i);
			}
			Collections.shuffle(oth);
			
			imagent1.setImageResource(cosicas[col.get(oth.get(0))]);
			imagent1.setTag(cosicas[col.get(oth.get(0))]);
			imagent2.setImageResource(cosicas[col.get(oth.get(1))]);
			imagent2.setTag(cosicas[col.get(oth.get(1))]);
			imagent3.setImageResource(cosicas[col.get(oth.get(2))]);
			imagent3.setTag(cosicas[col.get(oth.get(2))]);
			imagent4.setImageResource(cosicas[col.get(oth.get(3))]);
			imagent4.setTag(cosicas[col.get(oth.get(3))]);
		}
	}
	
	/**
	 * Does the same as sortNumbers, then also fills boxes 0 and 4 with a random choice among the
	 * four options. The two picks are independent, so they can coincide.
	 */
	public void sort3Numbers(ImageView im1, ImageView im2, ImageView im3, ImageView im4) {
		ArrayList<Integer> col = new ArrayList<Integer>();
		ArrayList<Integer> oth = new ArrayList<Integer>();
		
		if (serienum%2!=0) {
			for (int i=0;i<18;i++) {
				col.add(i);
			}
			
			Collections.shuffle(col);
			
			SharedPreferences settings = getSharedPreferences("perfil",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			for (int i=4;i<8;i++) {
				editor.putInt("nums"+serienum+(i-4), col.get(i));
			}
			editor.commit();
			
			imagen1.setImageResource(cosicas[col.get(0)]);
			imagen1.setTag(cosicas[col.get(0)]);
			imagen2.setImageResource(cosicas[col.get(1)]);
			imagen2.setTag(cosicas[col.get(1)]);
			imagen3.setImageResource(cosicas[col.get(2)]);
			imagen3.setTag(cosicas[col.get(2)]);
			imagen4.setImageResource(cosicas[col.get(3)]);
			imagen4.setTag(cosicas[col.get(3)]);
			
			for (int i=0;i<4;i++) {
				oth.add(i);
			}
			Collections.shuffle(oth);
			
			imagent1.setImageResource(cosicas[col.get(oth.get(0))]);
			imagent1.setTag(cosicas[col.get(oth.get(0))]);
			imagent2.setImageResource(cosicas[col.get(oth.get(1))]);
			imagent2.setTag(cosicas[col.get(oth.get(1))]);
			imagent3.setImageResource(cosicas[col.get(oth.get(2))]);
			imagent3.setTag(cosicas[col.get(oth.get(2))]);
			imagent4.setImageResource(cosicas[col.get(oth.get(3))]);
			imagent4.setTag(cosicas[col.get(oth.get(3))]);
			
			Random rnd = new Random();
			// nextInt(4) yields 0..3, so n always selects one of the displayed options in col.
			int n = rnd.nextInt(4);
			imageb[0].setImageResource(cosicas[col.get(n)]);
			imageb[0].setTag(cosicas[col.get(n)]);
			n = rnd.nextInt(4);
			imageb[4].setImageResource(cosicas[col.get(n)]);
			imageb[4].setTag(cosicas[col.get(n)]);
		} else {
			SharedPreferences prefs = getSharedPreferences("perfil",
					Context.MODE_PRIVATE);
			int num = serienum-1;
			for (int i=0;i<4;i++) {
			col.add(prefs.getInt("nums"+num+i, 0));
			}
			
			imagen1.setImageResource(cosicas[col.get(0)]);
			imagen1.setTag(cosicas[col.get(0)]);
			imagen2.setImageResource(cosicas[col.get(1)]);
			imagen2.setTag(cosicas[col.get(1)]);
			imagen3.setImageResource(cosicas[col.get(2)]);
			imagen3.setTag(cosicas[col.get(2)]);
			imagen4.setImageResource(cosicas[col.get(3)]);
			imagen4.setTag(cosicas[col.get(3)]);
			
			for (int i=0;i<4;i++) {
				oth.add(i);
			}
			Collections.shuffle(oth);
			
			imagent1.setImageResource(cosicas[col.get(oth.get(0))]);
			imagent1.setTag(cosicas[col.get(oth.get(0))]);
			imagent2.setImageResource(cosicas[col.get(oth.get(1))]);
			imagent2.setTag(cosicas[col.get(oth.get(1))]);
			imagent3.setImageResource(cosicas[col.get(oth.get(2))]);
			imagent3.setTag(cosicas[col.get(oth.get(2))]);
			imagent4.setImageResource(cosicas[col.get(oth.get(3))]);
			imagent4.setTag(cosicas[col.get(oth.get(3))]);
			
			
			Random rnd = new Random();
			int n = rnd.nextInt(4);
			imageb[0].setImageResource(cosicas[col.get(n)]);
			imageb[0].setTag(cosicas[col.get(n)]);
			n = rnd.nextInt(4);
			imageb[4].setImageResource(cosicas[col.get(n)]);
			imageb[4].setTag(cosicas[col.get(n)]);
		}
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		switch (event.getAction()) {
	    // Only empty boxes (null tag) show the hover drawable and revert on exit, so filled boxes
	    // keep their image.
	    case DragEvent.ACTION_DRAG_ENTERED:
	    	if (v.getTag() == null) {
		    	iv = (ImageView) v;
    			iv.setImageResource(R.drawable.boxbr);
	    	}
	        break;
	    case DragEvent.ACTION_DRAG_EXITED:
	    	if (v.getTag() == null) {
	    		iv = (ImageView) v;
	    		iv.setImageResource(R.drawable.box);
	    	}
	        break;
	    case DragEvent.ACTION_DROP:
	       // Expected image per box. In series 1–4 the rows are imagent1, imagent2, imagent1,
	       // imagent2 and imagent3, imagent4, imagent3, imagent4. In series 5–8 they are imagent1,
	       // imagent1, imagent2, box0's image and imagent3, imagent3, imagent4, box4's image. A
	       // wrong drop resets the box and plays a random effect with key 8..11.
	       switch (v.getId()) {
	       case R.id.box0:
	    	   // An empty box accepts the drop only if the dragged tag equals the expected tag.
	    	   // Both are boxed resource ids, so equals compares values.
	    	   if (v.getTag() == null) {
	    		   if (tagIm.equals(imagent1.getTag())) {
	    			   cambiarCorrect(v);
	    		   } else {
	    			   	iv = (ImageView) v;
    					iv.setImageResource(R.drawable.box);
    					Random random = new Random();
    					// nextInt(4)+8 gives 8..11, the wrong-drop keys in spmap.
    					int num = random.nextInt(4)+8;
    					if (isLewk) {
    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
    					}
	    		   }
	    	   } else {
	    		   // Dropping on an already filled box plays effect 16, except on boxes 0 and 4 in
	    		   // series 3, 4, 7 and 8.
	    		   if (serienum!=3 && serienum!=4 && serienum!=7 && serienum!=8) {
	    			   if (isLewk) {
	    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
	    			   }
	    		   }
	    	   }
	    	   break;
	       case R.id.box1:
	    	   if (v.getTag() == null) {
	    		   // Above series 4 the boxes follow the second pattern layout, so the expected
	    		   // image depends on serienum.
	    		   if (serienum>4) {
	    			   if (tagIm.equals(imagent1.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   } else {
	    			   if (tagIm.equals(imagent2.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   }
	    	   } else {
    			   if (isLewk) {
    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
    			   }
	    	   }
	    	   break;
	       case R.id.box2:
	    	   if (v.getTag() == null) {
	    		   if (serienum>4) {
	    			   if (tagIm.equals(imagent2.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   } else {
	    			   if (tagIm.equals(imagent1.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   }
	    	   } else {
    			   if (isLewk) {
    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
    			   }
	    	   }
	    	   break;
	       case R.id.box3:
	    	   if (v.getTag() == null) {
	    		   if (serienum>4) {
	    			   // Series 5–8 check against box0's random image instead of a pattern image.
	    			   if (tagIm.equals(imageb[0].getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   } else {
	    			   if (tagIm.equals(imagent2.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   }
	    	   } else {
    			   if (isLewk) {
    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
    			   }
	    	   }
	    	   break;
	       case R.id.box4:
	    	   if (v.getTag() == null) {
	    		   if (tagIm.equals(imagent3.getTag())) {
	    			   cambiarCorrect(v);
	    		   } else {
	    			   	iv = (ImageView) v;
    					iv.setImageResource(R.drawable.box);
    					Random random = new Random();
    					int num = random.nextInt(4)+8;
	    				if (isLewk) {
	    					spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    				}
	    		   }
	    	   } else {
	    		   if (serienum!=3 && serienum!=4 && serienum!=7 && serienum!=8) {
	    			   if (isLewk) {
	    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
	    			   }
	    		   }
	    	   }
	    	   break;
	       case R.id.box5:
	    	   if (v.getTag() == null) {
	    		   if (serienum>4) {
	    			   if (tagIm.equals(imagent3.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   } else {
	    			   if (tagIm.equals(imagent4.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   }
	    	   } else {
    			   if (isLewk) {
    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
    			   }
	    	   }
	    	   break;
	       case R.id.box6:
	    	   if (v.getTag() == null) {
	    		   if (serienum>4) {
	    			   if (tagIm.equals(imagent4.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   } else {
	    			   if (tagIm.equals(imagent3.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   }
	    	   } else {
    			   if (isLewk) {
    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
    			   }
	    	   }
	    	   break;
	       case R.id.box7:
	    	   if (v.getTag() == null) {
	    		   if (serienum>4) {
	    			   // Series 5–8 check against box4's random image, set by sort3Numbers.
	    			   if (tagIm.equals(imageb[4].getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   } else {
	    			   if (tagIm.equals(imagent4.getTag())) {
	    				   cambiarCorrect(v);
	    			   } else {
	    				   	iv = (ImageView) v;
	    					iv.setImageResource(R.drawable.box);
	    					Random random = new Random();
	    					int num = random.nextInt(4)+8;
	    					if (isLewk) {
	    						spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
	    					}
	    			   }
	    		   }
	    	   } else {
    			   if (isLewk) {
    				   spool.play(spmap.get(16), 1, 1, 1, 0, 1f);
    			   }
	    	   }
	    	   break;
	       default:
	    	   break;
	       }
	    	// Rows are rechecked only while not yet complete. The completion sound (key 15)
	    	// therefore plays once, on the drop that finishes the second of the two rows. Its
	    	// stream id is kept so that onPause and onStop can cut it.
	    	if (!isCompleted1) {
	    		isCompleted1();
	    		if (isCompleted2 && isCompleted1) {
	    			if (isLewk) {
	    				streamID = spool.play(spmap.get(15), 1, 1, 1, 0, 1f);
	    			}
	    		}
	    	}
	    	if (isCompleted1) {
	    		cab1.setImageResource(R.drawable.earth1);
	    		cuerdas1.setVisibility(View.VISIBLE);
	    	}
	    	if (!isCompleted2) {
	    		isCompleted2();
	    		if (isCompleted1 && isCompleted2) {
	    			if (isLewk) {
	    				streamID = spool.play(spmap.get(15), 1, 1, 1, 0, 1f);
	    			}
	    		}
	    	}
	    	if (isCompleted2) {
	    		cab2.setImageResource(R.drawable.earth2);
	    		cuerdas2.setVisibility(View.VISIBLE);
	    	}
	    	// With both rows done, the tint is removed from the pattern images and the prefilled
	    	// boxes.
	    	if (isCompleted1 && isCompleted2) {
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
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	}
	
	/**
	 * nextInt(7)+1 gives 1..7, the success keys in spmap. The box takes the dragged image and tag,
	 * which marks it filled, and the whole board is saved at once.
	 */
	public void cambiarCorrect(View v) {
		Random rnd = new Random();
		int num = rnd.nextInt(7)+1;
		if (isLewk) {
			spool.play(spmap.get(num), 1, 1, 1, 0, 1f);
		}
		iv = (ImageView) v;
		iv.setImageResource(Integer.parseInt(tagIm.toString()));
		iv.setTag(tagIm);
		saveData();
	}
	
	/**
	 * Writes the next series and notstop=true before finishing. The new instance then restores
	 * that series' saved board, and this instance's onPause/onStop/onDestroy leave the music
	 * running.
	 */
	public void getToNextSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil",
				Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    if (serienum<8) {
	    	serienum++;
	    	editor.putInt("serienum", serienum);
	    	editor.putBoolean("notstop", true);
	    	editor.commit();
	    	notstop = true;
	    	finish();
	    	startActivity(new Intent (this, SchoolActivity.class));
	    }
	}
	
	/**
	 * Mirror of getToNextSerie, bounded at series 1.
	 */
	public void getToPrevSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil",
				Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    if (serienum>1) {
	    	serienum--;
	    	editor.putInt("serienum", serienum);
	    	editor.putBoolean("notstop", true);
	    	editor.commit();
	    	notstop = true;
	    	finish();
	    	startActivity(new Intent (this, SchoolActivity.class));
	    }
	}
	
	/**
	 * mIsBound is set without checking the result of bindService.
	 */
	void doBindService(){
        bindService(new Intent(this,MusicServiceM.class), Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService()
    {
        if(mIsBound)
        {
            unbindService(Scon);
            mIsBound = false;
        }
    }
	
	/**
	 * The pool plays at most 5 streams at once. The drop logic uses keys 1–7 for a correct drop,
	 * 8–11 for a wrong one, 15 for finishing the board and 16 for an already filled box.
	 */
	public void inicializarLewk(Context mContext) {
		spool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		spmap = new HashMap<Integer, Integer>();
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
	 * Each tagged box sets the flag to true, and the first untagged one sets it to false and stops
	 * the loop. The result is true only if all of boxes 0–3 have tags. For example, if box2 is
	 * empty the flag ends false.
	 */
	public void isCompleted1() {
		for (int i=0;i<4;i++) {
			if (imageb[i].getTag() == null) {
				isCompleted1 = false;
				break;
			} else {
				isCompleted1 = true;
			}
		}
	}
	
	/**
	 * Same check as isCompleted1, applied to boxes 4–7.
	 */
	public void isCompleted2() {
		for (int i=4;i<8;i++) {
			if (imageb[i].getTag() == null) {
				isCompleted2 = false;
				break;
			} else {
				isCompleted2 = true;
			}
		}
	}
	
	public void saveData() {
		// The 16 slots hold the pattern tags in 0–3, the box tags in 4–11 and the option tags in
		// 12–15.
		int[] num = new int[16];
		num[0]=Integer.parseInt(imagent1.getTag().toString());
		num[1]=Integer.parseInt(imagent2.getTag().toString());
		num[2]=Integer.parseInt(imagent3.getTag().toString());
		num[3]=Integer.parseInt(imagent4.getTag().toString());
		// 5 marks an empty box
		for (int i=4;i<12;i++) {
			if (imageb[i-4].getTag() != null) {
				num[i] = Integer.parseInt(imageb[i-4].getTag().toString());
			} else {
				num[i] = 5;
			}
		}
		// Options 1–3 are read without a null check, while option 4 is checked. If option 4 has no
		// tag, slot 15 stays 0.
		num[12]=Integer.parseInt(imagen1.getTag().toString());
		num[13]=Integer.parseInt(imagen2.getTag().toString());
		num[14]=Integer.parseInt(imagen3.getTag().toString());
		if (imagen4.getTag() != null) {
			num[15]=Integer.parseInt(imagen4.getTag().toString());
		}
		
		SharedPreferences settings = getSharedPreferences("perfil",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Keys are "savedata"+serienum+j. For example, series 3 slot 12 becomes "savedata312".
		// Serienum never goes above 8, so keys from different series do not overlap.
		for (int j=0;j<16;j++) {
			editor.putInt("savedata"+serienum+j, num[j]);
		}
		editor.commit();
	}
	
	public void loadData() {
		// A board is restored only when arriving via a series arrow. A fresh start keeps the newly
		// shuffled images.
		if (notstop) {
			SharedPreferences prefs = getSharedPreferences("perfil",
					Context.MODE_PRIVATE);
			
			int[] num = new int[16];
			for (int i=0;i<16;i++) {
				// Missing keys read as 0, and both 0 and 5 are treated as holding no image.
				num[i] = prefs.getInt("savedata"+serienum+i, 0);
			}
			
			// Pattern images are restored only when all four slots are valid, so a partial save
			// never mixes with the new shuffle.
			if (num[0]!=5 && num[1]!=5 && num[2]!=5 && num[3]!=5 && num[0]!=0 && num[1]!=0 && num[2]!=0 && num[3]!=0) {
				imagent1.setImageResource(num[0]);
				imagent1.setTag(num[0]);
				imagent2.setImageResource(num[1]);
				imagent2.setTag(num[1]);
				imagent3.setImageResource(num[2]);
				imagent3.setTag(num[2]);
				imagent4.setImageResource(num[3]);
				imagent4.setTag(num[3]);
			}
			
			for (int i=4;i<12;i++) {
				// A saved 5 shows the empty box drawable but leaves the tag as onCreate set it. A
				// 0 leaves the box untouched.
				if (num[i]!=5 && num[i]!=0) {
					imageb[i-4].setImageResource(num[i]);
					imageb[i-4].setTag(num[i]);
				}else if (num[i]==5) {
					imageb[i-4].setImageResource(R.drawable.box);
				}
			}
			
			// Options 1–3 are restored together. Option 4 is restored on its own because saveData
			// may have left its slot at 0.
			if (num[12]!=5 && num[13]!=5 && num[14]!=5 && num[12]!=0 && num[13]!=0 && num[14]!=0) {
				imagen1.setImageResource(num[12]);
				imagen1.setTag(num[12]);
				imagen2.setImageResource(num[13]);
				imagen2.setTag(num[13]);
				imagen3.setImageResource(num[14]);
				imagen3.setTag(num[14]);
			}
			
			if (num[15]!=5 && num[15]!=0) {
				imagen4.setImageResource(num[15]);
				imagen4.setTag(num[15]);
			}
			
		}
	}
}
