/*
 * Decodes an integer header below 64^3 into three packed fields: a 5-bit sequence number, an 8-bit
 * index and a 5-bit total. It rejects any header whose sequence number is not below the total.
 */
package unnamed;

public class Base64Header extends CountedBase {

    private int sequenceNo;
    private int index;
    private int total;

    public Base64Header(int header){
        if( header >= power( 64, 3 ) ) throw new IllegalArgumentException( "The Header must be lower than " + power( 64, 3 ) + " to place in 3 character of Base64." );

        // Bits 0–4 give sequenceNo, bits 5–12 give index and bits 13–17 give total. For example,
        // header 24897 gives sequenceNo 1, then tmp 778, index 10 and total 3. That passes the
        // check because 1 ≤ 3 − 1.
        sequenceNo = header % power( 2, 5 );
        int tmp = header / power( 2, 5 );
        index = tmp % ( power( 2, 8 ) );
        total = ( tmp / ( power( 2, 8 ) ) ) % ( power( 2, 5 ) );

        if( sequenceNo > total - 1 )
            throw new IllegalArgumentException( "The sequence no. is equal or greater than total number" );

    }

    public int getLength() {
        return 3;
    }

    public int getTotal() {
        return total;
    }

    public int getIndex() {
        return index;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }
}
