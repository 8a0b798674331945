/*
 * Runs a drag-and-drop pattern game over eight series, in which the player drags option images
 * from the bottom of the screen into two rows of four boxes so that each row repeats the sequence
 * given by that row's example images. onCreate reads the current series from the "perfil"
 * preferences and picks one of four random generators by series number. Even series also pre-fill
 * some boxes. When the player arrives from another series, onCreate restores that series' saved
 * board. onTouch starts a drag and records the dragged option's tag in tagIm. onDrag compares that
 * tag with the image the target box must match, fills the box through cambiarCorrect (which also
 * saves the board), then refreshes the row-completion flags and star images. Every image view
 * carries its drawable resource ID as its tag, and all matching compares those tags; the notstop
 * flag, set by the series-navigation methods before they restart the activity, keeps music playing
 * across the restart and makes loadData restore.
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
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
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
 * Implements both listeners so this one instance receives touches on the option images and drag
 * events on all eight boxes; the two are linked through the tagIm field.
 */
public class CharActivity extends Activity implements OnTouchListener,
		OnDragListener {
	/**
	 * imagent1 and imagent2 define the sequence for row one, and imagent3 and imagent4 define it
	 * for row two; their tags are what onDrag compares against.
	 */
	private ImageView imagent1, imagent2, imagent3, imagent4; // las 4 imágenes
																// de ejemplo
	private ImageView imagen1, imagen2, imagen3, imagen4; // las 4 opciones para
															// arrastrar
	private LinearLayout cuerdas1, cuerdas2;
	private ImageView cab1, cab2;// las dos imágenes que se colorean si se
									// completa cada fila
	private ImageView[] imageb;
	/**
	 * Eight series indicators; only index serienum - 1 is switched to the circlered drawable, so
	 * it marks the current series.
	 */
	private ImageView[] imagecirc;
	private ImageView iv;
	/**
	 * Screen width and height in pixels; ancho is one ninth of the width and is the side length of
	 * every option image.
	 */
	int width, height, ancho, numold;
	int numr, numcabs, numcabs2, numr2;
	/**
	 * tagIm holds the tag of the option being dragged; it is set on touch-down and read by onDrag
	 * and cambiarCorrect. taggy is scratch space for copying tags into pre-filled boxes.
	 */
	Object tagIm, taggy;
	/**
	 * The completion flags cache row state between drops; onDrag re-evaluates a row only while its
	 * flag is false. notstop, when true, tells the lifecycle methods not to stop the music and
	 * tells loadData to restore the board.
	 */
	private boolean isCompleted1, isCompleted2, notstop;
	ViewGroup.LayoutParams modelParams;
	/**
	 * isAudio controls the background music service; isLewk controls the SoundPool effects played
	 * on drops.
	 */
	private boolean isAudio, orden, isLewk;
	private MusicService mServ;
	/**
	 * streamID keeps the stream of the both-rows-complete sound so that onPause and onStop can
	 * stop it.
	 */
	private SoundPool spool;
	private int streamID;
	/**
	 * Current series number, from 1 to 8; it selects the generator, the drop rules and the
	 * preference keys for saved data.
	 */
	private int serienum;
	/**
	 * Maps small fixed keys (1 to 16) to SoundPool sample IDs; onDrag and cambiarCorrect play
	 * samples by key.
	 */
	private HashMap<Integer, Integer> spmap;

	/**
	 * Each vowel array holds four drawable variants; switchers picks the array by vowel index and
	 * the entry by variant 0 to 3.
	 */
	int[] vowelA = { R.drawable.ar, R.drawable.ab, R.drawable.ag, R.drawable.aa };

	int[] vowelE = { R.drawable.er, R.drawable.eb, R.drawable.eg, R.drawable.ea };

	int[] vowelI = { R.drawable.ir, R.drawable.ib, R.drawable.ig, R.drawable.ia };

	int[] vowelO = { R.drawable.or, R.drawable.ob, R.drawable.og, R.drawable.oa };

	int[] vowelU = { R.drawable.ur, R.drawable.ub, R.drawable.ug, R.drawable.ua };

	/**
	 * Alternate drawable sets read by switchers2, which the generators for series 5 to 8 use
	 * instead of the arrays above.
	 */
	int[] altVowelA = { R.drawable.amr, R.drawable.amb, R.drawable.amg,
			R.drawable.ama };

	int[] altVowelE = { R.drawable.emr, R.drawable.emb, R.drawable.emg,
			R.drawable.ema };

	int[] altVowelI = { R.drawable.imr, R.drawable.imb, R.drawable.img,
			R.drawable.ima };

	int[] altVowelO = { R.drawable.omr, R.drawable.omb, R.drawable.omg,
			R.drawable.oma };

	int[] altVowelU = { R.drawable.umr, R.drawable.umb, R.drawable.umg,
			R.drawable.uma };

	/**
	 * Tracks whether the music service is bound, so doUnbindService can skip unbindService when
	 * nothing is bound.
	 */
	private boolean mIsBound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_char);

		// Defaults to series 1 and notstop false when the preferences hold nothing yet, so a first
		// launch starts a fresh board on series 1.
		SharedPreferences prefs = getSharedPreferences("perfil", MODE_PRIVATE);
		serienum = prefs.getInt("serienum", 1);
		notstop = prefs.getBoolean("notstop", false);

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

		// A translucent white background marks the example cells; it is cleared to fully
		// transparent once both rows are complete.
		imagent1.setBackgroundColor(Color.parseColor("#66ffffff"));
		imagent2.setBackgroundColor(Color.parseColor("#66ffffff"));
		imagent3.setBackgroundColor(Color.parseColor("#66ffffff"));
		imagent4.setBackgroundColor(Color.parseColor("#66ffffff"));

		// On the first and last series, the arrow that points past the range is given a different
		// drawable; the navigation methods also refuse to move beyond 1 or 8.
		if (serienum == 1) {
			flechaprev.setImageResource(R.drawable.prevtr);

		} else if (serienum == 8) {
			flechanext.setImageResource(R.drawable.nexttr);
		}

		// The sound pool must exist before any drop plays a sample and before onPause, onStop or
		// onDestroy call stop or release on it.
		inicializarLewk(this);

		// Series 1 and 2 use three option images, with each row alternating two of them; 3 and 4
		// use three images, with each row repeating a three-image order; 5 and 6 add a fourth
		// option; 7 and 8 combine four options with the three-image rows. Even series pre-fill
		// some boxes.
		switch (serienum) {
		case 1:
			sortNumbers(imagent1, imagent2, imagent3, imagent4);
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));

			imagecirc[0].setImageResource(R.drawable.circlered);
			break;
		case 2:
			// Each pre-filled box gets the same tag that onDrag expects for it: box2 repeats
			// imagent1, box5 repeats imagent4 and box6 repeats imagent3.
			sortNumbers(imagent1, imagent2, imagent3, imagent4);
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

			imagecirc[1].setImageResource(R.drawable.circlered);
			break;
		case 3:
			// Passes boxes 0 and 4 as the third element of each row's sequence, so they receive
			// images and tags here, and their background is kept translucent below like the
			// example cells.
			sort3Numbers(imagent1, imagent2, imageb[0], imagent3, imagent4, imageb[4]);
			imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));

			imagecirc[2].setImageResource(R.drawable.circlered);
			break;
		case 4:
			sort3Numbers(imagent1, imagent2, imageb[0], imagent3, imagent4, imageb[4]);
			// Box2 must repeat imagent2 and box7 must repeat box4, matching onDrag's rules for
			// series 3, 4, 7 and 8.
			taggy = imagent2.getTag();
			imageb[2].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[2].setTag(taggy);
			taggy = imageb[4].getTag();
			imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[7].setTag(taggy);

			imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));

			imagecirc[3].setImageResource(R.drawable.circlered);
			break;
		case 5:
			// Boxes 0 and 4 are ordinary drop targets here, so their backgrounds are made fully
			// transparent.
			moarNumbers(imagent1, imagent2, imagent3, imagent4);
			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));

			imagecirc[4].setImageResource(R.drawable.circlered);
			break;
		case 6:
			moarNumbers(imagent1, imagent2, imagent3, imagent4);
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

			imagecirc[5].setImageResource(R.drawable.circlered);
			break;
		case 7:
			// In this case the generator writes to the imagent fields and boxes 0 and 4 directly.
			moarNumbers3(imagent1, imagent2, imagent3, imagent4, imageb[0],imageb[4]);
			imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));

			imagecirc[6].setImageResource(R.drawable.circlered);
			break;
		case 8:
			moarNumbers3(imagent1, imagent2, imagent3, imagent4, imageb[0],imageb[4]);
			taggy = imagent2.getTag();
			imageb[2].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[2].setTag(taggy);
			taggy = imageb[4].getTag();
			imageb[7].setImageResource(Integer.parseInt(taggy.toString()));
			imageb[7].setTag(taggy);

			imageb[0].setBackgroundColor(Color.parseColor("#66ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#66ffffff"));

			imagecirc[7].setImageResource(R.drawable.circlered);
			break;
		default:
			break;
		}
		// Example: on a display 1080 pixels wide, ancho = 1080 / 9 = 120 pixels.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		ancho = display.getWidth() / 9;
		// Runs after the random generation so that, when notstop is set, the restored images and
		// tags replace the freshly generated ones.
		loadData();
		cab1.setImageResource(R.drawable.bwpaintstar);
		cab2.setImageResource(R.drawable.bwpaintstar2);
		// Evaluates completion immediately, because restored or pre-filled boxes may already fill
		// a row before any drop happens.
		isCompleted1();
		isCompleted2();
		if (isCompleted1 == true) {
			cab1.setImageResource(R.drawable.paintstar);
			cuerdas1.setVisibility(View.VISIBLE);
		}
		if (isCompleted2 == true) {
			cab2.setImageResource(R.drawable.paintstar2);
			cuerdas2.setVisibility(View.VISIBLE);
		}

		if (isCompleted1 == true && isCompleted2 == true) {
			imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
			imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));

			imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
			imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
		}

		getSharedPreferences("perfil", MODE_PRIVATE);

		// Clears notstop, both stored and in memory, once the restore has used it; a later pause
		// or stop then stops the music, and the next fresh launch does not restore.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notstop", false);
		editor.commit();
		notstop = false;

		// Four options sit side by side, centred at the bottom of the screen. Example: width 1080,
		// height 1920 and ancho 120 give left margins 300, 420, 540 and 660, and a top margin of
		// 1920 - 120 * 5 / 4 = 1770.
		if (serienum > 4) {
			imagen4.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imagen1
					.getLayoutParams();
			layoutParams.width = ancho;
			layoutParams.height = ancho;
			layoutParams.leftMargin = width / 2 - ancho * 2;
			layoutParams.topMargin = height - ancho * 5 / 4;
			imagen1.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imagen2
					.getLayoutParams();
			layoutParams2.width = ancho;
			layoutParams2.height = ancho;
			layoutParams2.leftMargin = width / 2 - ancho;
			layoutParams2.topMargin = height - ancho * 5 / 4;
			imagen2.setLayoutParams(layoutParams2);

			RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imagen3
					.getLayoutParams();
			layoutParams3.width = ancho;
			layoutParams3.height = ancho;
			layoutParams3.leftMargin = width / 2;
			layoutParams3.topMargin = height - ancho * 5 / 4;
			imagen3.setLayoutParams(layoutParams3);

			RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) imagen4
					.getLayoutParams();
			layoutParams5.width = ancho;
			layoutParams5.height = ancho;
			layoutParams5.leftMargin = width / 2 + ancho;
			layoutParams5.topMargin = height - ancho * 5 / 4;
			imagen4.setLayoutParams(layoutParams5);

			imagen1.setOnTouchListener(this);
			imagen2.setOnTouchListener(this);
			imagen3.setOnTouchListener(this);
			imagen4.setOnTouchListener(this);
		} else {
			// Three options are spaced half a cell apart: with width 1080 and ancho 120, imagen2
			// starts at 300, imagen1 at 480 and imagen3 at 660, and imagen4 is removed from the
			// layout.
			imagen4.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imagen1
					.getLayoutParams();
			layoutParams.width = ancho;
			layoutParams.height = ancho;
			layoutParams.leftMargin = width / 2 - ancho / 2;
			layoutParams.topMargin = height - ancho * 5 / 4;
			imagen1.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imagen2
					.getLayoutParams();
			layoutParams2.width = ancho;
			layoutParams2.height = ancho;
			layoutParams2.leftMargin = width / 2 - ancho * 2;
			layoutParams2.topMargin = height - ancho * 5 / 4;
			imagen2.setLayoutParams(layoutParams2);

			RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imagen3
					.getLayoutParams();
			layoutParams3.width = ancho;
			layoutParams3.height = ancho;
			layoutParams3.leftMargin = width / 2 + ancho;
			layoutParams3.topMargin = height - ancho * 5 / 4;
			imagen3.setLayoutParams(layoutParams3);

			imagen1.setOnTouchListener(this);
			imagen2.setOnTouchListener(this);
			imagen3.setOnTouchListener(this);
		}

		// All eight boxes receive drag events, including pre-filled ones, so a drop on an occupied
		// box can still play its sound.
		for (int i = 0; i < 8; i++) {
			imageb[i].setOnDragListener(this); // cada uno debe ser dropable
		}

		// Reads the two audio switches; both default to on when the "audio" preferences are empty.
		SharedPreferences prefs3 = getSharedPreferences("audio", MODE_PRIVATE);
		isAudio = prefs3.getBoolean("isaudio", true);
		isLewk = prefs3.getBoolean("islewk", true);
		if (isAudio) {
			Intent music = new Intent();
			music.setClass(CharActivity.this, MusicService.class);
			startService(music);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (notstop == false) {
			doUnbindService();
			stopService(new Intent(CharActivity.this, MusicService.class));
			spool.stop(streamID);
		}
	}

	@Override
	public void onResume() {
		// Re-reads the audio switches on each resume, so changes made elsewhere take effect when
		// the player returns.
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("audio", MODE_PRIVATE);
		isAudio = prefs.getBoolean("isaudio", true);
		isLewk = prefs.getBoolean("islewk", true);
		if (isAudio) {
			Intent music = new Intent();
			music.setClass(CharActivity.this, MusicService.class);
			startService(music);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (notstop == false) {
			doUnbindService();
			stopService(new Intent(CharActivity.this, MusicService.class));
			spool.stop(streamID);
		}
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
		if (notstop == false) {
			doUnbindService();
			stopService(new Intent(CharActivity.this, MusicService.class));
		}
		spool.release();
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		final int action = event.getAction();
		switch (action) {
		// Only empty boxes light up while hovered, and the exit event puts the empty-box drawable
		// back.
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
		// The dragged option's tag is in tagIm, not in the drag event. A correct drop fills the
		// box; a wrong drop resets the box and plays a random sound with key 8 to 11; a drop on a
		// filled box plays key 16.
		case DragEvent.ACTION_DROP:
			switch (v.getId()) {
			// In series 3, 4, 7 and 8 box0 is preset, so dropping on it plays nothing; otherwise
			// it must match imagent1.
			case R.id.box0:
				if (v.getTag() == null) {
					if (tagIm.equals(imagent1.getTag())) {

						cambiarCorrect(v);
					} else {
						iv = (ImageView) v;
						iv.setImageResource(R.drawable.box);
						Random random = new Random();
						// nextInt(4) yields 0 to 3, so num is 8, 9, 10 or 11.
						int num = random.nextInt(4) + 8;
						if (isLewk) {
							spool.play(spmap.get(num), 1, 1, 1, 0, 1);
						}
					}
				} else {
					if (serienum != 3 && serienum != 4 && serienum != 7
							&& serienum != 8) {
						if (isLewk) {
							spool.play(spmap.get(16), 1, 1, 1, 0, 1);
						}
					}
				}

				break;

			// Box1 expects imagent1 in three-image series, where the row reads imagent1, imagent2,
			// box0, and expects imagent2 in alternating series, where the row reads imagent1,
			// imagent2, imagent1, imagent2.
			case R.id.box1:
				if (v.getTag() == null) {
					if (serienum == 3 || serienum == 4 || serienum == 7
							|| serienum == 8) {
						if (tagIm.equals(imagent1.getTag())) {
							cambiarCorrect(v);
						} else {

							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					} else {
						if (tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					}
				} else {
					if (isLewk) {
						spool.play(spmap.get(16), 1, 1, 1, 0, 1);
					}
				}
				break;

			// Box2 expects imagent2 in three-image series and imagent1 in alternating series.
			case R.id.box2:
				if (v.getTag() == null) {
					if (serienum == 3 || serienum == 4 || serienum == 7
							|| serienum == 8) {
						if (tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}

					} else {
						if (tagIm.equals(imagent1.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					}
				} else {
					if (isLewk) {
						spool.play(spmap.get(16), 1, 1, 1, 0, 1);
					}
				}
				break;

			// Box3 closes the repeated three-image order by matching the preset box0, or, in
			// alternating series, matches imagent2.
			case R.id.box3:
				if (v.getTag() == null) {
					if (serienum == 3 || serienum == 4 || serienum == 7
							|| serienum == 8) {
						if (tagIm.equals(imageb[0].getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					} else {
						if (tagIm.equals(imagent2.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					}
				} else {
					if (isLewk) {
						spool.play(spmap.get(16), 1, 1, 1, 0, 1);
					}
				}
				break;
			// Box4 always expects imagent3 while empty; in three-image series it is preset, so
			// this branch is not reached there, and the occupied branch stays silent.
			case R.id.box4:
				if (v.getTag() == null) {
					if (tagIm.equals(imagent3.getTag())) {
						cambiarCorrect(v);
					} else {
						iv = (ImageView) v;
						iv.setImageResource(R.drawable.box);
						Random random = new Random();
						int num = random.nextInt(4) + 8;
						if (isLewk) {
							spool.play(spmap.get(num), 1, 1, 1, 0, 1);
						}
					}
				} else {
					if (serienum != 3 && serienum != 4 && serienum != 7
							&& serienum != 8) {
						if (isLewk) {
							spool.play(spmap.get(16), 1, 1, 1, 0, 1);
						}
					}
				}
				break;
			// Boxes 5 to 7 mirror boxes 1 to 3 for row two, with imagent3, imagent4 and box4
			// taking the roles of imagent1, imagent2 and box0.
			case R.id.box5:
				if (v.getTag() == null) {
					if (serienum == 3 || serienum == 4 || serienum == 7
							|| serienum == 8) {
						if (tagIm.equals(imagent3.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					} else {
						if (tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					}
				} else {
					if (isLewk) {
						spool.play(spmap.get(16), 1, 1, 1, 0, 1);
					}
				}
				break;
			case R.id.box6:
				if (v.getTag() == null) {
					if (serienum == 3 || serienum == 4 || serienum == 7
							|| serienum == 8) {

						if (tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					} else {
						if (tagIm.equals(imagent3.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					}
				} else {
					if (isLewk) {
						spool.play(spmap.get(16), 1, 1, 1, 0, 1);
					}
				}
				break;
			case R.id.box7:
				if (v.getTag() == null) {
					if (serienum == 3 || serienum == 4 || serienum == 7
							|| serienum == 8) {
						if (tagIm.equals(imageb[4].getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					} else {
						if (tagIm.equals(imagent4.getTag())) {
							cambiarCorrect(v);
						} else {
							iv = (ImageView) v;
							iv.setImageResource(R.drawable.box);
							Random random = new Random();
							int num = random.nextInt(4) + 8;
							if (isLewk) {
								spool.play(spmap.get(num), 1, 1, 1, 0, 1);
							}
						}
					}
				} else {
					if (isLewk) {
						spool.play(spmap.get(16), 1, 1, 1, 0, 1);
					}

				}
				break;

			default:
				break;
			}

			// A single drop changes only one row, so the final sound with key 15 plays at most
			// once: on the drop that completes the second row, whichever row that is.
			if (isCompleted1 == false) {
				isCompleted1();
				if (isCompleted2 == true && isCompleted1 == true && isLewk) {
					streamID = spool.play(spmap.get(15), 1, 1, 1, 0, 1);
				}
			}

			if (isCompleted1 == true) {
				cab1.setImageResource(R.drawable.paintstar);
				cuerdas1.setVisibility(View.VISIBLE);
			}
			if (isCompleted2 == false) {
				isCompleted2();
				if (isCompleted1 == true && isCompleted2 == true && isLewk) {
					streamID = spool.play(spmap.get(15), 1, 1, 1, 0, 1);
				}
			}
			if (isCompleted2 == true) {
				cab2.setImageResource(R.drawable.paintstar2);
				cuerdas2.setVisibility(View.VISIBLE);
			}

			// With both rows done, the example and preset-cell backgrounds go fully transparent.
			if (isCompleted1 == true && isCompleted2 == true) {
				imagent1.setBackgroundColor(Color.parseColor("#00ffffff"));
				imagent2.setBackgroundColor(Color.parseColor("#00ffffff"));
				imagent3.setBackgroundColor(Color.parseColor("#00ffffff"));
				imagent4.setBackgroundColor(Color.parseColor("#00ffffff"));

				imageb[0].setBackgroundColor(Color.parseColor("#00ffffff"));
				imageb[4].setBackgroundColor(Color.parseColor("#00ffffff"));
			}

			break;

		default:
			break;
		}
		// Returns true for every event, including the drag-start event, so the boxes keep
		// receiving later events such as enter, exit and drop.
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		switch (motionEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// The clip data is empty because the drop logic reads the dragged image's identity
			// from tagIm.
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
			tagIm = view.getTag();
			view.startDrag(data, shadowBuilder, view, 0);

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
	 * Generator for series 1 and 2: picks three different vowels at random, each with a random
	 * variant, for the three options, then fills each row's two example images with a pair of
	 * those options.
	 */
	public void sortNumbers(ImageView im1, ImageView im2, ImageView im3,
			ImageView im4) {
		// Shuffling 0 to 4 and taking the first three entries guarantees three distinct vowels, so
		// nu1, nu2 and nu3 are different images.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 5; i++) {
			list.add(i);// rellena el array con los numeros 0-4
		}
		Collections.shuffle(list); // los desordena

		Random rr = new Random();
		int nu1, nu2, nu3;
		int numrr = rr.nextInt(4); // elige una de las 4 variantes de la vocal

		nu1 = switchers(list.get(0), numrr);
		numrr = rr.nextInt(4);
		nu2 = switchers(list.get(1), numrr);
		numrr = rr.nextInt(4);
		nu3 = switchers(list.get(2), numrr);

		imagen1.setImageResource(nu1);
		imagen1.setTag(nu1);
		imagen2.setImageResource(nu2);
		imagen2.setTag(nu2);
		imagen3.setImageResource(nu3);
		imagen3.setTag(nu3);

		// numero and numero2 are the first two entries of a shuffled 0 to 2, so they always differ
		// and the two rows get different pairs of options.
		ArrayList<Integer> list2 = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			list2.add(i);// rellena el array con los numeros 0-2
		}
		Collections.shuffle(list2);

		int numero = list2.get(0);
		Random random = new Random();
		int numorden = random.nextInt(2);
		// numero selects the pair (0 gives nu2 and nu3, 1 gives nu1 and nu2, 2 gives nu1 and nu3),
		// and numorden decides which one goes first. Example: numero 2 with numorden 1 sets im1 to
		// nu3 and im2 to nu1.
		switch (numero) {
		case 0:
			switch (numorden) {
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
			switch (numorden) {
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
			switch (numorden) {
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

		int numero2 = list2.get(1);
		numorden = random.nextInt(2);
		switch (numero2) {
		case 0:
			switch (numorden) {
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
			switch (numorden) {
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
			switch (numorden) {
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
	 * Generator for series 7 and 8: builds four distinct options from the alternate arrays, shows
	 * them in random order as the four example images, and gives boxes 0 and 4 each a random one
	 * of the four as the third element of their row.
	 */
	public void moarNumbers3(ImageView im1, ImageView im2, ImageView im3,
			ImageView im4, ImageView im5, ImageView im6) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 5; i++) {
			list.add(i); // rellena el array
		}
		Collections.shuffle(list); // barajea el array

		Random rr = new Random();
		int nu1, nu2, nu3, nu4;
		int numrr = rr.nextInt(4);

		nu1 = switchers2(list.get(0), numrr);
		numrr = rr.nextInt(4);
		nu2 = switchers2(list.get(1), numrr);
		numrr = rr.nextInt(4);

		nu3 = switchers2(list.get(2), numrr);
		// nu4 reuses the vowel of one of the first three options with a fresh random variant, so
		// the fourth option resembles one of the others.
		int num1 = rr.nextInt(3);
		numrr = rr.nextInt(4);
		nu4 = switchers2(list.get(num1), numrr);

		// nu4 can only collide with the option that shares its vowel; three other variants of that
		// vowel remain, so the loop ends after a few random draws.
		while (nu4 == nu1 || nu4 == nu2 || nu4 == nu3) { // en caso los
															// numeros que
															// salgan se repitan,
															// rellena hasta que
															// no se repita
			numrr = rr.nextInt(4);
			nu4 = switchers2(list.get(num1), numrr);
		}

		imagen1.setImageResource(nu1);
		imagen1.setTag(nu1);
		imagen2.setImageResource(nu2);
		imagen2.setTag(nu2);
		imagen3.setImageResource(nu3);
		imagen3.setTag(nu3);
		imagen4.setImageResource(nu4);
		imagen4.setTag(nu4);

		ArrayList<Integer> list2 = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			list2.add(i);// rellena el array
		}
		Collections.shuffle(list2); // Barajea los numeros

		// list2 is a shuffled 0 to 3, so the four example images are a permutation of the four
		// options, with no repeats.
		int[] array = { nu1, nu2, nu3, nu4 };

		imagent1.setImageResource(array[list2.get(0)]);
		imagent1.setTag(array[list2.get(0)]);
		imagent2.setImageResource(array[list2.get(1)]);
		imagent2.setTag(array[list2.get(1)]);
		imagent3.setImageResource(array[list2.get(2)]);
		imagent3.setTag(array[list2.get(2)]);
		imagent4.setImageResource(array[list2.get(3)]);
		imagent4.setTag(array[list2.get(3)]);
		Random random = new Random();

		// Each index is drawn independently, so box0 and box4 may show the same option, and either
		// may equal an example image.
		int number = random.nextInt(4);
		imageb[0].setImageResource(array[list2.get(number)]);
		imageb[0].setTag(array[list2.get(number)]);

		number = random.nextInt(4);
		imageb[4].setImageResource(array[list2.get(number)]);
		imageb[4].setTag(array[list2.get(number)]);
	}

	/**
	 * Generator for series 5 and 6: builds the same four distinct options as moarNumbers3 and
	 * assigns a random permutation of them to the four example images, so each row alternates two
	 * different options.
	 */
	public void moarNumbers(ImageView im1, ImageView im2, ImageView im3,
			ImageView im4) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 5; i++) {
			list.add(i); // rellena el array
		}
		Collections.shuffle(list); // barajea el array

		Random rr = new Random();
		int nu1, nu2, nu3, nu4;
		int numrr = rr.nextInt(4);

		nu1 = switchers2(list.get(0), numrr);
		numrr = rr.nextInt(4);
		nu2 = switchers2(list.get(1), numrr);
		numrr = rr.nextInt(4);

		nu3 = switchers2(list.get(2), numrr);
		int num1 = rr.nextInt(3);
		numrr = rr.nextInt(4);
		nu4 = switchers2(list.get(num1), numrr);

		while (nu4 == nu1 || nu4 == nu2 || nu4 == nu3) {// en caso los numeros
														// que salgan se repitan,
														// rellena hasta que no
														// se repita
			numrr = rr.nextInt(4);
			nu4 = switchers2(list.get(num1), numrr);
		}

		imagen1.setImageResource(nu1);
		imagen1.setTag(nu1);
		imagen2.setImageResource(nu2);
		imagen2.setTag(nu2);
		imagen3.setImageResource(nu3);
		imagen3.setTag(nu3);
		imagen4.setImageResource(nu4);
		imagen4.setTag(nu4);

		ArrayList<Integer> list2 = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			list2.add(i);// rellena el array
		}
		Collections.shuffle(list2); // Barajea los numeros

		// Each of im1 to im4 takes a different shuffled index, so no option appears twice among
		// the example images. Example: list2 = [2, 0, 3, 1] gives nu3, nu1, nu4, nu2.
		switch (list2.get(0)) {
		case 0:
			im1.setImageResource(nu1);
			im1.setTag(nu1);
			break;
		case 1:
			im1.setImageResource(nu2);
			im1.setTag(nu2);
			break;
		case 2:
			im1.setImageResource(nu3);
			im1.setTag(nu3);
			break;
		case 3:
			im1.setImageResource(nu4);
			im1.setTag(nu4);
			break;
		}

		switch (list2.get(1)) {
		case 0:
			im2.setImageResource(nu1);
			im2.setTag(nu1);
			break;
		case 1:
			im2.setImageResource(nu2);
			im2.setTag(nu2);
			break;
		case 2:
			im2.setImageResource(nu3);
			im2.setTag(nu3);
			break;
		case 3:
			im2.setImageResource(nu4);
			im2.setTag(nu4);
			break;
		}

		switch (list2.get(2)) {
		case 0:
			im3.setImageResource(nu1);
			im3.setTag(nu1);
			break;
		case 1:
			im3.setImageResource(nu2);
			im3.setTag(nu2);
			break;
		case 2:
			im3.setImageResource(nu3);
			im3.setTag(nu3);
			break;
		case 3:
			im3.setImageResource(nu4);
			im3.setTag(nu4);
			break;
		}

		switch (list2.get(3)) {
		case 0:
			im4.setImageResource(nu1);
			im4.setTag(nu1);
			break;
		case 1:
			im4.setImageResource(nu2);
			im4.setTag(nu2);
			break;
		case 2:
			im4.setImageResource(nu3);
			im4.setTag(nu3);
			break;
		case 3:
			im4.setImageResource(nu4);
			im4.setTag(nu4);
			break;
		}

	}

	/**
	 * Generator for series 3 and 4: builds three distinct options as sortNumbers does, then writes
	 * one ordering of all three into im1 to im3 for row one and a different ordering into im4 to
	 * im6 for row two.
	 */
	public void sort3Numbers(ImageView im1, ImageView im2, ImageView im3,
			ImageView im4, ImageView im5, ImageView im6) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 5; i++) {
			list.add(i);// rellena el array con los numeros 0-4
		}
		Collections.shuffle(list); // los desordena

		Random rr = new Random();
		int nu1, nu2, nu3;
		int numrr = rr.nextInt(4); // elige una de las 4 variantes de la vocal

		nu1 = switchers(list.get(0), numrr);
		numrr = rr.nextInt(4);
		nu2 = switchers(list.get(1), numrr);
		numrr = rr.nextInt(4);
		nu3 = switchers(list.get(2), numrr);

		imagen1.setImageResource(nu1);
		imagen1.setTag(nu1);
		imagen2.setImageResource(nu2);
		imagen2.setTag(nu2);
		imagen3.setImageResource(nu3);
		imagen3.setTag(nu3);

		// numero picks the first image and numorden picks between the two remaining orders,
		// covering all six permutations. Example: numero 1 with numorden 0 gives nu2, nu1, nu3.
		int numero = rr.nextInt(3);
		int numorden = rr.nextInt(2);
		switch (numero) {
		case 0:
			switch (numorden) {
			case 0:
				im1.setImageResource(nu1);
				im1.setTag(nu1);
				im2.setImageResource(nu2);
				im2.setTag(nu2);
				im3.setImageResource(nu3);
				im3.setTag(nu3);
				break;
			case 1:
				im1.setImageResource(nu1);
				im1.setTag(nu1);
				im2.setImageResource(nu3);
				im2.setTag(nu3);
				im3.setImageResource(nu2);
				im3.setTag(nu2);
				break;
			}
			break;
		case 1:
			switch (numorden) {
			case 0:
				im1.setImageResource(nu2);
				im1.setTag(nu2);
				im2.setImageResource(nu1);
				im2.setTag(nu1);
				im3.setImageResource(nu3);
				im3.setTag(nu3);
				break;
			case 1:
				im1.setImageResource(nu2);
				im1.setTag(nu2);
				im2.setImageResource(nu3);
				im2.setTag(nu3);
				im3.setImageResource(nu1);
				im3.setTag(nu1);
				break;
			}
			break;
		case 2:
			switch (numorden) {
			case 0:
				im1.setImageResource(nu3);
				im1.setTag(nu3);
				im2.setImageResource(nu2);
				im2.setTag(nu2);
				im3.setImageResource(nu1);
				im3.setTag(nu1);
				break;
			case 1:
				im1.setImageResource(nu3);
				im1.setTag(nu3);
				im2.setImageResource(nu1);
				im2.setTag(nu1);
				im3.setImageResource(nu2);
				im3.setTag(nu2);
				break;
			}
			break;

		}

		// If the new draw repeats the first row's leading image, flipping numorden gives the other
		// order, so row two never repeats row one. Example: row one nu2, nu1, nu3 with numero2 = 1
		// becomes nu2, nu3, nu1.
		int numero2 = rr.nextInt(3);

		// la segunda fila no repite el mismo orden que la primera
		if (numero2 != numero) {
			numero = numero2;
			numorden = rr.nextInt(2);
		} else {
			if (numorden == 1) {
				numorden = 0;
			} else {
				numorden = 1;
			}
		}

		switch (numero) {
		case 0:
			switch (numorden) {
			case 0:
				im4.setImageResource(nu1);
				im4.setTag(nu1);
				im5.setImageResource(nu2);
				im5.setTag(nu2);
				im6.setImageResource(nu3);
				im6.setTag(nu3);
				break;
			case 1:
				im4.setImageResource(nu1);
				im4.setTag(nu1);
				im5.setImageResource(nu3);
				im5.setTag(nu3);
				im6.setImageResource(nu2);
				im6.setTag(nu2);
				break;
			}
			break;
		case 1:
			switch (numorden) {
			case 0:
				im4.setImageResource(nu2);
				im4.setTag(nu2);
				im5.setImageResource(nu1);
				im5.setTag(nu1);
				im6.setImageResource(nu3);
				im6.setTag(nu3);
				break;
			case 1:
				im4.setImageResource(nu2);
				im4.setTag(nu2);
				im5.setImageResource(nu3);
				im5.setTag(nu3);
				im6.setImageResource(nu1);
				im6.setTag(nu1);
				break;
			}
			break;
		case 2:
			switch (numorden) {
			case 0:
				im4.setImageResource(nu3);
				im4.setTag(nu3);
				im5.setImageResource(nu2);
				im5.setTag(nu2);
				im6.setImageResource(nu1);
				im6.setTag(nu1);
				break;
			case 1:
				im4.setImageResource(nu3);
				im4.setTag(nu3);
				im5.setImageResource(nu1);
				im5.setTag(nu1);
				im6.setImageResource(nu2);
				im6.setTag(nu2);
				break;
			}
			break;

		}

	}

	/**
	 * Maps a vowel index 0 to 4 and a variant 0 to 3 to a drawable ID from the vowel arrays; any
	 * other vowel index falls back to vowelA, while a variant outside 0 to 3 would throw an index
	 * exception.
	 */
	public int switchers(int num, int numrr) {
		int resultado = 0;

		switch (num) {
		case 0:
			resultado = vowelA[numrr];
			break;
		case 1:
			resultado = vowelE[numrr];
			break;
		case 2:
			resultado = vowelI[numrr];
			break;
		case 3:
			resultado = vowelO[numrr];
			break;
		case 4:
			resultado = vowelU[numrr];
			break;
		default:
			resultado = vowelA[numrr];
			break;
		}

		return resultado;

	}

	/**
	 * Same mapping as switchers, but reads the alternate arrays.
	 */
	public int switchers2(int num, int numrr) {
		int resultado = 0;

		switch (num) {
		case 0:
			resultado = altVowelA[numrr];
			break;
		case 1:
			resultado = altVowelE[numrr];
			break;
		case 2:
			resultado = altVowelI[numrr];
			break;
		case 3:
			resultado = altVowelO[numrr];
			break;
		case 4:
			resultado = altVowelU[numrr];
			break;
		default:
			resultado = altVowelA[numrr];
			break;
		}

		return resultado;

	}

	/**
	 * Called only for a correct drop: plays a random sound with key 1 to 7, copies the dragged
	 * option's image and tag into the box, and saves the board so it can be restored on a later
	 * visit.
	 */
	public void cambiarCorrect(View v) {

		Random random = new Random();
		int num = random.nextInt(7) + 1;
		if (isLewk) {
			spool.play(spmap.get(num), 1, 1, 1, 0, 1);
		}

		iv = (ImageView) v;
		iv.setImageResource(Integer.parseInt(tagIm.toString()));
		iv.setTag(tagIm);
		// Saving after the tag is set makes the new box content part of the stored board.
		saveData();
	}

	/**
	 * Moves to the next series, up to 8, by storing the new number and restarting this activity.
	 * notstop is stored as true first, so the teardown leaves the music running and the new
	 * instance restores its board.
	 */
	public void getToNextSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);
		Editor editor = settings.edit();
		if (serienum < 8) {
			serienum++;
			editor.putInt("serienum", serienum);
			editor.putBoolean("notstop", true);
			editor.commit();
			notstop = true;
			// The new instance reads serienum and notstop from preferences, which is why commit
			// runs before finish and startActivity.
			finish();
			startActivity(new Intent(CharActivity.this, CharActivity.class));

		}
	}

	/**
	 * Mirror of getToNextSerie that moves back one series, down to 1.
	 */
	public void getToPrevSerie(View v) {
		SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);
		Editor editor = settings.edit();
		if (serienum > 1) {
			serienum--;
			editor.putInt("serienum", serienum);
			editor.putBoolean("notstop", true);
			editor.commit();
			notstop = true;
			finish();
			startActivity(new Intent(CharActivity.this, CharActivity.class));

		}
	}

	/**
	 * Holds a reference to the music service while it is bound and clears it when the connection
	 * drops.
	 */
	private ServiceConnection Scon = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mServ = ((MusicService.ServiceBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServ = null;
		}
	};

	void doBindService() {
		bindService(new Intent(CharActivity.this, MusicService.class), Scon,
				Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	/**
	 * The mIsBound check lets every lifecycle path call this without tracking whether a bind
	 * happened.
	 */
	void doUnbindService() {
		if (mIsBound) {
			unbindService(Scon);
			mIsBound = false;
		}
	}

	/**
	 * Creates a pool of up to five simultaneous streams on the music stream and loads each sample
	 * under its key. Keys 1 to 7 are played on correct drops, 8 to 11 on wrong drops, 15 when both
	 * rows are complete and 16 on drops onto filled boxes.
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
	 * Leaves isCompleted1 true only if every box from 0 to 3 has a tag; the first empty box sets
	 * it false and stops the loop.
	 */
	public void isCompleted1() {
		for (int i = 0; i < 4; i++) {
			if (imageb[i].getTag() == null) {
				isCompleted1 = false;
				break;
			} else {
				isCompleted1 = true;
			}
		}
	}

	/**
	 * Same check as isCompleted1, for boxes 4 to 7.
	 */
	public void isCompleted2() {
		for (int i = 4; i < 8; i++) {
			if (imageb[i].getTag() == null) {
				isCompleted2 = false;
				break;
			} else {
				isCompleted2 = true;
			}
		}
	}

	/**
	 * Writes 16 ints per series: slots 0 to 3 hold the example tags, 4 to 11 the box tags, and 12
	 * to 15 the option tags. The empty-box marker 5 cannot clash with app resource IDs, which
	 * Android assigns as large values.
	 */
	public void saveData() {
		int[] num = new int[16];

		num[0] = Integer.parseInt(imagent1.getTag().toString());
		num[1] = Integer.parseInt(imagent2.getTag().toString());
		num[2] = Integer.parseInt(imagent3.getTag().toString());
		num[3] = Integer.parseInt(imagent4.getTag().toString());

		for (int i = 4; i < 12; i++) {
			if (imageb[i - 4].getTag() != null) {
				num[i] = Integer.parseInt(imageb[i - 4].getTag().toString());
			} else {
				num[i] = 5; // valor que indica si no hay nada en la caja
			}
		}
		num[12] = Integer.parseInt(imagen1.getTag().toString());
		num[13] = Integer.parseInt(imagen2.getTag().toString());
		num[14] = Integer.parseInt(imagen3.getTag().toString());
		// Slot 15 stays 0 when there is no fourth option; loadData treats 0 as nothing to restore.
		if (imagen4.getTag() != null) {
			num[15] = Integer.parseInt(imagen4.getTag().toString());
		}

		SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);
		Editor editor = settings.edit();

		for (int j = 0; j < 16; j++) {
			// The key joins the series number and the slot index; because serienum is a single
			// digit, keys stay unique. Example: series 3, slot 12 gives "savedata312".
			editor.putInt("savedata" + serienum + j, num[j]);

		}
		editor.commit();

	}

	/**
	 * Restores a series' saved board only when the activity was restarted by series navigation.
	 * Missing keys read as 0, and both 0 and 5 are treated as nothing to restore.
	 */
	public void loadData() {
		if (notstop) {
			SharedPreferences prefs2 = getSharedPreferences("perfil", MODE_PRIVATE);
			int[] num = new int[16];
			for (int i = 0; i < 16; i++) {
				num[i] = prefs2.getInt("savedata" + serienum + i, 0);
			}
			// The example images are restored only as a complete set of four, so a partial save
			// cannot mix saved and newly generated examples.
			if (num[0] != 5 && num[1] != 5 && num[2] != 5 && num[3] != 5
					&& (num[0] != 0 && num[1] != 0 && num[2] != 0 && num[3] != 0)) {
				imagent1.setImageResource(num[0]);
				imagent1.setTag(num[0]);
				imagent2.setImageResource(num[1]);
				imagent2.setTag(num[1]);
				imagent3.setImageResource(num[2]);
				imagent3.setTag(num[2]);
				imagent4.setImageResource(num[3]);
				imagent4.setTag(num[3]);
			}
			// A saved ID fills the box and sets its tag; the marker 5 shows the empty-box drawable
			// and leaves the tag null; 0 leaves the generated content, including pre-filled boxes,
			// untouched.
			for (int i = 4; i < 12; i++) {
				if (num[i] != 5 && num[i] != 0) {
					imageb[i - 4].setImageResource(num[i]);
					imageb[i - 4].setTag(num[i]);
				} else if (num[i] == 5) {
					imageb[i - 4].setImageResource(R.drawable.box);
				}
			}
			// The three main options are restored together, and the fourth is restored on its own
			// below, because three-option series save 0 in slot 15.
			if (num[12] != 5 && num[13] != 5 && num[14] != 5
					&& (num[12] != 0 && num[13] != 0 && num[14] != 0)) {
				imagen1.setImageResource(num[12]);
				imagen1.setTag(num[12]);
				imagen2.setImageResource(num[13]);
				imagen2.setTag(num[13]);
				imagen3.setImageResource(num[14]);
				imagen3.setTag(num[14]);
			}
			if (num[15] != 5 && num[15] != 0) {
				imagen4.setImageResource(num[15]);
				imagen4.setTag(num[15]);
			}
		}
	}
}
