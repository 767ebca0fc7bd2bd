// Stand-in for the GPUImage highlight/shadow filter: only keeps its values (no GPU renders here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {

	private float highlights = 1f;
	private float shadows;

	public void setHighlights(float highlights) {
		this.highlights = highlights;
	}

	public void setShadows(float shadows) {
		this.shadows = shadows;
	}
}
