/*
 * A text field for deposit or loan numbers that keeps only digits, '.' and '-'. It turns the field
 * type's unused separator into its own: '-' for deposits, '.' for loans. Each read through
 * getText2 or getNormalizedValue rewrites the field's text in place before returning it and may
 * notify the change listener. isValid runs three checks on the normalized value and stops at the
 * first that fails.
 */
package unnamed;

public class DepositLoanTextField extends ConstrainedTextField implements RequestSender
{
    public static byte DEPOSIT = 0;
    public static byte LOAN = 1;

    private byte fieldType;
    private char replacementChar;
    private char matchChar;
    private MessageListener listener = null;

    public DepositLoanTextField(String text, byte fieldType, FieldMap style)
    {
        // The field takes at most 21 characters, which is also the upper bound in the length
        // check.
        super(text, "", 21, 0, style);
        setFieldType(fieldType);
    }

    /**
     * Any value other than DEPOSIT or LOAN throws RuntimeException. A deposit maps '.' to '-', and
     * a loan maps '-' to '.'.
     */
    private void setFieldType(byte i)
    {
        if (i != DEPOSIT && i != LOAN)
        {
            throw new RuntimeException("fieldType of DepositLoanTextField must be DEPOSIT(0) or LOAN(1)");
        }

        fieldType = i;
        replacementChar = i == DEPOSIT ? '-' : '.';
        matchChar = i == DEPOSIT ? '.' : '-';
    }

    /**
     * Copies the allowed characters in order and swaps matchChar for replacementChar. For a
     * deposit, "12.3a4" becomes "12-34". It reads through super.getText2 so that it does not call
     * back into the overriding getText2.
     */
    private void normalizeText()
    {

        char[] data = super.getText2().toCharArray();
        char[] ret = new char[data.length];
        int count = 0;

        for (int i = 0; i < data.length; i++)
        {
            if(isAllowedChar(data[i]))
            {
                ret[count++] = data[i] == matchChar ? replacementChar : data[i];
            }
        }
        this.setText(new String(ret, 0, count));
    }

    public void setChangeListener(MessageListener l)
    {
        listener = l;
    }

    public void setValue(String value)
    {
        setText(value);
    }

    public String getValue()
    {
        return getText2();
    }

    public String commitValue()
    {
        return getText2();
    }

    protected boolean isAllowedChar(char ch)
    {
        return Character.isDigit(ch) || ch == '.' || ch == '-';
    }

    /**
     * Normalizes the stored text, then passes the result to the listener, if one is set, on every
     * call, reads included.
     */
    @Override
    public String getText2()
    {
        normalizeText();
        if (listener != null)
        {
            listener.onMessage(super.getText2());
        }
        return super.getText2();
    }

    /**
     * Drops a '0' when it is the first kept character or follows '-' or '.'. "007-0012" becomes
     * "7-12", and "100-05" becomes "100-5"; zeros after other digits stay.
     */
    public String stripLeadingZeros(String str)
    {
        char[] data = str.toCharArray();
        char[] ret = new char[data.length];
        int count = 0;

        for (int i = 0; i < data.length; i++)
        {
            if ((count != 0 && ret[count - 1] != '-' && ret[count - 1] != '.') || data[i] != '0')
            {
                ret[count++] = data[i];
            }
        }
        char[] x = new char[count];
        System.arraycopy(ret, 0, x, 0, count);
        return new String(x);
    }

    /**
     * The checks run in order: required field, then digits with '-' and '.' allowed, then length 4
     * to 21. Messages are picked by field type. A true result from checkNotEmpty counts as a
     * failure here, and a length failure shows its own screen on the display.
     */
    public boolean isValid()
    {
        boolean ret = true;
        String value = getNormalizedValue();

        if (Validator.checkNotEmpty(value, Messages.getMessage(fieldType == DEPOSIT ?
            "validation.DepositRequiredField" : "validation.LoanRequiredField")))
        {
            ret = false;
        }
        else if (!Validator.checkDigitsOnly(value, new String(new char[] { '-', '.' }),
                        Messages.getMessage(fieldType == DEPOSIT ? "validation.NumericDepositNo" : "validation.NumericLoanNo")))
        {
            ret = false;
        }
        else if (!Validator.checkLength4To21(value))
        {
            MainMidlet.getDisplay().show(fieldType == DEPOSIT ?
                    ValidationErrors.depositNoLengthError() : ValidationErrors.leanNoLengthError());
            ret = false;
        }
        return ret;
    }

    /**
     * Writes the normalized, digit-converted text back into the field before returning it. A value
     * with no separator keeps its leading zeros; one with '.' or '-' goes through
     * stripLeadingZeros.
     */
    public String getNormalizedValue()
    {
        normalizeText();
        this.setText(CurrencyUtil.normalizeDigits(super.getText2()));

        return
                super.getText2().indexOf(".") == -1 && super.getText2().indexOf("-") == -1
                ?
                super.getText2()
                :
                stripLeadingZeros(super.getText2());
    }
}
