package unnamed;

public abstract class BigEndianWriter {
    /**
     * 将int值按大端序写入字节数组，占用offset开始的4个字节。
     *
     * @param value  要写入的int值
     * @param buffer 目标字节数组
     * @param offset 起始偏移量
     */
    public static void writeInt(int value, byte[] buffer, int offset) {
        // Example: 0x01020304 writes 01 02 03 04. Bytes offset to offset+3 must exist.
        buffer[offset++] = (byte) (value >>> 24);
        buffer[offset++] = (byte) (value >>> 16);
        buffer[offset++] = (byte) (value >>> 8);
        buffer[offset++] = (byte) value;
    }
}
