package MITI.bridges.profilingxml.common;

import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;

import java.util.HashMap;
import java.util.Map;

/**
 * Prints a browse result on standard output as a tree: one line per object, its entity name and its
 * name, indented one step deeper than its parent.
 */
public class BrowseResultProcessor implements ProfileLinkProcessor
{
	private final Profiler profiler;
	private final ProfiledObject root;
	private final Map<ProfiledObject, Integer> depths = new HashMap<ProfiledObject, Integer> ();

	public BrowseResultProcessor (Profiler profiler, ProfiledObject root)
	{
		this.profiler = profiler;
		this.root = root;
	}

	public void processBrowseResult (ProfiledObject object, ProfiledObject parent)
	{
		// A parent not seen yet, such as the root's null parent, counts as depth -1, so the root
		// prints at depth 0 with no indent.
		int parentDepth = depths.getOrDefault (parent, -1);
		// A group node stands for its own object, so the group's objects go under that object.
		if (object.getObjectDefinition ().getGroupName () != null)
		{
			// The group is not printed and adds no depth, so the group's objects sit one step
			// under the group's parent.
			depths.put (object, parentDepth);
			return;
		}
		depths.put (object, parentDepth + 1);
		// Two spaces per depth, e.g. depth 2 gives four spaces, as in "    Model Sales".
		System.out.println ("  ".repeat (parentDepth + 1) + object.getEntityName () + " "
				+ profiler.getMIRObject (object.getObjectDefinition ()).getName ());
	}

	/**
	 * Aggregation links only, destination under source; the link to the root was printed by the caller.
	 */
	@Override
	public void process (ProfileLink link)
	{
		if (link instanceof AggregationProfileLink && link.getDestinationNode () != root)
		{
			processBrowseResult (link.getDestinationNode (), link.getSourceNode ());
		}
	}
}
