package unnamed;

/**
 * Thrown when a padding block does not check out. The no-argument form leaves the message unset.
 */
public class PaddingException extends CipherException
{

    public PaddingException(){
    	
    }
    
    public PaddingException( String message )
    {
        super( message );              
    }
}
