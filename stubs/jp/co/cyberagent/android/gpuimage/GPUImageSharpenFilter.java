// Stand-in for the GPUImage sharpen filter: only keeps its value (no GPU renders here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

	private float sharpness;

	public void setSharpness(float sharpness) {
		this.sharpness = sharpness;
	}
}
