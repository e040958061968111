package unnamed;

/**
 * Text field contract; text is read and set as CharSequence.
 */
public interface TextInputView {
	
	
	void setConstraints(int value);
	void setAttributes(FieldMap value);
	void setInputMode(int value);
	
	
	CharSequence getText();
	void setTextKeepState(final CharSequence value);
	
}
