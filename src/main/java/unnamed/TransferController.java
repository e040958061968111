/*
 * A singleton that builds and shows the transfer screens for transfer types 0 to 4, which also
 * serve as indices into the parallel titles and helpKeys arrays. From a Recipient's type it picks
 * the input field, the list of choices (popular destinations first, then the user's cards or
 * deposits), the screen class, and the title and help key. When the shetabic flag is false, types
 * 0 and 1 use their own titles and a shared help key. Screens are shown on the ScreenManager, and
 * navigation goes to the MainUIController given on the first getInstance call.
 */
package unnamed;

import java.util.Vector;

public class TransferController {
  private static TransferController instance;
  private MainUIController navigator;
  private ScreenManager display;
  /**
   * Read once when the singleton is built. It decides which title and help key types 0 and 1 get.
   */
  private boolean shetabic = Settings.isDebugMode();
  private String cardTitleNotShetabic = Messages.getMessage("transfer.cardToCardNotShetabic");
  private String helpNotShetabic = "help.TransferCardNotShetabic";
  private String depositTitleNotShetabic = Messages.getMessage("transfer.cardToDepositTitleNotShetabic");
  /**
   * Indexed by transfer type, so the entry order must match the type numbers. A type outside 0 to
   * 4 that reaches an index here throws ArrayIndexOutOfBoundsException.
   */
  private String[] titles = {
      Messages.getMessage("transfer.cardToCardTitle"),
      Messages.getMessage("transfer.cardToDepositTitle"),
      Messages.getMessage("transfer.depositToDepositTitle"),
      Messages.getMessage("transfer.rtgsTitle"),
      Messages.getMessage("transfer.achTitle")
  };
  private String[] helpKeys = {
      "help.TransferCardToCard",
      "help.TransferCardToDeposit",
      "help.TransferDeposit",
      "help.TransferRtgs",
      "help.TransferAch"

  };

  private TransferController() {
  }

   /**
    * Types 1 and 2 get a deposit text field, 0 a card field, and 3 and 4 an IBAN field. Any other
    * type yields null.
    */
   private RequestSender createDestinationItem(byte transferType) {
    switch (transferType)
     {
     case 2:
     case 1:
     {
       return createTextItem(Messages.getMessage("transfer.ToDeposit"));
     }
     case 0:
     {
       return createCardItem(Messages.getMessage("transfer.ToCard"));
     }
     case 4:
     case 3:
     {
       return createIbanItem(Messages.getMessage("transfer.ToIban"));
     }
     default:
       return null;
    }
  }

   private CardRequestSender createCardItem(String label) {
    return new CardRequestSender(label, StyleRegistry.inputStyle);
  }

   private DepositLoanTextField createTextItem(String label)
  {
    return new DepositLoanTextField(label, DepositLoanTextField.DEPOSIT, StyleRegistry.inputStyle);
  }

  private IbanField createIbanItem(String label)
  {
    return new IbanField(label);
  }

   private String[] getCards() {
    return CardRepository
      .getInstance()
      .getCardPans();
  }

   private String[] getDeposits() {
    return DepositCache.getInstance().getAllNames();
  }

   /**
    * Types 3 and 4 have no accounts of their own, so only popular destinations are offered for
    * them.
    */
   private String[] getDestinations(byte transferType) {
    String[] accounts;
    switch (transferType)
     {
     case 0:
     {
       accounts = getCards();
       break;
     }
     case 1:
     case 2:
     {
       accounts = getDeposits();
       break;
     }
     default:
       accounts = new String[0];
       break;
    }
    Vector v = getPopularDestinations(transferType);
    // Popular labels fill the front and account names follow. With 2 popular entries and 3 cards,
    // the result has 5 slots: popular at 0 and 1, cards at 2 to 4.
    String[] result = new String[v.size() + accounts.length];
    for (int i = v.size() - 1; i >= 0; i--)
     result[i] = ((PopularChoiceItem)v.elementAt(i)).getLabel();
    System.arraycopy(accounts, 0, result, v.size(), accounts.length);
    return result;
  }

   /**
    * Each group of types reads from its own store. If creating the store throws, or the type is
    * not 0 to 4, the result is an empty Vector rather than null.
    */
   private Vector getPopularDestinations(byte transferType) {
    System.out.println("TransferController.getPopularDestinations");
    RecordBackedList daoDestination;
    daoDestination = null;
    switch(transferType) {
    case 0: {
        try {
            daoDestination = SettingsScreen.create();
        } catch (Exception e) {
            System.out.println("**** ERROR **** in getInstance of PopularDao");
        }
        break;
    }
    case 1:
    case 2: {
        try {
            System.out.println("set popularDao -> transferType == DEPOSIT_TRANSFER");
                 daoDestination=DefaultReportForm.create();
        } catch (Exception e) {
            System.out.println("**** ERROR **** in getInstance of PopularDao");
        }
        break;
    }

    case 3:
    case 4: {
        try {
            daoDestination=HomeScreen.create();
        } catch (Exception e) {
            System.out.println("**** ERROR **** in getInstance of PopularDao");
        }
        break;
    }


}
        if (daoDestination != null) return daoDestination.getDestinations();
        else return new Vector(0);
    }



   /**
    * Display and navigator are set only on the first call. Later calls return the same instance
    * and ignore their controller argument.
    */
   public static TransferController getInstance(MainUIController controller) {
    if (instance == null)
    {
      instance = new TransferController();
      instance.display = MainMidlet.getDisplay();
      instance.navigator = controller;
    }
    return instance;
  }


  public MainUIController getNavigator() {
    return this.navigator;
  }

  /**
   * Types 0 and 1 take the source from cards and all other types from deposits. With nothing to
   * pick from, an error alert is shown over a new TransferForm3 and no transfer form opens.
   */
  public void showTransferForm(Recipient destination) {
    TransferForm3 transferForm = TransferForm3.create(this.navigator);
    String[] sources;
    RequestSender source;
    if (destination.getType() == 0 || destination.getType() == 1) {
        sources = getCards();
        if (sources.length == 0)
        {
          navigator.showErrorAlert(Messages.getMessage("messages.NoCards"), transferForm);
          return;
        }
        source = createCardItem(Messages.getMessage("transfer.FromCard"));
    }
    else
    {
        sources = getDeposits();
      if (sources.length == 0)
        {
          navigator.showErrorAlert(Messages.getMessage("messages.NoDeposits"), transferForm);
          return;
        }
        source = createTextItem(Messages.getMessage("transfer.FromDeposit"));
    }

    if (destination.getType() == 0 && !shetabic) {
        display.show((ProgressListener)CardDepositForm.create(this, destination, source,sources, cardTitleNotShetabic, helpNotShetabic));
    }
    else if (destination.getType() == 1 && !shetabic) {
        display.show((ProgressListener)CardDepositForm.create(this, destination, source,sources, depositTitleNotShetabic, helpNotShetabic));
    }
    else {
        // For other types, or when shetabic is true, the title and help key come from the
        // type-indexed arrays.
        display.show((ProgressListener)CardDepositForm.create(this, destination, source, sources,titles[destination.getType()], helpKeys[destination.getType()]));
    }
  }

  /**
   * Opens a TransferForm with a destination field for the type and the popular and own
   * destinations as choices. It uses the same title rules as showTransferForm.
   */
  public void showPopularDestinations(Recipient destination) {
    RequestSender destinationItem = createDestinationItem(destination.getType());
    String[] destinationOptions = getDestinations(destination.getType());

    if (destination.getType() == 0 && !shetabic) {
        display.show((ProgressListener)TransferForm.create(this, destination, destinationItem,destinationOptions, cardTitleNotShetabic, helpNotShetabic));
    }
    else if (destination.getType() == 1 && !shetabic){
        display.show((ProgressListener)TransferForm.create(this, destination, destinationItem,destinationOptions, depositTitleNotShetabic, helpNotShetabic));
    }
    else {
        display.show((ProgressListener)TransferForm.create(this, destination, destinationItem,destinationOptions, titles[destination.getType()], helpKeys[destination.getType()]));
    }
  }

  /**
   * Type 2 gets a ListenedPanel, types 3 and 4 an IbanTransferInfoScreen, and types 0 and 1 a
   * SimplePanel titled by the shetabic flag. Any other type returns null.
   */
  public TransferAmountForm createTransferPage(Recipient recipient) {
        TransferAmountForm amountForm = null;
        switch (recipient.getType()) {
            case 0: {
                if (shetabic)
                    amountForm = new SimplePanel(titles[recipient.getType()], helpKeys[recipient.getType()], this, recipient);
                else
                    amountForm = new SimplePanel(cardTitleNotShetabic, helpNotShetabic, this, recipient);
                break;
            }
            case 1: {
                if (shetabic)
                    amountForm = new SimplePanel(titles[recipient.getType()], helpKeys[recipient.getType()], this, recipient);
                else
                    amountForm = new SimplePanel(depositTitleNotShetabic, helpNotShetabic, this, recipient);
                break;
            }
            case 2: {
                amountForm = new ListenedPanel(titles[recipient.getType()], helpKeys[recipient.getType()], this, recipient);
                break;
            }
            case 3:
            case 4: {
                amountForm = new IbanTransferInfoScreen(titles[recipient.getType()], helpKeys[recipient.getType()], this, recipient);
                break;
            }

        }
        return amountForm;
    }

  public void showTransferPage(Recipient recipient) {
        // Shows whatever createTransferPage returns, including null for a type it does not list.
        display.show((ProgressListener)createTransferPage(recipient));
    }

  /**
   * Types 0 and 1 go to transfer info, 2 to deposit transfer and 4 to IBAN transfer. Type 3 and
   * any unlisted value do nothing.
   */
  public void navigate(Recipient recipient) {
        switch(recipient.getType())
        {
            case 0:
            case 1:
            {
                this.navigator.showTransferInfo(recipient);
                break;
            }
            case 2:
            {
                this.navigator.showDepositTransfer(recipient);
                break;
            }
            case 4:
            {
                this.navigator.showIbanTransfer(recipient);
                break;
            }

        }
  }


}
