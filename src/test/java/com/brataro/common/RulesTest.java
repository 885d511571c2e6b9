/*
 * Robolectric tests that pin behaviour the screens depend on. They cover the personal-data
 * validators and operator lookup, empty checks on text and JSON list strings, and a DES round trip
 * through analyseParams. They also cover POST behaviour on a known and an unknown call, the image
 * cache refresh flag, WheelView index rules and the round bitmap size. They extend AppTest and use
 * its waitFor helper to poll for asynchronous results.
 */
package com.brataro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.AsyncDownImage;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.view.AsyncImageView;
import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;
import com.lorsabex.silvereasyloan.ui.utils.Util;
import com.lorsabex.silvereasyloan.ui.view.wheel.ArrayWheelAdapter;
import com.lorsabex.silvereasyloan.ui.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: validators, empty texts, the request cipher, HTTP, image cache, wheel. */
public class RulesTest extends AppTest {

    @Test
    public void personalDataValidators() {
        // The name check is given accepted and rejected forms; a single character and Latin
        // letters must fail.
        assertTrue(AndroidUtils.realNameVerify("张三"));
        assertTrue(AndroidUtils.realNameVerify("阿卜杜·热合曼"));
        assertFalse(AndroidUtils.realNameVerify("张"));
        assertFalse(AndroidUtils.realNameVerify("Zhang San"));
        // Both letter cases of the final character pass, changing only the final character fails,
        // the 15-character form passes, and a 13-character string fails.
        assertTrue(AndroidUtils.IDNumVerify("11010519491231002X"));
        assertTrue(AndroidUtils.IDNumVerify("11010519491231002x"));
        assertFalse(AndroidUtils.IDNumVerify("110105194912310021"));
        assertTrue(AndroidUtils.IDNumVerify("110105491231002"));
        assertFalse(AndroidUtils.IDNumVerify("1101054912310"));
        assertTrue(AndroidUtils.mobileNumVerify("13800138000"));
        assertFalse(AndroidUtils.mobileNumVerify("12800138000"));
        assertEquals(Constant.PROMOTE_MOBILE, AndroidUtils.getMobileOperator("13800138000"));
        assertEquals(Constant.PROMOTE_UNICOM, AndroidUtils.getMobileOperator("18600186000"));
        assertEquals(Constant.PROMOTE_TELECOM, AndroidUtils.getMobileOperator("18900189000"));
        // An empty number maps to -1 rather than to any operator constant.
        assertEquals(-1, AndroidUtils.getMobileOperator(""));
    }

    @Test
    public void emptyTextsAndLists() {
        assertTrue(CodeString.isEmpty(null) && CodeString.isEmpty(""));
        // isEmpty does not trim, so a single space counts as text, unlike the trimmed detail check
        // in RealAddressActivity.
        assertFalse(CodeString.isEmpty(" "));
        // isListEmpty takes a JSON array string; both null and "[]" count as empty.
        assertTrue(CodeString.isListEmpty(null) && CodeString.isListEmpty("[]"));
        assertFalse(CodeString.isListEmpty("[\"a\"]"));
    }

    @Test
    public void requestParametersRoundTripTheCipher() throws Exception {
        // The same comma-separated key=value format the screens send must come back through
        // analyseParams as a map of values.
        String sent = DESUtil.encryptDES("userId=7,userRealName=张三", Constant.KEY, Constant.IV);
        assertEquals("张三", DESUtil.analyseParams(sent, Constant.KEY, Constant.IV).get("userRealName"));
    }

    @Test
    public void postsWithoutParametersAndFailsOnServerErrors() throws Exception {
        // A null parameter map is accepted. An unknown call must surface as IOException rather
        // than as a returned body.
        assertTrue(HttpConBase.getJsonByHttpPost(MyApp.baseUrl + "checkSession.do", null).contains("retCode"));
        try {
            HttpConBase.getJsonByHttpPost(MyApp.baseUrl + "noSuchCall.do", null);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void imagesComeFromTheCacheUnlessRefreshed() throws Exception {
        // Seed a one-byte cache file. Loading with the flag false must use it and leave it at one
        // byte; loading with true must download again, overwrite it, and match the served image's
        // first byte.
        File cached = new File(MyApp.cacheFileDir, "avatar.png");
        FileOutputStream out = new FileOutputStream(cached);
        out.write('x');
        out.close();
        AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
        new AsyncDownImage(1, false).loadDrawable(MyApp.baseUrl + "images/avatar.png", MyApp.cacheFileDir, view);
        waitFor(() -> view.getDrawable() != null);
        assertEquals(1, cached.length());
        new AsyncDownImage(1, true).loadDrawable(MyApp.baseUrl + "images/avatar.png", MyApp.cacheFileDir, view);
        waitFor(() -> cached.length() > 1);
        assertEquals((byte) 0x89, Files.readAllBytes(cached.toPath())[0]);
    }

    @Test
    public void wheelKeepsItsItemInRange() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        List<String> changes = new ArrayList<>();
        // The listener logs old>now for each change. The expected log holds three entries: 0>2,
        // the cyclic wrap 2>0, and 0>2 again. The rejected non-cyclic 3 and the adapter clamp to 0
        // add nothing.
        wheel.addChangingListener((w, old, now) -> changes.add(old + ">" + now));
        wheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"a", "b", "c"}));
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(3);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(3);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(2);
        wheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"x"}));
        assertEquals(0, wheel.getCurrentItem());
        assertEquals("[0>2, 2>0, 0>2]", changes.toString());
    }

    @Test
    public void roundAvatarIsANewSquareBitmap() {
        // A 40x30 source must yield a distinct bitmap of 30x30, the shorter side.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap round = Util.toRoundBitmap(photo);
        assertNotSame(photo, round);
        assertEquals(30, round.getWidth());
        assertEquals(30, round.getHeight());
    }
}
