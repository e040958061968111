/*
 * Lets the user pick a deposit and a cheque type, then asks MainUIController to confirm an
 * updated-cheque request. create passes in every deposit name, and the form also fetches
 * DepositCache's enabled names. The type radio switches the pick list between the two: the first
 * option shows the enabled names and the second shows all of them. The chosen deposit is echoed in
 * depositField, and clicking that field calls toggleAt on the list at the remembered index.
 */
package unnamed;

public class UpdatedChequesForm extends DockPanel implements CommandListener, ClickHandler, DialogListener {
   private MainUIController uiController;
   private TextElement depositField;
   private ImageItem helpButton;
   private ImageItem backButton;
   private ChoiceGroup typeChoice;
   private ImageItem okButton;
   /**
    * The name sent on OK. It starts as the first deposit passed to create.
    */
   private String selectedDeposit;
   /**
    * Position of the chosen entry within the list now shown; it is reset to 0 whenever the list is
    * swapped.
    */
   private int selectedIndex = 0;
   /**
    * Enabled deposit names from DepositCache, read once in loadDeposits.
    */
   private String[] availableDeposits;
   private FilteredList depositList;
   /**
    * The full list passed to create, shown again when the second type is picked.
    */
   private String[] allDeposits;

   private UpdatedChequesForm(MainUIController uiController) {
      super(Messages.getMessage("labels.UpdatedCheques"));
      this.uiController = uiController;
      this.expandable = true;
      this.typeChoice = new ChoiceGroup((String)null, 1, StyleRegistry.radioboxStyle);
      this.typeChoice.addItem(Messages.getMessage("labels.MyCheque"), null, StyleRegistry.choiceitemStyle);
      this.typeChoice.addItem(Messages.getMessage("labels.OtherCheque"), null, StyleRegistry.choiceitemStyle);
      // The second option is preselected, to match the full list that create loads.
      this.typeChoice.selectItem(1, true);
      this.setClickListener(this);
      ActionBinding cmdSelect = uiController.getSelectCommand();
      this.depositField = new TextElement(null, "", 2, StyleRegistry.TEXT_FIELD);
      this.depositField.addCommand(cmdSelect);
      this.depositField.setItemCommandListener(this);
      this.okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.BUTTON);
      this.okButton.addCommand(cmdSelect);
      this.okButton.setItemCommandListener(this);
      this.backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.BUTTON);
      this.backButton.addCommand(cmdSelect);
      this.backButton.setItemCommandListener(this);
      this.helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.BUTTON);
      this.helpButton.addCommand(cmdSelect);
      this.helpButton.setItemCommandListener(this);
      SelectionContainer commandPanel = new SelectionContainer(false, StyleRegistry.BUTTON_BAR);
      commandPanel.addChild(this.helpButton);
      commandPanel.addChild(this.backButton);
      commandPanel.addChild(this.okButton);
      this.setPanel(-1, this.typeChoice);
      this.setPanel(-1, this.depositField);
      this.setPanel(32, commandPanel);
      this.setClickListener(this);
      this.addCommand(uiController.getBackCommand());
      this.addCommand(uiController.getExitCommand());
      this.setParent(this);
   }

   public static UpdatedChequesForm create(MainUIController uiController, String[] deposits) {
      UpdatedChequesForm form = new UpdatedChequesForm(uiController);
      form.loadDeposits(deposits);
      return form;
   }

   /**
    * deposits must hold at least one name, because its first entry becomes the selection; an empty
    * array throws here.
    */
   private void loadDeposits(String[] deposits) {
      this.typeChoice.selectItem(1, true);
      this.allDeposits = deposits;
      this.availableDeposits = DepositCache.getInstance().getEnabledNames();
      this.depositList = new FilteredList(deposits, this, StyleRegistry.itemslistStyle);
      this.setPanel(-1, this.depositList);
      this.depositList.setUpdating(false);
      this.setSelectedDeposit(deposits[0]);
      MainMidlet.resetTimer();
   }

   /**
    * Has the same need for a first entry. handleClick checks availableDeposits for emptiness
    * before calling this, but it does not check allDeposits.
    */
   private void refreshDeposits(String[] deposits) {
      this.depositList.setItems(deposits);
      this.setSelectedDeposit(deposits[0]);
      this.selectedIndex = 0;
   }

   public void onEvent(ActionBinding cmd, ProgressListener provider) {
      if(cmd == this.uiController.getBackCommand()) {
         this.uiController.showCheques();
      } else if(cmd == this.uiController.getExitCommand()) {
         this.uiController.confirmExit(this);
      }
   }

   public void commandAction(ActionBinding cmd, Item source) {
      if(source == this.okButton) {
         // Type index 0 is sent as "M" and any other index as "T".
         this.uiController.confirmUpdatedCheque(this.selectedDeposit, this.typeChoice.getSelectedIndex2() == 0?"M":"T", this);
      } else if(source == this.backButton) {
         this.uiController.showCheques();
      } else if(source == this.helpButton) {
         this.uiController.showHelp(this, "help.UpdateChequesUI");
      } else if(source == this.depositField) {
         this.depositList.toggleAt(this.selectedIndex);
      } else if(source instanceof TextElement) {
         // A pick from the list: remember its index and text, then call toggleAt on the list at
         // that index.
         this.selectedIndex = this.depositList.getSelectedIndex();
         this.setSelectedDeposit(((TextElement)this.depositList.getSelectedChild()).getText());
         this.depositList.toggleAt(this.selectedIndex);
         // Redraws the type choice only: the list already matches it, and the chosen deposit stays.
         this.typeChoice.repaint();
      }

   }

   public void setSelectedDeposit(String deposit) {
      this.selectedDeposit = deposit;
      this.depositField.setPlainText(Messages.formatMessage("labels.selectedDeposit", new String[]{this.selectedDeposit}));
   }

   /**
    * Choosing the first type with no enabled deposits shows an alert and reselects the second
    * type, which leaves the full list in place. Otherwise the matching list replaces the current
    * one and its first entry becomes the selection.
    */
   public void handleClick(Item sender) {
      if(sender == this.typeChoice) {
         if(this.typeChoice.getSelectedIndex2() == 0) {
            if(this.availableDeposits.length == 0) {
               this.uiController.showAlert("", Messages.getMessage("messages.NoCurrentDeposits"), this);
               this.typeChoice.selectItem(1, true);
            } else {
               this.refreshDeposits(this.availableDeposits);
            }
         } else {
            this.refreshDeposits(this.allDeposits);
         }
      }

   }
}
