/*
 * Drives ProfilerSDKDemo over the sample models and checks its outputs mostly by substring: the
 * XML file, the output under a chosen root profile, a directory of models that include each other,
 * the profile metamodel dump, the indented browse tree and the errors for missing input. JUnit
 * builds a new demo for each test. Tests that capture System.out redirect it into a buffer and
 * restore it both in printed() and after each test.
 */
package MITI.bridges.profilingxml.common;

import MITI.MIRException;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.profiles.ProfilerOptions;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ProfilerSDKDemoTest
{
	private static final File MODEL = new File ("examples/model.xml");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder ();

	/**
	 * The original stream is saved at construction, before any test redirects it.
	 */
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream ();
	private final ProfilerSDKDemo demo;

	public ProfilerSDKDemoTest () throws MIRException
	{
		demo = new ProfilerSDKDemo (new ProfilerOptions ());
	}

	@After
	public void restoreOut ()
	{
		System.setOut (out);
	}

	/**
	 * Restores System.out before reading, so output printed later in the test is not captured.
	 */
	private String printed ()
	{
		System.setOut (out);
		return printed.toString ();
	}

	/**
	 * Every call writes to the same result.xml, so a second call overwrites the first.
	 */
	private String xml (File model) throws Exception
	{
		File result = new File (temp.getRoot (), "result.xml");
		demo.processModel (model, result);
		return Files.readString (result.toPath ());
	}

	@Test
	public void writesModelAsXml () throws Exception
	{
		String xml = xml (MODEL);
		// Ids are running numbers: Order is 5 and its parent model is 1, and the Property children
		// follow the entity's attribute order.
		assertTrue (xml.contains ("<Object id=\"5\" entity=\"Table\" name=\"Order\" parent=\"1\"><Property name=\"name\" value=\"Order\"/>"
				+ "<Property name=\"comment\" value=\"Orders, as placed\"/></Object>"));
		assertTrue (xml.contains ("<Object id=\"9\" entity=\"Query\" name=\"LoadOrders\" parent=\"8\">"));
		assertTrue (xml.contains ("<Link type=\"REFERENCE\" source=\"5\" destination=\"2\"/>"));
		assertTrue (xml.contains ("<Link type=\"DATA_LINEAGE\" source=\"4\" destination=\"7\"/>"));
		// split yields one more piece than there are matches, hence the minus one: nine objects.
		assertEquals (9, xml.split ("<Object ").length - 1);

		// The switch stays on for later calls on this demo, so both following files use
		// model:object ids.
		demo.setUseProfiledObjectIdentity (true);
		assertTrue (xml (MODEL).contains ("<Object id=\"1:5\" entity=\"Table\" name=\"Order\" parent=\"1:1\">"));
		assertTrue (xml (new File ("examples/directory")).contains ("name=\"Warehouse\""));
	}

	@Test
	public void rootProfileIdAndLoadedModel () throws Exception
	{
		// With root profile 2 the output holds tables but no text containing Column at all.
		demo.setRootProfileId (2);
		MIRMixCache cache = new MIRMixCache (MODEL);
		File result = new File (temp.getRoot (), "summary.xml");
		// Uses the overload that takes a model already read and its cache.
		demo.processModel (cache.readFile (MODEL), cache, result);
		String xml = Files.readString (result.toPath ());
		assertTrue (xml.contains ("entity=\"Table\" name=\"Customer\""));
		assertFalse (xml.contains ("Column"));
	}

	@Test
	public void multiModelWithLoop () throws Exception
	{
		// Each model file includes the other, so the run has to end even though the references
		// loop; it passes only if it ends and all four names appear.
		File dir = temp.newFolder ("loop");
		Files.writeString (new File (dir, "multimodel.xml").toPath (), "<DirectoryStructureModel id='100' profile='Directory'>"
				+ "<Folder id='101' name='F'><Model file='a.xml'/><Model file='b.xml'/></Folder></DirectoryStructureModel>");
		Files.writeString (new File (dir, "a.xml").toPath (), "<Model id='1' name='A'><Table id='2' name='TA'/><Model file='b.xml'/></Model>");
		Files.writeString (new File (dir, "b.xml").toPath (), "<Model id='3' name='B'><Table id='4' name='TB'/><Model file='a.xml'/></Model>");
		String xml = xml (dir);
		for (String name : new String[] {"A", "B", "TA", "TB"})
		{
			assertTrue (name, xml.contains ("name=\"" + name + "\""));
		}
	}

	@Test
	public void printsProfileMetamodel () throws Exception
	{
		ByteArrayOutputStream metamodel = new ByteArrayOutputStream ();
		System.setOut (new PrintStream (printed));
		// Profile 3 is given by id; the unknown name only prints an error on System.out, since the
		// call is not expected to throw.
		demo.processProfile (3, new PrintStream (metamodel));
		demo.processProfile ("NoSuchProfile", new PrintStream (metamodel));
		String entities = metamodel.toString ();
		assertTrue (entities.startsWith ("<Entities>"));
		assertTrue (entities.contains ("  <LinkedEntity profile =\"Relational\" name=\"10.Model\"/>"));
		assertTrue (entities.contains ("<Entity name=\"10.Model\" icon=\"Model.gif\" class=\"MIRModel\""));
		// Nested lines carry two spaces per level, and the expected strings include that
		// indentation.
		assertTrue (entities.contains ("    <link name=\"Queries\" path=\"Model/Query\" isChild=\"true\">"));
		assertTrue (entities.contains ("condition=\"dataType != ''\""));
		assertTrue (printed ().contains ("Failed to find MIRProfile object for NoSuchProfile"));
	}

	@Test
	public void printsBrowseTree () throws Exception
	{
		System.setOut (new PrintStream (printed));
		demo.processBrowseResults (new File ("examples/directory"));
		// Each level adds two spaces, and every line ends with the platform separator, hence the
		// trailing empty string.
		assertEquals (String.join (System.lineSeparator (), "DirectoryStructure Warehouse", "  Folder Databases", "    Model Sales",
				"      Table Customer", "        Column Id", "        Column Name", "      Table Order", "        Column CustomerId",
				"        Column CustomerName", "      Query LoadOrders", "    Model Stock", "      Table Item", "        Column Sku", ""),
				printed ());
	}

	@Test
	public void missingInputFails () throws Exception
	{
		File missing = new File (temp.getRoot (), "missing.xml");
		// A missing file fails with its absolute path in the message; an empty directory fails
		// naming the multimodel.xml it lacks.
		MIRException e = assertThrows (MIRException.class, () -> demo.processModel (missing, temp.newFile ()));
		assertTrue (e.getMessage ().contains ("not found: " + missing.getAbsolutePath ()));
		File empty = temp.newFolder ();
		e = assertThrows (MIRException.class, () -> demo.processModel (empty, temp.newFile ()));
		assertTrue (e.getMessage ().contains (new File (empty, "multimodel.xml").getAbsolutePath ()));
	}
}
