/*
 * Owns the CSV files of one output directory. Each get method looks for an open writer by model id
 * and file name and creates one if none is found. A model id of -1 puts the file at the root of
 * the directory, and any other id puts it in a subfolder named after that id. Open writers are
 * kept in a list capped at 50: when a new writer pushes the list past the cap, the oldest one is
 * closed. A newly created file gets its header line from the writer's generator, and close shuts
 * every writer still in the list.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRModel;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.Profiler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

public class ProfiledCsvFileManager
{
    private static final String MODEL_INFO = "ModelInfo";
    private static final String PROFILE_LINKS = "ProfileLinks";
    private static final String REFERENCE_LINKS = "ReferenceLinks";
    private static final String LINEAGE_LINKS = "LineageLinks";
    private static final String SUMMARY_LINEAGE_LINKS = "LineageSummaryLinks";

    /* Max simultaneous open files */
    private static final int MAX_FILE_WRITERS = 50;

    private File outputDir;
    /**
     * Newest writer first. lookupWriter does not reorder the list, so the order reflects creation,
     * not use.
     */
    private LinkedList<ProfiledCsvFileWriter> writers;

    public ProfiledCsvFileManager(File outputDir)
    {
        writers = new LinkedList<ProfiledCsvFileWriter>();
        this.outputDir = outputDir;
    }

    public ProfiledCsvFileWriter getModelInfoWriter(Profiler profiler) throws MIRException
    {
        // Model id -1 places ModelInfo.csv at the output root, where one file is shared by all
        // models.
        int modelId = -1;
        String groupName = MODEL_INFO;

        ProfiledCsvFileWriter writer = lookupWriter(modelId, groupName);
        if (writer == null)
        {
            writer = createWriter(modelId, groupName, new ModelInfoGenerator(profiler));
        }

        return writer;
    }

    public ProfiledCsvFileWriter getEntityWriter(Profiler profiler, int modelId,
            MIRProfileEntity entity, MIRModel model) throws MIRException
    {
        // The file is named after the entity, so entities with the same name in one model share a
        // writer and a file.
        String entityName = entity.getName();
        ProfiledCsvFileWriter writer = lookupWriter(modelId, entityName);
        if (writer == null)
        {
            writer = createWriter(modelId, entityName, new EntityGenerator(profiler, entity, model));
        }

        return writer;
    }

    public ProfiledCsvFileWriter getReferenceLinkWriter(int modelId, String groupName) throws MIRException
    {
        // Java string concatenation turns a null group name into "ReferenceLinks_null".
        groupName = REFERENCE_LINKS + "_" + groupName;

        ProfiledCsvFileWriter writer = lookupWriter(modelId, groupName);
        if (writer == null)
        {
            writer = createWriter(modelId, groupName, new ReferenceLinkGenerator());
        }

        return writer;
    }

    public ProfiledCsvFileWriter getLineageLinkWriter(int modelId, boolean forSummary) throws MIRException
    {
        String groupName = forSummary ? SUMMARY_LINEAGE_LINKS : LINEAGE_LINKS;

        ProfiledCsvFileWriter writer = lookupWriter(modelId, groupName);
        if (writer == null)
        {
            writer = createWriter(modelId, groupName, new LineageLinkGenerator(forSummary));
        }

        return writer;
    }

    private ProfiledCsvFileWriter lookupWriter(int modelId, String entityName)
    {
        ProfiledCsvFileWriter writer = null;

        // Linear scan that returns the first writer whose matches(modelId, name) is true, or null.
        for (ProfiledCsvFileWriter w : writers)
        {
            if (w.matches(modelId, entityName))
            {
                writer = w;
                break;
            }
        }

        return writer;
    }

    private void insertWriter(ProfiledCsvFileWriter writer)
    {
        /* Move writer to the top */
        if (writers.contains(writer))
        {
            writers.remove(writer);
        }

        writers.addFirst(writer);

        /* Keep at most MAX_FILE_WRITERS files open simultaneously: close the last one and remove it */
        if (writers.size() > MAX_FILE_WRITERS)
        {
            close(writers.removeLast());
        }
    }

    private ProfiledCsvFileWriter createWriter(int modelId, String entityName, CsvGenerator<?> generator) throws MIRException
    {
        ProfiledCsvFileWriter writer = null;
        File modelDirectory = null;

        if (modelId == -1)
        {
            modelDirectory = outputDir;
        }
        else
        {
            // For example, model id 7 and entity "Table" give outputDir/7/Table.csv.
            modelDirectory = new File(outputDir, String.valueOf(modelId));
        }

        modelDirectory.mkdirs();

        File file = new File(modelDirectory, entityName + ".csv");
        // Checked before the writer is constructed, so the result shows whether the file was there
        // beforehand.
        boolean exists = file.exists();

        try
        {
            writer = new ProfiledCsvFileWriter(file, modelId, entityName);
            writer.setGenerator(generator);
            insertWriter(writer);

            // Only new files get a header, and only then is the column count set from the header
            // size.
            if (!exists)
            {
                Collection<String> header = generator.generateHeader();
                writer.setColumnCount(header.size());
                writer.printLine(header);
            }
        }
        catch (IOException e)
        {
            throw new MIRException(e.getMessage(), e);
        }

        return writer;
    }

    public void close(ProfiledCsvFileWriter writer)
    {
        try
        {
            writer.close();
        }
        catch (IOException e)
        {
            // The failure is logged and not rethrown, so close() goes on to the remaining writers.
            BLIB.DBG_DEBUG.log(e, "Error closing writer '" + writer.toString() + "'");
        }
    }

    public void close()
    {
        for (ProfiledCsvFileWriter w : writers)
        {
            close(w);
        }

        // Clearing the list means later get calls create new writers instead of returning closed
        // ones.
        writers.clear();
    }

    public ProfiledCsvFileWriter getProfileLinkWriter() throws MIRException
    {
        // ProfileLinks.csv also sits at the output root and is shared across models.
        int modelId = -1;
        String groupName = PROFILE_LINKS;

        ProfiledCsvFileWriter writer = lookupWriter(modelId, groupName);
        if (writer == null)
        {
            writer = createWriter(modelId, groupName, new ProfileLinkGenerator());
        }

        return writer;
    }

}
