/*
 * Detail screen for one currency rate: a table of currency name, purchase and sell prices and
 * date, with Back, Delete and Update buttons beneath. Instances come from create(), and showRate
 * must be called to fill the table and to set the record that Update and Delete act on, because
 * rateRecord stays null until then. Navigation and the rate actions are delegated to the
 * MainUIController.
 */
package unnamed;

public class CurrencyRateScreen extends DockPanel implements CommandListener, DialogListener {
    /**
     * Currency rate record to be displayed
     */
    private CurrencyRateRecord rateRecord;
    /**
     * Parent controller
     */
    private MainUIController controller;
    /**
     * Layout container for rate information
     */
    private TableItem rateTable;
    /**
     * Update button
     */
    private ImageItem updateButton;
    /**
     * Delete button
     */
    private ImageItem deleteButton;
    /**
     * Back button
     */
    private ImageItem backButton;

    private CurrencyRateScreen(MainUIController controller) {
        super(Messages.getMessage("forms.CurrencyRate"));
        this.controller = controller;

        ActionBinding selectCommand = controller.getSelectCommand();

        // In showRate the first cell index is 1 for headings and 0 for values, and the second
        // index 0 to 3 selects currency, purchase, sell and date.
        rateTable = new TableItem(2, 4, StyleRegistry.cO);
        rateTable.setSelectionMode(0);
        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.cB);
        updateButton.setDefaultCommand(selectCommand);
        updateButton.setItemCommandListener(this);
        deleteButton = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.cB);
        deleteButton.setDefaultCommand(selectCommand);
        deleteButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.cB);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener(this);

        rateTable.setCellPadding(2, 0);
        append2(rateTable);
        // Buttons are added in the order back, delete, update.
        SelectionContainer commandRow = new SelectionContainer(false, StyleRegistry.cM);
        commandRow.addChild(backButton);
        commandRow.addChild(deleteButton);
        commandRow.addChild(updateButton);
        setPanel(32, commandRow);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    /**
     * Instantiate form
     *
     * @param controller controller
     * @return form instance
     */
    public static CurrencyRateScreen create(MainUIController controller) {
        return new CurrencyRateScreen(controller);
    }

    /**
     * Scroll to the back button
     */
    public void goBack() {
        scrollIntoView(backButton, true);
    }

    /**
     * Handle commands
     *
     * @param cmd command
     * @param progressListener host window
     */
    @Override
    public void onEvent(ActionBinding cmd, ProgressListener progressListener) {
        if (cmd == controller.getBackCommand()) {// Return to currency rate list
            controller.showCurrencyList();
        } else if (cmd == controller.getExitCommand()) {// Prompt for exit
            controller.confirmExit(this);
        }
    }

    /**
     * Handle user commands
     *
     * @param cmd command
     * @param itm affected item
     */
    @Override
    public void commandAction(ActionBinding cmd, Item itm) {
        if (itm == backButton) {// Return to the list of currency rates
            controller.showCurrencyList();
        } else if (itm == updateButton) {// Update rate
            // Passes the record's alphabetic currency code as a one-element array, together with
            // the record, to startCommonError.
            controller.startCommonError(new String[]{CurrencyCodes.getAlphaCode(rateRecord.getRateDto().getCurrencyCode().byteValue())}, rateRecord);
        } else if (itm == deleteButton) {// Delete rate
            controller.deleteCurrencyRate(rateRecord);
        }
    }

    /**
     * Set displayed currency rate
     *
     * @param rate rate information
     */
    public void showRate(CurrencyRateRecord rate) {
        // The only place rateRecord is set; the update and delete branches of commandAction
        // dereference it.
        rateRecord = rate;
        CurrencyRateDto rateData = rate.getRateDto();
        rateTable.setCell(1, 0, Messages.getMessage("labels.Currency"), StyleRegistry.I);
        rateTable.setCell(1, 1, Messages.getMessage("labels.Purchase"), StyleRegistry.I);
        rateTable.setCell(1, 2, Messages.getMessage("labels.Sell"), StyleRegistry.I);
        rateTable.setCell(1, 3, Messages.getMessage("labels.Date"), StyleRegistry.I);
        try {
            // Both branches fill cell (0, 0) with the message for "currencyType." plus the
            // alphabetic code from CurrencyCodes.
            if (Messages.getMessage("currencyType." + rateData.getCurrencyCode()) != null) {
                rateTable.setCell(0, 0, Messages.getMessage("currencyType." + CurrencyCodes.getAlphaCode(rateData.getCurrencyCode().byteValue())), StyleRegistry.v);
            } else {
                rateTable.setCell(0, 0, Messages.getMessage("currencyType." + CurrencyCodes.getAlphaCode(rateData.getCurrencyCode().byteValue())), StyleRegistry.v);
            }
            
            String buyPrice;
            // Decimals are shown only when the fractional part exceeds 0.02: 45.5 gives "45.50",
            // while 1.01 (fraction 0.01) is shown as "1". formatBoxedAmount with true formats
            // exactly as formatAmountWithDecimals with true does.
            if ((Double.valueOf(rateData.getBuyPrice().getFormatted().toString()).doubleValue()) % 1 > 0.02) {
                buyPrice = CurrencyUtil.formatBoxedAmount(Double.valueOf(rateData.getBuyPrice().getFormatted().toString()), true);
            } else {
                buyPrice = CurrencyUtil.formatAmountWithDecimals(Double.valueOf(rateData.getBuyPrice().getFormatted().toString()).doubleValue(), false);
            }
            rateTable.setCell(0, 1, buyPrice, StyleRegistry.v);
            
            String sellPrice;
            // The same 0.02 rule as for the purchase price.
            if ((Double.valueOf(rateData.getSellPrice().getFormatted().toString()).doubleValue()) % 1 > 0.02) {
                sellPrice = CurrencyUtil.formatAmountWithDecimals(Double.valueOf(rateData.getSellPrice().getFormatted().toString()).doubleValue(), true);
            } else {
                sellPrice = CurrencyUtil.formatAmountWithDecimals(Double.valueOf(rateData.getSellPrice().getFormatted().toString()).doubleValue(), false);
            }
            rateTable.setCell(0, 2, sellPrice, StyleRegistry.v);
            
            // A missing date leaves the cell empty.
            String rateDate = rate.getRateDate() == null ? "" : DateFormatter.format(rate.getRateDate());
            rateTable.setCell(0, 3, rateDate, StyleRegistry.v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MainMidlet.resetTimer();
    }
}
