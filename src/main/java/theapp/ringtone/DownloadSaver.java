/*
 * Downloads a URL through DownloadTask and then stores the result where the device can use it,
 * reporting progress and the outcome through SaveCallback. The constructor builds the task with
 * this object as its listener, and start runs it. The task then calls onProgress while reading and
 * onComplete once with its temporary file. Audio goes to the public ringtones folder, or on
 * systems newer than Android 10 into the MediaStore downloads collection. Audio is also registered
 * as a ringtone, notification and alarm sound, while any other type is copied into a private
 * folder under the app's files directory.
 */
package theapp.ringtone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DownloadSaver  implements  DownloadTask.DownloadListener {

    private SaveCallback callback;
    private String url;
    private DownloadTask downloadTask;
    private Context context;


    public interface SaveCallback {
        void onProgress(long currentByte, long total, String fileName);
        void onSaved(boolean success, Exception error, String fileNAme, Uri uri);
    }

    /**
     * Keeps the application context rather than the caller's, so holding it for the length of the
     * download does not keep an activity alive.
     */
    public DownloadSaver(final String url, Context context, SaveCallback callback){

        this.url = url;
        this.context = context.getApplicationContext();
        this.callback = callback;
        downloadTask = new DownloadTask(this.url,this);
    }

    @Override
    public void onProgress(long currentByte, long total) {
        // Adds the name parsed by the task, which is set before the task publishes its first
        // progress update.
        callback.onProgress(currentByte,total,downloadTask.getFileName());
    }

    @Override
    public void onComplete(boolean success, Exception error, String fileName, File tempFile, String mimeType) {
        // A failed task, with or without an error, skips saving entirely and reports a null uri.
        if(!success) callback.onSaved(success,error,fileName,null);
        else {

            File dir ;
            // Decides the target folder and, further down, whether MediaStore is used and whether
            // the file is registered as audio.
            boolean isAudio = mimeType.startsWith("audio/");
            if(isAudio)
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);

            else dir = new File(context.getFilesDir(), "wallpapers_n_tbe_rest");
            String savedName = fileName;
            Uri saveUri = null;
            File saveFile;
            try {
                dir.mkdirs();

                // Pick a name that is not yet taken in the target directory
                String[] pair = fileName.split("\\.(?=[^.]*$)");
                String suffix = "";
                if (pair.length > 1) {
                    suffix = "." + pair[1];
                }
                int count = 0;
                String f = pair[0];
                // Tries "tone.mp3", then "tone(0).mp3", "tone(1).mp3" and so on until a name is
                // free, because count is used before it is incremented.
                while (new File(dir, f + suffix).exists()) {
                    f = pair[0] + "(" + count + ")";
                    count++;
                }
                f = f + suffix;
                savedName = f;

                saveFile = new File(dir, f);
                // On Android 11 and above with audio, the bytes go through a MediaStore.Downloads
                // row in the Downloads folder instead of to saveFile. IS_PENDING stays 1 while
                // writing and is set to 0 afterwards, so the entry is only published once
                // complete.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && isAudio) {
                    ContentValues values = new ContentValues();


                    values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                    values.put(MediaStore.Files.FileColumns.SIZE, tempFile.length());
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, f);
                    values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Audio.Media.IS_PENDING,1);


                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,values);
                    BufferedSink out = Okio.buffer(Okio.sink(contentResolver.openOutputStream(uri)));

                    FileInputStream fin = new FileInputStream(tempFile);
                    byte[] buffer = new byte[1024*1024];
                    int count2=0;
                    try {
                        while ((count2 = fin.read(buffer))>0) out.write(buffer, 0, count2);
                    } finally {
                        fin.close();
                        out.close();
                    }
                    values.clear();
                    values.put(MediaStore.Audio.Media.IS_PENDING,0);
                    contentResolver.update(uri,values,null,null);
                    // Setting saveUri here makes the registration step below skip its own insert.
                    saveUri = uri;
                } else {
                    // Older systems, and non-audio files on any system, get a direct channel copy
                    // from the temporary file into saveFile.
                    FileInputStream inStream = new FileInputStream(tempFile);
                    FileOutputStream outStream = new FileOutputStream(saveFile);
                    FileChannel inChannel = inStream.getChannel();
                    FileChannel outChannel = outStream.getChannel();
                    try {
                        // A failed transfer is logged and reported through the catch below.
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        if (inChannel != null)
                            inChannel.close();
                        outChannel.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while creating the folder, choosing the name or copying ends here with
                // the exception and a null uri, while success is still passed as true.
                callback.onSaved(success,e,savedName,null);
                return;
            }
            if (isAudio) {
                try {
                    // Already registered through MediaStore.Downloads on newer systems
                    if (saveUri == null) {
                        // Picks the audio content URI for this path and removes any existing row
                        // for the same absolute path, so a repeated save does not leave a second
                        // row. It then inserts a row titled with the saved name minus its
                        // extension.
                        final Uri uri = MediaStore.Audio.Media.getContentUriForPath(saveFile.getAbsolutePath());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, saveFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, savedName.split("\\.(?=[^.]*$)")[0]);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                        values.put(MediaStore.MediaColumns.SIZE, tempFile.length());
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{saveFile.getAbsolutePath()});
                        saveUri = context.getContentResolver().insert(uri, values);
                    }

                    callback.onSaved(success,null,savedName,saveUri);
                } catch (Exception e) {
                    // A failed registration is reported with the file already on disk but no uri.
                    callback.onSaved(success, e, savedName, null);
                }
            } else {
                // Non-audio files get no uri because nothing is registered for them.
                callback.onSaved(success,null,savedName,null);
            }
        }
    }

    public void start(){
        // Only a task that is still PENDING is executed, so a second start call does nothing, as
        // an AsyncTask cannot run twice.
        if(downloadTask.getStatus()==AsyncTask.Status.PENDING){
            downloadTask.execute();
        }
    }
}
