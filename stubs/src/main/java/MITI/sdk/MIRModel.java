// Stand-in for the SDK class MIRModel: a model, with its objects by id and its Reference and Lineage elements.
package MITI.sdk;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIRModel extends MIRObject
{
	public final Map<String, MIRObject> objects = new HashMap<> ();
	public final List<Element> links = new ArrayList<> ();

	public MIRModel (short elementType, int id, Map<String, String> properties)
	{
		super (elementType, id, null, properties);
	}
}
