/*
 * Holds one sprite bitmap with an x and y position and picks which picture it shows from four
 * checkbox preferences. Static setHeightWidth stores the context and screen size that every
 * instance relies on, so it must run before the first instance is built. The constructor picks a
 * starting picture through select_image, and later calls to change_image step to the next picture
 * that is switched on. The random helpers give coordinates near the left, top, far edges, middle
 * or anywhere on the screen.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Random;

public class image {
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public Bitmap getImage() {
		return imagemap;
	}
	public void setImage(Bitmap b) {
		this.imagemap = b;
	}
	Bitmap imagemap;
	public int getRandomX(){
		return r.nextInt(10);
	}
	public int getRandomY(){
		return r.nextInt(10);
	}
	public int getRandomXend(){
		// Adds nextInt(10) to width-10, so the result runs from width-10 to width-1; a width of
		// 720 gives 710 to 719.
		return r.nextInt(width-(width-10))+(width-10);
	}
	public int getRandomYend(){
		return r.nextInt(height-(height-10))+(height-10);
	}
	public int getRandomXmid(){
		// Gives width/2-10 up to width/2-1; a width of 720 gives 350 to 359.
		return r.nextInt(width/2-(width/2-10))+(width/2-10);
	}
	public int getRandomYmid(){
		// Uses a span of 100 rather than 10: a height of 1280 gives 540 to 639.
		return r.nextInt(height/2-(height/2-100))+(height/2-100);
	}

	public int getRandomXany(){
		return r.nextInt(width);
		
	}
	public int getRandomYany(){
		return r.nextInt(height);
		
	}
	
	static Context c; //context for resources and preferences
	public static int width; //display width
	public static int height; //display height
	
	Random r = new Random();  //the random object we will use
	/**
	 * nextInt needs a positive bound, so width and height must already hold a nonzero display size
	 * from setHeightWidth; with 0 these initializers throw IllegalArgumentException.
	 */
	int x = r.nextInt(width);  //random x value
	int y = r.nextInt(height);  //random y value
	int dstWidth,dstHeight,check;
	public static void setHeightWidth(Context cc) {
	    c = cc;
	    DisplayMetrics metrics = cc.getApplicationContext()
	      .getResources().getDisplayMetrics();
	    width = metrics.widthPixels;
	    height = metrics.heightPixels;
	}
	image(int width, int height, int index){  //the constructor
		dstHeight = height;
	    dstWidth = width;
	    imagemap = Bitmap.createBitmap(BitmapFactory.decodeResource(
	    		c.getResources(), R.drawable.bubble));
	    check = index;
	    // Shows the first enabled picture at or after index; check keeps the raw index, not the
	    // picture chosen, and change_image starts from it.
	    int id = select_image(index);
	    imagemap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
	    		c.getResources(), id), dstWidth, dstHeight, false);
	}
	
	
	/**
	 * Steps from check through pic2, pic3, pic4 and then pic1, each test falling through to the
	 * next when its box is off and returning at the first one that is on. Example: check 0 with
	 * only box 1 on passes positions 1, 2 and 3 and shows pic1 with check 0. The walk stops after
	 * box 1, so if no box on that path is on the picture stays unless all four are off, which
	 * shows pic5; a check outside 0 to 3 skips every test.
	 */
	public void change_image(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
		boolean isSD1 = pref.getBoolean(c.getString(R.string.key_cb_leaf1),false);
		boolean isSD2 = pref.getBoolean(c.getString(R.string.key_cb_leaf2),false);
		boolean isSD3 = pref.getBoolean(c.getString(R.string.key_cb_leaf3),false);
		boolean isSD4 = pref.getBoolean(c.getString(R.string.key_cb_leaf4),false);
		
		if(check == 0){
			if(isSD2 == true){
				change(R.drawable.pic2);
				check = 1;
				return;
			}else if(isSD2 == false){
				check = 1;
			}
		}
		if(check == 1){
			if(isSD3 == true){
				change(R.drawable.pic3);
				check = 2;
				return;
			}else if(isSD3 == false){
				check = 2;
			}
			
		}
		if(check == 2){
			if(isSD4 == true){
				change(R.drawable.pic4);
				check = 3;
				return;
			}else if(isSD4 == false){
				check = 3;
			}
		}
        if(check == 3){
        	if(isSD1 == true){
        		change(R.drawable.pic1);
        		check = 0;
        		return;
        	}else if(isSD1 == false){
    			check = 0;
    		}
        	
        }
        if((isSD1||isSD2||isSD3||isSD4) == false){
        	change(R.drawable.pic5);
        }
        check = 0;
		
	}
	
		public void change(int id){  //replaces the bitmap with the given drawable, scaled
	    imagemap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(c.getResources(), id), dstWidth, dstHeight, false);
		}
		/**
		 * Returns the first enabled picture from position check onward in the order pic1 to pic4,
		 * without wrapping: check 0 with only box 3 on gives pic3, check 3 with only box 1 on
		 * gives pic5, and any check outside 0 to 3 also gives pic5.
		 */
		public int select_image(int check){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
			boolean isSD1 = pref.getBoolean(c.getString(R.string.key_cb_leaf1),false);
			boolean isSD2 = pref.getBoolean(c.getString(R.string.key_cb_leaf2),false);
			boolean isSD3 = pref.getBoolean(c.getString(R.string.key_cb_leaf3),false);
			boolean isSD4 = pref.getBoolean(c.getString(R.string.key_cb_leaf4),false);
			
			if(check == 0){
				if(isSD1 == true){
					return R.drawable.pic1;
				}else if(isSD1 == false){
					check = 1;
				}
			}
			if(check == 1){
				if(isSD2 == true){
					return R.drawable.pic2;
				}else if(isSD2 == false){
					check = 2;
				}
				
			}
			if(check == 2){
				if(isSD3 == true){
					return R.drawable.pic3;
				}else if(isSD3 == false){
					check = 3;
				}
			}
	        if(check == 3){
	        	if(isSD4 == true){
	        		return R.drawable.pic4;
	        	}else if(isSD4 == false){
	    			return R.drawable.pic5;
	    		}
	        	
	        }
			return R.drawable.pic5;
			
		}
			

		
   }
