/*
 * Turns a reference link into a five-cell CSV row: the model and object ids of the source, the
 * same two for the destination, then the role name. It keeps no state, so one instance can serve
 * any number of rows.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.sdk.profiles.ReferenceProfileLink;

import java.util.Arrays;
import java.util.Collection;

/**
 * One row per reference link: the source's and the destination's ids and the link's role name.
 */
public class ReferenceLinkGenerator implements CsvGenerator<ReferenceProfileLink>
{
    private final static String SRC_MODEL_ID = "SourceModelId";
    private final static String SRC_OBJECT_ID = "SourceObjectId";

    private final static String DST_MODEL_ID = "DestinationModelId";
    private final static String DST_OBJECT_ID = "DestinationObjectId";

    private final static String ROLE_NAME = "RoleName";

    @Override
    public Collection<String> generateHeader()
    {
        return Arrays.asList(SRC_MODEL_ID, SRC_OBJECT_ID, DST_MODEL_ID, DST_OBJECT_ID, ROLE_NAME);
    }

    @Override
    public String[] generateData(ReferenceProfileLink referenceLink)
    {
        // Ids are read through each node's object definition; a ForeignKey link from object 5 to
        // object 2, both in model 1, gives 1,5,1,2,ForeignKey.
        return new String[] {
            String.valueOf(referenceLink.getSourceNode().getObjectDefinition().getModelId()),
            String.valueOf(referenceLink.getSourceNode().getObjectDefinition().getObjectId()),
            String.valueOf(referenceLink.getDestinationNode().getObjectDefinition().getModelId()),
            String.valueOf(referenceLink.getDestinationNode().getObjectDefinition().getObjectId()),
            referenceLink.getRoleName() };
    }
}
