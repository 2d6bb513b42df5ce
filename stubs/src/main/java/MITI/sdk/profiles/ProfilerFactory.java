// Stand-in for the SDK class ProfilerFactory: creates profilers and holds the profile table read from profiles.xml.
package MITI.sdk.profiles;

import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.profiles.impl.memory.ProfilerMemoryImpl;
import MITI.sdk.profiles.impl.memory.simple.ProfilerSimpleImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProfilerFactory
{
	private static final List<MIRProfile> PROFILES = new ArrayList<> ();

	static
	{
		try (InputStream in = ProfilerFactory.class.getResourceAsStream ("/profiles.xml"))
		{
			Element root = DocumentBuilderFactory.newInstance ().newDocumentBuilder ().parse (in).getDocumentElement ();
			for (Element profile : elements (root, "Profile"))
			{
				PROFILES.add (new MIRProfile (profile));
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException ("Cannot read profiles.xml", e);
		}
	}

	static List<Element> elements (Element parent, String tag)
	{
		List<Element> result = new ArrayList<> ();
		for (Node node = parent.getFirstChild (); node != null; node = node.getNextSibling ())
		{
			if (node instanceof Element && ((Element) node).getTagName ().equals (tag))
			{
				result.add ((Element) node);
			}
		}
		return result;
	}

	public static List<MIRProfile> getProfiles ()
	{
		return PROFILES;
	}

	public static MIRProfile getProfile (String name)
	{
		for (MIRProfile profile : PROFILES)
		{
			if (profile.getName ().equals (name))
			{
				return profile;
			}
		}
		return null;
	}

	public static MIRProfile getProfile (int id)
	{
		for (MIRProfile profile : PROFILES)
		{
			if (profile.getProfileId () == id)
			{
				return profile;
			}
		}
		return null;
	}

	public static Profiler create (MIRModel model, MIRMixCache cache)
	{
		return new ProfilerSimpleImpl (model);
	}

	// The extended profiler only iterates.
	public static Profiler createExtended (MIRModel model, MIRMixCache cache)
	{
		return new ProfilerMemoryImpl (model);
	}
}
