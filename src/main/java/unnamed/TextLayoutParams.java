/*
 * Holds text plus fixed margins, line limits, gravity, line spacing and color, each set once by a
 * constructor.
 */
package unnamed;

public final class TextLayoutParams
{
	public final
	String text;

	public final
	int
			maxLines, minLines, color,
				gravity;

	public final
	float
			leftMargin, rightMargin, topMargin, bottomMargin,
				lineSpacing;

	public TextLayoutParams(String text)
	{
		// Sets every numeric field to its type's most negative value: -Float.MAX_VALUE for floats,
		// Integer.MIN_VALUE for ints.
		this(
				text,
				-Float.MAX_VALUE, -Float.MAX_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE,

				-Float.MAX_VALUE, -Float.MAX_VALUE,
				Integer.MIN_VALUE, -Float.MAX_VALUE,
				Integer.MIN_VALUE
		);
	}

	/**
	 * Argument order interleaves floats and ints unlike the field declarations; for example,
	 * gravity is the eighth argument.
	 */
	public TextLayoutParams(
			String text,
			float leftMargin, float topMargin, int maxLines, int minLines,
			float rightMargin, float bottomMargin, int gravity,
			float lineSpacing, int color
	)
	{
		this.text = text;

		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.maxLines = maxLines;
		this.minLines = minLines;

		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;
		this.gravity = gravity;
		this.lineSpacing = lineSpacing;

		this.color = color;
	}
}
