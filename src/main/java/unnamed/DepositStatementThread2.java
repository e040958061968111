/*
 * Runs on its own thread: it encodes a statement request for the account, sends it through the
 * controller, and then either shows an error or passes on the statement.
 */
package unnamed;

class DepositStatementThread2 extends Thread
{

    final MainUIController parent;

    final AccountDto oReq;

    DepositStatementThread2( MainUIController parent, AccountDto oReq )
    {
        super();
        this.parent = parent;
        this.oReq = oReq;
    }

    public void run()
    {
        String msg = MessageEncoder.encodeStatement( oReq.getAccountNumber() );

        // A non-null label on the returned holder means the request failed. In that case the item
        // is not read.
        ItemHolder ai = parent.parseErrorResponse( "ERR_DEPOSIT_STATEMENT", msg );
        if( ai.getLabel() != null )
        {
            parent.showError( ai.getLabel() );
            return;
        }
        parent.receiveDepositStatement( (DepositStatementsDto) ai.getItem() );
    }
}
