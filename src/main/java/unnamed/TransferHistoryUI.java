/*
 * Screen listing saved transfers as a table of amount, date, destination and a transfer-type icon,
 * with help and back buttons. populate reloads the list from TransferStore and builds the table in
 * list order, so the selected row index minus one finds the transfer. Buttons and rows share the
 * select command and this listener; commandAction separates them by item identity, and the
 * screen-level back command is routed through it so both back paths open the restore menu.
 */
package unnamed;

import java.util.Vector;

public class TransferHistoryUI extends DockPanel implements CommandListener, DialogListener {
    /**
     * Debug logger used when a transfer has no date.
     */
    private static final AppLogger log = AppDebug.fromString("TransferHistoryUI");
    /**
     * Filled by populate; element i matches table row i + 1 because row 0 is the header.
     */
    private Vector transfers;
    private SelectionContainer historyTable;
    private MainUIController controller;
    private ActionBinding parentContainer;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer buttonPanel;

    /**
     * Private; create is the only way in. Buttons are built here, content only by populate.
     */
    private TransferHistoryUI(MainUIController controller) {
        super(Messages.getMessage("forms.TransferHistory"));
        this.controller = controller;
        parentContainer = controller.getSelectCommand();
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.menuItemStyle);
        backButton.setDefaultCommand(parentContainer);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.menuItemStyle);
        helpButton.setDefaultCommand(parentContainer);
        helpButton.setItemCommandListener(this);
        buttonPanel = new SelectionContainer(false, StyleRegistry.buttonPanelStyle);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }


    public static TransferHistoryUI create(MainUIController controller) {
        return new TransferHistoryUI(controller);
    }

    /**
     * The first two texts share a column wrapper and the third sits in a separate row beside it.
     */
    private SelectionContainer buildRow(TextElement firstColumn, TextElement secondColumn, TextElement thirdColumn) {
        SelectionContainer row = new SelectionContainer(false, StyleRegistry.rowStyle);
        SelectionContainer wrapper = new SelectionContainer(false, StyleRegistry.columnStyle);
        SelectionContainer subRow = new SelectionContainer(false, StyleRegistry.rowStyle);
        wrapper.addChildAt(0, firstColumn);
        wrapper.addChildAt(1, secondColumn);
        subRow.addChildAt(0, thirdColumn);
        row.addChildAt(0, wrapper);
        row.addChildAt(1, subRow);
        return row;
    }

    /**
     * Types 2, 0 and 1 pick distinct icons; 4 and every other value share the bank-transfer icon.
     * Every icon item has an empty label.
     */
    private ImageItem buildStatusButton(byte type) {
        return type == 2 ? new ImageItem("", IconCache.getDepositToDepositIcon(), 0, "", StyleRegistry.listItemStyle) : (type == 0 ? new ImageItem("", IconCache.getCardToCardIcon(), 0, "", StyleRegistry.listItemStyle) : (type == 1 ? new ImageItem("", IconCache.getCartToDepositIcon(), 0, "", StyleRegistry.listItemStyle) : (type == 4 ? new ImageItem("", IconCache.getTransferBankIcon(), 0, "", StyleRegistry.listItemStyle) : new ImageItem("", IconCache.getTransferBankIcon(), 0, "", StyleRegistry.listItemStyle))));
    }

    public void focusBackButton() {
        scrollIntoView(backButton, true);
    }

    public void populate() {
        refresh();
        transfers = TransferStore.getInstance().loadTransfers();
        // A null or empty list shows a message and builds no table.
        if (transfers == null || transfers.isEmpty()) {
            append2(new TextElement("", Messages.getMessage("transfer.historyEmpty"), StyleRegistry.emptyTextStyle));
        } else {
            historyTable = new SelectionContainer(false, StyleRegistry.tableStyle);
            SelectionContainer headerRow = buildRow(new TextElement("", Messages.getMessage("labels.Amount"), 0), new TextElement("", Messages.getMessage("labels.Date"), 0), new TextElement("", Messages.getMessage("labels.Destination"), 0));
            // The header is added first, so it becomes row 0.
            historyTable.addChildWithStyle(headerRow, StyleRegistry.headerStyle);
            boolean alternate = false;
            for (int i = 0; i < this.transfers.size(); i++) {
                Recipient transfer = (Recipient) this.transfers.elementAt(i);
                // alternate is true for the first row, so odd rows are added plain and even rows
                // with evenRowStyle.
                if (!alternate) {
                    alternate = true;
                } else {
                    alternate = false;
                }
                SelectionContainer rowContainer = new SelectionContainer(false, StyleRegistry.tableRowStyle);
                String dateLabel = "";
                // A missing date leaves the column empty and is logged with the transfer type
                // instead of failing.
                if (transfer.getDate() != null) {
                    dateLabel = DateFormatter.formatDate(transfer.getDate());
                } else {
                    log.debug(new StringBuffer().append("date is null in this transfer service  ").append((int) transfer.getType()).toString());
                }
                SelectionContainer rowCell = new SelectionContainer(false, StyleRegistry.rowStyle);
                System.out.println(new StringBuffer().append("trans ").append(transfer.getRefNum()).toString());
                // The amount is boxed as a Double and formatted with the transfer's own currency
                // value.
                TextElement amountText = new TextElement(null, CurrencyUtil.formatBoxedAmountWithCurrency(Double.valueOf(transfer.getAmount()), transfer.getCurrency()), 0);
                TextElement dateText = new TextElement(null, dateLabel, 0);
                TextElement destText = new TextElement(null, transfer.getDestination(), 0);
                SelectionContainer innerRow = buildRow(amountText, dateText, destText);
                ImageItem icon = buildStatusButton(transfer.getType());
                rowContainer.addChild(innerRow);
                rowContainer.addChildWithStyle(icon, StyleRegistry.iconCellStyle);
                rowCell.addChild(rowContainer);
                rowCell.setDefaultCommand(parentContainer);
                rowCell.setItemCommandListener(this);
                if (alternate) {
                    historyTable.addChild(rowCell);
                } else {
                    historyTable.addChildWithStyle(rowCell, StyleRegistry.evenRowStyle);
                }
            }
            append2(historyTable);
        }
        // The button panel is attached in both branches, then the timer is reset.
        setPanel(32, buttonPanel);
        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding action, ProgressListener listener) {
        if (action == controller.getBackCommand()) {
            // Delegating to commandAction keeps the command and the back button on one path.
            commandAction(action, backButton);
        } else if (action == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding action, Item item) {
        // Back leads to the controller's restore menu.
        if (item == backButton) {
            controller.showRestoreMenu();
        } else if (item == helpButton) {
            controller.showHelp(this, "help.TransferHistoryUI");
        } else {
            try {
                // Exceptions, such as no table having been built, are printed and not propagated.
                int rowIndex = historyTable.getSelectedIndex();
                System.out.println(new StringBuffer().append("row: ").append(rowIndex).toString());
                // row 0 is the header
                if (rowIndex > 0) {
                    Recipient transfer = (Recipient) this.transfers.elementAt(rowIndex - 1);
                    System.out.println(new StringBuffer().append("transfer ").append(transfer.getDestinationOwner()).toString());
                    controller.showTransferDetail(transfer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
