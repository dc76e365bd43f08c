package com.velnorix.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.ArrayList;

/**
 * A dialog listing promoted items. Tapping a row's title, description or icon opens that item's
 * link. Subclasses change the rows by overriding createItems.
 */
public class MoreGames implements View.OnClickListener  {
Activity activity = null;
Dialog dialog = null;
ListView list = null;
EfficientAdapter adapter = null;
View.OnClickListener onClickListener = null;
ArrayList<ItemData> items = null;

public MoreGames(Activity act)
{
	activity = act;
	// Row views built by the adapter use this field as their click listener.
	onClickListener = this;
	
	// dialog	
	dialog = new Dialog(activity);
	dialog.setContentView(R.layout.moregamesdialog);
	dialog.setTitle("More Games");
	
	// Runs inside the constructor, so a subclass override runs before the subclass's own
	// constructor body and field initializers. It must set items before the adapter below is
	// created. The dialog already exists, so an override may retitle it.
	createItems();
    	
	// set data in the list
    list = (ListView) dialog.findViewById(R.id.list);        
    adapter = new EfficientAdapter(activity.getApplicationContext(), items);
    
    list.setAdapter(adapter);
}

// holder class
public class ItemData
{
	String title = "";
	String description = "";
	String link = "";
	/**
	 * -1 marks an item without an image, and getView then skips setting a drawable.
	 */
	int imageId = -1;
	
	public ItemData(String title, String description, String link, int imageId)
	{
		this.title = title;
		this.description = description;
		this.link = link;
		this.imageId = imageId;
	}
}

/**
 * may be changed by inherited class
 */
public void createItems()
{
	// The order of the adds is the row order. The row index stored as a view tag is used to find
	// the item again on click.
	items = new ArrayList<ItemData>();    
	items.add(new ItemData("GlowPuzzle In Space", "space edition of the extremely addicting game", "market://search?q=pname:com.velnorix.glowpuzzle.inspace", R.drawable.icongpis));
	items.add(new ItemData("GlowPuzzle Independence Day", "independence day edition of the extremely addicting game", "market://search?q=pname:com.velnorix.glowpuzzle.independentday", R.drawable.icongpi)); 	
	items.add(new ItemData("JBlocks", "a simple and very addictive match-3 puzzle game, special for fans of Jewels, Bejeweled and Jewellust", "market://search?q=pname:com.velnorix.blocks", R.drawable.iconjb));
	items.add(new ItemData("GlowSmiles 2", "new wave of the awesome game", "market://search?q=pname:com.velnorix.glowsmiles2", R.drawable.icongs2));
	items.add(new ItemData("Memory :)", "the best way to improve your memory", "market://search?q=pname:com.velnorix.smilesmemo", R.drawable.iconmem)); 
	items.add(new ItemData("WordPuzzle", "wordsearch and connect-the-dots puzzler", "market://search?q=pname:com.velnorix.wordpuzzle", R.drawable.iconwp));
	items.add(new ItemData("BrainBlackout", "awesome connect-the-dots memory trainer", "market://search?q=pname:com.velnorix.blackout", R.drawable.iconbb));
	items.add(new ItemData("JBlocks Crystal", "a simple and very addictive match-3 puzzle game, crystal edition", "market://search?q=pname:com.velnorix.blocks.crystal", R.drawable.iconjbc));
	items.add(new ItemData("MineSweeper", "classic minesweeper game with awesome graphics", "market://search?q=pname:com.velnorix.minesweeper", R.drawable.iconmsw));	
}

public void show()
{
	dialog.show();
}
	
private class EfficientAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ItemData> mItems;

    public EfficientAdapter(Context context, ArrayList<ItemData> items) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    /**
     * The number of items in the list is determined by the number of items
     * in our array.
     * 
     */
    public int getCount() {
        return mItems.size();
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
     * @param position
     *            The position of the item within the adapter's data set of the
     *            item whose view we want.
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check
     *            that this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     *            Heterogeneous lists can specify their number of view types, so
     *            that this View is always of the right type (see
     *            {@link #getViewTypeCount()} and {@link #getItemViewType(int)}
     *            ).
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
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
            
            // Listeners are set only when a row view is first inflated. Recycled views keep them,
            // so only the position tags below change per bind.
            holder.title.setOnClickListener(onClickListener);
            holder.description.setOnClickListener(onClickListener);
            holder.image.setOnClickListener(onClickListener);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled view may now show a different position. onClick
        // reads these tags back as an Integer index into items.
        holder.image.setTag(position);
        holder.title.setTag(position);
        holder.description.setTag(position);
        
        // Bind the data efficiently with the holder.
        ItemData data = mItems.get(position);

        holder.title.setText(Html.fromHtml(data.title));
        holder.description.setText(Html.fromHtml(data.description));

        if (data.imageId != -1) {
            holder.image.setImageDrawable(activity.getResources().getDrawable(data.imageId));
        }

        // Lets links inside the HTML description be tapped.
        holder.description.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView description;
        ImageView image;
    }
}

/**
 * Opens the given market link, if there is one
 */
public void goToProduct(String link)
{
	if (link != "")
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// Falls back to the web store when no app handles the market scheme.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("market://", "https://play.google.com/store/"))));
		}
	}
}

public void onClick(View v) 
{
	// Only row views carry this listener, and each has an Integer position tag. The index is
	// looked up in items, which must remain the same list the adapter was given.
	int position = (Integer) v.getTag();
	ItemData data = items.get(position);
	
    // All three parts of a row open the same link. Other ids are ignored.
    switch (v.getId()) {        
        case R.id.lviImage:
        	goToProduct(data.link);
        break;
        case R.id.lviTitle:
        	goToProduct(data.link);
        break;
        case R.id.lviDescription:
        	goToProduct(data.link);
        break; 
        default:
        break;
    }
}   
}
