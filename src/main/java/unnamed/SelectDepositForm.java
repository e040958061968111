/*
 * Lists the user's deposit accounts, one row each with type, currency, account number and an
 * update-age light, above a docked toolbar of help, back, add and update buttons. create only
 * builds the form; setDeposits must be called to fill it, and it records the time the age lights
 * are measured against. Rows and buttons share the controller's select command with this form as
 * listener, and commandAction routes each to MainUIController by identity, sending a row to
 * showDepositInfo for its account.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public class SelectDepositForm extends DockPanel implements CommandListener, DialogListener {
    private Vector deposits;
    /**
     * Set once per setDeposits call, so every row's age is measured from the same instant.
     */
    private long currentTime;
    private SelectionContainer depositTable;
    private MainUIController controller;
    private ActionBinding style2;
    private ImageItem updateButton;
    private ImageItem addButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer buttonPanel;

    private SelectDepositForm(MainUIController controller) {
        super(Messages.getMessage("forms.SelectDeposit"));
        this.controller = controller;
        style2 = controller.getSelectCommand();
        this.updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.updateButton.setDefaultCommand(style2);
        this.updateButton.setItemCommandListener((CommandListener) this);
        this.addButton = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.addButton.setDefaultCommand(style2);
        this.addButton.setItemCommandListener((CommandListener) this);
        this.backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.backButton.setDefaultCommand(style2);
        this.backButton.setItemCommandListener((CommandListener) this);
        this.helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.helpButton.setDefaultCommand(style2);
        this.helpButton.setItemCommandListener((CommandListener) this);
        buttonPanel = new SelectionContainer(false, StyleRegistry.buttoncontainerfourStyle);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(addButton);
        buttonPanel.addChild(updateButton);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());

        setParent(this);
    }

    /**
     * Picks a light from how long before currentTime the account's transaction date lies: under
     * 86,400,000 ms (24 hours) green, under 259,200,000 ms (72 hours) yellow, else red, so a
     * transaction 30 hours old is yellow. Accounts without details are red, and a missing
     * transaction date counts as time 0, which also gives red.
     */
    private ImageItem createAgeLabel(AccountDto account) {
        ImageItem item;
        if (account.getDetails() == null) {
            item = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.stateRedStyle);
        } else {
            long updateTime;
            if (account.getDetails().getTransactionDate() == null) {
                updateTime = 0L;
            } else {
                updateTime = account.getDetails().getTransactionDate().getTime();
            }
            // green within one day, yellow within three days, red otherwise
            if (currentTime - updateTime < 86400000L) {
                item = new ImageItem("o", IconCache.getStateGreenIcon(), 0, null, StyleRegistry.stateGreenStyle);
            } else if (currentTime - updateTime < 259200000L) {
                item = new ImageItem("o", IconCache.getStateYellowIcon(), 0, null, StyleRegistry.stateYellowStyle);
            } else {
                item = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.stateRedStyle);
            }

        }
        return item;
    }

    public static SelectDepositForm create(MainUIController controller) {
        return new SelectDepositForm(controller);
    }

    /**
     * Maps the account's currency byte to an alphabetic code through CurrencyCodes; a null or
     * empty code, or any exception on the way such as a missing account or currency, falls back to
     * "IRR". USD, EUR and GBP get their own icons, and every other code gets the rial icon.
     */
    private ImageItem createCurrencyLabel(AccountDto account) {
        String currencyCode;
        try {
            currencyCode = CurrencyCodes.getAlphaCode(account.getAccount().getCurrency().byteValue());
            if (currencyCode == null || currencyCode.length() == 0) {
                currencyCode = "IRR";
            }
        } catch (Exception e) {
            currencyCode = "IRR";
        }
        return currencyCode.equals("USD") ? new ImageItem("$", IconCache.getDollar20Icon(), 3, null, StyleRegistry.iconLabelStyle) : (currencyCode.equals("EUR") ? new ImageItem("e", IconCache.getEuro20Icon(), 3, null, StyleRegistry.iconLabelStyle) : (currencyCode.equals("GBP") ? new ImageItem("p", IconCache.getPound20Icon(), 3, null, StyleRegistry.iconLabelStyle) : new ImageItem("R", IconCache.getRialIcon(), 3, null, StyleRegistry.iconLabelStyle)));

    }

    /**
     * An account type equal to DepositRecord.INT_0 is shown as a current deposit with the cheque
     * icon; any other type is shown as a deposit with the balance icon.
     */
    private ImageItem createTypeLabel(AccountDto account) {
        return account.getAccountType().byteValue() == DepositRecord.INT_0.byteValue() ? new ImageItem(Messages.getMessage("labels.CurrentDeposit"), IconCache.getCheque20Icon(), 3, null, StyleRegistry.iconLabelStyle) : new ImageItem(Messages.getMessage("labels.DepositNo"), IconCache.getDepositBalanceIcon(), 3, null, StyleRegistry.iconLabelStyle);
    }

    public void focusBack() {
        this.scrollIntoView(this.backButton, true);
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        if (command == controller.getBackCommand()) {
            controller.goBack();
        } else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == backButton) {
            controller.goBack();
        } else if (item == updateButton) {
            controller.refreshDeposits();
        } else if (item == addButton) {
            controller.showLoanConfirm();
        } else if (item == helpButton) {
            // Help is shown over the form controller.buildSelectDeposit returns for the same
            // deposit list.
            controller.showHelp(controller.buildSelectDeposit(deposits), "help.SelectDepositUI");
        } else {
            try {
                // The header is docked separately, not added to depositTable, so the selected
                // index maps straight to deposits with no offset; failures such as an empty list
                // with no table are printed and ignored.
                AccountDto account = (AccountDto) deposits.elementAt(this.depositTable.getSelectedIndex());
                if (account != null) {
                    controller.showDepositInfo(account);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Stores the list and stamps currentTime, then builds the table: the header row is docked at
     * 16, one bordered panel per account goes into depositTable, and an empty or null list shows a
     * no-data message instead. Either way, the button panel is docked at 32 and the timer reset.
     */
    public void setDeposits(Vector deposits) {
        this.deposits = deposits;
        currentTime = new Date().getTime();
        if (deposits != null && !deposits.isEmpty()) {
            depositTable = new SelectionContainer(false, StyleRegistry.tableStyle);
            SelectionContainer header = new SelectionContainer(false, StyleRegistry.depositlisthdrStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Type"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Currency"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.DepositNum"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Update1"), null, 0), StyleRegistry.headerCellStyle);

            setPanel(16, header);

            int size = deposits.size();
            boolean rowOne = false;
            for (int index = 0; index < size; ++index) {
                AccountDto account = (AccountDto) deposits.elementAt(index);
                // rowOne is true for the first, third, fifth account; those panels use
                // containertableonebordereven and the rest containertableoneborderStyle.
                if (!rowOne) {
                    rowOne = true;
                } else {
                    rowOne = false;
                }
                SelectionContainer row = new SelectionContainer(false, StyleRegistry.depositlistStyle);
                row.addChild(this.createTypeLabel(account));
                row.addChild(this.createCurrencyLabel(account));
                row.addChildWithStyle(new TextElement(null,
                        account.getAccountNumber()), StyleRegistry.centerfieldinlistStyle);
                row.addChild(this.createAgeLabel(account));
                SelectionContainer rowPanel;
                if (!rowOne) {
                    rowPanel = new SelectionContainer(false, StyleRegistry.containertableoneborderStyle);
                } else {
                    rowPanel = new SelectionContainer(false, StyleRegistry.containertableonebordereven);
                }
                rowPanel.addChild(row);
                rowPanel.setDefaultCommand(style2);
                rowPanel.setItemCommandListener((CommandListener) this);
                depositTable.addChild(rowPanel);
            }

            append2(this.depositTable);
        } else {
            append2(new TextElement(null, Messages.getMessage("messages.NoData"), StyleRegistry.infoStyle));
        }

        setPanel(32, buttonPanel);
        MainMidlet.resetTimer();
    }
}
