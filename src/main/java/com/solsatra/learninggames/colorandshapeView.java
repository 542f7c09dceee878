package com.solsatra.learninggames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * A 3x3 grid of nine cells, each with a shape code (objetos) and a colour code (colores). The
 * player must touch a cell whose attributes match the cell at queposicion.
 */
public class colorandshapeView extends View {

	static final int BACKGROUND_COLOR = Color.argb(255,0,0,0);
	static final int HEADER_COLOR = Color.argb(255,60,60,60);
	static final int TEXT_COLOR = Color.argb(255,255,255,255);
	static final int SOLVED_COLOR = Color.argb(255,200,0,200);
	Paint paint;
	/**
	 * This is static, so it is shared by every instance and keeps its value across game screens.
	 * It always holds a cell index from 0 to 8.
	 */
	static int queposicion=0; //cual debo encontrar
	/**
	 * X and Y are recomputed from the view size on every draw. Touch handling uses the last drawn
	 * centres.
	 */
	int[] X={0,1,2,3,4,5,6,7,8};
	int[] Y={0,1,2,3,4,5,6,7,8};
	int indice=0;
	/*
	 objetos
	 0 = triangulo
	 1 = circulo
	 2 = cuadrado
	 3 = rect
	 4 = diamonte
	 5 = ovalo
	 6 = poligono
	 */
	int objetos[]={0,0,0,1,1,1,2,2,2};
	/*
	 0 = azul
	 1 = verde
	 2 = rojo
	 3 = amarillo
	 4 = gris
	 5 = blanco
	 6 = naranja
	 7 = rosa
	 8 = cafe
	 */
	int colores[]={0,0,0,1,1,1,2,2,2};
	boolean dificultad=false; //true = dificil
	boolean dibujando=false;
	int quemodo=0; //colores = 1, formas = 0, las dos = 2
	Context basContext=null;
	String[] aColores = null;
	String[] aFormas = null;
	private MediaPlayer mMediaPlayer;

	boolean restart=false;
	boolean tocar=false;
	public colorandshapeView(Context context) {
		super(context);
		basContext=context;
		Random rgen = new Random();
		queposicion=rgen.nextInt(9);	
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14);
		paint.setStrokeWidth(0);
		aColores = getResources().getStringArray(R.array.scolores);
		aFormas = getResources().getStringArray(R.array.sformas);
	}

	
	/**
	 * Maps colour codes 0..8 to clips. Any other code falls back to the green clip.
	 */
	int devuelve_sonido(int color)
	{
		int thesound=R.raw.green;
		switch (color)
		{
		case 0:
			thesound=R.raw.blue;
			break;
		case 1:
			thesound=R.raw.green;
			break;
		case 2:
			thesound=R.raw.red;
			break;
		case 3:
			thesound=R.raw.yellow;
			break;
		case 4:
			thesound=R.raw.gray;
			break;			
		case 5:
			thesound=R.raw.white;
			break;
		case 6:
			thesound=R.raw.orange;
			break;
		case 7:
			thesound=R.raw.pink;
			break;
		case 8:
			thesound=R.raw.brown;
			break;
		}
		
		return thesound;
	}
			
	/**
	 * Maps shape codes 0..6 to clips. Any other code falls back to the green colour clip.
	 */
	int devuelve_sonido_forma(int forma)
	{
		int thesound=R.raw.green;
		switch (forma)
		{
		case 0:
			thesound=R.raw.triangle;
			break;
		case 1:
			thesound=R.raw.circle;
			break;
		case 2:
			thesound=R.raw.square;
			break;
		case 3:
			thesound=R.raw.rectangle;
			break;
		case 4:
			thesound=R.raw.diamond;
			break;
		case 5:
			thesound=R.raw.oval;
			break;
		case 6:
			thesound=R.raw.poligon;
			break;
		}
		return thesound;
	}

	public boolean onTouchEvent(MotionEvent event) 
	{
		int action = event.getAction();


		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A win stays pending until the touch after its draw, which the draw allows by clearing
			// tocar. That touch ends it and shows the new round; no touch is scored meanwhile.
			if (restart) 
			{
				if (!tocar) restart=false;
				invalidate();
				return true;
			}
			// While tocar is true, onDraw does not reshuffle, so the board stays the same between
			// guesses.
			tocar=true;

			float x = event.getX();
			float y = event.getY();
			// Nearest centre by Manhattan distance, so a touch anywhere selects some cell. If
			// every centre is 10000 or more away, indice keeps its previous value.
			int distancia=10000;
			int distanciatmp;
			
			for (int i=0;i<9;i++)
			{
				distanciatmp=(int)(Math.abs(X[i]-x)+Math.abs(Y[i]-y));
				if (distanciatmp<distancia)
				{
					indice=i;
					distancia=distanciatmp;
				}
			}

			// Attribute values are compared, not positions, so any cell equal to the target in the
			// compared attributes wins. Mode 0 compares shape, mode 1 colour, and mode 2 both.
			switch (quemodo)
			{
			case 0:
				if (objetos[queposicion]==objetos[indice])restart=true;
				break;
			case 1:
				if (colores[queposicion]==colores[indice])restart=true;
				break;				
			case 2:
				if ((objetos[queposicion]==objetos[indice]) && (colores[queposicion]==colores[indice]))restart=true;
				break;
			}
			invalidate();

			break;
		}
		return true;
	}


	/**
	 * Draws cell i around X[i],Y[i]. ajustaTAM (0 or 20 from onDraw) enlarges most shapes; for
	 * example, at 20 the square spans 80 px.
	 */
	void dibuja_objetos(int i, int queColor, Canvas canvas, int ajustaTAM)
	{
		//Vertices
		float[] verts ;
		int[]  verticesColors;
		RectF oval;
		
		switch (objetos[i])
		{
		case 0: //triangulo
			verticesColors = new int[] 
			                         {
					queColor,queColor,queColor,Color.BLACK,Color.BLACK,Color.BLACK
			};
			verts = new float[] 
					          {
			// x1			y1			
			X[i]-30-ajustaTAM/2,Y[i]+20+ajustaTAM/2,		// lower-left
			// x2			y2		
			X[i]+30+ajustaTAM/2,Y[i]+20+ajustaTAM/2,		// lower-right
			// x3			y3
			X[i]        ,Y[i]-30+20-ajustaTAM/2		// top
					          };
			
			// The count is in floats, so six values give three vertices, coloured by the first
			// three entries of verticesColors.
			canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length,
					verts, 0 /* vertOffset */, null /* texs */,
					0 /* texOffset */, verticesColors, 0 /* colorOffset */,
					null /* indices */, 0 /* indexOffset */,
					0 /* indexCount */, new Paint());

			break;
		case 1: //circulo
			paint.setColor(queColor);
			// The centre shifts right by ajustaTAM/2 and the radius grows with it: 40 px, or 50 px
			// at ajustaTAM 20.
			canvas.drawCircle(X[i]+ajustaTAM/2,Y[i],ajustaTAM/2+40,paint);
			
			break;
		case 2: //cuadro
			paint.setColor(queColor);
			canvas.drawRect(X[i]-30-ajustaTAM/2,Y[i]-30-ajustaTAM/2,X[i]+30+ajustaTAM/2,Y[i]+30+ajustaTAM/2,paint);
			
			break;
		case 3: //rect
			paint.setColor(queColor);
			// The rectangle is off-centre: 30 px left and 40 px right of X, 30 px tall at
			// ajustaTAM 0.
			canvas.drawRect(X[i]-30-ajustaTAM/2,Y[i]-15-ajustaTAM/2,X[i]+40+ajustaTAM/2,Y[i]+15+ajustaTAM/2,paint);
			
			break;
		case 4: //diamond
			verticesColors = new int[] 
			                         {
					queColor,queColor,queColor,Color.BLACK,Color.BLACK,Color.BLACK
			};
			
			// The diamond ignores ajustaTAM. Two triangles share a base at Y+10, with apexes at
			// Y-20 and Y+40.
			float updown=10;
			float halfSize=30;
			float[] upVerts = new float [] 
					          {
			// x1			y1			
			X[i]-halfSize,				Y[i]+updown,		// lower-left
			// x2			y2		
			X[i]+halfSize,				Y[i]+updown,		// lower-right
			// x3			y3
			X[i],						Y[i]-halfSize+updown		// top
					          };
			
			float[] downVerts=new float [] 
					          {
			// x1			y1			
			X[i]-halfSize,				Y[i]+updown,		// upper-left
			// x2			y2		
			X[i]+halfSize,				Y[i]+updown,		// upper-right
			// x3			y3
			X[i],						Y[i]+halfSize+updown		// bottom
					          };
			
			canvas.drawVertices(Canvas.VertexMode.TRIANGLES, upVerts.length,
					upVerts, 0 /* vertOffset */, null /* texs */,
					0 /* texOffset */, verticesColors, 0 /* colorOffset */,
					null /* indices */, 0 /* indexOffset */,
					0 /* indexCount */, new Paint());
			// Both arrays hold six floats, so upVerts.length also counts downVerts.
			canvas.drawVertices(Canvas.VertexMode.TRIANGLES, upVerts.length,
					downVerts, 0 /* vertOffset */, null /* texs */,
					0 /* texOffset */, verticesColors, 0 /* colorOffset */,
					null /* indices */, 0 /* indexOffset */,
					0 /* indexCount */, new Paint());
			
			break;
		case 5: //ovalo
			paint.setColor(queColor);
		    oval =new RectF();
		    oval.set(X[i]-30-ajustaTAM/2,Y[i]-15-ajustaTAM/2,X[i]+40+ajustaTAM/2,Y[i]+15+ajustaTAM/2);
			canvas.drawOval(oval, paint);
			
			break;
		// A triangle roof over a 60x35 rectangle. This shape ignores ajustaTAM.
		case 6: //poligono
			verticesColors = new int[] 
			                         {
					queColor,queColor,queColor,Color.BLACK,Color.BLACK,Color.BLACK
			};
			verts = new float[] 
					          {
			// x1			y1			
			X[i]-30,Y[i],		// lower-left
			// x2			y2		
			X[i]+30,Y[i],		// lower-right
			// x3			y3
			X[i]        ,Y[i]-30		// top
					          };
			
			canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length,
					verts, 0 /* vertOffset */, null /* texs */,
					0 /* texOffset */, verticesColors, 0 /* colorOffset */,
					null /* indices */, 0 /* indexOffset */,
					0 /* indexCount */, new Paint());
			int ancho=30;
			paint.setColor(queColor);
			canvas.drawRect(X[i]-30,Y[i],X[i]+ancho,Y[i]+ancho+5,paint);
			break;
			
			
		}
		
	}


	/**
	 * Easy mode uses shapes 0..3 and colours 0..3. Hard mode uses shapes 0..6 and colours 0..8.
	 * Repeats are allowed, so several cells can match the target.
	 */
	void barajear()
	{
		Random rgen = new Random();
		for (int i=0;i<9;i++)
		{
			if (dificultad)
			{
				objetos[i]=rgen.nextInt(7);
				colores[i]=rgen.nextInt(9);				
			}
			else
			{
				objetos[i]=rgen.nextInt(4);
				colores[i]=rgen.nextInt(4);								
			}
		}
	}
	
	/**
	 * Every draw rebuilds the grid, reshuffles unless a touch is pending, and replays the prompt
	 * sound.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Random rgen = new Random();
		int ww=getWidth();
		int hh=getHeight();
		//deduzco las coordenadas

		//X
		int adjustX=50;
		int adjustTAM=0;
		// Views wider than 320 px get wider margins and larger shapes.
		if (ww>320)
		{
			adjustX=80;
			adjustTAM=20;
		}


		// Read from the game activity's static fields, which its onCreate sets.
		dificultad=colorandshapesLogic.dificultad;
		quemodo=colorandshapesLogic.quemodo;
		//barajeo los colores y objetos
		if (!tocar)barajear(); //solo la primera vez despues de que apretan mouse no hay barajeo
		
		// renglon 1
		X[0]=(adjustX);
		// Example for ww=480: columns at 80, 230 and 380.
		X[1]=(ww/2-adjustTAM/2);
		X[2]=(ww-adjustX-adjustTAM);
		// renglon 2
		X[3]=(adjustX); 
		X[4]=(ww/2-adjustTAM/2);
		X[5]=(ww-adjustX-adjustTAM);
		// renglon 3
		X[6]=(adjustX);		
		X[7]=(ww/2-adjustTAM/2);
		X[8]=(ww-adjustX-adjustTAM);
		// Y
		int adjustY=30;
		
		// Rows sit at quarter heights minus 30. Example for hh=800: 170, 370 and 570.
		Y[0]=(hh/4)-adjustY;
		Y[1]=(hh/4)-adjustY;
		Y[2]=(hh/4)-adjustY;
		
		Y[3]=(hh*2/4)-adjustY;
		Y[4]=(hh*2/4)-adjustY;
		Y[5]=(hh*2/4)-adjustY;

		Y[6]=(hh*3/4)-adjustY;
		Y[7]=(hh*3/4)-adjustY;
		Y[8]=(hh*3/4)-adjustY;

		int queColor=Color.GREEN;

		for (int i=0;i<9;i++)
		{
			switch (colores[i])
			{
			case 0:
				queColor=Color.BLUE;
				break;
			case 1:
				queColor=Color.GREEN;
				break;
			case 2:
				queColor=Color.RED;
				break;
			case 3:
				queColor=Color.YELLOW;
				break;
			case 4:	//gris
				queColor=Color.GRAY;
				break;
			case 5:	//blanco
				queColor=Color.WHITE;
				break;
			case 6:	//naranja
				queColor=Color.argb(255, 255, 165, 0); //orange
				break;
			case 7:	//rosa
				queColor=Color.argb(255, 255, 105, 180); //pink
				break;
			case 8:	//cafe
				queColor=Color.argb(255, 139, 69, 19); //cafe
				break;
			}
			// Shape mode paints everything green, so colour gives no hint. Colour mode draws plain
			// circles, so shape gives no hint.
			if (quemodo==0) queColor=Color.GREEN;
			if (quemodo==1) 
			{
				paint.setColor(queColor);
				canvas.drawCircle(X[i],Y[i],40,paint);
			}
			else
			{
				dibujando=true;
				dibuja_objetos(i,queColor,canvas,adjustTAM);
			}
		}

		//escribe las caracteristicas a buscar en la parte de abajo.
		Resources res = getResources();
		// The board drawn this frame is the solved one. The new target and shuffle below are
		// shown once the next touch has ended the win.
		if (restart) //hay ganador
		{
			if (mMediaPlayer!=null) //detiene la musica de fondo
				mMediaPlayer.release();    	
			float ts=paint.getTextSize();
			paint.setTextSize(ts+3);
			paint.setColor(SOLVED_COLOR);
			canvas.drawText(res.getString(R.string.touch),getWidth()/8,getHeight()-55, paint);
			paint.setTextSize(ts);
			if ( colorandshapesLogic.sonido==1 )
			try 
			{
		          mMediaPlayer = MediaPlayer.create(basContext, R.raw.child);
		          mMediaPlayer.setLooping(false);
		          mMediaPlayer.start();
			} catch (NullPointerException e) {
				
			}
			// cath cuando el MP ya esta destruido.
			catch (IllegalStateException e) {
				
			}

			queposicion=rgen.nextInt(9); //me lo brinca de posicion
			tocar=false;
			barajear();
		}
		
		else
		{
			paint.setColor(SOLVED_COLOR);
			float ts=paint.getTextSize();
			paint.setTextSize(ts+5);
			// The prompt indexes the string arrays by code, so sformas needs 7 entries and
			// scolores needs 9.
			if (quemodo==0) canvas.drawText(res.getString(R.string.find)+" "+aFormas[objetos[queposicion]],getWidth()/5,getHeight()-55, paint);
			if (quemodo==1) canvas.drawText(res.getString(R.string.find)+" "+aColores[colores[queposicion]],getWidth()/5,getHeight()-55, paint);	
			if (quemodo==2) canvas.drawText(res.getString(R.string.find)+" "+aColores[colores[queposicion]]+" "+aFormas[objetos[queposicion]],getWidth()/5,getHeight()-55, paint);
			paint.setTextSize(ts);
			if (mMediaPlayer!=null)
				mMediaPlayer.release();    	
			int color=devuelve_sonido(colores[queposicion]);
			int forma=devuelve_sonido_forma(objetos[queposicion]);
			if ( colorandshapesLogic.sonido==1 )
			{
				// In mode 2 the shape clip starts when the colour clip ends, which is released then.
				if (quemodo==1 || quemodo==2)
				try
				{
					 mMediaPlayer = MediaPlayer.create(basContext, color);
			          mMediaPlayer.setLooping(false);
			          mMediaPlayer.start();
				} catch (NullPointerException e) {
					
				}
				// cath cuando el MP ya esta destruido.
				catch (IllegalStateException e) {
					
				}
				if (quemodo==0 || quemodo==2)
				try 
				{
				  if (quemodo==2 && mMediaPlayer!=null)
				    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				      public void onCompletion(MediaPlayer colour) {
				        colour.release();
				        mMediaPlayer = MediaPlayer.create(basContext, forma);
				        if (mMediaPlayer!=null) mMediaPlayer.start();
				      }
				    });
				  else {
		          mMediaPlayer = MediaPlayer.create(basContext, forma);
		          mMediaPlayer.setLooping(false);
		          mMediaPlayer.start();
				  }
				} catch (NullPointerException e) {

				}
				// cath cuando el MP ya esta destruido.
				catch (IllegalStateException e) {	
				}
			}
		}

	}


}
