package app.photoeditor.editiphoto.photoframe.rainphotoeditor.other;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** A pass-through filter: the image is left as it is. */
public class NoneFilter extends GPUImageFilter {
}
