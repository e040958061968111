/*
 * Holds a rectangular grid of objects with its row and column counts; allocate replaces the whole
 * grid.
 */
package unnamed;

import java.lang.reflect.Array;

public class ObjectMatrix
{
    private int rows;
    private int columns;
    private Object data[][];
    
    public ObjectMatrix()
    {
        this(0,0);
    }
    
    public ObjectMatrix(int i, int j)
    {
        allocate(i,j);
    }
    
    public int getRows()
    {
        return rows;
    }
    
    public void allocate(int i, int j)
    {
        int k[] = {
            i, j
        };
        // Array.newInstance with dimensions {i, j} builds an Object[i][j] and drops the previous
        // contents; get and set index it directly and throw ArrayIndexOutOfBoundsException when
        // out of range.
        data = (Object[][])Array.newInstance(Object.class, k);
        rows = i;
        columns = j;
    }
    
    public void set(int i, int j, Object obj)
    {
        data[i][j] = obj;
    }
    
    public int getColumns()
    {
        return columns;
    }
    
    public Object get(int i, int j)
    {
        return data[i][j];
    }
}
