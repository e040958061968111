/*
 * Decodes a bit-packed byte form into SerializableRecord objects using static cursor state shared
 * by every method, so all public entry points are synchronized on the class. decodeAs saves any
 * enclosing decode's state, wraps the bytes in a BitArray, reads a type-code byte to instantiate
 * the record, loads the record's presence flags, then calls the record's read(). That read pulls
 * its fields back through the public readXxx methods in order. Each of those readers consumes one
 * presence flag first and returns null without reading data when the flag is false. Nested records
 * go through readObject or readObjectArray, which call decode and then popState to resume the
 * outer cursor; decodeDepth lets the outermost call clear the state.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;
import java.util.Stack;
import java.util.Vector;

public final class BitStreamDecoder {
  /**
   * Registry class handed to SerialIdResolver by decode; resolved by name on first use and cached
   * here.
   */
  static Class defaultDtoClass;
  
  /**
   * Position of the next bit to read in bitBuffer.
   */
  private static int bitOffset;
  
  /**
   * Count of presence flags consumed so far; isPresent reads element valueIndex-1.
   */
  private static int valueIndex;
  
  /**
   * Presence flags for the current record, seven per 8-bit chunk, filled by loadFlags.
   */
  private static Vector boolValues; 
  
  private static BitArray bitBuffer;

  /**
   * Accumulator for readChunks; readObjectArray resets it to null before each use so chunks from
   * an earlier array are not mixed in.
   */
  private static Vector byteChunks;
  
  /**
   * These four stacks hold the saved bitOffset, bitBuffer, boolValues and valueIndex of enclosing
   * decodes; pushState and popState always touch all four together.
   */
  private static Stack offsetStack = new Stack();
  
  private static Stack bufferStack = new Stack();
  
  private static Stack valueStack = new Stack();
  
  private static Stack indexStack = new Stack();

  /**
   * Nesting depth of decodeAs calls; state is cleared only when it returns to zero.
   */
  private static int decodeDepth;

  private static boolean[] readBitChunk() {
    boolean[] chunk = bitBuffer.getBits(bitOffset, bitOffset + 8);
    bitOffset += 8;
    return chunk;
  }

  private static boolean readBit() {
    return bitBuffer.getBit(bitOffset++);
  }

  /**
   * Increments first, so after the call valueIndex equals the number of flags used; asking for
   * more flags than loadFlags read throws.
   */
  private static boolean isPresent() {
    valueIndex++;
    if (valueIndex > boolValues.size()) {
      throw new IndexOutOfBoundsException("There is no more element in data stream");
    }
    return ((Boolean)boolValues.elementAt(valueIndex - 1)).booleanValue();
  }

  /**
   * Packs the bits most significant first, so bits[0] becomes bit 7. For example,
   * {false,false,false,false,false,false,true,false} gives 2, and a leading true gives a negative
   * byte such as -128.
   */
  private static byte packBits(boolean[] bits) {
    byte res = 0;
    if (bits.length > 8) {
      throw new IllegalArgumentException("boolean array length must be less than 8");
    }
    for (int i = 0; i < 8; i++) {
      res <<= 1;
      if (bits[i]) {
        res |= 1;
      }
    }
    return  res;
  }

  /**
   * Instantiates the resolved class through its no-arg constructor; any failure there becomes a
   * RuntimeException naming the type code.
   */
  private static SerializableRecord createDto(byte ver, Class dtoClass) {
    Class type = SerialIdResolver.findClassBySerialId(ver, dtoClass);
    try {
		return (SerializableRecord)Class.forName(type.getName()).newInstance();
	} catch (Exception e) {	}
	throw new RuntimeException("DTO with serialVersionId " + ver + "did not found or can not initianted.");
  } 

  public static synchronized SerializableRecord decode(byte bytes[]) throws UTFDataFormatException {
  	Class c = defaultDtoClass;
  	if (c == null) {
  		try {
			c = Class.forName("unnamed.SerialRegistry");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		defaultDtoClass = c;
  	}
    return decodeAs(bytes, c);
  }
  
  /**
   * Main decoding entry point.
   * 
   * @param bytes to convert from
   * @param dtoClass class to convert to
   * @return decoded DTO stream
   * @throws UTFDataFormatException
   */
  public static synchronized SerializableRecord decodeAs(byte bytes[], Class dtoClass) throws UTFDataFormatException {
    // Incremented before any reading, so a nested call made from res.read() sees a depth above one
    // and leaves its state in place for the caller's popState.
    decodeDepth++;
    try {
      pushState();
      bitBuffer = new BitArray(bytes);
      // Every encoding starts with the type code, then the flag chunks, then the field data read
      // by res.read().
      SerializableRecord res = createDto(readTypeCode(), dtoClass);
      loadFlags();
      res.read();
      return res;
    } finally {
      // Only the outermost call resets the cursor and empties the stacks; inner calls keep their
      // final bitOffset, which readObjectArray reads before popState.
      if (--decodeDepth == 0) {
        bitOffset = 0;
        valueIndex = 0;
        bitBuffer = null;
        boolValues = null;
        offsetStack.removeAllElements();
        bufferStack.removeAllElements();
        valueStack.removeAllElements();
        indexStack.removeAllElements();
      }
    }
  }

  public static synchronized Boolean readOptionalBoolean() {
    if (!isPresent()) return null;
    return readBit() ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Reads given number of bytes from bitBuffer.
   * 
   * @param n Number of bytes to read
   * @param optim selects the order in which the read bits are taken
   * @return byte array
   */
  private static byte[] readBytes(int n, boolean optim) {
    if (n < 1) {
      throw new IllegalArgumentException("n can not be less than 1");
    }
    boolean[] bits = bitBuffer.getBits(bitOffset, bitOffset + n * 8);
    bitOffset += n * 8;
    return toBytes(bits, optim);
  }
  
  /**
   * Converts bits to bytes.
   * 
   * @param bits to convert
   * @param optim see above
   * @return byte array
   */
  private static byte[] toBytes(boolean[] bits, boolean optim) {
	  // With optim false, the stream is read most significant bit first, so bits[0] lands in bit 7
	  // of res[0] (ordinary big-endian). With optim true, the whole bit sequence is reversed: for
	  // 16 bits, bits[0..7] fill res[1] from bit 0 to bit 7 and bits[8..15] fill res[0]. The
	  // length rounds up, so 9 bits give 2 bytes.
	  byte[] res = new byte[(bits.length + 7) / 8];
	  for (int i = 0; i < bits.length; i++) {
	      boolean b = bits[optim ? i : bits.length - 1 - i];
	      if (b) res[res.length - i / 8 - 1] |= 1 << (i % 8);
	  }
	  return res;
  }

  public static synchronized Byte readByte() {
    return isPresent() ? new Byte(readRawByte()) : null;
  }

  public static synchronized Short readShort() {
    return isPresent() ? readShortValue() : null;
  }

  public static synchronized Short[] readShortArray() {
    if (!isPresent()) return null;
    byte[] bytes = readBytes(2, false);
    // A two-byte big-endian count, followed by that many shorts with no per-element presence
    // flags.
    short len = (short)((short)(bytes[0] & 0xff) << 8);
    len += (short)(bytes[1] & 0xff);
    Short[] res = new Short[len];
    for (short i = 0; i < len; i++) {
      res[i] = readShortValue();
    }
    return res;
  }

  public static synchronized Integer readInt() {
    if (!isPresent()) return null;
    byte[] bytes = readBytes(4, false);
    // Big-endian; masking with 0xff stops sign extension of each byte. Bytes 00 00 01 02 give 258.
    int res = (bytes[0] & 0xff) << 24;
    res += (bytes[1] & 0xff) << 16;
    res += (bytes[2] & 0xff) << 8;
    res += bytes[3] & 0xff;
    return new Integer(res);
  }

  public static synchronized Long readLong() {
    if (!isPresent()) return null;
    byte[] bytes = readBytes(8, false);
    long res = (long)(bytes[0] & 0xff) << 56;
    res += (long)(bytes[1] & 0xff) << 48;
    res += (long)(bytes[2] & 0xff) << 40;
    res += (long)(bytes[3] & 0xff) << 32;
    res += (long)(bytes[4] & 0xff) << 24;
    res += (long)(bytes[5] & 0xff) << 16;
    res += (long)(bytes[6] & 0xff) << 8;
    res += bytes[7] & 0xff;
    return new Long(res);
  }

  public static synchronized Double readDouble() {
    // Uses readLong's presence flag, so a double costs one flag and 64 bits, reinterpreted as an
    // IEEE 754 value.
    Long bits = readLong();
    return bits == null ? null : new Double(Double.longBitsToDouble(bits.longValue()));
  }

  public static synchronized Date readDate() {
    // The long is taken as milliseconds since the epoch.
    Long time = readLong();
    return time == null ? null : new Date(time.longValue());
  }

  public static synchronized String readString() throws UTFDataFormatException {
    if (!isPresent()) return null;
    int utflen = readLength();
    String str;
    // Covers empty strings and any negative length produced by readLength.
    if (utflen < 1) return "";
    byte[] bytearr = readBytes(utflen, false);
    char[] chararr = new char[bytearr.length];
    int c, char2, char3;
    int i = 0;
    int chararr_count=0;
    // Fast path that copies plain 7-bit bytes until the first byte above 127.
    for (; i < utflen; i++) {
      c = bytearr[i] & 0xff;
      if (c > 127) break;
      chararr[chararr_count++]=(char)c;
    }
    while (i < utflen) {
      c = bytearr[i] & 0xff;
      // group is the top six bits of the lead byte. Below 32 means a byte under 0x80. 32..55
      // covers lead bytes 0x80..0xDF with one continuation byte, and 56..59 covers 0xE0..0xEF with
      // two. 60..61 covers 0xF0..0xF7 and 62 covers 0xF8..0xFB, each with one. Bytes 0xFC and
      // above are rejected, and every continuation byte must match 10xxxxxx.
      int group = c >> 2;
      if (group < 32) {
        /* single byte */
        i++;
        chararr[chararr_count++]=(char)c;
      } else if (group < 56) {
        /* two bytes */
        i += 2;
        if (i > utflen)
          throw new UTFDataFormatException("malformed input: partial character at end");
        char2 = bytearr[i - 1];
        if ((char2 & 0xC0) != 0x80)
          throw new UTFDataFormatException("malformed input around byte " + i);
        chararr[chararr_count++]=(char)((((c & 0x1F) | 0x3E0) << 6) |
                                  (char2 & 0x3F));
      } else if (group < 60) {
        /* three bytes */
        i += 3;
        if (i > utflen)
          throw new UTFDataFormatException("malformed input: partial character at end");
        char2 = bytearr[i - 2];
        char3 = bytearr[i - 1];
        if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80))
          throw new UTFDataFormatException("malformed input around byte " + (i-1));
        // For example, E2 82 AC gives (2<<12)|(2<<6)|0x2C = 0x20AC.
        chararr[chararr_count++]=(char)(((c & 0x0F) << 12) |
                                  ((char2 & 0x3F) << 6) |
                                  (char3 & 0x3F));
      } else if (group < 62) {
        /* two bytes */
        i += 2;
        if (i > utflen)
          throw new UTFDataFormatException("malformed input: partial character at end");
        char2 = bytearr[i - 1];
        if ((char2 & 0xC0) != 0x80)
          throw new UTFDataFormatException("malformed input around byte " + i);
        chararr[chararr_count++]=(char)((((c & 0x07) | 0x18) << 6) | (char2 & 0x3F));
      } else if (group < 63) {
        /* two bytes */
        i += 2;
        if (i > utflen)
          throw new UTFDataFormatException("malformed input: partial character at end");
        char2 = bytearr[i - 1];
        if ((char2 & 0xC0) != 0x80)
          throw new UTFDataFormatException("malformed input around byte " + i);
        chararr[chararr_count++]=(char)((((c & 0x03) | 0x20) << 6) | (char2 & 0x3F));
      } else {
        throw new UTFDataFormatException("malformed input around byte " + i);
      }
    }
    // The number of chars produced may be less than utflen
    str = new String(chararr, 0, chararr_count);
    return str;
  }


  /**
   * The nested record is a length-prefixed block, bit-reversed by readBytes with optim true and
   * decoded with its own BitArray; popState then restores this record's cursor and flags.
   */
  public static synchronized SerializableRecord readObject() throws UTFDataFormatException {
    if (!isPresent()) return null;
    int len = readLength();
    SerializableRecord res = decode(readBytes(len, true));
    popState();
    return res;
  }

  /**
   * Layout as read: a two-byte total length, a signed element-count byte, a type byte, flag chunks
   * shared by every element, then data bytes. Each element is decoded from the first bytes.length
   * - stIncr data bytes, followed by the chunk bytes and the type byte.
   */
  public static synchronized SerializableRecord[] readObjectArray() throws UTFDataFormatException {
    if (!isPresent()) return null;
    int arrlen = readLength();
    byte count = readRawByte();
    byteChunks = null;
    byte[] encodedType = readBytes(1, true);
    byte[] chunks = readChunks();
    // Removes the chunk bytes and one more byte from the total before reading the data; if nothing
    // is left, the result is null.
    arrlen -= chunks.length + 1;
    if (arrlen < 1) return null;
    byte[] bytes = readBytes(arrlen, true);
    int stIncr = 0;
    SerializableRecord[] res = new SerializableRecord[count];
    for (int i = 0; i < count; i++) {
      byte[] member = new byte[bytes.length - stIncr + (chunks.length + 1)];
      System.arraycopy(bytes, 0, member, 0, member.length - (chunks.length + 1));
      System.arraycopy(chunks, 0, member, member.length - chunks.length - 1, chunks.length);
      member[member.length - 1] = encodedType[0];
      res[i] = decode(member);
      // Advances by the bytes the nested decode consumed, taken from its still-live bitOffset,
      // less the chunk bytes and, when it ended on a byte boundary, one byte more.
      stIncr += bitOffset % 8 == 0 ? bitOffset / 8 - chunks.length - 1 : bitOffset / 8 - chunks.length;
      popState();
    }
    return res;
  }

  /**
   * These three readers wrap readLong's value and share its presence flag.
   */
  public static synchronized PanNumber readMoney() {
    Long val = readLong();
    return (val == null) ? null : PanNumber.of(val);
  }

  public static synchronized DepositNumber readTimeSpan() {
    Long val = readLong();
    return (val == null) ? null : DepositNumber.of(val);
  }

  public static synchronized DepositNumber2 readPercentage() {
    Long val = readLong();
    return (val == null) ? null : DepositNumber2.of(val);
  }

  /**
   * One presence flag covers 12 bytes: an 8-byte big-endian long followed by a 4-byte big-endian
   * int.
   */
  public static synchronized CompositeId readCompositeKey() {
    if (!isPresent()) return null;
    byte[] bytes = readBytes(8, false);
    long first = (long)(bytes[0] & 0xff) << 56;
    first += (long)(bytes[1] & 0xff) << 48;
    first += (long)(bytes[2] & 0xff) << 40;
    first += (long)(bytes[3] & 0xff) << 32;
    first += (long)(bytes[4] & 0xff) << 24;
    first += (long)(bytes[5] & 0xff) << 16;
    first += (long)(bytes[6] & 0xff) << 8;
    first += bytes[7] & 0xff;
    bytes = readBytes(4, false);
    int second = (bytes[0] & 0xff) << 24;
    second += (bytes[1] & 0xff) << 16;
    second += (bytes[2] & 0xff) << 8;
    second += bytes[3] & 0xff;
    return CompositeId.of(new Long(first), new Integer(second));
  }

  public static synchronized MonetaryAmount readTuple() {
    return  isPresent() ? readTupleValue() : null;
  }

  /**
   * A two-byte count, then that many 10-byte values without their own presence flags.
   */
  public static synchronized MonetaryAmount[] readTupleArray() {
    if (!isPresent()) return null;
    byte[] bytes = readBytes(2, false);
    short len = (short)((short)(bytes[0] & 0xff) << 8);
    len += (short)(bytes[1] & 0xff);
    MonetaryAmount[] res = new MonetaryAmount[len];
    for (short i = 0; i < len; i++) {
      res[i] = readTupleValue();
    }
    return res;
  }

  private static void pushState() {
    // Outer state is saved only while a decode is mid-stream, which is not the case on the
    // outermost call (offset 0, buffer null); the reset that follows happens every time.
    if (!(bitOffset == 0 || bitBuffer == null || boolValues == null)) {
      offsetStack.push(new Integer(bitOffset));
      bufferStack.push(bitBuffer);
      valueStack.push(boolValues);
      indexStack.push(new Integer(valueIndex));
    }
    bitOffset = 0;
    valueIndex = 0;
    bitBuffer = null;
    boolValues = null;
  }

  /**
   * Pops all four stacks unconditionally, so it must follow a decode that ran while outer state
   * was pushed, as readObject and readObjectArray arrange.
   */
  private static void popState() {
    bitBuffer = (BitArray)bufferStack.pop();
    bitOffset = ((Integer)offsetStack.pop()).intValue();
    boolValues = (Vector)valueStack.pop();
    valueIndex = ((Integer)indexStack.pop()).intValue();
  }

  private static synchronized Short readShortValue() {
    byte[] bytes = readBytes(2, false);
    short res = (short)((short)(bytes[0] & 0xff) << 8);
    res += (short)(bytes[1] & 0xff);
    return new Short(res);
  }

  private static synchronized MonetaryAmount readTupleValue() {
    // Ten bytes per value: an 8-byte big-endian long and two single bytes passed to
    // MonetaryAmount.of.
    byte[] bytes = readBytes(8, false);
    Long val = new Long(
        ((long)(bytes[0] & 0xff) << 56) +
        ((long)(bytes[1] & 0xff) << 48) +
        ((long)(bytes[2] & 0xff) << 40) +
        ((long)(bytes[3] & 0xff) << 32) +
        ((long)(bytes[4] & 0xff) << 24) +
        ((long)(bytes[5] & 0xff) << 16) +
        ((long)(bytes[6] & 0xff) << 8) +
         (long)(bytes[7] & 0xff) );
    Byte decimalDigits = new Byte(readRawByte());
    Byte nonDecimalDigits = new Byte(readRawByte());
    return MonetaryAmount.of(val, decimalDigits, nonDecimalDigits);
  }

  private static byte readTypeCode() {
    return readRawByte();
  }

  /**
   * Each 8-bit chunk gives seven flags from bits 1..7, and bit 0 set means another chunk follows.
   * A record with 10 optional fields therefore needs two chunks, the second holding 3 used flags
   * and 4 spare.
   */
  private static void loadFlags() {
    boolean[] bits = readBitChunk();
    if (boolValues == null) boolValues = new Vector();
    for (int i = 1; i < 8; i++) {
      boolValues.addElement((bits[i]) ? Boolean.TRUE : Boolean.FALSE);
    }
    if (bits[0]) loadFlags();
  }

  /**
   * Same chunk chain as loadFlags, but kept as raw bits. Every recursion level rebuilds the
   * combined array from the whole Vector, and toBytes with optim true reverses the result.
   */
  private static byte[] readChunks() {
    boolean[] bits = readBitChunk();
    if (byteChunks == null) byteChunks = new Vector();
    byteChunks.addElement(bits);
    if (bits[0]) readChunks();
    bits = new boolean[byteChunks.size() * 8];
    for (int i = 0; i < byteChunks.size(); i++) {
      System.arraycopy(byteChunks.elementAt(i), 0, bits, i * 8, 8);
    }
    return toBytes(bits, true);
  }

  /**
   * The result is a signed short, so 01 02 gives 258 while values from 0x8000 up come out
   * negative.
   */
  private static int readLength() {
      byte[] bytes = readBytes(2, false);
      short res = (short)((short)(bytes[0] & 0xff) << 8);
      res += (short)(bytes[1] & 0xff);
      return new Short(res).shortValue();
  }

  /**
   * Carries no presence flag of its own; callers consume it when one applies.
   */
  private static byte readRawByte() {
    boolean[] bArr = bitBuffer.getBits(bitOffset, bitOffset + 8);
    bitOffset += 8;
    return packBits(bArr);
  } 

}
