/*
 * Lists past payments as a table of date and description rows and opens the chosen payment's
 * details. create builds the help, back and update buttons, then populate adds either an
 * empty-history message or a header plus one selectable row per record. Rows are added in array
 * order, so a row's index in historyPanel equals its index in payments. commandAction sends the
 * buttons to the navigator and any other item to showDeposit for the selected row.
 */
package unnamed;

/**
 * Payment history list user interface.
 * The user can choose a payment in the list.
 */
public class PaymentHistoryForm extends DockPanel implements CommandListener, DialogListener {
    /**
     * Kept so that a row index from historyPanel can be mapped back to its record.
     */
    private PaymentParametersDto[] payments;
    /**
     * Overwritten for each row in populate, and again from the chosen record in commandAction.
     */
    private String selectedTitle;
    /**
     * Stays null when there are no records, because populate creates it only for a non-empty
     * array.
     */
    private SelectionContainer historyPanel;
    private MainUIController navigator;
    private ImageItem backButton;
    private ImageItem helpButton;
    private ImageItem updateButton;
    private SelectionContainer buttonPanel;

    private PaymentHistoryForm(MainUIController navigator) {
        super(Messages.getMessage("forms.PaymentHistory"));
        this.navigator = navigator;
        ActionBinding cmdSelect = navigator.getSelectCommand();
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.imageButton);
        backButton.setDefaultCommand(cmdSelect);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.imageButton);
        helpButton.setDefaultCommand(cmdSelect);
        helpButton.setItemCommandListener(this);

        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.imageButton);
        updateButton.setDefaultCommand(cmdSelect);
        updateButton.setItemCommandListener(this);

        buttonPanel = new SelectionContainer(false, StyleRegistry.historyButtonBar);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(updateButton);

        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        setParent(this);
    }

    public static PaymentHistoryForm create(MainUIController navigator, PaymentParametersDto[] records) {
        final PaymentHistoryForm paymentHistoryForm = new PaymentHistoryForm(navigator);

        paymentHistoryForm.populate(records);
        return paymentHistoryForm;
    }

    private void populate(PaymentParametersDto[] records) {
        payments = records;

        if (payments == null || payments.length == 0) {
            append2(new TextElement("", Messages.getMessage("message.PaymentHistoryEmpty"), StyleRegistry.emptyMessage));
        } else {
            // Create a select table
            historyPanel = new SelectionContainer(false, StyleRegistry.tableContainer);
            SelectionContainer labels = new SelectionContainer(false, StyleRegistry.tableHeaderRow);
            labels.addChildWithStyle(new TextElement(Messages.getMessage("labels.Date"),
                    null, 0), StyleRegistry.tableHeaderCell);
            labels.addChildWithStyle(new TextElement(Messages.getMessage("labels.Title"),
                    null, 0), StyleRegistry.tableHeaderCell);
            setPanel(16, labels);
            // The flag flips before each row is styled, so rows 0, 2 and 4 get tableRowEven and
            // rows 1 and 3 get tableRowOdd.
            boolean even = false;
            for (int i = 0; i < payments.length; i++) {
                // alternate the row style
                if (even == false) {
                    even = true;
                } else {
                    even = false;
                }
                selectedTitle = payments[i].getDescription();

                SelectionContainer row = new SelectionContainer(false, StyleRegistry.tableRowContent);
                // The date shown is that of the record's first parameter, so every record needs at
                // least one parameter or this line throws.
                row.addChild(new TextElement("", DateFormatter.format(payments[i].getParameters()[0].getDate()), 0));
                row.addChild(new TextElement("", selectedTitle, 0));

                SelectionContainer line;
                if (even) {
                    line = new SelectionContainer(false, StyleRegistry.tableRowEven);
                } else {
                    line = new SelectionContainer(false, StyleRegistry.tableRowOdd);
                }
                line.addChild(row);
                // Each line carries the select command and this listener, so choosing it reaches
                // the else branch of commandAction.
                line.setDefaultCommand(navigator.getSelectCommand());
                line.setItemCommandListener(this);
                historyPanel.addChild(line);
            }
            // adding a group of selected item to the panel
            append2(historyPanel);
        }
        // The buttons are added in both the empty and the filled case.
        setPanel(32, buttonPanel);
        MainMidlet.resetTimer();
    }

    public void focusBack() {
        scrollIntoView(backButton, true);
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener pp) {
        if (c == navigator.getBackCommand()) {
            // Back goes to the main menu, the same as the back button.
            navigator.showMainMenu();
        } else if (c == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding c, Item item) {
        if (item == backButton) {
            navigator.showMainMenu();
        } else if (item == helpButton) {
            navigator.showHelp(this, "help.PaymentServiceHistory");
        } else if (item == updateButton) {
            navigator.refreshPaymentHistory();
        } else {
            // The selected index picks the record because rows were added in array order. Any
            // exception, for example a null historyPanel when the history was empty, is printed
            // and the action is dropped.
            try {
                int i = historyPanel.getSelectedIndex();
                selectedTitle = payments[i].getDescription();
                navigator.showDeposit(payments[i], selectedTitle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
