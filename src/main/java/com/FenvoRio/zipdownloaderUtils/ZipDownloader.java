/*
 * Downloads one zip archive to storage and unpacks it into a per-surah, per-qari folder, reporting
 * the result through OnCompleteZipDownloading. StartDownloading sets the shared mUrl, zipFile_path
 * and unzipLocation_path fields and runs DownloadZipFile. On success, DownloadZipFile's
 * onPostExecute starts UnzipTask, and UnzipTask's onPostExecute calls the listener. Both tasks
 * reuse the same mProgressDialog field, which each one creates in onPreExecute and closes in
 * onPostExecute. isSurahAudioPresent rebuilds the same folder path so callers can skip archives
 * that are already unpacked.
 */
package com.FenvoRio.zipdownloaderUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.FenvoRio.AlQuranMp3.SurahPlayerActivity;
import com.FenvoRio.AppObjects.Surah;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDownloader 
{
	private String mUrl;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private String  unzipLocation_path;
	private String storagePath;
	 
	private String zipFile_path;
	private String progressMsg;
	
	 /**
	  * Stays null until a caller sets it. Both tasks check it for null before calling it, so
	  * running without a listener simply reports nothing.
	  */
	 private OnCompleteZipDownloading ondownloadinglistener;
	 
	 public void setProgressDialogMsg(String msg){
		 this.progressMsg=msg;
	 }
	 
	 public void setOnCompleteDownloading(OnCompleteZipDownloading listener){
		 this.ondownloadinglistener=listener;
		 
	 }
	 /**
	  * The root is the external storage directory when it is mounted, otherwise the app cache
	  * directory, and ".AlQuranIS/" is appended in both cases. Later paths take the form root +
	  * surah number + "/" + qari name + "/".
	  */
	 public ZipDownloader(Context context){
		 this.mContext=context;
		 
		 if(isSdAvailable()){
			 storagePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.AlQuranIS/"; 
		 }else{
			storagePath=context.getCacheDir().getAbsolutePath()+"/.AlQuranIS/"; 
		 }
	 }
	 
	public void StartDownloading(String url,int surah_no,String qari_name,boolean isTrans){
		this.mUrl=url;
		if(!isTrans){
			unzipLocation_path=storagePath+surah_no+"/"+qari_name+"/";
			zipFile_path=storagePath+surah_no+"/"+qari_name+"/"+"temp.zip";
		}
		
		// Spaces are removed from the whole path, including the qari name. isSurahAudioPresent
		// strips them the same way, so both methods look at the same folder.
		unzipLocation_path=unzipLocation_path.replaceAll(" ","");
		
		zipFile_path=zipFile_path.replaceAll(" ","");
		
		// The folder must exist before the download task opens temp.zip inside it with
		// FileOutputStream.
		createdir(unzipLocation_path);
		downloadingTask = new DownloadZipFile();
		// execute() runs onPreExecute, and so shows the progress dialog, on the calling thread
		// before returning. The download itself then runs in the background.
		downloadingTask.execute();
	}
    

    // Creates the entry's directory or an empty file for it; the contents are extracted by UnzipUtil
    private void unzipEntry(ZipFile zipfile, ZipEntry entry,
            String outputDir) throws IOException {
     
        if (entry.isDirectory()) {
            // Directory entries pass through resolveEntryFile as well, so a directory name cannot
            // point outside outputDir either.
            createDir(resolveEntryFile(outputDir, entry));
            return;
        }
     
        File outputFile = resolveEntryFile(outputDir, entry);
        // Parent folders are created because entries can name nested paths whose directory entries
        // appear later or not at all.
        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }
     
        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
        
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        
       
    }
    
    
    
    
    
    private File resolveEntryFile(String outputDir, ZipEntry entry) throws IOException {
        // Both paths are made canonical first, so "..", "." and symlinks are resolved before they
        // are compared.
        File base = new File(outputDir).getCanonicalFile();
        File target = new File(base, entry.getName()).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling folder from matching. For example, with base
        // /x/12 the prefix is /x/12/, so /x/123/a.mp3 is rejected while /x/12/a.mp3 is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entry.getName());
        }
        return target;
    }
    
    private void createDir(File dir) {
    	
        // mkdirs is only attempted when the directory is missing, and its failure becomes a
        // RuntimeException, which aborts the unzip in UnzipTask's catch.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }


    public boolean isSdAvailable() 
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}    
    
    
    private void createdir(String dirpath)
    {
    	File file=new File(dirpath);
    	
    	if(!file.exists()){
    		file.mkdirs();
    	}
    	
    }
    
    private void deleteZipfile(String zipfiledir)
    {
    	File file=new File(zipfiledir);
    	if(file.exists())
    	{
    		file.delete();
    	}
    }
    
        
    private void showProgressDialog(String msg,boolean isCancelEnable) 
	{
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		
		// Only the download dialog offers Cancel. The unzip dialog passes false, so extraction
		// cannot be interrupted from the UI.
		if(isCancelEnable){
			
			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
	                new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton){
	                	 // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute,
	                	 // so the listener receives neither callback for a cancelled download.
	                	 downloadingTask.cancel(true);
	                	 dialog.cancel();
	                	 dialog.dismiss();
	                	 
	                	 Intent inte=new Intent(mContext, SurahPlayerActivity.class);
	                	 // FLAG_ACTIVITY_CLEAR_TOP brings back an existing SurahPlayerActivity
	                	 // instance, closing any activities above it in the task.
	                	 inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                	 mContext.startActivity(inte);
	                	 
	                	 }	
	            });
		}
		mProgressDialog.show();
	}
    
    public boolean isDialongShowing(){
    	// Requires showProgressDialog to have run at least once, since mProgressDialog is null
    	// before that.
    	return mProgressDialog.isShowing();
    }
        
    private void CancelProgressDialog()
    {
    	if (mProgressDialog!=null && mProgressDialog.isShowing())
    	{
    		mProgressDialog.cancel();
    		mProgressDialog.dismiss();
    	}
    }
  
    ArrayList<Surah> surahlist;
    
    private UnzipTask unzipTask;
    private DownloadZipFile downloadingTask;
    
    public boolean isSurahAudioPresent(String url,int surah_no,String qari_name,int totalayath){
    	boolean isFound=false;
    	String audioPath=storagePath+surah_no+"/"+qari_name+"/";
					audioPath=audioPath.replaceAll(" ","");
    	
    	// listFiles returns null when the folder does not exist, which leaves isFound false.
    	File[] totalFileslist=new File(audioPath).listFiles();
    	
    	if(totalFileslist!=null){
    		// Only an exact match counts as present. Both subfolders and files are counted, so one
    		// file more or fewer than totalayath means the surah is downloaded again.
    		if(totalFileslist.length==totalayath)
    		{
    			isFound=true;
    		}
    	}
    	
    	
    	return isFound;
    }
    
    private class DownloadZipFile extends AsyncTask<String,String,String>
    {
    	
 	   @Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			showProgressDialog(progressMsg,true);
 		}
 	   
 		@Override
 		protected String doInBackground(String... params) 
 		{
 			String result = null;
 			int lenghtOfFile;
 			try {
 				URL url = new URL(mUrl);
 				URLConnection conexion = url.openConnection();
 				conexion.connect();
 				// this will be useful so that you can show a tipical 0-100% progress bar
 				lenghtOfFile = conexion.getContentLength();
     
 			    // download the file
 			    InputStream input = new BufferedInputStream(url.openStream());
 			    OutputStream output = new FileOutputStream(zipFile_path);
     
 			    byte data[] = new byte[1024];
 			    long total = 0;
 			    int count;
 			    while ((count = input.read(data)) != -1) 
 			    {
 			    	total += count;
 			    	// publishing the progress....
 			    	publishProgress(""+(int)((total*100)/lenghtOfFile));
 			       output.write(data, 0, count);
 			    }
 			    output.close();
 			    input.close();
 			    result = "done";
 			} catch (Exception e) {
 				result = e.toString();
 			}
 			
 			return result;
 		}
 		
 		@Override
 		protected void onProgressUpdate(String... values) 
 		{
 			// The value arrives as a decimal string, so it is parsed back to an int for the bar.
 			mProgressDialog.setProgress(Integer.parseInt(values[0]));
 		}
 		
 		@Override
 		protected void onCancelled() 
 		{
 			// Removes the partly written temp.zip, so a cancelled download leaves no archive
 			// behind.
 			deleteZipfile(zipFile_path);
 			super.onCancelled();
 		}

 		@Override
 		protected void onPostExecute(String result) {
 			CancelProgressDialog();
 			// Any string other than "done" is the exception text from doInBackground and is passed
 			// to onError unchanged.
 			if(result!=null && result.equalsIgnoreCase("done")){
 				unzipTask=new UnzipTask();
 				// The two paths go in as params[0] and params[1] and become filePath and
 				// destinationPath.
 				unzipTask.execute(zipFile_path,unzipLocation_path);
 			}else{
 				if(ondownloadinglistener!=null){
 					ondownloadinglistener.onError(result);
 				}
 			}
 		}
    }
    
     private class UnzipTask extends AsyncTask<String, String, Boolean>{
     	
 		   @Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			showProgressDialog("Please wait verify data...",false);
 		}

 		@Override
 		protected Boolean doInBackground(String... params) {
 			
 			String filePath=params[0];
 			String destinationPath=params[1];
 			File archive = new File(filePath);
 			try{
 				ZipFile zipfile = new ZipFile(archive);
 					
 					int totalfilesize=zipfile.size();
 					int doneProgress=0;
     
 					mProgressDialog.setMax(100);
 		            for (Enumeration<?> e = zipfile.entries(); e.hasMoreElements(); ) {
 		            	doneProgress=doneProgress+1;
 		            	// Progress is published before each entry is handled, so the first update
 		            	// is already non-zero and the last is 100. For example, 12 entries give 8,
 		            	// 16, 25, and so on up to 100.
 		            	publishProgress(""+((doneProgress*100)/totalfilesize));
 		            	ZipEntry entry = (ZipEntry) e.nextElement();
 		                unzipEntry(zipfile, entry, destinationPath);
 		                
 		            }
 		            zipfile.close();
 		            
 		            // Runs after the entry loop has created the folders and empty files, and uses
 		            // the same archive and destination paths.
 		            UnzipUtil ziputile=new UnzipUtil(zipFile_path, unzipLocation_path);
 		            ziputile.unzip();
 		        	// temp.zip is deleted only after both passes succeed. If either pass throws,
 		        	// the archive is kept and onError receives "Unziping Error!".
 		        	deleteZipfile(filePath);	
 		            
 			}catch(Exception e){
 				return false;
 			}
 			
 			return true;
 		}
 		
 		@Override
 		protected void onProgressUpdate(String... values) {
 			mProgressDialog.setProgress(Integer.parseInt(values[0]));
 		}
 		
 		
 		@Override
 		protected void onPostExecute(Boolean result) {
 			CancelProgressDialog();
 			if(ondownloadinglistener!=null){
 				if(result){
 					ondownloadinglistener.onCompleteSuccessfuly();
 				}else{
 					ondownloadinglistener.onError("Unziping Error!");
 				}
 			}
 		}
     }
     
     
     
      /**
       * Exactly one of these methods is called per download, unless the download is cancelled from
       * the dialog.
       */
      public interface OnCompleteZipDownloading{
    	  public void onCompleteSuccessfuly();
    	  public void onError(String error);
    	 
      }

}
