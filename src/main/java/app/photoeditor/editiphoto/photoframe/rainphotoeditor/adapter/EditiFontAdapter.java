package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A sample of each font asset. A tap reports the item's asset path.
 */
public class EditiFontAdapter extends EditiItemAdapter {

	// Typefaces are created on first bind and kept, so scrolling does not reload the files.
	private final Typeface[] typefaces;

	public EditiFontAdapter(String[] fontAssetPaths, Context context) {
		super(fontAssetPaths, context, 0);
		this.typefaces = new Typeface[fontAssetPaths.length];
	}

	@Override
	protected View createItemView() {
		TextView view = new TextView(context);
		view.setText("Abc");
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		return view;
	}

	@Override
	protected void bindItemView(View view, int position) {
		if (typefaces[position] == null) {
			typefaces[position] = Typeface.createFromAsset(context.getAssets(), items[position]);
		}
		((TextView) view).setTypeface(typefaces[position]);
	}
}
