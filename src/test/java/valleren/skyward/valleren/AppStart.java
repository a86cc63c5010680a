package valleren.skyward.valleren;

import org.junit.Test;

/**
 * The start command (see README): runs the web service stand-in, opens the manifest's launcher
 * activity and prints what each screen shows. -Dsteps="tap:Explore More;back" acts as a user:
 * tap:LABEL, click:VIEW_ID, type:FIELD_ID=TEXT, menu:ITEM_ID, back. Not part of the test suite.
 */
public class AppStart extends WithService {
    @Test
    public void start() {
        System.out.println(user.screen());
        // With no steps property the split yields one empty string, which the blank check skips,
        // so only the first screen prints.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank())
                continue;
            // Without a colon indexOf gives -1, so arg is the whole step. That is why "back" needs
            // no argument.
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:"))
                user.tap(arg);
            else if (step.startsWith("click:"))
                user.click(arg);
            else if (step.startsWith("type:"))
                user.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (step.startsWith("menu:"))
                user.menu(arg);
            else if (step.equals("back"))
                user.back();
            System.out.println("> " + step + (user.toast() == null ? "" : "   (toast: " + user.toast() + ")"));
            System.out.println(user.screen());
        }
    }
}
