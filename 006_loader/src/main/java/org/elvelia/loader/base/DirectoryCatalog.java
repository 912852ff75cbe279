package org.elvelia.loader.base;

import java.io.File;
import java.net.URI;

import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.xml.XMLPaths;
import org.w3c.dom.Node;

/**
 * If you don't have an XML store to begin with you need to
 * scan the file system for files and set up the XML file
 * # Note this creates ALL directories as file URIs and not
 * paths file this is done so the the URI can then be made
 * relative to whatever root is next specified for a classloader 
 */
public class DirectoryCatalog
{
    protected XMLPaths xmlPaths;
    protected Node catalogNode;
    protected File directory;
    protected URI rootURI;
    
    public DirectoryCatalog()
    {
        this(new File("."));
    }
    
    public DirectoryCatalog(File file)
    {
        xmlPaths = new XMLPaths();
        catalogNode = xmlPaths.addElement(xmlPaths.getDocument(), "filecatalog");
        
        directory = file.getAbsoluteFile();
        // For a missing path or a plain file, the catalog stays empty and rootURI stays null.
        if (directory.exists() && directory.isDirectory()) {
            rootURI = URIFactory.create(directory, true);
            collectCatalogData(directory);
        }
    }
    
    protected String getRelativePath(File file)
    {
        // TODO we might need to deal with case difference in
        // relative path compare
    	URI uri = URIFactory.create(file, true);
    	// Inputs such as root "file:/r/" and file "file:/r/a/b.txt" give "a/b.txt". Both URIs are
    	// created with the same flag, so they compare consistently.
    	uri = rootURI.relativize(uri);
    	return uri.toString();
    }
    
    protected void collectCatalogData(File subDirectory)
    {
        // listFiles returns null for an unreadable directory, which is then skipped.
        File [] files = subDirectory.listFiles();
        if (files == null) {
            return;
        }
        for(int i = 0; i < files.length; i++) {
            File file = files[i].getAbsoluteFile();
            if (file.isDirectory()) {
                collectCatalogData(file);
            } else {
                Node fileNode = xmlPaths.addElement(catalogNode, "file");
                
                String modified = "" + file.lastModified();
                String size = "" + file.length();
                // The name is stored relative to the catalog root
                String name = getRelativePath(file);
                xmlPaths.setNodeValue(fileNode, "name", name);
                xmlPaths.setNodeValue(fileNode, "size", size);
                xmlPaths.setNodeValue(fileNode, "modtime", modified);
            }
        }
    }
    
    public XMLPaths getXMLPaths()
    {
        return xmlPaths;
    }
    
    public static void main(String [] args)
    {
        DirectoryCatalog catalog;
        if (args.length > 0) {
            catalog = new DirectoryCatalog(new File(args[0]));
        } else {
            catalog = new DirectoryCatalog();
        }
        // Prints the catalog of the directory given as the first argument, or of the current
        // directory.
        System.out.println(catalog.getXMLPaths().toString());
    }
}
