package MITI.bridges.profilingxml.common.csv;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * One CSV file of a model id and entity name, opened for appending.
 */
public class ProfiledCsvFileWriter
{
    private final File file;
    private final int modelId;
    private final String entityName;
    private final Writer out;

    private CsvGenerator<?> generator;
    private int columnCount;

    public ProfiledCsvFileWriter(File file, int modelId, String entityName) throws IOException
    {
        this.file = file;
        this.modelId = modelId;
        this.entityName = entityName;
        // Append mode: a file that is closed and opened again continues after its earlier rows, in
        // UTF-8.
        this.out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
    }

    public boolean matches(int modelId, String entityName)
    {
        return this.modelId == modelId && this.entityName.equals(entityName);
    }

    public void setGenerator(CsvGenerator<?> generator)
    {
        this.generator = generator;
    }

    public CsvGenerator<?> getGenerator()
    {
        return generator;
    }

    /**
     * Rows printed after this have exactly count cells; 0 keeps each row's own length.
     */
    public void setColumnCount(int count)
    {
        this.columnCount = count;
    }

    public void printLine(Collection<String> cells) throws IOException
    {
        printLine(cells.toArray(new String[0]));
    }

    /**
     * Null or missing cells are empty; a cell with a comma, quote or line break is quoted, its quotes doubled.
     */
    public void printLine(String[] cells) throws IOException
    {
        // With a column count, short rows are padded with empty cells and longer ones cut, e.g.
        // count 5 and {"a", null} give "a,,,,".
        int count = columnCount > 0 ? columnCount : cells.length;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            String cell = (i < cells.length && cells[i] != null) ? cells[i] : "";
            if (i > 0)
            {
                line.append(',');
            }
            // (?s) lets . match line breaks, so a line break in the middle of a cell is found too.
            if (cell.matches("(?s).*[,\"\r\n].*"))
            {
                // E.g. Orders, as placed becomes "Orders, as placed", and a"b becomes "a""b".
                cell = '"' + cell.replace("\"", "\"\"") + '"';
            }
            line.append(cell);
        }
        // Rows always end in \n, whatever the platform.
        out.write(line.append('\n').toString());
    }

    /**
     * Closing the BufferedWriter flushes it; buffered rows not yet flushed are lost if close is
     * never called.
     */
    public void close() throws IOException
    {
        out.close();
    }

    @Override
    public String toString()
    {
        return file.getPath();
    }
}
