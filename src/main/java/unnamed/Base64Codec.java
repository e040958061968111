/*
 * Converts between 6-bit values and the standard Base64 alphabet (A–Z, a–z, 0–9, '+', '/'), and
 * packs small non-negative ints into fixed-width strings written most significant digit first. Its
 * only constructor is private, so only the static methods are used.
 */
package unnamed;

public class Base64Codec
{
    private Base64Codec()
    {
    }

    /**
     * Accepts codes 0 to 63 and throws IllegalArgumentException outside that range. For example,
     * 30 falls in the lower-case band and gives 'a' + 4 = 'e'.
     */
    public static char toBase64Char(int code)
    {
        if (code < 0 || code > 63)
        {
            throw new IllegalArgumentException();
        }
        return
            code < 26
            ?
            (char) ('A' + code)
            :
            (code < 52
            ?
            (char) ('a' + code - 26)
            :
            (code < 62
            ?
            (char) ('0' + code - 52)
            :
            (code == 62
                ?
                '+'
                :
                '/'
            )
            )
            )
            ;
    }

    /**
     * The inverse of toBase64Char: 'e' gives 'e' + 26 - 'a' = 30. Any character outside the
     * alphabet, padding '=' included, throws IllegalArgumentException.
     */
    public static int fromBase64Char(char base64Char)
    {
        int ret;

        if (base64Char >= 'A' && base64Char <= 'Z')
        {
            ret = base64Char - 'A';
        }
        else if (base64Char >= 'a' && base64Char <= 'z')
        {
            ret = base64Char + 26 - 'a';
        }
        else if (base64Char >= '0' && base64Char <= '9')
        {
            ret = base64Char + 52 - '0';
        }
        else if (base64Char == '+')
        {
            ret = 62;
        }
        else if (base64Char == '/')
        {
            ret = 63;
        }
        else
        {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    public static int decodeBase64Value(String base64Value)
    {
        // At most 5 digits are allowed, which is 30 bits, so the result always fits in a
        // non-negative int.
        if (base64Value.length() > 5)
        {
            throw new IllegalArgumentException();
        }

        int ret = 0;
        for (int i = 0; i < base64Value.length(); i++)
        {
            // Horner's rule in base 64: "BA" gives 1*64 + 0 = 64. An empty string gives 0.
            ret = ret * 64 + fromBase64Char(base64Value.charAt(i));
        }

        return ret;
    }

    public static String encodeBase64Value(int val, int len)
    {
        if (val < 0)
        {
            throw new IllegalArgumentException();
        }

        StringBuffer sb = new StringBuffer();
        // Digits come out least significant first and are reversed at the end.
        // encodeBase64Value(64, 2) gives 'A', 'B', reversed to "BA". Only the low len digits are
        // emitted, and len 0 gives "".
        for (int i = 0; i < len; i++)
        {
            sb.append(toBase64Char(val % 64));
            val /= 64;
        }

        return sb.reverse().toString();
    }
}
