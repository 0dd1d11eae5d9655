/*
 * Checks that CustomResourceMgmt looks a name up among the app's resources first and falls back to
 * compiled files under assets, for layouts and drawables, and that it reads strings from assets.
 * Selector checks compare intrinsic widths: the image a selector shows for a state must have the
 * width of the image loaded alone by that name.
 */
package com.oblelio.fusionsdk.resource.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.R.attr;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Names starting with res_ are test resources; asset_ names are only under the test assets, whose
 * XML and nine-patch were compiled by aapt. Each image is 6 px high and 6, 12, 18 or 24 px wide.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomResourceMgmtTest {
    private final CustomResourceMgmt mgmt = CustomResourceMgmt.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void layoutFromResourcesElseCompiledAsset() {
        // A name found among the resources inflates that layout; asset_layout exists only as a
        // compiled asset and is recognised by its root's tag.
        assertNotNull(mgmt.getLayout("jy_privacy_confirm_webview_layout2").findViewWithTag("privacy_title"));
        assertEquals("asset_text", mgmt.getLayout("asset_layout").getTag());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // getYeepayLayout takes an activity but must resolve both kinds of name the same way.
        assertNotNull(mgmt.getYeepayLayout(activity, "jy_privacy_confirm_webview_layout2").findViewWithTag("privacy_title"));
        assertEquals("asset_text", mgmt.getYeepayLayout(activity, "asset_layout").getTag());
    }

    @Test
    public void stringFromAssets() {
        assertEquals("欢迎", mgmt.getString("asset_greeting"));
        // An unknown name gives null rather than an exception.
        assertNull(mgmt.getString("missing"));
    }

    @Test
    public void drawableFromResourcesElseAssetAtDensity() {
        assertEquals(6, mgmt.getDrawable("res_normal", false).getIntrinsicWidth());
        // drawn for 240 dpi by default, shown at 160 dpi
        assertEquals(4, mgmt.getDrawable("asset_normal", false).getIntrinsicWidth());
        // Passing 160 as the drawn density matches the display, so nothing is scaled.
        assertEquals(6, mgmt.getDrawable("asset_normal", false, 160).getIntrinsicWidth());
        // With the flag true, asset_patch comes back as a NinePatchDrawable.
        assertTrue(mgmt.getDrawable("asset_patch", true) instanceof NinePatchDrawable);
        assertTrue(mgmt.getDrawableXML("asset_shape") instanceof GradientDrawable);
    }

    private int width(String name) {
        return mgmt.getDrawable(name, false).getIntrinsicWidth();
    }

    /**
     * setState picks the selector's entry; getCurrent returns the image that entry holds.
     */
    private static int shownWidth(Drawable drawable, int... state) {
        drawable.setState(state);
        return drawable.getCurrent().getIntrinsicWidth();
    }

    @Test
    public void selectorsShowTheImageOfTheState() {
        // Same assertions for resource images and asset images, with the prefix as the failure
        // message to tell the two runs apart.
        for (String prefix : new String[]{"res_", "asset_"}) {
            String normal = prefix + "normal", checked = prefix + "checked", pressed = prefix + "pressed";
            Drawable four = mgmt.getCheckStatusDrawable(normal, checked, pressed, prefix + "pressed_checked", false);
            assertEquals(prefix, width(prefix + "pressed_checked"), shownWidth(four, attr.state_pressed, attr.state_checked));
            assertEquals(prefix, width(pressed), shownWidth(four, attr.state_pressed));
            assertEquals(prefix, width(checked), shownWidth(four, attr.state_checked));
            assertEquals(prefix, width(normal), shownWidth(four));

            Drawable two = mgmt.getCheckStatusDrawable(normal, checked, false);
            assertEquals(prefix, width(checked), shownWidth(two, attr.state_checked));
            // The two-image selector has no pressed entry, so pressed alone falls back to normal.
            assertEquals(prefix, width(normal), shownWidth(two, attr.state_pressed));

            Drawable status = mgmt.getStatusDrawable(normal, pressed, false);
            assertEquals(prefix, width(pressed), shownWidth(status, attr.state_pressed));
            assertEquals(prefix, width(normal), shownWidth(status));
        }
        // The first colour is used when pressed, the second with no state set.
        assertEquals(Color.RED, mgmt.createSelector("#FF0000", "#00FF00").getColorForState(new int[]{attr.state_pressed}, 0));
        assertEquals(Color.GREEN, mgmt.createSelector("#FF0000", "#00FF00").getColorForState(new int[0], 0));
    }
}
