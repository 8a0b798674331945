/*
 * Runs one screen of a pattern game: the player drags four option images into two rows of four
 * boxes so that each row follows the pattern shown by the header images. The series number (1 to
 * 8), read from the "perfil" preferences, sets how the rows are built and which boxes start
 * filled. Odd series shuffle a fresh set of images and store a second set, which the following
 * even series reads back. onTouch starts a drag and records the option's drawable id as tagIm.
 * onDrag compares that id with the image expected for the target box, and cambiarCorrect fills the
 * box and saves the board through saveData. The arrow handlers restart the activity with another
 * series and set the "notstop" flag, which keeps background music running across the restart and
 * lets loadData restore that series' saved board before the flag is cleared.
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

/**
 * Implements both listener interfaces itself, so one instance handles touches on the four options
 * and drags over all eight boxes; all game state lives in fields rebuilt in onCreate.
 */
public class BeachActivity extends Activity implements View.OnTouchListener,
		View.OnDragListener {
	
	
	//Relacionado con el audio
	private boolean isAudio;
	/**
	 * Gates every sound-effect play; read together with isAudio from the "audio" preferences,
	 * defaulting to true.
	 */
	private boolean isLewk;
	
	/**
	 * Set by Scon when a binding connects and cleared to null when it drops.
	 */
	private MusicService mServ;
	private boolean mIsBound = false;
	private ServiceConnection Scon = new ServiceConnection(){

		

		public void onServiceConnected(ComponentName name, IBinder binder) {
			mServ = ((MusicService.ServiceBinder)binder).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			mServ = null;
		}
		};
		
	//imagenes de los objetos
		int[] cosicas = {  
				 R.drawable.banya, R.drawable.banyb, R.drawable.banyc, 
				 R.drawable.binya, R.drawable.binyb, R.drawable.binyc,
				 R.drawable.balla, R.drawable.ballb, R.drawable.ballc, 
				 R.drawable.suna, R.drawable.sunb, R.drawable.sunc, 
				 R.drawable.flota, R.drawable.flotb, R.drawable.flotc,
				 R.drawable.somba, R.drawable.sombb, R.drawable.sombc };
		
	
	
	/**
	 * Screen size in pixels from onCreate, used to scale the background and place the options;
	 * ancho is the square option size, one ninth of width.
	 */
	int height;
	int ancho;
	int width;
	/**
	 * True only during an arrow-driven restart. It keeps the lifecycle callbacks from stopping the
	 * music and lets loadData restore a board; it is persisted because the new instance must see
	 * it.
	 */
	private boolean notstop;

	/**
	 * Heads of the two rows; their drawable switches to the finished version once the row's four
	 * boxes are filled.
	 */
	private ImageView cab1;
	private ImageView cab2;
	/**
	 * The four draggable options; each tag is the drawable id of its image, set by sortNumbers,
	 * sort3Numbers or loadData.
	 */
	private ImageView imagen1;
	private ImageView imagen2;
	private ImageView imagen3;
	private ImageView imagen4;
	/**
	 * Header images showing the pattern; their tags are the drawable ids that drops are checked
	 * against.
	 */
	private ImageView imagent1;
	private ImageView imagent2;
	private ImageView imagent3;
	private ImageView imagent4;
	
	/**
	 * Eight target boxes: indices 0 to 3 are row one, 4 to 7 row two. A non-null tag is what marks
	 * a box as filled everywhere in this class.
	 */
	private ImageView [] imageb;
	/**
	 * One indicator per series; only the current series' indicator is switched to circlered.
	 */
	private ImageView [] imagecirc ;
	
	/**
	 * Shown when the matching row is complete.
	 */
	private LinearLayout cuerdas1;
	private LinearLayout cuerdas2;

	/**
	 * Scratch reference to the box being updated by onDrag or cambiarCorrect.
	 */
	private ImageView iv;

	/**
	 * Tag of the option currently dragged, set in onTouch and read on drop; null until the first
	 * touch.
	 */
	Object tagIm;
	/**
	 * Current series, 1 to 8, stored under "serienum" and changed only by the arrow handlers.
	 */
	private int serienum;

	/**
	 * Scratch holder for tags copied into prefilled boxes in onCreate.
	 */
	Object taggy;
	int numcabs;
	int numcabs2;
	private boolean orden;

	/**
	 * Row completion flags, recomputed by the same-named methods; once true, onDrag stops
	 * rechecking them.
	 */
	private boolean isCompleted1;
	private boolean isCompleted2;
	int numr;
	int numr2;

	ViewGroup.LayoutParams modelParams;
	int numold;

	//Relacionado con el audio
	private SoundPool spool;
	/**
	 * Stream of the last completion sound, kept so onPause and onStop can stop it.
	 */
	private int streamID;
	/**
	 * Maps game sound keys (see inicializarLewk) to the sound ids returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> spmap;
	
	
	/**
	 * Builds the board in a fixed order: read series and notstop, scale the background, look up
	 * views, pick images for the series, restore a saved board, mark finished rows, clear notstop,
	 * place the options, register listeners and start music. loadData must run after the switch so
	 * saved values replace the fresh random set, and notstop is cleared only after loadData has
	 * read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beach);
		
		

		SharedPreferences prefs = getSharedPreferences("perfil",
				MODE_PRIVATE);
		// Defaults to 1 when never saved; a value outside 1 to 8 reaches the default branch, which
		// sets up no images.
		serienum = prefs.getInt("serienum", 1);
		notstop = prefs.getBoolean("notstop", false);

		/* Screen dimensions */
		Display display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();

		Bitmap bm = BitmapFactory.decodeResource(getApplicationContext()
				.getResources(), R.drawable.playabg);
		// Stretches the background to exactly the screen size, ignoring its aspect ratio.
		bm = Bitmap.createScaledBitmap(bm, width, height, true);

		ImageView fondo = (ImageView) findViewById(R.id.fondo);
		fondo.setImageBitmap(bm);

		// -------INICIALIZO TODOOOOO AAAAA-----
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

		// -----CABECERA
		imagent1.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent2.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent3.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent4.setBackgroundColor(Color.parseColor("#6680e0ff"));

		// At the ends of the range the arrow that cannot move further gets a different drawable;
		// the handlers also refuse to go below 1 or above 8.
		if (serienum == 1) {
			flechaprev.setImageResource(R.drawable.prevtr);
		} else if (serienum == 8) {
			flechanext.setImageResource(R.drawable.nexttr);
		}
		
		
		// The sound pool must exist before any drop or lifecycle callback touches spool and spmap.
		inicializarLewk(this);
		
		switch (serienum) {
		case 1:
			// -----APARTE
			sortNumbers(imagent1, imagent2, imagent3,
					imagent4);
			imageb[0].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imagecirc[0].setImageResource(R.drawable.circlered);
			break;

		case 2:
			// -----APARTE
			sortNumbers(imagent1, imagent2, imagent3,
					imagent4);
			imageb[0].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imagecirc[1].setImageResource(R.drawable.circlered);
			break;

		case 3:
			// -----APARTE
			sortNumbers(imagent1, imagent2, imagent3,
					imagent4);

			// Series 3 prefills boxes 2, 5 and 6 with the images onDrag expects there (imagent1,
			// imagent4, imagent3), copying the tag so each box counts as filled.
			taggy = imagent1.getTag();
			imageb[2]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[2].setTag(taggy);

			taggy = imagent4.getTag();
			imageb[5]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[5].setTag(taggy);

			taggy = imagent3.getTag();
			imageb[6]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[6].setTag(taggy);

			imageb[0].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imagecirc[2].setImageResource(R.drawable.circlered);

			break;

		case 4:
			// -----APARTE
			sortNumbers(imagent1, imagent2, imagent3,
					imagent4);
			// Series 4 prefills boxes 1, 5 and 7 with imagent2, imagent4 and imagent4, the
			// expected images for those positions.
			taggy = imagent2.getTag();

			imageb[1]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[1].setTag(taggy);

			taggy = imagent4.getTag();
			imageb[5]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[5].setTag(taggy);

			taggy = imagent4.getTag();
			imageb[7]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[7].setTag(taggy);

			imageb[0].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#00ffffff"));
			imagecirc[3].setImageResource(R.drawable.circlered);
			break;

		case 5:
			// -----APARTE
			sort3Numbers(imagent1, imagent2, imagent3,
					imagent4);

			// From series 5 on, boxes 0 and 4 hold the given first image of each row, filled by
			// sort3Numbers, so they get the same translucent highlight as the header.
			imageb[0].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imagecirc[4].setImageResource(R.drawable.circlered);
			break;

		case 6:
			// -----APARTE
			sort3Numbers(imagent1, imagent2, imagent3,
					imagent4);

			imageb[0].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imagecirc[5].setImageResource(R.drawable.circlered);
			break;

		case 7:
			// -----APARTE
			sort3Numbers(imagent1, imagent2, imagent3,
					imagent4);

			// Series 7 prefills box 2 with imagent2 and box 7 with a copy of box 4, the values
			// onDrag requires there for series above 4.
			taggy = imagent2.getTag();
			imageb[2]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[2].setTag(taggy);

			taggy = imageb[4].getTag();
			imageb[7]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[7].setTag(taggy);

			imageb[0].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imagecirc[6].setImageResource(R.drawable.circlered);
			break;

		case 8:
			// -----APARTE
			sort3Numbers(imagent1, imagent2, imagent3,
					imagent4);

			// Series 8 prefills box 3 with a copy of box 0 and box 6 with imagent4.
			taggy = imageb[0].getTag();
			imageb[3]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[3].setTag(taggy);

			taggy = imagent4.getTag();
			imageb[6]
					.setImageResource(Integer
							.parseInt(taggy
									.toString()));
			imageb[6].setTag(taggy);

			imageb[0].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color
					.parseColor("#6680e0ff"));
			imagecirc[7].setImageResource(R.drawable.circlered);
			break;

		default:
			break;
		}

		// Integer division: a width of 1280 gives ancho 142.
		ancho = (display.getWidth()) / 9;
		
		// Does nothing unless notstop came in true; when it restores, the saved images and tags
		// override what the switch just set.
		loadData();
		
		cab1.setImageResource(R.drawable.concha1);
		cab2.setImageResource(R.drawable.concha1b);
		
		// Completion is read from box tags, so boxes prefilled above or restored by loadData count
		// toward finishing a row.
		isCompleted1();
		isCompleted2();
		
		if(isCompleted1){
			cab1.setImageResource(R.drawable.concha2);
			cuerdas1.setVisibility(View.VISIBLE);
		}
		if(isCompleted2){
			cab2.setImageResource(R.drawable.concha2b);
			cuerdas2.setVisibility(View.VISIBLE);
		}
		// With both rows finished the highlight backgrounds on the header and the given boxes are
		// made fully transparent.
		if(isCompleted1&&isCompleted2){
			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[0].setBackgroundColor(Color	.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color	.parseColor("#00ffffff"));
		}
		
		SharedPreferences prefs2 = getSharedPreferences("perfil",
				MODE_PRIVATE);
		// Written back false at once so a later launch that does not come from an arrow restores
		// nothing; the field is cleared too so onPause and onStop stop the music again.
		SharedPreferences.Editor editor = prefs2.edit();
		editor.putBoolean("notstop", false);
		editor.commit();
		notstop=false;
		
		imagen4.setVisibility(View.VISIBLE);
		// Options sit side by side, centred: left margins are width/2 minus 2, 1, 0 and minus -1
		// times ancho. For width 1280 and ancho 142 that gives 356, 498, 640 and 782.
		RelativeLayout.LayoutParams modelParams = (RelativeLayout.LayoutParams) imagen1
				.getLayoutParams();
		modelParams.width = ancho;
		modelParams.height = ancho;
		modelParams.leftMargin = width / 2 - ancho * 2;
		// Top edge is 5/4 of the option size above the bottom, leaving a quarter-size gap; with
		// height 800 and ancho 142, 800 - 710/4 = 623.
		modelParams.topMargin = height - (5 * ancho) / 4;

		imagen1.setLayoutParams(modelParams);

		RelativeLayout.LayoutParams modelParams2 = (RelativeLayout.LayoutParams) imagen2
				.getLayoutParams();
		modelParams2.width = ancho;
		modelParams2.height = ancho;
		modelParams2.leftMargin = width / 2 - ancho;
		modelParams2.topMargin = height - (5 * ancho) / 4;
		imagen2.setLayoutParams(modelParams2);

		RelativeLayout.LayoutParams modelParams3 = (RelativeLayout.LayoutParams) imagen3
				.getLayoutParams();
		modelParams3.width = ancho;
		modelParams3.height = ancho;
		modelParams3.leftMargin = width / 2;
		modelParams3.topMargin = height - (5 * ancho) / 4;
		imagen3.setLayoutParams(modelParams3);

		RelativeLayout.LayoutParams modelParams4 = (RelativeLayout.LayoutParams) imagen4
				.getLayoutParams();
		modelParams4.width = ancho;
		modelParams4.height = ancho;
		modelParams4.leftMargin = width / 2 + ancho;
		modelParams4.topMargin = height - (5 * ancho) / 4;
		imagen4.setLayoutParams(modelParams4);

		// Options only start drags and boxes only receive them; the same instance serves both
		// roles.
		imagen1.setOnTouchListener(this);
		imagen2.setOnTouchListener(this);
		imagen3.setOnTouchListener(this);
		imagen4.setOnTouchListener(this);

		for (int i = 0; i < 8; i++) {
			imageb[i].setOnDragListener(this);
		}
		
		// *********************Music**************************

				SharedPreferences prefsmm = getSharedPreferences("audio",
						MODE_PRIVATE);
				isAudio = prefsmm.getBoolean("isaudio", true);
				isLewk = prefsmm.getBoolean("islewk", true);
				// Only starts the service; nothing in this class binds to it unless doBindService
				// is called.
				if (isAudio) {

					Intent music = new Intent();
					music.setClass(this, MusicServiceM.class);
					startService(music);

				}

	}

	/**
	 * Unless the activity is restarting itself for another series, leaving the screen unbinds and
	 * stops the music service and stops the last completion sound.
	 */
	@Override
	public void onPause() {
		super.onPause();
			if (!notstop) {

			doUnbindService();
			stopService(new Intent(this, MusicServiceM.class));
			spool.stop(streamID);

		}
	}

	/**
	 * Restarts the music service when audio is enabled, so music stopped in onPause comes back;
	 * both flags are reread in case the preferences changed.
	 */
	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences prefsmm = getSharedPreferences("audio",
				MODE_PRIVATE);
		isAudio = prefsmm.getBoolean("isaudio", true);
		isLewk = prefsmm.getBoolean("islewk", true);
		if (isAudio) {

			Intent music = new Intent();
			music.setClass(this, MusicServiceM.class);
			startService(music);

		}
	}
	
	/**
	 * Same music shutdown as onPause, then closes the analytics session opened in onStart.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (!notstop) {
			doUnbindService();
			stopService(new Intent(this, MusicServiceM.class));
			spool.stop(streamID);

		}

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}
	
	/**
	 * The sound pool is released in every case, even during an arrow restart, because the new
	 * instance builds its own in inicializarLewk.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!notstop) {

			doUnbindService();

			stopService(new Intent(this, MusicServiceM.class));

		}
		spool.release();
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {

		switch (event.getAction()) {
		// Hover feedback appears only over empty boxes; filled boxes keep their image.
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
			// Expected images per box. Series 1 to 4: row one imagent1, imagent2, imagent1,
			// imagent2 and row two imagent3, imagent4, imagent3, imagent4. Series 5 to 8: boxes 0
			// and 4 are prefilled, then box1 imagent1, box2 imagent2, box3 the tag of box0, and
			// box5 imagent3, box6 imagent4, box7 the tag of box4.
			switch (v.getId()) {

			/* En caso de que sea el 1 */
			case R.id.box0:
				if (v.getTag() == null) {
					// tagIm and the header tags are boxed Integer drawable ids, so equals compares
					// them by value.
					if (tagIm.equals(imagent1.getTag())) {

						cambiarCorrect(v);
					} else {
						// Rejected drop: the box returns to the empty drawable, undoing the hover
						// image, and nextInt(4)+8 picks one of sound keys 8 to 11.
						iv = (ImageView) v;
						iv.setImageResource(R.drawable.box);
						
						Random random = new Random();
						int num = random.nextInt(4)+8;
						if(isLewk){
						spool.play(spmap.get(num),
								1f, 1f, 1, 0,
								1f);
						}

					}

				} else {
					// A drop on an already filled box 0 plays sound 16 only outside series 3, 4, 7
					// and 8; box 4 follows the same rule, the other boxes play it in every series.
					if (serienum != 3 && serienum != 4 && serienum != 7
							&& serienum != 8) {
						if(isLewk){
						spool.play(spmap.get(16),
								1f, 1f, 1, 0,
								1f);
						}
					}

				}
				break;

			/* En caso de que sea el 2 */
			case R.id.box1:
				if (v.getTag() == null) {
					if (serienum > 4) {
						if (tagIm.equals(imagent1.getTag())) {

							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							
							Random random = new Random();
							int num = random.nextInt(4)+8;
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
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
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
							}

						}
					}

				} else {
					if(isLewk){
					spool.play(spmap.get(16), 1f,
							1f, 1, 0, 1f);
					}
				}
				break;

			/* En caso de que sea el 3 */
			case R.id.box2:
				if (v.getTag() == null) {
					if (serienum > 4) {
						if (tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);

						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							
							Random random = new Random();
							int num = random.nextInt(4)+8;
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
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
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
							}

						}
					}

				} else {
					if(isLewk){
					spool.play(spmap.get(16), 1f,
							1f, 1, 0, 1f);
					}
				}
				break;

			/* En caso de que sea el 4 */
			case R.id.box3:
				if (v.getTag() == null) {
					if (serienum > 4) {
						if (tagIm.equals(imageb[0].getTag())) {
							cambiarCorrect(v);

						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							
							Random random = new Random();
							int num = random.nextInt(4)+8;
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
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
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
							}

						}
					}

				} else {
					if(isLewk){
					spool.play(spmap.get(16), 1f,
							1f, 1, 0, 1f);
					}
				}
				break;

			/* En caso de que sea el 5 */
			case R.id.box4:
				if (v.getTag() == null) {
					if (tagIm.equals(imagent3.getTag())) {
						cambiarCorrect(v);
					} else {
						iv = (ImageView) v;
						iv.setImageResource(R.drawable.box);
						
						Random random = new Random();
						int num = random.nextInt(4)+8;
						if(isLewk){
						spool.play(spmap.get(num),
								1f, 1f, 1, 0,
								1f);
						}
					}

				} else {
					if (serienum != 3 && serienum != 4 && serienum != 7
							&& serienum != 8) {
						if(isLewk){
						spool.play(spmap.get(16),
								1f, 1f, 1, 0,
								1f);
						}
					}
				}
				break;

			/* En caso de que sea el 6 */
			case R.id.box5:
				if (v.getTag() == null) {
					if (serienum > 4) {
						if (tagIm.equals(imagent3.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							
							Random random = new Random();
							int num = random.nextInt(4)+8;
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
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
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
							}
						}
					}

				} else {
					if(isLewk){
					spool.play(spmap.get(16), 1f,
							1f, 1, 0, 1f);
					}
				}
				break;

			/* En caso de que sea el 7 */
			case R.id.box6:
				if (v.getTag() == null) {
					if (serienum > 4) {
						if (tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							
							Random random = new Random();
							int num = random.nextInt(4)+8;
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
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
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
							}
						}
					}

				} else {
					if(isLewk){
					spool.play(spmap.get(16), 1f,
							1f, 1, 0, 1f);
					}
				}
				break;

			/* En caso de que sea el 8 */
			case R.id.box7:
				if (v.getTag() == null) {
					if (serienum > 4) {
						if (tagIm.equals(imageb[4].getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							
							Random random = new Random();
							int num = random.nextInt(4)+8;
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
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
							if(isLewk){
							spool.play(spmap.get(num),
									1f, 1f, 1, 0,
									1f);
							}
						}
					}

				} else {
					if(isLewk){
					spool.play(spmap.get(16), 1f,
							1f, 1, 0, 1f);
					}
				}
				break;
			}
			// Each row is rechecked only while still open, so sound 15 plays once, on the drop
			// that finishes the second row; its stream id is kept for onPause and onStop.
			if(!isCompleted1){
				isCompleted1();
				if(isCompleted2&&isCompleted1){
					if(isLewk){
					streamID = spool.play(spmap.get(15), 1f,1f, 1, 0, 1f);
					}
				}
			}
			if(isCompleted1){
				cab1.setImageResource(R.drawable.concha2);
				cuerdas1.setVisibility(View.VISIBLE);
				
			}
			if(!isCompleted2){
				isCompleted2();
				if(isCompleted1&&isCompleted2){
					if(isLewk){
					streamID = spool.play(spmap.get(15), 1f,1f, 1, 0, 1f);
					}
				}
			}
			if(isCompleted2){
				cab2.setImageResource(R.drawable.concha2b);
				cuerdas2.setVisibility(View.VISIBLE);
			}
			
			if(isCompleted1 && isCompleted2){
				imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
				imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
				imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
				imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
				imageb[0].setBackgroundColor(Color	.parseColor("#00ffffff"));
				imageb[4].setBackgroundColor(Color	.parseColor("#00ffffff"));
			}

		// DROP falls through into default, which only breaks; returning true for every event keeps
		// the boxes receiving the rest of each drag.
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					view);

			// Stored before the drag starts because onDrag reads the dragged image from tagIm, not
			// from the clip data, which is empty.
			tagIm = view.getTag();
			
			// The option view itself builds the shadow, so a copy follows the finger while the
			// option stays in place and can be dragged again.
			view.startDrag(data, shadowBuilder, view, 0);
			// sigue en ACTION_UP para marcar el evento como consumido
		case MotionEvent.ACTION_UP:
			handled = true;
			break;

		default:
			break;
		}

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Picks options and header order for series 1 to 4. Odd series shuffle all 18 indices of
	 * cosicas, show the first four as options and store the next four for the following even
	 * series. Even series read those four back, so a pair such as 1 and 2 uses eight distinct
	 * images. In both branches the header is a shuffled arrangement of the same four options, so
	 * every header image is draggable.
	 */
	public void sortNumbers(ImageView im1, ImageView im2,
			ImageView im3, ImageView im4) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		ArrayList<Integer> list2 = new ArrayList<Integer>();

		if (serienum % 2 != 0) {

			for (int i = 0; i < 18; i++) {
				list.add(i);
			}
			Collections.shuffle(list);

			SharedPreferences settings = getSharedPreferences("perfil",
					MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			// guardo los objetos para la serie par siguiente
			for (int i = 4; i < 8; i++) {
				// Key is "nums" + series + slot: series 3 stores list positions 4 to 7 under
				// nums30 to nums33, which series 4 reads as serienum - 1 plus slot.
				editor.putInt("nums" + serienum + (i - 4),
						list.get(i));
			}

			editor.commit();
			imagen1.setImageResource(cosicas[list.get(0)]);
			imagen1.setTag(cosicas[list.get(0)]);

			imagen2.setImageResource(cosicas[list.get(1)]);
			imagen2.setTag(cosicas[list.get(1)]);

			imagen3.setImageResource(cosicas[list.get(2)]);
			imagen3.setTag(cosicas[list.get(2)]);

			imagen4.setImageResource(cosicas[list.get(3)]);
			imagen4.setTag(cosicas[list.get(3)]);

			for (int i = 0; i < 4; i++) {
				list2.add(i);
			}
			Collections.shuffle(list2);

			// list2 is a shuffled 0 to 3, so header slot k shows option list2[k]: with list2 =
			// [2,0,3,1], imagent1 copies imagen3, imagent2 imagen1, imagent3 imagen4 and imagent4
			// imagen2.
			imagent1.setImageResource(cosicas[list.get(list2
					.get(0))]);
			imagent1.setTag(cosicas[list.get(list2.get(0))]);

			imagent2.setImageResource(cosicas[list.get(list2
					.get(1))]);
			imagent2.setTag(cosicas[list.get(list2.get(1))]);

			imagent3.setImageResource(cosicas[list.get(list2
					.get(2))]);
			imagent3.setTag(cosicas[list.get(list2.get(2))]);

			imagent4.setImageResource(cosicas[list.get(list2
					.get(3))]);
			imagent4.setTag(cosicas[list.get(list2.get(3))]);

		} else {
			SharedPreferences prefs = getSharedPreferences("perfil",
					MODE_PRIVATE);
			int num = serienum - 1;
			for (int i = 0; i < 4; i++) {

				// A missing key gives 0, so an even series opened before its odd partner ever ran
				// shows cosicas[0] in all four options.
				list.add(prefs.getInt("nums" + num + i, 0));
			}

			imagen1.setImageResource(cosicas[list.get(0)]);
			imagen1.setTag(cosicas[list.get(0)]);

			imagen2.setImageResource(cosicas[list.get(1)]);
			imagen2.setTag(cosicas[list.get(1)]);

			imagen3.setImageResource(cosicas[list.get(2)]);
			imagen3.setTag(cosicas[list.get(2)]);

			imagen4.setImageResource(cosicas[list.get(3)]);
			imagen4.setTag(cosicas[list.get(3)]);

			for (int i = 0; i < 4; i++) {
				list2.add(i);
			}
			Collections.shuffle(list2);

			imagent1.setImageResource(cosicas[list.get(list2
					.get(0))]);
			imagent1.setTag(cosicas[list.get(list2.get(0))]);

			imagent2.setImageResource(cosicas[list.get(list2
					.get(1))]);
			imagent2.setTag(cosicas[list.get(list2.get(1))]);

			imagent3.setImageResource(cosicas[list.get(list2
					.get(2))]);
			imagent3.setTag(cosicas[list.get(list2.get(2))]);

			imagent4.setImageResource(cosicas[list.get(list2
					.get(3))]);
			imagent4.setTag(cosicas[list.get(list2.get(3))]);

		}

	}

	/**
	 * Same selection as sortNumbers, used for series 5 to 8, plus it fills the first box of each
	 * row (boxes 0 and 4). Those two picks are independent, so both rows may start with the same
	 * image. The prefilled tags are what boxes 3 and 7 are later checked against in onDrag.
	 */
	public void sort3Numbers(ImageView im1, ImageView im2,
			ImageView im3, ImageView im4) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		ArrayList<Integer> list2 = new ArrayList<Integer>();

		if (serienum % 2 != 0) {

			for (int i = 0; i < 18; i++) {
				list.add(i);
			}
			Collections.shuffle(list);

			SharedPreferences settings = getSharedPreferences("perfil",
					MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			// guardo los objetos para la serie par siguiente
			for (int i = 4; i < 8; i++) {
				editor.putInt("nums" + serienum + (i - 4),
						list.get(i));
			}

			editor.commit();
			imagen1.setImageResource(cosicas[list.get(0)]);
			imagen1.setTag(cosicas[list.get(0)]);

			imagen2.setImageResource(cosicas[list.get(1)]);
			imagen2.setTag(cosicas[list.get(1)]);

			imagen3.setImageResource(cosicas[list.get(2)]);
			imagen3.setTag(cosicas[list.get(2)]);

			imagen4.setImageResource(cosicas[list.get(3)]);
			imagen4.setTag(cosicas[list.get(3)]);

			for (int i = 0; i < 4; i++) {
				list2.add(i);
			}
			Collections.shuffle(list2);

			imagent1.setImageResource(cosicas[list.get(list2
					.get(0))]);
			imagent1.setTag(cosicas[list.get(list2.get(0))]);

			imagent2.setImageResource(cosicas[list.get(list2
					.get(1))]);
			imagent2.setTag(cosicas[list.get(list2.get(1))]);

			imagent3.setImageResource(cosicas[list.get(list2
					.get(2))]);
			imagent3.setTag(cosicas[list.get(list2.get(2))]);

			imagent4.setImageResource(cosicas[list.get(list2
					.get(3))]);
			imagent4.setTag(cosicas[list.get(list2.get(3))]);

			// Relleno la primera casilla de cada fila

			Random rnd = new Random();

			// l indexes only the four shown options, so the given image is always one the player
			// can also drag.
			int l = rnd.nextInt(4);
			imageb[0].setImageResource(cosicas[list.get(l)]);
			imageb[0].setTag(cosicas[list.get(l)]);

			l = rnd.nextInt(4);
			imageb[4].setImageResource(cosicas[list.get(l)]);
			imageb[4].setTag(cosicas[list.get(l)]);

		} else {
			SharedPreferences prefs = getSharedPreferences("perfil",
					MODE_PRIVATE);
			int num = serienum - 1;
			for (int i = 0; i < 4; i++) {

				list.add(prefs.getInt("nums" + num + i, 0));
			}

			imagen1.setImageResource(cosicas[list.get(0)]);
			imagen1.setTag(cosicas[list.get(0)]);

			imagen2.setImageResource(cosicas[list.get(1)]);
			imagen2.setTag(cosicas[list.get(1)]);

			imagen3.setImageResource(cosicas[list.get(2)]);
			imagen3.setTag(cosicas[list.get(2)]);

			imagen4.setImageResource(cosicas[list.get(3)]);
			imagen4.setTag(cosicas[list.get(3)]);

			for (int i = 0; i < 4; i++) {
				list2.add(i);
			}
			Collections.shuffle(list2);

			imagent1.setImageResource(cosicas[list.get(list2
					.get(0))]);
			imagent1.setTag(cosicas[list.get(list2.get(0))]);

			imagent2.setImageResource(cosicas[list.get(list2
					.get(1))]);
			imagent2.setTag(cosicas[list.get(list2.get(1))]);

			imagent3.setImageResource(cosicas[list.get(list2
					.get(2))]);
			imagent3.setTag(cosicas[list.get(list2.get(2))]);

			imagent4.setImageResource(cosicas[list.get(list2
					.get(3))]);
			imagent4.setTag(cosicas[list.get(list2.get(3))]);

			// Relleno la primera casilla de cada fila

			Random rnd = new Random();

			int l = rnd.nextInt(4);
			imageb[0].setImageResource(cosicas[list.get(l)]);
			imageb[0].setTag(cosicas[list.get(l)]);

			l = rnd.nextInt(4);
			imageb[4].setImageResource(cosicas[list.get(l)]);
			imageb[4].setTag(cosicas[list.get(l)]);
		}

	}

	/**
	 * Accepts a drop. It plays one of sound keys 1 to 7 (nextInt(7)+1), shows the dragged image in
	 * the box and copies the tag, which marks the box filled for later drops, isCompleted1/2 and
	 * saveData. The board is saved after every accepted drop.
	 */
	public void cambiarCorrect(View v) {
		Random rand = new Random();
		int num = rand.nextInt(7) + 1;
		if(isLewk){
		spool.play(spmap.get(num), 1f, 1f, 1, 0,
				1f);
		}
		
		iv = (ImageView) v;
		// tagIm holds a drawable id; parsing its string form turns the Object tag back into the
		// int resource id.
		iv.setImageResource(Integer.parseInt(tagIm.toString()));
		iv.setTag(tagIm);
		saveData();

	}

	/** Called when the user touches the next arrow */
	public void getToNextSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		// At series 8 nothing happens. Otherwise the new number and notstop are committed before
		// finish() and startActivity, because the new instance reads both from preferences in
		// onCreate. The field copy keeps this instance's onPause, onStop and onDestroy from
		// stopping the music.
		if (serienum < 8) {

			serienum++;
			editor.putInt("serienum", serienum);
			editor.putBoolean("notstop", true);

			editor.commit();
			notstop=true;

			finish();
			startActivity(new Intent(this, BeachActivity.class));

		}
	}
	/**
	 * Mirror of getToNextSerie, stopping at series 1.
	 */
	public void getToPrevSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		if (serienum > 1){

			serienum--;
			editor.putInt("serienum", serienum);
			editor.putBoolean("notstop", true);
			editor.commit();
			notstop=true;
			finish();
			startActivity(new Intent(this, BeachActivity.class));
		}
	}


	
	
	/**
	 * mIsBound records the binding so doUnbindService unbinds at most once; Scon fills mServ once
	 * connected.
	 */
	void doBindService(){
		bindService(new Intent(this, MusicServiceM.class), Scon, Context.BIND_AUTO_CREATE);
		mIsBound = true;
		}

		/**
		 * Unbinding only while bound avoids the IllegalArgumentException unbindService throws for
		 * an unregistered connection.
		 */
		void doUnbindService()
		{
		if(mIsBound)
		{
			unbindService(Scon);
			mIsBound = false;
		}
		}
	
		
		/**
		 * Creates a pool of up to 5 simultaneous streams on the music stream and maps game keys to
		 * loaded sound ids. Keys 1 to 7 are picked by cambiarCorrect, 8 to 11 on a wrong drop, 15
		 * when both rows are finished and 16 on a drop onto a filled box. SoundPool loads
		 * asynchronously, so a very early play may find its sound not ready.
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
	  * Ends true only when boxes 0 to 3 all carry a tag; the first untagged box sets false and
	  * stops the scan, so tags on boxes 0, 1 and 2 alone leave it false.
	  */
	 public void isCompleted1(){
		 
		 for(int i=0;i<4;i++){
			 if(imageb[i].getTag()==null){
				 
				 isCompleted1 = false;
				 break;
			 }
			 else{
				 isCompleted1 = true;
			 }
		 }
	 }
	 /**
	  * Same check for boxes 4 to 7, the second row.
	  */
	 public void isCompleted2(){
		 
		 for(int i=4;i<8;i++){
			 if(imageb[i].getTag()==null){
				
				 isCompleted2 = false;
				break;
			 }
			 else{
				 isCompleted2 = true;
			 }
		 }
	 }
	 
	 /**
	  * Stores 16 ints under "savedata" + series + index: 0 to 3 header tags, 4 to 11 box tags, 12
	  * to 15 option tags. loadData rereads them when the same series is entered through an arrow.
	  */
	 public void saveData(){
		 	int [] num = new int [16];
			num[0] = Integer.parseInt(imagent1.getTag().toString());
			num[1] = Integer.parseInt(imagent2.getTag().toString());
			num[2] = Integer.parseInt(imagent3.getTag().toString());
			num[3] = Integer.parseInt(imagent4.getTag().toString());
				
			
				// 5 marca una casilla vacia
				for(int i=4; i<12; i++){
					if(imageb[i-4].getTag()!=null){
						num[i] = Integer.parseInt(imageb[i-4].getTag().toString());
						
					}
					else{
						num[i] = 5;
					}
				}
				num[12] =Integer.parseInt(imagen1.getTag().toString()) ;
				num[13] =Integer.parseInt(imagen2.getTag().toString()) ;
				num[14] =Integer.parseInt(imagen3.getTag().toString()) ; 
				// If imagen4 has no tag its slot stays 0, the array default, which loadData skips.
				if(imagen4.getTag()!=null){
					num[15] =Integer.parseInt(imagen4.getTag().toString()) ; 
				}
			
				SharedPreferences settings = getSharedPreferences("perfil",
						MODE_PRIVATE);

				SharedPreferences.Editor editor = settings.edit();

				for (int i = 0; i < 16; i++) {
					// Series 2, index 11 is written as "savedata211".
					editor.putInt("savedata" + serienum + i,
							num[i]);
				}

				editor.commit();
				
			
		 }
	 /**
	  * Restores only when the screen was reached through an arrow, as shown by notstop. A 0 means
	  * the key was never written. The header and the first three options are restored only as
	  * whole groups, and only when no value in the group is 0 or 5.
	  */
	 public void loadData(){
		 
		 if(notstop){
		 SharedPreferences prefs = getSharedPreferences("perfil",
					MODE_PRIVATE);
		 int[] num = new int[16];
			
			for(int i=0;i<16;i++){
				num[i]= prefs.getInt("savedata"+serienum+ i,0);
				
			}
		
		if(!(num[0]==5 || num[1]==5|| num[2]==5|| num[3]==5)){
			if(!(num[0]==0 || num[1]==0|| num[2]==0|| num[3]==0)){
				imagent1.setImageResource(num[0]) ;
				imagent1.setTag(num[0]);
				
				imagent2.setImageResource(num[1]) ;
				imagent2.setTag(num[1]);
				
				imagent3.setImageResource(num[2]) ;
				imagent3.setTag(num[2]);
				
				imagent4.setImageResource(num[3]) ;
				imagent4.setTag(num[3]);
			}
		}
			
		
			
			for(int i=4; i<12; i++){
				// Filled boxes get their image and tag back; 5 resets the drawable to empty
				// without a tag; 0 leaves the box as onCreate built it, prefilled boxes included.
				if(num[i]!=5 && num[i]!=0){
					imageb[i-4].setImageResource(num[i]) ;
					imageb[i-4].setTag(num[i]);
					
					
				}
				else if(num [i]==5){
					
					imageb[i-4].setImageResource(R.drawable.box) ;
					
				}
			}
			if(!(num[12]==5 || num[13]==5|| num[14]==5)){

				if(!(num[12]==0 || num[13]==0|| num[14]==0)){
				imagen1.setImageResource(num[12]) ;
				imagen1.setTag(num[12]);
				
				imagen2.setImageResource(num[13]) ;
				imagen2.setTag(num[13]);
				
				imagen3.setImageResource(num[14]) ;
				imagen3.setTag(num[14]);
				}
			}
			// The fourth option is restored on its own because saveData may leave its slot at 0.
			if(num[15]!=5 && num[15]!=0){
				imagen4.setImageResource(num[15]);
				imagen4.setTag(num[15]);
				
			}
			
			
			}
		
		}
}
