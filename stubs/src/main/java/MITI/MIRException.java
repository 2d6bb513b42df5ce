// Stand-in for the SDK class MIRException: the SDK's checked exception.
package MITI;

public class MIRException extends Exception
{
	public MIRException (String message)
	{
		super (message);
	}

	public MIRException (String message, Throwable cause)
	{
		super (message, cause);
	}
}
