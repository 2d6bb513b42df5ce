import MITI.bridges.profilingxml.common.ProfilerSDKDemo;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.profiles.ProfilerFactory;
import MITI.sdk.profiles.ProfilerOptions;

import java.io.File;

// Runs each job of ProfilerSDKDemo on a model file or a model directory (with multimodel.xml):
// java -cp target/classes examples/Example.java <model file or directory> <output folder>
public class Example
{
	public static void main (String[] args) throws Exception
	{
		File model = new File (args[0]);
		File output = new File (args[1]);
		// The folder must exist before the XML file and the CSV folder are written into it.
		output.mkdirs ();
		ProfilerSDKDemo demo = new ProfilerSDKDemo (new ProfilerOptions ());

		demo.processModel (model, new File (output, "model.xml"));

		// With CSV format on, the second argument is a folder to fill with CSV files, not a single
		// file.
		demo.setUseCSVFormat (true);
		demo.processModel (model, new File (output, "csv"));

		MIRMixCache cache = new MIRMixCache (model);
		// A directory is read through its multimodel.xml; a single file is read as one model.
		MIRModel mirModel = model.isDirectory () ? cache.loadDirectoryStructure () : cache.readFile (model);
		demo.processProfile (ProfilerFactory.create (mirModel, cache).getRootProfile ().getProfileId (), System.out);

		System.out.println ("\nBrowse result:");
		demo.processBrowseResults (model);
		demo.close ();
	}
}
