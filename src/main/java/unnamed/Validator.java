/*
 * Static input checks for form values. Most of them show an error alert through showError and
 * return whether the input is acceptable. checkNotEmpty and checkMobileLength instead return true
 * when the input fails. checkDayRange, checkLength4To21, checkPhoneLength and checkEmailFormat
 * show no alert, so callers must report failures themselves. Many methods pass the text to
 * Integer.parseInt without a guard, so non-numeric text makes them throw.
 */
package unnamed;

public class Validator {

    private static BitmapImage errorDisplay = null;

    /**
     * Dates are packed as year*10000+month*100+day and compared with the date from
     * DateFormatter.dateAhead(1). Example: 1402/5/10 becomes 14020510. Anything below the
     * reference value is rejected with an alert.
     */
    public static boolean checkNotBeforeDate(int year, int month, int day) {
        boolean ret = true;

        CalendarDate calender = DateFormatter.dateAhead(1);
        int allDate = calender.getYear() * 10000;
        allDate += calender.getMonth() * 100;

        int allMyDate = year * 10000 + month * 100 + day;
        if (allMyDate < allDate + calender.getDay()) {
            showError("", Messages.getMessage("validation.afterThisTime"));
            ret = false;
        }

        return ret;
    }

    /**
     * Accepts 1 to 30 inclusive. Empty or non-numeric text returns false, with no alert.
     */
    public static boolean checkDayRange(String value) {
        boolean ret = false;
        if (value.length() != 0) {
            try {
                int n = Integer.parseInt(value);
                if (n < 1 || n > 30)
                    ret = false;
                else
                    ret = true;
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    // Returns true (after showing the message) when the value is empty.
    public static boolean checkNotEmpty(String a, String message) {
        boolean ret = false;
        if (a == null || a.equals("") || a.trim().length() == 0) {
            showError("", message);
            ret = true;
        }
        return ret;
    }

    /**
     * Scans from the end. A non-digit passes only if it appears in exceptChar. An empty string
     * returns true. An exception, such as null input, shows the alert and returns false.
     */
    public static boolean checkDigitsOnly(String a, String exceptChar, String message) {
        boolean ret = false;
        try {
            for (int j = a.length() - 1; j >= 0; j--) {
                if (a.charAt(j) < '0' || a.charAt(j) > '9') {
                    if (exceptChar.indexOf(a.charAt(j)) < 0) {
                        showError("", message);
                        return ret;
                    }
                }
            }
            ret = true;

        } catch (Exception ex) {
            showError("", message);
        }

        return ret;
    }



    /**
     * In login mode, a blank pass2 shows the user-name error and returns false. Otherwise, confirm
     * mode needs both pass1 and confPass to be non-empty, and the normal mode needs only pass1.
     */
    public static boolean checkPassword(String pass1, String pass2, String confPass, boolean isLoginPassword, boolean isEquale) {
        boolean cond = false;
        if (isLoginPassword && pass2 != null && pass2.trim().length() == 0) {
            MainMidlet.getDisplay().show(ValidationErrors.userNameRequiredError());

        } else {
            if (isEquale) {
                if (checkNotEmpty(pass1, Messages.getMessage("validation.enterConfirmPassSecond")) || checkNotEmpty(confPass, Messages.getMessage("validation.enterConfirmPassSecond")))
                    cond = false;
                else
                    cond = true;
            } else {
                if (checkNotEmpty(pass1, Messages.getMessage("validation.PassRequiredField")))
                    cond = false;
                else
                    cond = true;
            }
        }
        return cond;
    }

    public static boolean checkMonth(String value) {

        boolean isOk = true;
        if (value == null || value.length() == 0 || Integer.parseInt(value) < 1 || Integer.parseInt(value) > 12) {
            // Accepts 1 to 12.
            showError("", Messages.getMessage("validation.Month112"));
            isOk = false;
        }

        return isOk;
    }

    public static boolean checkNotBlankWithMessage(String str, String message) {
        // Delegates to checkDigitsOnly with no exceptions allowed, so only digits pass. An empty
        // string also passes because the scan runs zero times.
        return Validator.checkDigitsOnly(str, "", message);
    }

    /**
     * Months 1 to 6 allow 31 days, months 7 to 11 allow 30, and month 12 allows 30 in a leap year
     * and 29 otherwise. Example: month 12 in a non-leap year with day 30 fails, with a 1 to 29
     * message. A month outside 1 to 12 passes any day from 1 upward.
     */
    public static boolean checkDayOfMonth(String year, String month, String day) {
        boolean ret = false;

        if (day == null || day.length() == 0 || Integer.parseInt(day) < 1) {
            showError("", Messages.formatMessage("validation.Day131", new String[]{"1", "31"}));
        } else if ((Integer.parseInt(month) > 0 && Integer.parseInt(month) < 7) && Integer.parseInt(day) > 31) {
            showError("", Messages.formatMessage("validation.Day131", new String[]{"1", "31"}));
        } else if ((Integer.parseInt(month) > 6 && Integer.parseInt(month) < 12) && Integer.parseInt(day) > 30) {
            showError("", Messages.formatMessage("validation.Day131", new String[]{"1", "30"}));
        } else if (DateFormatter.isLeapYear(Integer.parseInt(year)) && (Integer.parseInt(month) == 12) && Integer.parseInt(day) > 30) {
            showError("", Messages.formatMessage("validation.Day131", new String[]{"1", "30"}));
        } else if (!DateFormatter.isLeapYear(Integer.parseInt(year)) && (Integer.parseInt(month) == 12) && Integer.parseInt(day) > 29) {
            showError("", Messages.formatMessage("validation.Day131", new String[]{"1", "29"}));
        } else
            ret = true;


        return ret;
    }

    public static boolean checkYear(String value) {

        boolean isOk = true;
        // Accepts 1300 to 1415; the < 0 test is covered by the < 1300 test.
        if (value == null || value.length() == 0 || Integer.parseInt(value) < 0 || Integer.parseInt(value) < 1300 || Integer.parseInt(value) > 1415) {
            showError("", Messages.getMessage("validation.Year"));
            isOk = false;
        }
        return isOk;
    }


    public static boolean checkPositiveAmount(String str, String errorMessage) {
        try {
            // Unparsable text and values of 0 or less both fall through to the alert.
            double a = Double.parseDouble(str);
            if (a > 0)
                return true;
        } catch (Exception e) {
        }
        showError("", errorMessage);
        return false;
    }

    public static boolean checkEquals(String a, String b, String message) {
        boolean state = true;

        if (!a.equals(b)) {
            showError("", message);
            state = false;
        }

        return state;
    }

    public static boolean checkHour(String value) {
        boolean isOk = true;
        if (value == null || value.length() == 0 || Integer.parseInt(value) < 0 || Integer.parseInt(value) > 23) {
            showError("", Messages.getMessage("validation.Hour023"));
            isOk = false;
        }
        return isOk;
    }

    public static boolean checkUsernameLength(String str, String errorMessage) {
        boolean isGood = true;
        // Accepts 4 to 12 characters, and rejects null.
        if (str == null || str.length() < 4 || str.length() > 12) {
            showError("", errorMessage);
            isGood = false;

        }
        return isGood;
    }

    public static boolean checkNotEqual(String a, String b, String message) {
        boolean state = true;

        if (a.equals(b)) {
            showError("", message);
            state = false;
        }

        return state;
    }

    private static void showError(String title, String message) {

        // Every alert comes from MainUIController.buildAlert with the static errorDisplay image,
        // which starts as null, and is shown at once.
        ProgressListener errorScreen = MainUIController.buildAlert(title, message, errorDisplay, Callback2.DEFAULT);
        MainMidlet.getDisplay().show(errorScreen);
    }

    public static boolean checkMinute(String value) {
        boolean isOk = true;
        if (value == null || value.length() == 0 || Integer.parseInt(value) < 0 || Integer.parseInt(value) > 59) {
            showError("", Messages.getMessage("validation.Minute059"));
            isOk = false;
        }
        return isOk;
    }

    public static boolean checkSecond(String value) {
        boolean isOk = true;
        // Unlike the other time checks, there is no null or empty test here, so the value goes
        // straight to parseInt.
        if (Integer.parseInt(value) < 0 || Integer.parseInt(value) > 59) {
            showError("", Messages.getMessage("validation.Second059"));
            isOk = false;
        }
        return isOk;
    }

    public static boolean checkLength4To21(String a) {
        // Accepts 4 to 21 characters, with no alert.
        if (a.length() >= 4 && a.length() <= 21) {
            return true;
        }

        return false;
    }

    public static boolean checkPinLength(String str) {
        boolean ret = false;
        // Accepts 6 to 12 characters, and rejects null.
        if (str != null && str.length() >= 6 && str.length() <= 12)
            ret = true;
        else {
            showError("", Messages.getMessage("validation.Pin2LengthChangePin2"));
            ret = false;
        }
        return ret;
    }

    public static boolean checkCvv2Length(String cvv2) {
        boolean ret = true;
        // Accepts 3 or 4 characters, and rejects null.
        if (cvv2 == null || cvv2.length() < 3 || cvv2.length() > 4) {
            showError("", Messages.getMessage("validation.Cvv2Length"));
            ret = false;
        }
        return ret;
    }

    public static boolean checkPanLength(String str) {
        boolean ret = true;
        // Accepts only 16 or 19 characters.
        if (str.length() != 16 && str.length() != 19) {
            showError("", Messages.getMessage("validation.PanLength"));
            ret = false;
        }
        return ret;
    }

    public static boolean checkIbanLength(String str) {
        boolean ret = true;
        // Accepts exactly 24 characters.
        if (str.length() != 24) {
            showError("", Messages.getMessage("validation.IBANLength"));
            ret = false;
        }
        return ret;
    }

    public static boolean checkCurrencyCode(String a) {
        boolean state = false;
        // Linear search of CurrencyCodes.CODES; the alert is shown only when nothing matches.
        for (int i = 0; i < CurrencyCodes.CODES.length; i++)
            if (CurrencyCodes.CODES[i].equals(a)) {
                state = true;
                return state;
            }

        showError("", Messages.getMessage("validation.CurrencyType"));

        return state;
    }

    // Returns true (after showing the message) when the number is too short.
    public static boolean checkMobileLength(String str) {
        System.out.println("check length mobile number");
        boolean ret = false;
        if (str.length() < 7) {
            showError("", Messages.getMessage("validation.phoneNumberLength"));
            ret = true;
        }
        return ret;
    }

    public static boolean checkPhoneLength(String str) {
        boolean ret = false;
        // Accepts 8 to 14 characters. It shows no alert, so the caller reports the failure.
        if (str.length() > 7 && str.length() < 15) {
            ret = true;
        }
        return ret;
    }

    public static boolean checkEmailFormat(String str) {
        boolean ret = false;
        char ch[] = str.toCharArray();
        int a = -1;
        int b = -1;
        // The loop keeps the positions of the last '@' and the last '.'.
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] == '@')
                a = i;
            if (ch[i] == '.')
                b = i;
        }

        if (a != -1 && b != -1 && b > a && str.length() > 5) {
            ret = true;
        } else
            ret = false;
        return ret;
    }

}
