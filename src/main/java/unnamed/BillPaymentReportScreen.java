/*
 * Shows a form with bill-id and payment-id fields over a Help/Back/OK button bar, and sends the
 * entered ids to the controller. Instances come only from create, which runs the private
 * constructor and then addComponents. All three buttons share the controller's select command with
 * this screen as item listener, so commandAction tells them apart by item identity. The back and
 * exit commands added to the screen itself go to onEvent instead.
 */
package unnamed;

public class BillPaymentReportScreen extends DockPanel implements CommandListener, DialogListener
{
    private MainUIController controller;
    private ConstrainedTextField billIdField;
    private ConstrainedTextField paymentIdField;
    private ImageItem okButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer buttonGroup;

    private BillPaymentReportScreen(MainUIController controller)
    {
        // The title is the localized "forms.BillPaymentReportRequest" text.
        super(Messages.getMessage("forms.BillPaymentReportRequest"));
        this.controller = controller;
        ActionBinding selectCommand = controller.getSelectCommand();
        this.billIdField = new ConstrainedTextField(Messages.getMessage("labels.BillId"), "", 20, 5, StyleRegistry.textFieldStyle);
        this.paymentIdField = new ConstrainedTextField(Messages.getMessage("labels.PaymentId"), "", 20, 5, StyleRegistry.textFieldStyle);
        this.okButton = new ImageItem(Messages.getMessage("labels.Ok"),
                                      IconCache.getOkIcon(),
                                      0,
                                      "",
                                      StyleRegistry.buttonStyle
        );
        // Each button gets the same select command; which button fired is found from the item
        // passed to commandAction.
        this.okButton.addCommand(selectCommand);
        this.okButton.setItemCommandListener(this);

        this.backButton = new ImageItem(Messages.getMessage("labels.Back"),
                                        IconCache.getBack32Icon(),
                                        0,
                                        "",
                                        StyleRegistry.buttonStyle
        );
        this.backButton.addCommand(selectCommand);
        this.backButton.setItemCommandListener(this);

        this.helpButton = new ImageItem(Messages.getMessage("labels.Help"),
                                        IconCache.getHelp32Icon(),
                                        0,
                                        "",
                                        StyleRegistry.buttonStyle
        );
        this.helpButton.addCommand(selectCommand);
        this.helpButton.setItemCommandListener(this);

        // Children are added as help, back, OK, which sets their order in the bar.
        this.buttonGroup = new SelectionContainer(false, StyleRegistry.buttonBarStyle);
        this.buttonGroup.addChild(helpButton);
        this.buttonGroup.addChild(backButton);
        this.buttonGroup.addChild(okButton);

        // These commands act on the whole screen and are handled in onEvent, not commandAction.
        this.addCommand(controller.getBackCommand());
        this.addCommand(controller.getExitCommand());
        this.setParent(this);
    }

    /**
     * Both ids must be non-null and non-empty. Otherwise it shows the "labels.billReportFilter"
     * alert over this screen and returns false, so the caller sends nothing.
     */
    private boolean isFormValid()
    {
        if (billIdField.getText2() != null && paymentIdField.getText2() != null
            && billIdField.getText2().length() > 0 && paymentIdField.getText2().length() > 0)
        {
            return true;
        }
        else
        {
            controller.showAlert(
                "",
                Messages.getMessage("labels.billReportFilter"),
                this
            );
            return false;
        }
    }

    /**
     * Builds the screen and then places its components; a screen made only by the constructor
     * would have no fields or buttons.
     */
    public static BillPaymentReportScreen create(MainUIController controller)
    {
        BillPaymentReportScreen ret = new BillPaymentReportScreen(controller);
        ret.addComponents();
        return ret;
    }

    private void addComponents()
    {
        this.setPanel(-1, billIdField);
        this.setPanel(-1, paymentIdField);
        this.setPanel(32, buttonGroup);
    }

    /**
     * Only the controller's back and exit commands are handled here; any other command is ignored.
     */
    public void onEvent(ActionBinding command, ProgressListener listener)
    {
        if (command == controller.getBackCommand())
        {
            controller.showBillList();
        }
        else if (command == controller.getExitCommand())
        {
            controller.confirmExit(this);
        }
    }

    /**
     * Back returns to the bill list, Help opens the help text for this form, and OK sends both ids
     * only when isFormValid passes.
     */
    public void commandAction(ActionBinding command, Item item)
    {
        if (item == backButton)
        {
            controller.showBillList();
        }
        else if (item == okButton)
        {
            if (isFormValid())
            {
                controller.showBillPaymentReport(billIdField.getText2(), paymentIdField.getText2());
            }
        }
        else if (item == helpButton)
        {
            controller.showHelp(this, "help.BillPaymentReportRequest");
        }
    }
}
