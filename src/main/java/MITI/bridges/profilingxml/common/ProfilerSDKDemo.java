/*
 * Writes a profile's design-time metamodel to a PrintStream as nested Entity elements, and loads a
 * model file or directory, builds a profiler for it and walks its profiled links into a CSV, XML
 * or browse-result processor. The flags and the root profile id must be set before processModel or
 * processBrowseResults, because createProfiler and printModel read them. The profiler field is
 * replaced for each model. The name maps are shared by every processProfile call on one instance.
 */
package MITI.bridges.profilingxml.common;

import MITI.MIRException;
import MITI.bridges.profilingxml.common.csv.CsvProcessor;
import MITI.bridges.profilingxml.common.xml.XMLProcessor;
import MITI.messages.MIRProfiler.PRFLR;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileGroup;
import MITI.sdk.profiles.MIRProfileLink;
import MITI.sdk.profiles.MIRProfileProperty;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;
import MITI.sdk.profiles.ProfilerFactory;
import MITI.sdk.profiles.ProfilerOptions;
import MITI.sdk.profiles.impl.memory.MIRContentLoopDetector;
import MITI.sdk.profiles.impl.memory.simple.ProfilerSimpleImpl;
import MITI.util.file.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ProfilerSDKDemo
{
	/**
	 * Stays null until setRootProfileId is called; while it is null the profiler keeps whatever
	 * root profile it picked itself.
	 */
	private Integer profileId;
	/**
	 * Set by createProfiler and read by printModel and processBrowseResults, so one of the
	 * createProfiler overloads must run first.
	 */
	private Profiler profiler;
	private ProfilerOptions options;

	private boolean useProfiledObjectIdentity = false;
	private boolean useCSVFormat = false;
	private boolean useNewProfilerImpl = false;

	/**
	 * Every entity name handed out so far, used by uniqueName to spot clashes.
	 */
	private HashSet<String> uniqueNames = new HashSet<String>();
	/**
	 * Maps "profileName:entityId" to the name that entity was given, so later lookups return the
	 * same name.
	 */
	private HashMap<String, String> entityNames = new HashMap<String, String> ();

	public ProfilerSDKDemo (ProfilerOptions opts) throws MIRException
	{
		super ();
		this.options = opts;
	}

	public void setRootProfileId (int pid)
	{
		this.profileId = pid;
	}

	public void close ()
	{
	}

	/**
	 * Walks content profiles depth first. A profile is skipped once its name is in
	 * visitedProfiles, so each profile is harvested once and cyclic content links end. Each entity
	 * is added before the entities of its content profile. For example, if A holds e1 (content B)
	 * and e2, and B holds b1, the list is e1, b1, e2.
	 */
	private void harvestProfileEntities (ArrayList<String> visitedProfiles, ArrayList<MIRProfileEntity> profileEntities,
			MIRProfile profile) throws MIRException
	{
		if (!visitedProfiles.contains (profile.getName ()))
		{
			visitedProfiles.add (profile.getName ());

			for (MIRProfileEntity pe : profile.getProfileEntities ())
			{
				profileEntities.add (pe);
				if (pe.getContentProfile () != null)
				{
					harvestProfileEntities (visitedProfiles, profileEntities,
							ProfilerFactory.getProfile (pe.getContentProfile ()));
				}
			}
		}

	}

	/**
	 * Writes one Entity element with its properties, links, linked entity and groups. The names
	 * come from uniqueName, so EntityRef and LinkedEntity values match the Entity name attributes.
	 */
	private void processProfileEntity (MIRProfileEntity profileEntity, PrintStream output) throws MIRException
	{
		boolean isClassifier = profileEntity.isClassifier ();

		boolean isFeature = profileEntity.isFeature ();
		boolean isDataPackage = profileEntity.isDataPackage ();

		// A missing condition is written as an empty attribute, not left out.
		String cond = profileEntity.getCondition () == null ? "" : profileEntity.getCondition ().toMPath ();

		String icon = profileEntity.getIcon ();
		// A null or empty icon falls back to the element type name plus ".gif".
		if (null == icon || 0 == icon.length ())
		{
			icon = MIRElementType.getName (profileEntity.getElementType ()) + ".gif";
		}

		String pe_name = uniqueName (profileEntity);

		output.println
				(
						" <Entity name=\"" + pe_name +
								"\" icon=\"" + icon +
								"\" class=\"" + MIRElementType.toString (profileEntity.getElementType ()) + "\" condition=\"" + cond
								+ "\" isDataPackage=\"" + isDataPackage + "\" isClassifier=\"" + isClassifier + "\" isFeature=\"" + isFeature
								+ "\" isRoot=\"" + profileEntity.isRoot () + "\">");

		/**
		 * properties
		 */
		output.println ("  <Props>");
		MIRProfileProperty[] arr = profileEntity.getProfileAttributes ();
		for (MIRProfileProperty profileProperty : arr)
		{
			processProfileProperty (profileProperty, output);
		}
		output.println ("  </Props>");

		/**
		 * links
		 */
		MIRProfileLink[] links = profileEntity.getProfileLinks ();
		// The Links section is written only when there is at least one link, whereas Props is
		// always written, even when it is empty.
		if (links != null && links.length > 0)
		{
			output.println ("  <Links>");
			for (MIRProfileLink link : links)
			{
				processProfileLink (link, output);
			}
			output.println ("  </Links>");
		}

		/**
		 * linked entity
		 */
		if (profileEntity.getContentProfile () != null)
		{
			// The linked entity is the content profile's root entity; nothing is written if that
			// profile has no root entity.
			MIRProfile link_profile = ProfilerFactory.getProfile (profileEntity.getContentProfile ());
			MIRProfileEntity root_profileEntity = link_profile.getRootProfileEntity ();
			if (root_profileEntity != null)
			{
				output.println ("  <LinkedEntity profile =\"" + profileEntity.getContentProfile () + "\" name=\""
						+ uniqueName (root_profileEntity) + "\"/>");
			}
		}

		MIRProfileGroup[] groups = profileEntity.getProfileGroups ();
		if (groups != null && groups.length > 0)
		{
			output.println ("  <Groups>");
			for (MIRProfileGroup group : groups)
			{
				processProfileGroup (group, output);
			}
			output.println ("  </Groups>");
		}
		output.println (" </Entity>");
	}

	/**
	 * Entity names must be unique across the whole output. A repeated name gets the entity id
	 * as prefix, e.g. a second "Column" with id 42 becomes "42.Column". An entity keeps the name
	 * it got first, so links and linked entities name it the same way; uniqueNames is never
	 * cleared, so this holds across every profile written by this instance.
	 */
	private String uniqueName (MIRProfileEntity profileEntity)
	{
		String key = profileEntity.getProfile ().getName () + ":" + profileEntity.getId ();
		String pe_name = entityNames.get (key);
		if (pe_name == null)
		{
			pe_name = profileEntity.getName ();
			if (uniqueNames.contains (pe_name))
			{
				pe_name = String.format ("%d.%s", profileEntity.getId (), pe_name);
			}
			uniqueNames.add (pe_name);
			entityNames.put (key, pe_name);
		}
		return pe_name;
	}

	private void processProfileProperty (MIRProfileProperty profileProperty, PrintStream output)
	{
		output.println ("    " + "<prop name=\"" + profileProperty.getName () + "\"/>");
	}

	/**
	 * Groups list their links like entities do; a null link array gives an empty group element.
	 */
	private void processProfileGroup (MIRProfileGroup profileGroup, PrintStream output)
	{
		output.println ("    " + "<group name=\"" + profileGroup.getName () + "\">");
		MIRProfileLink[] links = profileGroup.getProfileLinks ();
		if (links != null)
		{
			for (MIRProfileLink link : links)
			{
				processProfileLink (link, output);
			}
		}
		output.println ("    " + "</group>");

	}

	/**
	 * Links with no child entities are dropped entirely, not written as empty link elements.
	 */
	private void processProfileLink (MIRProfileLink profileLink, PrintStream output)
	{
		MIRProfileEntity[] profileEntities = profileLink.getChildren ();
		if (profileEntities != null && profileEntities.length > 0)
		{
			output.println ("    " + "<link" + " name=\"" + profileLink.getRoleName () + "\"" + " path=\""
					+ profileLink.getPath () + "\"" + " isChild=\"" + profileLink.isChildLinkType () + "\">");
			for (int i = 0; i < profileEntities.length; i++)
			{
				MIRProfileEntity profileEntity = profileEntities[i];
				output.println ("      " + "<EntityRef name=\"" + uniqueName (profileEntity) + "\"/>");
			}
			output.println ("    " + "</link>");
		}
	}

	/**
	 * Progress and the list of visited profiles go to System.out, while only the Entities document
	 * goes to output.
	 */
	private void processProfile (MIRProfile profile, PrintStream output) throws MIRException
	{
		System.out.printf ("\nDesign-time metamodel generation for profile '%s' (id = %d)\n", profile.getName (),
				profile.getProfileId ());
		ArrayList<String> visitedProfiles = new ArrayList<String> ();
		ArrayList<MIRProfileEntity> profileEntities = new ArrayList<MIRProfileEntity> ();
		this.harvestProfileEntities (visitedProfiles, profileEntities, profile);
		System.out.println ("Looked at the following profiles:");
		for (String profileName : visitedProfiles)
		{
			System.out.println (profileName);
		}

		// Names are given in visit order before any entity is written, as links may name later ones.
		for (MIRProfileEntity pe : profileEntities)
		{
			this.uniqueName (pe);
		}
		output.println ("<Entities>");
		for (MIRProfileEntity pe : profileEntities)
		{
			this.processProfileEntity (pe, output);
		}
		output.println ("</Entities>");
	}

	/**
	 * An unknown profile name is reported on System.out and nothing is written to output.
	 */
	public void processProfile (String profileName, PrintStream output) throws MIRException
	{
		MIRProfile profile = ProfilerFactory.getProfile (profileName);
		if (profile == null)
		{
			System.out.println ("Failed to find MIRProfile object for " + profileName);
			return;
		}
		this.processProfile (profile, output);
	}

	/**
	 * Same as the name overload, but the profile is looked up by its numeric id.
	 */
	public void processProfile (int profileId, PrintStream output) throws MIRException
	{
		MIRProfile profile = ProfilerFactory.getProfile (profileId);
		if (profile == null)
		{
			System.out.println ("Failed to find MIRProfile object for profile ID=" + profileId);
			return;
		}
		this.processProfile (profile, output);
	}

	public void processModel (File modelFile, File resultFile) throws MIRException
	{
		this.createProfiler (modelFile);
		this.printModel (resultFile);
	}

	/**
	 * A directory is read as a multi-model directory structure when its multi-model file exists,
	 * otherwise as a single model from its model file. When neither exists the error names the
	 * multi-model file path. A plain file is read directly as one model.
	 */
	private void createProfiler (File modelFile) throws MIRException
	{
		MIRMixCache mixCache = null;
		MIRModel mirModel = null;

		if (!modelFile.exists ())
		{
			throw new MIRException (PRFLR.INPUT_FILE_NOT_FOUND.getMessage (modelFile.getAbsolutePath ()));
		}
		else if (modelFile.isDirectory ())
		{
			File multiModelFile = MIRMixManager.getMultiModelFile (modelFile);
			File modelXmlFile = MIRMixManager.getModelFile (modelFile);

			if (multiModelFile.exists ())
			{
				mixCache = new MIRMixCache (modelFile);
				mirModel = mixCache.loadDirectoryStructure ();
			}
			else if (modelXmlFile.exists ())
			{
				mixCache = new MIRMixCache (modelFile);
				mirModel = mixCache.readFile (modelXmlFile);
			}
			else
			{
				throw new MIRException (PRFLR.INPUT_FILE_NOT_FOUND.getMessage (multiModelFile.getAbsolutePath ()));
			}
		}
		else
		{
			mixCache = new MIRMixCache (modelFile);
			mirModel = mixCache.readFile (modelFile);
		}

		this.createProfiler (mirModel, mixCache);
	}

	private void createProfiler (MIRModel mirModel, MIRMixCache mixCache) throws MIRException
	{
		// Each model gets its own profiler; one left by an earlier model must not be reused.
		this.profiler = null;
		// Only directory-structure models of the two types tested below can get the extended
		// profiler; every other model gets the default one.
		if (mirModel instanceof MIRDirectoryStructureModel)
		{
			MIRDirectoryStructureModel dsRoot = (MIRDirectoryStructureModel) mirModel;
			byte type = dsRoot.getType ();
			if ((type == 4) || (type == 0))
			{
				// Use the extended profiler when requested or when content loops are detected
				if (useNewProfilerImpl)
				{
					this.profiler = ProfilerFactory.createExtended (mirModel, mixCache);
				}
				else
				{
					MIRContentLoopDetector loopDetector = new MIRContentLoopDetector ();
					// The detector runs only when the extended profiler was not asked for, since a
					// request already decides the choice.
					if (loopDetector.detectLoops (dsRoot, true))
					{
						this.profiler = ProfilerFactory.createExtended (mirModel, mixCache);
					}
				}
			}
		}

		if (profiler == null)
		{
			// otherwise fall back to the default profiler
			this.profiler = ProfilerFactory.create (mirModel, mixCache);
		}
		// The root profile and then the options are applied after the profiler is chosen,
		// whichever implementation was picked.
		if (profileId != null)
		{
			profiler.setRootProfile (profileId);
		}

		profiler.setOptions (this.options);
	}

	public void processModel (MIRModel mirModel, MIRMixCache mixCache, File resultFile) throws MIRException
	{
		this.createProfiler (mirModel, mixCache);
		this.printModel (resultFile);
	}

	/**
	 * The processor first gets the root object on its own, with a null second argument, and then
	 * each link from the profiler's iterator in order. A null root object or iterator is reported
	 * on System.out and ends the method without an exception.
	 */
	public void processBrowseResults (File browseFile) throws MIRException
	{
		this.createProfiler (browseFile);

		ProfiledObject rootObject = this.profiler.getRootObject ();
		if (rootObject == null)
		{
			System.out.println ("Failed to retrieve root object from profiler!");
			return;
		}
		BrowseResultProcessor processor = new BrowseResultProcessor (profiler, rootObject);
		processor.processBrowseResult (rootObject, null);

		Iterator<ProfileLink> iter = this.profiler.createIterator (rootObject);
		if (iter == null)
		{
			System.out
					.println ("Failed to create the iterator for the root object. Please check the input model or the profile for errors.");
			return;
		}
		while (iter.hasNext ())
		{
			ProfileLink next = iter.next ();
			processor.process (next);
		}
	}

	/**
	 * An existing result directory is emptied but kept, and an existing result file is deleted,
	 * before the processor writes new output.
	 */
	private void printModel (File resultFile) throws MIRException
	{
		if (resultFile.exists ())
		{
			// clear the results folder
			if (resultFile.isDirectory ())
			{
				File[] listFiles = resultFile.listFiles ();
				// A file that cannot be deleted is only reported, and processing goes on.
				for (File f : listFiles)
				{
					if (!FileUtil.delete (f))
					{
						System.out.println ("Failed to delete " + f);
					}
				}
			}
			else
			{
				resultFile.delete ();
			}

		}

		ProfiledObject rootObject = this.profiler.getRootObject ();
		if (rootObject == null)
		{
			System.out.println ("Failed to retrieve root object from profiler!");
			return;
		}

		this.profiler.getRootProfile ();

		ProfileLinkProcessor processor;

		// CSV output is chosen only by the flag; otherwise XML is written, using profiled-object
		// identity when that flag is set.
		if (useCSVFormat)
		{
			processor = new CsvProcessor (profiler, resultFile);
		}
		else
		{
			processor = new XMLProcessor (profiler, resultFile, useProfiledObjectIdentity);
		}

		try
		{
			// The simple implementation drives the processor itself through iterate; the other
			// implementations are walked link by link through createIterator.
			if (profiler instanceof ProfilerSimpleImpl)
			{
				((ProfilerSimpleImpl) profiler).iterate (rootObject, processor);
			}
			else
			{
				Iterator<ProfileLink> iter = this.profiler.createIterator (rootObject);
				// A null iterator is reported and no links are processed, but the finally block
				// still closes the processor.
				if (iter == null)
				{
					System.out
							.println ("Failed to create the iterator for the root object. Please check the input model or the profile for errors.");
				}
				else
				{
					while (iter.hasNext ())
					{
						ProfileLink next = iter.next ();
						processor.process (next);
					}
				}
			}
		}
		finally
		{
			// Processors that are Closeable are closed so their output is completed, also when the
			// walk fails; an IOException on close is rethrown as MIRException.
			if (processor instanceof Closeable)
			{
				try
				{
					((Closeable) processor).close ();
				}
				catch (IOException e)
				{
					throw new MIRException (e.getMessage (), e);
				}
			}
		}
	}

	/**
	 * Read in printModel, so it must be set before processModel is called.
	 */
	public void setUseProfiledObjectIdentity (boolean useProfiledObjectIdentity)
	{
		this.useProfiledObjectIdentity = useProfiledObjectIdentity;
	}

	public void setUseCSVFormat (boolean useCSVFormat)
	{
		this.useCSVFormat = useCSVFormat;
	}

	/**
	 * Read in createProfiler; when set, the extended profiler is used for eligible
	 * directory-structure models even if no content loop is found.
	 */
	public void setUseNewProfiler (boolean useNewProfilerImpl)
	{
		this.useNewProfilerImpl = useNewProfilerImpl;
	}

}
