package unnamed;

public class Messages {

  /**
   * Read once at class load, so a later language change takes effect only on the next load.
   */
  private static final String LANGUAGE = Settings.getLanguage();
  private static PropertyTable messages;

  static {
    // A load failure becomes a RuntimeException, so class initialization fails and Messages cannot
    // be used.
    try {
      if (LANGUAGE != null && LANGUAGE.equals("English")) {
        messages = new PropertyTable("/allMessagesEnglish.txt", "UTF-8", 950);
      } else {
        messages = new PropertyTable("/allMessagesPersian.txt_shaped.txt", "UTF-8", 1200);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException("can not load resource file: " + e.getMessage());
    }
  }

  /**
   * Plain substring search from start. Returns -1 when the needle does not fit in the remaining
   * text. Example: ("a%sb", "%s", 0) gives 1.
   */
  private static int indexOf(StringBuffer hay, String needle, int start) {
    int end = needle.length();

    for (int i = start, cnt = hay.length() - end; i <= cnt; ++i) {
      int j = 0;
      while (j < end) {
        if (hay.charAt(i + j) == needle.charAt(j)) {
          ++j;
        } else {
          break;
        }
      }
      if (j == end) {
        return i;
      }
    }

    return -1;
  }

  /**
   * An utility function to return the localized message for the language set in the Settings object.
   *
   * @param msgId the key to identify the message text
   * @return a String representing the message text
   */
  public static synchronized String getMessage(final String msgId) {
    return messages.get(msgId);
  }

  /**
   * An utility function to return the localized and formated message for the language set in the
   * Settings object with the params already feeded in
   *
   * @param msgId  the key to identify the message text
   * @param params the params to be formated into the message text
   * @return a String representing the formated message text
   */
  public static synchronized String formatMessage(final String msgId, String[] params) {
    // The caller's params array is reversed in place. Passing the same array twice alternates its
    // order.
    int paramIdx = 0;
    int paramCount = params.length - 1;

    StringBuffer sBuffer = new StringBuffer(getMessage(msgId));

    // reverse the params; they are taken from the end, so the first param fills the first placeholder
    for (int i = 0; i < params.length / 2; ++i) {
      String tmp = params[i];
      params[i] = params[params.length - i - 1];
      params[params.length - i - 1] = tmp;
    }

    int where;
    // The search resumes after the inserted text, so a param containing "%s" is not expanded.
    // Example: "%s-%s" with {"A","B"} gives "A-B". Extra placeholders become empty, so "%s of %s"
    // with {"3"} gives "3 of ".
    while ((where = indexOf(sBuffer, "%s", paramIdx)) >= 0) {
      sBuffer.delete(where, where + "%s".length());
      if (paramCount >= 0) {
        sBuffer.insert(where, params[paramCount]);
        paramIdx = where + params[paramCount].length();
        paramCount--;
      } else {
        String obscuredParam = "";
        sBuffer.insert(where, obscuredParam);
        paramIdx = where + obscuredParam.length();
      }
    }

    // adjust line breaks
    replaceAll(sBuffer, "\\n", "\n");

    // make unicode LRE and RLE characters
    replaceAll(sBuffer, "%L", "\u202A");
    replaceAll(sBuffer, "%R", "\u202B");

    return sBuffer.toString();
  }

  /**
   * Resumes after the replacement, so a replacement containing the needle cannot loop forever.
   */
  private static void replaceAll(StringBuffer hay, String needle, String repl) {
    int sLen = needle.length();
    int dLen = repl.length();

    int fr = 0;
    int to;
    while ((to = indexOf(hay, needle, fr)) >= 0) {
      hay.delete(to, to + sLen);
      hay.insert(to, repl);
      fr = to + dLen;
    }
  }

  /**
   * Checks whether a message exists for the given key.
   *
   * @param msgId  the key to identify the message text
   * @return true if the message text exists
   */
  public static boolean hasMessage(String msgId) {
    return messages.containsKey(msgId);
  }
}
