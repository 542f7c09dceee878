/*
 * Robolectric tests for the animal picture gallery (Gallery1): its 50 pictures, the sound a tapped
 * picture plays, the level spinner and the Start button that open the puzzle, and the options
 * menu. Clips are made playable, but the tests read the activity's own mMediaPlayer field instead
 * of a recorded list. tap() drives the gallery's item-click path directly and is shared with
 * PuzzleTest. The last test changes the default locale to reach a menu item that is offered only
 * for Spain.
 */
package com.solsatra.learninggames;

import static com.solsatra.learninggames.KidslearningTest.assertLoopsOneOf;
import static com.solsatra.learninggames.KidslearningTest.assertReleased;
import static com.solsatra.learninggames.KidslearningTest.assertSoundItemToggles;
import static com.solsatra.learninggames.KidslearningTest.recordPlayers;
import static com.solsatra.learninggames.KidslearningTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void playableMedia() {
		// The list is thrown away; only the playable-clip setup is needed here.
		recordPlayers(new ArrayList<>());
	}

	private static int pictureOf(Gallery g, int position) {
		// With a null convertView the adapter builds a fresh ImageView, and the drawable's source
		// resource id identifies the picture.
		ImageView v = (ImageView) g.getAdapter().getView(position, null, g);
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Taps the picture at position in the gallery. */
	static void tap(Gallery g, int position) {
		// Calls the gallery's item-click listener with the position, passing the position as the
		// id as well.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
	}

	@Test
	public void galleryShowsThePicturesAndATappedOneSoundsItsAnimal() {
		Gallery1 a = Robolectric.buildActivity(Gallery1.class).setup().get();
		Gallery g = a.findViewById(R.id.gallery);
		assertEquals(50, g.getAdapter().getCount());
		assertEquals(R.drawable.butterfly, pictureOf(g, 0));
		assertEquals(R.drawable.cow3, pictureOf(g, 49));
		assertEquals(2, ((Spinner) a.findViewById(R.id.listv)).getAdapter().getCount());
		assertEquals("Start", ((TextView) a.findViewById(R.id.ButtonNT)).getText().toString());
		assertLoopsOneOf(a.midis, a.mMediaPlayer);
		MediaPlayer tune = a.mMediaPlayer;

		tap(g, 23);
		// A tap releases the looping tune, records the tapped position in the static posicion, and
		// plays that animal's clip once, not looping.
		assertReleased(tune);
		assertEquals(23, Gallery1.posicion);
		assertEquals(R.raw.octopus, shadowOf(a.mMediaPlayer).getSourceResId());
		assertFalse(a.mMediaPlayer.isLooping());
		assertTrue(a.mMediaPlayer.isPlaying());
	}

	@Test
	public void afterAPauseTheTuneLoopsAgainAPictureSoundsAndSoundOffStopsIt() {
		ActivityController<Gallery1> c = Robolectric.buildActivity(Gallery1.class).setup();
		Gallery1 a = c.get();
		// After a pause and resume a tune is looping again.
		c.pause().resume();
		assertLoopsOneOf(a.midis, a.mMediaPlayer);

		tap((Gallery) a.findViewById(R.id.gallery), 23);
		assertEquals(R.raw.octopus, shadowOf(a.mMediaPlayer).getSourceResId());
		assertTrue(a.mMediaPlayer.isPlaying());
		// Item 0, sound off, also stops an animal clip that is playing.
		a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().getItem(0));
		assertFalse(a.mMediaPlayer.isPlaying());
	}

	@Test
	public void startAndLongPressOpenThePuzzleAtTheChosenLevel() {
		Gallery1 a = Robolectric.buildActivity(Gallery1.class).setup().get();
		tap((Gallery) a.findViewById(R.id.gallery), 7);
		View start = a.findViewById(R.id.ButtonNT);
		start.performClick();
		Intent first = shadowOf(a).getNextStartedActivity();
		assertEquals(DraggableLogic.class.getName(), first.getComponent().getClassName());
		// With the spinner untouched, Start sends nivel 2 and sets foto to the tapped position 7.
		// Spinner position 1 later gives nivel 3, so nivel is the spinner position plus 2.
		assertEquals(2, first.getIntExtra("nivel", 0));
		assertEquals(7, first.getIntExtra("foto", -1));

		((Spinner) a.findViewById(R.id.listv)).setSelection(1);
		// The spinner's selection callback arrives through the main looper, so the looper is idled
		// before the long press.
		shadowOf(Looper.getMainLooper()).idle();
		// performLongClick returns true only if a long-click listener consumed the press.
		assertTrue(start.performLongClick());
		Intent second = shadowOf(a).getNextStartedActivity();
		assertEquals(DraggableLogic.class.getName(), second.getComponent().getClassName());
		assertEquals(3, second.getIntExtra("nivel", 0));
		// Opening the puzzle stops the gallery's player.
		assertFalse(a.mMediaPlayer.isPlaying());
	}

	@Test
	public void menuTogglesSoundOpensHelpAndOffersToysOnlyInSpain() {
		Gallery1 a = Robolectric.buildActivity(Gallery1.class).setup().get();
		Menu menu = shadowOf(a).getOptionsMenu();
		// In the default locale the menu holds only the sound and help items.
		assertEquals(2, menu.size());
		assertSoundItemToggles(a, menu.getItem(0), a.midis, () -> a.mMediaPlayer);
		a.onOptionsItemSelected(menu.getItem(1));
		assertEquals(help.class.getName(), startedBy(a));

		// A new activity is built after the locale change, so it builds its menu with a third
		// item, "+".
		Locale.setDefault(new Locale("es", "ES"));
		Gallery1 spain = Robolectric.buildActivity(Gallery1.class).setup().get();
		Menu spanish = shadowOf(spain).getOptionsMenu();
		assertEquals("+", spanish.getItem(2).getTitle().toString());
		spain.onOptionsItemSelected(spanish.getItem(2));
		Intent toysScreen = shadowOf(spain).getNextStartedActivity();
		assertEquals(toys.class.getName(), toysScreen.getComponent().getClassName());
		// Building toys from the started intent shows that the toys screen sets up without
		// failing.
		Robolectric.buildActivity(toys.class, toysScreen).setup();
	}
}
