/*
 * Builds a form for registering a cheque: a two-option radio group, a cheque number field, a
 * deposit selector line, a help/back/ok button bar, and a filtered deposit list that is added
 * after construction. Use create so that init runs after the constructor; init stores the deposit
 * names and selects the first one. The radio group switches the list between the deposits passed
 * in and the enabled names from DepositCache. Picking a list entry updates selectedDeposit, and ok
 * validates the number and hands number, deposit and a one-letter type code to the controller.
 */
package unnamed;

public class AddChequeScreen
extends DockPanel
implements CommandListener, ClickHandler, DialogListener
{

	private String[] otherDeposits;
	private String[] currentDeposits;

	private String selectedDeposit;
	private FilteredList depositList;
	/**
	 * Position in depositList that toggleAt uses when the selector line is clicked; it is reset to
	 * 0 whenever the list contents are swapped.
	 */
	private int selectedIndex = 0;
	private MainUIController owner;

	private ConstrainedTextField chequeNoField;
	private ChoiceGroup typeChoice;
	private TextElement depositSelector;
	private ImageItem okButton;
	private ImageItem backButton;
	private ImageItem helpButton;

	private AddChequeScreen(MainUIController owner)
	{
		super(Messages.getMessage("labels.AddCheque"));
		this.owner = owner;
		expandable = true;

		chequeNoField = new ConstrainedTextField(Messages.getMessage("labels.chequeNo"), "", 15, 5, StyleRegistry.txtfieldframetopStyle);
		typeChoice = new ChoiceGroup(null, 1, StyleRegistry.radioboxStyle);
		typeChoice.addItem(Messages.getMessage("labels.MyCheque"), null, StyleRegistry.choiceItemStyle);
		typeChoice.addItem(Messages.getMessage("labels.OtherCheque"), null, StyleRegistry.choiceItemStyle);
		// The second option starts selected, which matches init filling the list with
		// otherDeposits rather than currentDeposits.
		typeChoice.selectItem(1, true);
		setClickListener(this);

		ActionBinding selectCommand = owner.getSelectCommand();

		depositSelector = new TextElement(null, "", 2, StyleRegistry.textfieldpopupStyle);
		depositSelector.addCommand(selectCommand);
		depositSelector.setItemCommandListener(this);

		okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.buttonStyle);
		okButton.addCommand(selectCommand);
		okButton.setItemCommandListener(this);

		backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
		backButton.addCommand(selectCommand);
		backButton.setItemCommandListener(this);

		helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
		helpButton.addCommand(selectCommand);
		helpButton.setItemCommandListener(this);


		SelectionContainer buttonBar = new SelectionContainer(false, StyleRegistry.buttonBarStyle);
		buttonBar.addChild(helpButton);
		buttonBar.addChild(backButton);
		buttonBar.addChild(okButton);

		setPanel(-1, typeChoice);
		setPanel(-1, chequeNoField);
		setPanel(-1, depositSelector);
		setPanel(32, buttonBar);

		addCommand(owner.getBackCommand());
		addCommand(owner.getExitCommand());
		setParent(this);
	}

	public static AddChequeScreen create(MainUIController owner, String[] otherDeposits)
	{
		AddChequeScreen screen = new AddChequeScreen(owner);
		screen.init(otherDeposits);
		return screen;
	}

	private void init(String[] otherDeposits)
	{
		this.otherDeposits = otherDeposits;
		currentDeposits = DepositCache.getInstance().getEnabledNames();
		depositList = new FilteredList(otherDeposits, this);
		setPanel(-1, depositList);
		depositList.setUpdating(false);
		// otherDeposits must contain at least one name, because index 0 is read with no length
		// check.
		setSelectedDeposit(otherDeposits[0]);
		MainMidlet.resetTimer();
	}

	private boolean isValid()
	{
		// True only when checkNotBlankWithMessage returns true and checkNotEmpty returns false;
		// the && skips the second check when the first fails.
		return Validator.checkNotBlankWithMessage(chequeNoField.getText2(), Messages.getMessage("validation.EnglishNumber")) &&
			!Validator.checkNotEmpty(chequeNoField.getText2(), Messages.getMessage("validation.ChequeNoRequiredField"));
	}

	private void updateList(String[] items)
	{
		// The first entry becomes the selection, so items must not be empty; handleClick checks
		// currentDeposits before passing it here.
		depositList.setItems(items);
		setSelectedDeposit(items[0]);
		selectedIndex = 0;
	}

	public void onEvent(ActionBinding event, ProgressListener listener)
	{
		if (event == owner.getBackCommand()) {
			owner.showCheques();
			return;
		}
		if (event == owner.getExitCommand()) {
			owner.confirmExit(this);
			return;
		}
	}

	public void commandAction(ActionBinding command, Item button)
	{
		if (button == okButton) {
			if (isValid()) {
				// Radio index 0 maps to "M" and any other index maps to "T".
				String type = typeChoice.getSelectedIndex2() == 0 ? "M" : "T";
				owner.startAddCheque(chequeNoField.getText2(), selectedDeposit, type, this);
			}
		} else {
			if (button == backButton) {
				owner.showCheques();
				return;
			}
			if (button == helpButton)
				owner.showHelp(this, "help.AddChequeUI");
			else
			if (button == depositSelector) {
				// Clicking the selector line toggles the list entry at the stored selectedIndex.
				depositList.toggleAt(selectedIndex);
			} else
			if (button instanceof TextElement) {
				// Any other TextElement that reaches this branch is treated as a list entry: its
				// index and text are read back from depositList before the entry is toggled.
				selectedIndex = depositList.getSelectedIndex();
				setSelectedDeposit(((TextElement)depositList.getSelectedChild()).getText());
				depositList.toggleAt(selectedIndex);
				typeChoice.repaint();
			}
		}
	}

	public void setSelectedDeposit(String selectedDeposit)
	{
		this.selectedDeposit = selectedDeposit;
		depositSelector.setPlainText(Messages.formatMessage("labels.selectedDeposit", new String[] {this.selectedDeposit}));
	}

	public void handleClick(Item item)
	{
		if (item == typeChoice) {
			depositList.setUpdating(false);

			if (typeChoice.getSelectedIndex2() == 0) {
				// With no enabled deposits, an alert is shown and the selection goes back to index
				// 1, so the list keeps otherDeposits.
				if (currentDeposits.length == 0) {
					owner.showAlert("", Messages.getMessage("messages.NoCurrentDeposits"), this);
					typeChoice.selectItem(1, true);
				} else {
					updateList(currentDeposits);
				}
			} else {
				updateList(otherDeposits);
			}
			return;
		}
	}

}
