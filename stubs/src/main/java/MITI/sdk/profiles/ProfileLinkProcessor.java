// Stand-in for the SDK interface ProfileLinkProcessor.
package MITI.sdk.profiles;

import MITI.MIRException;

public interface ProfileLinkProcessor
{
	void process (ProfileLink link) throws MIRException;
}
