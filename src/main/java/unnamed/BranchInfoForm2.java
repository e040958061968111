/*
 * Shows a table of branches, one row per TimedPayment, with the payload's name, its branch code
 * and a coloured status icon that reflects how old the entry's date is. The form is built by
 * create and then filled by setBranches. setBranches also records the reference time used by the
 * status icons and the list that row selection indexes into. Buttons and rows all report to
 * commandAction, while the form's own back and exit commands go to onEvent. Every destination is
 * reached through the MainUIController.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

public class BranchInfoForm2 extends DockPanel implements CommandListener, DialogListener {
    /**
     * Elements are cast to TimedPayment, and their order must match the rows of branchGroup,
     * because a row's selected index is used to look up its entry here.
     */
    private Vector branches;
    /**
     * Milliseconds captured once per setBranches call, so every row's age is measured against the
     * same moment.
     */
    private long now;
    private SelectionContainer branchGroup;
    private MainUIController navigator;
    private ActionBinding theme;
    private ImageItem searchButton;
    private ImageItem backButton;
    private ImageItem helpButton;
    private SelectionContainer commandBar;

    private BranchInfoForm2(MainUIController navigator) {
        super(Messages.getMessage("forms.BranchInfo"));
        this.navigator = navigator;
        theme = navigator.getSelectCommand();
        searchButton = new ImageItem(Messages.getMessage("labels.Search"), IconCache.getSearchIcon(), 0, "", StyleRegistry.buttonStyle);
        // Each button gets the select command as its default, and commandAction then tells the
        // buttons apart by source item rather than by command.
        searchButton.setDefaultCommand(theme);
        searchButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(theme);
        backButton.setItemCommandListener(this);
        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.setDefaultCommand(theme);
        helpButton.setItemCommandListener(this);
        commandBar = new SelectionContainer(false, StyleRegistry.commandBarStyle);
        commandBar.addChild(helpButton);
        commandBar.addChild(backButton);
        commandBar.addChild(searchButton);
        // These form-level commands are handled in onEvent, separately from the on-screen back
        // button, which commandAction sends to settings as well.
        addCommand(navigator.getBackCommand());
        addCommand(navigator.getExitCommand());
        setParent(this);
    }

    /**
     * Thresholds are in milliseconds: 24*60*60*1000 = 86,400,000 (one day) and 72*60*60*1000 =
     * 259,200,000 (three days). An entry 30 hours old (108,000,000 ms) gets the yellow icon, and a
     * missing date or an age of three days or more gets red.
     */
    private ImageItem createStatusLabel(TimedPayment dto) {
        long duration;
        ImageItem result;
        if (dto.getDate() == null) {
            result = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.noDateStyle);
        } else {
            duration = dto.getDate() == null ? 0 : dto.getDate().getTime();
            if (now - duration < 24 * 60 * 60 * 1000) {
                result = new ImageItem("o", IconCache.getStateGreenIcon(), 0, null, StyleRegistry.recentStyle);
            } else if (now - duration < 72 * 60 * 60 * 1000) {
                result = new ImageItem("o", IconCache.getStateYellowIcon(), 0, null, StyleRegistry.warnStyle);
            } else {
                result = new ImageItem("o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.noDateStyle);
            }
        }
        return result;
    }

    public static BranchInfoForm2 create(MainUIController navigator) {
        BranchInfoForm2 form = new BranchInfoForm2(navigator);
        return form;
    }

    public void enableCommands() {
        scrollIntoView(searchButton, true);
        scrollIntoView(backButton, true);
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener listener) {
        // Only back and exit are handled here, and any other command is ignored.
        if (command == navigator.getBackCommand()) {
            navigator.showSettings();
        } else if (command == navigator.getExitCommand()) {
            navigator.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item source) {
        // Any source other than the three buttons is treated as a branch row, whose position in
        // branchGroup indexes the branches vector; a bad index or cast is caught and only printed.
        if (source == backButton) {
            navigator.showSettings();
        } else if (source == searchButton) {
            navigator.showBranchSearch();
        } else if (source == helpButton) {
            navigator.showHelp(this, "help.BranchInfoUI");
        } else {
            try {
                TimedPayment dto = (TimedPayment) branches.elementAt(branchGroup.getSelectedIndex());
                if (dto != null) {
                    navigator.showBranchDetail(dto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBranches(Vector values) {
        refresh();
        branches = values;
        // Taken before the rows are built, so that createStatusLabel compares every date against
        // this one value.
        this.now = Calendar.getInstance().getTime().getTime();
        if (values != null && !values.isEmpty()) {
            branchGroup = new SelectionContainer(false, StyleRegistry.branchListStyle);
            SelectionContainer header = new SelectionContainer(false, StyleRegistry.branchHeaderStyle);
            SelectionContainer branchcontainer = null;
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.BranchName"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.BranchCode"), null, 0), StyleRegistry.headerCellStyle);
            header.addChildWithStyle(new TextElement(Messages.getMessage("labels.Update1"), null, 0), StyleRegistry.headerCellStyle);
            // 16: top panel
            this.setPanel(16, header);
            // If a row throws, for example on a null payload, the rows built so far stay in
            // branchGroup and are still appended below.
            try {
                TimedPayment dto;
                boolean change = false;
                for (int i = 0; i < values.size(); i++) {
                    dto = (TimedPayment) values.elementAt(i);
                    // Flips on every row, so the first row (index 0) gets alternateRowStyle, the
                    // second rowStyle, and so on alternately.
                    change = change ? false : true;
                    branchcontainer = new SelectionContainer(false, StyleRegistry.rowContainerStyle);
                    branchcontainer.addChildWithStyle(new TextElement(null, dto.getPayload().getName(), 0), StyleRegistry.cellStyle);
                    branchcontainer.addChildWithStyle(new TextElement(null, dto.getPayload().getBranchCode(), 0), StyleRegistry.cellStyle);
                    branchcontainer.addChild(createStatusLabel(dto));
                    SelectionContainer group;
                    if (change) {
                        group = new SelectionContainer(false, StyleRegistry.alternateRowStyle);
                    } else {
                        group = new SelectionContainer(false, StyleRegistry.rowStyle);
                    }
                    group.addChild(branchcontainer);
                    // Rows share the select command and this listener, which is how a click on a
                    // row reaches the else branch of commandAction.
                    group.setDefaultCommand(theme);
                    group.setItemCommandListener(this);
                    branchGroup.addChild(group);
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
            this.append2(branchGroup);
        } else {
            // Null or empty input shows a no-data message instead, and branchGroup is not rebuilt
            // in that case.
            TextElement element = new TextElement("", Messages.getMessage("messages.NoData"), StyleRegistry.noDataStyle);
            this.append2(element);
        }
        // 32: bottom panel
        this.setPanel(32, commandBar);
        MainMidlet.resetTimer();
    }
}
