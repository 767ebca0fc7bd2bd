/*
 * Drives the editor activity with synthetic touch, key and menu events under Robolectric on a
 * 360×640 dp screen, then checks the photo view's transform and whether the activity is finishing.
 * Each test opens a fresh editor on a generated photo through the shared fixture, so no state
 * passes between tests. twoFingers builds the two-pointer events that the fixture's one-finger
 * helpers can't, and it takes coordinates local to the given view.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drag;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoveAndLeaveTest {

	/** A two-finger event with the fingers at (x1, y1) and (x2, y2) inside the view (window position), through the activity. */
	static void twoFingers(EditiEditActivity editor, View view, int action, float x1, float y1, float x2, float y2) {
		// This is the view's offset in the window. It is added below so that the view-local finger
		// positions become the window coordinates Activity.dispatchTouchEvent expects.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xy = {x1, y1, x2, y2};
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0 and 1 must stay the same across the DOWN, POINTER_DOWN and MOVE events
			// so the gesture can follow each finger.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[0] + xy[2 * i];
			coords[i].y = at[1] + xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The event has two pointers, no meta or button state, precision 1, and zero for device
		// id, edge flags, source and flags.
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		editor.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void oneFingerMovesThePhotoAndTwoFingersZoomAndTurnIt() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.RED));
		View photo = editor.findViewById(R.id.ivphoto1);
		// Fingers are placed in the photo's parent, which stays put while the photo moves
		View frame = (View) photo.getParent();

		// Dragging across the parent from (100, 100) to (150, 130) should move the photo by the
		// finger's offset: 150 - 100 = 50 across and 130 - 100 = 30 down.
		drag(editor, frame, 100, 100, 150, 130);
		assertEquals(50, photo.getTranslationX(), 0.5);
		assertEquals(30, photo.getTranslationY(), 0.5);

		touch(editor, frame, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index in the action bits marks the second finger, at index 1, as the one
		// going down. The two fingers start 100 apart on a level line.
		twoFingers(editor, frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The fingers move to (50, 100) and (250, 200). Their distance grows from 100 to about
		// 223.6, a scale of about 2.24, and the line between them turns by about 26.6 degrees, so
		// both asserts hold with room to spare.
		twoFingers(editor, frame, MotionEvent.ACTION_MOVE, 50, 100, 250, 200);
		assertTrue(photo.getScaleX() > 1.5f);
		assertNotEquals(0, photo.getRotation(), 1);
	}

	@Test
	public void backLeavesTheEditor() throws Exception {
		EditiEditActivity editor = open(photo(80, 60, Color.RED));
		// onKeyDown is called directly rather than dispatched, so only the activity's own back
		// handling is tested.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void theToolbarsCrossLeavesTheEditor() throws Exception {
		EditiEditActivity editor = open(photo(80, 60, Color.RED));
		editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(editor.isFinishing());
	}
}
