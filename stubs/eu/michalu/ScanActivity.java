/*
 * Stand-in for the eu.michalu camera barcode scanner, which no registry serves. The camera is a device
 * and isn't rebuilt: the image file named by the system property scanner.image (PNG or JPEG) is taken
 * as the camera frame and decoded with ZXing core. A code found answers RESULT_OK with SCAN_RESULT
 * (its text) and SCAN_RESULT_FORMAT (its format's name); no code or no image answers RESULT_CANCELED,
 * as when the user presses back.
 */
package eu.michalu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        String path = System.getProperty("scanner.image");
        try {
            BufferedImage frame = path == null ? null : ImageIO.read(new File(path));
            if (frame != null) {
                int width = frame.getWidth();
                int height = frame.getHeight();
                int[] pixels = frame.getRGB(0, 0, width, height, null, 0, width);
                Result result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
                setResult(RESULT_OK, new Intent()
                        .putExtra("SCAN_RESULT", result.getText())
                        .putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().name()));
            }
        } catch (IOException | NotFoundException e) {
            // Nothing to read, or no code in the frame: the scan ends cancelled.
        }
        finish();
    }
}
