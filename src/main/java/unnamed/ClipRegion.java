package unnamed;

public class ClipRegion {

    private boolean empty;
    /**
     * The extreme values mark "nothing added". The getters turn them into 0.
     */
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;


    /**
     * Resets the clipping region so that it contains nothing.
     */
    public void reset(){
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;

        empty = false;
    }

    /**
     * Extends the clipping region to include the given rectangle.
     */
    public void add( int m, int n, int w, int h ){
        // Grows the bounding box. Right and bottom are kept as m + w and n + h. Example:
        // add(10,20,30,40) then add(0,50,5,5) gives x 0, y 20, width 40, height 40.
        if( m < minX ) minX = m;
        if( n < minY ) minY = n;
        if( m + w > maxX ) maxX = m + w;
        if( n + h > maxY ) maxY = n + h;

        // The flag means "something added", which is what isDirty() returns.
        empty = true;
    }
    /**
     * @return True if a rectangle has been added since the last reset.
     */
    public boolean isDirty(){
        return empty;
    }
    /**
     * @return Left bound of the clipping region, or 0 if none.
     */
    public int getX(){
        int res = ( minX == Integer.MAX_VALUE ) ? 0 : minX;
        return res;
    }
    /**
     * @return Top bound of the clipping region, or 0 if none.
     */
    public int getY(){
        int res = ( minY == Integer.MAX_VALUE ) ? 0 : minY;
        return res;
    }
    /**
     * @return Width of the clipping region.
     */
    public int getWidth(){
    	// Width is maxX - minX because maxX is stored as an exclusive right edge.
    	int res = ( maxX == Integer.MIN_VALUE ) ? 0 : maxX - minX;
        return res;
    }
    /**
     * @return Height of the clipping region.
     */
    public int getHeight(){
    	int res = ( maxY == Integer.MIN_VALUE ) ? 0 : maxY - minY;
    	return res;
    }


    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append( "ClipReg.( " ).append( minX ).append( ", " ).append( minY ).append( ", " ).append( maxX ).append( ", " ).append( maxY ).
                append(" ); containsRegion=").append(empty).append("] ").append(super.toString());
        return sb.toString();
    }
}
