// Stand-in for the SDK class MIRProfileEntity: one Entity of a profile in profiles.xml.
package MITI.sdk.profiles;

import MITI.MIRException;
import MITI.sdk.MIRElementType;
import org.w3c.dom.Element;

public class MIRProfileEntity
{
	private final MIRProfile profile;
	private final Element element;
	private final short elementType;
	private final MIRProfileProperty[] attributes;
	private final MIRProfileLink[] links;
	private final MIRProfileGroup[] groups;

	MIRProfileEntity (MIRProfile profile, Element element) throws MIRException
	{
		this.profile = profile;
		this.element = element;
		this.elementType = MIRElementType.getType (element.getAttribute ("type"));
		this.attributes = ProfilerFactory.elements (element, "Prop").stream ().map (MIRProfileProperty::new)
				.toArray (MIRProfileProperty[]::new);
		this.links = MIRProfileLink.of (profile, element);
		this.groups = ProfilerFactory.elements (element, "Group").stream ().map (g -> new MIRProfileGroup (profile, g))
				.toArray (MIRProfileGroup[]::new);
	}

	public String getName ()
	{
		return element.getAttribute ("name");
	}

	public int getId ()
	{
		return Integer.parseInt (element.getAttribute ("id"));
	}

	public short getElementType ()
	{
		return elementType;
	}

	public String getIcon ()
	{
		return element.getAttribute ("icon");
	}

	public MIRProfileCondition getCondition ()
	{
		String condition = element.getAttribute ("condition");
		return condition.isEmpty () ? null : new MIRProfileCondition (condition);
	}

	public boolean isClassifier ()
	{
		return Boolean.parseBoolean (element.getAttribute ("classifier"));
	}

	public boolean isFeature ()
	{
		return Boolean.parseBoolean (element.getAttribute ("feature"));
	}

	public boolean isDataPackage ()
	{
		return Boolean.parseBoolean (element.getAttribute ("dataPackage"));
	}

	public boolean isRoot ()
	{
		return Boolean.parseBoolean (element.getAttribute ("root"));
	}

	public MIRProfileProperty[] getProfileAttributes ()
	{
		return attributes;
	}

	public MIRProfileLink[] getProfileLinks ()
	{
		return links;
	}

	public MIRProfileGroup[] getProfileGroups ()
	{
		return groups;
	}

	// The name of the profile that profiles the object's content, null when none.
	public String getContentProfile ()
	{
		String content = element.getAttribute ("content");
		return content.isEmpty () ? null : content;
	}

	public MIRProfile getProfile ()
	{
		return profile;
	}
}
