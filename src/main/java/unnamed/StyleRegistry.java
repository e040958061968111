package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds look-and-feel state as static fields: named FieldMap style slots, background and border
 * painters, a table of styles keyed by name or path, an image cache, the current display and the
 * window manager. Class initialization builds the painter constants, wires them into the
 * background fields, runs the StyleDefinitions setup calls, takes themeQ from defaultStyle and
 * creates the two shared ActionBindings. getStyleFor, getStyleByName and getStyleForPath resolve a
 * style from the styles table, falling back to themeQ where they fall back at all. getStyleForPath
 * also memoizes results under the full path key, loadResource caches images, and clearAll empties
 * that cache and flushes each registered style.
 */
public final class StyleRegistry {
    /**
     * Public, non-final slots, so any code may replace them, and a slot that is never assigned
     * reads as null.
     */
    public static FieldMap styleA;
    public static FieldMap styleB;
    public static FieldMap styleC;
    public static FieldMap styleD;
    public static FieldMap styleE;
    public static FieldMap styleF;
    public static FieldMap styleG;
    public static FieldMap styleH;
    public static FieldMap styleI;
    public static FieldMap styleJ;
    public static FieldMap styleK;
    public static FieldMap styleL;
    public static FieldMap styleM;
    public static FieldMap styleN;
    public static FieldMap styleO;
    /**
     * AlertWidget uses this slot when a message panel is created with no style of its own.
     */
    public static FieldMap styleP;
    public static FieldMap styleQ;
    public static FieldMap styleR;
    public static FieldMap styleS;
    public static FieldMap styleT;
    public static FieldMap styleU;
    public static FieldMap styleV;
    public static FieldMap styleW;
    public static FieldMap styleX;
    public static FieldMap styleY;
    public static FieldMap styleZ;
    /**
     * Image cache for loadResource, keyed by resource string. It is created on the first cached
     * load, so it is null until then, and clearAll empties it without dropping it.
     */
    protected static Hashtable fileCache;
    public static FieldMap styleAa;
    public static FieldMap styleAb;
    public static FieldMap styleAc;
    public static FieldMap styleAd;
    public static FieldMap styleAe;
    public static FieldMap styleAf;
    public static FieldMap styleAg;
    public static FieldMap styleAh;
    public static FieldMap styleAi;
    public static FieldMap styleAj;
    public static FieldMap styleAk;
    public static FieldMap styleAl;
    public static FieldMap styleAm;
    public static FieldMap styleAn;
    public static FieldMap styleAo;
    public static FieldMap styleAp;
    public static FieldMap styleAq;
    public static FieldMap styleAr;
    public static FieldMap styleAs;
    public static FieldMap styleAt;
    public static FieldMap styleAu;
    public static FieldMap styleAv;
    public static FieldMap styleAw;
    public static FieldMap styleAx;
    public static FieldMap styleAy;
    public static FieldMap styleAz;
    public static FieldMap styleAA;
    public static FieldMap styleAB;
    public static FieldMap styleAC;
    public static FieldMap styleAD;
    public static FieldMap styleAE;
    public static FieldMap styleAF;
    public static FieldMap styleAG;
    public static FieldMap styleAH;
    public static FieldMap styleAI;
    public static FieldMap styleAJ;
    public static FieldMap styleAK;
    public static FieldMap styleAL;
    public static FieldMap styleAM;
    public static FieldMap styleAN;
    public static FieldMap styleAO;
    public static FieldMap styleAP;
    public static FieldMap styleAQ;
    public static FieldMap styleAR;
    public static FieldMap styleAS;
    public static FieldMap styleAT;
    public static FieldMap styleAU;
    public static FieldMap styleAV;
    public static FieldMap styleAW;
    public static FieldMap styleAX;
    public static FieldMap styleAY;
    public static FieldMap styleAZ;
    public static FieldMap styleBa;
    public static FieldMap styleBb;
    public static FieldMap styleBc;
    public static FieldMap styleBd;
    public static FieldMap styleBe;
    public static FieldMap styleBf;
    public static FieldMap styleBg;
    public static FieldMap styleBh;
    public static FieldMap styleBi;
    public static FieldMap styleBj;
    public static FieldMap styleBk;
    public static FieldMap styleBl;
    public static FieldMap styleBm;
    public static FieldMap styleBn;
    public static FieldMap styleBo;
    public static FieldMap styleBp;
    public static FieldMap styleBq;
    public static FieldMap styleBr;
    public static FieldMap styleBs;
    public static FieldMap styleBt;
    public static FieldMap styleBu;
    public static FieldMap styleBv;
    public static FieldMap styleBw;
    public static FieldMap styleBx;
    public static FieldMap styleBy;
    public static FieldMap styleBz;
    public static FieldMap styleBA;
    public static FieldMap styleBB;
    public static FieldMap styleBC;
    public static FieldMap styleBD;
    public static FieldMap styleBE;
    public static FieldMap styleBF;
    public static FieldMap styleBG;
    public static FieldMap styleBH;
    public static FieldMap styleBI;
    public static FieldMap styleBJ;
    public static FieldMap styleBK;
    public static FieldMap styleBL;
    public static FieldMap styleBM;
    public static FieldMap styleBN;
    public static FieldMap styleBO;
    public static FieldMap styleBP;
    public static FieldMap styleBQ;
    public static FieldMap styleBR;
    public static FieldMap styleBS;
    public static FieldMap styleBT;
    public static FieldMap styleBU;
    public static FieldMap styleBV;
    public static FieldMap styleBW;
    public static FieldMap styleBX;
    public static FieldMap styleBY;
    public static FieldMap styleBZ;
    public static FieldMap styleCa;
    public static FieldMap styleCb;
    public static FieldMap styleCc;
    public static FieldMap styleCd;
    public static FieldMap styleCe;
    public static FieldMap styleCf;
    public static FieldMap styleCg;
    public static FieldMap styleCh;
    public static FieldMap styleCi;
    public static FieldMap styleCj;
    public static FieldMap styleCk;
    public static FieldMap styleCl;
    public static FieldMap styleCm;
    public static FieldMap styleCn;
    public static FieldMap styleCo;
    public static FieldMap styleCp;
    public static FieldMap styleCq;
    public static FieldMap styleCr;
    public static FieldMap styleCs;
    public static FieldMap styleCt;
    public static FieldMap styleCu;
    public static FieldMap styleCv;
    public static FieldMap styleCw;
    public static FieldMap styleCx;
    public static FieldMap styleCy;
    public static FieldMap styleCz;
    public static FieldMap styleCA;
    public static FieldMap styleCB;
    public static FieldMap styleCC;
    public static FieldMap styleCD;
    public static FieldMap styleCE;
    public static FieldMap styleCF;
    public static FieldMap styleCG;
    public static FieldMap styleCH;
    public static FieldMap styleCI;
    public static FieldMap styleCJ;
    public static FieldMap styleCK;
    public static FieldMap styleCL;
    public static FieldMap styleCM;
    public static FieldMap styleCN;
    public static FieldMap styleCO;
    public static FieldMap styleCP;
    public static FieldMap styleCQ;
    public static FieldMap styleCR;
    public static FieldMap styleCS;
    public static FieldMap styleCT;
    public static FieldMap styleCU;
    public static FieldMap styleCV;
    public static FieldMap styleCW;
    public static FieldMap styleCX;
    public static FieldMap styleCY;
    public static FieldMap styleCZ;
    public static FieldMap styleDa;
    public static FieldMap styleDb;
    public static FieldMap styleDc;
    public static FieldMap styleDd;
    public static FieldMap styleDe;
    public static FieldMap styleDf;
    public static FieldMap styleDg;
    public static FieldMap styleDh;
    public static FieldMap styleDi;
    public static FieldMap styleDj;
    public static FieldMap styleDk;
    // Styles that StyleDefinitions assigns, by their css names.
    public static FieldMap alertStyle;
    public static FieldMap alertcontentStyle;
    public static FieldMap autotransferdetailslistfocusedStyle;
    public static FieldMap autotransferdetailslisthdrStyle;
    public static FieldMap bankloanslistStyle;
    public static FieldMap bankloanslistfocusedStyle;
    public static FieldMap bankloanslisthdrStyle;
    public static FieldMap brancheslistStyle;
    public static FieldMap brancheslistfocusedStyle;
    public static FieldMap brancheslisthdrStyle;
    public static FieldMap browserStyle;
    public static FieldMap browsercheckboxStyle;
    public static FieldMap browserchoicegroupexclusiveStyle;
    public static FieldMap browserchoicegroupmultipleStyle;
    public static FieldMap browserchoicegrouppopupStyle;
    public static FieldMap browserchoicegrouppopupfocusedStyle;
    public static FieldMap browserinputStyle;
    public static FieldMap browserinputfocStyle;
    public static FieldMap browserlinkStyle;
    public static FieldMap browserlinkfocStyle;
    public static FieldMap browseroptionStyle;
    public static FieldMap browseroptionitemStyle;
    public static FieldMap browserradioStyle;
    public static FieldMap browsertextStyle;
    public static FieldMap browsertextboldStyle;
    public static FieldMap browsertextbolditalicStyle;
    public static FieldMap browsertextcodeStyle;
    public static FieldMap browsertextitalicStyle;
    public static FieldMap btnchangeusernameStyle;
    public static FieldMap btnchangeusernamefocusedStyle;
    public static FieldMap btnchangeusernamepressedStyle;
    public static FieldMap buttoncontainerfourStyle;
    public static FieldMap buttoncontainerfourfocusedStyle;
    public static FieldMap buttoncontaineroneStyle;
    public static FieldMap buttoncontaineronefocusedStyle;
    public static FieldMap buttoncontainerthreeStyle;
    public static FieldMap buttoncontainerthreefocusedStyle;
    public static FieldMap buttoncontainerthreeloginStyle;
    public static FieldMap buttoncontainertwoStyle;
    public static FieldMap buttoncontainertwofocusedStyle;
    public static FieldMap cardslistStyle;
    public static FieldMap cardslistfocusedStyle;
    public static FieldMap cardslisthdrStyle;
    public static FieldMap centeredcellStyle;
    public static FieldMap centeredcellfocusedStyle;
    public static FieldMap centeredcellpressedStyle;
    public static FieldMap centerfieldinlistStyle;
    public static FieldMap choiceitemStyle;
    public static FieldMap choiceitemfocusedStyle;
    public static FieldMap containerbottomborderStyle;
    public static FieldMap containertableStyle;
    public static FieldMap containertablebalanceStyle;
    public static FieldMap containertablebranchtwoStyle;
    public static FieldMap containertablebranchtwofocusedStyle;
    public static FieldMap containertableiconStyle;
    public static FieldMap containertableiconfocusedStyle;
    public static FieldMap containertablelinetwoStyle;
    public static FieldMap containertablelinetwoequalStyle;
    public static FieldMap containertablelinetwoequalfocusedStyle;
    public static FieldMap containertablelinetwofocusedStyle;
    public static FieldMap containertableoneStyle;
    public static FieldMap containertableoneborderStyle;
    public static FieldMap containertableonebordereven;
    public static FieldMap containertableoneborderfocusedStyle;
    public static FieldMap containertableonefixedStyle;
    public static FieldMap containertableonefocusedStyle;
    public static FieldMap containertableonehdrStyle;
    public static FieldMap containertabletwoStyle;
    public static FieldMap containertabletwobillStyle;
    public static FieldMap containertabletwobillfocusedStyle;
    public static FieldMap containertabletwoborderStyle;
    public static FieldMap containertabletwofocusedStyle;
    public static FieldMap containertabletwotransferStyle;
    public static FieldMap containertabletwotransferfocusedStyle;
    public static FieldMap currencyrateslistStyle;
    public static FieldMap currencyrateslistfocusedStyle;
    public static FieldMap currencyrateslisthdrStyle;
    public static FieldMap datefieldStyle;
    public static FieldMap datefieldfocusedStyle;
    public static FieldMap datetextfieldlabelStyle;
    public static FieldMap datetextfieldlabelfocusedStyle;
    public static FieldMap datetextfieldlabelstillStyle;
    /**
     * Copied into themeQ at the end of class initialization, after the StyleDefinitions calls, so
     * reassigning this field later does not change themeQ.
     */
    public static FieldMap defaultStyle;
    public static FieldMap depositinterestslistStyle;
    public static FieldMap depositinterestslistfocusedStyle;
    public static FieldMap depositinterestslisthdrStyle;
    public static FieldMap depositlistStyle;
    public static FieldMap depositlistfocusedStyle;
    public static FieldMap depositlisthdrStyle;
    public static FieldMap erroralertStyle;
    public static FieldMap focusedStyle;
    public static FieldMap formStyle;
    public static FieldMap headerStyle;
    public static FieldMap ibancontainertwoStyle;
    public static FieldMap ibancontainertwohoverStyle;
    public static FieldMap infoStyle;
    public static FieldMap itembackStyle;
    public static FieldMap itembackfocusedStyle;
    public static FieldMap itembackpressedStyle;
    public static FieldMap itemcancelStyle;
    public static FieldMap itemcancelfocusedStyle;
    public static FieldMap itemcancelpressedStyle;
    public static FieldMap itemexitStyle;
    public static FieldMap itemexitfocusedStyle;
    public static FieldMap itemexitpressedStyle;
    public static FieldMap itemimageStyle;
    public static FieldMap itemimagefocusedStyle;
    public static FieldMap itemimagegreenStyle;
    public static FieldMap itemimagegreenlabelStyle;
    public static FieldMap itemimagepressedStyle;
    public static FieldMap itemimageredStyle;
    public static FieldMap itemimageredlabelStyle;
    public static FieldMap itemimagetextStyle;
    public static FieldMap itemimageyellowStyle;
    public static FieldMap itemimageyellowlabelStyle;
    public static FieldMap itemokStyle;
    public static FieldMap itemokfocusedStyle;
    public static FieldMap itemokloginStyle;
    public static FieldMap itemokloginfocusedStyle;
    public static FieldMap itemokloginpressedStyle;
    public static FieldMap itemokpressedStyle;
    public static FieldMap itemprogpassStyle;
    public static FieldMap itemprogpassfocusedStyle;
    public static FieldMap itemprogpasspressedStyle;
    public static FieldMap itemprogpasssecondStyle;
    public static FieldMap itemprogpasssecondfocusedStyle;
    public static FieldMap itemprogpasssecondpressedStyle;
    public static FieldMap itemrestoreStyle;
    public static FieldMap itemrestorefocusedStyle;
    public static FieldMap itemrestorepressedStyle;
    public static FieldMap itemsettingStyle;
    public static FieldMap itemsettingfocusedStyle;
    public static FieldMap itemsettingpressedStyle;
    public static FieldMap itemslistStyle;
    public static FieldMap itemslistfocusedStyle;
    public static FieldMap keycellStyle;
    public static FieldMap keytextStyle;
    public static FieldMap labelStyle;
    public static FieldMap leftcellStyle;
    public static FieldMap leftcommandStyle;
    public static FieldMap listStyle;
    public static FieldMap listitemStyle;
    public static FieldMap loanslistStyle;
    public static FieldMap loanslistfocusedStyle;
    public static FieldMap loanslisthdrStyle;
    public static FieldMap loginformStyle;
    public static FieldMap logtextStyle;
    public static FieldMap mainmenuitemlistStyle;
    public static FieldMap mainmenuitemlistfocusedStyle;
    public static FieldMap mainmenuitemlistpressedStyle;
    public static FieldMap mainmenulistStyle;
    public static FieldMap menuStyle;
    public static FieldMap menubarStyle;
    public static FieldMap menufocusedStyle;
    public static FieldMap menuitemStyle;
    public static FieldMap menuitemfocusedStyle;
    public static FieldMap menuitempressedStyle;
    public static FieldMap menulabelStyle;
    public static FieldMap menulabelfocusedStyle;
    public static FieldMap myitemlabelStyle;
    public static FieldMap myitemtextlabelStyle;
    public static FieldMap nowraptextcenterStyle;
    public static FieldMap numberfieldStyle;
    public static FieldMap pStyle;
    public static FieldMap plainitemStyle;
    public static FieldMap plainitemversionStyle;
    public static FieldMap popularchoiceitemStyle;
    public static FieldMap popularchoiceitemfocusedStyle;
    public static FieldMap popupStyle;
    public static FieldMap radioboxStyle;
    public static FieldMap rightcellStyle;
    public static FieldMap rightcommandStyle;
    public static FieldMap rssdescriptionalertStyle;
    public static FieldMap scrollbarStyle;
    public static FieldMap servicetreeStyle;
    public static FieldMap settingschoiceStyle;
    public static FieldMap settingschoicetransferStyle;
    public static FieldMap settingsitemtransferStyle;
    public static FieldMap settingsitemtransferfocusedStyle;
    public static FieldMap statementtableStyle;
    public static FieldMap statementtablefocusedStyle;
    public static FieldMap statementtablepressedStyle;
    public static FieldMap tblheadercolumnStyle;
    public static FieldMap tblheadercolumnstringStyle;
    public static FieldMap textfieldnoteditStyle;
    public static FieldMap textfieldnoteditfocusedStyle;
    public static FieldMap textfieldpaymentconfirmStyle;
    public static FieldMap textfieldpaymentconfirmfocusedStyle;
    public static FieldMap textfieldpopupStyle;
    public static FieldMap textfieldpopupfocusedStyle;
    public static FieldMap titleStyle;
    public static FieldMap titlebalancecellStyle;
    public static FieldMap titleoflistStyle;
    public static FieldMap titleoflistfocusedStyle;
    public static FieldMap titleoflistpressedStyle;
    public static FieldMap transcellStyle;
    public static FieldMap transferhistoryrightcellStyle;
    public static FieldMap treeleafStyle;
    public static FieldMap treeleaffocusedStyle;
    public static FieldMap treenodeStyle;
    public static FieldMap treenodefocusedStyle;
    public static FieldMap txtfieldframetopStyle;
    public static FieldMap txtfieldframetopfocusedStyle;
    // Names the transfer, bill and payment screens use for the styles above (StyleDefinitions.joinScreenStyles).
    public static FieldMap AMOUNT_FIELD_STYLE;
    public static FieldMap BACK_STYLE;
    public static FieldMap BUTTON_BAR_STYLE;
    public static FieldMap BUTTON_BAR;
    public static FieldMap BUTTON_PANEL_4;
    public static FieldMap BUTTON_STYLE;
    public static FieldMap BUTTON;
    public static FieldMap CHOICE_LIST;
    public static FieldMap DESCRIPTION_STYLE;
    public static FieldMap DESCRIPTION_TEXT;
    public static FieldMap DETAIL_LABEL;
    public static FieldMap DETAIL_TABLE;
    public static FieldMap DETAIL_VALUE;
    public static FieldMap IMAGE_BUTTON;
    public static FieldMap INFO_ITEM;
    public static FieldMap INPUT_FIELD;
    public static FieldMap LABEL_STYLE;
    public static FieldMap MESSAGE;
    public static FieldMap PANEL_STYLE;
    public static FieldMap TABLE_STYLE;
    public static FieldMap TEXT;
    public static FieldMap TOOLBAR_BUTTON;
    public static FieldMap TOOLBAR;
    public static FieldMap VALUE_STYLE;
    public static FieldMap Y;
    public static FieldMap aj;
    public static FieldMap bW;
    public static FieldMap billRowStyle;
    public static FieldMap buttonBarStyle;
    public static FieldMap buttonPanelStyle;
    public static FieldMap buttonStyle;
    public static FieldMap buttonsStyle;
    public static FieldMap cB;
    public static FieldMap cC;
    public static FieldMap cG;
    public static FieldMap cM;
    public static FieldMap cO;
    public static FieldMap cT;
    public static FieldMap cardLabelStyle;
    public static FieldMap chargeAmountStyle;
    public static FieldMap choiceItemStyle;
    public static FieldMap choiceStyle;
    public static FieldMap columnStyle;
    public static FieldMap commandBarStyle;
    public static FieldMap constraintButtonBarStyle;
    public static FieldMap containerStyle;
    public static FieldMap co;
    public static FieldMap detailRowStyle;
    public static FieldMap detailStyle;
    public static FieldMap dg;
    public static FieldMap di;
    public static FieldMap emptyMessage;
    public static FieldMap emptyTextStyle;
    public static FieldMap evenRowStyle;
    public static FieldMap fieldStyle;
    public static FieldMap filterListStyle;
    public static FieldMap headerRowStyle;
    public static FieldMap historyButtonBar;
    public static FieldMap ibanFieldStyle;
    public static FieldMap iconCellStyle;
    public static FieldMap imageButton;
    public static FieldMap imageItemStyle;
    public static FieldMap inputStyle;
    public static FieldMap linkStyle;
    public static FieldMap listItemStyle;
    public static FieldMap menuItemStyle;
    public static FieldMap messageStyle;
    public static FieldMap panelStyle;
    public static FieldMap paymentButtonBarStyle;
    public static FieldMap paymentItemStyle;
    public static FieldMap phoneFieldStyle;
    public static FieldMap popularItemStyle;
    public static FieldMap prefixStyle;
    public static FieldMap rowStyle;
    public static FieldMap selectorItemStyle;
    public static FieldMap serviceGroupItemStyle;
    public static FieldMap serviceTreeStyle;
    public static FieldMap tableContainer;
    public static FieldMap tableHeaderCell;
    public static FieldMap tableHeaderRow;
    public static FieldMap tableRowContent;
    public static FieldMap tableRowEven;
    public static FieldMap tableRowOdd;
    public static FieldMap tableRowStyle;
    public static FieldMap tableStyle;
    public static FieldMap textFieldStyle;
    public static FieldMap transferFormStyle;
    public static FieldMap updateDateStyle;
    public static FieldMap v;
    public static FieldMap z;
    // Names the login, settings and information screens use for the styles above (StyleDefinitions.joinInfoScreenStyles).
    public static FieldMap AGE_NEW;
    public static FieldMap AGE_OLD;
    public static FieldMap AGE_WARN;
    public static FieldMap BUTTON_PANEL_2;
    public static FieldMap COMMAND_BAR;
    public static FieldMap CURRENCY_ITEM;
    public static FieldMap EMPTY_LABEL;
    public static FieldMap FORM;
    public static FieldMap HEADER_LABEL;
    public static FieldMap HEADER_PANEL;
    public static FieldMap I;
    public static FieldMap INTEREST_LIST;
    public static FieldMap MENU;
    public static FieldMap MENU_ITEM;
    public static FieldMap MESSAGE_TEXT;
    public static FieldMap Q;
    public static FieldMap ROW;
    public static FieldMap ROW_AMOUNT;
    public static FieldMap ROW_EVEN;
    public static FieldMap ROW_ODD;
    public static FieldMap ROW_TITLE;
    public static FieldMap S;
    public static FieldMap TABLE;
    public static FieldMap TABLE_CELL_LEFT;
    public static FieldMap TABLE_CELL_RIGHT;
    public static FieldMap TABLE_HEADER;
    public static FieldMap TABLE_ROW;
    public static FieldMap TABLE_ROW_ALT;
    public static FieldMap TEXT_FIELD;
    public static FieldMap activateButtonBarStyle;
    public static FieldMap alternateRowStyle;
    public static FieldMap bU;
    public static FieldMap bZ;
    public static FieldMap backButton;
    public static FieldMap bottomMenu;
    public static FieldMap branchHeaderStyle;
    public static FieldMap branchListStyle;
    public static FieldMap buttonBar;
    public static FieldMap buttonRowStyle;
    public static FieldMap cD;
    public static FieldMap cL;
    public static FieldMap cQ;
    public static FieldMap cc;
    public static FieldMap cellStyle;
    public static FieldMap choiceGroupStyle;
    public static FieldMap closeStyle;
    public static FieldMap cn;
    public static FieldMap codeFieldStyle;
    public static FieldMap commandStyle;
    public static FieldMap connectionMethod;
    public static FieldMap connectionMethodItem;
    public static FieldMap cp;
    public static FieldMap ct;
    public static FieldMap cw;
    public static FieldMap dialogContainerStyle;
    public static FieldMap dialogStyle;
    public static FieldMap exitButton;
    public static FieldMap gridStyle;
    public static FieldMap listContainerStyle;
    public static FieldMap logTextStyle;
    public static FieldMap loginScreen;
    public static FieldMap loginTypeGroup;
    public static FieldMap loginTypeItem;
    public static FieldMap menuItem;
    public static FieldMap menuList;
    public static FieldMap noDataStyle;
    public static FieldMap noDateStyle;
    public static FieldMap okButton;
    public static FieldMap passwordStyle;
    public static FieldMap recentStyle;
    public static FieldMap rowContainerStyle;
    public static FieldMap settingsButton;
    public static FieldMap textField;
    public static FieldMap threeButtonBarStyle;
    public static FieldMap twoButtonBarStyle;
    public static FieldMap versionLabel;
    public static FieldMap warnStyle;
    // Names the card, deposit, cheque and loan screens use for the styles above (StyleDefinitions.joinAccountStyles).
    public static FieldMap toolbarButtonStyle;
    public static FieldMap headerCellStyle;
    public static FieldMap iconLabelStyle;
    public static FieldMap cardIconStyle;
    public static FieldMap stateRedStyle;
    public static FieldMap stateGreenStyle;
    public static FieldMap stateYellowStyle;
    public static FieldMap redStyle;
    public static FieldMap greenStyle;
    public static FieldMap yellowStyle;
    public static FieldMap valueStyle;
    // Names the widgets use (SelectionDialog, TableBuilder, FilteredList, CalendarView).
    public static FieldMap af;
    public static FieldMap cj;
    public static FieldMap filteredListStyle;
    public static FieldMap lineOneStyle;
    public static FieldMap lineTwoStyle;
    public static FieldMap HIGHLIGHT_STYLE;
    // Background and border painters that StyleDefinitions puts into its styles.
    public static BaseComponent defaultBackground;
    public static BaseComponent headerBackground;
    public static BaseComponent formBackground;
    public static BaseComponent pressedBackground;
    public static BaseComponent focusedBackground;
    public static BaseComponent titleBackground;
    public static BaseComponent titleFocusedBackground;
    public static BaseComponent titlePressedBackground;
    public static BaseComponent plainItemBackground;
    public static BaseBackground defaultBorder;
    public static BaseBackground focusBorder;
    public static BaseBackground sharedValue;
    public static Object plainValue;
    /**
     * The widget that RenderLoopThread updates each pass. While it is null or inactive the loop
     * only checks once a second, and the loop itself sets it to null when paused and windowManager
     * has moved to another display.
     */
    public static StyledWidget currentDisplay;
    /**
     * AlertWidget asks it for the current display in onStart and calls show on it to return there.
     * The render loop compares getCurrent() with the pass's display while paused.
     */
    public static ScreenManager windowManager;
    public static MidletHost midletHost;
    public static RenderLoopThread renderThread;
    /**
     * Fallback returned by getStyleFor and getStyleForPath when no table entry matches; it is
     * taken from defaultStyle in the static block.
     */
    public static FieldMap themeQ;
    public static FieldMap themeR;
    public static FieldMap themeS;
    public static FieldMap themeT;
    public static FieldMap themeU;
    public static FieldMap themeV;
    public static FieldMap themeW;
    public static FieldMap themeX;
    public static FieldMap themeY;
    public static FieldMap themeZ;

    /**
     * Java runs static initializers in textual order, so these constants and the styles table are
     * built before the static block below reads them; moving that block above them would make it
     * read nulls.
     */
    public static final BaseComponent painterB = new ArcFill(0x0860A8, 8, 8);
    public static final BaseComponent painterC = new GradientFill(0xC6C6FF, 0xD8D8D8, 0);
    /**
     * painterG takes painterD's first two colours in the opposite order; the pair serves as
     * titleBackground and titleFocusedBackground.
     */
    public static final BaseComponent painterD = new MenuStyle(0xD8D8D8, 0x8EAACE, 0, 0, 0, false);
    public static final BaseComponent painterE = new ImageFill(new IndexedValue(0x7491B8, false));
    public static final BaseComponent painterF = new ArcFill(0x7491B8, 8, 8);
    public static final BaseComponent painterG = new MenuStyle(0x8EAACE, 0xD8D8D8, 0, 0, 0, false);
    public static final BaseComponent painterH = new ArcFill(0xC0C0C0, 8, 8);
    public static final BaseComponent painterI = new ArcFill(0xC6C6FF, 8, 8);
    public static final BaseComponent painterJ = new GradientFill(0x0860A8, 0x7491B8, 0);
    public static final BaseComponent painterK = new GradientFill(0x7491B8, 0xC6C6FF, 0);
    /**
     * Built with the resource path /Bg.png and used as formBackground.
     */
    public static final BaseComponent painterL = new ImageSprite(0xFFFFFF, "/Bg.png", 2, 3, 0, 0);
    public static final BaseBackground backgroundM = new RoundedFrame(0x0860A8, 2, 10, 10);
    public static final BaseBackground backgroundN = new RoundedFrame(0x0860A8, 1, 10, 10);
    public static final BaseComponent painterO = null;
    public static final BaseBackground backgroundP = null;
    /**
     * Shared table behind all three getters and clearAll. The 203 is only Hashtable's initial
     * capacity, and entries that getStyleForPath adds under path keys make the table grow beyond
     * the registered names.
     */
    protected static final Hashtable styles = new Hashtable(203);
    /**
     * Created at the end of class initialization. AlertWidget.closeCommand copies this reference
     * when AlertWidget is initialized, so reassigning it later does not change closeCommand.
     */
    public static ActionBinding actionPrimary;
    public static ActionBinding actionSecondary;

    static {
        // The painters the style definitions name; the default style has neither background nor
        // border (painterO and backgroundP).
        defaultBackground = painterO;
        defaultBorder = backgroundP;
        headerBackground = painterJ;
        formBackground = painterL;
        pressedBackground = painterB;
        focusedBackground = painterF;
        titleBackground = painterD;
        titleFocusedBackground = painterG;
        titlePressedBackground = painterK;
        plainItemBackground = painterC;
        sharedValue = backgroundN;
        focusBorder = backgroundM;
        // All painter fields are set before these three calls run. themeQ is read from
        // defaultStyle only after all three, so it holds whatever they left there, which may be
        // null.
        StyleDefinitions.defineFirstStyles();
        StyleDefinitions.defineSecondStyles();
        StyleDefinitions.registerStyles();
        themeQ = defaultStyle;
        // The ActionBinding arguments are passed as given; AlertWidget uses actionPrimary as its
        // close command.
        actionPrimary = new ActionBinding("\ufeaa\ufef4\ufef3\ufe8e\ufe97", 4, 2);
        actionSecondary = new ActionBinding(
                "\ufed1\ufe8d\ufeae\ufebc\ufee7\ufe8d", 3, 3);
    }

    /**
     * All members are static, and the private constructor keeps code outside this class from
     * creating instances.
     */
    private StyleRegistry() {
    }

    /**
     * Exact lookup by widget.name with themeQ as the fallback; unlike getStyleByName, it does no
     * lower-casing. A null name makes Hashtable.get throw NullPointerException.
     */
    public static FieldMap getStyleFor(StyledWidget widget) {
        FieldMap style = (FieldMap) styles.get(widget.name);
        return style == null ? themeQ : style;
    }

    /**
     * Tries the name as given, then its lower-case form, and returns null rather than themeQ when
     * neither is registered. For example, Alert finds an entry stored as alert.
     */
    public static FieldMap getStyleByName(String name) {
        FieldMap style = (FieldMap) styles.get(name);
        if (style == null) {
            style = (FieldMap) styles.get(name.toLowerCase());
        }
        return style;
    }

    /**
     * Resolves an item's style from the most specific selector to the least: first path keys built
     * from the owner, parent and item names, then the bare styleName, then themeQ.
     */
    public static FieldMap getStyleForPath(Item item) {
        FieldMap style = null;
        // Items without an owning widget get themeQ at once, and nothing is cached for them.
        if (item.owner == null) {
            style = themeQ;
        } else {
            String styleName = item.styleName;
            String widgetName = item.owner.name;
            StringBuffer buffer = new StringBuffer();
            buffer.append(widgetName);
            String key;
            // For a top-level item the key is widget>style; in widget form with styleName label
            // that is form>label.
            if (item.parent == null) {
                buffer.append('>').append(styleName);
                key = buffer.toString();
                style = (FieldMap) styles.get(key);
                // A hit on the path key is returned directly, since it is already stored under
                // that key.
                if (style != null) {
                    return style;
                }
                // Next comes the space-separated form, for example form label.
                style = (FieldMap) styles.get(widgetName + ' ' + styleName);
            } else if (item.parent.parent == null) {
                String parentName = item.parent.styleName;
                if (parentName == null) {
                    parentName = item.parent.getTagName();
                }
                // In widget form, with parent row and item cell, the probes run form>row>cell,
                // form cell, form*cell, row>cell, row cell, then the bare cell and finally themeQ.
                buffer.append('>').append(parentName).append('>')
                        .append(styleName);
                key = buffer.toString();
                style = (FieldMap) styles.get(key);
                if (style != null) {
                    return style;
                }
                style = (FieldMap) styles.get(widgetName + ' ' + styleName);
                if (style == null) {
                    style = (FieldMap) styles.get(widgetName + '*' + styleName);
                    if (style == null) {
                        style = (FieldMap) styles.get(parentName + '>' + styleName);
                        if (style == null) {
                            style = (FieldMap) styles.get(parentName + ' ' + styleName);
                        }
                    }
                }
            } else {
                // Items nested two or more levels deep get no path key, so they go straight to the
                // bare styleName lookup and are never cached.
                key = null;
            }
            if (style == null) {
                // A null styleName skips the bare lookup, because Hashtable.get would throw on
                // null.
                if (styleName != null) {
                    style = (FieldMap) styles.get(styleName);
                }
                if (style == null) {
                    style = themeQ;
                }
            }
            // cache the resolved style under the full path key
            if (key != null && style != null) {
                styles.put(key, style);
            }
        }
        return style;
    }


    /**
     * Returns the cached image for resource when there is one, even if cache is false. Otherwise
     * it loads with BitmapImage.load and stores the result only when cache is true. An IOException
     * from the load propagates, and nothing is cached.
     */
    public static BitmapImage loadResource(String resource, Object obj, boolean cache)
            throws IOException {
        BitmapImage image;
        // fileCache is null until the first cached load, so lookups before then go straight to
        // loading.
        if (fileCache != null) {
            image = (BitmapImage) fileCache.get(resource);
            if (image != null) {
                return image;
            }
        }
        image = BitmapImage.load(resource);
        if (cache) {
            if (fileCache == null) {
                fileCache = new Hashtable();
            }
            fileCache.put(resource, image);
        }
        return image;
    }

    /**
     * Empties the image cache and calls flush on each value in styles, but the table keeps its
     * entries. A style stored under several keys, as getStyleForPath produces, is flushed once per
     * key. RenderLoopThread calls this when paused with no active display.
     */
    public static void clearAll() {
        if (fileCache != null) {
            fileCache.clear();
        }
        Enumeration e = styles.elements();
        while (e.hasMoreElements()) {
            FieldMap style = (FieldMap) e.nextElement();
            style.flush();
        }
    }
}
