/*
 * Shows the outcome of one payment: a heading, each parameter as a title and value pair, the date,
 * the amount, the reference number and a Back button. create stores the payment and the mode after
 * construction and only then calls buildItems, which reads both fields. historyMode picks the
 * heading and also where the Back button leads.
 */
package unnamed;

public class PaymentDetailForm extends DockPanel implements CommandListener, DialogListener {
	private PaymentParametersDto payment;

	private boolean historyMode;

	private MainUIController controller;

	private ImageItem backButton;
	

	private PaymentDetailForm(MainUIController controller, String title) {
		super(title);

		this.controller = controller;

		ActionBinding selectCommand = controller.getSelectCommand();

		backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache.getBack32Icon(), 0, "", StyleRegistry.imageItemStyle);

		backButton.addCommand(selectCommand);
		backButton.setItemCommandListener((CommandListener) this);

		setPanel(32, backButton);

		addCommand(controller.getBackCommand());
		addCommand(controller.getExitCommand());

		setParent(this);
	}

	public static PaymentDetailForm create(MainUIController controller, PaymentParametersDto payment, String title, boolean _historyMode) {
		PaymentDetailForm form = new PaymentDetailForm(controller, title);

		form.payment = payment;

		form.historyMode = _historyMode;

		// buildItems must stay after these two assignments, because until then payment is null and
		// historyMode is false.
		form.buildItems();

		return form;
	}

	private void buildItems() {
		if (!historyMode) {
			TextElement message = new TextElement(null, Messages.getMessage("message.PaymentDone"));

			append3(message, StyleRegistry.titleStyle);
		}
		else {
			TextElement message = new TextElement(null, Messages.getMessage("forms.PaymentHistoryDetail"));

			append3(message, StyleRegistry.titleStyle);
		}

		if(payment.getParameters() != null)
		{
			for (int i = 0; i < payment.getParameters().length; i++)
				append2(new TextElement(payment.getParameters()[i].getTitle(), payment.getParameters()[i].getValue(), 0, StyleRegistry.detailStyle));

			// Only the first parameter's date is shown.
			if (payment.getParameters()[0].getDate() != null)
				append2(new TextElement(Messages.getMessage("labels.Date"), DateFormatter.format(payment.getParameters()[0].getDate()), 0, StyleRegistry.detailStyle));
		}

		// getFormatted must parse as a double, and a zero amount is left out: "0" adds no line,
		// while "1500" is shown with the alpha code of the currency byte.
		if (payment.getAmount() != null && Double.parseDouble(payment.getAmount().getFormatted()) != 0)
			append2(new TextElement(Messages.getMessage("labels.Amount"), CurrencyUtil.formatAmountWithCurrency(Double.parseDouble(payment.getAmount().getFormatted()), CurrencyCodes.getAlphaCode(payment.getCurrency().byteValue())), 0, StyleRegistry.detailStyle));

		if (payment.getReferenceNum() != null)
			append2(new TextElement(Messages.getMessage("labels.RefNum"), payment.getReferenceNum(), 0, StyleRegistry.detailStyle));

		addChild(backButton);

		MainMidlet.resetTimer();
	}

	@Override
	public void onEvent(ActionBinding command, ProgressListener screen) {
		// The screen's Back command returns to payment history in both modes, unlike the Back
		// button.
		if (command == controller.getBackCommand()) {
			controller.showPaymentHistory();
		}
		else if (command == controller.getExitCommand()) {
			controller.confirmExit(this);
		}
	}
	
	@Override
	public void commandAction(ActionBinding command, Item item) {
		if (item == backButton) {
			// The Back button goes to payment history in history mode and to the main menu
			// otherwise.
			if (historyMode)
				controller.showPaymentHistory();
			else
				controller.showMainMenu();
		}
	}
}
