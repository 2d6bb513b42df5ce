// Stand-in for the SDK class MIRMixManager: the file names of a model directory.
package MITI.sdk.mix;

import java.io.File;

public class MIRMixManager
{
	public static File getMultiModelFile (File directory)
	{
		return new File (directory, "multimodel.xml");
	}

	public static File getModelFile (File directory)
	{
		return new File (directory, "model.xml");
	}
}
