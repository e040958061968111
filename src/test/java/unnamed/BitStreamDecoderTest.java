/*
 * Decodes fixed hex replies with BitStreamDecoder.decode and checks each result's type and fields:
 * a login reply, an error reply, an array of deposit records, a record that nests another record,
 * and a reply whose type id the decoder refuses. Each test builds its bytes with hex, casts the
 * decoded object to the class it expects, and reads values through that class's getters, so a
 * wrong type fails with a ClassCastException before any assertion runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Date;

import org.junit.Test;

/**
 * Replies in the bit-stream format (notes/worked_examples.txt) decoded by the app's decoder, with
 * the type ids of SerialRegistry.
 */
public class BitStreamDecoderTest {

    /**
     * Turns a hex string into bytes while keeping its leading zero bytes.
     */
    private static byte[] hex(String text) {
        // BigInteger would drop leading zero bytes, so a "01" prefix keeps them. For example,
        // "0000fe" parses as 0x010000fe and gives the bytes 01 00 00 fe.
        byte[] raw = new BigInteger("01" + text, 16).toByteArray();
        byte[] bytes = new byte[text.length() / 2];
        // Only the last text.length()/2 bytes are kept, which cuts off the added 01 and any sign
        // byte. For "0000fe", that leaves 00 00 fe.
        System.arraycopy(raw, raw.length - bytes.length, bytes, 0, bytes.length);
        return bytes;
    }

    @Test
    public void loginReplyDecodesIntoLoginDto() throws Exception {
        // Eight fields: the flags run into a second group; version and link are absent.
        LoginDto login = (LoginDto) BitStreamDecoder.decode(hex("0568000016a7f3d18000004c8c4282200002f378"));
        assertEquals("AB12", login.getSessionId());
        assertNull(login.getVersionNumber());
        assertNull(login.getDownloadLink());
        assertEquals(Boolean.FALSE, login.getForceChangePasswordInFirstLogin());
        assertEquals(Short.valueOf((short) 90), login.getRemainingDaysToExpirePassword());
        assertEquals(Boolean.TRUE, login.isShetabicTransferAvailable());
    }

    @Test
    public void errorReplyDecodesIntoErrorDto() throws Exception {
        ErrorDto error = (ErrorDto) BitStreamDecoder.decode(hex("269636866a2ef67276f696cecea6cef0000280"));
        assertEquals("sessionNotValid", error.getErrorCode());
    }

    @Test
    public void recordArrayDecodesEachElement() throws Exception {
        DepositsDto deposits = (DepositsDto) BitStreamDecoder.decode(hex(
                "0000a8305cd83e273129502c40003c404a2640ff823bd400010028305cd8de273129502c40003c808a2640ff823bd4007ec8404c0040000628"));
        DepositRecord[] records = deposits.getDepositInterests();
        assertEquals(2, records.length);
        assertEquals("123-456-7890-1", records[0].getNumber().getText());
        assertEquals(Boolean.TRUE, records[0].getChequeAsWithdrawal());
        assertEquals("123-456-7890-2", records[1].getNumber().getText());
        assertEquals(Byte.valueOf((byte) 2), records[1].getGroup());
        assertEquals(Boolean.FALSE, records[1].getChequeAsWithdrawal());
    }

    @Test
    public void nestedRecordDecodesAndTheOuterFieldsGoOn() throws Exception {
        // CurrencyRateRecord(CurrencyRateDto(IRR, buy 45000, no sell), 2023-11-14T22:13:20Z)
        CurrencyRateRecord record = (CurrencyRateRecord) BitStreamDecoder.decode(
                hex("0016a7f3d18000003cff13f50000000000003c06f0b000062e"));
        assertEquals(Byte.valueOf((byte) 60), record.getRateDto().getCurrencyCode());
        assertEquals("45000", record.getRateDto().getBuyPrice().getFormatted());
        assertNull(record.getRateDto().getSellPrice());
        assertEquals(new Date(1700000000000L), record.getRateDate());
    }

    /**
     * The test passes only when decoding throws a RuntimeException whose message contains "127". A
     * normal return falls through to the AssertionError, and any other kind of exception
     * propagates and fails the test.
     */
    @Test
    public void unknownTypeIdIsRefused() throws Exception {
        try {
            BitStreamDecoder.decode(hex("0000fe"));
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("127"));
            return;
        }
        throw new AssertionError("type 127 decoded");
    }
}
