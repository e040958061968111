/*
 * A detail screen for one stored loan, with a table of labelled values and a docked row of icon
 * buttons. Back and delete are always there; payment and update are added only for enabled loans.
 * create builds the screen and then fills the table from the loan. Icon presses and menu commands
 * go to the MainUIController, which handles navigation, payment, update and deletion.
 */
package unnamed;

public class LoanDetailForm extends DockPanel
    implements CommandListener, DialogListener
{
  private MainUIController host;
  private IndexedKeyDto loan;
  private TableItem detailTable;
  private ImageItem updateCommand;
  private ImageItem paymentCommand;
  private ImageItem deleteCommand;
  private ImageItem backCommand;

  private LoanDetailForm(MainUIController host, IndexedKeyDto loan)
  {
    super("");
    this.host = host;
    // The loan must be stored before the icon count and the conditional icons are decided, because
    // isUpdatable and canPay read this field.
    this.loan = loan;
    // Every icon uses the host's select command as its default and reports presses back to this
    // form through commandAction.
    ActionBinding cmd = host.getSelectCommand();
    detailTable = new TableItem(2, 8, StyleRegistry.tableStyle);
    detailTable.setSelectionMode(0);
    updateCommand = new ImageItem(Messages.getMessage("labels.Update1"), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.itemimageStyle);
    updateCommand.setDefaultCommand(cmd);
    updateCommand.setItemCommandListener(this);
    paymentCommand = new ImageItem(Messages.getMessage("labels.Payment"), IconCache.getBalanceIcon(), 0, "", StyleRegistry.itemimageStyle);
    paymentCommand.setDefaultCommand(cmd);
    paymentCommand.setItemCommandListener(this);
    deleteCommand = new ImageItem(Messages.getMessage("labels.Delete"), IconCache.getDelete32Icon(), 0, "", StyleRegistry.itemimageStyle);
    deleteCommand.setDefaultCommand(cmd);
    deleteCommand.setItemCommandListener(this);
    backCommand = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.itemimageStyle);
    backCommand.setDefaultCommand(cmd);
    backCommand.setItemCommandListener(this);
    detailTable.setCellPadding(2, 0);
    append2(detailTable);
    SelectionContainer commandContainer;
    // Back and delete are always present, plus one icon each for update and payment. The count
    // picks the row style: 2 or 3 have their own, and anything else uses the default. A loan that
    // can be updated can be paid, so the count is 2 or 4.
    int i = (isUpdatable() ? 1 : 0) + (canPay() ? 1 : 0) + 2;
    switch(i)
    {
    case 2:
      commandContainer = new SelectionContainer(false, StyleRegistry.buttoncontainertwoStyle);
      break;

    case 3:
      commandContainer = new SelectionContainer(false, StyleRegistry.buttoncontainerthreeStyle);
      break;

    default:
      commandContainer = new SelectionContainer(false, StyleRegistry.buttonRowStyle);
      break;
    }
    // Icons are added in a fixed order: back, delete, then payment and update when the loan is
    // enabled.
    commandContainer.addChild(backCommand);
    commandContainer.addChild(deleteCommand);
    if(canPay())
      commandContainer.addChild(paymentCommand);
    if(isUpdatable())
      commandContainer.addChild(updateCommand);
    setPanel(32, commandContainer);
    addCommand(host.getBackCommand());
    addCommand(host.getExitCommand());
    setParent(this);
  }

  private void selectBackCommand()
  {
    // Brings the back icon into view, which is where the screen starts after filling.
    scrollIntoView(backCommand, true);
  }

  /**
   * The table is filled after construction, so the screen is complete before it is returned.
   */
  public static LoanDetailForm create(MainUIController host, IndexedKeyDto loan)
  {
    LoanDetailForm loanDetailForm = new LoanDetailForm(host, loan);
    loanDetailForm.fillDetails(loan);
    return loanDetailForm;
  }

  private void fillDetails(IndexedKeyDto loan)
  {
    this.loan = loan;
    // The screen title is the loan number.
    setTitle(loan.getKey().getLoanNumber().getValue());
    // A loan not marked as the user's own shows only a notice in cell (0, 0) and no values.
    if (!loan.getKey().isMine())
        detailTable.setCell(0, 0, Messages.getMessage("loan.notMine"), StyleRegistry.infoStyle);
    else{
        // Enabled loans use up to eight rows. Labels go in cells whose first index is 1, and
        // values go in the matching cell whose first index is 0, for second indices 0 to 7.
        if(loan.isEnabled())
        {
          detailTable.setCell(1, 0, Messages.getMessage("labels.Amount"), StyleRegistry.labelStyle);
          // Each of the three count rows appears only when its count is present. Otherwise both
          // cells of that row stay empty.
          if(loan.getKey().getCountOfPaid() != null)
            detailTable.setCell(1, 1,Messages.getMessage("loan.countOfPaid"), StyleRegistry.labelStyle);
          if(loan.getKey().getCountOfMaturedUnpaid() != null)
            detailTable.setCell(1, 2, Messages.getMessage("loan.countOfMaturedUnpaid"), StyleRegistry.labelStyle);
          if(loan.getKey().getCountOfImmatureUnpaid() != null)
            detailTable.setCell(1, 3, Messages.getMessage("loan.countOfImmatureUnpaid"), StyleRegistry.labelStyle);
          detailTable.setCell(1, 4, Messages.getMessage("labels.Status"), StyleRegistry.labelStyle);
          detailTable.setCell(1, 5, Messages.getMessage("loan.penalty"), StyleRegistry.labelStyle);
          detailTable.setCell(1, 6, Messages.getMessage("loan.totalMaturedUnpaidAmount"), StyleRegistry.labelStyle);
          detailTable.setCell(1, 7, Messages.getMessage("loan.delayForFirstUnpaid"), StyleRegistry.labelStyle);
          // The amount arrives as a string and is parsed with Double.valueOf. The currency code
          // comes from the loan's type byte.
          detailTable.setCell(0, 0, CurrencyUtil.formatAmountWithCurrency(Double.valueOf(loan.getKey().getAmount().getValue()).doubleValue(), CurrencyCodes.getAlphaCode(loan.getKey().getType().byteValue())), StyleRegistry.valueStyle);
          if(loan.getKey().getCountOfPaid() != null)
            detailTable.setCell(0, 1, Messages.formatMessage("loan.xPaid", new String[] {
              Integer.toString(loan.getKey().getCountOfPaid().intValue())
            }), StyleRegistry.valueStyle);
          if(loan.getKey().getCountOfMaturedUnpaid() != null)
            detailTable.setCell(0, 2, Messages.formatMessage("loan.xPaid", new String[] {
              Integer.toString(loan.getKey().getCountOfMaturedUnpaid().intValue())
            }), StyleRegistry.valueStyle);
          if(loan.getKey().getCountOfImmatureUnpaid() != null)
            detailTable.setCell(0, 3, Messages.formatMessage("loan.xPaid", new String[] {
              Integer.toString(loan.getKey().getCountOfImmatureUnpaid().intValue())
            }), StyleRegistry.valueStyle);
          // The status text is looked up under the key "loan." followed by the status value.
          detailTable.setCell(0, 4, Messages.getMessage("loan." + loan.getKey().getStatus()), StyleRegistry.valueStyle);
          // A missing penalty is shown as "_".
          detailTable.setCell(0, 5, loan.getKey().getPenalty() == null ? "_" : CurrencyUtil.formatBoxedAmountWithCurrency(loan.getKey().getPenalty(), CurrencyCodes.getAlphaCode(loan.getKey().getType().byteValue())), StyleRegistry.valueStyle);
          // The shown sum adds the penalty, counting a missing penalty as 0. For example, 1000
          // unpaid plus a 50 penalty shows 1050 in the loan's currency. A missing unpaid total
          // shows "_".
          detailTable.setCell(0, 6, loan.getKey().getTotalMaturedUnpaidAmount() == null ? "_" : CurrencyUtil.formatAmountWithCurrency(Double.valueOf(loan.getKey().getTotalMaturedUnpaidAmount().getValue()).doubleValue() + (loan.getKey().getPenalty() == null ? 0 : loan.getKey().getPenalty().doubleValue()), CurrencyCodes.getAlphaCode(loan.getKey().getType().byteValue())), StyleRegistry.valueStyle);
          // A missing delay still goes through the day format, with "_" in place of the number.
          detailTable.setCell(0, 7, Messages.formatMessage("labels.xDay", new String[] {
              loan.getKey().getDelayForFirstUnpaid() == null ? "_" : Integer.toString(loan.getKey().getDelayForFirstUnpaid().intValue())
            }), StyleRegistry.valueStyle);
        } else
        {
          // Loans that are not enabled show only amount and status, in the first two rows.
          detailTable.setCell(1, 0, Messages.getMessage("labels.Amount"), StyleRegistry.labelStyle);
          detailTable.setCell(1, 1, Messages.getMessage("labels.Status"), StyleRegistry.labelStyle);
          detailTable.setCell(0, 0, CurrencyUtil.formatAmountWithCurrency(Double.valueOf(loan.getKey().getAmount().getValue()).doubleValue(), CurrencyCodes.getAlphaCode(loan.getKey().getType().byteValue())), StyleRegistry.valueStyle);
          detailTable.setCell(0, 1, Messages.getMessage("loan." + loan.getKey().getStatus()), StyleRegistry.valueStyle);
        }
      }
      // This runs for every loan, including ones that are not the user's own.
      selectBackCommand();
      MainMidlet.resetTimer();
  }

  public boolean isUpdatable()
  {
    // Only enabled loans can be updated. The same flag decides payment and the number of icons.
    return loan.isEnabled();
  }

  /**
   * A loan that can be updated can be paid, so the payment icon shows with the update icon.
   */
  public boolean canPay()
  {
    return isUpdatable();
  }

  /**
   * Handles the menu commands. Back calls showSelectLoan, just as the back icon does, and exit
   * asks the host to confirm.
   */
  public void onEvent(ActionBinding command, ProgressListener observer)
  {
    if(command == host.getBackCommand())
      host.showSelectLoan();
    else
    if(command == host.getExitCommand())
      host.confirmExit(this);
  }

  public void commandAction(ActionBinding command, Item item)
  {
    // Icon presses are matched by item identity. Update passes the loan to startLoanDetail with
    // false; payment and delete hand the loan to the host.
    if(item == backCommand)
      host.showSelectLoan();
    else
    if(item == updateCommand)
      host.startLoanDetail(loan, false);
    else
    if(item == paymentCommand)
      host.showLoanPayment(loan);
    else
    if(item == deleteCommand)
      host.confirmDeleteLoan(loan);
  }
}
