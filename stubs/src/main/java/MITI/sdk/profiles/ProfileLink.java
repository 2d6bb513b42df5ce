// Stand-in for the SDK class ProfileLink.
package MITI.sdk.profiles;

public class ProfileLink
{
	public enum LINK_TYPE
	{
		AGGREGATION, REFERENCE, DATA_LINEAGE, CONTROL_LINEAGE, SUMMARY_LINEAGE, SUMMARY_CONTROL_LINEAGE, STITCHING, SEMANTIC_LINK
	}

	private final ProfiledObject source;
	private final ProfiledObject destination;
	private final LINK_TYPE linkType;

	public ProfileLink (ProfiledObject source, ProfiledObject destination, LINK_TYPE linkType)
	{
		this.source = source;
		this.destination = destination;
		this.linkType = linkType;
	}

	public ProfiledObject getSourceNode ()
	{
		return source;
	}

	public ProfiledObject getDestinationNode ()
	{
		return destination;
	}

	public LINK_TYPE getLinkType ()
	{
		return linkType;
	}
}
