package unnamed;

/**
 * Screen for choosing items to create periodic service.
 */
public class ActivateServiceForm extends DockPanel implements CommandListener, DialogListener {

    /**
     * Period choice group.
     */
    private ChoiceGroup periodGroup;
    /**
     * Service choice group.
     */
    private ChoiceGroup serviceGroup;
    /**
     * List which contains the deposits
     */
    private FilteredList depositList;
    /**
     * Display of the current account selection
     */
    private TextElement depositItem;
    private String selectedDeposit;
    private MainUIController app;
    /**
     * Buttons
     */
    private ImageItem okButton, backButton;

    private final String DAILY_LABEL = Messages.getMessage("periodic.DAILY");
    private final String WEEKLY_LABEL = Messages.getMessage("periodic.WEEKLY");
    private final String MONTHLY_LABEL = Messages.getMessage("periodic.MONTHLY");
    private final String BALANCE_SERVICE_LABEL = Messages.getMessage("labels.BALANCE_SERVICE");
    private final String BILL_SERVICE_LABEL = Messages.getMessage("labels.BILL_SERVICE");

    /**
     * Index in depositList of the last picked deposit. It starts at 0 to match deposits[0], which
     * initialize selects.
     */
    private int selectedIndex = 0;

    /**
     * Constructor.
     *
     * @param app             app facade
     */
    private ActivateServiceForm(MainUIController app) {
        super(Messages.getMessage("labels.ActivateService"));

        this.app = app;
        expandable = true;
        // Static flag, so this also affects every other SelectionContainer. Wrap-around stays off
        // while the form is built, and the first command or soft command turns it back on.
        SelectionContainer.wrapAround = false;

        // Service group
        serviceGroup = new ChoiceGroup(null, 1, StyleRegistry.choiceGroupStyle);

        serviceGroup.addItem(BALANCE_SERVICE_LABEL, null, StyleRegistry.choiceItemStyle);
        serviceGroup.addItem(BILL_SERVICE_LABEL, null, StyleRegistry.choiceItemStyle);

        // Period group
        periodGroup = new ChoiceGroup(Messages.getMessage("labels.Period"), 1, StyleRegistry.choiceGroupStyle);

        periodGroup.addItem(MONTHLY_LABEL, null,
                StyleRegistry.choiceItemStyle);
        periodGroup.addItem(WEEKLY_LABEL, null,
                StyleRegistry.choiceItemStyle);
        periodGroup.addItem(DAILY_LABEL, null, StyleRegistry.choiceItemStyle);
        // Items were appended monthly, weekly, daily, so index 2 makes daily the default period.
        periodGroup.selectItem(2, true);

        final ActionBinding selectCommand = app.getSelectCommand();
        depositItem = new TextElement(null, "", 2, StyleRegistry.selectorItemStyle);
        depositItem.setDefaultCommand(selectCommand);
        depositItem.setItemCommandListener((CommandListener) this);
        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
        okButton.setDefaultCommand(selectCommand);
        okButton.setItemCommandListener((CommandListener) this);

        //Back button
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache
                .getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener((CommandListener) this);
        final SelectionContainer confirmPanel = new SelectionContainer(false, StyleRegistry.activateButtonBarStyle);
        confirmPanel.addChild(backButton);
        confirmPanel.addChild(okButton);
        setPanel(32, confirmPanel);

        addCommand(app.getBackCommand());
        addCommand(app.getExitCommand());
        setParent(this);
    }

    /**
     * create an activate service screen form.
     *
     * @param app          app facade
     * @return an activate service screen
     */
    public static ActivateServiceForm create(MainUIController app, String[] deposits) {

        ActivateServiceForm deposit = new ActivateServiceForm(app);
        deposit.initialize(deposits);
        return deposit;
    }

    /**
     * Initialize the screen.
     */
    private void initialize(String[] deposits) {
        // The balance service, the first item, is preselected.
        serviceGroup.selectItem(0, true);
        depositList = new FilteredList(deposits, this);
        setPanel(-1, depositItem);
        setPanel(-1, depositList);
        setPanel(-1, serviceGroup);
        setPanel(-1, periodGroup);
        // The list starts collapsed. Choosing depositItem toggles it open and shut.
        depositList.setUpdating(false);
        // deposits must hold at least one entry, or this index fails.
        setSelectedDeposit(deposits[0]);
        MainMidlet.resetTimer();
    }

    /**
     * Whether the request may be sent; always true.
     *
     * @return true
     */
    private boolean canProceed() {
        return true;
    }

    /**
     * Toggles the deposit list entry at the given index.
     *
     * @param index index of the entry
     */
    private void panelFor(int index) {
        depositList.toggleAt(index);
    }

    /**
     * Handles the back and exit commands.
     */
    @Override
    public void onEvent(ActionBinding cmd, ProgressListener displayable) {
        SelectionContainer.wrapAround = true;

        if (cmd == app.getBackCommand()) {
            app.showPeriodicServices();
        } else if (cmd == app.getExitCommand()) {
            app.confirmExit(this);
        }
    }

    /**
     * Handles command events.
     *
     * @param cmd selected command
     */
    @Override
    public void commandAction(ActionBinding cmd, Item item) {
        // Any command, including the buttons, turns wrap-around back on.
        SelectionContainer.wrapAround = true;
        if (item == okButton) {
            if (canProceed()) {
                final int periodIndex = periodGroup.getSelectedIndex2();
                final String period = periodGroup.getItemText(periodIndex);
                // The period is matched by its label text, so the three labels must differ. Daily
                // gives "1", weekly gives "7", and anything else, i.e. monthly, gives "30".
                final String days = (period.equals(DAILY_LABEL)) ? "1" : (period.equals(WEEKLY_LABEL)) ? "7" : "30";
                final int serviceIndex = serviceGroup.getSelectedIndex2();
                final String service = serviceGroup.getItemText(serviceIndex);
                // Balance gives type 0. Any other service label gives type 1.
                final byte type = (service.equals(BALANCE_SERVICE_LABEL)) ? (byte) 0 : (byte) 1;
                app.activatePeriodicService(selectedDeposit, days, type);
            }
        } else if (item == backButton) {
            app.showPeriodicServices();
        } else if (item == depositItem) {
            panelFor(selectedIndex);
        } else if (item instanceof TextElement) {
            selectedIndex = depositList.getSelectedIndex();
            setSelectedDeposit(((TextElement) depositList.getSelectedChild()).getText());
            panelFor(selectedIndex);
            scrollIntoView(depositItem, true);
        }
    }

    /**
     * Keeps the stored deposit and the displayed label in step. The stored value is what the OK
     * button sends.
     */
    public void setSelectedDeposit(String s) {
        selectedDeposit = s;
        depositItem.setPlainText(Messages.formatMessage("labels.selectedDeposit", new String[] {selectedDeposit}));
    }
}
