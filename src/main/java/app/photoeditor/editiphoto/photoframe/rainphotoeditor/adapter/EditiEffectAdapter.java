package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;

/**
 * Effect thumbnails, sized to fill the height of the list that shows them.
 */
public class EditiEffectAdapter extends EditiGalleryAdapter {

	/** height is the side of each thumbnail in pixels. */
	public EditiEffectAdapter(String[] assetPaths, Context context, int height) {
		super(assetPaths, context, height);
	}
}
