package unnamed;

/**
 * Transfer amount form with nothing beyond the superclass constructor.
 */
public class SimplePanel extends TransferAmountForm {

  public SimplePanel(String title, String maxValue, TransferController parentScr, Recipient allowed) {
    super(title, maxValue, parentScr, allowed);

  }
}
