/*
 * Robolectric test of the help screen's buttons: two send email through a chooser, and one opens a
 * store link. emailOf clicks a button and checks that the started intent is a chooser wrapping a
 * send of type message/rfc822. It returns the inner send intent for the caller's checks on
 * recipient, subject and text.
 */
package com.solsatra.learninggames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static Intent emailOf(help h, int button) {
		h.findViewById(button).performClick();
		Intent chooser = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// EXTRA_INTENT holds the intent the chooser offers to apps.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		return send;
	}

	@Test
	public void buttonsStartEmailChoosersAndTheMarketLink() {
		help h = Robolectric.buildActivity(help.class).setup().get();

		Intent suggestion = emailOf(h, R.id.btRequest);
		assertArrayEquals(new String[] {"dev@studio.example"}, suggestion.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Suggestion", suggestion.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I think....", suggestion.getStringExtra(Intent.EXTRA_TEXT));

		Intent share = emailOf(h, R.id.btShare);
		assertEquals("Learning Games for kids", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I found a useful application for your kids. Check it at market://details?id=com.example.learninggames",
				share.getStringExtra(Intent.EXTRA_TEXT));

		h.findViewById(R.id.btmore).performClick();
		Intent more = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://details?id=com.example.kidslearningSet2", more.getDataString());

		// With no app for the link, the button does nothing.
		shadowOf(h.getApplication()).checkActivities(true);
		h.findViewById(R.id.btmore).performClick();
		assertNull(shadowOf(h).getNextStartedActivity());
	}
}
