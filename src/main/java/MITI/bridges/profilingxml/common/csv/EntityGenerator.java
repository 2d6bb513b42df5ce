package MITI.bridges.profilingxml.common.csv;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileProperty;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One row per aggregation link into an object of the entity: the sequence, the object's id, its
 * parent's ids (empty for the root) and the object's value of each profile attribute of the entity.
 */
public class EntityGenerator implements CsvGenerator<AggregationProfileLink>
{
    private final static String SEQUENCE = "Sequence";
    private final static String OBJECT_ID = "ObjectId";
    private final static String PARENT_MODEL_ID = "ParentModelId";
    private final static String PARENT_OBJECT_ID = "ParentObjectId";

    private Profiler profiler;
    private MIRProfileProperty[] attributes;
    /**
     * Every row gets the value last set here, so the caller sets it before each row.
     */
    private long sequence;

    /**
     * The model is not needed for these columns: each row's object is looked up through the profiler.
     */
    public EntityGenerator(Profiler profiler, MIRProfileEntity entity, MIRModel model)
    {
        this.profiler = profiler;
        // Read once, so the attribute columns of the header and of each row keep the same order.
        this.attributes = entity.getProfileAttributes();
    }

    public void setSequence(long sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public Collection<String> generateHeader()
    {
        List<String> header = new ArrayList<>(List.of(SEQUENCE, OBJECT_ID, PARENT_MODEL_ID, PARENT_OBJECT_ID));
        for (MIRProfileProperty attribute : attributes)
        {
            header.add(attribute.getName());
        }
        return header;
    }

    @Override
    public String[] generateData(AggregationProfileLink aggregationLink)
    {
        ProfiledObject parent = aggregationLink.getSourceNode();
        ProfiledObject target = aggregationLink.getDestinationNode();
        MIRObject object = profiler.getMIRObject(target.getObjectDefinition());

        // Four fixed cells, then one per attribute, e.g. name and comment give 6 cells:
        // "5,5,1,1,Order,...".
        String[] data = new String[4 + attributes.length];
        data[0] = String.valueOf(sequence);
        data[1] = String.valueOf(target.getObjectDefinition().getObjectId());
        // A link into the root has no source, so both parent cells are empty, e.g.
        // "1,1,,,Sales,Sales database".
        data[2] = (parent != null) ? String.valueOf(parent.getObjectDefinition().getModelId()) : "";
        data[3] = (parent != null) ? String.valueOf(parent.getObjectDefinition().getObjectId()) : "";
        for (int i = 0; i < attributes.length; i++)
        {
            // A null value is written as an empty cell by ProfiledCsvFileWriter.
            data[4 + i] = object.getPropertyValue(attributes[i].getName());
        }
        return data;
    }
}
