/*
 * Shows a deposit account's statement as a three-column table (date, transaction amount with a
 * sign icon, balance) under a four-button toolbar. create builds the buttons once. showStatement
 * stores the account, sets the title, and fills the body from the limit's statements, or with a
 * no-data message when the account has no limit. It then attaches the toolbar. The stored account
 * is what back, update and on-date pass to MainUIController, so those actions expect showStatement
 * to have run first.
 */
package unnamed;

public class DepositStatementScreen extends DockPanel implements CommandListener, DialogListener{
    private AccountDto statementData;
    private MainUIController controller;
    ActionBinding form;
    private ImageItem updateButton;
    private ImageItem onDateButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer menu;

    /**
     * The title stays empty until showStatement sets the account number. The toolbar is built here
     * but attached only by showStatement.
     */
    private DepositStatementScreen(MainUIController mainController) {
        super("");

        controller = mainController;
        form = mainController.getSelectCommand();

        updateButton = new ImageItem(Messages.getMessage("labels.Update1"),
                IconCache.getRefresh32Icon(),0,"",StyleRegistry.TOOLBAR_BUTTON);
        updateButton.setDefaultCommand(form);
        updateButton.setItemCommandListener((CommandListener) this);

        onDateButton = new ImageItem(Messages.getMessage("labels.OnDate"),
                IconCache.getReceiptCalIcon(),0,"",StyleRegistry.TOOLBAR_BUTTON);
        onDateButton.setDefaultCommand(form);
        onDateButton.setItemCommandListener((CommandListener) this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"),
                IconCache.getBack32Icon(),0,"",StyleRegistry.TOOLBAR_BUTTON);
        backButton.setDefaultCommand(form);
        backButton.setItemCommandListener((CommandListener) this);

        helpButton=new ImageItem(Messages.getMessage("labels.Help"),
                IconCache.getHelp32Icon(),0,"",StyleRegistry.TOOLBAR_BUTTON);
        helpButton.setDefaultCommand(form);
        helpButton.setItemCommandListener((CommandListener) this);

        menu = new SelectionContainer(false, StyleRegistry.buttoncontainerfourStyle);
        menu.addChild(helpButton);
        menu.addChild(backButton);
        menu.addChild(onDateButton);
        menu.addChild(updateButton);

        addCommand(mainController.getBackCommand());
        addCommand(mainController.getExitCommand());
        setParent(this);
    }

    public static DepositStatementScreen create(MainUIController mainController){
        return new DepositStatementScreen(mainController);
    }

    // sign: 0 shows a "+" icon, 1 a "-" icon, anything else none; head marks the column titles
    private SelectionContainer buildRow(String s1, String s2, String s3,
                                        byte sign, boolean head) {
        // The three cells are placed at positions 0, 1 and 2. s1 goes in the first cell, the
        // optional icon and then s2 in the second, and s3 in the third. The header row styles s3
        // as a column title and appends s2 plainly, while body rows use the left-cell and key-text
        // styles.
        SelectionContainer row = new SelectionContainer(false, StyleRegistry.bankloanslistStyle);

        SelectionContainer first = new SelectionContainer(false, StyleRegistry.rightcellStyle);
        SelectionContainer second = new SelectionContainer(false, StyleRegistry.transcellStyle);
        SelectionContainer third = new SelectionContainer(false, StyleRegistry.leftcellStyle);

        first.appendLabel(s1);
        if(sign == 0){
            second.addChildWithStyle(new ImageItem("+",
                    IconCache.getUpIcon(), 0, null), StyleRegistry.itemimagegreenStyle);
        } else if(sign == 1){
            second.addChildWithStyle(new ImageItem("-",
                    IconCache.getDownIcon(), 0, null), StyleRegistry.itemimageredStyle);
        }

        if (head){
            third.addLabel(s3, StyleRegistry.tblheadercolumnStyle);
            second.appendLabel(s2);
        }else{
            third.addLabel(s3, StyleRegistry.leftcellStyle);
            second.addLabel(s2, StyleRegistry.keytextStyle);
        }
        row.addChildAt(0, first);
        row.addChildAt(1, second);
        row.addChildAt(2, third);

        return row;
    }

    public void selectBack() {
        scrollIntoView(backButton, true);
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        if(command == controller.getBackCommand()){
            controller.showDepositInfo(statementData);
        } else if(command == controller.getExitCommand()){
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        // Dispatches by item. Rows also report here, but they match no button, so selecting a row
        // does nothing.
        if (item == backButton)
            controller.showDepositInfo(statementData);
        else if (item == updateButton)
            controller.startDepositStatement(statementData);
        else if (item == onDateButton)
            controller.showDepositOnDate(statementData);
        else if (item == helpButton)
            controller.showHelp(this,"help.DepositStatementUI");
    }

    /**
     * The account must have been passed in before the toolbar actions are used, because they all
     * hand statementData back to the controller.
     */
    public void showStatement(AccountDto account) {
        statementData = account;

        setTitle(account.getAccountNumber());
        refresh();

        SelectionContainer table = null;
        if (account.getLimit() != null){
            DepositStatementDto[] statements = account.getLimit().getStatements();
            table = new SelectionContainer(false, StyleRegistry.containertableStyle);
            // The header passes sign 2, so it gets no icon.
            table.addChildWithStyle(buildRow(Messages.getMessage("labels.Date"),
                    Messages.getMessage("labels.Transaction"),
                    Messages.getMessage("labels.Balance"), (byte)2, true), StyleRegistry.bankloanslisthdrStyle);
            boolean toggle = false;

            for (int windex = 0; windex < statements.length; windex++){
                // The balance is formatted as an absolute value, so its sign shows only through
                // the icon. The currency is the limit's alphabetic code, falling back to the
                // account's code when the limit's lookup gives null. For example, "-250" shows as
                // 250 with a down icon.
                String part1 = CurrencyUtil.formatAmountWithCurrency(
                        Math.abs(Double.valueOf(statements[windex].getBalance().getValue()).doubleValue()),
                        CurrencyCodes.getAlphaCode(account.getLimit().getCurrency().byteValue()) != null ?
                                CurrencyCodes.getAlphaCode(account.getLimit().getCurrency().byteValue()):
                                CurrencyCodes.getAlphaCode(account.getAccount().getCurrency().byteValue()));

                // Unlike part1, the available balance keeps its sign.
                String part2 = CurrencyUtil.formatAmountWithCurrency(
                        Double.valueOf(statements[windex].getAvailableBalance().getValue()).doubleValue(),
                        CurrencyCodes.getAlphaCode(account.getLimit().getCurrency().byteValue()) != null ?
                                CurrencyCodes.getAlphaCode(account.getLimit().getCurrency().byteValue()) :
                                CurrencyCodes.getAlphaCode(account.getAccount().getCurrency().byteValue()));

                // rows alternate between two styles
                toggle = toggle == false;
                SelectionContainer row;

                // Only a balance above zero gets sign 0, the green up icon. A balance of zero or
                // below, such as "0", gets sign 1, the red down icon.
                if(Double.valueOf(statements[windex].getBalance().getValue()) > 0){
                    // A missing transaction date is shown as "_".
                    row = buildRow((statements[windex].getTransactionDate() != null) ?
                                    DateFormatter.formatText(statements[windex].getTransactionDate()): "_",
                            part1, part2, (byte)0, false);
                }else{
                    row = buildRow((statements[windex].getTransactionDate() != null) ?
                                    DateFormatter.formatText(statements[windex].getTransactionDate()): "_",
                            part1, part2, (byte)1, false);
                }
                row.setDefaultCommand(form);

                row.setItemCommandListener((CommandListener) this);

                // toggle flips before this check; both kinds of row take the three-column list
                // style.
                if(toggle){
                    table.addChildWithStyle(row, StyleRegistry.bankloanslistStyle);
                }else{
                    table.addChildWithStyle(row, StyleRegistry.bankloanslistStyle);
                }
            }
        }

        // table is non-null exactly when the account has a limit, so the limit's date used here is
        // reachable.
        if(table != null){
            append2(new TextElement("",
                    DateFormatter.formatText(account.getLimit().getDate()) + "   " +
                            Messages.getMessage("date.receive"),0, StyleRegistry.labelStyle));
            append2(table);
        } else{
            append2(new TextElement("",
                    Messages.getMessage("messages.NoData"), StyleRegistry.infoStyle));
        }

        // The toolbar is attached after the body, and the timer restarts on each call.
        setPanel(32, menu);
        MainMidlet.resetTimer();
    }
}
