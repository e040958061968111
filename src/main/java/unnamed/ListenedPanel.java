package unnamed;

/**
 * TransferAmountForm variant registered as its own click listener; clicks are ignored and commands
 * go to the parent form.
 */
public class ListenedPanel extends TransferAmountForm implements ClickHandler {

  public ListenedPanel(String title, String maxValue, TransferController parentScr, Recipient allowed) {
    super(title, maxValue, parentScr, allowed);
    setClickListener(this);
  }

  public void commandAction(ActionBinding c, Item item) {
    super.commandAction(c, item);
  }

  public void handleClick(Item d) {

  }

}
