// Stand-in for the SDK class SummaryLineageProfileLink.
package MITI.sdk.profiles;

public class SummaryLineageProfileLink extends LineageProfileLink
{
	public SummaryLineageProfileLink (ProfiledObject source, ProfiledObject destination, LINK_TYPE linkType,
			ProfiledObject transformation, ProfiledObject transformationModel)
	{
		super (source, destination, linkType, transformation, transformationModel);
	}
}
