// Stand-in for the GPUImage renderer: no GPU renders here (Robolectric host), so it only holds
// the image and filter its view hands it, and "filtered" bitmaps come back as they are.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {

	private Bitmap image;
	private GPUImageFilter filter = new GPUImageFilter();

	GPUImage() {
	}

	void setImage(Bitmap image) {
		this.image = image;
	}

	Bitmap getImage() {
		return image;
	}

	void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	GPUImageFilter getFilter() {
		return filter;
	}

	/** The current image, unchanged. */
	public Bitmap getBitmapWithFilterApplied() {
		return image;
	}

	/** The given bitmap, unchanged. */
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap;
	}
}
