package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapLoader;

/**
 * Square thumbnails of asset images. A tap reports the item's asset path.
 */
public class EditiGalleryAdapter extends EditiItemAdapter {

	public EditiGalleryAdapter(String[] assetPaths, Context context) {
		this(assetPaths, context, (int) (80 * context.getResources().getDisplayMetrics().density));
	}

	/** size is the side of each thumbnail in pixels. */
	protected EditiGalleryAdapter(String[] assetPaths, Context context, int size) {
		super(assetPaths, context, size);
	}

	@Override
	protected View createItemView() {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	@Override
	protected void bindItemView(View view, int position) {
		((ImageView) view).setImageBitmap(BitmapLoader.loadFromAsset(context, new int[] { 160, 160 }, items[position]));
	}
}
