/*
 * String helpers: quote escapes a backslash and four separator characters into backslash-digit
 * pairs, and the other methods return fixed placeholder strings.
 */
package unnamed;

public class Quoting
{

    public static String nullString()
    {
        return "null";
    }

    public static String quote(String input)
    {
        String specials = " #:,";
        char[] chars = specials.toCharArray();

        // Escape codes are single digits, so at most nine special characters fit.
        if (chars.length > 9) {
            throw new RuntimeException("quote algorithm only supported for 9 character");
        }
        StringBuffer sb = new StringBuffer(input.length());

        for (int i = 0; i < input.length(); i++) {
            int code = 0;
            if (input.charAt(i) != '\\')
            {
                for (code = 0; code < chars.length; code++) {
                    if (input.charAt(i) == chars[code]) {
                        // A special character becomes a backslash plus its 1-based position in
                        // specials: a space becomes \1, and "a,b" becomes a\4b.
                        sb.append("\\").append(code + 1);
                        break;
                    }
                }
                if (code == chars.length)
                    sb.append(input.charAt(i));
            }
            else
            {
                // A backslash itself becomes \0, so escaped output never contains a bare
                // backslash.
                sb.append("\\0");
            }
        }
        return sb.toString();
    }

    public static String nullPlaceholder()
    {
        return "null";
    }

    public static String zeroAddress()
    {
        return "0-0-0-0";
    }
}
