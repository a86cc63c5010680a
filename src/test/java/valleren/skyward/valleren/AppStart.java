package valleren.skyward.valleren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

/**
 * The start command (see README): runs the web service stand-in, opens the manifest's launcher
 * activity and prints what each screen shows. -Dsteps="tap:Explore More;back" acts as a user:
 * tap:LABEL, type:FIELD_ID=TEXT, menu:ITEM_ID, back. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        WebService service = WebService.start(8089);
        try {
            UserDriver user = new UserDriver().launch();
            System.out.println(user.screen());
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.isBlank())
                    continue;
                String arg = step.substring(step.indexOf(':') + 1);
                if (step.startsWith("tap:"))
                    user.tap(arg);
                else if (step.startsWith("type:"))
                    user.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                else if (step.startsWith("menu:"))
                    user.menu(arg);
                else if (step.equals("back"))
                    user.back();
                System.out.println("> " + step + (user.toast() == null ? "" : "   (toast: " + user.toast() + ")"));
                System.out.println(user.screen());
            }
        } finally {
            service.stop();
        }
    }
}
