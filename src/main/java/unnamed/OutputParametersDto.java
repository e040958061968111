/*
 * A mutable record of an id, a title, a foreign title and a protected flag. The record is
 * serialized through the inherited items vector and read back from BitStreamDecoder. Type code 50
 * identifies it. The order in write and read must stay identical.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class OutputParametersDto extends SerializableRecord
{

    private String id;
    private String title;
    private String foreignTitle;
    private Boolean isProtected;

    public OutputParametersDto()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setProtected( Boolean aProtected )
    {
        isProtected = aProtected;
    }

    public void setId( String pId )
    {
        id = pId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String pTitle )
    {
        title = pTitle;
    }

    public String getForeignTitle()
    {
        return foreignTitle;
    }

    public void setForeignTitle( String pForeignTitle )
    {
        foreignTitle = pForeignTitle;
    }

    public Boolean isProtectedValue()
    {
        return isProtected;
    }

    /**
     * The field order here is id, title, foreignTitle, isProtected. read relies on the same
     * sequence.
     */
    public void write()
    {

        items.addElement( id );
        items.addElement( title );
        items.addElement( foreignTitle );
        items.addElement( isProtected );
    }

    /**
     * The flag is read as an optional Boolean, so it may come back null.
     */
    public void read() throws UTFDataFormatException
    {
        id = BitStreamDecoder.readString();
        title = BitStreamDecoder.readString();
        foreignTitle = BitStreamDecoder.readString();
        isProtected = BitStreamDecoder.readOptionalBoolean();
    }

    public byte getTypeId()
    {
        return 50;
    }

    public String toString()
    {
        final StringBuffer sb = new StringBuffer();
        sb.append( "OutputParametersDto" );
        sb.append( "{id='" ).append( id ).append( '\'' );
        sb.append( ", title='" ).append( title ).append( '\'' );
        sb.append( ", foreignTitle='" ).append( foreignTitle ).append( '\'' );
        sb.append( ", isProtected=" ).append( isProtected );
        sb.append( '}' );
        return sb.toString();
    }
}
