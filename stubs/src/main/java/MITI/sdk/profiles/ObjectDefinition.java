// Stand-in for the SDK's definition of a profiled object: its object and group.
package MITI.sdk.profiles;

import MITI.sdk.MIRObject;

public class ObjectDefinition
{
	private final MIRObject object;
	private final String groupName;

	ObjectDefinition (MIRObject object, String groupName)
	{
		this.object = object;
		this.groupName = groupName;
	}

	public MIRObject getObject ()
	{
		return object;
	}

	public int getModelId ()
	{
		return object.getRootModel ().getId ();
	}

	public int getObjectId ()
	{
		return object.getId ();
	}

	public String getGroupName ()
	{
		return groupName;
	}

	public short getObjectType ()
	{
		return object.getElementType ();
	}
}
