package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import legacy.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start here: runs the app on the phone stand-in, playing the touch script named by
 * -Dscript (one action a line, screen pixels from the top left of 480 x 800), and prints, as they
 * happen, each screen that becomes current, the Log lines, the sounds, the store intents and the
 * dialogs; at the end, the prefs that changed. With no script it runs the start-up to the Menu.
 *
 *   tap X Y | drag X1 Y1 X2 Y2 | touch FINGER X Y | move FINGER X Y | lift FINGER
 *   back | background | return | wait SECONDS | yes | no (answers the dialog) | # a comment
 */
@RunWith(RobolectricTestRunner.class)
public class Run {
    @Test
    public void play() throws IOException {
        ShadowLog.stream = System.out;
        Phone phone = Phone.start();
        phone.print = true;
        Map<String, ?> before = new TreeMap<>(Prefs.mPrefs.get());
        String script = System.getProperty("script");
        List<String> lines = script == null ? Collections.singletonList("wait 3.5") : Files.readAllLines(Paths.get(script));
        for (String line : lines) {
            String[] word = line.trim().split("\\s+");
            if (phone.isFinishing() || word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (word[0]) {
                case "tap": phone.tap(number(word, 1), number(word, 2)); break;
                case "drag": phone.drag(number(word, 1), number(word, 2), number(word, 3), number(word, 4)); break;
                case "touch": phone.touch(number(word, 1), number(word, 2), number(word, 3)); break;
                case "move": phone.move(number(word, 1), number(word, 2), number(word, 3)); break;
                case "lift": phone.lift(number(word, 1)); break;
                case "back": phone.back(); break;
                case "background": phone.background(); break;
                case "return": phone.comeBack(); break;
                case "wait": phone.run(Float.parseFloat(word[1])); break;
                case "yes": case "no": phone.answer(word[0].equals("yes")); break;
                default: throw new IllegalArgumentException("unknown action: " + line);
            }
        }
        if (phone.isFinishing()) {
            System.out.println("the app has ended");
        }
        System.out.println("prefs changed:");
        new TreeMap<String, Object>(Prefs.mPrefs.get()).forEach((key, value) -> {
            if (!Objects.equals(before.get(key), value)) {
                System.out.println("  " + key + " = " + value + " (was " + before.get(key) + ")");
            }
        });
    }

    private static int number(String[] word, int index) {
        return Integer.parseInt(word[index]);
    }
}
