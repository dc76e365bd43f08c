/*
 * Wires three image slots in the activity's layout to store pages for three games, and shows or
 * hides them together with a fourth image that gets no click listener. The views are looked up
 * from the activity, so its content view must already contain them; otherwise findViewById returns
 * null and setOnClickListener throws.
 */
package com.velnorix.promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;

public class Featured implements View.OnClickListener {
ImageView slot1 = null;
ImageView slot2 = null;
ImageView slot3 = null;
ImageView featured = null;
Activity activity = null;

public Featured(Activity activity)
{
	constructFeatured(activity);
}

/**
 * Calling this again repoints every field and listener at the given activity's views.
 */
public void constructFeatured(Activity activity)
{
	this.activity = activity;
	slot1 = (ImageView) activity.findViewById(R.id.slot1);
	slot1.setOnClickListener(this);
	slot2 = (ImageView) activity.findViewById(R.id.slot2);
	slot2.setOnClickListener(this);
	slot3 = (ImageView) activity.findViewById(R.id.slot3);
	slot3.setOnClickListener(this);	
	featured = (ImageView) activity.findViewById(R.id.featured);
}

public void hide()
{
	// INVISIBLE keeps the views' layout space, so neighbouring views do not shift.
	slot1.setVisibility(View.INVISIBLE);
	slot2.setVisibility(View.INVISIBLE);
	slot3.setVisibility(View.INVISIBLE);
	featured.setVisibility(View.INVISIBLE);
}

public void show()
{
    slot1.setVisibility(View.VISIBLE);
    slot2.setVisibility(View.VISIBLE);
    slot3.setVisibility(View.VISIBLE);
    featured.setVisibility(View.VISIBLE);
}

public void onClick(View v)
{
    // Only the three slots register this listener, so no other id reaches this switch.
    switch (v.getId())
    {
	    case R.id.slot1:
	        slot1Pressed();
	    break;
	    case R.id.slot2:
	        slot2Pressed();
	    break;
	    case R.id.slot3:
	        slot3Pressed();
	    break;
    }
}

public void slot1Pressed()
{
    // Without an installed app that handles market URIs, the store's web page opens instead.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.velnorix.blocks"));
    try {
        activity.startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString().replace("market://", "https://play.google.com/store/"))));
    }
}

public void slot2Pressed()
{
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.velnorix.glowpuzzle.inspace"));
    try {
        activity.startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
        // Same market-to-web rewrite as slot1Pressed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString().replace("market://", "https://play.google.com/store/"))));
    }
}

public void slot3Pressed()
{
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.velnorix.smilesmemo"));
    try {
        activity.startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
        // Same market-to-web rewrite as slot1Pressed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString().replace("market://", "https://play.google.com/store/"))));
    }
}
}
