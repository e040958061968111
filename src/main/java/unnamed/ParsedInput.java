/*
 * Parses a raw string with a decoder from DecoderFactory, keeps the text after the decoded length
 * as remainder, and records the parse time.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class ParsedInput {
    private CountedBase parsed;
    private String remainder;
    private Date timestamp;

    public ParsedInput(String raw) {
        try {
            parsed = DecoderFactory.createDecoder(raw);
            remainder = raw.substring(parsed.getLength());
            timestamp = Calendar.getInstance().getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot parse input parameter");
        }
    }

    public String getRemainder() {
        return remainder;
    }

    public CountedBase getParsed() {
        return parsed;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
