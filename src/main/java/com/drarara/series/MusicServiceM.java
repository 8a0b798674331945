/*
 * Only track() differs from MusicService: this one plays musicm.
 */
package com.drarara.series;

/** Background music for the farm, beach and school games. */
public class MusicServiceM extends MusicService {

	@Override
	int track() {
		return R.raw.musicm;
	}
}
