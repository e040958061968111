/*
 * Screen for adding a deposit by number: one deposit text field above a row of Help, Back and Ok
 * image buttons. All three buttons carry the controller's single select command, so commandAction
 * tells them apart by comparing the item reference. onEvent handles the form-level Back and Exit
 * commands. A valid Ok passes the normalized number to the controller, while Back returns to
 * deposit selection.
 */
package unnamed;

public class AddDepositForm extends Form implements CommandListener, ClickHandler, DialogListener {
    private MainUIController controller;
    private DepositLoanTextField depositNumField;
    private ImageItem okButton, backButton, helpButton;

    private AddDepositForm(MainUIController mainUIController) {
        super(Messages.getMessage("forms.AddDeposit"), StyleRegistry.FORM);
        controller = mainUIController;
        depositNumField = new DepositLoanTextField(Messages.getMessage("labels.DepositNum"),
                DepositLoanTextField.DEPOSIT, StyleRegistry.TEXT_FIELD);

        // The same select command is attached to every button, so the item argument of
        // commandAction decides the action, not the command.
        ActionBinding selectCommand = controller.getSelectCommand();
        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.IMAGE_BUTTON);
        okButton.addCommand(selectCommand);
        okButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        backButton.addCommand(selectCommand);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        helpButton.addCommand(selectCommand);
        helpButton.setItemCommandListener(this);

        // Children are added in the order Help, Back, Ok.
        SelectionContainer buttonPanel = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(okButton);

        append2(depositNumField);
        append2(buttonPanel);

        setClickListener(this);
        scrollIntoView(depositNumField, false);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    public static AddDepositForm create(MainUIController mainUIController) {
        // Resets the application timer before the form is built.
        MainMidlet.resetTimer();
        return new AddDepositForm(mainUIController);
    }

    private boolean isValid() {
        return depositNumField.isValid();
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener l) {
        if (command == controller.getBackCommand()) {
            controller.showSelectDeposit();
        } else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == okButton) {
            // An invalid number leaves the form as it is and sends nothing to the controller. The
            // normalized value is what gets added, not the raw text.
            if (isValid()) {
                controller.addDeposit(depositNumField.getNormalizedValue());
            }
        } else if (item == backButton) {
            controller.showSelectDeposit();
        } else if (item == helpButton) {
            controller.showHelp(this, "help.AddDeposit");
        }
    }

    @Override
    public void handleClick(Item item) {
        // A click on the deposit field commits its value; clicks on other items are ignored.
        if (item == depositNumField) {
            depositNumField.commitValue();
        }
    }
}
