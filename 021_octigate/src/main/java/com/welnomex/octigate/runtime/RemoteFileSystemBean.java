package com.welnomex.octigate.runtime;

import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.log.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the file system on a remote platform.
 */
public class RemoteFileSystemBean
    implements Serializable 
{

    /**
     * Created once per class load and shared by every instance.
     */
    private static Log _log = null;	
    static {
	_log = new Log( RemoteFileSystemBean.class );
    }

    /**
     * Stays null until setServerId is called.
     */
    private String serverId = null;
    /**
     * Defaults to '/' until roots are set. setRootBinaries and findFile replace it with the first
     * root's separator, and every path split in this class uses it.
     */
    private char separator = '/';
    private RemoteFileBean[] roots = null;
    private boolean initialized = false;
    private RemoteFileBean currentFile = null;


    private RemoteFileBean comparisonfiles = null;

    public boolean isInitialized() 
    {
	return initialized;
    }  

    public char getSeparator() 
    {
	return separator;
    }
    public void setSeparator(char value) 
    {
	separator = value;
    }

    public String getServerId() 
    {
	return serverId;
    }

    public void setServerId(String value) 
    {
	serverId = value;
    }
  
    /**
     * Returns a new list on each call, so changes to it do not affect roots. The list is empty
     * when roots were never set or were set to null.
     */
    public ArrayList getRootBinaries() 
    {
	ArrayList result = new ArrayList();
	if (roots == null) return result;
	
	for (int i=0;i<roots.length;i++) {
	    result.add(roots[i]);
	}
	return result;
    }

    /**
     * Marks the bean initialized even when value is null.
     */
    public void setRootBinaries(RemoteFileBean[] value) 
    {
	roots = value;
	initialized = true;
	if (roots == null || roots.length == 0) return;
	// Takes the separator from the first root only. Paths on this platform are split with that
	// character from then on.
	if (roots[0] != null) {
	    separator = roots[0].getSeparatorChar();
	}
    }

    public void setCompFiles(RemoteFileBean value) 
    {
	comparisonfiles = value;
    }

    public void setCurrentFile(RemoteFileBean value) 
    {
	currentFile = value;
    }

    public RemoteFileBean getCurrentFile() 
    {
	return currentFile;
    }

    /**
     * Try to do it both by partial-matching or by iteration looking for the root node
     * that matches.
     */
    public RemoteFileBean findFile(String filename) 
    {
	// Resolves a path by matching its first part against the roots, then against the comparison
	// files' children, and walks down from the match. Returns null for a null name or when nothing
	// matches.
	if (_log.isDebugEnabled()) {
	    _log.debugMessage("Starting search for : '"+filename+"'");
	}
	if (filename == null) return null;
	RemoteFileBean file = null;
	int index = 0;

	/* extract the first file parent from path as name token */
	index = filename.indexOf(separator); 
	// For "usr/bin/ls" with '/' this gives "usr" and index 3. Without a separator the whole name
	// is the token and index is -1.
	String filenameTok = (index != -1) ? filename.substring(0,index) : filename;
      
	if (roots != null) {
	    /* update our separator character */
	    if (roots.length > 0 && roots[0] != null) {
		separator = roots[0].getSeparatorChar();
	    }
	    /* first look through roots for a name match */
	    for (int i =0 ; i< roots.length ; i++) {
		if (roots[i] == null) continue;
		if (filenameTok.equals(roots[i].getFileName())) {
		    file = roots[i];
		    break;
		}
	    }

	    /* next look for a partial name match */
	    if (file == null) {
		for (int i =0 ; i< roots.length ; i++) {
		    // A prefix match moves index to the end of the root path. For root "/opt" and
		    // "/opt/app/x", index becomes 4 and the search continues with "app/x".
		    if (roots[i] == null) continue;
		    if (filename.startsWith(roots[i].getAbsolutePath())) {
			index = roots[i].getAbsolutePath().length();
			file = roots[i] ;	
			break;
		    }
		}
	    }
	}
	// Comparison children are searched only when no root matched, and a hit is wrapped in a new
	// bean.
	if (file == null && comparisonfiles != null) {
	    /* no root matched, check the children of the comparison files by name */
	    RemoteFile[] rf = comparisonfiles.getFiles();
	    if (rf == null) return null;
	    for (int i=0;i<rf.length;i++) {
		if ((rf[i] == null ) || (!filenameTok.equals(rf[i].getFileName()))) {
		    continue;
		}
		file = new RemoteFileBean(rf[i]);
		break;
	    }
	} 
	if (file == null && comparisonfiles != null) {
	    /* still nothing, check the children of the comparison files by path prefix */
	    RemoteFile[] rf = comparisonfiles.getFiles();
	    for (int i=0;i<rf.length;i++) {
		if (rf[i] == null) continue;
		if (filename.startsWith(rf[i].getAbsolutePath())) {
		    index = rf[i].getAbsolutePath().length();
		    file = new RemoteFileBean(rf[i]);
		    break;
		}
	    }
	} 
	// When index is -1 or at the end of the path, the whole path was consumed and the match itself
	// is returned.
	if (file == null) return null;
	/* we got our file. Let's break the first file from path to our file separator */
	if ((index == -1)||(index == filename.length())) {
	    /* This is a terminal access point */
	    return file;
	}  
	/* recurse to continue parsing filename */
	RemoteFileBean tmp = findFile(file.remoteFile, filename.substring(index+1));
	// If the rest of the path does not resolve, the top-level match is returned rather than null.
	if (tmp == null) return file;
	return tmp;
    }
  
    /** 
     * Helper method for recursion
     */
    protected RemoteFileBean findFile(RemoteFile parent, String filename) 
    {
	// Each call consumes one token of the path and descends one level.
	if (_log.isDebugEnabled()) {
	    _log.debugMessage("Searching "+parent.getFileName()+" for "+filename);
	}
	/* extract the next child in path */
	int index = filename.indexOf(separator); 
	String filenameTok = (index != -1) ? filename.substring(0,index) : filename;


	RemoteFile[] files = parent.getFiles();
	// A node without a child list cannot hold the rest of the path.
	if (files == null) return null;
	for (int i =0 ; i< files.length ; i++) {
	    // The first child with an equal name wins, and later children with the same name are never
	    // reached.
	    if (filenameTok.equals(files[i].getFileName()) ){
		/* we got our file. Let's find it's descendent */
		if ((index == -1)||(index == filename.length())) {
		    /* This is a terminal access point */
		    return new RemoteFileBean(files[i]);
		}  
		/* recurse to continue parsing filename */
		return findFile(files[i], filename.substring(index+1));
	    }
	}
	/* couldn't find file */
	return null;
    }

    /**
     * Recurse through tree from "rootFile", grab all nodes of type "types" and throw em in the "results" map.
     */
    public void findFiles(String rootFile, Map results, int types) 
    {
	// Does nothing on null arguments or unset roots. Only the first root whose name equals
	// rootFile is searched.
	if ((rootFile == null)||(results == null)) return;
	if (roots == null) return;

	for (int i =0 ; i< roots.length ; i++) {
	    if (roots[i] == null) continue;
	    if (rootFile.equals(roots[i].getFileName())) {
		findFiles(roots[i].remoteFile, results, types);
		break;
	    }
	}
    }

    /** 
     * Recursive helper that collects matching nodes below "file".
     */
    private void findFiles(RemoteFile file, Map results, int types) 
    {
	// The start node is tested too. A node is added when its type shares any bit with types, so
	// types 0 collects nothing.
	if (file == null) return;
	/* check the types of file */
	if ((file.getFileType() & types) != 0) {
	    /* this file is of the requested type, let's put it in the results bag */
	    RemoteFileBean bean = new RemoteFileBean(file);
	    // Nodes with the same key overwrite earlier ones, so the last one visited is kept.
	    results.put(bean.getKey(), bean);
	}
      
	/* And, guess what? It's recursive */
	RemoteFile[] children = file.getFiles();
	if (children == null) return; // leaf
	for (int i=0;i<children.length; i++) {
	    findFiles(children[i], results , types);
	}
    }

    /**
     * Copies the MD5 of source onto target, then onto target's direct children matched by file
     * name. This is one level only, with no recursion.
     */
    public void copyMD5Values(RemoteFileBean source, RemoteFileBean target) 
    {
	
	if ((source == null)||(target == null)) return; 
	/* copy the MD5 over from the source; children only when the target type is in mask 7 */
	target.setMD5String(source.getMD5String());
	// Children are handled only when the target type shares a bit with mask 7.
	if ((target.getFileType() & 7) == 0) return;

	RemoteFile[] children = source.getFiles();
	RemoteFile[] targetChildren = target.getFiles();
	if ((children == null)||(targetChildren == null)) return;

	// If target children share a name, only the last one is kept as the match.
	HashMap targetMap = new HashMap();
	for (int j=0;j<targetChildren.length;j++) {
	    targetMap.put(targetChildren[j].getFileName(),targetChildren[j]);
	}
	for (int i=0;i<children.length;i++) {
	    String targetName = children[i].getFileName();
	    RemoteFile targetChild = (RemoteFile)targetMap.get(targetName);
	    // Source children with no same-named target child are skipped.
	    if (targetChild == null) continue; /* no match found, try the next one */
	    /* since we matched by name, update the md5 */
	    targetChild.setMD5Hash(children[i].getMD5String());
	}
    }

}
