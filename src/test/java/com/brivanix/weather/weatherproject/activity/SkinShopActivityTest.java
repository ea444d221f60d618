package com.brivanix.weather.weatherproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brivanix.weather.weatherproject.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SkinShopActivityTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSkinPickStoresItsIndexAndAnnouncesTheChange() {
        SkinShopActivity shop = Robolectric.buildActivity(SkinShopActivity.class).setup().get();
        // Lets the fragment transaction commit so the skin list fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView skins = (ListView) shop.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(6, skins.getAdapter().getCount());
        skins.performItemClick(null, 3, 3);
        // The stored value is the picked position: 3 under "notification" in "lock_screen_bg".
        assertEquals(3, context.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE).getInt("notification", -1));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones stay in the recorded list.
        assertEquals("shop_skin_change", sent.get(sent.size() - 1).getAction());
    }
}
