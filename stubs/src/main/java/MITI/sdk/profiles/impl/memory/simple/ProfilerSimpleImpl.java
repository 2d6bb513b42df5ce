// Stand-in for the SDK class ProfilerSimpleImpl: the default profiler, which also drives a processor itself.
package MITI.sdk.profiles.impl.memory.simple;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.impl.memory.ProfilerMemoryImpl;

import java.util.Iterator;

public class ProfilerSimpleImpl extends ProfilerMemoryImpl
{
	public ProfilerSimpleImpl (MIRModel model)
	{
		super (model);
	}

	public void iterate (ProfiledObject root, ProfileLinkProcessor processor) throws MIRException
	{
		for (Iterator<ProfileLink> links = createIterator (root); links.hasNext ();)
		{
			processor.process (links.next ());
		}
	}
}
