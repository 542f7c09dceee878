/*
 * Shows the picture-selection screen: a horizontal gallery of 50 animal drawables, a level spinner
 * and a start button. Tapping a picture stores its index in the static posicion, which
 * DraggableLogic reads, and plays that animal's sound. A click or long click on the button
 * launches DraggableLogic with a grid size of 2 or 3. One MediaPlayer field is shared by the
 * looping background tune and the animal sounds, so starting one releases the other. The "sonido"
 * preference (1 on, 0 off) gates all playback and is flipped from the options menu, which also
 * opens help and, on Spanish-region devices, the toys screen.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.Locale;
import java.util.Random;

public class Gallery1 extends Activity implements View.OnClickListener, View.OnLongClickListener  {
	private static final int HELP =     3;
	private static final int SOUND =     1;
	private static final int MORE =     2;
	private static final int TOYS =     4;
	/**
	 * Index of the last tapped picture; it is static so DraggableLogic can read it, and it stays 0
	 * until a picture is tapped.
	 */
	public static int posicion=0;
	/**
	 * Spinner position: 0 maps to a 2x2 grid, 1 to 3x3, and any other value to 2x2.
	 */
	public static int nivel=0;
	public static int nivel_real=0;
	public static int ultimo=48;
	public static int sonido=1;
	MediaPlayer mMediaPlayer = null;
	/**
	 * Counts onResume calls for the whole process; the first one follows onCreate, which has
	 * already started the music.
	 */
	static int contador=0;
	/**
	 * Background tunes; empieza_sonido picks one of these 18 at random.
	 */
	int[] midis = new int[] {R.raw.romance, R.raw.casper, R.raw.flipper, R.raw.grandclock, R.raw.johnjacob, R.raw.looney, R.raw.lovesme, R.raw.muppets, R.raw.puff, R.raw.rainbowconnection, R.raw.twinkle, R.raw.undersea, R.raw.yankee, R.raw.popeye, R.raw.billyboy, R.raw.petewlf, R.raw.railroad, R.raw.crocodil};
	
	/**
	 * Parallel to the adapter's picture array: entry n is the sound for picture n, so both arrays
	 * must keep the same 50-entry order. Several pictures reuse the same sound.
	 */
	int[] sound = new int[] {

			
										R.raw.butterfly, R.raw.cow, R.raw.lion, R.raw.dog, R.raw.dolphin, R.raw.duck,
										R.raw.elephant, R.raw.jirafa,R.raw.frog, R.raw.cat, R.raw.bear, R.raw.chicken,
										R.raw.hippo, R.raw.horse, R.raw.sheep, R.raw.jirafa, R.raw.kang, R.raw.ladybug,
										R.raw.lion, R.raw.duck, R.raw.dog, R.raw.chimp4, R.raw.cow, R.raw.octopus,
										R.raw.dumdum, R.raw.lion, R.raw.bear, R.raw.hippo, R.raw.horse, R.raw.turtle, 
										R.raw.frog, R.raw.bear, R.raw.sheep, R.raw.panda, R.raw.penguin, R.raw.cat, R.raw.dog,
										R.raw.pig4, R.raw.bear, R.raw.panda, R.raw.seahorse, R.raw.snoopy, R.raw.tiger,  R.raw.sheep, 
										R.raw.turtle, R.raw.turkey, R.raw.horse, R.raw.dog, R.raw.donkey, R.raw.cow
										
										

					};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_1);


		Gallery g = (Gallery) findViewById(R.id.gallery);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference counts as sound on.
		sonido=prefs.getInt("sonido", 1);	
		if (sonido==1) {
			empieza_sonido();
		}

		g.setAdapter(new ImageAdapter(this));

		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				posicion = position;

				if (sonido==1) {
					try {
						// Releasing first replaces whatever is playing, including the background
						// tune, with the tapped animal's sound. A failed create returns null, and
						// the NullPointerException is swallowed so a bad sound does not close the
						// screen.
						if (mMediaPlayer !=null) {
							mMediaPlayer.release();
						}

						mMediaPlayer = MediaPlayer.create(getBaseContext(), sound[position]);
						mMediaPlayer.setLooping(false);
						mMediaPlayer.start();  
					} catch (NullPointerException e) {} 
					catch (IllegalStateException e) {}
				}

			}
		});



		Spinner s = (Spinner) findViewById(R.id.listv);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) { 

				nivel = pos;
				System.gc();
			} 
			public void onNothingSelected(AdapterView<?> arg0) { 
			} 
		}); 
		// Starts on the first level, so nivel is 0 (a 2x2 grid) unless the user changes it.
		s.setSelection(0); 

		Button btGo = (Button) findViewById(R.id.ButtonNT);
		btGo.setOnClickListener(this);
		btGo.setOnLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();  
		Gallery g = (Gallery) findViewById(R.id.gallery);
		ImageAdapter im = (ImageAdapter) g.getAdapter();
		// Refreshing the adapter makes the gallery call getCount and getView again, so the
		// pictures are rebuilt after returning from a game.
		im.notifyDataSetChanged();
		g.invalidate();


		contador=contador+1;


		// The first resume skips stopping because onCreate has just started the tune.
		if (contador>1) {
			try {
				if (mMediaPlayer !=null) {
					mMediaPlayer.stop();
				}
			} catch (NullPointerException e) {} 
			catch (IllegalStateException e) {}
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sonido=prefs.getInt("sonido", 1);
		// The music restarts only if a player was created earlier. empieza_sonido releases the
		// player that onPause released already, which is allowed, and makes a new one.
		if (sonido==1 & mMediaPlayer != null) {
			empieza_sonido();
		}		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Stops the music, then launches the game with the same extras as onClick. Returning true
	 * consumes the long press, so the click handler does not launch a second game.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (mMediaPlayer !=null) {
			try {
				mMediaPlayer.stop();
			} catch (NullPointerException e) {} 
			catch (IllegalStateException e) {}
		}
		Intent intent = new Intent(Gallery1.this, DraggableLogic.class);
		int nivel_real = 2;
		if (nivel==0) { nivel_real=2; }
		if (nivel==1) { nivel_real=3;  }
		intent.putExtra("nivel", nivel_real);
		// DraggableLogic takes the picture from the static posicion rather than from this extra.
		intent.putExtra("foto", posicion);
		startActivity(intent);
		return true;
	}

	@Override
	public void onClick(View v) {
		System.gc();
		switch (v.getId()) {

		case R.id.ButtonNT:
			Intent intent = new Intent(Gallery1.this, DraggableLogic.class);
			int nivel_real = 2;
			if (nivel==0) { nivel_real=2; }
			if (nivel==1) { nivel_real=3;  }
			intent.putExtra("nivel", nivel_real);
			intent.putExtra("foto", posicion);
			startActivity(intent);
			break;

		}


	}




	/**
	 * Supplies the gallery with one ImageView per picture; both item and id are simply the
	 * position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		// references to our images
		private int[] mImageIds = new int[] { 
				R.drawable.butterfly, R.drawable.cow, R.drawable.leon2, R.drawable.dalmata, R.drawable.delfin, R.drawable.duck,
				R.drawable.elefante, R.drawable.jirafa2, R.drawable.frog, R.drawable.gato2, R.drawable.oso, R.drawable.hen,
				R.drawable.hippo2, R.drawable.horse, R.drawable.oveja2, R.drawable.jirafa, R.drawable.kangoaroo, R.drawable.ladybug,
				R.drawable.leon, R.drawable.duck2, R.drawable.perrito, R.drawable.mono, R.drawable.cow2, R.drawable.octopus,
				R.drawable.ositowinnie, R.drawable.leon3, R.drawable.polaroso, R.drawable.hippo, R.drawable.horse4,  R.drawable.tortuga2, 
				R.drawable.frog2, R.drawable.oso2, R.drawable.oveja, R.drawable.panda, R.drawable.penguin, R.drawable.gato3,
				R.drawable.perro,R.drawable.pig, R.drawable.polarbear2, R.drawable.red_panda , R.drawable.seahorse, R.drawable.snoopy,
				R.drawable.tiger, R.drawable.oveja3, R.drawable.tortuga3, R.drawable.turkey, R.drawable.unicorn, R.drawable.perro2,
				R.drawable.donkey, R.drawable.cow3

		};

		public ImageAdapter(Context c) {
			mContext = c;
			// Uses the first attribute of the Gallery1 styleable as the item background, or 0 if
			// unset; the TypedArray must be recycled after reading.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();
		}

		@Override
		public int getCount() {

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Re-reads "ultimo" into the static field on every count request; the count itself is
			// always the 50 pictures.
			ultimo=prefs.getInt("ultimo", 0);
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call; convertView is not reused.
			ImageView i = new ImageView(mContext);

			i.setImageResource(mImageIds[position]);

			i.setScaleType(ImageView.ScaleType.FIT_XY); 

			Display display = getWindowManager().getDefaultDisplay();
			// Half the screen width in integer math, with a 550:760 aspect ratio. On a 480-pixel
			// screen that is 1440/6=240 wide and 760*240/550=331.6, rounded to 332 high.
			float itemWidth = display.getWidth()*3/6;
			float Bor_Alto = 760;
			float Bor_Ancho = 550;
			float itemHeight = Bor_Alto * itemWidth/Bor_Ancho;

			int x = Math.round(itemWidth);
			int y = Math.round(itemHeight);

			i.setLayoutParams(new Gallery.LayoutParams(x, y));
			i.setBackgroundResource(mGalleryItemBackground);
			System.gc();
			return i;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		menu.add(0, HELP, 2,R.string.more).setIcon(android.R.drawable.ic_menu_help);


		// The label offers the opposite of the stored state: with sound on, the item reads
		// Soundoff.
		int sonido=prefs.getInt("sonido", 1);
		if (sonido==1) {
			menu.add(0, SOUND, 0,R.string.Soundoff).setIcon(android.R.drawable.ic_lock_silent_mode);
		} else {
			menu.add(0, SOUND, 0,R.string.Soundon).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		}

		Locale myPhoneLocale = Locale.getDefault();

		// The TOYS item exists only when the country code contains ESP, the same test
		// DraggableLogic uses to set ci.
		if (myPhoneLocale.getISO3Country().contains("ESP")) {
			menu.add(0, TOYS, 3,"+").setIcon(android.R.drawable.ic_menu_agenda);
		}

		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean d = true;

		SharedPreferences prefs = null;


		switch (item.getItemId()) { 

		case SOUND: 
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefEditor = prefs.edit();
			sonido=prefs.getInt("sonido", 1);
			// Flips the preference and updates this item's title and icon in place. commit writes
			// the value synchronously before the music is stopped or restarted.
			if (sonido==1) {  
				item.setTitle(R.string.Soundon);
				item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
				sonido=0;
				prefEditor.putInt("sonido", sonido);
				prefEditor.commit();	
				if (mMediaPlayer !=null) {
					mMediaPlayer.stop();
				}
			} else { 
				sonido=1;
			
				item.setIcon(android.R.drawable.ic_lock_silent_mode);
				item.setTitle(R.string.Soundoff);
				prefEditor.putInt("sonido", sonido);
				prefEditor.commit();
				empieza_sonido();
			}
			break;
		case MORE:
			d = true;
			break;
		case HELP:
			Intent helpIntent = new Intent(Gallery1.this, help.class);
			startActivity(helpIntent);
			d=true;
			break;	

		case TOYS:
			Intent toysIntent = new Intent(Gallery1.this, toys.class);
			startActivity(toysIntent);
			d=true;
			break;	
		default:
			// Unknown ids fall back to the platform's handling and return its result.
			d = super.onOptionsItemSelected(item);
			break;

		}
		return d;
	}

	/**
	 * Releases any current player, then loops a random tune until stopped. A failed create returns
	 * null; the resulting exception is swallowed and no music plays.
	 */
	void empieza_sonido() {
		Random r = new Random();
		try {
			if (mMediaPlayer !=null) {
				mMediaPlayer.release();
			}

			// random looping background tune
			mMediaPlayer = MediaPlayer.create(this, midis[r.nextInt(midis.length)]); 
			mMediaPlayer.setLooping(true);				
			mMediaPlayer.start();

		} catch (NullPointerException e) {} 
		catch (IllegalStateException e) {}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try {
			if (mMediaPlayer !=null) {
				mMediaPlayer.stop();		   
				mMediaPlayer.release();
			}	
		} catch (NullPointerException e) {} 
		catch (IllegalStateException e) {}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops and releases the player whenever the screen leaves the foreground; onResume then
		// decides whether to start a new one.
		try {
			if (mMediaPlayer !=null) {
				mMediaPlayer.stop();		   
				mMediaPlayer.release();
			}	
		} catch (NullPointerException e) {} 
		catch (IllegalStateException e) {}
	}
}
