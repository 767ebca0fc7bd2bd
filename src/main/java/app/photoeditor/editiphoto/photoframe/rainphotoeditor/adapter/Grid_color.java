/*
 * Backs a grid with one plain square swatch per colour string, each filled with the colour
 * Color.parseColor reads from its entry.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Square swatches for colour strings ("#rrggbb" or "#aarrggbb"). getItem returns the string.
 */
public class Grid_color extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> colors;

	public Grid_color(Context context, ArrayList<String> colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// 48 dp per side; at density 1.5 the side is 72 px.
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			view = new View(context);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// Color.parseColor throws IllegalArgumentException on a string it cannot read, so each
		// entry must be a valid colour.
		view.setBackgroundColor(Color.parseColor(colors.get(position)));
		return view;
	}
}
