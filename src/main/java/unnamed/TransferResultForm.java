/*
 * The screen shown after a transfer. It displays a message formatted with the recipient's
 * destination and an OK button, and, when asked, it handles adding that destination to the popular
 * list. Pressing OK saves the destination only if the offered checkbox exists and is ticked, then
 * goes back.
 */
package unnamed;

public class TransferResultForm extends DockPanel
        implements CommandListener, DialogListener {
  private MainUIController host;
  private TextElement okButton;
  private PopularChoiceItem destination;

  private ChoiceGroup popularCheckBox;

  public TransferResultForm(MainUIController host, Recipient recipient, String msg, boolean exists) {
    super(Messages.getMessage("labels.Transfer"));
    this.host = host;
    this.okButton = new TextElement(null, Messages.getMessage("labels.Ok"), 2, StyleRegistry.buttonStyle);
    this.okButton.setDefaultCommand(host.getSelectCommand());
    this.okButton.setItemCommandListener(this);
    setPanel(32, this.okButton);
    scrollIntoView(this.okButton, true);
    // msg is a message key, and its first placeholder gets recipient.getDestination().
    setPanel(-1, new TextElement("", Messages.formatMessage(msg, new String[] { recipient.getDestination() })));





    destination = new PopularChoiceItem(recipient);

    // When exists is true, no popular-list handling happens. Otherwise a destination already in
    // the popular list is saved straight away. A new one gets an unticked checkbox whose label key
    // depends on the type: card for 0, deposit for 1 and 2, IBAN for 3 and 4.
    if (!exists) {   //require of add destination to popular list
        // Any exception while checking, saving or building the checkbox is swallowed, so the
        // result screen still opens.
        try {
            if (destination.exists()) destination.save();
            else {   //the destination doesn't exist
                popularCheckBox = new ChoiceGroup(null, 2, StyleRegistry.choiceStyle);

                String label = null;
                switch(recipient.getType()) {
                    case 0: {
                        label = "popular.Add.Card";
                        break;
                    }
                    case 1:
                    case 2: {
                        label = "popular.Add.Deposit";
                        break;
                    }
                    case 3:
                    case 4:{
                        label = "popular.Add.Iban";
                        break;
                    }
                }
                popularCheckBox.addItem(
                        Messages.formatMessage(label, new String[]{recipient.getDestination()}),
                        null, StyleRegistry.popularItemStyle);
                popularCheckBox.selectItem(0, false);
                setPanel(-1, this.popularCheckBox);
                scrollIntoView(this.popularCheckBox, true);
            }
        } catch (Exception e) {
        }
}
    addCommand(host.getBackCommand());
    addCommand(host.getExitCommand());
    setParent(this);
  }

  public void onEvent(ActionBinding command, ProgressListener observer)
  {
    if (command == this.host.getBackCommand())
      this.host.goBack();
    else if (command == this.host.getExitCommand())
      this.host.confirmExit(this);
  }

  public void commandAction(ActionBinding c, Item item)
  {
    if (item == this.okButton) {
        // popularCheckBox is null unless the checkbox was built, so without it OK only goes back.
        if (popularCheckBox != null && popularCheckBox.isItemSelected(0))
            destination.save();
      this.host.goBack();
    }
  }
}
