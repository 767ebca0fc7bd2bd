package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal list of string items (asset paths or colours). A tap reports the item's string.
 */
public abstract class EditiItemAdapter extends RecyclerView.Adapter<EditiItemAdapter.Holder> implements View.OnClickListener {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, String item);
	}

	protected final String[] items;
	protected final Context context;
	private final int size;
	private OnRecyclerViewItemClickListener listener;

	/** size is the side of each item in pixels; 0 lets an item be as wide as it needs and as tall as the list. */
	protected EditiItemAdapter(String[] items, Context context, int size) {
		this.items = items;
		this.context = context;
		this.size = size;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.listener = listener;
	}

	protected abstract View createItemView();

	protected abstract void bindItemView(View view, int position);

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = createItemView();
		RecyclerView.LayoutParams params = size > 0 ? new RecyclerView.LayoutParams(size, size)
				: new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Only side margins, so an item as tall as the list still fits.
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		params.setMargins(margin, 0, margin, 0);
		view.setLayoutParams(params);
		view.setOnClickListener(this);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.itemView.setTag(items[position]);
		bindItemView(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return items.length;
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
