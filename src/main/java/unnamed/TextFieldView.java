/*
 * An Android EditText that edits a ConstrainedTextField. It picks the keyboard type from the
 * field's phone, numeric, decimal, email and password flags and copies the field's font and color.
 * Every text change is pushed back into the field. It also tracks the cursor from selection and
 * text events, and when a touch drags, it moves the current canvas by the drag distance. Key
 * presses the editor does not use for up, down, menu or back go on to the canvas view.
 */
package unnamed;

import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import de.enough.polish.android.midlet.MidletBridge;

// for text input mode
public class TextFieldView extends EditText implements TextInputView, View.OnTouchListener
{

    private final ConstrainedTextField field;
    private boolean numericOnly;
    private int cursorPosition;
    private float touchStartY;
    private int scrollStartY;

    public TextFieldView(ConstrainedTextField field)
    {
        super(MidletBridge.h());
        this.field = field;
        // Multi-line, with no background, padding or compound drawables, so that only the text
        // shows.
        setSingleLine(false);
        setHorizontallyScrolling(false);
        setBackgroundDrawable(null);
        setPadding(0, 0, 0, 0);
        setCompoundDrawables(null, null, null, null);
        configureInputType();
        this.setOnTouchListener(this);
        this.setLineSpacing(0.0f, 1.0f);
    }


    /**
     * The default is password text. Phone, numeric, decimal and email fields each get their own
     * type, and any other field that is not a password gets plain text. A numeric password keeps
     * the password type and sets numericOnly instead. The field's maxSize limits the length in
     * every case.
     */
    private void configureInputType()
    {
        ConstrainedTextField field = this.field;
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        FieldMap fm = field.getStyle();
        if(fm != null)
        {
            setStyle(fm);
        }
        this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.getMaxSize())});
        numericOnly = false;
        if(field.isPhoneNumber())
        {
            inputType = InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        else if (field.isNumeric())
        {
            // The keyboard is switched to digits in onCreateInputConnection, and the text is
            // filtered in onTextChanged.
            if(field.isPassword())
            {
                // keeps the password input type; non-digits are filtered out in onTextChanged
                numericOnly = true;
            }
            else
            {
                inputType = InputType.TYPE_CLASS_NUMBER;
                inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
                inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
        }
        else if(field.isDecimal())
        {
            inputType = InputType.TYPE_CLASS_NUMBER;
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        else if(field.isEmail())
        {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        else if(!field.isPassword())
        {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        this.setInputType(inputType);
    }

    /**
     * Positions past the end are ignored. An IndexOutOfBoundsException from setSelection, for
     * example for a negative position, is swallowed and the cursor stays where it was.
     */
    public void setCursorPosition(int position)
    {
        if (position <= getText().length())
        {
            try
            {
                this.setSelection(position);
            }
            catch (final IndexOutOfBoundsException ignored)
            {
            }
        }
    }

    /**
     * Falls back to the default font when the style has none. The text size is set in raw pixels.
     */
    public void setStyle(FieldMap style)
    {
        TextFont cf = (TextFont) style.getLayout();
        if (cf == null)
        {
            cf = TextFont.getDefault();
        }
        setTypeface(cf.getTypeface());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, cf.getPaintTextSize() - 0.352f);
        int color = style.getCountValue();
        // Forces the alpha byte to full opacity in ARGB, so 0x336699 becomes 0xFF336699.
        color |= 0xFF000000;
        setTextColor(color);
    }

    public void moveCursor(final int offset)
    {
        // Offsets from the last position recorded by onSelectionChanged or onTextChanged.
        setCursorPosition(cursorPosition + offset);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        InputConnection result = super.onCreateInputConnection(outAttrs);
        if (numericOnly)
        {
            // Tells the keyboard to show digits even though the view keeps its password input
            // type.
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        }
        return result;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        // When the view gains focus but the field does not yet have it, the field's widget scrolls
        // it into view before the platform handles the focus change.
        if (focused && !field.focused)
        {
            field.getWidget().scrollIntoView(field, false);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The editor gets the key first. Only keys it leaves unhandled and that are up, down, menu
        // or back go on to the canvas view.
        boolean result = super.onKeyDown(keyCode, event);
        if (!result)
        {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_MENU ||
                    keyCode == KeyEvent.KEYCODE_BACK)
            {

                MidletCanvasView canvasView = MidletCanvasView.getInstance();
                if (canvasView.dispatchKey(this, keyCode, event))
                {
                    result = true;
                }
            }
        }
        return result;
    }

    protected void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);
        // The cursor is recorded only when the selection is collapsed; a range selection leaves
        // the previous value.
        if (selStart == selEnd)
        {
            cursorPosition = selStart;
        }
    }

    protected void onTextChanged(final CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        // Puts the cursor after the inserted text: inserting 2 characters at index 3 gives 5.
        cursorPosition = start + lengthAfter;
        CharSequence result = text;
        if (numericOnly && text != null)
        {
            // correct input
            StringBuffer numbers = new StringBuffer(text.length());
            boolean changed = false;
            // "12a3" becomes "123". setTextKeepState runs this method again with the filtered
            // text, which then passes through unchanged.
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                if (Character.isDigit(c))
                {
                    numbers.append(c);
                }
                else
                {
                    changed = true;
                }
            }
            if (changed)
            {
                result = numbers.toString();
                setTextKeepState(result);
            }
        }
        // field is null while the EditText constructor is still running, so text events from that
        // time are not forwarded.
        if (result != null && field != null)
        {
            // update text in ConstrainedTextField
            field.setText(result.toString());
            field.notifyStateChanged();
        }
        super.onTextChanged(result, start, lengthBefore, lengthAfter);
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        boolean result = false;
        int action = event.getAction();
        // A touch-down records the raw Y and the canvas's scroll offset as the base for the drag.
        if (action == MotionEvent.ACTION_DOWN)
        {
            StyledWidget container = MidletView.getInstance().getCurrentCanvas();
            if (container != null)
            {
                this.touchStartY = event.getRawY();
                this.scrollStartY = container.getScrollOffset();
            }
        }
        if (action == MotionEvent.ACTION_MOVE)
        {
            StyledWidget container = MidletView.getInstance().getCurrentCanvas();
            if (container != null)
            {
                // A finger that starts at 500 and moves to 460 gives a drag of 40, so scrollStartY
                // - 40 is passed to setChildFocus.
                int newY = (int) (touchStartY - event.getRawY());
                container.setChildFocus(scrollStartY - newY, false);
                MidletView.getInstance().invalidate();
            }
        }
        // Always returns false, so the EditText still handles the touch itself.
        return result;
    }

}
