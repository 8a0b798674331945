/*
 * Runs a drag-and-drop pattern game over eight numbered series, and the current series number is
 * kept in the "perfil" preferences. onCreate deals four animal pictures as draggable options and
 * as a shuffled top row, pre-fills some of the eight boxes depending on the series, restores saved
 * progress when arriving from the arrows, and lays out the options. onTouch starts a drag and
 * records the dragged picture's tag in tagIm. onDrag compares that tag with the target each box
 * expects, plays a feedback sound, saves the board, and updates the two row-completion flags. The
 * notstop preference tells the lifecycle callbacks whether to keep the background music running
 * while the arrows recreate the activity.
 */
package com.drarara.series;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
 * Each box and picture holds its drawable resource id as an Integer tag, and game logic compares
 * only those tags. A box whose tag is null counts as empty.
 */
public class FarmActivity extends Activity implements View.OnTouchListener, View.OnDragListener {

	private ImageView imagen1, imagen2, imagen3, imagen4, iv, cab1, cab2;
	private ImageView imagent1, imagent2, imagent3, imagent4;
	private LinearLayout cuerdas1,cuerdas2;
	private ImageView[] imageb;
	private ImageView[] imagecirc;
	/**
	 * tagIm is written in onTouch and read during the drop that follows, so drops only work after
	 * a touch has started the drag. taggy is scratch space for copying tags into pre-filled boxes.
	 */
	Object tagIm, taggy;
	/**
	 * isCompleted1 and isCompleted2 cover boxes 0 to 3 and 4 to 7. isLewk gates feedback sounds
	 * and isAudio gates background music. notstop is true only while moving between series through
	 * the arrows.
	 */
	private boolean isAudio, orden, isCompleted1,isCompleted2, isLewk, notstop;
	private int serienum;
	private SoundPool spool;
	private int streamID;
	private HashMap<Integer, Integer> spmap;
	/**
	 * Eighteen drawables in six groups of three. The shuffles in sortNumbers and sort3Numbers pick
	 * indexes 0 to 17 from this array and store the drawable id itself as the tag.
	 */
	int[] cosicas = {R.drawable.vaca1,R.drawable.vacab,R.drawable.vacac,
			R.drawable.cerdo1,R.drawable.cerdo2, R.drawable.cerdo3, 
			R.drawable.ducka, R.drawable.duckb, R.drawable.duckc,
			R.drawable.gatoa,R.drawable.gatob, R.drawable.gatoc,
			R.drawable.oveja1,R.drawable.oveja2, R.drawable.oveja3,
			R.drawable.gallina1,R.drawable.gallina2, R.drawable.gallina3};
	/**
	 * ancho is the side of each draggable option in pixels, set to a ninth of the screen width.
	 */
	int width, height,ancho,numold;
	int numcabs, numcabs2, numr, numr2;
	ViewGroup.LayoutParams modelParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farm);

		SharedPreferences perfil = this.getSharedPreferences("perfil", MODE_PRIVATE);
		// Defaults to series 1 on first launch. The arrow handlers keep it between 1 and 8, so it
		// is always one digit when it is used inside preference keys.
		serienum = perfil.getInt("serienum", 1); 	// Numero de la serie actual.
		// This is true only when the previous instance was closed by an arrow. It decides whether
		// loadData restores the board, and it is reset to false further down in this method.
		notstop = perfil.getBoolean("notstop", false);


		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		Bitmap bm = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fondogr);
		// Scales the background to the exact screen size and ignores aspect ratio, so the image
		// stretches on screens whose proportions differ from the drawable's.
		bm = Bitmap.createScaledBitmap(bm, width, height, true);

		ImageView fondo = (ImageView) findViewById(R.id.fondo); // Es el fondo del layout. Es solo una imagen.
		fondo.setImageBitmap(bm);
		cuerdas1 = (LinearLayout) findViewById(R.id.cuerdas1);
		cuerdas2 = (LinearLayout) findViewById(R.id.cuerdas2);
		imagent1 = (ImageView) findViewById(R.id.imagenTipo1);  // Estas son las casillas que contienen los animals. (Categoria, top)
		imagent2 = (ImageView) findViewById(R.id.imagenTipo2);
		imagent3 = (ImageView) findViewById(R.id.imagenTipo3);
		imagent4 = (ImageView) findViewById(R.id.imagenTipo4);
		imagen1 = (ImageView) findViewById(R.id.opt1); 			// Estas son las imagenes a arrastrar. (Bottom)
		imagen2 = (ImageView) findViewById(R.id.opt2);
		imagen3 = (ImageView) findViewById(R.id.opt3);
		imagen4 = (ImageView) findViewById(R.id.opt4);

		imageb = new ImageView[8];
		imageb[0] = (ImageView) findViewById(R.id.box0);		// Cajas de la serie. (Middle)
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
		
		// #AARRGGBB with alpha 0x66 gives a translucent highlight on the top row. It is replaced
		// by fully transparent #00ffffff once both rows are complete.
		imagent1.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent2.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent3.setBackgroundColor(Color.parseColor("#6680e0ff"));
		imagent4.setBackgroundColor(Color.parseColor("#6680e0ff"));
		
		// Swaps in the dimmed arrow images at the ends of the range, matching the bounds checks in
		// getToPrevSerie and getToNextSerie.
		if(serienum==1) {
			flechaprev.setImageResource(R.drawable.prevtr);
		}
		if(serienum==8) {
			flechanext.setImageResource(R.drawable.nexttr);
		}
		// The SoundPool must exist before any lifecycle callback runs, because onPause, onStop and
		// onDestroy call spool without a null check.
		this.inicializarLewk(this);

		// Series 1 to 4 deal only the top row. Series 5 to 8 also fill boxes 0 and 4 with a random
		// option and highlight them as fixed starting pieces. Series 3, 4, 7 and 8 additionally
		// pre-fill some other boxes with their correct answers.
		switch (serienum) {

		case 1:

			sortNumbers(imagent1, imagent2, imagent3, imagent4); // Generar números al azar para las listas correspondientes.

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

			// In series 3 and 4 the rows follow the pattern top1, top2, top1, top2 and top3, top4,
			// top3, top4 (see onDrag). Box 2 gets top1, box 5 gets top4 and box 6 gets top3, which
			// are their expected answers.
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

			taggy = imagent2.getTag();
			imageb[1].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[1].setTag(taggy);

			taggy = imagent4.getTag();
			imageb[5].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[5].setTag(taggy);

			// Box 7 expects top4 in series 1 to 4, the same tag that was just put in box 5.
			taggy = imagent4.getTag();
			imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[7].setTag(taggy);

			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			imagecirc[3].setImageResource(R.drawable.circlered);
			break;


		case 5:

			// sort3Numbers also fills boxes 0 and 4, which the later cases read back.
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

			taggy = imagent2.getTag();
			imageb[2].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[2].setTag(taggy);

			// Reads box 4's tag, so it depends on sort3Numbers having filled box 4 above. For
			// series over 4, box 7 must match box 4.
			taggy = imageb[4].getTag();
			imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[7].setTag(taggy);

			imageb[0].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imageb[4].setBackgroundColor(Color.parseColor("#6680e0ff"));
			imagecirc[6].setImageResource(R.drawable.circlered);
			break;

		case 8:

			sort3Numbers(imagent1, imagent2, imagent3, imagent4);

			// For series over 4, box 3 must match box 0, so it is copied from the tag sort3Numbers
			// put there.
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

		// For example, a 900-pixel-wide screen gives ancho 100, so the four options take 400
		// pixels centred on the screen.
		ancho = (display.getWidth()/9); // El ancho de las imagenes. Se tienen que poner dinamicamente para que quepan en la pantalla.	

		// Cargar guardado.

		this.loadData();

		cab1.setImageResource(R.drawable.pollo1);
		cab2.setImageResource(R.drawable.pollo1);
		
		// Recomputes both flags from the box tags, which may now include restored and pre-filled
		// pieces, so a finished series shows as finished on return.
		this.isCompleted1();
		this.isCompleted2();

		if(isCompleted1) {
			cab1.setImageResource(R.drawable.pollo2);
			cuerdas1.setVisibility(View.VISIBLE);
		}

		if(isCompleted2) {
			cab2.setImageResource(R.drawable.pollo2);
			cuerdas2.setVisibility(View.VISIBLE);
		}

		if(isCompleted1 && isCompleted2) {
			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		}

		// Clears the stored notstop flag after it has been used, so a later cold start or ordinary
		// return does not restore the board or keep the music running.
		SharedPreferences sp = getSharedPreferences("perfil", MODE_PRIVATE);

		Editor editorreset = sp.edit();
		editorreset.putBoolean("notstop", false);

		editorreset.commit();
		notstop=false;

		// Dimensiones de las imagenes

		imagen4.setVisibility(View.VISIBLE);

		// Places the four options side by side with left margins width/2-2a, width/2-a, width/2
		// and width/2+a, and top margin height-5a/4. For width 900, height 600 and a=100 the lefts
		// are 250, 350, 450 and 550, with top 475. The casts assume the options sit in a
		// RelativeLayout.
		ViewGroup.LayoutParams params1 = imagen1.getLayoutParams();
		params1.width=ancho;
		params1.height=ancho;
		((RelativeLayout.LayoutParams) params1).leftMargin = width/2-ancho*2;
		((RelativeLayout.LayoutParams) params1).topMargin = height-(ancho*5/4);
		imagen1.setLayoutParams(params1);

		params1 = imagen2.getLayoutParams();
		params1.width=ancho;
		params1.height=ancho;
		((RelativeLayout.LayoutParams) params1).leftMargin = width/2-ancho;
		((RelativeLayout.LayoutParams) params1).topMargin = height-(ancho*5/4);
		imagen2.setLayoutParams(params1);

		params1 = imagen3.getLayoutParams();
		params1.width=ancho;
		params1.height=ancho;
		((RelativeLayout.LayoutParams) params1).leftMargin = width/2;
		((RelativeLayout.LayoutParams) params1).topMargin = height-(ancho*5/4);
		imagen3.setLayoutParams(params1);

		params1 = imagen4.getLayoutParams();
		params1.width=ancho;
		params1.height=ancho;
		((RelativeLayout.LayoutParams) params1).leftMargin = width/2+ancho;
		((RelativeLayout.LayoutParams) params1).topMargin = height-(ancho*5/4);
		imagen4.setLayoutParams(params1);

		// Listeners de imagenes y cajas.

		imagen1.setOnTouchListener(this); 
		imagen2.setOnTouchListener(this);
		imagen3.setOnTouchListener(this);
		imagen4.setOnTouchListener(this);	

		// All eight boxes, including pre-filled ones, receive drag events, so a drop on an
		// occupied box can still trigger the already-filled sound.
		for(int i=0; i<8; i++) {
			imageb[i].setOnDragListener(this);
		}

		// Both audio switches default to on when the "audio" preferences have never been written.
		SharedPreferences audio = this.getSharedPreferences("audio", MODE_PRIVATE); 
		isAudio = audio.getBoolean("isaudio", true); // Preferencia para el audio de fondo
		isLewk = audio.getBoolean("islewk", true); // Preferencia para el audio de instrucciones
		if(isAudio) {
			Intent music = new Intent();
			music.setClass(this,MusicServiceM.class);
			startService(music);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// When an arrow set notstop, the music service and any completion sound are left running
		// across the restart. Otherwise the service is unbound and stopped, and the last stream
		// started through streamID is stopped.
		if(!notstop) {
			doUnbindService();
			Intent music = new Intent(this,MusicServiceM.class);
			stopService(music);
			spool.stop(streamID);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the audio switches each time the activity is resumed, so changes made on other
		// screens take effect, and restarts the music service that onPause stopped.
		SharedPreferences audio = this.getSharedPreferences("audio", MODE_PRIVATE); 
		isAudio = audio.getBoolean("isaudio", true); // Preferencia para el audio de fondo
		isLewk = audio.getBoolean("islewk", true); // Preferencia para el audio de instrucciones
		if(isAudio) {
			Intent music = new Intent();
			music.setClass(this,MusicServiceM.class);
			startService(music);
		}

	}
	@Override
	public void onStop() {
		super.onStop();
		if(!notstop) {
			doUnbindService();
			Intent music = new Intent(this,MusicServiceM.class);
			stopService(music);
			spool.stop(streamID);
		}
		// Pairs with activityStart in onStart for analytics session tracking.
		EasyTracker.getInstance(this).activityStop(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(!notstop) {
			doUnbindService();
			Intent music = new Intent(this,MusicServiceM.class);
			stopService(music);
		}
		// Releases the pool whatever notstop is, because the new instance creates its own pool in
		// inicializarLewk.
		spool.release();
	}

	@Override
	public boolean onDrag(View v, DragEvent event) { // Cuando se arrastra una imagen sobre una imagenb.

		// Always returns true, so every box keeps receiving the rest of each drag's events. Only
		// ENTERED, EXITED and DROP change anything.
		switch(event.getAction()) {

		case DragEvent.ACTION_DRAG_ENTERED:{
			// The hover highlight is drawn only on empty boxes, so a filled box keeps its picture
			// while something is dragged over it.
			if(v.getTag()==null) {
				iv = (ImageView) v;
				iv.setImageResource(R.drawable.boxbr);

			}
		break;
		}
		case DragEvent.ACTION_DRAG_EXITED:{
			if(v.getTag()==null) {
				iv = (ImageView) v;
				iv.setImageResource(R.drawable.box);

			}
		break;
		}
		// Each box expects one tag. Box 0 expects top1 and box 4 expects top3 in every series. For
		// series 1 to 4, boxes 1 to 3 expect top2, top1, top2 and boxes 5 to 7 expect top4, top3,
		// top4. For series over 4 they expect top1, top2 and box 0's piece, and top3, top4 and box
		// 4's piece.
		case DragEvent.ACTION_DROP:

			switch(v.getId()) {

			case R.id.box0:

				// A correct drop fills the box through cambiarCorrect. A wrong drop resets the box
				// image and plays one of sound keys 8 to 11.
				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(tagIm.equals(imagent1.getTag())) {
						cambiarCorrect(v); // si es correcto, el drawable tendra que ser correcto, y un sonido chido
					}
					else{
						iv = (ImageView) v;
						iv.setImageResource(R.drawable.box);
						// nextInt(4) returns 0 to 3, so cont lands on 8 to 11, the keys for the
						// error sounds in spmap.
						cont = rn.nextInt(4);
						cont = cont + 8;
						if(isLewk) {
							spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
						}
					}
				}

				else if(serienum==3||serienum==4||serienum==7||serienum==8);
				else {
					if(isLewk) {
						spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
					}
				}
				break;

			case R.id.box1:

				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					// Series 1 to 4 and 5 to 8 shift the expected top picture by one position in
					// this row, because in later series box 0 is already fixed.
					if(serienum>4) {
						if(tagIm.equals(imagent1.getTag())) {
							cambiarCorrect(v);
						}
						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
					else {
						if(tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
				}

				else {
				if(isLewk) {
					spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
				}
				}
				break;

			case R.id.box2:

				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(serienum>4) {
						if(tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
					else {
						if(tagIm.equals(imagent1.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
				}

				else {
					if(isLewk) {
						spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
					}
				}
				break;

			case R.id.box3:
				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(serienum>4) {
						// For series over 4, box 3 must repeat whatever sort3Numbers randomly
						// placed in box 0.
						if(tagIm.equals(imageb[0].getTag())) {
							cambiarCorrect(v);
						}
						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
					else {
						if(tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
				}

				else {
				if(isLewk) {
					spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
				}
				}
				break;

			// Mirrors box 0 for the second row: it expects top3, and the same series stay silent
			// when it is already filled.
			case R.id.box4:

				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(tagIm.equals(imagent3.getTag())) {
						cambiarCorrect(v);
					}
					else{
						iv = (ImageView) v;
						iv.setImageResource(R.drawable.box);
						cont = rn.nextInt(4);
						cont = cont + 8;
						if(isLewk) {
							spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
						}
					}
				}

				else if(serienum==3||serienum==4||serienum==7||serienum==8);
				else {
					if(isLewk) {
						spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
					}
				}
				break;

			case R.id.box5:

				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(serienum>4) {
						if(tagIm.equals(imagent3.getTag())) {
							cambiarCorrect(v);
						}
						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
					else {
						if(tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
				}

				else {
				if(isLewk) {
					spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
				}
				}
				break;

			case R.id.box6:

				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(serienum>4) {
						if(tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
					else {
						if(tagIm.equals(imagent3.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
				}

				else {
				if(isLewk) {
					spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
				}
				}
				break;

			case R.id.box7:

				if(v.getTag()==null) {
					Random rn = new Random();
					int cont;
					if(serienum>4) {
						// For series over 4, box 7 must repeat box 4's random piece, just as box 3
						// repeats box 0.
						if(tagIm.equals(imageb[4].getTag())) {
							cambiarCorrect(v);
						}
						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
					else {
						if(tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						}

						else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							cont = rn.nextInt(4);
							cont = cont + 8;
							if(isLewk) {
								spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
							}
						}
					}
				}

				else {
				if(isLewk) {
					spool.play(spmap.get(16), 1f, 1f, 1, 0, 1f);
				}
				}
				break;
			}
			
			// Each flag is rechecked only while it is still false. The completion sound, key 15,
			// plays on the drop that finishes the second of the two rows, whichever row that is,
			// because a single drop fills just one box.
			if(!isCompleted1) {
				this.isCompleted1();
				if(isCompleted2 && isCompleted1) {
					if(isLewk) {
						// The stream id is stored so that onPause and onStop can stop this sound
						// if the user leaves while it is playing.
						streamID = spool.play(spmap.get(15), 1f, 1f, 1, 0, 1f);
					}
				}
			}
			
			if(isCompleted1) {
				cab1.setImageResource(R.drawable.pollo2);
				cuerdas1.setVisibility(View.VISIBLE);
			}
			
			if(!isCompleted2) {
				this.isCompleted2();
				if(isCompleted1 && isCompleted2) {
					if(isLewk) {
						streamID = spool.play(spmap.get(15), 1f, 1f, 1, 0, 1f);
					}
				}
			}
			
			if(isCompleted2) {
				cab2.setImageResource(R.drawable.pollo2);
				cuerdas2.setVisibility(View.VISIBLE);
			}
		

			// Once both rows are full, all highlights are cleared, matching the same step in
			// onCreate for a restored board.
			if(isCompleted1 && isCompleted2) {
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

		}
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) { // Cuando se pulsa una imagen (se arrastra).
		// On ACTION_DOWN the drag starts immediately with an empty ClipData. The dragged view
		// itself is passed as local state, and the view stays in place, so it can be dragged
		// again.
		switch(motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ClipData data = ClipData.newPlainText("","");
			View.DragShadowBuilder sb = new View.DragShadowBuilder(view);
			// Stores the option's drawable-id tag for the DROP handler. Only one drag can run at a
			// time, so one shared field is enough.
			tagIm = view.getTag();
			view.startDrag(data, sb, view, 0);
			return true;
		case MotionEvent.ACTION_UP:
			return true;
		default:
			break;
		}	
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * For odd series, shuffles the indexes 0 to 17 and deals the first four as options. It saves
	 * indexes 4 to 7 as keys nums<serie>0 to nums<serie>3 for the following even series. In both
	 * branches the top row shows the same four pictures as the options in a second shuffled order.
	 * The im1 to im4 parameters are not read, because the fields are used directly.
	 */
	public void sortNumbers(ImageView im1, ImageView im2, ImageView im3, ImageView im4) {
		// Series impares: imagenes al azar, guardando otras cuatro para la serie par siguiente, que las reutiliza.

		ArrayList <Integer> num = new ArrayList<Integer>();
		ArrayList <Integer> numt = new ArrayList<Integer>();
		// The odd check decides whether to generate a new set or reuse the set the previous odd
		// series stored.
		if(serienum%2 != 0) {
			for(int i=0; i<18; i++) {
				num.add(i);
			}
			Collections.shuffle(num);

			SharedPreferences settings = this.getSharedPreferences("perfil",MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			// With serienum 1 the keys are nums10 to nums13. They are written again on every visit
			// to an odd series, even when loadData then restores an older board.
			for(int i=4;i<8;i++) {
				editor.putInt("nums" + serienum + (i-4), num.get(i));
			}
			editor.commit();
			
			imagen1.setImageResource(cosicas[num.get(0)]);
			imagen1.setTag(cosicas[num.get(0)]);
			imagen2.setImageResource(cosicas[num.get(1)]);
			imagen2.setTag(cosicas[num.get(1)]);
			imagen3.setImageResource(cosicas[num.get(2)]);
			imagen3.setTag(cosicas[num.get(2)]);
			imagen4.setImageResource(cosicas[num.get(3)]);
			imagen4.setTag(cosicas[num.get(3)]);

			for(int i=0; i<4; i++) {
				numt.add(i);
			}
			// numt is a permutation of 0 to 3. For example, if numt is [2,0,3,1], the top row
			// shows options 3, 1, 4 and 2 in that order.
			Collections.shuffle(numt);

			imagent1.setImageResource(cosicas[num.get(numt.get(0))]);
			imagent1.setTag(cosicas[num.get(numt.get(0))]);
			imagent2.setImageResource(cosicas[num.get(numt.get(1))]);
			imagent2.setTag(cosicas[num.get(numt.get(1))]);
			imagent3.setImageResource(cosicas[num.get(numt.get(2))]);
			imagent3.setTag(cosicas[num.get(numt.get(2))]);
			imagent4.setImageResource(cosicas[num.get(numt.get(3))]);
			imagent4.setTag(cosicas[num.get(numt.get(3))]);
		}
		else {
			// Reads the four indexes stored by series serienum-1. A missing key returns 0, which
			// is a valid index and deals the first drawable in cosicas.
			SharedPreferences perfil = this.getSharedPreferences("perfil", MODE_PRIVATE); 
			int numshort = serienum-1;
			for(int i=0; i<4; i++) {
				num.add(perfil.getInt("nums"+numshort+i, 0));
			}
			imagen1.setImageResource(cosicas[num.get(0)]);
			imagen1.setTag(cosicas[num.get(0)]);
			imagen2.setImageResource(cosicas[num.get(1)]);
			imagen2.setTag(cosicas[num.get(1)]);
			imagen3.setImageResource(cosicas[num.get(2)]);
			imagen3.setTag(cosicas[num.get(2)]);
			imagen4.setImageResource(cosicas[num.get(3)]);
			imagen4.setTag(cosicas[num.get(3)]);

			for(int i=0; i<4; i++) {
				numt.add(i);
			}
			Collections.shuffle(numt);

			imagent1.setImageResource(cosicas[num.get(numt.get(0))]);
			imagent1.setTag(cosicas[num.get(numt.get(0))]);
			imagent2.setImageResource(cosicas[num.get(numt.get(1))]);
			imagent2.setTag(cosicas[num.get(numt.get(1))]);
			imagent3.setImageResource(cosicas[num.get(numt.get(2))]);
			imagent3.setTag(cosicas[num.get(numt.get(2))]);
			imagent4.setImageResource(cosicas[num.get(numt.get(3))]);
			imagent4.setTag(cosicas[num.get(numt.get(3))]);
		}

	}

	/**
	 * The set handling is the same as in sortNumbers. Boxes 0 and 4 then each get a random one of
	 * the four options, chosen independently, so both can show the same picture.
	 */
	public void sort3Numbers(ImageView im1, ImageView im2, ImageView im3, ImageView im4) {
		// Como sortNumbers, pero ademas rellena al azar las cajas 0 y 4.

		ArrayList <Integer> num = new ArrayList<Integer>();
		ArrayList <Integer> numt = new ArrayList<Integer>();
		if(serienum%2 != 0) {
			for(int i=0; i<18; i++) {
				num.add(i);
			}
			Collections.shuffle(num);

			SharedPreferences settings = this.getSharedPreferences("perfil",MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			for(int i=4;i<8;i++) {
				editor.putInt("nums" + serienum + (i-4), num.get(i));
			}
			editor.commit();
			
			imagen1.setImageResource(cosicas[num.get(0)]);
			imagen1.setTag(cosicas[num.get(0)]);
			imagen2.setImageResource(cosicas[num.get(1)]);
			imagen2.setTag(cosicas[num.get(1)]);
			imagen3.setImageResource(cosicas[num.get(2)]);
			imagen3.setTag(cosicas[num.get(2)]);
			imagen4.setImageResource(cosicas[num.get(3)]);
			imagen4.setTag(cosicas[num.get(3)]);

			for(int i=0; i<4; i++) {
				numt.add(i);
			}
			Collections.shuffle(numt);

			imagent1.setImageResource(cosicas[num.get(numt.get(0))]);
			imagent1.setTag(cosicas[num.get(numt.get(0))]);
			imagent2.setImageResource(cosicas[num.get(numt.get(1))]);
			imagent2.setTag(cosicas[num.get(numt.get(1))]);
			imagent3.setImageResource(cosicas[num.get(numt.get(2))]);
			imagent3.setTag(cosicas[num.get(numt.get(2))]);
			imagent4.setImageResource(cosicas[num.get(numt.get(3))]);
			imagent4.setTag(cosicas[num.get(numt.get(3))]);

			// n is between 0 and 3, so the fixed pieces are always among the four draggable
			// options and can be matched in boxes 3 and 7.
			Random rnd = new Random();
			int n = rnd.nextInt(4);

			imageb[0].setImageResource(cosicas[num.get(n)]);
			imageb[0].setTag(cosicas[num.get(n)]);

			n = rnd.nextInt(4);

			imageb[4].setImageResource(cosicas[num.get(n)]);
			imageb[4].setTag(cosicas[num.get(n)]);
		}
		else {
			SharedPreferences perfil = this.getSharedPreferences("perfil", MODE_PRIVATE); 
			int numshort = serienum-1;
			for(int i=0; i<4; i++) {
				num.add(perfil.getInt("nums"+numshort+i, 0));
			}
			imagen1.setImageResource(cosicas[num.get(0)]);
			imagen1.setTag(cosicas[num.get(0)]);
			imagen2.setImageResource(cosicas[num.get(1)]);
			imagen2.setTag(cosicas[num.get(1)]);
			imagen3.setImageResource(cosicas[num.get(2)]);
			imagen3.setTag(cosicas[num.get(2)]);
			imagen4.setImageResource(cosicas[num.get(3)]);
			imagen4.setTag(cosicas[num.get(3)]);

			for(int i=0; i<4; i++) {
				numt.add(i);
			}
			Collections.shuffle(numt);

			imagent1.setImageResource(cosicas[num.get(numt.get(0))]);
			imagent1.setTag(cosicas[num.get(numt.get(0))]);
			imagent2.setImageResource(cosicas[num.get(numt.get(1))]);
			imagent2.setTag(cosicas[num.get(numt.get(1))]);
			imagent3.setImageResource(cosicas[num.get(numt.get(2))]);
			imagent3.setTag(cosicas[num.get(numt.get(2))]);
			imagent4.setImageResource(cosicas[num.get(numt.get(3))]);
			imagent4.setTag(cosicas[num.get(numt.get(3))]);

			Random rnd = new Random();
			int n = rnd.nextInt(4);

			imageb[0].setImageResource(cosicas[num.get(n)]);
			imageb[0].setTag(cosicas[num.get(n)]);

			n = rnd.nextInt(4);

			imageb[4].setImageResource(cosicas[num.get(n)]);
			imageb[4].setTag(cosicas[num.get(n)]);
		}

	}

	/**
	 * Plays one of sound keys 1 to 7 and then fills the box with the dragged picture. The tag is
	 * set as well as the image, because emptiness checks, completion and saving read only the tag.
	 */
	public void cambiarCorrect(View v) { // Cuando se acierta y se tiene que cambiar el drawable de la imagenb arrastrable al correspondiente.

		Random rn = new Random();
		// nextInt(7) returns 0 to 6, and adding 1 gives keys 1 to 7, the correct-answer sounds.
		int cont = rn.nextInt(7)+1;
		if(isLewk) {
			spool.play(spmap.get(cont), 1f, 1f, 1, 0, 1f);
		}
		iv = (ImageView) v;
		iv.setImageResource(Integer.parseInt(tagIm.toString()));

		iv.setTag(tagIm);

		// Progress is saved only after a correct drop. A board with no correct drops since the
		// last shuffle keeps whatever was saved before.
		this.saveData();
	}

	/**
	 * Moves up one series, stopping at 8. It stores the new number and sets notstop both in
	 * preferences and in the field before finishing, so this instance's onPause, onStop and
	 * onDestroy keep the music running and the next onCreate restores that series' saved board.
	 */
	public void getToNextSerie(View v) {

		SharedPreferences settings = this.getSharedPreferences("perfil",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if(serienum<8) {
			serienum++;
			editor.putInt("serienum", serienum);
			// Written with commit, which is synchronous, so the new instance's onCreate is
			// guaranteed to read the updated values.
			editor.putBoolean("notstop", true);
			editor.commit();
			notstop=true;
			finish();
			startActivity(new Intent(FarmActivity.this, FarmActivity.class));
		}
	}

	/**
	 * Mirror of getToNextSerie going down one series, stopping at 1.
	 */
	public void getToPrevSerie(View v) {

		SharedPreferences settings = this.getSharedPreferences("perfil",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if(serienum>1) {
			serienum--;
			editor.putInt("serienum", serienum);
			editor.putBoolean("notstop", true);
			editor.commit();
			notstop=true;
			finish();
			startActivity(new Intent(FarmActivity.this, FarmActivity.class));
		}
	}

	private boolean mIsBound = false;
	private MusicService mServ;
	/**
	 * Stores the service instance from the binder when bound and clears it on disconnect. mIsBound
	 * records whether unbindService may be called.
	 */
	private ServiceConnection Scon = new ServiceConnection(){

		public void onServiceConnected(ComponentName name, IBinder
				binder) {
			mServ = ((MusicService.ServiceBinder)binder).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			mServ = null;
		}
	};

	/**
	 * Binds with BIND_AUTO_CREATE and sets mIsBound, so that doUnbindService knows to unbind
	 * later.
	 */
	void doBindService() {
		bindService(new Intent(this,MusicServiceM.class),Scon,Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	/**
	 * The mIsBound guard makes it harmless to call this from several lifecycle callbacks one after
	 * another, because unbindService is called only once per bind.
	 */
	void doUnbindService() {
		if(mIsBound) {
			unbindService(Scon);
			mIsBound = false;
		}
	}

	/**
	 * Maps the small keys used in onDrag and cambiarCorrect to the sound ids returned by
	 * SoundPool.load: 1 to 7 for correct drops, 8 to 11 for wrong drops, 15 for a finished board
	 * and 16 for a filled box.
	 */
	public void inicializarLewk(Context mContext) { // Inicializar los audios para los mensajitos.
		// Allows up to five sounds to overlap on the music stream. Sounds load asynchronously, so
		// a play request made before loading finishes may produce no sound.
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
	 * Sets isCompleted1 to false at the first empty box among 0 to 3, and to true only when all
	 * four have a tag. It writes the field instead of returning a value.
	 */
	public void isCompleted1() { // Queremos saber cuando todas las imagenesb tengan tag no null.
		for(int i=0; i<4; i++) {
			if(imageb[i].getTag()==null) {
				isCompleted1 = false;
				break;
			}
			isCompleted1 = true;
		}
	}
	
	public void isCompleted2() { // Queremos saber cuando todas las imagenesb tengan tag no null.
		for(int i=4; i<8; i++) {
			if(imageb[i].getTag()==null) {
				isCompleted2 = false;
				break;
			}
			isCompleted2 = true;
		}
	}
	
	/**
	 * Packs 16 ints under keys savedata<serie>0 to savedata<serie>15. Slots 0 to 3 hold the top
	 * row, 4 to 11 hold boxes 0 to 7, and 12 to 15 hold the options. Because serienum is one
	 * digit, keys such as savedata110 (series 1, slot 10) cannot collide across series.
	 */
	public void saveData() { // Guardamos los datos para que con cada entrada de la aplicacion, ya sea a la misma pantalla o no, ponga los imagenes correspondientes.
		
		int[] num = new int[16];
		
		num[0] = Integer.parseInt(imagent1.getTag().toString());
		num[1] = Integer.parseInt(imagent2.getTag().toString());
		num[2] = Integer.parseInt(imagent3.getTag().toString());
		num[3] = Integer.parseInt(imagent4.getTag().toString());
		for(int i=4;i<12;i++) {
			if(imageb[i-4].getTag()!=null) {
				num[i]= Integer.parseInt(imageb[i-4].getTag().toString());
			}
			else {
				// 5 marks an empty box. App resource ids are large 0x7f-prefixed values, so 5
				// cannot be mistaken for a drawable.
				num[i]=5;
			}
		}
		num[12] = Integer.parseInt(imagen1.getTag().toString());
		num[13] = Integer.parseInt(imagen2.getTag().toString());
		num[14] = Integer.parseInt(imagen3.getTag().toString());
		// If imagen4 has no tag, slot 15 stays 0, which loadData treats as "leave unchanged".
		if(imagen4.getTag()!=null) {
			num[15] = Integer.parseInt(imagen4.getTag().toString());
		}
		
		SharedPreferences perfil = this.getSharedPreferences("perfil", MODE_PRIVATE);
		SharedPreferences.Editor editor = perfil.edit();
		
		for(int i=0;i<16;i++) {
			editor.putInt("savedata"+serienum+i, num[i]);
		}
		editor.commit();
		
	}
	/**
	 * Restores a series' saved board only when arriving through an arrow. A value of 0 means the
	 * key was never written, and 5 means an empty box.
	 */
	public void loadData() { // Cargamos los datos de cada serie, usando las preferencias.
		if(notstop) {
		SharedPreferences perfil = this.getSharedPreferences("perfil", MODE_PRIVATE);
		int[] num = new int[16];
		
		for(int i=0;i<16;i++) {
			num[i] = perfil.getInt("savedata"+serienum+i, 0);
		}
		// The top row is restored only if all four slots hold real drawable ids. Otherwise the
		// freshly shuffled row from onCreate stays.
		if(num[0]==5 || num[1]==5 || num[2]==5 || num[3]==5 || num[0]==0 || num[1]==0 || num[2]==0 || num[3]==0);
		else {
		imagent1.setImageResource(num[0]);
		imagent1.setTag(num[0]);
		imagent2.setImageResource(num[1]);
		imagent2.setTag(num[1]);
		imagent3.setImageResource(num[2]);
		imagent3.setTag(num[2]);
		imagent4.setImageResource(num[3]);
		imagent4.setTag(num[3]);
		}
		for(int i=4;i<12;i++) {
			// A 5 resets the box image but does not clear its tag, so a box pre-filled in onCreate
			// keeps its tag. A 0 leaves the box exactly as onCreate set it.
			if(num[i]==5||num[i]==0) {
				if(num[i]==5) {
					imageb[i-4].setImageResource(R.drawable.box);
				}
			}
			else {
				imageb[i-4].setImageResource(num[i]);
				imageb[i-4].setTag(num[i]);
			}
		}
		// The first three options are restored together, and only when all three are valid.
		// Otherwise the new deal from onCreate is kept.
		if(num[12]==5||num[13]==5||num[14]==5||num[12]==0||num[13]==0||num[14]==0) {
					}
		else {
			imagen1.setImageResource(num[12]);
			imagen1.setTag(num[12]);
			imagen2.setImageResource(num[13]);
			imagen2.setTag(num[13]);
			imagen3.setImageResource(num[14]);
			imagen3.setTag(num[14]);
		}
		// imagen4 is checked on its own, matching how saveData may leave slot 15 as 0.
		if(num[15]==5||num[15]==0) {
			
		}
		else {
			imagen4.setImageResource(num[15]);
			imagen4.setTag(num[15]);
		}
		}
		
	}
}
