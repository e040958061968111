/*
 * Search screen with a text field and Back and Ok buttons. Ok sends the trimmed field text to the
 * controller as a search query. Both the Back button and the Back command return to the branches
 * screen.
 */
package unnamed;

public class SearchStatementForm extends Form implements CommandListener, DialogListener {
    private MainUIController controller;
    private ConstrainedTextField searchField;
    private ImageItem okButton, backButton;

    private SearchStatementForm(MainUIController controller) {
        super("", StyleRegistry.FORM);
        this.controller = controller;
        ActionBinding selectCommand = controller.getSelectCommand();
        searchField = new ConstrainedTextField(null, "", 20, 0, StyleRegistry.TEXT_FIELD);
        String title = Messages.getMessage("labels.SearchStatement");
        // The heading is appended as text above the field, because the form itself is created with
        // an empty title.
        appendText(title);
        append2(searchField);
        okButton = new ImageItem(Messages.getMessage("labels.Ok"), IconCache.getOkIcon(), 0, "", StyleRegistry.IMAGE_BUTTON);
        okButton.addCommand(selectCommand);
        okButton.setItemCommandListener(this);
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        backButton.addCommand(selectCommand);
        backButton.setItemCommandListener(this);
        SelectionContainer buttonPanel = new SelectionContainer(false, StyleRegistry.BUTTON_PANEL_2);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(okButton);

        append2(buttonPanel);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    public static SearchStatementForm create(MainUIController mainUIController) {
        // Resets the application timer before building the form, as AddDepositForm does.
        MainMidlet.resetTimer();
        return new SearchStatementForm(mainUIController);
    }

    public void onEnter() {
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener l) {
        if (command == controller.getBackCommand()) {
            controller.showBranches();
        } else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == okButton) {
            // An empty or whitespace-only entry is sent as the query "all".
            String query = searchField.getEncryptedOrText().trim();
            if (query.equals("")) {
                query = "all";
            }
            controller.showSearchResult(query);
        } else if (item == backButton) {
            controller.showBranches();
        }
    }
}
