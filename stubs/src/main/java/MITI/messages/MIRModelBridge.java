// Stand-in for the SDK class MIRModelBridge: the bridge library's log messages, written to standard error.
package MITI.messages;

public class MIRModelBridge
{
	public enum BLIB
	{
		DBG_DEBUG;

		public void log (Throwable cause, String message)
		{
			System.err.println (name () + ": " + message + ": " + cause);
		}
	}
}
