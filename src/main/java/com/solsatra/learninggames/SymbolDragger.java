/*
 * Shows a picture cut into a grid of pieces placed in shuffled slots. The player drags one piece
 * onto another to swap them, until each piece is back in its own slot. The constructor cuts and
 * shuffles the pieces and backs up that first layout. onTouchEvent grabs, moves and swaps pieces
 * and then rechecks orden. onDraw asks drawBackground whether orden is sorted; once it is, onDraw
 * shows the whole picture, drops the pieces and sets modo_reinicio so that touches are ignored
 * until restart brings back the backed-up layout. Sizes come from DraggableLogic and progress from
 * Gallery1, both shared statics.
 */
package com.solsatra.learninggames;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class SymbolDragger extends View
{
	static final int BACKGROUND_COLOR = Color.argb(255, 0, 0, 0);
	static final int HEADER_COLOR = Color.argb(255, 60, 60, 60);
	static final int TEXT_COLOR = Color.argb(255, 255, 255, 255);
	static final int SOLVED_COLOR = Color.argb(255, 200, 0, 200);
	private MediaPlayer mMediaPlayer;
	private Canvas qcanvas;
	/**
	 * Top-left corner where piece i is drawn right now. These are the same array objects the
	 * caller passed in, so the offset and shuffle below also change the caller's arrays.
	 */
	private float [] X;
	private float [] Y;
	private int numberSymbols;
	private int pictureId;
	private int symbolSelected;  // which symbol being dragged?
	/**
	 * Counts successful swaps only; restart sets it back to zero.
	 */
	private int movimientos = 0;
	/**
	 * True only when orden is strictly increasing. Since orden holds each index once, that means
	 * orden[i] == i for every piece.
	 */
	boolean en_orden = false;
	/**
	 * Pieces per side; each piece is (ww/nivel)-5 by (hh/nivel)-5 pixels.
	 */
	private int nivel = 0;

	/**
	 * Set once the solved picture is drawn; while it is set, onTouchEvent ignores touches, and
	 * restart clears it.
	 */
	public boolean modo_reinicio = false;
	public boolean modo_toys = false;
	
	boolean isDragging = false;

	private Drawable[] symbol;
	private int[] symbolWidth;
	private int[] symbolHeight;
	private float[] lastTouchX;
	private float[] lastTouchY;

	/**
	 * Home slot of piece i: a release over no other piece snaps the piece back here, and a swap
	 * exchanges homes.
	 */
	private float[] origenX;
	private float[] origenY;
	/**
	 * orden[i] is the number of the slot whose position origenX[i]/origenY[i] holds; the two are
	 * always swapped together.
	 */
	private int[] orden; // orden actual de los iconos
	
	private Paint paint;

	/**
	 * Copies of the layout just after shuffling, which restart copies back.
	 */
	private float[] reinicioX;
	private float[] reinicioY;
	private float[] origenreinicioX;
	private float[] origenreinicioY;
	private int[] ordenreinicio; // orden inicial de los iconos
	
	private Context ccontext;

	public SymbolDragger(Context context, float [] X, float [] Y, int pictureId)
	{
		super(context);
		
		this. ccontext=context;
		this. X = X;
		this. Y = Y;
		this. pictureId = pictureId;
		// The number of pieces is taken from X; Y must be at least as long.
		this. numberSymbols = X.length;
        
		int hh = DraggableLogic.hh;
		int ww = DraggableLogic.ww;
		nivel=DraggableLogic.NIVEL;

		Bitmap picture = BitmapFactory.decodeResource(getResources(),pictureId);
		Bitmap scaledPicture = Bitmap.createScaledBitmap(picture, ww, hh, true);
		picture.recycle();
		symbol = new Drawable[numberSymbols];
		
		symbolWidth = new int[numberSymbols];
		symbolHeight = new int[numberSymbols];
		lastTouchX = new float[numberSymbols];
		lastTouchY = new float[numberSymbols];
		
		origenX = new float[numberSymbols];
		origenY = new float[numberSymbols];
		orden = new int[numberSymbols];
		
		reinicioX = new float[numberSymbols];
		reinicioY = new float[numberSymbols];
		origenreinicioX = new float[numberSymbols];
		origenreinicioY = new float[numberSymbols];
		ordenreinicio = new int[numberSymbols];
		
		BitmapDrawable piece;
		
		// La imagen general se corta en tantos pedazos como pide el nivel
		// y se construye un symbol[index] para cada pedazo.
		// El symbol[] es el pedazo,sus dimensiones y posiciones. 
		// La localizacion de inicio esta revuelta aleatoriamente
		for (int i=0; i<numberSymbols; i++){
			// For example, with ww=300 and nivel=3 each cut is 95 pixels wide, with a 5-pixel gap
			// left to the next cut; a cut reaching past the scaled bitmap makes createBitmap
			// throw.
			Bitmap pieceBitmap= Bitmap.createBitmap(scaledPicture,(int)X[i],(int)Y[i],(ww/nivel)-5,(hh/nivel)-5);
			piece = new BitmapDrawable(context.getResources(),pieceBitmap);
			symbol[i] = piece;
			symbolWidth[i] = symbol[i].getIntrinsicWidth();
			symbolHeight[i] = symbol[i].getIntrinsicHeight();
			symbol[i].setBounds(0, 0, symbolWidth[i], symbolHeight[i]);
			orden[i] =  i; //  se genera el orden con que se construye cada symbol
			origenX[i]= X[i]+6; // la imagen empieza en [0,0] no en [6,8]
			origenY[i]= Y[i]+8;
			// The draw positions get the same offset as the homes, so each piece starts out drawn
			// exactly at its home.
			X[i]=X[i]+6;
			Y[i]=Y[i]+8;
			}
		scaledPicture.recycle(); //libera memoria

		// se crea un orden pseudo aleatorio
		
		Random rgen =new Random();
	    
		for(int i=0;i< orden.length;i++){
	    	// Picks only from the indices not yet placed, i..n-1. For example, with 9 pieces at
	    	// i=0, a draw of 20000 gives 20000 % 9 = 2, so index 0 swaps with 2. orden, the homes
	    	// and X/Y are swapped at the same two indices, so they stay paired.
	    	int randomPosition = i +  rgen.nextInt(31134) % (orden.length - i);
	     //swap symbol

	    	int temp = orden[i];
	        orden[i] = orden[randomPosition];
	        orden[randomPosition] = temp;
	        
	   //swap posicion inicial
	        
	        float tmpX = origenX[i];
	        float tmpY = origenY[i];
	        
	        origenX[i]=origenX[randomPosition];
	        origenY[i]=origenY[randomPosition];
	        
	        origenX[randomPosition]=tmpX;
	        origenY[randomPosition]=tmpY;

	  //swap posicion inicial de inicio
	        
	        float tmpXX = X[i];
	        float tmpYY = Y[i];
	        
	        X[i]=X[randomPosition];
	        Y[i]=Y[randomPosition];
	            
	        X[randomPosition]=tmpXX;
	        Y[randomPosition]=tmpYY;

	        reinicioX[i]=X[i]; // backup de reinicio siempre el mismo
	        reinicioY[i]=Y[i];
	       	        
	        origenreinicioX[i] = origenX[i];
	        origenreinicioY[i] = origenY[i];
	        
	        }
		// clone backup
	       for(int i=0;i< orden.length;i++){
	    	   // Rewrites the full backup from the final shuffled arrays, orden included.
	    	   reinicioX[i]=X[i]; // backup de reinicio siempre el mismo
		        reinicioY[i]=Y[i];
		       	       
		        origenreinicioX[i] = origenX[i];
		        origenreinicioY[i] = origenY[i];
		  ordenreinicio[i]= orden[i];
	       }
		
		// comprobar que no están en orden rompiendo un cuadrito
		en_orden=true;
		  // If the shuffle happened to leave orden sorted, for example {0,1,2,3}, en_orden stays
		  // true; the first drop, as in {1,0,...}, breaks out with false.
		  int inicial=orden[0];
		  for (int i=1; i<numberSymbols; i++){
			  if (inicial < orden[i]){
				  inicial=orden[i];
				  en_orden=true;
			  } else {
				  en_orden=false;
				  break;  }
			}
		  if (en_orden)
		  {
			  en_orden=false;
			// choca orden 0 con indice 3
	        int temp = orden[0];
	        // Breaks a sorted shuffle by swapping indices 0 and 3, which needs at least four
	        // pieces, and then updates the backup at both indices.
	        orden[0] = orden[3];
	        orden[3] = temp;
	        
	        float tmpX = origenX[0];
	        float tmpY = origenY[0];
	        
	        origenX[0]=origenX[3];
	        origenY[0]=origenY[3];
	        
	        origenX[3]=tmpX;
	        origenY[3]=tmpY;

	  //swap posicion inicial de inicio
	        
	        float tmpXX = X[0];
	        float tmpYY = Y[0];
	        
	        X[0]=X[3];
	        Y[0]=Y[3];
	            
	        X[3]=tmpXX;
	        Y[3]=tmpYY;

	        reinicioX[0]=X[0]; // backup de reinicio siempre el mismo
	        reinicioY[0]=Y[0];
	       	        
	        origenreinicioX[0] = origenX[0];
	        origenreinicioY[0] = origenY[0];

	        reinicioX[3]=X[3];
	        reinicioY[3]=Y[3];
	        origenreinicioX[3] = origenX[3];
	        origenreinicioY[3] = origenY[3];
	        ordenreinicio[0]= orden[0];
	        ordenreinicio[3]= orden[3];
		  }


		// Shared by all drawing; text size 14 is the normal label size, which the solved draw
		// enlarges for a moment.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14);
		paint.setStrokeWidth(0);
	}

	/**
	 * Restores the first shuffled layout rather than making a new shuffle. Pieces that a solved
	 * draw dropped are cut again; solved, each piece stands at its own cut, shifted by (6,8).
	 */
	void restart(){
		// The solved draw nulls every piece, so a null first piece means all must be cut again.
		if (symbol[0] == null) {
			int hh = DraggableLogic.hh;
			int ww = DraggableLogic.ww;
			Bitmap scaledPicture = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),pictureId), ww, hh, true);
			for (int i=0; i<numberSymbols; i++){
				// Subtracting the (6,8) offset from the home gives back the cut corner.
				symbol[i] = new BitmapDrawable(getResources(),Bitmap.createBitmap(scaledPicture,(int)origenX[i]-6,(int)origenY[i]-8,(ww/nivel)-5,(hh/nivel)-5));
				symbol[i].setBounds(0, 0, symbolWidth[i], symbolHeight[i]);
			}
		}
		for(int i=0;i< orden.length;i++){
		      X[i]=reinicioX[i];
		      Y[i]=reinicioY[i];
		   
		      origenX[i]=origenreinicioX[i];
		      origenY[i]=origenreinicioY[i];  
		      orden[i]=ordenreinicio[i];
		}
		movimientos=0;
		en_orden=false;
		modo_reinicio=false;
		isDragging=false;
		symbolSelected=0;
		invalidate();
		
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();
		// Returning false means no gesture is taken, so while solved nothing is dragged or
		// swapped.
		if (modo_reinicio){
			super.onTouchEvent(ev);
			return false;
			}
	
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			isDragging  =  false;
			final float x = ev.getX();
			final float y = ev.getY();
			// Remember where we started (for dragging)
			symbolSelected = -1;
			// Takes the first piece in index order whose box strictly contains the touch; its
			// edges do not count.
			for (int i = 0; i < numberSymbols; ++i) {
				if ( (x > X[i]) &&
					 (x < X[i] + symbolWidth[i]) &&
					 (y > Y[i]) &&
					 (y < Y[i] + symbolHeight[i]) )
				  {
					symbolSelected = i;
					break;
				  }
				}
			if (symbolSelected>-1)
				  {
				lastTouchX[symbolSelected] = x;
				lastTouchY[symbolSelected] = y;
				  
				// The vibration of 100 ms happens only when a piece was hit.
				Vibrator v = (Vibrator) ccontext.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(100);
				  }
			break;
		}

		case MotionEvent.ACTION_UP: {
			int symbolSelectedENCIMA = -1;
			
			isDragging=false;
			final float x = ev.getX();
			final float y = ev.getY();
			// The dragged piece is itself under the finger, so it is skipped to find the piece it
			// was dropped onto.
			for (int i = 0; i < numberSymbols; ++i){
				if ( (x > X[i]) &&
						 (x < X[i] + symbolWidth[i]) &&
						 (y > Y[i]) &&
						 (y < Y[i] + symbolHeight[i]) ){
							if (symbolSelected!=i){
								symbolSelectedENCIMA = i;
								break;
							}
						 }
			}
			// A gesture that grabbed nothing ends here without any recheck.
			if(symbolSelected==-1) return false;
			if (symbolSelected>-1 && symbolSelectedENCIMA>-1){
				// intercambiar la imagen
				int tmpX = (int)origenX[symbolSelectedENCIMA];
				int tmpY = (int)origenY[symbolSelectedENCIMA];
				
				X[symbolSelectedENCIMA]= origenX[symbolSelected];
				Y[symbolSelectedENCIMA]= origenY[symbolSelected];
				
				X[symbolSelected]=tmpX;
				Y[symbolSelected]=tmpY;
				
				// intercambiar origen
				
				origenX[symbolSelectedENCIMA]= origenX[symbolSelected];
				origenY[symbolSelectedENCIMA]= origenY[symbolSelected];
				
				origenX[symbolSelected]=tmpX;
				origenY[symbolSelected]=tmpY;
				
				// intercambiamos el orden
				int tmp_orden = orden[symbolSelectedENCIMA];
				orden[symbolSelectedENCIMA]=orden[symbolSelected];
				orden[symbolSelected]=tmp_orden;
				
				movimientos++;
				
				} else
				{ X[symbolSelected] = origenX[symbolSelected]; // restaura
				  Y[symbolSelected] = origenY[symbolSelected];
				}
				invalidate();
												
				// Rechecks order after every release, snap-backs included, the same way as the
				// constructor.
				int inicial=orden[0];
				en_orden=true;
				for (int i=1; i<numberSymbols; i++){
					if (inicial < orden[i]){
						inicial=orden[i];
						en_orden=true;
						
					} else {
						en_orden=false;
						break;
					}
				}
	
		}
			break;
		
		case MotionEvent.ACTION_MOVE: {
			// Only move something if we've selected one.
			if (symbolSelected > -1) {
				isDragging  =  true;
				final float x = ev.getX();
				final float y = ev.getY();
				// Moves by the change since the last event, so the piece keeps its offset from the
				// finger.
				float dx = x - lastTouchX[symbolSelected];
				float dy = y - lastTouchY[symbolSelected];
				X[symbolSelected] += dx;
				Y[symbolSelected] += dy;
				lastTouchX[symbolSelected] = x;
				lastTouchY[symbolSelected] = y;
				invalidate();
			}
			break;
		}

		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		qcanvas=canvas;
		// Draw the background, etc.
		boolean solucionado = drawBackground(paint, canvas);
		
		if (solucionado==false) { // Draw the symbols that are lying on the background.
			// All pieces are drawn in index order, then the selected one again so that it lies on
			// top.
			for (int i=0; i<numberSymbols; ++i) {
				canvas.save();
				canvas.translate(X[i], Y[i]);
				symbol[i].draw(canvas);
				canvas.restore();
				}
			// Then draw the symbol that is being dragged around last (i.e., on top of everything else).
			try {
			Drawable held = symbol[symbolSelected];
			canvas.save();
			canvas.translate(X[symbolSelected], Y[symbolSelected]);
			held.draw(canvas);
			canvas.restore();
			} catch (IndexOutOfBoundsException e) { symbolSelected=0;}
			} else { //SOLUCIONADO
			// Pieces are dropped here; restart cuts them again from the picture.
			for(int i =0; i<numberSymbols; i++){
				symbol[i] = null;
				}
			System.gc();
			Resources res = getResources();
			int hh = DraggableLogic.hh;
			int ww = DraggableLogic.ww;
						
			Bitmap picture = BitmapFactory.decodeResource(getResources(),pictureId);
						
			Bitmap scaledPicture = Bitmap.createScaledBitmap(picture, ww, hh, true);
									
			// The whole picture is drawn near the (6,8) offset the pieces use, at (7,5).
			canvas.drawBitmap(scaledPicture, 7, 5, paint);
			paint.setColor(SOLVED_COLOR);
			float ts = paint.getTextSize();
			paint.setTextSize(4+ts);
			canvas.drawText(res.getString(R.string.Wonderful), getWidth()*30/100, getHeight()-75, paint);
			canvas.drawText(res.getString(R.string.touch), getWidth()/8, getHeight()-55, paint);
			paint.setTextSize(ts);			
			// From now on touches are ignored until restart is called.
			modo_reinicio=true;
			
			// The sound plays only when Gallery1.sonido is 1. Each solved draw creates a new
			// player and releases the one before.
			if (Gallery1.sonido == 1) {
				try {
				 if (mMediaPlayer != null) mMediaPlayer.release();
				 mMediaPlayer = MediaPlayer.create(getContext(),R.raw.child);
		        	// Don't loop
		           mMediaPlayer.setLooping(false);
		           mMediaPlayer.start();
				 }
				catch (NullPointerException e){ } // a veces no sé si queda un Mplayer por ahí
				catch (IllegalStateException e){  }
			          
			   }
			}
	}//onDraw()

	private boolean drawBackground(Paint paint, Canvas canvas)
	{
		if (isDragging) {
            paint.setColor(TEXT_COLOR);
			}	
		Resources res = getResources();
		// The header is a 30-pixel bar along the bottom edge.
		paint.setColor(HEADER_COLOR);
		canvas.drawRect(0, getHeight()-30, getWidth(), getHeight(), paint);
		paint.setColor(TEXT_COLOR);
		// Picture numbers shown start at 1, so posicion 0 reads as picture 1.
		String id = res.getString(R.string.picture)+String.valueOf(Gallery1.posicion+1);
		canvas.drawText(id, getWidth()-135, getHeight()-10, paint);

		if (en_orden) {

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

	         SharedPreferences.Editor prefEditor = prefs.edit();
	        
			// Unlocks one more picture only when the solved one is the last reached. For example,
			// posicion 4 with ultimo 4 gives 5, while solving an earlier picture leaves it as it
			// is. The value is saved under "ultimo" on every solved draw.
			if (Gallery1.posicion >= Gallery1.ultimo){ //llegamos al maximo
                Gallery1.ultimo=Gallery1.ultimo+1;
					}
			       // guardar ultimo
			       prefEditor.putInt("ultimo", Gallery1.ultimo);
			       prefEditor.commit();
			       return true;}
		else return false; 
	}

	public Bundle saveState()
	{
		// Holds the position, size, order and move data under keys that restoreState reads back;
		// the piece drawables and the restart backups stay in the object.
		Bundle map = new Bundle();

			map.putInt("queimagen", DraggableLogic.posicion);
			map.putFloatArray("X", X);
			map.putFloatArray("Y", Y);
			map.putInt("numberSymbols", numberSymbols);
			map.putInt("symbolIndex", pictureId);
			map.putIntArray("symbolWidth", symbolWidth);
			map.putIntArray("symbolHeight", symbolHeight);
			map.putFloatArray("lastTouchX", lastTouchX);
			map.putFloatArray("lastTouchY", lastTouchY);
			map.putFloatArray("origenX", origenX);
			map.putFloatArray("origenY", origenY);
			map.putIntArray("orden", orden);
			map.putInt("movimientos", movimientos);
			
			return map;
		}     
	

	public void restoreState(Bundle icicle) {
		// Replaces the arrays with those from the bundle; numberSymbols also comes from it, so it
		// must match the symbol array this view was built with.
		X=icicle.getFloatArray("X");
		Y=icicle.getFloatArray("Y");
		numberSymbols = icicle.getInt("numberSymbols");
		pictureId = icicle.getInt("symbolIndex");
		symbolWidth = icicle.getIntArray("symbolWidth");
		symbolHeight = icicle.getIntArray("symbolHeight");
		lastTouchX = icicle.getFloatArray("lastTouchX");
		lastTouchY = icicle.getFloatArray("lastTouchY");
		origenX = icicle.getFloatArray("origenX");
		origenY = icicle.getFloatArray("origenY");
		orden = icicle.getIntArray("orden");
		movimientos = icicle.getInt("movimientos");
		}
}
