/*
 * Shows one bill as an eight-row table of labels and values, with a toolbar holding back and
 * delete buttons. create builds the screen once. showBill then fills label cells at first index 1
 * and value cells at first index 0, and it remembers the bill so the delete button can hand it to
 * confirmDeleteBill. Soft back and exit commands arrive through onEvent, and toolbar items arrive
 * through commandAction. Every action is routed to MainUIController.
 */
package unnamed;

public class BillDetailScreen extends DockPanel implements CommandListener, DialogListener{
    private Bill bill;
    private MainUIController navigator;
    private TableItem billTable;
    private ImageItem deleteButton;
    private ImageItem backButton;

    /**
     * Private, so instances come only from create. Both buttons use the controller's select
     * command as their default and report to this screen's commandAction.
     */
    private BillDetailScreen(MainUIController mainController) {
        super(Messages.getMessage("labels.BillDetail"));
        navigator = mainController;
        ActionBinding form = mainController.getSelectCommand();

        // The sizes match what showBill fills: first cell index 0 or 1, second index 0 to 7.
        billTable = new TableItem(2, 8, StyleRegistry.DETAIL_TABLE);
        billTable.setSelectionMode(0);
        billTable.setCellPadding(2, 0);

        deleteButton = new ImageItem(Messages.getMessage("labels.Delete"),
                IconCache.getDelete32Icon(), 0, "", StyleRegistry.TOOLBAR_BUTTON);
        deleteButton.setDefaultCommand(form);
        deleteButton.setItemCommandListener((CommandListener) this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"),
                IconCache.getBack32Icon(), 0, "", StyleRegistry.TOOLBAR_BUTTON);
        backButton.setDefaultCommand(form);
        backButton.setItemCommandListener((CommandListener) this);

        // The toolbar is not appended to the body. It is attached with setPanel, and only the
        // table goes into the body.
        SelectionContainer menu = new SelectionContainer(false, StyleRegistry.TOOLBAR);
        menu.addChild(backButton);
        menu.addChild(deleteButton);
        append2(billTable);

        setPanel(32, menu);
        addCommand(mainController.getBackCommand());
        addCommand(mainController.getExitCommand());
        setParent(this);
    }


    public static BillDetailScreen create(MainUIController mainController) {
        return new BillDetailScreen(mainController);
    }

    public void selectBack(){
        scrollIntoView(backButton, true);
    }

    /**
     * Commands are matched by identity, so they must be the same instances the constructor added
     * from the controller.
     */
    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        if(command == navigator.getBackCommand()){
            navigator.showBillList();
        } else if(command == navigator.getExitCommand()){
            navigator.confirmExit(this);
        }
    }

    /**
     * Dispatches on the item, not the command. Delete passes the bill from the last showBill call,
     * which is null if showBill has never run.
     */
    @Override
    public void commandAction(ActionBinding command, Item item) {
        if(item == backButton){
            navigator.showBillList();
        }else if (item == deleteButton){
            navigator.confirmDeleteBill(bill);
        }
    }

    /**
     * Labels go in first, then every value cell is blanked before the values are written. This way
     * a repeat call after a failed fill leaves no stale values from the previous bill.
     */
    public void showBill(Bill selectedBill){
        bill = selectedBill;

        billTable.setCell(1,0, Messages.getMessage("labels.BillType"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,1, Messages.getMessage("labels.BillId"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,2, Messages.getMessage("labels.PaymentId"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,3, Messages.getMessage("labels.RefNum"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,4, Messages.getMessage("labels.Amount"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,5, Messages.getMessage("labels.Date"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,6, Messages.getMessage("labels.Time"),StyleRegistry.DETAIL_LABEL);
        billTable.setCell(1,7, Messages.getMessage("labels.source"),StyleRegistry.DETAIL_LABEL);

        // An exception stops the fill partway, so the remaining value cells stay blank. For
        // example, a null payment id leaves rows 2 to 7 empty. The trace is
        // printed and the screen still shows.
        for (int i = 0; i < 8; i++) {
            billTable.setCell(0,i, "",StyleRegistry.DETAIL_VALUE);
        }
        try {
            // The type is shown through a message key built from the bill type, so each type needs
            // a "BillType." entry.
            billTable.setCell(0,0, Messages.getMessage("BillType." + selectedBill.getBillDto().getType()),StyleRegistry.DETAIL_VALUE);
            billTable.setCell(0,1, selectedBill.getBillDto().getId().toString(),StyleRegistry.DETAIL_VALUE);
            billTable.setCell(0,2, selectedBill.getBillDto().getPayId().toString(),StyleRegistry.DETAIL_VALUE);
            billTable.setCell(0,3, selectedBill.getBillDto().getReferenceNumber(),StyleRegistry.DETAIL_VALUE);
            // The amount text goes through Double.valueOf. For example, "1500" becomes 1500.0,
            // which is then formatted with the alphabetic code looked up from the currency byte.
            billTable.setCell(0,4, CurrencyUtil.formatAmountWithCurrencyLabel(Double.valueOf(selectedBill.getBillDto().getAmount().getValue()).doubleValue(), CurrencyCodes.getAlphaCode(selectedBill.getBillDto().getCurrency().byteValue())  , false),StyleRegistry.DETAIL_VALUE);
            // Date and time both come from the same pay time, split into two rows.
            billTable.setCell(0,5, DateFormatter.formatDate(selectedBill.getBillDto().getPayTime()),StyleRegistry.DETAIL_VALUE);
            billTable.setCell(0,6, DateFormatter.formatTime(selectedBill.getBillDto().getPayTime()),StyleRegistry.DETAIL_VALUE);
            billTable.setCell(0,7, selectedBill.getSource(),StyleRegistry.DETAIL_VALUE);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Restarts MainMidlet's timer on every call, even when the fill stopped early.
        MainMidlet.resetTimer();

    }

}
