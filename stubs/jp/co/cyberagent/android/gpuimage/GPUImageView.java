// Stand-in for the GPUImage renderer view: no GPU renders here (Robolectric host), so the view
// simply shows the image it is given and keeps the filter for whoever asks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

	private final GPUImage gpuImage = new GPUImage();

	public GPUImageView(Context context) {
		super(context);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the image and shows it unfiltered. */
	public void setImage(Bitmap bitmap) {
		gpuImage.setImage(bitmap);
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		gpuImage.setFilter(filter);
	}

	public GPUImageFilter getFilter() {
		return gpuImage.getFilter();
	}

	/** Nothing to render: the current image is shown again. */
	public void requestRender() {
		setImageBitmap(gpuImage.getImage());
	}

	public GPUImage getGPUImage() {
		return gpuImage;
	}
}
