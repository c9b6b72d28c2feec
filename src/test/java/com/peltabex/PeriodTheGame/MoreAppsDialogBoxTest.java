/*
 * Tests the more-apps dialog against a loopback HTTP server that Storage paths resolve to. The
 * server holds an app list, a catalogue and PNG icons. The dialog takes bundles in the list's
 * order, drops installed apps, this game and entries with a blank link, and fills names, links and
 * colour from the catalogue. Tests cover the shown rows, kids-mode filtering, close and reopen,
 * falling back to the studio page when nothing can be listed, and which link a row's button opens.
 */
package com.peltabex.PeriodTheGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.e_2;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The more-apps dialog and its row clicks, with Storage pointed at a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsDialogBoxTest extends AppActivityTestBase {

    private static final String LIST = "/itn_nutbolt_android_more_apps.json";
    private static final String CATALOGUE = "/itn_android_all_apps.json";
    /**
     * A 60-character name, of which the dialog shows the first 50.
     */
    private static final String LONG_NAME = "Alpha " + "x".repeat(54);
    /**
     * The page opened when the list has nothing to show, the fetch fails or a list element is
     * empty.
     */
    private static final String STUDIO_PAGE = "https://play.google.com/store/apps/developer?id=Sample+Games&hl=en";

    private HttpServer server;
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Includes an installed app and one with a blank link, so the tests can check that both are
     * left out.
     */
    private String list = listOf("alpha", "installed", "beta", "gamma", "delta", "nolink");
    /**
     * HTTP status for the app list only; the catalogue and icons ignore it.
     */
    private int listStatus = 200;
    private MoreAppsDialogBox box;

    /**
     * Builds {"MoreAppsNutbolt":[{"com.peltabex.PeriodTheGame":[...]}]} with one bundle_name entry
     * per name and a comma before every entry but the first.
     */
    private static String listOf(String... names) {
        StringBuilder bundles = new StringBuilder();
        for (String name : names) {
            bundles.append(bundles.length() == 0 ? "" : ",").append("{\"bundle_name\":\"com.example.").append(name).append("\"}");
        }
        return "{\"MoreAppsNutbolt\":[{\"com.peltabex.PeriodTheGame\":[" + bundles + "]}]}";
    }

    /**
     * Builds one catalogue entry; its Icon path icons/<bundle>.png is answered with the test PNG.
     */
    private static String app(String bundle, String name, String coppa, String age, String link, String utm) {
        return "{\"AppBundleID\":\"" + bundle + "\",\"AppName\":\"" + name + "\",\"Icon\":\"icons/" + bundle + ".png\","
                + "\"Link\":\"" + link + "\",\"UTM_Link\":\"" + utm + "\",\"IsCoppa\":\"" + coppa + "\",\"Age\":\"" + age + "\","
                + "\"Account\":\"Studio\",\"ColorCode\":\"#1B5E20\"}";
    }

    /**
     * Listed in a different order from the list, and including this game (age 6) so kids mode has
     * an age to compare against. Alpha has lowercase coppa and a non-numeric age, gamma is not
     * coppa, and nolink's Link is blank.
     */
    private static String catalogue() {
        return "{\"MoreAllApps\":[" + String.join(",",
                app("com.example.delta", "Delta", "YES", "4", "market://details?id=delta", " "),
                app("com.peltabex.PeriodTheGame", "Period", "YES", "6", "market://details?id=period", ""),
                app("com.example.alpha", LONG_NAME, "yes", "4+", "market://details?id=alpha", "market://details?id=alpha&utm_source=more"),
                app("com.example.beta", "Beta", "YES", "8", "market://details?id=beta", ""),
                app("com.example.gamma", "Gamma", "NO", "3", "market://details?id=gamma", ""),
                app("com.example.installed", "Installed", "YES", "3", "market://details?id=installed", ""),
                app("com.example.nolink", "No link", "YES", "3", "  ", "")) + "]}";
    }

    @Before
    public void serveStorage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 picks a free port; the actual port is read back when the base URL is set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            byte[] body = path.equals(LIST) ? list.getBytes(StandardCharsets.UTF_8)
                    : path.equals(CATALOGUE) ? catalogue().getBytes(StandardCharsets.UTF_8)
                    : path.startsWith("/icons/") ? png.toByteArray() : new byte[0];
            // The list answers with listStatus; other paths give 200 with a body, or 404 when the
            // body is empty, where length -1 means no body is sent.
            exchange.sendResponseHeaders(path.equals(LIST) ? listStatus : body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // e_2 resolves Storage paths against this base URL, so downloads reach the loopback
        // server.
        System.setProperty(e_2.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        startActivity();
        // Registering this package lets the dialog find com.example.installed installed and skip
        // it.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        box = AppActivity.moreAppsDialogBox;
        // Both flags are set true so the close test can see the dialog clear them.
        prefs("ismoreopen").edit().putBoolean("isopen", true).commit();
        prefs("isOpenAdmoreapp").edit().putBoolean("isOpenAdmoreapp", true).commit();
    }

    @After
    public void stopServer() {
        System.clearProperty(e_2.BASE_URL_PROPERTY);
        server.stop(0);
    }

    /**
     * Tries up to 500 times, 20 ms apart (about 10 s), draining the main looper each round because
     * the server answers on its own thread and results arrive as posted tasks.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private RecyclerView showDialog() throws InterruptedException {
        box.showMoreAppDialog(activity);
        waitFor(() -> box.dialog != null && box.dialog.isShowing());
        idle();
        return box.dialog.findViewById(R.id.rcmoreapp);
    }

    /** Requests for the app list and the catalogue, leaving out Glide's icon loads. */
    private long documentFetches() {
        return requested.stream().filter(path -> path.equals(LIST) || path.equals(CATALOGUE)).count();
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvappname)).getText().toString());
        }
        return names;
    }

    /**
     * Assumes the view's background is a ColorDrawable.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Takes the started intent off the activity's queue, so each click's intent is seen exactly
     * once.
     */
    private Intent click(RecyclerView rows, int row) {
        rows.getChildAt(row).findViewById(R.id.btndownload).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dialogListsTheAppsNotInstalledInTheListsOrderInTheCataloguesColour() throws InterruptedException {
        RecyclerView rows = showDialog();

        // Gamma is listed even though it is not coppa, because outside kids mode age and coppa are
        // not checked.
        assertEquals(Arrays.asList(LONG_NAME.substring(0, 50), "Beta", "Gamma", "Delta"), names(rows));
        // #1B5E20 from ColorCode comes back with full alpha added.
        assertEquals(0xFF1B5E20, colour(box.rllayout));
        assertEquals(0xFF1B5E20, colour(rows.getChildAt(0).findViewById(R.id.btndownload)));
        ImageView icon = rows.getChildAt(3).findViewById(R.id.imgappicon);
        // Icons load asynchronously; this waits until Delta's icon was requested and its drawable
        // is set and is no longer a GradientDrawable.
        waitFor(() -> requested.contains("/icons/com.example.delta.png")
                && icon.getDrawable() != null && !(icon.getDrawable() instanceof GradientDrawable));
    }

    @Test
    public void closeClearsTheOpenFlagsAndShowDialogAgainReopensWithoutFetching() throws InterruptedException {
        showDialog();
        long fetches = documentFetches();

        box.dialog.findViewById(R.id.btnclose).performClick();
        assertFalse(box.dialog.isShowing());
        assertFalse(prefs("ismoreopen").getBoolean("isopen", true));
        assertFalse(prefs("isOpenAdmoreapp").getBoolean("isOpenAdmoreapp", true));

        box.ShowDialogAgain();
        idle();
        assertTrue(box.dialog.isShowing());
        // Reopening reuses the dialog already built, so no new list or catalogue requests are
        // made.
        assertEquals(fetches, documentFetches());
    }

    @Test
    public void kidsModeListsOnlyCoppaAppsNoOlderThanThisOneOrWithAnAgeThatIsNotANumber() throws InterruptedException {
        box.iskids = true;

        // Trace: alpha's coppa "yes" matches regardless of case and its age "4+" is not a number,
        // so it is kept; beta's 8 is above this game's 6; gamma is not coppa; delta's 4 is at most
        // 6.
        assertEquals(Arrays.asList(LONG_NAME.substring(0, 50), "Delta"), names(showDialog()));
    }

    @Test
    public void withNothingToShowOrAServerErrorNoDialogOpensAndTheStudioPageIsOpened() throws InterruptedException {
        // Status 200 with only an installed bundle leaves nothing to show; status 500 fails the
        // fetch. Both take the same fallback.
        for (int status : new int[] {200, 500}) {
            list = listOf("installed");
            listStatus = status;
            prefs("ismoreopen").edit().putBoolean("isopen", true).commit();

            box.showMoreAppDialog(activity);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

            assertEquals(STUDIO_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
            // The fallback never builds a dialog and clears ismoreopen's isopen.
            assertNull(box.dialog);
            assertFalse(prefs("ismoreopen").getBoolean("isopen", true));
        }
    }

    @Test
    public void aLaterElementWithNoBundlesOpensTheStudioPageAndStillListsTheAppsBeforeIt() throws InterruptedException {
        // Appends a second list element with an empty bundle array after the one holding beta.
        list = listOf("beta").replace("]}]}", "]},{\"com.peltabex.PeriodTheGame\":[]}]}");

        assertEquals(Arrays.asList("Beta"), names(showDialog()));
        assertEquals(STUDIO_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowButtonOpensTheUtmLinkThenReadsTheDynamicLinkAndAsksTheReferrer() throws InterruptedException {
        RecyclerView rows = showDialog();
        // Kept so the click can be shown to replace the referrer client with a new instance.
        Object referrerClient = box.referrerClient;

        Intent opened = click(rows, 0);

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=alpha&utm_source=more", opened.getDataString());
        assertNotNull(box.referrerClient);
        assertNotSame(referrerClient, box.referrerClient);
        // Waits for any log under tag UPVC; checkedInstallReferrer is still unset afterwards.
        waitFor(() -> !ShadowLog.getLogsForTag("UPVC").isEmpty());
        assertFalse(activity.getPreferences(0).contains("checkedInstallReferrer"));
    }

    @Test
    public void rowButtonOpensThePlainLinkWhenTheUtmLinkIsBlankOrInKidsMode() throws InterruptedException {
        RecyclerView rows = showDialog();

        // Row 3 is Delta, whose UTM link is a single space and counts as blank.
        assertEquals("market://details?id=delta", click(rows, 3).getDataString());
        box.iskids = true;
        // In kids mode the plain Link is opened even though alpha has a UTM link.
        assertEquals("market://details?id=alpha", click(rows, 0).getDataString());
    }
}
