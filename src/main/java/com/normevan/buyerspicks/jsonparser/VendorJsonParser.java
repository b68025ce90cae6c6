/*
 * Applies a server reply for a newly saved vendor: unless error[0].response is "fail", the first
 * "data" object is parsed into a Vendor_Table_Pojo and Vendor_Table re-keys the local row from
 * "old_id" to the server "id".
 */
package com.normevan.buyerspicks.jsonparser;

import android.content.Context;

import com.normevan.buyerspicks.tables.Vendor_Table;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;

import org.json.JSONObject;

public class VendorJsonParser {

	private Context mContext;

	public VendorJsonParser(Context mContext) {
		this.mContext = mContext;
	}
	
	public void readJsonStream(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject responseObject = jsonObject.getJSONArray(
					"error").getJSONObject(0);
			// An empty error object skips all work; a non-empty one without "response" throws and
			// is only logged.
			if (responseObject.length() > 0) {
				String response_ = responseObject
						.getString("response");
				// On "fail", ignoring case, nothing is written.
				if (response_
						.equalsIgnoreCase("fail")) {

				} else {
					JSONObject vendorObject = jsonObject.getJSONArray(
							"data").getJSONObject(0);
					String oldVendorTableId = vendorObject
							.getString("old_id");

					Vendor_Table_Pojo vtp = new Vendor_Table_Pojo();
					vtp.setId(vendorObject
							.getInt("id"));
					vtp.setCity(vendorObject
							.getString("city"));
					vtp.setVendorId(vendorObject
							.getString("vendor_id"));
					vtp.setAddress(vendorObject
							.getString("address"));
					vtp.setEmailId(vendorObject
							.getString("email_id"));
					vtp.setContactNo(vendorObject
							.getString("contact_no"));
					vtp.setSyncStatus(vendorObject
							.getInt("sync_status"));
					new Vendor_Table(mContext).updateToNewID(vtp, oldVendorTableId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
