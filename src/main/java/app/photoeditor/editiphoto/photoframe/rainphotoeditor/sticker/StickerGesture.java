package app.photoeditor.editiphoto.photoframe.rainphotoeditor.sticker;

import android.graphics.Matrix;

/**
 * Drags a sticker's picture, or scales and turns it about its centre, by changing its matrix as
 * the finger moves.
 */
public class StickerGesture {
	private static final int NONE = 0, DRAG = 1, SCALE = 2;

	private final Matrix matrix;
	private final Matrix savedMatrix = new Matrix();
	private final float minDistance;
	private int mode = NONE;
	private float lastX, lastY, centerX, centerY, startDistance, startAngle;

	/** The finger's distance to the centre counts as at least minDistance, so the picture cannot shrink away. */
	public StickerGesture(Matrix matrix, float minDistance) {
		this.matrix = matrix;
		this.minDistance = minDistance;
	}

	public void startDrag(float x, float y) {
		lastX = x;
		lastY = y;
		mode = DRAG;
	}

	public void startScale(float x, float y, float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		startDistance = distance(x, y);
		startAngle = angle(x, y);
		savedMatrix.set(matrix);
		mode = SCALE;
	}

	public void stop() {
		mode = NONE;
	}

	/** Follows the finger; false when no gesture runs. */
	public boolean move(float x, float y) {
		if (mode == DRAG) {
			matrix.postTranslate(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
		} else if (mode == SCALE) {
			float scale = distance(x, y) / startDistance;
			matrix.set(savedMatrix);
			matrix.postScale(scale, scale, centerX, centerY);
			matrix.postRotate(angle(x, y) - startAngle, centerX, centerY);
		}
		return mode != NONE;
	}

	private float distance(float x, float y) {
		return Math.max((float) Math.hypot(x - centerX, y - centerY), minDistance);
	}

	private float angle(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
	}
}
