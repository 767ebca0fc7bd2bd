// Stand-in for the GPUImage gamma filter: only keeps its value (no GPU renders here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {

	private float gamma = 1.2f;

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}
}
