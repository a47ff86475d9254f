/*
 * Robolectric tests of MainActivity cover its layout, the intent its Scan button starts, and what
 * it shows after a QR code, a 1D barcode or an empty frame is scanned. The scan helper draws a
 * ZXing BitMatrix into a PNG in a temporary folder and names that file in the system property
 * scanner.image. It then opens the activity and lets Phone.scan tap Scan and hand the answering
 * activity's result back. The property has to be set before Phone.scan runs, because the answering
 * activity reads it when it is created.
 */
package welnevel.barcode.qrcode.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the app and scans the code, written as a PNG that the scanner's camera sees. */
    private MainActivity scan(BitMatrix code) throws IOException, ClassNotFoundException {
        // Each matrix module becomes one pixel, black when set and white otherwise, so a 200x200
        // matrix gives a 200x200 frame.
        BufferedImage frame = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // newFile throws IOException if the name already exists, so each test may call scan only
        // once; the rule gives every test a fresh folder.
        File file = folder.newFile("frame.png");
        ImageIO.write(frame, "png", file);
        // The property stays set after the test returns, so the next test that calls scan has to
        // overwrite it.
        System.setProperty("scanner.image", file.getPath());
        MainActivity app = Robolectric.setupActivity(MainActivity.class);
        // Phone.scan resolves the activity for the started intent, builds it, and passes its
        // result code and intent back to app.
        Phone.scan(app);
        return app;
    }

    private static String text(MainActivity app, int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithItsLayout() {
        MainActivity app = Robolectric.setupActivity(MainActivity.class);
        // The cast checks only the view's type; a view missing from the layout gives null, and
        // assertNotNull fails.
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
        // The request code must equal MainActivity.SCANNER_RESULT, the value under which the
        // answer comes back.
        assertEquals(MainActivity.SCANNER_RESULT, started.requestCode);
    }

    @Test
    public void qrCodeShowsItsContentAsLink() throws Exception {
        MainActivity app = scan(new MultiFormatWriter().encode("https://example.org/x", BarcodeFormat.QR_CODE, 200, 200));
        assertEquals(app.getString(R.string.suggerimento_qrcode), text(app, R.id.suggerimento));
        // The code and format fields hold a newline, then the label string, then the value.
        assertEquals("\n" + app.getString(R.string.codice) + "https://example.org/x", text(app, R.id.codice));
        assertEquals("\n" + app.getString(R.string.formato) + "QR_CODE", text(app, R.id.formato));
        assertEquals("https://example.org/x", text(app, R.id.link));
        // getUrls reads the URL spans in the text, so this checks that the first span is a link to
        // the decoded content.
        assertEquals("https://example.org/x", ((TextView) app.findViewById(R.id.link)).getUrls()[0].getURL());
    }

    @Test
    public void barcodeLinksToTheSearchOfTheWholeCode() throws Exception {
        MainActivity app = scan(new MultiFormatWriter().encode("AB 12&C", BarcodeFormat.CODE_128, 300, 80));
        assertEquals(app.getString(R.string.suggerimento_barcode), text(app, R.id.suggerimento));
        assertEquals("\n" + app.getString(R.string.codice) + "AB 12&C", text(app, R.id.codice));
        assertEquals("\n" + app.getString(R.string.formato) + "CODE_128", text(app, R.id.formato));
        // The whole code is percent-encoded: the space becomes %20 and the ampersand becomes %26,
        // so "AB 12&C" gives q=AB%2012%26C.
        assertEquals("https://www.google.it/search?q=AB%2012%26C", text(app, R.id.link));
    }

    @Test
    public void cancelledScanLeavesTheFields() throws Exception {
        // An all-white matrix holds no code, so decoding finds nothing and the scan answers
        // RESULT_CANCELED.
        MainActivity app = scan(new BitMatrix(200, 200));
        for (int id : new int[] {R.id.suggerimento, R.id.codice, R.id.formato, R.id.link}) {
            assertEquals("", text(app, id));
        }
        // The first entry logged under the tag MainActivity has to be the cancel message.
        assertEquals("Handle cancel", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }
}
