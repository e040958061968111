/*
 * Fills the shared type-id and class tables once, when the class loads. The base serial types come
 * first, then this app's records, each with a byte id. The id must match the record's getTypeId,
 * as 118 does for AccountDto. register writes at the shared index and then advances it;
 * registerAll first resets that index to 0. The order matters: a register call made before
 * registerAll would be overwritten.
 */
package unnamed;

public class SerialRegistry extends SharedState
{
    static
    {
        registerAll(BaseSerialTypes.getTypeIds(), BaseSerialTypes.getClasses());
        register ((byte) 110, VersionedKeyDto.class);
        register ((byte) 111, BankLoan.class);
        register ((byte) 112, Bill.class);
        register ((byte) 113, TimedPayment.class);
        register ((byte) 114, Card.class);
        register ((byte) 115, ScheduledItem.class);
        register ((byte) 116, CurrencyRateRecord.class);
        register ((byte) 118, AccountDto.class);
        register ((byte) 119, DepositWithGroupInterestDto.class);
        register ((byte) 121, PopularChoiceItem.class);
        register ((byte) 124, PayloadDto.class);
        register ((byte) 125, Recipient.class);
        register ((byte) 109, IndexedKeyDto.class);
    }

    private static void register (byte b, Class clazz)
    {
        // Writes at the current index before the bound check. The 121st entry therefore goes into
        // slot 120 and only then throws, so the shared arrays need at least 121 slots.
        sharedBytes[sharedByte] = b;
        sharedClasses[sharedByte] = clazz;
        sharedByte++;
        if (sharedByte > 120)
        {
            throw new RuntimeException("Serial classes array size must be greater than 120");
        }
    }

    private static void registerAll(byte[] bytes, Class[] classes)
    {
        // Starts from slot 0. Entries are read in pairs by index, so classes must be at least as
        // long as bytes.
        sharedByte = 0;
        for (int i = 0; i < bytes.length; i++)
        {
            register(bytes[i], classes[i]);
        }
    }
}
