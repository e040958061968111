/*
 * Builds the counter menu of bank information entries and sends a chosen entry to the matching
 * navigator screen. The constructor adds eight entries, and their order fixes their indices. It
 * also wires the back and exit commands and calls MainMidlet.resetTimer; create then marks one
 * entry selected. onEvent handles exit, back and select. For select, it compares the chosen
 * entry's display text with the label constants loaded from Messages.
 */
package unnamed;

/**
 * Counter menu with bank information entries: branches, rates, loans, IBAN, about,...
 */
public class CounterMenu extends ChoiceList implements DialogListener {
    /**
     * Labels are resolved once, when the class loads, so the entry text and the strings compared
     * in onEvent come from the same lookup. If two keys resolved to the same text, the first
     * matching branch in onEvent would win.
     */
    private static final String depositInterestLabel = Messages.getMessage("labels.DepositInterest");
    private static final String currencyRateLabel = Messages.getMessage("labels.CurrencyRate");
    private static final String branchInfoLabel = Messages.getMessage("labels.BranchInfo");
    private static final String bankLoanLabel = Messages.getMessage("labels.BankLoan");
    private static final String periodicServicesLabel = Messages.getMessage("labels.PeriodicServices");
    private static final String ibanLabel = Messages.getMessage("labels.IBAN");
    private static final String aboutLabel = Messages.getMessage("labels.about");
    private static final String backLabel = Messages.getMessage("labels.Back");
    private MainUIController navigator;

    /**
     * Private so that instances are made through create, which adds the preselection.
     */
    private CounterMenu(MainUIController navigator) {
        super(Messages.getMessage("labels.Counter"), 3, StyleRegistry.menuList);
        this.navigator = navigator;
        ActionBinding cmdSelect = navigator.getSelectCommand();

        // Entries are added in this order, giving branch info index 0 through back index 7.
        addItem(branchInfoLabel, IconCache.getBranchInfoIcon(),
                StyleRegistry.menuItem);
        addItem(currencyRateLabel, IconCache.getCurrencyRateIcon(),
                StyleRegistry.menuItem);
        addItem(depositInterestLabel, IconCache.getDepositInterestIcon(),
                StyleRegistry.menuItem);
        addItem(ibanLabel, IconCache.getIbanIcon(),
                StyleRegistry.menuItem);
        addItem(periodicServicesLabel, IconCache.getPeriodicServicesIcon(),
                StyleRegistry.menuItem);
        addItem(bankLoanLabel, IconCache.getBankLoanIcon(),
                StyleRegistry.menuItem);
        addItem(aboutLabel, IconCache.getAboutIcon(),
                StyleRegistry.menuItem);
        addItem(backLabel, IconCache.getBackMenuIcon(),
                StyleRegistry.menuItem);

        setSelectedItem(cmdSelect);
        setParent(this);
        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        MainMidlet.resetTimer();
    }

    /**
     * Marks the entry at index 4 selected before the menu is returned.
     */
    public static CounterMenu create(MainUIController navigator) {
        CounterMenu counterMenu = new CounterMenu(navigator);
        counterMenu.setItemSelected(4, true);
        return counterMenu;
    }

    @Override
    public void onEvent(ActionBinding c, ProgressListener pp) {
        if (c == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        } else if (c == navigator.getBackCommand()) {
            navigator.goBack();
        } else if (c == navigator.getSelectCommand()) {
            // The selected item's name is matched against the label constants.
            String selectedOption = getItemName(getSelectedIndex());

            // Text that matches no label falls through every branch and the event is ignored; the
            // back entry behaves like the back command.
            if (selectedOption.equals(depositInterestLabel)) {
                navigator.showLoanDetailByDefault();
            } else if (selectedOption.equals(currencyRateLabel)) {
                navigator.showCurrencyList();
            } else if (selectedOption.equals(branchInfoLabel)) {
                navigator.showBranches();
            } else if (selectedOption.equals(bankLoanLabel)) {
                navigator.showBankLoans();
            } else if (selectedOption.equals(periodicServicesLabel)) {
                navigator.showPeriodicServices();
            } else if (selectedOption.equals(ibanLabel)) {
                navigator.showGetIban();
            } else if (selectedOption.equals(aboutLabel)) {
                navigator.showAbout();
            } else if (selectedOption.equals(backLabel)) {
                navigator.goBack();
            }
        }
    }
}
