/*
 * Maps virtual paths onto real files through AssetProvider's major and minor layers and the assets
 * packaged in the APK, and offers copy, move, delete, existence and size queries over them. Paths
 * under /files/ are the writable ones and resolve to the minor layer; reads elsewhere fall through
 * major layer, minor layer, then APK assets. Most path methods first run their argument through
 * NirvanaTempGlue.normalizePath; ensureDirectory does not. Static helpers find the app storage
 * roots, create folders, stream-copy bytes and delete trees.
 */
package com.samsung.kidsplay.catalog;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.utils.Ln;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract out directory and file i/o
 * 
 */
public class FileManager {
    private static final String TAG = "FileManager";
    
    /**
     * Marks writable storage paths: ensureDirectory, deletePath and copyOrMove act only on paths
     * starting with it, and enumerateDirectoryCore skips APK assets for them.
     */
    public final static String FILES_PREFIX = "/files/";
    
    /**
     * Makes sure the folder part of a path exists in the minor layer; returns true only if it now
     * exists as a directory.
     */
    public boolean ensureDirectory(String directory) {
        boolean dirCreated = false;
        
        // A path not ending in "/" is taken as a file path and cut at its last slash:
        // "/files/a/b.txt" becomes "/files/a". A path with no slash makes lastIndexOf return -1
        // and substring throw.
        if (!directory.endsWith("/")) {
            directory = directory.substring(0, directory.lastIndexOf("/"));
        }
        
        if (directory.startsWith(FILES_PREFIX)) {
            File file = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, directory);
            
            boolean isDirectory = file.isDirectory();
            boolean exists = file.exists();
            
            // An existing plain file at this path leaves the result false; mkdirs is tried only
            // when nothing exists.
            if (exists && isDirectory) {
                dirCreated = true;
            }
            
            if (!exists) {
                dirCreated = file.mkdirs();
            }
        }
        
        return dirCreated;
    }
    
    public boolean move(String srcFileName, String dstFileName) {
        
        return copyOrMove(srcFileName, dstFileName, false);
    }
    
    /**
     * For a copy only the destination has to be under /files/; see copyOrMove.
     */
    public boolean copy(String srcFileName, String dstFileName) {
        
        return copyOrMove(srcFileName, dstFileName, true);
    }
    
    /**
     * Removes a file or a whole tree under /files/ via deepDelete; any other path returns false
     * and nothing is touched.
     */
    public boolean deletePath(String filename) {
        final String path = NirvanaTempGlue.normalizePath(filename);
        
        boolean toBeDeleted = false;
         
        if (path.startsWith(FILES_PREFIX)) {
            File fileObj = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, path);
                
            toBeDeleted = deepDelete(fileObj);
        }
        
        return toBeDeleted;
    }
    
    public boolean exists(String filename) {
        final String path = NirvanaTempGlue.normalizePath(filename);
        
        boolean fileExists = false;
        
        // Matches "/files" without the trailing slash, so the bare path "/files" is also checked
        // in the minor layer.
        if (path.startsWith("/files")) {
            final File file = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, path);
            
            fileExists = file.exists();
        }
        else {
            // Otherwise check the assets packaged in the APK.
            try {
                // Existence of a packaged entry is proven by opening it; a null stream or any
                // exception leaves the result false.
                InputStream fileStream = AssetProvider.open(path);
                
                if (fileStream != null) {
                    fileStream.close();
                    
                    fileExists = true;
                }
            }
            
            catch (Exception e) { }
        }
        
        return fileExists;
    }
    
    /**
     * Returns the byte length from the first place the path is found: major layer, minor layer,
     * then APK assets through openFd. Not found, or any exception, gives 0; openFd also throws for
     * assets stored compressed, which therefore count as 0.
     */
    public double getFileSize(String filename) {
        final String path = NirvanaTempGlue.normalizePath(filename);
        double fileSize = 0;
        
        try {
            final File fileMajor = AssetProvider.getRealFile(ContentConstants.LAYER_MAJOR, path);
            
            if ( (fileMajor != null) && (fileMajor.exists()) ) {
                fileSize = fileMajor.length();
            }
            else {
                final File fileMinor = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, path);
                
                if ( (fileMinor != null) && (fileMinor.exists()) ) {
                    fileSize = fileMinor.length();
                }
                else {
                    AssetManager mgr = SKApplication.getInstance().getApplicationContext().getAssets();
                    // AssetManager paths are relative: "/img/a.png" opens "img/a.png".
                    AssetFileDescriptor fd = mgr.openFd(path.startsWith("/") ? path.substring(1) : path);
                    
                    if (fd != null) {
                        fileSize = fd.getLength();
                    }
                }
            }
        }
        
        catch (Exception e) {
            // File not found - ignore
        }
            
        return fileSize;
    }
    
    /**
     * Sums sizes recursively: listed names ending in "/" recurse, others go to getFileSize.
     * Example: "/data" listing {"a.txt", "sub/"} adds getFileSize("/data/a.txt") and
     * getDirectorySize("/data/sub/").
     */
    public double getDirectorySize(String directory) {
        double dirSize = 0;
        final String path = NirvanaTempGlue.normalizePath(directory);
        
        // Get the non-recursive list of contents
        //
        final Set<String> dirContents = enumerateDirectoryCore(path);
        final Iterator<String> iter = dirContents.iterator();
        
        String localDir = path;
        
        if (!localDir.endsWith("/")) {
            localDir += "/";
        }
        
        // Iterate clean set of files and folders  
        //
        while (iter.hasNext()) {
            final String fullPath = localDir + iter.next();
            
            if (fullPath.endsWith("/")) {
                dirSize += getDirectorySize(fullPath);
            }
            else {
                dirSize += getFileSize(fullPath);
            }
        }
        
        return dirSize;
    }
    
    // Core directory enumeration
    //
    private TreeSet<String> enumerateDirectoryCore(String directory) {
        // Builds one sorted, non-recursive listing merged from the major layer, the minor layer
        // and, outside /files/, the APK assets. Directory names get a trailing "/", which is how
        // getDirectorySize decides to recurse; the set keeps a name found in several sources once.
        final String path = NirvanaTempGlue.normalizePath(directory);
        
        final TreeSet<String> filesList = new TreeSet<String>();
        
        // First, populate the filesList *SET* with dynamic content
        // (that is - files coming from internal/external storage).
        //
        final String[] layers = { ContentConstants.LAYER_MAJOR, ContentConstants.LAYER_MINOR };
        
        for (int i = 0; i < layers.length; i++) {
            
            final File dir = AssetProvider.getRealFile(layers[i], path);
            
            if ( (dir != null) && (dir.isDirectory())) {
                final File[] files = dir.listFiles();
    
                for (int j = 0; j < files.length; j++) {
                    final File file = files[j];
                    String filename = file.getName();
                    
                    if (file.isDirectory()) {
                        filename += "/";
                    }
    
                    filesList.add(filename);
                }
            }
        }
        
        // Next, update the filesList *SET* with static content
        // (that is - files that are packaged in the APK, within
        // the /assets directory).
        //
        if (!path.startsWith(FILES_PREFIX)) {
            try {
                // With Android, the get list is non-recursive
                //
                AssetManager mgr = SKApplication.getInstance().getApplicationContext().getAssets();
                // Assumes the normalized path starts with "/"; "/" itself becomes "", which
                // AssetManager.list treats as the asset root.
                String basePath = path.substring(1); // Remove leading "/"
                
                String[] list = mgr.list(basePath);
                
                for (int i = 0; i < list.length; i++) {
                    String fileOrDir = list[i];

                    // Skip macOS folder metadata files
                    if(fileOrDir.equals(".DS_Store")) {
                        continue;
                    }
                    // 
                    // Entries that cannot be opened as a stream are directories.
                    boolean isDirectory = true;
                    
                    try {
                        InputStream stream = mgr.open(basePath +"/"+ fileOrDir);
                        stream.close();
                        
                        isDirectory = false;
                    }
                    
                    catch (Exception ignore) {}

                    if (isDirectory) {
                        fileOrDir += "/";
                    }
                    
                    // The "/" suffix is part of the key, so a storage file "x" and an asset folder
                    // "x/" both appear.
                    filesList.add(fileOrDir);
                }
            }
            
            catch (Exception ignore) {}
        }
        
        return filesList;
    }
    
    /**
     * Shared worker for copy and move. The source is opened with AssetProvider.open and the
     * destination is always in the minor layer. An existing destination directory gets the source
     * file name appended, and an existing file there is deleted before writing; true only when the
     * bytes were written.
     */
    private boolean copyOrMove(String srcFileName, String dstFileName, boolean bIsCopy) {
        final String srcPath = NirvanaTempGlue.normalizePath(srcFileName);
        String dstPath = NirvanaTempGlue.normalizePath(dstFileName);
        
        boolean srcFromFiles = srcPath.startsWith(FILES_PREFIX);
        boolean dstFromFiles = dstPath.startsWith(FILES_PREFIX);
        
        boolean bCopied = false;
        
        // Copy needs only the destination under /files/, move needs both; the non-short-circuit &
        // has no side effects here.
        if ( (bIsCopy) ? dstFromFiles : (srcFromFiles & dstFromFiles)) {
            final InputStream srcStream = AssetProvider.open(srcPath.substring(1)); // the +1 is for the first forward-slash
            
            if (srcStream != null) {
                boolean dstIsDirectory;
                boolean dstExists;
                
                File dstFile = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, dstPath);

                dstIsDirectory = dstFile.isDirectory();
                dstExists = dstFile.exists();
                
                if (dstExists && dstIsDirectory) {
                    // Example: copying "/files/a/b.txt" to the existing folder "/files/out"
                    // targets "/files/out/b.txt", whose state is then read again.
                    dstPath = dstPath + "/" + new File(srcPath).getName();
                    
                    dstFile = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, dstPath);
                    
                    dstIsDirectory = dstFile.isDirectory();
                    dstExists = dstFile.exists();
                }
                
                // Writes only when the target is absent or is a file that delete removed; a target
                // still a directory, or a file that will not delete, gives false.
                if ( (!dstExists) || ((dstExists && !dstIsDirectory) && dstFile.delete())) {
                    // ensureDirectory trims the file name and creates the parent folders first;
                    // FileOutputStream cannot open a file in a missing folder.
                    ensureDirectory(dstPath);

                    bCopied = copy(srcStream, dstFile);
                    
                    if (!bIsCopy && bCopied) {
                        // For a move, delete the source file as well - the source is
                        // ALWAYS in internal/external storage.
                        //
                        final File file = AssetProvider.getRealFile(ContentConstants.LAYER_MINOR, srcPath);
                        
                        if (file != null) {
                            file.delete();
                        }
                    }
                }
            }
        }
        
        return bCopied;
    }
    
    /**
     * Returns true if external storage is available
     */
    private static boolean isExternalStorageAvailable() {
        boolean available = false;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; every other state, including MEDIA_MOUNTED_READ_ONLY, returns
        // false.
        if (state.compareTo(Environment.MEDIA_MOUNTED) == 0 ) {
            available = true;
        }
        else {
            // Something else is wrong. It may be one of many other states, but
            // all we need to know is we can neither read nor write
            Ln.e(TAG, "External storage is unavailable");
        }
        return available;
    }
    
    /**
     * Uses the app's external files folder when storage is mounted and that folder exists, else
     * the internal files folder, and makes one child named stringFPRoot. Returns the File even if
     * mkdir failed; null only when neither storage folder exists.
     */
    private static File getRootDirectory(String stringFPRoot) {
        File root = null;
        File storage = SKApplication.getInstance().getApplicationContext().getExternalFilesDir(null);
        if (!isExternalStorageAvailable() || storage == null || !storage.exists()) {             
            Ln.i(TAG, "getRootDirectory(): external storage not avail, using internal files dir."); 
            storage = SKApplication.getInstance().getApplicationContext().getFilesDir();
        }
        
        if (storage != null && storage.exists()) {
            root = new File(storage, stringFPRoot);
            // mkdir is enough because the parent was just checked to exist; its result is ignored
            // and exists() is checked below instead.
            root.mkdir();
        }
        
        if ( (root == null) || (!root.exists()) ) {
            Ln.e(TAG, "getRootDirectory(): ERROR: Unable to create directory " + stringFPRoot);
        }
        
        return root;
    }
    
    public static File getSkidsRootDirectory() {
        return FileManager.getRootDirectory(ContentConstants.SKIDS_ROOT_DIR);
    }

    public static File getLegacyFPRootDirectory() {
        return FileManager.getRootDirectory(ContentConstants.LEGACY_FP_ROOT_DIR);
    }
    
    /**
     * Creates the folder and any missing parents; returns true when the path already exists, even
     * as a plain file, since only exists() is checked.
     */
    public static boolean createDirectoryIfNeeded(final String path) {
        final File folder = new File(path);
        boolean success = true;
        
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        
        return success;
    }
    
    /**
     * Copies data from the InputStream <code>in</code> to the file pointed to
     * by <code>destFile</code>.
     * 
     * @param inStream The InputStream with contents to copy.
     * @param destFile The File to copy the contents of the InputStream to.
     * @return {@code true} if operation was successful.
     */
    public static boolean copy(InputStream inStream, File destFile) {
        boolean bCopied = false;
        final int BUFFER_SIZE = 8192;

        try {
            OutputStream outStream = new FileOutputStream(destFile);

            byte data[] = new byte[BUFFER_SIZE];

            int bytesRead = -1;

            // Example: a 20000-byte stream that fills each read takes 8192, 8192 and 3616 bytes,
            // then read returns -1 and the loop ends.
            while(  (bytesRead = inStream.read(data)) > 0) {
                outStream.write(data, 0, bytesRead);
            }

            outStream.close();
            // The input is closed here on success, so callers cannot reuse inStream afterwards.
            inStream.close();

            bCopied = true;
        }
        catch (Exception e) {
            final String stringException = e.toString();
            
            System.err.println(stringException);
        }
        
        return bCopied;
    }
    
    /**
     * Deletes children depth-first before the entry itself, because File.delete removes only empty
     * directories. Only the final delete's outcome is returned, so a failed child shows up as that
     * delete failing.
     */
    public static boolean deepDelete(File fileOrDirectory) {
        final File toBeDeleted = fileOrDirectory;
        final boolean  exists = toBeDeleted.exists();
        
        if (toBeDeleted.isDirectory()) {
            final File[] files = toBeDeleted.listFiles();
              
            for (File filesLoop : files) {
                deepDelete(filesLoop);
            }
        }
           
        return toBeDeleted.delete();
    }
}
