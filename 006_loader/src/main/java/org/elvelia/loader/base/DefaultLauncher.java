/*
 * Starts a Java program through a dynamic class loader, either running its main method in this VM
 * or starting a child VM that runs this launcher again. launch reads flags from the command line,
 * sets the loader's root and class path, then picks a branch. With -launch it calls invokeVM,
 * which builds a java command that passes the code base, paths, lock and debug settings on with
 * -invoke. It then copies the child's output and exits. With -invoke, invokeMainMethod takes an
 * optional port lock and calls the target's static main by reflection.
 */
package org.elvelia.loader.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.ILauncher;
import org.elvelia.loader.ITransferProgress;
import org.elvelia.loader.factory.DynamicLoaderFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.Debug;
import org.elvelia.loader.util.Transfer;

public class DefaultLauncher implements ILauncher
{
	final static public String osName = System.getProperty("os.name");
	
    /**
     * On Windows, fixSpaces wraps a string that has spaces in double quotes; elsewhere it escapes
     * each space with a backslash.
     */
    protected boolean needQuotes = 
        osName.toLowerCase().startsWith("windows");
        
    
    public static final String [] EMPTY_ARGS = new String [0];
    /**
     * Holds String[].class, the parameter list that getMethod needs to find a standard
     * main(String[]) method.
     */
    public static final Class [] MAIN_ARGS_TYPE = new Class [] { EMPTY_ARGS.getClass() };
	
	/**
	 * Default port for the single-instance lock; lock binds it only when lockTime is positive.
	 */
	public static final int LOCK_PORT = 57069;

    protected DynamicLoaderFactory loaderFactory;
    protected IDynamicLoader classLoader;
    protected Class launcherClass;
    protected ITransferProgress transferProgress;
    protected Properties launchProperties;
    
    /**
     * URIs added by addClassResourceElement, relative to the code base where possible;
     * getClassPaths appends them after the loader's own elements.
     */
    protected List staticPathElements;
    
    /**
     * Seconds the lock socket is held; it stays 0 (no lock) unless -lock is parsed in launch.
     */
    protected int lockTime;
    /**
     * Shared by all instances, so a second lock call in the same VM overwrites the reference the
     * first unlock thread will close.
     */
    protected static ServerSocket lockSocket;
    protected static int lockPort = LOCK_PORT;
    
    /**
     * Static, so setSingleVM on one instance changes what isSingleVM returns on every instance.
     */
    protected static boolean theSameVM = false;
    
    public DefaultLauncher()
    {
    	lockTime = 0;
    	staticPathElements = new Vector();
        loaderFactory = new DynamicLoaderFactory();
        classLoader = loaderFactory.getDefaultDynamicLoader();
        
        // Resolves the launcher class once and caches it in the static field, which invokeVM also
        // reads and fills.
        launcherClass = (defaultLauncherClass == null) ? 
            (defaultLauncherClass = classForName("org.elvelia.loader.base.DefaultLauncher")) :
                defaultLauncherClass;
    }
    
    public void systemExit()
    {
    	systemExit(false);
    }
    
    /**
     * If System.exit throws SecurityException, the exception is swallowed and the method returns
     * normally unless forceSystemExit asks for a second attempt.
     */
    public void systemExit(boolean forceSystemExit)
    {
        try {
            System.exit(0);
        } catch (SecurityException se) {
        	// Exit was refused; only try again when forced
        	if(forceSystemExit){
                System.exit(0);
        	}
        }
    }
    
    public void addClassResourceElement(Class classValue)
    {
    	// Absolute resource name, for example a.b.C becomes /a/b/C.class; the class must be
    	// visible to this class's loader, or base is null and getPath throws.
    	String resourceName = "/" + 
            classValue.getName().replace('.', '/') + ".class";
    	
    	URL base = this.getClass().getResource(resourceName);
    	String path = base.getPath();
    	
    	// Build a URI for the class path element holding the class,
    	// later made relative to the code base
    	URI compare = null;
    	
    	if (base.getProtocol().toLowerCase().equals("jar")) {
    		// A jar URL path looks like file:/x/y.jar!/a/b/C.class, so the part before the first
    		// "!" is the jar's own URI, file:/x/y.jar.
    		String [] parts = path.split("\\!");
    		compare = URIFactory.create(parts[0]);
    	} else {
    		// For a directory entry, file:/x/classes/a/b/C.class minus /a/b/C.class leaves
    		// file:/x/classes.
    		path = base.toString();
    		// Need to strip off the resource name
    		path = path.substring(0, path.length()-resourceName.length());
    		compare = URIFactory.create(path);
    	}
    	
    	URL url = classLoader.getCodeBase();
    	URI uri = URIFactory.create(url);
    	// URI.relativize returns compare unchanged when it does not lie under the code base, so
    	// such entries stay absolute.
    	uri = uri.relativize(compare);
    	// Skips duplicates so repeated calls for classes from the same jar add one entry.
    	if (!staticPathElements.contains(uri)) {
    		staticPathElements.add(uri);
    	}
    }

    public void setTransferProgress(ITransferProgress progress)
    {
        transferProgress = progress;
        // Wires the progress listener to the cache's transfer for the current code base; passing
        // null only clears the field.
        if (transferProgress != null) {
            Transfer transfer = classLoader.getCache().getTransfer();
            URL url = classLoader.getCodeBase();
            transferProgress.setTransfer(transfer, url);
        }
    }
    
    public ITransferProgress getTransferProgress()
    {
        return transferProgress;
    }
    
    public void setLauncherClass(Class value)
    {
        launcherClass = value;
    }
    
    public Properties getLaunchProperties()
    {
        return launchProperties;
    }
    
    public void setLaunchProperties(Properties properties)
    {
        launchProperties = properties;
    }
    
    public boolean isSingleVM()
    {
        return theSameVM;
    }
    
    public void setSingleVM(boolean singleVM) {
        theSameVM = singleVM;
    }

   public static void lock(int lockTime, int port) {
    	final int seconds = lockTime;
		try {
			if (seconds > 0) {
				// Binding fails if another process already holds the port, which sends control to
				// the catch below and ends this VM, so only one launcher runs within the lock
				// window.
				lockSocket = new ServerSocket(port);
				Runnable runUnlock = new Runnable() {
					public void run() {
						long time = System.currentTimeMillis();
						// Example: lockTime 5 gives an end time 5000 ms after start; the socket is
						// released when that time passes.
						long endTime = time + 1000 * seconds;
						while (true) {
							if (endTime <= time)
								break;
							try {
								Thread.sleep(endTime - time);
								break;
							} catch (InterruptedException ie) {
								// After an interrupt the clock is re-read and the loop sleeps only
								// for the time still left.
								time = System.currentTimeMillis();
							}
						}
						try {
							lockSocket.close();
						} catch (IOException e) {
							// Do nothing
						}
						// Cleared after closing so the static field no longer refers to a closed
						// socket.
						lockSocket = null;
					}
				};
				Thread unlockThread = new Thread(runUnlock);
				unlockThread.start();
			}
		} catch (IOException e) {
		    // The socket is probably is use, just exit
			System.exit(0);
		}
   }

   public void invokeMainMethod(String className, String [] args)
    {
        // Classes the target looks up through the context loader resolve through the dynamic
        // loader, not the system loader.
        Thread.currentThread().setContextClassLoader((ClassLoader)classLoader);
        
        try {
        	// Taken before loading the target class, so a held port ends this VM before any of the
        	// target's code runs.
        	lock(lockTime,lockPort);

            // The String[] is wrapped in a one-element Object[] so Method.invoke passes it as
            // main's single argument instead of spreading its elements.
            Object [] mainArgs = new Object[1];
            mainArgs[0] = args;
            Class runClass = classLoader.loadClass(className);
            if (runClass == null) {
                throw new RuntimeException("Failed loading main class: "+className);
            }
            Method mainMethod = runClass.getMethod("main", MAIN_ARGS_TYPE);
            // A null target is used because main is static.
            mainMethod.invoke(null, mainArgs);
        } catch (Exception e) {
            // TODO we need better error handling then this
            List list = classLoader.getClassPathElements();
            // On any exception in the block, the loader's class path is printed to standard output
            // with the stack trace, and nothing is rethrown to the caller.
            for (int i = 0; i < list.size(); i++) {
                System.out.println(list.get(i).toString());
            }
            e.printStackTrace(System.out);
        }
    }

    public String getURLString(Class referenceClass)
    {
        // First get the name of the class without packaging information
        String name = referenceClass.getName();
        // Keeps the last dot-separated token, the simple name, since getResource with a relative
        // name searches the class's own package.
        StringTokenizer tokens = new StringTokenizer(name, ".");
        while (tokens.hasMoreTokens()) {
            name = tokens.nextToken();
        }

        // Now get a URL for the class
        URL resourceURL = referenceClass.getResource(name+".class");
        String urlString = resourceURL.toString();

        // Trim back the URL to just the actual class path element
        name = referenceClass.getName().replace('.', '/') + ".class";
        // Example: for a.b.C in a jar, urlString is jar:file:/x/y.jar!/a/b/C.class and offset
        // points at a/b/C.class.
        int offset = urlString.indexOf(name);

        urlString = urlString.substring(0, offset);
        // FIXME We need something more clever than this
        if (urlString.startsWith("jar:")) {
            // Drops the leading jar: and the trailing !/, so jar:file:/x/y.jar!/ becomes
            // file:/x/y.jar.
            urlString = urlString.substring(4, offset-2);
        }
        return urlString;
    }
    
    public String getClassPathElement(Class referenceClass)
    {
        String urlString = getURLString(referenceClass);

        // Only file URLs become local file system paths; other schemes are returned as URL
        // strings.
        if (urlString.startsWith("file:/")) {
            urlString = new File(URIFactory.create(urlString, true)).getPath();
        }

        return urlString;
    }
    
    public String getClassPaths()
    {
        List uriList = classLoader.getClassPathElements();
        // Static elements come after the loader's elements, so the loader's entries are earlier in
        // the joined string.
        uriList.addAll(staticPathElements);
        String paths = null;
        for (int i = 0; i < uriList.size(); i++) {
            URI uri = (URI)uriList.get(i);
            String uriString = uri.toString();
            // Example on a Unix-like system: lib/a.jar and lib/b.jar join to lib/a.jar:lib/b.jar.
            paths = (paths == null) ? 
                uriString : 
                    paths+File.pathSeparator+
                    uriString;
        }
        // Returns null, not an empty string, when there are no elements, which makes invokeVM
        // leave out -paths.
        return paths;
    }
    
    public void addLaunchProperties(List commandList)
    {
        if (launchProperties != null ) {
            Iterator iterator = launchProperties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                // Each entry becomes a -Dkey=value option; the order follows the Properties
                // table's iteration and is not fixed.
                String def = "-D"+entry.getKey().toString()+"="+
                        entry.getValue().toString();
                commandList.add(def);
            }
        }
    }
    
    public String fixSpaces(String str) {
        int index = str.indexOf(" ");
        if (index > -1) {
            if (needQuotes) {
                return "\"" + str + "\"";
            }
            // Example, non-Windows: "a b c" becomes a\ b\ c, built by cutting at each space in
            // turn.
            String next = "";
            while (index > -1) {
                next += str.substring(0, index);
                str = str.substring(index + 1);
                next += "\\ ";
                index = str.indexOf(" ");
            }
            next += str;
            return next;
        }
        return str;
    }

    // FIXME right now this exec's another java process using ourselves
    // as a main. This class then has a main which sets up the dynamic loader
    // with the correct code base and invokes the real main on the code base
    public Process invokeVM(String className, String [] args)
        
    {
    	Vector commandList = new Vector();
    	Runtime runtime = Runtime.getRuntime();
        try {
        	// Get the codebase of the process and the path of the
        	// currently used loader jar file
        	String codeBase = classLoader.getCodeBase().toString();
        	// Starts with the class path element holding this launcher; a loader.jar found in the
        	// cache replaces it below.
        	String classPath = getClassPathElement((defaultLauncherClass == null) ? 
                    (defaultLauncherClass = classForName("org.elvelia.loader.base.DefaultLauncher")) :
                    defaultLauncherClass);
            
        	// Now collect all the paths
        	String paths = getClassPaths();
        	
        	// The loader jar in the code base's cache replaces the class path found above when
        	// it is there. No shell runs the command, so spaces need no escaping.
        	URI uri = URIFactory.create("Loader/lib/loader.jar");
        	File cacheFile = classLoader.getCache().getCacheFile(uri);
        	if (cacheFile != null && cacheFile.exists()) {
        		classPath = cacheFile.getAbsolutePath();
        	}
        	
        	// Now build the command for a new VM that runs this launcher
        	// with the loader jar, the code base and the collected paths
        	commandList.add("java");
        	addLaunchProperties(commandList);
        	commandList.add("-cp");
        	commandList.add(classPath);
        	// The child runs launcherClass, not the target, so its launch method sets up the
        	// dynamic loader before calling the target's main.
        	commandList.add(launcherClass.getName());
        	commandList.add("-codebase");
        	commandList.add(codeBase);
        	// The child always gets -invoke, so it runs the target in place instead of starting
        	// another VM; the lock option is passed on so the child takes the lock.
        	if (lockTime != 0) {
        		commandList.add("-lock");
        		commandList.add(""+lockTime);
        	}
            if (Debug.getDebug()) {
                commandList.add("-debug");
                commandList.add(Debug.getDebugList());
            }
        	if (paths != null) {
	        	commandList.add("-paths");
	        	commandList.add(paths);
        	}
        	commandList.add("-invoke");
        	commandList.add(className);
        	for(int i = 0; i < args.length; i++) {
        		commandList.add(args[i]);
        	}
        	
        	// Now actually execute the new VM.
        	String command[] = new String[commandList.size()];
        	System.out.print("Command = ");
        	for(int i = 0; i < commandList.size(); i++) {
        		command[i] = (String)commandList.elementAt(i);
        		System.out.print(command[i] + " ");
        	}
        	System.out.println("");
    		// Each list element is passed to exec as one argument without a shell.
    		return runtime.exec(command);
    	} catch (IOException e) {
    		// A failed start returns null, which launch reports as false.
    		return null;
    	}
    }

    public Process invokeVM(String [] args)
    {
        // args must be non-empty: the first element is the class name and the rest are its
        // arguments.
        String className = args[0];
        String [] invokeArgs = new String[args.length - 1];
        for (int i = 0; i < invokeArgs.length; i++)
        {
            invokeArgs[i] = args[i + 1];
        }
        return invokeVM(className, invokeArgs);
    }
    
    /**
     * Needs to determine the codebase for the given Class Loader
     * 
     * @param argList the command line arguments, checked for "-codebase"
     * @param classLoader the loader whose root is set
     * @return the code base of the loader after setting its root
     */
    public URL getCodeBaseFromArguments(List argList, IDynamicLoader classLoader)
    {
    	URL codeBaseURL = classLoader.getCodeBase();
        // The value is the element after -codebase, so the flag must not be the last argument.
        if (argList.contains("-codebase")) {
            String codeBaseString = (String)
                argList.get(argList.indexOf("-codebase") + 1);
            classLoader.setRoot(URIFactory.create(codeBaseString, true));
        } else {
    		// Fall back to the loader's current code base
    		if (codeBaseURL != null) {
    			// Without -codebase, the loader's existing code base is set again as its root; a
    			// null code base leaves the root unchanged.
    			String codeBaseString = codeBaseURL.toString();
    			URI uri = URIFactory.create(codeBaseString, true);
    			classLoader.setRoot(uri);
    		}
    	}
    	
    	// Read again after setRoot so the returned URL shows the root just set.
    	codeBaseURL = classLoader.getCodeBase();
    	return codeBaseURL;
    }
    
    public boolean launch(String [] args)
    {
        List argList = Arrays.asList(args);

        boolean launchVM = false;
        int targetIndex = 0;
        String className;
        
        // Runs first, so the root is set before any class path element is added relative to it.
        getCodeBaseFromArguments( argList, classLoader);
        classLoader.setDynamicLoading(true);
        
        // The value is split on the platform path separator, the same separator getClassPaths uses
        // in a parent launcher.
        if (argList.contains("-paths")) {
            String pathStrings = (String)
                argList.get(argList.indexOf("-paths") + 1);
            StringTokenizer tokens = new StringTokenizer(pathStrings, File.pathSeparator);
            while (tokens.hasMoreTokens()) {
                String path = tokens.nextToken();
    	        URI uri = URIFactory.create(path);
    	        classLoader.addClassPathElement(uri);
            }
        }
        
        // -launch wins when both are present; with neither, targetIndex stays 0 and the first
        // argument is the class name.
        if (argList.contains("-launch")) {
            targetIndex = argList.indexOf("-launch") + 1;
            launchVM = true;
        } else if (argList.contains("-invoke")) {
            targetIndex = argList.indexOf("-invoke") + 1;
            launchVM = false;
        }
        
        // The value must be a decimal integer, or parseInt throws NumberFormatException.
        if (argList.contains("-lock")) {
            String seconds = (String)argList.get(argList.indexOf("-lock")+1);
            lockTime = Integer.parseInt(seconds);
        }
        
        if (argList.contains("-debug")) {
            String debugList = (String)
                argList.get(argList.indexOf("-debug") + 1);
            Debug.setDebugging(true, true, debugList);
        }
        
    	// Example: -codebase file:/app/ -invoke a.Main x gives targetIndex 3, className a.Main and
    	// arguments [x].
    	className = (String)argList.get(targetIndex);
        if (launchVM) {
        	args = 
        		new String[argList.size() - targetIndex - 1];
        	for (int i = targetIndex + 1; i < argList.size(); i++) {
        		args[i - targetIndex -1] = (String)argList.get(i);
        	}
        	
		    Process process = invokeVM(className, args);
		    if (process != null) {
		        final BufferedReader errorReader = new BufferedReader(
		            new InputStreamReader(process.getErrorStream()));
		        // Standard error is read on its own thread so the child is not blocked on a full
		        // error pipe while this thread reads standard output.
		        Thread errorThread = new Thread(new Runnable() {
		            public void run() {
		                try {
		                    String errorLine = errorReader.readLine();
		                    while (errorLine != null) {
		                        System.err.println(errorLine);
		                        errorLine = errorReader.readLine();
		                    }
		                } catch (IOException e) {
		                    // Do nothing
		                }
		            }
		        });
		        // Daemon, so this thread does not keep the parent VM alive after its main work
		        // ends.
		        errorThread.setDaemon(true);
		        errorThread.start();
		        InputStreamReader inputReader =
		            new InputStreamReader(process.getInputStream());
		        BufferedReader reader = new BufferedReader(inputReader);
		        try {
			        String line = reader.readLine();
			        // readLine returns null at end of stream, which fails the instanceof test and
			        // ends the loop.
			        while(line instanceof String) {
			            System.out.println(line);
			            line = reader.readLine();
			        }
		        } catch (IOException e) {
		            System.out.println("Error reading from launched JVM:\n" + e);
		        }
		    	// The launched VM has finished its output, so exit this one
		        systemExit();
		        return true;
		    }
		    return false;
    	} else {
    		// Getting ready to invoke the main method, clear out the invoke
    		// part of the argument list
    		args = new String[argList.size() - targetIndex - 1];
    		// Copies everything after the class name; flags placed after the class name are passed
    		// to the target's main as well.
    		for(int i = 0; i < args.length; i++) {
        		args[i] = (String)argList.get(i + targetIndex + 1);
    		}
	        try {
	            // invokeMainMethod handles exceptions thrown inside its try itself, so this catch
	            // sees only exceptions raised outside that block.
	            invokeMainMethod(className, args);
	            return true;
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	return false;
	        }
        }
    }
    
    public static void main(String [] args)
    {
        ILauncher launcher = new DefaultLauncher();
        launcher.launch(args);
    }

    static Class defaultLauncherClass;
    
    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, so the launcher-class
     * lookups in the constructor and invokeVM need no catch.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
