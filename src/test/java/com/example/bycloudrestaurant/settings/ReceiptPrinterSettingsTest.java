/*
 * Checks that receipt-printer settings change the bytes written to the printer's device file by a
 * quick sale. The first test picks a machine type, edits header and footer lines through one
 * shared dialog (one edit is cancelled), chooses the 58 paper and the price option, and reads only
 * the bytes written after the size recorded before the sale. The second chooses the USB type and a
 * USB driver, runs the port probe on ttyS4, plugs a USB printer into the shadow UsbManager, and
 * expects the sale in xinye.txt.
 */
package com.example.bycloudrestaurant.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;

import com.example.bycloudrestaurant.AppStart;
import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.activity.SettingActivity;
import com.example.standin.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receipt printer settings: the machine type picks the printer, the header, footer, paper and columns shape the receipt. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterSettingsTest {
    @Test public void headerFooterPaperAndColumnsShapeTheReceiptOnTheChosenPrinter() throws Exception {
        // The suffix (0 to 99999) keeps this header apart from text left in the file by earlier
        // runs.
        String header = "Head " + System.nanoTime() % 100000;
        SettingActivity settings = Settings.open();
        AppStart.click(settings, R.id.btn_print);
        Settings.pick(settings, R.id.print_machtype, "宝盈");
        edit(settings, R.id.tv_head_title, header, R.id.btn_sure);
        edit(settings, R.id.tv_tail_one, "Thanks, see you", R.id.btn_sure);
        // Cancelled, so the line must stay empty, as the next assertions check.
        edit(settings, R.id.tv_title_one, "Not this line", R.id.btn_cancel);
        assertEquals(header, AppStart.text(settings, R.id.tv_head_title));
        assertEquals("", AppStart.text(settings, R.id.tv_title_one));
        AppStart.click(settings, R.id.print_paper_58);
        // After this toggle the receipt is expected to carry the quantity heading but not the
        // price heading.
        AppStart.click(settings, R.id.print_price_img);
        // Recorded before the sale, so received returns only the bytes this sale writes.
        long before = Settings.size("posin-printer.txt");
        Settings.back(settings);

        Settings.quickSale();
        // Waits on the footer text, then reads the new output once more for the remaining checks.
        assertTrue(AppStart.waitUntil(() -> Settings.received("posin-printer.txt", before).contains("Thanks, see you")));
        String receipt = Settings.received("posin-printer.txt", before);
        assertTrue(receipt, receipt.contains(header) && receipt.contains("Fried Rice"));
        assertFalse(receipt.contains("Not this line"));
        // A run of 48 dashes would also contain 32, so both checks are needed to tell the paper
        // widths apart.
        assertTrue(receipt.contains("\n" + dashes(32) + "\n") && !receipt.contains(dashes(48)));
        assertTrue(receipt.contains("数量") && !receipt.contains("价格"));
    }

    @Test public void usbXinYeTypeGetsTheReceiptAndThePortProbePrintsATestReceipt() throws Exception {
        // An empty ttyS4 file exists, so the probe has a port to write its test receipt to.
        DeviceFiles.write("ttyS4", new byte[0]);
        SettingActivity settings = Settings.open();
        AppStart.click(settings, R.id.btn_print);
        Settings.pick(settings, R.id.print_machtype, "USB");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.usbPrinterLinearLayout).getVisibility());
        Settings.pick(settings, R.id.usbSelectSpinner, "芯烨USB打印");

        long probed = Settings.size("ttyS4");
        AppStart.click(settings, R.id.printDeviceMsgButton);
        assertTrue(AppStart.waitUntil(() -> !AppStart.dialog().isShowing()));
        String test = Settings.received("ttyS4", probed);
        assertTrue(test, test.contains("***测试小票***") && test.contains("串口:/dev/ttyS4"));
        // Both baud rates appear, so the probe wrote once per rate; the no-device text must be
        // absent.
        assertTrue(test.contains("波特率:9600") && test.contains("波特率:115200") && !test.contains("无设备"));

        long before = Settings.size("xinye.txt");
        plugUsbPrinter();
        Settings.back(settings);
        Settings.quickSale();
        assertTrue(AppStart.waitUntil(() -> Settings.received("xinye.txt", before).contains("Fried Rice")));
    }

    /** The host's part: a USB printer is plugged into the terminal. */
    static void plugUsbPrinter() {
        // Builds a printer-class device with no configurations.
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/004", 0x0483, 0x5743, UsbConstants.USB_CLASS_PRINTER, 0, 0,
                "XinYe", "USB Printer", "1.0", new UsbConfiguration[0], "4", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // The second argument grants permission, so the app may open the device without asking.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
    }

    static void edit(SettingActivity settings, int line, String text, int button) {
        // Each receipt line is edited by clicking it, which opens a dialog with one et_print_info
        // field.
        AppStart.click(settings, line);
        Dialog d = Settings.shownDialog();
        ((EditText) d.findViewById(R.id.et_print_info)).setText(text);
        Settings.click(d, button);
    }

    static String dashes(int n) {
        // new char[n] holds n NUL characters, each replaced by '-': dashes(3) gives "---".
        return new String(new char[n]).replace('\0', '-');
    }
}
