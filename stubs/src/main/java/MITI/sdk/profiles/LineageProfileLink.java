// Stand-in for the SDK class LineageProfileLink: lineage, with its transformation and the transformation's model.
package MITI.sdk.profiles;

public class LineageProfileLink extends ProfileLink
{
	private final ProfiledObject transformation;
	private final ProfiledObject transformationModel;

	public LineageProfileLink (ProfiledObject source, ProfiledObject destination, LINK_TYPE linkType,
			ProfiledObject transformation, ProfiledObject transformationModel)
	{
		super (source, destination, linkType);
		this.transformation = transformation;
		this.transformationModel = transformationModel;
	}

	public ProfiledObject getTransformation ()
	{
		return transformation;
	}

	public ProfiledObject getTransformationModel ()
	{
		return transformationModel;
	}
}
