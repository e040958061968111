/*
 * Shows a form with one constrained text field for deposit types and help, back and ok image
 * buttons, all routed to this form's commandAction. Ok validates that the field is not empty and
 * passes its text to the controller's startDepositInterest. Back, from the button or the menu,
 * returns to loan details, and help opens this form's help page. The exit menu command asks the
 * controller to confirm leaving. Instances come only from create, because the constructor is
 * private.
 */
package unnamed;

public class AddDepositInterestForm extends Form implements CommandListener, DialogListener {

    private MainUIController billForm;
    private ConstrainedTextField depositTypeList;
    private ImageItem okCommand;
    private ImageItem backCommand;
    private ImageItem helpCommand;

    private AddDepositInterestForm(MainUIController billForm) {
        super(Messages.getMessage("forms.AddDepositInterest"), StyleRegistry.formStyle);
        this.billForm = billForm;

        depositTypeList = new ConstrainedTextField(Messages.getMessage("labels.DepositTypes"),
                "", 3, 2, StyleRegistry.fieldStyle);

        // All three buttons share the controller's one select command, so commandAction tells them
        // apart by which item fired, not by the command.
        ActionBinding select = billForm.getSelectCommand();

        okCommand = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(),
                0, "", StyleRegistry.commandStyle);
        okCommand.addCommand(select);
        okCommand.setItemCommandListener(this);

        backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(),
                0, "", StyleRegistry.commandStyle);
        backCommand.addCommand(select);
        backCommand.setItemCommandListener(this);

        helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(),
                0, "", StyleRegistry.commandStyle);
        helpCommand.addCommand(select);
        helpCommand.setItemCommandListener(this);

        // Children are added help, back, ok, and that order is the order in which they sit in the
        // container.
        SelectionContainer commandContainer = new SelectionContainer(false, StyleRegistry.listContainerStyle);
        commandContainer.addChild(helpCommand);
        commandContainer.addChild(backCommand);
        commandContainer.addChild(okCommand);

        append2(depositTypeList);
        append2(commandContainer);

        addCommand(billForm.getBackCommand());
        addCommand(billForm.getExitCommand());
        setParent(this);
    }

    /**
     * Returns the negation of Validator.checkNotEmpty, which is given the validation message key.
     * Ok proceeds only when this is true.
     */
    private boolean hasDepositType() {
        return !Validator.checkNotEmpty(this.depositTypeList.getText2(), Messages.getMessage("validation.DepositTypes"));
    }

    public static AddDepositInterestForm create(MainUIController billForm) {
        return new AddDepositInterestForm(billForm);
    }

    /**
     * Clears any typed deposit types so the next showing starts empty, then resets the app-wide
     * timer.
     */
    public void resetTimer() {
        depositTypeList.setText("");
        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener source) {
        // Menu commands: back returns to loan details, exit asks to confirm leaving the app.
        if (c == billForm.getBackCommand()) {
            billForm.showLoanDetailByDefault();
        } else if (c == billForm.getExitCommand()) {
            billForm.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding c, Item item) {
        // Dispatch is by item identity. A command from any other item does nothing.
        if (item == okCommand) {
            if (hasDepositType()) {
                this.billForm.startDepositInterest(this.depositTypeList.getText2(), true);
            }
        } else if (item == backCommand) {
            billForm.showLoanDetailByDefault();
        } else if (item == helpCommand) {
            billForm.showHelp(this, "help.AddDepositInterestUI");
        }

    }

}
