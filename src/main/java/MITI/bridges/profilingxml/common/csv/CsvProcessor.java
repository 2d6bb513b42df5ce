/*
 * Writes each profile link it receives as one row of a CSV file. For each link, process first
 * calls openOutputWriter, which picks a writer from ProfiledCsvFileManager according to the link's
 * kind and stores it in the writer field; process then reads that field right away, so the two
 * calls must stay in this order. Aggregation links go to per-entity files, and when the
 * destination is a model they also add a model info row and the profile's links. Reference links
 * go to files named after the source entity, and lineage links go to the lineage or summary
 * lineage file. close hands every open file back to the manager.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.LineageProfileLink;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;
import MITI.sdk.profiles.ReferenceProfileLink;
import MITI.sdk.profiles.SummaryLineageProfileLink;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class CsvProcessor implements ProfileLinkProcessor, Closeable
{
    private Profiler profiler;

    private ProfiledCsvFileManager fileManager;
    /**
     * Writer for the link being processed; openOutputWriter resets it to null on every call, and
     * process writes nothing while it stays null.
     */
    private ProfiledCsvFileWriter writer;
    /**
     * Set only on the aggregation and reference paths and kept across later calls; process passes
     * it to printProfileLinks when an aggregation link reaches a model.
     */
    private ProfiledCsvFileWriter profileLinkWriter;
    private ProfiledCsvFileWriter modelInfoWriter;
    
    private CsvProfileLinks profileLinks;
    private long aggregationSequence;

    public CsvProcessor(Profiler profiler, File outputDirectory)
    {
        this.fileManager = new ProfiledCsvFileManager(outputDirectory);
        this.profiler = profiler;
        // One counter shared by every entity file. It advances once for each aggregation link that
        // reaches the generator, so the third such link gets sequence 3 whichever file it lands
        // in.
        this.aggregationSequence = 1;
        this.profileLinks = new CsvProfileLinks();
    }

    /**
     * Sets writer for the link's kind; when no model id or entity can be found, writer is null.
     */
    private void openOutputWriter(ProfileLink profileLink) throws MIRException {
        ProfiledObject source = profileLink.getSourceNode();
        ProfiledObject target = profileLink.getDestinationNode();

        int modelId = -1;
        writer = null;

        if (profileLink instanceof AggregationProfileLink)
        {
            MIRProfileEntity entity = null;
            MIRModel model = null;

            // Writer is only set when the target exists, has a model id other than -1 and the
            // profiler resolves an entity for it; model may stay null if no MIR object is found.
            if (target != null)
            {
                modelId = target.getObjectDefinition().getModelId();
                entity = profiler.getProfileEntity(target);

                MIRObject obj = profiler.getMIRObject(target.getObjectDefinition());
                if (obj != null)
                {
                    model = obj.getRootModel();
                }
            }

            if (modelId != -1 && entity != null)
            {
                writer = fileManager.getEntityWriter(profiler, modelId, entity, model);
                profileLinkWriter = fileManager.getProfileLinkWriter();
            }
        }
        else if (profileLink instanceof ReferenceProfileLink)
        {
            String entityName = source == null ? null : source.getEntityName();

            // With a null source, modelId stays -1 and no writer is opened, so the link is
            // dropped.
            if (source != null)
            {
                modelId = source.getObjectDefinition().getModelId();
            }

            if (modelId != -1)
            {
                writer = fileManager.getReferenceLinkWriter(modelId, entityName);
                profileLinkWriter = fileManager.getProfileLinkWriter();
            }
        }
        else if (profileLink instanceof LineageProfileLink)
        {
            LineageProfileLink lineageLink = (LineageProfileLink) profileLink;

            ProfiledObject transformation = lineageLink.getTransformationModel();
            int destinationModelId = -1;

            if (target != null)
            {
                destinationModelId = target.getObjectDefinition().getModelId();
            }

            boolean isSummary = lineageLink instanceof SummaryLineageProfileLink;

            // Lineage links always get a writer: it is keyed by the transformation's model id when
            // one exists, otherwise by the destination's; if both are missing, -1 puts the file at
            // the output root.
            if (transformation != null)
            {
                writer = fileManager.getLineageLinkWriter(transformation.getObjectDefinition().getModelId(), isSummary);
            }
            else
            {
                writer = fileManager.getLineageLinkWriter(destinationModelId, isSummary);
            }
        }
    }

    // NOT USED

    private boolean isSameModel(LineageProfileLink lineageLink) {
        // Returns true unless the destination or the transformation is present and has a model id
        // different from the source's; a null source compares them against -1.
        boolean same = true;

        int sourceModelId = -1;
        if (lineageLink.getSourceNode() != null) {
            sourceModelId = lineageLink.getSourceNode().getObjectDefinition().getModelId();
        }

        same &= checkSameModelId(sourceModelId, lineageLink.getDestinationNode());
        same &= checkSameModelId(sourceModelId, lineageLink.getTransformation());

        return same;
    }

    private boolean checkSameModelId(int modelid, ProfiledObject node) {
        boolean same = true;
        if (node != null) same = (modelid == node.getObjectDefinition().getModelId());
        return same;
    }

    // OVERRIDDEN METHODS IMPLEMENTATIONS

    @Override
    public void close() {
        // The fields are cleared before the manager closes the files, so none of them still points
        // at a closed writer.
        this.writer = null;
        this.profileLinkWriter = null;
        this.modelInfoWriter = null;

        fileManager.close();
    }

    @Override
    public void process(ProfileLink profileLink) throws MIRException {
        // Skip Semantic Link
        if (profileLink instanceof LineageProfileLink &&
            profileLink.getLinkType() == ProfileLink.LINK_TYPE.SEMANTIC_LINK)
        {
            return;
        }

        openOutputWriter(profileLink);
        // No file can take a link without a model id or entity.
        if (writer == null)
        {
            return;
        }

        String[] data = null;

        if (profileLink instanceof AggregationProfileLink)
        {
            AggregationProfileLink aggregationLink = (AggregationProfileLink) profileLink;
            ProfiledObject source = profileLink.getSourceNode();
            ProfiledObject target = profileLink.getDestinationNode();

            // Skip a link from an object to itself within the same model when the destination defines a group name
            if (source != null &&
                target != null &&
                source.getObjectDefinition().getModelId() == target.getObjectDefinition().getModelId() &&
                source.getObjectDefinition().getObjectId() == target.getObjectDefinition().getObjectId() &&
                target.getObjectDefinition().getGroupName() != null)
            {
                return;
            }

            // Start of profiling of a model
            if (isModel(target))
            {
                modelInfoWriter = fileManager.getModelInfoWriter(profiler);

                String[] modelInfoRow = ((ModelInfoGenerator) modelInfoWriter.getGenerator())
                    .generateData(aggregationLink);

                writeRow(modelInfoWriter, modelInfoRow);

                // The profile's links are printed to the shared ProfileLinks file each time a
                // model-level aggregation link is seen.
                MIRProfile profile = profiler.getProfileEntity(target).getProfile();
                profileLinks.printProfileLinks(profile, profileLinkWriter);
            }

            EntityGenerator entityGenerator = (EntityGenerator) writer.getGenerator();
            // The sequence is consumed even if generateData then returns null and no row is
            // written.
            entityGenerator.setSequence(aggregationSequence++);

            data = entityGenerator.generateData(aggregationLink);
        }
        else if (profileLink instanceof ReferenceProfileLink)
        {
            ReferenceProfileLink referenceLink = (ReferenceProfileLink) profileLink;

            data = ((ReferenceLinkGenerator) writer.getGenerator()).generateData(referenceLink);
        }
        else if (profileLink instanceof LineageProfileLink)
        {
            data = ((LineageLinkGenerator) writer.getGenerator()).generateData( (LineageProfileLink) profileLink);
        }

        // A generator may return null to write nothing for this link.
        if (data != null)
        {
            writeRow(writer, data);
        }
    }

    /**
     * Rethrows the writer's IOException as MIRException, so process keeps its declared failure
     * type.
     */
    private void writeRow(ProfiledCsvFileWriter w, String[] data) throws MIRException
    {
        try {
            w.printLine(data);
        } catch (IOException e) {
            throw new MIRException(e.getMessage(), e);
        }
    }


    /**
     * Precondition: target must be non-null, because its object definition is read without a
     * check.
     */
    private boolean isModel(ProfiledObject target)
    {
        // using the model object type
        return MIR_Object.isInstanceOf(
                target.getObjectDefinition().getObjectType(),
                (short) 218);
    }

}
