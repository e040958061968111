/*
 * Shows one cheque's details as a two-column table, with buttons to update, delete, go back or get
 * help. create builds the form empty. showCheque must be called next, because it stores the item
 * that the update and delete buttons act on and appends the table rows. Button and soft-command
 * presses are passed to the controller, which carries out the cheque actions and screen changes.
 */
package unnamed;

import java.util.Vector;

public class ChequeDetailForm extends DockPanel implements CommandListener, DialogListener {
	
	private ScheduledItem scheduledItem;
    private MainUIController controller;

    private ImageItem updateCommand;
    private ImageItem deleteCommand;
    private ImageItem backCommand;
    private ImageItem helpCommand;
	
	/**
	 * The button bar lists help, back, delete and update in that order, all triggering the
	 * controller's select command.
	 */
	private ChequeDetailForm(MainUIController controller) {
		super(Messages.getMessage("forms.ChequeDetail"));
		this.controller=controller;
		
		
		ActionBinding selectCommand=this.controller.getSelectCommand();
		
		this.updateCommand = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.BUTTON_STYLE);
        this.updateCommand.addCommand(selectCommand);
        this.updateCommand.setItemCommandListener(this);
         
        this.deleteCommand = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.BUTTON_STYLE);
        this.deleteCommand.addCommand(selectCommand);
        this.deleteCommand.setItemCommandListener(this);

        this.backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.BUTTON_STYLE);
        this.backCommand.addCommand(selectCommand);
        this.backCommand.setItemCommandListener(this);

        this.helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.BUTTON_STYLE);
        this.helpCommand.addCommand(selectCommand);
        this.helpCommand.setItemCommandListener(this);
        
        SelectionContainer contentContainer = new SelectionContainer(false,StyleRegistry.buttoncontainerfourStyle);
        contentContainer.addChild(helpCommand);
        contentContainer.addChild(backCommand);
        contentContainer.addChild(deleteCommand);
        contentContainer.addChild(updateCommand);
        
        setPanel(32, contentContainer);
        
        
        
        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());

        setParent(this);

	}
	
	public static ChequeDetailForm create(MainUIController controller) {
		ChequeDetailForm form=new ChequeDetailForm(controller);
		return form;
	}

    public void refreshCommands() {
        //Ensure that the menu is scrolled until command item is visible.
        scrollIntoView(backCommand, true);
    }
    

    /**
     * The back soft command returns to the cheque list, like the back button.
     */
    @Override
    public void onEvent(ActionBinding c, ProgressListener l) {
        if(c == controller.getBackCommand()) {
        	controller.showCheques();
        } else if(c == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding c, Item d) {
        if(d == backCommand) {
        	controller.showCheques();
        } else if(d == updateCommand) {
            // Inquires the cheque again by its number, the item's label and the cheque type.
            controller.startAddCheque(scheduledItem.getTimestamp().getNumber()==null?"":scheduledItem.getTimestamp().getNumber().toString(),scheduledItem.getLabel(),scheduledItem.getTimestamp().getType(),this);
        }else if(d == deleteCommand) {
        	// Deletion is left entirely to the controller; this form does not navigate afterwards.
        	controller.deleteCheque(scheduledItem);
		}else if(d == helpCommand) {
            controller.showHelp(this, "help.ChequeDetailUI");
        }
    }

	/**
	 * Rows are gathered as parallel label and value vectors and then copied into the table, so
	 * each label stays on the same row as its value.
	 */
	public void showCheque(ScheduledItem item) {
		this.scheduledItem=item;
		ChequeDto cheque=item.getTimestamp();
		Vector labels=new Vector();
		Vector values=new Vector();
		
		labels.addElement(Messages.getMessage("labels.chequeNo"));
		values.addElement(cheque.getNumber()==null?"":cheque.getNumber().toString());
		
		labels.addElement(Messages.getMessage("labels.DepositNo"));
		values.addElement(item.getLabel());
		
		labels.addElement(Messages.getMessage("labels.Amount"));
		// The amount's formatted text is parsed to a double and reformatted with the alpha code of
		// the cheque's numeric currency.
		values.addElement(CurrencyUtil.formatAmountWithCurrency(Double.valueOf(cheque.getAmount().getFormatted()).doubleValue() , CurrencyCodes.getAlphaCode(cheque.getCurrency().byteValue())));

        // The registration date row appears only for type "T" cheques that have a date, so the
        // table has six or seven rows.
        if(cheque.getRegisterDate() != null && cheque.getType().equals("T")) {
        	labels.addElement(Messages.getMessage("labels.ChequeRegDate"));
        	values.addElement(DateFormatter.formatDate(cheque.getRegisterDate()));
        }
        
        labels.addElement(Messages.getMessage("labels.Status"));
        // A status is shown through the message key "ChequeStatus." plus its value; a missing
        // status leaves the cell empty.
        values.addElement(cheque.getStatus()==null?"":Messages.getMessage("ChequeStatus." + cheque.getStatus()));
        
        labels.addElement(Messages.getMessage("labels.ChangeStatusDate"));
        values.addElement(cheque.getChangeStatusDate()==null?"-": DateFormatter.formatDate(cheque.getChangeStatusDate()));

        labels.addElement(Messages.getMessage("labels.ChequeType"));
        // Type "M" is shown as the user's own cheque and any other type as someone else's.
        values.addElement(cheque.getType().equals("M")? Messages.getMessage("labels.MyCheque") : Messages.getMessage("labels.OtherCheque"));
        
        // Labels go into column 1 and values into column 0, one row per gathered pair.
        TableItem dataTable = new TableItem(2, labels.size(), StyleRegistry.containertablelinetwoStyle);
        dataTable.setSelectionMode(0);
		dataTable.setCellPadding(2, 0);
        // every cell starts with a left-to-right mark
        for (int row = 0; row < labels.size(); row++) {
            dataTable.setCell(1, row, "\u200e" + labels.elementAt(row), StyleRegistry.LABEL_STYLE);
            dataTable.setCell(0, row, "\u200e" + values.elementAt(row), StyleRegistry.VALUE_STYLE);
        }
        
        // Each call appends another table to the form.
        append2(dataTable);

        MainMidlet.resetTimer();

    }
}
