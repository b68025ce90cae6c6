/*
 * Package-private holder that TagsGridAdapter stores as a cell's tag so it can reuse the tag text
 * view and remove button.
 */
package com.normevan.buyerspicks.adapter;

import android.widget.Button;
import android.widget.TextView;

class ViewHolder {
	TextView industryTagValue;
	Button removeTag;

}
