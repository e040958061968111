/*
 * Extends the amount form with first-name and family-name fields for an IBAN transfer. The
 * constructor prefills the amount and both names from the Recipient where they are non-null, then
 * appends the name fields after the inherited content. Every item command copies both names into
 * the inherited transfer before the base class handles it. Amount validation first requires both
 * names to be present.
 */
package unnamed;

public class IbanTransferInfoScreen extends TransferAmountForm {
    private static final AppLogger LOG = AppDebug.fromString("IbanTransferInfoUI");
    private ConstrainedTextField firstNameField;
    private ConstrainedTextField familyNameField;

    public IbanTransferInfoScreen(String title, String subtitle, TransferController controller, Recipient recipient) {
        super(title, subtitle, controller, recipient);
        LOG.info(new StringBuffer().append("txtAmount={").append(amountField.getNumericValue()).append("}").toString());
        LOG.info(new StringBuffer().append("IbanTransferInfoUI constructor. transfer.getDestinationOwner = {").
                append(recipient.getDestinationOwner()).
                append("} transfer.getDestinationOwnerFirstName = {").
                append(recipient.getDestinationOwnerFirstName()).
                append("} transfer.getAmount = ").
                append(recipient.getAmount()).
                append("}").
                toString());
        LOG.info("create textField for Android");
        // Both name fields accept at most 30 characters.
        firstNameField = new ConstrainedTextField(Messages.getMessage("labels.Name"), "", 30, 0, StyleRegistry.textFieldStyle);
        familyNameField = new ConstrainedTextField(Messages.getMessage("labels.FamilyName"), "", 30, 0, StyleRegistry.textFieldStyle);
        // A null value on the recipient leaves the field empty.
        if (recipient.getAmount() != null) {
            amountField.setText(recipient.getAmount());
            LOG.info(new StringBuffer().append("txtAmount.getString(): ").append(amountField.getText2()).toString());
        }
        if (recipient.getDestinationOwnerFirstName() != null) {
            firstNameField.setText(recipient.getDestinationOwnerFirstName());
            LOG.info(new StringBuffer().append("txtDestFirstName.getString(): ").append(firstNameField.getText2()).toString());
        }
        if (recipient.getDestinationOwner() != null) {
            familyNameField.setText(recipient.getDestinationOwner());
            LOG.info(new StringBuffer().append("txtDestFamilyName.getString(): ").append(familyNameField.getText2()).toString());
        }
        setPanel(-1, firstNameField);
        setPanel(-1, familyNameField);
        LOG.info(new StringBuffer().append("txtAmount={").append(amountField.getText2()).append("} txtDestFirstName={").append(firstNameField.getText2()).
                append("} txtDestFamilyName=").append(familyNameField.getText2()).toString());
    }

    @Override
    public void commandAction(ActionBinding binding, Item item) {
        LOG.info(new StringBuffer().append("IbanTransferInfoUI commandAction. transfer.getDestinationOwner = {").
                append(transfer.getDestinationOwner()).
                append("} transfer.getDestinationOwnerFirstName = {").
                append(transfer.getDestinationOwnerFirstName()).
                append("} transfer.getAmount = ").
                append(transfer.getAmount()).
                append("}").
                toString());
        LOG.info(new StringBuffer().append("IbanTransferInfoUI.commandAction.txtDestFirstName.getString() = ").append(firstNameField.getText2()).toString());
        LOG.info(new StringBuffer().append("IbanTransferInfoUI.commandAction.txtDestFamilyName.getString() = ").append(familyNameField.getText2()).toString());
        // Both names are copied for any item, whatever it is, before super.commandAction runs, so
        // the base class already sees the current names.
        transfer.setDestinationOwner(familyNameField.getText2());
        transfer.setDestinationOwnerFirstName(firstNameField.getText2());
        super.commandAction(binding, item);
    }

    @Override
    protected boolean isValidAmount() {
        // A true result from checkNotEmpty counts as a failure, and both names use the same
        // message key. Because of short-circuiting, a filled first name with an empty family name
        // shows one message and returns false without calling super.isValidAmount.
        return !Validator.checkNotEmpty(firstNameField.getText2(), Messages.getMessage("validation.NameIsRequired")) && !Validator.checkNotEmpty(familyNameField.getText2(), Messages.getMessage("validation.NameIsRequired")) ? super.isValidAmount() : false;
    }
}
