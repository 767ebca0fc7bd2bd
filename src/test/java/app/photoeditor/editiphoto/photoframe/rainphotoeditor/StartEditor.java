package app.photoeditor.editiphoto.photoframe.rainphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start, not a test: sends the EDIT intent for -Dpicture, starts the activity
 * that takes it, and writes what its window shows to -Dscreen (a PNG). See the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartEditor {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setDataAndType(Uri.fromFile(new File(System.getProperty("picture"))), "image/*");
		String name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("screen"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
