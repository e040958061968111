/*
 * Shows a card's statement as a table: a header row, then one row per entry with its date, its
 * unsigned amount marked by an up or down icon, and the running balance, under a line carrying the
 * current date. create only builds the buttons and commands; showAccount sets the card, the title
 * and the table, and docks the Back and Update buttons. Until showAccount runs, account is null
 * and both Back and Update pass null to the controller. Back shows the card's options, Update
 * starts a card task for it, and Exit asks for confirmation.
 */
package unnamed;

import java.util.Date;

public class DepositTransactionsForm extends DockPanel implements CommandListener, DialogListener {

    private Card account;
    private MainUIController controller;
    /**
     * Select command shared as the default by both buttons and every statement row; rows also
     * report to this listener, but commandAction acts only on the two buttons.
     */
    ActionBinding display;
    private ImageItem updateButton;
    private ImageItem backButton;
    private SelectionContainer list;


    private DepositTransactionsForm(MainUIController controller) {
        // No title yet; showAccount sets it from the card.
        super(null);

        this.controller = controller;

        display = controller.getSelectCommand();

        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.cB);
        updateButton.setDefaultCommand(display);
        updateButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.cB);
        backButton.setDefaultCommand(display);
        backButton.setItemCommandListener(this);

        // The button container is built here but is docked only at the end of showAccount.
        list = new SelectionContainer(false, StyleRegistry.cC);
        list.addChild(backButton);
        list.addChild(updateButton);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    public static  DepositTransactionsForm create(MainUIController controller) {
        DepositTransactionsForm form = new DepositTransactionsForm(controller);
        return form;
    }

    /**
     * Builds one three-cell row of date, amount and balance. kind 0 adds a "+" up icon to the
     * amount cell, 1 adds a "-" down icon, and any other value (the header passes 2) adds none;
     * detailsLine switches the amount and balance cells to header styles.
     */
    private SelectionContainer buildTransactionRow(String date, String transaction, String balance,
                                                   byte kind, boolean detailsLine) {
        SelectionContainer row = new SelectionContainer(false, StyleRegistry.bankloanslistStyle);
        SelectionContainer dateCell = new SelectionContainer(false, StyleRegistry.rightcellStyle);
        SelectionContainer amountCell = new SelectionContainer(false, StyleRegistry.transcellStyle);
        SelectionContainer balanceCell = new SelectionContainer(false, StyleRegistry.leftcellStyle);

        dateCell.appendLabel(date);

        if(kind == 0) {
            amountCell.addChildWithStyle(new ImageItem("+", IconCache.getUpIcon(), 0, null), StyleRegistry.cc);
        } else if(kind == 1) {
            amountCell.addChildWithStyle(new ImageItem("-", IconCache.getDownIcon(), 0, null), StyleRegistry.cp);
        }

        if(detailsLine) {
            balanceCell.addLabel(balance, StyleRegistry.tblheadercolumnStyle);
            amountCell.appendLabel(transaction);
        } else {
            balanceCell.addLabel(balance, StyleRegistry.leftcellStyle);
            amountCell.addLabel(transaction, StyleRegistry.keytextStyle);
        }

        // Cells go in at indexes 0, 1 and 2, fixing the order as date, amount, balance.
        row.addChildAt(0, dateCell);
        row.addChildAt(1, amountCell);
        row.addChildAt(2, balanceCell);

        return row;
    }


    public void focusBack() {
        scrollIntoView(backButton, true);
    }

    /**
     * Handles the screen's Back and Exit commands; commandAction below covers the docked buttons.
     */
    public void onEvent(ActionBinding binding, ProgressListener progress) {
        if (binding == controller.getBackCommand()) {
            controller.showCardOptions(account);
        } else if (binding == controller.getExitCommand()) {
            controller.confirmExit(DepositTransactionsForm.this);
        }
    }

    public void commandAction(ActionBinding binding, Item item) {
        if (item == backButton) {
            controller.showCardOptions(account);
        } else if(item == updateButton) {
            controller.startCardTask(account);
        }
    }

    public void showAccount(Card account) {
        this.account = account;

        SelectionContainer rows = null;

        setTitle(account.getTitle());
        refresh();
        CardStatementsDto statements = account.getStatements();
        // With no statements object, rows stays null and only the no-data message is shown.
        if (statements != null) {

            CardStatementDto[] entries = statements.getCardStatements();

            rows = new SelectionContainer(false, StyleRegistry.bU);
            rows.addChildWithStyle(buildTransactionRow(Messages.getMessage("labels.Date"), Messages.getMessage("labels.Transaction"),
                    Messages.getMessage("labels.Balance"), (byte) 2, true), StyleRegistry.bankloanslisthdrStyle);
            // evenRow flips before each row; both kinds of row take the three-column list style,
            // as the one-column row styles would stack a row's cells.
            boolean evenRow = false;
            for (int index = 0; index < entries.length; index++) {
                // The amount is shown without its sign, because the row icon carries it; for
                // example, a value of -250.5 displays as 250.5 with the down icon. Both amount and
                // balance use the statement currency's alpha code, or the card balance currency's
                // code when that lookup gives null.
                String transactionName = CurrencyUtil.formatAmountWithCurrency(Math.abs(Double.valueOf(entries[index].getAmount().getValue()).doubleValue()),
                        (CurrencyCodes.getAlphaCode(statements.getCurrency()) != null ? CurrencyCodes.getAlphaCode(statements.getCurrency()) : CurrencyCodes.getAlphaCode(account.getBalance().getCurrency())));
                String balance = CurrencyUtil.formatAmountWithCurrency(Double.valueOf(entries[index].getBalance().getValue()).doubleValue(),
                        (CurrencyCodes.getAlphaCode(statements.getCurrency()) != null ? CurrencyCodes.getAlphaCode(statements.getCurrency()) : CurrencyCodes.getAlphaCode(account.getBalance().getCurrency())));

                evenRow = !evenRow;
                SelectionContainer row;
                // Only strictly positive amounts get kind 0; zero and negative amounts get kind 1,
                // so a zero amount shows the down icon.
                if (Double.valueOf(entries[index].getAmount().getValue()) > 0) {
                    row = buildTransactionRow(DateFormatter.format(entries[index].getTransactionDate()),
                            transactionName, balance, (byte) 0, false);
                } else {
                    row = buildTransactionRow(DateFormatter.format(entries[index].getTransactionDate()),
                            transactionName, balance, (byte) 1, false);
                }

                row.setDefaultCommand(display);
                row.setItemCommandListener(this);

                if (evenRow) {
                    rows.addChildWithStyle(row, StyleRegistry.bankloanslistStyle);
                } else {
                    rows.addChildWithStyle(row, StyleRegistry.bankloanslistStyle);
                }
            }
        }

        if(rows != null) {
            // The date on this line is the device's current time when the screen is built, not a
            // date taken from the statement.
            append2(new TextElement("", DateFormatter.format(new Date()) + "   " + Messages.getMessage("date.receive"),
                    0, StyleRegistry.labelStyle));
            append2(rows);
        } else {
            append2(new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.infoStyle));
        }
        // The buttons are docked after the content, each time showAccount runs.
        setPanel(32, list);
        MainMidlet.resetTimer();
    }
}
