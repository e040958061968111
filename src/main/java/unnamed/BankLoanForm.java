/*
 * Shows one bank loan in a table with Back, Delete and Update buttons, and passes user actions to
 * the shared MainUIController. create builds the empty form, and showLoan then fills the table and
 * stores the loan that Delete and Update act on, so it must run before either button is used.
 * Screen commands arrive in onEvent and button presses in commandAction, and both Back paths
 * return to the loan list.
 */
package unnamed;

public class BankLoanForm extends DockPanel implements CommandListener, DialogListener {
	/*BankLoan that is showned on this form*/
	private BankLoan loan;
	
	private MainUIController controller;

	/*
	 *	table of loan details
	 */
	private TableItem table;

	private ImageItem updateButton;
	private ImageItem backButton;
	private ImageItem deleteButton;


	private BankLoanForm(MainUIController controller) {
		super(Messages.getMessage("forms.BankLoan"));

		this.controller = controller;

		// All three buttons share the controller's select command and report to this form's
		// commandAction, which tells them apart by item identity.
		ActionBinding selectCommand = controller.getSelectCommand();

		table = new TableItem(2, 4, StyleRegistry.tableStyle);

		table.setSelectionMode(0);

		updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.imageItemStyle);
		updateButton.addCommand(selectCommand);
		updateButton.setItemCommandListener((CommandListener) this);

		backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.imageItemStyle);
		backButton.addCommand(selectCommand);
		backButton.setItemCommandListener((CommandListener) this);

		deleteButton = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.imageItemStyle);
		deleteButton.addCommand(selectCommand);
		deleteButton.setItemCommandListener((CommandListener) this);

		table.setCellPadding(2, 0);

		append2(table);

		SelectionContainer buttons = new SelectionContainer(false, StyleRegistry.buttonBarStyle);

		buttons.addChild(backButton);
		buttons.addChild(deleteButton);
		buttons.addChild(updateButton);

		setPanel(32, buttons);

		addCommand(controller.getBackCommand());
		addCommand(controller.getExitCommand());

		setParent(this);
	}

	public static BankLoanForm create(MainUIController controller) {
		return new BankLoanForm(controller);
	}

	public void activateBack() {
		scrollIntoView(backButton, true);
	}

	@Override
	public void onEvent(ActionBinding command, ProgressListener screen) 	{
		if (command == controller.getBackCommand()) {
			controller.showBankLoans();
		}
		else if (command == controller.getExitCommand()) {
			controller.confirmExit(this);
		}
	}

	@Override
	public void commandAction(ActionBinding command, Item item) {
		if (item == backButton) {
			controller.showBankLoans();
		}
		else if (item == deleteButton) {
			controller.deleteLoan(loan);
		}
		else if (item == updateButton) {
			// Update passes the loan type's code together with the loan itself into the filter
			// flow.
			controller.startBankLoanFilter(loan.getLoanType().getCode(), loan);
		}
	}

	/* Sets the loan that is displayed in this form. */
	public void showLoan(BankLoan bankLoan) {
		loan = bankLoan;

		LoanInfoDto li = bankLoan.getLoanType();

		// Labels go in first index 1 and the matching values in first index 0, one pair for each
		// second index from 0 to 3; the labels are rewritten on every call.
		table.setCell(1, 0, Messages.getMessage("labels.Title"), StyleRegistry.headerStyle);
		table.setCell(1, 1, Messages.getMessage("labels.Code"), StyleRegistry.headerStyle);

		table.setCell(1, 2, Messages.getMessage("labels.ProfitRate"), StyleRegistry.headerStyle);

		table.setCell(1, 3, Messages.getMessage("labels.Date"), StyleRegistry.headerStyle);

		// Title and code are prefixed with U+200E, the Unicode left-to-right mark.
		table.setCell(0, 0, "\u200e" + li.getTitle(), StyleRegistry.cellStyle);
		table.setCell(0, 1, "\u200e" + li.getCode(), StyleRegistry.cellStyle);

		// The cell paired with the ProfitRate label is filled from the loan type's getBalance
		// value.
		table.setCell(0, 2, CurrencyUtil.formatAmountWithDecimals(li.getBalance(), true), StyleRegistry.cellStyle);

		// A loan without a date shows "-" instead of a formatted date.
		table.setCell(0, 3, bankLoan.getDate() == null ? "-" : DateFormatter.format(bankLoan.getDate()), StyleRegistry.cellStyle);
		MainMidlet.resetTimer();
	}
}
