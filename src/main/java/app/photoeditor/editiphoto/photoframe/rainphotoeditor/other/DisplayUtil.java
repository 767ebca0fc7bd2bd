package app.photoeditor.editiphoto.photoframe.rainphotoeditor.other;

import android.content.Context;

/**
 * Display size and unit conversion.
 */
public class DisplayUtil {

	public static int getDisplayWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp converted to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
