/*
 * Provides file and directory operations on device storage and on the app's bundled assets through
 * one lazily created shared instance. Writes and copies first make the target's parent
 * directories, then report success by checking that the target exists afterwards rather than by
 * counting bytes. Directory copies recurse and hand each file to copyFile or copyFileFromAssets,
 * and both read paths end in a private readFile that joins lines. getInstance or setup creates the
 * instance; terminate drops it so the next getInstance builds a new one.
 */
package com.renronor.library.engine.datamodel.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.renronor.library.engine.datamodel.base.IManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileManager implements IManager{

	/**
	 * Shared instance; null until getInstance first runs and again after terminate.
	 */
	private static FileManager mFileMngr;

	private FileManager() {
	}

	public static void setup(){
		getInstance();
	}

	public static FileManager getInstance(){
		if(mFileMngr == null){
			mFileMngr = new FileManager();
		}

		return mFileMngr;
	}
	
	@Override
	public void deleteAll() {
		
	}

	public boolean createFile(String fullFilePath, String content) throws IOException
	{
		return createFile(fullFilePath, content,false);
	}	
	/**
	 * writeBytes keeps only the low byte of each char, so text goes out one byte per character.
	 * With append true the content is added to the end of an existing file instead of replacing
	 * it. If the parent directories cannot be made nothing is written, yet the result still
	 * reports whether some file already exists at that path.
	 */
	public boolean createFile(String fullFilePath, String content,boolean append) throws IOException
	{
		boolean isDirectoryCreated = createFileParentDirectories(fullFilePath);
						
		if(isDirectoryCreated){
				FileOutputStream fileOutput = new FileOutputStream(fullFilePath,append);
				if(fileOutput != null){
					try{
						DataOutputStream dataOutput = new DataOutputStream(fileOutput);
						if(dataOutput != null){
							dataOutput.writeBytes(content);
							// Closing the data stream also closes fileOutput; the close in finally
							// covers the case where writeBytes throws.
							dataOutput.close();
						}
					}finally{
						fileOutput.close();
					}
				}
		}
				
		boolean fileCreated = isFileExist(fullFilePath);
		return fileCreated;
	}
	
	/**
	 * The result of mkdirs is not used; success is judged by whether the path is a directory
	 * afterwards, so an existing directory also gives true.
	 */
	public boolean createDirectory(String directoryPath){
		
		File newDir = new File(directoryPath);
		if(newDir != null)
			newDir.mkdirs();
		
		boolean dirCreated = isDirectory(directoryPath);

		return dirCreated;
	}
	
	/**
	 * Streams are closed innermost first by the nested finally blocks. The result is true whenever
	 * outputFilePath exists at the end, whether it was written now or already there.
	 */
	public boolean copyFile(String inputFilePath, String outputFilePath, boolean append) throws FileNotFoundException, IOException{
		
		boolean isDirectoryCreated = createFileParentDirectories(outputFilePath);
		if(isDirectoryCreated){
			InputStream input = new FileInputStream(inputFilePath);
			if(input != null){
				try{
					OutputStream output = new FileOutputStream(outputFilePath,append);
					if(output != null){
						try{
							copyFile(input, output);
						}finally{
							output.close();
						}
					}
				}finally{
					input.close();
				}
			}
		}
				
		boolean fileCreated = isFileExist(outputFilePath);
		return fileCreated;
	}

	/**
	 * Copies srcPath as a subfolder of destinationPath: for source /a/b and destination /c, files
	 * land in /c/b, and a nested /a/b/d recurses with /c/b as its destination to become /c/b/d. An
	 * empty source folder becomes an empty /c/b. A source that is not a directory lists as null,
	 * copies nothing and returns false. The results of nested copies are not checked.
	 */
	public boolean copyDirectory(String srcPath, String destinationPath) throws FileNotFoundException, IOException{
	
		boolean isCopied = false;
		
		String[] dirItems = listDirectoryItems(srcPath);
		
		if (dirItems != null) {
			
			if(dirItems.length > 0){
				
				String dirName = srcPath.substring(srcPath.lastIndexOf("/")+1);

				createDirectory(destinationPath + "/" + dirName);
				
				for (int i = 0; i < dirItems.length; i++) {

					String itemPath = srcPath + "/" + dirItems[i];
					if(isDirectory(itemPath))
						copyDirectory(itemPath, destinationPath + "/" + dirName);
					else
						copyFile(itemPath, destinationPath + "/" + dirName + "/" + dirItems[i], false);
				}
			}
			else{
				
				String fileName = srcPath.substring(srcPath.lastIndexOf("/")+1);
				createDirectory(destinationPath + "/" + fileName);
			}
			
			isCopied = true;
		}		
	
		return isCopied;
	}
	
	public boolean deleteFile(String path){
		
		boolean deleted = false;
		
		File file = new File(path);
		if(file != null)
			deleted = file.delete();
		
		return deleted;
	}
	
	/**
	 * Deletes depth-first: each child is passed back in, and a plain file lists no children and is
	 * simply deleted, so a folder is emptied before its own delete. This also works when path is a
	 * single file. Only the top path's delete decides the result.
	 */
	public boolean deleteDirectory(String path){
		
		boolean deleted = false;
		
		File folder = new File(path);
		if(folder != null){
			
			File[] folderItems = folder.listFiles();
			if(folderItems != null){
							
				for (File file : folderItems){
					deleteDirectory(file.getAbsolutePath());
				}
			}
			
			if(deleteFile(folder.getAbsolutePath())){
				deleted = true;
			}
		}
		
		return deleted;
	}

	public boolean isFileExist(String path){

		boolean isFileExist = false;
		
		File file = new File(path);
		if(file != null)
			isFileExist = file.exists();
		
		return isFileExist;
	}
	
	public boolean isDirectory(String path){
		
		boolean isDirectory = false;
		
		File folder = new File(path);
		if(folder != null)
			isDirectory = folder.isDirectory();
		
		return isDirectory;
	}
	public String[] listDirectoryItems(String path){
		
		String[] folderList = null;
		
		File folder = new File(path);
		if(folder != null){
			
			if(folder.isDirectory()){
				folderList = folder.list();
			}
		}
		
		return folderList;
	}
	
	/**
	 * Decodes with the platform default charset through the private readFile, so line breaks are
	 * lost.
	 */
	public String readFile(String filePath) throws FileNotFoundException, IOException{
		
		String content = null;
		
		File file = new File(filePath); 
		if(file != null){
			
			FileInputStream fis = new FileInputStream(file);
			if(fis != null){
			
				content = readFile(fis);
				fis.close();
			}			
		}
		
		return content;
	}
	
	public boolean copyFileFromAssets(Context context, String inputFilePath, String outputFilePath) throws FileNotFoundException, IOException{
		
		return copyFileFromAssets(context, inputFilePath, outputFilePath, false);			
	}
	
	/**
	 * inputFilePath is relative to the assets root. The result, as in copyFile, is whether
	 * outputFilePath exists at the end.
	 */
	public boolean copyFileFromAssets(Context context, String inputFilePath, String outputFilePath, boolean append) throws FileNotFoundException, IOException{

		boolean isDirectoryCreated = createFileParentDirectories(outputFilePath);
		if(isDirectoryCreated){
						
			InputStream input = context.getAssets().open(inputFilePath);
			if(input != null){
				try{
					OutputStream output = new FileOutputStream(outputFilePath, append);
					if(output != null){
						try{
							copyFile(input, output);
						}finally{
							output.close();
						}
					}
				}finally{
					input.close();
				}
			}						
		}
		
	
		boolean fileCreated = isFileExist(outputFilePath);
		return fileCreated;
	}

	
	/**
	 * Treats an empty asset listing as a file to copy and a non-empty one as a folder to recurse
	 * into. The whole srcPath is kept under destinationPath: source www/js with destination /d
	 * gives /d/www/js. Each child recurses with the same destinationPath because the child's path
	 * already holds its parents.
	 */
	public boolean copyDirectoryFromAssets(Context context, String srcPath, String destinationPath) throws FileNotFoundException, IOException{
	
		boolean isCopied = false;
		
		String[] dirItems = listDirectoryItemsFromAssets(context, srcPath);
		
		if (dirItems != null) {
			
			if(dirItems.length > 0){

				createDirectory(destinationPath + "/" + srcPath);
				
				for (int i = 0; i < dirItems.length; i++) {

					copyDirectoryFromAssets(context, srcPath + "/" + dirItems[i], destinationPath);
				}
			}
			else{
				
				copyFileFromAssets(context, srcPath, destinationPath + "/" + srcPath, false);			
			}
			
			isCopied = true;
		}		
	
		return isCopied;
	}
	
	/**
	 * A missing asset makes open throw rather than return, so absence surfaces as an exception;
	 * false comes only with a null context.
	 */
	public boolean isFileExistInAssets(Context context, String path) throws FileNotFoundException, IOException{

		boolean isFileExist = false;
		
		if(context != null){
				
			InputStream in = context.getAssets().open(path);		
			if(in != null){
				isFileExist = true;
				in.close();
			}
		}
		
		return isFileExist;
	}

	public boolean isAssetsDirectory(Context context, String path) throws IOException{
		
		boolean isDirectory = false;
		
		String[] directoryItems = listDirectoryItemsFromAssets(context, path);		
		if(directoryItems != null)
			isDirectory = true;
		
		return isDirectory;
	}	
	
	public String[] listDirectoryItemsFromAssets(Context context, String folderPath) throws IOException{
		
		String[] folderList = null;
		
		if(context != null)
			folderList = context.getAssets().list(folderPath);

		return folderList;
	}
	
	public String readFileFromAssets(Context context, String filePath) throws FileNotFoundException, IOException{

		String content = null;
			
		InputStream in = context.getAssets().open(filePath);
		if(in != null){
		
			content = readFile(in);
			in.close();
		}	
					
		return content;
	}
	
	/**
	 * Makes every missing parent of path. A path with no parent part, such as log.txt, gives
	 * false, and callers then write nothing.
	 */
	private boolean createFileParentDirectories(String path){

		boolean directoryCreated = false;
		
		File file = new File(path);
		if(file != null){
			
			File directory = file.getParentFile();
			if(directory != null){
				directory.mkdirs();
				directoryCreated = directory.isDirectory();
			}
		}
		
		return directoryCreated;
	}
	
	private void copyFile(InputStream in, OutputStream out) throws IOException {

	    // read may fill fewer than 1024 bytes and returns -1 at end of stream, so only the count
	    // actually read is written each pass.
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	  }
	
	/**
	 * Joins lines with no separator: a stream holding a, newline, b, newline gives ab. An empty
	 * stream gives an empty string; null comes back only for a null stream.
	 */
	private String readFile(InputStream inputStream) throws IOException{
		
		String file = null;
		
		if(inputStream != null){
			
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			if(inputStreamReader != null){
				
				BufferedReader bufferReader = new BufferedReader(inputStreamReader);
				if(bufferReader != null){
					
					file = "";
					
					String line;
					while (( line = bufferReader.readLine()) != null){
						file += line;
					}	
				}
			}
		}
		
		return file;
	}

	// Android image path
	@SuppressWarnings("deprecation")
	public String getRealPathFromURI(Context context,Uri contentUri) {
		// A file URI (the cropper's result) names its path itself; no provider answers for it.
		if ("file".equals(contentUri.getScheme()))
			return contentUri.getPath();

		// Other URIs are queried for the image DATA column. loadInBackground runs the query on the
		// calling thread, so a caller on the main thread blocks until it returns.
		String[] proj = {MediaStore.Images.Media.DATA};
		CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
		Cursor cursor =  loader.loadInBackground();
		try{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row is read. The finally block closes the cursor even when
			// getColumnIndexOrThrow throws because the column is missing.
			cursor.moveToFirst();

			return cursor.getString(column_index);
		}finally{
			cursor.close();
		}
	}
	@Override
	public void terminate() {
		// Only clears the shared reference; holders of the old instance keep using it, and the
		// next getInstance creates a new one.
		mFileMngr = null;
	}
}
