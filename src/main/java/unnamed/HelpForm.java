/*
 * A single shared help screen. showHelp records the screen to return to and clears the form. It
 * then builds the content by splitting the message text at each "%i" marker and inserting the next
 * icon from a ';'-separated image list. The back command returns to the recorded screen.
 */
package unnamed;

import java.util.Vector;

public class HelpForm extends Form implements DialogListener
{
    public static HelpForm instance;

    private ProgressListener parentForm = null;

    public static HelpForm getInstance()
    {
        if( instance == null )
            instance = new HelpForm();

        return( instance );
    }

    private HelpForm()
    {
        super( Messages.getMessage( "labels.Help" ) );

        addCommand( new ActionBinding( Messages.getMessage( "labels.Back" ), 2, 1 ) );

        setParent( this );
    }

    /**
     * Adds the text before the first "%i" as a text item and returns the rest after the marker. If
     * there is no marker, it adds all the text and returns null, which ends the caller's loop.
     */
    private String splitImageText( String text, Vector items )
    {
        String remText = null;
        int pos = text.indexOf( "%i" );
        if( pos > -1 )
        {
            items.addElement( new TextElement( null, text.substring( 0, pos ) ) );
            remText = text.substring( pos + 2 );
        }
        else
            items.addElement( new TextElement( null, text ) );
        return remText;
    }

    public void onEvent( ActionBinding command, ProgressListener sender )
    {
        MainMidlet.getDisplay().show( parentForm );
    }

    public void showHelp( ProgressListener parent, String path )
    {
        parentForm = parent;

        refresh();

        Vector items = new Vector();
        String images = Messages.getMessage( "" + path + ".image" );
        // The trailing ';' makes every image name, including the last one, end with a separator
        // for indexOf.
        if( images != null && images.length() > 0 )
            images = images.trim() + ';';
        else
            images = null;
        String text = Messages.formatMessage( "" + path + ".text", new String[0] );
        // For example, text "A%iB%iC" with images "x;y" adds A, icon /x, B, icon /y and then C.
        // Once the images run out, further markers only split the text.
        while( ( text = splitImageText( text, items ) ) != null )
        {
            if( images != null )
            {
                int pos = images.indexOf( ';' );
                items.addElement( IconCache.getMenuItem( "/" + images.substring( 0, pos ) ) );
                if( pos < images.length() - 2 )
                    images = images.substring( pos + 1 );
                else
                    images = null;
            }
        }

        for( int index = 0, last = items.size() - 1; index <= last; index++ )
            append2( (Item)items.elementAt( index ) );

    }
}
