// Stand-in for the SDK class MIRModelBridges: the bridges installed in a home directory, read from conf/bridges.txt.
package MITI.bridges.mimb;

import MITI.MIRException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MIRModelBridges
{
	private final List<BridgeLibrary> bridges = new ArrayList<> ();

	// One bridge id a line; blank lines and # lines are skipped.
	public static MIRModelBridges load (File home) throws MIRException
	{
		File file = new File (home, "conf/bridges.txt");
		MIRModelBridges result = new MIRModelBridges ();
		try
		{
			for (String line : Files.readAllLines (file.toPath ()))
			{
				line = line.trim ();
				if (!line.isEmpty () && !line.startsWith ("#"))
				{
					result.bridges.add (new BridgeLibrary (line));
				}
			}
		}
		catch (IOException e)
		{
			throw new MIRException ("Cannot read " + file, e);
		}
		return result;
	}

	public List<BridgeLibrary> getBridges (boolean all)
	{
		return bridges;
	}
}
