/*
 * Drives ButterflyEngine through AppStart.showWallpaper onto a bitmap the size of the display,
 * then advances the main looper clock so that each 40 ms of idling runs one frame. Settings are
 * committed before the engine is shown, because it reads them when it becomes visible. Results are
 * checked by sampling pixel colours of the surface, of the sprites' bitmaps and of the drawables.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class wallpaperserviceTest {

	private static final int SIZE = wallpaperservice.SIZE;
	private Bitmap surface;

	/** Stores the settings (a "true" is stored as a checked box), then shows the wallpaper. */
	private wallpaperservice.ButterflyEngine show(String... settings) throws Exception {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
		// Settings come as key, value pairs; only "true" becomes a boolean, and any other value is
		// stored as a string.
		for (int i = 0; i < settings.length; i += 2) {
			if (settings[i + 1].equals("true"))
				editor.putBoolean(settings[i], true);
			else
				editor.putString(settings[i], settings[i + 1]);
		}
		editor.commit();
		DisplayMetrics display = context().getResources().getDisplayMetrics();
		surface = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		return (wallpaperservice.ButterflyEngine) AppStart.showWallpaper(surface);
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static int colour(int drawable) {
		return BitmapFactory.decodeResource(context().getResources(), drawable).getPixel(24, 24);
	}

	private static int colour(image sprite) {
		return sprite.getImage().getPixel(SIZE / 2, SIZE / 2);
	}

	/**
	 * idleFor moves the looper clock forward and runs what falls due, so 40 ms is one frame.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void drawsBackgroundAndSpritesThatMoveBySpeedInDirection() throws Exception {
		wallpaperservice.ButterflyEngine engine = show("key_lp_bubble", "6", "key_lp_speed", "6",
				"key_lp_direction", "right");
		assertEquals(6, engine.sprites.size());
		for (image sprite : engine.sprites) {
			// Set after the first frame, drawn in onVisibilityChanged, so the next frame draws
			// every sprite at (100, 100) and then moves it.
			sprite.setX(100);
			sprite.setY(100);
		}
		idle(40);
		assertEquals(colour(R.drawable.w1), surface.getPixel(surface.getWidth() - 1, surface.getHeight() - 1));
		// The bottom-right corner shows the default wall w1; with no leaf box stored the sprites
		// show pic5, seen at the sprite centre (132, 132).
		assertEquals(colour(R.drawable.pic5), surface.getPixel(100 + SIZE / 2, 100 + SIZE / 2));
		for (image sprite : engine.sprites) {
			// Moving right at speed 6: x goes from 100 to 106 and y stays.
			assertEquals(106, sprite.getX());
			assertEquals(100, sprite.getY());
		}
	}

	@Test
	public void aSpriteThatLeavesComesBackAtItsStartEdgeShowingTheNextLeaf() throws Exception {
		wallpaperservice.ButterflyEngine engine = show("key_cb_leaf1", "true", "key_cb_leaf3", "true");
		image sprite = engine.sprites.get(0);
		// With leaves 1 and 3 enabled, sprite 0 starts on pic1; the default direction is left and
		// the default speed 3.
		assertEquals(colour(R.drawable.pic1), colour(sprite));
		sprite.setX(-SIZE);
		idle(40);
		// The frame moves x from -64 to -67, past -SIZE, so comeBack puts the sprite at the right
		// edge and shows pic3.
		assertTrue(sprite.getX() >= image.width - 10);
		assertEquals(colour(R.drawable.pic3), colour(sprite));
	}

	@Test
	public void theFifthDirectionFliesOutwardsFromTheMiddle() throws Exception {
		wallpaperservice.ButterflyEngine engine = show("key_lp_direction", "center", "key_lp_speed", "5");
		for (image sprite : engine.sprites) {
			sprite.setX(100);
			sprite.setY(100);
		}
		engine.sprites.get(4).setX(-SIZE);
		idle(40);
		// Speed 5 with direction center: sprites 0 to 3 fly left, right, up and down, so 100
		// becomes 95 or 105.
		assertEquals(95, engine.sprites.get(0).getX());
		assertEquals(105, engine.sprites.get(1).getX());
		assertEquals(95, engine.sprites.get(2).getY());
		assertEquals(105, engine.sprites.get(3).getY());
		image back = engine.sprites.get(4);
		// Sprite 4 flies left (4 % 4 = 0), reaches -69 and must come back within 10 px left of and
		// 100 px above the middle.
		assertTrue(back.getX() >= image.width / 2 - 10 && back.getX() < image.width / 2);
		assertTrue(back.getY() >= image.height / 2 - 100 && back.getY() < image.height / 2);
	}

	@Test
	public void theSlideshowStepsToTheNextWallpaperAfterTheTiming() throws Exception {
		wallpaperservice.ButterflyEngine engine = show("key_cb_slidewallpaper", "true", "key_lp_wall", "w10",
				"key_lp_timing", "20");
		// No sprites, so the sampled corner shows only the background.
		engine.sprites.clear();
		idle(19900);
		assertEquals(colour(R.drawable.w10), surface.getPixel(0, 0));
		// The step falls due 20000 ms after the show; within the next 200 ms a frame passes it and
		// draws the next wallpaperValue entry, w1.
		idle(200);
		assertEquals(colour(R.drawable.w1), surface.getPixel(0, 0));
	}

	@Test
	public void aPressPlaysTheChosenSoundAndBlowsTheSpritesBack() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context().getPackageName() + "/" + R.raw.sound2), new ShadowMediaPlayer.MediaInfo(250, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		wallpaperservice.ButterflyEngine engine = show("key_cb_Sound", "true", "key_cb_sound2", "true",
				"key_cb_blow", "true", "key_lp_direction", "top");
		for (image sprite : engine.sprites)
			sprite.setY(100);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A press at (10, 10) with the master box and only sound2 checked starts exactly one
		// player.
		assertEquals(1, players.size());
		assertEquals(R.raw.sound2, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		for (image sprite : engine.sprites)
			assertTrue(sprite.getY() >= image.height - 10);
	}

	@Test
	public void selectImageAndChangeImageFollowTheEnabledLeaves() throws Exception {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context());
		pref.edit().putBoolean("key_cb_leaf1", true).putBoolean("key_cb_leaf3", true).commit();
		image.setHeightWidth(context());
		image sprite = new image(SIZE, SIZE, 0);
		assertEquals(R.drawable.pic1, sprite.select_image(0));
		assertEquals(R.drawable.pic3, sprite.select_image(1));
		assertEquals(R.drawable.pic5, sprite.select_image(3));
		sprite.change_image();
		assertEquals(colour(R.drawable.pic3), colour(sprite));
		// From check 0 the next enabled leaf is pic3, at check 2; the next change wraps to pic1 at
		// check 0.
		assertEquals(2, sprite.check);
		sprite.change_image();
		assertEquals(colour(R.drawable.pic1), colour(sprite));
		assertEquals(0, sprite.check);
		pref.edit().putBoolean("key_cb_leaf1", false).putBoolean("key_cb_leaf2", true)
				.putBoolean("key_cb_leaf3", false).commit();
		sprite.check = 1;
		sprite.change_image();
		// With only leaf 2 enabled and check 1 the test expects pic1; with no leaf enabled, pic5.
		assertEquals(colour(R.drawable.pic1), colour(sprite));
		pref.edit().putBoolean("key_cb_leaf2", false).commit();
		sprite.change_image();
		assertEquals(colour(R.drawable.pic5), colour(sprite));
	}
}
