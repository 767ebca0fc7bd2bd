package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;

/**
 * Colour swatches sized to fill the height of the list that shows them.
 */
public class EditiColorAdapter2 extends EditiColorAdapter {

	/** height is the side of each swatch in pixels. */
	public EditiColorAdapter2(String[] colours, Context context, int height) {
		super(colours, context, height);
	}
}
