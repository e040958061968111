/*
 * Handles configuration commands sent as text starting with "+tosan". They set, show or restore
 * the HTTP server URL, switch debug logging on or off, and set or show the SMS provider number.
 * Each command returns a reply string, and any other text gets "invalid text".
 */
package unnamed;

public class SmsCommandHandler {

    public static String handleCommand(String t) {
        String result = null;
        // Prefixes are matched on a lowercased copy, but arguments are cut from the original text,
        // so a URL keeps its case.
        String command = t.toLowerCase();

        if (command.startsWith("+tosanappset:")) {
            String url = t.substring("+tosanappset:".length());

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                result = "The format of url is wrong";
            }
            else {
                Settings.setHttpUrl(url);
                result = "New url is set";
            }
        }
        else if (command.startsWith("+tosanappshow")) {
            String url = Settings.getHttpUrl();
            result = url;
        }
        else if (command.startsWith("+tosanapprestore")) {
            Settings.setHttpUrl(MainMidlet.getInstance().getAppProperty(
                    "URL"));

            result = "Default url is set";
        }
        else if (command.startsWith("+tosanactivelog")) {
            // The failure reply is preset and replaced only if setDebug returns without throwing.
            result = "Cannot active logging";

            try {
                Settings.setDebug("true");
                result = "Logging is active";
            }
            catch (Exception ex) {
            }
        }
        else if (command.startsWith("+tosaninactivelog")) {
            result = "Cannot inactive logging";

            try {
                Settings.setDebug("false");
                result = "Logging is inactive";
            }
            catch (Exception ex) {
            }
        }
        else if (command.startsWith("+tosansetsms:")) {
            String newSmsNo = t.substring("+tosansetsms:".length()).
                    trim();

            if (isValidNumber(newSmsNo) == true) {
                Settings.setDestNo(newSmsNo);
                result = "New sms provider number is set";
            }
            else {
                result = "The format of sms number is wrong";
            }
        }
        else if (command.startsWith("+tosanshowsms")) {
            String oldNumber = Settings.getDestNo();
            result = oldNumber;
        }
        else {
            result = "invalid text";
        }

        return result;
    }

    public static boolean isCommand(String text) {
        // Unlike handleCommand, this prefix test is case-sensitive.
        return ((text.startsWith("+tosan")));
    }

    private static boolean isValidNumber(String destNo) {
        boolean result = false;

        try {
            for (int i = 0; i <= destNo.length() - 1; i++) {
                // Allows a '+' only as the first character, and any other non-digit makes the
                // number invalid: "+98912" passes and "0912-3" fails.
                if (!((i == 0) && (destNo.charAt(i) == '+')) &&
                        ((destNo.charAt(i) < '0') || (destNo.charAt(i) >
                        '9'))) {
                    return result;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        // Digits alone are not enough: fewer than 5 characters, counting a leading '+', is
        // rejected, and an empty string also ends here.
        if ((destNo == null) || destNo.equals("") ||
                (destNo.trim().length() == 0) || (destNo.length() < 5)) {
            return result;
        }

        result = true;
        return result;
    }
}
