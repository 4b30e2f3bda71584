/*
 * Checks the start screen's two buttons through the Intents they record, and Wallpaperlive through
 * the bitmap that ShadowWallpaperManager holds as the system wallpaper. The Wallpaperlive tests
 * wait in real time, sleeping and polling, rather than idling the main looper.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class wallpaperactivityTest {

	@Test
	public void settingsOpensTheSettingsScreenAndWallpaperStartsWallpaperlive() {
		wallpaperactivity a = Robolectric.buildActivity(wallpaperactivity.class).setup().get();
		a.findViewById(R.id.btnSetting).performClick();
		// getNextStartedActivity removes the Intent it returns, so each start is checked once.
		assertEquals(settingactivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btnWallpaper).performClick();
		assertEquals(Wallpaperlive.class.getName(),
				shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void wallpaperliveSetsW1ThenW2ThenW3ThenW1OneASecond() throws InterruptedException {
		Context c = RuntimeEnvironment.getApplication();
		List<Integer> expected = new ArrayList<>();
		// The top-left pixel of each drawable serves as its fingerprint; w1 repeats last because
		// the cycle is expected to wrap.
		for (int id : new int[] {R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w1}) {
			expected.add(BitmapFactory.decodeResource(c.getResources(), id).getPixel(0, 0));
		}
		Wallpaperlive service = Robolectric.buildService(Wallpaperlive.class).create().startCommand(0, 1).get();
		List<Integer> seen = new ArrayList<>();
		List<Long> times = new ArrayList<>();
		long start = System.currentTimeMillis();
		// Polls every 20 ms for up to 6 s and stops after four distinct changes.
		while (seen.size() < 4 && System.currentTimeMillis() - start < 6000) {
			Bitmap shown = shadowOf(WallpaperManager.getInstance(c)).getBitmap(WallpaperManager.FLAG_SYSTEM);
			// A colour is recorded only when it differs from the last one, so setting the same
			// picture again is not counted; the int on the right unboxes the Integer, so values
			// are compared.
			if (shown != null && (seen.isEmpty() || seen.get(seen.size() - 1) != shown.getPixel(0, 0))) {
				seen.add(shown.getPixel(0, 0));
				times.add(System.currentTimeMillis() - start);
			}
			Thread.sleep(20);
		}
		service.mytimer.cancel();
		assertEquals(expected, seen);
		// At one change a second the fourth lands near 3 s; the message lists the times on
		// failure.
		assertTrue(times.toString(), times.get(0) < 1000 && times.get(3) > 2500);
	}

	@Test
	public void stoppedWallpaperliveChangesTheWallpaperNoMore() throws InterruptedException {
		WallpaperManager wpm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		Robolectric.buildService(Wallpaperlive.class).create().startCommand(0, 1).destroy();
		Thread.sleep(300);
		Bitmap last = shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM);
		Thread.sleep(1200);
		// After 300 ms for any change already under way, the very same bitmap object must remain
		// through 1.2 s, longer than one step.
		assertSame(last, shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}
}
