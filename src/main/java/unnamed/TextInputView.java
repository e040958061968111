/*
 * Operations a text input view exposes: cursor, style and text.
 */
package unnamed;

public interface TextInputView {
	
	
	void setCursorPosition(int value);
	void setStyle(FieldMap value);
	void moveCursor(int value);
	
	
	CharSequence getText();
	void setTextKeepState(final CharSequence value);
	
}
