// Stand-in for the SDK class MIRProfile: one Profile of profiles.xml.
package MITI.sdk.profiles;

import MITI.MIRException;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

public class MIRProfile
{
	private final Element element;
	private final List<MIRProfileEntity> entities = new ArrayList<> ();

	MIRProfile (Element element) throws MIRException
	{
		this.element = element;
		for (Element entity : ProfilerFactory.elements (element, "Entity"))
		{
			entities.add (new MIRProfileEntity (this, entity));
		}
	}

	public String getName ()
	{
		return element.getAttribute ("name");
	}

	public int getProfileId ()
	{
		return Integer.parseInt (element.getAttribute ("id"));
	}

	// The bridge the profile is defined for, empty when none.
	public String getBridge ()
	{
		return element.getAttribute ("bridge");
	}

	public boolean isSummary ()
	{
		return Boolean.parseBoolean (element.getAttribute ("summary"));
	}

	public MIRProfileEntity[] getProfileEntities ()
	{
		return entities.toArray (new MIRProfileEntity[0]);
	}

	public MIRProfileEntity getRootProfileEntity ()
	{
		for (MIRProfileEntity entity : entities)
		{
			if (entity.isRoot ())
			{
				return entity;
			}
		}
		return null;
	}

	MIRProfileEntity getProfileEntity (String name)
	{
		for (MIRProfileEntity entity : entities)
		{
			if (entity.getName ().equals (name))
			{
				return entity;
			}
		}
		return null;
	}
}
