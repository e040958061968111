/*
 * Turns a Vector of CurrencyRateRecord into a table of rows and routes taps on the rows and on
 * four buttons to the controller. Callers use create(), then setCurrencies(), then init(); init
 * reads the vector and stamps the instant that every freshness icon is measured against. Row i of
 * rateGroup comes from element i of currencies, and commandAction relies on that to map the
 * selected row back to its record. Menu commands arrive through onEvent, and button and row taps
 * arrive through commandAction.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * Lists the stored exchange rates as currency, buy and sell price and a freshness marker. Picking
 * a row opens that rate; add opens the add-currency form and update fetches every rate again.
 */
public class CurrencyRatesForm extends DockPanel implements CommandListener, DialogListener {
    /**
     * Elements are cast to CurrencyRateRecord, and their order is the row order used to look
     * records up by selected index.
     */
    private Vector currencies;
    /**
     * Milliseconds captured by init before any row is built, so every row ages against the same
     * instant.
     */
    private long now;
    /**
     * Created only when there is at least one currency; with no data it stays null and no row
     * exists to select.
     */
    private SelectionContainer rateGroup;
    private MainUIController navigator;
    /**
     * The controller's select command, set as the default command of each button and row so that
     * activating any of them reaches commandAction.
     */
    private ActionBinding theme;
    private ImageItem addButton;
    private ImageItem updateButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer commandBar;

    /**
     * Private; instances come from create().
     */
    private CurrencyRatesForm(MainUIController navigator) {
        super(Messages.getMessage("forms.CurrencyRate"));
        this.navigator = navigator;
        theme = navigator.getSelectCommand();
        addButton = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(), 0, "", StyleRegistry.buttonStyle);
        addButton.setDefaultCommand(theme);
        addButton.setItemCommandListener(this);
        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.buttonStyle);
        updateButton.setDefaultCommand(theme);
        updateButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(theme);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.setDefaultCommand(theme);
        helpButton.setItemCommandListener(this);
        // Filled here but placed on the screen only by init, at panel position 32.
        commandBar = new SelectionContainer(false, StyleRegistry.commandBarStyle);
        commandBar.addChild(helpButton);
        commandBar.addChild(backButton);
        commandBar.addChild(updateButton);
        commandBar.addChild(addButton);
        // These two menu commands are handled in onEvent; the menu back leads to the same settings
        // screen as the back button.
        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        setParent(this);
    }

    /**
     * Same ageing as the branch list: under 24 h green, under 72 h yellow, older or undated red.
     */
    private ImageItem createStatusLabel(CurrencyRateRecord rate) {
        if (rate.getRateDate() == null) {
            return new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.noDateStyle);
        }
        long duration = rate.getRateDate().getTime();
        // Compared in ms, and 72*60*60*1000 = 259,200,000 still fits in an int. A rate 30 hours
        // old gives 108,000,000, which is not under 86,400,000 but is under 259,200,000, so it is
        // yellow. A date in the future gives a negative difference and counts as green.
        if (now - duration < 24 * 60 * 60 * 1000) {
            return new ImageItem("o", IconCache.getStateGreenIcon(), 0, null, StyleRegistry.recentStyle);
        } else if (now - duration < 72 * 60 * 60 * 1000) {
            return new ImageItem("o", IconCache.getStateYellowIcon(), 0, null, StyleRegistry.warnStyle);
        }
        return new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.noDateStyle);
    }

    public static CurrencyRatesForm create(MainUIController navigator) {
        return new CurrencyRatesForm(navigator);
    }

    public void setCurrencies(Vector values) {
        currencies = values;
    }

    /**
     * Builds the rows from the currencies set before.
     */
    public void init() {
        refresh();
        this.now = Calendar.getInstance().getTime().getTime();
        // A null or empty vector shows a single no-data text instead of the table.
        if (currencies != null && !currencies.isEmpty()) {
            rateGroup = new SelectionContainer(false, StyleRegistry.branchListStyle);
            SelectionContainer header = new SelectionContainer(false, StyleRegistry.branchHeaderStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Currency"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Rate"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Sell"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Update1"), null, 0), StyleRegistry.headerCellStyle);
            // The header row goes to panel position 16, so it is set apart from the scrolling
            // rows.
            this.setPanel(16, header);
            boolean change = false;
            for (int i = 0; i < currencies.size(); i++) {
                CurrencyRateRecord rate = (CurrencyRateRecord) currencies.elementAt(i);
                CurrencyRateDto dto = rate.getRateDto();
                // Flips on each row, so the first row gets alternateRowStyle, the second rowStyle,
                // and so on.
                change = !change;
                SelectionContainer row = new SelectionContainer(false, StyleRegistry.rowContainerStyle);
                // Each record must carry a DTO with a currency code, since both are dereferenced
                // without a null check.
                row.addChildWithStyle(new TextElement(null, CurrencyCodes.getAlphaCode(dto.getCurrencyCode().byteValue()), 0), StyleRegistry.cellStyle);
                // A missing buy or sell price leaves its cell empty instead of failing.
                row.addChildWithStyle(new TextElement(null, dto.getBuyPrice() == null ? "" : dto.getBuyPrice().getFormatted(), 0), StyleRegistry.cellStyle);
                row.addChildWithStyle(new TextElement(null, dto.getSellPrice() == null ? "" : dto.getSellPrice().getFormatted(), 0), StyleRegistry.cellStyle);
                row.addChild(createStatusLabel(rate));
                // The row is wrapped in a group that carries the select command and listener, so a
                // tap reports the group as the source and falls to the last branch of
                // commandAction.
                SelectionContainer group = new SelectionContainer(false, change ? StyleRegistry.alternateRowStyle : StyleRegistry.rowStyle);
                group.addChild(row);
                group.setDefaultCommand(theme);
                group.setItemCommandListener(this);
                rateGroup.addChild(group);
            }
            this.append2(rateGroup);
        } else {
            this.append2(new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.noDataStyle));
        }
        // Runs in both branches, so the buttons show even when there is no data.
        this.setPanel(32, commandBar);
        MainMidlet.resetTimer();
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener listener) {
        // Matched by identity against the controller's command objects, so only those exact
        // instances are recognised.
        if (command == navigator.getBackCommand()) {
            navigator.showSettings();
        } else if (command == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item source) {
        if (source == backButton) {
            navigator.showSettings();
        } else if (source == addButton) {
            navigator.showAddCurrencyRate();
        } else if (source == updateButton) {
            // Asks the controller to refresh every rate, not just the selected one.
            navigator.updateCurrencyRates("ALL");
        } else if (source == helpButton) {
            navigator.showHelp(this, "help.AddCurrencyRateUI");
        } else {
            // Only rate rows reach here. They exist only when rateGroup was built, and the
            // selected index equals the record's position in currencies.
            CurrencyRateRecord rate = (CurrencyRateRecord) currencies.elementAt(rateGroup.getSelectedIndex());
            // A null element in the vector is skipped, so no rate screen opens.
            if (rate != null) {
                navigator.showCurrencyRate(rate);
            }
        }
    }
}
