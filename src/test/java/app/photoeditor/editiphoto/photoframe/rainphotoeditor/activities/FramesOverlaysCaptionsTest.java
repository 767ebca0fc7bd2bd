/*
 * Picks frames, overlays and captions from the rvselect list and checks what the editor draws.
 * pick opens a tool, checks the list against its asset folder and clicks one row through click,
 * which returns that row's tag: an asset path or a colour string. showsAsset then compares the
 * shown bitmap with the asset loaded at fixed bounds. Captions are StickerView children added to
 * rlphoto, and tap sends a down and an up at one point through the window to reach their body and
 * handles. EffectsAdjustTest also uses tap.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiColorAdapter2;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapLoader;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapProcessing;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drawn;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.touch;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities.OpenPictureTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FramesOverlaysCaptionsTest {

	/** Taps the tool, checks rvselect lists the folder, picks item i and returns its asset path. */
	static String pick(EditiEditActivity editor, int tool, String folder, int i) throws Exception {
		editor.findViewById(tool).performClick();
		RecyclerView list = editor.findViewById(R.id.rvselect);
		// The list needs one row per file in the folder, counted from the adapter, not from the
		// laid-out children.
		assertEquals(editor.getAssets().list(folder).length, list.getAdapter().getItemCount());
		return click(list, i);
	}

	static String click(RecyclerView list, int i) {
		// Idling first lets the list lay out and bind its rows. A position that is not laid out
		// has no view holder, and the next line then throws.
		shadowOf(Looper.getMainLooper()).idle();
		View item = list.findViewHolderForAdapterPosition(i).itemView;
		item.performClick();
		return (String) item.getTag();
	}

	static boolean showsAsset(EditiEditActivity editor, int id, String asset) {
		// sameAs needs equal size and pixels, so the asset is loaded with the 1440 x 1440 bounds
		// given here and must come out as the shown bitmap does.
		return shown(editor, id).sameAs(BitmapLoader.loadFromAsset(editor, new int[]{1440, 1440}, asset));
	}

	static void tap(EditiEditActivity editor, View rlphoto, float x, float y) {
		// There is no move between down and up, so the touch stays within the slop and counts as a
		// tap.
		touch(editor, rlphoto, MotionEvent.ACTION_DOWN, x, y);
		touch(editor, rlphoto, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void aPickedFrameIsShown() throws Exception {
		EditiEditActivity editor = open(photo(400, 300, Color.RED));
		Bitmap first = shown(editor, R.id.ivframe);
		String asset = pick(editor, R.id.icframe, "backgrounds", 1);
		assertTrue(asset.startsWith("backgrounds/"));
		assertTrue(showsAsset(editor, R.id.ivframe, asset));
		// The picked frame must differ from the one shown at start, so the pick visibly changes
		// something.
		assertFalse(shown(editor, R.id.ivframe).sameAs(first));
	}

	@Test
	public void aPickedOverlayIsShown() throws Exception {
		EditiEditActivity editor = open(photo(400, 300, Color.RED));
		// Row 2 of the over folder goes to ivphotooverlay, not to ivframe.
		String asset = pick(editor, R.id.overlay, "over", 2);
		assertTrue(asset.startsWith("over/"));
		assertTrue(showsAsset(editor, R.id.ivphotooverlay, asset));
	}

	@Test
	public void aCaptionIsAddedSelectedFlippedRecolouredAndDeleted() throws Exception {
		EditiEditActivity editor = open(photo(400, 300, Color.RED));
		ViewGroup rlphoto = editor.findViewById(R.id.rlphoto);
		int children = rlphoto.getChildCount();
		String asset = pick(editor, R.id.icabc, "texts", 0);
		assertTrue(asset.startsWith("texts/"));
		// Each pick appends a StickerView after rlphoto's previous children, so the second caption
		// sits above the first, at index children + 1.
		assertEquals(children + 1, rlphoto.getChildCount());
		StickerView under = (StickerView) rlphoto.getChildAt(children);
		pick(editor, R.id.icabc, "texts", 0);
		StickerView caption = (StickerView) rlphoto.getChildAt(children + 1);
		// Idling lets the new caption lay out before its content rect is read.
		shadowOf(Looper.getMainLooper()).idle();
		RectF r = caption.getContentRect();
		int left = (int) r.left, top = (int) r.top, w = (int) r.width(), h = (int) r.height();
		// The picture, half the screen wide, is centred.
		Bitmap picture = BitmapLoader.loadFromAsset(editor, new int[]{720, 720}, asset);
		// This scales the picture to 180 pixels wide while keeping its aspect ratio. Multiplying
		// before dividing keeps the height exact, for example 400 x 200 gives 180 x 90.
		picture = BitmapProcessing.resizeBitmap(picture, 180, 180 * picture.getHeight() / picture.getWidth());
		// The caption's content rect must hold exactly that scaled picture.
		assertTrue(Bitmap.createBitmap(drawn(caption), left, top, w, h).sameAs(picture));

		// A tap on the body, within the delete handle's reach, selects the top caption and only that.
		tap(editor, rlphoto, r.left + 13, r.top + 13);
		// Selection shows as focusability on the tapped caption only, and the caption stays in
		// rlphoto.
		assertTrue(caption.isFocusable());
		assertFalse(under.isFocusable());
		assertSame(rlphoto, caption.getParent());
		// Only the band 13 pixels in from the top and bottom is compared, because the handle rows
		// are drawn over the picture there.
		assertTrue(Bitmap.createBitmap(drawn(caption), left, top + 13, w, h - 26).sameAs(Bitmap.createBitmap(picture, 0, 13, w, h - 26)));

		// Flip: the picture between the handle rows is drawn mirrored.
		Bitmap before = drawn(caption);
		// The point (left, bottom) is the bottom-left corner, where the flip handle is.
		tap(editor, rlphoto, r.left, r.bottom);
		Bitmap after = drawn(caption);
		boolean changed = false;
		for (int y = top + 13; y < top + h - 13; y++) {
			for (int x = left; x < left + w; x++) {
				// Mirroring about the rect's centre maps x to 2 * left + w - 1 - x; with left = 90
				// and w = 180, x = 90 pairs with 269. The changed flag rules out a symmetric
				// picture that would pass without being flipped.
				assertEquals(before.getPixel(x, y), after.getPixel(2 * left + w - 1 - x, y));
				changed |= before.getPixel(x, y) != after.getPixel(x, y);
			}
		}
		assertTrue(changed);

		// Edit: the colour list, and a picked colour recolours the caption.
		tap(editor, rlphoto, r.right - 13, r.top + 13);
		RecyclerView list = editor.findViewById(R.id.rvselect);
		assertTrue(list.getAdapter() instanceof EditiColorAdapter2);
		String colour = click(list, 2);
		// Row 2's tag is a colour string, and the caption's centre must be drawn in that colour.
		assertEquals(Color.parseColor(colour), drawn(caption).getPixel((int) r.centerX(), (int) r.centerY()));

		// Delete handle (top-left).
		tap(editor, rlphoto, r.left, r.top);
		// A deleted caption is detached, so it has no parent.
		assertNull(caption.getParent());
	}

	@Test
	public void aPickWhileTheAdjustPanelIsOpenDoesNothing() throws Exception {
		EditiEditActivity editor = open(photo(400, 300, Color.RED));
		Bitmap first = shown(editor, R.id.ivframe);
		// The frames list stays in rvselect while Adjust is open, and picking from it must leave
		// the same Bitmap object on ivframe.
		editor.findViewById(R.id.icframe).performClick();
		editor.findViewById(R.id.icadjust).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.llchange).getVisibility());
		click(editor.findViewById(R.id.rvselect), 1);
		assertSame(first, shown(editor, R.id.ivframe));
	}
}
