/*
 * A text input item that mirrors its content into an Android editor view and paints it through the
 * item framework. A constraints bitmask drives its behavior: bit 0x10000 marks a password, bit
 * 0x20000 turns on multiline and scrolling, and low bits pick decimal handling. setText reformats
 * decimal input, syncs the editor and, for passwords, keeps the real value apart from the
 * asterisks shown. Attaching and detaching register the Android view with the host view.
 */
package unnamed;

import android.view.View;

import de.enough.polish.android.midlet.MidletBridge;

public class ConstrainedTextField extends TextElement implements DialogListener {

	public static final ActionBinding clearCommand = new ActionBinding("Clear", 8, 8);

	protected boolean multiline;

	private String maskedText;
	private boolean editable;
	int caretPosition;
	TextInputView editor;
	/** The editor as an Android view, and whether it is placed on the screen's view. */
	View androidView;
	boolean registered;
	StyledWidget hostWidget;
	/** Keeps the render loop awake while focused. */
	protected boolean animated;

	/**
	 * Starts at -1, so the constructor's first setConstraints call applies any other value.
	 */
	private int constraints = -1;
	private char fieldSeparator = '|';
	protected char maskChar = '|';
	private boolean fitWidth = false;
	private boolean scrollable = false;
	protected boolean encrypted = false;
	protected char listSeparator = ';';
	private boolean caretVisible = true;
	protected boolean interactive = true;
	private boolean autoSize = true;
	private boolean locked = false;
	private int decimalDigits = 2;


	private int maxSize;
	protected String title;
	private boolean password;

	public ConstrainedTextField(String title, String text, int maxSize, int constraints) {
		this(title, text, maxSize, constraints, null);
	}

	public ConstrainedTextField(String title, String text, int maxSize, int constraints, FieldMap style) {

		super(title, null, 3, style);
		this.maxSize = maxSize;
		if (title != null) {
			this.title = title;
		} else {
			this.title = "Input";
		}
		boolean pw = (constraints & 0x10000) == 0x10000;
		if (pw) {
			this.password = true;
		}
		setConstraints(constraints);

		setText(text);
	}


	/**
	 * Each style resolution moves the caret to the end of the real text and, while animated,
	 * restarts the keep-alive thread.
	 */
	protected FieldMap resolveStyle(FieldMap currentStyle, int state) {
		if (animated) {
			KeepAliveThread.startKeepAlive();
		}

		setCaretPosition(getText2().length());

		return super.resolveStyle(currentStyle, state);
	}

	protected String getTagName() {
		return "textfield";
	}

	/**
	 * Rebuilds the number from its digits only, right to left, putting a point after decimalDigits
	 * digits, then trims or pads zeros until exactly one leading integer digit can remain. With 2
	 * digits: '1234' gives 12.34, '5' gives 0.05, '00123' gives 1.23.
	 */
	protected String formatDecimal(String input, boolean commas) {
		int decimalPlaces = decimalDigits;
		StringBuffer b = new StringBuffer(input.length() + 3);
		int cnt = 0, i;
		char k;

		i = input.length();
		while (--i >= 0) {
			k = input.charAt(i);
			if (k >= '0' && k <= '9') {
				b.insert(0, k);
				cnt++;
				if (cnt == decimalPlaces) {
					b.insert(0, '.');
				}
			}
		}

		// Strip surplus leading zeros, then pad so there is at least one integer digit
		for (; cnt > (decimalPlaces + 1) && b.charAt(0) == '0'; cnt--) {
			b.deleteCharAt(0);
		}
		while (cnt < (decimalPlaces + 1)) {
			b.insert(0, '0');
			cnt++;
			if (cnt == decimalPlaces) {
				b.insert(0, '.');
			}
		}

		if (commas) {
			// i counts integer digits, and commas go in every three from the point leftward: for
			// 12345.67, i is 5 and one comma lands at index 2, giving 12,345.67.
			i = b.length() - (decimalPlaces + 1) - (decimalPlaces == 0 ? 0 : 1);
			if (i >= 3) {
				for (int j = 3; j <= i; j += 3) {
					b.insert(i - j + 1, ',');
				}
			}
		}

		return b.toString();
	}

	public void setDecimalDigits(int digits) {
		decimalDigits = digits;
	}

	/**
	 * Without a native view the content is one font line at full width; with one, the view is
	 * measured to exactly the available width and at most the available height.
	 */
	protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
		hostWidget = getWidget();

		View nativeView = this.androidView;


		if (nativeView == null) {
			contentWidth = availWidth;
			contentHeight = getFontHeight();
		} else {
			// Let the Android view measure itself
			nativeView.requestLayout();
			nativeView.measure(View.MeasureSpec.makeMeasureSpec(availWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(availHeight, View.MeasureSpec.AT_MOST));
			contentWidth = nativeView.getMeasuredWidth();
			contentHeight = nativeView.getMeasuredHeight();
		}
	}

	public void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter canvas) {
		String t = text;

		StyledWidget s = getWidget();
		if (s != null && !s.isDestroyed()) {
			KeyedStringList list = getLines();

			// Wraps text only when no lines are cached, using contentWidth for both line widths;
			// nothing is painted when the widget is missing or destroyed.
			if (t != null && (list.size() == 0)) {
				int maxWidth = contentWidth;
				TextWrapper.wrapText(t, font, maxWidth, maxWidth, 0, null, 0, list);
			}

			super.paintText(x, y, leftBorder, rightBorder, canvas);
		}


	}

	public void onUpdate(long deltaTime, ClipRegion clip) {
		super.onUpdate(deltaTime, clip);

	}

	public void onEvent(ActionBinding action, ProgressListener target) {

	}

	public void setStyle(FieldMap s) {
		super.setStyle(s);

		if (font == null) {
			font = TextFont.getDefault();
		}
		// Style key 29, when present, sets editability, and the editor, if created, receives the
		// same style.
		Boolean b = s.getBoolean(29);
		if (b != null) {
			editable = b.booleanValue();
		}
		if (editor != null) {
			editor.setStyle(s);
		}
	}

	public void applyAttributes(FieldMap s, boolean f) {
		super.applyAttributes(s, f);
	}

	/**
	 * In decimal mode (low 16 bits equal to 20), caretShift is how far the editor cursor moves
	 * after reformatting. Example: typing '5' into an empty field gives 0.05, four characters from
	 * one, so the cursor moves 3. A result that is not longer moves it 1 only when the old text
	 * starts with '0'.
	 */
	public void setText(String text) {
		int caretShift = 1;

		if ((text != null) && (text.length() > 0) && ((constraints & 0xffff) == 20)) {
			int oldlen = text.length();
			text = formatDecimal(text, true);
			int newlen = text.length();
			if (newlen > oldlen) {
				caretShift = newlen - oldlen;
			} else if (this.text == null || this.text.length() <= 0 || this.text.charAt(0) != '0') {
				caretShift = 0;
			}
		} else {
			caretShift = 0;
		}
		// The editor is written only when its text differs, keeping its state; null becomes empty
		// here only when an editor exists.
		if (editor != null) {
			if (text == null) {
				text = "";
			}
			String t = editor.getText().toString();
			if (!t.equals(text)) {
				editor.setTextKeepState(text);
				if (caretShift != 0) {
					editor.moveCursor(caretShift);
				}
			}
		}
		if (password) {
			this.maskedText = text;
			if (text != null) {
				int inputLength = text.length();
				StringBuffer b = new StringBuffer(inputLength);
				for (int i = 0; i < inputLength; i++) {
					b.append('*');
				}
				text = b.toString();
			}
		}
		setPlainText(text);
	}

	public boolean isPassword() {
		boolean pw = (constraints & 0x10000) == 0x10000;
		return pw;
	}

	public String getEncryptedOrText() {
  	    return (encrypted) ? ArabicTextShaper.shapeText(text) : getText2();
	}

	public String getText2() {
		if (password) {
			return (this.maskedText == null) ? "" : maskedText;
		} else {
			return (this.text == null) ? "" : this.text;
		}
	}

	/**
	 * With an editor, the editor owns the cursor and caretPosition becomes -1; an out-of-range
	 * position is ignored.
	 */
	public void setCaretPosition(int position) {
		try {
			TextInputView view = editor;
			if (view == null) {
				caretPosition = position;
			} else {
				caretPosition = -1;
				view.setCursorPosition(position);
			}
		} catch (IndexOutOfBoundsException ioe) {
			// ignore if setting wrong position
		}
	}

	protected void applyParentStyle(FieldMap parent) {
		super.applyParentStyle(parent);
		StyledWidget parentWidget = hostWidget;
		if (parentWidget != null) {
			parentWidget.setOverlay((Item) null);
		}
	}

	protected boolean handleClick(int x, int y) {
		if (containsPoint(x, y)) {
		}
		return super.handleClick(x, y);
	}

	protected void onAttached() {
		super.onAttached();
		// Shown: the editor joins the host view, where it takes the typed text.
		registered = true;
		if (androidView != null) {
			MidletView.getInstance().putItem(androidView, this);
		}
	}

	protected void onDetached() {
		super.onDetached();
		if (registered && androidView != null) {
			MidletView.getInstance().removeItem(androidView, this);
		}
		registered = false;
	}

	/**
	 * Bit 0x20000 sets multiline and scrolling, and a ViewRefresher is posted to the Android UI
	 * thread so the view picks up the change.
	 */
	public void setConstraints(int constraints) {
		if (constraints != this.constraints) {
			this.constraints = constraints;
			int control = (constraints & 0xffff);

			multiline =
					(constraints & 0x20000) == 0x20000;
			scrollEnabled = multiline;
			MidletBridge.h().runOnUiThread(new ViewRefresher(this));
		}
	}

	protected boolean handleDrag(int x, int y) {
		return (containsPoint(x, y)) ? dispatchTouchEnd() : super.handleDrag(x, y);
	}

	/**
	 * When bits with values 4 and 16 are set, grouping commas are dropped, so 1,234.56 becomes
	 * 1234.56; when bits 1 and 4 are set, commas become points. Any other mode throws
	 * IllegalStateException.
	 */
	public String getNumericValue() {
		if ((this.constraints & 0x14) == 20) {
			System.out.println("this.constraints & FIXED_POINT_DECIMAL = " +  (this.constraints & 0x14));
			String s = getText2();
			StringBuffer buf = new StringBuffer(s.length());
			for (int i = 0; i < s.length(); i++) {
				char k = s.charAt(i);
				if (k == '.') {
					buf.append('.');
				} else if (k != ',') {
					buf.append(k);
				}
			}
			return buf.toString();
		} else if ((getConstraints() & 5) == 5) {
			String s = getText2();
			return (s == null) ? null : s.replace(',','.');
		} else {
			throw new IllegalStateException();
		}
	}

	public void onDetach() {
	}

	public int getMaxSize() {
		return maxSize;
	}

	protected TextInputView createEditor() {
		return new TextFieldView(this);
	}

	public int getConstraints() {
		return constraints;
	}

	/**
	 * Each test passes when all the listed bits are set, so constraints 3 satisfies isPhoneNumber,
	 * isEmail and isNumeric at once.
	 */
	public boolean isPhoneNumber() {
		return (constraints & 3) == 3;
	}

	public boolean isEmail() {
		return (constraints & 1) == 1;
	}

	public boolean isNumeric() {
		return (constraints & 2) == 2;
	}

	public boolean isDecimal() {
		return ((constraints & 5) == 5) || ((constraints & 0x14) == 20);
	}

}
