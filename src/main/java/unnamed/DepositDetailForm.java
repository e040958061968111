/*
 * Builds a screen for one deposit: its balances, its type and its date, with buttons for update,
 * statement, delete, back and help. Instances come only from create, which runs the private
 * constructor to lay out the buttons. showDeposit then stores the account and fills the body
 * table. Every button carries the controller's select command and reports to commandAction, which
 * tells the buttons apart by identity and hands the stored account to the controller. Menu
 * commands arrive through onEvent instead. The account field stays null until showDeposit runs, so
 * a button pressed before that passes null to the controller.
 */
package unnamed;

import java.util.Vector;

/**
 * Shows the details of a selected deposit.
 *
 */

public class DepositDetailForm extends DockPanel implements CommandListener, DialogListener{
    
    /**
     * Deposit last passed to showDeposit; the update, statement and delete actions read it.
     */
    private AccountDto account;
    private MainUIController uiController;
    private ImageItem updateButton;
    private ImageItem statementButton;
    private ImageItem deleteButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    
    private DepositDetailForm(MainUIController uiController){
        super("");
        this.uiController=uiController;
        // The same select command is attached to every button, so commandAction must identify the
        // pressed button by the item reference, not by the command.
        ActionBinding cmd=uiController.getSelectCommand();
        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(),
                                      0, "", StyleRegistry.BUTTON);
        updateButton.addCommand(cmd);
        updateButton.setItemCommandListener(this);
        
        statementButton = new ImageItem(Messages.getMessage("forms.Statement"), IconCache.getStatement32Icon(),
                                     0, "", StyleRegistry.BUTTON);
        statementButton.addCommand(cmd);
        statementButton.setItemCommandListener(this);
        deleteButton = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(),
                                     0, "", StyleRegistry.BUTTON);
        deleteButton.addCommand(cmd);
        deleteButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(),
                                   0, "", StyleRegistry.BUTTON);
        backButton.addCommand(cmd);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(),
                                   0, "", StyleRegistry.BUTTON);
        helpButton.addCommand(cmd);
        helpButton.setItemCommandListener(this);
        // Delete, statement and update go in the main bar; help and back go in a second bar with
        // its own style.
        SelectionContainer mainButtons=new SelectionContainer(false, StyleRegistry.BUTTON_BAR);
        mainButtons.addChild(deleteButton);
        mainButtons.addChild(statementButton);
        mainButtons.addChild(updateButton);
        SelectionContainer helpButtons=new SelectionContainer(false, StyleRegistry.buttoncontainertwoStyle);
        helpButtons.addChild(helpButton);
        helpButtons.addChild(backButton);
        setPanel(32, mainButtons);
        setPanel(32, helpButtons);
        // Back and exit are form-level commands handled in onEvent, apart from the back button,
        // though the back command and the back button both lead to the deposit list.
        addCommand(uiController.getBackCommand());
        addCommand(uiController.getExitCommand());
        setParent(this);
    }
    
    
    /**
     * Create new form instance
     */
    public static DepositDetailForm create(MainUIController uiController){
        return new DepositDetailForm(uiController);
    }
    
    
    public void goBack(){
        scrollIntoView(backButton, true);
    }


    @Override
    public void onEvent(ActionBinding cmd, ProgressListener alert) {
        // Commands are compared by reference with the controller's own instances; any other
        // command is ignored.
        if(cmd==uiController.getBackCommand()){
            uiController.showSelectDeposit();
            return;
        }else if(cmd==uiController.getExitCommand()){
            uiController.confirmExit(this);
            return;
        }
    }
    
    
    
    @Override
    public void commandAction(ActionBinding c, Item d) {
        // Update, statement and delete each pass the stored account, which is null if showDeposit
        // has not run yet.
        if(d==backButton){
            uiController.showSelectDeposit();
        }else if(d==updateButton){
            uiController.updateDeposit(account);
        }else if(d==statementButton){
            uiController.showDepositStatement(account);
        }else if(d==deleteButton){
            uiController.confirmDeleteDeposit(account);
        }else if(d==helpButton){
            uiController.showHelp(this, "help.DepositDetailUI");
        }
    }
    
    
    /**
     * Show information of selected deposit
     * @param account - deposit info
     */
    public void showDeposit(AccountDto account){
        // Stored first so that the buttons act on this deposit even when its details are missing
        // and only the no-data message is shown.
        this.account=account;
        setTitle(account.getAccountNumber());
        clearPanel(-1);
        // Without details, only the no-data message is appended and the session timer is not
        // reset.
        if(account.getDetails()==null){
            append2(new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.infoStyle));
        }else{
            // Parallel lists: each label is added together with its value, so index i of both
            // lists forms one table row.
            Vector descriptions = new Vector();
            Vector values = new Vector();
            // Each amount row appears only when its value object is non-null; with the
            // always-present date row, the table has between one and five rows.
            if(account.getDetails().getBalance()!=null){
                descriptions.addElement(Messages.getMessage("labels.RealBalance"));
                // The amount is stored as a string and parsed with Double.valueOf, so a
                // non-numeric value throws NumberFormatException; the currency code comes from the
                // account's numeric currency byte.
                values.addElement(CurrencyUtil.formatAmountWithCurrency(Double.valueOf(account.getDetails().getBalance().getValue()).doubleValue(),
                                  CurrencyCodes.getAlphaCode(account.getAccount().getCurrency().byteValue())));
            }
            if(account.getDetails().getAvailableBalance()!=null){
                descriptions.addElement(Messages.getMessage("labels.AvailableAmount"));
                values.addElement(CurrencyUtil.formatAmountWithCurrency(Double.valueOf(account.getDetails().getAvailableBalance().getValue()).doubleValue(),
                                  CurrencyCodes.getAlphaCode(account.getAccount().getCurrency().byteValue())));
            }
            if(account.getDetails().getBlockedAmount()!=null){
                descriptions.addElement(Messages.getMessage("labels.BlockedAmount"));
                values.addElement(CurrencyUtil.formatAmountWithCurrency(Double.valueOf(account.getDetails().getBlockedAmount().getValue()).doubleValue(),
                                  CurrencyCodes.getAlphaCode(account.getAccount().getCurrency().byteValue())));
            }
            if(account.getAccountType()!=null){
                descriptions.addElement(Messages.getMessage("labels.DepositTypes"));
                // The type byte is compared with DepositRecord constants in turn; a byte that
                // matches none of them falls back to the same label as INT_3.
                values.addElement(
                                (account.getAccountType().byteValue() == DepositRecord.INT_0.byteValue()) ? Messages.getMessage("depositGroup.JR") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_2.byteValue()) ? Messages.getMessage("depositGroup.SL") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_3.byteValue()) ? Messages.getMessage("depositGroup.OT") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_4.byteValue()) ? Messages.getMessage("depositGroup.ED") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_5.byteValue()) ? Messages.getMessage("depositGroup.AN") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_6.byteValue()) ? Messages.getMessage("depositGroup.SS") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_7.byteValue()) ? Messages.getMessage("depositGroup.PS") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_8.byteValue()) ? Messages.getMessage("depositGroup.SH") :
                                (account.getAccountType().byteValue() == DepositRecord.INT_9.byteValue()) ? Messages.getMessage("depositGroup.LO") :
                                Messages.getMessage("depositGroup.OT"));

            }
            // The date row is always added; a missing transaction date is shown as an empty
            // string.
            descriptions.addElement(Messages.getMessage("labels.Date"));
            values.addElement((account.getDetails().getTransactionDate()==null) ? "" : DateFormatter.format(account.getDetails().getTransactionDate())); 
            // The table builder receives this form, and the timer is reset only after the table
            // has been appended.
            append2(TableBuilder.buildTable(descriptions, values, this));
            MainMidlet.resetTimer();
        }
    }
    
  
}
