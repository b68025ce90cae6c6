/*
 * Exercises the plans screens reached from drawer position 6: the individual plan table, the
 * corporate tab, buying Plus through BillingServiceStandIn and BuyActivityStandIn, and refusals
 * for a user who already owns the premium plan. Plan state is read both from the local user row
 * and from the server's user data answer, so purchases are checked on both sides. The tab
 * activity's content is a child activity read through getCurrentActivity. unpaid() runs after each
 * test so every test starts with purchases that fail.
 */
package com.normevan.buyerspicks;

import static com.normevan.buyerspicks.AppTestSupport.PASSWORD;
import static com.normevan.buyerspicks.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.BuyActivityStandIn;
import com.normevan.buyerspicks.tables.User_Table;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Plans and pricing: the plan tabs, buying through the billing stand-in, plans already owned (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        BillingServiceStandIn.setPaidForTest(false);
    }

    /** Drawer position 6 from the home screen. */
    private static PlansPricingTabActivity plans() {
        HomeScreenNewActivity home = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlansPricingTabActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlansPricingTabActivity.class, intent).setup().get();
    }

    private String plan() {
        // The locally stored subscription type; these tests see "1", "2" and "3".
        return new User_Table(context).getUserPojo().getSubscriptionType();
    }

    private static String serverPlan(String email) throws Exception {
        // The server's subscription_type for the first user in its answer, signed in with the
        // shared PASSWORD.
        return new JSONObject(post("http://sync.example/userdatasync", "email", email, "password", PASSWORD))
                .getJSONArray("user").getJSONObject(0).getString("subscription_type");
    }

    private static String cells(TableLayout table, int row) {
        // Rows are tagged "row" plus their number and cells "View1" to "View3"; the texts are
        // joined by spaces, so row 1 reads "50MB 2GB 5GB".
        ViewGroup cells = (ViewGroup) table.findViewWithTag("row" + row);
        return ((TextView) cells.findViewWithTag("View1")).getText() + " " + ((TextView) cells.findViewWithTag("View2"))
                .getText() + " " + ((TextView) cells.findViewWithTag("View3")).getText();
    }

    private static int mark(TableLayout table, int row, int column) {
        ImageView mark = (ImageView) table.findViewWithTag("row" + row).findViewWithTag("View" + column);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the result can
        // be compared with R.drawable.wrong or right.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    /** Whether a view in the activity shows this text (AppMsg adds its bar to the content). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        // The instanceof check sits in the loop condition, so a view that is not a group ends
        // after its own text check; the search is depth-first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }

    @Test
    public void theTabsShowThePlanTableAndTheCorporatePlan() throws Exception {
        AppTestSupport.signedInUser(context);
        PlansPricingTabActivity tabs = plans();
        // Tab 0's child activity is the individual plan screen holding the table.
        TableLayout table = (TableLayout) tabs.getCurrentActivity().findViewById(R.id.planPricingTableLayout);
        assertEquals("50MB 2GB 5GB", cells(table, 1));
        assertEquals("5Tag Unlimited 50Tag", cells(table, 15));
        // In row 7 the first column shows the wrong mark and the second the right one.
        assertEquals(R.drawable.wrong, mark(table, 7, 1));
        assertEquals(R.drawable.right, mark(table, 7, 2));

        // Clicking the second tab's view switches the current child activity.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(tabs.getCurrentActivity() instanceof CorparatePlanActivity);
        assertEquals(context.getString(R.string.corporate_plan_text),
                ((TextView) tabs.getCurrentActivity().findViewById(R.id.corporate_plan_text)).getText().toString());
    }

    /** OK on the plan screen: the store's purchase screen (the stand-in) runs and answers. */
    private static void buy(IABPlanDetailActivity detail) {
        detail.findViewById(R.id.plan_detail_ok).performClick();
        // OK starts the store's purchase screen for a result; the shadow hands back that intent.
        Intent store = shadowOf(detail).getNextStartedActivityForResult().intent;
        BuyActivityStandIn screen = Robolectric.buildActivity(BuyActivityStandIn.class, store).setup().get();
        // The purchase screen's result is delivered to the detail screen as its activity result,
        // as the store would on finishing.
        shadowOf(detail).receiveResult(store, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void plusIsBoughtThroughTheStoreAndOnlyAPaidPurchaseChangesThePlan() throws Exception {
        String email = AppTestSupport.signedInUser(context);
        Activity individual = plans().getCurrentActivity();
        individual.findViewById(R.id.plus_plan_button).performClick();
        // The plan screen is started for a result carrying the chosen plan's name.
        Intent planScreen = shadowOf(individual).getNextStartedActivityForResult().intent;
        assertEquals("new_plus_plan", planScreen.getStringExtra("plan_name"));
        // Robolectric binds no service by itself: the store's billing service (the stand-in) answers the bind.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(context.getPackageName());
        // Maps the bind intent, package set as ImplicitBind produces, to the billing service's
        // binder, so the detail screen's bind succeeds.
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, BillingServiceStandIn.class),
                Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
        IABPlanDetailActivity detail = Robolectric.buildActivity(IABPlanDetailActivity.class, planScreen).setup().get();

        // Unpaid, the purchase fails: a toast, the detail screen stays open and the plan is still
        // "1" locally and on the server.
        buy(detail);
        assertEquals("fails", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals("1", plan());
        assertEquals("1", serverPlan(email));

        BillingServiceStandIn.setPaidForTest(true);
        // Paid, the detail screen finishes only after the upgrade completes off the main thread,
        // hence waitFor before reading both plans.
        buy(detail);
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("2", serverPlan(email));
        assertEquals("2", plan());
        // Hands the detail screen's result back to the individual plan screen, which then thanks
        // the user.
        shadowOf(individual).receiveResult(planScreen, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Thank you for subscribing to Plus plan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPremiumUserIsToldThePlanIsAlreadyOwned() throws Exception {
        AppTestSupport.signedInUser(context);
        Thread.sleep(1100); // the server's last_modified counts seconds: the upgrade must be newer than the sign-in
        // Upgrades the user to plan "3" on the server, then a sync brings it down to the local
        // row.
        post("http://billing.example/buyerspick/upgrade_user.php", "user_id",
                "" + new User_Table(context).getUserPojo().getId(), "plan_id", "3");
        AppTestSupport.sync(context);
        assertEquals("3", plan());

        Activity individual = plans().getCurrentActivity();
        individual.findViewById(R.id.premium_plan_button).performClick();
        // The message text is matched exactly, including its trailing space.
        assertTrue(shows(individual.getWindow().getDecorView(), "You have already purcahsed this plan "));
        individual.findViewById(R.id.plus_plan_button).performClick();
        assertTrue(shows(individual.getWindow().getDecorView(), "You have already purcahsed the premium plan"));
        // Neither button opened a plan screen for an owned plan.
        assertNull(shadowOf(individual).getNextStartedActivity());
    }
}
