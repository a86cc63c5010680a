package valleren.skyward.valleren;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valleren.skyward.valleren.Util.Utility;
import webservice.WebService;

/**
 * Runs each test against a freshly seeded web service stand-in, with a user at the launcher.
 * -Dservice.port moves the stand-in and the app's URLs off 8089, so two runs can go side by side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithService {
    WebService service;
    UserDriver user;

    @Before
    public void startService() throws Exception {
        // Falls back to 8089 when service.port is not set.
        int port = Integer.getInteger("service.port", 8089);
        // Only ":8089/" is swapped, so a URL that already names another port is left as it is.
        Utility.URL = Utility.URL.replace(":8089/", ":" + port + "/");
        Utility.URLFORIMAGE = Utility.URLFORIMAGE.replace(":8089/", ":" + port + "/");
        service = WebService.start(port);
        // The service starts before the launch, because the first screen may call it at once.
        user = new UserDriver().launch();
    }

    @After
    public void stopService() {
        service.stop();
    }
}
