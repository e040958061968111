/*
 * Shows the user's cheques as a table with a four-button toolbar below. create builds the form and
 * then calls loadCheques, which reads the cheques from ChequeDaoImpl, adds a header row and one
 * two-line row per cheque, and docks the buttons. Rows and buttons all carry the controller's
 * select command with this form as listener, so commandAction tells them apart by identity and
 * routes to MainUIController; back and exit screen commands go through onEvent.
 */
package unnamed;

import java.util.Vector;

public class SelectChequeForm extends DockPanel implements CommandListener, DialogListener {
    private Vector cheques;
    private SelectionContainer chequeTable;
    private MainUIController controller;
    private ActionBinding style3;
    private ImageItem updateButton;
    private ImageItem addButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer buttonPanel;

    /**
     * Only create can build the form, and it loads the cheques right after. Each button gets the
     * select command as default and this form as item listener, and the panel holds them as help,
     * back, add, update.
     */
    private SelectChequeForm(MainUIController controller) {
        super(Messages.getMessage("forms.SelectCheque"));
        this.controller = controller;
        style3 = controller.getSelectCommand();
        this.updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.updateButton.setDefaultCommand(style3);
        this.updateButton.setItemCommandListener((CommandListener) this);
        this.addButton = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.addButton.setDefaultCommand(style3);
        this.addButton.setItemCommandListener((CommandListener) this);
        this.backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.backButton.setDefaultCommand(style3);
        this.backButton.setItemCommandListener((CommandListener) this);
        this.helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.toolbarButtonStyle);
        this.helpButton.setDefaultCommand(style3);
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
     * When the DAO returns null or an empty vector, only a no-data message is shown; the button
     * panel is docked at 32 and the timer reset in both cases.
     */
    void loadCheques() {
        this.refresh();
        cheques = ChequeDaoImpl.getInstance().getCheques();
        if (cheques != null && !cheques.isEmpty()) {
            chequeTable = new SelectionContainer(false, StyleRegistry.tableStyle);
            SelectionContainer header = createRow(new TextElement("", Messages.getMessage("labels.DepositNum"), 0), new TextElement("", Messages.getMessage("labels.chequeNo"), 0), new TextElement("", Messages.getMessage("labels.Status"), 0), new TextElement("", Messages.getMessage("labels.ChangeStatusDate"), 0));
            this.chequeTable.addChildWithStyle(header, StyleRegistry.containertableonehdrStyle);
            boolean rowOne = false;

            // rowOne is true for the first, third, fifth cheque and so on; those rows take the
            // table's default style and the others alternateRowStyle.
            for (int index = 0; index < cheques.size(); ++index) {
                ScheduledItem cheque = (ScheduledItem) cheques.elementAt(index);
                if (!rowOne) {
                    rowOne = true;
                } else {
                    rowOne = false;
                }
                // The status text comes from the message key "ChequeStatus." plus the status, and
                // a missing change date is shown as "-".
                SelectionContainer row = createRow(new TextElement(null, cheque.getLabel(), 0), new TextElement(null, cheque.getTimestamp().getNumber().toString(), 0), new TextElement(null, Messages.getMessage("ChequeStatus." + cheque.getTimestamp().getStatus()), 0), new TextElement(null, cheque.getTimestamp().getChangeStatusDate() == null ? "-" : DateFormatter.formatDate(cheque.getTimestamp().getChangeStatusDate()), 0));


                row.setDefaultCommand(style3);
                row.setItemCommandListener((CommandListener) this);


                if (rowOne) {
                    this.chequeTable.addChild(row);
                } else {
                    this.chequeTable.addChildWithStyle(row, StyleRegistry.alternateRowStyle);
                }
            }

            append2(this.chequeTable);

        } else {
            append2(new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.infoStyle));
            System.out.println("append info-empty");
        }

        setPanel(32, buttonPanel);
        MainMidlet.resetTimer();
        System.out.println("end of cheques init");
    }

    /**
     * Lays out one cheque as two lines: status then deposit number on top, change date then cheque
     * number below, with the first cell of each line in leftcellStyle.
     */
    private SelectionContainer createRow(TextElement depositNumber, TextElement chequeNumber, TextElement status, TextElement changeDate) {
        SelectionContainer outer = new SelectionContainer(false, StyleRegistry.containertableoneborderStyle);
        SelectionContainer top = new SelectionContainer(false, StyleRegistry.containertablelinetwoStyle), bottom = new SelectionContainer(false, StyleRegistry.containertablelinetwoStyle);
        top.addChildWithStyle(status, StyleRegistry.leftcellStyle);
        top.addChild(depositNumber);
        bottom.addChildWithStyle(changeDate, StyleRegistry.leftcellStyle);
        bottom.addChild(chequeNumber);
        outer.addChild(top);
        outer.addChild(bottom);
        return outer;
    }

    public static SelectChequeForm create(MainUIController controller) {
        SelectChequeForm chequesForm = new SelectChequeForm(controller);
        chequesForm.loadCheques();
        return chequesForm;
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
        } else if (item == addButton) {
            controller.showDepositsForTransfer();
        } else if (item == updateButton) {
            controller.showDepositsForPayment();
        } else if (item == helpButton) {
            controller.showHelp(this, "help.SelectChequeUI");
        } else {
            // Any other item is a table row. Row 0 is the header, so row n maps to cheque n - 1:
            // selected row 3 opens the cheque at index 2.
            try {
                int row = this.chequeTable.getSelectedIndex();
                System.out.println("row = " + row);
                // row 0 is the table header
                if (row > 0) {
                    ScheduledItem cheque = (ScheduledItem) this.cheques.elementAt(row - 1);
                    System.out.println("get cheque");
                    if (cheque != null) {
                        controller.showCheque(cheque);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
