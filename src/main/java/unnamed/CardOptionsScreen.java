/*
 * Builds a screen of action buttons for one card account, adds a balance table when balance data
 * exists, and routes button presses and the back and exit soft commands to MainUIController. The
 * constructor creates seven image buttons that all carry the controller's select command and
 * report to this screen. It then arranges them into two containers whose layout depends on the
 * account type. create must run showData before the screen is used, because only showData stores
 * the account that commandAction passes to the controller.
 */
package unnamed;

public class CardOptionsScreen
        extends DockPanel
        implements CommandListener, DialogListener {
	/**
	 * Set by showData, not by the constructor, so it stays null until create has called showData.
	 */
	private Card account;
	private ImageItem updateItem;
	private ImageItem statementItem;
	private ImageItem holdItem;
	private ImageItem changePasswordItem;
	private ImageItem deleteItem;
	private ImageItem backItem;
	private ImageItem helpItem;
	private MainUIController controller;

	private CardOptionsScreen(MainUIController owner, Card account) {
		super("");
		this.controller = owner;

		// Both columns stay null when the account type is neither 5 nor 6.
		SelectionContainer cardActionsColumn2 = null;
		SelectionContainer cardActionsColumn1 = null;
		ActionBinding command = controller.getSelectCommand();

		updateItem = new ImageItem(Messages.getMessage("labels.Update1"),
				IconCache.getRefresh32Icon(),
				0, "", StyleRegistry.buttonStyle);
		updateItem.addCommand(command);
		updateItem.setItemCommandListener(this);

		statementItem = new ImageItem(Messages.getMessage("forms.Statement"),
				IconCache.getStatement32Icon(),
				0, "", StyleRegistry.buttonStyle);
		statementItem.addCommand(command);
		statementItem.setItemCommandListener(this);

		holdItem = new ImageItem(Messages.getMessage("ChequeStatus.HOLD"),
				IconCache.getHotCardIcon(),
				0, "", StyleRegistry.buttonStyle);
		holdItem.addCommand(command);
		holdItem.setItemCommandListener(this);

		changePasswordItem = new ImageItem(Messages.getMessage("labels.ChangePassword"),
				IconCache.getPass32Icon(),
				0, "", StyleRegistry.buttonStyle);
		changePasswordItem.addCommand(command);
		changePasswordItem.setItemCommandListener(this);

		deleteItem = new ImageItem(Messages.getMessage("labels.Delete"),
				IconCache.getDelete32Icon(),
				0, "", StyleRegistry.buttonStyle);
		deleteItem.addCommand(command);
		deleteItem.setItemCommandListener(this);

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

		// the available actions depend on the account type (5 or 6)
		if (5 == account.getType()) {
			cardActionsColumn1 = new SelectionContainer(false, StyleRegistry.buttoncontainerfourStyle);
			cardActionsColumn1.addChild(holdItem);
			cardActionsColumn1.addChild(changePasswordItem);
			cardActionsColumn1.addChild(statementItem);
			cardActionsColumn1.addChild(updateItem);

			cardActionsColumn2 = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
			cardActionsColumn2.addChild(helpItem);
			cardActionsColumn2.addChild(backItem);
			cardActionsColumn2.addChild(deleteItem);
		} else if (6 == account.getType()) {
			cardActionsColumn1 = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
			cardActionsColumn1.addChild(holdItem);
			cardActionsColumn1.addChild(changePasswordItem);
			cardActionsColumn1.addChild(statementItem);

			cardActionsColumn2 = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
			cardActionsColumn2.addChild(helpItem);
			cardActionsColumn2.addChild(backItem);
			cardActionsColumn2.addChild(updateItem);
		}
		// Both columns go into the same panel slot 32, the first column before the second.
		setPanel(32, cardActionsColumn1);
		setPanel(32, cardActionsColumn2);

		addCommand(controller.getBackCommand());
		addCommand(controller.getExitCommand());
		setParent(this);
	}

	public static CardOptionsScreen create(MainUIController owner, Card account) {
		CardOptionsScreen form = new CardOptionsScreen(owner, account);
		form.showData(account);
		// Focus moves to the back button only after showData has appended the content.
		form.focusBack();
		return form;
	}

	private void focusBack() {
		scrollIntoView(backItem, true);
	}

	private void showData(Card account) {
		this.account = account;
		setTitle(account.getTitle());
		// Without a balance, only a no-data message is shown and the timer is left alone; with
		// one, the table is filled and the timer is reset.
		if (account.getBalance() == null) {
			this.append2(new TextElement("", Messages.getMessage("messages.NoData"),
					StyleRegistry.noDataStyle));
		} else {
			TableItem table = new TableItem(2, 4, StyleRegistry.containertablebalanceStyle);
			table.setSelectionMode(0);
			table.setCellPadding(2, 0);
			// Cells with first index 1 hold the labels, and cells with first index 0 hold the
			// matching values for the same second index.
			table.setCell(1, 0, Messages.getMessage("labels.Date"), StyleRegistry.titlebalancecellStyle);
			table.setCell(1, 1, Messages.getMessage("labels.RealBalance"), StyleRegistry.titlebalancecellStyle);
			table.setCell(1, 2, Messages.getMessage("labels.AvailableAmount"), StyleRegistry.titlebalancecellStyle);
			table.setCell(1, 3, Messages.getMessage("labels.CurrencyTypes"), StyleRegistry.titlebalancecellStyle);

			table.setCell(0, 0, account.getBalance().getTransactionDate() == null ? "" :
					DateFormatter.format(account.getBalance().getTransactionDate()),
					StyleRegistry.transcellStyle);
			// A missing value shows as an empty cell. Amounts are parsed into a double and
			// formatted with the alpha code looked up from the balance's numeric currency, which
			// both amounts share.
			table.setCell(0, 1, account.getBalance().getBalance() == null ? "" :
					CurrencyUtil.formatAmountWithCurrency(Double.valueOf(account.getBalance().getBalance().getAmount()).doubleValue(),
							CurrencyCodes.getAlphaCode(account.getBalance().getCurrency().byteValue())),
					StyleRegistry.transcellStyle);
			table.setCell(0, 2, account.getBalance().getAvailableBalance() == null ? "" :
					CurrencyUtil.formatAmountWithCurrency(Double.valueOf(account.getBalance().getAvailableBalance().getAmount()).doubleValue(),
							CurrencyCodes.getAlphaCode(account.getBalance().getCurrency().byteValue())),
					StyleRegistry.transcellStyle);
			// The fourth value is a fixed localised text and is not read from the account.
			table.setCell(0, 3, Messages.getMessage("currencyType.IRR"), StyleRegistry.transcellStyle);
			this.append2(table);
			MainMidlet.resetTimer();
		}
	}

	@Override
	public void onEvent(ActionBinding command, ProgressListener progressListener) {
		// Soft commands are matched by identity against the controller's instances; back returns
		// to the card list, as the back button does.
		if (command == controller.getBackCommand()) {
			controller.showCards();
		} else if (command == controller.getExitCommand()) {
			controller.confirmExit(this);
		}
	}

	@Override
	public void commandAction(ActionBinding command, Item item) {
		// Buttons are matched by identity, and each one maps to a single controller call with the
		// stored account; the command argument is not inspected.
		if (item == backItem) {
			controller.showCards();
		} else if (item == updateItem) {
			controller.showUpdate(account);
		} else if (item == statementItem) {
			controller.startCardTask(account);
		} else if (item == deleteItem) {
			controller.deleteAccount(account);
		} else if (item == holdItem) {
			controller.holdAccount(account);
		} else if (item == changePasswordItem) {
			controller.showChangePassword(account, this);
		} else if (item == helpItem) {
			controller.showHelp(this, "help.CardDetailUI");
		}
	}
}
