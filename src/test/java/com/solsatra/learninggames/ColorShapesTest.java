/*
 * Robolectric tests for the colours-and-shapes game: the menu screen's mode buttons and Hard box,
 * the game's text prompt and spoken clips, scoring in each mode, easy and hard board codes, and
 * the in-game menu. The helper game() clicks through the real menu and builds the game from the
 * intent that menu starts, so every test gets the extras the menu actually sends. Media players
 * come from the shared recorder in KidslearningTest. draw() collects the text a view paints
 * through Robolectric's canvas shadow. Several tests overwrite the game view's fields to get
 * boards with known codes.
 */
package com.solsatra.learninggames;

import static com.solsatra.learninggames.FingerPaintTest.touch;
import static com.solsatra.learninggames.KidslearningTest.assertLoopsOneOf;
import static com.solsatra.learninggames.KidslearningTest.assertReleased;
import static com.solsatra.learninggames.KidslearningTest.assertSoundItemToggles;
import static com.solsatra.learninggames.KidslearningTest.recordPlayers;
import static com.solsatra.learninggames.KidslearningTest.startedBy;
import static com.solsatra.learninggames.KidslearningTest.storeSound;
import static com.solsatra.learninggames.KidslearningTest.storedSound;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ColorShapesTest {
	/**
	 * Filled in creation order by recordPlayers. Tests clear it so that clips() sees only the
	 * players created after that point.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void playableMedia() {
		recordPlayers(players);
	}

	private List<Integer> clips() {
		// Gives the raw resource id of each recorded player, in creation order.
		return players.stream().map(p -> shadowOf(p).getSourceResId()).collect(Collectors.toList());
	}

	/** The game as the menu screen starts it, from the button for the mode and the Hard box. */
	private static colorandshapesLogic game(int button, boolean hard) {
		colorandshapes menu = Robolectric.buildActivity(colorandshapes.class).setup().get();
		((CheckBox) menu.findViewById(R.id.CheckBox01)).setChecked(hard);
		menu.findViewById(button).performClick();
		// Pops the intent the click started; building the game from it carries over the mode and
		// difficulty extras.
		Intent started = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(colorandshapesLogic.class, started).setup().get();
	}

	/** Draws the view and returns the texts drawn. */
	static List<String> draw(View v) {
		// The view must already have a nonzero size, since createBitmap rejects a zero width or
		// height.
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		ShadowCanvas s = shadowOf(c);
		List<String> texts = new ArrayList<>();
		// The shadow records each drawText call in order, so the list follows the order in which
		// texts were painted.
		for (int i = 0; i < s.getTextHistoryCount(); i++) texts.add(s.getDrawnTextEvent(i).text);
		return texts;
	}

	private static void touchCell(colorandshapeView v, int cell) {
		// A single ACTION_DOWN at the coordinates the view keeps for that cell is enough for the
		// game to judge the touch.
		touch(v, MotionEvent.ACTION_DOWN, v.X[cell], v.Y[cell]);
	}

	@Test
	public void menuScreenButtonsStartTheGameWithModeAndDifficulty() {
		colorandshapes m = Robolectric.buildActivity(colorandshapes.class).setup().get();
		assertEquals("Colours, shapes and more", ((TextView) m.findViewById(R.id.titulo2)).getText().toString());
		assertEquals("Hard", ((TextView) m.findViewById(R.id.CheckBox01)).getText().toString());
		assertLoopsOneOf(m.midis, m.mMediaPlayer);
		MediaPlayer tune = m.mMediaPlayer;
		int[] buttons = {R.id.shapes, R.id.color, R.id.colorshapes};
		String[] labels = {"Shapes", "Colours", "Colours and shapes"};
		for (int mode = 0; mode < 3; mode++) {
			((CheckBox) m.findViewById(R.id.CheckBox01)).setChecked(mode == 1);
			TextView button = m.findViewById(buttons[mode]);
			assertEquals(labels[mode], button.getText().toString());
			button.performClick();
			Intent started = shadowOf(m).getNextStartedActivity();
			assertEquals(colorandshapesLogic.class.getName(), started.getComponent().getClassName());
			assertEquals(mode, started.getIntExtra("quemodo", -1));
			// The default is the opposite of the expected value, so a missing extra also fails.
			assertEquals(mode == 1, started.getBooleanExtra("dificultad", mode != 1));
		}
		// Starting any mode stops the menu screen's tune.
		assertFalse(tune.isPlaying());
	}

	@Test
	public void menuScreenSoundItemTogglesTheStoredSettingAndHelpOpens() {
		colorandshapes m = Robolectric.buildActivity(colorandshapes.class).setup().get();
		Menu menu = shadowOf(m).getOptionsMenu();
		assertSoundItemToggles(m, menu.getItem(0), m.midis, () -> m.mMediaPlayer);
		m.onOptionsItemSelected(menu.getItem(1));
		assertEquals(help.class.getName(), startedBy(m));
	}

	@Test
	public void findingTheTargetWinsAndANewRoundFollows() {
		colorandshapeView v = game(R.id.colorshapes, false).view;
		// Cleared before the first draw, so clips() holds only what this round plays.
		players.clear();
		List<String> texts = draw(v);
		// The target index is a static field, read after the draw that dealt this round.
		int target = colorandshapeView.queposicion;
		assertEquals(Arrays.asList("Find " + v.aColores[v.colores[target]] + " " + v.aFormas[v.objetos[target]]), texts);
		// The shape's name follows the colour's, once that has played.
		assertEquals(Arrays.asList(v.devuelve_sonido(v.colores[target])), clips());
		// recordPlayers gives every clip a length of 100 ms, so idling the main looper that long
		// lets the colour clip finish and the shape clip start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList(v.devuelve_sonido(v.colores[target]), v.devuelve_sonido_forma(v.objetos[target])), clips());
		// The colour clip's player has been released once the shape clip is playing.
		assertReleased(players.get(0));
		MediaPlayer shape = players.get(1);
		assertTrue(shape.isPlaying());

		touchCell(v, target);
		players.clear();
		// A hit replaces the prompt, releases the shape clip and plays R.raw.child.
		assertEquals(Arrays.asList("Touch the screen to go on"), draw(v));
		assertReleased(shape);
		assertEquals(Arrays.asList(R.raw.child), clips());
		// The touch that goes on shows the new round and is not scored, even on the new target.
		touchCell(v, colorandshapeView.queposicion);
		assertTrue(draw(v).get(0).startsWith("Find "));
		// The R.raw.child player from the win is released when the next round is shown.
		assertReleased(players.get(0));
	}

	@Test
	public void eachModeComparesItsOwnAttributes() {
		// Cell 0 is the target; 4 shares its shape, 5 its colour, 8 both, 7 neither.
		int[] cells = {4, 5, 8, 7};
		// Rows are modes 0 shapes, 1 colours, 2 both; columns follow cells. For example, in mode 0
		// cell 4 has shape 1, the same as target cell 0, so it wins, while cell 5 has shape 2 and
		// misses.
		boolean[][] wins = {{true, false, true, false}, {false, true, true, false}, {false, false, true, false}};
		int[] buttons = {R.id.shapes, R.id.color, R.id.colorshapes};
		for (int mode = 0; mode < 3; mode++) {
			colorandshapeView v = game(buttons[mode], false).view;
			draw(v);
			// Target and board are overwritten after the first draw, so the outcomes do not depend
			// on the random deal.
			colorandshapeView.queposicion = 0;
			int[] shapes = {1, 3, 3, 3, 1, 2, 3, 3, 1};
			int[] colours = {1, 3, 3, 3, 2, 1, 3, 3, 1};
			v.objetos = shapes.clone();
			v.colores = colours.clone();
			for (int c = 0; c < cells.length; c++) {
				// A win sets restart to true, so it is reset before each touch and every touch is
				// judged on its own.
				v.restart = false;
				touchCell(v, cells[c]);
				assertEquals("mode " + mode + " cell " + cells[c], wins[mode][c], v.restart);
			}
			// A miss keeps the board.
			v.restart = false;
			// With restart false this draw must keep the hand-set arrays; a new deal would change
			// them.
			draw(v);
			assertArrayEquals(shapes, v.objetos);
			assertArrayEquals(colours, v.colores);
		}
	}

	@Test
	public void easyBoardsUseFourCodesAndHardBoardsAll() {
		colorandshapeView easy = game(R.id.colorshapes, false).view;
		for (int round = 0; round < 20; round++) {
			// Each pass clears tocar and draws again, so 20 boards are checked rather than one.
			easy.tocar = false;
			draw(easy);
			// Easy codes are 0 to 3 for both shapes and colours.
			assertTrue(Arrays.stream(easy.objetos).allMatch(s -> s >= 0 && s < 4));
			assertTrue(Arrays.stream(easy.colores).allMatch(c -> c >= 0 && c < 4));
		}
		// The difficulty is the game screen's static field, so the hard game comes second.
		colorandshapeView hard = game(R.id.colorshapes, true).view;
		int maxShape = 0, maxColour = 0;
		for (int round = 0; round < 40; round++) {
			hard.tocar = false;
			draw(hard);
			maxShape = Math.max(maxShape, Arrays.stream(hard.objetos).max().getAsInt());
			maxColour = Math.max(maxColour, Arrays.stream(hard.colores).max().getAsInt());
		}
		// Across 40 hard draws the highest codes seen are 6 for shapes and 8 for colours, which
		// easy boards never use.
		assertEquals(6, maxShape);
		assertEquals(8, maxColour);
	}

	@Test
	public void gameMenuRestartsTheRoundAndTogglesThisScreensSound() {
		// Sound is stored as on, so the game's sound item starts out titled "Sound off".
		storeSound(1);
		colorandshapesLogic game = game(R.id.shapes, false);
		colorandshapeView v = game.view;
		draw(v);
		// A missed touch leaves the board, marked with codes no easy board has.
		v.objetos = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6};
		// Only the target cell gets shape 0. The touched cell next to it still holds 6 and is a
		// miss in shapes mode; the index wraps, so a target at 8 means cell 0 is touched.
		v.objetos[colorandshapeView.queposicion] = 0;
		touchCell(v, (colorandshapeView.queposicion + 1) % 9);
		draw(v);
		assertEquals(6, v.objetos[(colorandshapeView.queposicion + 1) % 9]);

		Menu menu = shadowOf(game).getOptionsMenu();
		// Item 0 deals again, which brings every shape code back under 4.
		game.onOptionsItemSelected(menu.getItem(0));
		assertTrue(draw(v).get(0).startsWith("Find "));
		assertTrue(Arrays.stream(v.objetos).allMatch(s -> s < 4));

		MenuItem sound = menu.getItem(1);
		assertEquals("Sound off", sound.getTitle().toString());
		game.onOptionsItemSelected(sound);
		assertEquals("Sound on", sound.getTitle().toString());
		// The game's static sonido flips to 0, but the stored setting stays 1: this screen's
		// toggle does not write the preference.
		assertEquals(0, colorandshapesLogic.sonido);
		assertEquals(1, storedSound());
		game.onOptionsItemSelected(sound);
		assertEquals(1, colorandshapesLogic.sonido);
	}
}
