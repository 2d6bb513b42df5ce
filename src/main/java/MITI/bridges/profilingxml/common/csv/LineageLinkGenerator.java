/*
 * Builds the header and rows of the lineage link CSV files. A map records each column name with
 * its index in insertion order, and generateData fills a row by looking up column names. Summary
 * files leave out the QueryId column, so their rows have five cells instead of six.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.profiles.LineageProfileLink;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfiledObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LineageLinkGenerator implements CsvGenerator<LineageProfileLink>
{
    private final static String SRC_MODEL_ID = "SourceModelId";
    private final static String SRC_OBJECT_ID = "SourceObjectId";

    private final static String DST_MODEL_ID = "DestinationModelId";
    private final static String DST_OBJECT_ID = "DestinationObjectId";

    private final static String TYPE = "Type";
    private final static String TR_OBJECT_ID = "QueryId";

    private boolean forSummary;

    /**
     * LinkedHashMap keeps insertion order, so the key set returned as the header lines up with the
     * stored indexes.
     */
    private Map<String, Integer> header;

    public LineageLinkGenerator(boolean forSummary)
    {
        header = new LinkedHashMap<>();

        this.forSummary = forSummary;

        addHeader(SRC_MODEL_ID); // Column 0
        addHeader(SRC_OBJECT_ID); // Column 1

        addHeader(DST_MODEL_ID); // Column 2
        addHeader(DST_OBJECT_ID); // Column 3

        addHeader(TYPE); // Column 4

        if (!this.forSummary)
        {
            addHeader(TR_OBJECT_ID); // Column 5
        }
    }

    private void addHeader(String key)
    {
        // A repeated key keeps its first index and takes up no new column.
        header.putIfAbsent(key, header.size());
    }

    private void addData(String[] data, String key, String value)
    {
        // Keys that are not in the header are ignored, such as QueryId when the generator is for
        // summaries.
        Integer index = header.get(key);

        if (index != null)
        {
            data[index] = value;
        }
    }

    @Override
    public Collection<String> generateHeader() throws MIRException
    {
        return header.keySet();
    }

    @Override
    public String[] generateData(LineageProfileLink lineageLink)
    {
        ProfiledObject src = lineageLink.getSourceNode();
        ProfiledObject dst = lineageLink.getDestinationNode();
        ProfiledObject query = lineageLink.getTransformation();

        // The array length must equal the header size: 5 for summaries and 6 otherwise.
        String[] data = new String[this.forSummary ? 5 : 6];

        addObjectData(data, src, SRC_MODEL_ID, SRC_OBJECT_ID);
        addObjectData(data, dst, DST_MODEL_ID, DST_OBJECT_ID);

        addData(data, TYPE, getShortType(lineageLink.getLinkType()));

        if (!forSummary)
        {
            addData(data, TR_OBJECT_ID,
                    (query != null) ? String.valueOf(query.getObjectDefinition().getObjectId()) : "");
        }

        return data;
    }

    private String getShortType(ProfileLink.LINK_TYPE linkType)
    {
        // Detailed and summary variants of the same lineage kind share one letter; any other link
        // type leaves the cell empty.
        switch (linkType)
        {
            case DATA_LINEAGE :
            case SUMMARY_LINEAGE :
            {
                return "d";
            }
            case CONTROL_LINEAGE :
            case SUMMARY_CONTROL_LINEAGE :
            {
                return "c";
            }
            case STITCHING :
                return "s";
            case SEMANTIC_LINK :
                return "e";
            default :
                return "";
        }
    }

    private void addObjectData(String[] data, ProfiledObject object, String modelIdHeader, String objectIdHeader)
    {
        // A null object gives empty model-id and object-id cells instead of failing.
        addData(data, modelIdHeader, (object != null) ? String.valueOf(object.getObjectDefinition().getModelId()) : "");
        addData(data, objectIdHeader, (object != null) ? String.valueOf(object.getObjectDefinition().getObjectId()) : "");
    }

}
