/*
 * Robolectric tests for the picture puzzle, DraggableLogic with its SymbolDragger board: solving,
 * swapping by drag, canvas save balance, shuffles that never start solved, and keeping layouts
 * through restart and recreation. puzzle() opens the puzzle through the gallery, so the level and
 * picture extras are the ones the gallery really sends; board() takes the single content child.
 * Board state is read through saveState(), whose Bundle holds the piece positions X and Y, the
 * order array orden and the move count movimientos. Drags aim 20 pixels right of and below a
 * piece's stored X and Y so that they land on it.
 */
package com.solsatra.learninggames;

import static com.solsatra.learninggames.ColorShapesTest.draw;
import static com.solsatra.learninggames.FingerPaintTest.touch;
import static com.solsatra.learninggames.KidslearningTest.assertReleased;
import static com.solsatra.learninggames.KidslearningTest.recordPlayers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void playableMedia() {
		recordPlayers(players);
	}

	/** The puzzle as the gallery's Start button opens it, for the picture at position and the level at that spinner position. */
	private static ActivityController<DraggableLogic> puzzle(int position, int level) {
		Gallery1 g = Robolectric.buildActivity(Gallery1.class).setup().get();
		GalleryTest.tap((Gallery) g.findViewById(R.id.gallery), position);
		((Spinner) g.findViewById(R.id.listv)).setSelection(level);
		// Lets the spinner's selection reach the gallery before Start is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		g.findViewById(R.id.ButtonNT).performClick();
		Intent started = shadowOf(g).getNextStartedActivity();
		return Robolectric.buildActivity(DraggableLogic.class, started).setup();
	}

	private static SymbolDragger board(DraggableLogic p) {
		return (SymbolDragger) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void drag(SymbolDragger b, float fromX, float fromY, float toX, float toY) {
		touch(b, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(b, MotionEvent.ACTION_MOVE, toX, toY);
		touch(b, MotionEvent.ACTION_UP, toX, toY);
	}

	/** Drags piece from onto the middle of piece onto, both at their places in state s. */
	private static void dragPiece(SymbolDragger b, int from, int onto) {
		// Reads the positions at the time of the drag, since earlier swaps move them.
		Bundle s = b.saveState();
		float[] x = s.getFloatArray("X"), y = s.getFloatArray("Y");
		drag(b, x[from] + 20, y[from] + 20, x[onto] + 20, y[onto] + 20);
	}

	private static int[] order(SymbolDragger b) {
		// Returns the board's order array as saveState hands it out, so callers that keep it take
		// a copy.
		return b.saveState().getIntArray("orden");
	}

	@Test
	public void solvingThePuzzleShowsWonderfulStoresProgressAndATouchCloses() {
		ActivityController<DraggableLogic> c = puzzle(0, 1);
		DraggableLogic p = c.get();
		SymbolDragger b = board(p);
		assertEquals(9, order(b).length);
		int[] identity = IntStream.range(0, 9).toArray();
		int[] first = order(b).clone();
		// The first shuffle is not already solved.
		assertFalse(Arrays.equals(identity, first));
		// Each drag puts one piece on its own place: onto the piece that stands there.
		for (int piece = 0; piece < 9; piece++) {
			int[] o = order(b);
			final int wanted = piece;
			// there is the index whose order entry equals piece. Dragging index piece onto it
			// swaps the two entries, so o[piece] becomes piece. Lower indices already hold their
			// own values, so there is always greater than piece.
			int there = IntStream.range(0, 9).filter(i -> o[i] == wanted).findFirst().getAsInt();
			if (there != piece) dragPiece(b, piece, there);
		}
		assertArrayEquals(identity, order(b));

		players.clear();
		// Drawing the solved board shows both texts and starts R.raw.child; the second draw finds
		// that clip released.
		List<String> texts = draw(b);
		assertTrue(texts.containsAll(Arrays.asList("Wonderful!", "Touch the screen to go on")));
		assertEquals(1, players.size());
		assertEquals(R.raw.child, shadowOf(players.get(0)).getSourceResId());
		draw(b);
		assertReleased(players.get(0));
		// The first picture had reached the stored 0, so 1 is stored.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(p).getInt("ultimo", 0));

		long now = android.os.SystemClock.uptimeMillis();
		// A touch sent to the solved puzzle's activity finishes it.
		p.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertTrue(p.isFinishing());

		// Restart plays the same picture again, from its first shuffle.
		p.onOptionsItemSelected(shadowOf(p).getOptionsMenu().getItem(0));
		assertArrayEquals(first, order(b));
		assertFalse(draw(b).contains("Wonderful!"));
	}

	@Test
	public void aPieceDroppedOnAnotherSwapsAndElsewhereGoesBack() {
		SymbolDragger b = board(puzzle(0, 1).get());
		// saveState hands out the board's own arrays, so the test keeps copies.
		float[] x = b.saveState().getFloatArray("X").clone(), y = b.saveState().getFloatArray("Y").clone();
		int[] o = order(b).clone();

		// Right of the board, where no piece is.
		drag(b, x[0] + 20, y[0] + 20, 316, y[0] + 20);
		// Positions and order are unchanged, so the piece went back to where it was.
		assertArrayEquals(x, b.saveState().getFloatArray("X"), 0);
		assertArrayEquals(o, order(b));

		dragPiece(b, 0, 1);
		Bundle after = b.saveState();
		assertEquals(x[1], after.getFloatArray("X")[0], 0);
		assertEquals(x[0], after.getFloatArray("X")[1], 0);
		assertEquals(o[1], order(b)[0]);
		assertEquals(o[0], order(b)[1]);
		// One swap counts as one move.
		assertEquals(1, after.getInt("movimientos"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawingWithAPieceHeldLeavesTheCanvasAsItWas() {
		SymbolDragger b = board(puzzle(0, 1).get());
		Bundle s = b.saveState();
		// A DOWN with no UP, so a piece is held while the board draws.
		touch(b, MotionEvent.ACTION_DOWN, s.getFloatArray("X")[4] + 20, s.getFloatArray("Y")[4] + 20);
		Canvas c = new Canvas(Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888));
		b.draw(c);
		// A fresh Canvas has a save count of 1, so the draw restored every save it made.
		assertEquals(1, c.getSaveCount());
	}

	@Test
	public void twoByTwoPuzzlesNeverStartSolved() {
		// Built directly with nivel 2 and no picture extra, which gives a 2×2 board of 4 pieces.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DraggableLogic.class).putExtra("nivel", 2);
		for (int i = 0; i < 30; i++) {
			int[] o = order(board(Robolectric.buildActivity(DraggableLogic.class, start).setup().get()));
			assertEquals(4, o.length);
			assertFalse(Arrays.equals(new int[] {0, 1, 2, 3}, o));
		}
	}

	@Test
	public void restartAndRecreationKeepTheirLayouts() {
		ActivityController<DraggableLogic> c = puzzle(2, 1);
		DraggableLogic p = c.get();
		SymbolDragger b = board(p);
		float[] first = b.saveState().getFloatArray("X").clone();
		int[] firstOrder = order(b).clone();
		dragPiece(b, 0, 1);
		// Restart returns to the first layout and zero moves even after a swap.
		p.onOptionsItemSelected(shadowOf(p).getOptionsMenu().getItem(0));
		assertArrayEquals(first, b.saveState().getFloatArray("X"), 0);
		assertArrayEquals(firstOrder, order(b));
		assertEquals(0, b.saveState().getInt("movimientos"));

		dragPiece(b, 0, 1);
		float[] moved = b.saveState().getFloatArray("X").clone();
		int[] movedOrder = order(b).clone();
		// Recreation goes through saved state, so the moved layout returns instead of a new
		// shuffle; c.get() then gives the new activity.
		c.recreate();
		assertArrayEquals(moved, board(c.get()).saveState().getFloatArray("X"), 0);
		assertArrayEquals(movedOrder, order(board(c.get())));
	}
}
