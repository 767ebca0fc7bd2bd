package app.photoeditor.editiphoto.photoframe.rainphotoeditor.other;

import android.view.View;

/**
 * Shared names and view position helpers.
 */
public class Util {

	/** Toolbar title font, at the asset root. */
	public static final String FONT_MAIN = "Sansation-Bold.ttf";
	/** Folder that saved photos go in. */
	public static final String ALBUM = "PhotoEditor";

	/** The view's left edge relative to its root view. */
	public static int getRelativeLeft(View view) {
		View root = view.getRootView();
		int left = 0;
		for (View v = view; v != root; v = (View) v.getParent()) {
			left += v.getLeft();
		}
		return left;
	}

	/** The view's top edge relative to its root view. */
	public static int getRelativeTop(View view) {
		View root = view.getRootView();
		int top = 0;
		for (View v = view; v != root; v = (View) v.getParent()) {
			top += v.getTop();
		}
		return top;
	}
}
