/*
 * Runs the live wallpaper as a frame loop: while the engine is visible, draw() paints a background
 * bitmap scaled to the surface and then every sprite, moves the sprites, and reposts itself 40 ms
 * later on the main looper. Each time the engine becomes visible it rereads the settings from the
 * default SharedPreferences and rebuilds the sprites, so a change shows on the next show. Sprites
 * that leave the screen, or all of them on a press when blowing is on, are put back by comeBack.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live wallpaper: image sprites fly over a background, as the settings screen sets them.
 */
public class wallpaperservice extends WallpaperService {

	/**
	 * Also the margin in move: a sprite counts as gone only once it is a whole sprite past the
	 * left or top edge.
	 */
	static final int SIZE = 64; //sprite width and height
	/**
	 * The order matters: for a direction not in this list, sprite i flies DIRECTIONS.get(i % 4),
	 * so sprites 0 to 3 go left, right, top, bottom.
	 */
	static final List<String> DIRECTIONS = Arrays.asList("left", "right", "top", "bottom");

	@Override
	public Engine onCreateEngine() {
		return new ButterflyEngine();
	}

	class ButterflyEngine extends Engine {
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable drawer = new Runnable() {
			public void run() {
				draw();
			}
		};
		SharedPreferences pref;
		SurfaceHolder holder;
		boolean visible;
		List<image> sprites = new ArrayList<image>();
		int speed;
		String direction;
		boolean slide; //slideshow on
		String wall; //name of the background drawable
		Bitmap background; //wall scaled to the surface
		long nextSlide; //uptime at which the slideshow steps

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			pref = PreferenceManager.getDefaultSharedPreferences(wallpaperservice.this);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			holder = surfaceHolder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			// Forces the background to be rescaled to the new size; the direct draw() paints at
			// once, but only when the engine is visible.
			background = null;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
			super.onSurfaceDestroyed(surfaceHolder);
			// Clears visible and drops the pending frame, so the loop stops drawing to this
			// surface.
			onVisibilityChanged(false);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			onVisibilityChanged(false);
		}

		@Override
		public void onVisibilityChanged(boolean isVisible) {
			visible = isVisible;
			if (isVisible) {
				image.setHeightWidth(wallpaperservice.this);
				speed = Integer.parseInt(pref.getString(getString(R.string.key_lp_speed), "3"));
				direction = pref.getString(getString(R.string.key_lp_direction), "left");
				wall = pref.getString(getString(R.string.key_lp_wall), "w1");
				slide = pref.getBoolean(getString(R.string.key_cb_slidewallpaper), false);
				background = null;
				// The slideshow clock restarts on each show: a timing of 20 puts the first step
				// 20000 ms after the engine becomes visible.
				nextSlide = SystemClock.uptimeMillis() + slideMillis();
				int count = Integer.parseInt(pref.getString(getString(R.string.key_lp_bubble), "10"));
				sprites.clear();
				for (int i = 0; i < count; i++)
					sprites.add(new image(SIZE, SIZE, i % 4));
				draw();
			} else {
				handler.removeCallbacks(drawer);
			}
		}

		long slideMillis() {
			// Seconds to milliseconds, multiplied as long: 21600 seconds gives 21600000 ms.
			return 1000L * Integer.parseInt(pref.getString(getString(R.string.key_lp_timing), "10"));
		}

		void draw() {
			// Removing first keeps at most one frame pending, even when draw is called directly
			// between scheduled frames.
			handler.removeCallbacks(drawer);
			if (!visible || holder == null)
				return;
			if (slide && SystemClock.uptimeMillis() >= nextSlide) {
				List<String> walls = Arrays.asList(getResources().getStringArray(R.array.wallpaperValue));
				// Steps to the next entry and wraps: with n entries, index n-1 goes to 0; a wall
				// not in the array has index -1 and so goes to entry 0.
				wall = walls.get((walls.indexOf(wall) + 1) % walls.size());
				background = null;
				nextSlide = SystemClock.uptimeMillis() + slideMillis();
			}
			Canvas canvas = holder.lockCanvas();
			// With no canvas nothing is drawn or moved, but the repost below still retries in 40
			// ms.
			if (canvas != null) {
				// Decoded and scaled only after the field is cleared, then reused every frame; the
				// drawable is looked up by the name held in wall.
				if (background == null)
					background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							getResources().getIdentifier(wall, "drawable", getPackageName())),
							canvas.getWidth(), canvas.getHeight(), true);
				canvas.drawBitmap(background, 0, 0, null);
				for (image sprite : sprites)
					canvas.drawBitmap(sprite.getImage(), sprite.getX(), sprite.getY(), null);
				holder.unlockCanvasAndPost(canvas);
				move();
			}
			handler.postDelayed(drawer, 40);
		}

		/** The way sprite i flies: the chosen direction, or for the fifth value outwards by i. */
		String way(int i) {
			return DIRECTIONS.contains(direction) ? direction : DIRECTIONS.get(i % DIRECTIONS.size());
		}

		void move() {
			for (int i = 0; i < sprites.size(); i++) {
				image sprite = sprites.get(i);
				String way = way(i);
				if (way.equals("left"))
					sprite.setX(sprite.getX() - speed);
				else if (way.equals("right"))
					sprite.setX(sprite.getX() + speed);
				else if (way.equals("top"))
					sprite.setY(sprite.getY() - speed);
				else
					sprite.setY(sprite.getY() + speed);
				// Example: moving left at speed 3 from x = -64 gives -67, below -SIZE, so the
				// sprite is put back.
				if (sprite.getX() < -SIZE || sprite.getX() > image.width
						|| sprite.getY() < -SIZE || sprite.getY() > image.height)
					comeBack(i);
			}
		}

		/** Puts sprite i back at its start edge and shows the next enabled leaf. */
		void comeBack(int i) {
			image sprite = sprites.get(i);
			String way = way(i);
			// With an unlisted direction every sprite comes back through the mid pickers, whatever
			// way(i) gives.
			if (!DIRECTIONS.contains(direction)) {
				sprite.setX(sprite.getRandomXmid());
				sprite.setY(sprite.getRandomYmid());
			} else if (way.equals("left")) {
				sprite.setX(sprite.getRandomXend());
				sprite.setY(sprite.getRandomYany());
			} else if (way.equals("right")) {
				sprite.setX(sprite.getRandomX());
				sprite.setY(sprite.getRandomYany());
			} else if (way.equals("top")) {
				sprite.setX(sprite.getRandomXany());
				sprite.setY(sprite.getRandomYend());
			} else {
				sprite.setX(sprite.getRandomXany());
				sprite.setY(sprite.getRandomY());
			}
			sprite.change_image();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// key_cb_Sound gates the four boxes key_cb_sound1 to key_cb_sound4; every checked
				// one plays its raw soundN, so several can play at once.
				if (pref.getBoolean(getString(R.string.key_cb_Sound), false)) {
					for (int n = 1; n <= 4; n++) {
						int key = getResources().getIdentifier("key_cb_sound" + n, "string", getPackageName());
						if (pref.getBoolean(getString(key), false)) {
							MediaPlayer player = MediaPlayer.create(wallpaperservice.this,
									getResources().getIdentifier("sound" + n, "raw", getPackageName()));
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
							});
							player.start();
						}
					}
				}
				if (pref.getBoolean(getString(R.string.key_cb_blow), false)) {
					for (int i = 0; i < sprites.size(); i++)
						comeBack(i);
				}
			}
			super.onTouchEvent(event);
		}
	}
}
