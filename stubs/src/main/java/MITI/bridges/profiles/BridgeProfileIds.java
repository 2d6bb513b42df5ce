// Stand-in for the SDK class BridgeProfileIds: answers from the bridge and summary attributes of the profile table.
package MITI.bridges.profiles;

import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.ProfilerFactory;

import java.util.Collection;
import java.util.TreeSet;

public class BridgeProfileIds
{
	public static Integer getRootProfileId (String bridgeId)
	{
		return findProfileId (bridgeId, false);
	}

	public static Integer getSummaryProfileId (String bridgeId)
	{
		return findProfileId (bridgeId, true);
	}

	public static Collection<String> getDefinedBridges ()
	{
		Collection<String> bridges = new TreeSet<> ();
		for (MIRProfile profile : ProfilerFactory.getProfiles ())
		{
			if (!profile.getBridge ().isEmpty ())
			{
				bridges.add (profile.getBridge ());
			}
		}
		return bridges;
	}

	private static Integer findProfileId (String bridgeId, boolean summary)
	{
		for (MIRProfile profile : ProfilerFactory.getProfiles ())
		{
			if (profile.getBridge ().equals (bridgeId) && profile.isSummary () == summary)
			{
				return profile.getProfileId ();
			}
		}
		return null;
	}
}
