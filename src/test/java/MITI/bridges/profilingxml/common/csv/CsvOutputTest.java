/*
 * Checks the CSV output of ProfilerSDKDemo and of the classes behind it: the files and rows for
 * one model and for a directory of models, that an aggregation link into an object without an
 * entity writes no row, and that the file manager closes its oldest writer once fifty more are
 * opened and later reopens that file for appending. Files are read back line by line, with entity
 * files under a folder named by the model id.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.bridges.profilingxml.common.ProfilerSDKDemo;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.ProfilerFactory;
import MITI.sdk.profiles.ProfilerOptions;
import MITI.sdk.profiles.ReferenceProfileLink;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class CsvOutputTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each call uses a new temp folder and a new demo, so runs share no files or state.
     */
    private File processModel(String model) throws Exception
    {
        File out = temp.newFolder();
        ProfilerSDKDemo demo = new ProfilerSDKDemo(new ProfilerOptions());
        demo.setUseCSVFormat(true);
        demo.processModel(new File(model), out);
        return out;
    }

    private List<String> lines(File dir, String name) throws IOException
    {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    @Test
    public void writesModelAsCsv() throws Exception
    {
        File out = processModel("examples/model.xml");
        // ModelInfo.csv and ProfileLinks.csv sit at the output root; entity files go in the folder
        // named by the model id.
        assertEquals(List.of("ModelId,ModelName,ProfileName", "1,Sales,Relational"), lines(out, "ModelInfo.csv"));
        assertTrue(lines(out, "ProfileLinks.csv").contains("Relational,Table,ForeignKey,Table/ForeignKey/Table,false,Table"));
        // The cell holding a comma is quoted. Sequence happens to equal the object id here; in the
        // directory test Sales has sequence 3 and id 1.
        assertEquals(List.of("Sequence,ObjectId,ParentModelId,ParentObjectId,name,comment",
                "2,2,1,1,Customer,People who buy", "5,5,1,1,Order,\"Orders, as placed\""), lines(out, "1/Table.csv"));
        // The root model has no parent, so both parent id cells are empty.
        assertEquals("1,1,,,Sales,Sales database", lines(out, "1/Model.csv").get(1));
        assertEquals("8,8,1,1,LoadOrders,\"SELECT Id, Name FROM Customer\"", lines(out, "1/Query.csv").get(1));
        // The reference link file carries the source entity's name in its file name.
        assertEquals("1,5,1,2,ForeignKey", lines(out, "1/ReferenceLinks_Table.csv").get(1));
        // Lineage rows have Type and QueryId columns after the four ids, unlike reference rows.
        assertEquals(List.of("SourceModelId,SourceObjectId,DestinationModelId,DestinationObjectId,Type,QueryId", "1,4,1,7,d,8"),
                lines(out, "1/LineageLinks.csv"));
        assertEquals("1,2,1,5,d", lines(out, "1/LineageSummaryLinks.csv").get(1));
    }

    @Test
    public void writesEachModelOfDirectory() throws Exception
    {
        File out = processModel("examples/directory");
        // In a directory every model is reported under the Directory profile, in the order
        // reached.
        assertEquals(List.of("ModelId,ModelName,ProfileName", "100,Warehouse,Directory", "1,Sales,Directory", "200,Stock,Directory"),
                lines(out, "ModelInfo.csv"));
        List<String> profileLinks = lines(out, "ProfileLinks.csv");
        // Table's Columns link is listed once, as each profile's links are written only once.
        assertEquals(8, profileLinks.size());
        assertEquals(1, profileLinks.stream().filter(l -> l.startsWith("Relational,Table,Columns,")).count());
        // The Sales model now has a parent: the folder 101 of the directory model 100.
        assertEquals("3,1,100,101,Sales", lines(out, "1/Model.csv").get(1));
        assertEquals("13,202,200,201,Sku,CHAR,12", lines(out, "200/Column.csv").get(1));
    }

    @Test
    public void aggregationToObjectWithoutEntityWritesNoRow() throws Exception
    {
        File file = new File("examples/model.xml");
        MIRMixCache cache = new MIRMixCache(file);
        MIRModel model = cache.readFile(file);
        // Entity index 1 of Relational serves as both link ends, and the reference row lands in
        // ReferenceLinks_Table.csv.
        MIRProfileEntity table = ProfilerFactory.getProfile("Relational").getProfileEntities()[1];
        ProfiledObject order = new ProfiledObject(model.objects.get("5"), null, table);
        File out = temp.newFolder();
        CsvProcessor processor = new CsvProcessor(ProfilerFactory.create(model, cache), out);
        processor.process(new ReferenceProfileLink(order, new ProfiledObject(model.objects.get("2"), null, table), "ForeignKey"));
        // The destination has a null entity; processing must neither fail nor add a row.
        processor.process(new AggregationProfileLink(order, new ProfiledObject(model.objects.get("6"), null, null)));
        processor.close();
        // Header plus the single reference row, so the aggregation added nothing.
        assertEquals(2, lines(out, "1/ReferenceLinks_Table.csv").size());
    }

    @Test
    public void oldestWriterIsClosedAndReopenedForAppending() throws Exception
    {
        ProfiledCsvFileManager manager = new ProfiledCsvFileManager(temp.getRoot());
        ProfiledCsvFileWriter first = manager.getReferenceLinkWriter(7, "Table0");
        // The null cell is written empty, and the five-column reference header pads the row to
        // a,,,,.
        first.printLine(new String[] {"a", null});
        // Fifty more writers push the first one out, closing its stream, so printing on it then
        // throws.
        for (int i = 1; i <= 50; i++)
        {
            manager.getReferenceLinkWriter(7, "Table" + i);
        }
        assertThrows(IOException.class, () -> first.printLine(new String[] {"b"}));

        // A new writer for the same file appends after the earlier rows and adds no second header.
        ProfiledCsvFileWriter again = manager.getReferenceLinkWriter(7, "Table0");
        assertNotSame(first, again);
        again.printLine(new String[] {"c"});
        manager.close();
        // The file holds one header, the padded first row and the row written after reopening.
        assertEquals(List.of("SourceModelId,SourceObjectId,DestinationModelId,DestinationObjectId,RoleName", "a,,,,", "c"),
                lines(temp.getRoot(), "7/ReferenceLinks_Table0.csv"));
    }
}
