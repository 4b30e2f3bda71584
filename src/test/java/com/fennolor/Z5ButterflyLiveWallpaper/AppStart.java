/*
 * Finds the launcher activity and the live wallpaper service through the package manager, so the
 * manifest entries, not hard-coded classes, are what get started. The engine is put through the
 * callbacks the system calls, in their order, on a BitmapHolder, so whatever it draws lands in a
 * Bitmap; the main looper is then idled to run the posted frames. showWallpaper is also how
 * wallpaperserviceTest gets its engine.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as the system would, from the manifest: the launcher activity,
 * and the live wallpaper on a surface of the display's size. Writes what each shows to a PNG under
 * target/. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Binds the manifest's live wallpaper, creates its engine and shows it on the surface. */
	static WallpaperService.Engine showWallpaper(Bitmap surface) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Takes the first service in this package that handles the wallpaper action; with none
		// declared, get(0) throws and the test fails.
		String name = c.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(c.getPackageName()), 0).get(0).serviceInfo.name;
		WallpaperService service = (WallpaperService) Robolectric
				.buildService(Class.forName(name).asSubclass(Service.class)).create().bind().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = new BitmapHolder(surface);
		// For ButterflyEngine, onSurfaceChanged draws nothing yet because visible is still false;
		// the first frame comes from onVisibilityChanged(true).
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Test
	public void start() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view must have been laid out
		// by now.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		save(shot, "start-screen.png");
		DisplayMetrics display = c.getResources().getDisplayMetrics();
		Bitmap surface = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		showWallpaper(surface);
		// Advances the looper clock 3 s, running each frame as it falls due: at one frame per 40
		// ms that is about 75 frames, so the sprites have moved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		save(surface, "live-wallpaper.png");
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}

	/** A SurfaceHolder over a Bitmap: the surface that the system hands a wallpaper engine. */
	static class BitmapHolder implements SurfaceHolder {
		final Bitmap bitmap;

		BitmapHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		/**
		 * A new Canvas over the same bitmap on each call, so every stroke lands in the bitmap at
		 * once.
		 */
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		/**
		 * Nothing to post: the pixels are already in the bitmap.
		 */
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		public Surface getSurface() {
			return null;
		}

		public boolean isCreating() {
			return false;
		}

		/**
		 * Callbacks are dropped, so nothing hears of size changes; the caller makes the engine
		 * calls itself.
		 */
		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
