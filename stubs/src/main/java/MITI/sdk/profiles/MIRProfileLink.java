// Stand-in for the SDK class MIRProfileLink: one Link of a profile entity or group.
package MITI.sdk.profiles;

import org.w3c.dom.Element;

import java.util.Arrays;

public class MIRProfileLink
{
	private final MIRProfile profile;
	private final Element element;

	private MIRProfileLink (MIRProfile profile, Element element)
	{
		this.profile = profile;
		this.element = element;
	}

	static MIRProfileLink[] of (MIRProfile profile, Element parent)
	{
		return ProfilerFactory.elements (parent, "Link").stream ().map (l -> new MIRProfileLink (profile, l))
				.toArray (MIRProfileLink[]::new);
	}

	public String getRoleName ()
	{
		return element.getAttribute ("role");
	}

	public String getPath ()
	{
		return element.getAttribute ("path");
	}

	public boolean isChildLinkType ()
	{
		return Boolean.parseBoolean (element.getAttribute ("child"));
	}

	// The entities of the profile named in the children attribute.
	public MIRProfileEntity[] getChildren ()
	{
		return Arrays.stream (element.getAttribute ("children").trim ().split ("\\s+")).map (profile::getProfileEntity)
				.filter (e -> e != null).toArray (MIRProfileEntity[]::new);
	}
}
