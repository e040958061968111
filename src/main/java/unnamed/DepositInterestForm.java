/*
 * Shows one deposit's details as a label/value table, with Back and Delete buttons docked in a
 * panel. Callers use create, which builds the form, stores the deposit, fills the table and keeps
 * the account code for the way back. Back, from the button or the screen command, returns to the
 * deposit interest view for that account code. Delete hands the stored deposit to the controller,
 * and Exit asks the controller to confirm.
 */
package unnamed;

public class DepositInterestForm extends DockPanel implements CommandListener, DialogListener {

    private DepositWithGroupInterestDto deposit;
    private MainUIController controller;
    private ImageItem deleteButton;
    private ImageItem backButton;
    private String accountCode;

    private DepositInterestForm(MainUIController controller) {
        super(Messages.getMessage("forms.DepositInterest"));

        this.controller = controller;

        ActionBinding selectCommand = controller.getSelectCommand();

        // Both buttons take the controller's select command as their default, so commandAction
        // tells them apart only by item identity.
        deleteButton = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.cB);
        deleteButton.setDefaultCommand(selectCommand);
        deleteButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.cB);
        backButton.setDefaultCommand(selectCommand);
        backButton.setItemCommandListener(this);

        SelectionContainer buttons = new SelectionContainer(false, StyleRegistry.cC);
        buttons.addChild(backButton);
        buttons.addChild(deleteButton);
        setPanel(32, buttons);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    public static  DepositInterestForm create(MainUIController controller, DepositWithGroupInterestDto deposit, String accountCode) {
        DepositInterestForm form = new DepositInterestForm(controller);
        form.deposit = deposit;
        // fillDetails runs before accountCode is set, which works because it reads only the
        // deposit.
        form.fillDetails(deposit);
        // A null account code falls back to "AL", so the back action always has a code to pass.
        if (accountCode == null) {
            form.accountCode = "AL";
        } else {
            form.accountCode = accountCode;
        }
        return form;
    }

    public void onEvent(ActionBinding binding, ProgressListener progress) {
        if (binding == controller.getBackCommand()) {
            controller.showDepositInterest(accountCode);
        } else if (binding == controller.getExitCommand()) {
            controller.confirmExit(DepositInterestForm.this);
        }
    }

    public void commandAction(ActionBinding binding, Item item) {
        if (item == backButton) {
            controller.showDepositInterest(accountCode);
        } else if (item == deleteButton) {
            controller.deleteDeposit(deposit);
        }
    }

    public void fillDetails(DepositWithGroupInterestDto deposit) {
        GroupDepositDto group = deposit.getInterestGroup();
        // Labels and values pair by position, so both arrays must keep the same order. A null
        // deposit date shows as an empty cell, and the currency and group cells are looked up as
        // message keys built from the currency's alpha code and from the group value.
        append2(TableBuilder.buildTable(
                new String[] {
                    Messages.getMessage("labels.Title"),
                    Messages.getMessage("labels.Code"),
                    Messages.getMessage("labels.ProfitRate"),
                    Messages.getMessage("labels.Currency"),
                    Messages.getMessage("labels.Group"),
                    Messages.getMessage("labels.Date")
                },
                new String[] {
                    group.getLabel(),
                    group.getTerm().toString(),
                    CurrencyUtil.formatBoxedAmount(group.getRate(), true),
                    Messages.getMessage("currencyType." + CurrencyCodes.getAlphaCode(group.getType())),
                    Messages.getMessage("depositGroup." + group.getGroup()),
                    deposit.getDate() == null ? "" : DateFormatter.format(deposit.getDate()),
                }, DepositInterestForm.this));

        scrollIntoView(backButton, true);
        MainMidlet.resetTimer();
    }
}
