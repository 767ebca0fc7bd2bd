package app.photoeditor.editiphoto.photoframe.rainphotoeditor.model;

/**
 * A font entry: the sample text to show and the font's asset path.
 */
public class Font {

	private final String text;
	private final String typeface;

	public Font(String text, String typeface) {
		this.text = text;
		this.typeface = typeface;
	}

	public String getText() {
		return text;
	}

	/** The font's asset path, for Typeface.createFromAsset. */
	public String getTypeface() {
		return typeface;
	}
}
