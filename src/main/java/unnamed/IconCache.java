/*
 * Loads PNG images from absolute resource paths, scales each by one percentage and keeps the
 * result in a static field so later requests reuse it. The static block computes that percentage
 * once, at class load, from the "Screen-size" application property and the smaller of two
 * TableBuilder limits. Every cached getter goes through loadIcon, which reads the resource and
 * passes it to scaleIcon. A separate table of menu items, keyed by the same path strings, is built
 * on the first getMenuItem call from localized labels and the cached icons.
 */
package unnamed;

import java.util.Hashtable;

/**
 * a global cache for icons
 */
public class IconCache {

    /**
     * Map from resource path strings to ImageItem menu entries. It stays null until the first
     * getMenuItem call, which has populateMenuItems fill it, and it is never rebuilt.
     */
    private static Hashtable menuItems;
    
    /**
     * Each icon field starts null and is set by its getter on first use to the already scaled
     * bitmap, so later calls return the same object. A field stays null after a failed load, so
     * its getter tries again on the next call.
     */
    private static BitmapImage cardIcon = null;
    private static BitmapImage bill1Icon = null;
    private static BitmapImage cardToCardIcon = null;
    private static BitmapImage hotCardIcon = null;
    private static BitmapImage shetabIcon = null;
    private static BitmapImage deposit2Icon = null;
    private static BitmapImage depositBalanceIcon = null;
    private static BitmapImage depositToDepositIcon = null;
    private static BitmapImage cheque2Icon = null;
    private static BitmapImage cheque20Icon = null;
    private static BitmapImage facilitiesIcon = null;
    private static BitmapImage upIcon = null;
    private static BitmapImage downIcon = null;
    private static BitmapImage balanceIcon = null;
    private static BitmapImage transfer2Icon = null;
    private static BitmapImage transferBankIcon = null;
    private static BitmapImage transferDepositIcon = null;
    private static BitmapImage transferCardIcon = null;
    private static BitmapImage cardToDepIcon = null;
    private static BitmapImage cartToDepositIcon = null;
    private static BitmapImage constraintIcon = null;
    private static BitmapImage depositInterestIcon = null;
    private static BitmapImage currencyRateIcon = null;
    private static BitmapImage branchInfoIcon = null;
    private static BitmapImage bankLoanIcon = null;
    private static BitmapImage periodicServicesIcon = null;
    private static BitmapImage ibanIcon = null;
    private static BitmapImage aboutIcon = null;
    private static BitmapImage settingsIcon = null;
    private static BitmapImage okIcon = null;
    private static BitmapImage nextTrIcon = null;
    private static BitmapImage backTrIcon = null;
    private static BitmapImage cancelTrIcon = null;
    private static BitmapImage informationIcon = null;
    private static BitmapImage tinyLogoIcon = null;
    private static BitmapImage history20Icon = null;
    private static BitmapImage cancel20Icon = null;
    private static BitmapImage warningRedIcon = null;
    private static BitmapImage circleYellowIcon = null;
    private static BitmapImage circleGreenIcon = null;
    private static BitmapImage searchIcon = null;
    private static BitmapImage rialIcon = null;
    private static BitmapImage dollar20Icon = null;
    private static BitmapImage euro20Icon = null;
    private static BitmapImage pound20Icon = null;
    private static BitmapImage refresh32Icon = null;
    private static BitmapImage openDepositIcon32 = null;
    private static BitmapImage back32Icon = null;
    private static BitmapImage backMenuIcon = null;
    private static BitmapImage help32Icon = null;
    private static BitmapImage statement32Icon = null;
    private static BitmapImage receiptCalIcon = null;
    private static BitmapImage delete32Icon = null;
    private static BitmapImage pass32Icon = null;
    private static BitmapImage stateRedIcon = null;
    private static BitmapImage stateGreenIcon = null;
    private static BitmapImage stateYellowIcon = null;
    private static BitmapImage paymentServiceIcon = null;
    private static BitmapImage electricityIcon = null;
    private static BitmapImage gazIcon = null;
    private static BitmapImage hamrahAvalIcon = null;
    private static BitmapImage mokhaberatIcon = null;
    private static BitmapImage waterIcon = null;
    private static BitmapImage  malyatiIcon = null;
    private static BitmapImage  billIcon = null;
    
      /**
       * Percentage applied to both icon dimensions by scaleIcon and getSplashImage. It keeps its
       * initial 0 if the static block below throws.
       */
      private static int scalePercent = 0;

    static {
        // Any failure here is caught. A missing property makes screenSize null. A value without
        // 'x' makes indexOf return -1, so substring throws. Non-digits throw
        // NumberFormatException, and a zero smaller side divides by zero. In each case
        // scalePercent stays 0.
        try {
            // the icon scale is derived from the configured screen size
            String screenSize = MainMidlet.getInstance().getAppProperty("Screen-size");
            // The property is read as width, 'x', height; for example "240x320" gives xDimention
            // 240 and yDimention 320.
            int xDimention = Integer.parseInt(screenSize.substring(0, (screenSize.indexOf('x'))));
            int yDimention = Integer.parseInt(screenSize.substring(screenSize.indexOf('x') + 1));

            // calculate the percentage of the icons to be loaded
            int percent = Math.min(xDimention, yDimention);
            // The smaller TableBuilder limit is expressed as a percentage of the smaller screen
            // side, multiplying before dividing so integer division keeps precision. With limits
            // 30 and 40 on a 240x320 screen, 3000/240 gives 12, truncated from 12.5.
            scalePercent = (100 * Math.min(TableBuilder.getSecondLimit(), TableBuilder.getFirstLimit())) / percent;
        } catch (Exception e) {
            // The failure is only printed; class loading continues and the getters still run with
            // scalePercent at its current value.
            System.out.println("Exception in calculate ratio ... " + e.getMessage());
        }
    }

    /**
     * Loads and scales on the first call through loadIcon, then returns the cached field. Every
     * method in this class that fills an icon field follows this pattern, and any of them returns
     * null when loading fails.
     */
    public static BitmapImage getPeriodicServicesIcon() {
        if (periodicServicesIcon == null) {
            periodicServicesIcon = loadIcon("/PeriodicServices.png");
        }
        return periodicServicesIcon;
    }

    /**
     * Nothing here is synchronized; two threads calling a getter at once before the field is set
     * can each load the image, and the later assignment wins.
     */
    public static BitmapImage getIbanIcon() {
        if (ibanIcon == null) {
            ibanIcon = loadIcon("/Iban.png");
        }
        return ibanIcon;
    }

    public static BitmapImage getAboutIcon() {
        if (aboutIcon == null) {
            aboutIcon = loadIcon("/about.png");
        }
        return aboutIcon;
    }

    /**
     * The resource path is "/settings2.png"; literals need not match getter names, so check the
     * literal when replacing an image file.
     */
    public static BitmapImage getSettingsIcon() {
        if (settingsIcon == null) {
            settingsIcon = loadIcon("/settings2.png");
        }
        return settingsIcon;
    }

    /**
     * Also feeds the menu table entry keyed "/ok32.png", so that item holds this same cached
     * bitmap.
     */
    public static BitmapImage getOkIcon() {
        if (okIcon == null) {
            okIcon = loadIcon("/ok32.png");
        }
        return okIcon;
    }

    /**
     * Not used by the menu table, unlike getBackTrIcon and getCancelTrIcon just below.
     */
    public static BitmapImage getNextTrIcon() {
        if (nextTrIcon == null) {
            nextTrIcon = loadIcon("/NextTr.png");
        }
        return nextTrIcon;
    }

    /**
     * Feeds the menu entry keyed "/BackTr.png".
     */
    public static BitmapImage getBackTrIcon() {
        if (backTrIcon == null) {
            backTrIcon = loadIcon("/BackTr.png");
        }
        return backTrIcon;
    }

    /**
     * Feeds the menu entry keyed "/CancelTr.png", labeled from "labels.CancelService".
     */
    public static BitmapImage getCancelTrIcon() {
        if (cancelTrIcon == null) {
            cancelTrIcon = loadIcon("/CancelTr.png");
        }
        return cancelTrIcon;
    }

    public static BitmapImage getInformationIcon() {
        if (informationIcon == null) {
            informationIcon = loadIcon("/information.png");
        }
        return informationIcon;
    }

    public static BitmapImage getTinyLogoIcon() {
        if (tinyLogoIcon == null) {
            tinyLogoIcon = loadIcon("/TinyLogo.png");
        }
        return tinyLogoIcon;
    }

    public static BitmapImage getHistory20Icon() {
        if (history20Icon == null) {
            history20Icon = loadIcon("/history20.png");
        }
        return history20Icon;
    }

    /**
     * Besides its own callers, this icon is used for the placeholder item that getMenuItem builds
     * for unknown keys.
     */
    public static BitmapImage getCancel20Icon() {
        if (cancel20Icon == null) {
            cancel20Icon = loadIcon("/cancel20.png");
        }
        return cancel20Icon;
    }

    public static BitmapImage getWarningRedIcon() {
        if (warningRedIcon == null) {
            warningRedIcon = loadIcon("/warning_red.png");
        }
        return warningRedIcon;
    }

    public static BitmapImage getCircleYellowIcon() {
        if (circleYellowIcon == null) {
            circleYellowIcon = loadIcon("/Circle_Yellow.png");
        }
        return circleYellowIcon;
    }

    public static BitmapImage getCircleGreenIcon() {
        if (circleGreenIcon == null) {
            circleGreenIcon = loadIcon("/Circle_Green.png");
        }
        return circleGreenIcon;
    }

    /**
     * Path "/search-icon.png" is also the exact key of the search menu entry.
     */
    public static BitmapImage getSearchIcon() {
        if (searchIcon == null) {
            searchIcon = loadIcon("/search-icon.png");
        }
        return searchIcon;
    }

    public static BitmapImage getRialIcon() {
        if (rialIcon == null) {
            rialIcon = loadIcon("/Rial.png");
        }
        return rialIcon;
    }

    public static BitmapImage getDollar20Icon() {
        if (dollar20Icon == null) {
            dollar20Icon = loadIcon("/dollar20.png");
        }
        return dollar20Icon;
    }

    public static BitmapImage getEuro20Icon() {
        if (euro20Icon == null) {
            euro20Icon = loadIcon("/euro20.png");
        }
        return euro20Icon;
    }

    public static BitmapImage getPound20Icon() {
        if (pound20Icon == null) {
            pound20Icon = loadIcon("/pound20.png");
        }
        return pound20Icon;
    }

    /**
     * Feeds the menu entry keyed "/Refresh32.png"; the capital R must match there.
     */
    public static BitmapImage getRefresh32Icon() {
        if (refresh32Icon == null) {
            refresh32Icon = loadIcon("/Refresh32.png");
        }
        return refresh32Icon;
    }

    /**
     * The literal "/openDepositeIcon32.png" is repeated as the menu key, so renaming the file
     * means changing both strings.
     */
    public static BitmapImage getOpenDepositIcon32() {
        if (openDepositIcon32 == null) {
            openDepositIcon32 = loadIcon("/openDepositeIcon32.png");
        }
        return openDepositIcon32;
    }

    /**
     * Feeds the menu entry keyed "/back32.png".
     */
    public static BitmapImage getBack32Icon() {
        if (back32Icon == null) {
            back32Icon = loadIcon("/back32.png");
        }
        return back32Icon;
    }

    public static BitmapImage getBackMenuIcon() {
        if (backMenuIcon == null) {
            backMenuIcon = loadIcon("/BackMenu.png");
        }
        return backMenuIcon;
    }

    /**
     * Feeds the menu entry keyed "/help32.png".
     */
    public static BitmapImage getHelp32Icon() {
        if (help32Icon == null) {
            help32Icon = loadIcon("/help32.png");
        }
        return help32Icon;
    }

    /**
     * Feeds the menu entry keyed "/statement32.png", labeled from "forms.Statement".
     */
    public static BitmapImage getStatement32Icon() {
        if (statement32Icon == null) {
            statement32Icon = loadIcon("/statement32.png");
        }
        return statement32Icon;
    }

    /**
     * Unlike the cached getters, nothing is stored. Each call reads and scales "/Splash.png"
     * again, and on failure returns null after printing the error and stack trace.
     */
    public static BitmapImage getSplashImage() {
        BitmapImage icon = null;
        try {
            BitmapImage loadedIcon = BitmapImage.load("/Splash.png");
            // Uses the same arithmetic as scaleIcon; a 200x100 image at scalePercent 12 becomes
            // 24x12 (2400/100 and 1200/100).
            icon = ImageScaler.scale(loadedIcon, loadedIcon.getWidth() * scalePercent / 100, loadedIcon.getHeight() * scalePercent / 100);
        } catch (Exception e) {
            System.out.println("cannot create /Splash.png .... " + e.getMessage());
            e.printStackTrace();
        }

        return icon;
    }

    /**
     * Scales both sides by scalePercent with integer math, multiplying first. A 32x32 icon at 12
     * percent becomes 384/100 = 3 pixels per side, and a scalePercent of 0 asks for width and
     * height 0.
     */
    public static BitmapImage scaleIcon(BitmapImage loadedIcon) {
        return ImageScaler.scale(loadedIcon, loadedIcon.getWidth() * scalePercent / 100, loadedIcon.getHeight() * scalePercent / 100);
    }
    
    
    // menu items keyed by icon path
    public static ImageItem getMenuItem(String path)
    {
        // The table is built on the first lookup, not at class load, so Messages and StyleRegistry
        // are first read here when a menu item is requested.
        if(menuItems == null)
            populateMenuItems();
        
        // Keys are the exact resource path strings the icon getters load, such as "/back32.png";
        // any difference in case or spelling is a miss.
        ImageItem rv = (ImageItem)menuItems.get(path);
        
        // A miss is not stored: each unknown key gets a new placeholder item labeled "?" with the
        // cancel20 icon.
        if(rv == null) 
        {    
            // fallback item for unknown keys
            rv = new ImageItem("?", getCancel20Icon(), 0, "", StyleRegistry.menuItemStyle);
        }

        return rv;
    }
        

    /**
     * Feeds the menu entry keyed "/ReceiptCal.png", labeled from "labels.OnDate".
     */
    public static BitmapImage getReceiptCalIcon() {
        if (receiptCalIcon == null) {
            receiptCalIcon = loadIcon("/ReceiptCal.png");
        }
        return receiptCalIcon;
    }

    /**
     * Feeds the menu entry keyed "/delete32.png".
     */
    public static BitmapImage getDelete32Icon() {
        if (delete32Icon == null) {
            delete32Icon = loadIcon("/delete32.png");
        }
        return delete32Icon;
    }

    /**
     * Feeds the menu entry keyed "/pass32.png", labeled from "labels.ChangePassword".
     */
    public static BitmapImage getPass32Icon() {
        if (pass32Icon == null) {
            pass32Icon = loadIcon("/pass32.png");
        }
        return pass32Icon;
    }

    /**
     * The three state icons are separate cache slots; none of them is referenced by the menu
     * table.
     */
    public static BitmapImage getStateRedIcon() {
        if (stateRedIcon == null) {
            stateRedIcon = loadIcon("/StateRed.png");
        }
        return stateRedIcon;
    }

    public static BitmapImage getStateGreenIcon() {
        if (stateGreenIcon == null) {
            stateGreenIcon = loadIcon("/StateGreen.png");
        }
        return stateGreenIcon;
    }

    public static BitmapImage getStateYellowIcon() {
        if (stateYellowIcon == null) {
            stateYellowIcon = loadIcon("/StateYellow.png");
        }
        return stateYellowIcon;
    }

    /**
     * The icons from here through getPaymentServiceIcon each have their own field and path, and
     * none is used by the menu table.
     */
    public static BitmapImage getElectricityIcon() {
        if (electricityIcon == null) {
            electricityIcon = loadIcon("/electricity.png");
        }
        return electricityIcon;
    }

    public static BitmapImage getGazIcon() {
        if (gazIcon == null) {
            gazIcon = loadIcon("/gaz.png");
        }
        return gazIcon;
    }

    public static BitmapImage getHamrahAvalIcon() {
        if (hamrahAvalIcon == null) {
            hamrahAvalIcon = loadIcon("/hamrah_aval.png");
        }
        return hamrahAvalIcon;
    }

    public static BitmapImage getMokhaberatIcon() {
        if (mokhaberatIcon == null) {
            mokhaberatIcon = loadIcon("/mokhaberat.png");
        }
        return mokhaberatIcon;
    }

    public static BitmapImage getWaterIcon() {
        if (waterIcon == null) {
            waterIcon = loadIcon("/water.png");
        }
        return waterIcon;
    }

    public static BitmapImage getMalyatiIcon() {
        if (malyatiIcon == null) {
            malyatiIcon = loadIcon("/malyati.png");
        }
        return malyatiIcon;
    }

    public static BitmapImage getBillIcon() {
        if (billIcon == null) {
            billIcon = loadIcon("/bill.png");
        }
        return billIcon;
    }

    public static BitmapImage getPaymentServiceIcon() {
        if (paymentServiceIcon == null) {
            paymentServiceIcon = loadIcon("/paymentService.png");
        }
        return paymentServiceIcon;
    }

    // table of menu items
    
    private static void populateMenuItems()
    {
           // Fourteen entries follow. Each pairs a label looked up once from Messages with the
           // matching cached icon and the shared menuItemStyle, so labels keep the text they had
           // at first use.
           menuItems = new Hashtable();
           
           // Calling the getter here loads and scales the icon if it is not cached yet; if that
           // load fails, the item is built with a null icon.
           ImageItem imageItem = new ImageItem(Messages.getMessage("labels.Update1") , getRefresh32Icon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/Refresh32.png", imageItem);
           
           imageItem = new ImageItem(Messages.getMessage("labels.Add"), getOpenDepositIcon32(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/openDepositeIcon32.png", imageItem);
           
           imageItem = new ImageItem(Messages.getMessage("labels.Help"), getHelp32Icon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/help32.png", imageItem);

           imageItem = new ImageItem(Messages.getMessage("labels.Delete"), getDelete32Icon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/delete32.png", imageItem);

           imageItem = new ImageItem(Messages.getMessage("labels.CancelService"), getCancelTrIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/CancelTr.png", imageItem);
                      
           imageItem = new ImageItem(Messages.getMessage("labels.Search"), getSearchIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/search-icon.png", imageItem);
          
           imageItem = new ImageItem(Messages.getMessage("labels.Ok"), getOkIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/ok32.png", imageItem);

           imageItem = new ImageItem(Messages.getMessage("forms.Statement"), getStatement32Icon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/statement32.png", imageItem);           

           imageItem = new ImageItem(Messages.getMessage("labels.OnDate"), getReceiptCalIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/ReceiptCal.png", imageItem);                      

           imageItem = new ImageItem(Messages.getMessage("labels.ChangePassword"), getPass32Icon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/pass32.png", imageItem);

           // The key "/HotCard.png" is the path getHotCardIcon loads, so the item shares that
           // cached bitmap.
           imageItem = new ImageItem(Messages.getMessage("ChequeStatus.HOLD"), getHotCardIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/HotCard.png", imageItem);

           // The key "/mojoodi.png" is the path loaded by getBalanceIcon, not by a getter with a
           // matching name.
           imageItem = new ImageItem(Messages.getMessage("forms.BillPayment"), getBalanceIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/mojoodi.png", imageItem);                                 
          
           // This entry and the next share the labels.Back text but carry different icons, so
           // callers choose the look by key.
           imageItem = new ImageItem(Messages.getMessage("labels.Back"), getBack32Icon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/back32.png", imageItem);

           imageItem = new ImageItem(Messages.getMessage("labels.Back"), getBackTrIcon(), 0, "", StyleRegistry.menuItemStyle);
           menuItems.put("/BackTr.png", imageItem);
    }


    /**
     * Path "/card3.png".
     */
    public static BitmapImage getCardIcon() {
        if (cardIcon == null) {
            cardIcon = loadIcon("/card3.png");
        }
        return cardIcon;
    }

    /**
     * Central loader for all cached icons. It reads the resource by absolute path and scales it.
     * On any exception it prints the path and stack trace and returns null instead of throwing.
     */
    private static BitmapImage loadIcon(String path) {
        BitmapImage icon = null;
        try {
            // load the desired icon
            icon = IconCache.scaleIcon(BitmapImage.load(path));
        } catch (Exception e) {
            // Catching Exception covers failures in both loading and scaling, so neither reaches
            // the getter's caller.
            System.out.println("cannot create " + path + " .... " + e.getMessage());
            e.printStackTrace();
        }

        return icon;
    }

    public static BitmapImage getBill1Icon() {
        if (bill1Icon == null) {
            bill1Icon = loadIcon("/bill1.png");
        }
        return bill1Icon;
    }

    public static BitmapImage getCardToCardIcon() {
        if (cardToCardIcon == null) {
            cardToCardIcon = loadIcon("/CardToCard.png");
        }
        return cardToCardIcon;
    }

    /**
     * Feeds the menu entry keyed "/HotCard.png", labeled from "ChequeStatus.HOLD".
     */
    public static BitmapImage getHotCardIcon() {
        if (hotCardIcon == null) {
            hotCardIcon = loadIcon("/HotCard.png");
        }
        return hotCardIcon;
    }

    public static BitmapImage getShetabIcon() {
        if (shetabIcon == null) {
            shetabIcon = loadIcon("/shetab.png");
        }
        return shetabIcon;
    }

    public static BitmapImage getDeposit2Icon() {
        if (deposit2Icon == null) {
            deposit2Icon = loadIcon("/deposit2.png");
        }
        return deposit2Icon;
    }

    public static BitmapImage getDepositBalanceIcon() {
        if (depositBalanceIcon == null) {
            depositBalanceIcon = loadIcon("/DepositBalance.png");
        }
        return depositBalanceIcon;
    }

    public static BitmapImage getDepositToDepositIcon() {
        if (depositToDepositIcon == null) {
            depositToDepositIcon = loadIcon("/DepositToDeposit.png");
        }
        return depositToDepositIcon;
    }

    public static BitmapImage getCheque2Icon() {
        if (cheque2Icon == null) {
            cheque2Icon = loadIcon("/cheque2.png");
        }
        return cheque2Icon;
    }

    public static BitmapImage getCheque20Icon() {
        if (cheque20Icon == null) {
            cheque20Icon = loadIcon("/cheque20.png");
        }
        return cheque20Icon;
    }

    public static BitmapImage getFacilitiesIcon() {
        if (facilitiesIcon == null) {
            facilitiesIcon = loadIcon("/Facilities.png");
        }
        return facilitiesIcon;
    }

    public static BitmapImage getUpIcon() {
        if (upIcon == null) {
            upIcon = loadIcon("/up.png");
        }
        return upIcon;
    }

    public static BitmapImage getDownIcon() {
        if (downIcon == null) {
            downIcon = loadIcon("/down.png");
        }
        return downIcon;
    }

    /**
     * Path "/mojoodi.png" also keys a menu table entry, so that item shares this bitmap.
     */
    public static BitmapImage getBalanceIcon() {
        if (balanceIcon == null) {
            balanceIcon = loadIcon("/mojoodi.png");
        }
        return balanceIcon;
    }

    public static BitmapImage getTransfer2Icon() {
        if (transfer2Icon == null) {
            transfer2Icon = loadIcon("/transfer2.png");
        }
        return transfer2Icon;
    }

    /**
     * Path "/transfer_bank24.png".
     */
    public static BitmapImage getTransferBankIcon() {
        if (transferBankIcon == null) {
            transferBankIcon = loadIcon("/transfer_bank24.png");
        }
        return transferBankIcon;
    }

    public static BitmapImage getTransferDepositIcon() {
        if (transferDepositIcon == null) {
            transferDepositIcon = loadIcon("/TransferDeposit.png");
        }
        return transferDepositIcon;
    }

    public static BitmapImage getTransferCardIcon() {
        if (transferCardIcon == null) {
            transferCardIcon = loadIcon("/TransferCard.png");
        }
        return transferCardIcon;
    }

    /**
     * Separate slot and file from getCartToDepositIcon below ("/CardToDep.png" versus
     * "/cartTodeposit.png").
     */
    public static BitmapImage getCardToDepIcon() {
        if (cardToDepIcon == null) {
            cardToDepIcon = loadIcon("/CardToDep.png");
        }
        return cardToDepIcon;
    }

    public static BitmapImage getCartToDepositIcon() {
        if (cartToDepositIcon == null) {
            cartToDepositIcon = loadIcon("/cartTodeposit.png");
        }
        return cartToDepositIcon;
    }

    public static BitmapImage getConstraintIcon() {
        if (constraintIcon == null) {
            constraintIcon = loadIcon("/Constraint.png");
        }
        return constraintIcon;
    }

    public static BitmapImage getDepositInterestIcon() {
        if (depositInterestIcon == null) {
            depositInterestIcon = loadIcon("/DepositInterest.png");
        }
        return depositInterestIcon;
    }

    public static BitmapImage getCurrencyRateIcon() {
        if (currencyRateIcon == null) {
            currencyRateIcon = loadIcon("/CurrencyRate.png");
        }
        return currencyRateIcon;
    }

    public static BitmapImage getBranchInfoIcon() {
        if (branchInfoIcon == null) {
            branchInfoIcon = loadIcon("/BranchInfo.png");
        }
        return branchInfoIcon;
    }

    /**
     * Last cached getter; its pattern matches the rest.
     */
    public static BitmapImage getBankLoanIcon() {
        if (bankLoanIcon == null) {
            bankLoanIcon = loadIcon("/BankLoan.png");
        }
        return bankLoanIcon;
    }
}
