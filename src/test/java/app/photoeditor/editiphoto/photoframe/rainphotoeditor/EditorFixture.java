package app.photoeditor.editiphoto.photoframe.rainphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities.EditiEditActivity;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a picture file, the editor opened on it, touches and sub-screens. */
public final class EditorFixture {

	private EditorFixture() {
	}

	/** Writes a w x h JPEG filled with one colour and returns the file. */
	public static File photo(int w, int h, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Opens the editor as the system would on an EDIT intent for the file. */
	public static EditiEditActivity open(File file) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		return Robolectric.buildActivity(EditiEditActivity.class, intent).setup().get();
	}

	/** Sends one touch event at (x, y) inside the view through the activity's window. */
	public static boolean touch(Activity activity, View view, int action, float x, float y) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, location[0] + x, location[1] + y, 0);
		boolean handled = activity.dispatchTouchEvent(event);
		event.recycle();
		return handled;
	}

	/** A tap or a straight drag from (x1, y1) to (x2, y2) inside the view, in a few steps. */
	public static void drag(Activity activity, View view, float x1, float y1, float x2, float y2) {
		touch(activity, view, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(activity, view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(activity, view, MotionEvent.ACTION_UP, x2, y2);
	}

	/** What the view draws, at its own size. */
	public static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Starts the screen that the activity last started, with the intent it was given. */
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result back to the activity that started it. */
	public static void returnResult(Activity to, Activity finished) {
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}
}
