// Stand-in for the in-app billing sample's Purchase (not served by any registry): a parameter type only.
package com.android.vending.billing.util;

/**
 * Empty, unlike the sample's Purchase, which holds the parsed order data and signature.
 */
public class Purchase {
}
