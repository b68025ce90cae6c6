/*
 * Parses a server sync response into row objects, writes them to the local tables, and records the
 * id of the last record in several lists under the "auto_sync" preferences. readJsonStream drives
 * the flow. It checks the status entry, fills the instance fields from the named arrays, and
 * appends friend records to those same lists. It then applies server deletions and calls updateDB
 * and updateLastIds, which read the fields and so must run after parsing. Each table helper is
 * built fresh from the stored Context at each use. A separate entry point, updateUsageSizeSpace,
 * only refreshes the stored user's used space.
 */
package com.normevan.buyerspicks.jsonparser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.normevan.buyerspicks.model.Downloader;
import com.normevan.buyerspicks.tables.Attribute_Content_Link_Table;
import com.normevan.buyerspicks.tables.Attributes_Table;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.Industry_Master_Table;
import com.normevan.buyerspicks.tables.Plan_User_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Table;
import com.normevan.buyerspicks.tables.pojo.Attribute_Content_Link_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Attributes_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Friend_Share_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Industry_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Plan_User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataSyncJsonParser {

    /**
     * Parsed root of the last response; the fields below stay null until a response with a passing
     * status has been read, so updateDB and updateLastIds depend on readJsonStream having filled
     * them first.
     */
    private JSONObject jsonRootObj = null;
    private User_Table_Pojo userPojo = null;
    /**
     * Holds the "attributes" array and, after parsing, also the entries appended from
     * "friend_attr_content_link".
     */
    private List<Attributes_Table_Pojo> attributePojosList = null;
    private Plan_User_Table_Pojo userPlanPojo = null;
    private List<Industry_Master_Table_Pojo> industryMasterPojoList = null;
    private List<Vendor_Master_Table_Pojo> vendorMasterPojoList = null;
    /**
     * Records from the "vendor_master_update" array; updateDB passes these only to update, never
     * to insert, and resets their update status to 0 first.
     */
    private List<Vendor_Master_Table_Pojo> vendorMasterUpdatePojoList = null;
    private List<Vendor_Table_Pojo> vendorPojoList = null;
    /**
     * Filled from "vendor_update"; like the other update lists, it goes only to update in updateDB
     * and is not used for the last-id bookkeeping.
     */
    private List<Vendor_Table_Pojo> vendorUpdatePojoList = null;
    /**
     * Content from "content", later extended with "friend_single_content" and "friend_content"
     * entries, so all three sources are stored by the same insert-or-update loop.
     */
    private List<Content_Table_Pojo> contentList = null;
    private List<Content_Table_Pojo> contentUpdateList = null;
    private List<Attribute_Content_Link_Table_Pojo> attributeContentLinkPojoList = null;
    private List<Friend_Share_Table_Pojo> friendShareList = null;
    /**
     * Used to build every table helper, the downloader and the "auto_sync" preferences.
     */
    private Context mContext;

    public UserDataSyncJsonParser(Context mContext) {

        this.mContext = mContext;
    }

    /**
     * Throws JSONException if the text is not a JSON object or any required array or key is
     * missing; at that point only the delete calls may already have changed the database.
     */
    public void readJsonStream(String jsonResponse) throws JSONException {
        jsonRootObj = new JSONObject(jsonResponse);
        // The status array must hold at least one object with a "response" key, otherwise
        // getJSONObject(0) or getString throws.
        JSONArray error = jsonRootObj.getJSONArray("error");

        // The comparison ignores case, so "PASS" and "Pass" both pass; any other value skips all
        // parsing and writes nothing, leaving the fields null.
        if (error.getJSONObject(0).getString("response").equalsIgnoreCase("pass")) {
            // Only the first entry of "user" and of "user_plan" is read; further entries are
            // ignored.
            userPojo = getUserPojo(jsonRootObj.getJSONArray("user").getJSONObject(0));
            userPlanPojo = getUserPlanPojo(jsonRootObj.getJSONArray("user_plan").getJSONObject(0));
            attributePojosList = getAttributePojos(jsonRootObj.getJSONArray("attributes"));
            industryMasterPojoList = getIndustryPojos(jsonRootObj.getJSONArray("industry_custom"));
            vendorMasterPojoList = getVendorMasterPojos(jsonRootObj.getJSONArray("vendor_master"));
            vendorMasterUpdatePojoList = getVendorMasterPojos(jsonRootObj.getJSONArray("vendor_master_update"));

            vendorPojoList = getVendorPojos(jsonRootObj.getJSONArray("vendor"));
            vendorUpdatePojoList = getVendorPojos(jsonRootObj.getJSONArray("vendor_update"));

            contentList = getContentPojos(jsonRootObj.getJSONArray("content"));
            contentUpdateList = getContentPojos(jsonRootObj.getJSONArray("content_update"));

            attributeContentLinkPojoList = getAttributeContentLinkPojos(jsonRootObj.getJSONArray("attr_content_link"));
            // Friend shares come from a separate parser given the whole raw response, not the
            // parsed root.
            friendShareList = getFriendSharePojos(jsonResponse);
            // These calls append to lists created just above, so they must follow the base
            // parsing; they also precede updateDB so friend records are persisted by the same
            // loops.
            addFriendSingleContent(jsonRootObj.getJSONArray("friend_single_content"));
            addFriendContent(jsonRootObj.getJSONArray("friend_content"));
            addFriendAttributeContent(jsonRootObj.getJSONArray("friend_attr_content_link"));
            addFriendVendorMaster(jsonRootObj.getJSONArray("friend_vendor_master"));
            addFriendVendor(jsonRootObj.getJSONArray("friend_vendor"));
            // Deletions run before updateDB, so an id that appears both in a deleted array and in
            // one of the parsed lists is first removed and then written again by updateDB.
            deleteVendorMaster(jsonRootObj.getJSONArray("vendor_master_deleted"));
            deleteVendor(jsonRootObj.getJSONArray("vendor_deleted"));
            deleteContent(jsonRootObj.getJSONArray("content_deleted"));
            updateDB();
            // By now the database writes are done; a failure while saving the last ids is only
            // printed and does not undo them or reach the caller.
            try {
                updateLastIds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startDownloading() {

        for (Content_Table_Pojo ctp : contentList) {

            if (ctp.getIsDownloaded() == 0) {
                Downloader d = new Downloader(mContext);
                d.initDownload(ctp);
            } else {

                Log.i("File already downloaded", ctp.getCloudPath());
            }
        }
    }

    /**
     * Stores, as a string, the id of the last element of six lists. For example, contentList ids
     * "12" then "15" give content_request_id "15". An empty list leaves the earlier stored value
     * untouched, and the update lists and friend shares are not recorded. Because friend records
     * are appended after the base records, the last element may come from a friend array.
     */
    private void updateLastIds() {

        SharedPreferences lastIds = mContext.getSharedPreferences("auto_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = lastIds.edit();
        if (vendorMasterPojoList.size() > 0) {
            e.putString("vendor_master_request_id",
                    "" + vendorMasterPojoList.get(vendorMasterPojoList.size() - 1).getId());
        }
        if (vendorPojoList.size() > 0) {
            e.putString("vendor_request_id",
                    "" + vendorPojoList.get(vendorPojoList.size() - 1).getId());
        }
        if (contentList.size() > 0) {
            e.putString("content_request_id", "" + contentList.get(contentList.size() - 1).getId());
        }
        if (attributeContentLinkPojoList.size() > 0) {
            e.putString("attribute_content_request_id",
                    "" + attributeContentLinkPojoList.get(attributeContentLinkPojoList.size() - 1).getId());
        }
        if (attributePojosList.size() > 0) {
            e.putString("attribute_request_id",
                    "" + attributePojosList.get(attributePojosList.size() - 1).getId());
        }
        if (industryMasterPojoList.size() > 0) {
            e.putString("industry_request_id",
                    "" + industryMasterPojoList.get(industryMasterPojoList.size() - 1).getId());
        }

        // commit writes synchronously, so the ids are saved before this method returns.
        e.commit();

    }

    /**
     * Reads every entry of the "user" array, parses "user_space_used" from its string form, and
     * writes it into the stored user. Any failure, including a non-numeric value, is caught and
     * printed, so the caller gets no signal. The stored user is reloaded on each pass, so with
     * several entries the last one's value remains.
     */
    public void updateUsageSizeSpace(String stream) {
        try {
            JSONObject jsonRoot = new JSONObject(stream);
            JSONArray jArray = jsonRoot.getJSONArray("user");
            for (int i = 0; i < jArray.length(); i++) {
                jArray.getJSONObject(i).getInt("id");
                String used_space = jArray.getJSONObject(i).getString("user_space_used");
                // Loads the stored user fresh so only the used-space field changes and the other
                // stored values are written back as they were.
                User_Table_Pojo oldUserPojo = new User_Table(mContext).getUserPojo();
                oldUserPojo.setUserSpaceUse(Integer.parseInt(used_space));
                new User_Table(mContext).update(oldUserPojo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes in a fixed order: user, plan, attributes, friend shares, vendor masters, industries,
     * vendors, content, attribute-content links, then the three update-only lists. Each
     * insert-or-update decision rests on the pojo classes' equality.
     */
    private void updateDB() {


        User_Table_Pojo oldUserPojo = new User_Table(mContext).getUserPojo();
        // Matching users are rewritten only when Utils.isValidTimeStamp accepts the stored and
        // incoming last-modified pair. In that case the local profile picture path is cleared and
        // the image is downloaded again.
        if (userPojo.equals(oldUserPojo)) {
            if (Utils.isValidTimeStamp(oldUserPojo.getLastModify(), userPojo.getLastModify())) {
                new User_Table(mContext).update(userPojo);
                Utils.deleteContentFromSD(Constants.profilePicSDPath);
                new Downloader(mContext).initProfilePicDownload(userPojo.getProfileImage());
            }
        } else {
            // An unmatched user is inserted, its id is saved as "user_id" in the same preferences
            // used for the last ids, and its profile picture is fetched.
            new User_Table(mContext).insert(userPojo);
            SharedPreferences lastIds = mContext.getSharedPreferences("auto_sync", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = lastIds.edit();
            e.putString("user_id", String.valueOf(userPojo.getId()));
            e.commit();
            new Downloader(mContext).initProfilePicDownload(userPojo.getProfileImage());
        }

// Three outcomes: an empty plan table gets the plan inserted; a non-empty table containing an
// equal plan gets it updated; a non-empty table without an equal plan is left unchanged.
if(new Plan_User_Table(mContext).getAllPlanUserTablePojo().size()>0){

            if(new Plan_User_Table(mContext).getAllPlanUserTablePojo().contains(userPlanPojo)){
                new Plan_User_Table(mContext).update(userPlanPojo);
            }
}
        else{
            new Plan_User_Table(mContext).insert(userPlanPojo);
        }
        for (Attributes_Table_Pojo atp : attributePojosList) {

            // The table is reread for every record, so a record inserted earlier in this loop is
            // seen later. A record repeated in the response is therefore updated rather than
            // inserted twice, at the cost of one full read per record.
            List<Attributes_Table_Pojo> oldSet = new Attributes_Table(mContext).getAllAttributePojo();

            if (oldSet.contains(atp)) {
                new Attributes_Table(mContext).update(atp);
            } else {
                new Attributes_Table(mContext).insert(atp);
            }
        }
        for (Friend_Share_Table_Pojo fshtp : friendShareList) {

            List<Friend_Share_Table_Pojo> oldSet = new Friend_Share_Table(mContext).getAllFriendSharePojo();
            if (oldSet.contains(fshtp)) {

                new Friend_Share_Table(mContext).update(fshtp);

            } else {

                new Friend_Share_Table(mContext).insert(fshtp);
                // A notification carrying the sender's email is raised only for newly inserted
                // shares, not for updates to known ones.
                Utils.createNotification(mContext, fshtp.getSenderEmail());
            }
        }

        for (Vendor_Master_Table_Pojo vmtp : vendorMasterPojoList) {

            List<Vendor_Master_Table_Pojo> oldSet = new Vendor_Master_Table(mContext).getAllVendorMasterPojo();

            if (oldSet.contains(vmtp)) {
                new Vendor_Master_Table(mContext).update(vmtp);
            } else {
                new Vendor_Master_Table(mContext).insert(vmtp);
            }
        }

        for (Industry_Master_Table_Pojo imtp : industryMasterPojoList) {

            List<Industry_Master_Table_Pojo> oldSet = new Industry_Master_Table(mContext).getAllIndustryMasterPojo();
            if (oldSet.contains(imtp)) {
                new Industry_Master_Table(mContext).update(imtp);
            } else {
                new Industry_Master_Table(mContext).insert(imtp);
            }
        }

        for (Vendor_Table_Pojo vtp : vendorPojoList) {

            List<Vendor_Table_Pojo> oldSet = new Vendor_Table(mContext).getAllVendorPojo();
            if (oldSet.contains(vtp)) {
                new Vendor_Table(mContext).update(vtp);
            } else {
                new Vendor_Table(mContext).insert(vtp);
            }
        }

        for (Content_Table_Pojo ctp : contentList) {

            List<Content_Table_Pojo> oldSet = new Content_Table(mContext).getAllContentPojo();
            if (oldSet.contains(ctp)) {
                new Content_Table(mContext).update(ctp);
            } else {
                new Content_Table(mContext).insert(ctp);
            }
        }
        for (Attribute_Content_Link_Table_Pojo acltp : attributeContentLinkPojoList) {

            List<Attribute_Content_Link_Table_Pojo> oldSet = new Attribute_Content_Link_Table(mContext).getAllAttributeContentLinkPojo();
            if (oldSet.contains(acltp)) {
                new Attribute_Content_Link_Table(mContext).update(acltp);
            } else {
                new Attribute_Content_Link_Table(mContext).insert(acltp);
            }
        }
    
/*
 * Records reported as updated overwrite the existing rows
 */
        for (Vendor_Master_Table_Pojo vmtp : vendorMasterUpdatePojoList) {

            // Only vendor masters have their update status reset before writing; vendor and
            // content updates are written with the status the server sent.
            vmtp.setUpdateStatus(0);

            new Vendor_Master_Table(mContext).update(vmtp);

        }

        for (Vendor_Table_Pojo vtp : vendorUpdatePojoList) {
            new Vendor_Table(mContext).update(vtp);

        }

        for (Content_Table_Pojo ctp : contentUpdateList) {
            new Content_Table(mContext).update(ctp);

        }
    }

    /**
     * Friend vendors join vendorPojoList, so updateDB stores them with the user's own vendors and
     * they can set vendor_request_id.
     */
    private void addFriendVendor(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            Vendor_Table_Pojo singlePojo = getVendorPojo(jsonArray.getJSONObject(i));
            vendorPojoList.add(singlePojo);
        }

    }

    /**
     * Friend vendor masters are appended to the main vendor master list and follow the same
     * insert-or-update path.
     */
    private void addFriendVendorMaster(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            Vendor_Master_Table_Pojo singlePojo = getVendorMasterPojo(jsonArray.getJSONObject(i));
            vendorMasterPojoList.add(singlePojo);
        }

    }

    /**
     * Friend content is parsed with the same reader as the user's content, so it arrives with size
     * and downloaded flag both 0.
     */
    private void addFriendContent(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            Content_Table_Pojo singlePojo = getContentPojo(jsonArray.getJSONObject(i));
            contentList.add(singlePojo);
        }
    }

    /**
     * Entries are read with the attribute reader and appended to attributePojosList, so they are
     * stored through Attributes_Table and each must carry the attribute keys.
     */
    private void addFriendAttributeContent(JSONArray jsonArray) throws JSONException {

        for (int i = 0; i < jsonArray.length(); i++) {
            Attributes_Table_Pojo singlePojo = getAtrributePojo(jsonArray.getJSONObject(i));
            attributePojosList.add(singlePojo);
        }
    }

    /**
     * Each entry's vendor id is forced to "0" and both path and cloud path to "VENDOR_0",
     * overwriting what the server sent, before it joins contentList.
     */
    private void addFriendSingleContent(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            Content_Table_Pojo singlePojo = getContentPojo(jsonArray.getJSONObject(i));
            singlePojo.setVendorId("0");
            singlePojo.setPath("VENDOR_0");
            singlePojo.setCloudPath("VENDOR_0");
            contentList.add(singlePojo);
        }

    }

    /**
     * Keeps the array's order; updateLastIds relies on that by taking the last element's id. An
     * empty array yields an empty list, not null.
     */
    private List<Attribute_Content_Link_Table_Pojo> getAttributeContentLinkPojos(JSONArray jsonArray)
            throws JSONException {

        List<Attribute_Content_Link_Table_Pojo> attributeContentLinkPojos = new ArrayList<Attribute_Content_Link_Table_Pojo>();
        Attribute_Content_Link_Table_Pojo singlePojo;
        for (int i = 0; i < jsonArray.length(); i++) {

            singlePojo = getAttributeContentLinkPojo(jsonArray.getJSONObject(i));
            attributeContentLinkPojos.add(singlePojo);
        }
        return attributeContentLinkPojos;
    }

    private List<Friend_Share_Table_Pojo> getFriendSharePojos(JSONArray jsonArray)
            throws JSONException {

        List<Friend_Share_Table_Pojo> friendSharePojos = new ArrayList<Friend_Share_Table_Pojo>();
        Friend_Share_Table_Pojo singlePojo;
        for (int i = 0; i < jsonArray.length(); i++) {

            singlePojo = getFriendSharePojo(jsonArray.getJSONObject(i));
            friendSharePojos.add(singlePojo);
        }
        return friendSharePojos;
    }

    private Friend_Share_Table_Pojo getFriendSharePojo(JSONObject jsonObj)
            throws JSONException {

        Friend_Share_Table_Pojo friendSharePojo = new Friend_Share_Table_Pojo();
        friendSharePojo.setId(jsonObj.getInt("id"));
        friendSharePojo.setItemId(jsonObj.getInt("item_id"));
        friendSharePojo.setSenderEmail(jsonObj.getString("sender_email"));
        friendSharePojo.setReceiverEmail(jsonObj.getString("receiver_email"));
        friendSharePojo.setSharePermission(jsonObj.getInt("share_permission"));
        friendSharePojo.setSyncStatus(jsonObj.getInt("sync_status"));
        friendSharePojo.setIsDelete(jsonObj.getInt("is_deleted"));
        friendSharePojo.setUpdateStatus(jsonObj.getInt("update_status"));
        friendSharePojo.setStatus(jsonObj.getInt("status"));
        friendSharePojo.setItemType(jsonObj.getInt("item_type"));

        return friendSharePojo;
    }

    /**
     * Every key, including "localid", is required; a missing one throws JSONException and aborts
     * the whole sync before any table write.
     */
    private Attribute_Content_Link_Table_Pojo getAttributeContentLinkPojo(JSONObject jsonObj)
            throws JSONException {

        Attribute_Content_Link_Table_Pojo attributeContentPojo = new Attribute_Content_Link_Table_Pojo();

        attributeContentPojo.setLocalId(jsonObj.getInt("localid"));
        attributeContentPojo.setId(jsonObj.getInt("id"));
        attributeContentPojo.setAttributeId(jsonObj.getInt("attibute_id"));
        attributeContentPojo.setContentId(jsonObj.getInt("content_id"));
        attributeContentPojo.setValue(jsonObj.getString("value"));
        attributeContentPojo.setIsDelete(jsonObj.getInt("is_deleted"));
        attributeContentPojo.setLastModified(jsonObj.getString("last_modified"));
        attributeContentPojo.setSycnStatus(jsonObj.getInt("sync_status"));
        return attributeContentPojo;
    }

    /**
     * Delegates to FriendShareJsonParser, which receives the full response text.
     */
    private List<Friend_Share_Table_Pojo> getFriendSharePojos(String jsonResponse) {

        return new FriendShareJsonParser().readFriendShareArray(jsonResponse);
    }

    /**
     * Returns records in array order, and an empty list for an empty array; used for both
     * "content" and "content_update".
     */
    private List<Content_Table_Pojo> getContentPojos(JSONArray jsonArray)
            throws JSONException {

        List<Content_Table_Pojo> contentPojos = new ArrayList<Content_Table_Pojo>();
        Content_Table_Pojo singlePojo;
        for (int i = 0; i < jsonArray.length(); i++) {
            singlePojo = getContentPojo(jsonArray.getJSONObject(i));
            contentPojos.add(singlePojo);
        }
        return contentPojos;
    }

    /**
     * Content size and the downloaded flag are always set to 0 regardless of the response, and the
     * id is kept as a string, matching the string ids used for deletion.
     */
    private Content_Table_Pojo getContentPojo(JSONObject jsonObj)
            throws JSONException {
        Content_Table_Pojo contentPojo = new Content_Table_Pojo();

        contentPojo.setCloudPath(jsonObj.getString("cloud_path"));
        contentPojo.setContentColor(jsonObj.getString("content_color"));
        contentPojo.setContentName(jsonObj.getString("content_name"));
        contentPojo.setContentSize(0);
        contentPojo.setCreateDate(jsonObj.getString("created_date"));
        contentPojo.setDeleteDate(jsonObj.getString("delete_date"));
        contentPojo.setDescription(jsonObj.getString("description"));
        contentPojo.setId(jsonObj.getString("id"));
        contentPojo.setIndustryId(jsonObj.getInt("industry_id"));
        contentPojo.setIsDelete(jsonObj.getInt("is_deleted"));
        contentPojo.setPath(jsonObj.getString("path"));
        contentPojo.setVendorId(jsonObj.getString("vendor_id"));
        contentPojo.setStoragePath(jsonObj.getString("storage_path"));
        contentPojo.setSyncStatus(jsonObj.getInt("sync_status"));
        contentPojo.setTag(jsonObj.getString("tags"));
        contentPojo.setTitle(jsonObj.getString("title"));
        contentPojo.setType(jsonObj.getString("type"));
        contentPojo.setUpdateDate(jsonObj.getString("update_date"));
        contentPojo.setWebsite(jsonObj.getString("website"));
        contentPojo.setUpdateStatus(jsonObj.getInt("update_status"));
        contentPojo.setIsDownloaded(0);
        contentPojo.setContentDisplayName(jsonObj.getString("display_content_name"));
        contentPojo.setSyncTimeStamp(jsonObj.getString("sync_timestamp"));
        return contentPojo;
    }

    /**
     * Shared by "vendor" and "vendor_update"; order is preserved for updateLastIds.
     */
    private List<Vendor_Table_Pojo> getVendorPojos(JSONArray jsonArray)
            throws JSONException {

        List<Vendor_Table_Pojo> vendorPojos = new ArrayList<Vendor_Table_Pojo>();
        Vendor_Table_Pojo singlePojo;
        for (int i = 0; i < jsonArray.length(); i++) {
            singlePojo = getVendorPojo(jsonArray.getJSONObject(i));
            vendorPojos.add(singlePojo);
        }

        return vendorPojos;
    }

    /**
     * All fourteen keys must be present; the server's update status is kept as sent.
     */
    private Vendor_Table_Pojo getVendorPojo(JSONObject jsonObj)
            throws JSONException {

        Vendor_Table_Pojo vendorPojo = new Vendor_Table_Pojo();
        vendorPojo.setAddress(jsonObj.getString("address"));
        vendorPojo.setCity(jsonObj.getString("city"));
        vendorPojo.setContactNo(jsonObj.getString("contact_no"));
        vendorPojo.setCountry(jsonObj.getString("country"));
        vendorPojo.setEmailId(jsonObj.getString("email_id"));
        vendorPojo.setId(jsonObj.getInt("id"));
        vendorPojo.setIsDelete(jsonObj.getInt("is_deleted"));
        vendorPojo.setState(jsonObj.getString("state"));
        vendorPojo.setStreetOne(jsonObj.getString("street1"));
        vendorPojo.setStreetTwo(jsonObj.getString("street2"));
        vendorPojo.setSyncStatus(jsonObj.getInt("sync_status"));
        vendorPojo.setVendorId(jsonObj.getString("vendor_id"));
        vendorPojo.setWebsite(jsonObj.getString("website"));
        vendorPojo.setUpdateStatus(jsonObj.getInt("update_status"));

        return vendorPojo;
    }

    /**
     * Reads the "industry_custom" array; its last record's id becomes industry_request_id.
     */
    private List<Industry_Master_Table_Pojo> getIndustryPojos(JSONArray jsonArray)
            throws JSONException {

        List<Industry_Master_Table_Pojo> industryPojos = new ArrayList<Industry_Master_Table_Pojo>();
        Industry_Master_Table_Pojo singlePojo;
        for (int i = 0; i < jsonArray.length(); i++) {
            singlePojo = getIndustryMaster(jsonArray.getJSONObject(i));
            industryPojos.add(singlePojo);
        }

        return industryPojos;
    }

    /**
     * Id and delete flag are read as ints, the user id as a string.
     */
    private Industry_Master_Table_Pojo getIndustryMaster(JSONObject jsonObj)
            throws JSONException {

        Industry_Master_Table_Pojo industryMasterPojo = new Industry_Master_Table_Pojo();
        industryMasterPojo.setCreateDate(jsonObj.getString("created_date"));
        industryMasterPojo.setId(jsonObj.getInt("id"));
        industryMasterPojo.setIndustry(jsonObj.getString("industry"));
        industryMasterPojo.setIsDelete(jsonObj.getInt("is_deleted"));
        industryMasterPojo.setLastModify(jsonObj.getString("last_modified"));
        industryMasterPojo.setUserId(jsonObj.getString("user_id"));

        return industryMasterPojo;
    }

    /**
     * Shared by "vendor_master" and "vendor_master_update"; an empty array yields an empty list.
     */
    private List<Vendor_Master_Table_Pojo> getVendorMasterPojos(JSONArray jsonArray)
            throws JSONException {
        List<Vendor_Master_Table_Pojo> vendorMasters = new ArrayList<Vendor_Master_Table_Pojo>();
        Vendor_Master_Table_Pojo singlePojo;
        for (int i = 0; i < jsonArray.length(); i++) {
            singlePojo = getVendorMasterPojo(jsonArray.getJSONObject(i));
            vendorMasters.add(singlePojo);
        }

        return vendorMasters;
    }

    /**
     * Coordinates, security pins and card image paths are all kept as strings exactly as sent;
     * only id, delete flag, sync status and update status are read as ints.
     */
    private Vendor_Master_Table_Pojo getVendorMasterPojo(JSONObject jsonObj)
            throws JSONException {

        Vendor_Master_Table_Pojo vendorMasterPojo = new Vendor_Master_Table_Pojo();
        vendorMasterPojo.setCreateDate(jsonObj.getString("created_date"));
        vendorMasterPojo.setCurrentLocation(jsonObj.getString("current_location"));
        vendorMasterPojo.setDeleteDate(jsonObj.getString("delete_date"));
        vendorMasterPojo.setDescription(jsonObj.getString("description"));
        vendorMasterPojo.setGeoLatitude(jsonObj.getString("geo_latitude"));
        vendorMasterPojo.setGeoLongitude(jsonObj.getString("geo_longitude"));
        vendorMasterPojo.setId(jsonObj.getInt("id"));
        vendorMasterPojo.setIndustryId(jsonObj.getString("industry_id"));
        vendorMasterPojo.setIsDelete(jsonObj.getInt("is_deleted"));
        vendorMasterPojo.setLastModifyDate(jsonObj.getString("last_modified_date"));
        vendorMasterPojo.setLastModifySecurityPin(jsonObj.getString("last_modified_security_pin"));
        vendorMasterPojo.setOldSecurityPin(jsonObj.getString("old_security_pin"));
        vendorMasterPojo.setPath(jsonObj.getString("path"));
        vendorMasterPojo.setSecurityPin(jsonObj.getString("security_pin"));
        vendorMasterPojo.setSyncStatus(jsonObj.getInt("sync_status"));
        vendorMasterPojo.setTags(jsonObj.getString("tags"));
        vendorMasterPojo.setUserId(jsonObj.getString("user_id"));
        vendorMasterPojo.setvFrontLocal(jsonObj.getString("v_front_local"));
        vendorMasterPojo.setvBackLocal(jsonObj.getString("v_back_local"));
        vendorMasterPojo.setvCardFront(jsonObj.getString("v_card_front"));
        vendorMasterPojo.setvCardBack(jsonObj.getString("v_card_back"));
        vendorMasterPojo.setVendorName(jsonObj.getString("vendor_name"));
        vendorMasterPojo.setVendorTitle(jsonObj.getString("vendor_title"));
        vendorMasterPojo.setUpdateStatus(jsonObj.getInt("update_status"));
        vendorMasterPojo.setSyncTimeStamp(jsonObj.getString("sync_timestamp"));
        return vendorMasterPojo;
    }

    private List<Attributes_Table_Pojo> getAttributePojos(JSONArray jsonArray)
            throws JSONException {

        List<Attributes_Table_Pojo> attributes = new ArrayList<Attributes_Table_Pojo>();
        Attributes_Table_Pojo singlePojo;

        for (int i = 0; i < jsonArray.length(); i++) {
            singlePojo = getAtrributePojo(jsonArray.getJSONObject(i));
            attributes.add(singlePojo);

        }
        return attributes;
    }

    /**
     * Used both for the user's attributes and for the friend attribute entries appended in
     * addFriendAttributeContent.
     */
    private Attributes_Table_Pojo getAtrributePojo(JSONObject jsonObj)
            throws JSONException {

        Attributes_Table_Pojo attributeTablePojo = new Attributes_Table_Pojo();

        attributeTablePojo.setAttribute(jsonObj.getString("attribute"));
        attributeTablePojo.setCreateBy(jsonObj.getString("created_by"));
        attributeTablePojo.setDisplayAttribute(jsonObj.getString("display_attribute"));
        attributeTablePojo.setId(jsonObj.getInt("id"));
        attributeTablePojo.setIndustryId(jsonObj.getInt("industry_id"));
        attributeTablePojo.setIsDelete(jsonObj.getInt("is_deleted"));
        attributeTablePojo.setLastModify(jsonObj.getString("last_modified"));
        // An empty "master_attribute_id" leaves the pojo's default master attribute id. A
        // non-empty value must parse as an int, otherwise an unchecked NumberFormatException
        // escapes readJsonStream.
        if (jsonObj.getString("master_attribute_id").length() > 0) {
            attributeTablePojo.setMasterAttributeId(Integer.parseInt(jsonObj
                    .getString("master_attribute_id")));
        }
        attributeTablePojo.setSyncStatus(jsonObj.getInt("sync_status"));
        attributeTablePojo.setUserId(jsonObj.getInt("user_id"));

        return attributeTablePojo;
    }

    /**
     * The local id is set to 0 here; only server-side fields come from the response.
     */
    private Plan_User_Table_Pojo getUserPlanPojo(JSONObject jsonObj)
            throws JSONException {

        Plan_User_Table_Pojo planUserPojo = new Plan_User_Table_Pojo();
        planUserPojo.setActive(jsonObj.getInt("active"));
        planUserPojo.setCreateDate(jsonObj.getString("created_date"));
        planUserPojo.setId(jsonObj.getInt("id"));
        planUserPojo.setLastModify(jsonObj.getString("last_modified"));
        planUserPojo.setLocalId(0);
        planUserPojo.setPlanId(jsonObj.getString("plan_id"));
        planUserPojo.setUserId(jsonObj.getString("user_id"));
        return planUserPojo;
    }

    /**
     * The updated flag starts at 0 for every parsed user. Used space is read as an int here, while
     * updateUsageSizeSpace parses it from a string.
     */
    private User_Table_Pojo getUserPojo(JSONObject jsonObj)
            throws JSONException {

        User_Table_Pojo utp = new User_Table_Pojo();

        utp.setActive(jsonObj.getString("active"));
        utp.setActiveDate(jsonObj.getString("active_date"));
        utp.setContactNo(jsonObj.getString("contact_no"));
        utp.setCreateDate(jsonObj.getString("created_date"));
        utp.setCreatedBy(jsonObj.getString("created_by"));
        utp.setDevice(jsonObj.getString("device"));
        utp.setDob(jsonObj.getString("dob"));
        utp.setEmail(jsonObj.getString("email"));
        utp.setFirstName(jsonObj.getString("f_name"));
        utp.setGender(jsonObj.getString("gender"));
        utp.setId(jsonObj.getInt("id"));
        utp.setLastLogin(jsonObj.getString("last_login"));
        utp.setLastModify(jsonObj.getString("last_modified"));
        utp.setLastName(jsonObj.getString("l_name"));
        utp.setOldPassword(jsonObj.getString("old_password"));
        utp.setPassword(jsonObj.getString("password"));
        utp.setPasswordMod(jsonObj.getInt("password_mod"));
        utp.setProfileImage(jsonObj.getString("profile_image"));
        utp.setSecurityPin(jsonObj.getString("security_pin"));
        utp.setSubscriptionType(jsonObj.getString("subscription_type"));
        utp.setUserSpaceUse(jsonObj.getInt("user_space_used"));
        utp.setUserType(jsonObj.getInt("user_type"));
        utp.setVerificationKey(jsonObj.getString("verification_key"));
        utp.setIsUpdated(0);

        return utp;
    }

    /**
     * Each entry needs only an "id" key; the id is passed to Content_Table.delete as a string.
     */
    private void deleteContent(JSONArray jsonArray) throws JSONException {

        for (int i = 0; i < jsonArray.length(); i++) {
            String id = this.getDeleteIDFromJsonArray(jsonArray.getJSONObject(i));
            new Content_Table(mContext).delete(id);

        }

    }

    /**
     * Shared by all three delete methods; throws JSONException when "id" is absent.
     */
    private String getDeleteIDFromJsonArray(JSONObject jsonObject) throws JSONException {
        return jsonObject.getString("id");
    }

    /**
     * Runs after vendor master deletions and before content deletions, as ordered in
     * readJsonStream.
     */
    private void deleteVendor(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            String id = this.getDeleteIDFromJsonArray(jsonArray.getJSONObject(i));
            new Vendor_Table(mContext).delete(id);

        }

    }

    /**
     * The first deletion step; the database changes it makes stay even if a later step in
     * readJsonStream throws.
     */
    private void deleteVendorMaster(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            String id = this.getDeleteIDFromJsonArray(jsonArray.getJSONObject(i));
            new Vendor_Master_Table(mContext).delete(id);

        }
    }


}
