/*
 * Screen for looking up an IBAN by deposit number: a text field and a filtered list of cached
 * deposit names sit above a help/back/ok command bar. Choosing OK with a valid entry hands the
 * normalized deposit number to MainUIController. create only constructs the screen; buildForm must
 * run before OK or a list pick is handled, because it creates the field and list those handlers
 * use. showDetails later replaces the content with the deposit and IBAN results and a back button.
 */
package unnamed;

public class GetIbanScreen extends DockPanel implements CommandListener,
                                                  ClickHandler, DialogListener {

    private FilteredList depositList;

    private DepositLoanTextField depositField;

    private MainUIController controller;

    private ImageItem okCommand;

    private ImageItem backCommand;

    private ImageItem helpCommand;

    private SelectionContainer commandPanel;

    private GetIbanScreen(MainUIController controller) {
        super(Messages.getMessage("labels.GetIBAN"));
        this.controller = controller;
        this.expandable = true;

        // All three buttons share the controller's select command and report to this screen's
        // commandAction, which tells them apart by source item.
        ActionBinding selectCommand = controller.getSelectCommand();

        this.okCommand = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(),
                0, "", StyleRegistry.cB);
        this.okCommand.addCommand(selectCommand);
        this.okCommand.setItemCommandListener(this);

        this.backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(),
                0, "", StyleRegistry.cB);
        backCommand.addCommand(selectCommand);
        backCommand.setItemCommandListener(this);

        this.helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(),
                0, "", StyleRegistry.cB);
        this.helpCommand.addCommand(selectCommand);
        this.helpCommand.setItemCommandListener(this);

        this.commandPanel = new SelectionContainer(false, StyleRegistry.cM);
        // Children are added help, back, ok, which fixes their order in the bar.
        this.commandPanel.addChild(helpCommand);
        this.commandPanel.addChild(backCommand);
        this.commandPanel.addChild(okCommand);

        setClickListener(this);
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());

        setParent(this);
    }

    private boolean hasValidDeposit() {
        return depositField.isValid();
    }

    public static GetIbanScreen create(MainUIController controller) {
        return new GetIbanScreen(controller);
    }

    public void buildForm() {
        DepositCache cache = DepositCache.getInstance();
        String[] items = cache.getAllNames();

        this.depositList = new FilteredList(items, this);

        this.depositField = new DepositLoanTextField(Messages.getMessage(
                "labels.DepositNum"), DepositLoanTextField.DEPOSIT, StyleRegistry.co);

        // Typing in the deposit field feeds the list's filter, so the suggestions narrow as the
        // user types.
        depositField.setChangeListener(depositList);

        refresh();
        setPanel(16, depositField);
        setPanel(-1, depositList);
        setPanel(32, commandPanel);

        scrollIntoView(depositField, true);

        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener context) {
        if (command == controller.getBackCommand()) {
            controller.showSettings();
        }
        else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item source) {
        System.out.println("GetIbanUI.commandAction");

        if (source == okCommand) {
            // Invalid input does nothing here, leaving the user on the form.
            if (hasValidDeposit()) {
                controller.showDepositForIban(depositField.getNormalizedValue());
            }
        }
        else if (source == helpCommand) {
            controller.showHelp(this, "help.GetIbanUI");
        }
        else if (source == backCommand) {
            controller.showSettings();
        }
        else if (source instanceof TextElement) {
            depositField.setText(((TextElement)source).getText());
            depositList.setFilterText(((TextElement)source).getText());
            scrollIntoView(depositField, true);
            depositList.setUpdating(false);
        }
    }

    public void showDetails(String iban, String deposit) {
        // Results replace the form, deposit first and then IBAN, with only the back button; that
        // button returns to settings, like the screen-level back command.
        refresh();

        TextElement ibanField = new TextElement(
                Messages.getMessage("labels.IBAN"), iban, StyleRegistry.bW);
        setPanel(-1, new TextElement(Messages.getMessage("labels.DepositNum"),
                deposit, StyleRegistry.bW));
        setPanel(-1, ibanField);
        setPanel(32, backCommand);

        scrollIntoView(backCommand, true);

        MainMidlet.resetTimer();
    }

    @Override
    public void handleClick(Item item) {
        // Clicking the deposit field commits its current value.
        if (item == depositField) {
            depositField.commitValue();
        }
    }
}
