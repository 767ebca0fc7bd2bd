package app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A sample of each font asset. A tap reports the item's asset path.
 */
public class EditiFontAdapter extends RecyclerView.Adapter<EditiFontAdapter.Holder> implements View.OnClickListener {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, String item);
	}

	private final String[] fontAssetPaths;
	private final Context context;
	// Typefaces are created on first bind and kept, so scrolling does not reload the files.
	private final Typeface[] typefaces;
	private OnRecyclerViewItemClickListener listener;

	public EditiFontAdapter(String[] fontAssetPaths, Context context) {
		this.fontAssetPaths = fontAssetPaths;
		this.context = context;
		this.typefaces = new Typeface[fontAssetPaths.length];
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(context);
		view.setText("Abc");
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(this);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		if (typefaces[position] == null) {
			typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontAssetPaths[position]);
		}
		holder.itemView.setTag(fontAssetPaths[position]);
		((TextView) holder.itemView).setTypeface(typefaces[position]);
	}

	@Override
	public int getItemCount() {
		return fontAssetPaths.length;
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
