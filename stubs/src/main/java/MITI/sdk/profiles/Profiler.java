// Stand-in for the SDK interface Profiler.
package MITI.sdk.profiles;

import MITI.MIRException;
import MITI.sdk.MIRObject;

import java.util.Iterator;

public interface Profiler
{
	ProfiledObject getRootObject ();

	MIRProfile getRootProfile ();

	void setRootProfile (int profileId);

	void setOptions (ProfilerOptions options);

	Iterator<ProfileLink> createIterator (ProfiledObject root) throws MIRException;

	MIRProfileEntity getProfileEntity (ProfiledObject object);

	MIRObject getMIRObject (ObjectDefinition definition);
}
