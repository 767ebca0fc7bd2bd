package app.photoeditor.editiphoto.photoframe.rainphotoeditor.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal list of all the adapter's views, left to right and as tall as the list. Dragging
 * scrolls it; a tap reports the item under the finger to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final int touchSlop;
	private float downX, lastX;
	private boolean dragging;
	// How far the content can scroll, set on each layout.
	private int maxScrollX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		removeAllViewsInLayout();
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// Without a fixed height the list is as tall as its first item.
		if (mode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View first = adapter.getView(0, null, this);
			ViewGroup.LayoutParams params = first.getLayoutParams();
			first.measure(childSpec(params == null ? 0 : params.width), childSpec(params == null ? 0 : params.height));
			height = mode == MeasureSpec.AT_MOST ? Math.min(height, first.getMeasuredHeight()) : first.getMeasuredHeight();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The old children are offered back to the adapter as convert views.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
		removeAllViewsInLayout();
		if (adapter == null) return;

		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) params = generateDefaultLayoutParams();
			addViewInLayout(child, -1, params, true);
			child.measure(childSpec(params.width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Scrolling is the view's own scroll offset, so children keep their positions.
		maxScrollX = Math.max(0, x - (right - left));
		scrollTo(Math.min(getScrollX(), maxScrollX), 0);
	}

	/** An exact spec for a fixed layout size, otherwise unspecified. */
	private static int childSpec(int size) {
		return size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					int target = getScrollX() + (int) (lastX - event.getX());
					scrollTo(Math.max(0, Math.min(target, maxScrollX)), 0);
					lastX = event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					int x = (int) event.getX() + getScrollX();
					for (int i = 0; i < getChildCount(); i++) {
						View child = getChildAt(i);
						if (x >= child.getLeft() && x < child.getRight()) {
							performItemClick(child, i, adapter.getItemId(i));
							break;
						}
					}
				}
				break;
		}
		return true;
	}
}
