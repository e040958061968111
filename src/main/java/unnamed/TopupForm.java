/*
 * Top-up purchase screen: the user enters a phone number, picks an amount and a source card, and
 * OK passes phone, amount and card to the owner's requestLogin. create runs the constructor and
 * then initialize, which stores the PayloadDto responses that updatePrefix reads. updatePrefix
 * runs on the initial phone number and again on each phone field click handled in handleClick. It
 * refills amountChoice and topupOptions from the response whose prefixes match. getSelectedTopup
 * indexes topupOptions with the chosen amount, so the two must always be refilled together.
 */
package unnamed;

import java.util.Vector;

public class TopupForm extends DockPanel implements CommandListener, ClickHandler, DialogListener {
  private static final AppLogger LOG = AppDebug.fromString("TopupUI");

  /**
   * Amounts in the same order as amountChoice's items; getSelectedTopup relies on the indexes
   * matching.
   */
  private MonetaryAmount[] topupOptions;
  /**
   * PayloadDto responses. The first element supplies the default amounts and the reference prefix
   * that clears needsPrefix.
   */
  private Vector cardList;
  private String selectedCard;
  /**
   * Index into cardNames of the chosen card. panelFor sets it, and OK uses it to look up the
   * source card.
   */
  private int selectedIndex = 0;

  /**
   * needsPrefix is set by updatePrefix while parsing the number. prefixUnknown makes OK show an
   * invalid-number alert.
   */
  boolean needsPrefix = false;
  /**
   * Set true by each checked prefix that does not match and false by a match, so the last
   * comparison decides.
   */
  boolean prefixUnknown = false;


  private MainUIController owner;
  private FilteredList cardNames;
  private TextElement cardSelector;
  private ImageItem okButton;
  private ImageItem backButton;
  private ImageItem helpButton;
  private ChoiceGroup amountChoice;
  private ConstrainedTextField phoneField;
  private SelectionContainer container;

  /**
   * The constructor's card list only supplies item 0 for cardSelector's label; initialize replaces
   * it with a styled list. The click listener is registered here, but updatePrefix reads cardList,
   * so the form works only after initialize, which create runs straight away.
   */
  private TopupForm(final MainUIController parent, String[] data) {
    super(Messages.getMessage("labels.charge"));
    LOG.info("constructor initializing");
    owner = parent;
    expandable = true;
    final ActionBinding cmd = parent.getSelectCommand();
    cardNames = new FilteredList(data, this);

    cardSelector = new TextElement(null, Messages.formatMessage("loan.card",
                                   new String[]{cardNames.getItem(0)}), 2, StyleRegistry.cardLabelStyle);
    cardSelector.setDefaultCommand(cmd);
    cardSelector.setItemCommandListener((CommandListener) this);

    okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "",
                      StyleRegistry.buttonStyle);
    okButton.setDefaultCommand(cmd);
    okButton.setItemCommandListener((CommandListener) this);

    backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(),
                        0, "", StyleRegistry.buttonStyle);
    backButton.setDefaultCommand(cmd);
    backButton.setItemCommandListener((CommandListener) this);

    helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0,
                        "", StyleRegistry.buttonStyle);
    helpButton.setDefaultCommand(cmd);
    helpButton.setItemCommandListener((CommandListener) this);

    amountChoice = new ChoiceGroup(Messages.getMessage("labels.chargeAmount"), 1,
                          StyleRegistry.chargeAmountStyle);
    amountChoice.setItemCommandListener((CommandListener) this);

    // A stored phone number prefills the field; otherwise the field starts empty.
    String phone = (Settings.getPhoneNumber() != null) ? Settings.getPhoneNumber() : "";
    phoneField = new ConstrainedTextField(Messages.getMessage("labels.PhoneNumTopup"), phone, 14,
                                          3, StyleRegistry.phoneFieldStyle);

    container = new SelectionContainer(false, StyleRegistry.containerStyle);

    setPanel(-1, phoneField);
    SelectionContainer buttons = new SelectionContainer(false, StyleRegistry.commandBarStyle);
    buttons.addChild(helpButton);
    buttons.addChild(backButton);
    buttons.addChild(okButton);
    LOG.info("append container");
    setPanel(32, buttons);

    addCommand(parent.getBackCommand());
    addCommand(parent.getExitCommand());

    setParent(this);
    setClickListener(this);
  }

  /**
   * With no stored number, the trimmed text is appended. Otherwise the stored number is compared
   * with the untrimmed text and replaced by the trimmed text when they differ.
   */
  private void savePhoneNumber() {
    if (Settings.getPhoneNumber() == null) {
      Settings.appendPhoneNumber(phoneField.getText2().trim());
    } else {
      if (!Settings.getPhoneNumber().equals(phoneField.getText2())) {
        Settings.updatePhoneNumber(phoneField.getText2().trim());
      }
    }
  }

  /**
   * Passes only when the empty check and the length check both return false. It reads the raw
   * field text, whereas getPhoneNumber normalizes it.
   */
  private boolean isFormValid() {
    LOG.info("check form is valid");

    return !Validator.checkNotEmpty(phoneField.getText2(), Messages.getMessage("validation.PhoneIsRequired")) &&
        !Validator.checkMobileLength(phoneField.getText2());
  }

  public static TopupForm create(MainUIController parent, String[] data, Vector cardList, String phone) {
    final TopupForm TUF = new TopupForm(parent, data);
    TUF.initialize(data, cardList, phone);
    return TUF;
  }

  /**
   * cardList is stored first because updatePrefix reads it. The first response's default amounts
   * are listed only when the phone field is empty; otherwise amountChoice holds whatever
   * updatePrefix loaded, which is nothing if it returned early. topupOptions falls back to those
   * defaults when updatePrefix set none.
   */
  private void initialize(String[] data, Vector cardList, String phone) {
    LOG.info("start init");
    this.cardList = cardList;
    if ((phone != "") || (phone.length() != 0)) {
      phoneField.setText(phone);
      phoneField.setText(phone);
      updatePrefix(phoneField.getText2());
    }
    // An empty cardList makes firstElement throw NoSuchElementException.
    MonetaryAmount[] dbs = ((PayloadDto)cardList.firstElement()).getPayload().getOptions();
    if (phoneField.getText2().equals("") || phoneField.getText2().length() == 0) {
      for (int i = 0; i < dbs.length; i++) {
        amountChoice.addItem(CurrencyUtil.formatAmountWithCurrency(Double.parseDouble(dbs[i].getFormatted()),
                       dbs[i].getCurrency().toString()), null, StyleRegistry.choiceItemStyle);
      }
      amountChoice.selectItem(0, true);
    }
    if (topupOptions == null) {
      topupOptions = dbs;
    }
    scrollIntoView(phoneField, false);
    // panelFor(0) runs before cardNames is replaced, so the label uses item 0 of the constructor's
    // list.
    panelFor(0);
    // The replacement list starts hidden and goes into the container under cardSelector, followed
    // by the amount choice.
    cardNames = new FilteredList(data, this, StyleRegistry.filterListStyle);
    cardNames.setVisible(false);
    container.addChild(cardSelector);
    container.addChild(cardNames);
    append2(amountChoice);
    setPanel(-1, container);
  }

  // strips the country or trunk prefix and fills the amounts for the operator prefix of the number
  private void updatePrefix(String number) {
    String entered = number;
    String prefix = null;

    LOG.info("s  " + number + "length   " + number.length());
    // Trace: 09121234567 loses its leading 0 and becomes 9121234567. Input starting +98912 loses
    // three characters and input starting 0098912 loses four, so each gives the lookup key 912. A
    // number starting with 9 is used as it is. Too-short input such as 091 or 009891 returns
    // without touching the list.
    if (number.startsWith("09")) {
      if (number.length() <= 3) {
        return;
      }
      number = number.substring(1);
      needsPrefix = true;
    } else if (number.startsWith("0098")) {
      if (number.length() <= 6) {
        return;
      }
      number = number.substring(4);
      needsPrefix = true;
    } else if (number.startsWith("+98")) {
      if (number.length() <= 6) {
        return;
      }
      number = number.substring(3);
      needsPrefix = true;
    } else if (number.startsWith("9")) {
      if (number.length() < 3) {
        needsPrefix = false;
        return;
      }
      needsPrefix = true;
    } else {
      needsPrefix = false;
    }
    if (number.length() >= 3) {
      prefix = number.substring(0, 3);
      LOG.info("pre   " + prefix);
      // Within each response, every listed prefix is compared by its last three characters. A
      // mismatch resets the amounts to the first response's defaults and clears the stored phone
      // number, and the loop goes on, so only a later match can restore them.
      for (int i = 0; i < cardList.size(); i++) {  //looping over responses
        PayloadDto rspDto = (PayloadDto)cardList.elementAt(i);
        TopupInfoDto x = rspDto.getPayload();
        for (int i1 = 0; i1 < x.getPrefixes().length; i1++) {
          String s = lastDigits(x.getPrefixes()[i1].toString(), 3);
          if (s.equals(prefix)) {
            prefixUnknown = false;
            LOG.info("prefix in dto" + prefixUnknown);
            // On a match, the response's own prefix is stored, its amounts replace the list, and
            // the entered number is saved before returning.
            setSelectedCard(x.getPrefix());
            MonetaryAmount[] dbs = x.getOptions();
            amountChoice.clear();
            for (int j = 0; j < dbs.length; j++) {
              // These amounts are parsed as int, so their formatted text must be an integer,
              // unlike the default amounts parsed with Double.parseDouble.
              int dbNum = (int)Integer.valueOf(dbs[j].getFormatted());
              amountChoice.setItemCommandListener((CommandListener) this);
              amountChoice.addItem(CurrencyUtil.formatAmountWithCurrency(dbNum, dbs[j].getCurrency().toString()), null
                             , StyleRegistry.choiceItemStyle);
              amountChoice.selectItem(0, true);
              topupOptions = dbs;   //setTopupoption
            }
            // Matching the first response's first prefix clears needsPrefix.
            if (prefix.equals(lastDigits(((PayloadDto)cardList.firstElement()).getPayload().getPrefixes()[0].toString(), 3))) {
              needsPrefix = false;
            }
            setClickListener(this);
            Settings.appendPhoneNumber(entered);  //saving correct phoneNumber
            return;
          } else {
            prefixUnknown = true;
            needsPrefix = false;
            Settings.appendPhoneNumber("");  //deleting wrong phoneNumber
            amountChoice.clear();
            MonetaryAmount[] dbs = ((PayloadDto)cardList.firstElement()).getPayload().getOptions();
            for (int j = 0; j < dbs.length; j++) {
              amountChoice.setItemCommandListener((CommandListener) this);
              amountChoice.addItem(CurrencyUtil.formatAmountWithCurrency(Double.parseDouble(dbs[j].getFormatted()),
                             dbs[j].getCurrency().toString()),
                             null, StyleRegistry.choiceItemStyle);
              amountChoice.selectItem(0, true);
              topupOptions = dbs;   //setTopupoption
            }
          }
        }
      }
    }
  }

  /**
   * Returns the trimmed, digit-normalized number, or null when the empty check returns true.
   */
  public String getPhoneNumber() {
    String phoneNumber = CurrencyUtil.normalizeDigits(phoneField.getText2().trim());
    if (Validator.checkNotEmpty(phoneNumber, Messages.getMessage("validation.PhoneIsRequired"))) {
      return null;
    }

    return phoneNumber;
  }

  /**
   * An index outside topupOptions throws ArrayIndexOutOfBoundsException.
   */
  public MonetaryAmount getSelectedTopup() {
    return topupOptions[amountChoice.getSelectedIndex2()];
  }

  /**
   * Takes the final count characters; for example, 3 of 989121 gives 121. A string shorter than
   * count makes substring throw.
   */
  public String lastDigits(String pan, int count) {
    String _lastDigits = pan.substring(pan.length() - count, pan.length());
    return _lastDigits;
  }

  public void refreshCard() {
    scrollIntoView(backButton, true);
  }

  /**
   * Back is routed through commandAction, so the phone number is saved just as for the Back
   * button.
   */
  public void onEvent(ActionBinding cmd, ProgressListener l) {
    if (cmd == owner.getBackCommand()) {
      commandAction(cmd, backButton);
    } else if (cmd == owner.getExitCommand()) {
      owner.confirmExit(this);
    }
  }

  /**
   * OK needs isFormValid and a known prefix, and the source card is looked up by the card name at
   * selectedIndex.
   */
  public void commandAction(ActionBinding c, Item item) {
    if (item == okButton) {
      if (isFormValid()) {
        if (prefixUnknown) {
          owner.showErrorAlert(Messages.getMessage("labels.phoneNumberInvalid"), this);
        } else {
          savePhoneNumber();
          String phone = getPhoneNumber();
          MonetaryAmount amount = getSelectedTopup();
          Card src = CardRepository.getInstance().findByPan(cardNames.getItem(selectedIndex));
          owner.requestLogin(phone, amount, src);
        }
      }
    } else if (item == backButton) {
      savePhoneNumber();
      owner.showMainMenu();
    } else if (item == helpButton) {
      owner.showHelp(this, "help.popup");
    } else if (item == cardSelector) {
      cardNames.toggleAt(selectedIndex);
    } else if (item instanceof TextElement) {
      panelFor(cardNames.getSelectedIndex());
      cardNames.toggleAt(selectedIndex);
      scrollIntoView(cardSelector, false);
    }
  }

  public void setSelectedCard(String text) {
    selectedCard = text;
  }

  public void handleClick(Item item) {
    if (item == amountChoice) {
      amountChoice.selectItem(amountChoice.getSelectedIndex2(), true);
    } else if (item == phoneField && phoneField.getText2() != null) {
      LOG.info("change txtphonnumber");
      // Each phone field click re-runs the prefix lookup on the current text.
      updatePrefix(phoneField.getText2());
    }
  }

  /**
   * Records the index and rewrites the selector label with that card's name through the loan.card
   * message.
   */
  public void panelFor(int index) {
    selectedIndex = index;
    cardSelector.setPlainText(Messages.formatMessage("loan.card",
                              new String[]{cardNames.getItem(index)}));
  }
}
