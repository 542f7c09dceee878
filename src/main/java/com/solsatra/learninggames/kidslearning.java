/*
 * Main menu activity. Three buttons launch the drawing, color-and-shapes and puzzle screens, while
 * a randomly chosen tune loops in the background. The "sonido" int in the default shared
 * preferences (1 for on, 0 for off, and 1 when unset) is read in onCreate, onResume and the
 * options menu, and written by the sound menu item. The player in mMediaPlayer is stopped on each
 * button click, released and cleared in onPause, and rebuilt in onResume, so lifecycle order
 * decides whether music plays. onCreate also starts the ad SDKs.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

import java.util.Random;

public class kidslearning extends Activity implements View.OnClickListener {
	/**
	 * Current background player. It is null before the first start and after onPause, and can be
	 * left stopped but not released after onClick.
	 */
	MediaPlayer mMediaPlayer;
	/**
	 * Cached copy of the "sonido" preference, where 1 means play.
	 */
	int sonido = 1;
	/**
	 * Static, so it counts onResume calls across every instance in the process, not per activity.
	 */
	static int contador =0;
	
	/**
	 * empieza_sonido picks one of these indexes uniformly, so an entry added here joins the
	 * rotation.
	 */
	int midis[] = {R.raw.casper, R.raw.flipper, R.raw.grandclock,R.raw.johnjacob, R.raw.looney, R.raw.lovesme, R.raw.muppets, R.raw.puff, R.raw.rainbowconnection,R.raw.twinkle,R.raw.undersea,R.raw.yankee,R.raw.romance,R.raw.popeye,R.raw.billyboy,R.raw.petewlf,R.raw.railroad,R.raw.crocodil};
    
   
    private static final int SOUND    = Menu.FIRST;
    private static final int MORE    = Menu.FIRST + 1;
    private static final int HELP    = Menu.FIRST + 2;
    private static final int IDIOMA  = Menu.FIRST + 3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        Button btdraw = (Button) findViewById(R.id.Draw);
        btdraw.setOnClickListener(this);
        Button btpuzzle = (Button) findViewById(R.id.Puzzle);
        btpuzzle.setOnClickListener(this);
        
        Button btcolor = (Button) findViewById(R.id.colorshapes);
        btcolor.setOnClickListener(this);
     
        
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setTextColor(Color.BLUE);
       
        // MULTIPLY with these ARGB values tints the button backgrounds, and the puzzle button gets
        // a darker tint than the other two.
        btdraw.getBackground().setColorFilter(0x99AAAAAA, PorterDuff.Mode.MULTIPLY);
        btpuzzle.getBackground().setColorFilter(0x55333333, PorterDuff.Mode.MULTIPLY);
        btcolor.getBackground().setColorFilter(0x99AAAAAA, PorterDuff.Mode.MULTIPLY);
    
        btdraw.setTextColor(Color.RED);
        btpuzzle.setTextColor(Color.YELLOW);
        btcolor.setTextColor(Color.GREEN);
    
 
       
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
       
        // The default of 1 means a fresh install starts with sound on.
        sonido = prefs.getInt("sonido", 1);
	    
	    // The first onResume after this calls empieza_sonido again, which releases this player and
	    // starts a newly picked tune.
	    if (sonido ==1) empieza_sonido();
	    
	    
	    // Airpush init code
		new Airpush(getApplicationContext(),"YOUR_AIRPUSH_APP_ID","YOUR_AIRPUSH_API_KEY",false,true,true);
		
		// Leadbolt notification init code
		if (Build.VERSION.SDK_INT >6)
		{
		AdController myController = new AdController(getApplicationContext(),"YOUR_LEADBOLT_SECTION_ID");
		myController.setAsynchTask(true);

		myController.loadNotification();
		}
		
}
  // Plays a random background tune in a loop
  void empieza_sonido()
  {
	  Random generator = new Random();
	  
	  try{
		  // Releasing first means a repeat call never leaves two native players alive.
		  if (mMediaPlayer != null) mMediaPlayer.release();
		  // nextInt(midis.length) yields 0 to 17 for the 18 entries. If create returns null,
		  // setLooping throws NullPointerException, the catch swallows it, and the screen stays
		  // silent.
		  mMediaPlayer = MediaPlayer.create(this,midis[generator.nextInt(midis.length)]);
		  mMediaPlayer.setLooping(true);
		  mMediaPlayer.start();
	  }catch (NullPointerException e) {}
  catch (IllegalStateException e) {}
  
  }
    
	@Override
	public void onClick(View v) {
		
		
		try{
			 // Stopping here keeps the tune from playing over the launched screen. The player
			 // stays unreleased until onPause.
			 if (mMediaPlayer != null) mMediaPlayer.stop();
		  }catch (NullPointerException e) {}
		 catch (IllegalStateException e) {}
		  
		Intent i;
		switch (v.getId()) {
		case R.id.Draw: 
			i = new Intent(this, FingerPaint.class);
			startActivity(i);
			
			break;
		case   R.id.colorshapes:
			i = new Intent(this, colorandshapes.class);
			startActivity(i);
			break;
		case R.id.Puzzle:
			i = new Intent(this, Gallery1.class);
			startActivity(i);
			
			break;
		
		}
	}
	
	     
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		int s;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
		
 		// Order 0 for SOUND and order 2 for HELP place the sound item first. Its label is chosen
 		// from the stored preference when the menu is built.
 		menu.add(0, HELP, 2, R.string.more).setIcon(android.R.drawable.ic_menu_help);
 		s = prefs.getInt("sonido",1);
 		if (s==1)
 		menu.add(0, SOUND, 0, R.string.Soundoff).setIcon(android.R.drawable.ic_lock_silent_mode);
 		else menu.add(0, SOUND, 0, R.string.Soundon).setIcon(android.R.drawable.ic_lock_silent_mode_off);
        
		
      
        return super.onCreateOptionsMenu(menu);
    }
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		SharedPreferences.Editor prefEditor;
		SharedPreferences prefs;
		
		int s;
		   switch (item.getItemId()) {
            case SOUND:
            	   prefs = PreferenceManager.getDefaultSharedPreferences(this);
          		 prefEditor = prefs.edit();
            		s = prefs.getInt("sonido",1);
                   // The item is relabelled to the action it offers next: when sound is on (1), it
                   // now reads Soundon and the stored value becomes 0.
                   if (s==1) {
                	   item.setTitle( R.string.Soundon);
                       item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
                       prefEditor.putInt("sonido", 0);
               		// commit writes synchronously, so a later onResume reads the new value.
               		prefEditor.commit();
               		 try{
                     	 if (mMediaPlayer != null) mMediaPlayer.stop();
                       }catch (NullPointerException e) {}
               	  catch (IllegalStateException e) {}
                   }
                   else {
                	   item.setIcon(android.R.drawable.ic_lock_silent_mode);
                	   item.setTitle(R.string.Soundoff);
                   
                	   prefEditor.putInt("sonido", 1);
                      		prefEditor.commit();
                      		 // Turning sound back on starts a newly picked random tune instead of
                      		 // resuming the stopped one.
                      		 empieza_sonido();
                   }
                   return true;
           
            case HELP:
           	 Intent i = new Intent(this, help.class);
				 startActivity(i);
 				return true;
 				
            case IDIOMA:
           	 Intent i2 = new Intent(this, help.class);
				 startActivity(i2);
 				return true;
 				
            case MORE:
                  
            	
     		       return true;
     		       
          
        }

       // Any id not handled above goes to the superclass, so default menu handling still applies.
       return super.onOptionsItemSelected(item);
	}
	

	@Override
	protected void onDestroy(){
		super.onDestroy();
		  try{
          	 // Usually null here because onPause has already released and cleared the player. The
          	 // check avoids touching it twice.
          	 if (mMediaPlayer != null)
          		 {
          		    mMediaPlayer.stop();
          		    mMediaPlayer.release();
          		 }
            }catch (NullPointerException e) {}
       	  catch (IllegalStateException e) {}
	}

	@Override
	protected void onResume()
	 {
	    super.onResume();
	    
	    contador++;
	    // A count above 1 means an earlier resume happened in this process. Only the stop depends
	    // on it; the preference read and restart below run on every resume.
	    if (contador >1)
	         if (mMediaPlayer != null) {
	        	 try{
		       	  mMediaPlayer.stop();
		       	 }catch (NullPointerException e) {}
		       	  catch (IllegalStateException e) {}
	         }
	         
	         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	       
	         // Re-read on every resume so the field matches a change made through the menu.
	         sonido = prefs.getInt("sonido", 1);
	
	         // After onPause the player is null, so this creates a fresh one. empieza_sonido releases
	         // any existing player before replacing it.
	         if (sonido ==1) empieza_sonido();
	        
	       
	   
	 }
	
	@Override
	 protected void onPause()
	 {
	     super.onPause();
	     try{
	    	  if (mMediaPlayer != null)
	    		  {
	          		   
	    		  	mMediaPlayer.stop();
	          		mMediaPlayer.release();
	          		// Clearing the field marks the player as released, so onClick, onDestroy and
	          		// onResume skip stopping or releasing it.
	          		mMediaPlayer = null;
	    		  }
	        }catch (NullPointerException e) {}
	   	  catch (IllegalStateException e) {}
	 
	 }

}
