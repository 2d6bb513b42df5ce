// Stand-in for the SDK's condition of a profile entity: its text, as written in profiles.xml.
package MITI.sdk.profiles;

public class MIRProfileCondition
{
	private final String mpath;

	MIRProfileCondition (String mpath)
	{
		this.mpath = mpath;
	}

	public String toMPath ()
	{
		return mpath;
	}
}
