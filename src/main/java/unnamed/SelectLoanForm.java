package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * A screen that lists loans in a table, with a status column and a due-state column, above a
 * four-button bar. showLoans rebuilds the view from a list of IndexedKeyDto entries and records
 * the time it did so. The row icons compare each loan's date against that time. Button presses and
 * row selections both arrive in commandAction. Buttons map to controller actions and a row maps to
 * its loan detail. Menu commands arrive in onEvent.
 */
public class SelectLoanForm extends DockPanel implements CommandListener, DialogListener
{
    private SelectionContainer buttonBar;

    private ImageItem addButton;

    private ImageItem updateButton;

    private ImageItem backButton;

    private ImageItem helpButton;

    /**
     * Holds the list last passed to showLoans. Row indexes in loanTable match positions in this
     * list.
     */
    private Vector loans;

    private SelectionContainer loanTable;

    /**
     * Milliseconds at the last showLoans call. This is the reference point for each row's
     * freshness icon.
     */
    private long openedAt;

    private MainUIController parent3;

    private ActionBinding selectCommand;


    static public SelectLoanForm create( MainUIController parent )
    {
        return new SelectLoanForm( parent );
    }

    private SelectLoanForm( MainUIController parent )
    {
        super( Messages.getMessage( "forms.SelectLoan" ) );

        this.parent3 = parent;
        selectCommand = parent.getSelectCommand();

        // Every button shares the controller's select command. commandAction tells the buttons
        // apart by the item, not by the command.
        updateButton = new ImageItem( Messages.getMessage( "labels.Update1" ), IconCache.getRefresh32Icon(), 0, "", StyleRegistry.buttonStyle );
        updateButton.setDefaultCommand( selectCommand );
        updateButton.setItemCommandListener( (CommandListener)this );

        addButton = new ImageItem( Messages.getMessage( "labels.Add" ), IconCache.getOpenDepositIcon32(), 0, "", StyleRegistry.buttonStyle );
        addButton.setDefaultCommand( selectCommand );
        addButton.setItemCommandListener( (CommandListener)this );

        backButton = new ImageItem( Messages.getMessage( "labels.Back" ), IconCache.getBack32Icon(), 0, "", StyleRegistry.buttonStyle );
        backButton.setDefaultCommand( selectCommand );
        backButton.setItemCommandListener( (CommandListener)this );

        helpButton = new ImageItem( Messages.getMessage( "labels.Help" ), IconCache.getHelp32Icon(), 0, "", StyleRegistry.buttonStyle );
        helpButton.setDefaultCommand( selectCommand );
        helpButton.setItemCommandListener( (CommandListener)this );

        // The children are added in the order help, back, add, update.
        buttonBar = new SelectionContainer( false, StyleRegistry.buttoncontainerfourStyle );
        buttonBar.addChild( helpButton );
        buttonBar.addChild( backButton );
        buttonBar.addChild( addButton );
        buttonBar.addChild( updateButton );

        addCommand( parent.getBackCommand() );
        addCommand( parent.getExitCommand() );

        setParent( this );
    }

    /**
     * 86400000 ms is one day and 259200000 ms is three days. A loan dated 30 hours before openedAt
     * is therefore yellow. A null date counts as time 0, which makes it red.
     */
    private ImageItem statusItem( LoanDto dto )
    {
        long ave = 0;
        if( dto.getDate() != null )
            ave = dto.getDate().getTime();
        // updated less than one day ago
        if( openedAt - ave < 86400000L )
        {
            return new ImageItem( "o", IconCache.getStateGreenIcon(), 0, null, StyleRegistry.greenStyle );
        }
        // updated less than three days ago
        else if( openedAt - ave < 259200000L )
        {
            return new ImageItem( "o", IconCache.getStateYellowIcon(), 0, null, StyleRegistry.yellowStyle );
        }
        else
        {
            return new ImageItem( "o", IconCache.getStateRedIcon(), 0, null, StyleRegistry.redStyle );
        }
    }

    /**
     * Known status strings map to green, red or yellow icons. Any other status falls through to
     * the red warning icon.
     */
    private ImageItem dueItem( LoanDto dto )
    {
        if( dto.getLoanListStatus().equals( "LOAN_HAS_NOT_IMMATURE" ) )
        {
            return new ImageItem( "x", IconCache.getCircleGreenIcon(), 3, null, StyleRegistry.greenStyle );
        }
        else if( dto.getLoanListStatus().equals( "LOAN_HAS_IMMATURE_UNPAID" ) )
        {
            return new ImageItem( "x", IconCache.getWarningRedIcon(), 3, null, StyleRegistry.redStyle );
        }
        else if( dto.getLoanListStatus().equals( "LOAN_HAS_NOT_IMMATURE_UNPAID" ) )
        {
            return new ImageItem( "x", IconCache.getCircleYellowIcon(), 3, null, StyleRegistry.yellowStyle );
        }
        else
        {
            return new ImageItem( "x", IconCache.getWarningRedIcon(), 3, null, StyleRegistry.redStyle );
        }
    }

    public void refreshView()
    {
        scrollIntoView( backButton, true );
    }

    /**
     * Only the back and exit commands are handled, and any other command is ignored.
     */
    public void onEvent( ActionBinding command, ProgressListener sender )
    {
        if( command == parent3.getBackCommand() )
        {
            parent3.goBack();
        }
        else if( command == parent3.getExitCommand() )
        {
            parent3.confirmExit(this);
        }
    }

    public void commandAction( ActionBinding c, Item item )
    {
        if( item == backButton )
        {
            parent3.goBack();
        }
        else if( item == updateButton )
        {
            parent3.showUpdateLoan();
        }
        else if( item == addButton )
        {
            parent3.showFixedDeposits();
        }
        else if( item == helpButton )
        {
            parent3.showHelp( this, "help.SelectLoanUI" );
        }
        else
        {
            try
            {
                // The selected table row is used as the position in loans, which works because
                // rows were added in list order. Any failure, such as no selection, is printed and
                // ignored.
                IndexedKeyDto dto = (IndexedKeyDto)loans.elementAt( loanTable.getSelectedIndex() );
                if( dto != null )
                {
                    parent3.showLoanDetail( dto );
                }
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }
        }
    }

    public void showLoans( Vector list )
    {
        // Clears all existing items before rebuilding, so repeated calls do not stack tables.
        refresh();

        loans = list;
        openedAt = ( new Date() ).getTime();

        if( list == null || list.isEmpty() )
        {
            append2( new TextElement( "", Messages.getMessage( "messages.NoData" ), StyleRegistry.infoStyle ) );
        }
        else
        {
            loanTable = new SelectionContainer( false, StyleRegistry.tableStyle );

            SelectionContainer headContainer = new SelectionContainer( false, StyleRegistry.loanslisthdrStyle );
            headContainer.addChildWithStyle( new TextElement( Messages.getMessage( "labels.Status" ), null, 0 ), StyleRegistry.headerCellStyle );
            headContainer.addChildWithStyle( new TextElement( Messages.getMessage( "labels.strEnterLoan" ), null, 0 ), StyleRegistry.headerCellStyle );
            headContainer.addChildWithStyle( new TextElement( Messages.getMessage( "labels.Update1" ), null, 0 ), StyleRegistry.headerCellStyle );
            setPanel( 16, headContainer );

            boolean odd = false;
            for( int i = 0; i < list.size(); i++ )
            {
                IndexedKeyDto oDto = (IndexedKeyDto)list.elementAt( i );
                LoanDto dto = (LoanDto)oDto.getKey();

                // The flag flips on every row, so the first row gets the bordered style and the
                // second the even-row style, alternating from there.
                if( !odd )
                    odd = true;
                else
                    odd = false;

                SelectionContainer contentContainer = new SelectionContainer( false, StyleRegistry.loanslistStyle );
                contentContainer.addChild( dueItem( dto ) );
                contentContainer.addChildWithStyle( new TextElement( null, dto.getLoanNumber().getValue() ), StyleRegistry.centerfieldinlistStyle );
                contentContainer.addChild( statusItem( dto ) );
                SelectionContainer wrapContainer = null;
                if( odd )
                    wrapContainer = new SelectionContainer( false, StyleRegistry.containertableoneborderStyle );
                else
                    wrapContainer = new SelectionContainer( false, StyleRegistry.evenRowStyle );
                wrapContainer.addChild( contentContainer );
                // Each row wrapper carries the select command and this listener. A row press
                // therefore reaches the fallback branch of commandAction.
                wrapContainer.setDefaultCommand( selectCommand );
                wrapContainer.setItemCommandListener( (CommandListener)this );
                loanTable.addChild( wrapContainer );
            }
            append2( loanTable );
        }
        setPanel( 32, buttonBar );
        MainMidlet.resetTimer();
    }
}
