/*
 * Shows the wallpaper's settings screen, together with a StartApp splash and slider. onCreate
 * loads the preference XML, finds each preference by its string key, writes summaries from the
 * values already stored, and installs change listeners that keep those summaries current. The four
 * sound checkboxes act as a single choice: each listener checks its own box, clears the other
 * three and plays the matching raw sound. The slide wallpaper checkbox turns the wallpaper
 * preference off while it is checked. The lifecycle and back key calls are passed on to the ad
 * object.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.startapp.android.publish.StartAppAd;

import java.io.IOException;

public class settingactivity extends PreferenceActivity {	
	// this is set for default settings
	private SharedPreferences shareprefs;
	ListPreference bubblePref;
	ListPreference speedPref;
	ListPreference timingPref;
	ListPreference  directionPref;
	Preference wallPref;
	Preference soundPref;
	Preference blowPref;
	CheckBoxPreference sound1;
	CheckBoxPreference sound2;
	CheckBoxPreference sound3;
	CheckBoxPreference sound4;
	CheckBoxPreference cbisSlide;
	CheckBoxPreference cbisSound;
	CheckBoxPreference cbisblow;
	CheckBoxPreference cbispicwallpaper;
	/**
	 * Built as a field initializer with this activity; onResume, onPause and onBackPressed all
	 * forward to this one instance.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
		  	@Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        
		        // Splash
		        StartAppAd.showSplash(this, savedInstanceState);

		        // Slider
		        StartAppAd.showSlider(this);
		        
		        // The XML hierarchy must be loaded first, because each findPreference below looks
		        // up keys in it and finds nothing before it exists.
		        addPreferencesFromResource(R.xml.settings);
		        shareprefs = getPreferenceManager().getSharedPreferences();
		        bubblePref = (ListPreference)findPreference(getResources().
		        		getString(R.string.key_lp_bubble)); 
		        sound1= (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_sound1));
		        sound2= (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_sound2));
		        sound3= (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_sound3));
		        sound4= (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_sound4));
		        // Falls back to "10" when nothing is stored yet; the stored text must parse as an
		        // int, since parseInt throws NumberFormatException otherwise. A stored "14" gives
		        // the third bubbleName entry.
		        String defbubble = shareprefs.getString(getString(R.string.key_lp_bubble), "10");
		        int indx = Integer.parseInt(defbubble); 
		        setSummaryBubble(bubblePref, indx);
		        		        
		        wallPref  = findPreference(getResources().
		        		getString(R.string.key_lp_wall));
		        soundPref = findPreference(getResources().
		        		getString(R.string.key_cb_Sound));
		        blowPref  = findPreference(getResources().
		        		getString(R.string.key_cb_blow));
		        cbisSlide = (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_slidewallpaper));
		        cbisSound = (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_Sound));
		        cbisblow = (CheckBoxPreference)findPreference(getResources().
		        		getString(R.string.key_cb_blow));
		        
		        // Sets the starting state to match the stored checkbox; the cbisSlide listener
		        // keeps the same rule when the box is toggled.
		        if((shareprefs.getBoolean(getString(R.string.key_cb_slidewallpaper), false))==true)
		        	wallPref.setEnabled(false);
		        else
		        	wallPref.setEnabled(true);
		        
		        speedPref = (ListPreference)findPreference(getResources().
		        		getString(R.string.key_lp_speed)); 
		        
		     // this is set for default settings for particle speed
		        String defspeed = shareprefs.getString(getString(R.string.key_lp_speed), "3");
		        // The default "3" selects the second speedName entry.
		        int indx1 = Integer.parseInt(defspeed); 
		        setSummarySpeed(speedPref, indx1);
		        
		        timingPref = (ListPreference)findPreference(getResources().
		        		getString(R.string.key_lp_timing)); 
		     // this is set for default settings for timing
		        String deftiming = shareprefs.getString(getString(R.string.key_lp_timing), "10");
		        // The default "10" selects the first timeName entry.
		        int indx2 = Integer.parseInt(deftiming); 
		        setSummaryTime(timingPref, indx2);
		       
		        
		        directionPref = (ListPreference)findPreference(getResources().
		        		getString(R.string.key_lp_direction)); 
               	//this is set for default settings direction of moving butterfly
			    String defdirection = shareprefs.
			    		getString(getString(R.string.key_lp_direction), "left");
			    // The default "left" selects the first directionName entry; any unknown stored
			    // text gets the fifth.
			    setSummaryDirection(directionPref, defdirection);
			    
			    
		   //this is the on preference change when selected from the list view
			    
			    bubblePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(Preference preference, Object newValue){
			        	// newValue must be one of the list's entry values; otherwise
			        	// findIndexOfValue gives -1 and the array access below throws.
			        	int bindex = bubblePref.findIndexOfValue(newValue.toString());

			        	bubblePref.setSummary(bubblePref.getEntries()[bindex]);
			        	
			        	// Returning true lets the list store newValue, so the summary and the
			        	// saved value agree.
			        	return true;
			        	//return true to update state of preference button
			        }
			        
			        
			    });
			    
			    sound1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(final Preference preference, 
			        		final Object newValue){
			        	// Tapping an already checked box asks to uncheck it, but these calls check
			        	// it again and the false return drops that request, so one box always
			        	// stays on. Example: box 1 on, tap box 1, and box 1 stays on while sound1
			        	// plays.
			        	sound1.setChecked(true);
			        	sound2.setChecked(false);
			        	sound3.setChecked(false);
			        	sound4.setChecked(false);
			        	// The argument is joined to "sound" to find the raw resource, so "1" plays
			        	// sound1.
			        	play_sound("1");
			        	return false;
			        	//false: the boxes are set above, so the tapped box stays checked
			        }
			        
			        
			    });
			    sound2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(final Preference preference, 
			        		final Object newValue){
			        	// Same single choice rule as the sound1 listener, centred on box 2.
			        	sound2.setChecked(true);
			        	sound3.setChecked(false);
			        	sound4.setChecked(false);
			        	sound1.setChecked(false);
			        	play_sound("2");
			        	return false;
			        	//false: the boxes are set above, so the tapped box stays checked
			        }
			        
			        
			    });
			    sound3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(final Preference preference, 
			        		final Object newValue){
			        	// Same single choice rule, centred on box 3.
			        	sound3.setChecked(true);
			        	sound4.setChecked(false);
			        	sound2.setChecked(false);
			        	sound1.setChecked(false);
			        	play_sound("3");
			        	return false;
			        	//false: the boxes are set above, so the tapped box stays checked
			        }
			        
			        
			    });
			    sound4.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(final Preference preference, 
			        		final Object newValue){
			        	// Same single choice rule, centred on box 4.
			        	sound4.setChecked(true);
			        	sound3.setChecked(false);
			        	sound2.setChecked(false);
			        	sound1.setChecked(false);
			        	play_sound("4");
			        	return false;
			        	//false: the boxes are set above, so the tapped box stays checked
			        }
			        
			        
			    });
			    
			    speedPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(Preference preference, Object newValue){
			        	
			        	// Same lookup as the bubble list; a value missing from the entry values
			        	// gives -1.
			        	int index = speedPref.findIndexOfValue(newValue.toString());
			        	
			        	speedPref.setSummary(speedPref.getEntries()[index]);

				        return true;
				        //return true to update state of preference button
				        }
			        
			        
			    });
			    
			    timingPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(Preference preference, Object newValue){
			        	
			        	// Maps the chosen value to its display entry by position in the list's
			        	// arrays.
			        	int index = timingPref.findIndexOfValue(newValue.toString());
			        	
			        	timingPref.setSummary(timingPref.getEntries()[index]);

				        return true;
				        //return true to update state of preference button
				        }
			        
			        
			    });
			    
			    cbisSlide.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(Preference preference, Object newValue){
			        	
			        	// A checkbox passes a Boolean; turning it to text and back gives the new
			        	// checked state.
			        	boolean isChecked = Boolean.parseBoolean(newValue.toString());
			        	
			        	if(isChecked){
			        		wallPref.setEnabled(false);
			        	}else{
			        		wallPref.setEnabled(true);
			        	}

				        return true;
				        //return true to update state of preference button
				        }
			        
			        
			    });
			    
			    
			    directionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        
			        public boolean onPreferenceChange(Preference preference, Object newValue){
			        	
			        	int dindex = directionPref.findIndexOfValue(newValue.toString());
			        	
			        	// Updates the summary at once from the entry whose value was picked.
			        	directionPref.setSummary(directionPref.getEntries()[dindex]);
			        	
				        return true;
				        //return true to update state of preference button
				        }
			        
			        
			    });
			    
		  
		}
		
		 public void onResume(){
			   super.onResume();
			   // Forwarded after the activity's own onResume so the ad SDK can resume its work.
			   startAppAd.onResume();
		 }
		 
		 
		 public void onPause(){
			 super.onPause();
			 // Forwarded after the activity's own onPause.
			 startAppAd.onPause();
		 }
		 
	  
	    public void onBackPressed() {
	    	// The ad call runs before super, because super.onBackPressed finishes the activity.
	    	startAppAd.onBackPressed();
	        super.onBackPressed();
	    }
	    
	    /**
	     * Maps the stored values 6, 10 and 14 to bubbleName entries 0, 1 and 2; any other value
	     * leaves the summary as it is.
	     */
	    void setSummaryBubble(ListPreference lp, int indx){
	    	
	    	String [] bubblearray = getResources().
	    			getStringArray(R.array.bubbleName);
	    	
	    	 switch( indx ) {
		        case 6:
		            lp.setSummary(bubblearray[0]);
		            break;
		        case 10:
		            lp.setSummary(bubblearray[1]);
		            break;
		        case 14:
		            lp.setSummary(bubblearray[2]);
		            break;
		        default:
		            break;
		 }
	    }
	    
	    /**
	     * Maps 1, 3 and 6 to speedName entries 0, 1 and 2; other values leave the summary
	     * unchanged.
	     */
	    void setSummarySpeed(ListPreference lp, int indx){
	    	
	    	String [] speedarray = getResources().
	    			getStringArray(R.array.speedName);
	    	
	    	 switch( indx ) {
		        case 1:
		            lp.setSummary(speedarray[0]);
		            break;
		        case 3:
		            lp.setSummary(speedarray[1]);
		            break;
		        case 6:
		            lp.setSummary(speedarray[2]);
		            break;
		        default:
		            break;
		 }
	    }
	    
	    /**
	     * Maps nine stored values in rising order to timeName entries 0 to 8; for example, 600
	     * gives entry 4, and a value not listed leaves the summary as it is.
	     */
	    void setSummaryTime(ListPreference lp, int indx){
	    	
	    	String [] timearray = getResources().
	    			getStringArray(R.array.timeName);
	    	
	    	 switch( indx ) {
		        case 10:
		            lp.setSummary(timearray[0]);
		            break;
		        case 20:
		            lp.setSummary(timearray[1]);
		            break;
		        case 40:
		            lp.setSummary(timearray[2]);
		            break;
		        case 60:
		            lp.setSummary(timearray[3]);
		            break;
		        case 600:
		            lp.setSummary(timearray[4]);
		            break;
		        case 1800:
		            lp.setSummary(timearray[5]);
		            break;
		        case 3600:
		            lp.setSummary(timearray[6]);
		            break;
		        case 10800:
		            lp.setSummary(timearray[7]);
		            break;
		        case 21600:
		            lp.setSummary(timearray[8]);
		            break;
		        default:
		            break;
		 }
	    }
	    
	    /**
	     * Compares the exact lowercase strings; a null direction would throw on equals, though
	     * onCreate always passes a default.
	     */
	    void setSummaryDirection(ListPreference lp, String  direction){
	    	
	    	String [] directionarray = getResources().
	    			getStringArray(R.array.directionName);
	    	
	    	 if(direction.equals("left")){
		            lp.setSummary(directionarray[0]);
	    	 }else if(direction.equals("right")){
			            lp.setSummary(directionarray[1]);
	    	 }else if(direction.equals("top")){
			            lp.setSummary(directionarray[2]);
			}else if(direction.equals("bottom")){
			            lp.setSummary(directionarray[3]);
	    	 }else{
			            lp.setSummary(directionarray[4]);

	    	 }
		      
		
	    }
	    
	    public void play_sound(String soundchoice){
	    	
	    	// getIdentifier returns 0 when no raw resource is named "sound" plus the choice, so a
	    	// resource named sound1 to sound4 must exist for each box.
	    	int resID = getResources().getIdentifier("sound"+soundchoice, 
	    			"raw", getPackageName());
	    	MediaPlayer mMediaPlayer = MediaPlayer.create(this, resID);
	    	
	    	try {
	    		mMediaPlayer.prepare();
	    	} catch (IllegalStateException e) {
	    		e.printStackTrace();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    	// The player is only held in a local variable, so this listener is what releases it
	    	// once playback ends.
	    	mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		public void onCompletion(MediaPlayer mp) {
	    			mp.release();
	    		}
	    	});
	    	// Playback is asynchronous; the method returns at once while the sound plays.
	    	mMediaPlayer.start();
 
	    }
	
	}
