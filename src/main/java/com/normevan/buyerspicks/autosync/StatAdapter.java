/*
 * Runs the app's background sync: onPerformSync sends a fixed sequence of HTTP POSTs that push
 * local vendor, content and profile changes to the server and pull user data and usage space back.
 * Rows are picked by the sync, update and delete flags read from the local tables, and each server
 * reply is passed to a JSON parser that applies it to the local database. Form posts go through
 * downloadUrl. File uploads build multipart bodies in uploadUserProfileUrl and intiUpload, and
 * intiUpload sends each one through doUpload. A bad URL or a network IOException ends the sync
 * early and is counted in the SyncResult.
 */
package com.normevan.buyerspicks.autosync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.normevan.buyerspicks.jsonparser.ContentJsonParser;
import com.normevan.buyerspicks.jsonparser.UserDataSyncJsonParser;
import com.normevan.buyerspicks.jsonparser.UserTableJsonParser;
import com.normevan.buyerspicks.jsonparser.VendorJsonParser;
import com.normevan.buyerspicks.jsonparser.VendorMasterJsonParser;
import com.normevan.buyerspicks.model.FileUploader;
import com.normevan.buyerspicks.provider.Friend_Share_Table_Provider;
import com.normevan.buyerspicks.provider.Vendor_Master_Table_Provider;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Define a sync adapter for the app.
 * <p/>
 * <p>The system calls onPerformSync() via an RPC call through the IBinder object supplied by
 * the sync service.
 */
public class StatAdapter extends AbstractThreadedSyncAdapter {

    public static final String TAG = "Sync status";
    /**
     * Update-status value for content rows that intiUpload skips; any other value makes a row
     * eligible for upload.
     */
    private final int DOWNLOAD = 0;

    /**
     * URL to fetch user data from during a sync.
     */
    private static final String FEED_URL = "http://sync.example/userdatasync";

    /**
     * Network connection timeout, in milliseconds.
     */
    private static final int NET_CONNECT_TIMEOUT_MILLIS = 15000;  // 15 seconds

    /**
     * Network read timeout, in milliseconds.
     */
    private static final int NET_READ_TIMEOUT_MILLIS = 10000;  // 10 seconds

    /**
     * Content resolver, for performing database operations.
     */
    private final ContentResolver mContentResolver;
    /**
     * Endpoint that doUpload posts every multipart content entity to.
     */
    private String contentUpdateURL = "http://media.example/buyerspick/update_content.php";
    /**
     * Kept so that the table helpers and JSON parsers, which each take a Context, can be built
     * when they are needed.
     */
    private Context mContext;

    /**
     * Constructs a StatAdapter.
     *
     * @param context       The Context this adapter is created in.
     * @param autoInitialize If <code>true</code> then sync requests that have
     *                       <code>initialize</code> set will be internally handled by
     *                       <code>AbstractThreadedSyncAdapter</code> instead.
     */

    public StatAdapter(Context context, boolean autoInitialize) {
        // Passes autoInitialize on to the framework. The resolver is fetched once here and reused
        // to notify observers after each sync.
        super(context, autoInitialize);
        mContext = context;
        mContentResolver = context.getContentResolver();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {

        // All steps run in a fixed order inside one try, so an IOException in any step skips every
        // later step, including the user-data download and the usage-space fetch.
        try {
            // The server feed we download from.
            URL location = new URL(FEED_URL);
            String stream = null;

            // Vendor master rows are read once and used both for the delete list and for the
            // update pass below.
            List<Vendor_Master_Table_Pojo> lvmt = new Vendor_Master_Table(
                     mContext).getAllVendorMasterPojo();
             List<Integer> listVendorDeleteIds = new ArrayList<Integer>();
             for (Vendor_Master_Table_Pojo vmtp : lvmt) {
                 // Ids of rows flagged as deleted are only collected here; they are sent together
                 // in a single delete request further down.
                 if(vmtp.getIsDelete() == 1){
                	 listVendorDeleteIds.add(vmtp.getId());               
                 	  }
            }
            for (Vendor_Master_Table_Pojo vmtp : lvmt) {
                   // Each row with both update status and sync status equal to 1 is posted to the
                   // update endpoint as its own request.
                   if (vmtp.getUpdateStatus() == 1 && vmtp.getSyncStatus() == 1) { 
                           stream = downloadUrl(new URL("http://sync.example/updatevendormaster"), SyncNow.getVendorMasterPostParameters(vmtp));
                   }
            }
            stream = null;
            List<Content_Table_Pojo> listContentPojo = new Content_Table(mContext).getAllContentPojo();
            for (Content_Table_Pojo contentPojo : listContentPojo) {
                // intiUpload uploads every content row whose update status is non-zero, not only
                // this row, so it runs once for each row that matches here.
                if (contentPojo.getUpdateStatus() == 1 && contentPojo.getSyncStatus() == 1) {
                    System.out.println("Alex CONTENT UPDATE:::::");
                    intiUpload();
                }
            }
          // The delete request is sent only when at least one row is flagged, and its reply goes
          // to readDeleteJsonStream.
          if(listVendorDeleteIds.size() >0){
              Log.i(TAG, "Deleting vendor ");
        	  stream = downloadUrl(new URL("http://sync.example/delvendormaster"), new VendorMasterJsonParser(mContext).getPostParam(listVendorDeleteIds));
              new VendorMasterJsonParser(mContext).readDeleteJsonStream(stream);
        	  stream=null;
          }
                
                Log.i(TAG, "Streaming data from network: " + location);
                // Make a HTTP client post parameters to get the user data from server
                stream = downloadUrl(location, new SyncNow(mContext, account).getUserDataSyncPostParameters());
                updateLocalData(stream, syncResult);
                
                // Notify observers of the changed data
                this.mContentResolver.notifyChange(Friend_Share_Table_Provider.CONTENT_URI, null, false);
                this.mContentResolver.notifyChange(Vendor_Master_Table_Provider.CONTENT_URI3, null, false);
                this.mContentResolver.notifyChange(Vendor_Master_Table_Provider.CONTENT_URI1, null, false);
                this.mContentResolver.notifyChange(Vendor_Master_Table_Provider.CONTENT_URI2, null, false);
                this.mContentResolver.notifyChange(Friend_Share_Table_Provider.CONTENT_URI, null, false);
                stream = null;
                // update content information in table
                uploadVendorConent();
   
                    User_Table_Pojo UserTabPj = new User_Table(mContext).getUserPojo();
                    // The profile, including the picture at Constants.profilePicSDPath, is
                    // uploaded only when the user row's updated flag is 1.
                    if (UserTabPj.getIsUpdated() == 1) {
                        // Uploading user profile data on the server
                        stream = uploadUserProfileUrl(new URL("http://media.example/buyerspick/update_account.php"), Constants.profilePicSDPath);
                        // uploadUserProfileUrl swallows its own errors, so the stream parsed here
                        // can be null.
                        updateUserTableData(stream, syncResult);
                    }
                    stream = null;
                    // To get space information and updated information from server
                    stream = downloadUrl(new URL("http://sync.example/getprofileinfo"), new SyncNow(mContext, account).getUsageSpacePostParameters());
                    
                    // update the space information to local db
                    updateUsageSize(stream);
        } catch (MalformedURLException e) {
            // A bad URL is counted as a parse exception, and the return skips the completion log.
            Log.wtf(TAG, "Feed URL is malformed", e);
            syncResult.stats.numParseExceptions++;
            return;
        } catch (IOException e) {
            // The sync framework treats a nonzero numIoExceptions count as a soft error.
            Log.e(TAG, "Error reading from network: " + e.toString());
            syncResult.stats.numIoExceptions++;
            return;
        }
        Log.i(TAG, "Network synchronization complete");
    }

    /**
     * Passes the getprofileinfo reply to UserDataSyncJsonParser to store the space values locally.
     */
    private void updateUsageSize(String stream) {
        new UserDataSyncJsonParser(mContext).updateUsageSizeSpace(stream);

    }


    /**
     * Check the contents of both vendor_master and vendor_table for the sync status.
     * They will be uploaded and their sync status will be changed
     */
    private void uploadVendorConent() throws IOException {
        // New rows are those with sync status and update status both 0. Each one is posted on its
        // own, and its reply is parsed before the next request starts.
        List<Vendor_Master_Table_Pojo> lvmt = new Vendor_Master_Table(
                mContext).getAllVendorMasterPojo();
        String response = null;
        for (Vendor_Master_Table_Pojo vmtp : lvmt) {
            if (vmtp.getSyncStatus() == 0 && vmtp.getUpdateStatus() == 0) {
                try {
                    response = downloadUrl(new URL("http://media.example/buyerspick/save_vendor.php"), SyncNow.getVendorMasterPostParameters(vmtp));
                    syncVendorMaster(response);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Vendor contact rows follow the same rule as the master rows above but are posted to a
        // different endpoint and parsed by VendorJsonParser.
        List<Vendor_Table_Pojo> lvtp = new Vendor_Table(mContext)
                .getAllVendorPojo();
        for (Vendor_Table_Pojo vtp : lvtp) {
            if (vtp.getSyncStatus() == 0 && vtp.getUpdateStatus() == 0) {
                try {
                    response = downloadUrl(new URL("http://sync.example/savevendorcontact"), SyncNow.getVendorPostParameters(vtp));
                    syncVendorTable(response);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        
    	// FileUploader errors are printed and swallowed, so a failed file upload does not stop the
    	// rest of the sync.
    	try {
			new FileUploader(mContext).intiUpload();
    	} catch (IOException e) {
			    e.printStackTrace();
		    }

    }

    private void syncVendorTable(String result) {
        new VendorJsonParser(mContext).readJsonStream(result);
    }

    private void syncVendorMaster(String result) {
        new VendorMasterJsonParser(mContext).readJsonStream(result);
    }

    private void updateUserTableData(String stream, SyncResult syncResult) {
        new UserTableJsonParser(mContext).readJsonStream(stream);
    }

    /**
     * A JSONException is counted as a parse exception in syncResult. Any other exception is only
     * printed, so the sync continues in both cases.
     */
    private void updateLocalData(String stream, SyncResult syncResult) {
        try {
            new UserDataSyncJsonParser(mContext).readJsonStream(stream);
        } catch (JSONException e) {
            e.printStackTrace();
            syncResult.stats.numParseExceptions++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the given parameters to the URL and returns the response body,
     * or null if there are no parameters. A network failure, or a server that does not answer
     * within the timeouts, throws the IOException to the caller.
     */
    private String downloadUrl(URL url, List<NameValuePair> postParams) throws IOException {
        String result = null;
        // A null parameter list returns null at once, without opening any connection.
        if (postParams == null) {
            return result;
        }
        try {
            HttpClient httpclient = new DefaultHttpClient();
            // Connecting waits up to 15 s and reading waits up to 10 s without data; exceeding
            // either limit throws an IOException that reaches the caller.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), NET_CONNECT_TIMEOUT_MILLIS);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), NET_READ_TIMEOUT_MILLIS);
            HttpPost httpPost = new HttpPost(url.toURI());
            Log.i("Connnection URL", url.toURI().toString());

            // The parameters are copied into a new list and logged one by one before being
            // form-encoded as the POST body.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (postParams != null) {
                for (int i = 0; i < postParams.size(); i++) {
                    nameValuePairs.add(postParams.get(i));
                    Log.i("post params", postParams.get(i).toString());
                }
            }
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // The body is read whatever the status code, so a non-200 reply is still returned as
            // the result string.
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity resonseEntity = response.getEntity();
            result = EntityUtils.toString(resonseEntity);
            Log.i("JSON result", result);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Upload the user profile information to the server
     *
     * @param url      the upload URL
     * @param filepath path of the profile picture
     */
    private String uploadUserProfileUrl(URL url, String filepath) {
        // The user row supplies the text fields and the user id, and the picture is read from
        // filepath.
        String result = null;
        User_Table_Pojo utp = new User_Table(mContext).getUserPojo();
        try {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httppost = new HttpPost(url.toURI());
            File file = new File(filepath);
            System.out.println("filePath UPLOAD CONTENT" + filepath);
            String mimeType = "image/jpg";
            // Browser-compatible multipart: the picture goes in the uploaded_files part typed
            // image/jpg, and the name, gender, contact and dob fields are sent as UTF-8. user_id
            // is built with the default StringBody charset.
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            ContentBody cbFile = new FileBody(file, mimeType);
            mpEntity.addPart("uploaded_files", cbFile);
            mpEntity.addPart("user_id", new StringBody(utp.getId() + ""));
            mpEntity.addPart("f_name", new StringBody(utp.getFirstName(), Charset.forName("UTF-8")));
            mpEntity.addPart("l_name", new StringBody(utp.getLastName(), Charset.forName("UTF-8")));
            mpEntity.addPart("gender", new StringBody(utp.getGender(), Charset.forName("UTF-8")));
            mpEntity.addPart("contact_no", new StringBody(utp.getContactNo(), Charset.forName("UTF-8")));
            mpEntity.addPart("dob", new StringBody(utp.getDob() + "", Charset.forName("UTF-8")));
            httppost.setEntity(mpEntity);

            System.out.println("executing request "
                    + httppost.getRequestLine());

            HttpResponse response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("Profile pic upload response", result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Function to upload multiple content table data
     *
     * @throws IOException
     */
    public String intiUpload() throws IOException {
        // All entities are built before any upload starts, so every row is read from the table
        // before the first network call.
        List<Content_Table_Pojo> listContentPojo = new Content_Table(
                mContext).getAllContentPojo();
        List<MultipartEntity> list = new ArrayList<MultipartEntity>();// to store multiple content
        MultipartEntity mpEntity;
        for (Content_Table_Pojo contentPojo : listContentPojo) {
            // Rows whose update status equals DOWNLOAD (0) are skipped; for example, rows with
            // status 1 or 2 are both uploaded.
            if (contentPojo.getUpdateStatus() != DOWNLOAD) {
                    mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // The file is found under Constants.vendorSDPath by joining the row's path and
                    // content name with the platform separator.
                    File file = new File(Constants.vendorSDPath + File.separator
                            + contentPojo.getPath() + File.separator
                            + contentPojo.getContentName());
                    Log.i("Uploading file : ", file.getPath());
                    // An unrecognised content type gives an empty MIME string from getMimeType.
                    ContentBody cbFile = new FileBody(file, getMimeType(contentPojo.getType()));
                    mpEntity.addPart("uploaded_files", cbFile);
                    // Both id and old_id carry the local row id.
                    mpEntity.addPart("id", new StringBody(contentPojo.getId() + ""));
                    Log.i("id: ", contentPojo.getId() + "");
                    mpEntity.addPart("old_id", new StringBody(contentPojo.getId() + ""));
                    Log.i("old id : ", contentPojo.getId() + "");
                    mpEntity.addPart("content_name", new StringBody(contentPojo.getContentName() + ""));
                    mpEntity.addPart("vendor_id", new StringBody(contentPojo.getVendorId() + ""));
                    mpEntity.addPart("industry_id", new StringBody(contentPojo.getIndustryId() + ""));
                    mpEntity.addPart("tags", new StringBody(contentPojo.getTag() + ""));
                    mpEntity.addPart("title", new StringBody(contentPojo.getTitle() + ""));
                    mpEntity.addPart("content_size", new StringBody(contentPojo.getContentSize() + ""));
                    mpEntity.addPart("description", new StringBody(contentPojo.getContentName() + ""));
                    mpEntity.addPart("website", new StringBody(contentPojo.getWebsite() + ""));
                    mpEntity.addPart("created_date", new StringBody(contentPojo.getCreateDate() + ""));
                    mpEntity.addPart("update_date", new StringBody(contentPojo.getUpdateDate() + ""));
                    mpEntity.addPart("is_deleted", new StringBody(contentPojo.getIsDelete() + ""));
                    mpEntity.addPart("delete_date", new StringBody(contentPojo.getDeleteDate() + ""));
                    mpEntity.addPart("path", new StringBody(contentPojo.getPath() + ""));
                    mpEntity.addPart("type", new StringBody(contentPojo.getType() + ""));
                    mpEntity.addPart("sync_status", new StringBody(contentPojo.getSyncStatus() + ""));
                    mpEntity.addPart("cloud_path", new StringBody(contentPojo.getCloudPath() + ""));
                    // The user id is read from the user table again for each row.
                    mpEntity.addPart("user_id", new StringBody(new User_Table(mContext).getUserPojo().getId() + ""));
                    mpEntity.addPart("display_content_name", new StringBody(contentPojo.getContentDisplayName() + ""));
                    mpEntity.addPart("sync_timestamp", new StringBody(contentPojo.getSyncTimeStamp() + ""));
                    list.add(mpEntity);// adding to the list
            }
        }
        // uploading all files to the server one by one using for each loop
        String result;
        // Uploads run one after another. Each reply, or null when doUpload failed, is passed to
        // ContentJsonParser before the next upload starts.
        for (MultipartEntity _entity : list) {
            result = doUpload(_entity);
            // updating the status of content table
            syncContentTable(result);
        }
        // Always returns null; the results are applied to the content table through
        // syncContentTable rather than returned.
        return null;
    }

    private void syncContentTable(String result) {
        new ContentJsonParser(mContext).readJsonStream(result);
    }

    /**
     * Upload the content info
     *
     * @param mpEntity the content to upload
     * @return the server response, or null if the upload failed
     * @throws IOException
     */
    private String doUpload(MultipartEntity mpEntity) throws IOException {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httppost = new HttpPost(contentUpdateURL);

            httppost.setEntity(mpEntity);

            HttpResponse response = httpclient.execute(httppost);
            // Only a 200 reply's body is returned. Any other status or any exception gives null,
            // so no IOException reaches the caller even though the method declares it.
            int statusCode = response.getStatusLine().getStatusCode();
            System.out.println("data " + statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();
                String result = EntityUtils.toString(resEntity);
                Log.i("Upload response", result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Function to get mimeType
     *
     * @return the mime type, or an empty string for unknown types
     */
    private String getMimeType(String contentType) {
        // Each check ignores case and is independent of the others. For example, "video" gives
        // video/mp4, while a type such as PDF leaves the empty string.
        String mimeType = "";
        // images
        if (contentType.equalsIgnoreCase("IMAGE"))
            mimeType = "image/jpg";

        // audio
        if (contentType.equalsIgnoreCase("AUDIO"))
            mimeType = "audio/mp3";
        if (contentType.equalsIgnoreCase("VIDEO"))
            mimeType = "video/mp4";
        if (contentType.equalsIgnoreCase("TEXT"))
            mimeType = "text/plain";
        return mimeType;
    }

}
