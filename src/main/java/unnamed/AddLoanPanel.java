/*
 * Builds the add-loan screen: a loan-number field and a row of help, back and ok buttons. Button
 * presses arrive in commandAction, which tells the buttons apart by identity; form commands arrive
 * in onEvent, and clicks on the field in handleClick. A valid field value goes to the controller's
 * addLoan, and both the back button and the back command return to the loan selection screen.
 */
package unnamed;

public class AddLoanPanel extends Form implements CommandListener, ClickHandler, DialogListener {
	private MainUIController controller;

	private DepositLoanTextField enterLoanField;

	private ImageItem okButton;

	private ImageItem backButton;

	private ImageItem helpButton;

	private AddLoanPanel(MainUIController controller) {
		super(Messages.getMessage("labels.AddLoan"), StyleRegistry.formStyle);
		this.controller = controller;
		this.enterLoanField = new DepositLoanTextField(Messages.getMessage("labels.strEnterLoan"), DepositLoanTextField.LOAN, StyleRegistry.textFieldStyle);
		ActionBinding selectCommand = controller.getSelectCommand();
		this.okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
		this.okButton.setDefaultCommand(selectCommand);
		this.okButton.setItemCommandListener(this);
		this.backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
		this.backButton.setDefaultCommand(selectCommand);
		this.backButton.setItemCommandListener(this);
		this.helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
		this.helpButton.setDefaultCommand(selectCommand);
		this.helpButton.setItemCommandListener(this);
		// The row holds help, back and ok in that order and is appended after the text field.
		SelectionContainer buttonRow = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
		buttonRow.addChild(this.helpButton);
		buttonRow.addChild(this.backButton);
		buttonRow.addChild(this.okButton);
		this.append2(this.enterLoanField);
		this.append2(buttonRow);
		this.setClickListener(this);
		this.addCommand(controller.getBackCommand());
		this.addCommand(controller.getExitCommand());
		this.setParent(this);
	}

	private boolean isEnterLoanValid() {
		return this.enterLoanField.isValid();
	}

	/**
	 * Each call builds a new panel, so callers get a fresh one rather than a panel the user has
	 * already filled in.
	 */
	public static AddLoanPanel create(MainUIController controller) {
		return new AddLoanPanel(controller);
	}

	/**
	 * Clears the field and also calls MainMidlet.resetTimer.
	 */
	public void reset() {
		this.enterLoanField.setText("");
		MainMidlet.resetTimer();
	}

	@Override
	public void onEvent(ActionBinding actionBinding, ProgressListener progressListener) {
		if (actionBinding == this.controller.getBackCommand()) {
			this.controller.showSelectLoan();
		} else if (actionBinding == this.controller.getExitCommand()) {
			this.controller.confirmExit(this);
		}

	}

	@Override
	public void commandAction(ActionBinding actionBinding, Item item) {
		if (item == this.okButton) {
			// An invalid entry is ignored here: no request starts and this method shows no
			// message.
			if (this.isEnterLoanValid()) {
				this.controller.addLoan(this.enterLoanField.getText());
			}
		} else if (item == this.backButton) {
			this.controller.showSelectLoan();
		} else if (item == this.helpButton) {
			this.controller.showHelp(this, "help.AddLoanUI");
		}
	}

	@Override
	public void handleClick(Item item) {
		if (item == this.enterLoanField) {
			this.enterLoanField.commitValue();
		}
	}
}
