package unnamed;

/**
 * Business exception type. The no-argument form leaves the message unset.
 */
public class StringItem extends BusinessException
{

    public StringItem(){
    	
    }
    
    public StringItem( String message )
    {
        super( message );              
    }
}
