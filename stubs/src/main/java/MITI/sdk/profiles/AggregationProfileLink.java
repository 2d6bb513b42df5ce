// Stand-in for the SDK class AggregationProfileLink: from a parent to a child.
package MITI.sdk.profiles;

public class AggregationProfileLink extends ProfileLink
{
	public AggregationProfileLink (ProfiledObject source, ProfiledObject destination)
	{
		super (source, destination, LINK_TYPE.AGGREGATION);
	}
}
