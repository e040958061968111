/*
 * Shows a menu of transfer options. History and constraint go through the MainUIController, while
 * each transfer kind goes through TransferController with a Recipient whose type encodes the kind.
 * onEvent matches the selected item by its label text, not by its position, so reordering the
 * addItem calls does not change what an item does. Every label must therefore be distinct.
 */
package unnamed;

/**
 * Menu for picking a transfer type
 * (card to card, card to deposit, deposit number)
 * or opening the history and constraint screens.
 *
 * */
public class TransferForm3 extends ChoiceList implements DialogListener {

    /**
     * These labels are resolved once, when the class is initialised, and onEvent compares the
     * selection against these same strings.
     */
    private static final String cardToCardOption = Messages.getMessage("transfer.cardToCard");//0
    private static final String cardToDepositOption = Messages.getMessage("transfer.cardToDeposit");//1
    private static final String depositNoOption = Messages.getMessage("labels.DepositNo");//2
    private static final String satnaOption = Messages.getMessage("labels.Satna");//3
    private static final String payaOption = Messages.getMessage("labels.Paya");//4
    private static final String autoTransferOption = Messages.getMessage("labels.AutoTransfer");
    private static final String historyOption = Messages.getMessage("labels.History");
    private static final String constraintOption = Messages.getMessage("transfer.Constraint");
    private static final String backOption = Messages.getMessage("labels.Back");

    private MainUIController navigator;

    private TransferForm3(MainUIController navigator) {
        super(Messages.getMessage("forms.Transfer"), 3, StyleRegistry.transferFormStyle);
        this.navigator = navigator;
        ActionBinding theme = navigator.getSelectCommand();
        // Menu positions 0 to 6: deposit number, card to card, card to deposit, history,
        // constraint, inter-bank (ACH), back.
        addItem(depositNoOption, IconCache.getTransferDepositIcon(), StyleRegistry.menuStyle);
        addItem(cardToCardOption, IconCache.getTransferCardIcon(), StyleRegistry.menuStyle);
        addItem(cardToDepositOption, IconCache.getCardToDepIcon(), StyleRegistry.menuStyle);
        addItem(historyOption, IconCache.getHistory20Icon(), StyleRegistry.menuStyle);
        addItem(constraintOption, IconCache.getConstraintIcon(), StyleRegistry.menuStyle);
        addItem(payaOption, IconCache.getTransferBankIcon(), StyleRegistry.menuStyle);
        addItem(backOption, IconCache.getBackMenuIcon(), StyleRegistry.menuStyle);
        this.setSelectedItem(theme);
        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        setParent(this);
        MainMidlet.resetTimer();
    }

    public static TransferForm3 create(MainUIController navigator) {
        TransferForm3 instance = new TransferForm3(navigator);
        // Index 4 is the fifth item added, the constraint option, so the menu opens with that item
        // selected.
        instance.setItemSelected(4,true);
        return instance;
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener listener) {
        // The soft back command and the Back menu item both return to the previous screen.
        if (command == navigator.getBackCommand()) {
            navigator.goBack();
        } else if (command == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        } else if (command == navigator.getSelectCommand()) {
            String option = getItemName(getSelectedIndex());
            if (option.equals(backOption)) {
                navigator.goBack();
            } else if (option.equals(historyOption)) {
                navigator.showTransferMenu();
            } else if (option.equals(constraintOption)) {
                navigator.showTransferConstraint();
            } else {
                // Types 0 to 4 encode card to card, card to deposit, deposit number, and the
                // remaining two kinds. PopularChoiceItem.resolveHandler accepts exactly 0 to 4, so
                // any other value would make it throw if this Recipient were turned into a
                // PopularChoiceItem.
                Recipient transfer = new Recipient();
                if (option.equals(cardToCardOption)) {
                    transfer.setType((byte) 0);
                } else if (option.equals(cardToDepositOption)) {
                    transfer.setType((byte) 1);
                } else if (option.equals(depositNoOption)) {
                    transfer.setType((byte) 2);
                } else if (option.equals(satnaOption)) {
                    transfer.setType((byte) 3);
                } else if (option.equals(payaOption)) {
                    transfer.setType((byte) 4);
                }
                TransferController.getInstance(navigator).showTransferForm(transfer);
            }
        }
    }
}
