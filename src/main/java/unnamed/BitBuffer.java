package unnamed;

/**
 * Wraps a string of bits ("1"/"0").
 */
public final class BitBuffer {
	
	/**
	 * String of bits ("1"/"0").
	 */
	private String bits;

	/**
	 * c'tor, allocates the string buffer
	 */
	public       BitBuffer				()								{ bits = ""; }

	/**
	 * Appends the specified {@code byte} to {@code this} BitBuffer.<br>
	 * The bits are added from the most significant to the least significant one,
	 * leading zero bits included.
	 * 
	 * @param value the byte to be added
	 */
    public void       appendByte (byte value) {
        
    	// Emits bit 7 first: shifting left by n0 moves bit 7-n0 under the 0x80 mask, so 0x41
    	// appends "01000001". Bits a negative byte gains above 0x80 are masked out.
    	for (int n0 = 0; n0 < Byte.SIZE; n0++) {
    		
    		if ((value << (n0 % Byte.SIZE) & 0x80 /* 0x80 = 10000000 bin */) == 0) { bits = bits.concat("0"); }
    		else																		{ bits = bits.concat("1");	}
    	}
    }	
	public void       append       (BitBuffer buffer)				{
		
		// Appends the other buffer's bits as they are now; later changes to that buffer do not
		// show up here.
		bits = bits.concat(buffer.bits);
	}

	/**
	 * Appends a single bit to {@code this} {@code BitBuffer}.<br>
	 * The bit is represented by a {@code boolean}. The ASCII representation
	 * is: true = "1" / false = "0"
	 * 
	 * @param value the boolean-bit to be added to {@code this} BitBuffer
	 */
	public void       appendBit   (boolean value)					{
		
		if ( value ) { bits = bits.concat("1"); }
		else         { bits = bits.concat("0"); }
	}
	
	/**
	 * Appends an {@code array} of type byte to {@code this} {@code BitBuffer}
	 * 
	 * @param value the input array to be added to {@code this} BitBuffer
	 */
	public void       appendBytes (byte[] value)					{
		
		for (int n0 = 0; n0 < value.length; n0++) { appendByte(value[n0]); }
	}
	public void       appendBits  (boolean value[])					{
		
		for (int n0 = 0; n0 < value.length; n0++) { appendBit(value[n0]); }
	}

	/**
	 * Converts {@code this} {@code BitBuffer} to an array of {@code byte}s
	 * 
	 * @return A byte[]-array, holding the stored data as {@code byte}s
	 */
    public byte[]     toBytes     ()		{
        
        // Rounds up to whole bytes, so 9 bits need 2.
        byte[] buffer = new byte[(bits.length() + 7) / Byte.SIZE];
        for (int n0 = 0; n0 < bits.length(); n0++) {
        	
            // Bit n0 lands in bit n0 % 8 of a byte counted from the end, so "101" packs to the
            // single byte 0x05.
            if (bits.charAt(n0) == '1') { buffer[(buffer.length - (n0 / Byte.SIZE)) - 1] |= 1 << (n0 % Byte.SIZE); }
        }
        
        return buffer;
    }
    public int        byteLength  ()								{
    	
        int length  = bits.length() / Byte.SIZE;
        // A partial tail counts as one more byte, so 9 bits give 2, the same as toBytes.
        if ((bits.length() % Byte.SIZE) != 0) { length += 1; }
        
        return length;
    }

	public void       alignToByte ()								{
		
		// Pads with "0" one bit per call until the length is a multiple of 8, which takes at most
		// 7 calls.
		if ((bits.length() % Byte.SIZE) != 0) {
			
			bits = bits.concat("0");
			alignToByte();
		}
	}

	/**
	 * Returns the internal string, holding the bits
	 * 
	 * @return the bits as a string of "1" and "0"
	 */
	@Override
	public String     toString    ()								{ return bits;	}
}
