/*
 * Input row that shows a fixed "IR" prefix label beside a text field for the rest of the IBAN.
 * setValue strips the prefix before filling the field and getValue adds it back, so callers always
 * handle the full string. commitValue also hands that full string to the change listener when one
 * is set.
 */
package unnamed;

public class IbanField extends SelectionContainer
        implements RequestSender {

    private ConstrainedTextField textField;
    private MessageListener changeListener = null;

    public IbanField(String label) {
        super(false, StyleRegistry.ibanFieldStyle);
        setLabel(label);

        textField = new ConstrainedTextField("", "", 24, 5);

        addLabel("IR", StyleRegistry.prefixStyle);
        addChildWithStyle(textField, StyleRegistry.fieldStyle);
    }

    public void setValue(String number) {

        // The prefix is stripped only when present, so both "IR12" and "12" fill the field with
        // "12"; null is passed on unchanged.
        if(number != null && number.startsWith("IR"))
            number = number.substring("IR".length());
        textField.setText(number);
    }

    public void setChangeListener(MessageListener listener) {
        changeListener = listener;
    }

    public String commitValue() {
        if(changeListener != null) {
            changeListener.onMessage(getValue());
        }
        return getValue();
    }

    public String getValue(){
        return "IR" + textField.getText2();
    }

    /**
     * Checks run in order on the text without the prefix, and the first failing check returns
     * false.
     */
    public boolean isValid(){
        String ibanNumber = textField.getText2();

        if (!Validator.checkNotBlankWithMessage(ibanNumber,
                Messages.getMessage("validation.EnglishNumber")))
            return false;
        if(Validator.checkNotEmpty(ibanNumber, Messages.getMessage("validation.IBANRequiredField")))
            return false;
        if(!Validator.checkIbanLength(ibanNumber))
            return false;

        return true;
    }
}
