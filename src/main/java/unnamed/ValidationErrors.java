/*
 * Builds alerts for validation failures and deletion successes by passing a localized message, an
 * icon and a Callback2 outcome to MainUIController.buildAlert. Each call creates a new alert, and
 * the success variants also forward a ProgressListener to buildAlert.
 */
package unnamed;

public class ValidationErrors {
    /**
     * errorStyle and warningStyle are never assigned in this class, so error and warning alerts
     * pass a null icon. successStyle is loaded once, when the class initializes.
     */
    private static BitmapImage errorStyle = null;
    private static BitmapImage successStyle = IconCache.getOkIcon();
    private static BitmapImage warningStyle = null;
    private static final AppLogger alertCache = AppDebug.fromString("AlertCache");

    public static ProgressListener yearFromNowError() {
        // Every alert here passes an empty first argument; only the message key, icon and outcome
        // vary.
        return MainUIController.buildAlert("", Messages.getMessage("validation.YearFromNow"), errorStyle, Callback2.ERROR);
    }

    public static ProgressListener cardDeletedSuccess(ProgressListener returnD) {
        return MainUIController.buildAlert("", Messages.getMessage("messages.cardDeletedSuccessfully"), successStyle, Callback2.SUCCESS, returnD);
    }

    public static ProgressListener yearError() {
        return MainUIController.buildAlert("", Messages.getMessage("validation.Year"), errorStyle, Callback2.ERROR);
    }

    public static ProgressListener depositDeletedSuccess(ProgressListener returnD) {
        return MainUIController.buildAlert("", Messages.getMessage("messages.depositDeletedSuccessfully"), successStyle, Callback2.SUCCESS, returnD);
    }

    public static ProgressListener passLengthError() {
        return MainUIController.buildAlert("", Messages.getMessage("validation.PassLength"), errorStyle, Callback2.ERROR);
    }

    public static ProgressListener secPassLengthError() {
        return MainUIController.buildAlert("", Messages.getMessage("validation.SecPassLength"), errorStyle, Callback2.ERROR);
    }

    public static ProgressListener userNameLengthError() {
        return MainUIController.buildAlert("", Messages.getMessage("validation.userNameLength"), errorStyle, Callback2.ERROR);
    }

    public static ProgressListener userNameRequiredError() {
        return MainUIController.buildAlert("", Messages.getMessage("validation.UserNameRequiredField"), errorStyle, Callback2.ERROR);
    }

    /**
     * These two length errors use warningStyle but still report Callback2.ERROR.
     */
    public static ProgressListener leanNoLengthError() {
        return MainUIController.buildAlert("", Messages.getMessage("validation.LeanNoLength"), warningStyle, Callback2.ERROR);
    }

    public static ProgressListener depositNoLengthError() {
        // Identical to leanNoLengthError apart from the message key.
        return MainUIController.buildAlert("", Messages.getMessage("validation.DepositNoLength"), warningStyle, Callback2.ERROR);
    }
}
