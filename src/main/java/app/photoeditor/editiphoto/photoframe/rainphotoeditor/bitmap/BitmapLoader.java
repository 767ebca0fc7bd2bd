package app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images downsampled to fit a maximum size. Each loader returns null when nothing
 * decodes.
 */
public class BitmapLoader {

	/** Opens the image data afresh; it is read twice, once for the bounds and once to decode. */
	private interface Source {
		InputStream open() throws IOException;
	}

	/** maxSize is {width, height} in pixels. */
	public static Bitmap load(Context context, int[] maxSize, String filePath) {
		return decode(maxSize, () -> new FileInputStream(filePath));
	}

	public static Bitmap loadFromAsset(Context context, int[] maxSize, String assetPath) {
		return decode(maxSize, () -> context.getAssets().open(assetPath));
	}

	public static Bitmap loadFromResource(Context context, int[] maxSize, int resId) {
		return decode(maxSize, () -> context.getResources().openRawResource(resId));
	}

	private static Bitmap decode(int[] maxSize, Source source) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = source.open()) {
				BitmapFactory.decodeStream(in, null, options);
			}
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			// Halve until both sides fit (the decoder rounds odd sizes up)
			int sampleSize = 1;
			while ((options.outWidth + sampleSize - 1) / sampleSize > maxSize[0]
					|| (options.outHeight + sampleSize - 1) / sampleSize > maxSize[1]) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try (InputStream in = source.open()) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			return null;
		}
	}
}
