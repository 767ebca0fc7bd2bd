package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Square colour swatches for "#rrggbb" strings. A tap reports the item's colour string.
 */
public class EditiColorAdapter extends RecyclerView.Adapter<EditiColorAdapter.Holder> implements View.OnClickListener {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, String item);
	}

	private final String[] colours;
	private final Context context;
	private final int size;
	private OnRecyclerViewItemClickListener listener;

	public EditiColorAdapter(String[] colours, Context context) {
		this(colours, context, (int) (40 * context.getResources().getDisplayMetrics().density));
	}

	/** size is the side of each swatch in pixels. */
	protected EditiColorAdapter(String[] colours, Context context, int size) {
		this.colours = colours;
		this.context = context;
		this.size = size;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = new View(context);
		// Only side margins, so a swatch as tall as the list still fits.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		params.setMargins(margin, 0, margin, 0);
		view.setLayoutParams(params);
		view.setOnClickListener(this);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.itemView.setTag(colours[position]);
		holder.itemView.setBackgroundColor(Color.parseColor(colours[position]));
	}

	@Override
	public int getItemCount() {
		return colours.length;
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
