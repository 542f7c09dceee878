/*
 * Robolectric tests for the start screen (kidslearning), plus the static helpers that the other
 * test classes share: recording media players, reading and writing the stored sound setting, and
 * reading which activity was started. recordPlayers must run in each class's @Before so that every
 * MediaPlayer created afterwards is playable and recorded. The sound setting is the integer
 * "sonido" in the default shared preferences, 1 for on and 0 for off, and screens read it when
 * they start.
 */
package com.solsatra.learninggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class KidslearningTest {

	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void playableMedia() {
		recordPlayers(players);
	}

	/**
	 * Makes clips playable and adds each new player to players. Once MediaPlayer.create has set it
	 * up, a player throws on a call in the wrong state, as a device's does.
	 */
	static void recordPlayers(List<MediaPlayer> players) {
		// Holds the shadows in step with players, so the media info provider can reach the newest
		// one.
		List<ShadowMediaPlayer> made = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(player);
			made.add(shadow);
		});
		// The shadow's create sets up the player in steps that these checks refuse, and asks
		// for the clip's length after the last of them.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			// The provider is handed the data source, not the player, so it takes the last shadow
			// created. MediaInfo(100, 0) gives every clip a length of 100 ms and no preparation
			// delay.
			made.get(made.size() - 1).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	static void assertReleased(MediaPlayer player) {
		// END is the state a player reaches after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	static void assertLoopsOneOf(int[] tunes, MediaPlayer player) {
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());
		int tune = shadowOf(player).getSourceResId();
		assertTrue(Arrays.stream(tunes).anyMatch(t -> t == tune));
	}

	static void storeSound(int sonido) {
		// commit() writes synchronously, so an activity built next reads the value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("sonido", sonido).commit();
	}

	static int storedSound() {
		// -1 marks that nothing has been stored.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("sonido", -1);
	}

	/** Chooses the sound item twice: sound off and the tune stopped, then on again with a new tune and the old player released. */
	static void assertSoundItemToggles(Activity a, MenuItem sound, int[] tunes, Supplier<MediaPlayer> tune) {
		assertEquals("Sound off", sound.getTitle().toString());
		MediaPlayer playing = tune.get();
		a.onOptionsItemSelected(sound);
		assertEquals(0, storedSound());
		assertFalse(playing.isPlaying());
		assertEquals("Sound on", sound.getTitle().toString());
		// The supplier is read again after this choice because the screen swaps in a new player
		// instead of restarting the old one.
		a.onOptionsItemSelected(sound);
		assertEquals(1, storedSound());
		assertEquals("Sound off", sound.getTitle().toString());
		assertLoopsOneOf(tunes, tune.get());
		assertReleased(playing);
	}

	static String startedBy(Activity from) {
		// Pops the next started intent; it throws a NullPointerException if nothing was started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startShowsTitleAndButtonsAndLoopsATune() {
		kidslearning a = Robolectric.buildActivity(kidslearning.class).setup().get();
		assertEquals("Learning Games", ((TextView) a.findViewById(R.id.titulo)).getText().toString());
		assertEquals("Finger painting", ((TextView) a.findViewById(R.id.Draw)).getText().toString());
		assertEquals("Colours and shapes", ((TextView) a.findViewById(R.id.colorshapes)).getText().toString());
		assertEquals("Animal puzzle", ((TextView) a.findViewById(R.id.Puzzle)).getText().toString());
		assertLoopsOneOf(a.midis, a.mMediaPlayer);
		// onResume replaced the tune that onCreate started.
		assertEquals(2, players.size());
		assertReleased(players.get(0));
	}

	@Test
	public void storedSoundOffStartsNoTune() {
		storeSound(0);
		kidslearning a = Robolectric.buildActivity(kidslearning.class).setup().get();
		// A null player means the stored 0 stopped the screen from creating any player at all.
		assertNull(a.mMediaPlayer);
	}

	@Test
	public void eachButtonStopsTheTuneAndOpensItsScreen() {
		int[] buttons = {R.id.Draw, R.id.colorshapes, R.id.Puzzle};
		Class<?>[] screens = {FingerPaint.class, colorandshapes.class, Gallery1.class};
		for (int i = 0; i < buttons.length; i++) {
			// A fresh activity for each button, since a click stops that activity's tune.
			kidslearning a = Robolectric.buildActivity(kidslearning.class).setup().get();
			MediaPlayer tune = a.mMediaPlayer;
			a.findViewById(buttons[i]).performClick();
			assertFalse(tune.isPlaying());
			assertEquals(screens[i].getName(), startedBy(a));
		}
	}

	@Test
	public void soundItemTogglesTheStoredSettingAndTheTune() {
		kidslearning a = Robolectric.buildActivity(kidslearning.class).setup().get();
		Menu menu = shadowOf(a).getOptionsMenu();
		assertSoundItemToggles(a, menu.getItem(0), a.midis, () -> a.mMediaPlayer);
		a.onOptionsItemSelected(menu.getItem(1));
		assertEquals(help.class.getName(), startedBy(a));
	}
}
