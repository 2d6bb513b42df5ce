/*
 * Maps bridge identifiers to profile ids and, when run from the command line, checks the defined
 * bridge identifiers against the bridges installed under a MIMB home directory. main checks its
 * argument and then calls validate, which loads the installed bridges, resolves a profile for each
 * one and then compares the defined identifiers with the installed set.
 */
package MITI.bridges.profilingxml.common;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeLibrary;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.bridges.profiles.BridgeProfileIds;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class BridgeProfiles extends BridgeProfileIds  {
	

	/**
	 * With quickCompose the summary profile is tried first and the root profile is only the
	 * fallback; without it only the root profile is looked up. A bridge with neither makes this
	 * throw IllegalArgumentException instead of returning a sentinel value.
	 */
	public static int getRootProfileIDFromBridgeID (String bridgeID, boolean quickCompose)
	{
		Integer pid = null;
		if (quickCompose)
		{
			pid = getSummaryProfileId (bridgeID) ;
			if (pid == null)
				pid = getRootProfileId (bridgeID) ;
		}
		else
		{
		   pid = getRootProfileId (bridgeID) ;
		}
		if (pid == null)
		{
			throw new IllegalArgumentException ("Bridge '" + bridgeID + "' has no default profile.") ;
		}

		return pid.intValue () ;
	}
	
	// Checks that every installed bridge has a root profile and every defined bridge is installed.
	private static void validate (File mimbHome) throws MIRException
	{
		MIRModelBridges installedBridges = MIRModelBridges.load(mimbHome);
		Set<String> installedBridgeIDs = new HashSet<String>();
		for (BridgeLibrary bridge : installedBridges.getBridges (false))
		{
			installedBridgeIDs.add (bridge.getBridgeId ()) ;
		}
		// The returned id is dropped: the call matters only for the exception it throws when a
		// bridge has no root profile.
		for (String bridgeID : installedBridgeIDs)
		{
			getRootProfileIDFromBridgeID (bridgeID, false) ;
		}
		// This runs only after every installed bridge has resolved, so a profile failure is
		// reported before an identifier that is not installed.
		for (String bridgeID : getDefinedBridges ())
		{
			if (! installedBridgeIDs.contains (bridgeID))
			{
				throw new MIRException ("Bridge identifier '" + bridgeID + "' is not current") ;
			}
		}
	}
	
	public static void main(String[] args) throws MIRException
	{
		// Important: the first parameter must be MIMB HOME
		String mimbHomeDirectory = "";
		// With no argument the path stays empty, and the check below rejects it.
		if (args.length >= 1)
		{
			mimbHomeDirectory = args[0];
		}
		File mimbHome = new File(mimbHomeDirectory);
		if (mimbHomeDirectory.isEmpty() || !mimbHome.isDirectory())
		{
			throw new IllegalArgumentException("Specify MIMB Home directory as first argument.");
		}
		validate (mimbHome);
		System.out.println ("validated successfully.");
	}
	
}
