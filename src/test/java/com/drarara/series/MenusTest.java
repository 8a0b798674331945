/*
 * Robolectric tests of the main and series menus, the consent and help screens and the music
 * services, driven by clicks, key events and lifecycle steps on controllers. Results are read
 * through shadows: started activity and service intents, the resources drawables came from and
 * MediaPlayer states. They are also read from the "audio", "ActivityPREF" and "perfil" preferences
 * the activities write. The ad classes on this classpath load at once and report the close inside
 * show(), so what a menu does after an ad is visible as soon as the click returns.
 */
package com.drarara.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MenusTest {

	private Context app;

	@Before
	public void knownMedia() {
		app = RuntimeEnvironment.getApplication();
		// Each track is registered with a 1000 ms duration and no preparation delay. Robolectric's
		// MediaPlayer shadow rejects data sources it has no info for, so without this the services
		// and menus could not create their players.
		for (int track : new int[] {R.raw.music, R.raw.musicm, R.raw.musicmenu, R.raw.elige}) {
			ShadowMediaPlayer.addMediaInfo(dataSource(track), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	private static DataSource dataSource(int raw) {
		// The same URI serves as the registration key and as the expected value of getDataSource:
		// the package name, then the numeric resource id.
		return DataSource.toDataSource("android.resource://com.drarara.series/" + raw);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	private void simCountry(String iso) {
		// Whether the menu asks for consent depends on this SIM country code.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
	}

	private static String startedClass(Activity activity) {
		// Takes the oldest started activity not yet read; it throws a NullPointerException when
		// none was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String serviceClass(Intent service) {
		return service.getComponent().getClassName();
	}

	@Test
	public void mainMenuOpensAndStartsMenuMusic() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		assertEquals(MusicServiceMenu.class.getName(), serviceClass(shadowOf(menu).getNextStartedService()));
	}

	@Test
	public void musicToggleFlipsPreferenceImageAndService() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ImageView toggle = menu.findViewById(R.id.botonaudio);
		// Discards the start made while opening, so the start checked after the second click is
		// the toggle's own.
		shadowOf(menu).clearStartedServices();

		toggle.performClick();
		// Each default is the opposite of the expected value, so a missing key fails the check.
		assertFalse(prefs("audio").getBoolean("isaudio", true));
		assertEquals(R.drawable.buttonaudiooff, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertEquals(MusicServiceMenu.class.getName(), serviceClass(shadowOf(menu).getNextStoppedService()));

		toggle.performClick();
		assertTrue(prefs("audio").getBoolean("isaudio", false));
		assertEquals(R.drawable.buttonaudio, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertEquals(MusicServiceMenu.class.getName(), serviceClass(shadowOf(menu).getNextStartedService()));
	}

	@Test
	public void musicTurnedOnAtTheMenuStopsWhenTheMenuIsLeft() {
		prefs("audio").edit().putBoolean("isaudio", false).commit();
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		menu.get().findViewById(R.id.botonaudio).performClick();

		// A pause alone is enough to stop the service turned on here.
		menu.pause();
		assertEquals(MusicServiceMenu.class.getName(), serviceClass(shadowOf(menu.get()).getNextStoppedService()));
	}

	@Test
	public void effectsToggleFlipsPreferenceAndImage() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ImageView toggle = menu.findViewById(R.id.botonsonido);

		toggle.performClick();
		assertFalse(prefs("audio").getBoolean("islewk", true));
		assertEquals(R.drawable.buttonsoundoff, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		toggle.performClick();
		assertTrue(prefs("audio").getBoolean("islewk", false));
		assertEquals(R.drawable.buttonsound, shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void privacyButtonAsksListedCountriesAndOpensPolicyElsewhere() {
		simCountry("es");
		// Even with consent answered (isAccept 1), the button reopens the consent screen in a
		// listed country.
		prefs("ActivityPREF").edit().putInt("isAccept", 1).commit();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.botongdpr).performClick();
		Intent consent = shadowOf(menu).getNextStartedActivity();
		assertEquals(GdprActivity.class.getName(), consent.getComponent().getClassName());
		// "menu" is the value that lets back close the screen; see consentBackClosesOnlyFromMenu.
		assertEquals("menu", consent.getStringExtra("comingFrom"));

		simCountry("us");
		// Cleared so the unlisted case starts unanswered; the click itself then records acceptance
		// as 1.
		prefs("ActivityPREF").edit().clear().commit();
		menu.findViewById(R.id.botongdpr).performClick();
		Intent policy = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals(1, prefs("ActivityPREF").getInt("isAccept", 0));
	}

	@Test
	public void consentOnResumeOnlyForUnansweredListedCountry() {
		simCountry("fr");
		MainMenu asked = Robolectric.buildActivity(MainMenu.class).setup().get();
		Intent consent = shadowOf(asked).getNextStartedActivity();
		assertEquals(GdprActivity.class.getName(), consent.getComponent().getClassName());
		// "not" marks a forced request, which back cannot dismiss.
		assertEquals("not", consent.getStringExtra("comingFrom"));

		// A refusal (2) counts as answered, so a new menu asks nothing.
		prefs("ActivityPREF").edit().putInt("isAccept", 2).commit();
		assertNull(shadowOf(Robolectric.buildActivity(MainMenu.class).setup().get()).getNextStartedActivity());

		simCountry("us");
		prefs("ActivityPREF").edit().clear().commit();
		// Outside the listed countries no screen opens, and opening the menu writes acceptance as
		// 1.
		assertNull(shadowOf(Robolectric.buildActivity(MainMenu.class).setup().get()).getNextStartedActivity());
		assertEquals(1, prefs("ActivityPREF").getInt("isAccept", 0));
	}

	private GdprActivity consentScreen(String comingFrom) {
		Intent intent = new Intent(app, GdprActivity.class).putExtra("comingFrom", comingFrom);
		return Robolectric.buildActivity(GdprActivity.class, intent).setup().get();
	}

	@Test
	public void consentScreenStoresAnswerAndCloses() {
		GdprActivity yes = consentScreen("not");
		yes.findViewById(R.id.yesconsent).performClick();
		assertEquals(1, prefs("ActivityPREF").getInt("isAccept", 0));
		assertTrue(yes.isFinishing());

		GdprActivity no = consentScreen("not");
		no.findViewById(R.id.noconsent).performClick();
		assertEquals(2, prefs("ActivityPREF").getInt("isAccept", 0));
		assertTrue(no.isFinishing());

		// The policy link still opens a viewer after the screen has started finishing.
		no.findViewById(R.id.textoUrl).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(no).getNextStartedActivity().getAction());
	}

	@Test
	public void consentBackClosesOnlyFromMenu() {
		GdprActivity fromMenu = consentScreen("menu");
		fromMenu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fromMenu.isFinishing());

		GdprActivity forced = consentScreen("not");
		// On a forced request back is consumed (true) without finishing, so an answer is required.
		assertTrue(forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(forced.isFinishing());
	}

	@Test
	public void helpOpensWithIconsAndPointerWhileMenuMusicGoesOn() {
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		menu.get().findViewById(R.id.botonhelp).performClick();
		assertEquals(HelpActivity.class.getName(), startedClass(menu.get()));
		shadowOf(menu.get()).clearStartedServices();
		menu.pause().stop();
		// Unlike the plain pause in musicTurnedOnAtTheMenuStopsWhenTheMenuIsLeft, pausing after
		// opening help stops no service.
		assertNull(shadowOf(menu.get()).getNextStoppedService());

		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
		// setup() does not give window focus, and the layout checks below are made only after it.
		help.windowFocusChanged(true);
		HelpActivity screen = help.get();
		// Expected icon width, a ninth of the display width by integer division: a 900-pixel
		// display gives 100.
		int ancho = screen.getWindowManager().getDefaultDisplay().getWidth() / 9;
		int[] lefts = new int[3];
		for (int i = 0; i < 3; i++) {
			RelativeLayout.LayoutParams icon = (RelativeLayout.LayoutParams)
					screen.findViewById(new int[] {R.id.opt1, R.id.opt2, R.id.opt3}[i]).getLayoutParams();
			assertEquals(ancho, icon.width);
			lefts[i] = icon.leftMargin;
		}
		assertTrue(lefts[1] < lefts[0] && lefts[0] < lefts[2]);
		assertTrue(screen.findViewById(R.id.opt1).getAnimation() instanceof TranslateAnimation);
		// The help screen starts the menu track itself, even when it is built without going
		// through the menu.
		assertEquals(MusicServiceMenu.class.getName(), serviceClass(shadowOf(screen).getNextStartedService()));

		screen.finish();
		help.pause();
		assertNull(shadowOf(screen).getNextStoppedService());
	}

	@Test
	public void seriesMenusOpenTheirGamesAfterAnAd() {
		ActivityController<MainMenu> main = Robolectric.buildActivity(MainMenu.class).setup();
		main.get().findViewById(R.id.buttonm1).performClick();
		assertEquals(MenuTipoMinusC.class.getName(), startedClass(main.get()));
		main.get().findViewById(R.id.buttonm2).performClick();
		assertEquals(MenuTipoMasC.class.getName(), startedClass(main.get()));

		Class<?>[][] menus = {
				{MenuTipoMinusC.class, MainActivity.class, NumActivity.class, CharActivity.class},
				{MenuTipoMasC.class, FarmActivity.class, BeachActivity.class, SchoolActivity.class}};
		for (Class<?>[] row : menus) {
			// Seeds a series and a saved box so the check below can see the menu reset them.
			prefs("perfil").edit().putInt("serienum", 5).putInt("savedata50", 7).commit();
			Activity menu = Robolectric.buildActivity(row[0].asSubclass(Activity.class)).setup().get();
			assertEquals(1, prefs("perfil").getInt("serienum", 0));
			assertFalse(prefs("perfil").contains("savedata50"));
			int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
			for (int i = 0; i < 3; i++) {
				// InterstitialAd.show() reports the close before returning, so the game's start is
				// recorded by the time performClick returns.
				menu.findViewById(buttons[i]).performClick();
				assertEquals(row[i + 1].getName(), startedClass(menu));
				// the stand-in ad was shown and closed: the menu marks it for its return
				assertFalse(prefs("ActivityPREF").getBoolean("showad", true));
			}
		}
	}

	@Test
	public void seriesMenusAskNonPersonalisedAdsOnlyWhenRefused() {
		prefs("ActivityPREF").edit().putInt("isAccept", 2).commit();
		// extras is the menu's own Bundle, read directly because AdRequest.Builder on this
		// classpath ignores the bundle passed to it.
		assertEquals("1", Robolectric.buildActivity(MenuTipoMinusC.class).setup().get().extras.getString("npa"));
		assertEquals("1", Robolectric.buildActivity(MenuTipoMasC.class).setup().get().extras.getString("npa"));

		prefs("ActivityPREF").edit().putInt("isAccept", 1).commit();
		// With consent given, no npa entry or any other is added.
		assertTrue(Robolectric.buildActivity(MenuTipoMinusC.class).setup().get().extras.isEmpty());
		assertTrue(Robolectric.buildActivity(MenuTipoMasC.class).setup().get().extras.isEmpty());
	}

	@Test
	public void choiceSoundOnReturnAfterAnAdOnlyWithEffectsOn() {
		// Each pass builds a new menu, so the player from the first pass does not carry into the
		// second.
		for (boolean effects : new boolean[] {true, false}) {
			prefs("audio").edit().putBoolean("islewk", effects).commit();
			ActivityController<MenuTipoMasC> controller = Robolectric.buildActivity(MenuTipoMasC.class).setup();
			MenuTipoMasC menu = controller.get();
			menu.findViewById(R.id.button1).performClick();
			menu.findViewById(R.id.button2).performClick();
			// Regaining window focus stands for coming back to the menu, which is when elige may
			// play.
			controller.windowFocusChanged(true);
			if (effects) {
				MediaPlayer player = menu.mediaPlayer;
				assertEquals(dataSource(R.raw.elige), shadowOf(player).getDataSource());
				assertTrue(player.isPlaying());
			} else {
				// With effects off, no player is created at all.
				assertNull(menu.mediaPlayer);
			}
		}
	}

	@Test
	public void musicServicesLoopTheirOwnTrackUntilStopped() {
		Class<?>[] services = {MusicService.class, MusicServiceM.class, MusicServiceMenu.class};
		int[] tracks = {R.raw.music, R.raw.musicm, R.raw.musicmenu};
		for (int i = 0; i < 3; i++) {
			ServiceController<? extends MusicService> controller =
					Robolectric.buildService(services[i].asSubclass(MusicService.class)).create().startCommand(0, 1);
			// mPlayer is package-private, which lets the test read the player directly.
			MediaPlayer player = controller.get().mPlayer;
			assertEquals(dataSource(tracks[i]), shadowOf(player).getDataSource());
			assertTrue(player.isPlaying());
			assertTrue(player.isLooping());

			controller.destroy();
			// A MediaPlayer reaches END only through release(), which onDestroy calls after
			// stop().
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}
}
