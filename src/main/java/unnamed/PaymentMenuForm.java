/*
 * Payment menu screen. A button bar of help, back, history and update is docked, and the body
 * lists a charge entry followed by a tree of payment services, taken from PaymentServiceDao in SMS
 * mode and from LocalServiceCatalog otherwise. Groups are added depth first, each with a rounded
 * border whose color darkens step by step from the mainColor property. Each payment leaf is mapped
 * to its PaymentDetailDto in paymentsByItem, and commandAction routes buttons to the controller
 * and looks up selected leaves in that map to open a payment.
 */
package unnamed;

import java.util.Hashtable;

public class PaymentMenuForm extends DockPanel implements CommandListener, DialogListener {

    /**
     * Maps each payment leaf TextElement to its PaymentDetailDto. addSubItem fills it and
     * commandAction reads it; group items are never put in it.
     */
    Hashtable paymentsByItem;
    ActionBinding itemCommand;
    private MainUIController app;
    private TextElement purchaseItem, chargeItem;
    private ImageItem updateButton, backButton, helpButton, historyButton;
    /**
     * Number of borders created since loadServices last reset it; each computeColor call uses it
     * and then adds one.
     */
    private int colorStep;

    private PaymentMenuForm(MainUIController app) {
        super(Messages.getMessage("labels.Payment"));
        this.app = app;
        paymentsByItem = new Hashtable();
        itemCommand = app.getSelectCommand();
        //Update button
        updateButton = new ImageItem(Messages.getMessage("labels.Update1"), IconCache
                .getRefresh32Icon(), 0, "", StyleRegistry.buttonStyle);
        updateButton.setDefaultCommand(itemCommand);
        updateButton.setItemCommandListener((CommandListener) this);
        //Back button
        backButton = new ImageItem(Messages.getMessage("labels.Back"), IconCache
                .getBack32Icon(), 0, "", StyleRegistry.buttonStyle);
        backButton.setDefaultCommand(itemCommand);
        backButton.setItemCommandListener((CommandListener) this);

        helpButton = new ImageItem(Messages.getMessage("labels.Help"), IconCache
                .getHelp32Icon(), 0, "", StyleRegistry.buttonStyle);
        helpButton.setDefaultCommand(itemCommand);
        helpButton.setItemCommandListener((CommandListener) this);

        historyButton = new ImageItem(Messages.getMessage("labels.paymentHistory"), IconCache
                .getStatement32Icon(), 0, "", StyleRegistry.buttonStyle);
        historyButton.setDefaultCommand(itemCommand);
        historyButton.setItemCommandListener((CommandListener) this);
        SelectionContainer panel = new SelectionContainer(false, StyleRegistry.paymentButtonBarStyle);
        panel.addChild(helpButton);
        panel.addChild(backButton);
        panel.addChild(historyButton);
        panel.addChild(updateButton);
        setPanel(32, panel);
        // Called only after updateButton exists, because loadServices ends by scrolling
        // updateButton into view.
        loadServices();
        addCommand(app.getBackCommand());
        addCommand(app.getExitCommand());
        setParent(this);
    }

    private BaseComponent createBorder() {
        final int colorValue = computeColor();
        final BaseComponent border = new RoundRectBorder(colorValue, 5, 5, 0, 0);
        return border;
    }

    /**
     * Darkens the main color a step further on each call.
     */
    private int computeColor() {
        // Each pair of hex digits in the property is one color component. A trailing odd digit is
        // ignored, a non-hex pair makes Integer.valueOf throw NumberFormatException, and a missing
        // property makes color.length() fail.
        String color = MainMidlet.getInstance().getAppProperty("mainColor");
        String produced = "";
        for (int i = 0; i < color.length() / 2; i++) {
            int value = Integer.valueOf(color.substring(i * 2, i * 2 + 2), 16).intValue();
            // For example, with colorStep 4 and "3366CC": 0x33 (51) gives -9 and stays "33", 0x66
            // (102) gives 42, "2a", and 0xCC (204) gives 144, "90". The result is 0x332a90.
            int newValue = value - colorStep * 15;
            String hex;
            // The range check is strict, so a result of exactly 0 also falls back to the original
            // component.
            if (newValue > 0 && newValue < 255) {
                hex = Integer.toHexString(newValue);
            } else {
                hex = Integer.toHexString(value);
            }
            // keep two digits per color component
            produced += hex.length() < 2 ? "0" + hex : hex;
        }
        // Advanced after the color is built, so the first border after a reset uses the undarkened
        // color.
        colorStep++;
        return Integer.valueOf(produced, 16).intValue();
    }

    /**
     * Create a payment menu form.
     *
     * @param app
     * @return payment menu form
     */
    public static PaymentMenuForm create(MainUIController app) {
        final PaymentMenuForm menu;
        MainMidlet.resetTimer();
        menu = new PaymentMenuForm(app);
        return menu;
    }

    /**
     * fill payment services
     */
    private void loadServices() {
        // Reset here so every rebuild starts its borders from the base color again.
        colorStep = 0;
        PaymentServiceDto[] services;
        if (MainUIController.isSmsMode()) {
            services = PaymentServiceDao.getInstance()
                    .getServices();
        } else {
            services = LocalServiceCatalog.getInstance().getServices();
        }
        final SelectionTree serviceComp = new SelectionTree(null, StyleRegistry.serviceTreeStyle);
        purchaseItem =
                new TextElement(null, Messages.getMessage("labels.Purchase"), 2);
        purchaseItem.setDefaultCommand(itemCommand);
        purchaseItem.setItemCommandListener((CommandListener) this);
        chargeItem =
                new TextElement(null, Messages.getMessage("labels.charge"), 2, StyleRegistry.paymentItemStyle);
        chargeItem.setDefaultCommand(itemCommand);
        chargeItem.setItemCommandListener((CommandListener) this);
        // chargeItem is appended before the tree, so it always comes first in the body.
        append2(chargeItem);
        // A null array shows the UpdateData message instead of services; the tree is still
        // appended, empty.
        if (services != null) {
            for (int i = 0; i < services.length; i++) {
                addServiceItem(services[i], serviceComp);
            }
        } else {
            final TextElement noDataItem =
                    new TextElement("", Messages.getMessage("messages.UpdateData"),
                            StyleRegistry.messageStyle);
            append2(noDataItem);
        }
        append2(serviceComp);
        scrollIntoView(updateButton, true);
    }

    /**
     * Add a service as a first-level payment item
     *
     * @param service
     * @param serviceComp
     */
    private void addServiceItem(PaymentServiceDto service, SelectionTree serviceComp) {
        // Null entries are skipped before createBorder, so they do not use up a color step.
        if (service == null) {
            return;
        }
        final TextElement item = new TextElement(null,
                service.getTitle());
        item.setBorder(createBorder());
        item.addCommand(itemCommand);
        // Top-level groups are appended with addItem, while nested groups and payments are placed
        // with insertItemBefore relative to their parent. addChildItems then recurses, so a
        // group's whole subtree is added before its next sibling.
        serviceComp.addItem(item, StyleRegistry.serviceGroupItemStyle);
        addChildItems(service, serviceComp, item);
    }

    private void addServiceItemTo(PaymentServiceDto service,
                                  SelectionTree serviceComp, Item parent) {
        if (service == null) {
            return;
        }
        final TextElement item = new TextElement(null,
                service.getTitle());
        item.setBorder(createBorder());
        item.addCommand(itemCommand);
        serviceComp.insertItemBefore(parent, item, StyleRegistry.serviceGroupItemStyle);
        addChildItems(service, serviceComp, item);
    }

    /**
     * Add a payment item to its parent
     */
    private void addSubItem(PaymentDetailDto payment, SelectionTree serviceComp, Item parent) {

        if (payment == null) {
            return;
        }
        final TextElement item =
                new TextElement(null, payment.getTitle(), 2);
        item.setDefaultCommand(itemCommand);
        item.setItemCommandListener((CommandListener) this);
        // Registered before insertion so that a selection of this item in commandAction can find
        // its payment.
        paymentsByItem.put(item, payment);
        serviceComp.insertItemBefore(parent, item, StyleRegistry.paymentItemStyle);
    }

    /**
     * Add sub groups and sub payments
     */
    private void addChildItems(PaymentServiceDto service, SelectionTree serviceComp, Item parent) {

        // A service's child groups are added before its payments, each child group fully recursing
        // first; the getters are called again on every iteration.
        if (service.getChildGroupPayments() != null) {
            for (int i = 0; i < service.getChildGroupPayments().length; i++)
                addServiceItemTo(service.getChildGroupPayments()[i], serviceComp, parent);
        }
        if (service.getPayments() != null) {
            for (int i = 0; i < service.getPayments().length; i++) {
                addSubItem(service.getPayments()[i], serviceComp, parent);
            }
        }
    }

    /**
     * Handles the back and exit commands.
     */
    @Override
    public void onEvent(ActionBinding cmd, ProgressListener displayable) {

        if (cmd == app.getBackCommand()) {
            // The back command and the back button both call goBack.
            app.goBack();
        } else if (cmd == app.getExitCommand()) {
            app.confirmExit(this);
        }
    }

    /**
     * Handles command events.
     *
     * @param cmd selected command
     */
    @Override
    public void commandAction(ActionBinding cmd, Item selectedItem) {

        if (selectedItem == backButton) {
            app.goBack();
        } else if (selectedItem == updateButton) {
            app.startPaymentServicesLoad();
        } else if (selectedItem == helpButton) {
            app.showHelp(this, "help.PaymentMenu");
        } else if (selectedItem == historyButton) {
            app.showPaymentHistory();
        } else if (selectedItem == purchaseItem) {
            app.showPayments();
        } else if (selectedItem == chargeItem) {
            app.showCharge(true, "");
        } else if (selectedItem instanceof TextElement) {
            // Selected TextElements that are not in paymentsByItem, such as group items, find no
            // payment and do nothing.
            PaymentDetailDto payment = (PaymentDetailDto) paymentsByItem.get(selectedItem);
            if (payment != null) {
                app.showPayment(payment);
            }
        }
    }
}
