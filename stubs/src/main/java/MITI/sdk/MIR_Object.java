// Stand-in for the SDK class MIR_Object.
package MITI.sdk;

public class MIR_Object
{
	// True when type is base or derives from it.
	public static boolean isInstanceOf (short type, short base)
	{
		for (short t = type; t != -1; t = MIRElementType.getBase (t))
		{
			if (t == base)
			{
				return true;
			}
		}
		return false;
	}
}
