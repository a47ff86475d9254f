package welnevel.barcode.qrcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MainActivity extends Activity {

    ImageButton btnScan; //cast pulsante

    public static final int SCANNER_RESULT = 111; //usato per individuare l'esito della scansione

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnScan = findViewById(R.id.btnScan);
        // The "eu.michalu.SCAN" action needs an installed activity that handles it. Without one,
        // startActivityForResult throws ActivityNotFoundException.
        btnScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // definisco intent per nuova activity di scansione
                Intent intent = new Intent("eu.michalu.SCAN");
                // risultato requestCode = 111
                startActivityForResult(intent, SCANNER_RESULT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANNER_RESULT) { //il risultato è stato identificato con tale requestCode
            if (resultCode == RESULT_OK) {
                //vengono inizializzati i campi della UI -> @id
                TextView suggerimento = findViewById(R.id.suggerimento); //@id/suggerimento
                TextView codice = findViewById(R.id.codice); //@id/codice
                TextView formato = findViewById(R.id.formato); //@id/formato


                //ottengo l'esito della scansione
                String scanContent = data.getStringExtra("SCAN_RESULT"); //contenuto del barcode
                String scanFormat = data.getStringExtra("SCAN_RESULT_FORMAT"); //formato del barcode

                //report dell'esito nei TextView
                codice.setText(R.string.codice); //@string/codice
                // Concatenation runs after setText(R.string.codice), so getText() returns the
                // label and the line reads newline, label, then content. A null extra shows as
                // "null".
                codice.setText("\n"+codice.getText()+ scanContent);
                formato.setText(R.string.formato); //@string/formato
                formato.setText("\n"+formato.getText()+scanFormat);

                //nel caso di QRCode il contenuto viene mostrato come link
                TextView link = findViewById(R.id.link);
                // Reached only when resultCode is RESULT_OK. scanFormat comes straight from the
                // scanner's result extras, so a missing SCAN_RESULT_FORMAT gives null and equals()
                // throws.
                if (scanFormat.equals("QR_CODE")) {
                    suggerimento.setText(R.string.suggerimento_qrcode);
                    link.setText(scanContent);
                } else {
                    //nel caso di Barcode il codice viene ricercato con Google
                    suggerimento.setText(R.string.suggerimento_barcode);
                    link.setText("https://www.google.it/search?q=" + Uri.encode(scanContent));
                }
            } else if (resultCode == RESULT_CANCELED) { //la scansione è stata cancellata
                // Other result codes are ignored silently.
                Log.i(MainActivity.class.getSimpleName(), "Handle cancel");
            }
        }
    }
}
