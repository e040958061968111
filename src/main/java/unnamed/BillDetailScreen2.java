/*
 * Screen that shows one bill as a two-column table, with labels in column 1 and values in column
 * 0, and a back button in the footer. create builds the screen and then fills it. The back button
 * and the Back command return to the branches list, and Exit asks the controller to confirm.
 */
package unnamed;

import java.util.Date;

public class BillDetailScreen2 extends DockPanel implements CommandListener, DialogListener {

    private MainUIController controller;
    private TableItem detailTable;
    private ImageItem backButton;

    /**
     * Private: instances come from create, which fills the table right after construction.
     */
    private BillDetailScreen2(MainUIController controller) {
        super(Messages.getMessage("labels.BillDetail"));

        this.controller = controller;
        ActionBinding selectCommand = controller.getSelectCommand();

        // fillDetails writes at most seven cells in each column.
        this.detailTable = new TableItem(2, 7, StyleRegistry.TABLE_STYLE);
        this.detailTable.setSelectionMode(0);
        this.detailTable.setCellPadding(2, 0);

        this.backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "",
                StyleRegistry.BACK_STYLE);
        this.backButton.addCommand(selectCommand);
        this.backButton.setItemCommandListener((CommandListener) this);

        SelectionContainer footers = new SelectionContainer(false, StyleRegistry.PANEL_STYLE);
        footers.addChild(this.backButton);

        this.append2(this.detailTable);
        this.setPanel(32, footers);

        this.addCommand(controller.getBackCommand());
        this.addCommand(controller.getExitCommand());
        this.setParent(this);
    }

    public static BillDetailScreen2 create(MainUIController controller, BillReportDto bill, String pan, String account) {
        BillDetailScreen2 screen = new BillDetailScreen2(controller);
        screen.fillDetails(bill, pan, account);

        return screen;
    }

    private void goBack() {
        this.controller.showBranchesList();
    }

    /**
     * Null, an empty string and a Date at time 0 count as absent; any other object, including a
     * zero number, counts as present.
     */
    private boolean hasValue(Object val) {
        if (val == null) {
            return false;
        }

        if (val instanceof String && ((String) val).length() == 0) {
            return false;
        }

        return !(val instanceof Date) || ((Date) val).getTime() != 0L;
    }

    /**
     * Commands are matched by identity against the controller's Back and Exit commands; any other
     * command is ignored.
     */
    @Override
    public void onEvent(ActionBinding cmd, ProgressListener item) {
        if (cmd == this.controller.getBackCommand()) {
            this.goBack();
        } else if (cmd == this.controller.getExitCommand()) {
            this.controller.confirmExit(this);
        }

    }

    /**
     * Only the footer back button reacts; the same select command on any other item does nothing.
     */
    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == this.backButton) {
            this.goBack();
        }
    }

    /**
     * Labels and values are written in two passes with separate counters, so each optional row
     * must use the same hasValue test in both passes or labels and values drift apart. Example:
     * with no type and no reference number, the bill id label and pan share row 0 and payment id
     * and account share row 1, followed by amount, status and date.
     */
    public void fillDetails(BillReportDto r, String pan, String account) {
        int idx1 = 0;
        int idx2 = 0;
        if (this.hasValue(r.getType())) {
            this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.BillType"), StyleRegistry.LABEL_STYLE);
        }

        this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.BillId"), StyleRegistry.LABEL_STYLE);
        this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.PaymentId"), StyleRegistry.LABEL_STYLE);
        if (this.hasValue(r.getReferenceNumber())) {
            this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.RefNum"), StyleRegistry.LABEL_STYLE);
        }

        if (this.hasValue(r.getAmount())) {
            this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.Amount"), StyleRegistry.LABEL_STYLE);
        }

        this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.Status"), StyleRegistry.LABEL_STYLE);
        if (this.hasValue(r.getPayDate())) {
            this.detailTable.setCell(1, idx1++, Messages.getMessage("labels.Date"), StyleRegistry.LABEL_STYLE);
        }

        // If a value throws, say a null getPaid or currency, the trace is printed and the
        // remaining value cells stay unset, although every label is already in place; the timer is
        // still reset.
        try {
            if (this.hasValue(r.getType())) {
                this.detailTable.setCell(0, idx2++, Messages.getMessage("BillType." + r.getType()),
                        StyleRegistry.VALUE_STYLE);
            }

            this.detailTable.setCell(0, idx2++, pan, StyleRegistry.VALUE_STYLE);
            this.detailTable.setCell(0, idx2++, account, StyleRegistry.VALUE_STYLE);
            if (this.hasValue(r.getReferenceNumber())) {
                this.detailTable.setCell(0, idx2++, r.getReferenceNumber(), StyleRegistry.VALUE_STYLE);
            }

            if (this.hasValue(r.getAmount())) {
                // The amount is converted to a double and formatted with the alphabetic code
                // looked up from the currency byte.
                this.detailTable.setCell(0, idx2++,
                        CurrencyUtil.formatAmountWithCurrency(Double.valueOf(r.getAmount().getValue()).doubleValue(),
                                CurrencyCodes.getAlphaCode(r.getCurrency().byteValue())), StyleRegistry.VALUE_STYLE);
            }

            this.detailTable.setCell(0, idx2++,
                    r.getPaid().booleanValue() ? Messages.getMessage("loan.countOfPaid") : Messages.getMessage("loan.UNPAID"),
                    StyleRegistry.VALUE_STYLE);
            if (this.hasValue(r.getPayDate())) {
                this.detailTable.setCell(0, idx2++, DateFormatter.format(r.getPayDate()), StyleRegistry.VALUE_STYLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainMidlet.resetTimer();
    }
}
