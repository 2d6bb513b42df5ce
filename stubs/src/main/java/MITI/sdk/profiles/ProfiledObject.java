// Stand-in for the SDK class ProfiledObject: an object, or a group node of it, with the entity that profiles it.
package MITI.sdk.profiles;

import MITI.sdk.MIRObject;

public class ProfiledObject
{
	private final ObjectDefinition definition;
	private final MIRProfileEntity entity;

	public ProfiledObject (MIRObject object, String groupName, MIRProfileEntity entity)
	{
		this.definition = new ObjectDefinition (object, groupName);
		this.entity = entity;
	}

	public ObjectDefinition getObjectDefinition ()
	{
		return definition;
	}

	public MIRProfileEntity getProfileEntity ()
	{
		return entity;
	}

	public String getEntityName ()
	{
		return entity.getName ();
	}
}
