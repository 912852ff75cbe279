/*
 * For each zip path given as an argument, prints the id property from its
 * version/version.properties entry, or a notice when that entry is absent.
 */
package org.elvelia.pedagogica;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.elvelia.loader.util.LoaderProperties;

public class PrintVersions
{
	public static void main(String args[])
	{
		for(int i = 0; i < args.length; i++) {
			try {
				ZipFile activityFile = new ZipFile(args[i]);
				ZipEntry entry = 
					activityFile.getEntry("version/version.properties");

				if(entry == null) {
					System.out.println(args[i] + ": has no version.properties");
					continue;
				}

				InputStream versionStream = activityFile.getInputStream(entry);

				LoaderProperties props = new LoaderProperties();
				props.load(versionStream);
				System.out.println(args[i] + ": " + props.getProperty("id"));
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
