/*
 * Asks for a date range for a deposit statement and hands the two formatted dates to the
 * controller once both are valid. The constructor builds the help, back and OK buttons. create
 * then lays out the date fields and buttons and focuses the start date. Both back paths return to
 * the deposit statement screen for the stored account.
 */
package unnamed;

public class DepositStatementOnDateScreen extends Form implements CommandListener, DialogListener {
	private DateField fromDateField;
	private DateField toDateField;
	private ImageItem okItem;
	private ImageItem backItem;
	private ImageItem helpItem;
	private AccountDto account;
	private SelectionContainer buttons;
	private MainUIController controller;

	private DepositStatementOnDateScreen(MainUIController owner) {
		super(Messages.getMessage("forms.DepositStatementOnDateUI"),
				StyleRegistry.formStyle);
		this.controller = owner;

		ActionBinding command = controller.getSelectCommand();

		okItem = new ImageItem(Messages.getMessage("labels.Ok"),
				IconCache.getOkIcon(),
				0, "", StyleRegistry.buttonStyle);
		okItem.addCommand(command);
		okItem.setItemCommandListener(this);

		backItem = new ImageItem(Messages.getMessage("labels.Back"),
				IconCache.getBack32Icon(),
				0, "", StyleRegistry.buttonStyle);
		backItem.addCommand(command);
		backItem.setItemCommandListener(this);

		helpItem = new ImageItem(Messages.getMessage("labels.Help"),
				IconCache.getHelp32Icon(),
				0, "", StyleRegistry.buttonStyle);
		helpItem.addCommand(command);
		helpItem.setItemCommandListener(this);

		buttons = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
		buttons.addChild(helpItem);
		buttons.addChild(backItem);
		buttons.addChild(okItem);

		addCommand(controller.getBackCommand());
		addCommand(controller.getExitCommand());
		setParent(this);
	}

	public static DepositStatementOnDateScreen create(MainUIController owner, AccountDto account) {
		DepositStatementOnDateScreen form = new DepositStatementOnDateScreen(owner);
		form.buildForm(account);
		form.focusFromDate();
		return form;
	}

	private void focusFromDate() {
		scrollIntoView(fromDateField, true);
	}

	private void buildForm(AccountDto account) {
		// refresh runs before anything is appended; the buttons built by the constructor are added
		// last.
		refresh();

		this.account = account;
		SelectionContainer dateContainer = new SelectionContainer(false);
		dateContainer.appendLabel(Messages.getMessage("labels.fromDate"));

		CalendarDate date = DateFormatter.getCurrentDate();
		// Order matters: the end field takes the date before hour, minute and second are zeroed on
		// the same object below.
		toDateField = new DateField("", 3, StyleRegistry.datefieldStyle);
		toDateField.setDateParts(date);
		// the start date begins at midnight
		date.setHour(0);
		date.setMinute(0);
		date.setSecond(0);
		fromDateField = new DateField("", 3, StyleRegistry.datefieldStyle);
		fromDateField.setDateParts(date);

		// Indexes 1 and 3 put each date field right after its label, giving the order from label,
		// from field, to label, to field.
		dateContainer.addChildAt(1, fromDateField);
		dateContainer.appendLabel(Messages.getMessage("labels.ToDate"));
		dateContainer.addChildAt(3, toDateField);

		this.append2(dateContainer);
		this.append2(buttons);
		MainMidlet.resetTimer();
	}

	@Override
	public void onEvent(ActionBinding command, ProgressListener progressListener) {
		if (command == controller.getBackCommand()) {
			controller.showDepositStatement(account);
		} else if (command == controller.getExitCommand()) {
			controller.confirmExit(this);
		}
	}

	@Override
	public void commandAction(ActionBinding command, Item item) {
		if (item == backItem) {
			controller.showDepositStatement(account);
		} else if (item == okItem) {
			// If either date is invalid, the press does nothing and the screen stays open.
			if (fromDateField.getDateParts().isValid() && toDateField.getDateParts().isValid()) {
				controller.showStatementOnDate(account, fromDateField.getDateParts().formatDateTime("", "", ""), toDateField.getDateParts().formatDateTime("", "", ""));
			}
		} else if (item == helpItem) {
			controller.showHelp(this, "help.DepositStatementOnDateUI");
		}
	}
}
