/*
 * Shows the help screen and turns its three buttons into outgoing intents. Two of them build email
 * drafts sent through an app chooser, and one opens a store listing through a market: URI. The
 * activity is its own click listener, so onClick tells the buttons apart by view id.
 */
package com.solsatra.learninggames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class help extends Activity implements View.OnClickListener {
@Override
protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		Button btshare = (Button) findViewById(R.id.btShare);
		Button btrequest = (Button) findViewById(R.id.btRequest);
		Button btmore = (Button) findViewById(R.id.btmore);
		// All three buttons share this one listener, so any new button also needs a case in the
		// switch in onClick.
		btshare.setOnClickListener(this);
		btrequest.setOnClickListener(this);
		btmore.setOnClickListener(this);
	}


		@Override
		public void onClick(View v) {
			Intent i;
			Uri marketUri;
                
			
			switch (v.getId()) {
			case R.id.btRequest:
	                          
				 
				// ACTION_SEND with type message/rfc822 limits the chooser to apps that declare
				// they handle email, and EXTRA_EMAIL must be a String array even for one
				// recipient.
				i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"dev@studio.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Suggestion");
				i.putExtra(Intent.EXTRA_TEXT   , "I think....");
				
				// createChooser shows the picker each time instead of reusing a remembered default
				// app.
				startActivity(Intent.createChooser(i, "Select email application."));
			                               
				break;
			case R.id.btShare:
				
				i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"YOURFRIENDS_EMAIL@gmail.com"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Learning Games for kids");
				// The body carries a market: link so the recipient can open the store listing.
				i.putExtra(Intent.EXTRA_TEXT   , "I found a useful application for your kids. Check it at market://details?id=com.example.learninggames");
				
				startActivity(Intent.createChooser(i, "Select email application."));
			               
				break;
			case R.id.btmore:
				 marketUri = Uri
						.parse("market://details?id=com.example.kidslearningSet2");
				// When no installed app handles the market: scheme, the button does nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
				} catch (ActivityNotFoundException e) {}
				
				break;
			}
		}
}
