// Stand-in for the SDK class MIRProfileProperty: one Prop of a profile entity.
package MITI.sdk.profiles;

import org.w3c.dom.Element;

public class MIRProfileProperty
{
	private final Element element;

	MIRProfileProperty (Element element)
	{
		this.element = element;
	}

	public String getName ()
	{
		return element.getAttribute ("name");
	}
}
