package com.jalmerio.story;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertTrue;

/**
 * Each screen that the manifest declares opens the way Android opens it (created, started, resumed)
 * with the extras that its callers pass, and shows its content; screens known not to open yet are listed in NOT_YET.
 * -Dscreen=Name opens only that screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    /** Screens that this test can't open: they need an object extra, a saved ad or a WeChat request that their
     *  callers hand them (their job tests give those), or show no content of their own by design. */
    static final List<String> NOT_YET = List.of(
            "com.obdeno.story.mvp.v.AdActivity",
            "com.obdeno.story.mvp.v.CommonFragmentActivity",
            "com.jalmerio.qbstory.view.activity.AdActivity",
            "com.jalmerio.qbstory.view.activity.AnswerResultActivity",
            "com.jalmerio.qbstory.view.activity.FeedbackDetailAcitivity",
            "com.jalmerio.qbstory.view.activity.QuestionsDetailAcitivity",
            "com.jalmerio.qbstory.view.activity.StoryRecordActivity",
            "com.jalmerio.qbstory.view.activity.StoryRecordDetailActivity",
            "com.jalmerio.story.wxapi.WXEntryActivity",
            "com.jalmerio.story.wxapi.WXPayEntryActivity",
            "com.jalmerio.story.wxapi.WechatPayActivity");

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() throws Exception {
        Element app = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.File("src/main/AndroidManifest.xml")).getElementsByTagName("application").item(0);
        NodeList nodes = app.getElementsByTagName("activity");
        String only = System.getProperty("screen");
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = ((Element) nodes.item(i)).getAttribute("android:name");
            if (only != null ? name.endsWith(only)
                    : (name.startsWith("com.jalmerio") || name.startsWith("com.obdeno") || name.startsWith("com.braretix"))
                    && !NOT_YET.contains(name)) screens.add(new Object[] {name});
        }
        return screens;
    }

    private final String screen;

    public ScreensTest(String screen) {
        this.screen = screen;
    }

    @BeforeClass
    public static void noServer() {
        System.setProperty("story.api.domain", "http://127.0.0.1:9");
    }

    /** The extras that the screen's callers pass: lines "screen key=value ..." in src/test/resources/screens/*.txt
     *  (a value "i:5" is an int, "l:5" a long, "b:true" a boolean, else a string). */
    private Intent extras() throws Exception {
        Intent intent = new Intent();
        File[] files = new File("src/test/resources/screens").listFiles();
        for (File file : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] words = line.trim().split("\\s+");
                if (!words[0].equals(screen)) continue;
                for (int i = 1; i < words.length; i++) {
                    String key = words[i].substring(0, words[i].indexOf('='));
                    String value = words[i].substring(key.length() + 1);
                    if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
                    else if (value.startsWith("l:")) intent.putExtra(key, Long.parseLong(value.substring(2)));
                    else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
                    else intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opens() throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, extras()).setup();
        Activity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        assertTrue(screen + " shows nothing", activity.isFinishing()
                || (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0));
        controller.pause().stop().destroy();
    }
}
