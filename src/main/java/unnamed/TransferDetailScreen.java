/*
 * Shows one transfer in detail. create builds the buttons, then buildForm fills a label/value
 * table from the Recipient and picks which command buttons appear from its type and cancelable
 * flag. The message keys map types 0 to 4 to card-to-card, card-to-deposit, deposit-to-deposit,
 * RTGS and ACH; types 3 and 4 also get a status table. commandAction forwards the selected
 * recipient to MainUIController for update, delete or cancellation, or opens help or the transfer
 * menu.
 */
package unnamed;

public class TransferDetailScreen extends DockPanel implements CommandListener, DialogListener {

    private Recipient selected;
    private MainUIController controller;
    /**
     * Copied from the recipient once; it decides whether the cancel-service button exists and
     * which panel layout and help page type 4 uses.
     */
    private boolean cancelable;

    private ImageItem backCommand;
    private ImageItem helpCommand;
    private ImageItem deleteCommand;
    private ImageItem updateCommand;
    private ImageItem cancelServiceCommand;

    /**
     * Constructor of <code>{@link TransferDetailScreen}</code> class
     *
     * @param controller controller
     */
    private TransferDetailScreen(MainUIController controller, Recipient recipient) {
        super(Messages.getMessage("forms.TransferDetail"));
        this.controller = controller;
        ActionBinding selectCommand = controller.getSelectCommand();
        this.cancelable = recipient.isCancelable();
        String backCommandLabel = Messages.getMessage("labels.Back");
        this.backCommand = new ImageItem(backCommandLabel, IconCache.getBack32Icon(),
                0, "", StyleRegistry.cB);
        backCommand.addCommand(selectCommand);
        backCommand.setItemCommandListener(this);

        String helpCommandLabel = Messages.getMessage("labels.Help");
        this.helpCommand = new ImageItem(helpCommandLabel, IconCache.getHelp32Icon(),
                0, "", StyleRegistry.cB);
        helpCommand.addCommand(selectCommand);
        helpCommand.setItemCommandListener(this);

        String deleteCommandLabel = Messages.getMessage("labels.Delete");
        this.deleteCommand = new ImageItem(deleteCommandLabel, IconCache.getDelete32Icon(),
                0, "", StyleRegistry.cB);
        deleteCommand.addCommand(selectCommand);
        deleteCommand.setItemCommandListener(this);

        String updateCommandLabel = Messages.getMessage("labels.Update1");
        this.updateCommand = new ImageItem(updateCommandLabel, IconCache.getRefresh32Icon(),
                0, "", StyleRegistry.cB);
        updateCommand.addCommand(selectCommand);
        updateCommand.setItemCommandListener(this);

        // cancelServiceCommand stays null unless the recipient is cancelable, and buildForm only
        // adds it in a branch that requires cancelable.
        if (cancelable) {
            String cancelServiceCommandLabel = Messages.getMessage("labels.CancelService");
            this.cancelServiceCommand = new ImageItem(cancelServiceCommandLabel, IconCache.getCancelTrIcon(),
                    0, "", StyleRegistry.cB);
            cancelServiceCommand.addCommand(selectCommand);
            cancelServiceCommand.setItemCommandListener(this);
        }

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    /**
     * Prefixes the form title with the type's transfer title; the RTGS and ACH titles get an extra
     * space, so two spaces separate them, and any other type yields null.
     */
    private String getTitleForType(byte type) {
        String title = null;
        String formTitle = Messages.getMessage("forms.TransferDetail");
        switch (type) {
            case 0:
                title = Messages.getMessage("transfer.cardToCardTitle").concat(" " + formTitle);
                break;
            case 1:
                title = Messages.getMessage("transfer.cardToDepositTitle").concat(" " + formTitle);
                break;
            case 2:
                title = Messages.getMessage("transfer.depositToDepositTitle").concat(" " + formTitle);
                break;
            case 3:
                title = Messages.getMessage("transfer.rtgsTitle").concat(" ").concat(" " + formTitle);
                break;
            case 4:
                title = Messages.getMessage("transfer.achTitle").concat(" ").concat(" " + formTitle);
                break;
        }
        return title;
    }

    public static TransferDetailScreen create(MainUIController controller, Recipient recipient) {
        TransferDetailScreen screen = new TransferDetailScreen(controller, recipient);
        screen.buildForm(recipient);
        // Runs after buildForm, once backCommand has been added to a panel.
        screen.scrollIntoView(screen.backCommand, true);
        return screen;
    }

    private void buildForm(Recipient recipient) {
        String title = null;
        this.selected = recipient;
        String recipientName = selected.getDestination();
        // Width is measured with a temporary TextElement holding the name.
        int calculatedWidth = new TextElement(null, recipientName).measureText(recipientName);

        // Names wider than half of TableBuilder.getFirstLimit() are split at their middle
        // character with a newline, so the value cell wraps: a 20-character name becomes two lines
        // of 10.
        if (calculatedWidth > TableBuilder.getFirstLimit() / 2) {
            recipientName = recipientName.substring(0, recipientName.length() / 2) +
                "\n" + recipientName.substring(recipientName.length() / 2);
        }

        // RTGS and ACH rows show a register date and the others a transferred date; spaces become
        // newlines to stack the header words.
        String tabTitle = ((recipient.getType() == 4) || (recipient.getType() == 3))
            ? Messages.getMessage("labels.RegisterDate").replace(' ', '\n')
            : Messages.getMessage("autoTransfer.TransferredDate").replace(' ', '\n');

        // Only the message key is chosen here; it is resolved later for the Type cell.
        switch (recipient.getType()) {
            case 0:
                title = "transfer.cardToCardTitle";
                break;
            case 1:
                title = "transfer.cardToDepositTitle";
                break;
            case 2:
                title = "transfer.depositToDepositTitle";
                break;
            case 3:
                title = "transfer.rtgsTitle";
                break;
            case 4:
                title = "transfer.achTitle";
                break;
        }

        // In each setCell call the first index is 1 for a label and 0 for its value, and the
        // second index selects the field: source, destination, amount, date, reference number,
        // type.
        TableItem grid = new TableItem(2, 7, StyleRegistry.cO);
        grid.setSelectionMode(0);
        grid.setCellPadding(2, 0);
        grid.setCell(1, 0, Messages.getMessage("labels.TransferFrom"), StyleRegistry.z);
        grid.setCell(1, 1, Messages.getMessage("forms.TransferTo"), StyleRegistry.z);
        grid.setCell(1, 2, Messages.getMessage("labels.Amount"), StyleRegistry.z);
        grid.setCell(1, 3, tabTitle, StyleRegistry.z);
        grid.setCell(1, 4, Messages.getMessage("labels.RefNum").replace(' ', '\n'), StyleRegistry.z);
        grid.setCell(1, 5, Messages.getMessage("labels.Type"), StyleRegistry.z);
        grid.setCell(0, 0, selected.getSourceNumber(), StyleRegistry.v);
        grid.setCell(0, 1, recipientName, StyleRegistry.v);
        // The amount is boxed as a Double before it is formatted with the recipient's currency.
        grid.setCell(0, 2, CurrencyUtil.formatBoxedAmountWithCurrency(Double.valueOf(selected.getAmount()), recipient.getCurrency()), StyleRegistry.v);
        // A missing date is shown as "-" instead of a formatted date.
        grid.setCell(0, 3, (selected.getDate() != null) ? DateFormatter.format(selected.getDate()) : "-", StyleRegistry.v);
        grid.setCell(0, 4, selected.getRefNum(), StyleRegistry.v);
        grid.setCell(0, 5, Messages.getMessage(title), StyleRegistry.v);
        append2(grid);

        // Only RTGS and ACH transfers show a status and status date, in a second table.
        if ((recipient.getType() == 4) || (recipient.getType() == 3)) {
            TableItem statusGrid = new TableItem(2, 2, StyleRegistry.cO);
            statusGrid.setSelectionMode(0);
            statusGrid.setCellPadding(2, 0);
            statusGrid.setCell(1, 0, Messages.getMessage("labels.Status"), StyleRegistry.z);
            statusGrid.setCell(1, 1, Messages.getMessage("labels.Date"), StyleRegistry.z);
            // The status value is appended to "transfer." to form its message key.
            statusGrid.setCell(0, 0, Messages.getMessage("transfer." + selected.getStatus()),
                    StyleRegistry.v);
            statusGrid.setCell(0, 1,
                    (selected.getStatusDate() != null) ? DateFormatter.format(selected.getStatusDate()) : "-",
                    StyleRegistry.v);
            append2(statusGrid);

            // Cancelable ACH transfers get two panels: delete, cancel-service and update first,
            // then help and back.
            if (cancelable && recipient.getType() == 4) {

                setTitle(getTitleForType(recipient.getType()));
                SelectionContainer commandPanel = new SelectionContainer(false, StyleRegistry.cM);
                commandPanel.addChild(deleteCommand);
                commandPanel.addChild(cancelServiceCommand);
                commandPanel.addChild(updateCommand);
                setPanel(32, commandPanel);

                SelectionContainer panel = new SelectionContainer(false, StyleRegistry.cC);
                panel.addChild(helpCommand);
                panel.addChild(backCommand);
                setPanel(32, panel);
            } else {
                // RTGS and non-cancelable ACH transfers get one panel with help, back, delete and
                // update.
                setTitle(getTitleForType(recipient.getType()));
                SelectionContainer panel = new SelectionContainer(false, StyleRegistry.cT);
                panel.addChild(helpCommand);
                panel.addChild(backCommand);
                panel.addChild(deleteCommand);
                panel.addChild(updateCommand);
                setPanel(32, panel);
            }

        } else {
            // Card and deposit transfers get no update or cancel button, so commandAction only
            // sees those sources for types 3 and 4.
            setTitle(getTitleForType(recipient.getType()));
            SelectionContainer panel = new SelectionContainer(false, StyleRegistry.cM);
            panel.addChild(helpCommand);
            panel.addChild(backCommand);
            panel.addChild(deleteCommand);
            setPanel(32, panel);

        }


        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener context) {
        if (command == controller.getBackCommand()) {
            // Routing through commandAction sends the screen-level back command and the back
            // button down the same path to the transfer menu.
            commandAction(command, backCommand);
        }
        else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item source) {
        if (source == backCommand) {
            controller.showTransferMenu();
        }
        else if (source == updateCommand) {
            controller.updateRecipient(selected);
        }
        else if (source == deleteCommand) {
            controller.deleteRecipient(selected);
        }
        else if (source == helpCommand) {
            // The help page depends on type: types 0 to 2 share one page, and ACH picks between
            // two pages by cancelable.
            switch (selected.getType()) {
                case 0:
                case 1:
                case 2:
                    controller.showHelp(this, "help.TransferDepositHistoryDetailUI");
                    break;
                case 3:
                    controller.showHelp(this, "help.TransferRTGSHistoryDetailUI");
                    break;
                case 4:
                    controller.showHelp(this, (cancelable)
                            ? "help.TransferHistoryCancelableDetailUI"
                            : "help.TransferHistoryDetailUI");
                    break;
            }
        }
        else if (source == this.cancelServiceCommand) {
            // Reached only for cancelable ACH transfers, the only case whose panel shows this
            // button.
            controller.cancelService(selected);
        }
    }
}
