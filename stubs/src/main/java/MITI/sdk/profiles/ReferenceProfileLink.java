// Stand-in for the SDK class ReferenceProfileLink.
package MITI.sdk.profiles;

public class ReferenceProfileLink extends ProfileLink
{
	private final String roleName;

	public ReferenceProfileLink (ProfiledObject source, ProfiledObject destination, String roleName)
	{
		super (source, destination, LINK_TYPE.REFERENCE);
		this.roleName = roleName;
	}

	public String getRoleName ()
	{
		return roleName;
	}
}
