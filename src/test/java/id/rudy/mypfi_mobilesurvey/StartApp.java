package id.rudy.mypfi_mobilesurvey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start command: runs the app from its launcher activity against the SQL Server stand-in and
 * carries out the steps of the file named by -Dsteps (one a line; '#' starts a comment), printing
 * the activity and the texts shown after each. Not a test (surefire does not pick it up by name):
 *
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=steps.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("steps", "");
        List<String> steps = file.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(file));
        AppHost host = new AppHost(System.getProperty("deviceId", AppHost.DEVICE_ID)).launch();
        System.out.println(host.describe());
        for (String step : steps) {
            if (step.trim().isEmpty() || step.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + step.trim());
            host.step(step);
            System.out.println(host.describe());
        }
    }
}
