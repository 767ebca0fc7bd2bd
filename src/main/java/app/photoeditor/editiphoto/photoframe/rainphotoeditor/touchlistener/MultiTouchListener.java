package app.photoeditor.editiphoto.photoframe.rainphotoeditor.touchlistener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves, zooms and turns the view it is set on: the fingers' centre drags it, and two fingers
 * scale it by the change in their distance and rotate it by the change in their angle.
 * Finger positions are mapped through the view's matrix into its parent's space, so the
 * gesture stays right while the view is already scaled or rotated. A tap (one finger, down and
 * up within the touch slop) is handed on as a click of the parent, as if the view were not there.
 */
public class MultiTouchListener implements View.OnTouchListener {

	// The previous event's finger centre, distance and angle (degrees), in parent space
	private float lastX, lastY, lastDistance, lastAngle;
	// Where the finger went down, in parent space, and whether the touch is still a tap
	private float downX, downY;
	private boolean tap;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		// The finger leaving in ACTION_POINTER_UP no longer counts
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int count = event.getPointerCount() - (skip >= 0 ? 1 : 0);
		float[] points = new float[count * 2];
		for (int i = 0, j = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				points[j++] = event.getX(i);
				points[j++] = event.getY(i);
			}
		}
		view.getMatrix().mapPoints(points);

		float x = 0, y = 0;
		for (int i = 0; i < points.length; i += 2) {
			x += points[i] / count;
			y += points[i + 1] / count;
		}
		float distance = 0, angle = 0;
		if (count >= 2) {
			float dx = points[2] - points[0];
			float dy = points[3] - points[1];
			distance = (float) Math.hypot(dx, dy);
			angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		}

		if (action == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
			tap = true;
		} else if (action == MotionEvent.ACTION_POINTER_DOWN
				|| Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
			tap = false;
		} else if (action == MotionEvent.ACTION_UP && tap && ((View) view.getParent()).isClickable()) {
			((View) view.getParent()).performClick();
		}

		// Other actions (down, another finger down or up) only set the new starting point
		if (action == MotionEvent.ACTION_MOVE) {
			view.setTranslationX(view.getTranslationX() + x - lastX);
			view.setTranslationY(view.getTranslationY() + y - lastY);
			if (distance > 0 && lastDistance > 0) {
				float scale = view.getScaleX() * distance / lastDistance;
				view.setScaleX(scale);
				view.setScaleY(scale);
				view.setRotation(view.getRotation() + angle - lastAngle);
			}
		}
		lastX = x;
		lastY = y;
		lastDistance = distance;
		lastAngle = angle;
		return true;
	}
}
