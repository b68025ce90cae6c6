/*
 * Robolectric tests of the table classes and content providers against the app's database. Pojo
 * builders make rows, each test inserts them through the table classes, and reads them back by
 * table method or by ContentResolver query through column(). The vendor-list queries depend on the
 * account name stored in the "user_data" preferences. The database is created with vendor 0,
 * titled "Shared Content", and clearAll keeps it together with one share row.
 */
package com.normevan.buyerspicks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.normevan.buyerspicks.db.DatabaseHelper;
import com.normevan.buyerspicks.provider.Search_Suggestion_Provider;
import com.normevan.buyerspicks.provider.Vendor_Master_Table_Provider;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Friend_Share_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Tag_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The data layer through the providers that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static Vendor_Master_Table_Pojo vendor(int id, String title, String name, String tags) {
        Vendor_Master_Table_Pojo pojo = new Vendor_Master_Table_Pojo();
        pojo.setId(id);
        pojo.setVendorTitle(title);
        pojo.setVendorName(name);
        pojo.setTags(tags);
        // The path is always "VENDOR_" plus the id, the same form as the VENDOR_0 folder of the
        // shared vendor.
        pojo.setPath("VENDOR_" + id);
        return pojo;
    }

    static Content_Table_Pojo content(String id, String vendorId, String name, String type, String tags) {
        Content_Table_Pojo pojo = new Content_Table_Pojo();
        pojo.setId(id);
        pojo.setVendorId(vendorId);
        pojo.setContentName(name);
        pojo.setType(type);
        // A null tags argument leaves the tag unset, and such a row reads back with "" as its tag.
        if (tags != null)
            pojo.setTag(tags);
        return pojo;
    }

    static Friend_Share_Table_Pojo share(int id, int itemId, String sender, String receiver, int status) {
        Friend_Share_Table_Pojo pojo = new Friend_Share_Table_Pojo();
        pojo.setId(id);
        pojo.setItemId(itemId);
        pojo.setSenderEmail(sender);
        pojo.setReceiverEmail(receiver);
        pojo.setStatus(status);
        // The item type is always 1, and every caller here passes status 0.
        pojo.setItemType(1);
        return pojo;
    }

    /**
     * The selection is null, so the provider applies its own, using args only as its arguments;
     * values go into a sorted set, so duplicates collapse and order does not matter.
     */
    private Set<String> column(Uri uri, String[] projection, String[] args, String name) {
        Set<String> values = new TreeSet<String>();
        Cursor c = context.getContentResolver().query(uri, projection, null, args, null);
        while (c.moveToNext())
            values.add(c.getString(c.getColumnIndex(name)));
        c.close();
        return values;
    }

    @Test
    public void contentRowComesBackByVendorWithItsTagsAndNewestFirst() {
        Content_Table table = new Content_Table(context);
        // A "key~value,key~value" tag string also produces one TagsTable row per pair, keyed by
        // the content id, as the check below shows.
        table.insert(content("11", "5", "IMG_1.jpg", "IMAGE", "color~red,general~sale"));
        table.insert(content("12", "5", "TEXT_2.txt", "text", null));

        List<Content_Table_Pojo> rows = table.getContentPojosByVendorID("5");
        assertEquals(2, rows.size());
        // Index 1 is the untagged "12", so getContentPojosByVendorID returns rows in insertion
        // order, while getLastAddedContents puts the later "12" first.
        assertEquals("", rows.get(1).getTag());
        assertEquals("12", table.getLastAddedContents("5").get(0).getId());

        Set<String> tags = new TreeSet<String>();
        for (Tag_Table_Pojo tag : new TagsTable(context).getAllTagPojo())
            tags.add(tag.getItemId() + ":" + tag.getKey() + ":" + tag.getTag());
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("11:color:red", "11:general:sale")), tags);
    }

    @Test
    public void vendorListsFollowTheSignedInAccountsShares() {
        // The providers compare shares against this stored account name.
        context.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .putString("account_name", "me@example.com").commit();
        Vendor_Master_Table vendors = new Vendor_Master_Table(context);
        vendors.insert(vendor(1, "Mine", "A", ""));
        vendors.insert(vendor(2, "From friend", "B", ""));
        vendors.insert(vendor(3, "Sent by me", "C", ""));
        Friend_Share_Table shares = new Friend_Share_Table(context);
        shares.insert(share(7, 2, "friend@example.com", "me@example.com", 0));
        shares.insert(share(8, 3, "me@example.com", "friend@example.com", 0));

        String[] all = { "id as _id", "vendor_title" };
        // The "v." prefixes and DISTINCT suit a joined query, where a vendor shared several times
        // would otherwise repeat.
        String[] shared = { "DISTINCT v.id _id", "v.vendor_title" };
        Set<String> mine = column(Vendor_Master_Table_Provider.CONTENT_URI3, all, null, "vendor_title");
        // CONTENT_URI3 leaves out the vendor received from a friend and the seeded "Shared
        // Content", but keeps the one this account sent.
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("Mine", "Sent by me")), mine);
        // CONTENT_URI2 gives the seeded section plus the vendors shared to this account;
        // CONTENT_URI4 gives those this account sent.
        assertEquals(Set.of("Shared Content", "From friend"),
                column(Vendor_Master_Table_Provider.CONTENT_URI2, shared, null, "vendor_title"));
        assertEquals(Set.of("Sent by me"),
                column(Vendor_Master_Table_Provider.CONTENT_URI4, shared, null, "vendor_title"));
        // Only share 7, received by this account with status 0, counts as new.
        assertEquals(1, shares.getNewSharedItemCount("me@example.com"));
    }

    @Test
    public void searchSuggestsTitlesNamesTagsAndContentNames() {
        new Vendor_Master_Table(context).insert(vendor(4, "Skyline Tiles", "Skipper Co", "general~skirting"));
        new Content_Table(context).insert(content("21", "4", "skylight.jpg", "IMAGE", ""));
        new Content_Table(context).insert(content("22", "4", "other.jpg", "IMAGE", ""));

        // "sk%" is a LIKE pattern, which SQLite matches case-insensitively for ASCII, so "Skyline
        // Tiles" matches; the tag is suggested as its value "skirting" without the "general~" key,
        // and "other.jpg" is left out.
        Set<String> suggestions = column(Search_Suggestion_Provider.CONTENT_URI, null,
                new String[] { "sk%" }, "suggestion");
        assertEquals(Set.of("Skyline Tiles", "Skipper Co", "skirting", "skylight.jpg"), suggestions);
    }

    @Test
    public void databaseSeedsVendorZeroAndClearAllLeavesOnlyTheSeeds() {
        Vendor_Master_Table vendors = new Vendor_Master_Table(context);
        // Vendor 0 is present without any insert, so the database seeds it on creation.
        assertEquals("Shared Content", vendors.getVendorMasterByID("0").getVendorTitle());
        vendors.insert(vendor(9, "Gone", "G", "general~x"));
        new Content_Table(context).insert(content("31", "9", "a.txt", "text", ""));

        new DatabaseHelper(context).clearAll();

        List<Vendor_Master_Table_Pojo> left = vendors.getAllVendorMasterPojo();
        assertEquals(1, left.size());
        assertEquals(0, left.get(0).getId());
        assertEquals(0, new Content_Table(context).getAllContentPojo().size());
        assertEquals(new ArrayList<Tag_Table_Pojo>(), new TagsTable(context).getAllTagPojo());
        // One share row remains, although this test inserted none.
        assertEquals(1, new Friend_Share_Table(context).getAllFriendSharePojo().size());
    }
}
