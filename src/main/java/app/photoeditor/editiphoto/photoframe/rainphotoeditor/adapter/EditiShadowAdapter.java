package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shadow colour swatches for a HorizontalListView; the same swatches as Grid_color.
 */
public class EditiShadowAdapter extends Grid_color {

	public EditiShadowAdapter(Context context, ArrayList<String> colors) {
		super(context, colors);
	}
}
