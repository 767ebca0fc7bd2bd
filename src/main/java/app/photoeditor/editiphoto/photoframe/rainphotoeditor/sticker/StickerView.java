package app.photoeditor.editiphoto.photoframe.rainphotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture sticker laid over the whole photo area. In edit it shows a frame, a delete handle at
 * the picture's top-left corner and a scale-and-turn handle at its bottom-right corner. It only
 * takes touches on its picture or (in edit) its handles, so views under it get the rest.
 */
public class StickerView extends View {
	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	private final Matrix matrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path framePath = new Path();
	private final float handleRadius, hitRadius;
	private Bitmap bitmap;
	private boolean placed, inEdit;
	private OperationListener listener;
	private final StickerGesture gesture;

	public StickerView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 10 * density;
		hitRadius = 20 * density;
		gesture = new StickerGesture(matrix, hitRadius);
	}

	public void setImageResource(int resId) {
		setBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	/** Sets the picture; it is centred (and shrunk to half the view if larger) once the view has a size. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		placed = false;
		if (getWidth() > 0) place();
		invalidate();
	}

	private void place() {
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		float scale = Math.min(1f, Math.min(getWidth() / 2f / bw, getHeight() / 2f / bh));
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
		placed = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap != null && !placed) place();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	/** The picture's corners after the matrix: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] pts = {0, 0, w, 0, w, h, 0, h};
		matrix.mapPoints(pts);
		return pts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		if (!inEdit) return;
		float[] pts = corners();
		framePath.reset();
		framePath.moveTo(pts[0], pts[1]);
		for (int i = 2; i < 8; i += 2) framePath.lineTo(pts[i], pts[i + 1]);
		framePath.close();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(handleRadius / 5);
		paint.setColor(Color.WHITE);
		canvas.drawPath(framePath, paint);
		drawHandle(canvas, pts[0], pts[1], Color.RED);
		drawHandle(canvas, pts[4], pts[5], Color.rgb(255, 140, 0));
	}

	private void drawHandle(Canvas canvas, float x, float y, int fill) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fill);
		canvas.drawCircle(x, y, handleRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, handleRadius, paint);
	}

	private boolean near(float[] pts, int i, float x, float y) {
		return Math.hypot(x - pts[i], y - pts[i + 1]) <= hitRadius;
	}

	/** Whether the point falls on the picture itself, tested in the picture's own coordinates. */
	private boolean onPicture(float x, float y) {
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) return false;
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (bitmap == null) return false;
				float[] pts = corners();
				if (inEdit && near(pts, 0, x, y)) {
					gesture.stop();
					if (listener != null) listener.onDeleteClick();
					return true;
				} else if (inEdit && near(pts, 4, x, y)) {
					gesture.startScale(x, y, (pts[0] + pts[4]) / 2, (pts[1] + pts[5]) / 2);
					return true;
				} else if (onPicture(x, y)) {
					gesture.startDrag(x, y);
					bringToFront();
					if (listener != null) {
						if (!inEdit) listener.onEdit(this);
						listener.onTop(this);
					}
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (gesture.move(x, y)) invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				gesture.stop();
				return true;
		}
		return true;
	}
}
