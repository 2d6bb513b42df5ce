// Stand-in for the SDK class MIRProfileGroup: a named Group of links of a profile entity.
package MITI.sdk.profiles;

import org.w3c.dom.Element;

public class MIRProfileGroup
{
	private final Element element;
	private final MIRProfileLink[] links;

	MIRProfileGroup (MIRProfile profile, Element element)
	{
		this.element = element;
		this.links = MIRProfileLink.of (profile, element);
	}

	public String getName ()
	{
		return element.getAttribute ("name");
	}

	public MIRProfileLink[] getProfileLinks ()
	{
		return links;
	}
}
