// Stand-in for the GPUImage white balance filter: only keeps its value (no GPU renders here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

	private float temperature = 5000f;

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
}
