/*
 * Exercises the editor's save flow: the storage permission check, the optional rationale dialog,
 * writing the JPEG into the app's album, adding it to the media store and handing it to the result
 * screen. Every test starts from a freshly opened editor on an 800×600 red photo. save and answer
 * each idle the main looper after their call, because the save task's result and the dialog's
 * clicks arrive there. An assert made before that would find nothing written.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.Util;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.splashexit.activity.EditiSaveActivity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.returnResult;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.startNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SaveTest {

	private EditiEditActivity editor;

	@Before
	public void openEditor() throws Exception {
		// The save task runs at once; its result reaches the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		editor = open(photo(800, 600, Color.RED));
	}

	static File album() {
		// The album sits under Pictures in Robolectric's external storage and is named by
		// Util.ALBUM. It doesn't exist until a save has run.
		return new File(Environment.getExternalStorageDirectory(), "Pictures/" + Util.ALBUM);
	}

	static void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
	}

	private void save() {
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void answer(int result) {
		// Plays the system's answer to the editor's permission request, using the same request
		// code 102 that the tests expect the editor to use.
		editor.onRequestPermissionsResult(102, new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { result });
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savesTheJpegAddsItToTheGalleryShowsItAndDoneClosesTheEditor() {
		grant();
		save();

		File[] files = album().listFiles();
		assertEquals(1, files.length);
		File file = files[0];
		// The name must be 21 digits followed by .jpg. The regex checks its shape, not its value.
		assertTrue(file.getName().matches("\\d{8}\\d{13}\\.jpg"));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		View photo = editor.findViewById(R.id.rlphoto);
		// The saved picture has the size of the photo container, so it holds what is laid out
		// there rather than the 800×600 source photo.
		assertEquals(photo.getWidth(), saved.getWidth());
		assertEquals(photo.getHeight(), saved.getHeight());
		// The first insert the editor made into the content resolver should point at the file just
		// written.
		ContentValues values = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(file.getPath(), values.getAsString(MediaStore.Images.Media.DATA));

		// The result screen is started for a result with request code 1025 and receives the saved
		// file as its data URI.
		ShadowActivity.IntentForResult next = shadowOf(editor).peekNextStartedActivityForResult();
		assertEquals(1025, next.requestCode);
		assertEquals(file.getPath(), next.intent.getData().getPath());
		EditiSaveActivity shown = startNext(editor, EditiSaveActivity.class);
		ImageView picture = shown.findViewById(R.id.ivpicture);
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap() != null);

		shown.findViewById(R.id.btn_done).performClick();
		assertTrue(shown.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
		// Feeds the result screen's RESULT_OK back to the editor, which should then finish.
		returnResult(editor, shown);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void withoutThePermissionSaveAsksAndSavesOnlyOnAGrant() {
		save();
		ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
		assertEquals(102, request.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		// No file is written while the request is still pending.
		assertFalse(album().exists());

		answer(PERMISSION_DENIED);
		assertFalse(editor.isFinishing());
		assertFalse(album().exists());

		// The app must hold the permission as it would after a real grant, and it is granted here
		// before the granted answer is delivered.
		grant();
		answer(PERMISSION_GRANTED);
		assertEquals(1, album().listFiles().length);
	}

	@Test
	public void theRationaleIsShownFirstAndItsOkAsks() {
		shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		save();
		// When a rationale is due, save shows the dialog first and holds back the permission
		// request.
		assertNull(shadowOf(editor).getLastRequestedPermission());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.permission_write_storage_rationale), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(102, shadowOf(editor).getLastRequestedPermission().requestCode);
	}
}
