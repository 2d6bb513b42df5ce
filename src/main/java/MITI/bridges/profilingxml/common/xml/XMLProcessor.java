/*
 * Streams a profiled model to an XML file as links arrive. The constructor opens the file and the
 * ProfiledModel root element, each process call appends one child element, and close ends the root
 * and the document. An aggregation link writes an Object element for its destination, with its
 * attributes, group, parent id and Property children; any other link writes an empty Link element
 * with its type and two ids. Both kinds of element draw on one id scheme, so a Link can refer to
 * an object written before or after it.
 */
package MITI.bridges.profilingxml.common.xml;

import MITI.MIRException;
import MITI.sdk.MIRObject;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.MIRProfileProperty;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Writes the profiled model as XML: an Object element per profiled object, with its parent, and a
 * Link element per reference and lineage link.
 */
public class XMLProcessor implements ProfileLinkProcessor, Closeable
{
	private final Profiler profiler;
	/**
	 * True writes ids as modelId:objectId, such as 1:5; false hands out running numbers instead.
	 */
	private final boolean useProfiledObjectIdentity;
	private final OutputStream output;
	private final XMLStreamWriter writer;
	// running ids, in order of first appearance
	private final Map<ProfiledObject, Integer> ids = new HashMap<ProfiledObject, Integer> ();
	/**
	 * Destinations already written as Object elements; a later aggregation link into the same
	 * object is dropped, so each object appears once, under the parent of its first link.
	 */
	private final Set<ProfiledObject> written = new HashSet<ProfiledObject> ();

	public XMLProcessor (Profiler profiler, File resultFile, boolean useProfiledObjectIdentity) throws MIRException
	{
		this.profiler = profiler;
		this.useProfiledObjectIdentity = useProfiledObjectIdentity;
		try
		{
			// Replaces any existing file; the stream and writer stay open until close.
			output = new FileOutputStream (resultFile);
			writer = XMLOutputFactory.newInstance ().createXMLStreamWriter (output, "UTF-8");
			writer.writeStartDocument ("UTF-8", "1.0");
			// Newlines are written by hand because the stream writer adds no indentation of its
			// own.
			writer.writeCharacters ("\n");
			writer.writeStartElement ("ProfiledModel");
		}
		catch (IOException | XMLStreamException e)
		{
			throw new MIRException (e.getMessage (), e);
		}
	}

	private String id (ProfiledObject object)
	{
		if (useProfiledObjectIdentity)
		{
			return object.getObjectDefinition ().getModelId () + ":" + object.getObjectDefinition ().getObjectId ();
		}
		// size() is read before the new entry goes in, so the first object gets 1 and the next 2;
		// a number is given the first time an object is met, whether as parent, destination or
		// link end.
		return String.valueOf (ids.computeIfAbsent (object, o -> ids.size () + 1));
	}

	@Override
	public void process (ProfileLink link) throws MIRException
	{
		ProfiledObject source = link.getSourceNode ();
		ProfiledObject destination = link.getDestinationNode ();
		boolean isAggregation = link instanceof AggregationProfileLink;
		// Checked before anything is written, so a dropped duplicate leaves no stray whitespace in
		// the file.
		if (isAggregation && !written.add (destination))
		{
			return;
		}
		try
		{
			writer.writeCharacters ("\n ");
			if (isAggregation)
			{
				MIRObject object = profiler.getMIRObject (destination.getObjectDefinition ());
				writer.writeStartElement ("Object");
				// The destination's id is requested before its parent's, so a parent first met
				// here gets a higher number than its child.
				writer.writeAttribute ("id", id (destination));
				writer.writeAttribute ("entity", destination.getEntityName ());
				// A null name is written as an empty attribute value.
				writer.writeAttribute ("name", Objects.toString (object.getName (), ""));
				if (destination.getObjectDefinition ().getGroupName () != null)
				{
					writer.writeAttribute ("group", destination.getObjectDefinition ().getGroupName ());
				}
				// A link with no source, such as the one into the root, writes no parent
				// attribute.
				if (source != null)
				{
					writer.writeAttribute ("parent", id (source));
				}
				// Only properties with a non-null value become Property children, in the order of
				// the entity's attributes.
				for (MIRProfileProperty property : profiler.getProfileEntity (destination).getProfileAttributes ())
				{
					String value = object.getPropertyValue (property.getName ());
					if (value != null)
					{
						writer.writeEmptyElement ("Property");
						writer.writeAttribute ("name", property.getName ());
						writer.writeAttribute ("value", value);
					}
				}
				writer.writeEndElement ();
			}
			else
			{
				writer.writeEmptyElement ("Link");
				// The link type's enum constant name, such as REFERENCE or DATA_LINEAGE.
				writer.writeAttribute ("type", link.getLinkType ().name ());
				writer.writeAttribute ("source", id (source));
				writer.writeAttribute ("destination", id (destination));
			}
		}
		catch (XMLStreamException e)
		{
			throw new MIRException (e.getMessage (), e);
		}
	}

	@Override
	public void close () throws IOException
	{
		try
		{
			// Closes the ProfiledModel root opened in the constructor; the finally block closes
			// the file even when these XML calls fail.
			writer.writeCharacters ("\n");
			writer.writeEndElement ();
			writer.writeEndDocument ();
			writer.close ();
		}
		catch (XMLStreamException e)
		{
			throw new IOException (e.getMessage (), e);
		}
		finally
		{
			output.close ();
		}
	}
}
