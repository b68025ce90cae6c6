// Stand-in for the in-app billing sample's IabResult (not served by any registry): a parameter type only.
package com.android.vending.billing.util;

/**
 * Empty, unlike the sample's IabResult, which holds a response code and message.
 */
public class IabResult {
}
