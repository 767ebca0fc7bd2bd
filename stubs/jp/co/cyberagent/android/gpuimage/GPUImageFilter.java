// Stand-in for the GPUImage base filter: no shaders here (Robolectric host), a filter is only
// the values it was given.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	public GPUImageFilter() {
	}
}
