/*
 * Inflates R.layout.toys as its whole content and adds no handlers or state of its own.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.os.Bundle;

/**
 * Toys screen, opened by the + item of the puzzle gallery's menu.
 */
public class toys extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toys);
	}
}
