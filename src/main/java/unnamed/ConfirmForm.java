/*
 * A single shared confirmation screen with a prompt line and back and ok buttons, reused for many
 * actions. Each caller picks a configure overload, which records the action name, title, prompt
 * and return form, plus the one object that action needs. Ok dispatches on the action string to
 * the matching MainUIController call. Back returns to the stored form after action-specific steps.
 * Because the instance is reused, fields set by earlier calls stay until overwritten, so each
 * action must read only the field its own overload sets.
 */
package unnamed;

import java.util.Vector;

public class ConfirmForm extends Form implements CommandListener, DialogListener {

    private static final AppLogger log = AppDebug.fromString("ConfirmUI");

    /**
     * getInstance builds this once; the parentForm passed on any later call is ignored.
     */
    private static ConfirmForm instance;

    private Card depositDto;
    private AccountDto depositTarget;
    private PeriodicRequestDto periodicService;
    private IndexedKeyDto loan;
    private ScheduledItem cheque;
    private Recipient transfer;
    private MainUIController parentForm;
    private ImageItem okCommand;
    private ImageItem backCommand;
    /**
     * commandAction calls equals on this, so a configure overload must run before the form is
     * shown.
     */
    private String action;
    private ProgressListener returnForm;
    /**
     * List of open forms from which this form removes itself on back and before the update alert.
     */
    private Vector forms;
    private String username;
    /**
     * Written to settings only when an UpdateTopupList confirmation is dismissed with back.
     */
    private long topupTime;
    private String password;
    private String appUrl;
    private Bill bill;

    /**
     * Index returned by appendText; setup uses it to replace the prompt element in place.
     */
    int messageLabel;

    private ConfirmForm(MainUIController parentForm) {
        super("", StyleRegistry.formStyle);
        this.parentForm = parentForm;

        ActionBinding select = parentForm.getSelectCommand();

        okCommand = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(),
                0, "", StyleRegistry.commandStyle);
        okCommand.addCommand(select);
        okCommand.setItemCommandListener(this);

        backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(),
                0, "", StyleRegistry.commandStyle);
        backCommand.addCommand(select);
        backCommand.setItemCommandListener(this);

        // Appended before the button container, so the prompt sits above the buttons.
        messageLabel = appendText("");

        SelectionContainer commandContainer = new SelectionContainer(false, StyleRegistry.dialogContainerStyle);
        commandContainer.addChild(backCommand);
        commandContainer.addChild(okCommand);

        // Only the back menu command is added, and onEvent sends it down the same path as the back
        // button.
        this.addCommand(parentForm.getBackCommand());
        this.setParent(this);
        append2(commandContainer);
    }

    public static ConfirmForm getInstance(MainUIController parentForm) {
        if (instance == null) {
            instance = new ConfirmForm(parentForm);
        }
        return instance;
    }

    private void setup(String action, String msg, String prompt, ProgressListener ret) {
        this.action = action;
        this.setTitle(msg);
        this.set(messageLabel, new TextElement("", prompt));
        returnForm = ret;
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener source) {
        if (c == parentForm.getBackCommand()) {
            // Reusing the button path keeps the menu and the button behaving the same, including
            // their cleanup.
            commandAction(c, backCommand);
        }
    }

    @Override
    public void commandAction(ActionBinding c, Item item) {
        // Each action string selects one controller call. An action that matches none of the
        // strings does nothing on ok, and the form stays shown.
        if (item == this.okCommand) {
            if (this.action.equals("HotCard")) {
                this.parentForm.hotCard(depositDto);
            } else if (this.action.equals("DeleteDeposit")) {
                this.parentForm.deleteDeposit(depositTarget);
            } else if (this.action.equals("DeleteCard")) {
                this.parentForm.deleteCard(depositDto);
            } else if (this.action.equals("DeleteLoan")) {
                this.parentForm.deleteLoan(loan);
            } else if (this.action.equals("DeleteCheque")) {
                this.parentForm.deleteCheque(cheque);
            } else if (this.action.equals("DeleteBill")) {
                this.parentForm.deleteBill(bill);
            } else if (this.action.equals("DeleteTransfer")) {
                this.parentForm.deleteTransfer(transfer);
            } else if (this.action.equals("cancelPeriodicService")) {
                this.parentForm.cancelPeriodicService(periodicService);
            } else if (this.action.equals("CancelIbanTransfer")) {
                this.parentForm.cancelIbanTransfer(transfer);
            } else if (this.action.equals("ChangeUsername")) {
                this.parentForm.changeUsername(username, password, forms, returnForm);
            } else if (this.action.equals("ForceChangeUsername")) {
                ConfirmForm.log.info("FORCE_CHANGE_USERNAME");
                this.parentForm.showChangeUsername(true);
            } else if (this.action.equals("ForceChangePassword")) {
                ConfirmForm.log.info("FORCE_CHANGE_PASSWORD");
                this.parentForm.showChangeProgPass(true);
            } else if (this.action.equals("RestoreSetting")) {
                this.parentForm.restoreSettingsAndExit();
            } else if (this.action.equals("UpdateTopupList")) {
                this.parentForm.startTopupListUpdate();
            } else if (this.action.equals("Exit")) {
                MainMidlet.exit();
            } else if (this.action.equals("UPDATE_APP")) {
                // Removes this form from the list before the new-version alert is built from it.
                if (forms != null) {
                    forms.removeElement(this);
                }
                this.parentForm.buildNewVersionAlert(appUrl, forms);
            }
        } else if (item == this.backCommand) {
            // Declining a forced username or password change exits the app instead of returning to
            // the previous form.
            if (this.action.equals("ForceChangePassword") || this.action.equals("ForceChangeUsername")) {
                MainMidlet.exit();
            }
            if (forms != null) {
                forms.removeElement(this);
            }
            // Dismissing the top-up list update still records topupTime through Settings.
            if (this.action.equals("UpdateTopupList")) {
                Settings.setListTopupUpdate(topupTime);
            }
            MainMidlet.getDisplay().show(returnForm);
        }
    }

    public void configure(String action, String msg, String prompt,ProgressListener ret) {
        setup(action, msg, prompt, ret);
        // Only this overload focuses the back button (a form's addChild scrolls to it).
        this.addChild(backCommand);
    }

    /**
     * The only overload that sets topupTime, which back stores for UpdateTopupList.
     */
    public void configure(String action, String msg, String prompt,ProgressListener ret, long topupTime) {
        setup(action, msg, prompt, ret);
        this.topupTime = topupTime;
    }

    public void configure(String action, String msg, String prompt,ProgressListener ret, Card depositDto) {
        setup(action, msg, prompt, ret);
        this.depositDto = depositDto;
    }

    public void configure(String action, String msg, String prompt, ProgressListener ret, Bill bill) {
        setup(action, msg, prompt, ret);
        this.bill = bill;
    }

    public void configure(String action, String msg, String prompt, ProgressListener ret, AccountDto depositTarget) {
        setup(action, msg, prompt, ret);
        this.depositTarget = depositTarget;
    }

    /**
     * Used for ChangeUsername, whose ok passes these credentials, the forms list and the return
     * form to the controller.
     */
    public void configure(String action, String msg, String prompt, ProgressListener ret, Vector forms, String username, String password) {
        setup(action, msg, prompt, ret);
        this.forms = forms;
        this.username = username;
        this.password = password;
    }

    public void configure(String action, String msg, String prompt, ProgressListener ret, PeriodicRequestDto service) {
        setup(action, msg, prompt, ret);
        this.periodicService = service;
    }

    public void configure(String action, String msg, String prompt, ProgressListener ret, ScheduledItem cheq) {
        setup(action, msg, prompt, ret);
        this.cheque = cheq;
    }

    public void configure(String action, String msg, String prompt, ProgressListener ret, Recipient transferItem) {
        setup(action, msg, prompt, ret);
        this.transfer = transferItem;
    }

    public void configure(String action, String msg, String prompt, ProgressListener ret, IndexedKeyDto loan) {
        setup(action, msg, prompt, ret);
        this.loan = loan;
    }

}
