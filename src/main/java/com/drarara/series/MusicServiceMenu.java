/*
 * Only track() differs from MusicService: this one plays musicmenu.
 */
package com.drarara.series;

/** Background music for the menus and the help screen. */
public class MusicServiceMenu extends MusicService {

	@Override
	int track() {
		return R.raw.musicmenu;
	}
}
