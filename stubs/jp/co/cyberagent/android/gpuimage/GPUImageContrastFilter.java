// Stand-in for the GPUImage contrast filter: only keeps its value (no GPU renders here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

	private float contrast = 1.2f;

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	public float getContrast() {
		return contrast;
	}
}
