package app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Bitmap resizing and masking.
 */
public class BitmapProcessing {

	/** A copy of bitmap scaled to width x height, filtered. */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Cuts the mask-sized part of src whose top-left is (x, y), kept only where the mask is
	 * opaque. Parts outside src stay transparent.
	 */
	public static Bitmap applyMask(Bitmap src, Bitmap mask, int x, int y) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, -x, -y, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}
}
