/*
 * Runs the menu screen of the colour and shape game: three buttons pick a mode (colour, shape, or
 * both) and launch colorandshapesLogic with that mode and the difficulty checkbox passed as Intent
 * extras. A single MediaPlayer field holds looping background music picked at random from midis.
 * It starts in onCreate when the stored "sonido" preference is 1, stops before each game launches,
 * can be toggled from the options menu, and is released on pause and destroy.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Random;

public class colorandshapes extends Activity implements View.OnClickListener  {
	private static final int SOUND = 1;
	private static final int MORE = 2;
	private static final int HELP = 3;
	/**
	 * quemodo and dificultad here only record the last choice; the game screen reads its own
	 * copies from the Intent extras.
	 */
	public static int quemodo=0;
	public static boolean dificultad=true;

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorshapes);
        Button btColor=(Button) findViewById(R.id.color);
        btColor.setOnClickListener(this);
        Button btShapes=(Button) findViewById(R.id.shapes);
        btShapes.setOnClickListener(this);
        Button btColorShapes=(Button) findViewById(R.id.colorshapes);
        btColorShapes.setOnClickListener(this);
        
        TextView titulo=(TextView) findViewById(R.id.titulo2);
        titulo.setTextColor(Color.BLUE);
        
        btColor.getBackground().setColorFilter(0x55aaaaaa, PorterDuff.Mode.MULTIPLY);
        btShapes.getBackground().setColorFilter(0x55aaaaaa, PorterDuff.Mode.MULTIPLY);
        btColorShapes.getBackground().setColorFilter(0x55aaaaaa, PorterDuff.Mode.MULTIPLY);
        
        btColor.setTextColor(Color.RED);
        btShapes.setTextColor(Color.YELLOW);
        btColorShapes.setTextColor(Color.GREEN);
    	CheckBox cb = (CheckBox) findViewById(R.id.CheckBox01);
    	cb.setTextColor(Color.BLACK);
    	
    	//preferencias
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference defaults to 1, so music plays on first run until the menu turns it off.
		sonido = prefs.getInt("sonido", 1); // por default es on
		if ( sonido == 1 )
    	   empieza_sonido();

    } 
    
    /**
     * Raw audio resource ids; empieza_sonido picks one uniformly with nextInt(midis.length), so
     * entries can be added or removed without other changes.
     */
    int[] midis={R.raw.romance,R.raw.casper,R.raw.flipper,R.raw.grandclock,R.raw.johnjacob,R.raw.looney,R.raw.lovesme,R.raw.muppets,R.raw.puff,R.raw.rainbowconnection,R.raw.twinkle,R.raw.undersea,R.raw.yankee,R.raw.popeye,R.raw.billyboy,R.raw.petewlf,R.raw.railroad,R.raw.crocodil};
 	MediaPlayer mMediaPlayer;
	public void onClick(View v) 
	{
		// Music is stopped, not released, when a game is opened; the player is released later by
		// onPause, which runs as the new activity covers this one.
		if (mMediaPlayer!=null) //detiene la musica de fondo
		   try{
			mMediaPlayer.stop();    
		   }
		   catch (NullPointerException e) 
		   {
			   
		   }
		   catch  (IllegalStateException e) {
				
		   }
		   
		CheckBox cb = (CheckBox) findViewById(R.id.CheckBox01);
		// The checkbox is read at each click, so a change takes effect on the next launch; checked
		// means the harder board with more shapes and colours.
		dificultad=cb.isChecked();

		
		// Each case sets the mode code the game view understands (1 colours, 0 shapes, 2 both) and
		// sends it with the difficulty under the keys colorandshapesLogic reads in onCreate.
		switch (v.getId()) 
        {
	        case R.id.color:
	        	quemodo=1;
	            Intent myIntent = new Intent(colorandshapes.this,colorandshapesLogic.class);		    	
   		    	myIntent.putExtra("dificultad",dificultad);
   		    	myIntent.putExtra("quemodo",quemodo);
	            startActivity(myIntent);
	            break;

	        case R.id.shapes:
	        	quemodo=0;
	            Intent myIntent2 = new Intent(colorandshapes.this,colorandshapesLogic.class);		    	
   		    	myIntent2.putExtra("quemodo",quemodo);
   		    	myIntent2.putExtra("dificultad",dificultad);
	            startActivity(myIntent2);
	            break;


	        case R.id.colorshapes:
	        	quemodo=2;
	            Intent myIntent3 = new Intent(colorandshapes.this,colorandshapesLogic.class);		    	
   		    	myIntent3.putExtra("dificultad",dificultad);
   		    	myIntent3.putExtra("quemodo",quemodo);
	            startActivity(myIntent3);
	            break;
	    }
	}
	
	//creates menu items
	public boolean  onCreateOptionsMenu(Menu menu)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The help item uses id HELP with order MORE, so it sorts after the sound item, which has
		// order 0.
		menu.add(0, HELP, MORE, R.string.more).setIcon(android.R.drawable.ic_menu_help);
		
		sonido = prefs.getInt("sonido", 1); // por default es on
		
		// The sound item's title names the action it will take, so Soundoff is shown while sound
		// is on.
		if ( sonido == 1 )
		    menu.add(0, SOUND, 0, R.string.Soundoff).setIcon(android.R.drawable.ic_lock_silent_mode);
		else
			menu.add(0, SOUND, 0, R.string.Soundon).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		
	    return (super.onCreateOptionsMenu(menu));
	}
	
	//Menu options onclick
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true; // the return value
	    Intent myIntent;// used to startActivity()
	    switch (item.getItemId())
	    {
	    	case HELP:
	            myIntent = new Intent(colorandshapes.this,help.class); 
	            startActivity(myIntent);
	            break;
	        case MORE:
	            break;
	        case SOUND: //para el sonido
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        	SharedPreferences.Editor prefEditor = prefs.edit();
	        	// The state is read from the preference rather than the sonido field, and the
	        	// toggle writes the opposite value back with commit before changing playback.
	        	int sonido = prefs.getInt("sonido", 1); // por default es on
	        	
				if ( sonido == 1 ) {
					item.setTitle(R.string.Soundon);
					item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
					prefEditor.putInt("sonido", 0);
					prefEditor.commit();
					if (mMediaPlayer!=null) //detiene la musica de fondo
					   mMediaPlayer.stop();    	
				}
				else
				{
					item.setIcon(android.R.drawable.ic_lock_silent_mode);
					item.setTitle(R.string.Soundoff);
					prefEditor.putInt("sonido", 1);
					prefEditor.commit();
					//empieza sonido
					empieza_sonido();
					
				}

	        	
	    	    break;

	        default:
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;    
	}
	int sonido=1; //on=1, off=0
	void empieza_sonido()
	{
		//musica al azar
		Random r = new Random();

		   // Any earlier player is released first so that repeated menu toggles never leave two
		   // tracks playing.
		   try
		   {
		    // release previous player
		    if (mMediaPlayer != null)
		      mMediaPlayer.release();
		    // MediaPlayer.create returns null when it cannot prepare the resource; the following
		    // setLooping then throws NullPointerException, which the catch below absorbs so no
		    // music plays.
		    mMediaPlayer = MediaPlayer.create(this, midis[r.nextInt(midis.length)]);

		    // set looping
		    mMediaPlayer.setLooping(true);

		    // start playing
		    mMediaPlayer.start();
		   } catch (NullPointerException e) {
			   
		   }
		   // cath cuando el MP ya esta destruido.
		   catch (IllegalStateException e) {
				
			}
		   		
	}
	  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
           // After onPause has released and cleared the player, this check finds null and nothing
           // is done twice.
           if (mMediaPlayer!=null)
           {
        	   mMediaPlayer.stop();
        	   mMediaPlayer.release();
        	   
           }
        }
        // cath cuando el MP ya esta destruido.
        catch (NullPointerException e) {
			
		}
		// cath cuando el MP ya esta destruido.
		catch (IllegalStateException e) {
			
		}    
        
    }

    
    @Override
	protected void onPause() 
    {
    	super.onPause();
    	
        try
        {
           if (mMediaPlayer!=null)
           {
        	   mMediaPlayer.stop();
        	   mMediaPlayer.release();
        	   // a released player must not be used again
        	   mMediaPlayer = null;
           }
        }
        // cath cuando el MP ya esta destruido.
        catch (NullPointerException e) {
			
		}
		// cath cuando el MP ya esta destruido.
		catch (IllegalStateException e) {
			
		}    
        
    }
    
    
    
}
