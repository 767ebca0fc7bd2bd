/*
 * Checks the erase screen that the editor's icblur button starts. It covers a stroke followed by
 * Done, a stroke followed by Back, and an already empty picture, then looks at what the editor
 * shows once returnResult hands the result back. startNext builds the erase activity from the
 * intent the editor started it with, so both screens run in one flow without a real activity
 * stack. Pictures are compared as the Bitmap that shown returns for ivphoto1.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drag;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drawn;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.returnResult;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.startNext;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities.EffectsAdjustTest.click;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities.OpenPictureTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EraseTest {

	/** Taps icblur and strokes a finger across the middle of the erase screen's picture. */
	static EditiEraseActivity strokeAcrossTheMiddle(EditiEditActivity editor) {
		// The stroke is horizontal at half height, from 20% to 80% of the picture's width, sent as
		// a down, four moves and an up.
		editor.findViewById(R.id.icblur).performClick();
		EditiEraseActivity erase = startNext(editor, EditiEraseActivity.class);
		View picture = erase.findViewById(R.id.ivpicture);
		float y = picture.getHeight() / 2f;
		drag(erase, picture, picture.getWidth() * 0.2f, y, picture.getWidth() * 0.8f, y);
		return erase;
	}

	@Test
	public void doneShowsThePictureErasedAlongTheStroke() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.BLUE));
		// This is kept to compare the size and the untouched corners afterwards.
		Bitmap before = shown(editor, R.id.ivphoto1);
		EditiEraseActivity erase = strokeAcrossTheMiddle(editor);
		erase.findViewById(R.id.btn_done).performClick();
		returnResult(editor, erase);

		Bitmap after = shown(editor, R.id.ivphoto1);
		int w = after.getWidth(), h = after.getHeight();
		assertEquals(before.getWidth(), w);
		assertEquals(before.getHeight(), h);
		// The loop samples from a quarter to three quarters of the width in steps of an eighth,
		// inside the stroke's 20% to 80% span. For w = 800 that is x = 200, 300, 400, 500 and 600,
		// each fully transparent.
		for (int x = w / 4; x <= w * 3 / 4; x += w / 8) {
			assertEquals(0, Color.alpha(after.getPixel(x, h / 2)));
		}
		// Opposite corners lie off the stroke and must keep their pixels.
		assertEquals(before.getPixel(0, 0), after.getPixel(0, 0));
		assertEquals(before.getPixel(w - 1, h - 1), after.getPixel(w - 1, h - 1));

		// Through the window, the stroke in the photo's middle shows the frame behind the photo.
		View photo = editor.findViewById(R.id.ivphoto1);
		View window = editor.getWindow().getDecorView();
		int[] at = new int[2];
		photo.getLocationInWindow(at);
		int x = at[0] + photo.getWidth() / 2, y = at[1] + photo.getHeight() / 2;
		// The window is drawn twice at the photo's centre, once with the photo and once without.
		// Equal pixels mean the erased part draws nothing over what lies behind it. Visibility is
		// restored before the effect step.
		int erased = drawn(window).getPixel(x, y);
		photo.setVisibility(View.INVISIBLE);
		assertEquals(drawn(window).getPixel(x, y), erased);
		photo.setVisibility(View.VISIBLE);

		// An effect renders from the erased picture, so the stroke stays transparent.
		click(editor, R.id.iceffect);
		((RecyclerView) editor.findViewById(R.id.rvselect)).findViewWithTag("effects/thumb_effect_00003.jpg").performClick();
		// The effect is chosen after the erase, and its output keeps alpha 0 at the centre.
		Bitmap effected = shown(editor, R.id.ivphoto1);
		assertEquals(0, Color.alpha(effected.getPixel(effected.getWidth() / 2, effected.getHeight() / 2)));
	}

	@Test
	public void backFromTheEraseScreenKeepsThePicture() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.BLUE));
		Bitmap before = shown(editor, R.id.ivphoto1);
		EditiEraseActivity erase = strokeAcrossTheMiddle(editor);
		// assertSame, not sameAs: Back must leave the very same Bitmap object in place, not an
		// equal copy.
		erase.onBackPressed();
		returnResult(editor, erase);

		assertSame(before, shown(editor, R.id.ivphoto1));
	}

	@Test
	public void theEraseToolClosesAtOnceWhenThePictureIsAllErased() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.BLUE));
		editor.findViewById(R.id.icblur).performClick();
		EditiEraseActivity erase = startNext(editor, EditiEraseActivity.class);
		View picture = erase.findViewById(R.id.ivpicture);
		// These are full-width strokes every 4 pixels, from the top edge down to the bottom edge
		// inclusive.
		for (int y = 0; y <= picture.getHeight(); y += 4) {
			drag(erase, picture, 0, y, picture.getWidth(), y);
		}
		erase.findViewById(R.id.btn_done).performClick();
		returnResult(editor, erase);
		// This is kept by identity to check that the second visit changes nothing.
		Bitmap empty = shown(editor, R.id.ivphoto1);

		editor.findViewById(R.id.icblur).performClick();
		EditiEraseActivity again = startNext(editor, EditiEraseActivity.class);
		// With nothing left to erase, the second erase screen is already finishing right after
		// setup and answers RESULT_CANCELED.
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		returnResult(editor, again);
		// The cancelled result neither closes the editor nor replaces its picture.
		assertFalse(editor.isFinishing());
		assertSame(empty, shown(editor, R.id.ivphoto1));
	}
}
