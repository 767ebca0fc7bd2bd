/*
 * Checks the sticker dialog and the stickers it adds over the photo in the rlphoto container. A
 * sticker's edit state is read from its rendered pixels: the test expects a red delete handle 63
 * px up and left of the centre of its 120 px picture. pick opens the dialog, chooses a tab and an
 * item, then takes the newest child of rlphoto as the sticker, so it depends on stickers being
 * appended last. cx and cy mark the centre of rlphoto, where new stickers appear.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.sticker.StickerView;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drag;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drawn;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StickerDialogTest {

	private EditiEditActivity editor;
	private ViewGroup rlphoto;
	private int cx, cy;

	@Before
	public void setUp() throws Exception {
		editor = open(photo(800, 600, Color.RED));
		rlphoto = editor.findViewById(R.id.rlphoto);
		// Measured after open, when rlphoto has already been laid out. New stickers land centred
		// on this point.
		cx = rlphoto.getWidth() / 2;
		cy = rlphoto.getHeight() / 2;
	}

	/** Whether the sticker, a 120 px picture whose centre is at (x, y), shows its delete handle. */
	private static boolean inEdit(StickerView sticker, int x, int y) {
		return drawn(sticker).getPixel(x - 63, y - 63) == Color.RED;
	}

	private Dialog openDialog() {
		editor.findViewById(R.id.icsnap).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private StickerView pick(int tab, int position) {
		Dialog dialog = openDialog();
		dialog.findViewById(tab).performClick();
		((GridView) dialog.findViewById(R.id.gridStickerList)).performItemClick(null, position, position);
		// The sticker is added only after the looper runs the queued work, and the dialog has been
		// dismissed by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return (StickerView) rlphoto.getChildAt(rlphoto.getChildCount() - 1);
	}

	@Test
	public void pickingTheSecondStickerOfTabThreeAddsItInEdit() {
		int before = rlphoto.getChildCount();
		StickerView sticker = pick(R.id.ll_sticker3, 1);

		assertEquals(before + 1, rlphoto.getChildCount());
		assertTrue(inEdit(sticker, cx, cy));
		Bitmap b2 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.b2);
		// The middle 80×80 of the sticker must match b2 cropped from 20 to 100, which means b2 is
		// drawn unscaled with its centre on (cx, cy). Cropping keeps the corner handles out of the
		// comparison.
		assertTrue(Bitmap.createBitmap(drawn(sticker), cx - 40, cy - 40, 80, 80).sameAs(Bitmap.createBitmap(b2, 20, 20, 80, 80)));

		// A tap on the photo beside it takes it out of edit; a drag there still moves the photo.
		drag(editor, rlphoto, cx, cy + 100, cx, cy + 100);
		// A drag with no movement counts as a tap.
		assertFalse(inEdit(sticker, cx, cy));
		drag(editor, rlphoto, cx, cy + 100, cx + 30, cy + 100);
		assertEquals(30, editor.findViewById(R.id.ivphoto1).getTranslationX(), 0.5);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void touchingAStickerPutsItInEditOnTopAndItsHandleDeletesIt() throws Exception {
		StickerView first = pick(R.id.ll_sticker1, 0);
		StickerView second = pick(R.id.ll_sticker1, 1);
		// Both stickers start at the centre. This drag grabs the top one, second, and moves it 100
		// px to the right.
		drag(editor, rlphoto, cx, cy, cx + 100, cy);
		// A tap at the centre now hits first, which goes into edit and moves on top, while second
		// leaves edit.
		drag(editor, rlphoto, cx, cy, cx, cy);

		assertTrue(inEdit(first, cx, cy));
		assertFalse(inEdit(second, cx + 100, cy));
		// mStickers is private, so it is read by reflection. Its last entry is the sticker on top.
		Field field = EditiEditActivity.class.getDeclaredField("mStickers");
		field.setAccessible(true);
		List<View> stickers = (List<View>) field.get(editor);
		assertEquals(first, stickers.get(stickers.size() - 1));

		// The point (cx - 60, cy - 60) falls inside first's delete handle, next to the pixel that
		// inEdit reads. A single DOWN there should remove the sticker from both the view tree and
		// the list.
		touch(editor, rlphoto, MotionEvent.ACTION_DOWN, cx - 60, cy - 60);
		assertEquals(-1, rlphoto.indexOfChild(first));
		assertFalse(stickers.contains(first));
		assertNotEquals(-1, rlphoto.indexOfChild(second));
	}

	@Test
	public void theCloseButtonClosesTheDialogWithoutASticker() {
		int before = rlphoto.getChildCount();
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.back_dialog).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(before, rlphoto.getChildCount());
	}
}
