package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapLoader;

/**
 * Square thumbnails of asset images. A tap reports the item's asset path.
 */
public class EditiGalleryAdapter extends RecyclerView.Adapter<EditiGalleryAdapter.Holder> implements View.OnClickListener {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, String item);
	}

	private final String[] assetPaths;
	private final Context context;
	private final int size;
	private OnRecyclerViewItemClickListener listener;

	public EditiGalleryAdapter(String[] assetPaths, Context context) {
		this(assetPaths, context, (int) (80 * context.getResources().getDisplayMetrics().density));
	}

	/** size is the side of each thumbnail in pixels. */
	protected EditiGalleryAdapter(String[] assetPaths, Context context, int size) {
		this.assetPaths = assetPaths;
		this.context = context;
		this.size = size;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only side margins, so a thumbnail as tall as the list still fits.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		params.setMargins(margin, 0, margin, 0);
		view.setLayoutParams(params);
		view.setOnClickListener(this);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.itemView.setTag(assetPaths[position]);
		((ImageView) holder.itemView).setImageBitmap(BitmapLoader.loadFromAsset(context, new int[] { 160, 160 }, assetPaths[position]));
	}

	@Override
	public int getItemCount() {
		return assetPaths.length;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) listener.onItemClick(v, (String) v.getTag());
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View itemView) {
			super(itemView);
		}
	}
}
