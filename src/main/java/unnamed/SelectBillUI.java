/*
 * Screen listing stored bills as a table with reference, amount, date and a type icon per row,
 * plus a panel of help, back, bill payment and report buttons. populate reloads the bills from
 * BillDaoImpl and builds the table in list order, so a selected row maps back to its Bill. Every
 * button and row uses the controller's select command as default and this screen as listener, so
 * commandAction tells them apart by item identity, while onEvent handles the screen-level back and
 * exit commands.
 */
package unnamed;

import java.util.Vector;

public class SelectBillUI extends DockPanel implements CommandListener, DialogListener {
    /**
     * Set by populate and read by commandAction; row i of billTable, counting the header as row 0,
     * is element i - 1.
     */
    private Vector bills;
    private SelectionContainer billTable;
    private MainUIController controller;
    private ActionBinding parentContainer;
    private ImageItem billPaymentButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private ImageItem reportButton;
    private SelectionContainer buttonPanel;

    /**
     * Private; instances come from create. The buttons are built once here, while the bill list is
     * filled only by populate.
     */
    private SelectBillUI(MainUIController controller) {
        super(Messages.getMessage("forms.SelectBillUI"));
        this.controller = controller;
        parentContainer = controller.getSelectCommand();
        billPaymentButton = new ImageItem(Messages.getMessage("forms.BillPayment"), IconCache.getBalanceIcon(), 0, "", StyleRegistry.menuItemStyle);
        billPaymentButton.setDefaultCommand(parentContainer);
        billPaymentButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.menuItemStyle);
        backButton.setDefaultCommand(parentContainer);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.menuItemStyle);
        helpButton.setDefaultCommand(parentContainer);
        helpButton.setItemCommandListener(this);
        reportButton = new ImageItem(Messages.getMessage("forms.BillPaymentReportRequest"), IconCache.getStatement32Icon(), 0, "", StyleRegistry.menuItemStyle);
        reportButton.setDefaultCommand(parentContainer);
        reportButton.setItemCommandListener(this);
        // Panel order is help, back, bill payment, report.
        buttonPanel = new SelectionContainer(false, StyleRegistry.buttonsStyle);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(billPaymentButton);
        buttonPanel.addChild(reportButton);
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }


    public static SelectBillUI create(MainUIController controller) {
        return new SelectBillUI(controller);
    }

    /**
     * Two-column row: the first text alone in a header column, the second and third stacked in a
     * detail column; used for both the title row and each bill.
     */
    private SelectionContainer buildRow(TextElement primary, TextElement secondary, TextElement tertiary) {
        SelectionContainer row = new SelectionContainer(false, StyleRegistry.containertabletwoStyle);
        SelectionContainer headerColumn = new SelectionContainer(false, StyleRegistry.headerRowStyle);
        SelectionContainer detailColumn = new SelectionContainer(false, StyleRegistry.detailRowStyle);
        headerColumn.addChildAt(0, primary);
        detailColumn.addChildAt(0, secondary);
        detailColumn.addChildAt(1, tertiary);
        row.addChildAt(0, headerColumn);
        row.addChildAt(1, detailColumn);
        return row;
    }

    public void focusBillPaymentButton() {
        scrollIntoView(billPaymentButton, true);
    }

    public void populate() {
        refresh();
        bills = BillDaoImpl.getInstance().getBills();
        // A null or empty list shows only a message and builds no table.
        if (bills == null || bills.isEmpty()) {
            append2(new TextElement("", Messages.getMessage("bill.emptyForm"), StyleRegistry.emptyTextStyle));
        } else {
            billTable = new SelectionContainer(false, StyleRegistry.tableStyle);
            SelectionContainer headerRow = buildRow(new TextElement("", Messages.getMessage("labels.RefNum"), 0), new TextElement("", Messages.getMessage("labels.Amount"), 0), new TextElement("", Messages.getMessage("labels.Date"), 0));
            // The header is added first so it becomes row 0.
            billTable.addChildWithStyle(headerRow, StyleRegistry.autotransferdetailslisthdrStyle);
            boolean alternate = false;
            for (int i = 0; i < this.bills.size(); i++) {
                CardBillPaymentDto billDto = ((Bill) this.bills.elementAt(i)).getBillDto();
                // alternate flips before each row, so the first, third and other odd rows are
                // added plain and the even ones with evenRowStyle.
                if (!alternate) {
                    alternate = true;
                } else {
                    alternate = false;
                }
                SelectionContainer rowContainer = new SelectionContainer(false, StyleRegistry.billRowStyle);
                SelectionContainer rowCell = new SelectionContainer(false, StyleRegistry.rowStyle);
                TextElement refText = new TextElement(null, billDto.getReferenceNumber(), 0);
                // The amount is formatted with the alphabetic currency code looked up from the
                // bill's byte currency.
                TextElement amountText = new TextElement(null, CurrencyUtil.formatAmountWithCurrencyLabel(Double.valueOf(billDto.getAmount().getValue()).doubleValue(), CurrencyCodes.getAlphaCode(billDto.getCurrency().byteValue()), false), 0);
                TextElement dateText = new TextElement(null, DateFormatter.formatDate(billDto.getPayTime()), 0);
                SelectionContainer innerRow = buildRow(refText, amountText, dateText);
                ImageItem iconItem;
                // Maps the type string to a label and icon; both municipality types get no icon,
                // and any unlisted type gets the unknown label with the generic bill icon.
                if (billDto.getType().equals("MOBILE_PHONE")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.MOBILE_PHONE"), IconCache.getHamrahAvalIcon(), 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("IMMOBILE_PHONE")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.IMMOBILE_PHONE"), IconCache.getMokhaberatIcon(), 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("ELECTRICITY")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.ELECTRICITY"), IconCache.getElectricityIcon(), 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("WATER")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.WATER"), IconCache.getWaterIcon(), 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("GAS")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.GAS"), IconCache.getGazIcon(), 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("MUNICIPALITY_DUE")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.MUNICIPALITY_DUE"), null, 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("MUNICIPALITY_7")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.MUNICIPALITY_7"), null, 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("TAX")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.TAX"), IconCache.getMalyatiIcon(), 0, "", StyleRegistry.listItemStyle);
                } else if (billDto.getType().equals("CUSTOM")) {
                    iconItem = new ImageItem(Messages.getMessage("BillType.CUSTOM"), IconCache.getBillIcon(), 0, "", StyleRegistry.listItemStyle);
                } else {
                    iconItem = new ImageItem(Messages.getMessage("BillType.UNKNOWN"), IconCache.getBillIcon(), 0, "", StyleRegistry.listItemStyle);
                }
                rowContainer.addChild(innerRow);
                rowContainer.addChildWithStyle(iconItem, StyleRegistry.iconCellStyle);
                rowCell.addChild(rowContainer);
                // Rows share the select command and this listener with the buttons, which is why
                // commandAction falls through to the table lookup for them.
                rowCell.setDefaultCommand(parentContainer);
                rowCell.setItemCommandListener(this);
                if (alternate) {
                    billTable.addChild(rowCell);
                } else {
                    billTable.addChildWithStyle(rowCell, StyleRegistry.evenRowStyle);
                }
            }
            append2(billTable);
        }
        // The button panel is attached after the content, whichever branch ran.
        setPanel(32, buttonPanel);
        // Restarts the midlet's timer each time the screen is populated.
        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding action, ProgressListener listener) {
        if (action == controller.getBackCommand()) {
            controller.goBack();
        } else if (action == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding action, Item button) {
        if (button == backButton) {
            controller.goBack();
        } else if (button == billPaymentButton) {
            controller.showCardsOrDepositsSelect();
        } else if (button == helpButton) {
            controller.showHelp(this, "help.SelectBillUI");
        } else if (button == reportButton) {
            controller.showBranchesList();
        } else {
            try {
                // Any exception here, such as no table having been built, is printed and
                // swallowed.
                int rowIndex = billTable.getSelectedIndex();
                System.out.println(new StringBuffer().append("row = ").append(rowIndex).toString());
                // row 0 is the header
                if (rowIndex > 0) {
                    Bill bill = (Bill) bills.elementAt(rowIndex - 1);
                    // A null entry in the list is skipped without feedback.
                    if (bill != null) {
                        controller.showBill(bill);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
