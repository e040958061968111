/*
 * Builds the program's table of named widget styles in three steps that must run in order.
 * defineFirstStyles creates base styles and the variant and label styles that others point to.
 * defineSecondStyles creates styles that hold those earlier objects as values under keys 1, 292
 * and 3. registerStyles creates three last styles, puts the styles into StyleRegistry.styles by
 * name, then calls the three join methods, which copy style references into many other
 * StyleRegistry fields so that several names end up pointing at one FieldMap. Each style is a
 * FieldMap built from a name, an int, two optional objects and a short key array paired by
 * position with an Object value array, and all state lives in StyleRegistry static fields.
 */
package unnamed;

/**
 * Keeps no state of its own: each method writes only StyleRegistry fields and reads what earlier
 * calls stored there. Callers must therefore run defineFirstStyles, then defineSecondStyles, then
 * registerStyles. The private join methods are reached only through registerStyles.
 */
class StyleDefinitions {

    // Creates the first group of named styles (plain, focused and pressed variants).
    protected final static void defineFirstStyles() {

        // Reads StyleRegistry.defaultBackground and defaultBorder, and further down
        // headerBackground, formBackground, pressedBackground, focusedBackground,
        // titleFocusedBackground, focusBorder, sharedValue and plainValue. Each is read once, at
        // its constructor call, so those fields must already hold their objects before this method
        // runs; otherwise the styles get whatever the fields hold at that moment. The default
        // style passes zero-length key and value arrays, whereas loginform, header and several
        // others below pass null for both.
        StyleRegistry.defaultStyle = new FieldMap("default", 0, StyleRegistry.defaultBackground, StyleRegistry.defaultBorder, new short[0], new Object[0]);
        // Each FieldMap takes a name, an int, a third and a fourth object (either may be null),
        // then a short key array paired by position with an Object value array; here key -2 pairs
        // with the single CssLength. In every constructor call in this file the two arrays are
        // either both null or the same length. Adding a key therefore means adding its value at
        // the same index.
        StyleRegistry.infoStyle = new FieldMap("info", 2, new ImageFill(new IndexedValue(9349838, false)), null, new short[] { -2 }, new Object[] { new CssLength(10, false) });
        // Two pairs: 0x7fc9 with CssLength(3, false) and -6 with CssLength(2, false).
        // joinInfoScreenStyles copies this object into versionLabel, so a change to these
        // arguments also shows up under that name.
        StyleRegistry.plainitemversionStyle = new FieldMap("plainitemversion", 1, new ImageFill(new IndexedValue(15135231, false)), null, new short[] { 0x7fc9, -6 }, new Object[] { new CssLength(3, false), new CssLength(2, false) });
        // Key 4 pairs with Integer(1), the same pair that starts containertableone and its focused
        // variant. Within this file this style is used only by its put in registerStyles.
        StyleRegistry.containertableonefixedStyle = new FieldMap("containertableonefixed", 3, null, null, new short[] { 4 }, new Object[] { new Integer(1) });
        // The pair 209 with FieldMap.FALSE_VALUE recurs across many styles below, among them
        // browsertext, browser, browseroption, browsercheckbox and browserradio. The (short) cast
        // is not needed: an int constant that fits in a short can initialise a short array element
        // directly, which is why other lines write 209 bare with the same result.
        StyleRegistry.browseroptionitemStyle = new FieldMap("browseroptionitem", 0, null, null, new short[] { (short) 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // Four pairs: -17 takes an IndexedValue, as -17 does in every style of this file, while
        // -10, -6 and -9 take CssLength values 7, 2 and 7. The join methods copy this one object
        // into DETAIL_VALUE, VALUE_STYLE, lineTwoStyle, TABLE_CELL_LEFT and valueStyle.
        StyleRegistry.leftcellStyle = new FieldMap("leftcell", 2, null, null, new short[] { (short) -17, (short) -10, (short) -6, (short) -9 }, new Object[] { new IndexedValue(549032, false), new CssLength(7, false), new CssLength(2, false), new CssLength(7, false) });
        // Key -15 pairs with an Integer wherever it appears in this file; here the Integer is 0.
        // joinInfoScreenStyles copies this object into logTextStyle, a name that differs from the
        // field only in letter case.
        StyleRegistry.logtextStyle = new FieldMap("logtext", 0, null, null, new short[] { (short) -15 }, new Object[] { new Integer(0) });
        // Both arrays are null, unlike the zero-length arrays of the default style, so loginform
        // carries only its name, int and ImageFill. joinInfoScreenStyles copies it into
        // loginScreen.
        StyleRegistry.loginformStyle = new FieldMap("loginform", 0, new ImageFill(new IndexedValue(15135231, false)), null, null, null);
        // alert and erroralert both pass 5171 as the int and an ImageFill built from the same
        // argument, and both end with key 116 paired with TRUE_VALUE; erroralert adds four pairs
        // before that key. joinInfoScreenStyles copies alert into dialogStyle.
        StyleRegistry.alertStyle = new FieldMap("alert", 5171, new ImageFill(new IndexedValue(15135231, false)), null, new short[] { (short) 116 }, new Object[] { FieldMap.TRUE_VALUE });
        // Built from exactly the same arguments as rightcell further down apart from the name.
        // Each is a separate object, so changing the arguments of one leaves the other as it is.
        StyleRegistry.transferhistoryrightcellStyle = new FieldMap("transferhistoryrightcell", 1, null, null, new short[] { (short) -10, (short) -7, (short) -9 }, new Object[] { new CssLength(7, false), new CssLength(7, false), new CssLength(7, false) });
        StyleRegistry.browsertextStyle = new FieldMap("browsertext", 0, null, null, new short[] { (short) 209 }, new Object[] { FieldMap.FALSE_VALUE });
        StyleRegistry.browserchoicegroupexclusiveStyle = new FieldMap("browserchoicegroupexclusive", 0, null, null, new short[] { (short) 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // Three CssLength pairs for -10, -8 and -9, followed by 150 with FALSE_VALUE. Key 150
        // pairs only with TRUE_VALUE or FALSE_VALUE anywhere in this file.
        StyleRegistry.transcellStyle = new FieldMap("transcell", 2, null, null, new short[] { (short) -10, (short) -8, (short) -9, (short) 150 }, new Object[] { new CssLength(0, false), new CssLength(7, false), new CssLength(0, false), FieldMap.FALSE_VALUE });
        // header and title both pass 0x803 and StyleRegistry.headerBackground. title also passes a
        // HorizontalLineBackground as its fourth argument and five CssLength pairs, while header
        // passes null arrays.
        StyleRegistry.headerStyle = new FieldMap("header", 0x803, StyleRegistry.headerBackground, null, null, null);
        // servicetree is the only style that pairs key -12 with a true-flagged CssLength; list,
        // form and listitem pair -12 with CssLength(10, false), and the statement table styles
        // pair it with CssLength(0, false). joinScreenStyles copies this object into
        // serviceTreeStyle.
        StyleRegistry.servicetreeStyle = new FieldMap("servicetree", 2, null, null, new short[] { -12 }, new Object[] { new CssLength(3, true) });
        // Starts with the shared 209/FALSE_VALUE pair and adds -16 with Integer(32). The italic,
        // bold and bold-italic browser text styles below add key -14 instead, with Integers 2, 1
        // and 3, and the bold one also sets -17.
        StyleRegistry.browsertextcodeStyle = new FieldMap("browsertextcode", 0, null, null, new short[] { 209, -16 }, new Object[] { FieldMap.FALSE_VALUE, new Integer(32) });
        // Keys 400, 369 and 412 take the string "..." and Integers 1 and 0. popularchoiceitem and
        // its focused variant use the same three keys with 2 in place of 1, and the titleoflist
        // styles and plainitem also pair 369 with 2.
        StyleRegistry.nowraptextcenterStyle = new FieldMap("nowraptextcenter", 0x33, null, null, new short[] { 400, 369, 412, 150 }, new Object[] { "...", new Integer(1), new Integer(0), FieldMap.FALSE_VALUE });
        StyleRegistry.browserchoicegroupmultipleStyle = new FieldMap("browserchoicegroupmultiple", 0, null, null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        StyleRegistry.rightcellStyle = new FieldMap("rightcell", 1, null, null, new short[] { -10, -7, -9 }, new Object[] { new CssLength(7, false), new CssLength(7, false), new CssLength(7, false) });
        // Five pairs in the key order -6, -5, -2, -3 and -4, with CssLength values 2, 5, 0, 0 and
        // 0. Among the first four arguments, only the name and the HorizontalLineBackground differ
        // from header.
        StyleRegistry.titleStyle = new FieldMap("title", 0x803, StyleRegistry.headerBackground, new HorizontalLineBackground(14211288, 2), new short[] { -6, -5, -2, -3, -4 }, new Object[] { new CssLength(2, false), new CssLength(5, false), new CssLength(0, false), new CssLength(0, false), new CssLength(0, false) });
        StyleRegistry.browseroptionStyle = new FieldMap("browseroption", 0x801, null, null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // Three pairs: the shared 209/FALSE_VALUE, then 119 with a CssLength and 120 with an
        // IndexedValue. No other style in this file uses keys 119 or 120.
        StyleRegistry.scrollbarStyle = new FieldMap("scrollbar", 0, new ImageFill(new IndexedValue(0xffffff, false)), null, new short[] { 209, 119, 120 }, new Object[] { FieldMap.FALSE_VALUE, new CssLength(3, false), new IndexedValue(0xc0c0c0, false) });
        StyleRegistry.browserStyle = new FieldMap("browser", 0, null, null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // Three pairs on -10, -8 and -9, with CssLength 0, 5 and 0. transcell uses the same three
        // keys with 0, 7 and 0 before its 150 pair.
        StyleRegistry.containertablebalanceStyle = new FieldMap("containertablebalance", 2, null, null, new short[] { -10, -8, -9 }, new Object[] { new CssLength(0, false), new CssLength(5, false), new CssLength(0, false) });
        // titlebalancecell and alertcontent pass null for both arrays, so each carries only its
        // name, its int and two null objects.
        StyleRegistry.titlebalancecellStyle = new FieldMap("titlebalancecell", 0x803, null, null, null, null);
        StyleRegistry.alertcontentStyle = new FieldMap("alertcontent", 0, null, null, null, null);
        // centerfieldinlist and numberfield differ only in name and int, 0x33 against 0x32; both
        // pair 150 with FALSE_VALUE.
        StyleRegistry.centerfieldinlistStyle = new FieldMap("centerfieldinlist", 0x33, null, null, new short[] { 150 }, new Object[] { FieldMap.FALSE_VALUE });
        StyleRegistry.browsercheckboxStyle = new FieldMap("browsercheckbox", 0, null, null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        StyleRegistry.numberfieldStyle = new FieldMap("numberfield", 0x32, null, null, new short[] { 150 }, new Object[] { FieldMap.FALSE_VALUE });
        StyleRegistry.browsertextitalicStyle = new FieldMap("browsertextitalic", 0, null, null, new short[] { 209, -14 }, new Object[] { FieldMap.FALSE_VALUE, new Integer(2) });
        // leftcommand and rightcommand are built from the same arrays and differ only in the int,
        // 1 here and 2 there. The values CssLength 0, 0, 3, then Integer 1, then IndexedValue 0
        // match keys 0x7fc9, -10, -9, -14 and -17 in turn.
        StyleRegistry.leftcommandStyle = new FieldMap("leftcommand", 1, null, null, new short[] { 0x7fc9, -10, -9, -14, -17 }, new Object[] { new CssLength(0, false), new CssLength(0, false), new CssLength(3, false), new Integer(1), new IndexedValue(0, false) });
        // The string under key 5 lists three parts and key 4 holds Integer(3). In every style of
        // this file that pairs key 5 with a comma list, the part count equals the Integer under
        // key 4. joinInfoScreenStyles copies this object into buttonBar.
        StyleRegistry.buttoncontainerthreeloginStyle = new FieldMap("buttoncontainerthreelogin", 0x803, null, null, new short[] { 5, 4 }, new Object[] { "38%,29%,29%", new Integer(3) });
        // Four CssLength pairs on -10, -7, -8 and -9, with values 7, 0, 1 and 7. keycell is copied
        // into DETAIL_LABEL, LABEL_STYLE, lineOneStyle and other join names, so one change here
        // reaches all of them.
        StyleRegistry.keycellStyle = new FieldMap("keycell", 2, null, null, new short[] { (short) -10, (short) -7, (short) -8, (short) -9 }, new Object[] { new CssLength(7, false), new CssLength(0, false), new CssLength(1, false), new CssLength(7, false) });
        // Uses StyleRegistry.headerBackground, like header, title and the eight list-header styles
        // of defineSecondStyles; its only pair is -17 with an IndexedValue. tableHeaderRow and
        // TABLE_HEADER are set to this object.
        StyleRegistry.containertableonehdrStyle = new FieldMap("containertableonehdr", 0, StyleRegistry.headerBackground, null, new short[] { -17 }, new Object[] { new IndexedValue(15332095, false) });
        // Pairs -10 and -9 with CssLength(5, false). tableContainer, tableStyle, TABLE,
        // INTEREST_LIST and branchListStyle all receive this one object in the join methods.
        StyleRegistry.containertableStyle = new FieldMap("containertable", 0x803, null, null, new short[] { -10, -9 }, new Object[] { new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.browserradioStyle = new FieldMap("browserradio", 0, null, null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // Keys 58 and 59 take true-flagged CssLength(10) here. Other styles use the same keys with
        // other CssLength values, for example 95 in itemoklogin and 80 in itemprogpass.
        StyleRegistry.datetextfieldlabelstillStyle = new FieldMap("datetextfieldlabelstill", 3, null, null, new short[] { 58, 59 }, new Object[] { new CssLength(10, true), new CssLength(10, true) });
        // "equal" under key 5 with Integer(3) under key 4. The buttoncontainer styles use the same
        // string with Integers 1 to 4. mainmenulist is copied into transferFormStyle and MENU.
        StyleRegistry.mainmenulistStyle = new FieldMap("mainmenulist", 0x13, null, null, new short[] { 5, 4 }, new Object[] { "equal", new Integer(3) });
        StyleRegistry.browsertextbolditalicStyle = new FieldMap("browsertextbolditalic", 0, null, null, new short[] { 209, -14 }, new Object[] { FieldMap.FALSE_VALUE, new Integer(3) });
        StyleRegistry.browsertextboldStyle = new FieldMap("browsertextbold", 0, null, null, new short[] { 209, -14, -17 }, new Object[] { FieldMap.FALSE_VALUE, new Integer(1), new IndexedValue(0, false) });
        // The fourth argument is StyleRegistry.sharedValue, which itemslist also takes as its
        // fourth argument and the two containertablelinetwo focused styles take as the value of
        // key 304. settingschoice is copied into choiceGroupStyle, connectionMethod and
        // loginTypeGroup.
        StyleRegistry.settingschoiceStyle = new FieldMap("settingschoice", 0x802, null, StyleRegistry.sharedValue, null, null);
        // Five pairs that end, like alert, with 116 and TRUE_VALUE. Keys -2 and -3 take
        // true-flagged CssLength(5), and -7 and -8 take CssLength(1, false).
        StyleRegistry.erroralertStyle = new FieldMap("erroralert", 5171, new ImageFill(new IndexedValue(15135231, false)), null, new short[] { -2, -3, -7, -8, 116 }, new Object[] { new CssLength(5, true), new CssLength(5, true), new CssLength(1, false), new CssLength(1, false), FieldMap.TRUE_VALUE });
        StyleRegistry.rssdescriptionalertStyle = new FieldMap("rssdescriptionalert", 0, null, null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // 0x1003 is used only here. A HorizontalLineBackground built from the same two ints is
        // also passed by containertablebranchtwo, its focused variant, containertableoneborder and
        // containertabletwoborder, each as a separate new object. bottomMenu receives this style.
        StyleRegistry.containerbottomborderStyle = new FieldMap("containerbottomborder", 0x1003, null, new HorizontalLineBackground(7639480, 1), new short[] { -10, -9 }, new Object[] { new CssLength(0, false), new CssLength(0, false) });
        StyleRegistry.rightcommandStyle = new FieldMap("rightcommand", 2, null, null, new short[] { 0x7fc9, -10, -9, -14, -17 }, new Object[] { new CssLength(0, false), new CssLength(0, false), new CssLength(3, false), new Integer(1), new IndexedValue(0, false) });
        // The third key is the char literal '\'' which Java widens to the short 39; it is paired
        // with a new ButtonBarLayout. menu in defineSecondStyles uses the same key with an
        // AnimatedLayout, and the trailing "equal" here pairs with key 5.
        StyleRegistry.settingschoicetransferStyle = new FieldMap("settingschoicetransfer", 3, null, null, new short[] { 0x7fc9, -6, '\'', 5 }, new Object[] { new CssLength(3, false), new CssLength(2, false), new ButtonBarLayout(), "equal" });
        // Pairs -6 with CssLength(2, false) and -17 with IndexedValue(0, false). prefixStyle is
        // the only join name set to this object.
        StyleRegistry.labelStyle = new FieldMap("label", 0x803, null, null, new short[] { -6, -17 }, new Object[] { new CssLength(2, false), new IndexedValue(0, false) });
        // Holds one pair, -6 with CssLength(5, false). joinScreenStyles copies this object into
        // HIGHLIGHT_STYLE, the only join name that uses it.
        StyleRegistry.focusedStyle = new FieldMap("focused", 0x803, null, null, new short[] { -6 }, new Object[] { new CssLength(5, false) });
        // The only style in this file whose third argument is a MenuStyle. Its five pairs include
        // 144 and 145 with true-flagged CssLength(10), and 261 with TRUE_VALUE, the same value the
        // containertablelinetwo styles give 261.
        StyleRegistry.menubarStyle = new FieldMap("menubar", 0, new MenuStyle(9349838, 14211288, 0, 10, 100, true), null, new short[] { 0x7fc9, -6, 144, 145, 261 }, new Object[] { new CssLength(0, false), new CssLength(3, false), new CssLength(10, true), new CssLength(10, true), FieldMap.TRUE_VALUE });
        // list and form share keys -12, -7, -6 and -8, with values 10, 10, 5 and 10. list also
        // carries "equal" and Integer(3) under keys 5 and 4, while form passes
        // StyleRegistry.formBackground as its third argument instead.
        StyleRegistry.listStyle = new FieldMap("list", 0x833, null, null, new short[] { -12, -7, -6, -8, 5, 4 }, new Object[] { new CssLength(10, false), new CssLength(10, false), new CssLength(5, false), new CssLength(10, false), "equal", new Integer(3) });
        StyleRegistry.formStyle = new FieldMap("form", 0x803, StyleRegistry.formBackground, null, new short[] { -12, -7, -6, -8 }, new Object[] { new CssLength(10, false), new CssLength(10, false), new CssLength(5, false), new CssLength(10, false) });
        // radiobox and popup are built from identical arguments apart from the name.
        // joinScreenStyles copies radiobox, not popup, into chargeAmountStyle and choiceStyle.
        StyleRegistry.radioboxStyle = new FieldMap("radiobox", 0x803, null, null, new short[] { 0x7fc9, -6, 7 }, new Object[] { new CssLength(2, false), new CssLength(5, false), new Integer(1) });
        StyleRegistry.popupStyle = new FieldMap("popup", 0x803, null, null, new short[] { 0x7fc9, -6, 7 }, new Object[] { new CssLength(2, false), new CssLength(5, false), new Integer(1) });
        // 0xa03 is used only by p. Many join names take this one object, among them
        // DESCRIPTION_STYLE, MESSAGE, TEXT, emptyMessage and updateDateStyle.
        StyleRegistry.pStyle = new FieldMap("p", 0xa03, null, null, new short[] { 0x7fc9, -6 }, new Object[] { new CssLength(2, false), new CssLength(5, false) });
        // Eight pairs. Its values for -12, -7, -6 and -8 match those of list and form, and it adds
        // 0x7fc9, -14, -17 and 7.
        StyleRegistry.listitemStyle = new FieldMap("listitem", 0x803, null, null, new short[] { 0x7fc9, -12, -7, -6, -8, -14, -17, 7 }, new Object[] { new CssLength(8, false), new CssLength(10, false), new CssLength(10, false), new CssLength(5, false), new CssLength(10, false), new Integer(1), new IndexedValue(0, false), new Integer(2) });
        // Like loginform, keytext passes null for both arrays. registerStyles puts it twice under
        // the same name.
        StyleRegistry.keytextStyle = new FieldMap("keytext", 0, null, null, null, null);
        // This style and the next differ only in the split string under key 5, "70%,30%" against
        // "55%,45%". Each holds two parts to match Integer(2) under key 4, and each pair of parts
        // sums to 100. Key 304 takes StyleRegistry.sharedValue as it stands when this line runs.
        StyleRegistry.containertablelinetwofocusedStyle = new FieldMap("containertablelinetwofocused", 3, null, null, new short[] { 304, 5, 4, 261 }, new Object[] { StyleRegistry.sharedValue, "70%,30%", new Integer(2), FieldMap.TRUE_VALUE });
        StyleRegistry.containertablelinetwoequalfocusedStyle = new FieldMap("containertablelinetwoequalfocused", 3, null, null, new short[] { 304, 5, 4, 261 }, new Object[] { StyleRegistry.sharedValue, "55%,45%", new Integer(2), FieldMap.TRUE_VALUE });
        // Three parts under key 5, 20 + 60 + 20 = 100, matched by Integer(3) under key 4;
        // bankloanslistfocused is built from the same arguments. loanslist and loanslisthdr link
        // this object under key 1, while bankloanslist and bankloanslisthdr link
        // bankloanslistfocused.
        StyleRegistry.loanslistfocusedStyle = new FieldMap("loanslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "20%,60%,20%", new Integer(3), new CssLength(5, false), new CssLength(5, false) });
        // Built from the same arguments as itemokfocused in defineSecondStyles except the
        // background, pressedBackground here against focusedBackground there. itemok links both
        // variants under keys 1 and 292. Key 190 pairs with a .png path string wherever it appears
        // in this file.
        StyleRegistry.itemokpressedStyle = new FieldMap("itemokpressed", 3, StyleRegistry.pressedBackground, null, new short[] { -10, -6, -9, 0x7fc9, 190, -15 }, new Object[] { new CssLength(2, false), new CssLength(1, false), new CssLength(2, false), new CssLength(2, false), "/SymbolCheck.png", new Integer(0) });
        // The focused buttoncontainer styles carry "equal" with Integers 3 here and 1, 4 and 2 in
        // the other three. Each matching buttoncontainer style in defineSecondStyles repeats the
        // two pairs and adds key 1 pointing back to its focused style.
        StyleRegistry.buttoncontainerthreefocusedStyle = new FieldMap("buttoncontainerthreefocused", 3, null, null, new short[] { 5, 4 }, new Object[] { "equal", new Integer(3) });
        // Pairs -17 with an IndexedValue and 150 with FALSE_VALUE. datetextfieldlabel in
        // defineSecondStyles has the same two keys, with a different IndexedValue, plus key 1
        // pointing back at this object.
        StyleRegistry.datetextfieldlabelfocusedStyle = new FieldMap("datetextfieldlabelfocused", 0x801, null, null, new short[] { -17, 150 }, new Object[] { new IndexedValue(15332095, false), FieldMap.FALSE_VALUE });
        // datefield in defineSecondStyles repeats -4 and -6 with the same CssLength values, 4 and
        // 2, and links this object under key 1. Both pass a ColorFill2 as the fourth argument,
        // built from different ints.
        StyleRegistry.datefieldfocusedStyle = new FieldMap("datefieldfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), new ColorFill2(7639480, 1), new short[] { -17, -4, -6 }, new Object[] { new IndexedValue(15332095, false), new CssLength(4, false), new CssLength(2, false) });
        // itemsettingpressed below, and later itemokloginfocused, itemexitfocused and
        // itemexitpressed, use the same six pairs; only the image path under key 190 and the
        // background field change. -15 pairs with Integer(8), and 58 and 59 pair with
        // CssLength(95, true).
        StyleRegistry.itemokloginpressedStyle = new FieldMap("itemokloginpressed", 0x803, StyleRegistry.pressedBackground, null, new short[] { -15, 0x7fc9, -6, 190, 58, 59 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/SymbolCheck.png", new CssLength(95, true), new CssLength(95, true) });
        // itemimageyellowlabel, myitemtextlabel, itemimageredlabel, itemimagegreenlabel and
        // myitemlabel each hold the single pair 311 with FALSE_VALUE. tblheadercolumnstring pairs
        // 311 with TRUE_VALUE instead.
        StyleRegistry.itemimageyellowlabelStyle = new FieldMap("itemimageyellowlabel", 0, null, null, new short[] { 311 }, new Object[] { FieldMap.FALSE_VALUE });
        // Read by registerStyles, which builds textfieldnotedit and links this object under key 1.
        // That style repeats the values for 0x7fc9, -2, -3 and -6 with -2 listed first; the values
        // move with their keys.
        StyleRegistry.textfieldnoteditfocusedStyle = new FieldMap("textfieldnoteditfocused", 0x801, new ImageFill(new IndexedValue(14211288, false)), new ColorFill2(0xc0c0c0, 1), new short[] { 0x7fc9, -2, -3, -6 }, new Object[] { new CssLength(1, false), new CssLength(6, true), new CssLength(6, true), new CssLength(2, false) });
        // Two parts, "15%,85%", with Integer(2). containertablebranchtwo has the same fourth
        // argument and pairs, links this object under key 1, and passes no ImageFill.
        StyleRegistry.containertablebranchtwofocusedStyle = new FieldMap("containertablebranchtwofocused", 0x803, new ImageFill(new IndexedValue(549032, false)), new HorizontalLineBackground(7639480, 1), new short[] { -10, -9, 5, 4 }, new Object[] { new CssLength(0, false), new CssLength(0, false), "15%,85%", new Integer(2) });
        // Keys -5 and -4 take CssLength(-1, false), a negative length that containertabletwo and
        // containertabletwoborder also pass; "50%,50%" and Integer(2) give two parts. Both of
        // those styles link this same object under key 1.
        StyleRegistry.containertabletwofocusedStyle = new FieldMap("containertabletwofocused", 3, new ImageFill(new IndexedValue(549032, false)), null, new short[] { -17, -5, -4, 5, 4 }, new Object[] { new IndexedValue(15332095, false), new CssLength(-1, false), new CssLength(-1, false), "50%,50%", new Integer(2) });
        // Built from the same arguments as itemsettingfocused apart from the background field.
        // itemsetting links both variants under keys 1 and 292 and is copied into settingsButton.
        StyleRegistry.itemsettingpressedStyle = new FieldMap("itemsettingpressed", 0x803, StyleRegistry.pressedBackground, null, new short[] { -15, 0x7fc9, -6, 190, 58, 59 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/Settings.png", new CssLength(95, true), new CssLength(95, true) });
        // Four parts summing to 100 (18 + 12 + 55 + 15) with Integer(4). cardslistfocused and
        // depositlistfocused repeat this split and the two -10/-9 pairs as separate string
        // arguments, so changing the split in one leaves the other two as they are.
        StyleRegistry.depositinterestslistfocusedStyle = new FieldMap("depositinterestslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "18%,12%,55%,15%", new Integer(4), new CssLength(5, false), new CssLength(5, false) });
        // Unlike the itemok variants, this pressed variant of itemback puts -15 first with
        // Integer(8) and ends with the "/back20.png" path under 190. itembackfocused is built from
        // the same arguments apart from the background field.
        StyleRegistry.itembackpressedStyle = new FieldMap("itembackpressed", 3, StyleRegistry.pressedBackground, null, new short[] { -15, -10, -6, -9, 0x7fc9, 190 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(5, false), new CssLength(2, false), new CssLength(2, false), "/back20.png" });
        // 21 + 22 + 43 + 14 = 100 across four parts, matching Integer(4). currencyrateslist and
        // currencyrateslisthdr both link this object under key 1.
        StyleRegistry.currencyrateslistfocusedStyle = new FieldMap("currencyrateslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "21%,22%,43%,14%", new Integer(4), new CssLength(5, false), new CssLength(5, false) });
        // Keys 145, 59, 144 and 58 take true-flagged CssLength values 10, 80, 10 and 80. The
        // focused and pressed variants of itemprogpass and itemprogpasssecond differ from this
        // style only in the image path and, for the pressed ones, the background field.
        StyleRegistry.itemrestorefocusedStyle = new FieldMap("itemrestorefocused", 0x33, StyleRegistry.focusedBackground, null, new short[] { 145, 59, 144, 58, 190, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/refresh20.png", new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        StyleRegistry.buttoncontaineronefocusedStyle = new FieldMap("buttoncontaineronefocused", 3, null, null, new short[] { 5, 4 }, new Object[] { "equal", new Integer(1) });
        // ArcFill takes a first int and two 8s; treeleaf passes a different first int with the
        // same 8s. The six pairs are -17 with an IndexedValue, 150 with FALSE_VALUE, and
        // true-flagged CssLength values 1, 3, 1 and 3 on -5, -3, -4 and -6.
        StyleRegistry.treeleaffocusedStyle = new FieldMap("treeleaffocused", 0x802, new ArcFill(549032, 8, 8), null, new short[] { -17, 150, -5, -3, -4, -6 }, new Object[] { new IndexedValue(15332095, false), FieldMap.FALSE_VALUE, new CssLength(1, true), new CssLength(3, true), new CssLength(1, true), new CssLength(3, true) });
        // menuitemfocused in defineSecondStyles reads this object as the value of key 3, so it
        // must exist before that line runs. menulabel, built later in this method, passes no
        // fourth argument, uses 3 instead of 2 under -6, and has a different IndexedValue.
        StyleRegistry.menulabelfocusedStyle = new FieldMap("menulabelfocused", 0, null, new ColorFill2(15332095, 1), new short[] { -6, -14, -17 }, new Object[] { new CssLength(2, false), new Integer(1), new IndexedValue(15332095, false) });
        // Pairs 0x7fc9 and -6 with true-flagged CssLength values 1 and 3. treenode repeats both
        // pairs, links this object under key 1, and is copied into serviceGroupItemStyle.
        StyleRegistry.treenodefocusedStyle = new FieldMap("treenodefocused", 0x802, new ImageFill(new IndexedValue(5526612, false)), null, new short[] { -17, 150, 0x7fc9, -6 }, new Object[] { new IndexedValue(15332095, false), FieldMap.FALSE_VALUE, new CssLength(1, true), new CssLength(3, true) });
        StyleRegistry.myitemtextlabelStyle = new FieldMap("myitemtextlabel", 0, null, null, new short[] { 311 }, new Object[] { FieldMap.FALSE_VALUE });
        StyleRegistry.itembackfocusedStyle = new FieldMap("itembackfocused", 3, StyleRegistry.focusedBackground, null, new short[] { -15, -10, -6, -9, 0x7fc9, 190 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(5, false), new CssLength(2, false), new CssLength(2, false), "/back20.png" });
        // Seven pairs with no image path under 190, unlike itemrestore; the 145/59/144/58 pairs
        // take CssLength 10, 82, 10, 82 instead of 10, 80, 10, 80. btnchangeusernamefocused is
        // built from the same arguments apart from the background field.
        StyleRegistry.btnchangeusernamepressedStyle = new FieldMap("btnchangeusernamepressed", 0x33, StyleRegistry.pressedBackground, null, new short[] { 145, 59, 144, 58, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(82, true), new CssLength(10, true), new CssLength(82, true), new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // Has int 0x30 and null arrays. containertableicon links this object under key 1 and is
        // copied into iconCellStyle, iconLabelStyle and cardIconStyle.
        StyleRegistry.containertableiconfocusedStyle = new FieldMap("containertableiconfocused", 0x30, null, null, null, null);
        StyleRegistry.itemimageredlabelStyle = new FieldMap("itemimageredlabel", 0, null, null, new short[] { 311 }, new Object[] { FieldMap.FALSE_VALUE });
        // mainmenuitemlistpressed in defineSecondStyles is built from identical arguments.
        // mainmenuitemlist repeats these eight pairs in the same order, then adds keys 1 and 292
        // for the two variants; key 7 pairs with Integer(4) and 399 with FALSE_VALUE.
        StyleRegistry.mainmenuitemlistfocusedStyle = new FieldMap("mainmenuitemlistfocused", 3, null, null, new short[] { 0x7fc9, 7, 145, 59, 144, 58, -17, 399 }, new Object[] { new CssLength(2, false), new Integer(4), new CssLength(100, true), new CssLength(100, true), new CssLength(56, false), new CssLength(56, false), new IndexedValue(5526612, false), FieldMap.FALSE_VALUE });
        // containertableone and containertableonebordereven both link this object under key 1, and
        // both also start with key 4 paired with Integer(1).
        StyleRegistry.containertableonefocusedStyle = new FieldMap("containertableonefocused", 3, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 4, -17 }, new Object[] { new Integer(1), new IndexedValue(15332095, false) });
        // Nine pairs. titleoflist lists 0x7fc9 before -2 instead of after it, but swaps the values
        // in step, so 0x7fc9 still pairs with CssLength(6, false) and -2 with CssLength(6, true).
        // plainitem links this object and titleoflistpressed under keys 1 and 292.
        StyleRegistry.titleoflistfocusedStyle = new FieldMap("titleoflistfocused", 0x803, StyleRegistry.titleFocusedBackground, null, new short[] { 150, 369, -2, 0x7fc9, -3, -4, -6, -8, -15 }, new Object[] { FieldMap.TRUE_VALUE, new Integer(2), new CssLength(6, true), new CssLength(6, false), new CssLength(6, true), new CssLength(4, true), new CssLength(2, true), new CssLength(3, true), new Integer(0) });
        // "80%,20%" gives two parts to match Integer(2), and the bill variant below splits
        // "85%,15%" the same way. containertabletwotransfer and containertabletwobill link these
        // objects under key 1.
        StyleRegistry.containertabletwotransferfocusedStyle = new FieldMap("containertabletwotransferfocused", 3, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4 }, new Object[] { "80%,20%", new Integer(2) });
        // ibancontainertwo in defineSecondStyles links this object under key 1. Both pair key 4
        // with Integer(2), and both pass a ColorFill2 as the fourth argument, built from different
        // first ints.
        StyleRegistry.ibancontainertwohoverStyle = new FieldMap("ibancontainertwohover", 1, new ImageFill(new IndexedValue(549032, false)), new ColorFill2(7639480, 1), new short[] { 4, -17 }, new Object[] { new Integer(2), new IndexedValue(15332095, false) });
        StyleRegistry.btnchangeusernamefocusedStyle = new FieldMap("btnchangeusernamefocused", 0x33, StyleRegistry.focusedBackground, null, new short[] { 145, 59, 144, 58, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(82, true), new CssLength(10, true), new CssLength(82, true), new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // The -6, -17 and -15 pairs appear in this order in centeredcell as well.
        // centeredcellfocused lists the same keys as -17, -15, -6 and has a different IndexedValue
        // under -17.
        StyleRegistry.centeredcellpressedStyle = new FieldMap("centeredcellpressed", 0x833, new ImageFill(new IndexedValue(7639480, false)), null, new short[] { -6, -17, -15 }, new Object[] { new CssLength(0, false), new IndexedValue(0, false), new Integer(0) });
        StyleRegistry.itemsettingfocusedStyle = new FieldMap("itemsettingfocused", 0x803, StyleRegistry.focusedBackground, null, new short[] { -15, 0x7fc9, -6, 190, 58, 59 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/Settings.png", new CssLength(95, true), new CssLength(95, true) });
        // Nine pairs: four .png path strings under keys 11, 12, 9 and 10, then 7, 421 and 388 with
        // Integers 1, 1 and 3. choiceitemfocused in defineSecondStyles has the same paths, no key
        // 7, and pairs 388 with 2.
        StyleRegistry.settingsitemtransferfocusedStyle = new FieldMap("settingsitemtransferfocused", 3, null, new ColorFill2(549032, 1), new short[] { 0x7fc9, -6, 11, 12, 9, 10, 7, 421, 388 }, new Object[] { new CssLength(0, false), new CssLength(2, false), "/rb-sel.png", "/rb.png", "/choice-sel.png", "/choice.png", new Integer(1), new Integer(1), new Integer(3) });
        StyleRegistry.containertabletwobillfocusedStyle = new FieldMap("containertabletwobillfocused", 3, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4 }, new Object[] { "85%,15%", new Integer(2) });
        // Seven pairs. The last two, 150 with FALSE_VALUE and 29 with TRUE_VALUE, also end
        // textfieldpopupfocused, and txtfieldframetop repeats them before its key 1, which points
        // back at this object.
        StyleRegistry.txtfieldframetopfocusedStyle = new FieldMap("txtfieldframetopfocused", 0x801, new ImageFill(new IndexedValue(549032, false)), new ColorFill2(7639480, 1), new short[] { -17, 0x7fc9, -2, -3, -6, 150, 29 }, new Object[] { new IndexedValue(15332095, false), new CssLength(1, false), new CssLength(6, true), new CssLength(6, true), new CssLength(2, false), FieldMap.FALSE_VALUE, FieldMap.TRUE_VALUE });
        StyleRegistry.bankloanslistfocusedStyle = new FieldMap("bankloanslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "20%,60%,20%", new Integer(3), new CssLength(5, false), new CssLength(5, false) });
        // itemprogpass links this object and itemprogpasspressed under keys 1 and 292; all three
        // carry "/pass20.png" under key 190.
        StyleRegistry.itemprogpassfocusedStyle = new FieldMap("itemprogpassfocused", 0x33, StyleRegistry.focusedBackground, null, new short[] { 145, 59, 144, 58, 190, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/pass20.png", new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        StyleRegistry.itemimagegreenlabelStyle = new FieldMap("itemimagegreenlabel", 0, null, null, new short[] { 311 }, new Object[] { FieldMap.FALSE_VALUE });
        // Pairs 311 with TRUE_VALUE, unlike the label styles that pair it with FALSE_VALUE.
        // tblheadercolumn reads this object as the value of key 3.
        StyleRegistry.tblheadercolumnstringStyle = new FieldMap("tblheadercolumnstring", 0, null, null, new short[] { 311, 150 }, new Object[] { FieldMap.TRUE_VALUE, FieldMap.FALSE_VALUE });
        // Read under key 3 by menuitempressed and menuitem in defineSecondStyles, so it must be
        // built here first.
        StyleRegistry.menulabelStyle = new FieldMap("menulabel", 0, null, null, new short[] { -6, -14, -17 }, new Object[] { new CssLength(3, false), new Integer(1), new IndexedValue(0, false) });
        // The fourth argument is StyleRegistry.focusBorder; itemslist passes sharedValue in the
        // same position and links this object under key 1. Both pair -2 and -3 with true-flagged
        // CssLength values 3 and 2.
        StyleRegistry.itemslistfocusedStyle = new FieldMap("itemslistfocused", 3, null, StyleRegistry.focusBorder, new short[] { -2, -3, 5, 4 }, new Object[] { new CssLength(3, true), new CssLength(2, true), "equal", new Integer(1) });
        // Key 332 takes StyleRegistry.plainValue as it stands now, as in statementtablefocused and
        // statementtable. This pressed variant also passes an ImageFill and a different
        // IndexedValue under -17.
        StyleRegistry.statementtablepressedStyle = new FieldMap("statementtablepressed", 3, new ImageFill(new IndexedValue(549032, false)), null, new short[] { -17, -12, -11, -6, 332 }, new Object[] { new IndexedValue(15332095, false), new CssLength(0, false), new CssLength(0, false), new CssLength(0, false), StyleRegistry.plainValue });
    }

    // Creates the second group of styles, most of which refer to focused and pressed variants made earlier.
    protected final static void defineSecondStyles() {
        // Must run after defineFirstStyles. Many values below are variant and label styles stored
        // by that method, read from StyleRegistry at the moment each array is built, so a field
        // not yet set is captured with whatever it holds then. Within this method each variant
        // comes before the styles that read it; for example, myitemlabel is built before
        // itemimagefocused, itemimagepressed and itemimage. menufocused becomes the value of key 1
        // in menu.
        StyleRegistry.menufocusedStyle = new FieldMap("menufocused", 3, new ImageFill(new IndexedValue(7639480, false)), null, new short[] { -17 }, new Object[] { new IndexedValue(0, false) });
        StyleRegistry.itemokloginfocusedStyle = new FieldMap("itemokloginfocused", 0x803, StyleRegistry.focusedBackground, null, new short[] { -15, 0x7fc9, -6, 190, 58, 59 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/SymbolCheck.png", new CssLength(95, true), new CssLength(95, true) });
        StyleRegistry.itemprogpasssecondfocusedStyle = new FieldMap("itemprogpasssecondfocused", 0x33, StyleRegistry.focusedBackground, null, new short[] { 145, 59, 144, 58, 190, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/secondpass.png", new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // Passes a RoundedFrame with ints 2, 10, 10. browserinput passes a RoundedFrame with 1,
        // 10, 10 and a different first int, and links this object under key 1. Key -6 pairs with
        // CssLength(1, false) here and CssLength(2, false) there.
        StyleRegistry.browserinputfocStyle = new FieldMap("browserinputfoc", 0x801, null, new RoundedFrame(1321040, 2, 10, 10), new short[] { -6, 209 }, new Object[] { new CssLength(1, false), FieldMap.FALSE_VALUE });
        StyleRegistry.itemexitfocusedStyle = new FieldMap("itemexitfocused", 0x803, StyleRegistry.focusedBackground, null, new short[] { -15, 0x7fc9, -6, 190, 58, 59 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/signOut.png", new CssLength(95, true), new CssLength(95, true) });
        StyleRegistry.buttoncontainerfourfocusedStyle = new FieldMap("buttoncontainerfourfocused", 3, null, null, new short[] { 5, 4 }, new Object[] { "equal", new Integer(4) });
        StyleRegistry.mainmenuitemlistpressedStyle = new FieldMap("mainmenuitemlistpressed", 3, null, null, new short[] { 0x7fc9, 7, 145, 59, 144, 58, -17, 399 }, new Object[] { new CssLength(2, false), new Integer(4), new CssLength(100, true), new CssLength(100, true), new CssLength(56, false), new CssLength(56, false), new IndexedValue(5526612, false), FieldMap.FALSE_VALUE });
        StyleRegistry.itemrestorepressedStyle = new FieldMap("itemrestorepressed", 0x33, StyleRegistry.pressedBackground, null, new short[] { 145, 59, 144, 58, 190, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/refresh20.png", new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        StyleRegistry.itemokfocusedStyle = new FieldMap("itemokfocused", 3, StyleRegistry.focusedBackground, null, new short[] { -10, -6, -9, 0x7fc9, 190, -15 }, new Object[] { new CssLength(2, false), new CssLength(1, false), new CssLength(2, false), new CssLength(2, false), "/SymbolCheck.png", new Integer(0) });
        // Same keys and values as the first seven pairs of popularchoiceitem, which adds key 1
        // pointing here. The two differ in the third argument, an ImageFill here and a ColorFill
        // there.
        StyleRegistry.popularchoiceitemfocusedStyle = new FieldMap("popularchoiceitemfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { -2, -3, -4, -6, 400, 369, 412 }, new Object[] { new CssLength(3, false), new CssLength(3, false), new CssLength(3, false), new CssLength(5, false), "...", new Integer(2), new Integer(0) });
        // Three pairs, -6 with CssLength(10, false), 0x7fc9 with CssLength(2, false) and -15 with
        // Integer(0), with no image path under 190. itemcancelpressed is built from the same
        // arrays.
        StyleRegistry.itemcancelfocusedStyle = new FieldMap("itemcancelfocused", 3, StyleRegistry.focusedBackground, null, new short[] { -6, 0x7fc9, -15 }, new Object[] { new CssLength(10, false), new CssLength(2, false), new Integer(0) });
        StyleRegistry.itemprogpasspressedStyle = new FieldMap("itemprogpasspressed", 0x33, StyleRegistry.pressedBackground, null, new short[] { 145, 59, 144, 58, 190, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/pass20.png", new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // Must come before itemimagefocused, itemimagepressed and itemimage, which all place this
        // object under key 3. Moving it after them would leave those styles holding the field's
        // earlier value.
        StyleRegistry.myitemlabelStyle = new FieldMap("myitemlabel", 0, null, null, new short[] { 311 }, new Object[] { FieldMap.FALSE_VALUE });
        // Five pairs. browserlink repeats the first four with the same values, uses a different
        // IndexedValue under -17, and adds key 1 pointing at this object.
        StyleRegistry.browserlinkfocStyle = new FieldMap("browserlinkfoc", 0, null, null, new short[] { 209, -10, -8, -14, -17 }, new Object[] { FieldMap.FALSE_VALUE, new CssLength(1, false), new CssLength(1, false), new Integer(1), new IndexedValue(16711680, false) });
        // choiceitem links this object under key 1. Here 0x7fc9 pairs with CssLength(0, false),
        // while choiceitem uses CssLength(1, false); key 388 takes Integer(2) in both.
        StyleRegistry.choiceitemfocusedStyle = new FieldMap("choiceitemfocused", 2, null, new ColorFill2(549032, 1), new short[] { 0x7fc9, -6, 11, 12, 9, 10, 421, 388 }, new Object[] { new CssLength(0, false), new CssLength(2, false), "/rb-sel.png", "/rb.png", "/choice-sel.png", "/choice.png", new Integer(1), new Integer(2) });
        StyleRegistry.itemcancelpressedStyle = new FieldMap("itemcancelpressed", 3, StyleRegistry.pressedBackground, null, new short[] { -6, 0x7fc9, -15 }, new Object[] { new CssLength(10, false), new CssLength(2, false), new Integer(0) });
        StyleRegistry.cardslistfocusedStyle = new FieldMap("cardslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "18%,12%,55%,15%", new Integer(4), new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.buttoncontainertwofocusedStyle = new FieldMap("buttoncontainertwofocused", 3, null, null, new short[] { 5, 4 }, new Object[] { "equal", new Integer(2) });
        // Same arguments as titleoflistfocused apart from the background field:
        // titlePressedBackground in place of titleFocusedBackground. titleoflist and plainitem
        // both read this object under key 292.
        StyleRegistry.titleoflistpressedStyle = new FieldMap("titleoflistpressed", 0x803, StyleRegistry.titlePressedBackground, null, new short[] { 150, 369, -2, 0x7fc9, -3, -4, -6, -8, -15 }, new Object[] { FieldMap.TRUE_VALUE, new Integer(2), new CssLength(6, true), new CssLength(6, false), new CssLength(6, true), new CssLength(4, true), new CssLength(2, true), new CssLength(3, true), new Integer(0) });
        StyleRegistry.autotransferdetailslistfocusedStyle = new FieldMap("autotransferdetailslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "50%,50%", new Integer(2), new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.itemprogpasssecondpressedStyle = new FieldMap("itemprogpasssecondpressed", 0x33, StyleRegistry.pressedBackground, null, new short[] { 145, 59, 144, 58, 190, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/secondpass.png", new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // textfieldpopup repeats the 0x7fc9, -6, 150 and 29 pairs, leaves out -17, and adds key 1
        // pointing here. It is the object behind cardLabelStyle, linkStyle and selectorItemStyle.
        StyleRegistry.textfieldpopupfocusedStyle = new FieldMap("textfieldpopupfocused", 0x801, new ImageFill(new IndexedValue(549032, false)), new ColorFill2(7639480, 1), new short[] { -17, 0x7fc9, -6, 150, 29 }, new Object[] { new IndexedValue(15332095, false), new CssLength(1, false), new CssLength(2, false), FieldMap.FALSE_VALUE, FieldMap.TRUE_VALUE });
        // Four pairs. containertableoneborder repeats "equal", Integer(1) and the -6 value, links
        // this object under key 1, and has no -17 pair.
        StyleRegistry.containertableoneborderfocusedStyle = new FieldMap("containertableoneborderfocused", 3, null, new HorizontalLineBackground(7639480, 1), new short[] { 5, 4, -17, -6 }, new Object[] { "equal", new Integer(1), new IndexedValue(15332095, false), new CssLength(1, false) });
        StyleRegistry.itemexitpressedStyle = new FieldMap("itemexitpressed", 0x803, StyleRegistry.pressedBackground, null, new short[] { -15, 0x7fc9, -6, 190, 58, 59 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/signOut.png", new CssLength(95, true), new CssLength(95, true) });
        StyleRegistry.brancheslistfocusedStyle = new FieldMap("brancheslistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "50%,35%,15%", new Integer(3), new CssLength(5, false), new CssLength(5, false) });
        // textfieldpaymentconfirm repeats these four pairs with -2 listed first and adds key 1
        // pointing here. -6 takes CssLength(5, false), where the text-field styles above use 2.
        StyleRegistry.textfieldpaymentconfirmfocusedStyle = new FieldMap("textfieldpaymentconfirmfocused", 0x803, null, null, new short[] { 0x7fc9, -2, -3, -6 }, new Object[] { new CssLength(1, false), new CssLength(6, true), new CssLength(6, true), new CssLength(5, false) });
        // Built before browserchoicegrouppopup, which reads it under key 1. Both share the
        // 209/FALSE_VALUE pair and differ in the IndexedValue inside the ImageFill.
        StyleRegistry.browserchoicegrouppopupfocusedStyle = new FieldMap("browserchoicegrouppopupfocused", 0, new ImageFill(new IndexedValue(0xc0c0c0, false)), null, new short[] { 209 }, new Object[] { FieldMap.FALSE_VALUE });
        // The key order -12, -11, -6, -17, 332 is repeated exactly by statementtable, which then
        // adds keys 1 and 292 for this style and statementtablepressed.
        StyleRegistry.statementtablefocusedStyle = new FieldMap("statementtablefocused", 3, null, null, new short[] { -12, -11, -6, -17, 332 }, new Object[] { new CssLength(0, false), new CssLength(0, false), new CssLength(0, false), new IndexedValue(0, false), StyleRegistry.plainValue });
        StyleRegistry.depositlistfocusedStyle = new FieldMap("depositlistfocused", 0x803, new ImageFill(new IndexedValue(549032, false)), null, new short[] { 5, 4, -10, -9 }, new Object[] { "18%,12%,55%,15%", new Integer(4), new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.centeredcellfocusedStyle = new FieldMap("centeredcellfocused", 0x833, new ImageFill(new IndexedValue(7639480, false)), null, new short[] { -17, -15, -6 }, new Object[] { new IndexedValue(15332095, false), new Integer(0), new CssLength(0, false) });
        // Reads myitemlabelStyle, set a few lines above, under key 3. itemimagepressed is built
        // from the same arguments, and itemimage links both variants under keys 1 and 292 while
        // also keeping myitemlabel under key 3.
        StyleRegistry.itemimagefocusedStyle = new FieldMap("itemimagefocused", 3, null, null, new short[] { 0x7fc9, -6, 3 }, new Object[] { new CssLength(1, false), new CssLength(3, false), StyleRegistry.myitemlabelStyle });
        // Reads menulabelfocusedStyle from defineFirstStyles under key 3, while menuitempressed
        // and menuitem read menulabelStyle. This is the only style in the file that sets key 132,
        // paired with TRUE_VALUE.
        StyleRegistry.menuitemfocusedStyle = new FieldMap("menuitemfocused", 0x801, new ImageFill(new IndexedValue(7639480, false)), null, new short[] { 209, -14, -17, -15, 3, 132, -4, -6 }, new Object[] { FieldMap.FALSE_VALUE, new Integer(1), new IndexedValue(0, false), new Integer(0), StyleRegistry.menulabelfocusedStyle, FieldMap.TRUE_VALUE, new CssLength(0, false), new CssLength(2, false) });
        StyleRegistry.itemimagepressedStyle = new FieldMap("itemimagepressed", 3, null, null, new short[] { 0x7fc9, -6, 3 }, new Object[] { new CssLength(1, false), new CssLength(3, false), StyleRegistry.myitemlabelStyle });
        // Six pairs, with menulabelStyle under key 3. menuitem repeats these six pairs in the same
        // order and appends keys 1 and 292 for menuitemfocused and this object.
        StyleRegistry.menuitempressedStyle = new FieldMap("menuitempressed", 0x801, new ImageFill(new IndexedValue(549032, false)), null, new short[] { -14, -17, -15, -4, -6, 3 }, new Object[] { new Integer(1), new IndexedValue(0, false), new Integer(0), new CssLength(0, false), new CssLength(2, false), StyleRegistry.menulabelStyle });
        // The first style in this file to use key 1. It holds buttoncontaineronefocusedStyle from
        // defineFirstStyles, read now, so that method must already have run. PANEL_STYLE is the
        // only join name set to this object.
        StyleRegistry.buttoncontaineroneStyle = new FieldMap("buttoncontainerone", 3, null, null, new short[] { 5, 4, 1 }, new Object[] { "equal", new Integer(1), StyleRegistry.buttoncontaineronefocusedStyle });
        StyleRegistry.browserchoicegrouppopupStyle = new FieldMap("browserchoicegrouppopup", 0, new ImageFill(new IndexedValue(0xffffff, false)), null, new short[] { 209, 1 }, new Object[] { FieldMap.FALSE_VALUE, StyleRegistry.browserchoicegrouppopupfocusedStyle });
        // plainitem has no variants of its own: keys 1 and 292 hold the titleoflist focused and
        // pressed objects, the first from defineFirstStyles and the second from earlier in this
        // method. Its third argument is StyleRegistry.plainItemBackground.
        StyleRegistry.plainitemStyle = new FieldMap("plainitem", 0x803, StyleRegistry.plainItemBackground, null, new short[] { 0x7fc9, 150, 369, -6, -8, 1, 292, -15 }, new Object[] { new CssLength(2, true), FieldMap.TRUE_VALUE, new Integer(2), new CssLength(2, true), new CssLength(3, true), StyleRegistry.titleoflistfocusedStyle, StyleRegistry.titleoflistpressedStyle, new Integer(0) });
        StyleRegistry.containertablebranchtwoStyle = new FieldMap("containertablebranchtwo", 0x803, null, new HorizontalLineBackground(7639480, 1), new short[] { -10, -9, 5, 4, 1 }, new Object[] { new CssLength(0, false), new CssLength(0, false), "15%,85%", new Integer(2), StyleRegistry.containertablebranchtwofocusedStyle });
        // Links depositinterestslistfocused under key 1, as depositinterestslisthdr also does; the
        // header adds -2, -3 and -4 pairs and StyleRegistry.headerBackground. joinInfoScreenStyles
        // copies this object into ROW.
        StyleRegistry.depositinterestslistStyle = new FieldMap("depositinterestslist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "18%,12%,55%,15%", new Integer(4), StyleRegistry.depositinterestslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Pairs 4 with Integer(1) and links containertableonefocused. It is the object behind
        // columnStyle, containerStyle, rowStyle, panelStyle and other container names set in
        // joinScreenStyles.
        StyleRegistry.containertableoneStyle = new FieldMap("containertableone", 3, null, null, new short[] { 4, 1 }, new Object[] { new Integer(1), StyleRegistry.containertableonefocusedStyle });
        // Pairs -17 with IndexedValue(0, false), while the variant it links under key 1 has a
        // different IndexedValue. Both pair 150 with FALSE_VALUE.
        StyleRegistry.datetextfieldlabelStyle = new FieldMap("datetextfieldlabel", 0x801, null, null, new short[] { 150, -17, 1 }, new Object[] { FieldMap.FALSE_VALUE, new IndexedValue(0, false), StyleRegistry.datetextfieldlabelfocusedStyle });
        StyleRegistry.itemslistStyle = new FieldMap("itemslist", 3, null, StyleRegistry.sharedValue, new short[] { -2, -3, 5, 4, 1 }, new Object[] { new CssLength(3, true), new CssLength(2, true), "equal", new Integer(1), StyleRegistry.itemslistfocusedStyle });
        // itemimagegreen, itemimagered and itemimageyellow share this shape: key 3 with their own
        // label style, 360 with TRUE_VALUE, and -7 and -8 with CssLength(0, false). The join
        // methods copy this one into AGE_NEW, recentStyle, stateGreenStyle and greenStyle, among
        // others.
        StyleRegistry.itemimagegreenStyle = new FieldMap("itemimagegreen", 0x33, null, null, new short[] { 3, 360, -7, -8 }, new Object[] { StyleRegistry.itemimagegreenlabelStyle, FieldMap.TRUE_VALUE, new CssLength(0, false), new CssLength(0, false) });
        // Ten pairs, with the two variant links placed after the "/secondpass.png" path under keys
        // 1 and 292. itemprogpass and itemrestore use the same order with their own paths and
        // variants, and all three pass a GradientFill built from the same three ints.
        StyleRegistry.itemprogpasssecondStyle = new FieldMap("itemprogpasssecond", 0x33, new GradientFill(13027071, 14211288, 0), null, new short[] { 145, 59, 144, 58, 190, 1, 292, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/secondpass.png", StyleRegistry.itemprogpasssecondfocusedStyle, StyleRegistry.itemprogpasssecondpressedStyle, new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // Links ibancontainertwohover under key 1. ibanFieldStyle is the only join name set to
        // this object.
        StyleRegistry.ibancontainertwoStyle = new FieldMap("ibancontainertwo", 1, new ImageFill(new IndexedValue(14211288, false)), new ColorFill2(0xc0c0c0, 1), new short[] { 4, 1 }, new Object[] { new Integer(2), StyleRegistry.ibancontainertwohoverStyle });
        // The only style whose first key is 0x10; its key 1 holds menufocusedStyle from the top of
        // this method. The char-literal key '\'' (39) carries a new AnimatedLayout. MENU_ITEM and
        // menuItem are set to this object, not to menuitem.
        StyleRegistry.menuStyle = new FieldMap("menu", 0, new ImageFill(new IndexedValue(15135231, false)), null, new short[] { 0x10, 1, '\'', 58, -2, -6, -17 }, new Object[] { new IndexedValue(9349838, false), StyleRegistry.menufocusedStyle, new AnimatedLayout(), new CssLength(35, true), new CssLength(0, false), new CssLength(2, false), new IndexedValue(9349838, false) });
        // The eight list-header styles in this method share this layout: headerBackground, then
        // -2, -3 and -4 with CssLength(3, true), CssLength(5, true) and CssLength(-2, false), then
        // a split string, its part count, a focused list style under key 1, and two CssLength(5,
        // false) pairs on -10 and -9.
        StyleRegistry.cardslisthdrStyle = new FieldMap("cardslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "18%,12%,55%,15%", new Integer(4), StyleRegistry.cardslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Links textfieldpaymentconfirmfocused under key 1 after the same four pairs, with -2
        // listed first here.
        StyleRegistry.textfieldpaymentconfirmStyle = new FieldMap("textfieldpaymentconfirm", 0x803, null, null, new short[] { -2, 0x7fc9, -3, -6, 1 }, new Object[] { new CssLength(6, true), new CssLength(1, false), new CssLength(6, true), new CssLength(5, false), StyleRegistry.textfieldpaymentconfirmfocusedStyle });
        StyleRegistry.autotransferdetailslisthdrStyle = new FieldMap("autotransferdetailslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "50%,50%", new Integer(2), StyleRegistry.autotransferdetailslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Links itemokfocused and itemokpressed under keys 1 and 292 after the image path. Its
        // other six pairs match those variants' pairs, and its own third argument is a
        // GradientFill rather than a StyleRegistry field.
        StyleRegistry.itemokStyle = new FieldMap("itemok", 3, new GradientFill(13027071, 14211288, 0), null, new short[] { -10, -6, -9, 0x7fc9, 190, 1, 292, -15 }, new Object[] { new CssLength(2, false), new CssLength(1, false), new CssLength(2, false), new CssLength(2, false), "/SymbolCheck.png", StyleRegistry.itemokfocusedStyle, StyleRegistry.itemokpressedStyle, new Integer(0) });
        StyleRegistry.itemprogpassStyle = new FieldMap("itemprogpass", 0x33, new GradientFill(13027071, 14211288, 0), null, new short[] { 145, 59, 144, 58, 190, 1, 292, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/pass20.png", StyleRegistry.itemprogpassfocusedStyle, StyleRegistry.itemprogpasspressedStyle, new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // ColorFill built from a negative int; containertableonebordereven passes a ColorFill
        // built from the same int. Key 1 links popularchoiceitemfocused.
        StyleRegistry.popularchoiceitemStyle = new FieldMap("popularchoiceitem", 0x803, new ColorFill(-925049601), null, new short[] { -2, -3, -4, -6, 400, 369, 412, 1 }, new Object[] { new CssLength(3, false), new CssLength(3, false), new CssLength(3, false), new CssLength(5, false), "...", new Integer(2), new Integer(0), StyleRegistry.popularchoiceitemfocusedStyle });
        StyleRegistry.btnchangeusernameStyle = new FieldMap("btnchangeusername", 0x33, new GradientFill(13027071, 14211288, 0), null, new short[] { 145, 59, 144, 58, 1, 292, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(82, true), new CssLength(10, true), new CssLength(82, true), StyleRegistry.btnchangeusernamefocusedStyle, StyleRegistry.btnchangeusernamepressedStyle, new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // This field lacks the Style suffix the others carry; registerStyles and the join lines
        // for evenRowStyle, tableRowEven, ROW_EVEN, TABLE_ROW_ALT and alternateRowStyle use that
        // exact name. It shares containertableonefocusedStyle under key 1 with containertableone.
        StyleRegistry.containertableonebordereven = new FieldMap("containertableonebordereven", 3, new ColorFill(-925049601), null, new short[] { 4, 1 }, new Object[] { new Integer(1), StyleRegistry.containertableonefocusedStyle });
        // Links its focused variant under key 1. The join methods copy this object into
        // AMOUNT_FIELD_STYLE, INPUT_FIELD, TEXT_FIELD, passwordStyle and seven other names, so a
        // change here reaches all of them.
        StyleRegistry.txtfieldframetopStyle = new FieldMap("txtfieldframetop", 0x801, new ImageFill(new IndexedValue(14211288, false)), new ColorFill2(0xc0c0c0, 1), new short[] { -2, 0x7fc9, -3, -6, 150, 29, 1 }, new Object[] { new CssLength(6, true), new CssLength(1, false), new CssLength(6, true), new CssLength(2, false), FieldMap.FALSE_VALUE, FieldMap.TRUE_VALUE, StyleRegistry.txtfieldframetopfocusedStyle });
        StyleRegistry.itemimageredStyle = new FieldMap("itemimagered", 0x33, null, null, new short[] { 3, 360, -7, -8 }, new Object[] { StyleRegistry.itemimageredlabelStyle, FieldMap.TRUE_VALUE, new CssLength(0, false), new CssLength(0, false) });
        StyleRegistry.depositlisthdrStyle = new FieldMap("depositlisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "18%,12%,55%,15%", new Integer(4), StyleRegistry.depositlistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Eight pairs: the six of its variants in the same order, then keys 1 and 292 for
        // itembackfocused and itembackpressed. joinInfoScreenStyles copies it into backButton.
        StyleRegistry.itembackStyle = new FieldMap("itemback", 3, new GradientFill(13027071, 14211288, 0), null, new short[] { -15, -10, -6, -9, 0x7fc9, 190, 1, 292 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(5, false), new CssLength(2, false), new CssLength(2, false), "/back20.png", StyleRegistry.itembackfocusedStyle, StyleRegistry.itembackpressedStyle });
        StyleRegistry.loanslistStyle = new FieldMap("loanslist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "20%,60%,20%", new Integer(3), StyleRegistry.loanslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Links the focused and pressed centeredcell variants under keys 1 and 292. ROW_AMOUNT,
        // ROW_TITLE and cellStyle are among the names set to it.
        StyleRegistry.centeredcellStyle = new FieldMap("centeredcell", 0x833, null, null, new short[] { -6, -17, -15, 1, 292 }, new Object[] { new CssLength(0, false), new IndexedValue(0, false), new Integer(0), StyleRegistry.centeredcellfocusedStyle, StyleRegistry.centeredcellpressedStyle });
        StyleRegistry.itemrestoreStyle = new FieldMap("itemrestore", 0x33, new GradientFill(13027071, 14211288, 0), null, new short[] { 145, 59, 144, 58, 190, 1, 292, 0x7fc9, -6, -15 }, new Object[] { new CssLength(10, true), new CssLength(80, true), new CssLength(10, true), new CssLength(80, true), "/refresh20.png", StyleRegistry.itemrestorefocusedStyle, StyleRegistry.itemrestorepressedStyle, new CssLength(6, false), new CssLength(5, false), new Integer(0) });
        // Holds one pair only: key 1 with containertableiconfocused, which itself carries no
        // pairs.
        StyleRegistry.containertableiconStyle = new FieldMap("containertableicon", 0x30, null, null, new short[] { 1 }, new Object[] { StyleRegistry.containertableiconfocusedStyle });
        // Reads tblheadercolumnstringStyle under key 3. The join methods copy this object into
        // tableHeaderCell, HEADER_LABEL and headerCellStyle.
        StyleRegistry.tblheadercolumnStyle = new FieldMap("tblheadercolumn", 0x33, null, null, new short[] { 150, -17, 3 }, new Object[] { FieldMap.FALSE_VALUE, new IndexedValue(0, false), StyleRegistry.tblheadercolumnstringStyle });
        StyleRegistry.itemsettingStyle = new FieldMap("itemsetting", 0x803, new GradientFill(13027071, 14211288, 0), null, new short[] { -15, 0x7fc9, -6, 190, 58, 59, 1, 292 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/Settings.png", new CssLength(95, true), new CssLength(95, true), StyleRegistry.itemsettingfocusedStyle, StyleRegistry.itemsettingpressedStyle });
        // Places its variant links between 0x7fc9 and -15, unlike itemok, which lists -15 last.
        // closeStyle takes this object.
        StyleRegistry.itemcancelStyle = new FieldMap("itemcancel", 3, new GradientFill(13027071, 14211288, 0), null, new short[] { -6, 0x7fc9, 1, 292, -15 }, new Object[] { new CssLength(10, false), new CssLength(2, false), StyleRegistry.itemcancelfocusedStyle, StyleRegistry.itemcancelpressedStyle, new Integer(0) });
        StyleRegistry.cardslistStyle = new FieldMap("cardslist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "18%,12%,55%,15%", new Integer(4), StyleRegistry.cardslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.currencyrateslisthdrStyle = new FieldMap("currencyrateslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "21%,22%,43%,14%", new Integer(4), StyleRegistry.currencyrateslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Reads three objects built above in this method: myitemlabel under key 3 and the two
        // itemimage variants under keys 1 and 292. The join methods copy this style into thirteen
        // names, including BUTTON, BUTTON_STYLE, IMAGE_BUTTON, TOOLBAR_BUTTON and
        // toolbarButtonStyle.
        StyleRegistry.itemimageStyle = new FieldMap("itemimage", 3, null, null, new short[] { 0x7fc9, -6, 3, 1, 292 }, new Object[] { new CssLength(1, false), new CssLength(3, false), StyleRegistry.myitemlabelStyle, StyleRegistry.itemimagefocusedStyle, StyleRegistry.itemimagepressedStyle });
        StyleRegistry.buttoncontainertwoStyle = new FieldMap("buttoncontainertwo", 3, null, null, new short[] { 5, 4, 1 }, new Object[] { "equal", new Integer(2), StyleRegistry.buttoncontainertwofocusedStyle });
        StyleRegistry.bankloanslistStyle = new FieldMap("bankloanslist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "20%,60%,20%", new Integer(3), StyleRegistry.bankloanslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // loanslisthdr links loanslistfocused under key 1, while bankloanslisthdr links
        // bankloanslistfocused, although both split "20%,60%,20%".
        StyleRegistry.loanslisthdrStyle = new FieldMap("loanslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "20%,60%,20%", new Integer(3), StyleRegistry.loanslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.containertabletwotransferStyle = new FieldMap("containertabletwotransfer", 3, null, null, new short[] { 5, 4, 1 }, new Object[] { "80%,20%", new Integer(2), StyleRegistry.containertabletwotransferfocusedStyle });
        // Ten pairs. The four image paths come before -6 and key 1 comes last, while
        // settingsitemtransferfocused lists -6 second; the values move with their keys, so 7, 421
        // and 388 still pair with 1, 1 and 3.
        StyleRegistry.settingsitemtransferStyle = new FieldMap("settingsitemtransfer", 3, null, null, new short[] { 0x7fc9, 11, 12, 9, 10, -6, 7, 421, 388, 1 }, new Object[] { new CssLength(1, false), "/rb-sel.png", "/rb.png", "/choice-sel.png", "/choice.png", new CssLength(2, false), new Integer(1), new Integer(1), new Integer(3), StyleRegistry.settingsitemtransferfocusedStyle });
        StyleRegistry.brancheslistStyle = new FieldMap("brancheslist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "50%,35%,15%", new Integer(3), StyleRegistry.brancheslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.containertableoneborderStyle = new FieldMap("containertableoneborder", 3, null, new HorizontalLineBackground(7639480, 1), new short[] { 5, 4, -6, 1 }, new Object[] { "equal", new Integer(1), new CssLength(1, false), StyleRegistry.containertableoneborderfocusedStyle });
        StyleRegistry.mainmenuitemlistStyle = new FieldMap("mainmenuitemlist", 3, null, null, new short[] { 0x7fc9, 7, 145, 59, 144, 58, -17, 399, 1, 292 }, new Object[] { new CssLength(2, false), new Integer(4), new CssLength(100, true), new CssLength(100, true), new CssLength(56, false), new CssLength(56, false), new IndexedValue(5526612, false), FieldMap.FALSE_VALUE, StyleRegistry.mainmenuitemlistfocusedStyle, StyleRegistry.mainmenuitemlistpressedStyle });
        // Passes the int 1 and no third argument, while both of its variants pass 0x801 and an
        // ImageFill.
        StyleRegistry.menuitemStyle = new FieldMap("menuitem", 1, null, null, new short[] { -14, -17, -15, -4, -6, 3, 1, 292 }, new Object[] { new Integer(1), new IndexedValue(0, false), new Integer(0), new CssLength(0, false), new CssLength(2, false), StyleRegistry.menulabelStyle, StyleRegistry.menuitemfocusedStyle, StyleRegistry.menuitempressedStyle });
        StyleRegistry.bankloanslisthdrStyle = new FieldMap("bankloanslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "20%,60%,20%", new Integer(3), StyleRegistry.bankloanslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.buttoncontainerthreeStyle = new FieldMap("buttoncontainerthree", 3, null, null, new short[] { 5, 4, 1 }, new Object[] { "equal", new Integer(3), StyleRegistry.buttoncontainerthreefocusedStyle });
        StyleRegistry.brancheslisthdrStyle = new FieldMap("brancheslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "50%,35%,15%", new Integer(3), StyleRegistry.brancheslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Links statementtablefocused and statementtablepressed under keys 1 and 292 after the
        // same five pairs as the focused variant. plainValue is read here for the third time.
        StyleRegistry.statementtableStyle = new FieldMap("statementtable", 3, null, null, new short[] { -12, -11, -6, -17, 332, 1, 292 }, new Object[] { new CssLength(0, false), new CssLength(0, false), new CssLength(0, false), new IndexedValue(0, false), StyleRegistry.plainValue, StyleRegistry.statementtablefocusedStyle, StyleRegistry.statementtablepressedStyle });
        // Its pairs match textfieldpopupfocused for 0x7fc9, -6, 150 and 29; it does not set -17
        // and appends key 1 pointing at that variant.
        StyleRegistry.textfieldpopupStyle = new FieldMap("textfieldpopup", 0x801, new ImageFill(new IndexedValue(14211288, false)), new ColorFill2(0xc0c0c0, 1), new short[] { 0x7fc9, -6, 150, 29, 1 }, new Object[] { new CssLength(1, false), new CssLength(2, false), FieldMap.FALSE_VALUE, FieldMap.TRUE_VALUE, StyleRegistry.textfieldpopupfocusedStyle });
        StyleRegistry.itemimageyellowStyle = new FieldMap("itemimageyellow", 0x33, null, null, new short[] { 3, 360, -7, -8 }, new Object[] { StyleRegistry.itemimageyellowlabelStyle, FieldMap.TRUE_VALUE, new CssLength(0, false), new CssLength(0, false) });
        StyleRegistry.datefieldStyle = new FieldMap("datefield", 0x803, new ImageFill(new IndexedValue(14211288, false)), new ColorFill2(0xc0c0c0, 1), new short[] { -4, -6, -17, 1 }, new Object[] { new CssLength(4, false), new CssLength(2, false), new IndexedValue(0, false), StyleRegistry.datefieldfocusedStyle });
        // Key 383 with FALSE_VALUE appears only here; key 3 holds myitemtextlabel from
        // defineFirstStyles. CURRENCY_ITEM receives this object.
        StyleRegistry.itemimagetextStyle = new FieldMap("itemimagetext", 0x33, null, null, new short[] { 383, 3, 360 }, new Object[] { FieldMap.FALSE_VALUE, StyleRegistry.myitemtextlabelStyle, FieldMap.TRUE_VALUE });
        StyleRegistry.buttoncontainerfourStyle = new FieldMap("buttoncontainerfour", 3, null, null, new short[] { 5, 4, 1 }, new Object[] { "equal", new Integer(4), StyleRegistry.buttoncontainerfourfocusedStyle });
        StyleRegistry.depositlistStyle = new FieldMap("depositlist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "18%,12%,55%,15%", new Integer(4), StyleRegistry.depositlistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        // Links treeleaffocused under key 1. Its pairs from 150 on match the focused variant's,
        // without the -17 pair. paymentItemStyle is set to this object.
        StyleRegistry.treeleafStyle = new FieldMap("treeleaf", 0x802, new ArcFill(15135231, 8, 8), null, new short[] { 150, -5, -3, -4, -6, 1 }, new Object[] { FieldMap.FALSE_VALUE, new CssLength(1, true), new CssLength(3, true), new CssLength(1, true), new CssLength(3, true), StyleRegistry.treeleaffocusedStyle });
        // containertabletwoborder and containertabletwo are built from the same pairs and both
        // link containertabletwofocused. Only the fourth argument differs: a
        // HorizontalLineBackground here and null there.
        StyleRegistry.containertabletwoborderStyle = new FieldMap("containertabletwoborder", 3, null, new HorizontalLineBackground(7639480, 1), new short[] { -5, -4, 5, 4, 1 }, new Object[] { new CssLength(-1, false), new CssLength(-1, false), "50%,50%", new Integer(2), StyleRegistry.containertabletwofocusedStyle });
        // Links choiceitemfocused under key 1. joinScreenStyles and joinInfoScreenStyles copy this
        // object into choiceItemStyle, popularItemStyle, connectionMethodItem and loginTypeItem.
        StyleRegistry.choiceitemStyle = new FieldMap("choiceitem", 2, null, null, new short[] { 0x7fc9, 11, 12, 9, 10, -6, 421, 388, 1 }, new Object[] { new CssLength(1, false), "/rb-sel.png", "/rb.png", "/choice-sel.png", "/choice.png", new CssLength(2, false), new Integer(1), new Integer(2), StyleRegistry.choiceitemfocusedStyle });
        StyleRegistry.itemokloginStyle = new FieldMap("itemoklogin", 0x803, new GradientFill(13027071, 14211288, 0), null, new short[] { -15, 0x7fc9, -6, 190, 58, 59, 1, 292 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/SymbolCheck.png", new CssLength(95, true), new CssLength(95, true), StyleRegistry.itemokloginfocusedStyle, StyleRegistry.itemokloginpressedStyle });
        StyleRegistry.itemexitStyle = new FieldMap("itemexit", 0x803, new GradientFill(13027071, 14211288, 0), null, new short[] { -15, 0x7fc9, -6, 190, 58, 59, 1, 292 }, new Object[] { new Integer(8), new CssLength(2, false), new CssLength(1, false), "/signOut.png", new CssLength(95, true), new CssLength(95, true), StyleRegistry.itemexitfocusedStyle, StyleRegistry.itemexitpressedStyle });
        StyleRegistry.currencyrateslistStyle = new FieldMap("currencyrateslist", 0x803, null, null, new short[] { 5, 4, 1, -10, -9 }, new Object[] { "21%,22%,43%,14%", new Integer(4), StyleRegistry.currencyrateslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.containertabletwoStyle = new FieldMap("containertabletwo", 3, null, null, new short[] { -5, -4, 5, 4, 1 }, new Object[] { new CssLength(-1, false), new CssLength(-1, false), "50%,50%", new Integer(2), StyleRegistry.containertabletwofocusedStyle });
        StyleRegistry.browserinputStyle = new FieldMap("browserinput", 0x801, null, new RoundedFrame(1987926, 1, 10, 10), new short[] { 209, -6, 1 }, new Object[] { FieldMap.FALSE_VALUE, new CssLength(2, false), StyleRegistry.browserinputfocStyle });
        StyleRegistry.browserlinkStyle = new FieldMap("browserlink", 0, null, null, new short[] { 209, -10, -8, -14, -17, 1 }, new Object[] { FieldMap.FALSE_VALUE, new CssLength(1, false), new CssLength(1, false), new Integer(1), new IndexedValue(0xff, false), StyleRegistry.browserlinkfocStyle });
        StyleRegistry.depositinterestslisthdrStyle = new FieldMap("depositinterestslisthdr", 0x803, StyleRegistry.headerBackground, null, new short[] { -2, -3, -4, 5, 4, 1, -10, -9 }, new Object[] { new CssLength(3, true), new CssLength(5, true), new CssLength(-2, false), "18%,12%,55%,15%", new Integer(4), StyleRegistry.depositinterestslistfocusedStyle, new CssLength(5, false), new CssLength(5, false) });
        StyleRegistry.treenodeStyle = new FieldMap("treenode", 0x802, new ImageFill(new IndexedValue(14211288, false)), null, new short[] { 150, 0x7fc9, -6, 1 }, new Object[] { FieldMap.FALSE_VALUE, new CssLength(1, true), new CssLength(3, true), StyleRegistry.treenodefocusedStyle });
        // Uses StyleRegistry.titleBackground and links titleoflistfocused and titleoflistpressed
        // under keys 1 and 292. 0x7fc9 and -2 are listed in the opposite order from the variants,
        // with their values swapped to match.
        StyleRegistry.titleoflistStyle = new FieldMap("titleoflist", 0x803, StyleRegistry.titleBackground, null, new short[] { 150, 369, 0x7fc9, -2, -3, -4, -6, -8, 1, 292, -15 }, new Object[] { FieldMap.TRUE_VALUE, new Integer(2), new CssLength(6, false), new CssLength(6, true), new CssLength(6, true), new CssLength(4, true), new CssLength(2, true), new CssLength(3, true), StyleRegistry.titleoflistfocusedStyle, StyleRegistry.titleoflistpressedStyle, new Integer(0) });
        // Two parts, "85%,15%", with Integer(2); billRowStyle points at this object. It is the
        // last style this method builds.
        StyleRegistry.containertabletwobillStyle = new FieldMap("containertabletwobill", 3, null, null, new short[] { 5, 4, 1 }, new Object[] { "85%,15%", new Integer(2), StyleRegistry.containertabletwobillfocusedStyle });
    }

    // Creates the last styles and registers every style under its name.
    protected final static void registerStyles() {
        // Builds three last styles that read variants from defineFirstStyles, then puts styles
        // from all three steps into StyleRegistry.styles. It must therefore run after both define
        // methods, or the map would receive whatever those fields held before. textfieldnotedit
        // links textfieldnoteditfocused under key 1.
        StyleRegistry.textfieldnoteditStyle = new FieldMap("textfieldnotedit", 0x801, new ImageFill(new IndexedValue(14211288, false)), new ColorFill2(0xc0c0c0, 1), new short[] { -2, 0x7fc9, -3, -6, 1 }, new Object[] { new CssLength(6, true), new CssLength(1, false), new CssLength(6, true), new CssLength(2, false), StyleRegistry.textfieldnoteditfocusedStyle });
        // The key order is 5, 4, 261, 1 here and 5, 4, 1, 261 in the next style. The values follow
        // the same order, so in both styles 261 pairs with TRUE_VALUE and 1 with the focused
        // variant.
        StyleRegistry.containertablelinetwoStyle = new FieldMap("containertablelinetwo", 3, null, null, new short[] { 5, 4, 261, 1 }, new Object[] { "70%,30%", new Integer(2), FieldMap.TRUE_VALUE, StyleRegistry.containertablelinetwofocusedStyle });
        StyleRegistry.containertablelinetwoequalStyle = new FieldMap("containertablelinetwoequal", 3, null, null, new short[] { 5, 4, 1, 261 }, new Object[] { "55%,45%", new Integer(2), StyleRegistry.containertablelinetwoequalfocusedStyle, FieldMap.TRUE_VALUE });
        // Each put uses as its key the same text that was passed as the style's name, for example
        // "info" for infoStyle. The puts do not follow the order of creation; default, for
        // instance, is put in the middle of the sequence.
        StyleRegistry.styles.put("info", StyleRegistry.infoStyle);
        StyleRegistry.styles.put("plainitemversion", StyleRegistry.plainitemversionStyle);
        StyleRegistry.styles.put("containertableonefixed", StyleRegistry.containertableonefixedStyle);
        StyleRegistry.styles.put("browseroptionitem", StyleRegistry.browseroptionitemStyle);
        StyleRegistry.styles.put("leftcell", StyleRegistry.leftcellStyle);
        StyleRegistry.styles.put("logtext", StyleRegistry.logtextStyle);
        StyleRegistry.styles.put("loginform", StyleRegistry.loginformStyle);
        StyleRegistry.styles.put("alert", StyleRegistry.alertStyle);
        StyleRegistry.styles.put("transferhistoryrightcell", StyleRegistry.transferhistoryrightcellStyle);
        StyleRegistry.styles.put("browsertext", StyleRegistry.browsertextStyle);
        StyleRegistry.styles.put("browserchoicegroupexclusive", StyleRegistry.browserchoicegroupexclusiveStyle);
        StyleRegistry.styles.put("transcell", StyleRegistry.transcellStyle);
        StyleRegistry.styles.put("header", StyleRegistry.headerStyle);
        StyleRegistry.styles.put("servicetree", StyleRegistry.servicetreeStyle);
        StyleRegistry.styles.put("browsertextcode", StyleRegistry.browsertextcodeStyle);
        StyleRegistry.styles.put("nowraptextcenter", StyleRegistry.nowraptextcenterStyle);
        StyleRegistry.styles.put("browserchoicegroupmultiple", StyleRegistry.browserchoicegroupmultipleStyle);
        StyleRegistry.styles.put("rightcell", StyleRegistry.rightcellStyle);
        StyleRegistry.styles.put("title", StyleRegistry.titleStyle);
        StyleRegistry.styles.put("browseroption", StyleRegistry.browseroptionStyle);
        StyleRegistry.styles.put("scrollbar", StyleRegistry.scrollbarStyle);
        StyleRegistry.styles.put("browser", StyleRegistry.browserStyle);
        StyleRegistry.styles.put("containertablebalance", StyleRegistry.containertablebalanceStyle);
        StyleRegistry.styles.put("titlebalancecell", StyleRegistry.titlebalancecellStyle);
        StyleRegistry.styles.put("alertcontent", StyleRegistry.alertcontentStyle);
        StyleRegistry.styles.put("centerfieldinlist", StyleRegistry.centerfieldinlistStyle);
        StyleRegistry.styles.put("browsercheckbox", StyleRegistry.browsercheckboxStyle);
        StyleRegistry.styles.put("numberfield", StyleRegistry.numberfieldStyle);
        StyleRegistry.styles.put("browsertextitalic", StyleRegistry.browsertextitalicStyle);
        StyleRegistry.styles.put("leftcommand", StyleRegistry.leftcommandStyle);
        StyleRegistry.styles.put("buttoncontainerthreelogin", StyleRegistry.buttoncontainerthreeloginStyle);
        StyleRegistry.styles.put("keycell", StyleRegistry.keycellStyle);
        StyleRegistry.styles.put("containertableonehdr", StyleRegistry.containertableonehdrStyle);
        StyleRegistry.styles.put("containertable", StyleRegistry.containertableStyle);
        StyleRegistry.styles.put("browserradio", StyleRegistry.browserradioStyle);
        StyleRegistry.styles.put("default", StyleRegistry.defaultStyle);
        StyleRegistry.styles.put("datetextfieldlabelstill", StyleRegistry.datetextfieldlabelstillStyle);
        StyleRegistry.styles.put("mainmenulist", StyleRegistry.mainmenulistStyle);
        StyleRegistry.styles.put("browsertextbolditalic", StyleRegistry.browsertextbolditalicStyle);
        StyleRegistry.styles.put("browsertextbold", StyleRegistry.browsertextboldStyle);
        StyleRegistry.styles.put("settingschoice", StyleRegistry.settingschoiceStyle);
        StyleRegistry.styles.put("erroralert", StyleRegistry.erroralertStyle);
        StyleRegistry.styles.put("rssdescriptionalert", StyleRegistry.rssdescriptionalertStyle);
        StyleRegistry.styles.put("containerbottomborder", StyleRegistry.containerbottomborderStyle);
        StyleRegistry.styles.put("rightcommand", StyleRegistry.rightcommandStyle);
        StyleRegistry.styles.put("settingschoicetransfer", StyleRegistry.settingschoicetransferStyle);
        StyleRegistry.styles.put("label", StyleRegistry.labelStyle);
        StyleRegistry.styles.put("focused", StyleRegistry.focusedStyle);
        StyleRegistry.styles.put("menubar", StyleRegistry.menubarStyle);
        StyleRegistry.styles.put("list", StyleRegistry.listStyle);
        StyleRegistry.styles.put("form", StyleRegistry.formStyle);
        StyleRegistry.styles.put("radiobox", StyleRegistry.radioboxStyle);
        StyleRegistry.styles.put("popup", StyleRegistry.popupStyle);
        StyleRegistry.styles.put("p", StyleRegistry.pStyle);
        StyleRegistry.styles.put("listitem", StyleRegistry.listitemStyle);
        StyleRegistry.styles.put("keytext", StyleRegistry.keytextStyle);
        StyleRegistry.styles.put("containertablelinetwofocused", StyleRegistry.containertablelinetwofocusedStyle);
        StyleRegistry.styles.put("containertablelinetwoequalfocused", StyleRegistry.containertablelinetwoequalfocusedStyle);
        StyleRegistry.styles.put("loanslistfocused", StyleRegistry.loanslistfocusedStyle);
        StyleRegistry.styles.put("itemokpressed", StyleRegistry.itemokpressedStyle);
        StyleRegistry.styles.put("buttoncontainerthreefocused", StyleRegistry.buttoncontainerthreefocusedStyle);
        StyleRegistry.styles.put("datetextfieldlabelfocused", StyleRegistry.datetextfieldlabelfocusedStyle);
        StyleRegistry.styles.put("datefieldfocused", StyleRegistry.datefieldfocusedStyle);
        StyleRegistry.styles.put("itemokloginpressed", StyleRegistry.itemokloginpressedStyle);
        StyleRegistry.styles.put("itemimageyellowlabel", StyleRegistry.itemimageyellowlabelStyle);
        StyleRegistry.styles.put("textfieldnoteditfocused", StyleRegistry.textfieldnoteditfocusedStyle);
        StyleRegistry.styles.put("containertablebranchtwofocused", StyleRegistry.containertablebranchtwofocusedStyle);
        StyleRegistry.styles.put("containertabletwofocused", StyleRegistry.containertabletwofocusedStyle);
        StyleRegistry.styles.put("itemsettingpressed", StyleRegistry.itemsettingpressedStyle);
        StyleRegistry.styles.put("depositinterestslistfocused", StyleRegistry.depositinterestslistfocusedStyle);
        StyleRegistry.styles.put("itembackpressed", StyleRegistry.itembackpressedStyle);
        StyleRegistry.styles.put("currencyrateslistfocused", StyleRegistry.currencyrateslistfocusedStyle);
        StyleRegistry.styles.put("itemrestorefocused", StyleRegistry.itemrestorefocusedStyle);
        StyleRegistry.styles.put("buttoncontaineronefocused", StyleRegistry.buttoncontaineronefocusedStyle);
        StyleRegistry.styles.put("treeleaffocused", StyleRegistry.treeleaffocusedStyle);
        StyleRegistry.styles.put("menulabelfocused", StyleRegistry.menulabelfocusedStyle);
        StyleRegistry.styles.put("treenodefocused", StyleRegistry.treenodefocusedStyle);
        StyleRegistry.styles.put("myitemtextlabel", StyleRegistry.myitemtextlabelStyle);
        StyleRegistry.styles.put("itembackfocused", StyleRegistry.itembackfocusedStyle);
        StyleRegistry.styles.put("btnchangeusernamepressed", StyleRegistry.btnchangeusernamepressedStyle);
        StyleRegistry.styles.put("containertableiconfocused", StyleRegistry.containertableiconfocusedStyle);
        StyleRegistry.styles.put("itemimageredlabel", StyleRegistry.itemimageredlabelStyle);
        StyleRegistry.styles.put("mainmenuitemlistfocused", StyleRegistry.mainmenuitemlistfocusedStyle);
        StyleRegistry.styles.put("containertableonefocused", StyleRegistry.containertableonefocusedStyle);
        StyleRegistry.styles.put("titleoflistfocused", StyleRegistry.titleoflistfocusedStyle);
        StyleRegistry.styles.put("containertabletwotransferfocused", StyleRegistry.containertabletwotransferfocusedStyle);
        StyleRegistry.styles.put("ibancontainertwohover", StyleRegistry.ibancontainertwohoverStyle);
        StyleRegistry.styles.put("btnchangeusernamefocused", StyleRegistry.btnchangeusernamefocusedStyle);
        StyleRegistry.styles.put("centeredcellpressed", StyleRegistry.centeredcellpressedStyle);
        StyleRegistry.styles.put("itemsettingfocused", StyleRegistry.itemsettingfocusedStyle);
        StyleRegistry.styles.put("settingsitemtransferfocused", StyleRegistry.settingsitemtransferfocusedStyle);
        StyleRegistry.styles.put("containertabletwobillfocused", StyleRegistry.containertabletwobillfocusedStyle);
        StyleRegistry.styles.put("txtfieldframetopfocused", StyleRegistry.txtfieldframetopfocusedStyle);
        StyleRegistry.styles.put("bankloanslistfocused", StyleRegistry.bankloanslistfocusedStyle);
        StyleRegistry.styles.put("itemprogpassfocused", StyleRegistry.itemprogpassfocusedStyle);
        StyleRegistry.styles.put("itemimagegreenlabel", StyleRegistry.itemimagegreenlabelStyle);
        StyleRegistry.styles.put("tblheadercolumnstring", StyleRegistry.tblheadercolumnstringStyle);
        StyleRegistry.styles.put("menulabel", StyleRegistry.menulabelStyle);
        StyleRegistry.styles.put("itemslistfocused", StyleRegistry.itemslistfocusedStyle);
        StyleRegistry.styles.put("statementtablepressed", StyleRegistry.statementtablepressedStyle);
        StyleRegistry.styles.put("menufocused", StyleRegistry.menufocusedStyle);
        StyleRegistry.styles.put("itemokloginfocused", StyleRegistry.itemokloginfocusedStyle);
        StyleRegistry.styles.put("itemprogpasssecondfocused", StyleRegistry.itemprogpasssecondfocusedStyle);
        StyleRegistry.styles.put("browserinputfoc", StyleRegistry.browserinputfocStyle);
        StyleRegistry.styles.put("itemexitfocused", StyleRegistry.itemexitfocusedStyle);
        StyleRegistry.styles.put("buttoncontainerfourfocused", StyleRegistry.buttoncontainerfourfocusedStyle);
        StyleRegistry.styles.put("mainmenuitemlistpressed", StyleRegistry.mainmenuitemlistpressedStyle);
        StyleRegistry.styles.put("itemrestorepressed", StyleRegistry.itemrestorepressedStyle);
        StyleRegistry.styles.put("itemokfocused", StyleRegistry.itemokfocusedStyle);
        StyleRegistry.styles.put("popularchoiceitemfocused", StyleRegistry.popularchoiceitemfocusedStyle);
        StyleRegistry.styles.put("itemcancelfocused", StyleRegistry.itemcancelfocusedStyle);
        StyleRegistry.styles.put("itemprogpasspressed", StyleRegistry.itemprogpasspressedStyle);
        StyleRegistry.styles.put("myitemlabel", StyleRegistry.myitemlabelStyle);
        StyleRegistry.styles.put("browserlinkfoc", StyleRegistry.browserlinkfocStyle);
        StyleRegistry.styles.put("choiceitemfocused", StyleRegistry.choiceitemfocusedStyle);
        StyleRegistry.styles.put("itemcancelpressed", StyleRegistry.itemcancelpressedStyle);
        StyleRegistry.styles.put("cardslistfocused", StyleRegistry.cardslistfocusedStyle);
        StyleRegistry.styles.put("buttoncontainertwofocused", StyleRegistry.buttoncontainertwofocusedStyle);
        StyleRegistry.styles.put("titleoflistpressed", StyleRegistry.titleoflistpressedStyle);
        StyleRegistry.styles.put("autotransferdetailslistfocused", StyleRegistry.autotransferdetailslistfocusedStyle);
        StyleRegistry.styles.put("itemprogpasssecondpressed", StyleRegistry.itemprogpasssecondpressedStyle);
        StyleRegistry.styles.put("textfieldpopupfocused", StyleRegistry.textfieldpopupfocusedStyle);
        StyleRegistry.styles.put("containertableoneborderfocused", StyleRegistry.containertableoneborderfocusedStyle);
        StyleRegistry.styles.put("itemexitpressed", StyleRegistry.itemexitpressedStyle);
        StyleRegistry.styles.put("brancheslistfocused", StyleRegistry.brancheslistfocusedStyle);
        StyleRegistry.styles.put("textfieldpaymentconfirmfocused", StyleRegistry.textfieldpaymentconfirmfocusedStyle);
        StyleRegistry.styles.put("browserchoicegrouppopupfocused", StyleRegistry.browserchoicegrouppopupfocusedStyle);
        StyleRegistry.styles.put("statementtablefocused", StyleRegistry.statementtablefocusedStyle);
        StyleRegistry.styles.put("depositlistfocused", StyleRegistry.depositlistfocusedStyle);
        StyleRegistry.styles.put("centeredcellfocused", StyleRegistry.centeredcellfocusedStyle);
        StyleRegistry.styles.put("itemimagefocused", StyleRegistry.itemimagefocusedStyle);
        StyleRegistry.styles.put("menuitemfocused", StyleRegistry.menuitemfocusedStyle);
        StyleRegistry.styles.put("itemimagepressed", StyleRegistry.itemimagepressedStyle);
        StyleRegistry.styles.put("menuitempressed", StyleRegistry.menuitempressedStyle);
        StyleRegistry.styles.put("buttoncontainerone", StyleRegistry.buttoncontaineroneStyle);
        StyleRegistry.styles.put("browserchoicegrouppopup", StyleRegistry.browserchoicegrouppopupStyle);
        StyleRegistry.styles.put("plainitem", StyleRegistry.plainitemStyle);
        StyleRegistry.styles.put("containertablebranchtwo", StyleRegistry.containertablebranchtwoStyle);
        StyleRegistry.styles.put("depositinterestslist", StyleRegistry.depositinterestslistStyle);
        StyleRegistry.styles.put("containertableone", StyleRegistry.containertableoneStyle);
        StyleRegistry.styles.put("datetextfieldlabel", StyleRegistry.datetextfieldlabelStyle);
        StyleRegistry.styles.put("itemslist", StyleRegistry.itemslistStyle);
        StyleRegistry.styles.put("itemimagegreen", StyleRegistry.itemimagegreenStyle);
        StyleRegistry.styles.put("itemprogpasssecond", StyleRegistry.itemprogpasssecondStyle);
        StyleRegistry.styles.put("ibancontainertwo", StyleRegistry.ibancontainertwoStyle);
        StyleRegistry.styles.put("menu", StyleRegistry.menuStyle);
        StyleRegistry.styles.put("cardslisthdr", StyleRegistry.cardslisthdrStyle);
        StyleRegistry.styles.put("textfieldpaymentconfirm", StyleRegistry.textfieldpaymentconfirmStyle);
        StyleRegistry.styles.put("autotransferdetailslisthdr", StyleRegistry.autotransferdetailslisthdrStyle);
        StyleRegistry.styles.put("itemok", StyleRegistry.itemokStyle);
        StyleRegistry.styles.put("itemprogpass", StyleRegistry.itemprogpassStyle);
        StyleRegistry.styles.put("popularchoiceitem", StyleRegistry.popularchoiceitemStyle);
        StyleRegistry.styles.put("btnchangeusername", StyleRegistry.btnchangeusernameStyle);
        // The key is "containertableonebordereven", matching the field, which has no Style suffix.
        StyleRegistry.styles.put("containertableonebordereven", StyleRegistry.containertableonebordereven);
        StyleRegistry.styles.put("txtfieldframetop", StyleRegistry.txtfieldframetopStyle);
        StyleRegistry.styles.put("itemimagered", StyleRegistry.itemimageredStyle);
        StyleRegistry.styles.put("depositlisthdr", StyleRegistry.depositlisthdrStyle);
        StyleRegistry.styles.put("itemback", StyleRegistry.itembackStyle);
        StyleRegistry.styles.put("loanslist", StyleRegistry.loanslistStyle);
        StyleRegistry.styles.put("centeredcell", StyleRegistry.centeredcellStyle);
        StyleRegistry.styles.put("itemrestore", StyleRegistry.itemrestoreStyle);
        StyleRegistry.styles.put("containertableicon", StyleRegistry.containertableiconStyle);
        StyleRegistry.styles.put("tblheadercolumn", StyleRegistry.tblheadercolumnStyle);
        StyleRegistry.styles.put("itemsetting", StyleRegistry.itemsettingStyle);
        StyleRegistry.styles.put("itemcancel", StyleRegistry.itemcancelStyle);
        StyleRegistry.styles.put("cardslist", StyleRegistry.cardslistStyle);
        StyleRegistry.styles.put("currencyrateslisthdr", StyleRegistry.currencyrateslisthdrStyle);
        StyleRegistry.styles.put("itemimage", StyleRegistry.itemimageStyle);
        StyleRegistry.styles.put("buttoncontainertwo", StyleRegistry.buttoncontainertwoStyle);
        StyleRegistry.styles.put("bankloanslist", StyleRegistry.bankloanslistStyle);
        StyleRegistry.styles.put("loanslisthdr", StyleRegistry.loanslisthdrStyle);
        StyleRegistry.styles.put("containertabletwotransfer", StyleRegistry.containertabletwotransferStyle);
        StyleRegistry.styles.put("settingsitemtransfer", StyleRegistry.settingsitemtransferStyle);
        StyleRegistry.styles.put("brancheslist", StyleRegistry.brancheslistStyle);
        StyleRegistry.styles.put("containertableoneborder", StyleRegistry.containertableoneborderStyle);
        StyleRegistry.styles.put("mainmenuitemlist", StyleRegistry.mainmenuitemlistStyle);
        StyleRegistry.styles.put("menuitem", StyleRegistry.menuitemStyle);
        StyleRegistry.styles.put("bankloanslisthdr", StyleRegistry.bankloanslisthdrStyle);
        StyleRegistry.styles.put("buttoncontainerthree", StyleRegistry.buttoncontainerthreeStyle);
        StyleRegistry.styles.put("brancheslisthdr", StyleRegistry.brancheslisthdrStyle);
        StyleRegistry.styles.put("statementtable", StyleRegistry.statementtableStyle);
        StyleRegistry.styles.put("textfieldpopup", StyleRegistry.textfieldpopupStyle);
        StyleRegistry.styles.put("itemimageyellow", StyleRegistry.itemimageyellowStyle);
        StyleRegistry.styles.put("datefield", StyleRegistry.datefieldStyle);
        StyleRegistry.styles.put("itemimagetext", StyleRegistry.itemimagetextStyle);
        StyleRegistry.styles.put("buttoncontainerfour", StyleRegistry.buttoncontainerfourStyle);
        StyleRegistry.styles.put("depositlist", StyleRegistry.depositlistStyle);
        StyleRegistry.styles.put("treeleaf", StyleRegistry.treeleafStyle);
        StyleRegistry.styles.put("containertabletwoborder", StyleRegistry.containertabletwoborderStyle);
        StyleRegistry.styles.put("choiceitem", StyleRegistry.choiceitemStyle);
        StyleRegistry.styles.put("itemoklogin", StyleRegistry.itemokloginStyle);
        StyleRegistry.styles.put("itemexit", StyleRegistry.itemexitStyle);
        StyleRegistry.styles.put("currencyrateslist", StyleRegistry.currencyrateslistStyle);
        StyleRegistry.styles.put("containertabletwo", StyleRegistry.containertabletwoStyle);
        StyleRegistry.styles.put("browserinput", StyleRegistry.browserinputStyle);
        StyleRegistry.styles.put("browserlink", StyleRegistry.browserlinkStyle);
        StyleRegistry.styles.put("depositinterestslisthdr", StyleRegistry.depositinterestslisthdrStyle);
        StyleRegistry.styles.put("treenode", StyleRegistry.treenodeStyle);
        StyleRegistry.styles.put("titleoflist", StyleRegistry.titleoflistStyle);
        StyleRegistry.styles.put("containertabletwobill", StyleRegistry.containertabletwobillStyle);
        // These three are the styles built at the top of this method, put after the ones built in
        // the define methods.
        StyleRegistry.styles.put("textfieldnotedit", StyleRegistry.textfieldnoteditStyle);
        StyleRegistry.styles.put("containertablelinetwo", StyleRegistry.containertablelinetwoStyle);
        StyleRegistry.styles.put("containertablelinetwoequal", StyleRegistry.containertablelinetwoequalStyle);
        // list, form, radiobox, popup, p, listitem and keytext were already put above with these
        // same objects, so after the second put each of these names is still paired with the same
        // style.
        StyleRegistry.styles.put("list", StyleRegistry.listStyle);
        StyleRegistry.styles.put("form", StyleRegistry.formStyle);
        StyleRegistry.styles.put("radiobox", StyleRegistry.radioboxStyle);
        StyleRegistry.styles.put("popup", StyleRegistry.popupStyle);
        StyleRegistry.styles.put("p", StyleRegistry.pStyle);
        StyleRegistry.styles.put("listitem", StyleRegistry.listitemStyle);
        StyleRegistry.styles.put("keytext", StyleRegistry.keytextStyle);
        // The join calls come last because they copy fields that include the three styles built at
        // the top of this method, such as containertablelinetwoStyle; called earlier, they would
        // copy the fields' previous values. The three joins write disjoint sets of StyleRegistry
        // fields and only read style fields, so their order among themselves does not change the
        // result.
        joinScreenStyles();
        joinAccountStyles();
        joinInfoScreenStyles();
    }

    // Points the names the transfer, bill and payment screens use at the styles defined above.
    private static void joinScreenStyles() {
        // Each line copies a reference, so the field on the left and the style field name one
        // FieldMap; no style is created or copied here. A field set here keeps its object even if
        // the define methods later replace the style field, until registerStyles runs this method
        // again.
        StyleRegistry.AMOUNT_FIELD_STYLE = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.BACK_STYLE = StyleRegistry.itemimageStyle;
        StyleRegistry.BUTTON_BAR_STYLE = StyleRegistry.buttoncontainerfourStyle;
        StyleRegistry.BUTTON_BAR = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.BUTTON_PANEL_4 = StyleRegistry.buttoncontainerfourStyle;
        StyleRegistry.BUTTON_STYLE = StyleRegistry.itemimageStyle;
        StyleRegistry.BUTTON = StyleRegistry.itemimageStyle;
        // CHOICE_LIST, filterListStyle and filteredListStyle all get itemslist, whose key 1 holds
        // itemslistfocused.
        StyleRegistry.CHOICE_LIST = StyleRegistry.itemslistStyle;
        StyleRegistry.DESCRIPTION_STYLE = StyleRegistry.pStyle;
        StyleRegistry.DESCRIPTION_TEXT = StyleRegistry.pStyle;
        StyleRegistry.DETAIL_LABEL = StyleRegistry.keycellStyle;
        // DETAIL_TABLE, TABLE_STYLE and, in joinInfoScreenStyles, gridStyle share
        // containertabletwo, which splits "50%,50%" over two parts.
        StyleRegistry.DETAIL_TABLE = StyleRegistry.containertabletwoStyle;
        StyleRegistry.DETAIL_VALUE = StyleRegistry.leftcellStyle;
        StyleRegistry.IMAGE_BUTTON = StyleRegistry.itemimageStyle;
        StyleRegistry.INFO_ITEM = StyleRegistry.infoStyle;
        StyleRegistry.INPUT_FIELD = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.LABEL_STYLE = StyleRegistry.keycellStyle;
        StyleRegistry.MESSAGE = StyleRegistry.pStyle;
        // PANEL_STYLE is the only name set to buttoncontainerone; TOOLBAR, buttonPanelStyle and
        // the two-button names get buttoncontainertwo instead.
        StyleRegistry.PANEL_STYLE = StyleRegistry.buttoncontaineroneStyle;
        StyleRegistry.TABLE_STYLE = StyleRegistry.containertabletwoStyle;
        StyleRegistry.TEXT = StyleRegistry.pStyle;
        StyleRegistry.TOOLBAR_BUTTON = StyleRegistry.itemimageStyle;
        StyleRegistry.TOOLBAR = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.VALUE_STYLE = StyleRegistry.leftcellStyle;
        StyleRegistry.Y = StyleRegistry.containertableoneStyle;
        StyleRegistry.aj = StyleRegistry.radioboxStyle;
        StyleRegistry.bW = StyleRegistry.pStyle;
        // billRowStyle gets containertabletwobill, the "85%,15%" split, and tableRowStyle below
        // gets containertabletwotransfer, with "80%,20%".
        StyleRegistry.billRowStyle = StyleRegistry.containertabletwobillStyle;
        StyleRegistry.buttonBarStyle = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.buttonPanelStyle = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.buttonStyle = StyleRegistry.itemimageStyle;
        StyleRegistry.buttonsStyle = StyleRegistry.buttoncontainerfourStyle;
        StyleRegistry.cB = StyleRegistry.itemimageStyle;
        StyleRegistry.cC = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.cG = StyleRegistry.choiceitemStyle;
        StyleRegistry.cM = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.cO = StyleRegistry.containertabletwoStyle;
        StyleRegistry.cT = StyleRegistry.buttoncontainerfourStyle;
        // cardLabelStyle, linkStyle and selectorItemStyle take textfieldpopup, which links
        // textfieldpopupfocused under key 1.
        StyleRegistry.cardLabelStyle = StyleRegistry.textfieldpopupStyle;
        StyleRegistry.chargeAmountStyle = StyleRegistry.radioboxStyle;
        StyleRegistry.choiceItemStyle = StyleRegistry.choiceitemStyle;
        StyleRegistry.choiceStyle = StyleRegistry.radioboxStyle;
        StyleRegistry.columnStyle = StyleRegistry.containertableoneStyle;
        StyleRegistry.commandBarStyle = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.constraintButtonBarStyle = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.containerStyle = StyleRegistry.containertableoneStyle;
        StyleRegistry.co = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.detailRowStyle = StyleRegistry.containertableoneStyle;
        StyleRegistry.detailStyle = StyleRegistry.pStyle;
        StyleRegistry.dg = StyleRegistry.textfieldpopupStyle;
        StyleRegistry.di = StyleRegistry.pStyle;
        StyleRegistry.emptyMessage = StyleRegistry.pStyle;
        StyleRegistry.emptyTextStyle = StyleRegistry.pStyle;
        // evenRowStyle and tableRowEven take containertableonebordereven, while tableRowOdd takes
        // containertableoneborder. The even style has a ColorFill and shares
        // containertableonefocused; the odd one has a HorizontalLineBackground and its own focused
        // variant.
        StyleRegistry.evenRowStyle = StyleRegistry.containertableonebordereven;
        StyleRegistry.fieldStyle = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.filterListStyle = StyleRegistry.itemslistStyle;
        StyleRegistry.headerRowStyle = StyleRegistry.containertableoneStyle;
        StyleRegistry.historyButtonBar = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.ibanFieldStyle = StyleRegistry.ibancontainertwoStyle;
        StyleRegistry.iconCellStyle = StyleRegistry.containertableiconStyle;
        StyleRegistry.imageButton = StyleRegistry.itemimageStyle;
        StyleRegistry.imageItemStyle = StyleRegistry.itemimageStyle;
        StyleRegistry.inputStyle = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.linkStyle = StyleRegistry.textfieldpopupStyle;
        StyleRegistry.listItemStyle = StyleRegistry.itemimageStyle;
        StyleRegistry.menuItemStyle = StyleRegistry.itemimageStyle;
        StyleRegistry.messageStyle = StyleRegistry.pStyle;
        StyleRegistry.panelStyle = StyleRegistry.containertableoneStyle;
        StyleRegistry.paymentButtonBarStyle = StyleRegistry.buttoncontainerfourStyle;
        // paymentItemStyle takes treeleaf and serviceGroupItemStyle takes treenode, each of which
        // links its own focused variant under key 1.
        StyleRegistry.paymentItemStyle = StyleRegistry.treeleafStyle;
        StyleRegistry.phoneFieldStyle = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.popularItemStyle = StyleRegistry.choiceitemStyle;
        StyleRegistry.prefixStyle = StyleRegistry.labelStyle;
        StyleRegistry.rowStyle = StyleRegistry.containertableoneStyle;
        StyleRegistry.selectorItemStyle = StyleRegistry.textfieldpopupStyle;
        StyleRegistry.serviceGroupItemStyle = StyleRegistry.treenodeStyle;
        // serviceTreeStyle differs from servicetreeStyle only in letter case; after this line both
        // name the same object.
        StyleRegistry.serviceTreeStyle = StyleRegistry.servicetreeStyle;
        StyleRegistry.tableContainer = StyleRegistry.containertableStyle;
        StyleRegistry.tableHeaderCell = StyleRegistry.tblheadercolumnStyle;
        StyleRegistry.tableHeaderRow = StyleRegistry.containertableonehdrStyle;
        // Reads containertablelinetwoStyle, which registerStyles assigns just before calling this
        // method; TABLE_ROW in joinInfoScreenStyles reads the same field.
        StyleRegistry.tableRowContent = StyleRegistry.containertablelinetwoStyle;
        StyleRegistry.tableRowEven = StyleRegistry.containertableonebordereven;
        StyleRegistry.tableRowOdd = StyleRegistry.containertableoneborderStyle;
        StyleRegistry.tableRowStyle = StyleRegistry.containertabletwotransferStyle;
        StyleRegistry.tableStyle = StyleRegistry.containertableStyle;
        StyleRegistry.textFieldStyle = StyleRegistry.txtfieldframetopStyle;
        // transferFormStyle gets mainmenulist, the "equal" style with Integer(3), not list or
        // form; MENU in joinInfoScreenStyles gets the same object.
        StyleRegistry.transferFormStyle = StyleRegistry.mainmenulistStyle;
        StyleRegistry.updateDateStyle = StyleRegistry.pStyle;
        StyleRegistry.v = StyleRegistry.leftcellStyle;
        StyleRegistry.z = StyleRegistry.keycellStyle;
        // the names the widgets themselves use
        StyleRegistry.af = StyleRegistry.alertStyle;
        StyleRegistry.cj = StyleRegistry.itemokStyle;
        StyleRegistry.filteredListStyle = StyleRegistry.itemslistStyle;
        // lineOneStyle and lineTwoStyle take keycell and leftcell, the same pair that DETAIL_LABEL
        // and DETAIL_VALUE get above.
        StyleRegistry.lineOneStyle = StyleRegistry.keycellStyle;
        StyleRegistry.lineTwoStyle = StyleRegistry.leftcellStyle;
        // HIGHLIGHT_STYLE gets focused, the single-pair style with key -6 and CssLength(5, false).
        // It is the only join name set to that style.
        StyleRegistry.HIGHLIGHT_STYLE = StyleRegistry.focusedStyle;
    }

    // Points the names the login, settings and information screens use at the styles defined above.
    private static void joinInfoScreenStyles() {
        // Runs last of the three joins called from registerStyles and, like the others, only
        // copies references. The AGE_ names take the green, red and yellow item-image styles,
        // which share one layout and differ only in the label style under key 3.
        StyleRegistry.AGE_NEW = StyleRegistry.itemimagegreenStyle;
        StyleRegistry.AGE_OLD = StyleRegistry.itemimageredStyle;
        StyleRegistry.AGE_WARN = StyleRegistry.itemimageyellowStyle;
        StyleRegistry.BUTTON_PANEL_2 = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.COMMAND_BAR = StyleRegistry.buttoncontainerfourStyle;
        StyleRegistry.CURRENCY_ITEM = StyleRegistry.itemimagetextStyle;
        StyleRegistry.EMPTY_LABEL = StyleRegistry.infoStyle;
        StyleRegistry.FORM = StyleRegistry.formStyle;
        StyleRegistry.HEADER_LABEL = StyleRegistry.tblheadercolumnStyle;
        // HEADER_PANEL and ROW get depositinterestslisthdr and depositinterestslist, and both of
        // those link depositinterestslistfocused under key 1.
        StyleRegistry.HEADER_PANEL = StyleRegistry.depositinterestslisthdrStyle;
        StyleRegistry.I = StyleRegistry.keycellStyle;
        StyleRegistry.INTEREST_LIST = StyleRegistry.containertableStyle;
        StyleRegistry.MENU = StyleRegistry.mainmenulistStyle;
        // MENU_ITEM and menuItem both get menu, not menuitem, and menuList gets list.
        StyleRegistry.MENU_ITEM = StyleRegistry.menuStyle;
        StyleRegistry.MESSAGE_TEXT = StyleRegistry.infoStyle;
        StyleRegistry.Q = StyleRegistry.centeredcellStyle;
        StyleRegistry.ROW = StyleRegistry.depositinterestslistStyle;
        // ROW_AMOUNT and ROW_TITLE both take centeredcell, as does cellStyle further down.
        StyleRegistry.ROW_AMOUNT = StyleRegistry.centeredcellStyle;
        // ROW_EVEN, TABLE_ROW_ALT and alternateRowStyle take containertableonebordereven, while
        // ROW_ODD takes containertableoneborder, the same even/odd pair that joinScreenStyles
        // sets.
        StyleRegistry.ROW_EVEN = StyleRegistry.containertableonebordereven;
        StyleRegistry.ROW_ODD = StyleRegistry.containertableoneborderStyle;
        StyleRegistry.ROW_TITLE = StyleRegistry.centeredcellStyle;
        StyleRegistry.S = StyleRegistry.centeredcellStyle;
        StyleRegistry.TABLE = StyleRegistry.containertableStyle;
        StyleRegistry.TABLE_CELL_LEFT = StyleRegistry.leftcellStyle;
        StyleRegistry.TABLE_CELL_RIGHT = StyleRegistry.rightcellStyle;
        StyleRegistry.TABLE_HEADER = StyleRegistry.containertableonehdrStyle;
        // Reads containertablelinetwoStyle, which registerStyles assigns before it calls this
        // method.
        StyleRegistry.TABLE_ROW = StyleRegistry.containertablelinetwoStyle;
        StyleRegistry.TABLE_ROW_ALT = StyleRegistry.containertableonebordereven;
        StyleRegistry.TEXT_FIELD = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.activateButtonBarStyle = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.alternateRowStyle = StyleRegistry.containertableonebordereven;
        StyleRegistry.bU = StyleRegistry.containertableStyle;
        StyleRegistry.bZ = StyleRegistry.containertableonebordereven;
        StyleRegistry.backButton = StyleRegistry.itembackStyle;
        StyleRegistry.bottomMenu = StyleRegistry.containerbottomborderStyle;
        StyleRegistry.branchHeaderStyle = StyleRegistry.brancheslisthdrStyle;
        StyleRegistry.branchListStyle = StyleRegistry.containertableStyle;
        // buttonBar gets the login bar split "38%,29%,29%", while BUTTON_BAR, buttonBarStyle and
        // threeButtonBarStyle get buttoncontainerthree, split "equal".
        StyleRegistry.buttonBar = StyleRegistry.buttoncontainerthreeloginStyle;
        StyleRegistry.buttonRowStyle = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.cD = StyleRegistry.bankloanslistStyle;
        StyleRegistry.cL = StyleRegistry.bankloanslisthdrStyle;
        StyleRegistry.cQ = StyleRegistry.itemimageyellowStyle;
        StyleRegistry.cc = StyleRegistry.itemimagegreenStyle;
        StyleRegistry.cellStyle = StyleRegistry.centeredcellStyle;
        // choiceGroupStyle, connectionMethod and loginTypeGroup share settingschoice, and the
        // matching item names connectionMethodItem and loginTypeItem share choiceitem.
        StyleRegistry.choiceGroupStyle = StyleRegistry.settingschoiceStyle;
        StyleRegistry.closeStyle = StyleRegistry.itemcancelStyle;
        StyleRegistry.cn = StyleRegistry.containertableoneborderStyle;
        StyleRegistry.codeFieldStyle = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.commandStyle = StyleRegistry.itemimageStyle;
        StyleRegistry.connectionMethod = StyleRegistry.settingschoiceStyle;
        StyleRegistry.connectionMethodItem = StyleRegistry.choiceitemStyle;
        StyleRegistry.cp = StyleRegistry.itemimageredStyle;
        StyleRegistry.ct = StyleRegistry.infoStyle;
        StyleRegistry.cw = StyleRegistry.tblheadercolumnStyle;
        StyleRegistry.dialogContainerStyle = StyleRegistry.buttoncontainertwoStyle;
        StyleRegistry.dialogStyle = StyleRegistry.alertStyle;
        // exitButton, okButton and settingsButton take itemexit, itemoklogin and itemsetting. All
        // three carry Integer(8) under -15 and CssLength(95, true) under 58 and 59, and differ in
        // the image path under 190.
        StyleRegistry.exitButton = StyleRegistry.itemexitStyle;
        StyleRegistry.gridStyle = StyleRegistry.containertabletwoStyle;
        StyleRegistry.listContainerStyle = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.logTextStyle = StyleRegistry.logtextStyle;
        StyleRegistry.loginScreen = StyleRegistry.loginformStyle;
        StyleRegistry.loginTypeGroup = StyleRegistry.settingschoiceStyle;
        StyleRegistry.loginTypeItem = StyleRegistry.choiceitemStyle;
        StyleRegistry.menuItem = StyleRegistry.menuStyle;
        StyleRegistry.menuList = StyleRegistry.listStyle;
        StyleRegistry.noDataStyle = StyleRegistry.infoStyle;
        // noDateStyle gets itemimagered, the same object as AGE_OLD, while noDataStyle above gets
        // info.
        StyleRegistry.noDateStyle = StyleRegistry.itemimageredStyle;
        StyleRegistry.okButton = StyleRegistry.itemokloginStyle;
        StyleRegistry.passwordStyle = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.recentStyle = StyleRegistry.itemimagegreenStyle;
        StyleRegistry.rowContainerStyle = StyleRegistry.brancheslistStyle;
        StyleRegistry.settingsButton = StyleRegistry.itemsettingStyle;
        StyleRegistry.textField = StyleRegistry.txtfieldframetopStyle;
        StyleRegistry.threeButtonBarStyle = StyleRegistry.buttoncontainerthreeStyle;
        StyleRegistry.twoButtonBarStyle = StyleRegistry.buttoncontainertwoStyle;
        // versionLabel takes plainitemversion, which registerStyles also puts under its own name.
        StyleRegistry.versionLabel = StyleRegistry.plainitemversionStyle;
        StyleRegistry.warnStyle = StyleRegistry.itemimageyellowStyle;
    }

    // Points the names the card, deposit, cheque and loan screens use at the styles defined above.
    private static void joinAccountStyles() {
        // Called by registerStyles between joinScreenStyles and joinInfoScreenStyles. Since it
        // only copies references into fields no other join writes, its place among the three does
        // not matter.
        StyleRegistry.toolbarButtonStyle = StyleRegistry.itemimageStyle;
        StyleRegistry.headerCellStyle = StyleRegistry.tblheadercolumnStyle;
        // iconLabelStyle and cardIconStyle join iconCellStyle from joinScreenStyles on
        // containertableicon.
        StyleRegistry.iconLabelStyle = StyleRegistry.containertableiconStyle;
        StyleRegistry.cardIconStyle = StyleRegistry.containertableiconStyle;
        // The state-prefixed and plain colour-named fields are set in pairs to the same three
        // item-image objects, so stateRedStyle and redStyle, for example, name one FieldMap.
        StyleRegistry.stateRedStyle = StyleRegistry.itemimageredStyle;
        StyleRegistry.stateGreenStyle = StyleRegistry.itemimagegreenStyle;
        StyleRegistry.stateYellowStyle = StyleRegistry.itemimageyellowStyle;
        StyleRegistry.redStyle = StyleRegistry.itemimageredStyle;
        StyleRegistry.greenStyle = StyleRegistry.itemimagegreenStyle;
        StyleRegistry.yellowStyle = StyleRegistry.itemimageyellowStyle;
        // valueStyle here and VALUE_STYLE in joinScreenStyles both get leftcell; the two names
        // differ only in case style and point at one object.
        StyleRegistry.valueStyle = StyleRegistry.leftcellStyle;
    }
}
