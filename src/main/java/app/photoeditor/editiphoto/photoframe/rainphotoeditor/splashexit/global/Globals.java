package app.photoeditor.editiphoto.photoframe.rainphotoeditor.splashexit.global;

public class Globals {

	/** Shown as the sample text of each font in the font list. */
	public static final String APP_NAME = "Photo Editor";
}
