/*
 * Robolectric tests of the expansion download path: a MediaAlarmReceiver alarm starts
 * AsapDownloaderService only while no main expansion file sits in the OBB folder, and the service
 * then stops without writing anything.
 */
package cz.melleren.android.speakasap.seven.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;

import cz.melleren.android.speakasap.Expansion;
import cz.melleren.android.speakasap.seven.services.AsapDownloaderService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers an alarm to the receiver that the manifest declares, as Android would.
     */
    private Intent alarm() throws Exception {
        // getReceiverInfo throws unless the manifest declares the receiver; its class name is
        // instantiated and called directly, and the next started service is returned, or null when
        // none was started.
        ComponentName receiver = new ComponentName(app, MediaAlarmReceiver.class);
        ((BroadcastReceiver) Class.forName(app.getPackageManager().getReceiverInfo(receiver, 0).name).newInstance())
                .onReceive(app, new Intent().setComponent(receiver));
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void alarmStartsTheDownloaderWhichIsRefusedItsLicence() throws Exception {
        // The folder is taken before the alarm so its contents can be checked after the service
        // has run.
        File obb = Expansion.obbDir();
        Intent download = alarm();
        assertEquals(AsapDownloaderService.class.getName(), download.getComponent().getClassName());
        AsapDownloaderService service = Robolectric.buildService(AsapDownloaderService.class, download)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, obb.list().length);
    }

    @Test
    public void noDownloadOnceTheExpansionFileIsThere() throws Exception {
        // With a main file present the marshaller starts nothing.
        Expansion.install("1.html", "<p>1</p>");
        assertNull(alarm());
    }
}
