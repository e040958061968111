/*
 * Screen showing transfer limits for one of two transfer services. The docked header holds a
 * service label that toggles the body between a list of services and the constraint view, which is
 * a table of four limits from TransferConstraintDao or an update-data message when none is stored.
 * applyService records the id, sets the label and rebuilds contentPanel and updateItem, then
 * updateView refills the panels for the chosen mode. create only constructs the form, so the body
 * stays empty until selectService or a list choice runs.
 */
package unnamed;

/**
 * UI for viewing transfer limits for all the transfer services.
 */
public class TransferConstraintForm extends DockPanel implements CommandListener, DialogListener {

    private SelectionContainer contentPanel;
    private MainUIController app;
    private TextElement updateItem;
    private FilteredList serviceList;
    private TextElement noDataItem;
    private TextElement serviceLabel;
    /**
     * True while the service list is shown in the body; selecting the label flips it.
     */
    private boolean selectingService = false;
    /**
     * Buttons
     */
    private ImageItem updateButton, backButton, helpButton;

    /**
     * Id whose limits are shown and which updateButton asks to refresh; it is 0 until applyService
     * runs.
     */
    private long serviceId;
    /**
     * Ids in list order: the index from serviceList picks from this array directly, and labels use
     * the key "transferServiceId." followed by the id.
     */
    private static final long serviceIds[] = new long[]{48, 484848};

    private TransferConstraintForm(MainUIController app) {
        super(Messages.getMessage("transfer.Constraint"));
        this.app = app;
        expandable = true;
        final ActionBinding selectCommand = app.getSelectCommand();
        // Service list
        serviceList = new FilteredList(serviceIdLabels(), this);
        // Service label
        serviceLabel = new TextElement(null, "", 2, StyleRegistry.selectorItemStyle);
        serviceLabel.setDefaultCommand(selectCommand);
        serviceLabel.setItemCommandListener((CommandListener) this);
        // No data item
        noDataItem =
                new TextElement("", Messages.getMessage("messages.UpdateData"), StyleRegistry.messageStyle);
        //Update button
        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache
                .getRefresh32Icon(), 0, "", StyleRegistry.buttonStyle);
        updateButton.setDefaultCommand(selectCommand);
        updateButton.setItemCommandListener((CommandListener) this);
        //Back button
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache
                .getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener((CommandListener) this);
        //Help button
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache
                .getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.setDefaultCommand(selectCommand);
        helpButton.setItemCommandListener((CommandListener) this);
        final SelectionContainer buttonPanel = new SelectionContainer(false, StyleRegistry.constraintButtonBarStyle);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(updateButton);
        // The button bar goes in slot 32 once; updateView only clears and refills slots 16 and -1.
        setPanel(32, buttonPanel);

        addCommand(app.getBackCommand());
        addCommand(app.getExitCommand());
        setParent(this);
    }

    private String[] serviceIdLabels() {
        final String[] serviceIdLabels = new String[serviceIds.length];
        for (int i = 0; i < serviceIds.length; i++) {
            // Each label key ends with the id, so adding an id here also needs a matching message
            // key.
            serviceIdLabels[i] = Messages.getMessage("transferServiceId." + serviceIds[i]);
        }
        return serviceIdLabels;
    }

    /**
     * Create a Transfer Constraint Form.
     * @param app
     * @return a screen for transfer constraint
     */
    public static TransferConstraintForm create(MainUIController app) {
        final TransferConstraintForm form;
        form = new TransferConstraintForm(app);
        return form;
    }

    private String formatAmount(final double amount) {
        // Exactly the value -4.321761E06, compared as a double, shows "-"; any other amount is
        // formatted with the labels.xRial message.
        return (amount != -4.321761E06) ?
                Messages.formatMessage("labels.xRial", new String[]{CurrencyUtil.formatAmount(amount)}) :
                "-";
    }

    /**
     * Builds the constraint table and update date item from the given record
     * @param vc a versioned object of ConstraintInfo, or null
     */
    private void showConstraints(VersionedKey vc) {
        if (vc == null) {
            // With no stored record, contentPanel is cleared and updateView shows noDataItem;
            // updateItem keeps its old value but is not shown then.
            contentPanel = null;
        } else {
            final ConstraintInfo constraint = vc.getKey();
            final FieldMap style = StyleRegistry.getStyleByName("containerTableLineTwoEqual");
            String[] labels = new String[]{
                    Messages.getMessage("constraint.minTransferAmount"),
                    Messages.getMessage("constraint.maxTransferAmount"),
                    Messages.getMessage("constraint.remainingToday"),
                    Messages.getMessage("constraint.remainingThisMonth")
            };
            String[] values = new String[] {
                formatAmount(Double.valueOf(constraint.getMinTransferAmount().getValue()).doubleValue()),
                formatAmount(Double.valueOf(constraint.getMaxTransferAmount().getValue()).doubleValue()),
                formatAmount(Double.valueOf(constraint.getRemainingToday().getValue()).doubleValue()),
                formatAmount(Double.valueOf(constraint.getRemainingThisMonth().getValue()).doubleValue())
            };
            // Labels and values are paired by position, so label i shows value i.
            contentPanel = TableBuilder.buildTable(labels, values,
                                        this, style);
            final String date = DateFormatter.format(constraint.getUpdateTime());
            // Rebuilt together with contentPanel, so the update date always belongs to the table
            // shown.
            updateItem =
                    new TextElement("", Messages.formatMessage("update", new String[]{date}), 0,
                            StyleRegistry.updateDateStyle);
        }
    }

    private void applyService(long id) {
        serviceId = id;
        String label = Messages.getMessage("transferServiceId." + id);
        serviceLabel.setPlainText(label);
        showConstraints(TransferConstraintDao.getInstance().findById(id));
    }

    private void updateView(boolean selectingService) {
        this.selectingService = selectingService;
        // Both slots are cleared and refilled on every call, with serviceLabel always placed first
        // in slot 16.
        clearPanel(16);
        clearPanel(-1);
        setPanel(16, serviceLabel);
        if (selectingService) {
            setPanel(-1, serviceList);
        } else {
            if (contentPanel == null) {
                setPanel(-1, noDataItem);
            } else {
                // The update date is shown only together with a constraint table.
                setPanel(16, updateItem);
                setPanel(-1, contentPanel);
            }
            // Scrolls to the label only in constraint mode, not while the list is open.
            scrollIntoView(serviceLabel, true);
        }
    }

    /**
     * Focus back buttons or links
     */
    public void focusBack() {
        scrollIntoView(backButton, true);
    }

    /**
     * Called when a service is selected
     *
     * @param serviceId
     */
    public void selectService(long serviceId) {
        applyService(serviceId);
        updateView(false);

        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding cmd, ProgressListener displayable) {
        if (cmd == app.getBackCommand()) {
            // The back command follows the same path as the back button.
            commandAction(cmd, backButton);
        } else if (cmd == app.getExitCommand()) {
            app.confirmExit(this);
        }
    }

    /**
     * Handles command events.
     *
     * @param cmd  selected command.
     * @param item the item where action was performed
     */
    @Override
    public void commandAction(ActionBinding cmd, Item item) {

        if (item == backButton) {
            app.showTransferMenu();
        } else if (item == updateButton) {
            // Requests an update for the current serviceId without changing the view here.
            app.updateTransferConstraint(serviceId);
        }
        else if (item == helpButton) {
            // Focus is moved before the help screen opens.
            setChildFocus(1, false);
            app.showHelp(this, "help.TransferConstraintUI");
        } else if (item == serviceLabel) {
            // Toggles between the list and the constraint view without changing the selected
            // service.
            updateView(!selectingService);
        } else if (item instanceof TextElement) {
            // a service is selected
            applyService(serviceIds[serviceList.getSelectedIndex()]);
            // Any other TextElement is taken as a list entry; the list's selected index chooses
            // the id, then the constraint view is rebuilt.
            updateView(false);
        }
    }
}
