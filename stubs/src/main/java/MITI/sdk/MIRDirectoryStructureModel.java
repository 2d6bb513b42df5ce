// Stand-in for the SDK class MIRDirectoryStructureModel: the model of a model directory.
package MITI.sdk;

import java.util.Map;

public class MIRDirectoryStructureModel extends MIRModel
{
	public MIRDirectoryStructureModel (short elementType, int id, Map<String, String> properties)
	{
		super (elementType, id, properties);
	}

	public byte getType ()
	{
		String type = getPropertyValue ("type");
		return type == null ? 0 : Byte.parseByte (type);
	}
}
