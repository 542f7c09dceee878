/*
 * Robolectric test for the finger painting screen, run in native graphics mode so that drawn
 * pixels can be read back from a bitmap. touch() sends one synthetic event through
 * dispatchTouchEvent and is reused by other test classes. drag() turns a flat list of x, y pairs
 * into a down, several moves and an up. The test draws two strokes and checks pixels on them and
 * between them.
 */
package com.solsatra.learninggames;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintTest {

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Recycling after dispatch is possible because the view reads the coordinates only while
		// handling the event.
		e.recycle();
	}

	private static void drag(View v, float[] path) {
		touch(v, MotionEvent.ACTION_DOWN, path[0], path[1]);
		// The middle pairs become moves. For example, {50,100,150,100,250,100,250,200} gives a
		// down at (50,100), moves at (150,100) and (250,100), and an up at (250,200).
		for (int i = 2; i < path.length - 2; i += 2) touch(v, MotionEvent.ACTION_MOVE, path[i], path[i + 1]);
		touch(v, MotionEvent.ACTION_UP, path[path.length - 2], path[path.length - 1]);
	}

	private static Bitmap screen(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void dragsLeaveStrokesThatStay() {
		FingerPaint f = Robolectric.buildActivity(FingerPaint.class).setup().get();
		View paint = ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0);
		int ground = FingerPaint.PaintView.BACKGROUND_COLOR, stroke = FingerPaint.PaintView.STROKE_COLOR;
		assertEquals(ground, screen(paint).getPixel(150, 100));

		drag(paint, new float[] {50, 100, 150, 100, 250, 100, 250, 200});
		drag(paint, new float[] {50, 300, 200, 300});
		Bitmap b = screen(paint);
		assertEquals(stroke, b.getPixel(100, 100));
		assertEquals(stroke, b.getPixel(250, 150));
		assertEquals(stroke, b.getPixel(120, 300));
		// (150,250) lies on the straight line from the first stroke's end (250,200) to the second
		// stroke's start (50,300). Its background colour shows that the new DOWN began a separate
		// subpath.
		assertEquals(ground, b.getPixel(150, 200));
		assertEquals(ground, b.getPixel(150, 250));
	}
}
