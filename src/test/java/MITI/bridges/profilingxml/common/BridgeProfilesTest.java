/*
 * Checks BridgeProfiles against home directories whose conf/bridges.txt each test writes itself. A
 * sample home validates; a list lacking FileDirectory fails with a MIRException naming it; an
 * unknown bridge or an empty home path fails with IllegalArgumentException; and the root profile
 * ids of the known bridges depend on the boolean flag.
 */
package MITI.bridges.profilingxml.common;

import MITI.MIRException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class BridgeProfilesTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder ();

	/**
	 * Writes the bridge list into a fresh conf folder and returns the temp root as the home path;
	 * newFolder throws if called twice in one test.
	 */
	private String home (String bridges) throws Exception
	{
		File conf = temp.newFolder ("conf");
		Files.writeString (new File (conf, "bridges.txt").toPath (), bridges);
		return temp.getRoot ().getPath ();
	}

	@Test
	public void sampleHomeValidates () throws Exception
	{
		BridgeProfiles.main (new String[] {"examples/home"});
	}

	@Test
	public void homeWithoutADefinedBridgeFails () throws Exception
	{
		// Comment and blank lines are skipped when the list is loaded, so only JdbcImport counts
		// as installed.
		String home = home ("# installed\nJdbcImport\n\n");
		MIRException e = assertThrows (MIRException.class, () -> BridgeProfiles.main (new String[] {home}));
		assertEquals ("Bridge identifier 'FileDirectory' is not current", e.getMessage ());
	}

	@Test
	public void bridgeWithoutRootProfileFails () throws Exception
	{
		String home = home ("JdbcImport\nFileDirectory\nUnknownBridge\n");
		assertThrows (IllegalArgumentException.class, () -> BridgeProfiles.main (new String[] {home}));
	}

	@Test
	public void emptyHomeArgumentFails ()
	{
		assertThrows (IllegalArgumentException.class, () -> BridgeProfiles.main (new String[] {""}));
	}

	@Test
	public void rootProfileOfBridge ()
	{
		// The flag picks one of two root profiles for JdbcImport: 2 when true, 1 when false.
		assertEquals (2, BridgeProfiles.getRootProfileIDFromBridgeID ("JdbcImport", true));
		assertEquals (1, BridgeProfiles.getRootProfileIDFromBridgeID ("JdbcImport", false));
		assertEquals (3, BridgeProfiles.getRootProfileIDFromBridgeID ("FileDirectory", true));
		assertThrows (IllegalArgumentException.class, () -> BridgeProfiles.getRootProfileIDFromBridgeID ("UnknownBridge", true));
	}
}
