package valleren.skyward.valleren;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

/** Runs each test against a freshly seeded web service stand-in, with a user at the launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithService {
    WebService service;
    UserDriver user;

    @Before
    public void startService() throws Exception {
        service = WebService.start(8089);
        user = new UserDriver().launch();
    }

    @After
    public void stopService() {
        service.stop();
    }
}
