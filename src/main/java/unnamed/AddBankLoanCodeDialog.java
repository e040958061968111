/*
 * Form asking for a bank-loan code, with help, back and OK buttons in a bar under the field.
 * Button presses reach commandAction: OK upper-cases the text and hands it to the controller's
 * updateBankLoans, back returns to the bank-loan list and help opens this screen's help page. The
 * form's own back and exit commands reach onEvent, where back also shows the bank-loan list and
 * exit asks the controller to confirm. Instances come only from create, since the constructor is
 * private.
 */
package unnamed;

public class AddBankLoanCodeDialog extends Form
        implements CommandListener, DialogListener {

    private MainUIController controller;
    private ConstrainedTextField codeField;
    private ImageItem okButton;
    private ImageItem backButton;
    private ImageItem helpButton;

    private AddBankLoanCodeDialog(MainUIController controller) {
        super(Messages.getMessage("forms.AddBankLoanCode"),
                StyleRegistry.dialogStyle);

        this.controller = controller;

        codeField = new ConstrainedTextField(null, "", 12,
                0, StyleRegistry.codeFieldStyle);

        // All three buttons carry the controller's select command, so commandAction tells them
        // apart by the item, not by the command.
        ActionBinding okCommand = controller.getSelectCommand();
        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(),
                0, "", StyleRegistry.buttonStyle);
        okButton.addCommand(okCommand);
        okButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"),
                IconCache.getBack32Icon(), 0, "",
                StyleRegistry.buttonStyle);
        backButton.addCommand(okCommand);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"),
                IconCache.getHelp32Icon(), 0, "",
                StyleRegistry.buttonStyle);
        helpButton.addCommand(okCommand);
        helpButton.setItemCommandListener(this);

        appendText(Messages.getMessage("labels.BankLoanCode"));
        append2(codeField);

        SelectionContainer buttons = new SelectionContainer(false, StyleRegistry.buttonBarStyle);
        buttons.addChild(helpButton);
        buttons.addChild(backButton);
        buttons.addChild(okButton);
        append2(buttons);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);

    }

    // Every entered code is accepted
    private boolean isValid() {
        return true;
    }


    public static AddBankLoanCodeDialog create(
            MainUIController controller) {
        return new AddBankLoanCodeDialog(controller);
    }

    public void resetForm() {

        codeField.setText("");
        MainMidlet.resetTimer();

    }

    /**
     * Commands other than back and exit are ignored here.
     */
    public void onEvent(ActionBinding command, ProgressListener eventSource) {

        if (command == controller.getBackCommand()) {
            controller.showBankLoans();
        } else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }

    }

    public void commandAction(ActionBinding command, Item item) {
        if (item == okButton) {
            if (!isValid())
                return;
            // The code is upper-cased before it is sent, so "ab12" goes out as "AB12".
            String code = codeField.getText().toUpperCase();
            controller.updateBankLoans(code);
        }
        else if(item == backButton)
            controller.showBankLoans();
        else if(item == helpButton)
            controller.showHelp(this,"help.AddBankLoanUI");
    }

}
