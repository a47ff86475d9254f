/*
 * Stand-in for the phone that hosts the app, under Robolectric: it opens MainActivity, taps Scan,
 * starts the activity that the manifest declares for the started intent (the scanner), and hands
 * that activity's result back to MainActivity, as the system does. Run as the start:
 *   mvn -q test -Dtest=Phone -Dscanner.image=code.png
 * It prints the app's log and the text of the hint, code, format and link fields.
 */
package welnevel.barcode.qrcode.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    /** Taps Scan on the opened app and hands it the result of the activity that answers the tap. */
    public static void scan(MainActivity app) throws ClassNotFoundException {
        app.findViewById(R.id.btnScan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        ResolveInfo answering = app.getPackageManager().resolveActivity(started.intent, 0);
        if (answering == null) {
            throw new ActivityNotFoundException("No Activity found to handle " + started.intent);
        }
        Class<? extends Activity> scanner = Class.forName(answering.activityInfo.name).asSubclass(Activity.class);
        Activity answer = Robolectric.buildActivity(scanner, new Intent(started.intent)).setup().get();
        shadowOf(app).receiveResult(started.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    @Test
    public void start() throws ClassNotFoundException {
        ShadowLog.stream = System.out;
        MainActivity app = Robolectric.setupActivity(MainActivity.class);
        scan(app);
        for (int id : new int[] {R.id.suggerimento, R.id.codice, R.id.formato, R.id.link}) {
            TextView field = app.findViewById(id);
            System.out.println(app.getResources().getResourceEntryName(id) + ": " + field.getText());
        }
    }
}
