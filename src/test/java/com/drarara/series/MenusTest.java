package com.drarara.series;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MenusTest {

	@Test
	public void mainMenuOpensAndStartsMenuMusic() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		Intent music = shadowOf(menu).getNextStartedService();
		assertEquals(MusicServiceMenu.class.getName(), music.getComponent().getClassName());
	}
}
