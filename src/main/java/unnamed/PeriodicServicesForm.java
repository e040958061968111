/*
 * Lists periodic service requests in a table and offers Help, Back, Add and Update buttons. The
 * constructor builds only the buttons. showServices rebuilds the content from a Vector of
 * PeriodicRequestDto: a header row followed by one selectable row per entry, or a no-data message
 * when the list is null or empty. Every button and data row shares the controller's select
 * command, so commandAction dispatches on the clicked item. Any item that is not a button is
 * treated as a table row, whose index maps back into the stored services vector.
 */
package unnamed;

import java.util.Vector;

public class PeriodicServicesForm extends DockPanel implements CommandListener, DialogListener {
    /**
     * Kept from the last showServices call so a selected row can be mapped back to its DTO; row
     * i+1 of listPanel corresponds to element i.
     */
    private Vector services;
    private SelectionContainer listPanel;
    private MainUIController controller;
    private ActionBinding selectCommand;
    private ImageItem updateButton, addButton, backButton, helpButton;
    private SelectionContainer buttonPanel;

    private PeriodicServicesForm(MainUIController mainUIController) {
        super(Messages.getMessage("labels.PeriodicServices"));
        controller = mainUIController;
        selectCommand = controller.getSelectCommand();

        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        updateButton.addCommand(selectCommand);
        updateButton.setItemCommandListener(this);

        addButton = new ImageItem(Messages.getMessage("labels.Add"), IconCache.getOpenDepositIcon32(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        addButton.addCommand(selectCommand);
        addButton.setItemCommandListener(this);

        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        backButton.addCommand(selectCommand);
        backButton.setItemCommandListener(this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache.getHelp32Icon(), 0, "",
                StyleRegistry.IMAGE_BUTTON);
        helpButton.addCommand(selectCommand);
        helpButton.setItemCommandListener(this);

        buttonPanel = new SelectionContainer(false, StyleRegistry.BUTTON_PANEL_4);
        buttonPanel.addChild(helpButton);
        buttonPanel.addChild(backButton);
        buttonPanel.addChild(addButton);
        buttonPanel.addChild(updateButton);

        addCommand(controller.getBackCommand());
        addCommand(controller.getExitCommand());
        setParent(this);
    }

    /**
     * Builds one table row, with the first two texts stacked in a left cell and the third in a
     * right cell. It is used both for the header and for each data row.
     */
    private SelectionContainer createRow(TextElement text1, TextElement text2, TextElement text3) {
        SelectionContainer rowGroup  = new SelectionContainer(false, StyleRegistry.TABLE_ROW);
        SelectionContainer middle    = new SelectionContainer(false, StyleRegistry.TABLE_CELL_LEFT);
        SelectionContainer right     = new SelectionContainer(false, StyleRegistry.TABLE_CELL_RIGHT);

        middle.addChildAt(0, text1);
        middle.addChildAt(1, text2);
        right.addChildAt(0, text3);

        rowGroup.addChildAt(0, middle);
        rowGroup.addChildAt(1, right);

        return rowGroup;
    }

    public static PeriodicServicesForm create(MainUIController mainUIController) {
        return new PeriodicServicesForm(mainUIController);
    }

    public void focusDefault() {
        scrollIntoView(backButton, true);
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener l) {
        if (command == controller.getBackCommand()) {
            controller.showSettings();
        } else if (command == controller.getExitCommand()) {
            controller.confirmExit(this);
        }
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (item == backButton) {
            controller.showSettings();
        } else if (item == updateButton) {
            controller.showPeriodicUpdate();
        } else if (item == addButton) {
            controller.showDeposits();
        } else if (item == helpButton) {
            controller.showHelp(this, "help.PeriodicServicesUI");
        } else {
            try {
                // index 0 is the header row
                int selectedIndex = listPanel.getSelectedIndex();
                // Index 0 (the header) and negative indexes do nothing. Selecting index 3 opens
                // services element 2.
                if (selectedIndex > 0) {
                    selectedIndex--;
                    PeriodicRequestDto periodicRequestDto = (PeriodicRequestDto) services.elementAt(selectedIndex);
                    if (periodicRequestDto != null) {
                        controller.showPeriodicDetail(periodicRequestDto);
                    }
                }
            } catch (Exception ex) {
                // Any failure while looking up or casting the entry is printed, and the form stays
                // as it is.
                ex.printStackTrace();
            }
        }
    }

    public void showServices(Vector list) {
        // refresh() runs before the services list is replaced and new content is appended.
        refresh();
        services = list;
        if ((list != null) && !list.isEmpty()) {
            listPanel = new SelectionContainer(false, StyleRegistry.TABLE);
            SelectionContainer headerRow = createRow(
                    new TextElement(Messages.getMessage("labels.Period"), null, 0),
                    new TextElement(Messages.getMessage("labels.Type"), null, 0),
                    new TextElement(Messages.getMessage("labels.DepositNo"), null, 0)
            );
            listPanel.addChildWithStyle(headerRow, StyleRegistry.TABLE_HEADER);
            // The flag is flipped before each row, so the first data row gets TABLE_ROW, the
            // second TABLE_ROW_ALT, and so on.
            boolean oddRow = false;
            for (int i = 0; i < list.size(); i++) {
                PeriodicRequestDto periodicRequestDto = (PeriodicRequestDto) list.elementAt(i);
                SelectionContainer rowContainer;
                oddRow = !oddRow;
                // Period and request type are shown through message keys built from the DTO
                // values, for example "periodic." followed by the duration type.
                TextElement periodText = new TextElement(null,
                        Messages.getMessage("periodic." + periodicRequestDto.getDurationType()));
                TextElement transTypeText = new TextElement(null,
                        Messages.getMessage("labels." + periodicRequestDto.getRequestType()));
                TextElement depositNumText = new TextElement(null,periodicRequestDto.getDepositNumber().getValue());
                SelectionContainer row = createRow(periodText, transTypeText, depositNumText);

                if (oddRow) {
                    rowContainer = new SelectionContainer(false, StyleRegistry.TABLE_ROW);
                } else {
                    rowContainer = new SelectionContainer(false, StyleRegistry.TABLE_ROW_ALT);
                }

                rowContainer.addChild(row);
                // Each row gets the select command and this listener, which routes its selection
                // into the final branch of commandAction.
                rowContainer.addCommand(selectCommand);
                rowContainer.setItemCommandListener(this);
                listPanel.addChild(rowContainer);
            }
            append2(listPanel);
        } else {
            TextElement textElement = new TextElement("", Messages.getMessage("messages.NoData"),
                    StyleRegistry.MESSAGE_TEXT);
            append2(textElement);
        }
        // The button panel is attached after the content in both the list case and the no-data
        // case.
        setPanel(32, buttonPanel);
        MainMidlet.resetTimer();
    }
}
