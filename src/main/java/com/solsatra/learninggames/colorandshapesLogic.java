/*
 * Hosts the game board: it shows a colorandshapeView and copies the mode and difficulty Intent
 * extras into public static fields that the view reads on every draw, along with the sound flag
 * loaded from preferences. Its options menu can start a new round or switch the view's clips on or
 * off.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.util.Random;

public class colorandshapesLogic extends Activity 
{

	public static boolean dificultad;
	public static int quemodo; //colores = 1, formas = 0, las dos = 2
	public static int sonido=0;
	static final int SOLVED_COLOR = Color.argb(255,200,0,200);
	
	colorandshapeView view = null;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built with the base context, which it also uses to create its MediaPlayer
        // clips.
        if (view==null)
            view = new colorandshapeView(this.getBaseContext()); 
        setContentView(view);
    	
        
    	// getExtras is null if the launcher added no extras; colorandshapes always adds both keys.
    	// The statics are set before the first onDraw runs, since drawing happens after onCreate
    	// returns.
    	Bundle bundel = getIntent().getExtras();
        dificultad = bundel.getBoolean("dificultad");       
        quemodo = bundel.getInt("quemodo");
        
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sonido = prefs.getInt("sonido", 1); // por default es on
        
    }
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {

		return true;
    }
	
	
	  /**
	   * Every key is reported as handled after the default handling has run.
	   */
	  @Override 
	  public boolean onKeyDown(int keyCode, KeyEvent msg) {
		  super.onKeyDown(keyCode, msg);

	    return true;
	  }

	  //creates menu items
	  public boolean  onCreateOptionsMenu(Menu menu)
	  {
	      menu.add(0, 0, 0, R.string.Restart).setIcon(android.R.drawable.ic_menu_revert).setAlphabeticShortcut('s');
	      if ( sonido == 1 )
	          menu.add(0, 1, 1, R.string.Soundoff).setIcon(android.R.drawable.ic_lock_silent_mode);
	      else
	          menu.add(0, 1, 1, R.string.Soundon).setIcon(android.R.drawable.ic_lock_silent_mode_off);

	      return (super.onCreateOptionsMenu(menu));
	  }
	 
	  //Menu options onclick
	  public boolean onOptionsItemSelected(MenuItem item)
	  {
	      boolean result = true; // the return value

	      switch (item.getItemId())
	      {
	          case 0:
	        	  // A new target, ending any win; the next draw reshuffles the board since tocar is false.
	        	  colorandshapeView.queposicion = new Random().nextInt(9);
	        	  view.restart = false;
	        	  view.tocar = false;
	        	  view.invalidate();
	              break;

	          case 1:
					// Only the static flag changes; the preference is not written, so the next
					// onCreate loads the stored value again.
					if ( sonido == 1 ) {
						item.setTitle(R.string.Soundon);
						item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
						sonido = 0;
					}
					else
					{
						item.setIcon(android.R.drawable.ic_lock_silent_mode);
						item.setTitle(R.string.Soundoff);
						sonido=1;
					}	        	  
	        	  break;

	          default:
	              result = super.onOptionsItemSelected(item);
	      }
	      return result;    
	  }
	
}
