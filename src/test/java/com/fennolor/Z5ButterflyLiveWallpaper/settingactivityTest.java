/*
 * Checks settingactivity's preference screen through the fields it exposes: the list summaries,
 * the slideshow box that enables the single wallpaper choice, and the four sound boxes. Each test
 * writes its settings with commit() before open(), since the screen reads them while it starts.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class settingactivityTest {

	private static settingactivity open() {
		return Robolectric.buildActivity(settingactivity.class).setup().get();
	}

	private static void store(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, value).commit();
	}

	/** What the list's dialog does with the picked entry value. */
	private static void pick(ListPreference list, String value) {
		// Calls the change listener first, as the list dialog does, and requires it to accept the
		// value before setValue stores it.
		assertTrue(list.getOnPreferenceChangeListener().onPreferenceChange(list, value));
		list.setValue(value);
	}

	private static void assertSummaries(settingactivity a, String bubble, String speed, String timing,
			String direction) {
		assertEquals(bubble, a.bubblePref.getSummary());
		assertEquals(speed, a.speedPref.getSummary());
		assertEquals(timing, a.timingPref.getSummary());
		assertEquals(direction, a.directionPref.getSummary());
	}

	@Test
	public void listsShowTheCodeDefaultsWhenNothingIsStored() {
		settingactivity a = open();
		// The same fallbacks wallpaperservice uses when these keys were never stored.
		assertSummaries(a, "10", "3", "10", "left");
	}

	@Test
	public void listsShowTheStoredChoiceAndAnUnlistedNumberShowsNothing() {
		store("key_lp_bubble", "7");
		store("key_lp_speed", "6");
		store("key_lp_timing", "21600");
		store("key_lp_direction", "center");
		settingactivity a = open();
		// 7 matches no entry of the bubble list, so its summary is null, while the stored text of
		// the other three is shown.
		assertSummaries(a, null, "6", "21600", "center");
	}

	@Test
	public void pickingAnEntryShowsItAsSummary() {
		settingactivity a = open();
		pick(a.bubblePref, "14");
		pick(a.speedPref, "1");
		pick(a.timingPref, "3600");
		pick(a.directionPref, "bottom");
		assertSummaries(a, "14", "1", "3600", "bottom");
	}

	@Test
	public void slideshowDisablesTheSingleWallpaperChoice() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("key_cb_slidewallpaper", true).commit();
		settingactivity a = open();
		assertFalse(a.wallPref.isEnabled());
		// Each click flips the box, and the wallpaper choice is enabled exactly while the
		// slideshow is off.
		a.cbisSlide.performClick(a.getPreferenceScreen());
		assertTrue(a.wallPref.isEnabled());
		a.cbisSlide.performClick(a.getPreferenceScreen());
		assertFalse(a.wallPref.isEnabled());
	}

	@Test
	public void soundBoxesActAsOneChoiceAndPlayTheTappedSound() {
		String source = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		for (int id : new int[] {R.raw.sound1, R.raw.sound3}) {
			// Registers each resource URI with a 250 ms length, so ShadowMediaPlayer can take it
			// as a data source.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source + id),
					new ShadowMediaPlayer.MediaInfo(250, 0));
		}
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every MediaPlayer created from here on, in order.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		settingactivity a = open();
		a.sound1.performClick(a.getPreferenceScreen());
		a.sound3.performClick(a.getPreferenceScreen());
		// Checking sound3 after sound1 leaves only sound3 checked: the boxes act as one choice.
		assertFalse(a.sound1.isChecked());
		assertFalse(a.sound2.isChecked());
		assertTrue(a.sound3.isChecked());
		assertFalse(a.sound4.isChecked());
		// One player per click; the second plays sound3 and has started.
		assertEquals(2, players.size());
		assertEquals(R.raw.sound3, players.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}
}
