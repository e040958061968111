/*
 * Checks that DepositNumber.of turns both a dashed number and a plain number into a long and back
 * into the same text, including a plain number with leading zeros that packs as a negative value.
 * It also checks that letters raise NumberFormatException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DepositNumberTest {

    @Test
    public void dashedNumberPacksIntoALongAndBack() {
        DepositNumber number = DepositNumber.of("12-5-3456-7");
        assertEquals(Long.valueOf(1200500003456007L), number.getNumber());
        assertEquals("12-5-3456-7", DepositNumber.of(number.getNumber()).getText());
    }

    @Test
    public void plainNumberKeepsItsLeadingZeros() {
        DepositNumber number = DepositNumber.of("0012345");
        assertEquals(Long.valueOf(-1234502L), number.getNumber());
        assertEquals("0012345", DepositNumber.of(number.getNumber()).getText());
    }

    @Test(expected = NumberFormatException.class)
    public void lettersAreRefused() {
        DepositNumber.of("12a45");
    }
}
