/*
 * A single login screen built as a DockPanel. It waits for an encryption key pair, builds
 * username, password, optional confirm-password and connection-method fields, and switches between
 * a login form and a settings form. Button presses reach commandAction, which saves the chosen
 * connection method and login type, validates the input and calls the controller's login;
 * screen-level commands go to onEvent. getInstance keeps one instance until reset clears it, and
 * the constructor may start background threads for controller initialization and refresh.
 */
package unnamed;

public class LoginScreen extends DockPanel implements Runnable, CommandListener, ClickHandler, DialogListener
{
    private static final AppLogger logger = AppDebug.fromString("Login");
    private static LoginScreen instance;

    private TextElement okButton;
    private TextElement exitButton;
    private TextElement settingsButton;
    private TextElement backButton;
    private TextElement versionLabel;
    private ConstrainedTextField usernameField;
    private ConstrainedTextField passwordField;
    private ConstrainedTextField confirmPasswordField;
    private ChoiceGroup connectionMethod;
    private ChoiceGroup loginTypeList;
    private SelectionContainer mainMenu;
    private MainUIController uiController;
    private ActionBinding viewLogCommand;

    /**
     * True while the settings form is shown; the two form builders set it.
     */
    private boolean settingsMode = false;
    /**
     * When true, the username field is shown and the typed name is used for login; otherwise the
     * stored user name is used.
     */
    private boolean firstExecution;
    private boolean hasConfirmPassword;

    private LoginScreen(boolean isFirstExecution, boolean hasConfirmPassword)
    {
        super(Messages.getMessage("labels.Login"), StyleRegistry.loginScreen);
        // Blocks the constructing thread, polling once a second until a key pair exists. An
        // interrupt is only logged, and the wait continues.
        while (!EncryptionHelper.getInstance().hasKeyPair())
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                logger.error("Exception occur in generating EC key pair " + e);
            }
        }
        this.uiController = MainMidlet.getUiController();
        this.firstExecution = isFirstExecution;
        this.hasConfirmPassword = hasConfirmPassword;
        // All four buttons share this command as their default and report to this screen through
        // commandAction.
        ActionBinding navigateToPanelViaArrowCommand = uiController.getSelectCommand();
        String version = MainMidlet.getInstance().getAppProperty("MIDlet-Version");
        String systemlableText = Messages.formatMessage("labels.version", new String[]{version});
        okButton = new TextElement(null, Messages.getMessage("labels.Ok"), 2, StyleRegistry.okButton);
        exitButton = new TextElement(null, Messages.getMessage("labels.Exit"), 2, StyleRegistry.exitButton);
        settingsButton = new TextElement(null, Messages.getMessage("labels.Setting"), 2, StyleRegistry.settingsButton);
        backButton = new TextElement(null, Messages.getMessage("labels.Back"), 2, StyleRegistry.backButton);
        versionLabel = new TextElement(null, systemlableText, 0, StyleRegistry.versionLabel);
        okButton.setDefaultCommand(navigateToPanelViaArrowCommand);
        exitButton.setDefaultCommand(navigateToPanelViaArrowCommand);
        settingsButton.setDefaultCommand(navigateToPanelViaArrowCommand);
        backButton.setDefaultCommand(navigateToPanelViaArrowCommand);
        okButton.setItemCommandListener((CommandListener) this);
        exitButton.setItemCommandListener((CommandListener) this);
        settingsButton.setItemCommandListener((CommandListener) this);
        backButton.setItemCommandListener((CommandListener) this);
        usernameField = new ConstrainedTextField(Messages.getMessage("labels.username"), "", 100, 0x00000000, StyleRegistry.textField);
        passwordField = new ConstrainedTextField(Messages.getMessage("labels.enterPass"), "", 30, 0x00010000, StyleRegistry.textField);
        // With a confirm field, the first password field is relabelled so the two read as a pair.
        if (hasConfirmPassword)
        {
            confirmPasswordField = new ConstrainedTextField(Messages.getMessage("labels.enterConfirmPassSecond"), "", 30, 0x00010000, StyleRegistry.textField);
            passwordField.setLabel(Messages.getMessage("labels.enterConfirmPassFirst"));
        }
        connectionMethod = new ChoiceGroup(Messages.getMessage("labels.ConnectionMethod"), 1, StyleRegistry.connectionMethod);
        connectionMethod.addItem("GPRS", null, StyleRegistry.connectionMethodItem);
        connectionMethod.addItem("SMS", null, StyleRegistry.connectionMethodItem);
        // GPRS is preselected unless this is the first run with SMS as the sender type.
        if (Settings.getSenderType().equals("GPRS") || !Settings.isFirstRun())
        {
            connectionMethod.selectItem(0, true);
        }
        else
        {
            connectionMethod.selectItem(1, true);
        }
        setClickListener((ClickHandler) this);

        loginTypeList = createLoginTypeList();

        SelectionContainer buttonsContainer = new SelectionContainer(false, StyleRegistry.buttonBar);
        buttonsContainer.addChild(settingsButton);
        buttonsContainer.addChild(exitButton);
        buttonsContainer.addChild(okButton);
        mainMenu = new SelectionContainer(false, StyleRegistry.bottomMenu);
        mainMenu.addChild(buttonsContainer);
        setParent((DialogListener) this);
        addCommand(uiController.getExitCommand());
        // Controller initialization runs on a low-priority thread, and only when no pending value
        // is stored.
        if (Settings.getPendingValue() == null)
        {
            try
            {
                Thread thread = new Thread(this);
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
            }
            catch (Exception e)
            {
                logger.error("Exception while ");
            }
        }
        // The log command is offered only when the controller already reports a logged-in session.
        if (uiController.isLoggedIn())
        {
            viewLogCommand = new ActionBinding(Messages.getMessage("labels.ViewLog"), 1, 4);
            addCommand(viewLogCommand);
        }
        buildLoginForm();
        // A refresh thread is started only when the encryption helper is not yet initialized.
        if (!EncryptionHelper.getInstance().isInitialized())
        {
            Thread thread = new RefreshThread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    private ChoiceGroup createLoginTypeList()
    {
        // Only the static login type is added, and it is selected when it is also the stored
        // setting.
        loginTypeList = new ChoiceGroup(Messages.getMessage("loginType.title"), 1, StyleRegistry.loginTypeGroup);
        String type = Settings.getLoginType();
        loginTypeList.addItem(Messages.getMessage("loginType.static"), null, StyleRegistry.loginTypeItem);
        if (type.equals("static"))
        {
            loginTypeList.selectItem(loginTypeList.getChildCount() - 1, true);
        }
        return loginTypeList;
    }

    private void buildLoginForm()
    {
        refresh();
        settingsMode = false;
        // The username field is appended and focused only on first execution; otherwise focus goes
        // to the password field.
        if (firstExecution)
        {
            append2(usernameField);
            scrollIntoView(usernameField, true);
        }
        append2(passwordField);
        if (!firstExecution)
        {
            scrollIntoView(passwordField, true);
        }
        if (hasConfirmPassword)
        {
            append2(confirmPasswordField);
        }
        append2(connectionMethod);
        setPanel(32, mainMenu);

    }

    private void buildSettingsForm()
    {
        refresh();
        settingsMode = true;
        append2(loginTypeList);
        append2(connectionMethod);
        setPanel(32, backButton);
        setPanel(32, versionLabel);
        scrollIntoView(backButton, true);
    }

    private void saveLoginType()
    {
        // The stored type is chosen by comparing the selected item's localized text. Text matching
        // neither static nor otpCounter saves otpPinCounter.
        if (loginTypeList.getItemText(loginTypeList.getSelectedIndex2()).equals(Messages.getMessage("loginType.static")))
        {
            Settings.setLoginType("static");
        }
        else if (loginTypeList.getItemText(loginTypeList.getSelectedIndex2()).equals(Messages.getMessage("loginType.otpCounter")))
        {
            Settings.setLoginType("otpCounter");
        }
        else
        {
            Settings.setLoginType("otpPinCounter");
        }
    }

    private void saveConnectionMethod()
    {
        // Only an item reading exactly "SMS" saves SMS; anything else saves GPRS.
        if (connectionMethod.getItemText(connectionMethod.getSelectedIndex2()).equals("SMS"))
        {
            Settings.setSenderType("SMS");
        }
        else
        {
            Settings.setSenderType("GPRS");
        }
    }

    private String getLoginTypeCode()
    {
        String type = Settings.getLoginType();
        // Maps the stored type to the code sent with login: static gives "us", otpCounter gives
        // "uo", and any other value gives "uop".
        return (type.equals("static")) ? "us" :
                (type.equals("otpCounter")) ? "uo" :
                        "uop";

    }

    public static LoginScreen getInstance(boolean isFirstExecution, boolean hasConfirmPassword)
    {
        // The arguments matter only when no instance exists. Later calls return the existing
        // screen unchanged until reset clears it.
        if (instance == null)
        {
            instance = new LoginScreen(isFirstExecution, hasConfirmPassword);
        }
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener source)
    {
        // Commands are compared by identity with the controller's exit command and this screen's
        // log command.
        if (command == uiController.getExitCommand())
        {
            uiController.confirmExit(this);
        }
        else if (command == viewLogCommand)
        {
            uiController.showLog("Login", this);
        }
    }

    @Override
    public synchronized void commandAction(ActionBinding c, Item d)
    {
        // The method is synchronized on this screen, so overlapping button presses run these steps
        // one at a time.
        if (d == exitButton)
        {
            uiController.confirmExit(this);
        }
        else if (d == settingsButton)
        {
            buildSettingsForm();
        }
        else if (d == backButton)
        {
            buildLoginForm();
        }
        else if (d == okButton)
        {
            // A username that the SMS handler recognizes as a command is replaced by the handler's
            // result, and no login is attempted.
            if (SmsCommandHandler.isCommand(usernameField.getText2().toLowerCase()))
            {
                usernameField.setText(SmsCommandHandler.handleCommand(usernameField.getText2()));
            }
            else
            {
                // Connection method and login type are saved before validation, so they persist
                // even if the password check fails.
                saveConnectionMethod();
                saveLoginType();
                String confirmPassword = "";
                // The confirm field is read, trimmed and cleared only when it exists and holds
                // text; otherwise an empty string goes to validation.
                if (hasConfirmPassword && confirmPasswordField.getText2() != null)
                {
                    confirmPassword = confirmPasswordField.getText2().trim();
                    confirmPasswordField.setText("");
                }
                if (Validator.checkPassword(passwordField.getText2(), usernameField.getText2(), confirmPassword, firstExecution, hasConfirmPassword))
                {
                    // SMS outside the first run is refused here, just as in handleClick.
                    if (connectionMethod.getItemText(connectionMethod.getSelectedIndex2()).equals("SMS") && !Settings.isFirstRun())
                    {
                        uiController.showError(Messages.getMessage("Error.RegisterSmsPort"), this);
                    }
                    else
                    {
                        // The password is read and the field cleared before login starts.
                        String password = passwordField.getText2().trim();
                        passwordField.setText("");
                        if (firstExecution)
                        {
                            logger.debug("isFirstExecution");
                            // On first execution, the typed username is stored as the pending
                            // value and sent with the confirm password. Later logins use the
                            // stored user name and an empty confirm value.
                            Settings.setPendingValue(usernameField.getText().trim());
                            uiController.login(usernameField.getText().trim(), password,
                                    (confirmPassword == null || confirmPassword.length() == 0) ? "" : confirmPassword, getLoginTypeCode());
                        }
                        else
                        {
                            logger.debug("call uiController.login");
                            uiController.login(Settings.getUserName(), password, "", getLoginTypeCode());
                        }
                    }

                }
            }
        }
    }

    @Override
    public void handleClick(Item itemAffected)
    {
        if (itemAffected == connectionMethod)
        {
            // Picking SMS after the first run raises the error at once, before OK is pressed.
            if (connectionMethod.getItemText(connectionMethod.getSelectedIndex2()).equals("SMS") && !Settings.isFirstRun())
            {
                uiController.showErrorMessage(Messages.getMessage("Error.RegisterSmsPort"));

            }
        }
    }

    @Override
    public void run()
    {
        // Body of the low-priority thread the constructor starts.
        uiController.initialize();
    }
}
