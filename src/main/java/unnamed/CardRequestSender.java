package unnamed;

/**
 * Card number field of the transfer destination step; its sibling fields are DepositLoanTextField
 * and IbanField.
 */
public class CardRequestSender extends ConstrainedTextField implements RequestSender {

    private MessageListener changeListener = null;

    public CardRequestSender(String label, FieldMap style) {
        super(label, "", 19, 2, style);
    }

    public void setValue(String number) {
        setText(number);
    }

    public void setChangeListener(MessageListener listener) {
        changeListener = listener;
    }

    public String getValue() {
        return getText2();
    }

    /**
     * The listener gets the same number that is returned.
     */
    public String commitValue() {
        if (changeListener != null) {
            changeListener.onMessage(getValue());
        }
        return getValue();
    }

    public boolean isValid() {
        return Validator.checkPanLength(getValue());
    }
}
