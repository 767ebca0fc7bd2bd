/*
 * Gives a grid one square image per drawable id, fitted and centred inside 4 dp of padding.
 * getItem returns the id boxed as an Integer.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Square sticker images for a grid. getItem returns the drawable id.
 */
public class EditiStickerAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Integer> drawableIds;

	public EditiStickerAdapter(Context context, ArrayList<Integer> drawableIds) {
		this.context = context;
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.size();
	}

	@Override
	public Object getItem(int position) {
		return drawableIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly made view gets its size, scale type and padding; a recycled one keeps them.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			float density = context.getResources().getDisplayMetrics().density;
			view = new ImageView(context);
			// 72 dp each way; at density 3 that is 216 by 216 px, with the cast dropping any
			// fraction.
			view.setLayoutParams(new AbsListView.LayoutParams((int) (72 * density), (int) (72 * density)));
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = (int) (4 * density);
			view.setPadding(padding, padding, padding, padding);
		}
		// Set on every bind, since a recycled view still shows the picture of its previous
		// position.
		view.setImageResource(drawableIds.get(position));
		return view;
	}
}
