/*
 * Shows the interest rates of one deposit group as a striped table and lets the user switch group,
 * refresh, add, or open a row. create builds the widgets, then initialize fixes the current time,
 * loads the group's rows from DepositInterestStore and lays out the panels. setEditing swaps the
 * centre panel between the group picker, the table and a no-data label. interestRows holds the
 * records in the same order as interestList's children, so a selected index maps straight back to
 * its record. Each row is marked by how long ago its rate was updated.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * The Interest Rate Screen.
 */

public class DepositInterestForm2 extends DockPanel implements CommandListener, DialogListener {
   private MainUIController uiController;
   private SelectionContainer interestList;
   private TextElement groupTitle;
   private ImageItem updateButton;
   private ImageItem addButton;
   private FilteredList groupChoice;
   private ImageItem backButton;
   private ImageItem helpButton;
   /**
    * A single select command shared by every button, every row and the group title. commandAction
    * tells them apart by the source item, not by the command.
    */
   private ActionBinding commands2;
   private SelectionContainer commandPanel;
   private SelectionContainer headerPanel;
   private TextElement emptyLabel;
   /**
    * Key of the group on screen. It is passed to the refresh and detail actions.
    */
   private String groupCode;
   private Vector interestRows;
   /**
    * Fixed once in initialize. Ages are measured against it, so they do not advance while the form
    * stays open, even across group switches.
    */
   private long nowMillis;
   /**
    * Ten group keys. Index i matches entry i of groupNames and of groupChoice, and commandAction
    * relies on this to turn the picked index back into a key.
    */
   private static final String[] GROUP_CODES = new String[]{"SS", "SH", "SL", "LO", "AN", "ED", "PS", "JR", "OT", "AL"};
   /**
    * True while the group picker fills the centre panel in place of the table.
    */
   private boolean editing = false;

   /**
    * Builds only the fixed widgets. The header, the empty label and the rows come from initialize,
    * so instances are made through create. The command bar holds help, back, add and update, in
    * that order.
    */
   private DepositInterestForm2(MainUIController uiController) {
      super(Messages.getMessage("forms.DepositInterest"));
      this.uiController = uiController;
      this.expandable = true;
      this.commands2 = uiController.getSelectCommand();
      this.interestList = new SelectionContainer(true, StyleRegistry.INTEREST_LIST);
      this.groupChoice = new FilteredList(this.groupNames(), this);
      this.groupTitle = new TextElement(null, "", 2, StyleRegistry.TEXT_FIELD);
      this.groupTitle.addCommand(this.commands2);
      this.groupTitle.setItemCommandListener(this);
      this.updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.BUTTON);
      this.updateButton.addCommand(this.commands2);
      this.updateButton.setItemCommandListener(this);
      this.addButton = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(), 0, "", StyleRegistry.BUTTON);
      this.addButton.addCommand(this.commands2);
      this.addButton.setItemCommandListener(this);
      this.backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.BUTTON);
      this.backButton.addCommand(this.commands2);
      this.backButton.setItemCommandListener(this);
      this.helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.BUTTON);
      this.helpButton.addCommand(this.commands2);
      this.helpButton.setItemCommandListener(this);
      this.commandPanel = new SelectionContainer(false, StyleRegistry.COMMAND_BAR);
      this.commandPanel.addChild(this.helpButton);
      this.commandPanel.addChild(this.backButton);
      this.commandPanel.addChild(this.addButton);
      this.commandPanel.addChild(this.updateButton);
      this.addCommand(uiController.getBackCommand());
      this.addCommand(uiController.getExitCommand());
      this.setParent(this);
   }

   public static DepositInterestForm2 create(MainUIController uiController, String groupKey) {
      DepositInterestForm2 form = new DepositInterestForm2(uiController);
      form.initialize(groupKey);
      return form;
   }

   /**
    * nowMillis must be set before selectGroup, because populateRows works out each row's age from
    * it. setEditing must come last, because it places headerPanel and emptyLabel, which are built
    * just before it.
    */
   private void initialize(String groupKey) {
      long now = Calendar.getInstance().getTime().getTime();
      this.nowMillis = now;
      this.selectGroup(groupKey);
      this.emptyLabel = new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.EMPTY_LABEL);
      this.headerPanel = new SelectionContainer(false, StyleRegistry.HEADER_PANEL);
      this.headerPanel.addChildWithStyle(new TextElement(Messages.getMessage("labels.Rate"), null, 0), StyleRegistry.HEADER_LABEL);
      this.headerPanel.addChildWithStyle(new TextElement(Messages.getMessage("labels.Currency"), null, 0), StyleRegistry.HEADER_LABEL);
      this.headerPanel.addChildWithStyle(new TextElement(Messages.getMessage("labels.Title"), null, 0), StyleRegistry.HEADER_LABEL);
      this.headerPanel.addChildWithStyle(new TextElement(Messages.getMessage("labels.Update1"), null, 0), StyleRegistry.HEADER_LABEL);
      this.setPanel(32, this.commandPanel);
      this.setEditing(false);
      MainMidlet.resetTimer();
   }

   /**
    * Localised names are looked up as depositGroup plus the code, in GROUP_CODES order.
    */
   private String[] groupNames() {
      String[] names = new String[GROUP_CODES.length];

      for(int i = 0; i < GROUP_CODES.length; ++i) {
         names[i] = Messages.getMessage("depositGroup." + GROUP_CODES[i]);
      }

      return names;
   }

   /**
    * Clears panels 16 and -1 and refills them. The title always goes back. Then comes the picker
    * when editing, the header and table when there are rows, and otherwise the no-data label. The
    * view scrolls to the back button last.
    */
   private void setEditing(boolean edit) {
      this.editing = edit;
      this.clearPanel(16);
      this.clearPanel(-1);
      this.setPanel(16, this.groupTitle);
      if(edit) {
         this.setPanel(-1, this.groupChoice);
      } else if(this.interestList != null && this.interestList.getChildCount() != 0) {
         this.setPanel(16, this.headerPanel);
         this.setPanel(-1, this.interestList);
      } else {
         this.setPanel(-1, this.emptyLabel);
      }

      this.scrollIntoView(this.backButton, true);
   }

   /**
    * Updates the title text and rebuilds the rows for groupKey but does not lay out the panels
    * again, so both callers follow it with setEditing.
    */
   private void selectGroup(String groupKey) {
      this.groupCode = groupKey;
      this.groupTitle.setPlainText(Messages.formatMessage("depositGroup.Title", new String[]{Messages.getMessage("depositGroup." + groupKey)}));
      Vector items = DepositInterestStore.getInstance().getInterestsByKey(groupKey);
      this.populateRows(items);
   }

   /**
    * Handles the screen-level back and exit commands; commands on items arrive in commandAction
    * instead.
    */
   public void onEvent(ActionBinding cmd, ProgressListener progress) {
      if(cmd == this.uiController.getBackCommand()) {
         this.uiController.showSettings();
      } else if(cmd == this.uiController.getExitCommand()) {
         this.uiController.confirmExit(this);
      }

   }

   /**
    * Rebuilds every row as rate, currency, title and age marker, then wraps it in an odd or even
    * styled container. alt flips before it is used, so rows 1, 3 and 5 get the odd style.
    */
   private void populateRows(Vector records) {
      this.interestRows = records;
      this.interestList.clear();
      int size = records.size();
      boolean alt = false;

      for(int i = 0; i < size; ++i) {
         DepositWithGroupInterestDto record = (DepositWithGroupInterestDto)records.elementAt(i);
         alt = !alt;
         SelectionContainer row = new SelectionContainer(false, StyleRegistry.ROW);
         row.addChildWithStyle(new TextElement(null, CurrencyUtil.formatBoxedAmount(record.getInterestGroup().getRate(), true), 0), StyleRegistry.ROW_AMOUNT);
         ImageItem flag = this.createCurrencyItem(record);
         // The currency cell tries an icon first, then the alphabetic code, and shows a dash when
         // the type is null or has no code.
         if(flag != null) {
            row.addChild(flag);
         } else if(record.getInterestGroup().getType() != null && CurrencyCodes.getAlphaCode(record.getInterestGroup().getType()).length() > 0) {
            row.appendLabel(CurrencyCodes.getAlphaCode(record.getInterestGroup().getType().byteValue()));
         } else {
            row.appendLabel("-");
         }

         row.addChildWithStyle(new TextElement(null, record.getInterestGroup().getLabel(), 0), StyleRegistry.ROW_TITLE);
         ImageItem ageLabel = this.createAgeLabel(record);
         row.addChild(ageLabel);
         SelectionContainer wrapper = null;
         if(alt) {
            wrapper = new SelectionContainer(false, StyleRegistry.ROW_ODD);
         } else {
            wrapper = new SelectionContainer(false, StyleRegistry.ROW_EVEN);
         }

         wrapper.addChild(row);
         wrapper.addCommand(this.commands2);
         wrapper.setItemCommandListener(this);
         this.interestList.addChild(wrapper);
      }

   }

   /**
    * Dispatches on the source item. The groupTitle test must come before the TextElement test,
    * because groupTitle is itself a TextElement and any other TextElement source is taken as a
    * pick from groupChoice. Everything else is treated as a table row.
    */
   public void commandAction(ActionBinding cmd, Item source) {
      if(source == this.backButton) {
         this.uiController.showSettings();
      } else if(source == this.updateButton) {
         this.uiController.startDepositInterest(this.groupCode, false);
      } else if(source == this.addButton) {
         this.uiController.showDepositInterest();
      } else if(source == this.helpButton) {
         this.uiController.showHelp(this, "help.DepositInterestUI");
      } else if(source == this.groupTitle) {
         this.setEditing(!this.editing);
      } else if(source instanceof TextElement) {
         // Maps the picker index back to a key through GROUP_CODES, then leaves edit mode so the
         // new table shows.
         this.selectGroup(GROUP_CODES[this.groupChoice.getSelectedIndex()]);
         this.setEditing(false);
      } else {
         // Any exception from the row lookup is printed and the click is dropped.
         try {
            DepositWithGroupInterestDto record = (DepositWithGroupInterestDto)this.interestRows.elementAt(this.interestList.getSelectedIndex());
            if(record != null) {
               this.uiController.showDepositInterestDetail(record, this.groupCode);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

   }

   /**
    * Green when the rate was updated less than 86400000 ms (24 hours) before nowMillis, yellow
    * under 259200000 ms (72 hours), and red otherwise or when there is no date. For example, 30
    * hours is not under 24 but is under 72, so the marker is yellow.
    */
   private ImageItem createAgeLabel(DepositWithGroupInterestDto record) {
      if(record.getDate() == null) {
         return new ImageItem("o", IconCache.getStateRedIcon(), 0, (String)null, StyleRegistry.AGE_OLD);
      } else {
         long now = this.nowMillis;
         long lastUpdated = record.getDate() == null?0L:record.getDate().getTime();
         return now - lastUpdated < 86400000L?new ImageItem("o", IconCache.getStateGreenIcon(), 0, (String)null, StyleRegistry.AGE_NEW):(now - lastUpdated < 259200000L?new ImageItem("o", IconCache.getStateYellowIcon(), 0, (String)null, StyleRegistry.AGE_WARN):new ImageItem("o", IconCache.getStateRedIcon(), 0, (String)null, StyleRegistry.AGE_OLD));
      }
   }

   /**
    * Returns an icon item for the USD, EUR, GBP and IRR codes. For any other code, or a null or
    * empty one, it returns null, so populateRows falls back to text.
    */
   private ImageItem createCurrencyItem(DepositWithGroupInterestDto record) {
      String code = CurrencyCodes.getAlphaCode(record.getInterestGroup().getType());
      return code != null && code.length() != 0?(code.equals("USD")?new ImageItem("$", IconCache.getDollar20Icon(), 3, (String)null, StyleRegistry.CURRENCY_ITEM):(code.equals("EUR")?new ImageItem("e", IconCache.getEuro20Icon(), 3, (String)null, StyleRegistry.CURRENCY_ITEM):(code.equals("GBP")?new ImageItem("p", IconCache.getPound20Icon(), 3, (String)null, StyleRegistry.CURRENCY_ITEM):(code.equals("IRR")?new ImageItem("R", IconCache.getRialIcon(), 3, (String)null, StyleRegistry.CURRENCY_ITEM):null)))):null;
   }
}
