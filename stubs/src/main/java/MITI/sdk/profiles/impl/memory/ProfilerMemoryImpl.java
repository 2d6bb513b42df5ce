// Stand-in for the SDK's in-memory profiler: walks a model along its profile's entities and links.
package MITI.sdk.profiles.impl.memory;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.LineageProfileLink;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileGroup;
import MITI.sdk.profiles.MIRProfileLink;
import MITI.sdk.profiles.ObjectDefinition;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLink.LINK_TYPE;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;
import MITI.sdk.profiles.ProfilerFactory;
import MITI.sdk.profiles.ProfilerOptions;
import MITI.sdk.profiles.ReferenceProfileLink;
import MITI.sdk.profiles.SummaryLineageProfileLink;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfilerMemoryImpl implements Profiler
{
	private final MIRModel model;
	private MIRProfile rootProfile;
	private ProfilerOptions options;

	// one node per object and group name, and the nodes already walked, for the current walk
	private Map<List<Object>, ProfiledObject> nodes;
	private Set<ProfiledObject> walked;
	private List<ProfileLink> links;

	public ProfilerMemoryImpl (MIRModel model)
	{
		this.model = model;
		this.rootProfile = ProfilerFactory.getProfile (model.getPropertyValue ("profile"));
	}

	@Override
	public ProfiledObject getRootObject ()
	{
		MIRProfileEntity entity = rootProfile == null ? null : rootProfile.getRootProfileEntity ();
		if (entity == null || !MIR_Object.isInstanceOf (model.getElementType (), entity.getElementType ()))
		{
			return null;
		}
		return new ProfiledObject (model, null, entity);
	}

	@Override
	public MIRProfile getRootProfile ()
	{
		return rootProfile;
	}

	@Override
	public void setRootProfile (int profileId)
	{
		rootProfile = ProfilerFactory.getProfile (profileId);
	}

	@Override
	public void setOptions (ProfilerOptions options)
	{
		this.options = options;
	}

	@Override
	public Iterator<ProfileLink> createIterator (ProfiledObject root)
	{
		nodes = new HashMap<> ();
		walked = new HashSet<> ();
		links = new ArrayList<> ();
		nodes.put (Arrays.asList (root.getObjectDefinition ().getObject (), null), root);
		walked.add (root);
		links.add (new AggregationProfileLink (null, root));
		walk (root, root.getProfileEntity ());
		return links.iterator ();
	}

	@Override
	public MIRProfileEntity getProfileEntity (ProfiledObject object)
	{
		return object.getProfileEntity ();
	}

	@Override
	public MIRObject getMIRObject (ObjectDefinition definition)
	{
		return definition.getObject ();
	}

	private ProfiledObject node (MIRObject object, String groupName, MIRProfileEntity entity)
	{
		return nodes.computeIfAbsent (Arrays.asList (object, groupName), k -> new ProfiledObject (object, groupName, entity));
	}

	// An entity with a content profile hands the object to the root entity of that profile.
	private void walk (ProfiledObject node, MIRProfileEntity entity)
	{
		MIRObject object = node.getObjectDefinition ().getObject ();
		if (entity.getContentProfile () != null)
		{
			entity = ProfilerFactory.getProfile (entity.getContentProfile ()).getRootProfileEntity ();
		}
		follow (node, entity.getProfileLinks ());
		for (MIRProfileGroup group : entity.getProfileGroups ())
		{
			ProfiledObject groupNode = node (object, group.getName (), node.getProfileEntity ());
			links.add (new AggregationProfileLink (node, groupNode));
			follow (groupNode, group.getProfileLinks ());
		}
		if (object instanceof MIRModel)
		{
			addLineage ((MIRModel) object);
		}
	}

	private void follow (ProfiledObject node, MIRProfileLink[] profileLinks)
	{
		MIRObject object = node.getObjectDefinition ().getObject ();
		MIRModel owner = object.getRootModel ();
		for (MIRProfileLink link : profileLinks)
		{
			if (link.isChildLinkType ())
			{
				for (MIRObject child : object.getChildren ())
				{
					MIRProfileEntity entity = fit (link, child);
					ProfiledObject childNode = entity == null ? null : node (child, null, entity);
					if (childNode != null && walked.add (childNode))
					{
						links.add (new AggregationProfileLink (node, childNode));
						walk (childNode, entity);
					}
				}
				continue;
			}
			for (Element reference : owner.links)
			{
				if (!reference.getTagName ().equals ("Reference") || !link.getRoleName ().equals (reference.getAttribute ("role"))
						|| owner.objects.get (reference.getAttribute ("source")) != object)
				{
					continue;
				}
				MIRObject destination = owner.objects.get (reference.getAttribute ("destination"));
				MIRProfileEntity entity = destination == null ? null : fit (link, destination);
				if (entity != null)
				{
					links.add (new ReferenceProfileLink (node, node (destination, null, entity), link.getRoleName ()));
				}
			}
		}
	}

	private static MIRProfileEntity fit (MIRProfileLink link, MIRObject object)
	{
		for (MIRProfileEntity entity : link.getChildren ())
		{
			if (MIR_Object.isInstanceOf (object.getElementType (), entity.getElementType ()))
			{
				return entity;
			}
		}
		return null;
	}

	// Lineage whose source and destination were profiled.
	private void addLineage (MIRModel owner)
	{
		for (Element lineage : owner.links)
		{
			if (!lineage.getTagName ().equals ("Lineage"))
			{
				continue;
			}
			ProfiledObject source = profiled (owner, lineage.getAttribute ("source"));
			ProfiledObject destination = profiled (owner, lineage.getAttribute ("destination"));
			if (source == null || destination == null)
			{
				continue;
			}
			ProfiledObject transformation = profiled (owner, lineage.getAttribute ("transformation"));
			ProfiledObject transformationModel = transformation == null ? null : nodes.get (Arrays.asList (owner, null));
			LINK_TYPE type = LINK_TYPE.valueOf (lineage.getAttribute ("type"));
			links.add (type == LINK_TYPE.SUMMARY_LINEAGE || type == LINK_TYPE.SUMMARY_CONTROL_LINEAGE
					? new SummaryLineageProfileLink (source, destination, type, transformation, transformationModel)
					: new LineageProfileLink (source, destination, type, transformation, transformationModel));
		}
	}

	// The node of the model's object with that id, null when it was not profiled.
	private ProfiledObject profiled (MIRModel owner, String id)
	{
		return nodes.get (Arrays.asList (owner.objects.get (id), null));
	}
}
