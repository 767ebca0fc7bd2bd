package app.photoeditor.editiphoto.photoframe.rainphotoeditor.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.sticker.StickerGesture;

/**
 * A caption or text sticker laid over the whole photo area. While it is focusable it shows four
 * corner handles: delete (top-left), edit (top-right, only with drawEdit), flip (bottom-left) and
 * scale-and-turn (bottom-right). The text attributes are only stored here so the text editor can
 * be reopened; the picture itself is the rendered text or caption.
 */
public class StickerView extends View {
	// Corner indexes into the mapped corner array (x, y pairs).
	private static final int TOP_LEFT = 0, TOP_RIGHT = 2, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 6;

	private final boolean drawEdit;
	private final Matrix matrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius, hitRadius;
	private Bitmap bitmap;
	private boolean place, flipped, edit;
	// Set when the caption becomes focusable: the press that selects it acts on no handle.
	private boolean selecting;
	private String text = "", color, font;
	private int align = 1, circle = 0;
	private final StickerGesture gesture;

	public StickerView(Context context, boolean drawEdit) {
		super(context);
		this.drawEdit = drawEdit;
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 10 * density;
		hitRadius = 20 * density;
		gesture = new StickerGesture(matrix, hitRadius);
		setFocusable(false);
	}

	/**
	 * Sets the picture. With place it is centred in the view (as soon as the view has a size);
	 * otherwise it keeps its centre, scale, rotation and flip.
	 */
	public void setWaterMark(Bitmap bm, boolean place) {
		if (!place && bitmap != null) {
			// Keep the picture's centre where it was when the new picture has another size.
			float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bm.getWidth() / 2f, bm.getHeight() / 2f};
			matrix.mapPoints(c);
			matrix.postTranslate(c[0] - c[2], c[1] - c[3]);
		}
		bitmap = bm;
		// A centring still pending from an earlier call is kept.
		this.place |= place;
		if (place && getWidth() > 0) placeCentered();
		invalidate();
	}

	private void placeCentered() {
		matrix.reset();
		matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
		flipped = false;
		place = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (place && bitmap != null) placeCentered();
	}

	/** Recolours every opaque pixel of the picture, keeping its alpha. */
	public void changeColor(int color) {
		Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(copy);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
		bitmap = copy;
		invalidate();
	}

	/** Focus shows or hides the handles. */
	@Override
	public void setFocusable(boolean focusable) {
		selecting = focusable && !isFocusable();
		super.setFocusable(focusable);
		invalidate();
	}

	/** The bounding box of the transformed picture, in this view's (and rlphoto's) coordinates. */
	public RectF getContentRect() {
		RectF rect = new RectF();
		if (bitmap == null) return rect;
		rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/** The picture's four corners after the matrix: top-left, top-right, bottom-left, bottom-right. */
	private float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] pts = {0, 0, w, 0, 0, h, w, h};
		matrix.mapPoints(pts);
		return pts;
	}

	private boolean near(int corner, float x, float y) {
		if (bitmap == null) return false;
		float[] pts = corners();
		return Math.hypot(x - pts[corner], y - pts[corner + 1]) <= hitRadius;
	}

	public boolean isInDelete(int x, int y) {
		return near(TOP_LEFT, x, y);
	}

	public boolean isInEdit(int x, int y) {
		return drawEdit && near(TOP_RIGHT, x, y);
	}

	public boolean isInFlip(int x, int y) {
		return near(BOTTOM_LEFT, x, y);
	}

	public boolean isInController(int x, int y) {
		return near(BOTTOM_RIGHT, x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		canvas.save();
		canvas.concat(matrix);
		// The flip mirrors only the picture, so the handles keep their corners.
		if (flipped) canvas.scale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		canvas.restore();
		if (!isFocusable()) return;
		float[] pts = corners();
		drawHandle(canvas, pts, TOP_LEFT, Color.RED);
		if (drawEdit) drawHandle(canvas, pts, TOP_RIGHT, Color.BLUE);
		drawHandle(canvas, pts, BOTTOM_LEFT, Color.rgb(0, 160, 0));
		drawHandle(canvas, pts, BOTTOM_RIGHT, Color.rgb(255, 140, 0));
	}

	private void drawHandle(Canvas canvas, float[] pts, int corner, int fill) {
		handlePaint.setStyle(Paint.Style.FILL);
		handlePaint.setColor(fill);
		canvas.drawCircle(pts[corner], pts[corner + 1], handleRadius, handlePaint);
		handlePaint.setStyle(Paint.Style.STROKE);
		handlePaint.setStrokeWidth(handleRadius / 4);
		handlePaint.setColor(Color.WHITE);
		canvas.drawCircle(pts[corner], pts[corner + 1], handleRadius, handlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (bitmap == null || !isFocusable()) return false;
				if (selecting) {
					selecting = false;
				} else if (isInDelete((int) x, (int) y)) {
					((ViewGroup) getParent()).removeView(this);
					return true;
				} else if (isInController((int) x, (int) y)) {
					RectF rect = getContentRect();
					gesture.startScale(x, y, rect.centerX(), rect.centerY());
					return true;
				} else if (isInEdit((int) x, (int) y)) {
					// The activity opens the text editor or colour picker.
					gesture.stop();
					return true;
				} else if (isInFlip((int) x, (int) y)) {
					flipped = !flipped;
					gesture.stop();
					invalidate();
					return true;
				}
				if (getContentRect().contains(x, y)) {
					gesture.startDrag(x, y);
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

	public boolean isDrawedit() {
		return drawEdit;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public int getCircle() {
		return circle;
	}

	public void setCircle(int circle) {
		this.circle = circle;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
