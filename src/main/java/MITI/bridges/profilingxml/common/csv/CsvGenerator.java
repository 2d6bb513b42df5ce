package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;

import java.util.Collection;

/**
 * Gives the header of one kind of CSV file and a row for each item written to it.
 */
public interface CsvGenerator<T>
{
    Collection<String> generateHeader() throws MIRException;

    /**
     * The cells follow the order of the columns in generateHeader.
     */
    String[] generateData(T data) throws MIRException;
}
