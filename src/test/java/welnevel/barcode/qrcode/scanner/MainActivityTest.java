package welnevel.barcode.qrcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithItsLayout() {
        MainActivity app = Robolectric.setupActivity(MainActivity.class);
        assertNotNull((ImageButton) app.findViewById(R.id.btnScan));
        for (int id : new int[] {R.id.suggerimento, R.id.codice, R.id.formato, R.id.link}) {
            assertNotNull((TextView) app.findViewById(id));
        }
    }

    @Test
    public void tapOnScanAsksTheScanner() {
        MainActivity app = Robolectric.setupActivity(MainActivity.class);
        app.findViewById(R.id.btnScan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals("eu.michalu.SCAN", started.intent.getAction());
        assertEquals(111, started.requestCode);
    }
}
