/*
 * Expands a byte array into a boolean per bit so that single bits or ranges of bits can be read by
 * position.
 */
package unnamed;

public final class BitArray
{

	private boolean[] bits;
    public  BitArray( byte[] arr )
    {
        bits = new boolean[ arr.length * 8  ];
        for( int i = 0; i < arr.length * 8; i++ ){
            // Bits are numbered from the last byte backwards. For example, with arr = {0x01,
            // 0x80}, bits[7] and bits[8] are true.
            bits[ i ] = ( arr[ arr.length - i/8 - 1 ] & ( 1 << ( i % 8 ) ) ) > 0;
        }
    }

    public boolean getBit( int index )
    {
        return bits[ index ];
    }
    /**
     * gets array of bits from index of start to index end,
     * excluding index end
     */

    public boolean[] getBits( int start, int end ){
        // Equal start and end yield an empty array.
        if ( start > end )throw new IllegalArgumentException( "start index can not be bigger than end index." );

        boolean[] b = new boolean[ end - start ];
        int j = 0;
        for( int i = start; i < end; i ++, j++ ){
            b[j] = bits[i];
        }
        return b;
    }

}
