/*
 * Drives screen changes for a banking client. A lazily created singleton builds forms for cards,
 * deposits, loans, transfers, bills, top-ups and payment services, and shows them through one
 * shared ScreenManager. Background work follows one pattern: a start method creates a request
 * thread, points the shared loading screen at the screen to return to, shows it and starts the
 * thread. The thread later calls a matching receive method, which stores the result through a
 * repository or DAO singleton and then shows a detail screen, a list or a "no data" alert.
 * initialize() must run before any method that touches mainMenu, confirmDialog or loadingScreen,
 * because the constructor sets only display and the commands. Confirmations reuse the single
 * ConfirmForm, configured with an action key and the screen to go back to.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * Implements DialogListener only to react to the shared exit command; onEvent ignores every other
 * binding passed to it.
 */
public class MainUIController implements DialogListener {
	/**
	 * One static logger for the class, used mostly by the NullPointerException fallbacks that turn
	 * a failed screen build into the generic bank error alert.
	 */
	static final AppLogger log = AppDebug.fromString("UIController");
	
	/**
	 * Set once by getInstance(); the constructor is private, so getInstance() is the only way to
	 * obtain the controller.
	 */
	private static MainUIController instance;
	/**
	 * The three bindings are created once in initCommands() and handed out by the getters, so
	 * every form shares the same objects; onEvent relies on that identity when it compares with
	 * ==.
	 */
	private ActionBinding exitCommand;
	private ActionBinding selectCommand;
	private ActionBinding backCommand;
	/**
	 * Null until initialize() runs; the receive methods use it as the screen to return to after a
	 * "no data" alert, and goBack() shows it directly.
	 */
	private MainMenuForm mainMenu;
	/**
	 * Starts false and changes only in startPaymentServicesLoad(); saveServices() and
	 * showLoginMenu() both read it to choose between PaymentServiceDao and LocalServiceCatalog, so
	 * the two must see the same value.
	 */
	static boolean smsMode; 
	
	/**
	 * Taken from MainMidlet in the constructor and used for every screen change except showLog and
	 * the confirmations that read the current screen from MainMidlet.
	 */
	ScreenManager display;

	/**
	 * The single confirmation form, obtained in initialize(); each confirm method reconfigures it
	 * with an action key, message, return screen and an optional payload before showing it.
	 */
	private ConfirmForm confirmDialog;
	
	// progress screen shown while the request threads run
	ProgressScreen2 loadingScreen;
	
	/**
	 * Private so that instances come only from getInstance(); it needs MainMidlet's display to
	 * exist already.
	 */
	private MainUIController() {
		this.display = MainMidlet.getDisplay();
		// Command labels are read from Messages here, once, so they reflect the message bundle as
		// it is at the first getInstance() call.
		initCommands();
	}

	/**
	 * Wraps a single parent screen in a one-element Vector so it can use the list-based overload
	 * below.
	 */
	public static SelectionDialog buildAlert(String title, String text, BitmapImage image, Callback2 type, ProgressListener parentPage) {
		Vector pages = new Vector(1);
		pages.addElement(parentPage);
		return buildAlert(title, text, image, type, pages);
	}

	/**
	 * Only the title, text, alert type and parent list reach SelectionDialog.show; the image
	 * parameter plays no part in the result.
	 */
	public static SelectionDialog buildAlert(String title, String text, BitmapImage image, Callback2 type, Vector parentPage) {
		// Every alert goes through the same SelectionDialog.getInstance() result; callers that
		// keep an alert inside a screen list, such as receiveSession and buildNewVersionAlert,
		// call clone() on it.
		SelectionDialog alert = SelectionDialog.getInstance();
		alert.show(title, text, type, parentPage);
		return alert;
	}

	/**
	 * Builds a new service DTO field by field instead of reusing the input, so the stored copy
	 * carries only the payments that pass the availability filter and its children are copied
	 * recursively.
	 */
	private PaymentServiceDto copyService(PaymentServiceDto service, AvailableServices availableServices) {
		PaymentServiceDto copyedService = new PaymentServiceDto();
		// Child groups go through copyServiceArray, which recurses down the whole tree and filters
		// payments at every level.
		copyedService.setChildGroupPayments(copyServiceArray(service.getChildGroupPayments(), availableServices));
		copyedService.setForeignTitle(service.getForeignTitle());
		copyedService.setId(service.getId());
		copyedService.setPayments(filterPaymentServices(service.getPayments(), availableServices));
		copyedService.setTitle(service.getTitle());
		return copyedService;
	}

	/**
	 * Uses whatever screen is current as the alert's parent, so dismissing the alert returns
	 * there.
	 */
	public static ProgressListener buildAlert(String title, String text, BitmapImage image, Callback2 type) {
		return buildAlert(title, text, image, type, MainMidlet.getDisplay().getCurrent());
	}

	/**
	 * Copies every top-level service of the PaymentServices singleton into a new DTO;
	 * getServices() must not be null, or the length reads throw.
	 */
	private PaymentServicesDto buildServices(PaymentServices paymentServices, AvailableServices availableServices) {
		PaymentServicesDto paymentServicesDto = new PaymentServicesDto();
		// The Vector is sized to the service count and filled in order; it is used only to test
		// whether any service exists.
		Vector<PaymentServiceDto> tempServices = new Vector<PaymentServiceDto>(paymentServices.getServices().length);
		for (int i=0; i<paymentServices.getServices().length; i++) {
			tempServices.addElement(paymentServices.getServices()[i]);
		}
		// tempServices is never null here, so only the size counts; with zero services setServices
		// is never called and the DTO keeps its initial services value, which saveServices then
		// checks.
		if (tempServices != null && tempServices.size()>0) {
			PaymentServiceDto[] payments = new PaymentServiceDto[tempServices.size()];
			// j always equals i, so payments[k] is the filtered copy of the k-th source service.
			for (int i=0, j=0; i<paymentServices.getServices().length; i++, j++) {
				payments[j] = copyService(paymentServices.getServices()[i], availableServices);
			}
			paymentServicesDto.setServices(payments );
		}
		return paymentServicesDto;
	}
	
	/**
	 * Loads availability before building the DTO because filterPaymentServices reads
	 * AvailableServices while copying; reversing the two steps would filter against stale data.
	 */
	void sendSMSScreen(StaticPaymentServicesDto staticPaymentServicesDto, byte[] signature) {
		AvailableServices availableServices = AvailableServices.getInstance();
		availableServices.load(staticPaymentServicesDto);
		PaymentServices paymentServices = PaymentServices.getInstance();
		PaymentServicesDto paymentServicesDto = buildServices(paymentServices, availableServices);
		System.out.println("this is resut>>" + paymentServicesDto);
		System.out.println( paymentServicesDto.getServices() );
		// The signature is passed through untouched and stored alongside the services by whichever
		// store saveServices picks.
		saveServices(paymentServicesDto, signature);
	}

	/**
	 * Shows the payment detail form with back set to false.
	 */
	void showTransactionSuccessful(PaymentParametersDto paymentDto, String payed) {
		showDeposit(paymentDto, payed, false);
	}

	/**
	 * Stores the service catalog and moves to the payment menu; a null DTO, null array or empty
	 * array only shows an alert and stores nothing.
	 */
	void saveServices(PaymentServicesDto paymentServicesDto, byte[] signature) {
		if (paymentServicesDto == null || paymentServicesDto.getServices() == null || paymentServicesDto.getServices().length == 0) {
			log.debug("paymentServicesDto is null or empty");
			// The alert returns to a fresh PaymentMenuForm rather than to the screen that was
			// current.
			showAlert("", Messages.getMessage("messages.NoDataReceived"), PaymentMenuForm.create(this));
		} else {
			// smsMode selects the store here and in showLoginMenu, so a catalog saved in one mode
			// is not seen when the other mode checks for it.
			if (smsMode) {
				PaymentServiceDao.getInstance().saveServices(paymentServicesDto, signature);
			} else {
				LocalServiceCatalog.getInstance().save(paymentServicesDto, signature);
			}

			showMainMenu();
		}
	}

	/**
	 * The success text is formatted with the document number from the loan payment response.
	 */
	void showLoanPaySuccess(PayLoanDto payLoanResponse) {		
		String succ = Messages.formatMessage("loan.SuccessPay", new String[] {payLoanResponse.getDocumentNumber()} );
		
		// The alert's parent is a freshly built loan list, so dismissing it lands on the loans
		// read again from UserLoanRepository.
		display.show(buildAlert(Messages.getMessage("loan.confirmPay"), succ, null, Callback2.INFO, buildLoanListUI()));
	}
	
	/**
	 * Shows the confirmation form for a loan payment; halfPay is passed straight to the form.
	 */
	void showLoanPayConfirm( PayLoanDto res, IndexedKeyDto ik, Card sourceDep, boolean halfPay) {
		try {
			display.show(new TransferConfirmForm(res, ik, sourceDep, halfPay));
		} catch (NullPointerException e) {
			log.info("nullpointer happened in receivePayLoanConfirm");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	public static boolean isSmsMode() {
		return smsMode;
	}

	/**
	 * Returns null, not an empty array, for null or empty input; otherwise each element becomes a
	 * new InputParametersDto with six fields copied.
	 */
	private InputParametersDto[] copyBranchArray(InputParametersDto[] branchDtos) {
		InputParametersDto[] copy = null;
		if (branchDtos != null && branchDtos.length > 0) {
			copy = new InputParametersDto[branchDtos.length];
			for (int i = 0, j = 0; i < branchDtos.length; i++, j++) {
				copy[j] = new InputParametersDto();
				copy[j].setForeignTitle(branchDtos[i].getForeignTitle());
				copy[j].setIdentifier(branchDtos[i].getIdentifier());
				copy[j].setMaxValueLength(branchDtos[i].getMaxValueLength());
				copy[j].setMinValueLength(branchDtos[i].getMinValueLength());
				copy[j].setRequired(branchDtos[i].getRequired());
				copy[j].setTitle(branchDtos[i].getTitle());
			}
		}
		return copy;
	}
	
	/**
	 * Recursive copy of a service tree: each node keeps its title, foreign title and id, gets a
	 * filtered payment list, and has its children copied the same way; null or empty input returns
	 * null, which ends the recursion.
	 */
	private PaymentServiceDto[] copyServiceArray(PaymentServiceDto[] paymentServiceDtos, AvailableServices availableServices) {
		PaymentServiceDto[] copy = null;
		if (paymentServiceDtos != null && paymentServiceDtos.length > 0 ) {
			copy = new PaymentServiceDto[paymentServiceDtos.length];
			for (int i = 0; i < paymentServiceDtos.length; i++) {
				copy[i] = new PaymentServiceDto();
				copy[i].setTitle(paymentServiceDtos[i].getTitle());
				copy[i].setForeignTitle(paymentServiceDtos[i].getForeignTitle());
				copy[i].setId(paymentServiceDtos[i].getId());
				// Filtering happens at every depth, so a payment hidden by AvailableServices
				// disappears from nested groups as well as from the top level.
				copy[i].setPayments(filterPaymentServices(paymentServiceDtos[i].getPayments(), availableServices));
				copy[i].setChildGroupPayments(copyServiceArray(paymentServiceDtos[i].getChildGroupPayments(), availableServices ));
			}
		}
		return copy;
	}

	/**
	 * Same shape as copyBranchArray: null for null or empty input, else new objects with id,
	 * titles and the protected flag copied.
	 */
	private OutputParametersDto[] copyCardArray(OutputParametersDto[] cardDtos) {
		OutputParametersDto[] outputParametersDto = null;
		if (cardDtos != null && cardDtos.length > 0) {
			outputParametersDto = new OutputParametersDto[cardDtos.length];
			for (int i = 0, j = 0; i < cardDtos.length; i++, j++) {
				outputParametersDto[j] = new OutputParametersDto();
				outputParametersDto[j].setForeignTitle(cardDtos[i].getForeignTitle());
				outputParametersDto[j].setId(cardDtos[i].getId());
				// The getter isProtectedValue feeds the setter setProtected, so the flag keeps its
				// value across the copy.
				outputParametersDto[j].setProtected(cardDtos[i].isProtectedValue());
				outputParametersDto[j].setTitle(cardDtos[i].getTitle());
			}
		}
		return outputParametersDto;
	}
	
	/**
	 * Unlike the copy helpers, this always returns an array, possibly of length zero, never null;
	 * each payment whose order AvailableServices marks available is copied into a new
	 * PaymentDetailDto.
	 */
	private PaymentDetailDto[] filterPaymentServices(PaymentDetailDto[] payments, AvailableServices availableServices) {
		Vector<PaymentDetailDto> tempPayments = new Vector<PaymentDetailDto>();
		if (payments != null && payments.length > 0) {
			for (int i = 0; i < payments.length; i++) {
				// getOrder() must be non-null here, because intValue() is used both for the check and
				// for the name lookup.
				if(availableServices.isAvailable(payments[i].getOrder().intValue())) {
					PaymentDetailDto p = new PaymentDetailDto();
					p.setDescription(payments[i].getDescription());
					// fixAmount is set only when the source has one, so the copy otherwise keeps
					// the DTO's own initial value.
					if(payments[i].getFixAmount()!=null)
						p.setFixAmount(payments[i].getFixAmount());
					p.setCurrency(payments[i].getCurrency());
					p.setForeignDescription(payments[i].getForeignDescription());
					p.setForeignTitle(payments[i].getForeignTitle());
					// The copy's id becomes the name that availableServices returns for the
					// order.
					p.setId(availableServices.getName(payments[i].getOrder().intValue()));
					p.setTitle(payments[i].getTitle());
					// Input and output parameter lists are deep-copied by the helpers above and
					// may end up null when the source lists are empty.
					p.setInputParameters(copyBranchArray(payments[i].getInputParameters()));
					p.setOutputParameters(copyCardArray(payments[i].getOutputParameters()));
					tempPayments.addElement(p);
				}
			}
		}
		// The result length equals the number of kept payments; for example five payments with
		// orders 1 to 5, of which orders 2 and 4 are available, give an array of length two in
		// source order.
		PaymentDetailDto[] arr = new PaymentDetailDto[tempPayments.size()];
		for (int i = 0; i < tempPayments.size(); i++) {
			if (tempPayments.elementAt(i) != null) {
				arr[i] = (PaymentDetailDto)tempPayments.elementAt(i);
			}
		}
		return arr;

	}

	/**
	 * synchronized so that two threads calling this for the first time together still share one
	 * controller.
	 */
	public static synchronized MainUIController getInstance() {
		if (instance == null) {
			instance = new MainUIController();
		}
		return instance;
	}

	
	/**
	 * Reads the stored deposits from DepositCache and hands them to buildSelectDeposit, which
	 * shows an error alert if filling the form fails.
	 */
	private SelectDepositForm buildSelectDepositUI() {
		DepositCache depCache = DepositCache.getInstance();
		Vector<AccountDto> deposits = depCache.loadDeposits();
		
		return buildSelectDeposit(deposits);
	}

	/**
	 * Builds the card list from CardRepository without showing it; callers decide which commands
	 * to add and when to show it.
	 */
	private SelectCardScreen buildCardUI() {
		CardRepository cardRepo = CardRepository.getInstance();
		Vector<Card> cards = cardRepo.getCards();
		SelectCardScreen form = SelectCardScreen.create(this);
		form.loadCards(cards);
		
		return form;
	}

	/**
	 * refreshView runs after showLoans so the form reflects the loans just set; the form is
	 * returned unshown.
	 */
	final SelectLoanForm buildLoanListUI() {

		UserLoanRepository depRepo = UserLoanRepository.getInstance();
		Vector<IndexedKeyDto> loans = depRepo.getLoans();
		SelectLoanForm form = SelectLoanForm.create(this);
		form.showLoans(loans);
		form.refreshView();
				
		return form;
	}

	/**
	 * Always returns the form, even when filling it threw; in that case the error alert is already
	 * on screen, which showPeriodicServices detects by comparing the current screen.
	 */
	final PeriodicServicesForm buildPeriodicServicesUI() {
				
		PeriodicServicesForm form = PeriodicServicesForm.create(this);
		try {
			PeriodicServicesDao sdao = PeriodicServicesDao.getInstance();
			form.showServices( sdao.getServices() );
			form.focusDefault();
		} catch (NullPointerException e) {
			log.info("nullpointer happened in getPeriodicServicesUI");
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
		return form;
	}

	/**
	 * Builds a TopupForm from the top-ups stored by TopupDao, with every stored card PAN and no
	 * card preselected.
	 */
	private TopupForm buildTopupUpdate() {
		log.info( "update topup" );
		TopupDao tdao = TopupDao.getInstance();
		return getTopupForm(tdao.loadTopups());
	}

	/**
	 * Returns a clone of the shared alert so it can sit in receiveSession's screen list next to
	 * other entries; downloadLink takes no part in the alert.
	 */
	ProgressListener buildNewVersionAlert(String downloadLink, Vector parentLounge) {
		return buildAlert("", Messages.getMessage("message.getNewVersion"), null, Callback2.ERROR, parentLounge).clone();
	}
	
	/**
	 * Shows the inter-bank transfer confirmation built from the response and the transfer record.
	 */
	void receiveTransferInterBankConfirm(IbanTransferDto dto, Recipient transfer) {
		try {
			display.show(new TransferConfirmForm(dto, transfer));
		} catch (NullPointerException e){
			log.info("nullpointer happened in receiveTransferInterBankConfirm");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}


	/**
	 * Delegates unchanged to showPaymentConfirm.
	 */
	final void openPaymentConfirm( final PaymentPreviewDto previewDto, final Card card, final PaymentDetailDto paymentDetailDto, final ConstrainedTextField[] values, final AccountDto account ) {
		showPaymentConfirm(previewDto, card, paymentDetailDto, values, account);
	}

	/**
	 * A null version from the server counts as current; otherwise the server value must equal the
	 * app's Version property exactly, so "2.1" against "2.1" is current and "2.1" against "2.10"
	 * is not.
	 */
	private boolean isVersionCurrent(LoginDto loginDto) {
		return loginDto.getVersionNumber() == null || loginDto.getVersionNumber().equals(MainMidlet.getInstance().getAppProperty("Version"));
	}
	
	/**
	 * The alert's return screen is the first entry of v, or a new NoticeForm when v is null; a
	 * non-null but empty v makes elementAt(0) throw.
	 */
	void receiveChangeUserName(Vector v) {
		ProgressListener p = null;
		
		if (v == null) {
			p = NoticeForm.create(this);
		}
		else {
			p = (ProgressListener) v.elementAt( 0 );
		}

		// clone() detaches this alert from the shared instance before showing it.
		display.show(buildAlert("", Messages.getMessage("changeUserName.result"), null, Callback2.INFO, p).clone());
	}
	
	/**
	 * Turns a failure string into an ItemHolder whose label is the text to show and whose item is
	 * the deserialized payload, if any.
	 */
	final ItemHolder parseErrorResponse(String confirmMessage, String errorCode) {
		ItemHolder result = new ItemHolder();

		// processRequest handles the known plain codes; only when it returns null is the string
		// treated as a serialized object.
		String errorMessage = processRequest(errorCode);

		if (errorMessage == null) {
			try {
				// the error code may hold a serialized error DTO
				result.setItem(Serializer.deserialize(errorCode));

				// Only an ErrorDto gets a translated message; any other deserialized object keeps
				// the item but gets a null label.
				if (result.getItem() instanceof ErrorDto) {
					errorCode = ((ErrorDto) result.getItem()).getErrorCode();

					// On the GPRS sender, LongResponseError is reported as
					// LongInternetResponseError so a separate message can be shown; new String
					// compares by value here just like a literal.
					if (new String("LongResponseError").equals(errorCode)
							&& new String("GPRS").equals(Settings.getSenderType())) {
						errorCode = "LongInternetResponseError";
					}

					// Lookup order is transaction-specific first, then common, then a generic
					// fallback; for confirmMessage "transfer" and code "X" the keys tried are
					// transfer.X, then ERR_COMMON.X, then ERR_COMMON.general_unknown.
					if (Messages.hasMessage(confirmMessage + "." + errorCode)) {
						//for translate error in transaction
						errorMessage = Messages.getMessage(confirmMessage + "." + errorCode);
					} else if (Messages.hasMessage("ERR_COMMON." + errorCode) == true) {
						//for translate common error
						errorMessage = Messages.getMessage("ERR_COMMON." + errorCode);
					} else {
						errorMessage = Messages.getMessage("ERR_COMMON.general_unknown");
					}
				}
				else {
					errorMessage = null;
				}
			} catch (Exception e) {
				// Any exception during deserialization or lookup makes its own message the label,
				// which may itself be null.
				errorMessage = e.getMessage();
			}
		}

		result.setLabel(errorMessage);
		return result;
	}

	/**
	 * Maps a raw failure string to display text or null. Null or empty yields the empty-message
	 * text, "error=sessionExpire" yields the expired-session text, the integrity message is
	 * returned unchanged, and numeric codes in the switch map to their message keys.
	 */
	String processRequest(String errorCode) {		
		if (errorCode == null || errorCode.length() == 0) {
			errorCode = Messages.getMessage("ERR_COMMON.EmptyMessage");
		}
		else if ( errorCode.equals( "error=sessionExpire" ) ) {
			errorCode = Messages.getMessage("ERR_COMMON.general_expireSession");
		} else if (errorCode.equals(Messages.getMessage("Error.MessageIntegrityProblem"))) {
			// returned unchanged
		} else {
			try{
				// A non-numeric string throws NumberFormatException and yields null, as does a
				// number not listed; for example "45003" becomes the ERR_COMMON.HttpSend text and
				// "45010" or "abc" become null, which lets parseErrorResponse try deserializing.
				switch (Integer.parseInt(errorCode)) {
				case 45001:
					errorCode = Messages.getMessage("ERR_COMMON.Cancel");
					break;
				case 45002:
					errorCode = Messages.getMessage("ERR_COMMON.Connection");
					break;
				case 45003:
					errorCode = Messages.getMessage("ERR_COMMON.HttpSend");
					break;
				case 45004:
					errorCode = Messages.getMessage("ERR_COMMON.HttpRead");
					break;
				case 45005:
					errorCode = Messages.getMessage("ERR_COMMON.HttpAfterRead");
					break;
				case 45006:
					errorCode = Messages.getMessage("ERR_COMMON.Https.NoSms");
					break;
				case 45007:
					errorCode = Messages.getMessage("ERR_COMMON.HttpNotFound");
					break;
				default:
					errorCode = null;
				}
			}catch(NumberFormatException nfe){
					errorCode = null;
			}
		}
		return errorCode;
	}

	/**
	 * Reads the stored bank loans first, outside the try, then fills and shows the panel; a
	 * NullPointerException while filling shows the generic error instead.
	 */
	public void showBankLoans() {
		BankLoanPanel form = BankLoanPanel.create(this);
		Vector loans = BankLoanDao.getInstance().getBankLoans();
		try {
			form.showRows(loans);
			form.selectBack();
			display.show(form);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in bankLoanUIRequested");
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Shows the loan list and returns whatever is current afterwards; callers use it as an alert's
	 * parent, so if showing failed the parent is the error alert itself.
	 */
	public ProgressListener getBankLoansScreen() {
		showBankLoans();
		return display.getCurrent();
	}

	/**
	 * Builds a fresh IBAN request screen and shows it.
	 */
	public void showGetIban() {
		GetIbanScreen form = GetIbanScreen.create(this);
		form.buildForm();
		display.show(form);
	}

	/**
	 * Same show-then-return-current pattern as getBankLoansScreen.
	 */
	public ProgressListener getIbanScreen() {
		showGetIban();
		return display.getCurrent();
	}

	public void showServicesMenu() {
		PaymentMenuForm form = PaymentMenuForm.create(this);
		display.show(form);
	}

	/**
	 * Shows the payment menu and returns the current screen for use as a return target.
	 */
	public ProgressListener getServicesMenu() {
		showServicesMenu();
		return display.getCurrent();
	}

	/**
	 * Loads stored branches into the list form and enables its commands before showing it.
	 */
	public void showBranches() {
		try {
			BranchInfoForm2 form = BranchInfoForm2.create(this);
			form.setBranches(BranchDao.getInstance().getBranches());
			form.enableCommands();
			display.show(form);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in branchUIRequested");
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Unlike the other get methods, this creates the search form without showing it.
	 */
	public ProgressListener getBranchSearchForm() {
		return SearchStatementForm.create(this);
	}

	/**
	 * onEnter runs before the form is shown so it appears already prepared.
	 */
	public void showBranchSearch() {
		SearchStatementForm form = SearchStatementForm.create(this);
		form.onEnter();
		display.show(form);
	}

	/**
	 * The about text combines the MIDlet-Version property with the screen size as width x height,
	 * for example "240x320"; dismissing returns to a new CounterMenu.
	 */
	public void showAbout() {
		String screenSize = ScreenManager.getWidth2() + "x" + ScreenManager.getHeight2();
		String text = Messages.formatMessage("labels.aboutSentence", new String[] {MainMidlet.getInstance().getAppProperty("MIDlet-Version"), screenSize});
		display.show(buildAlert(Messages.getMessage("labels.about"), text, null, Callback2.INFO, CounterMenu.create(this)));
	}

	public void showPeriodicServices() {
		// Taken before building because buildPeriodicServicesUI may put an error alert on screen
		// while it fills the form.
		ProgressListener current = display.getCurrent();
		PeriodicServicesForm form = buildPeriodicServicesUI();
		// an error alert shown while filling the form stays on screen
		if (display.getCurrent() == current) {
			display.show(form);
		}
	}

	/**
	 * With no stored deposits an error alert is shown whose parent is the rebuilt periodic
	 * services list; otherwise the activation form lists all deposit names.
	 */
	public void showDeposits() {
		String[] deposits = DepositCache.getInstance().getAllNames();
		if (deposits.length == 0) {
			CounterMenu.create(this);
			display.show(buildAlert("", Messages.getMessage("messages.NoDeposits"), null, Callback2.ERROR, buildPeriodicServicesUI()));
		} else {
			ActivateServiceForm form = ActivateServiceForm.create(this, deposits);
			display.show(form);
		}
	}

	public void showSecuritySettings() {
		ChangeProgPassSecondForm form = ChangeProgPassSecondForm.create(this);
		form.resetFields();
		display.show(form);
	}

	/**
	 * The action key RestoreSetting is what ConfirmForm receives, and the current screen becomes
	 * the return target if the user declines.
	 */
	public void confirmRestoreSettings() {
		confirmDialog.configure("RestoreSetting", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent());
		display.show(confirmDialog);
	}

	public void noOperation() {}

	/**
	 * Shows the payment menu without starting a service catalog load.
	 */
	public void showMainMenu() {
		showLoginMenu(false);
	}

	/**
	 * Typical start method: configure the shared loading screen with the screen to return to, show
	 * it, then start the thread so the thread's callback runs after the loading screen is up.
	 */
	public void startTopupListUpdate() {
		Thread thread = new UpdateTopupThread(this);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * refreshCard runs before show so the form's card selection is current when it appears.
	 */
	public void showTopupForm() {
		TopupForm form = buildTopupUpdate();
		form.refreshCard();
		display.show(form);
	}

	/**
	 * A missing history is replaced by an empty array so the history form always gets an array.
	 */
	public void showPaymentHistory() {
		PaymentServiceHistoryDao dao = PaymentServiceHistoryDao.getInstance();
		showPaymentHistory(dao.getPaymentServices() != null ? dao.getPaymentServices() : new PaymentParametersDto[0]);
	}

	/**
	 * Starts the card refresh thread behind the loading screen.
	 */
	public void updateCards() {
		Thread thread = new DefaultRequestThread(this);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Starts the deposit list refresh thread behind the loading screen.
	 */
	public void refreshDeposits() {
		Thread thread = new DepositListThread(this);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Starts the loan list refresh thread behind the loading screen.
	 */
	public void showUpdateLoan() {
		Thread thread = new LoanListThread(this);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Starts the periodic services refresh thread behind the loading screen.
	 */
	public void showPeriodicUpdate() {
		Thread thread = new AllServicesThread(this);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Uses the same CommonRequestThread as showSearchResult, with the fixed code "all" in place of
	 * a user search code.
	 */
	public void startBranchesUpdate() {
		Thread thread = new CommonRequestThread(this, "all");
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * The steps run in order: send logout, delete every record store, mark logged out, exit; any
	 * exception stops the remaining steps and is only logged, so the app stays open.
	 */
	public void restoreSettingsAndExit() {
		try {
			sendStatus();
			RecordStoreUtil.deleteAllStores();
			MainMidlet.setLoggedIn(false);
			MainMidlet.exit();
		} catch (Exception e) {
			log.error("can not restore settings");
		}
	}

	/**
	 * smsMode is set before the thread starts because saveServices, reached from the thread, uses
	 * it to choose the store; the comparison ignores case, so "sms" also counts.
	 */
	public void startPaymentServicesLoad() {
		smsMode = Settings.getSenderType().equalsIgnoreCase("SMS");
		System.out.print("IS_SMS_MODE  without using the neggation! :" + smsMode);
		Thread thread = new PaymentServicesThread(this);
		// Unlike the other start methods this uses showProgress with a waiting message rather than
		// showTitle.
		loadingScreen.showProgress("", Messages.getMessage("messages.WaitForPaymentServices"), display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * HelpForm is a shared instance, so each call overwrites the help content and title it showed
	 * before.
	 */
	public HelpForm buildHelp(ProgressListener help, String title) {
		HelpForm form = HelpForm.getInstance();
		form.showHelp(help, title);
		return form;
	}

	/**
	 * Creates the deposit selector; if setting deposits throws NullPointerException the error
	 * alert is shown, but the partly filled form is still returned.
	 */
	public SelectDepositForm buildSelectDeposit(Vector deposits) {
		SelectDepositForm form = SelectDepositForm.create(this);
		try {
			form.setDeposits(deposits);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in getSelectDepositUI");
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
		return form;
	}

	/**
	 * Preselects the constraint with the given id and moves focus to Back before showing.
	 */
	public void showTransferConstraintForm(long oid) {
		TransferConstraintForm form = TransferConstraintForm.create(this);
		form.selectService(oid);
		form.focusBack();
		display.show(form);
	}

	/**
	 * Copies reference id, date and status from the response into the transfer, saves it as a
	 * receipt, then shows the result screen.
	 */
	public void receiveTransferInterBankResult(IbanTransferDto result, Recipient transfer) {
		try {
			transfer.setRefNum(result.getReferenceId());
			transfer.setDate(result.getDate());
			transfer.setStatusDate(result.getDate());
			// The second status date call wins, so the stored status date is the device's current
			// time rather than the response date.
			transfer.setStatusDate(new Date());
			transfer.setStatus(result.getStatus());
			TransferStore.getInstance().saveReceipt(transfer);
			display.show(new TransferResultForm(this, transfer, "labels.successRegisterInterBank", false));
		} catch (NullPointerException e) {
			log.info("nullpointer happened in receiveTransferInterBankResult");
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * With no rates, a null record means the whole rate store is cleared and the list shown under
	 * the alert; with a record, the alert returns to that record's screen. With rates, more than
	 * one clears the store before saving, while a single rate is saved alongside the existing
	 * ones.
	 */
	public void receiveCurrencyRates(CurrencyRatesDto ratesDto, CurrencyRateRecord currencyRate) {
		if (ratesDto == null || ratesDto.getCurrencyRates() == null || ratesDto.getCurrencyRates().length == 0) {
			if (currencyRate == null) {
				CurrencyRateStore.getInstance().deleteAll();
				showAlert("", Messages.getMessage("messages.NoDataReceived"), getCurrencyList());
				return;
			}
			showAlert("", Messages.getMessage("messages.NoDataReceived"), getCurrencyRateScreen(currencyRate));
			return;
		}
		log.debug("save new currency rates");
		CurrencyRateDto[] rates = ratesDto.getCurrencyRates();
		if (rates.length > 1) {
			CurrencyRateStore.getInstance().deleteAll();
		}
		CurrencyRateRecord savedRate = CurrencyRateStore.getInstance().saveAll(ratesDto);
		// One rate with a saved record opens its detail; for example a response with three rates
		// clears the store, saves all three and shows the list.
		if (rates.length == 1 && savedRate != null) {
			showCurrencyRate(savedRate);
		} else {
			showCurrencyList();
		}
	}

	/**
	 * Fills in whichever id is missing: if the bill id is null it comes from billId, otherwise a
	 * missing pay id comes from paymentId; only one is filled per call, and a non-numeric string
	 * throws NumberFormatException.
	 */
	public void receiveDepositBillPayment(DepositBillPaymentDto payment, String depositNumber, boolean confirmed, String billId, String paymentId) {
		if (payment.getId() == null) {
			payment.setId(new Long(Long.parseLong(billId)));
		} else if (payment.getPayId() == null) {
			payment.setPayId(new Long(Long.parseLong(paymentId)));
		}
		// The deposit DTO is converted before being stored as the current bill under the deposit
		// number.
		BillDaoImpl.getInstance().setCurrentBill(CurrencyUtil.convertDto(payment), depositNumber);
		display.show(new TransferConfirmForm(payment, depositNumber, confirmed));
	}

	/**
	 * Stores branch details from the response, replacing the whole list when more than one
	 * arrives.
	 */
	public void receiveBranches(BranchesDto branchesDto) {
		if (branchesDto != null && branchesDto.getBranches() != null && branchesDto.getBranches().length != 0) {
			TimedPayment branch = null;
			BranchDto[] branches = branchesDto.getBranches();
			log.debug("branchDtos.length" + branches.length);
			if (branches.length > 1) {
				BranchDao.getInstance().deleteAllBranches();
				log.debug("delete all branches info.");
			}
			// Walking backwards leaves branch holding the record returned for the first array
			// element; for a single branch that is the one whose detail is then shown.
			for (int i = branches.length - 1; i >= 0; i--) {
				branch = BranchDao.getInstance().addBranch(branches[i], branchesDto.getDate());
			}
			if (branches.length == 1 && branch != null) {
				showBranchDetail(branch);
			} else {
				showBranches();
			}
		} else {
			log.debug("branchesDto is null or empty");
			// An empty response removes every stored branch before the alert, whose parent is a
			// new search form.
			BranchDao.getInstance().deleteAllBranches();
			log.debug("delete all branches info.");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), getBranchSearchForm());
		}
	}

	/**
	 * append merges the cheques into the stored ones for the deposit, otherwise they replace them;
	 * a single cheque opens its detail using the returned record.
	 */
	public void receiveCheques(ChequesDto chequesDto, String deposit, ProgressListener parentLounge, boolean append) {
		if (chequesDto != null && chequesDto.getCheques() != null && chequesDto.getCheques().length != 0) {
			ChequeDto[] cheques = chequesDto.getCheques();
			ScheduledItem cheque = append ? ChequeDaoImpl.getInstance().mergeCheques(cheques, deposit) : ChequeDaoImpl.getInstance().saveCheques(cheques, deposit);
			if (cheques.length == 1) {
				showCheque(cheque);
			} else {
				showCheques();
			}
		} else {
			log.debug("chequesDto is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), parentLounge);
		}
	}

	/**
	 * Same id completion as receiveDepositBillPayment, but the current bill is keyed by the card
	 * PAN and the card DTO is stored unconverted.
	 */
	public void receiveBillPaymentConfirm(CardBillPaymentDto bill, Card card, String billId, String paymentId) {
		if (bill.getId() == null) {
			bill.setId(new Long(Long.parseLong(billId)));
		} else if (bill.getPayId() == null) {
			bill.setPayId(new Long(Long.parseLong(paymentId)));
		}
		BillDaoImpl.getInstance().setCurrentBill(bill, card.getPan());
		display.show(new BillPaymentConfirmScreen(bill, card));
	}

	/**
	 * A null bill is only logged, so the screen stays on whatever was shown before, often the
	 * loading screen.
	 */
	public void receiveBill(CardBillPaymentDto bill, String key) {
		if (bill == null) {
			log.debug("Bill payment is null");
		} else {
			showBill(BillDaoImpl.getInstance().addBill(bill, key));
		}
	}

	/**
	 * Compares by identity, so only the exitCommand object from initCommands triggers the exit
	 * confirmation.
	 */
	@Override
	public void onEvent(ActionBinding executor, ProgressListener dialog) {
		if (executor == exitCommand) {
			confirmExit(display.getCurrent());
		}
	}
	
	/**
	 * back is passed to the form as given.
	 */
	public void showDeposit(PaymentParametersDto deposit, String payed, boolean back) {
		PaymentDetailForm dep = PaymentDetailForm.create(this, deposit, payed, back);
		display.show(dep);
	}
		
	public void showCardOptions(Card card) {
		CardOptionsScreen cardOptions = CardOptionsScreen.create(this, card);
		display.show(cardOptions);
	}

	/**
	 * ok and cancel are the screens the PIN form moves to after success or cancellation.
	 */
	public void showCardPin(Card card, ProgressListener ok, ProgressListener cancel) {
		CardPinScreen form = CardPinScreen.create(this);
		form.showCardWithFallback(card, ok, cancel);
		display.show(form);
	}

	// asks for the card PIN first when the card is not loaded yet
	public void showChangePassword(Card original, CardOptionsScreen options) {
		// The change dialog is prepared first so it can serve as the PIN screen's success target;
		// the card options screen is the cancel target.
		PinChangeDialog form = PinChangeDialog.create(this);
		form.setPinInfo(original);
		if (!original.isLoaded())
			showCardPin(original, form, options);
		else
			display.show(form);
	}

	/**
	 * Starts the card request thread with the given message behind the loading screen.
	 */
	public void changePin(Card card, String message) {
		Thread thread = new CardRequestThread(this, card, message);
		loadingScreen.showTitle("", display.getCurrent());
		display.show(loadingScreen);
		thread.start();
	}
	
	/**
	 * Card actions follow one rule: an unloaded card first goes through the PIN screen with the
	 * task as its callback and the current screen as fallback, while a loaded card runs the task
	 * at once.
	 */
	public void payBillFromCard(Card card, String executeMethod, String subMethod) {
		if (!card.isLoaded())
			showCardPinWithCallback(card, new ActionStarter(this, card, executeMethod, subMethod), display.getCurrent());
		else
			new ActionStarter(this, card, executeMethod, subMethod).execute();		
	}

	/**
	 * The loading screen's return target is a new TransferForm3 rather than the current screen.
	 */
	public void startCardFetch(Card card, Recipient oldTransfer) {
		Thread thread = new CardFetchThread(this, card, oldTransfer);
		TransferForm3 transferForm = TransferForm3.create(this);
		loadingScreen.showTitle("", transferForm);
		display.show(loadingScreen);
		thread.start();
	}
	

	/**
	 * The PIN form receives the card, the task to run after a successful PIN, and the screen to
	 * fall back to.
	 */
	public void showCardPinWithCallback(Card card, Task callback, ProgressListener fallback) {
		CardPinScreen form = CardPinScreen.create(this);
		form.showCardWithCallback(card, callback, fallback);
		display.show(form);		
	}	

	/**
	 * A null cancelable flag makes booleanValue() throw before updateTransfer runs, so the status
	 * changes made on the object are not saved and the generic error is shown.
	 */
	public void receiveIbanTransferStatus(IbanTransferStatus status, Recipient oldTransfer) {
		try {
			oldTransfer.setStatus(status.getStatus());
			oldTransfer.setStatusDate(status.getStatusDate());
		  	oldTransfer.setCancelable( status.getTransferCancelable().booleanValue() );
			TransferStore.getInstance().updateTransfer(oldTransfer);
			
			showTransferDetail(oldTransfer);
			
		} catch (NullPointerException e) {
			log.info("nullpointer happened in receiveIbanTransferStatus");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Each returned balance is matched to a cached deposit by number; a match is updated and
	 * shown, a miss shows the no-data alert. With several entries each show replaces the previous
	 * screen, so the last entry decides what stays visible.
	 */
	public void receiveDepositBalances(DepositBalancesDto depBals) {
		DepositBalanceDto[] arr = depBals.getDepositBalances();		
		if (arr == null || arr.length == 0) {
			log.debug("depBals is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			for (int i = 0; i < arr.length; i++) {
				// getDepositNumber() must be non-null, or this line throws outside any catch.
				String depNum = arr[i].getDepositNumber().getValue();
				AccountDto deposit = DepositCache.getInstance().findDeposit(depNum);
				if (deposit != null) {
					deposit.setDetails(arr[i]);
					DepositCache.getInstance().update(deposit);
					showDepositInfo(deposit);
				} else {
					log.debug("can not find deposit " + arr[i].getDepositNumber() + ". Don't save balances");
					showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
				}
			}
		}
	}

	/**
	 * Configures the shared confirmation with action key Exit; caller is the screen to return to
	 * if the user declines.
	 */
	public void confirmExit(ProgressListener caller) {
		confirmDialog.configure("Exit", Messages.getMessage("labels.ExitConfirm"), Messages.getMessage("labels.AreYouSure"), caller);
		display.show(confirmDialog);
	}

	/**
	 * Fills the single-loan form and activates its back command before showing it.
	 */
	public void showBankLoan(BankLoan loan) {
		try {
			BankLoanForm loanForm = BankLoanForm.create(this);
			loanForm.showLoan(loan);
			loanForm.activateBack();
			display.show(loanForm);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in bankLoanDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}

	}

	/**
	 * An empty response shows the alert over the rebuilt periodic list; otherwise the services are
	 * saved and the list is shown through showPeriodicServices.
	 */
	public void receivePeriodicServices(PeriodicRequestsDto periodicServicesDto) {
			if (periodicServicesDto == null || periodicServicesDto.getPeriodicRequests() == null || periodicServicesDto.getPeriodicRequests().length == 0) {
				showAlert("", Messages.getMessage("messages.NoDataReceived"), buildPeriodicServicesUI());
			} else {
				PeriodicServicesDao periodicServicesDao = PeriodicServicesDao.getInstance();
				periodicServicesDao.saveServices(periodicServicesDto);
				
				showPeriodicServices();
			}
		
	}

	/**
	 * Fills the bill detail screen and selects Back before showing.
	 */
	public void showBill(Bill bill) {
		BillDetailScreen form = BillDetailScreen.create(this);
		form.showBill(bill);
		form.selectBack();
		display.show(form);
	}

	/**
	 * Attaches the statements to the cached deposit through setLimit and stores it; a deposit
	 * number not in the cache shows the no-data alert and stores nothing.
	 */
	public void receiveDepositStatement(DepositStatementsDto dep) {
		if (dep == null || dep.getStatements() == null || dep.getStatements().length == 0) {
			log.debug("depStatementsDto is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			AccountDto deposit = DepositCache.getInstance().findDeposit(dep.getDepositNumber().getValue());
			if (deposit != null) {
				deposit.setLimit(dep);
				DepositCache.getInstance().update(deposit);
				showDepositStatement(deposit);
			} else {
				log.debug("can not find deposit " + dep.getDepositNumber() + ". Don't save statement");
				showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
			}
		}
	}

	/**
	 * The return inside the catch skips goBack and show, so only the error alert remains on
	 * screen.
	 */
	public void showDepositInfo(AccountDto deposit) {
		DepositDetailForm form = DepositDetailForm.create(this);
		try {
			form.showDeposit(deposit);
		} catch (NullPointerException e) {						
			log.info("nullpointer happened in depositDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));	
			return;
		}
		
		form.goBack();
		display.show(form);
	}
	
	/**
	 * The date-range form is created first and handed to the thread, which can fill it when the
	 * statement arrives.
	 */
	public void showStatementOnDate(AccountDto deposit, String fromDate, String toDate) {
		DepositStatementOnDateScreen form = DepositStatementOnDateScreen.create(this, deposit);
		Thread thread = new DepositStatementThread(this, deposit, fromDate, toDate, form);
		loadingScreen.showTitle("", display.getCurrent());
		display.show(loadingScreen);
		thread.start();
	}

	/**
	 * The constraint is saved before the form is shown; a null id makes longValue() throw after
	 * the save and the generic error appears.
	 */
	public void receiveTransferConstraint(ConstraintInfo dto) {
		try {
			TransferConstraintDao dao = TransferConstraintDao.getInstance();
			dao.saveConstraint(dto);

			showTransferConstraintForm(dto.getId().longValue());
		} catch (NullPointerException e) {
			log.info("nullpointer happened in receiveTransferConstraint");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * With no loans, a null bankLoan sends the alert over the loan list, otherwise over that
	 * loan's own screen.
	 */
	public void receiveBankLoansInfo(LoansInfoDto loansDto, BankLoan bankLoan) {
		if (loansDto == null || loansDto.getLoanInfos() == null || loansDto.getLoanInfos().length == 0) {
			log.debug("loansInfoDto is null or empty");
			// if there are no loans
			if (bankLoan == null) {
				showAlert("", Messages.getMessage("messages.NoDataReceived"), getBankLoansScreen());
			} else {
				showAlert("", Messages.getMessage("messages.NoDataReceived"), getBankLoanScreen(bankLoan));
			}
		} else {
			LoanInfoDto[] infoLoans = loansDto.getLoanInfos();
			log.debug("infoLoans.length = " + infoLoans.length);
			BankLoanDao dao = BankLoanDao.getInstance();
			BankLoan receivedLoan = null;
			// Walking backwards leaves receivedLoan holding the loan created from element zero,
			// which is shown alone when the response has exactly one entry.
			for (int i = infoLoans.length - 1; i >= 0; i--) {
				receivedLoan = dao.createLoan(infoLoans[i], loansDto.getDate());
			}
			log.debug("save new bank loans");
			if (infoLoans.length == 1 && receivedLoan != null) {
				showBankLoan(receivedLoan);
			} else {
				showBankLoans();
			}
		}
	}

	
	/**
	 * status selects which interest list the form shows; "AL" is the value used by
	 * showLoanDetailByDefault.
	 */
	public void showDepositInterest(String status) {
		try {
			display.show(DepositInterestForm2.create(this, status));
		} catch (NullPointerException e) {
			log.info("nullpointer happened in depositInterestUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}
	
	/**
	 * Login goes through the card PIN screen when the card is not loaded yet, as with the other
	 * card tasks.
	 */
	public void requestLogin(String password, MonetaryAmount amount, Card card) {
		if (!card.isLoaded())
			showCardPinWithCallback(card, new LoginTask(this, password, amount, card), display.getCurrent());
		else
			new LoginTask(this, password, amount, card).execute();
	}
	

	/**
	 * Starts the bill payment thread behind the loading screen.
	 */
	public void startBillPayment(String billId, Card card) {
		Thread thread = new BillPaymentThread(this, billId, card);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Starts the top-up thread with supplier, card, amount, phone and password behind the loading
	 * screen.
	 */
	public void submitTopup(String supplier, Card card, String amount, String phone, String password) {
		Thread thread = new TopupThread(this, supplier, card, amount, phone, password);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * The local variable named log shadows the class logger inside this method; the screen is
	 * shown through MainMidlet's display.
	 */
	public void showLog(String message, ProgressListener cancel) {
		LogForm log = new LogForm(message, cancel);
		MainMidlet.getDisplay().show( log );
	}

	/**
	 * bankLoan may be null, as in updateBankLoans, when no specific loan is being refreshed.
	 */
	public void startBankLoanFilter(String filterValues, BankLoan bankLoan) {
		Thread thread = new BankLoanThread(this, filterValues, bankLoan);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Bill payment needs at least one source: with no cards and no deposits only the error is
	 * shown.
	 */
	public void showBillPaymentForm( String billId, String paymentDate) {
		CardRepository cardRepo = CardRepository.getInstance();
		String[] cards = cardRepo.getCardPans();
		DepositCache cache = DepositCache.getInstance();
		String[] deposits = cache.getAllNames();

		if (deposits.length ==0 && cards.length == 0) {
			showErrorMessage(Messages.getMessage("message.noCardsOrDeposit"));
		} else {
			BillPaymentForm form = BillPaymentForm.create(this, billId, paymentDate, cards, deposits );
			display.show(form);
		}
	}

	/**
	 * The service byte and both deposit numbers are handed to the thread that activates the
	 * periodic service.
	 */
	public void activatePeriodicService(String sourceDeposit, String destinationDeposit, byte service) {
		Thread thread = new PeriodicAddThread(this, service, sourceDeposit, destinationDeposit);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	
	/**
	 * Starts the thread that fetches updated cheques; cancel is passed to it as given.
	 */
	public void confirmUpdatedCheque(String paymentTypeId, String destination, ProgressListener cancel) {
		Thread thread = new LastChequesThread(this, paymentTypeId, destination, cancel);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}
	
	/**
	 * Deposit sources need no PIN step, so the task runs at once.
	 */
	public void payBillFromDeposit(String destination, String paymentId, String argument) {
		new ActionStarter(this, destination, paymentId, argument).execute();
	}

	/**
	 * Starts the thread that adds a cheque; cancel is passed to it as given.
	 */
	public void startAddCheque(String chequeId, String chequePrefix, String paymentTypeId, ProgressListener cancel) {
		Thread thread = new AddChequeThread(this, chequeId, chequePrefix, paymentTypeId, cancel);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}
	
	
	/**
	 * The login screen is captured before anything else is shown so the loading screen returns to
	 * it rather than to the confirmation form.
	 */
	public void login(String username, String password, String randomKey, String esnft) {
		Thread thread = new LoginThread( this, username, password,
					randomKey, esnft);
		ProgressListener temp = display.getCurrent();
		display.show(confirmDialog);
		loadingScreen.showTitle("", temp);
		display.show(loadingScreen);
		loadingScreen.showTitle( "", temp );
		display.show( loadingScreen );
		thread.start();
	}

	public void confirmBillPayment(String billId, String payId, String password, String firstPassword, String paymentDate,
			DepositBillPaymentDto request, String signedTicket) {
		Thread thread = new BillPaymentThread2(this, billId, payId, password, firstPassword, paymentDate, request,
				signedTicket);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * The thread is fully configured with request, credentials, callback page and deposit before
	 * start; a NullPointerException in that setup shows the generic error and no thread starts.
	 */
	public void confirmTransfer(String destionationNumber, String password, String firstPssword, String otp, String tokenSerial, Recipient transfer, DepositTransferDto2 depTrans) {
		try {
			SendDepositThread thread = new SendDepositThread(this);
			thread.setRequest(transfer);
			thread.setArgs(destionationNumber, password, firstPssword, otp, tokenSerial);
			thread.setCallback(TransferController.getInstance(getInstance()).createTransferPage(transfer));
			thread.setDeposit(depTrans);
			loadingScreen.showTitle("", display.getCurrent());
			display.show( loadingScreen );
			thread.start();
		} catch (NullPointerException e) {
			log.info("nullpointer happened in sendTransferConfirm");
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The loading screen returns to a new detail form for the selected loan instead of the current
	 * screen.
	 */
	public void payLoan(String accountNo, String destination, String source, String password, String firstPassword, IndexedKeyDto selectedLoan,  Card card, String cardId, PayLoanDto amount) {
		Thread thread = new LoanPaymentConfirmThread(this, card, accountNo, cardId, destination, source, password, firstPassword, amount, selectedLoan);
		loadingScreen.showTitle("", LoanDetailForm.create(this, selectedLoan));
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Only asks for confirmation, under action key ChangeUsername, with the passwords and parent
	 * list attached to the dialog.
	 */
	public void changeUsername(String pass, String passConfirm, Vector parentLounge2) {
		confirmDialog.configure("ChangeUsername", "", Messages.getMessage("changeUserName.confirm"), display.getCurrent(), parentLounge2, pass, passConfirm);
		display.show(confirmDialog);	
	}
	
	/**
	 * Starts the username change thread; pListener and the parent list are passed through for the
	 * thread's result handling.
	 */
	public void changeUsername(String pass, String passConfirm, Vector parentLounge2, ProgressListener pListener) {

		Thread thread = new ChangeUsernameThread(this, pass, passConfirm, pListener, parentLounge2);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}
	
	/**
	 * Starts the card transfer thread with the password and token serial behind the loading
	 * screen.
	 */
	public void confirmCardTransfer(String password, String tokenSerial, Recipient transStore) {
		Thread thread = new CardSearchThread(this, password, tokenSerial, transStore);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}
	
	/**
	 * After the platform request, a logged-in user with a non-null list is returned to its first
	 * entry; any exception shows an error alert whose parents are that list.
	 */
	public void openUrl(String url, Vector parentLounge) {
		try {
			MainMidlet.getInstance().platformRequest(url);
			
			if (MainMidlet.isLoggedIn() && parentLounge != null ) display.show((ProgressListener) parentLounge.elementAt( 0 ));
		} catch (Exception e) {
			display.show(buildAlert(Messages.getMessage("Error.title"), Messages.getMessage("message.UpdateException"), null, Callback2.ERROR, parentLounge).clone());
		}
	}


	/**
	 * oldItem is passed to the thread and later decides in receiveDepositInterests which screen
	 * the no-data alert returns to.
	 */
	public void startDepositInterest(String status, boolean oldItem) {
		Thread thread = new DepositInterestThread(this, status, oldItem);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * The confirmation screen is created with its last flag false.
	 */
	public void showPaymentConfirm( PaymentPreviewDto previewDto, Card card, PaymentDetailDto paymentDetailDto, ConstrainedTextField[] values, AccountDto account ) {
		PaymentConfirmScreen confirmPayment = PaymentConfirmScreen.create(this, previewDto, card, paymentDetailDto, values, account, false);
		display.show( confirmPayment );
	}

	/**
	 * When a second password, ticket or OTP is required, the user gets a form to enter it;
	 * otherwise the payment is confirmed at once with placeholder strings for message, passwords
	 * and OTP and no preview.
	 */
	public void processPayment(PaymentPreviewDto previewDto, PaymentDetailDto paymentDetailDto, ConstrainedTextField[] values, AccountDto account, boolean b) {
		if (previewDto.isSecondPasswordRequired() || previewDto.isTicketRequired() || previewDto.isOtpRequired())
			display.show(new TransferConfirmForm(previewDto, paymentDetailDto, values, account, b));
		else
			confirmPayment(paymentDetailDto, values, account, Quoting.nullPlaceholder(), Quoting.nullPlaceholder(), Quoting.nullPlaceholder(), Quoting.nullPlaceholder(), null);
	}
	
	/**
	 * Saves the loan list and opens the loan selector; an empty response only alerts and returns
	 * to the main menu.
	 */
	public void receiveLoans(LoansDto loansDto) {
		if (loansDto == null || loansDto.getLoans() == null || loansDto.getLoans().length == 0) {
			log.debug("loansDto is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			UserLoanRepository depRepo = UserLoanRepository.getInstance();
			depRepo.addBaseLoans(loansDto);
			log.debug("save new deposits");
			showSelectLoan();
		}
	}

	/**
	 * The periodic request is attached to the confirmation so the chosen action can act on it.
	 */
	public void confirmCancelPeriodic(PeriodicRequestDto request) {
		confirmDialog.configure("cancelPeriodicService", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), request);
		display.show(confirmDialog);
	}

	/**
	 * The transaction is stored on the transfer before the confirmation form is built from both.
	 */
	public void receiveTransferCard(CardTransactionDto dto, Recipient transferInfo) {
		try {
			transferInfo.setTransaction(dto);
			display.show(new TransferConfirmForm(dto, transferInfo));
		} catch (NullPointerException e){
			log.info("nullpointer happened in receiveTransferCardConfirm");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		} 
	}
	
	/**
	 * dto.getIban() must be non-null, otherwise the generic error is shown instead of the details.
	 */
	public void showIbanDetails(IbanDto dto, String value) {
		GetIbanScreen form = GetIbanScreen.create(this);
		try {
			form.showDetails(dto.getIban().getValue(), value);
			display.show(form);
		} catch (NullPointerException e){
			log.info("nullpointer happened in receiveIban");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
		
	}

	/**
	 * Statements are stored on the matching card, marking it loaded and stamping the update time;
	 * a PAN not in the repository leaves the screen unchanged.
	 */
	public void receiveCardStatements(CardStatementsDto dto) {
		if (dto == null || dto.getCardStatements() == null || dto.getCardStatements().length == 0) {
			log.debug("cardStatementsDto is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			CardRepository cardRepo = CardRepository.getInstance();
			Card card = cardRepo.findByPan(dto.getPan().getValue());
			if (card != null) {
				card.setLoaded(true);
				card.setStatements(dto);
				card.setUpdateDate(new Date());
				cardRepo.updateCard(card);
				showCardStatements(card);
			}
		}
	}

	/**
	 * Saves the received top-up list and reopens the top-up form built from it.
	 */
	public void receiveTopups(TopupListDto topuplistDto) {
		if (topuplistDto == null || topuplistDto.getTopupInfos() == null || topuplistDto.getTopupInfos().length == 0) {
			log.debug("topuplist is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			TopupDao dao = TopupDao.getInstance();
			dao.saveTopups(topuplistDto);
			log.debug("save new topup");
			showTopupForm();
		}

	}

	/**
	 * The history is saved with freq and the returned parameters are shown without reading them
	 * back from the store.
	 */
	public void receivePaymentParameters(PaymentParametersDto2 res, byte[] freq) {
		PaymentServiceHistoryDao dao = PaymentServiceHistoryDao.getInstance();
		dao.save(res, freq);
		showPaymentHistory(res.getPaymentParameters());
	}

	/**
	 * syncCards reconciles the stored cards with the response before the card list is shown.
	 */
	public void receiveCards(CardsDto dto) {
		if (dto == null || dto.getCards() == null || dto.getCards().length == 0) {
			log.debug("cardsDto is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			log.debug("receiveUpdateCards");
			CardRepository cardRepo = CardRepository.getInstance();
			cardRepo.syncCards(dto);
			log.info("save new cards");
			showCards();
		}
	}
	

	/**
	 * Stores the session id, settles the username, then builds a stack of screens to show after
	 * login.
	 */
	public void receiveSession(LoginDto login) {
		Settings.setSessionValue(login.getSessionId());
		log.debug("receive sessionId");
		// When the username may change and the pending name differs from the stored one, every
		// record store except settings is wiped before the new name is saved, so data from the
		// previous user is dropped.
		if(Settings.needsUsername()) {
			if (Settings.getUsernameState().equals("UsernameMayChange")){
				if( !( Settings.getPendingValue() ).equals( Settings.getUserName() ) ){
					RecordStoreUtil.deleteAllExceptSettings();
				}
			}
			
			Settings.setUserName(Settings.getPendingValue());
			Settings.setUsernameState("UsernameSave");
			// Debug mode follows isShetabicTransferAvailable, with a null value counted as true.
			Settings.setDebugMode(login.isShetabicTransferAvailable() == null || login.isShetabicTransferAvailable().booleanValue());
		}
		
		MainMidlet.setLoggedIn();
		Vector parentLounge = new Vector();
		// Index 0 is always the screen shown next; each insertElementAt(..., 0) pushes a screen in
		// front of the ones already added, with mainMenu at the bottom.
		parentLounge.insertElementAt( mainMenu, 0 );
				
		//if this is the first log in, force user to change password
		if (login.getForceChangePasswordInFirstLogin() != null && login.getForceChangePasswordInFirstLogin()) {
				parentLounge.insertElementAt(ChangeProgPassForm.create(this,true, Messages.getMessage("changePassword.newUser")),0);				
		} else if(login.getRemainingDaysToExpirePassword() != null
				&& login.getRemainingDaysToExpirePassword().shortValue() == 0 ) {
			// Zero remaining days forces the change screen with the expiry text; a positive count,
			// for example 3, instead pushes an INFO alert formatted with "3"; null or negative
			// counts push nothing.
			parentLounge.insertElementAt(ChangeProgPassForm.create(this,true, Messages.getMessage("changePassword.expire") ),0);				
		} else if(login.getRemainingDaysToExpirePassword() != null
				&& login.getRemainingDaysToExpirePassword().shortValue() > 0 ) {
			parentLounge.insertElementAt(buildAlert(
					"", Messages.formatMessage("changePassword.alert", new String[]{ Integer.toString(login.getRemainingDaysToExpirePassword().shortValue()) }),
					 null, Callback2.INFO , mainMenu).clone(), 0 );					
		}
		
		if (login.getForceChangeUserNameInFirstLogin() != null && login.getForceChangeUserNameInFirstLogin()) {

			// Pushed after the password entry, so the username screen appears before it; it
			// receives the same Vector so it can move on to the next screen.
			parentLounge.insertElementAt(ChangeUsernameScreen.create(this, true, parentLounge),0);				
		}
		
		
		// Checked last so the new-version alert, when a download link exists, is the first screen
		// shown; for example a forced password change plus a new version gives the list version
		// alert, password form, mainMenu.
		if (!isVersionCurrent(login)) {
			if (login.getDownloadLink() != null && login.getDownloadLink().length() > 0)
				parentLounge.insertElementAt(buildNewVersionAlert(login.getDownloadLink(), parentLounge), 0);
		}
		display.show((ProgressListener) parentLounge.elementAt( 0 ));
	}

	/**
	 * setTransaction runs outside the try, so a null transfer throws past the catch.
	 */
	public void receiveDepositTransfer(DepositTransferDto2 dto, byte type, Recipient transfer, boolean destNumberNotExist) {
		log.debug("depTransferDto.getDestinationDeposit()........: " + dto.getDestinationDeposit());
		transfer.setTransaction(dto);
		try {
			display.show(new TransferConfirmForm(dto, transfer, destNumberNotExist));
		} catch (NullPointerException e){
			log.info("nullpointer happened in receiveTransferDepositToDepositConfirm");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The receipt is stored before the result screen; the last argument tells the form whether the
	 * destination is one of the cached deposits.
	 */
	public void receiveDepositTransferResult(DepositTransferDto2 result, Recipient info) {
		info.setRefNum(result.getReferralNumber());
		info.setDate(result.getDate());
		TransferStore.getInstance().saveReceipt(info);
		try {
			display.show(new TransferResultForm(this, info, "labels.SuccessTransfer", DepositCache.getInstance().findDeposit(info.getDestination()) != null));
		} catch (NullPointerException e) {
			log.info("nullpointer happened in receiveTransferDepositResult");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The card is marked loaded and its options shown, then the success alert covers it with a new
	 * options screen as its parent.
	 */
	public void receiveHotCard(HotCardDto dto, Card card) {
		card.setLoaded(true);
		showCardOptions(card);
		showAlert(Messages.getMessage("forms.HotCard"), Messages.formatMessage("messages.SuccessfulHotCard", new String[] {card.getPan()}), CardOptionsScreen.create(this, card));
	}

	
	/**
	 * A card missing from the repository leaves the screen unchanged; a found card gets the
	 * balance, the loaded flag and the current time before the options screen opens.
	 */
	public void receiveCardBalance(CardBalanceDto dto) {
		if (dto == null) {
			log.debug("cardBalance is null");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			CardRepository cardRepo = CardRepository.getInstance();
			Card card = cardRepo.findByPan(dto.getPan().getValue());
			if (card != null) {
				System.out.println("balance of card id ......: " + card.getId());
				card.setLoaded(true);
				card.setBalanceInfo(dto);
				card.setUpdateDate(new Date());
				cardRepo.updateCard(card);
				showCardOptions(card);
			}
		}
	}

	/**
	 * Passes a null value to the two-argument form.
	 */
	public void showDepositInterestDetail(DepositWithGroupInterestDto deposit) {
		showDepositInterestDetail( deposit, null );
	}

	public void showDepositInterestDetail(DepositWithGroupInterestDto deposit, String value) {
		try {
			DepositInterestForm detailScreen = DepositInterestForm.create( this, deposit, value);
			display.show( detailScreen );
		} catch (NullPointerException e){
			log.info("nullpointer happened in depositInterestDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Imports the received deposits into DepositCache and opens the deposit selector.
	 */
	public void receiveDeposits(DepositsDto depositsDto) {
		if (depositsDto == null || depositsDto.getDepositInterests() == null || depositsDto.getDepositInterests().length == 0) {
			log.debug("depositsDto is null or empty");
			showAlert("", Messages.getMessage("messages.NoDataReceived"), mainMenu);
		} else {
			DepositCache depCache = DepositCache.getInstance();
			depCache.importDeposits(depositsDto);
			log.debug("save new deposits");
			showSelectDeposit();
		}
	}

	/**
	 * Commands are refreshed after the cheque is set so they match that cheque.
	 */
	public void showCheque(ScheduledItem cheque) {
		ChequeDetailForm detail = ChequeDetailForm.create(this);
		try {
			detail.showCheque(cheque);
			detail.refreshCommands();
			display.show(detail);
		} catch (NullPointerException e){
			log.info("nullpointer happened in chequeDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Fills the branch detail form and shows it.
	 */
	public void showBranchDetail(TimedPayment branch) {
		try {
			BranchInfoForm form = BranchInfoForm.create(this);
			form.showBranch(branch);
			display.show(form);
		}catch (NullPointerException e){
			log.info("nullpointer happened in branchDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Shows the detail screen for one stored transfer.
	 */
	public void showTransferDetail(Recipient transferInfo) {
		display.show(TransferDetailScreen.create(this, transferInfo));
	}

	/**
	 * Shows the top-up confirmation built from the response and the entered values.
	 */
	public void receiveTopupConfirm(TopupDto dto, Card card, String message, String amount, String number) {
		try {
			display.show(new TopupConfirmForm(dto, card, message, amount, number));
		} catch (NullPointerException e){
			log.info("nullpointer happened in receiveTopupConfirm");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The form is filled and its own show() called before it goes on screen.
	 */
	public void showTopupDetail(TopupDto info, String card, String amount, String mobileNumber) {
		TopupDetailForm form = TopupDetailForm.create(this);
		try {
			form.fillDetails(info, card, amount, mobileNumber);
			form.show();
			display.show(form);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in topupDetailUIRequested");		
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * A null report is only logged and the screen is left as it was.
	 */
	public void receiveBillReports(BillReportDto billReportDto, String title, String screenTitle) {
		if (billReportDto == null) {
			log.debug("BillReportsDto is null");
		} else {
			try {
				BillDetailScreen2 form = BillDetailScreen2.create(this, billReportDto, title, screenTitle);
				display.show(form);
			} catch (NullPointerException e) {
				log.info("nullpointer happened in receiveBillPaymentReportage");			
				showErrorMessage(Messages.getMessage("messages.smsBankErr"));
			}
		}
	}


	/**
	 * Builds and shows the detail form for the given loan.
	 */
	public void showLoanDetail(IndexedKeyDto ik) {
		try {
			LoanDetailForm form = LoanDetailForm.create(this, ik);
			display.show(form);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in loanDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Same PIN gate as the other card tasks, here for paying a loan from a card.
	 */
	public void payLoanFromCard(IndexedKeyDto riqd, String infoType, Card card) {
		if (!card.isLoaded())
			showCardPinWithCallback(card, new RequestStarter(this, riqd, infoType, card), display.getCurrent());
		else
			new RequestStarter(this, riqd, infoType, card).execute();
	}

	/**
	 * Paying from a deposit needs no PIN step.
	 */
	public void payLoanFromDeposit(IndexedKeyDto riqd, String subMethod, String idName) {
		new RequestStarter(this, riqd, subMethod, idName).execute();		
	}


	/**
	 * oldItem is passed to the thread as given.
	 */
	public void startLoanDetail(IndexedKeyDto riqd, boolean oldItem) {
		Thread thread = new LoanDetailThread(this, riqd, oldItem);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}


	/**
	 * Needs at least one stored card or deposit; otherwise only the error is shown and no form is
	 * built.
	 */
	public void showPayment(PaymentDetailDto paymentDetailDto) {
		CardRepository cardRepo = CardRepository.getInstance();
		String[] cards = cardRepo.getCardPans();
		DepositCache depCache = DepositCache.getInstance();
		String[] deposits = depCache.getAllNames();

		if (cards.length == 0 && deposits.length == 0) {
			showErrorMessage(Messages.getMessage("message.noCardsOrDeposit"));
		} else {
			TransferForm2 form = TransferForm2.create(this, paymentDetailDto, cards, deposits);
			log.info("show service (paymentDetailDto.getTitle()): " + paymentDetailDto.getTitle());
			display.show(form);
		}
	}

	/**
	 * PIN gate for a card-funded transfer task.
	 */
	public void runTransferTask(PaymentDetailDto chosenService, ConstrainedTextField[] fields, Card card) {
		if (!card.isLoaded())
			showCardPinWithCallback(card, new TransferTask(this, chosenService, fields, card), display.getCurrent());			
		else
			new TransferTask(this, chosenService, fields, card).execute();		
	}

	/**
	 * Deposit-funded overload; runs the task at once.
	 */
	public void runTransferTask(PaymentDetailDto chosenService, ConstrainedTextField[] fields, AccountDto deposit) {
		new TransferTask(this, chosenService, fields, deposit).execute();
	}


	/**
	 * All credentials and the preview are handed to the OTP payment thread, which runs behind the
	 * loading screen.
	 */
	public void confirmPayment(PaymentDetailDto chosenService, ConstrainedTextField[] insideCards, AccountDto selectedDeposit, String message, String password,
								String firstPassword, String otpCode, PaymentPreviewDto previewDto) {
		Thread thread = new PaymentOtpThread(this, chosenService, insideCards, selectedDeposit, message, password, firstPassword, otpCode, previewDto);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}
	
	/**
	 * An empty response removes only the interests stored under status; the alert returns to the
	 * add form when oldItem is set, otherwise to a fresh list for "AL". A non-empty response
	 * clears every stored interest before saving the new ones.
	 */
	public void receiveDepositInterests(DepositWithGroupInterestsDto depositInterestsDto, String status, boolean oldItem) {
		GroupDepositDto[] infoDepositInterests;

		if (depositInterestsDto == null || depositInterestsDto.getDepositInterests() == null
				|| depositInterestsDto.getDepositInterests().length == 0) {
			DepositInterestStore.getInstance().removeInterestsByKey( status );		
			if (oldItem) {
				showAlert("", Messages.getMessage("messages.NoDataReceived"), getDepositInterest());
			} else {
				showAlert("", Messages.getMessage("messages.NoDataReceived"), DepositInterestForm2.create(this, "AL"));
			}
		} else {
			infoDepositInterests = depositInterestsDto.getDepositInterests();
	
			DepositInterestStore.getInstance().clearInterests();
			DepositWithGroupInterestDto receivedInterest = DepositInterestStore.getInstance().saveInterests(depositInterestsDto);

			log.debug("save new deposit Interest");
			// A single interest with a saved record opens its detail; otherwise the list for
			// status is shown.
			if (infoDepositInterests.length == 1 && receivedInterest != null) {
				showDepositInterestDetail(receivedInterest);
			} else {
				showDepositInterest( status );
			}
		}
	}

	/**
	 * goBack runs after the rate is set and before the form is shown.
	 */
	public void showCurrencyRate(CurrencyRateRecord currencyRate) {
		CurrencyRateScreen form = CurrencyRateScreen.create(this);
		try {
			form.showRate(currencyRate);
			form.goBack();
			display.show(form);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in currencyDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * firstTime is passed to the form as given.
	 */
	public void showChangeUsername(boolean firstTime) {
		ChangeUsernameScreen form = ChangeUsernameScreen.create(this, firstTime);			
		display.show(form);		
	}

	/**
	 * Chooses between fetching, confirming a refresh and showing stored top-ups. No cards shows an
	 * error over the payment menu; no stored top-ups records the time and fetches.
	 */
	public void showCharge(boolean showAlert, String card) {
		CardRepository cardRepo = CardRepository.getInstance();
		String[] cards=null;
		TopupDao tdao = TopupDao.getInstance();
		cards = cardRepo.getCardPans();
		Object dto=null;
		dto = tdao.loadTopups();
		if ( cards.length == 0 ) {
			log.info( "card is empty" );
			showErrorAlert(Messages.getMessage("messages.NoCards"), PaymentMenuForm.create(this));
		} else {
			long listTopupUpdate = new Date().getTime();			
			if(dto==null || ((Vector)dto).isEmpty() || ((Vector)dto).size()==0) {
				log.info( "vector topup is null" );
				Settings.setListTopupUpdate( listTopupUpdate );
				startTopupListUpdate();
			} else {
				// 6*60*60*1000 is 21,600,000 ms, six hours; for example a last update 7 hours ago
				// with showAlert true asks first, while showAlert false always shows the stored
				// list.
				if (listTopupUpdate - Settings.getListTopupUpdate() > 6*60*60*1000 && showAlert) {
					System.out.println("it is time to update topup list");
					confirmUpdateTopupList( cards, (Vector)dto, listTopupUpdate );
				} else {
					log.info( "dto from record store" );
					showTopupDisplay( cards, (Vector)dto, card );
				}
			}
		}	
	}

	public void showPaymentHistory(PaymentParametersDto[] paymentDto) {
		PaymentHistoryForm form;
		form = PaymentHistoryForm.create(this, paymentDto);
		form.focusBack();
		display.show( form );		
	}

	
	/**
	 * The return screen is a TopupForm over the stored list, and the current time is attached so
	 * the chosen action can record it.
	 */
	public void confirmUpdateTopupList(String[] cards, Vector topupList, long listTopupUpdate) {
		try {
			confirmDialog.configure("UpdateTopupList", "", Messages.getMessage("labels.AreYouSureUpdate"), TopupForm.create(this, cards, topupList, ""), listTopupUpdate);
			display.show( confirmDialog );
			
		} catch (NullPointerException e) {
			log.info("nullpointer happened in selectUpdateTopupListConfirm");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	
	/**
	 * Builds the top-up form with the given card preselected and shows it.
	 */
	public void showTopupDisplay(String[] cards, Vector topupList, String card) {
		try {
			TopupForm form = TopupForm.create(this, cards, topupList, card);
			display.show( form );
		} catch (NullPointerException e) {
			log.info("nullpointer happened in topupUIDisplay");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The error strings and optional rate record go to a thread; updateCurrencyRates uses this
	 * with one string and no record.
	 */
	public void startCommonError(String[] errors, CurrencyRateRecord currRate) {
		Thread thread = new CommonErrorThread(this, errors, currRate);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * The success alert always returns to mainMenu.
	 */
	public void receiveSuccessful() {
		System.out.println( "receiveSuccessful" );
		display.show(buildAlert("", Messages.getMessage("messages.successful"), null, Callback2.INFO, mainMenu));
	}

	/**
	 * The numeric arguments are passed to ActionBinding as they stand; the labels come from
	 * Messages.
	 */
	public void initCommands() {
		backCommand = new ActionBinding(Messages.getMessage("labels.Back"), 2, 1);
		exitCommand = new ActionBinding(Messages.getMessage("labels.Exit"), 7, 1);
		selectCommand = new ActionBinding(Messages.getMessage("labels.Select"), 8, 1);		
	}

	public ActionBinding getExitCommand() {
		return exitCommand;
	}

	public ActionBinding getBackCommand() {
		return backCommand;
	}
	
	public ActionBinding getSelectCommand() {
		return selectCommand;
	}

	public void showSettingsMenu() {
		display.show(NoticeForm.create(this));
	}

	/**
	 * Only encodes the logout message through MessageEncoder.
	 */
	public void sendStatus() {
		MessageEncoder.encodeLogout();
	}

	public boolean isLoggedIn() {
		return AppDebug.isDebug();
	}

	/**
	 * Show-then-return-current, used as an alert parent in receiveBankLoansInfo.
	 */
	public ProgressListener getBankLoanScreen(BankLoan bankLoan) {
		showBankLoan( bankLoan );
		return display.getCurrent();
	}


	/**
	 * Show-then-return-current, used as an alert parent in receiveCurrencyRates.
	 */
	public ProgressListener getCurrencyRateScreen(CurrencyRateRecord currencyRate) {
		
		showCurrencyRate(currencyRate);
		return display.getCurrent();
	}

	/**
	 * Uses every stored card PAN and no preselected card.
	 */
	public TopupForm getTopupForm(Vector topupList) {
		return TopupForm.create( this, CardRepository.getInstance().getCardPans(), topupList, "" );
	}

	/**
	 * Must run before mainMenu, confirmDialog or loadingScreen are used; the controller passes
	 * itself to the confirm and loading singletons.
	 */
	public void initialize() {
		log.debug("init method");
		LoginScreen.reset();
		mainMenu = MainMenuForm.show(4);
		confirmDialog = ConfirmForm.getInstance(this);
		loadingScreen = ProgressScreen2.getInstance(this);
	}

	/**
	 * The cookie is handed to the fetch thread, which runs behind the loading screen.
	 */
	public void updateTransferConstraint(long cookie) {
		Thread thread = new IdFetchThread(this, cookie);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
		
	}


	/**
	 * The card is shown in the transactions form, with focus moved to Back before display.
	 */
	public void showCardStatements(Card card) {
		try {
			DepositTransactionsForm form = DepositTransactionsForm.create( this );
			form.showAccount(card);
			form.focusBack();
			display.show( form );
		} catch (NullPointerException e) {
			log.info("nullpointer happened in cardStatementUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The choice is made by comparing the screen's label with the translated forms.ChangeUsername
	 * title; any other label is treated as the password screen.
	 */
	public void showForceChange(ProgressListener confirmScreen) {
		String message;
		if (confirmScreen.getLabel().equals(Messages.getMessage("forms.ChangeUsername")))  {	

			message= Messages.getMessage("labels.AreYouSureWithoutChangingUsername");
			confirmDialog.configure("ForceChangeUsername", "", message, confirmScreen);
		}
		else {
			message= Messages.getMessage("labels.AreYouSureWithoutChangingPassword");
			confirmDialog.configure("ForceChangePassword", "", message, confirmScreen);
			
		}
		display.show( confirmDialog );

		
	}

	/**
	 * Shows the shared help form filled with the given content.
	 */
	public void showHelp(ProgressListener help, String title) {
		display.show(buildHelp(help, title) );
	}

	/**
	 * The bill is attached to the DeleteBill confirmation so the chosen action can remove it.
	 */
	public void confirmDeleteBill(Bill bill) {
		confirmDialog.configure("DeleteBill", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), bill);
		display.show(confirmDialog);
	}
	
	/**
	 * As in showDepositInfo, the return in the catch leaves only the error alert on screen.
	 */
	public void showDepositStatement(AccountDto deposit) {
		DepositStatementScreen form;
		form = DepositStatementScreen.create(this);
		try {
			form.showStatement(deposit);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in depositStatementUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
			return;
		}
		form.selectBack();
		display.show(form);
	}

	/**
	 * A deposit already in the cache is rejected before any thread starts, with the alert
	 * returning to a new add form.
	 */
	public void addDeposit(String depositNumber) {
		DepositCache depCache = DepositCache.getInstance();
		if (depCache.findDeposit(depositNumber) == null) {
			Thread thread = new AddDepositThread(this, depositNumber);
			loadingScreen.showTitle("", display.getCurrent());
			display.show( loadingScreen );
			thread.start();
		} else {
			showErrorAlert(Messages.getMessage("messages.duplicateDepositInfo"), AddDepositForm.create(this));
		}
	}

	/**
	 * Error alerts use the Error.title text and the ERROR type over the given parent.
	 */
	public void showErrorAlert(String message, ProgressListener parentLounge) {
		display.show(buildAlert(Messages.getMessage("Error.title"), message, null, Callback2.ERROR, parentLounge));
	}
	
	public void showBillPaymentReport(String billReportId, String billPaymentDate) {
		Thread thread = new BillReportageThread(this, billReportId, billPaymentDate);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
		
	}
	
	/**
	 * Starts the password change thread; changePass is passed to it.
	 */
	public void changePassword(String password, String otpCode, ProgressListener changePass) {
		Thread thread = new ChangePasswordThread(this, password, otpCode, changePass);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
		
	}
	
	/**
	 * Builds and shows the detail screen for one periodic request.
	 */
	public void showPeriodicDetail(PeriodicRequestDto o) {
		try {
			PeriodicServiceDetailScreen detailScreen = PeriodicServiceDetailScreen.create(this, o);
			display.show(detailScreen);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in PeriodicServiceDetailUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	public void receiveTransferCardResult(CardTransactionDto dto, Recipient info) {	
		try {
			// Starts true and becomes false only when the destination card or deposit is not
			// stored locally; the result form uses it.
			boolean destinationExists = true;
			info.setRefNum(dto.getReferenceNumber().toString());
			info.setDate(dto.getDate()); 
			// The receipt is saved only after the reference number and date are set, so a null
			// reference number throws before anything is stored.
			TransferStore.getInstance().saveReceipt(info);
			ScreenManager screen = this.display;
			// type 0 is a card destination, anything else a deposit
			if (info.getType() == 0) {
				if (CardRepository.getInstance().findByPan(info.getDestination()) == null) {
					destinationExists = false;
				}
			} else if (DepositCache.getInstance().findDeposit(info.getDestination()) == null) {
				destinationExists = false;
			}
			screen.show(new TransferResultForm(this, info, "labels.SuccessTransfer", destinationExists));
		} catch (NullPointerException e) {
			log.info("nullpointer happened in receiveTransferCardResult");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}
	
	/**
	 * After removing the interest record the interest list for "AL" is shown.
	 */
	public void deleteDeposit(DepositWithGroupInterestDto deposit) {
		DepositInterestStore.getInstance().removeInterest(deposit);

		showLoanDetailByDefault();
	}

	/**
	 * Stores only deposits not yet cached, each as a new AccountDto with byte 5, walking
	 * backwards; an empty response shows an invalid-deposit error over a new add form.
	 */
	public void receiveDepositsList(DepositsDto depositsDto) {
		
		if (depositsDto == null || depositsDto.getDepositInterests() == null || depositsDto.getDepositInterests().length == 0) {			
			showErrorAlert(Messages.getMessage("Error.invalidDeposit"), AddDepositForm.create(this));
		} else {
			DepositRecord deps[] = depositsDto.getDepositInterests();
			for (int i = deps.length - 1; i >= 0; i--) {
				AccountDto existingDeposit = DepositCache.getInstance().findDeposit(deps[i].getNumber().getValue());
				if (existingDeposit == null) {
					DepositCache.getInstance().save(new AccountDto(deps[i], (byte) 5));
				}
			}
			
			showSelectDeposit();
		}
		
	}

	public void confirmDeleteCheque(ScheduledItem cheque) {
		confirmDialog.configure("DeleteCheque", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), cheque);
		display.show(confirmDialog);
	}

	/**
	 * Removes the branch and reopens the branch list.
	 */
	public void deleteBranch(TimedPayment branch) {
		BranchDao.getInstance().deleteBranch(branch);
		
		showBranches();
	}

	/**
	 * The source card is looked up by the transfer's source number and used directly, so it must
	 * be in CardRepository.
	 */
	public void showTransferInfo(Recipient info) {
		Card card = CardRepository.getInstance().findByPan(info.getSourceNumber());
		if (!card.isLoaded())
			showCardPinWithCallback(card, new PendingAction(this, card, info), display.getCurrent());
		else
			new PendingAction(this, card, info).execute();
	}

	/**
	 * A null top-up is only logged and the screen stays unchanged.
	 */
	public void receiveTopup(TopupDto dto, String card, String amount, String mobileNumber) {
		if (dto == null) {
			log.debug("topup is null");
		} else {
			System.out.println("topup  id ......:  .....   refNum = " + dto.getReferenceNumber() );
			showTopupDetail(dto, card, amount, mobileNumber);
		}
	}

	/**
	 * The loan key is attached to the DeleteLoan confirmation.
	 */
	public void confirmDeleteLoan(IndexedKeyDto ik) {
		confirmDialog.configure("DeleteLoan", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), ik);
		display.show(confirmDialog);
	}

	/**
	 * Starts the payment thread with the detail, field values and source card.
	 */
	public void startPaymentThread(PaymentDetailDto paymentDetailDto, ConstrainedTextField[] values, Card source) {
		Thread thread = new PaymentThread(this, paymentDetailDto, values, source);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	public void showChangeProgPass(boolean first) {
		ChangeProgPassForm form = ChangeProgPassForm.create(this, first);
		display.show( form );
		
	}

	/**
	 * Selects menu entry 4 before showing the main menu.
	 */
	public void goBack() {
		mainMenu.setItemSelected(4, true);
		display.show( mainMenu );		
	}

	/**
	 * Only asks for confirmation under DeleteCard; deleteCard performs the removal.
	 */
	public void deleteAccount(Card card) {
		confirmDialog.configure("DeleteCard", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), card);
		display.show(confirmDialog);
	}

	/**
	 * Removes the bank loan and reopens the loan list.
	 */
	public void deleteLoan(BankLoan bankLoan) {
		BankLoanDao.getInstance().deleteLoan(bankLoan);
		
		showBankLoans();
	}

	/**
	 * Removes the bill and reopens the bill list.
	 */
	public void deleteBill(Bill bill) {
		BillDaoImpl.getInstance().deleteBill( bill );
		showBillList();
	}
	
	public void showDepositOnDate(AccountDto deposit) {
			DepositStatementOnDateScreen form = DepositStatementOnDateScreen.create(this, deposit);
			display.show(form);		
	}

	/**
	 * A loan already in the repository is rejected before a thread starts, with the alert
	 * returning to a new AddLoanPanel.
	 */
	public void addLoan(String anAddress) {
		UserLoanRepository loanRepo = UserLoanRepository.getInstance();
		if (loanRepo.findLoan(anAddress) == null) {
			Thread thread = new AddLoanThread(this, anAddress);
			loadingScreen.showTitle("", display.getCurrent());
			display.show( loadingScreen );
			thread.start();
		} else {
			showErrorAlert(Messages.getMessage("messages.duplicateLoan"), AddLoanPanel.create(this));
		}	
	}

	public void changeSecondPassword(String progPassword, String useOtp) {
		Thread thread = new ChangeSecondPasswordThread(this, progPassword, useOtp);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Info alerts use the INFO type and the given parent.
	 */
	public void showAlert(String title, String text, ProgressListener parentLounge) {
		display.show(buildAlert(title, text, null, Callback2.INFO, parentLounge));
	}

	/**
	 * The loading screen returns to a rebuilt periodic list, which reflects the stored services at
	 * the time of the call.
	 */
	public void cancelPeriodicService(PeriodicRequestDto request) {
		Thread thread = new PeriodicCancelThread(this, request);
		loadingScreen.showTitle("", buildPeriodicServicesUI());
		display.show( loadingScreen );
		thread.start();
	}

	public void deleteCheque(ScheduledItem cheque) {
		ChequeDaoImpl.getInstance().deleteCheque(cheque);
		
		showCheques();
	}

	/**
	 * Only asks for confirmation under DeleteTransfer; deleteTransfer performs the removal.
	 */
	public void deleteRecipient(Recipient transfer) {
		confirmDialog.configure("DeleteTransfer", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), transfer);
		display.show(confirmDialog);
	}

	/**
	 * loanPayable is true only when the automatic payment account number is non-null and equal to
	 * the empty string; the form opens if that holds or any card or deposit is stored.
	 */
	public void showLoanPayment(IndexedKeyDto ik) {
		DepositCache depCache = DepositCache.getInstance();
		String[] deposits = depCache.getAllNames();

		CardRepository cardRepo = CardRepository.getInstance();
		String[] cards = cardRepo.getCardPans();

		boolean loanPayable = (ik.getKey().getAutomaticPaymentAccountNumber() != null && ik.getKey().getAutomaticPaymentAccountNumber().equals( "" ));
		if (loanPayable || cards.length >0 || deposits.length > 0) {
			try {
				LoanPaymentForm form = LoanPaymentForm.create(this, ik, cards, deposits);
				display.show( form );
			} catch (NullPointerException e) {
				log.info("nullpointer happened in loanPaymentUIRequested");			
				showErrorMessage(Messages.getMessage("messages.smsBankErr"));
			}
		} else {
			showErrorMessage(Messages.getMessage("message.noCardsOrDeposit"));
		}
	}

	/**
	 * Removes the rate record and reopens the currency list.
	 */
	public void deleteCurrencyRate(CurrencyRateRecord currencyRate) {
		CurrencyRateStore.getInstance().remove(currencyRate);		
		showCurrencyList();
	}

	/**
	 * With wait set, a catalog load starts only when the store matching the current smsMode has no
	 * services; smsMode still holds the value from the last load, false before the first.
	 */
	public void showLoginMenu(boolean wait) {
		PaymentMenuForm form = PaymentMenuForm.create(this);
		display.show(form);	
		if(wait) {
			//load payment services in background thread
			if(isSmsMode() && PaymentServiceDao.getInstance().getServices() == null){
				startPaymentServicesLoad();				
			}else if (!isSmsMode() && LocalServiceCatalog.getInstance().getServices()== null){
				startPaymentServicesLoad();				
			}			
		}
	}

	public void showSelectDeposit() {
		SelectDepositForm depForm = buildSelectDepositUI();
		depForm.focusBack();
		display.show(depForm);
	}

	/**
	 * The return screen is a new options screen for the card, not the current screen.
	 */
	public void holdAccount(Card card) {
		confirmDialog.configure("HotCard", Messages.getMessage("forms.HotCard"), Messages.getMessage("labels.AreYouSure"), CardOptionsScreen.create(this, card), card);
		display.show(confirmDialog);
	}

	public void confirmDeleteDeposit(AccountDto deposit) {
		confirmDialog.configure("DeleteDeposit", "", Messages.getMessage("labels.AreYouSure"), MainMidlet.getDisplay().getCurrent(), deposit);
		display.show(confirmDialog);
		
	}

	/**
	 * Wraps the string in a one-element array with no rate record.
	 */
	public void updateCurrencyRates(String finalString) {
		try {
			startCommonError(new String[]{finalString}, null);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in updateCurrencyRates");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The confirmation text is formatted with the transfer's reference number and destination.
	 */
	public void cancelService(Recipient source) {
		String text = Messages.formatMessage("transfer.ibanCancelConfirm", new String[] {source.getRefNum(), source.getDestination()} );
		confirmDialog.configure("CancelIbanTransfer", "", text, MainMidlet.getDisplay().getCurrent(), source);
		display.show( confirmDialog );
		
	}

	/**
	 * Removes the loan and shows the rebuilt list, which no longer contains it.
	 */
	public void deleteLoan(IndexedKeyDto source) {
		UserLoanRepository loanRepo = UserLoanRepository.getInstance();
		loanRepo.removeLoan(source);
		
		SelectLoanForm lForm = buildLoanListUI();
		
		display.show( lForm );	
	}

	public void showLoanConfirm() {
		AddDepositForm aForm = AddDepositForm.create( this );			
		display.show( aForm );
	}

	/**
	 * Adds the card only if the repository does not already hold it, so repeated calls store it
	 * once.
	 */
	public void ensureCardStored(Card card) {
		CardRepository cardRepo = CardRepository.getInstance();
		if(!cardRepo.cardExists(card)){			
			cardRepo.addCard(card);
		}
		
	}

	/**
	 * The rebuilt deposit list is wrapped by ValidationErrors.depositDeletedSuccess before
	 * showing.
	 */
	public void deleteDeposit(AccountDto deposit) {
		DepositCache depCache = DepositCache.getInstance();
		depCache.delete(deposit);
		
		SelectDepositForm depForm = buildSelectDepositUI();
		display.show( ValidationErrors.depositDeletedSuccess(depForm) );
	}

	public void updateBankLoans(String bankLoan) {
		try {
			startBankLoanFilter(bankLoan, null);
		} catch (NullPointerException e) {
			log.info("nullpointer happened in updateBankLoans");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Like the other transfer threads, the loading screen returns to a new TransferForm3.
	 */
	public void showDepositTransfer(Recipient oldTransfer) {
		Thread thread = new DepositTransThread(this, oldTransfer);
		TransferForm3 transferForm = TransferForm3.create(this);
		loadingScreen.showTitle("", transferForm);
		display.show( loadingScreen );
		thread.start();
		
	}

	/**
	 * Shows the detail form for the given loan.
	 */
	public void replaceLoan(IndexedKeyDto loanIk) {
		showLoanDetail( loanIk );
		
	}

	/**
	 * The back command is added before the card list is shown.
	 */
	public void showCards() {
		SelectCardScreen cardForm = buildCardUI();
		cardForm.showBackCommand();
		display.show( cardForm );
	}

	/**
	 * The rebuilt card list is wrapped by ValidationErrors.cardDeletedSuccess before showing.
	 */
	public void deleteCard(Card card) {
		CardRepository cardRepo = CardRepository.getInstance();
		cardRepo.removeCard(card);
		
		SelectCardScreen cardForm = buildCardUI();
		display.show( ValidationErrors.cardDeletedSuccess( cardForm ) );
	}

	public void updateDeposit(AccountDto deposit) {
		Thread thread = new DepositBalanceThread(this, deposit);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	public void showDepositForIban(String ibanNumber) {
		Thread thread = new IbanThread(this, ibanNumber);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * A NullPointerException while setting up the thread or its listener shows the generic error
	 * and no thread starts.
	 */
	public void showIbanTransfer(Recipient oldTransfer) {
		try {
			TransferThread thread = new TransferThread(this);
			thread.setRequest(oldTransfer);
			thread.setListener(TransferController.getInstance(getInstance()).createTransferPage(oldTransfer));
			TransferForm3 transferForm = TransferForm3.create(this);
			loadingScreen.showTitle("", transferForm);
			display.show( loadingScreen );
			thread.start();
		} catch (NullPointerException e) {
			log.info("nullpointer happened in transferPaya");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	public void showPayments() {
		PaymentMenuForm form = PaymentMenuForm.create(this);
		display.show( form );
		
	}

	/**
	 * PIN gate for the connect action, with the current screen as fallback.
	 */
	public void showUpdate(Card source) {
		if (!source.isLoaded())
			showCardPinWithCallback(source, new ConnectAction(this, source), display.getCurrent());		
		else 
			new ConnectAction(this, source).execute();
	}

	public void startDepositStatement(AccountDto deposit) {
		Thread thread = new DepositStatementThread2(this, deposit);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
		
	}

	/**
	 * Passes the user's code to the same thread type startBranchesUpdate uses with "all".
	 */
	public void showSearchResult(String code) {
		Thread thread = new CommonRequestThread(this, code);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

	public void cancelIbanTransfer(Recipient source) {
		Thread thread = new CancelAchThread(this, source);
		TransferForm3 transferForm = TransferForm3.create(this);
		loadingScreen.showTitle("", transferForm);
		display.show( loadingScreen );
		thread.start();
	}

	/**
	 * Shows the loan list built from UserLoanRepository, falling back to the generic error.
	 */
	public void showSelectLoan() {
		try {
			display.show(buildLoanListUI());
		} catch (NullPointerException e) {
			log.info("nullpointer happened in selectLoanUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * PIN gate for the pending card task.
	 */
	public void startCardTask(Card source) {
		if (!source.isLoaded())
			showCardPinWithCallback(source, new PendingTask(this, source), display.getCurrent());
		else
			new PendingTask(this, source).execute();		
	}

	/**
	 * Chooses the alert's return screen by login state: mainMenu when logged in, otherwise the
	 * login screen instance.
	 */
	public void showErrorMessage(String message) {
		if (MainMidlet.isLoggedIn())
			showErrorAlert(message, mainMenu);
		else
			showErrorAlert(message, LoginScreen.getInstance(Settings.needsUsername(), false));
	}

	/**
	 * The current screen is read once and used both as the thread's tracking form and the loading
	 * screen's return target.
	 */
	public void updateRecipient(Recipient source) {
		ProgressListener trackingForm = display.getCurrent();
		Thread thread = new TransStatusThread(this, source, trackingForm);
		loadingScreen.showTitle("", trackingForm);
		display.show( loadingScreen );
		thread.start();
	}

	public void showFixedDeposits() {
		AddLoanPanel p = AddLoanPanel.create(this);
		p.reset();
		display.show( p );
	}

	/**
	 * Unlike the other PIN gates, the fallback is a new options screen for the card rather than
	 * the current screen.
	 */
	public void hotCard(Card source) {
		if (!source.isLoaded())
			showCardPinWithCallback(source, new ReportStarter(this, source), CardOptionsScreen.create(this, source));
					
		else
			new ReportStarter(this, source).execute();
	}

	/**
	 * Removes the transfer and reopens the transfer history.
	 */
	public void deleteTransfer(Recipient source) {
		TransferStore.getInstance().deleteTransfer( source );		
		showTransferMenu();
	}

	public void showCheques() {
		SelectChequeForm chequeForm = SelectChequeForm.create(this);
		chequeForm.loadCheques();
		
		try {
			display.show( chequeForm );
		} catch (NullPointerException e) {
			log.info("nullpointer happened in selectChequeUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * The alert goes up before the card is marked unloaded, so the next card action asks for the
	 * PIN again.
	 */
	public void showCardUnlocked(Card source) {
		CardOptionsScreen resetScreen =CardOptionsScreen.create(getInstance(), source);
		showAlert( "", Messages.getMessage( "messages.successful" ), resetScreen );
		source.setLoaded( false );
	}

	/**
	 * With no deposits the error alert returns to the current screen through the four-argument
	 * buildAlert.
	 */
	public void showDepositsForTransfer() {
		DepositCache depCache = DepositCache.getInstance();
		String[] sourceDepositData = depCache.getAllNames();

		if (sourceDepositData.length ==0) {
			display.show(buildAlert("", Messages.getMessage("messages.NoDeposits"), null, Callback2.ERROR));
		} else {
			AddChequeScreen addChequeScreen = AddChequeScreen.create(this, sourceDepositData);
			display.show( addChequeScreen );
		}
		
	}

	/**
	 * Same check as showDepositsForTransfer, opening the updated cheques form instead.
	 */
	public void showDepositsForPayment() {
		DepositCache depCache = DepositCache.getInstance();
		String[] deposits = depCache.getAllNames();

		if (deposits.length == 0) {
			display.show(buildAlert("", Messages.getMessage("messages.NoDeposits"), null, Callback2.ERROR));
		} else {
			UpdatedChequesForm updatedChequesForm = UpdatedChequesForm.create(this, deposits);
			display.show( updatedChequesForm );
		}
			
	}

	/**
	 * The bill list is populated and the payment button focused before display.
	 */
	public void showBillList() {
		SelectBillUI reportScreen = SelectBillUI.create(this);
		reportScreen.populate();
		reportScreen.focusBillPaymentButton();
		display.show( reportScreen );
	}

	/**
	 * Same source check as showBillPaymentForm, but the form is created without a bill id or date.
	 */
	public void showCardsOrDepositsSelect() {
		CardRepository cardRepo = CardRepository.getInstance();
		String[] cards = cardRepo.getCardPans();
		DepositCache cache = DepositCache.getInstance();
		String[] deposits = cache.getAllNames();

		if (deposits.length ==0 && cards.length == 0) {
			showErrorMessage(Messages.getMessage("message.noCardsOrDeposit"));
		} else {
			BillPaymentForm form = BillPaymentForm.create(this, cards, deposits );
			display.show(form);
		}

	}

	public void showBranchesList() {
		BillPaymentReportScreen s = BillPaymentReportScreen.create(this);
		display.show( s );
	}

	public void showRestoreMenu() {
		TransferForm3 wForm = TransferForm3.create(this);
		display.show( wForm );

	}

	/**
	 * The history is populated and Back focused before display.
	 */
	public void showTransferMenu() {
		TransferHistoryUI reportScreen = TransferHistoryUI.create(this);
		reportScreen.populate();
		reportScreen.focusBackButton();
		display.show( reportScreen );
	}

	/**
	 * The fixed id 48 is passed to the constraint form as it stands.
	 */
	public void showTransferConstraint() {
		try {
			showTransferConstraintForm(48L);
		}catch (NullPointerException e) {
			log.info("nullpointer happened in transferConstraintUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}

	}

	public void showSettings() {
		CounterMenu m = CounterMenu.create(this);
		display.show( m );
	}

	/**
	 * Shows the interest list for status "AL".
	 */
	public void showLoanDetailByDefault() {
		showDepositInterest("AL");
	}
	
	/**
	 * The add form's timer is reset each time it is shown.
	 */
	public void showDepositInterest() {
		AddDepositInterestForm form =  AddDepositInterestForm.create( this );
		form.resetTimer();
		display.show( form );
	}


	/**
	 * Show-then-return-current, used as an alert parent in receiveDepositInterests.
	 */
	public ProgressListener getDepositInterest() {

		showDepositInterest();
		return display.getCurrent();
    }


	/**
	 * Currencies are set before init() so the form builds from them.
	 */
	public void showCurrencyList() {
		Vector currencies = CurrencyRateStore.getInstance().getCurrencies();
		CurrencyRatesForm currencyForm = CurrencyRatesForm.create(this);
		currencyForm.setCurrencies(currencies);
		currencyForm.init();
		display.show( currencyForm );
	}

	/**
	 * Show-then-return-current, used as an alert parent in receiveCurrencyRates.
	 */
	public ProgressListener getCurrencyList() {
		showCurrencyList();
		return display.getCurrent();
    }

	public void showAddCurrencyRate() {
		AddCurrencyRateForm form = AddCurrencyRateForm.create(this);
		try {
			form.clearInput();
			display.show(form) ;
		} catch (NullPointerException e) {
			log.info("nullpointer happened in addCurrencyRateUIRequested");			
			showErrorMessage(Messages.getMessage("messages.smsBankErr"));
		}
	}

	/**
	 * Show-then-return-current for the add-rate form.
	 */
	public ProgressListener getAddCurrencyRate() {
		showAddCurrencyRate();
		return display.getCurrent();
    }


	/**
	 * The parent depends on login state, as in showErrorMessage.
	 */
	public void showError(String message) {
		showErrorMessage(message);
	}

	public void showError(String message, ProgressListener parentLounge) {
		showErrorAlert(message, parentLounge);
	}

	/**
	 * The dialog's form is reset before it is shown, so earlier input is cleared.
	 */
	public void showLoanList() {
		AddBankLoanCodeDialog dialog = AddBankLoanCodeDialog.create(this);
		dialog.resetForm();
		display.show(dialog);
	}

	public ProgressListener getLoanList() {
		showLoanList();
		return display.getCurrent();
	}

	/**
	 * Starts the thread that refetches the payment history behind the loading screen.
	 */
	public void refreshPaymentHistory() {
		Thread thread = new FetchResponseThread(this);
		loadingScreen.showTitle("", display.getCurrent());
		display.show( loadingScreen );
		thread.start();
	}

}
