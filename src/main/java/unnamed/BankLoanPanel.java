/*
 * Shows a screen listing bank loans with a bar of four icon buttons, and passes user actions to
 * the MainUIController. The constructor builds the buttons and the bar once. showRows rebuilds the
 * list from a Vector of BankLoan and keeps that Vector and one "now" timestamp, so row selection
 * and status icons refer to the same data. Button and row presses reach commandAction through the
 * controller's select command, while the screen's back and exit commands reach onEvent. Row
 * presses only work after showRows has filled rows and rowTable.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

public class BankLoanPanel extends DockPanel implements CommandListener ,DialogListener{ 

	/**
	 * Same order as the children of rowTable, so commandAction can map the selected row index
	 * straight to a BankLoan.
	 */
	private Vector rows;
	/**
	 * Milliseconds since the epoch, taken once per showRows so every status icon in one rebuild is
	 * aged against the same instant.
	 */
	private long now;	
	/**
	 * Only built when showRows gets a non-empty Vector.
	 */
	private SelectionContainer rowTable;
    private MainUIController controller;
    private ActionBinding frame;
	private ImageItem updateButton, addButton, backButton, helpButton;
	private SelectionContainer buttonBar;

    /**
     * Private; instances come from create.
     */
    private BankLoanPanel(MainUIController controller) {
        super(Messages.getMessage("forms.BankLoan"));
        this.controller = controller;
        // The select command is attached to every button and every row, so activating any of them
        // calls commandAction with that item.
        frame = controller.getSelectCommand();
		updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(),
							 0, "", StyleRegistry.cB);
		updateButton.addCommand(frame);
		updateButton.setItemCommandListener((CommandListener) this);
		addButton = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(),
							 0, "", StyleRegistry.cB);
		addButton.addCommand(frame);
		addButton.setItemCommandListener((CommandListener) this);
		backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(),
								 0, "", StyleRegistry.cB);
		backButton.addCommand(frame);
		backButton.setItemCommandListener((CommandListener) this);
		helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(),
								 0, "", StyleRegistry.cB);
		helpButton.addCommand(frame);
		helpButton.setItemCommandListener((CommandListener) this);
		// Buttons appear in the order they are added: help, back, add, update.
		buttonBar = new SelectionContainer(false, StyleRegistry.cT);
		buttonBar.addChild(helpButton);
		buttonBar.addChild(backButton);
		buttonBar.addChild(addButton);
		buttonBar.addChild(updateButton);		
		
		addCommand(controller.getBackCommand());
		addCommand(controller.getExitCommand());
		
		setParent(this);
    }
     
    public static BankLoanPanel create(MainUIController controller) {
        return new BankLoanPanel(controller);
    }  
    
    /**
     * Picks a status icon by the age of the loan date. A null date gives red, under 86,400,000 ms
     * (24 hours) gives green, under three times that gives yellow, and anything older gives red.
     * For example, a date 100,000,000 ms before now is past 24 hours but under 72 and gets yellow.
     * Relies on now having been set by showRows.
     */
    private ImageItem createStatusLabel(BankLoan acc) {
    	ImageItem icon;
		if (acc.getDate() == null) {
			
			icon = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.cp);	

		} else {
			long transDate;
		    if (acc.getDate()==null)
		    	transDate=0;
		    else
		    	transDate=acc.getDate().getTime();
		    // 86400000 * 3 is 259,200,000, small enough for int arithmetic.
		    if (now - transDate < 86400000)
		    	icon = new ImageItem("o", IconCache.getStateGreenIcon(), 0, null, StyleRegistry.cc);	
		    else if (now - transDate < 86400000 * 3) 
		    	icon = new ImageItem("o", IconCache.getStateYellowIcon(), 0, null, StyleRegistry.cQ);
		    else
		    	icon = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.cp);		    		    
		}		
		return icon;
    	
    }

	
	public void selectBack() {
		scrollIntoView(backButton, true);	
	}
	
	@Override
	public void onEvent(ActionBinding action,ProgressListener list) {
		if (action == controller.getBackCommand()) {
			controller.showSettings();
		} else if (action == controller.getExitCommand()) {
			controller.confirmExit(this);
		}
	}
	
	@Override
	public void commandAction(ActionBinding command, Item uiElement) {
		if (uiElement == backButton) {
			controller.showSettings();
		} else if (uiElement == updateButton) {	
			controller.updateBankLoans("LOAN");
		} else if (uiElement == addButton) {
			controller.showLoanList();
		} else if (uiElement == helpButton) {
			controller.showHelp(this, "help.BankLoanUI");			
		} 
		else
        {
        	int n;
        	BankLoan row;
        	// If the selected index has no matching element, the exception is printed and nothing
        	// opens.
        	try {
				n = rowTable.getSelectedIndex();
				row = (BankLoan)rows.elementAt(n);
				if (row != null) {
					controller.showBankLoan(row);
				}	
        	} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
	}	
	
	/**
	 * Displays list of bank loans
	 * 
	 * @param rows Vector of BankLoan elements
	 */      
	public void showRows(Vector rows) {
		refresh();
	    this.rows = rows;
	    now =  Calendar.getInstance().getTime().getTime();
		// With no rows, only a no-data message is appended, and rows keeps the null or empty
		// Vector.
		if (rows == null || rows.isEmpty()) {
			append2(new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.ct));			
		} else {	
			rowTable = new SelectionContainer(false, StyleRegistry.bU);
			SelectionContainer header = new SelectionContainer(false, StyleRegistry.cL);
			header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Rate"), null, 0),StyleRegistry.cw); 
			header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Title"), null, 0),StyleRegistry.cw); 
			header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Update1"), null, 0),StyleRegistry.cw);
			
			setPanel(16, header);			
			
			SelectionContainer rowContainer,row;
			// Flips on each row, so rows alternate between two styles: index 0 is true and gets
			// bZ, index 1 is false and gets cn, index 2 is true again.
			boolean update = false;
			for (int i = 0; i < rows.size(); i++) {
				BankLoan acc = (BankLoan)rows.elementAt(i);
				LoanInfoDto account = acc.getLoanType();
				if (!update) {
					update = true;
				} else {
					update = false;
				}
				row = new SelectionContainer(
				        false,				        
				        StyleRegistry.cD				        
				);
				// Cells follow the header's three columns: loan type balance, loan type title,
				// then the date-based status icon.
				row.addChildWithStyle(new TextElement(null, CurrencyUtil.formatBoxedAmount(account.getBalance(), true), 0), StyleRegistry.S);
				row.addChildWithStyle(new TextElement(null, account.getTitle(), 0), StyleRegistry.Q);
				
				row.addChild(createStatusLabel(acc));
				if (update) {
					rowContainer = new SelectionContainer(false, StyleRegistry.bZ);
				} else {
					rowContainer = new SelectionContainer(false, StyleRegistry.cn);
				}
				rowContainer.addChild(row);
				// Gives the row the same command and listener as the buttons, so selecting it
				// reaches the fallback branch of commandAction.
				rowContainer.addCommand(frame);
				rowContainer.setItemCommandListener((CommandListener) this);
				rowTable.addChild(rowContainer);
			}
			append2(rowTable);
		}
		// The button bar is set on both the empty and the non-empty path.
		setPanel(32, buttonBar);
		MainMidlet.resetTimer();
	}		
	

}
