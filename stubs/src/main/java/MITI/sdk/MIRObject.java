// Stand-in for the SDK class MIRObject: a model object with its type, id, property values and children.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MIRObject
{
	private final short elementType;
	private final int id;
	private final MIRModel model;
	private final Map<String, String> properties;
	private final List<MIRObject> children = new ArrayList<> ();

	// A null model makes the object its own model.
	public MIRObject (short elementType, int id, MIRModel model, Map<String, String> properties)
	{
		this.elementType = elementType;
		this.id = id;
		this.model = model == null ? (MIRModel) this : model;
		this.properties = properties;
	}

	public MIRModel getRootModel ()
	{
		return model;
	}

	public short getElementType ()
	{
		return elementType;
	}

	public int getId ()
	{
		return id;
	}

	public String getName ()
	{
		return properties.get ("name");
	}

	public String getPropertyValue (String name)
	{
		return properties.get (name);
	}

	public List<MIRObject> getChildren ()
	{
		return children;
	}
}
