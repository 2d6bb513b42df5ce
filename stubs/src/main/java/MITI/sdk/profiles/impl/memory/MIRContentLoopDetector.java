// Stand-in for the SDK class MIRContentLoopDetector: finds models that contain themselves through their file entries.
package MITI.sdk.profiles.impl.memory;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.HashSet;
import java.util.Set;

public class MIRContentLoopDetector
{
	// The flag is taken and not used by this stand-in.
	public boolean detectLoops (MIRDirectoryStructureModel root, boolean flag)
	{
		return detect (root, new HashSet<> ());
	}

	// True when a model is reached again while it is still on the path.
	private boolean detect (MIRObject object, Set<MIRModel> path)
	{
		boolean isModel = object instanceof MIRModel;
		if (isModel && !path.add ((MIRModel) object))
		{
			return true;
		}
		for (MIRObject child : object.getChildren ())
		{
			if (detect (child, path))
			{
				return true;
			}
		}
		if (isModel)
		{
			path.remove (object);
		}
		return false;
	}
}
