/*
 * Screen showing one periodic request as a table of deposit number, request type and period, with
 * help, back and delete buttons below. create builds the screen and then populates it, since
 * populate stores the request that the delete button later passes to the controller. Screen
 * commands arrive through onEvent and button presses through commandAction, and both route back,
 * exit, delete and help to the MainUIController.
 */
package unnamed;

/**
 * Periodic service detail screen
 *
 */
public class PeriodicServiceDetailScreen extends DockPanel implements CommandListener, DialogListener {
    private PeriodicRequestDto request;
    private MainUIController controller;
    private ImageItem backButton;
    private ImageItem helpButton;
    private ImageItem deleteButton;

    /**
     * Private, so screens are made only through create, which populates them straight after
     * construction.
     */
    private PeriodicServiceDetailScreen(MainUIController controller) {
        super(Messages.getMessage("labels.PeriodicServiceDetail"));
        this.controller = controller;

        // Each button uses the controller's select command as its default and reports to this
        // screen's commandAction.
        ActionBinding selectCommand = controller.getSelectCommand();

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.setDefaultCommand(selectCommand);
        helpButton.setItemCommandListener(this);

        deleteButton = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.buttonStyle);
        deleteButton.setDefaultCommand(selectCommand);
        deleteButton.setItemCommandListener(this);

        // Buttons are added in help, back, delete order.
        SelectionContainer buttons = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
        buttons.addChild(helpButton);
        buttons.addChild(backButton);
        buttons.addChild(deleteButton);

        setPanel(32, buttons);
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    /**
     * The controller and request must not be null; populate reads several request fields at once.
     */
    public static PeriodicServiceDetailScreen create(MainUIController controller, PeriodicRequestDto request) {
        PeriodicServiceDetailScreen screen = new PeriodicServiceDetailScreen(controller);
        screen.populate(request);
        return screen;
    }

    private void populate(PeriodicRequestDto request) {
        this.request = request;

        String[] headers = {Messages.getMessage("labels.DepositNo"),
                Messages.getMessage("labels.Type"),
                Messages.getMessage("labels.Period")};

        // Type and period labels come from message keys built by prefixing the request's values,
        // e.g. "labels." plus the request type.
        String[] values = {request.getDepositNumber().getText(),
                Messages.getMessage("labels." + request.getRequestType()),
                Messages.getMessage("periodic." + request.getDurationType())};

        append2(TableBuilder.buildTable(headers, values, this));

        // Building the screen counts as user activity for MainMidlet's timer.
        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        // Commands are matched by identity against the controller's own instances.
        if (command == controller.getBackCommand())
            controller.showPeriodicServices();
        else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        // Buttons are matched by identity with the fields set in the constructor.
        if (item == backButton) {
            controller.showPeriodicServices();
        } else if (item == deleteButton) {
            // Deletion is not done here; the controller is asked to confirm cancelling the stored
            // request.
            controller.confirmCancelPeriodic(request);
        } else if (item == helpButton) {
            controller.showHelp(this, "help.PeriodicServiceDetailUI");
        }
    }
}
