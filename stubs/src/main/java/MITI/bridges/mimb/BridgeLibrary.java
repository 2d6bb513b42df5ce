// Stand-in for the SDK class BridgeLibrary: one installed bridge.
package MITI.bridges.mimb;

public class BridgeLibrary
{
	private final String bridgeId;

	BridgeLibrary (String bridgeId)
	{
		this.bridgeId = bridgeId;
	}

	public String getBridgeId ()
	{
		return bridgeId;
	}
}
