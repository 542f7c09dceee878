/*
 * Runs one round of the picture puzzle. It reads the grid size from the launching intent and the
 * picture index from Gallery1's static posicion. It computes each grid cell's corner from the
 * screen width and hands both to a full-screen SymbolDragger view. The view's state is saved and
 * restored through a nested bundle. Touches that reach the activity check the view's flags to
 * close it or open a web page, and the options menu restarts the view.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Locale;

public class DraggableLogic extends Activity {	
	private SymbolDragger SDview;
	private Bundle mSavedInstanceState;
	private static final int SOUND =     2;
	private static final int RESTART =     1;

	public static int hh=0;
	public static int ww=0;
	public static int NIVEL=0;
	public static int Fila_final =0;
	public static int posicion=0;
	public static int sonido=1;
	private static String ICICLE_KEY = "symbol-view";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSavedInstanceState = savedInstanceState;

		Bundle bundel = this.getIntent().getExtras();
		// Gallery1 puts 2 or 3 here, so NIVEL is the number of rows and of columns.
		NIVEL = bundel.getInt("nivel");
		// The picture comes from Gallery1's static field, not from the "foto" extra, so that field
		// must be set before this activity starts.
		posicion = Gallery1.posicion;
		float[] caseX = new float [NIVEL*NIVEL];
		float[] caseY = new float [NIVEL*NIVEL];
		Display display = getWindowManager().getDefaultDisplay(); 

		hh=display.getHeight();
		ww=display.getWidth();
		// both board dimensions are taken from the screen width
		hh=ww-20;
		ww=ww-10;
		int offset_w=5;
		int offset_h=5;
		// Lowest pixel row of the grid: on a 480-pixel-wide screen with NIVEL 3, hh is 460,
		// 460/3*3 is 459, and 459-1+5 gives 463.
		Fila_final=hh/(NIVEL)*NIVEL-1+offset_h;

		// top-left corner of every grid cell
		for (int i = 0; i < NIVEL; i++) {
			for (int j = 0; j < NIVEL; j++) {
				// Index NIVEL*i+j fills column i first; for width 480 and NIVEL 3, ww is 470, so
				// i=1 gives x=156+5-3=158 and j=2 gives y=306+2=308.
				caseX[(NIVEL*i)+j] = (ww*i)/NIVEL+offset_w-3;
				caseY[(NIVEL*i)+j] = (hh*j)/NIVEL+offset_h-3;
			}
		}

		int[] mImageIds = new int[] { 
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

		// Same 50 drawables in the same order as the gallery adapter, so the tapped position picks
		// the same picture here.
		int resource = mImageIds[posicion];

		SDview = new SymbolDragger(this, caseX, caseY, resource);
		SDview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(SDview);

		// Runs after the view exists and reads the bundle written by onSaveInstanceState under
		// ICICLE_KEY.
		if (savedInstanceState != null) {
			Bundle map = savedInstanceState.getBundle(ICICLE_KEY);
			if (map != null) {
				SDview.restoreState(map);
			}
		}
		
		Locale myPhoneLocale = Locale.getDefault();

		// Being static, ci keeps "ES" for later instances, since nothing here resets it.
		if (myPhoneLocale.getISO3Country().contains("ESP")) {
			ci = "ES";
		}
	}

	public static String ci="";
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void openToysLink() {

		Uri uri2 = Uri.parse("http://clkuk.tradedoubler.com/click?p=PROGRAM_ID&a=AFFILIATE_ID&g=GROUP_ID");
		startActivity(new Intent(Intent.ACTION_VIEW,
				uri2));
	}

	@Override
	public void onPause() {
		super.onPause();
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle(ICICLE_KEY, SDview.saveState());
	}



	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// modo_toys is cleared before leaving, so a second touch cannot open the page again.
		if (SDview.modo_reinicio) {
			finish();
		}

		if (SDview.modo_toys) {
			SDview.modo_toys=false;
			openToysLink();	
			finish();
		}

		return(true);
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean k = false;
		// super's result is discarded: the menu key reports false and every other key reports
		// true.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.onKeyDown(keyCode, event); 
			k = false;
		} else {
			super.onKeyDown(keyCode, event);
			k = true;
		}
		return k;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, RESTART, 0, R.string.Restart).setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == RESTART) {
			SDview.restart();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


}
