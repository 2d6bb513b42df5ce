// Stand-in for the SDK class MIRProfiler: the profiler's messages.
package MITI.messages;

public class MIRProfiler
{
	public enum PRFLR
	{
		INPUT_FILE_NOT_FOUND ("Input file not found: %s");

		private final String text;

		PRFLR (String text)
		{
			this.text = text;
		}

		public String getMessage (String argument)
		{
			return String.format (text, argument);
		}
	}
}
