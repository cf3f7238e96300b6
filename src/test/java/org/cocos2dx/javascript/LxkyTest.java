/*
 * Drives the game shell's ThirdSdkHelper entry points with JSON strings, as the JS side would, and
 * checks two outputs: the log lines that the WeChat and Alipay helpers write under their tags, and
 * the answers sent back for each callback name. Every test first starts the game through the
 * @Before method. The storage test runs a local OssServer and points the aliosssdk parameters at
 * it, so uploads and downloads really move bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cocos.thirdlib.GameTest;
import com.cocos.thirdlib.ThirdSdkHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import oss.OssServer;

public class LxkyTest extends GameTest {
    /**
     * The helpers' log tags, so logs(...) reads only the lines that each helper wrote.
     */
    private static final String WECHAT = a.a.b.WeChatHelper.TAG;
    private static final String ALIPAY = com.alipay.sdk.g.a.AlipayHelper.TAG;

    @Before
    public void startGame() {
        start();
    }

    @Test
    public void weChatRegistersAtStartAndAnswersLogin() {
        // Registration happens during start, before the test calls anything, and uses the same app
        // id that the pay test finds in WeChat's pay line.
        assertTrue(logs(WECHAT).contains("register YOUR_WECHAT_APP_ID"));
        ThirdSdkHelper.login("{}");
        // The answer is "" because WeChatHelper.login always calls loginResultCallback with "".
        assertEquals(List.of(""), answers("login"));
    }

    @Test
    public void sdkShareReachesTheMatchingWeChatShare() throws Exception {
        // Type 0, 1 and 2 pick shareText, shareImage and shareLink, and scene passes through
        // unchanged. For a link, title, des, content and img become shareLink's title, des, url
        // and img, as the expected lines show.
        ThirdSdkHelper.sdkShare("{\"type\":0,\"scene\":1,\"content\":\"hello\"}");
        runAndJoin(() -> ThirdSdkHelper.sdkShare("{\"type\":1,\"scene\":0,\"content\":\"/sdcard/shot.png\"}"));
        ThirdSdkHelper.sdkShare("{\"type\":2,\"scene\":1,\"content\":\"https://example.com/\","
                + "\"title\":\"Come\",\"des\":\"Play\",\"img\":\"/sdcard/icon.png\"}");
        idle();

        assertTrue(logs(WECHAT).containsAll(List.of("shareText hello scene 1", "shareImage /sdcard/shot.png scene 0",
                "shareLink Come Play https://example.com/ /sdcard/icon.png scene 1")));
        // There is one "" answer per share, since every WeChatHelper share method answers "".
        assertEquals(List.of("", "", ""), answers("sdkShare"));
    }

    @Test
    public void isWXInstalledAsksThePackageManager() {
        // This first ask comes before com.tencent.mm is in Robolectric's package manager, so it
        // answers "". The second ask answers "1".
        ThirdSdkHelper.doCommand("{\"cmd\":\"isWXInstalled\"}");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        ThirdSdkHelper.doCommand("{\"cmd\":\"isWXInstalled\"}");

        assertEquals(List.of("", "1"), answers("isWXInstalled"));
    }

    @Test
    public void payGoesToWeChatWithTheWholeRequestOrToAlipayWithTheOrder() {
        String weChatPay = "{\"pay_type\":1,\"prepayid\":\"wx1\"}";
        ThirdSdkHelper.pay(weChatPay);
        ThirdSdkHelper.pay("{\"pay_type\":2,\"orderString\":\"order=1&sign=x\"}");
        // With no pay_type set, neither helper logs a pay, which the two exact-list checks below
        // prove.
        ThirdSdkHelper.pay("{\"orderString\":\"order=2\"}");

        assertEquals(List.of("pay " + weChatPay + " for YOUR_WECHAT_APP_ID: unpaid"),
                logs(WECHAT).stream().filter(line -> line.startsWith("pay")).toList());
        assertEquals(List.of("pay order=1&sign=x: unpaid"), logs(ALIPAY));
    }

    @Test
    public void objectStorageMovesFilesAndAnswersTheirUrl() throws Exception {
        OssServer server = new OssServer(new File(activity.getCacheDir(), "server"));
        runAndJoin(() -> ThirdSdkHelper.setParameter("{\"aliosssdk\":{\"id\":\"id\",\"secret\":\"secret\","
                + "\"endPoint\":\"" + server.endpoint() + "\"}}"));
        File local = new File(activity.getCacheDir(), "record.amr");
        File copy = new File(activity.getCacheDir(), "copy.amr");
        Files.write(local.toPath(), new byte[]{1, 2, 3});

        // Only the first put and the first download answer, with the same URL. A missing key (the
        // server gives 404) and a missing local file give no answer.
        ThirdSdkHelper.doCommand(command("putFile", "voice/1.amr", local));
        ThirdSdkHelper.doCommand(command("downLoadFile", "voice/1.amr", copy));
        ThirdSdkHelper.doCommand(command("downLoadFile", "voice/never.amr", copy));
        ThirdSdkHelper.doCommand(command("putFile", "voice/2.amr", new File(activity.getCacheDir(), "none.amr")));

        server.stop();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        String url = server.endpoint() + "/game/voice/1.amr";
        assertEquals(List.of(url), answers("putFile"));
        assertEquals(List.of(url), answers("downLoadFile"));
    }

    /**
     * The path goes into the JSON unescaped, so it must hold no quote or backslash.
     */
    private static String command(String cmd, String key, File path) {
        return "{\"cmd\":\"" + cmd + "\",\"param\":{\"buket\":\"game\",\"key\":\"" + key + "\",\"path\":\"" + path + "\"}}";
    }

    @Test
    public void adapterCallsReachLxky() {
        List<String> calls = recordAdapterCalls();
        assertEquals("xiaoyao_app", ThirdSdkHelper.getChannel("{}"));
        ThirdSdkHelper.quit("");
        ThirdSdkHelper.completePay("{}");
        ThirdSdkHelper.getInstance().handleIntent(new Intent());

        // The calls are recorded in the order they were made, which is why recordAdapterCalls runs
        // before them.
        assertEquals(List.of("getChannel", "quit", "completePay", "handleIntent"), calls);
    }
}
