/*
 * A panel that lists the user's cards as rows showing a bank icon, a currency icon, the PAN and a
 * freshness light, with help, back, add and update buttons. loadCards rebuilds the content from a
 * Vector of Card each time it is called and records the load time that the freshness lights are
 * measured against. A tap on a row looks up the Card at the list's selected index and passes it to
 * showCardOptions; the buttons and soft commands call back into MainUIController.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public class SelectCardScreen extends DockPanel implements CommandListener, DialogListener {
    private ImageItem updateCommand;
    private ImageItem addCommand;
    private ImageItem backCommand;
    /**
     * The owner's select command, shared as the default command of every button and every card
     * row.
     */
    private ActionBinding commandTarget;
    private ImageItem helpCommand;
    private MainUIController owner;
    private String issuerName;
    private SelectionContainer cardList;
    /**
     * Holds the four buttons; loadCards docks it at position 32 after the list.
     */
    private SelectionContainer cardListContainer;
    private Vector cards;
    /**
     * Time in milliseconds taken when loadCards runs; every status light in one load is measured
     * against this single instant.
     */
    private long loadTime;

    private SelectCardScreen(MainUIController owner) {
        super(Messages.getMessage("forms.SelectCard"));
        this.owner = owner;
        issuerName = MainMidlet.getInstance().getAppProperty("Issuer");
        commandTarget = owner.getSelectCommand();
        updateCommand = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.buttonStyle);
        updateCommand.setDefaultCommand(commandTarget);
        updateCommand.setItemCommandListener((CommandListener) this);
        addCommand = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(), 0, "", StyleRegistry.buttonStyle);
        addCommand.setDefaultCommand(commandTarget);
        addCommand.setItemCommandListener((CommandListener) this);
        backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backCommand.setDefaultCommand(commandTarget);
        backCommand.setItemCommandListener((CommandListener) this);
        helpCommand = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpCommand.setDefaultCommand(commandTarget);
        helpCommand.setItemCommandListener((CommandListener) this);
        cardListContainer = new SelectionContainer(false, StyleRegistry.buttoncontainerfourStyle);
        cardListContainer.addChild(helpCommand);
        cardListContainer.addChild(backCommand);
        cardListContainer.addChild(addCommand);
        cardListContainer.addChild(updateCommand);
        addCommand(owner.getBackCommand());
        addCommand(owner.getExitCommand());
        setParent(this);
    }

    /**
     * A card with no update date gets the red light.
     */
    private ImageItem buildStatusIcon(Card transfer) {
        ImageItem item;
        if (transfer.getUpdateDate() == null) {
            item = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.stateRedStyle);
        } else {
            long updateMillis = transfer.getUpdateDate() == null ? 0L : transfer.getUpdateDate().getTime();
            // green within one day, yellow within three days, red otherwise
            if (loadTime - updateMillis < 86400000L) {
                item = new ImageItem("o", IconCache.getStateGreenIcon(), 0, null, StyleRegistry.stateGreenStyle);
            } else if (loadTime - updateMillis < 259200000L) {
                item = new ImageItem("o", IconCache.getStateYellowIcon(), 0, null, StyleRegistry.stateYellowStyle);
            } else {
                item = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.stateRedStyle);
            }
        }
        return item;
    }

    public static SelectCardScreen create(MainUIController owner) {
        return new SelectCardScreen(owner);
    }

    private ImageItem buildDetailIcon(Card transfer) {
        // Every card gets the same rial icon; the card argument is not read.
        return new ImageItem("R", IconCache.getRialIcon(), 0, null, StyleRegistry.cardIconStyle);
    }

    private ImageItem buildBankIcon(Card transfer) {
        ImageItem imageitem;
        // The first six characters of the PAN are compared with the Issuer app property; a match
        // gets the bank logo, anything else the other icon. A PAN shorter than six characters
        // makes substring throw.
        if (transfer.getPan().substring(0, 6).equals(issuerName)) {
            imageitem = new ImageItem(Messages.getMessage("labels.bankName"), IconCache.getTinyLogoIcon(), 0, null, StyleRegistry.cardIconStyle);
        } else {
            imageitem = new ImageItem(Messages.getMessage("labels.Shetab"), IconCache.getShetabIcon(), 0, null, StyleRegistry.cardIconStyle);
        }
        return imageitem;
    }

    public void showBackCommand() {
        scrollIntoView(backCommand, true);
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener displayable) {
        if (command == owner.getBackCommand()) {
            owner.goBack();
        } else if (command == owner.getExitCommand()) {
            owner.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item component) {
        if (component == backCommand) {
            owner.goBack();
        } else if (component == updateCommand) {
            // The update and add buttons both call updateCards.
            owner.updateCards();
        } else if (component == addCommand) {
            owner.updateCards();
        } else if (component == helpCommand) {
            owner.showHelp(this, "help.SelectCard");
        } else {
            try {
                // Rows are added to cardList in the same order as the cards Vector, so the
                // selected row index is also the card's index; any failure, such as no selection,
                // is caught and only printed.
                Card transfer = (Card) cards.elementAt(cardList.getSelectedIndex());
                if (transfer != null) {
                    owner.showCardOptions(transfer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the cards Vector by reference; a later click reads from it, so it should not be
     * changed while the screen is shown.
     */
    public void loadCards(Vector cards) {
        refresh();
        this.cards = cards;
        loadTime = new Date().getTime();
        // A null or empty Vector shows the no-data message but still docks the button bar.
        if (cards == null || cards.isEmpty()) {
            append2(new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.infoStyle));
        } else {
            cardList = new SelectionContainer(false, StyleRegistry.containertableStyle);
            SelectionContainer listHeader = new SelectionContainer(false, StyleRegistry.cardslisthdrStyle);
            listHeader.addChildWithStyle(new TextElement(Messages.getMessage("labels.Type"), null, 0), StyleRegistry.tblheadercolumnStyle);
            listHeader.addChildWithStyle(new TextElement(Messages.getMessage("labels.Currency"), null, 0), StyleRegistry.tblheadercolumnStyle);
            listHeader.addChildWithStyle(new TextElement(Messages.getMessage("labels.Pan"), null, 0), StyleRegistry.tblheadercolumnStyle);
            listHeader.addChild(new TextElement(Messages.getMessage("labels.Update1"), null, 0, StyleRegistry.tblheadercolumnStyle));
            // The header row has four columns matching the icon, currency, PAN and status cells of
            // each row.
            setPanel(16, listHeader);
            boolean flag = false;
            for (int i = 0; i < cards.size(); i++) {
                Card transfer = (Card) cards.elementAt(i);
                // flag is toggled before it is used, so the first row (i = 0) gets the even style,
                // the second row the other style, and so on.
                if (flag == false) {
                    flag = true;
                } else {
                    flag = false;
                }
                SelectionContainer cardItem = new SelectionContainer(false, StyleRegistry.cardslistStyle);
                cardItem.addChild(buildBankIcon(transfer));
                cardItem.addChild(buildDetailIcon(transfer));
                cardItem.addChild(new TextElement(null, transfer.getPan(), StyleRegistry.centerfieldinlistStyle));
                cardItem.addChild(buildStatusIcon(transfer));
                SelectionContainer row = flag ? new SelectionContainer(false, StyleRegistry.containertableonebordereven) : new SelectionContainer(false, StyleRegistry.containertableoneborderStyle);
                row.addChild(cardItem);
                row.setDefaultCommand(commandTarget);
                row.setItemCommandListener((CommandListener) this);
                cardList.addChild(row);
            }
            append2(cardList);
        }
        setPanel(32, cardListContainer);
        MainMidlet.resetTimer();
    }
}
