/*
 * A titled, styled container whose items live in the inherited content child list. The
 * constructors add any initial items. The append variants all go through append3, which returns
 * the new item's position. refresh empties the list. Both append3 and refresh ask for a fresh
 * layout only while the form is active.
 */
package unnamed;

public class Form extends StyledWidget
{

	public Form( String title ){
		this( title, null, null );
	}
	
	public Form( String title, FieldMap style ){
		this( title, null, style );
	}
	
    public Form( String title, Item[] items, FieldMap style )
    {
        super( title, style, true );

        if( items != null )
        {
            for( int i = 0; i < items.length; i++ )
            {
                Item item = items[i];
                content.addChild( item );
            }
        }
    }

    /**
     * Sets the form as the item's owner. A non-null style replaces the item's own style and turns
     * off inheritance. The return value is the item's index, which is the last child position.
     */
    public int append3( Item item, FieldMap style )
    {
        item.owner = this;
        content.addChild( item );
        if( style != null )
        {
            item.style = style;
            item.inheritStyle = false;
        }
        if( isActive() )
        {
            requestLayout();
        }
        return content.getChildCount() - 1;
    }

    public int appendString( String str, FieldMap style )
    {
        return append3( new TextElement( null, str, style ), null );
    }

    protected String getStyleName()
    {
        return "form";
    }

    /**
     * Removes every item. Indexes returned by earlier appends are no longer valid afterwards.
     */
    public void refresh()
    {
        content.clear();

        if( isActive() )
        {
            requestLayout();
        }
    }

    public void set( int itemIndex, Item item )
    {
        content.swapChild( itemIndex, item );
    }

    public int appendText( String text )
    {
        return append3( new TextElement( null, text ), null );
    }

    public int append2( Item item )
    {
        return append3( item, null );
    }

    public Item get( int index )
    {
        return content.getChild( index );
    }
}
