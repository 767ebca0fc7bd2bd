package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Square colour swatches for "#rrggbb" strings. A tap reports the item's colour string.
 */
public class EditiColorAdapter extends EditiItemAdapter {

	public EditiColorAdapter(String[] colours, Context context) {
		this(colours, context, (int) (40 * context.getResources().getDisplayMetrics().density));
	}

	/** size is the side of each swatch in pixels. */
	protected EditiColorAdapter(String[] colours, Context context, int size) {
		super(colours, context, size);
	}

	@Override
	protected View createItemView() {
		return new View(context);
	}

	@Override
	protected void bindItemView(View view, int position) {
		view.setBackgroundColor(Color.parseColor(items[position]));
	}
}
