/*
 * A single main menu that lists nine services with icons and sends the selected one to
 * MainUIController. The menu is built once, on the first show. The view-log command is added only
 * if the user was logged in at that moment, and that stays so for the life of the instance. Each
 * show resets the timer and can move the selection.
 */
package unnamed;

public class MainMenuForm extends ChoiceList implements DialogListener {
   /**
    * Taken from MainMidlet when the single instance is constructed.
    */
   private MainUIController uiController = MainMidlet.getUiController();
   private ActionBinding primaryCommand;
   private ActionBinding backCommand;
   private ActionBinding viewLogCommand;
   /**
    * The only instance. It is kept across shows, so the items are built once.
    */
   private static MainMenuForm instance;

   private MainMenuForm() {
      super(Messages.getMessage("forms.MainMenu"), 3, StyleRegistry.MENU);
      BitmapImage cardIcon = IconCache.getCardIcon();
      BitmapImage depositIcon = IconCache.getDeposit2Icon();
      BitmapImage counterIcon = IconCache.getInformationIcon();
      BitmapImage settingsIcon = IconCache.getSettingsIcon();
      BitmapImage userLoanIcon = IconCache.getFacilitiesIcon();
      BitmapImage chequeIcon = IconCache.getCheque2Icon();
      BitmapImage transferIcon = IconCache.getTransfer2Icon();
      BitmapImage billIcon = IconCache.getBill1Icon();
      BitmapImage chargeIcon = IconCache.getPaymentServiceIcon();
      this.primaryCommand = this.uiController.getSelectCommand();
      this.backCommand = this.uiController.getExitCommand();
      // Checked once, at construction, so logging in later does not add the command to the
      // existing menu.
      if(this.uiController.isLoggedIn()) {
         this.viewLogCommand = new ActionBinding(Messages.getMessage("labels.ViewLog"), 1, 4);
         this.addCommand(this.viewLogCommand);
      }

      this.addItem(Messages.getMessage("labels.UserLoan"), userLoanIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.Card"), cardIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.DepositNo"), depositIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.Cheque"), chequeIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("forms.Transfer"), transferIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.Bill"), billIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.Setting"), settingsIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.Counter"), counterIcon, StyleRegistry.MENU_ITEM);
      this.addItem(Messages.getMessage("labels.Charge"), chargeIcon, StyleRegistry.MENU_ITEM);
      this.setSelectedItem(this.primaryCommand);
      this.addCommand(this.backCommand);
      this.setParent(this);
   }

   /**
    * Resets the timer on every call, not only when the menu is first built.
    */
   private static MainMenuForm ensureInstance() {
      if(instance == null) {
         instance = new MainMenuForm();
      }

      MainMidlet.resetTimer();
      return instance;
   }

   /**
    * A selectIndex of -10 leaves the current selection as it is. Any other value outside 0 to size
    * minus 1 falls back to the first item; for example, 12 on this nine-item menu selects item 0.
    */
   public static MainMenuForm show(int selectIndex) {
      instance = ensureInstance();
      if(selectIndex != -10) {
         if(selectIndex < 0 || selectIndex >= instance.getSize()) {
            selectIndex = 0;
         }

         instance.setItemSelected(selectIndex, true);
      }

      return instance;
   }

   /**
    * viewLogCommand stays null when the menu was built logged out, so its branch is then never
    * taken.
    */
   public void onEvent(ActionBinding cmd, ProgressListener provider) {
      if(cmd == this.backCommand) {
         this.uiController.confirmExit(this);
      }else if(cmd == this.primaryCommand) {
         // Indices follow the order of the addItem calls in the constructor, so reordering or
         // inserting items there means changing these branches to match.
         int e = this.getSelectedIndex();
         if(e == 1) {
            this.uiController.showCards();
         } else if(e == 2) {
            this.uiController.showSelectDeposit();
         } else if(e == 0) {
            this.uiController.showSelectLoan();
         } else if(e == 3) {
            this.uiController.showCheques();
         } else if(e == 5) {
            this.uiController.showBillList();
         } else if(e == 7) {
            this.uiController.showSettings();
         } else if(e == 6) {
            this.uiController.showSettingsMenu();
         } else if(e == 4) {
            this.uiController.showRestoreMenu();
         } else if(e == 8) {
            this.uiController.showLoginMenu(true);
         }
      } else if(cmd == this.viewLogCommand) {
         this.uiController.showLog("MainMenu", this);
      }

   }
}
