/*
 * Fetches one URL on a background thread into a temporary file, taking a file name and MIME type
 * from the response headers. Progress is published as bytes arrive, and on completion the listener
 * receives the result, any error, the name, the temp file and the type. A cancelled task stops
 * reading, and AsyncTask then calls onCancelled instead of onPostExecute, so onComplete is not
 * delivered.
 */
package theapp.ringtone;

import a.a.theapp.Application;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask extends AsyncTask<Void,Long,Boolean> {
    private final String url;
    private DownloadListener listener;
    private Exception error;
    private String fileName;
    private String mimeType;
    private File tempFile;



    DownloadTask (String url, DownloadListener listener){
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... aVoid) {
        // Builds a client that bypasses any system proxy and runs the call through the Firebase
        // Performance wrapper, so the request is measured.
        OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        Response response = null;
        InputStream is = null;
        FileOutputStream fos= null;
        boolean success =true;
        try {
            response = FirebasePerfOkHttpClient.execute(call);

            // When code() divided by 100 is not 2 (for example 404 gives 4), the task returns false
            // without setting error, so the listener receives false with a null error.
            if (response.code()/100!=2){
                response.close();
                return false;
            }
            ResponseBody body = Objects.requireNonNull(response.body());
            is = body.byteStream();
            byte[] buffer = new byte[128];
            long total =0, fileSize = body.contentLength();

            // Captures the value after filename=, with or without quotes, up to the next quote or
            // whitespace. The replaceAll then drops any leading path, so "dir/tone.mp3" becomes
            // "tone.mp3".
            Pattern pattern = Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?");
            String cd = response.header("Content-Disposition");
            mimeType = response.header("Content-Type");
            if (cd!=null && !"".equals(cd)) {
                Matcher matcher = pattern.matcher(cd);
                if (matcher.find()) {
                    fileName = matcher.group(1).replaceAll(".*[/\\\\]", "");
                }
            }
            // No name in the header: app prefix followed by the media subtype
            if(fileName==null){
                // For "audio/mpeg" this appends "mpeg" directly to the app name, with no dot
                // between them.
                fileName = Application.Companion.getApplication().getAppName() + body.contentType().toString().split("/")[1];
            }
            // Creates the temp file in the default temporary folder, with prefix "download-" and
            // the current time as its suffix.
            tempFile = File.createTempFile("download-", String.valueOf(System.currentTimeMillis()));
            fos=new FileOutputStream(tempFile);
            publishProgress(0L,fileSize);
            while (!isCancelled()) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                total += len;
                fos.write(buffer, 0, len);

                publishProgress(total,fileSize);
            }
            fos.flush();
            // A contentLength of -1 means the size is unknown, so the check is skipped. Otherwise
            // a short read, including one stopped by cancellation, fails the task with an error.
            if (fileSize!=-1 && total != fileSize) success = false;
            if(!success) error = new Exception("Can not download 100% file! Please try again");
        } catch (Exception e){
            error = e;
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex){
                // Returning from finally replaces the try block's result, so a failure to close
                // either stream turns even a complete download into false with that exception.
                error = ex;
                return  false;
            }
        }
        return success;
    }

    public String getFileName() {return fileName;}

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread, so the listener's saving work and its callbacks run there too.
        listener.onComplete(result,error,fileName, tempFile,mimeType);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        listener.onProgress(values[0].intValue(),values[1].intValue());
    }

    public  interface  DownloadListener {
        void onProgress(long currentByte, long total);
        void onComplete(boolean success, Exception error, final String fileName, final File tempFile, String mimeType);
    }
}
