/*
 * Runs the catalog update chain by hand. After launch the test waits for the catalog updater's
 * job, runs it, completes the zip download itself, and waits until the catalog version it reads
 * turns from 1.0 to 1.1. Applying the catalog schedules the silent APK updater, whose job the test
 * runs the same way; the test ends once that job requests the installed game's APK. runJob and
 * completeDownloads do what the platform would: runJob builds the job's service with Robolectric
 * and calls onStartJob, and completeDownloads fetches each requested URL to its destination and
 * broadcasts the completion.
 */
package com.samsung.kidsplay.catalog.update;

import android.app.DownloadManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.appmanager.SilentApkUpdater;
import com.samsung.kidsplay.catalog.AssetProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalog updater fetches the server's newer catalog (1.1, a zip offered by GetUpdates)
 * and applies it; then the silent APK updater asks for the update of an installed catalog app
 * older than the catalog's version. The platform's job scheduler and download manager only record
 * here: the test runs the scheduled jobs and completes the downloads as the platform does.
 * Installing an APK needs a platform-signed app, which the host lacks: the app is made to look
 * platform-signed.
 */
public class CatalogUpdateTest extends AppTest {
    /**
     * Package name of the installed game; its APK URL is the request the test waits for at the
     * end.
     */
    private static final String COUNTING_FARM = "com.example.kidsplay.game.counting";

    @Test
    public void theServersCatalogIsAppliedAndOutdatedAppsAreUpdated() throws Exception {
        platformSigned();
        // Installed at version code 0, older than the catalog's.
        installCatalogApp(COUNTING_FARM);
        launch();
        await("the catalog updater to be scheduled", () -> pendingJob(CatalogUpdater.JOB_ID_RUN_UPDATER) != null);
        // Before the job runs there is no downloaded copy yet, so the version read is 1.0.
        assertEquals("1.0", catalogVersion());

        runJob(CatalogUpdater.JOB_ID_RUN_UPDATER);
        await("the catalog zip to be requested", () -> !requestedDownloads().isEmpty());
        // Called only after a request exists; called earlier, the query would find no rows and
        // nothing would complete.
        completeDownloads();
        await("the catalog 1.1", () -> "1.1".equals(catalogVersion()));

        // Waited for after the version check, once the new catalog has been applied.
        await("the silent updater to be scheduled", () -> pendingJob(SilentApkUpdater.JOB_ID_RUN_SILENT_UPDATER) != null);
        runJob(SilentApkUpdater.JOB_ID_RUN_SILENT_UPDATER);
        await("the app update to be requested",
                () -> requestedDownloads().contains("https://apps.example.com/apk/" + COUNTING_FARM + ".apk"));
    }

    /** The catalog's version.txt as the app reads its catalog files: the downloaded copy first. */
    private static String catalogVersion() {
        try (InputStream in = AssetProvider.open("catalog/version.txt")) {
            // trim drops surrounding whitespace such as a trailing newline, so "1.1\n" still
            // equals "1.1".
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // Wrapping the IOException means callers, such as the await conditions, need not
            // handle a checked exception.
            throw new UncheckedIOException(e);
        }
    }

    private static JobScheduler jobScheduler() {
        return (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static JobInfo pendingJob(int id) {
        return jobScheduler().getPendingJob(id);
    }

    /** Starts the job's service and the job, as the platform's job scheduler does when it is due. */
    private static void runJob(int id) throws ClassNotFoundException {
        JobInfo job = pendingJob(id);
        assertNotNull("job " + id, job);
        // Cancelled before it runs, so a later pendingJob for this id returns null unless the job
        // schedules itself again.
        jobScheduler().cancel(id);
        // The service class is loaded by name from the JobInfo, so any JobService the app
        // schedules can be run without naming its class here.
        Class<? extends Service> service = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
        JobService running = (JobService) Robolectric.buildService(service).create().get();
        // Only the job id and the job's extras are filled in; the other arguments are null, 0 or
        // false.
        running.onStartJob(new JobParameters(null, null, id, job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
    }

    private static DownloadManager downloadManager() {
        return (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Fetches each requested download to its destination and reports it complete, as the platform does. */
    private static void completeDownloads() throws IOException {
        ShadowDownloadManager downloads = shadowOf(downloadManager());
        // All ids are gathered and the cursor closed before any request is completed.
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = downloadManager().query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        for (long id : ids) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            // The destination is a file URI; its path is where the app reads the finished file.
            File file = new File(request.getDestination().getPath());
            // java.net.URL opens the request's URI, so its host must be reachable from the test
            // JVM; REPLACE_EXISTING overwrites a file left at that path.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Total size and bytes so far both equal the file length, so the download reads as
            // fully fetched alongside STATUS_SUCCESSFUL.
            request.setTotalSize(file.length());
            request.setBytesSoFar(file.length());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries the id so the app's receiver can match it to its own request.
            context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
