// Stand-in for the SDK class FileUtil.
package MITI.util.file;

import java.io.File;

public class FileUtil
{
	// Deletes a file or a whole folder; true on success.
	public static boolean delete (File file)
	{
		File[] children = file.listFiles ();
		if (children != null)
		{
			for (File child : children)
			{
				delete (child);
			}
		}
		return file.delete ();
	}
}
