/*
 * Drives the text screen that the editor opens for a result, checking how its choices style the
 * EditText and which sticker the editor adds back. setUp opens a fresh editor, taps its text tool
 * and starts the screen, so each test begins on an empty text field. save presses the screen's
 * save button, returns its result to the editor and reports how many views rlphoto gained. The
 * picture of the text passes between the two activities through the static
 * EditiTextEditing_Activity.textbitmap, which the tests read after saving.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.sticker.StickerView;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.drawn;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.returnResult;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.startNext;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TextScreenTest {

	private EditiEditActivity editor;
	private ViewGroup rlphoto;
	private EditiTextEditing_Activity text;
	private EditText et;

	@Before
	public void setUp() throws Exception {
		editor = open(photo(800, 600, Color.RED));
		rlphoto = editor.findViewById(R.id.rlphoto);
		editor.findViewById(R.id.ictext).performClick();
		text = startNext(editor, EditiTextEditing_Activity.class);
		et = text.findViewById(R.id.et_text);
	}

	private void click(int id) {
		text.findViewById(id).performClick();
	}

	/**
	 * Clicks the list or grid item at the given position with no view, passing the same index as
	 * its id.
	 */
	private void pick(int id, int position) {
		((AdapterView<?>) text.findViewById(id)).performItemClick(null, position, position);
	}

	/** Saves and hands the result to the editor; returns how many views rlphoto gained. */
	private int save() {
		// Counted before the click so that any sticker added by the result shows up as the
		// difference.
		int before = rlphoto.getChildCount();
		click(R.id.btn_save);
		assertTrue(text.isFinishing());
		returnResult(editor, text);
		// The editor adds the sticker only once the main looper runs the work queued after the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
		return rlphoto.getChildCount() - before;
	}

	private static boolean has(Bitmap bitmap, int color) {
		// Scans every pixel with one getPixel call each and stops at the first exact ARGB match.
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) return true;
			}
		}
		return false;
	}

	@Test
	public void theStyledTextIsAddedAsACroppedPictureSticker() {
		et.setText("Hello");
		click(R.id.btn_font);
		// Font list item 2 is expected to give the Langdon.otf face, and colour grid item 1 the
		// colour #40ff8c.
		pick(R.id.rl_t_list_font, 2);
		click(R.id.btn_color);
		pick(R.id.rl_t_grid_shader_color, 1);
		click(R.id.btn_style);
		// The style panel fills its shadow colour row through the main looper, so the looper is
		// idled before the first swatch is read.
		shadowOf(Looper.getMainLooper()).idle();
		View swatch = ((ViewGroup) text.findViewById(R.id.hl_shadocolor)).getChildAt(0);
		// The swatch responds to a DOWN followed by an UP touch rather than a click. The first
		// swatch gives the shadow colour #4aff40.
		touch(text, swatch, MotionEvent.ACTION_DOWN, 5, 5);
		touch(text, swatch, MotionEvent.ACTION_UP, 5, 5);
		// This style is expected to set the shadow's x offset to 4.
		click(R.id.shadowtext2);
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(Typeface.createFromAsset(text.getAssets(), "Langdon.otf"), et.getTypeface());
		assertEquals(Color.parseColor("#40ff8c"), et.getCurrentTextColor());
		assertEquals(Color.parseColor("#4aff40"), et.getShadowColor());
		assertEquals(4f, et.getShadowDx(), 0);
		assertEquals(1, save());
		Bitmap bitmap = EditiTextEditing_Activity.textbitmap;
		// Being narrower than the field shows that the bitmap is cut down to the text rather than
		// copied from the whole EditText.
		assertTrue(bitmap.getWidth() < et.getWidth());
		assertTrue(has(bitmap, Color.parseColor("#40ff8c")));
		View sticker = rlphoto.getChildAt(rlphoto.getChildCount() - 1);
		assertTrue(sticker instanceof StickerView);
		assertTrue(has(drawn(sticker), Color.parseColor("#40ff8c")));

		// Leaving the text screen again with its back arrow adds nothing.
		int before = rlphoto.getChildCount();
		editor.findViewById(R.id.ictext).performClick();
		text = startNext(editor, EditiTextEditing_Activity.class);
		// next is the back arrow: it finishes the screen without saving.
		click(R.id.next);
		returnResult(editor, text);
		assertEquals(before, rlphoto.getChildCount());
	}

	@Test
	public void theSizeAndShadowBarsSetTheTextAndEachToolShowsOnlyItsPanel() {
		((SeekBar) text.findViewById(R.id.f_size_seek)).setProgress(60);
		// Progress 60 should give a text size of exactly 60.
		assertEquals(60f, et.getTextSize(), 0);
		((SeekBar) text.findViewById(R.id.seek_sw)).setProgress(200);
		// The shadow bar turns its progress into the alpha of a black shadow, so 200 gives
		// argb(200, 0, 0, 0).
		assertEquals(Color.argb(200, 0, 0, 0), et.getShadowColor());

		// The two arrays pair by index: button b must show panel b and set the other three panels
		// to GONE.
		int[] buttons = {R.id.btn_font, R.id.btn_color, R.id.btn_style, R.id.btn_formet};
		int[] panels = {R.id.rl_t_list_font, R.id.rl_t_grid_shader_color, R.id.rl_style, R.id.rl_t_format};
		for (int b = 0; b < buttons.length; b++) {
			click(buttons[b]);
			for (int p = 0; p < panels.length; p++) {
				assertEquals(p == b ? View.VISIBLE : View.GONE, text.findViewById(panels[p]).getVisibility());
			}
		}
	}

	@Test
	public void savingAnEmptyTextAddsNoSticker() {
		assertEquals(0, save());
		// With no text there is no picture, so the editor has nothing to add.
		assertNull(EditiTextEditing_Activity.textbitmap);
	}
}
