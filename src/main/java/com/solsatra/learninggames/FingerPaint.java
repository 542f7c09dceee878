/*
 * Shows one custom view as the whole screen. The view adds every touch point to a single shared
 * Path and asks to be redrawn. Each draw fills the canvas white and then paints the entire path in
 * red, so every finished drag stays on screen.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger painting screen: a finger's drag leaves a coloured stroke, and earlier strokes stay.
 */
public class FingerPaint extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in code rather than inflated, so it fills the content area with no
		// layout around it.
		setContentView(new PaintView(this));
	}

	static class PaintView extends View {
		static final int BACKGROUND_COLOR = Color.WHITE;
		static final int STROKE_COLOR = Color.RED;
		Paint paint;
		// Every stroke of this screen, so earlier ones are drawn again on each draw.
		Path path = new Path();

		public PaintView(Context context) {
			super(context);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(STROKE_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The width is in pixels, and the round joins and caps keep sharp turns and stroke
			// ends smooth.
			paint.setStrokeWidth(12);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// ACTION_DOWN starts a new subpath, so separate drags are never joined by a line. MOVE
			// and UP extend the current subpath with straight segments. Any other action adds
			// nothing but still triggers a redraw.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				break;
			}
			invalidate();
			// Returning true claims the gesture, so the MOVE and UP events that follow the DOWN
			// are delivered to this view.
			return true;
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The white fill wipes the previous frame; nothing is lost because the path still
			// holds every stroke.
			canvas.drawColor(BACKGROUND_COLOR);
			canvas.drawPath(path, paint);
		}
	}
}
