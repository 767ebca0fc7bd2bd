/*
 * Opens the editor on a generated picture and on an empty file, then checks what the activity
 * shows or does. shown pulls the bitmap out of an ImageView and throws a ClassCastException if the
 * view's drawable is not a BitmapDrawable, so it also checks the drawable's type.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OpenPictureTest {

	static Bitmap shown(EditiEditActivity editor, int id) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void opensThePictureScaledToTheScreenWidthWithTheFirstFrameAndOverlay() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.RED));

		Bitmap picture = shown(editor, R.id.ivphoto1);
		// The 800×600 picture is fitted to the 360 px screen width and keeps its aspect: 600 * 360
		// / 800 = 270.
		assertEquals(360, picture.getWidth());
		assertEquals(270, picture.getHeight());
		assertNotNull(shown(editor, R.id.ivframe));
		assertNotNull(shown(editor, R.id.ivphotooverlay));
		// The selection list should hold one item for each entry in the assets' over folder.
		assertEquals(editor.getAssets().list("over").length, ((RecyclerView) editor.findViewById(R.id.rvselect)).getAdapter().getItemCount());
	}

	@Test
	public void anUnreadableFileShowsTheToastAndClosesTheEditor() throws Exception {
		// createTempFile leaves a zero-length file, which can't be decoded as an image.
		File file = File.createTempFile("broken", ".jpg");
		EditiEditActivity editor = open(file);
		assertEquals("Couldn't handle this image, It has large size!", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}
}
