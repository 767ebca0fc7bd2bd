/*
 * Drives the editor's Effects and Adjust tools through clicks, slider releases, the toolbar and
 * the Back key, and reads the result from the filter installed on gpuview. The static helpers are
 * also used by the other activity tests. inGroup finds one filter inside gpuview's filter group,
 * click runs queued main-thread work after a click, and release imitates letting go of the slider.
 * Each test opens a fresh editor on an 800 x 600 red photo.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.NoneFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.open;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.EditorFixture.photo;
import static app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities.FramesOverlaysCaptionsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EffectsAdjustTest {

	/** The one filter of the given type in gpuview's filter group. */
	static <T> T inGroup(EditiEditActivity editor, Class<T> type) {
		// gpuview's filter must be a GPUImageFilterGroup here or the cast throws. After the effect
		// that resets it to NoneFilter, it is not a group.
		GPUImageFilter group = ((GPUImageView) editor.findViewById(R.id.gpuview)).getFilter();
		T found = null;
		for (GPUImageFilter f : ((GPUImageFilterGroup) group).getFilters()) {
			// The loop keeps the last match, so no match gives null and several matches give the
			// last one in the list.
			if (type.isInstance(f)) found = type.cast(f);
		}
		return found;
	}

	static String text(EditiEditActivity editor, int id) {
		return ((TextView) editor.findViewById(id)).getText().toString();
	}

	static void click(EditiEditActivity editor, int id) {
		// Idling the main looper runs whatever the click posted, so later assertions see its
		// effect.
		editor.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Releases the slider at progress as a finger would. */
	static void release(EditiEditActivity editor, int progress) {
		SeekBar slider = editor.findViewById(R.id.sbslider);
		// setProgress alone reports no finished drag, so the listener's onStopTrackingTouch is
		// called by hand, as a lifting finger would trigger it.
		slider.setProgress(progress);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
	}

	@Test
	public void effectsListTheThumbnailsAndAPickAddsItsLookupTable() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.RED));
		click(editor, R.id.iceffect);

		RecyclerView list = editor.findViewById(R.id.rvselect);
		// This counts the laid-out rows, and each row's tag is its thumbnail's asset path.
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertTrue(((String) list.getChildAt(i).getTag()).startsWith("effects/thumb_effect_"));
		}
		// Picking thumb_effect_00003.jpg must install the lookup table effects/effect_00003.png,
		// compared pixel by pixel.
		list.findViewWithTag("effects/thumb_effect_00003.jpg").performClick();
		GPUImageLookupFilter lookup = inGroup(editor, GPUImageLookupFilter.class);
		assertTrue(lookup.getBitmap().sameAs(BitmapFactory.decodeStream(editor.getAssets().open("effects/effect_00003.png"))));

		list.findViewWithTag("effects/thumb_effect_00001.jpg").performClick();
		// The first thumbnail replaces the whole group with NoneFilter instead of adding a filter
		// to it.
		assertTrue(((GPUImageView) editor.findViewById(R.id.gpuview)).getFilter() instanceof NoneFilter);
	}

	@Test
	public void adjustDoneKeepsTheValueAndBackOrNavigationPutsItBack() throws Exception {
		EditiEditActivity editor = open(photo(800, 600, Color.RED));
		click(editor, R.id.icadjust);

		// Entering Adjust shows the change bar and the slider, titles the toolbar with the
		// exposure string, and swaps the save item's icon to ic_done.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.llchange).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.rlslider).getVisibility());
		assertEquals(editor.getString(R.string.editexposure), text(editor, R.id.toolbar_title));
		Toolbar toolbar = editor.findViewById(R.id.toolbar);
		assertEquals(R.drawable.ic_done, shadowOf(toolbar.getMenu().findItem(R.id.menu_save).getIcon()).getCreatedFromResId());
		// The tool icons, Overlay among them, are off while adjusting.
		View overlay = editor.findViewById(R.id.overlay);
		// The tap goes through the window at (5, 5) inside Overlay. An unchanged title afterwards
		// shows it opened nothing.
		tap(editor, overlay, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(editor.getString(R.string.editexposure), text(editor, R.id.toolbar_title));

		click(editor, R.id.ivchangecontrast);
		// The asserted pairs are progress 5, shown as "5", giving contrast 1.5.
		release(editor, 5);
		assertEquals("5", text(editor, R.id.tvslider));
		assertEquals(1.5f, inGroup(editor, GPUImageContrastFilter.class).getContrast(), 1e-4);
		// Saving makes 1.5 the value to fall back to.
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

		click(editor, R.id.icadjust);
		click(editor, R.id.ivchangecontrast);
		release(editor, 8);
		assertEquals(1.8f, inGroup(editor, GPUImageContrastFilter.class).getContrast(), 1e-4);
		// Back drops the unsaved 1.8 and restores the saved 1.5.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1.5f, inGroup(editor, GPUImageContrastFilter.class).getContrast(), 1e-4);

		click(editor, R.id.icadjust);
		click(editor, R.id.ivchangecontrast);
		// The slider reopens at the saved 5, not at the discarded 8.
		assertEquals("5", text(editor, R.id.tvslider));
		release(editor, 8);
		// The toolbar's home item undoes the unsaved value just as Back does.
		editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(1.5f, inGroup(editor, GPUImageContrastFilter.class).getContrast(), 1e-4);
	}
}
