/*
 * Opens the settings' QR code entry and reads the code image back. decode draws the shown drawable
 * onto a white bitmap and scans it with ZXing, returning null while no readable code is shown. The
 * test keeps polling until decoding succeeds. It then checks that the text starts with the local
 * server's community link for the current game.
 */
package com.tencent.gamehelper.ui.main;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings' QR code entry shows the game's community code that the server made. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TwoDimensionCodeTest extends SignedIn {

    @Test
    public void theShownCodeDecodesToTheGamesCommunityLink() throws Exception {
        SetActivity settings = (SetActivity) AppSteps.openFromMenu(screens, main, SetActivity.class);
        settings.findViewById(AppResources.ViewIds.two_dimensioncode_item).performClick();
        screens.await("the QR code screen", () -> screens.top() instanceof TwoDimensionCodeActivity, AppSteps.SHORT);
        ImageView image = screens.top().findViewById(AppResources.ViewIds.two_dimensioncode_img);
        // A one-element array lets the await lambda store the decoded text for the assertion after
        // it.
        String[] text = {null};
        screens.await("the server's code", () -> (text[0] = decode(image.getDrawable())) != null, AppSteps.SHORT);
        // The expected text starts with the server url, the community path, the game id and a
        // trailing ampersand, so further parameters may follow.
        String link = LocalServer.start().getUrl() + "/community?gameId=" + GameEnv.getInstance().getGameId() + "&";
        assertTrue(text[0], text[0].startsWith(link));
    }

    private static String decode(Drawable shown) {
        // Returns null while the image has no drawable or one with no width yet, so the await
        // keeps polling.
        if (shown == null || shown.getIntrinsicWidth() <= 0) {
            return null;
        }
        int w = shown.getIntrinsicWidth();
        int h = shown.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The white fill makes transparent pixels of the drawable read as light for the binarizer.
        bitmap.eraseColor(Color.WHITE);
        shown.setBounds(0, 0, w, h);
        shown.draw(new Canvas(bitmap));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // A failed scan throws NotFoundException, which is turned into null so that the await
            // tries again.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
