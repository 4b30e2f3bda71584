/*
 * Runs as a started service that, on the Timer's background thread, sets the system wallpaper to
 * the next of three drawable bitmaps every second. onCreate makes the timer and the
 * WallpaperManager, onStartCommand schedules the repeating task, and onDestroy cancels the timer.
 * The prev field carries the rotation from one run to the next.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Wallpaperlive extends Service {
	
	Timer mytimer;
	WallpaperManager wpm  = null;
	int initialStart = 0;
	Drawable drawable;
	/**
	 * Timer period in milliseconds, so 1000 changes the wallpaper once a second; initialStart 0
	 * makes the first change immediate.
	 */
	int interval = 1000;
	int prev=1;
	


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mytimer = new Timer();
		wpm = WallpaperManager.getInstance(this);
		
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// cycles the system wallpaper through w1, w2 and w3
		mytimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// prev rotates 1, 2, 3, 1: a run that starts with prev 1 shows w1 and leaves prev
				// at 2.
				if(prev == 1)
				{   
					drawable = getResources().getDrawable(R.drawable.w1);
					prev = 2; 
				}else if(prev == 2)
				{   drawable = getResources().getDrawable(R.drawable.w2);
					prev=3;
				}else
				{   drawable = getResources().getDrawable(R.drawable.w3);
					prev = 1;
				}
				// The cast needs each drawable to load as a BitmapDrawable; any other kind throws
				// ClassCastException on the timer thread.
				Bitmap wallpaper = ((BitmapDrawable) drawable).getBitmap();
				try {
					wpm.setBitmap(wallpaper);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}, initialStart, interval);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		mytimer.cancel();
		super.onDestroy();
	}
	
}
