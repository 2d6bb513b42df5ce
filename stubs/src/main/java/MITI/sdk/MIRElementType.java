// Stand-in for the SDK class MIRElementType: a small table of element types with their ids and base types.
package MITI.sdk;

import MITI.MIRException;

public class MIRElementType
{
	public static final short MODEL = 218;
	public static final short DIRECTORY_STRUCTURE_MODEL = 219;

	private static final String[] NAMES = {"Model", "DirectoryStructureModel", "Folder", "Table", "Column", "Query"};
	private static final short[] IDS = {MODEL, DIRECTORY_STRUCTURE_MODEL, 220, 221, 222, 223};
	private static final short[] BASES = {-1, MODEL, -1, -1, -1, -1};

	private static int indexOf (short type)
	{
		for (int i = 0; i < IDS.length; i++)
		{
			if (IDS[i] == type)
			{
				return i;
			}
		}
		return -1;
	}

	public static String getName (short type)
	{
		int i = indexOf (type);
		return i < 0 ? null : NAMES[i];
	}

	public static String toString (short type)
	{
		return "MIR" + getName (type);
	}

	// -1 when the type has no base type.
	public static short getBase (short type)
	{
		int i = indexOf (type);
		return i < 0 ? -1 : BASES[i];
	}

	public static short getType (String name) throws MIRException
	{
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equals (name))
			{
				return IDS[i];
			}
		}
		throw new MIRException ("Unknown element type '" + name + "'");
	}
}
