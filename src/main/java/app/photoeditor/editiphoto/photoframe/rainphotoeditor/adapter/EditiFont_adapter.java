/*
 * Feeds a list one text row per Font, showing the font's sample text in the typeface loaded from
 * its asset path. The adapter keeps the list it is given and reads it on each call.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.model.Font;

/**
 * One row per font, showing the font's text in that font.
 */
public class EditiFont_adapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Font> fonts;

	public EditiFont_adapter(Context context, ArrayList<Font> fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they move when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is already a TextView with its size and padding set, so only the text and
		// typeface are bound on every call.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			// 12 dp on each side; at density 2 that is 24 px.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
		}
		Font font = fonts.get(position);
		view.setText(font.getText());
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), font.getTypeface()));
		return view;
	}
}
