// Stand-in for the SDK class MIRMixCache: reads model files (XML, the root element is the model) and caches them by file.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MIRMixCache
{
	private final File location;
	private final Map<File, MIRModel> models = new HashMap<> ();

	public MIRMixCache (File location)
	{
		this.location = location;
	}

	public MIRModel loadDirectoryStructure () throws MIRException
	{
		return readFile (MIRMixManager.getMultiModelFile (location));
	}

	public MIRModel readFile (File file) throws MIRException
	{
		file = file.getAbsoluteFile ();
		MIRModel model = models.get (file);
		if (model != null)
		{
			return model;
		}
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance ().newDocumentBuilder ().parse (file).getDocumentElement ();
		}
		catch (Exception e)
		{
			throw new MIRException ("Cannot read model file " + file, e);
		}
		return (MIRModel) build (root, null, file);
	}

	// An element with a file attribute stands for the model of that file; Reference and Lineage elements go to the model.
	private MIRObject build (Element element, MIRModel model, File file) throws MIRException
	{
		if (element.hasAttribute ("file"))
		{
			return readFile (new File (file.getParentFile (), element.getAttribute ("file")));
		}
		short type = MIRElementType.getType (element.getTagName ());
		Map<String, String> properties = new HashMap<> ();
		NamedNodeMap attributes = element.getAttributes ();
		for (int i = 0; i < attributes.getLength (); i++)
		{
			properties.put (attributes.item (i).getNodeName (), attributes.item (i).getNodeValue ());
		}
		int id = Integer.parseInt (element.getAttribute ("id"));
		MIRObject object;
		if (MIR_Object.isInstanceOf (type, MIRElementType.DIRECTORY_STRUCTURE_MODEL))
		{
			object = new MIRDirectoryStructureModel (type, id, properties);
		}
		else if (MIR_Object.isInstanceOf (type, MIRElementType.MODEL))
		{
			object = new MIRModel (type, id, properties);
		}
		else if (model == null)
		{
			throw new MIRException ("The root of " + file + " is not a model");
		}
		else
		{
			object = new MIRObject (type, id, model, properties);
		}
		if (model == null)
		{
			// cached before its children are read, so a file that reaches itself again gets this model
			models.put (file, (MIRModel) object);
		}
		MIRModel owner = object.getRootModel ();
		owner.objects.put (element.getAttribute ("id"), object);
		for (Node node = element.getFirstChild (); node != null; node = node.getNextSibling ())
		{
			if (node instanceof Element)
			{
				Element child = (Element) node;
				if (child.getTagName ().equals ("Reference") || child.getTagName ().equals ("Lineage"))
				{
					owner.links.add (child);
				}
				else
				{
					object.getChildren ().add (build (child, owner, file));
				}
			}
		}
		return object;
	}
}
