package com.velnorix.glowpuzzle.android.ui.quitdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorix.glowpuzzle.R;

import java.util.ArrayList;

/**
 * Base for dialogs showing one list. Subclasses fill items in createItems() and get every click on
 * a row's title, description or image through onClick().
 */
public abstract class ListViewDialog implements View.OnClickListener {

	Dialog dialog = null;
	ListView list = null;
	EfficientAdapter adapter = null;
	View.OnClickListener onClickListener = null;

	ArrayList<ItemData> items = null;

	/**
	 * The list is not built here; each subclass must call init() after setting its own fields,
	 * because createItems() runs inside init().
	 */
	public ListViewDialog(Context context, String title) {

		onClickListener = ListViewDialog.this;

		dialog = new Dialog(context);

		dialog.setContentView(R.layout.lvdialog);

		dialog.setTitle(title);
	}

	/**
	 * createItems() must assign items before the adapter is made; the adapter keeps this same
	 * list, not a copy of it.
	 */
	protected void init(Context context) {

		createItems();

		list = (ListView) dialog.findViewById(R.id.list);

		// Setting Adapter
		adapter = new EfficientAdapter(context, items);
		list.setAdapter(adapter);
	}

	public void show() {
		// Now we can start the dialog
		dialog.show();
	}

	public abstract void createItems();

	private class EfficientAdapter extends BaseAdapter {

		Context context = null;
		private LayoutInflater mInflater;
		private ArrayList<ItemData> mItems;

		public EfficientAdapter(Context context, ArrayList<ItemData> items) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
			mItems = items;
		}

		public int getCount() {
			return mItems.size();
		}

		public ItemData getItem(int position) {
			return mItems.get(position);
		}

		/**
		 * The row id is simply its position.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lvdialog_item, null);

				// Creates a ViewHolder and store references to the three children
				// views
				// We want to avoid calling findViewById() on each row
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.lviTitle);
				holder.description = (TextView) convertView.findViewById(R.id.lviDescription);
				holder.image = (ImageView) convertView.findViewById(R.id.lviImage);

				// Assign onClick listener to needed parts
				holder.title.setOnClickListener(onClickListener);
				holder.description.setOnClickListener(onClickListener);
				holder.image.setOnClickListener(onClickListener);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Set views tags
			holder.image.setTag(Integer.valueOf(position));
			// Tags are rewritten on every call, because a recycled row may now show another
			// position. onClick() reads the position back from these tags.
			holder.title.setTag(Integer.valueOf(position));
			holder.description.setTag(Integer.valueOf(position));

			ItemData item = mItems.get(position);

			// Setting the ItemData data into the layout
			holder.title.setText(Html.fromHtml(item.title));
			holder.description.setText(Html.fromHtml(item.description));
			// An imageId of -1 means the row has no picture, and the image view is hidden.
			if (item.imageId != -1) {
				holder.image.setImageDrawable(context.getResources().getDrawable(item.imageId));
			} else {
				holder.image.setVisibility(View.GONE);
			}
			// A null or empty description hides its view, so the row shows only the title.
			if (item.description != null && !item.description.equals("")) {
				holder.description.setVisibility(View.VISIBLE);
			} else {
				holder.description.setVisibility(View.GONE);
			}
			// Makes links inside the description clickable.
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
	 * Inner, non-static class, so each instance needs an enclosing dialog; subclasses create it
	 * from within their own methods.
	 */
	public class ItemData {
		public ItemData(String title, String description, int imageId) {
			this.title = title;
			this.description = description;
			this.imageId = imageId;
		}

		String title;
		String description;
		int imageId;
	}
}
