/*
 * Robolectric tests that play the six series games by calling each activity's own touch and drag
 * listener methods. Helpers work out the tag each of the eight boxes must take, find the visible
 * piece carrying it and drop it. The tests then check tags, drawable resources, the "perfil"
 * preferences and the sounds recorded on each game's SoundPool shadow, and they chain series by
 * building the next activity from the intent the last one started.
 */
package com.drarara.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GamesTest {

	static final int[] BOXES = {R.id.box0, R.id.box1, R.id.box2, R.id.box3, R.id.box4, R.id.box5, R.id.box6, R.id.box7};
	static final int[] PIECES = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4};
	static final int[] DOTS = {R.id.serienum1, R.id.serienum2, R.id.serienum3, R.id.serienum4,
			R.id.serienum5, R.id.serienum6, R.id.serienum7, R.id.serienum8};

	/** Which series of a game repeat a three-item unit (two templates and the row's first box). */
	static final IntPredicate FROM_FIVE = s -> s >= 5;
	/**
	 * Neither predicate holds for series 1 or 2, so every game is in pair mode there, which the
	 * single-series tests rely on.
	 */
	static final IntPredicate THREE_FOUR_SEVEN_EIGHT = s -> s == 3 || s == 4 || s == 7 || s == 8;

	static SharedPreferences perfil() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("perfil", 0);
	}

	/** Opens a game as its series menu does: "perfil" reset to series 1. */
	static <T extends Activity> ActivityController<T> open(Class<T> game) {
		// Clearing also drops saved boards and header choices left by an earlier open in the same
		// test, so each game starts as a fresh series 1.
		perfil().edit().clear().putInt("serienum", 1).commit();
		return Robolectric.buildActivity(game).setup();
	}

	static Object tag(Activity game, int id) {
		return game.findViewById(id).getTag();
	}

	/** The piece box i must take: pairs (t1 t2 t1 t2), three-item units (u t1 t2 u) with u the row's first box. */
	static Object expected(Activity game, boolean threeItems, int i) {
		int row = i / 4;
		Object t1 = tag(game, row == 0 ? R.id.imagenTipo1 : R.id.imagenTipo3);
		Object t2 = tag(game, row == 0 ? R.id.imagenTipo2 : R.id.imagenTipo4);
		if (!threeItems) {
			// Pairs: i = 5 is row 1 and odd, so it takes imagenTipo4's tag.
			return i % 2 == 0 ? t1 : t2;
		}
		// The unit is the first box's own tag, so a three-item row needs that box prefilled as a
		// hint; otherwise wanted would be null and piece() could not match it.
		Object unit = tag(game, BOXES[row * 4]);
		// Example: i = 6 is row 1 and 6 % 4 = 2, so it takes t2, imagenTipo4's tag; i = 7 takes
		// box4's tag again.
		return new Object[] {unit, t1, t2, unit}[i % 4];
	}

	static View piece(Activity game, Object wanted) {
		for (int id : PIECES) {
			View piece = game.findViewById(id);
			// wanted must be non-null. The first visible piece with an equal tag wins, and null
			// means no such piece is on offer.
			if (piece.getVisibility() == View.VISIBLE && wanted.equals(piece.getTag())) {
				return piece;
			}
		}
		return null;
	}

	/** Touches the piece, as a child starts a drag, and drops it on the box. */
	static void drop(Activity game, View piece, int box) {
		((View.OnTouchListener) game).onTouch(piece, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		((View.OnDragListener) game).onDrag(game.findViewById(box), dropEvent(piece));
	}

	static DragEvent dropEvent(View piece) {
		// DragEvent has no public constructor, so the 12-argument obtain is found by reflection
		// and invoked statically with a null receiver. Only the drop action and the piece carry
		// meaning; the other arguments are zero, null or false.
		for (Method obtain : DragEvent.class.getMethods()) {
			if (obtain.getName().equals("obtain") && obtain.getParameterCount() == 12) {
				try {
					return (DragEvent) obtain.invoke(null, DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, piece, null, null, null, null, false);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no DragEvent.obtain");
	}

	static boolean played(Activity game, int raw) {
		// Reads the game's private SoundPool field named spool, so every sound check depends on
		// that field name. The shadow remembers each resource played until clearPlayed.
		return shadowOf((SoundPool) ReflectionHelpers.getField(game, "spool")).wasResourcePlayed(raw);
	}

	static boolean playedPraise(Activity game) {
		return played(game, R.raw.good) || played(game, R.raw.asi) || played(game, R.raw.quebien)
				|| played(game, R.raw.si) || played(game, R.raw.perf) || played(game, R.raw.mb) || played(game, R.raw.mbh);
	}

	static void clearPlayed(Activity game) {
		shadowOf((SoundPool) ReflectionHelpers.getField(game, "spool")).clearPlayed();
	}

	/** Fills every empty box with the piece its row's pattern asks for; def2 comes with the last one only. */
	static void complete(Activity game, boolean threeItems) {
		for (int i = 0; i < 8; i++) {
			if (tag(game, BOXES[i]) != null) {
				assertEquals("hint in box" + i, expected(game, threeItems, i), tag(game, BOXES[i]));
			} else {
				Object wanted = expected(game, threeItems, i);
				View piece = piece(game, wanted);
				assertNotNull("no piece for box" + i, piece);
				// Checked before every drop, so def2 sounding at any earlier drop fails the test;
				// callers assert that it played after the last drop.
				assertFalse(played(game, R.raw.def2));
				drop(game, piece, BOXES[i]);
				assertEquals(wanted, tag(game, BOXES[i]));
			}
		}
	}

	static int resId(Activity game, int id) {
		// The resource id the ImageView's drawable was loaded from, as recorded by Robolectric's
		// drawable shadow.
		return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	interface Headers {
		int[] colour(Activity game, int serie);
	}

	static Headers fixed(int first, int second) {
		return (game, serie) -> new int[] {first, second};
	}

	/** Plays series 1 to 8 through the arrows as a child would, checking each finished board. */
	static void playAllSeries(Class<? extends Activity> type, Class<?> music, IntPredicate threeItems, Headers headers) {
		ActivityController<? extends Activity> controller = open(type);
		assertEquals(music.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.prevtr, resId(controller.get(), R.id.flechaizq));
		for (int s = 1; s <= 8; s++) {
			Activity game = controller.get();
			// DOTS[s - 1] marks series s; for example serienum3 for s = 3.
			assertEquals(R.drawable.circlered, resId(game, DOTS[s - 1]));
			// The mode is chosen per series: series 5 is three-item in the shapes game (FROM_FIVE)
			// but pairs in the numbers game.
			complete(game, threeItems.test(s));
			assertTrue(played(game, R.raw.def2));
			assertTrue(playedPraise(game));
			int[] colour = headers.colour(game, s);
			assertEquals(colour[0], resId(game, R.id.imageView3));
			assertEquals(colour[1], resId(game, R.id.imageView4));
			assertEquals(View.VISIBLE, game.findViewById(R.id.cuerdas1).getVisibility());
			assertEquals(View.VISIBLE, game.findViewById(R.id.cuerdas2).getVisibility());
			for (int i = 0; i < 8; i++) {
				// The key is built as text, "savedata" + s + (i + 4): series 3 box0 gives
				// savedata34, and series 1 box7 gives savedata111. The int is boxed, so the box
				// tag must be an Integer to compare equal.
				assertEquals(tag(game, BOXES[i]), perfil().getInt("savedata" + s + (i + 4), 0));
			}
			game.findViewById(R.id.flechader).performClick();
			Intent next = shadowOf(game).getNextStartedActivity();
			if (s == 8) {
				assertEquals(R.drawable.nexttr, resId(game, R.id.flechader));
				// After series 8 nothing is started, and the loop ends on the game that is still
				// open.
				assertNull(next);
				break;
			}
			controller.pause().stop().destroy();
			// Read from the destroyed activity: stopping and destroying it must have stopped no
			// service.
			assertNull("the music goes on", shadowOf(game).getNextStoppedService());
			controller = Robolectric.buildActivity(type, next).setup();
		}
	}

	@Test
	public void shapesGamePlaysAllSeries() {
		// Header indexes come from perfil keys such as cab1 and cab21 for series 1, with 0 when
		// they are unset. imageView3 reads from cabeceras2 and imageView4 from cabeceras1.
		playAllSeries(MainActivity.class, MusicService.class, FROM_FIVE, (game, serie) -> new int[] {
				((MainActivity) game).cabeceras2[perfil().getInt("cab" + serie, 0)],
				((MainActivity) game).cabeceras1[perfil().getInt("cab2" + serie, 0)]});
	}

	@Test
	public void numbersGamePlaysAllSeries() {
		playAllSeries(NumActivity.class, MusicService.class, THREE_FOUR_SEVEN_EIGHT, fixed(R.drawable.bombillaon, R.drawable.bombillaon));
	}

	@Test
	public void vowelsGamePlaysAllSeries() {
		playAllSeries(CharActivity.class, MusicService.class, THREE_FOUR_SEVEN_EIGHT, fixed(R.drawable.paintstar, R.drawable.paintstar2));
	}

	@Test
	public void farmGamePlaysAllSeries() {
		playAllSeries(FarmActivity.class, MusicServiceM.class, FROM_FIVE, fixed(R.drawable.pollo2, R.drawable.pollo2));
	}

	@Test
	public void beachGamePlaysAllSeries() {
		playAllSeries(BeachActivity.class, MusicServiceM.class, FROM_FIVE, fixed(R.drawable.concha2, R.drawable.concha2b));
	}

	@Test
	public void schoolGamePlaysAllSeries() {
		playAllSeries(SchoolActivity.class, MusicServiceM.class, FROM_FIVE, fixed(R.drawable.earth1, R.drawable.earth2));
	}

	static final List<Class<? extends Activity>> GAMES = Arrays.asList(MainActivity.class, NumActivity.class,
			CharActivity.class, FarmActivity.class, BeachActivity.class, SchoolActivity.class);

	@Test
	public void threeItemUnitsDealEachPieceOnceInTwoOrders() {
		// Each game is paired with a series its predicate marks as three-item; CharActivity is
		// tried at both 3 and 4.
		Class<?>[] games = {MainActivity.class, NumActivity.class, CharActivity.class, CharActivity.class};
		int[] series = {5, 7, 3, 4};
		for (int g = 0; g < games.length; g++) {
			// The series is set directly rather than through open(), which would force series 1.
			perfil().edit().clear().putInt("serienum", series[g]).commit();
			Activity game = Robolectric.buildActivity(games[g].asSubclass(Activity.class)).setup().get();
			Set<Object> pieces = new HashSet<>();
			for (int id : new int[] {R.id.opt1, R.id.opt2, R.id.opt3}) {
				pieces.add(tag(game, id));
			}
			List<Object> row1 = Arrays.asList(
					tag(game, R.id.imagenTipo1), tag(game, R.id.imagenTipo2), tag(game, R.id.box0));
			List<Object> row2 = Arrays.asList(
					tag(game, R.id.imagenTipo3), tag(game, R.id.imagenTipo4), tag(game, R.id.box4));
			String where = games[g].getSimpleName() + " series " + series[g];
			// Sets ignore order and duplicates, so each row's two templates and first box must use
			// exactly the tags of the pieces.
			assertEquals(where, pieces, new HashSet<>(row1));
			assertEquals(where, pieces, new HashSet<>(row2));
			// The ordered lists must then differ, so the second row presents the same three items
			// in another order.
			assertFalse(where, row1.equals(row2));
		}
	}

	static boolean playedError(Activity game) {
		return played(game, R.raw.error) || played(game, R.raw.casi) || played(game, R.raw.no) || played(game, R.raw.esenoes);
	}

	@Test
	public void wrongDropPlaysErrorAndLeavesBoxEmpty() {
		for (Class<? extends Activity> type : GAMES) {
			Activity game = open(type).get();
			// Series 1 is in pair mode, so box1 wants row 0's t2 (imagenTipo2's tag), while the
			// piece meant for box0 carries t1.
			Object right = expected(game, false, 1);
			View wrong = piece(game, expected(game, false, 0));
			assertFalse(right.equals(wrong.getTag()));
			drop(game, wrong, R.id.box1);
			assertNull(tag(game, R.id.box1));
			// The box keeps the plain box drawable, so a wrong drop changes neither its tag nor
			// its image.
			assertEquals(R.drawable.box, resId(game, R.id.box1));
			assertTrue(type.getSimpleName(), playedError(game));
			assertFalse(playedPraise(game));
		}
	}

	@Test
	public void dropOnFilledBoxKeepsItAndPlaysPlacedOnly() {
		for (Class<? extends Activity> type : GAMES) {
			Activity game = open(type).get();
			// Clearing after completion means the def2 and praise from finishing the board can't
			// satisfy the checks below.
			complete(game, false);
			clearPlayed(game);
			Object placed = tag(game, R.id.box1);
			drop(game, piece(game, expected(game, false, 0)), R.id.box1);
			assertEquals(placed, tag(game, R.id.box1));
			assertTrue(type.getSimpleName(), played(game, R.raw.puesto));
			assertFalse(played(game, R.raw.def2));
		}
	}

	@Test
	public void effectsOffPlaysNothing() {
		// open() clears only perfil, so islewk stays false for all six games.
		RuntimeEnvironment.getApplication().getSharedPreferences("audio", 0).edit().putBoolean("islewk", false).commit();
		for (Class<? extends Activity> type : GAMES) {
			Activity game = open(type).get();
			// Covers the three effect paths in order: a wrong drop (t1 onto box1), completion, and
			// a drop on a filled box.
			drop(game, piece(game, expected(game, false, 0)), R.id.box1);
			complete(game, false);
			drop(game, piece(game, expected(game, false, 0)), R.id.box1);
			assertFalse(type.getSimpleName(), playedError(game) || played(game, R.raw.def2) || played(game, R.raw.puesto));
		}
	}

	@Test
	public void arrowsBackRestoreTheSavedBoard() {
		for (Class<? extends Activity> type : GAMES) {
			ActivityController<? extends Activity> first = open(type);
			Activity game = first.get();
			game.findViewById(R.id.flechaizq).performClick();
			assertNull(shadowOf(game).getNextStartedActivity());
			// One correct piece is placed and the board is left unfinished, so the return must
			// restore partial progress.
			drop(game, piece(game, expected(game, false, 1)), R.id.box1);
			// Templates, the placed box and the dealt pieces must all come back unchanged, so the
			// return must not deal a new board.
			int[] shown = {R.id.imagenTipo1, R.id.imagenTipo2, R.id.imagenTipo3, R.id.imagenTipo4,
					R.id.box1, R.id.opt1, R.id.opt2, R.id.opt3};
			Object[] before = new Object[shown.length];
			for (int i = 0; i < shown.length; i++) {
				before[i] = tag(game, shown[i]);
			}

			game.findViewById(R.id.flechader).performClick();
			// The first activity is destroyed before series 2 is built, so the restored board
			// can't come from its views.
			first.pause().stop().destroy();
			Activity second = Robolectric.buildActivity(type,
					shadowOf(game).getNextStartedActivity()).setup().get();
			assertEquals(R.drawable.circlered, resId(second, R.id.serienum2));
			second.findViewById(R.id.flechaizq).performClick();
			Activity back = Robolectric.buildActivity(type,
					shadowOf(second).getNextStartedActivity()).setup().get();

			for (int i = 0; i < shown.length; i++) {
				assertEquals(type.getSimpleName(), before[i], tag(back, shown[i]));
			}
			// box2 stays empty and cuerdas1 stays hidden, since the restored board is unfinished.
			assertNull(tag(back, R.id.box2));
			assertEquals(View.GONE, back.findViewById(R.id.cuerdas1).getVisibility());
		}
	}
}
