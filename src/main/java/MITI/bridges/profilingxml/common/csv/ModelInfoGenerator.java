/*
 * Turns an aggregation link into a model into a three-cell row: the model's id, the model object's
 * name looked up through the profiler, and the name of the profile that owns the model's profile
 * entity. Only the link's destination is read; its source is ignored.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;

import java.util.Arrays;
import java.util.Collection;

/**
 * One row per model reached: its id, its name and the name of the profile it is profiled with.
 */
public class ModelInfoGenerator implements CsvGenerator<AggregationProfileLink>
{
    private final static String MODEL_ID = "ModelId";
    private final static String MODEL_NAME = "ModelName";
    private final static String PROFILE_NAME = "ProfileName";

    private Profiler profiler;

    public ModelInfoGenerator(Profiler profiler)
    {
        this.profiler = profiler;
    }

    @Override
    public Collection<String> generateHeader()
    {
        return Arrays.asList(MODEL_ID, MODEL_NAME, PROFILE_NAME);
    }

    @Override
    public String[] generateData(AggregationProfileLink modelLink)
    {
        ProfiledObject model = modelLink.getDestinationNode();

        // Cell order must match the header; for examples/model.xml the row is 1,Sales,Relational.
        return new String[] {
            String.valueOf(model.getObjectDefinition().getModelId()),
            profiler.getMIRObject(model.getObjectDefinition()).getName(),
            profiler.getProfileEntity(model).getProfile().getName() };
    }
}
