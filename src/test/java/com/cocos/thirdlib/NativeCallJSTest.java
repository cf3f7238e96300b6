/*
 * Checks how NativeCallJS builds the JS it hands the engine, reading the result back from the
 * bridge log.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;

public class NativeCallJSTest extends GameTest {
    @Test
    public void escapesTheTemplateAndTreatsANullReasonAsEmpty() {
        start();
        // Backslash, backtick and ${ each get a backslash, so the reason stays literal inside the
        // JS template string: a\b becomes a\\b.
        NativeCallJS.nativeCallback(activity, "say", "a\\b `c` ${d}");
        NativeCallJS.nativeCallback(activity, "say", null);

        assertEquals(List.of("a\\\\b \\`c\\` \\${d}", ""), answers("say"));
    }

    @Test
    public void evalStringWithDebugReportsTheEngineResultOnce() {
        start();
        NativeCallJS.evalString(activity, "cc.game.pause()", true);

        assertTrue(logs(Cocos2dxJavascriptJavaBridge.TAG).contains("cc.game.pause()"));
        // With debug on, the engine's result 1 is answered exactly once, under evalString.
        assertEquals(List.of("1"), answers("evalString"));
    }
}
