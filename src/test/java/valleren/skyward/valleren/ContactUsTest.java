package valleren.skyward.valleren;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.FileReader;

public class ContactUsTest extends WithService {
    @Test
    public void contactUsListsTheContactsOfTheDataFile() throws Exception {
        String screen = user.tap("Explore More").tap("Contact Us").screen();
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/webservice/data.json")).getAsJsonObject();
        for (JsonElement contact : data.getAsJsonArray("contacts")) {
            assertTrue(screen, screen.contains(contact.getAsJsonObject().get("UnitTitle").getAsString()));
            assertTrue(screen, screen.contains(contact.getAsJsonObject().get("FullAddress").getAsString()));
        }
    }
}
