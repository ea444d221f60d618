package com.brivanix.weather.weatherproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.webview.ConfigPrefs;

import java.util.Collections;

public class VipActivityTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unpaidShowsThePurchaseDescriptionAlsoAfterACancelledPurchase() {
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = controller.get();
        // Lets the work that setup posted run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        vip.vipButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back from the store's purchase screen resumes the activity.
        controller.pause().resume();
        assertEquals(context.getString(R.string.vip_purchase_des), vip.vipDesText.getText().toString());
        assertEquals(View.VISIBLE, vip.vipButton.getVisibility());
        // The default of true makes the check fail unless false was stored.
        assertFalse(ConfigPrefs.getBoolean(context, "is_vip", true));
    }

    @Test
    public void aRecordedPurchaseShowsTheSuccessStateAndCanBeConsumed() {
        // The billing stand-in's record of owned items; no purchase can be paid in it.
        context.getSharedPreferences("iab_helper_test_purchases", Context.MODE_PRIVATE).edit()
                .putStringSet("owned_skus", Collections.singleton("sku1")).apply();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.vip_purchase_sucess), vip.vipDesText.getText().toString());
        assertEquals(View.INVISIBLE, vip.vipButton.getVisibility());
        // The default of false means only a stored true passes.
        assertTrue(ConfigPrefs.getBoolean(context, "is_vip", false));
        vip.consumeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own toast text for a consume.
        assertEquals("Vipactivity consume", ShadowToast.getTextOfLatestToast());
    }
}
