package com.velnorix.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.jalvedex.achievement.PPYAchievement;
import com.jalvedex.achievement.PPYAchievementDelegate;
import com.jalvedex.social.PPYSocial;

import java.util.ArrayList;
import java.util.List;

// Papaya Achievements adapter!
public class Achievements {
Activity activity = null;
Dialog dialog = null;
ListView list = null;
EfficientAdapter adapter = null;
ArrayList<ItemData> items = null;

/**
 * Callback chain for one unlock: onLoadSuccess stores the texts, then the icon download's success
 * builds the dialog. The title and desc fields carry the texts between those two callbacks, so
 * each unlock gets a delegate of its own.
 */
PPYAchievementDelegate newDelegate() { return new PPYAchievementDelegate()
{
	public String title = "";
	public String desc = "";
	
	@Override
	public void onUnlockSuccess(Boolean newUnlock)
	{
		newUnlock.booleanValue();
	};
	
	@Override
	public void onListSuccess(List<PPYAchievement> achievements) {}
	
	@Override
	public void onListFailed(){}
	
	@Override
	public void onLoadSuccess(PPYAchievement achievement) 
	{
		title = achievement.getTitle();
		desc =  achievement.getDescription();
		
		// Only achievements not yet unlocked are unlocked and have their icon fetched, so already
		// unlocked ones never show a dialog.
		if (!achievement.isUnlocked()) {
		    // The unlock result comes back to this same delegate's onUnlockSuccess.
		    achievement.unlock(this);
		    // The dialog appears only after the icon has arrived, so title and desc must be stored
		    // before this call.
		    achievement.downloadIcon(true, this);
		}
	}
	
	@Override
    public void onDownloadIconSuccess(Bitmap image)
    {        
        // A new dialog, list and adapter are built on every unlock, replacing the fields from any
        // earlier one.
        dialog = new Dialog(activity);
    	dialog.setContentView(R.layout.moregamesdialog);
    	dialog.setTitle("Achievement Unlocked!");
    	
    	items = new ArrayList<ItemData>();
    	// No click handling is attached in this adapter, so the link is left empty.
    	items.add(new ItemData(title, desc, "", image));
    	
    	list = (ListView) dialog.findViewById(R.id.list);
        adapter = new EfficientAdapter(activity.getApplicationContext(),  items);
        list.setAdapter(adapter);
    	
        dialog.show();
    }	     
};}

public Achievements(Activity act)
{
	activity = act;
}

/**
 * The id is passed straight through. A dialog follows only if the achievement loads, was still
 * locked and its icon downloads.
 */
public void unlock(int aid)
{
	PPYSocial.loadAchievement(aid, newDelegate());
}

// holder class
public class ItemData
{
	String title = "";
	String description = "";
	String link = "";
	Bitmap image = null;
	
	public ItemData(String title, String description, String link, Bitmap image)
	{
		this.title = title;
		this.description = description;
		this.link = link;
		this.image = image;
	}
}

// single row
private class EfficientAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ItemData> mItems;

    public EfficientAdapter(Context context, ArrayList<ItemData> items) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    /**
     * The list always shows a single row.
     * 
     */
    public int getCount() {
        // Always one row, matching the single item built in onDownloadIconSuccess. Any further
        // items in the list would not be shown.
        return 1;
    }

    /**
     * Since the data comes from an array, just returning the index is
     * sufficent to get at the data. If we were using a more complex data
     * structure, we would return whatever object represents one row in the
     * list.
     * 
     */
    public ItemData getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Use the array index as a unique id.
     * 
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each row.
     * 
     * convertView = old view to reuse, if possible. Note: You should check that
     * this view is non-null and of an appropriate type before using. If it is
     * not possible to convert this view to display the correct data, this
     * method can create a new view. Heterogeneous lists can specify their
     * number of view types, so that this View is always of the right type (see
     * getViewTypeCount() and getItemViewType(int)).
     * 
     * parent = The parent that this view will eventually be attached to
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the convertView
        // supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.moregames_listviewitem, null);

            // Creates a ViewHolder and store references to the three children
            // views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.lviTitle);
            holder.description = (TextView) convertView.findViewById(R.id.lviDescription);
            holder.image = (ImageView) convertView.findViewById(R.id.lviImage);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setTag(position);
        holder.title.setTag(position);
        holder.description.setTag(position);

        // Bind the data efficiently with the holder.
        ItemData data = mItems.get(position);

        holder.title.setText(Html.fromHtml(data.title));
        holder.description.setText(Html.fromHtml(data.description));

        // With a null bitmap the image view keeps whatever the inflated layout gives it.
        if (data.image != null) {
            holder.image.setImageBitmap(data.image);
        }

        holder.description.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView description;
        ImageView image;
    }
}	
}
