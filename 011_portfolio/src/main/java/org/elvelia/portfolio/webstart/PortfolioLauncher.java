/*
 * Prepares a per-user data folder on first launch. It checks for PortfolioData under the user's
 * home directory. Only when that folder is missing, main creates it, extracts the bundled
 * syncml-config.zip into syncml-config, and then edits two property files from the extracted tree.
 * The unzip step must come first, since both property files are read from what it writes. I/O
 * errors are printed rather than thrown, so a failed step leaves the folder partly set up and
 * later runs skip it.
 */
package org.elvelia.portfolio.webstart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.elvelia.loader.util.Transfer;

public class PortfolioLauncher {

	/**
	 * Writes each entry of the zip stream to a path relative to dir and creates missing
	 * directories. An IOException stops the loop and skips the final close.
	 */
	public static void unzip(File dir, InputStream is) {

		try {
			ZipInputStream zipin = new ZipInputStream(is);

			Transfer transfer = new Transfer();

			ZipEntry entry = zipin.getNextEntry();


			while(entry != null) {

				String entryName = entry.getName();

				File entryFile = new File(dir, entryName);

				// Skip entries that would end up outside the target directory
				if(!entryFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					// Closing the entry before getNextEntry moves past its data without writing it
					// anywhere.
					zipin.closeEntry();
					entry = zipin.getNextEntry();
					continue;
				}

				// Directory entries only create the directory, and no output file is opened for
				// them.
				if(entry.isDirectory()){
					entryFile.mkdirs();
					zipin.closeEntry();
					entry = zipin.getNextEntry();
					continue;
				}
				
				File parentFile = entryFile.getParentFile();
				// Creates the parents so a file entry can be written even when no directory entry
				// for it came earlier.
				parentFile.mkdirs();

				OutputStream out = new FileOutputStream(entryFile);

				transfer.transfer(zipin, out, false);

				out.close();

				zipin.closeEntry();

				entry = zipin.getNextEntry(); // get next item from archive
			}

			// close the stream
			zipin.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {

		File portfolioCacheDir = null;
		File syncmlConfigDir = null;
		File pfDatabaseDir = null;

		String userHomeName = System.getProperty("user.home");

		File userHome = new File(userHomeName);

		portfolioCacheDir = new File(userHome, "PortfolioData");
		pfDatabaseDir = new File(portfolioCacheDir, "pfdb");

		syncmlConfigDir = new File(portfolioCacheDir, "syncml-config");

		// check if the portfolioCacheDir exists 
		if(!portfolioCacheDir.exists()) {
			portfolioCacheDir.mkdirs();
			syncmlConfigDir.mkdirs();

			InputStream syncmlConfigZipFile = PortfolioLauncher.class.getResourceAsStream("syncml-config.zip");

			unzip(syncmlConfigDir, syncmlConfigZipFile);
			
			// Each value can be overridden with a system property; for example, -Ddevice-id=abc
			// yields the line device-id=abc.
			String deviceId = System.getProperty("device-id", "sc2");
			String syncmlURL = System.getProperty("syncml-url", "http://sync-server.example/teemss2-sync4j/sync");
			
			String targetLocalUri = System.getProperty("targetLocalUri", "http://sync-server.example/teemss2-sync4j");
			
			File syncmlPropertyFile = new File(syncmlConfigDir, "spds/syncml.properties");
			File sourcesPropertyFile = new File(syncmlConfigDir, "spds/sources/portfolio.properties");
			
			try {
				
				String syncmlPropertyString = "";
				
				FileReader reader = new FileReader(syncmlPropertyFile);
				BufferedReader buffReader = new BufferedReader(reader);
				
				String line = buffReader.readLine();
				
				// A line starting with one of the three keys is replaced whole, and every other
				// line is copied as is with a \n ending. The file is read completely before
				// FileWriter reopens it, because FileWriter truncates the file.
				while(line != null) {
					if(line.startsWith("device-id=")) {
						syncmlPropertyString = syncmlPropertyString + "device-id=" + deviceId + "\n";
					}
					else if(line.startsWith("syncml-url=")) {
						syncmlPropertyString = syncmlPropertyString + "syncml-url=" + syncmlURL + "\n";
					}
					else if(line.startsWith("targetLocalUri=")) {
						syncmlPropertyString = syncmlPropertyString + "targetLocalUri="+ targetLocalUri + "\n";
					}
					else {
						syncmlPropertyString = syncmlPropertyString + line + "\n";
					}
					
					line = buffReader.readLine();
				}
				
				buffReader.close();
				
				FileWriter fileWriter = new FileWriter(syncmlPropertyFile);
				fileWriter.write(syncmlPropertyString);
				fileWriter.close();
				
				
				FileInputStream fileIn = new FileInputStream(sourcesPropertyFile);
				
				Properties portfolioSourceProps = new Properties();
				
				portfolioSourceProps.load(fileIn);

				portfolioSourceProps.setProperty("fsPfDirectory", pfDatabaseDir.getAbsolutePath());
				
				fileIn.close();
				
				FileOutputStream fileOut = new FileOutputStream(sourcesPropertyFile);
				
				// Properties.store writes its own header and drops any comments the file had.
				portfolioSourceProps.store(fileOut, "portfolio source props");
				
				fileOut.close();

				
			} catch (IOException e) {
				e.printStackTrace();
			}
			

		}

	}
	
}
