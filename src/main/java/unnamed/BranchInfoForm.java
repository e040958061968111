/*
 * Displays one branch's details (name, code, address, phone, fax and date) as a label/value table
 * in a docked panel. It has Back and Delete buttons plus form-level Back and Exit commands.
 * showBranch must run before Delete is useful, since it stores the branch that commandAction hands
 * to the controller's deleteBranch. Navigation and deletion are delegated to the MainUIController.
 */
package unnamed;

public class BranchInfoForm extends DockPanel implements CommandListener, DialogListener {

    private TimedPayment branch;
    private MainUIController owner;
    private TableItem grid;
    private ImageItem backButton;
    private ImageItem deleteButton;

    private BranchInfoForm(MainUIController owner) {
        super(Messages.getMessage("forms.BranchInfo"));
        this.owner = owner;

        // Both buttons share the select command; commandAction tells them apart by item identity.
        ActionBinding selectCommand = owner.getSelectCommand();

        grid = new TableItem(2, 6, StyleRegistry.gridStyle);
        grid.setSelectionMode(0);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.addCommand(selectCommand);
        backButton.setItemCommandListener((CommandListener) this);

        deleteButton = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.buttonStyle);
        deleteButton.addCommand(selectCommand);
        deleteButton.setItemCommandListener((CommandListener) this);

        grid.setCellPadding(2, 0);

        append2(grid);

        SelectionContainer buttonPane = new SelectionContainer(false, StyleRegistry.buttonRowStyle);

        buttonPane.addChild(backButton);
        buttonPane.addChild(deleteButton);

        setPanel(32, buttonPane);

        addCommand(owner.getBackCommand());
        addCommand(owner.getExitCommand());

        setParent(this);
    }

    public static BranchInfoForm create(MainUIController mainUI) {
        return new BranchInfoForm(mainUI);
    }

    // ********************** Listener Methods ************************
    public void onEvent(ActionBinding selectCommand, ProgressListener sender) {
        if (selectCommand == owner.getBackCommand()) {
            owner.showBranches();
        } else if (selectCommand == owner.getExitCommand()) {
            owner.confirmExit(this);
        }
    }

    /**
     * Before any showBranch call, branch is null, and that null is what deleteBranch receives.
     */
    public void commandAction(ActionBinding c, Item item) {
        if (item == backButton) {
            owner.showBranches();
        } else if (item == deleteButton) {
            owner.deleteBranch(branch);
        }
    }

    public void showBranch(TimedPayment branch) {
        this.branch = branch;
        BranchDto dto = branch.getPayload();

        // Labels and values are parallel arrays: entry i of each forms one table row, so their
        // order and length must stay aligned.
        String[] labels2 = new String[]{Messages.getMessage("labels.BranchName"), Messages.getMessage("labels.BranchCode"),
                Messages.getMessage("labels.Addr"), Messages.getMessage("BillType.IMMOBILE_PHONE"),
                Messages.getMessage("labels.Fax"), Messages.getMessage("labels.Date")};


        // Null fields show as empty strings, and the date is rendered through DateFormatter.
        String[] values = new String[]{dto.getName() == null ? "" : dto.getName(),
                dto.getBranchCode() == null ? "" : dto.getBranchCode(),
                dto.getAddress() == null ? "" : dto.getAddress(),
                dto.getPhoneNumber() == null ? "" : dto.getPhoneNumber(),
                dto.getFaxNumber() == null ? "" : dto.getFaxNumber(),
                branch.getDate() == null ? "" : DateFormatter.format(branch.getDate())
        };


        append2(TableBuilder.buildTable(labels2, values, this, false));

        MainMidlet.resetTimer();
    }

}
